package com.talnerio.islamhouse.fatawa.community;

import android.app.Activity;
import android.content.Intent;

import com.talnerio.islamhouse.fatawa.R;
import com.talnerio.islamhouse.fatawa.content.FatawaContent;
import com.talnerio.islamhouse.fatawa.model.Node;

/**
 * Builds the texts a fatwa is shared with: a short one (title and link) for Twitter, and a long
 * one (title, question, answer and link) for the rest.
 */
public class CommunityUtils {

  /**
   * A single line break separates the title from the link. FatwaPageTest expects this exact form
   * for Twitter.
   */
  public String getShortMessage(Node node) {
    return node.getTitle() + "\n" + node.getNodeUrl();
  }

  /**
   * The parts are separated by blank lines. The text always starts with the title and ends with
   * the link.
   */
  public String getLongMessage(Node node) {
    return node.getTitle() + "\n\n" + node.getQuestion() + "\n\n" + node.getAnswer() + "\n\n"
      + node.getNodeUrl();
  }

  public Node getNodeContent(int nodeId) {
    return FatawaContent.getInstance().getNodeItem(nodeId);
  }

  public void share(Activity activity, int nodeId) {
    Intent intent = new Intent(Intent.ACTION_SEND);
    intent.setType("text/plain");
    // The chooser gets the long message; the short one is used only by ResponseListener.
    intent.putExtra(Intent.EXTRA_TEXT, getLongMessage(getNodeContent(nodeId)));
    activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.send_to)));
  }
}
