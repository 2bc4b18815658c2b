/*
 * Gives the game one shared entry point for reading, clearing and submitting scores in the three
 * mode tables. It holds no data of its own and forwards every call to SQLDatabase.m_sqlManager, so
 * an SQLDatabase must be constructed first.
 */
package miberia.scoremanager;

import java.util.Vector;

public class ScoreManager {
	private static ScoreManager _sharedScore = null;
	
	public static ScoreManager sharedScoreManager(){
		// The instance is created lazily under the class lock, so concurrent first calls get one
		// instance.
		synchronized (ScoreManager.class) {
			if (_sharedScore == null) {
				_sharedScore = new ScoreManager();
			}
			return _sharedScore;
		}
	}
	
	public static void releaseScoreManager(){
		if(_sharedScore != null){
			_sharedScore = null;
		}
	}
	
	public Vector loadAllScore(){
		return SQLDatabase.m_sqlManager.lookupAllForSQL(SQLDatabase.db_score_name);
	}
	
	public Vector loadAllQuickScore(){
		return SQLDatabase.m_sqlManager.lookupAllForSQL(SQLDatabase.db_quickscore_name);
	}
	
	public Vector loadAllTimeScore(){
		return SQLDatabase.m_sqlManager.lookupAllForSQL(SQLDatabase.db_timescore_name);
	}
	
	public void resetScore(){
		SQLDatabase.m_sqlManager.deleteAllHistory(SQLDatabase.db_score_name);
		SQLDatabase.m_sqlManager.deleteAllHistory(SQLDatabase.db_quickscore_name);
		SQLDatabase.m_sqlManager.deleteAllHistory(SQLDatabase.db_timescore_name);
	}
	
	public void submitScore(String scoreName, int score){
		// The result of addScoreHistory is discarded, so callers cannot tell whether the score was
		// stored.
		SQLDatabase.m_sqlManager.addScoreHistory(SQLDatabase.db_score_name, scoreName, score);
	}
	
	public void submitQuickScore(String scoreName, int score){
		SQLDatabase.m_sqlManager.addScoreHistory(SQLDatabase.db_quickscore_name, scoreName, score);
	}
	
	public void submitTimeScore(String scoreName, int score){
		SQLDatabase.m_sqlManager.addScoreHistory(SQLDatabase.db_timescore_name, scoreName, score);
	}
	
	public boolean isTop10ForScore(int score){
		// Each matching row adds two strings, so fewer than 20 means fewer than 10 higher
		// quick-mode scores; for example, 9 rows give 18 strings and true.
		if (SQLDatabase.m_sqlManager.lookupAllForSQL(SQLDatabase.db_quickscore_name, score).size() < 20)
			return true;
		
		return false;
	}
}
