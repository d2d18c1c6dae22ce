/*
 * Stores the app's fatwa data in one SQLite database. It holds a term table of categories, a node
 * table of question-and-answer entries, and favorite and recent lists keyed by node ID. One shared
 * instance is made by init, or lazily by getInstance. importTerms and importNodes parse JSON into
 * Term and Node objects and write them in one transaction through the addOrUpdate methods, which
 * also store diacritic-free copies of node text that search matches with LIKE patterns. Read
 * methods map cursor columns by position into model objects, and every list getter except search
 * returns null when nothing matches.
 */
package com.talnerio.islamhouse.fatawa.content;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.talnerio.framework.android.content.DataProvider;
import com.talnerio.framework.android.utils.ArabicNormalization;
import com.talnerio.framework.android.utils.Logger;
import com.talnerio.islamhouse.fatawa.FatawaApp;
import com.talnerio.islamhouse.fatawa.io.JsonParser;
import com.talnerio.islamhouse.fatawa.model.Favorite;
import com.talnerio.islamhouse.fatawa.model.IJsonNode;
import com.talnerio.islamhouse.fatawa.model.Node;
import com.talnerio.islamhouse.fatawa.model.Recent;
import com.talnerio.islamhouse.fatawa.model.Term;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class FatawaContent extends DataProvider implements IFatawaContent
{
    public static final String DATABASE_NAME    = "fatawa.sqlite";
    
    /**
     * Raising this number makes onUpgrade run, which drops and recreates every table, so stored
     * favorites and recents do not survive a version change.
     */
    public static final int DATABASE_VERSION = 1;
    
    protected FatawaContent(Context context)
    {
        super(context, DATABASE_NAME, DATABASE_VERSION);
    }
    
    /**
     * Creates the tables that the model classes declare.
     */
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL(Term.CREATE);
        db.execSQL(Node.CREATE);
        db.execSQL(Favorite.CREATE);
        db.execSQL(Recent.CREATE);
    }

    /**
     * Uses no migration: all four tables are dropped and rebuilt empty whatever the old and new
     * versions are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        db.execSQL(Term.DROP);
        db.execSQL(Node.DROP);
        db.execSQL(Favorite.DROP);
        db.execSQL(Recent.DROP);
        onCreate(db);
    }

    /**
     * Builds the shared instance only on the first call; later calls, even with another Context,
     * keep the existing one.
     */
    public static synchronized void init(Context context)
    {
        Logger.v("FatawaContent.init()");
        if (sInstance == null) {
            sInstance = new FatawaContent(context);
        }
    }
    
    /**
     * Falls back to the application context when init was never called, so callers always get an
     * instance, with a warning logged.
     */
    public static synchronized FatawaContent getInstance()
    {
        if (sInstance == null) {
            Logger.w("FatawaContent::getInstance[]: No instance is initialized");
            init(FatawaApp.getApplication());
        }
        return (FatawaContent) sInstance;
    }
    
    /**
     * SQLiteDatabase.insert returns the new row ID or -1 on failure, so only a positive ID counts
     * as success; a null item returns false without touching the database.
     */
    @Override
    public boolean addFavorite(Favorite item)
    {
        boolean success = false;
        
        if (item != null) {
            ContentValues values = new ContentValues();
            values.put(Favorite.NODE_ID.mName, item.getNodeId());
            values.put(Favorite.NODE_TITLE.mName, item.getTitle());
            SQLiteDatabase mSQLiteDatabase = getDatabase();
            long result = mSQLiteDatabase.insert("favorite", null, values);
            mSQLiteDatabase.close();
            if (result > 0L) success = true;
        }

        return success;
    }

    @Override
    public boolean removeFavorite(Favorite item)
    {
        boolean success = false;
        
        if (item != null) {
            // Deletes every row with this node ID, so duplicate favorites for one node go
            // together; it succeeds if at least one row was removed.
            String where = Favorite.NODE_ID.mName + " = ?";
            String[] args = new String[]{ String.valueOf(item.getNodeId()) };
            SQLiteDatabase mSQLiteDatabase = getDatabase();
            int result = mSQLiteDatabase.delete("favorite", where, args);
            mSQLiteDatabase.close();            
            if (result > 0) success = true;
        }

        return success;
    }

    /**
     * Returns null, not an empty list, when the table has no rows. Columns are read by position
     * (ID, node ID, title), so they must follow the column order of Favorite.CREATE.
     */
    @Override
    public List<Favorite> getFavoriteItems()
    {
        ArrayList<Favorite> result = null;

        Cursor cursor = getCursor("favorite", null, null, Favorite.ORDER_BY);
        if ((cursor != null) && (cursor.moveToFirst())) {
            result = new ArrayList<Favorite>(cursor.getCount());
            do
            {
                Favorite item = new Favorite();
                item.setId(cursor.getInt(0));
                item.setNodeId(cursor.getInt(1));
                item.setTitle(cursor.getString(2));
                result.add(item);
            } while (cursor.moveToNext());
            result.trimToSize();
        }
        if (cursor != null) cursor.close();
        
        return result;
    }
    
    @Override
    public boolean isFavorite(int nodeID)
    {
        // Any stored row ID counts, since getFavoriteItemId uses -1 for "not found".
        return getFavoriteItemId(nodeID) > -1; 
    }

    /**
     * Returns the first column of the first favorite row for this node, or -1 when no row matches.
     */
    protected int getFavoriteItemId(int nodeID)
    {
        int favoriteID = -1;
        
        String sQuery = "SELECT * FROM favorite WHERE "
                + Favorite.NODE_ID.mName + " = ?";
        String[] args = new String[]{ String.valueOf(nodeID) };
        SQLiteDatabase mSQLiteDatabase = getDatabase();
        Cursor cursor = mSQLiteDatabase.rawQuery(sQuery, args);
        if (cursor != null) {
            if ((cursor.getCount() > 0) && (cursor.moveToFirst())) {
                favoriteID = cursor.getInt(0);
            }
        }
        cursor.close();
        mSQLiteDatabase.close();
        
        return favoriteID;
    }
    
    /**
     * Stores node ID, title and date; success rule as in addFavorite.
     */
    @Override
    public boolean addRecent(Recent item)
    {
        boolean success = false;
        
        if (item != null) {
            ContentValues values = new ContentValues();
            values.put(Recent.NODE_ID.mName, item.getNodeId());
            values.put(Recent.NODE_TITLE.mName, item.getTitle());
            values.put(Recent.DATE.mName, item.getDate());
            SQLiteDatabase mSQLiteDatabase = getDatabase();
            long result = mSQLiteDatabase.insert("recent", null, values);
            mSQLiteDatabase.close();
            if (result > 0L) success = true;
        }

        return success;
    }

    /**
     * Removes all recent rows for the node, not just one entry.
     */
    @Override
    public boolean removeRecent(Recent item)
    {
        boolean success = false;
        
        if (item != null) {
            String where = Recent.NODE_ID.mName + " = ?";
            String[] args = new String[]{ String.valueOf(item.getNodeId()) };
            SQLiteDatabase mSQLiteDatabase = getDatabase();
            int result = mSQLiteDatabase.delete("recent", where, args);
            mSQLiteDatabase.close();            
            if (result > 0) success = true;
        }

        return success;
    }

    /**
     * Maps columns 0 to 3 to ID, node ID, title and date; null when empty.
     */
    @Override
    public List<Recent> getRecentItems()
    {
        ArrayList<Recent> result = null;

        Cursor cursor = getCursor("recent", null, null, Recent.ORDER_BY);
        if ((cursor != null) && (cursor.moveToFirst())) {
            result = new ArrayList<Recent>(cursor.getCount());
            do
            {
                Recent item = new Recent();
                item.setId(cursor.getInt(0));
                item.setNodeId(cursor.getInt(1));
                item.setTitle(cursor.getString(2));
                item.setDate(cursor.getString(3));
                result.add(item);
            } while (cursor.moveToNext());
            result.trimToSize();
        }
        if (cursor != null) cursor.close();

        return result;
    }
    
    /**
     * replace inserts the row or overwrites the one with the same primary key, so reimporting a
     * node updates it in place. Title, question and answer must be non-null because toString is
     * called on each. The RAW_ columns hold the text with diacritics removed, and search matches
     * against those columns. The database is left open here; insertOrReplaceItems closes it after
     * a batch.
     */
    @Override
    public boolean addOrUpdateNode(Node item)
    {
        boolean success = false;
        
        if (item != null) {            
            ContentValues values = new ContentValues();
            values.put(Node._ID.mName, item.getId());
            values.put(Node.TERM_ID.mName, item.getTermId());
            values.put(Node.TITLE.mName, item.getTitle());
            values.put(Node.QUESTION.mName, item.getQuestion());
            values.put(Node.ANSWER.mName, item.getAnswer());
            values.put(Node.RAW_TITLE.mName,
                    ArabicNormalization.removeDiacritics(item.getTitle().toString()));
            values.put(Node.RAW_QUESTION.mName,
                    ArabicNormalization.removeDiacritics(item.getQuestion().toString()));
            values.put(Node.RAW_ANSWER.mName,
                    ArabicNormalization.removeDiacritics(item.getAnswer().toString()));
            SQLiteDatabase mSQLiteDatabase = getDatabase();
            long result = mSQLiteDatabase.replace("node", null, values);
            if (result > 0L) success = true;
        }
        
        return success;
    }

    /**
     * Joins title, question and answer with newlines, then strips diacritics from the whole text.
     */
    protected String getRawContent(Node item)
    {
        StringBuilder rawContenBuilder = new StringBuilder(500);
        rawContenBuilder.append(item.getTitle()).append("\n");
        rawContenBuilder.append(item.getQuestion()).append("\n");
        rawContenBuilder.append(item.getAnswer());
        rawContenBuilder.trimToSize();
        String rawContent = ArabicNormalization.removeDiacritics(rawContenBuilder.toString());
        return rawContent;
    }

    /**
     * Returns the first row for the ID, or null when none exists.
     */
    @Override
    public Node getNodeItem(int nodeID)
    {
        Node result = null;
        
        String where = Node._ID + " = ?";
        String[] args = new String[]{ String.valueOf(nodeID) };
        Cursor cursor = getCursor("node", where, args, Node.ORDER_BY);
        if ((cursor != null) && (cursor.moveToFirst())) {
            result = new Node();
            result.setId(cursor.getInt(0));
            result.setTermId(cursor.getInt(1));
            result.setTitle(cursor.getString(2));
            result.setQuestion(cursor.getString(3));
            result.setAnswer(cursor.getString(4));
        }
        if (cursor != null) cursor.close();
        
        return result;
    }

    /**
     * Only a single int argument resolves to this overload, so getNodeItems(5) means term 5, not
     * node 5. In the joined SELECT *, node columns come first, which createNodeItems relies on
     * when it reads columns 0 to 4.
     */
    @Override
    public List<Node> getNodeItems(int termID)
    {
        ArrayList<Node> result = null;
        
        String query = "SELECT * FROM ( " +
                "SELECT * FROM node LEFT JOIN term ON " +
                Node.TERM_ID.mFullname + " = " +
                Term._ID.mFullname + " ) WHERE " + Node.TERM_ID.mName +
                " = " + termID;
        SQLiteDatabase mSQLiteDatabase = getDatabase();
        Cursor cursor = mSQLiteDatabase.rawQuery(query, null);
        if ((cursor != null) && (cursor.moveToFirst())) {
            result = createNodeItems(cursor);
        }
        if (cursor != null) cursor.close();

        return result;
    }
    
    /**
     * Returns null for a null or empty array. To fetch one node by ID, pass an int array, because
     * a bare int selects the term overload.
     */
    @Override
    public List<Node> getNodeItems(int... nodeIDs)
    {
        ArrayList<Node> result = null;
        
        if ((nodeIDs == null) || (nodeIDs.length == 0)) return result;
        
        // For {3, 7, 9} the loop builds "3,7,9", which goes straight into the IN list.
        StringBuilder idsBuilder = new StringBuilder(nodeIDs.length);
        for (int i = 0; i < nodeIDs.length; i++) {
            idsBuilder.append(nodeIDs[i]);
            if (i < nodeIDs.length - 1) idsBuilder.append(",");
        }
        idsBuilder.trimToSize();
        
        String where = Node._ID + " IN ( " + idsBuilder.toString() + " )";
        Cursor cursor = getCursor("node", where, null, Node.ORDER_BY, true);
        if ((cursor != null) && (cursor.moveToFirst())) {
            result = createNodeItems(cursor);
        }
        if (cursor != null) cursor.close();
        
        return result;
    }

    /**
     * Replace semantics as in addOrUpdateNode: an existing term with the same ID is overwritten.
     * The database is left open for the caller's batch.
     */
    @Override
    public boolean addOrUpdateTerm(Term item)
    {
        boolean success = false;
        
        if (item != null) {            
            ContentValues values = new ContentValues();
            values.put(Term._ID.mName, item.getId());
            values.put(Term.NAME.mName, item.getName());
            values.put(Term.WEIGHT.mName, item.getWeight());
            values.put(Term.PARENT.mName, item.getParent());
            values.put(Term.COUNT.mName, item.getCount());
            SQLiteDatabase mSQLiteDatabase = getDatabase();
            long result = mSQLiteDatabase.replace("term", null, values);
            if (result > 0L) success = true;
        }
        
        return success;
    }

    /**
     * Reads ID, name, weight, parent and count by position; null when the ID is absent.
     */
    @Override
    public Term getTermItem(int termID)
    {
        Term result = null;
        
        String where = Term._ID + " = ?";
        String[] args = new String[] { String.valueOf(termID) };
        Cursor cursor = getCursor("term", where, args, Term.ORDER_BY);
        if ((cursor != null) && (cursor.moveToFirst())) {
            result = new Term();
            result.setId(cursor.getInt(0));
            result.setName(cursor.getString(1));
            result.setWeight(cursor.getInt(2));
            result.setParent(cursor.getInt(3));
            result.setCount(cursor.getInt(4));
        }
        if (cursor != null) cursor.close();
        
        return result;
    }

    /**
     * Keeps only leaf terms: a row must have one of the given parents, a positive count, and an ID
     * that no term uses as its parent. For example, with parent 1 and terms 2 and 3 under it,
     * where term 3 is the parent of term 4, only term 2 is returned if its count is above zero.
     */
    @Override
    public List<Term> getTermItems(int... parent)
    {
        ArrayList<Term> result = null;
        
        // Builds the comma-separated IN list the same way as the node ID list above.
        StringBuilder parents = new StringBuilder(12);
        for (int i = 0; i < parent.length; i++) {
            parents.append(parent[i]);
            if (i < parent.length - 1) parents.append(",");
        }
        
        String where = Term.PARENT.mName + " IN (" + parents.toString() + ")"
                + " AND " + Term.COUNT.mName + " > 0"
                + " AND " + Term._ID.mName + " NOT IN ( SELECT DISTINCT "
                + Term.PARENT.mName + " FROM term )";
        Cursor cursor = getCursor("term", where, null, Term.ORDER_BY, true);
        if ((cursor != null) && (cursor.moveToFirst())) {
            result = new ArrayList<Term>(cursor.getCount());
            do
            {
                Term item = new Term();
                item.setId(cursor.getInt(0));
                item.setName(cursor.getString(1));
                item.setWeight(cursor.getInt(2));
                item.setParent(cursor.getInt(3));
                item.setCount(cursor.getInt(4));
                result.add(item);
            } while (cursor.moveToNext());
            result.trimToSize();
        }
        if (cursor != null) cursor.close();
        
        return result;
    }
    
    /**
     * Counts nodes whose term has this parent. Because of the left join, nodes with no matching
     * term have a null parent and are never counted.
     */
    @Override
    public int getParentItemsCount(int parentID)
    {
        String query = "SELECT * FROM ( " +
                "SELECT * FROM node LEFT JOIN term ON " +
                Node.TERM_ID.mFullname + " = " +
                Term._ID.mFullname + " ) WHERE " + Term.PARENT.mName +
                " = " + parentID;
        SQLiteDatabase mSQLiteDatabase = getDatabase();
        Cursor cursor = mSQLiteDatabase.rawQuery(query, null);
        int count = cursor.getCount();
        cursor.close();
        
        return count;
    }
    
    /**
     * Synchronized, so imports on the shared instance run one at a time. A null parse result or a
     * parse exception returns false before anything is written.
     */
    @Override
    public synchronized boolean importTerms(InputStream in)
    {
        boolean success = false;
        
        JsonParser mJsonParser = new JsonParser();
        
        List<IJsonNode> nodesList;
        try {
            nodesList = mJsonParser.parseNodes(in, Term.class);
            if (nodesList == null) return success;
        } catch (UnsupportedEncodingException e) {
            Logger.w("FatawaContent::importTerm[]: Bad content encoding");
            e.printStackTrace();
            return success;
        } catch (IOException e) {
            Logger.w("FatawaContent::importTerm[]: Failed to parse nodes");
            e.printStackTrace();
            return success;
        }

        success = insertOrReplaceItems(nodesList);
        
        return success;
    }

    /**
     * Same flow as importTerms, but parsing into Node objects.
     */
    @Override
    public synchronized boolean importNodes(InputStream in)
    {
        boolean success = false;
        
        JsonParser mJsonParser = new JsonParser();
        
        List<IJsonNode> nodesList;
        try {
            nodesList = mJsonParser.parseNodes(in, Node.class);
            if (nodesList == null) return success;
        } catch (UnsupportedEncodingException e) {
            Logger.w("FatawaContent::importNode[]: Bad content encoding");
            e.printStackTrace();
            return success;
        } catch (IOException e) {
            Logger.w("FatawaContent::importNode[]: Failed to parse nodes");
            e.printStackTrace();
            return success;
        }

        success = insertOrReplaceItems(nodesList);
        
        return success;
    }
    
    /**
     * Writes all items in one transaction, so a thrown exception rolls back the whole batch. Items
     * that are neither Term nor Node are skipped. The false results of the addOrUpdate calls are
     * ignored, so only an exception makes this return false.
     */
    protected boolean insertOrReplaceItems(List<IJsonNode> nodesList)
    {
        SQLiteDatabase mSQLiteDatabase = getDatabase();
        try {
            mSQLiteDatabase.beginTransaction();
            for (int i = 0; i < nodesList.size(); i++) {
                IJsonNode item = nodesList.get(i);
                if (item instanceof Term) {
                    addOrUpdateTerm((Term) item);
                } else if (item instanceof Node) {
                    addOrUpdateNode((Node) item);
                }
            }
            // Marks the batch for commit; endTransaction in the finally block then commits it even
            // though return has already been reached.
            mSQLiteDatabase.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            Logger.w("FatawaContent::insertItems[]: Failed to insert items into database");
            return false;
        } finally {
            // Runs on both paths: commits if the transaction was marked successful, otherwise
            // rolls back, then closes the database.
            mSQLiteDatabase.endTransaction();
            mSQLiteDatabase.close();
        }
    }
    
    /**
     * Unlike the other getters, this always returns a list, empty for blank input, no usable words
     * or no matches.
     */
    @Override
    public List<Node> search(String sentence)
    {
        ArrayList<Node> result = null;
        
        if (TextUtils.isEmpty(sentence)) {
            result = new ArrayList<Node>();
            return result;
        }

        String[] words = getCleanedWords(sentence);
        if ((words == null) || (words.length == 0)) {
            result = new ArrayList<Node>();
            return result;
        }

        // Every word must appear in the title, e.g. " ( raw_title LIKE '%w1%' AND raw_title LIKE
        // '%w2%' ) ".
        String titleClause = createClause(new String[] { Node.RAW_TITLE.mName }, words);
        // Matches rows where all words are in the question, or all words are in the answer.
        String qaClause = createClause(new String[] { Node.RAW_QUESTION.mName, Node.RAW_ANSWER.mName }, words);
        // The NOT clause ORs the negations, so it is true exactly when the title clause is false.
        // The second UNION ALL branch therefore excludes rows the first branch already returns,
        // and no node appears twice.
        String notInTitleClause = createNotClause(new String[] { Node.RAW_TITLE.mName } , words);
        qaClause = "( " + qaClause + ") AND " + notInTitleClause; //Skip rows already matched by the title clause

        if (TextUtils.isEmpty(titleClause) || TextUtils.isEmpty(qaClause)) {
            result = new ArrayList<Node>();
            return result;
        }

        // Result: SELECT * FROM node WHERE ( title clause ) UNION ALL SELECT * FROM node WHERE (
        // question/answer clause ).
        StringBuilder query = new StringBuilder();
        query.append(createQuery("node", titleClause));
        query.append(" UNION ALL ");
        query.append(createQuery("node", qaClause));
        query.trimToSize();
        final String sQuery = query.toString();
                
        SQLiteDatabase mSQLiteDatabase = getDatabase();
        Cursor cursor = mSQLiteDatabase.rawQuery(sQuery, null);
        if ((cursor != null) && (cursor.moveToFirst())) {
            result = createNodeItems(cursor);
        } else {
            result = new ArrayList<Node>();
        }
        if (cursor != null) cursor.close();
        
        return result;
    }

    /**
     * Mirrors createClause with NOT LIKE joined by OR, e.g. " ( raw_title NOT LIKE '%w1%' OR
     * raw_title NOT LIKE '%w2%' ) ", and uses the same wildcard spelling so it is the exact
     * negation.
     */
    private String createNotClause(String[] fields, String[] words)
    {
        StringBuilder clause = new StringBuilder(120);

        for (int i = 0; i < fields.length; i++) {
            if (i != 0) {
                clause.append(" OR ( ");
            } else {
                clause.append(" ( ");
            }
            
            for (int j = 0; j < words.length; j++) {
                final String word = words[j];
                if (j != 0) {
                    clause.append(" OR ");
                }
                StringBuilder cWord = prepareWordAlternative(word);
                String wordClauses = fields[i] + " NOT LIKE '%"
                        + cWord.toString().replace("'", "''")
                        + "%'";
                clause.append(wordClauses);
            }
            
            clause.append(" ) ");
        }
        
        return clause.toString();
    }

    /**
     * Splitting on single spaces gives empty tokens for repeated spaces; those, and tokens that
     * cleanText reduces to nothing, are dropped before the cleaned text is split again. Returns
     * null when no word survives.
     */
    protected String[] getCleanedWords(String sentence)
    {
        String words[] = sentence.trim().split(" ");

        StringBuilder cSentence = new StringBuilder(sentence.length());
        for (int i = 0; i < words.length; i++) {
            final String cWord = ArabicNormalization.cleanText(words[i]);
            if (!TextUtils.isEmpty(cWord)) cSentence.append(cWord).append(" ");
        }
        cSentence.trimToSize();
        
        final String cleanedSentence = cSentence.toString().trim();
        if (TextUtils.isEmpty(cleanedSentence)) {
            words = null;
        } else {
            words = cleanedSentence.split(" ");
        }
        
        return words;
    }
    
    /**
     * Wraps the clause in parentheses so that OR inside it cannot bind across the UNION ALL
     * pieces.
     */
    protected String createQuery(String tableName, String clause)
    {        
        return "SELECT * FROM " + tableName + " WHERE ( " + clause + " )";
    }
    
    /**
     * Words within a field are ANDed and fields are ORed. Single quotes in a word are doubled so
     * the word stays inside its SQL string literal.
     */
    protected String createClause(String[] fields, String[] words)
    {
        StringBuilder clause = new StringBuilder(120);
        
        for (int i = 0; i < fields.length; i++) {
            if (i != 0) {
                clause.append(" OR ( ");
            } else {
                clause.append(" ( ");
            }
            
            for (int j = 0; j < words.length; j++) {
                final String word = words[j];
                if (j != 0) {
                    clause.append(" AND ");
                }
                StringBuilder cWord = prepareWordAlternative(word);
                String wordClauses = fields[i] + " LIKE '%"
                        + cWord.toString().replace("'", "''")
                        + "%'";
                clause.append(wordClauses);
            }
            
            clause.append(" ) ");
        }
        
        return clause.toString();
    }

    /**
     * Each listed letter becomes '_', which LIKE treats as any one character, so spelling variants
     * of these letters still match. For example, a four-letter word with Alef as its second letter
     * becomes its first letter, '_', and then its last two letters.
     */
    protected StringBuilder prepareWordAlternative(final String word)
    {
        //Letters with interchangeable spellings become the LIKE single-char wildcard
        StringBuilder cWord = new StringBuilder(word.length());
        int altCount = 0;
        for (int i = 0; i < word.length(); i++) {
            char ch = word.charAt(i);
            switch (ch) {
            case '\u0621': //Hamza - ء
            case '\u0624': //Waw with Hamza Above - ؤ
            case '\u0627': //Alef - ا
            case '\u0622': //Alef with Madda Above - آ
            case '\u0623': //Alef with Hamza Above - أ
            case '\u0625': //Alef with Hamza Below - إ
                cWord.append("_");
                altCount++;
                break;
                
            case '\u0649': //Alef Maksura - ى
            case '\u064a': //Yeh - ي
            case '\u0626': //Yeh with Hamza Above - ئ
                cWord.append("_");
                altCount++;
                break;
                
            case '\u0629': //Teh Marbuta - ة
            case '\u0647': //Heh - ه
                cWord.append("_");
                altCount++;
                break;

            default:
                cWord.append(ch); 
                break;
            }
        }
        // If every letter was replaced, the pattern would match any text of that length, so the
        // word is kept unchanged instead.
        if (altCount == word.length()) cWord = new StringBuilder(word);
        return cWord;
    }
    
    /**
     * The cursor must already be on its first row, since the do-while reads before it moves.
     * Columns 0 to 4 are read as ID, term ID, title, question and answer.
     */
    protected ArrayList<Node> createNodeItems(Cursor cursor)
    {
        ArrayList<Node> result = new ArrayList<Node>(cursor.getCount());
        do
        {
            Node item = new Node();
            item.setId(cursor.getInt(0));
            item.setTermId(cursor.getInt(1));
            item.setTitle(cursor.getString(2));
            item.setQuestion(cursor.getString(3));
            item.setAnswer(cursor.getString(4));
            result.add(item);
        } while (cursor.moveToNext());
        result.trimToSize();
        
        return result;
    }
    
}
