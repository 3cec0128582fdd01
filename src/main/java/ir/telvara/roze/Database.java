/*
 * Wraps the app's SQLite table of records and returns each row as one string of seven columns
 * joined by '#', in the order id, group, title, speech, text, saw, faves. open() must run before
 * any query; it builds a fresh DatabaseHelper, which makes sure the database file exists and
 * returns its connection. close() releases that connection through the helper, and callers here
 * open and close around each call. Favorites are kept as the text "1" or "0" in the faves column:
 * setFave writes them, and isFave and getFaves match on "1".
 */
package ir.telvara.roze;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class Database {

	static String dbName = "roze";
	private static String tableName = "Roze_database";
	
	static int version = 1;

	public static String idColumn = "_id";
	public static String groupColumn = "tgroup";
	public static String titleColumn = "title";
	public static String speechColumn = "speech";
	public static String textColumn = "text";
	public static String sawColumn = "issaw";
	public static String favesColumn = "faves";
	
	/**
	 * Set by each DatabaseHelper constructor from the app's data directory, and null before any
	 * helper has been built.
	 */
	public static String dbPath;

	private DatabaseHelper helper;
	private SQLiteDatabase db;
	private Context context;

	public Database(Context c) {
		context = c;
	}
	
	/**
	 * Each call makes a new helper and connection, replacing the previous ones, and returns this
	 * so a query can follow directly.
	 */
	public Database open() {
	    helper = new DatabaseHelper(context);
		db = helper.openDatabase();
		return this;
	}
	
	/**
	 * The id is written into the selection as a number. A matching row must exist, because
	 * getString on an empty cursor after moveToFirst throws.
	 */
	public String getById(int id) {
	    String fields[] = new String[]{idColumn, groupColumn, titleColumn, speechColumn, textColumn, sawColumn, favesColumn};
	    Cursor cur = db.query(tableName, fields, idColumn + "=" + id, null, null, null, null, null);
	    
	    int idIndex = cur.getColumnIndex(idColumn);
	    int groupIndex = cur.getColumnIndex(groupColumn);
	    int titleIndex = cur.getColumnIndex(titleColumn);
	    int speechIndex = cur.getColumnIndex(speechColumn);
	    int textIndex = cur.getColumnIndex(textColumn);
	    int sawIndex = cur.getColumnIndex(sawColumn);
	    int favesIndex = cur.getColumnIndex(favesColumn);
	    
   		cur.moveToFirst();
	    String row = cur.getString(idIndex) 
	    		+ "#" + cur.getString(groupIndex) 
        		+ "#" + cur.getString(titleIndex) 
        		+ "#" + cur.getString(speechIndex) 
        		+ "#" + cur.getString(textIndex) 
        		+ "#" + cur.getString(sawIndex) 
        		+ "#" + cur.getString(favesIndex) ;
	    cur.close();
	    return row;
	}
	
    /**
     * isSelected is stored exactly as given, and only "1" counts as a favorite for isFave and
     * getFaves. Every row with this id is updated, and none is updated if the id is absent.
     */
    public void setFave(int id, String isSelected) {
    	ContentValues values = new ContentValues();
    	values.put(favesColumn, isSelected);
    	db.update(tableName, values, idColumn + "=" + id, null);
    }
	
	/**
	 * Returns an empty array when no row has this group. Rows keep SQLite's order, since no ORDER
	 * BY is given.
	 */
	public String[] getByGroup(String groupText) {

		Cursor cur = db.rawQuery("SELECT * FROM " + tableName
				+ " WHERE " + groupColumn + "=?", new String[] { groupText });

	    int idIndex = cur.getColumnIndex(idColumn);
	    int groupIndex = cur.getColumnIndex(groupColumn);
	    int titleIndex = cur.getColumnIndex(titleColumn);
	    int speechIndex = cur.getColumnIndex(speechColumn);
	    int textIndex = cur.getColumnIndex(textColumn);
	    int sawIndex = cur.getColumnIndex(sawColumn);
	    int favesIndex = cur.getColumnIndex(favesColumn);
	    
		ArrayList<String> results = new ArrayList<String>();

		cur.moveToFirst();
		while (!cur.isAfterLast()) {
			results.add(cur.getString(idIndex) 
					+ "#" + cur.getString(groupIndex) 
            		+ "#" + cur.getString(titleIndex) 
            		+ "#" + cur.getString(speechIndex) 
            		+ "#" + cur.getString(textIndex) 
            		+ "#" + cur.getString(sawIndex) 
            		+ "#" + cur.getString(favesIndex) );
			cur.moveToNext();
		}
		cur.close();
		
		return results.toArray(new String[results.size()]);
		
	}
	
	/**
	 * where picks the column by radio button id: "rb1" searches text, "rb2" searches title, and
	 * any other value searches speech. The pattern "%text%" matches the term anywhere, so "ab"
	 * finds "xaby". A % or _ typed by the user acts as a LIKE wildcard, and an empty term matches
	 * every non-null value.
	 */
	public String[] search(String text, String where) {

		Cursor cur;
		
		if (where.equals("rb1"))
			cur = db.rawQuery("SELECT * FROM " + tableName + " WHERE " + textColumn + " LIKE ?",
					 new String[] { "%" + text + "%" });
		else if (where.equals("rb2"))
			cur = db.rawQuery("SELECT * FROM " + tableName + " WHERE " + titleColumn + " LIKE ?",
					 new String[] { "%" + text + "%" });
		else
			cur = db.rawQuery("SELECT * FROM " + tableName + " WHERE " + speechColumn + " LIKE ?",
					 new String[] { "%" + text + "%" });

		int idIndex = cur.getColumnIndex(idColumn);
		int groupIndex = cur.getColumnIndex(groupColumn);
		int titleIndex = cur.getColumnIndex(titleColumn);
		int speechIndex = cur.getColumnIndex(speechColumn);
		int textIndex = cur.getColumnIndex(textColumn);
		int sawIndex = cur.getColumnIndex(sawColumn);
		int favesIndex = cur.getColumnIndex(favesColumn);
	    
		ArrayList<String> results = new ArrayList<String>();

		cur.moveToFirst();
		while (!cur.isAfterLast()) {
			results.add(cur.getString(idIndex) 
					+ "#" + cur.getString(groupIndex) 
            		+ "#" + cur.getString(titleIndex) 
            		+ "#" + cur.getString(speechIndex) 
            		+ "#" + cur.getString(textIndex) 
            		+ "#" + cur.getString(sawIndex) 
            		+ "#" + cur.getString(favesIndex) );
			cur.moveToNext();
		}
		cur.close();
		
		return results.toArray(new String[results.size()]);
		
	}
	
	
	/**
	 * Counts matching rows by stepping through the cursor; when no row matches, results stays 0.
	 */
	public int countByGroup(String groupText) {

		Cursor cur = db.rawQuery("SELECT * FROM " + tableName
				+ " WHERE " + groupColumn + "=?", new String[] { groupText });

		int results = 0;

		cur.moveToFirst();
		while (true) {
			if(cur.isAfterLast()) {
	            break;
	        }
			results++;
			cur.moveToNext();
		}
		cur.close();
		
		return results;
		
	}
	
	public void close() {
		helper.close();
	}
	

	/**
	 * Returns true if any row with this id has faves equal to "1". No matching row gives false.
	 */
	public boolean isFave(int id) {

	    String fields[] = new String[]{idColumn, groupColumn, titleColumn, speechColumn, textColumn, sawColumn, favesColumn};
	    Cursor cur = db.query(tableName, fields, idColumn + "=" + id, null, null, null, null, null);

		int faveIndex = cur.getColumnIndex(favesColumn);
	    
		cur.moveToFirst();
		while (cur.isAfterLast()==false) {
			if (cur.getString(faveIndex).equals("1")) {
				cur.close();
				return true;
			}
			cur.moveToNext();
		}
		cur.close();
		
		return false;
		
	}
	

	public String[] getFaves() {
		Cursor cur = db.rawQuery("SELECT * FROM " + tableName
				+ " WHERE " + favesColumn + "=?", new String[] { "1" });

	    int idIndex = cur.getColumnIndex(idColumn);
	    int groupIndex = cur.getColumnIndex(groupColumn);
	    int titleIndex = cur.getColumnIndex(titleColumn);
	    int speechIndex = cur.getColumnIndex(speechColumn);
	    int textIndex = cur.getColumnIndex(textColumn);
	    int sawIndex = cur.getColumnIndex(sawColumn);
	    int favesIndex = cur.getColumnIndex(favesColumn);
		
		ArrayList<String> results = new ArrayList<String>();

		cur.moveToFirst();
		while (!cur.isAfterLast()) {
			results.add(cur.getString(idIndex) 
					+ "#" + cur.getString(groupIndex) 
            		+ "#" + cur.getString(titleIndex) 
            		+ "#" + cur.getString(speechIndex) 
            		+ "#" + cur.getString(textIndex) 
            		+ "#" + cur.getString(sawIndex) 
            		+ "#" + cur.getString(favesIndex) );
			cur.moveToNext();
		}
		cur.close();
		
		return results.toArray(new String[results.size()]);
	}

}
