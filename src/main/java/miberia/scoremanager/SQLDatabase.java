/*
 * Stores high-score lists for three game modes in a local SQLite database, one table each with an
 * auto-increment id, a player name and an integer score. The constructor opens or creates the
 * database, creates the tables and publishes itself in m_sqlManager, which other code uses to
 * reach it. Inserts go through compareScore. It removes the lowest entry first when a table
 * already holds MAX_PLAYER_COUNT or more rows and the new score beats it.
 */
package miberia.scoremanager;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import java.util.Vector;

import kcc.com.mgict.TowerGame;

public class SQLDatabase{
	public static SQLDatabase m_sqlManager = null;
	
	private static final String db_name = "towergame.db";		
	/**
	 * This field is static, so every instance shares the handle that was opened last.
	 */
	private static SQLiteDatabase mDatabase = null;

	public static final String db_score_name = "tbl_score_history";
	public static final String db_quickscore_name = "tbl_quickscore_history";
	public static final String db_timescore_name = "tbl_timescore_history";
	
	//Other Constants
	private static final String db_text_type = "TEXT";
	private static final String db_integer_type = "INTEGER";

	
	private static final String db_table_fid_name = "id";
	private static final String db_table_fplayer = "player";		
	private static final String db_table_fscore = "score";		
	
	private static final String db_table_create_sql = 
		"CREATE TABLE %s " +
		"(%s %s PRIMARY KEY AUTOINCREMENT," +
		"%s %s, " +
		"%s %s);";
	
	public static final int MAX_PLAYER_COUNT = 10;
	 
	TowerGame activity;

	public SQLDatabase(Activity act){
		activity = (TowerGame)act;
		try {		
			// A failure to open is swallowed, which leaves mDatabase as it was.
			mDatabase = activity.openOrCreateDatabase(
							db_name
							, SQLiteDatabase.CREATE_IF_NECESSARY
							, null);					
		} catch (Exception e) {
		}
		
		safeBuildDatabase();
		m_sqlManager = this;
	}
	
	/**
	 * Database Table Create
	 */
	private void safeBuildDatabase() {
		String scoreHistory = String.format(
				db_table_create_sql
				, db_score_name
				, db_table_fid_name
				, db_integer_type
				, db_table_fplayer
				, db_text_type
				, db_table_fscore
				, db_integer_type
		);

		String quick_scoreHistory = String.format(
				db_table_create_sql
				, db_quickscore_name
				, db_table_fid_name
				, db_integer_type
				, db_table_fplayer
				, db_text_type
				, db_table_fscore
				, db_integer_type
		);
		
		String time_scoreHistory = String.format(
				db_table_create_sql
				, db_timescore_name
				, db_table_fid_name
				, db_integer_type
				, db_table_fplayer
				, db_text_type
				, db_table_fscore
				, db_integer_type
		);
				
		// CREATE TABLE has no IF NOT EXISTS, so once the tables exist the first statement throws
		// and the catch skips the rest.
		try { 
			mDatabase.execSQL(scoreHistory);
			mDatabase.execSQL(quick_scoreHistory);
			mDatabase.execSQL(time_scoreHistory);
		} catch (SQLException e) {
		}
	}

	/**
	 * SQL Lookup in history all data about SQLTable
	 * @return Vector<String>
	 */
	public Vector lookupAllForSQL(String table_name) {
		Vector<String> receivers = new Vector<String>();		
		// No sort order is given, so rows come back in the order SQLite returns them.
		Cursor c = mDatabase.query(
		true
		, table_name
				, null
				, null
				, null
				, null
				, null
				, null
				, null
		);
		
		if (c.getCount() >= 1) {
			try {
				// Reads up to MAX_PLAYER_COUNT rows backwards from the last one, adding the player
				// and then the score, so the vector holds at most 20 strings. With fewer rows,
				// reading past the first row throws and the catch ends the loop.
				c.moveToLast();		
				for (int i = 0 ; i < MAX_PLAYER_COUNT; i++) {
					receivers.add(c.getString(1));
					receivers.add(c.getString(2));
					c.moveToPrevious();
				}
			}
			catch (Exception e) {
			} 
		}
		c.close();
		
		return receivers;
	}
	
	/**
	 * SQL Lookup in history all data about SQLTable
	 * @return Vector<String>
	 */
	public Vector lookupAllForSQL(String table_name, int score) {
		Vector<String> receivers = new Vector<String>();		
		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
		queryBuilder.setTables(table_name);
		// Only rows with a score strictly greater than the given one are read; the score is an
		// int, so the clause is built by concatenation.
		queryBuilder.appendWhere(db_table_fscore + ">" + score);
		Cursor c = queryBuilder.query(mDatabase, null, null, null, null, null, null);
		
		if (c.getCount() >= 1) {
			try {
				c.moveToLast();		
				for (int i = 0 ; i < MAX_PLAYER_COUNT; i++) {
					receivers.add(c.getString(1));
					receivers.add(c.getString(2));
					c.moveToPrevious();
				}
			}
			catch (Exception e) {
			} 
		}
		c.close();
		
		return receivers;
	}

	/**
	 * Wipe out the data on specified Table in the Database
	*/
	public boolean deleteAllHistory(String tablename) {
		return mDatabase.delete(
			tablename
			, null
			, null
			) != -1;	
	}

	public boolean addScoreHistory(String tablename, String player, int score) {
		if (false == compareScore(tablename, score))
			return false;
		
		ContentValues values = new ContentValues();
		values.put(db_table_fplayer, player);
		values.put(db_table_fscore, score);
		
		long result = mDatabase.insert(
			tablename
			, null
			, values
		);

		values.clear();
		return result != -1;	
	}

	/**
	* Checks whether the score may enter the table; when the table is full,
	* the lowest entry is removed to make room.
	*/
	public boolean compareScore(String tablename, int score) {
		// Ordering by score ascending puts the lowest score in the first row.
		Cursor c = mDatabase.query(
			true	// distinct
			, tablename
			, null 	// Specify all fields.
			, null
			, null
			, null
			, null
			, db_table_fscore
			, null
			);
		c.moveToFirst();
		
		if (c.getCount() == 0) {
			c.close();
			return true;
		}
		else if (c.getCount() >= MAX_PLAYER_COUNT) {
			// A full table admits the score only if it beats the lowest. For example, with a
			// lowest score of 50, a score of 60 deletes every row with score 50 and that row's
			// player, while a score of 50 returns false.
			if (score > c.getInt(2)) {
				mDatabase.delete(
					tablename
					, db_table_fscore + " = ? and " + db_table_fplayer + " = ?"
					, new String[] {c.getString(2), c.getString(1)}
				);
			}
			else {
				c.close();
				return false;
			}
		}
		
		c.close();
		return true;
	}
	
	public void finalize() {
		mDatabase.close();
	}
}
