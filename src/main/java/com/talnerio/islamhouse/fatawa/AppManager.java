package com.talnerio.islamhouse.fatawa;

import com.talnerio.framework.android.utils.Logger;
import com.talnerio.islamhouse.fatawa.config.Configuration;
import com.talnerio.islamhouse.fatawa.content.FatawaContent;
import com.talnerio.islamhouse.fatawa.model.Field;
import com.talnerio.islamhouse.fatawa.model.Node;
import com.talnerio.islamhouse.fatawa.model.Term;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Initialises the content store and brings the content of the four content ids up to date from
 * the content server.
 */
public class AppManager {
  /**
   * The ids are visited in this order by both checkForContentUpdates and updateContent.
   */
  private static final int[] CONTENT_IDS = {
    Field.POLYTHEISTIC_CONTENT_ID,
    Field.HERESIES_CONTENT_ID_1,
    Field.HERESIES_CONTENT_ID_2,
    Field.HERESIES_CONTENT_ID_3
  };

  private static AppManager sInstance;
  private boolean mInitialized;

  public static synchronized AppManager getInstance() {
    if (sInstance == null) {
      sInstance = new AppManager();
    }
    return sInstance;
  }

  public boolean isInitialized() {
    return mInitialized;
  }

  public synchronized void init(Configuration configs) {
    Logger.v("AppManager.init()[monitoring:" + configs.mMonitoringEnabled + "]");
    FatawaContent.init(FatawaApp.getApplication());
    mInitialized = true;
  }

  /**
   * Returns how many fatwas the server has that changed after the last applied update; a failed
   * request gives 0.
   */
  public int checkForContentUpdates() {
    int count = 0;
    String since = getSinceArgument();
    for (int contentId : CONTENT_IDS) {
      // This is the nodes request of updateContent with the count argument added, and its answer
      // is read as a bare integer.
      InputStream in = openStream(Node.API_NODES_PER_TERM + contentId + since + Field.API_ARG_COUNT);
      // A single id that goes unanswered makes the whole result 0, never a partial sum.
      if (in == null) {
        return 0;
      }
      try {
        count += Integer.parseInt(readText(in).trim());
      } catch (IOException | NumberFormatException e) {
        Logger.w("AppManager::checkForContentUpdates[]: Bad answer for " + contentId + ": " + e);
        return 0;
      }
    }
    return count;
  }

  /**
   * Fetches and imports the terms and fatwas changed since the last applied update. The update
   * time is stored only when every request and import succeeded.
   */
  public boolean updateContent() {
    // Taken before the first request, so a fatwa changed on the server during the import is
    // fetched again next time.
    long updateTime = System.currentTimeMillis();
    String since = getSinceArgument();
    FatawaContent content = FatawaContent.getInstance();
    for (int contentId : CONTENT_IDS) {
      // Stops at the first failed import and keeps the old update time, so the next run asks from
      // the same since value. Ids imported before the failure stay stored.
      if (!content.importTerms(openStream(Term.API_TERMS_PER_APP + contentId + since))
        || !content.importNodes(openStream(Node.API_NODES_PER_TERM + contentId + since))) {
        return false;
      }
    }
    Settings.getInstance().setLastUpdateTime(updateTime);
    return true;
  }

  private String getSinceArgument() {
    // Read once per run, so every request of one run carries the same time.
    return Field.API_ARG_DATE + Settings.getInstance().getLastUpdateTime();
  }

  /**
   * Returns null, after logging, when the request fails or is not answered with 200.
   */
  private InputStream openStream(String url) {
    try {
      HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
      // Only 200 gives a stream; any other code gives null.
      if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
        return connection.getInputStream();
      }
      Logger.w("AppManager::openStream[" + url + "]: HTTP " + connection.getResponseCode());
    } catch (IOException e) {
      Logger.w("AppManager::openStream[" + url + "]: " + e);
    }
    return null;
  }

  /**
   * The stream is closed even when reading throws, and the bytes are decoded as UTF-8.
   */
  private String readText(InputStream in) throws IOException {
    try {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[1024];
      for (int n; (n = in.read(buffer)) != -1;) {
        out.write(buffer, 0, n);
      }
      return out.toString("UTF-8");
    } finally {
      in.close();
    }
  }
}
