package amep.games.angryfrogs;

import amep.games.angryfrogs.activity.levelmenu.LevelInfo;
import amep.games.angryfrogs.database.DBManager;

import java.util.ArrayList;

/** level filter settings, stored in the database */
public class LevelFilter{

	/**
	 * All filter state is static, so the whole process shares one filter. DEFAULT_FROM_INT and
	 * DEFAULT_TO_INT act as the open ends of the 1 to 5 rating and score scales.
	 */
	public static final String DEFAULT_STRING = "";
	public static final int DEFAULT_FROM_INT = 1;
	public static final int DEFAULT_TO_INT = 5;
	public static final int DEFAULT_ID_FROM_INT = 1;
	public static final int DEFAULT_ID_TO_INT = 9999;
	public static final int DISABLED = 0;
	public static final int ENABLED = 1;

	/** filter by id */
	private static int idEnabled = DISABLED;
	/** filter by author */
	private static int authorEnabled = DISABLED;
	/** filter by rating */
	private static int ratingEnabled = DISABLED;
	/** filter by score */
	private static int scoreEnabled = DISABLED;
	
	/** id_global to start */
	private static int fromId = DEFAULT_ID_FROM_INT;
	/** id_global to finish */
	private static int toId = DEFAULT_ID_TO_INT;
	/** author to start */
	private static String fromAuthor = DEFAULT_STRING;
	/** author to finish */
	private static String toAuthor = DEFAULT_STRING;
	/** rating to start */
	private static int fromRating = DEFAULT_FROM_INT;
	/** rating to finish */
	private static int toRating = DEFAULT_TO_INT;
	/** score to start */
	private static int fromScore = DEFAULT_FROM_INT;
	/** score to finish */
	private static int toScore = DEFAULT_TO_INT;
	
	
	/** db's controller save data */
	private static DBManager db = DBManager.getInstance();
	
	/**
	 * preload data from database
	 */
	public static void initialize() {
		// This call assigns nothing in this class itself; the stored values reach it through the
		// database manager.
		db.getLevelFilter();
		
	}
	
	
	/**
	 * set up the filter
	 * 
	 * @param fromId
	 *            id_global to start
	 * @param toId
	 *            id_global to finish
	 * @param fromAuthor
	 *            author to start
	 * @param toAuthor
	 *            author to finish
	 * @param fromRating
	 *            rating to start
	 * @param toRating
	 *            rating to finish
	 * @param fromScore
	 *            score to start
	 * @param toScore
	 *            score to finish
	 * @param idEnabled
	 *            filter by id
	 * @param authorEnabled
	 *            filter by author
	 * @param ratingEnabled
	 *            filter by rating
	 * @param scoreEnabled
	 *            filter by score
	 */
	public static void setFilter(int fromId, int toId, String fromAuthor, String toAuthor, int fromRating, int toRating, int fromScore, int toScore, int idEnabled, int authorEnabled, int ratingEnabled, int scoreEnabled){
		LevelFilter.fromId = fromId;
		LevelFilter.toId = toId;
		LevelFilter.fromAuthor = fromAuthor;
		LevelFilter.toAuthor = toAuthor;
		LevelFilter.fromRating = fromRating;
		LevelFilter.toRating = toRating;
		LevelFilter.fromScore = fromScore;
		LevelFilter.toScore = toScore;
		LevelFilter.idEnabled = idEnabled;
		LevelFilter.authorEnabled = authorEnabled;
		LevelFilter.ratingEnabled = ratingEnabled;
		LevelFilter.scoreEnabled = scoreEnabled;
		
		// This persists the new values. setFirstFilterByDbONLY sets the same fields without
		// writing them back.
		db.updateLevelFilter();
	}
	
	/**
	 * set up the first filter to use it (non definitive, without database changement)
	 * 
	 * @param fromId
	 *            id_global to start
	 * @param toId
	 *            id_global to finish
	 * @param fromAuthor
	 *            author to start
	 * @param toAuthor
	 *            author to finish
	 * @param fromRating
	 *            rating to start
	 * @param toRating
	 *            rating to finish
	 * @param fromScore
	 *            score to start
	 * @param toScore
	 *            score to finish
	 * @param idEnabled
	 *            filter by id
	 * @param authorEnabled
	 *            filter by author
	 * @param ratingEnabled
	 *            filter by rating
	 * @param scoreEnabled
	 *            filter by score
	 */
	public static void setFirstFilterByDbONLY(int fromId, int toId, String fromAuthor, String toAuthor, int fromRating, int toRating, int fromScore, int toScore, int idEnabled, int authorEnabled, int ratingEnabled, int scoreEnabled){
		LevelFilter.fromId = fromId;
		LevelFilter.toId = toId;
		LevelFilter.fromAuthor = fromAuthor;
		LevelFilter.toAuthor = toAuthor;
		LevelFilter.fromRating = fromRating;
		LevelFilter.toRating = toRating;
		LevelFilter.fromScore = fromScore;
		LevelFilter.toScore = toScore;
		LevelFilter.idEnabled = idEnabled;
		LevelFilter.authorEnabled = authorEnabled;
		LevelFilter.ratingEnabled = ratingEnabled;
		LevelFilter.scoreEnabled = scoreEnabled;
		
	}
	
	
	/**
	 * filter a array LevelInfo
	 * 
	 * @param levels
	 *            the array to filter
	 * @return the filtered array
	 */
	public static LevelInfo[] filter(LevelInfo[] levels){
		// The input order is kept. An empty array gives an empty result, and a null array throws.
		LevelInfo[] startingArray = levels;
		ArrayList<LevelInfo> tempResult = new ArrayList<LevelInfo>();
		
		for(int i = 0; i<startingArray.length ; i++) {
			LevelInfo info = startingArray[i];
			if(isOk(info)){
				tempResult.add(info);
			}
		}
		
		LevelInfo[] result = new LevelInfo[tempResult.size()];
		for(int i = 0; i<tempResult.size(); i++) {
			result[i] = tempResult.get(i);
		}
		
		return result;
	}
	
	/**
	 * 
	 * @param info
	 *            level to filter
	 * @return true when the level passes every enabled filter
	 */
	private static boolean isOk(LevelInfo info){
		if(idEnabled==ENABLED){
			// Both bounds are inclusive. A bound equal to its default (1 or 9999) is treated as
			// open, so a toId of 9999 also admits ids above 9999.
			if(info.id_global<fromId && fromId!=1){
				return false;
			}
			if(info.id_global>toId && toId!=DEFAULT_ID_TO_INT){
				return false;
			}
		}
		
		if(authorEnabled==ENABLED){
			if(info.author==null){
				return false;
			}
			// The comparison is case-insensitive, lexicographic and inclusive, and an empty bound
			// is open. A level with no author fails once this filter is on.
			if(info.author.toLowerCase().compareTo(fromAuthor.toLowerCase())<0 && !fromAuthor.equals("")){
				return false;
			}
			if(info.author.toLowerCase().compareTo(toAuthor.toLowerCase())>0 && !toAuthor.equals("")){
				return false;
			}
		}
		
		if(ratingEnabled==ENABLED){
			// Rating r covers avgRating from r*20 up to, but not including, (r+1)*20. Example:
			// from 3 to 4 keeps 60 up to just below 100. The bounds 1 and 5 are open.
			if(info.avgRating<(((float) fromRating)*20f) && fromRating!=1){
				return false;
			}
			if(info.avgRating>=((((float)toRating)+1f)*20f) && toRating!=5){
				return false;
			}
		}
		
		if(scoreEnabled==ENABLED){
			// The score band is the floor of yourscore/highscore*5; for example, 700 of 1000 gives
			// 3.5, which is band 3. A zero highscore gives NaN, which casts to band 0, or
			// infinity, which casts to Integer.MAX_VALUE.
			int score = (int)((float) info.yourscore/info.highscore*5);
			if(score<fromScore && fromScore!=1){
				return false;
			}
			// A full score is band 5, so with toScore 4 it is excluded. It is kept only while
			// toScore is the open value 5.
			if(score>=toScore+1 && toScore!=5){
				return false;
			}
		}
		
		return true;
		
	}
	
	public static boolean authorFilterIsActive() {
		return (authorEnabled==ENABLED);
	}

	public static boolean idFilterIsActive() {
		return (idEnabled==ENABLED);
	}
	
	public static boolean scoreFilterIsActive() {
		return (scoreEnabled==ENABLED);
	}

	public static boolean ratingFilterIsActive() {
		return (ratingEnabled==ENABLED);
	}
	


	public static DBManager getDb() {
		return db;
	}


	public static int getFromId() {
		return fromId;
	}


	public static int getToId() {
		return toId;
	}


	public static String getFromAuthor() {
		return fromAuthor;
	}


	public static String getToAuthor() {
		return toAuthor;
	}


	public static int getFromRating() {
		return fromRating;
	}


	public static int getToRating() {
		return toRating;
	}


	public static int getFromScore() {
		return fromScore;
	}


	public static int getToScore() {
		return toScore;
	}


	public static int getIdEnabled() {
		return idEnabled;
	}


	public static int getAuthorEnabled() {
		return authorEnabled;
	}


	public static int getRatingEnabled() {
		return ratingEnabled;
	}


	public static int getScoreEnabled() {
		return scoreEnabled;
	}
	
	
	
}
