/*
 * Declares the data operations the UI uses: favorites and recent lists keyed by node ID, reading
 * and upserting terms and nodes, bulk import from JSON streams, and text search over nodes. Write
 * methods return true only when the database reported a change.
 */
package com.talnerio.islamhouse.fatawa.content;

import com.talnerio.islamhouse.fatawa.model.Favorite;
import com.talnerio.islamhouse.fatawa.model.Node;
import com.talnerio.islamhouse.fatawa.model.Recent;
import com.talnerio.islamhouse.fatawa.model.Term;

import java.io.InputStream;
import java.util.List;

public interface IFatawaContent
{
        
    public boolean addFavorite(Favorite item);

    public boolean removeFavorite(Favorite item);

    public List<Favorite> getFavoriteItems();
    
    public boolean isFavorite(int nodeID);

    public boolean addRecent(Recent item);

    public boolean removeRecent(Recent item);

    public List<Recent> getRecentItems();    
    
    public boolean addOrUpdateNode(Node item);

    public Node getNodeItem(int nodeID);

    /**
     * A call with one int argument binds here rather than to the varargs overload below.
     */
    public List<Node> getNodeItems(int termID);
    
    public List<Node> getNodeItems(int... nodeIDs);

    public boolean addOrUpdateTerm(Term item);

    public Term getTermItem(int termID);

    /**
     * The ints are parent term IDs, not term IDs.
     */
    public List<Term> getTermItems(int... parent);
    
    public int getParentItemsCount(int parentID);
    
    public boolean importTerms(InputStream in);

    public boolean importNodes(InputStream in);

    public List<Node> search(String sentence);

}
