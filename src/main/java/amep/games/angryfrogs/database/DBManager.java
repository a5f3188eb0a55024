/*
 * Wraps one DB helper behind a lazily created shared instance. It turns the helper's cursors into
 * the game's level, version, highscore, profile, filter and model objects, and turns those objects
 * back into rows. Nearly every method first calls openDB, so a closeDB in between is undone by the
 * next call; the two bulk inserts at the end are the exception. Version rows are told apart by an
 * int type (0 saved, 1 uploaded, 2 accepted, 3 to evaluate), while record arrays passed in are
 * indexed by the VERSION_*_INDEX constants. Loaded profile, filter and global scores go into
 * static state of UserProfile, LevelFilter and GlobalHighscoreManager rather than being returned.
 */
package amep.games.angryfrogs.database;

import amep.games.angryfrogs.LevelFilter;
import amep.games.angryfrogs.UserProfile;
import amep.games.angryfrogs.activity.editor.MyLevelModel;
import amep.games.angryfrogs.activity.editormenu.MyLevelInfo;
import amep.games.angryfrogs.activity.editormenu.MyLevelVersion;
import amep.games.angryfrogs.activity.levelmenu.LevelInfo;
import amep.games.angryfrogs.activity.levelmenu.LevelToDownload;
import amep.games.angryfrogs.activity.levelmenu.WorldHighScore;
import amep.games.angryfrogs.activity.reviewermenu.ReviewerLevelInfo;
import amep.games.angryfrogs.activity.reviewermenu.ReviewerVersion;
import amep.games.angryfrogs.highscores.GlobalHighscoreManager;
import amep.games.angryfrogs.infoinit.SystemInfo;
import amep.games.angryfrogs.util.Utils;

import android.database.Cursor;

import java.util.ArrayList;

public class DBManager {
	
	/**
	 * Slots in the String[] record arrays passed to the add and update methods. They differ from
	 * the type codes stored with each version: uploaded is slot 0 but type 1, accepted is slot 1
	 * but type 2, and saved is slot 2 but type 0.
	 */
	public static int VERSION_LAST_UPLOADED_INDEX = 0;
	/**
	 * Reviewer levels reuse slot 0 for the version to evaluate, so a reviewer record array is laid
	 * out as {toEvaluate, accepted, saved}. The value is copied when the class initializes, so a
	 * later change to VERSION_LAST_UPLOADED_INDEX does not carry over.
	 */
	public static int VERSION_LAST_EVALUATED_INDEX = VERSION_LAST_UPLOADED_INDEX;
	
	public static int VERSION_LAST_ACCEPTED_INDEX = 1;
	public static int VERSION_LAST_SAVED_INDEX = 2;
	
	/**
	 * The single helper behind every query here; it is created and opened once in the constructor
	 * and kept for the life of the shared instance.
	 */
	private final DB db;
	private static DBManager instance = null;
	
	/**
	 * The helper is built from whatever SystemInfo.context holds at the first getInstance call.
	 */
	private DBManager() {
		db = new DB(SystemInfo.context);
		openDB();
	}
	
	/**
	 * Creates the instance on first use only; later calls return the same object and therefore the
	 * same connection.
	 */
	public static DBManager getInstance() {
		if(instance == null)
			instance = new DBManager();
		return instance;
	}
	
	/**
	 * Called at the start of almost every method so that a connection closed through closeDB is
	 * reopened on demand.
	 */
	private void openDB() {
		if(!db.isOpen())
			db.open();
	}
	
	/**
	 * Closing is not final: the next method that calls openDB opens the connection again.
	 */
	public void closeDB() {
		if(db.isOpen())
			db.close();
	}
	
	/********************************** MyLevel e DBPlayerMyLevels Query **********************************/
	
	public void addLevels(MyLevelInfo[] levels, String[][] level_records) {		
		openDB();
		// The two arrays are parallel: level_records[i] holds the record slots for levels[i], so
		// level_records needs at least as many entries as levels.
		for(int i = 0; i < levels.length; i++)
			addLevel(levels[i], level_records[i]);
	}
	
	/**
	 * Inserts the level row, then one version row for each non-null version, each with its own
	 * type code and the matching slot of level_records. A slot is read only when its version is
	 * non-null, so a shorter array works as long as the missing slots belong to null versions.
	 */
	public void addLevel(MyLevelInfo level, String[] level_records) {
		openDB();
		db.addLevel(level);
		
		if(level.lastUploadedVersion != null)
			addVersion(level, level.lastUploadedVersion, 1, level_records[VERSION_LAST_UPLOADED_INDEX]);
		
		if(level.lastAcceptedVersion != null)
			addVersion(level, level.lastAcceptedVersion, 2, level_records[VERSION_LAST_ACCEPTED_INDEX]);
		
		if(level.lastSavedVersion != null)
			addVersion(level, level.lastSavedVersion, 0, level_records[VERSION_LAST_SAVED_INDEX]);
	}
	
	/**
	 * Versions are deleted only after the level row is reported deleted; if that first delete
	 * fails, the version rows stay and false is returned.
	 */
	public boolean deleteLevel(MyLevelInfo level) {
		openDB();
		
		boolean ok = db.deleteLevel(level);		
		if(ok)
			ok = deleteAllVersion(level);
		
		return ok;
	}
	
	/**
	 * With null records, only the level row is updated and the versions are left as they are.
	 * Otherwise the steps run in order and stop at the first failed update, so the later versions
	 * are not touched; the accepted version is added if it is not stored yet.
	 */
	public boolean updateLevel(MyLevelInfo level, String[] level_records) {
		openDB();
		boolean ok = db.updateLevel(level);
		
		if(level_records == null)
			return ok;
		
		if(ok && level.lastUploadedVersion != null)
			ok = updateVersion(level, level.lastUploadedVersion, 1, level_records[VERSION_LAST_UPLOADED_INDEX]);
		
		// The outcome of this step does not change ok, so a failure here does not stop the
		// saved-version update below.
		if(ok && level.lastAcceptedVersion != null)
			addUpdateVersion(level, level.lastAcceptedVersion, 2, level_records[VERSION_LAST_ACCEPTED_INDEX]);
		
		if(ok && level.lastSavedVersion != null)
			ok = updateVersion(level, level.lastSavedVersion, 0, level_records[VERSION_LAST_SAVED_INDEX]);
		
		return ok;
	}
	
	/********************************** VersionMyLevels Query **********************************/
	
	public void addVersion(MyLevelInfo level, MyLevelVersion version, int type, String level_records) {
		openDB();
		// The record text goes through Utils.cutString with 2000 before it is stored. The same
		// limit is used by each level and version write in this class except the bulk insert.
		db.addVersion(level, version, type, Utils.cutString(level_records, 2000));
	}
	
	/**
	 * Insert-or-update for one version: when db.addVersion reports failure, the same version is
	 * updated instead. The fallback passes the uncut text, which updateVersion cuts itself, and
	 * its result is discarded.
	 */
	public void addUpdateVersion(MyLevelInfo level, MyLevelVersion version, int type, String level_records) {
		openDB();
		boolean ok = db.addVersion(level, version, type, Utils.cutString(level_records, 2000));
		
		if(!ok)
			updateVersion(level, version, type, level_records);
	}
	
	/**
	 * Removes every version row of the level, whatever its type.
	 */
	public boolean deleteAllVersion(MyLevelInfo level) {
		openDB();
		return db.deleteAllVersion(level);
	}
	
	public boolean deleteVersion(MyLevelInfo level, MyLevelVersion version, int type) {
		openDB();
		return db.deleteVersion(level, version, type);
	}
	
	/**
	 * Returns false without touching the database when level_records is null. A missing record
	 * slot therefore reads as a failed update and stops the chain in updateLevel.
	 */
	public boolean updateVersion(MyLevelInfo level, MyLevelVersion version, int type, String level_records) {
		openDB();
		boolean ok = false;
		
		if(level_records != null)
			ok = db.updateVersion(level, version, type, Utils.cutString(level_records, 2000));
		
		return ok;
	}
	
	/********************************** MyLevel Query **********************************/
	
	public MyLevelInfo[] getAllMyLevels() {
		openDB();			
		// Each row becomes a MyLevelInfo, and three further queries fetch its saved, accepted and
		// uploaded versions, so n levels cost 1 + 3n queries.
		Cursor cursor = db.getAllMyLevelInfo();
		int length = cursor.getCount();
		
		ArrayList<MyLevelInfo> levelsTemp = new ArrayList<MyLevelInfo>();
		
		if(length > 0) {
			cursor.moveToFirst();
			for(int i = 0; i < length; i++) {
				MyLevelInfo level = new MyLevelInfo();
				level.id_global = cursor.getInt(cursor.getColumnIndex("ID_GLOBAL"));
				level.id_internal = cursor.getInt(cursor.getColumnIndex("ID_INTERNAL"));
				level.id_unique = cursor.getInt(cursor.getColumnIndex("ID_UNIQUE"));
				level.label = cursor.getString(cursor.getColumnIndex("LABEL"));
				level.reviewerMsg = cursor.getString(cursor.getColumnIndex("REVIEWER_MSG"));
				level.levelStatus = cursor.getInt(cursor.getColumnIndex("LEVEL_STATUS"));
				level.versionCounter = cursor.getInt(cursor.getColumnIndex("VERSION_COUNTER"));
				// The description is derived from the stored status code instead of being read
				// from a column.
				level.statusDescription = MyLevelInfo.getStatusDescription(level.levelStatus);
				level.lastSavedVersion = getVersionByType(level, 0);
				level.lastAcceptedVersion = getVersionByType(level, 2);
				level.lastUploadedVersion = getVersionByType(level, 1);
				levelsTemp.add(level);
				cursor.moveToNext();
			}
		}
		
		// The array is copied to exactly the row count, so no rows gives an empty array, not null.
		MyLevelInfo[] levels = new MyLevelInfo[levelsTemp.size()];
		for(int i = 0; i < levels.length; i++)
			levels[i] = levelsTemp.get(i);
		
		cursor.close();
		
		return levels;
	}
	
	/********************************** VersionMyLevels Query **********************************/
	
	private MyLevelVersion getVersionByType(MyLevelInfo level, int type) {
		openDB();
		MyLevelVersion version = null;
		Cursor cursor = db.getLevelVersionByType(level, type);
		
		if(cursor.getCount() > 0) {
			cursor.moveToFirst();
			version = new MyLevelVersion();
			version.timestamp = cursor.getLong(cursor.getColumnIndex("DATA"));
			version.versionNumber = cursor.getInt(cursor.getColumnIndex("NUM_VERSION"));
			version.completedStatus = cursor.getInt(cursor.getColumnIndex("COMPLETED_STATUS"));
		}
		cursor.close();
		return version;
	}
	
	/********************************** Level Query **********************************/
	
	public void addLevels(LevelInfo[] levels, String[] level_records) {
	openDB();
		// Here each level has a single record string, so level_records[i] pairs with levels[i].
		for(int i = 0; i < levels.length; i++)
			addLevel(levels[i], level_records[i]);
				
		
	}
	
	/**
	 * Insert-or-update for a downloaded level. If the insert fails, the row and any world scores
	 * are updated through updateLevel; if it succeeds, each world score is inserted as a new
	 * highscore row.
	 */
	public void addUpdateLevel(LevelInfo level, String level_records) {
		openDB();
		
		boolean ok = db.addLevel(level, Utils.cutString(level_records, 2000));
		if(!ok)
			updateLevel(level, level_records);
		else {
			if(level.worldScores != null) {
					for(int i = 0; i < level.worldScores.length; i++)
						addHighscore(level, level.worldScores[i]);
				}
		}
	}
	
	/**
	 * Highscores are inserted only when the level row insert succeeded; on failure nothing else is
	 * written and nothing is reported.
	 */
	public void addLevel(LevelInfo level, String level_records) {
		openDB();
		boolean ok = db.addLevel(level, Utils.cutString(level_records, 2000));
		
		if(ok) {
			if(level.worldScores != null) {
				for(int i = 0; i < level.worldScores.length; i++)
					addHighscore(level, level.worldScores[i]);
			}
		}		
	}
	
	/**
	 * Loads every level with its highscores just to find the largest ID_GLOBAL. With no levels, or
	 * only non-positive ids, it returns 0; ids 3, 7, 5 give 7.
	 */
	public int getMaxGlobalId() {
		LevelInfo[] levels = getAllLevels();
		int max = 0;
		if(levels != null) {
			for(int i = 0; i < levels.length; i++)
				if(max < levels[i].id_global)
					max = levels[i].id_global;
		}
				
		return max;
	}

	
	/**
	 * Updates the row, then rewrites the highscores with a single db.updateHighScore call for the
	 * whole level. When worldScores is null the stored highscores are left as they are.
	 */
	public void updateLevel(LevelInfo level, String level_records) {
		openDB();
		db.updateLevel(level, Utils.cutString(level_records, 2000));
		
		if(level.worldScores != null)
			updateAllHighscore(level);
	}
	
	/********************************** Highscore Query **********************************/
	
	public void addHighscore(LevelInfo level, WorldHighScore highscore) {
		openDB();
		db.addHighScore(level, highscore);
	}
	
	/**
	 * The helper receives the whole level rather than one score, and its result is passed back
	 * unchanged.
	 */
	public boolean updateAllHighscore(LevelInfo level) {
		openDB();
		return db.updateHighScore(level);
	}

	/********************************** Level Query **********************************/
	
	public LevelInfo[] getAllLevels() {
		openDB();			
		// Each row becomes a LevelInfo, and one extra highscore query runs per level while the
		// cursor is being walked.
		Cursor cursor = db.getAllLevelInfo();
		int length = cursor.getCount();
		
		LevelInfo[] levels = new LevelInfo[length];
		
		if(length > 0) {
			cursor.moveToFirst();
			for(int i = 0; i < levels.length; i++) {
				levels[i] = new LevelInfo();
				levels[i].id_global = cursor.getInt(cursor.getColumnIndex("ID_GLOBAL"));
				levels[i].id_unique = cursor.getInt(cursor.getColumnIndex("ID_UNIQUE"));
				levels[i].author = cursor.getString(cursor.getColumnIndex("AUTHOR"));
				levels[i].avgRating = cursor.getInt(cursor.getColumnIndex("AVG_RATING"));
				levels[i].totNumRaters = cursor.getInt(cursor.getColumnIndex("NUM_RATERS"));
				levels[i].toUpload = cursor.getInt(cursor.getColumnIndex("TO_UPLOAD"));
				levels[i].yourRating = cursor.getInt(cursor.getColumnIndex("YOUR_RATING"));
				levels[i].yourRatingLastUploaded = cursor.getInt(cursor.getColumnIndex("YOUR_RATING_LAST_UPLOAD"));
				levels[i].yourscore = cursor.getInt(cursor.getColumnIndex("YOURSCORE"));
				levels[i].played = cursor.getInt(cursor.getColumnIndex("PLAYED"));
				// Highscores come back sorted best first, which the highscore assignment below
				// relies on.
				levels[i].worldScores = getHighscores(levels[i]);
				levels[i].version = cursor.getInt(cursor.getColumnIndex("NUM_VERSION"));
				levels[i].lastChange = cursor.getInt(cursor.getColumnIndex("LASTCHANGE"));
				
				// With no world scores, highscore keeps the value a new LevelInfo starts with;
				// otherwise it takes the top score, so scores 9, 7, 5 give 9.
				if(levels[i].worldScores.length > 0)
					levels[i].highscore = levels[i].worldScores[0].score;
				
				cursor.moveToNext();
			}
			
		}
		cursor.close();		
		return levels;
	}

	/**
	 * Reads every highscore row of the level, orders the rows by score from highest to lowest and
	 * numbers their positions from 1.
	 */
	public WorldHighScore[] getHighscores(LevelInfo level) {
		openDB();			
		Cursor cursor = db.getLevelHighScores(level);
		int length = cursor.getCount();
		
		WorldHighScore[] highscores = new WorldHighScore[length];
		
		if(length > 0) {
			cursor.moveToFirst();
			for(int i = 0; i < highscores.length; i++) {
				highscores[i] = new WorldHighScore();
				highscores[i].score = cursor.getInt(cursor.getColumnIndex("SCORE"));
				highscores[i].username = cursor.getString(cursor.getColumnIndex("USERNAME"));
				cursor.moveToNext();
			}
			
			// Ordine punteggio decrescente.
			for(int i = 0; i < highscores.length; i++)
				for(int j = i; j < highscores.length; j++)
					if(highscores[i].score < highscores[j].score) {
						// Each pass leaves the largest remaining score at index i by swapping
						// whenever a later score is bigger: 5, 9, 7 becomes 9, 5, 7 after i=0 and
						// 9, 7, 5 after i=1. Equal scores can still change order, since 5a, 5b, 9
						// becomes 9, 5b, 5a.
						WorldHighScore temp = highscores[i];
						highscores[i] = highscores[j];
						highscores[j] = temp;
					}
			
			// Posizioni classifica.
			for(int i = 0; i < highscores.length; i++)
				highscores[i].pos = i + 1;
		}
		
		cursor.close();
		
		return highscores;
	}

	
	/********************************** Query Profile **********************************/
	
	public void updateProfile() {
		openDB();
		db.updateProfile();
	}
	
	/**
	 * Loads the profile row into the static UserProfile setters, reading only the first row. When
	 * the table is empty, a default row is added and the query repeated, so the profile is filled
	 * from defaults on a fresh database.
	 */
	public void getProfile() {
		openDB();
		Cursor cursor = db.getProfile();
				
		if(cursor.getCount() == 0) {
			db.addDefaultProfile();
			cursor = db.getProfile();
		}
		
		if(cursor.getCount() > 0) {
			int username, email, dateTimeLastSync, dateTimeLastEditorSync, dateTimeLastReviewerSync, soundEnabled;
			
			cursor.moveToFirst();
			// Column indexes are looked up once by name, then used for the reads below.
			username = cursor.getColumnIndex("USERNAME");
			email = cursor.getColumnIndex("EMAIL");
			dateTimeLastSync = cursor.getColumnIndex("DATE_LAST_SYNCH");
			dateTimeLastEditorSync = cursor.getColumnIndex("DATE_LAST_EDITOR_SYNCH");
			dateTimeLastReviewerSync = cursor.getColumnIndex("DATE_LAST_REVIEWER_SYNCH");
			soundEnabled = cursor.getColumnIndex("SOUND_ENABLED");
			
			UserProfile.setUsername(cursor.getString(username));
			UserProfile.setEmail(cursor.getString(email));
			UserProfile.setLastSync(cursor.getLong(dateTimeLastSync));
			UserProfile.setLastEditorSync(cursor.getLong(dateTimeLastEditorSync));
			UserProfile.setLastReviewerSync(cursor.getLong(dateTimeLastReviewerSync));
			UserProfile.setSoundEnabled(cursor.getInt(soundEnabled));
		}
		
		cursor.close();
	}
	
	/********************************** Query LevelFilter **********************************/
	
	public void updateLevelFilter() {
		openDB();
		db.updateLevelFilter();
	}
	

	/**
	 * Follows the same pattern as getProfile. A default filter row is created when the table is
	 * empty, then the twelve values of the first row go to LevelFilter in one call, with the
	 * *_ENABLED columns passed as ints.
	 */
	public void getLevelFilter() {
		openDB();
		Cursor cursor = db.getLevelFilter();
				
		if(cursor.getCount() == 0) {
			db.addDefaultLevelFilter();
			cursor = db.getLevelFilter();
		}
		
		if(cursor.getCount() > 0) {
			int from_id, to_id;
			String author1, author2;
			int rating1, rating2;
			int score1, score2;
			int filterId, filterAuthor, filterRating, filterScore;
			
			cursor.moveToFirst();
			from_id = cursor.getInt(cursor.getColumnIndex("FROM_ID"));
			to_id = cursor.getInt(cursor.getColumnIndex("TO_ID"));
			author1 = cursor.getString(cursor.getColumnIndex("FROM_AUTHOR"));
			author2 = cursor.getString(cursor.getColumnIndex("TO_AUTHOR"));
			rating1 = cursor.getInt(cursor.getColumnIndex("FROM_RATING"));
			rating2 = cursor.getInt(cursor.getColumnIndex("TO_RATING"));
			score1 = cursor.getInt(cursor.getColumnIndex("FROM_SCORE"));
			score2 = cursor.getInt(cursor.getColumnIndex("TO_SCORE"));
			filterId = cursor.getInt(cursor.getColumnIndex("ID_ENABLED"));
			filterAuthor = cursor.getInt(cursor.getColumnIndex("AUTHOR_ENABLED"));
			filterRating = cursor.getInt(cursor.getColumnIndex("RATING_ENABLED"));
			filterScore = cursor.getInt(cursor.getColumnIndex("SCORE_ENABLED"));
			
			LevelFilter.setFirstFilterByDbONLY(from_id, to_id, author1, author2, rating1, rating2, score1, score2, filterId, filterAuthor, filterRating, filterScore);
		}
		
		cursor.close();
	}
	
	/**
	 * Replaces the stored global table with GlobalHighscoreManager.globalScores. All rows are
	 * deleted first, then one row is added per entry, so an empty array leaves the table empty.
	 */
	public void setGlobalHighscore() {
		openDB();
		db.deleteAllGlobalHighScore();
		int length = GlobalHighscoreManager.globalScores.length;
		for(int i = 0; i < length; i++)
			db.addGlobalHighScore(GlobalHighscoreManager.globalScores[i]);		
	}
	
	/**
	 * Does the reverse of setGlobalHighscore. It rebuilds GlobalHighscoreManager.globalScores from
	 * the table and replaces the array even when there are no rows. It then sorts the entries by
	 * score from highest to lowest and sets positions 1 to n.
	 */
	public void getGlobalHighscore() {
		openDB();
		Cursor cursor = db.getAllGlobalHighscore();
		int length = cursor.getCount();
		
		GlobalHighscoreManager.globalScores = new GlobalHighscoreManager.GlobalHighscore[length];

		
		if(length > 0) {
			cursor.moveToFirst();
			for(int i = 0; i < GlobalHighscoreManager.globalScores.length; i++) {
				// GlobalHighscore is an inner class, so each entry is created through the
				// manager's shared instance.
				GlobalHighscoreManager.globalScores[i] = GlobalHighscoreManager.getInstance().new GlobalHighscore();
				GlobalHighscoreManager.globalScores[i].levelsCompleted = cursor.getInt(cursor.getColumnIndex("LEVELS_COMPLETED"));
				GlobalHighscoreManager.globalScores[i].username = cursor.getString(cursor.getColumnIndex("USERNAME"));
				GlobalHighscoreManager.globalScores[i].score = cursor.getLong(cursor.getColumnIndex("SCORE"));
				cursor.moveToNext();
			}
				
			// Ordine punteggio decrescente.
			for(int i = 0; i < GlobalHighscoreManager.globalScores.length; i++)
				for(int j = i; j < GlobalHighscoreManager.globalScores.length; j++)
					if(GlobalHighscoreManager.globalScores[i].score < GlobalHighscoreManager.globalScores[j].score) {
						GlobalHighscoreManager.GlobalHighscore temp = GlobalHighscoreManager.globalScores[i];
						GlobalHighscoreManager.globalScores[i] = GlobalHighscoreManager.globalScores[j];
						GlobalHighscoreManager.globalScores[j] = temp;
					}
			
			// Posizioni classifica.
			for(int i = 0; i < GlobalHighscoreManager.globalScores.length; i++)
				GlobalHighscoreManager.globalScores[i].pos = i + 1;
		}
		
		cursor.close();
	}
	
	
	/********************************* REVIEWER ***********************************************/
	/******************************************************************************************/
	/********************************* ReviewerLevelInfo **************************************/
	    
	public void addLevels(ReviewerLevelInfo[] levels, String[][] level_records) {
		
		openDB();
		// level_records[i] is the record array for levels[i], laid out as {toEvaluate, accepted,
		// saved}.
		for(int i = 0; i < levels.length; i++)
			addLevel(levels[i], level_records[i]);
		}
	
	/**
	 * Unlike the MyLevelInfo variant, a null level_records is accepted; then only the level row is
	 * inserted. Type 3 marks the version under evaluation and reads slot 0, which it shares with
	 * the uploaded slot.
	 */
	public void addLevel(ReviewerLevelInfo level, String[] level_records) {
		openDB();
		db.addLevel(level);
		
		if(level_records != null) {
			if(level.toEvaluateVersion != null)
				addVersion(level, level.toEvaluateVersion, 3, level_records[VERSION_LAST_EVALUATED_INDEX]);
		
			if(level.lastAcceptedVersion != null)
				addVersion(level, level.lastAcceptedVersion, 2, level_records[VERSION_LAST_ACCEPTED_INDEX]);
		
			if(level.lastSavedVersion != null)
				addVersion(level, level.lastSavedVersion, 0, level_records[VERSION_LAST_SAVED_INDEX]);
		}
	}

	/**
	 * Same rule as for the player's own levels: versions are removed only if the level row delete
	 * succeeded.
	 */
	public boolean deleteLevel(ReviewerLevelInfo level) {
		openDB();
		boolean ok = db.deleteLevel(level);
		
		if(ok)
			ok = deleteAllVersion(level);
		
		return ok;
	}
	
	/**
	 * Updates the row, then the to-evaluate (3), accepted (2) and saved (0) versions in that
	 * order, stopping at the first failed update. The early return on the last step yields the
	 * same value ok would.
	 */
	public boolean updateLevel(ReviewerLevelInfo level, String[] level_records) {
		openDB();
		boolean ok = db.updateLevel(level);
		
		if(level_records != null) {
			if(ok && level.toEvaluateVersion != null)
				ok = updateVersion(level, level.toEvaluateVersion, 3, level_records[VERSION_LAST_EVALUATED_INDEX]);
		
			if(ok && level.lastAcceptedVersion != null)
				ok = updateVersion(level, level.lastAcceptedVersion, 2, level_records[VERSION_LAST_ACCEPTED_INDEX]);
		
			if(ok && level.lastSavedVersion != null)
				return ok = updateVersion(level, level.lastSavedVersion, 0, level_records[VERSION_LAST_SAVED_INDEX]);
		}
		
		return ok;
	}
	
	/********************************* VersionReviewerLevels **********************************/
	
	public void addVersion(ReviewerLevelInfo level, ReviewerVersion version, int type, String level_records) {
		
		openDB();
		db.addVersion(level, version, type, Utils.cutString(level_records, 2000));
		
	}
	
	public boolean deleteAllVersion(ReviewerLevelInfo level) {
		openDB();
		return db.deleteAllVersion(level);
	}
	
	public boolean deleteVersion(ReviewerLevelInfo level, ReviewerVersion version, int type) {
		
		openDB();
		return db.deleteVersion(level, version, type);
	}
	
	/**
	 * Unlike the MyLevelInfo overload, a null level_records is not turned into false here; the cut
	 * text goes straight to db.updateVersion.
	 */
	public boolean updateVersion(ReviewerLevelInfo level, ReviewerVersion version, int type, String level_records) {
		openDB();
		
		return db.updateVersion(level, version, type, Utils.cutString(level_records, 2000));
	}
	
	/********************************* REVIEWER QUERY ****************************************/
	
	public ReviewerLevelInfo[] getAllReviewerLevels() {
		openDB();			
		// Each row becomes a ReviewerLevelInfo with three follow-up version queries (saved 0,
		// accepted 2, to evaluate 3); no uploaded version is loaded for reviewer levels.
		Cursor cursor = db.getAllReviewerLevelInfo();
		int length = cursor.getCount();
		
		ReviewerLevelInfo[] levels = new ReviewerLevelInfo[length];
		
		if(length > 0) {
			cursor.moveToFirst();
			for(int i = 0; i < levels.length; i++) {
				levels[i] = new ReviewerLevelInfo();
				levels[i].id_global = cursor.getInt(cursor.getColumnIndex("ID_GLOBAL"));
				levels[i].id_unique = cursor.getInt(cursor.getColumnIndex("ID_UNIQUE"));
				levels[i].label = cursor.getString(cursor.getColumnIndex("LABEL"));
				levels[i].reviewerMsg = cursor.getString(cursor.getColumnIndex("REVIEWER_MSG"));
				levels[i].author = cursor.getString(cursor.getColumnIndex("AUTHOR"));
				levels[i].lastSavedVersion = getVersionByType(levels[i], 0);
				levels[i].lastAcceptedVersion = getVersionByType(levels[i], 2);
				levels[i].toEvaluateVersion = getVersionByType(levels[i], 3);
				
				cursor.moveToNext();
			}
		}
		cursor.close();
		
		return levels;
	}
	
	
	/********************************* VersionReviewerLevelInfo *******************************/
	
	private ReviewerVersion getVersionByType(ReviewerLevelInfo level, int type) {
		openDB();
		ReviewerVersion version = null;
		Cursor cursor = db.getLevelVersionByType(level, type);
		
		if(cursor.getCount() > 0) {
			cursor.moveToFirst();
			version = new ReviewerVersion();
			version.timestamp = cursor.getLong(cursor.getColumnIndex("DATA"));
			version.versionNumber = cursor.getInt(cursor.getColumnIndex("NUM_VERSION"));
		}
		
		cursor.close();
		
		return version;
	}
	
	/******************************* LevelRecords ***********************************************/
	
	public String getLevelRecords(MyLevelInfo level, MyLevelVersion version) {
		openDB();
		// The text of one version is spread over several rows, and each row's NUMPROG gives its
		// place. The rows are sorted by ascending NUMPROG and joined, so rows ('cd', 1) and ('ab',
		// 0) give 'abcd'; with no rows the result is empty.
		Cursor cursor = db.getLevelVersionRecordsByNumVersion(level, version);
		int length = cursor.getCount();
		
		int[] numProg = new int[length];
		String[] level_records = new String[length];
		
		if(length > 0) {
			cursor.moveToFirst();
			for(int i = 0; i < level_records.length; i++) {
				level_records[i] = cursor.getString(cursor.getColumnIndex("LEVEL_RECORDS"));
				numProg[i] = cursor.getInt(cursor.getColumnIndex("NUMPROG"));
				cursor.moveToNext();
			}
		}
		
		// Fattori in ordine progressivo
		for(int i = 0; i < level_records.length; i++)
			for(int j = i; j < level_records.length; j++)
				if(numProg[i] > numProg[j]) {
					// Text and NUMPROG are swapped together so that each piece stays paired with
					// its number.
					String temp = level_records[i];
					int tempInt = numProg[i];
					level_records[i] = level_records[j];
					numProg[i] = numProg[j];
					level_records[j] = temp;
					numProg[j] = tempInt;
				}
		
		StringBuffer sb = new StringBuffer();
		for(int i = 0; i < level_records.length; i++)
			sb.append(level_records[i]);
		
		cursor.close();
		
		return sb.toString();
	}
	
	/**
	 * Same reassembly as the MyLevelInfo overload, applied to the reviewer version rows that match
	 * the given version.
	 */
	public String getLevelRecords(ReviewerLevelInfo level, ReviewerVersion version) {
		openDB();
		Cursor cursor = db.getLevelVersionRecordsByNumVersion(level, version);
		int length = cursor.getCount();
		
		int[] numProg = new int[length];
		String[] level_records = new String[length];
		
		if(length > 0) {
			cursor.moveToFirst();
			for(int i = 0; i < level_records.length; i++) {
				level_records[i] = cursor.getString(cursor.getColumnIndex("LEVEL_RECORDS"));
				numProg[i] = cursor.getInt(cursor.getColumnIndex("NUMPROG"));
				cursor.moveToNext();
			}
		}
		
		// Fattori in ordine progressivo
		for(int i = 0; i < level_records.length; i++)
			for(int j = i; j < level_records.length; j++)
				if(numProg[i] > numProg[j]) {
					String temp = level_records[i];
					int tempInt = numProg[i];
					level_records[i] = level_records[j];
					numProg[i] = numProg[j];
					level_records[j] = temp;
					numProg[j] = tempInt;
				}
		
		StringBuffer sb = new StringBuffer();
		for(int i = 0; i < level_records.length; i++)
			sb.append(level_records[i]);
		
		cursor.close();
		
		return sb.toString();
	}
	
	/**
	 * Reassembles a downloaded level's text from its record rows, ordered by NUMPROG in the same
	 * way as the version lookups.
	 */
	public String getLevelRecords(LevelInfo level) {
		openDB();
		Cursor cursor = db.getLevelRecordsInfo(level);
		int length = cursor.getCount();
		
		int[] numProg = new int[length];
		String[] level_records = new String[length];
		
		if(length > 0) {
			cursor.moveToFirst();
			for(int i = 0; i < level_records.length; i++) {
				level_records[i] = cursor.getString(cursor.getColumnIndex("LEVEL_RECORDS"));
				numProg[i] = cursor.getInt(cursor.getColumnIndex("NUMPROG"));
				cursor.moveToNext();
			}
		}
		
		// Fattori in ordine progressivo
		for(int i = 0; i < level_records.length; i++)
			for(int j = i; j < level_records.length; j++)
				if(numProg[i] > numProg[j]) {
					String temp = level_records[i];
					int tempInt = numProg[i];
					level_records[i] = level_records[j];
					numProg[i] = numProg[j];
					level_records[j] = temp;
					numProg[j] = tempInt;
				}
		
		StringBuffer sb = new StringBuffer();
		for(int i = 0; i < level_records.length; i++)
			sb.append(level_records[i]);
		
		cursor.close();
		
		return sb.toString();
	}
	
	/**
	 * Works like the version-based lookup but selects rows by type code (0 saved, 1 uploaded, 2
	 * accepted), so no version object is needed.
	 */
	public String getLevelRecords(MyLevelInfo level, int type) {
		openDB();
		Cursor cursor = db.getLevelVersionRecordsByType(level, type);
		int length = cursor.getCount();
		
		int[] numProg = new int[length];
		String[] level_records = new String[length];
		
		if(length > 0) {
			cursor.moveToFirst();
			for(int i = 0; i < level_records.length; i++) {
				level_records[i] = cursor.getString(cursor.getColumnIndex("LEVEL_RECORDS"));
				numProg[i] = cursor.getInt(cursor.getColumnIndex("NUMPROG"));
				cursor.moveToNext();
			}
		}
		
		// Fattori in ordine progressivo
		for(int i = 0; i < level_records.length; i++)
			for(int j = i; j < level_records.length; j++)
				if(numProg[i] > numProg[j]) {
					String temp = level_records[i];
					int tempInt = numProg[i];
					level_records[i] = level_records[j];
					numProg[i] = numProg[j];
					level_records[j] = temp;
					numProg[j] = tempInt;
				}
		
		StringBuffer sb = new StringBuffer();
		for(int i = 0; i < level_records.length; i++)
			sb.append(level_records[i]);
		
		cursor.close();
		
		return sb.toString();
	}
	
	/**
	 * Selects reviewer rows by type code, where 3 is the version under evaluation; the rows are
	 * joined in NUMPROG order.
	 */
	public String getLevelRecords(ReviewerLevelInfo level, int type) {
		openDB();
		Cursor cursor = db.getLevelVersionRecordsByType(level, type);
		int length = cursor.getCount();
		
		int[] numProg = new int[length];
		String[] level_records = new String[length];
		
		if(length > 0) {
			cursor.moveToFirst();
			for(int i = 0; i < level_records.length; i++) {
				level_records[i] = cursor.getString(cursor.getColumnIndex("LEVEL_RECORDS"));
				numProg[i] = cursor.getInt(cursor.getColumnIndex("NUMPROG"));
				cursor.moveToNext();
			}
		}
		
		// Fattori in ordine progressivo
		for(int i = 0; i < level_records.length; i++)
			for(int j = i; j < level_records.length; j++)
				if(numProg[i] > numProg[j]) {
					String temp = level_records[i];
					int tempInt = numProg[i];
					level_records[i] = level_records[j];
					numProg[i] = numProg[j];
					level_records[j] = temp;
					numProg[j] = tempInt;
				}
		
		StringBuffer sb = new StringBuffer();
		for(int i = 0; i < level_records.length; i++)
			sb.append(level_records[i]);
		
		cursor.close();
		
		return sb.toString();
	}
	
	/******************************** LEVEL MODEL ****/
	
	public void addModel(MyLevelModel model) {
		openDB();
		db.addModel(model);
	}
	
	public void updateModel(MyLevelModel model) {
		openDB();
		db.updateModel(model);
	}
	
	
	/**
	 * Builds one MyLevelModel for each distinct MODEL_LABEL, in the order the labels first appear,
	 * and joins each model's rows in ascending MODEL_NUMPROG. Rows (A, 'ab', 1), (B, 'x', 0) and
	 * (A, 'cd', 0) give model A = 'cdab' and model B = 'x'.
	 */
	public MyLevelModel[] getAllModels() {
		openDB();		
		Cursor cursor = db.getAllModels();
		int length = cursor.getCount();
		
		ArrayList<MyLevelModel> modelsTemp = new ArrayList<MyLevelModel>();
		String[] labels = new String[length];
		String[] records = new String[length];
		int[] numProg = new int[length];
		
		if(length > 0) {
			cursor.moveToFirst();
			for(int i = 0; i < length; i++) {
				labels[i] = cursor.getString(cursor.getColumnIndex("MODEL_LABEL"));
				records[i] = cursor.getString(cursor.getColumnIndex("MODEL_RECORDS"));
				numProg[i] = cursor.getInt(cursor.getColumnIndex("MODEL_NUMPROG"));
				cursor.moveToNext();
			}
		}
		
		// Etichette uniche
		ArrayList<String> uniqueLabels = new ArrayList<String>();
		// ArrayList.contains compares with equals, so labels that differ only in case produce
		// separate models.
		for(int i = 0; i < labels.length; i++)
			if(!uniqueLabels.contains(labels[i]))
				uniqueLabels.add(labels[i]);
		
		// Per ogni etichetta trovo le records delle prefab ..
		// .. e le ordino del numeroProg
		for(int i = 0; i < uniqueLabels.size(); i++) {
			String labelC = uniqueLabels.get(i);
			
			ArrayList<String> recordsC = new ArrayList<String>();
			ArrayList<Integer> numProgC = new ArrayList<Integer>();
			// Every label scans all rows again, so the cost grows with the number of labels times
			// the number of rows.
			for(int j = 0; j < records.length; j++)
				if(labels[j].equals(labelC)) {
					recordsC.add(records[j]);
					numProgC.add(numProg[j]);
				}
			
			String[] recordsTemp = new String[recordsC.size()];
			for(int j = 0; j < recordsTemp.length; j++)
				recordsTemp[j] = recordsC.get(j);
			
			int[] numProgTemp = new int[numProgC.size()];
			for(int j = 0; j < numProgTemp.length; j++)
				numProgTemp[j] = numProgC.get(j);
			
			// Fattori in ordine progressivo
			for(int j = 0; j < recordsTemp.length; j++)
				for(int k = j; k < recordsTemp.length; k++)
					if(numProgTemp[j] > numProgTemp[k]) {
						String temp = recordsTemp[j];
						int tempInt = numProgTemp[j];
						recordsTemp[j] = recordsTemp[k];
						numProgTemp[j] = numProgTemp[k];
						recordsTemp[k] = temp;
						numProgTemp[k] = tempInt;
					}
			
			StringBuffer sb = new StringBuffer();
			for(int j = 0; j < recordsTemp.length; j++)
				sb.append(recordsTemp[j]);
			
			MyLevelModel model = new MyLevelModel(labelC, sb.toString());
			modelsTemp.add(model);
		}
		
		MyLevelModel[] models = new MyLevelModel[modelsTemp.size()];
		for(int i = 0; i < models.length; i++)
			models[i] = modelsTemp.get(i);
		
		cursor.close();
		
		return models;
	}
	
	
	/**
	 * Hands the arrays to the helper without Utils.cutString and without openDB, so this call does
	 * not reopen a connection closed by closeDB.
	 */
	public void bigInsertLevelInfo(LevelInfo[] levels, String[] records) {
		db.bigInsertLevelInfo(levels, records);
	}
	
	/**
	 * Also skips openDB; the download list goes to the helper unchanged.
	 */
	public void bigInsertLevelAlreadyInDB(LevelToDownload[] levels) {
		db.bigInsertLevelAlreadyInDB(levels);
	}
}
