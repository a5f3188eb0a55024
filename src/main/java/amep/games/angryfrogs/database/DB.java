/*
 * Stores the game's data in a local SQLite database: the player's own levels and their versions,
 * downloaded levels, reviewer levels, per-level and global high scores, the profile, the level
 * filter and editor models. initialize() builds the CREATE TABLE statements into static strings,
 * and open() creates the helper, gets a writable database and runs those statements, so
 * initialize() has to run before open(). Public add, update, delete and get methods turn model
 * objects into ContentValues through private load helpers, and into WHERE strings through private
 * condition helpers. Long level text is kept as numbered parts in separate records tables, with
 * NUMPROG giving each part's position. The bulk methods write many levels at once as multi-row
 * INSERT ... SELECT ... UNION ALL statements inside one transaction.
 */
package amep.games.angryfrogs.database;

import amep.games.angryfrogs.LevelFilter;
import amep.games.angryfrogs.UserProfile;
import amep.games.angryfrogs.activity.editor.MyLevelModel;
import amep.games.angryfrogs.activity.editormenu.MyLevelInfo;
import amep.games.angryfrogs.activity.editormenu.MyLevelVersion;
import amep.games.angryfrogs.activity.levelmenu.LevelInfo;
import amep.games.angryfrogs.activity.levelmenu.LevelManager;
import amep.games.angryfrogs.activity.levelmenu.LevelToDownload;
import amep.games.angryfrogs.activity.levelmenu.WorldHighScore;
import amep.games.angryfrogs.activity.reviewermenu.ReviewerLevelInfo;
import amep.games.angryfrogs.activity.reviewermenu.ReviewerVersion;
import amep.games.angryfrogs.highscores.GlobalHighscoreManager;
import amep.games.angryfrogs.infoinit.MusicInfo;
import amep.games.angryfrogs.util.Utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

/**
 * Wraps one SQLiteDatabase handle, mDb, which is null until open() runs, and every data method
 * uses it directly. The table and column names are public constants, so callers read cursor
 * columns by the same names used here.
 */
public class DB {
	
	/**
	 * Log tag used by the helper's onUpgrade warning.
	 */
	public static final String TAG = "HappyStoneDB_DB";
	
	private static final String DATABASE_NAME = "HappyStoneDB";
	/**
	 * Passed to SQLiteOpenHelper, which calls onUpgrade when this number is higher than the one
	 * stored in the database file. The handler here only writes a log line, and tables come from
	 * createTables() on each open().
	 */
	private static final int    DATABASE_VERSION = 2;
	
	/**
	 * Largest number of SELECT rows joined by UNION ALL into one bulk INSERT. For example, 120
	 * rows become statements of 50, 50 and 20 rows.
	 */
	public static final int INSERT_ELEM_DIM = 50;
	/**
	 * Largest number of ids placed in one DELETE ... IN ( ... ) list in bigInsertLevelAlreadyInDB.
	 */
	public static final int DELETE_ELEM_DIM = 200;
	
	/**
	 * Created in open() and closed in close(), together with mDb.
	 */
	private DatabaseHelper mDbHelper;
	/**
	 * Writable handle obtained in open(). Every query and write below goes through it, so calling
	 * them before open() dereferences null.
	 */
	private SQLiteDatabase mDb;
	
	/**
	 * Used both as the declared varchar width of every records column and as the part length
	 * passed to Utils.cutString when model text and bulk level records are split. SQLite does not
	 * enforce a varchar length, so the split is what keeps each stored part at this size.
	 */
	public static final int RECORDS_MAX_LENGTH_PER_PART = 2000;
	
	/**
	 * Physical table names. Each is used both in the CREATE statement and in the insert, update,
	 * delete and query calls.
	 */
	public static final String TABLE_NAME_MYLEVEL 						= "MYLEVEL";
	public static final String TABLE_NAME_MYLEVEL_VERSION 				= "MYLEVEL_VERSION";
	public static final String TABLE_NAME_MYLEVEL_VERSION_RECORDS 		= "MYLEVEL_VERSION_RECORDS";
	public static final String TABLE_NAME_LEVEL 						= "LEVEL";
	public static final String TABLE_NAME_LEVEL_RECORDS 				= "LEVEL_RECORDS";
	public static final String TABLE_NAME_PROFILE 						= "PROFILE";
	public static final String TABLE_NAME_HIGHSCORE	 					= "HIGHSCORE";
	public static final String TABLE_NAME_GLOBAL_HIGHSCORE				= "GLOBAL_HIGHSCORE";
	public static final String TABLE_NAME_LEVEL_FILTER					= "LEVEL_FILTER";
	public static final String TABLE_NAME_REVIEWER_LEVEL 				= "REVIEWER_LEVEL";
	public static final String TABLE_NAME_REVIEWER_VERSION 				= "REVIEWER_VERSION";
	public static final String TABLE_NAME_REVIEWER_VERSION_RECORDS		= "REVIEWER_VERSION_RECORDS";
	public static final String TABLE_NAME_LEVEL_MODEL					= "LEVEL_MODEL";
	
	/**
	 * MYLEVEL columns. ID_INTERNAL is the primary key, and every MYLEVEL lookup and write matches
	 * on it.
	 */
	public static final String TABLE_MYLEVEL_ID_INTERNAL 				= "ID_INTERNAL";
	public static final String TABLE_MYLEVEL_LABEL 						= "LABEL";
	public static final String TABLE_MYLEVEL_ID_GLOBAL 					= "ID_GLOBAL";
	public static final String TABLE_MYLEVEL_ID_UNIQUE 					= "ID_UNIQUE";
	public static final String TABLE_MYLEVEL_VERSION_COUNTER 			= "VERSION_COUNTER";
	public static final String TABLE_MYLEVEL_LEVEL_STATUS				= "LEVEL_STATUS";
	public static final String TABLE_MYLEVEL_REVIEWER_MSG				= "REVIEWER_MSG";
	
	/**
	 * MYLEVEL_VERSION columns. ID_INTERNAL, TYPE and NUM_VERSION carry the same names as in
	 * MYLEVEL_VERSION_RECORDS, so one WHERE string built for the version table also selects that
	 * version's record parts.
	 */
	public static final String TABLE_MYLEVEL_VERSION_ID_INTERNAL		= "ID_INTERNAL";
	public static final String TABLE_MYLEVEL_VERSION_DATA 				= "DATA";
	public static final String TABLE_MYLEVEL_VERSION_TYPE 				= "TYPE";
	public static final String TABLE_MYLEVEL_VERSION_NUM_VERSION 		= "NUM_VERSION";
	public static final String TABLE_MYLEVEL_VERSION_COMPLETED_STATUS	= "COMPLETED_STATUS";
	
	
	/**
	 * Columns of the table that holds one version's level text split into parts. NUMPROG is the
	 * part's index, starting at 0.
	 */
	public static final String TABLE_MYLEVEL_VERSION_RECORDS_ID_INTERNAL	  = "ID_INTERNAL";
	public static final String TABLE_MYLEVEL_VERSION_RECORDS_TYPE 			  = "TYPE";
	public static final String TABLE_MYLEVEL_VERSION_RECORDS_LEVEL_RECORDS	  = "LEVEL_RECORDS";
	public static final String TABLE_MYLEVEL_VERSION_RECORDS_NUM_VERSION 	  = "NUM_VERSION";
	public static final String TABLE_MYLEVEL_VERSION_RECORDS_NUMPROG 		  = "NUMPROG";
	
	/**
	 * Reviewer counterpart of the version-records columns. These names match REVIEWER_VERSION's
	 * ID_UNIQUE, TYPE and NUM_VERSION, so one condition string serves both tables.
	 */
	public static final String TABLE_REVIEWER_VERSION_RECORDS_ID_UNIQUE	  	  = "ID_UNIQUE";
	public static final String TABLE_REVIEWER_VERSION_RECORDS_TYPE 		 	  = "TYPE";
	public static final String TABLE_REVIEWER_VERSION_RECORDS_LEVEL_RECORDS	  = "LEVEL_RECORDS";
	public static final String TABLE_REVIEWER_VERSION_RECORDS_NUM_VERSION 	  = "NUM_VERSION";
	public static final String TABLE_REVIEWER_VERSION_RECORDS_NUMPROG 		  = "NUMPROG";
	
	/**
	 * LEVEL_FILTER holds one row of range bounds plus an enabled flag for each range. It is
	 * written from and read into the static LevelFilter state.
	 */
	public static final String TABLE_LEVEL_FILTER_FROM_ID	 			= "FROM_ID";
	public static final String TABLE_LEVEL_FILTER_TO_ID		 			= "TO_ID";
	public static final String TABLE_LEVEL_FILTER_FROM_AUTHOR			= "FROM_AUTHOR";
	public static final String TABLE_LEVEL_FILTER_TO_AUTHOR				= "TO_AUTHOR";
	public static final String TABLE_LEVEL_FILTER_FROM_RATING 			= "FROM_RATING";
	public static final String TABLE_LEVEL_FILTER_TO_RATING	 			= "TO_RATING";
	public static final String TABLE_LEVEL_FILTER_FROM_SCORE 			= "FROM_SCORE";
	public static final String TABLE_LEVEL_FILTER_TO_SCORE 				= "TO_SCORE";
	public static final String TABLE_LEVEL_FILTER_ID_ENABLED			= "ID_ENABLED";
	public static final String TABLE_LEVEL_FILTER_AUTHOR_ENABLED		= "AUTHOR_ENABLED";
	public static final String TABLE_LEVEL_FILTER_RATING_ENABLED		= "RATING_ENABLED";
	public static final String TABLE_LEVEL_FILTER_SCORE_ENABLED			= "SCORE_ENABLED";
	
	/**
	 * PROFILE holds the user's settings and three sync timestamps as a single row. It is updated
	 * with the condition "1=1", which matches every row.
	 */
	public static final String TABLE_PROFILE_USERNAME 					= "USERNAME";
	public static final String TABLE_PROFILE_EMAIL 						= "EMAIL";
	public static final String TABLE_PROFILE_SOUND_ENABLED 				= "SOUND_ENABLED";
	public static final String TABLE_PROFILE_DATE_LAST_SYNCH			= "DATE_LAST_SYNCH";
	public static final String TABLE_PROFILE_DATE_LAST_EDITOR_SYNCH 	= "DATE_LAST_EDITOR_SYNCH";
	public static final String TABLE_PROFILE_DATE_LAST_REVIEWER_SYNCH 	= "DATE_LAST_REVIEWER_SYNCH";
	
	/**
	 * Columns of downloaded levels in LEVEL, keyed by ID_UNIQUE. TABLE_LEVEL_VERSION maps to the
	 * NUM_VERSION column.
	 */
	public static final String TABLE_LEVEL_ID_UNIQUE 			= "ID_UNIQUE";
	public static final String TABLE_LEVEL_ID_GLOBAL  			= "ID_GLOBAL"; 
	public static final String TABLE_LEVEL_AUTHOR 				= "AUTHOR";
	public static final String TABLE_LEVEL_AVG_RATING 			= "AVG_RATING"; 
	public static final String TABLE_LEVEL_NUM_RATERS 			= "NUM_RATERS";
	public static final String TABLE_LEVEL_YOUR_RATING 			= "YOUR_RATING"; 
	public static final String TABLE_LEVEL_YOUR_RATING_LAST_UPLOAD = "YOUR_RATING_LAST_UPLOAD"; 
	public static final String TABLE_LEVEL_YOURSCORE 			= "YOURSCORE"; 
	public static final String TABLE_LEVEL_TO_UPLOAD 			= "TO_UPLOAD"; 
	public static final String TABLE_LEVEL_VERSION 				= "NUM_VERSION"; 
	public static final String TABLE_LEVEL_LASTCHANGE			= "LASTCHANGE";

	/**
	 * LEVEL_RECORDS splits a downloaded level's text into parts, keyed by (ID_UNIQUE, NUMPROG).
	 * TABLE_LEVEL_PLAYED, though listed here, is a LEVEL column with default 0.
	 */
	public static final String TABLE_LEVEL_RECORDS_RECORDS  	= "LEVEL_RECORDS";
	public static final String TABLE_LEVEL_RECORDS_ID_UNIQUE 	= "ID_UNIQUE";
	public static final String TABLE_LEVEL_RECORDS_ID_GLOBAL  	= "ID_GLOBAL";  
	public static final String TABLE_LEVEL_RECORDS_NUMPROG 	    = "NUMPROG"; 
	public static final String TABLE_LEVEL_PLAYED				= "PLAYED"; 
	
	/**
	 * HIGHSCORE rows are per-level world scores. The table has no key, so a level has as many rows
	 * as it has scores, and they are replaced by deleting by ID_UNIQUE and inserting again.
	 */
	public static final String TABLE_HIGHSCORE_ID_UNIQUE    	= "ID_UNIQUE";  
	public static final String TABLE_HIGHSCORE_SCORE    		= "SCORE";
	public static final String TABLE_HIGHSCORE_USERNAME    		= "USERNAME";
	
	/**
	 * GLOBAL_HIGHSCORE rows have no level id. The whole table is cleared with
	 * deleteAllGlobalHighScore() and refilled one row at a time.
	 */
	public static final String TABLE_GLOBAL_HIGHSCORE_LEVELS_COMPLETED    	= "LEVELS_COMPLETED";  
	public static final String TABLE_GLOBAL_HIGHSCORE_SCORE    				= "SCORE";
	public static final String TABLE_GLOBAL_HIGHSCORE_USERNAME    			= "USERNAME";
	
	/**
	 * REVIEWER_LEVEL columns. ID_UNIQUE is the primary key used by every reviewer level condition.
	 */
	public static final String TABLE_REVIEWER_LEVEL_LABEL  				= "LABEL"; 
	public static final String TABLE_REVIEWER_LEVEL_ID_GLOBAL  				= "ID_GLOBAL";
	public static final String TABLE_REVIEWER_LEVEL_ID_UNIQUE 				= "ID_UNIQUE";
	public static final String TABLE_REVIEWER_LEVEL_REVIEWER_MSG  			= "REVIEWER_MSG"; 
	public static final String TABLE_REVIEWER_LEVEL_AUTHOR			 		= "AUTHOR"; 
	
	/**
	 * REVIEWER_VERSION is keyed by (ID_UNIQUE, TYPE), so a reviewer level keeps at most one
	 * version row of each type.
	 */
	public static final String TABLE_REVIEWER_VERSION_ID_UNIQUE 		  	= "ID_UNIQUE";
	public static final String TABLE_REVIEWER_VERSION_DATA 				  	= "DATA";
	public static final String TABLE_REVIEWER_VERSION_TYPE 				  	= "TYPE";
	public static final String TABLE_REVIEWER_VERSION_NUM_VERSION 		 	= "NUM_VERSION";
	
	/**
	 * LEVEL_MODEL stores each model as several rows sharing MODEL_LABEL, one per part, with
	 * MODEL_NUMPROG as the part index. The table has no key.
	 */
	public static final String TABLE_MODEL_LABEL						  	= "MODEL_LABEL";
	public static final String TABLE_MODEL_NUMPROG						  	= "MODEL_NUMPROG";
	public static final String TABLE_MODEL_RECORDS						  	= "MODEL_RECORDS";
	
	/**
	 * CREATE TABLE statements filled in by initialize() and run by createTables(). They are
	 * mutable statics, so calling initialize() again simply rebuilds the same text.
	 */
	public static String QUERY_TABLE_NAME_MYLEVEL 					= "";
	public static String QUERY_TABLE_NAME_MYLEVEL_VERSION 			= "";
	public static String QUERY_TABLE_NAME_MYLEVEL_VERSION_RECORDS 	= "";
	public static String QUERY_TABLE_NAME_PROFILE 					= "";
	public static String QUERY_TABLE_NAME_LEVEL 					= "";
	public static String QUERY_TABLE_NAME_LEVEL_RECORDS 			= "";
	public static String QUERY_TABLE_NAME_HIGHSCORE 				= "";
	public static String QUERY_TABLE_NAME_GLOBAL_HIGHSCORE 			= "";
	public static String QUERY_TABLE_NAME_LEVEL_FILTER 				= "";
	public static String QUERY_TABLE_NAME_REVIEWER_LEVEL 			= "";
	public static String QUERY_TABLE_NAME_REVIEWER_VERSION 			= "";
	public static String QUERY_TABLE_NAME_REVIEWER_VERSION_RECORDS	= "";
	public static String QUERY_TABLE_NAME_MODEL						= "";
	
	/**
	 * Values stored in the TYPE columns of the version tables. Because TYPE is part of the version
	 * table keys, each level holds at most one version of each of these four kinds at a time.
	 */
	public static final int VERSIONTYPE_LAST_SAVED 		= 0;
	public static final int VERSIONTYPE_LAST_UPLOADED 	= 1;
	public static final int VERSIONTYPE_LAST_ACCEPTED 	= 2;
	public static final int VERSIONTYPE_TO_EVALUATE 	= 3;
	
	/**
	 * Builds the CREATE TABLE text for every table from the column constants and stores each in
	 * its QUERY_ field. It does not touch the database, so it is safe to call before any DB
	 * instance exists, and it must precede open().
	 */
	public static void initialize() {
		
		StringBuffer mylevelSql = new StringBuffer();
		
		  mylevelSql.append("CREATE TABLE " + TABLE_NAME_MYLEVEL + " ( ");
		  mylevelSql.append("	" + TABLE_MYLEVEL_ID_INTERNAL + " integer not null, ");
		  mylevelSql.append("	" + TABLE_MYLEVEL_LABEL + " varchar(25) not null, "); 
		  mylevelSql.append("	" + TABLE_MYLEVEL_ID_GLOBAL + " integer, "); 
		  mylevelSql.append("	" + TABLE_MYLEVEL_ID_UNIQUE + " integer, "); 
		  mylevelSql.append("	" + TABLE_MYLEVEL_VERSION_COUNTER + " integer, ");
		  mylevelSql.append("	" + TABLE_MYLEVEL_LEVEL_STATUS + " integer, ");
		  mylevelSql.append("	" + TABLE_MYLEVEL_REVIEWER_MSG + " varchar(1000), ");
		  // A single-column key on ID_INTERNAL, so addLevel(MyLevelInfo) fails for an id that is
		  // already present.
		  mylevelSql.append("	PRIMARY KEY (" + TABLE_MYLEVEL_ID_INTERNAL + ") ");
		  mylevelSql.append("); ");
		  
		  QUERY_TABLE_NAME_MYLEVEL = mylevelSql.toString();
		  
		  StringBuffer mylevelVersionSql = new StringBuffer();
		  
		  mylevelVersionSql.append("CREATE TABLE " + TABLE_NAME_MYLEVEL_VERSION + " ( ");
		  mylevelVersionSql.append("	" + TABLE_MYLEVEL_VERSION_ID_INTERNAL + " integer not null, ");
		  mylevelVersionSql.append("	" + TABLE_MYLEVEL_VERSION_DATA + " bigint, "); 
		  mylevelVersionSql.append("	" + TABLE_MYLEVEL_VERSION_TYPE + " integer, "); 
		  mylevelVersionSql.append("   " + TABLE_MYLEVEL_VERSION_COMPLETED_STATUS + " integer, ");
		  mylevelVersionSql.append("	" + TABLE_MYLEVEL_VERSION_NUM_VERSION + " integer , "); 
		  // Composite key (ID_INTERNAL, TYPE), giving one row per level per version type, such as
		  // one last-saved and one last-uploaded row.
		  mylevelVersionSql.append("	PRIMARY KEY (" + TABLE_MYLEVEL_VERSION_ID_INTERNAL + "," + TABLE_MYLEVEL_VERSION_TYPE + ") ");
		  mylevelVersionSql.append("); ");
		  
		  QUERY_TABLE_NAME_MYLEVEL_VERSION = mylevelVersionSql.toString();
		  
		  StringBuffer mylevelVersionRecordsSql = new StringBuffer();
		  
		  mylevelVersionRecordsSql.append("CREATE TABLE " + TABLE_NAME_MYLEVEL_VERSION_RECORDS + " ( ");
		  mylevelVersionRecordsSql.append(" " + TABLE_MYLEVEL_VERSION_RECORDS_ID_INTERNAL + " integer not null, ");
		  mylevelVersionRecordsSql.append(" " + TABLE_MYLEVEL_VERSION_RECORDS_TYPE + " integer, ");
		  // Part text column, sized to RECORDS_MAX_LENGTH_PER_PART.
		  mylevelVersionRecordsSql.append(" " + TABLE_MYLEVEL_VERSION_RECORDS_LEVEL_RECORDS + " varchar(" + RECORDS_MAX_LENGTH_PER_PART + "), ");
		  mylevelVersionRecordsSql.append(" " + TABLE_MYLEVEL_VERSION_RECORDS_NUMPROG + " integer, ");
		  mylevelVersionRecordsSql.append(" " + TABLE_MYLEVEL_VERSION_RECORDS_NUM_VERSION + " integer, ");
		  // The key includes NUMPROG, so a version of a given type can hold many parts, numbered
		  // 0, 1, 2 and so on.
		  mylevelVersionRecordsSql.append("	PRIMARY KEY " +
				  "(" + TABLE_MYLEVEL_VERSION_RECORDS_ID_INTERNAL + "," 
		  	      + TABLE_MYLEVEL_VERSION_RECORDS_TYPE + "," 
		  	      + TABLE_MYLEVEL_VERSION_RECORDS_NUMPROG + ") ");
		  mylevelVersionRecordsSql.append("); ");
		  
		  QUERY_TABLE_NAME_MYLEVEL_VERSION_RECORDS = mylevelVersionRecordsSql.toString();
		  
		  StringBuffer profileSql = new StringBuffer();

		  // PROFILE declares no key and is meant to hold one row. addDefaultProfile() inserts that
		  // row the first time the table is created.
		  profileSql.append("CREATE TABLE " + TABLE_NAME_PROFILE + " ( ");
		  profileSql.append("	" + TABLE_PROFILE_USERNAME + " varchar(20), ");
		  profileSql.append("	" + TABLE_PROFILE_EMAIL + " varchar(255), "); 
		  profileSql.append("	" + TABLE_PROFILE_SOUND_ENABLED + " int, "); 
		  profileSql.append("	" + TABLE_PROFILE_DATE_LAST_SYNCH + " bigint, "); 
		  profileSql.append(" " + TABLE_PROFILE_DATE_LAST_EDITOR_SYNCH + " bigint, ");
		  profileSql.append(" "	+ TABLE_PROFILE_DATE_LAST_REVIEWER_SYNCH + " bigint ");
		  profileSql.append("); ");
		  
		  QUERY_TABLE_NAME_PROFILE = profileSql.toString();
		  
		  StringBuffer levelSql = new StringBuffer();
		  
		  levelSql.append("CREATE TABLE " + TABLE_NAME_LEVEL + " ( ");
		  levelSql.append("	" + TABLE_LEVEL_ID_GLOBAL + " integer not null, ");
		  levelSql.append("	" + TABLE_LEVEL_ID_UNIQUE + " integer not null, "); 
		  levelSql.append("	" + TABLE_LEVEL_AUTHOR + " varchar(20), "); 
		  levelSql.append("	" + TABLE_LEVEL_AVG_RATING + " integer, "); 
		  levelSql.append("	" + TABLE_LEVEL_NUM_RATERS + " integer, "); 
		  levelSql.append("	" + TABLE_LEVEL_YOUR_RATING + " integer, ");
		  levelSql.append("	" + TABLE_LEVEL_YOUR_RATING_LAST_UPLOAD + " integer, ");
		  levelSql.append(" " + TABLE_LEVEL_YOURSCORE + " integer, "); 
		  // Defaults to 0 when an insert leaves the column out. Every insert path in this class
		  // does set it explicitly.
		  levelSql.append("	" + TABLE_LEVEL_TO_UPLOAD + " integer default 0, "); 
		  levelSql.append("   " + TABLE_LEVEL_VERSION + " integer, ");
		  levelSql.append("   " + TABLE_LEVEL_LASTCHANGE + " bigint, ");
		  levelSql.append("   " + TABLE_LEVEL_PLAYED + " int default 0, ");
		  levelSql.append("	PRIMARY KEY (" + TABLE_LEVEL_ID_UNIQUE + ") ");
		  levelSql.append("); ");
		  
		  QUERY_TABLE_NAME_LEVEL = levelSql.toString();

		  StringBuffer  levelRecordsSql = new StringBuffer();
		  
		  levelRecordsSql.append("CREATE TABLE " + TABLE_NAME_LEVEL_RECORDS + " ( ");
		  levelRecordsSql.append(" " + TABLE_LEVEL_RECORDS_ID_GLOBAL+ " integer not null, ");
		  levelRecordsSql.append(" " + TABLE_LEVEL_RECORDS_ID_UNIQUE + " integer not null, "); 
		  levelRecordsSql.append(" " + TABLE_LEVEL_RECORDS_RECORDS + " varchar(" + RECORDS_MAX_LENGTH_PER_PART + "), "); 
		  levelRecordsSql.append(" " + TABLE_LEVEL_RECORDS_NUMPROG + " integer, ");
		  // The key (ID_UNIQUE, NUMPROG) makes inserting the same part index twice for one level
		  // fail. That is why updateLevel deletes the old parts before it reinserts.
		  levelRecordsSql.append("	PRIMARY KEY (" + TABLE_LEVEL_RECORDS_ID_UNIQUE + ", " + TABLE_LEVEL_RECORDS_NUMPROG + ") ");
		  levelRecordsSql.append("); ");
		  
		  QUERY_TABLE_NAME_LEVEL_RECORDS = levelRecordsSql.toString(); 
		  
		  StringBuffer highscoreSql = new StringBuffer();

		  // No primary key here, so the same level can carry any number of score rows.
		  highscoreSql.append("CREATE TABLE " + TABLE_NAME_HIGHSCORE + " ( ");
		  highscoreSql.append("	" + TABLE_HIGHSCORE_ID_UNIQUE + " integer not null, ");
		  highscoreSql.append("	" + TABLE_HIGHSCORE_USERNAME + " varchar(20), ");
		  highscoreSql.append("	" + TABLE_HIGHSCORE_SCORE + " integer ");
		  highscoreSql.append("); ");
		  
		  QUERY_TABLE_NAME_HIGHSCORE = highscoreSql.toString();
		  
		  StringBuffer globalHighscoreSql = new StringBuffer();
		  
		  // SCORE is bigint here, unlike the integer SCORE column in HIGHSCORE.
		  globalHighscoreSql.append("CREATE TABLE " + TABLE_NAME_GLOBAL_HIGHSCORE + " ( ");
		  globalHighscoreSql.append(" " + TABLE_GLOBAL_HIGHSCORE_LEVELS_COMPLETED + " integer, ");
		  globalHighscoreSql.append(" " + TABLE_GLOBAL_HIGHSCORE_USERNAME + " varchar(20), ");
		  globalHighscoreSql.append(" " + TABLE_GLOBAL_HIGHSCORE_SCORE + " bigint ");
		  globalHighscoreSql.append("); ");
		  
		  QUERY_TABLE_NAME_GLOBAL_HIGHSCORE = globalHighscoreSql.toString();
		  
		  StringBuffer levelFilterSql = new StringBuffer();

		  // No key. addDefaultLevelFilter() seeds the single row when the table is first created.
		  levelFilterSql.append("CREATE TABLE " + TABLE_NAME_LEVEL_FILTER + " ( ");
		  levelFilterSql.append(" " + TABLE_LEVEL_FILTER_FROM_ID + " integer, ");
		  levelFilterSql.append(" " + TABLE_LEVEL_FILTER_TO_ID + " integer, ");
		  levelFilterSql.append(" " + TABLE_LEVEL_FILTER_FROM_AUTHOR + " varchar (20), ");
		  levelFilterSql.append(" " + TABLE_LEVEL_FILTER_TO_AUTHOR + " varchar(20), ");
		  levelFilterSql.append(" " + TABLE_LEVEL_FILTER_FROM_RATING + " integer, ");
		  levelFilterSql.append(" " + TABLE_LEVEL_FILTER_TO_RATING + " integer, ");
		  levelFilterSql.append(" " + TABLE_LEVEL_FILTER_FROM_SCORE + " integer, ");
		  levelFilterSql.append(" " + TABLE_LEVEL_FILTER_TO_SCORE + " integer, ");
		  levelFilterSql.append(" " + TABLE_LEVEL_FILTER_ID_ENABLED + " integer, ");
		  levelFilterSql.append(" " + TABLE_LEVEL_FILTER_AUTHOR_ENABLED + " integer, ");
		  levelFilterSql.append(" " + TABLE_LEVEL_FILTER_RATING_ENABLED + " integer, ");
		  levelFilterSql.append(" " + TABLE_LEVEL_FILTER_SCORE_ENABLED + " integer ");
		  levelFilterSql.append("); ");
		  
		  QUERY_TABLE_NAME_LEVEL_FILTER = levelFilterSql.toString();
		  
		  StringBuffer reviewerLevelSql = new StringBuffer(); 
		  
		  reviewerLevelSql.append("CREATE TABLE " + TABLE_NAME_REVIEWER_LEVEL + " ( ");
		  reviewerLevelSql.append(" " + TABLE_REVIEWER_LEVEL_LABEL + " varchar(25), ");
		  reviewerLevelSql.append(" " + TABLE_REVIEWER_LEVEL_ID_GLOBAL + " integer, "); 
		  reviewerLevelSql.append(" " + TABLE_REVIEWER_LEVEL_ID_UNIQUE + " integer not null, "); 
		  reviewerLevelSql.append(" " + TABLE_REVIEWER_LEVEL_REVIEWER_MSG + " varchar(1000), "); 
		  reviewerLevelSql.append(" " + TABLE_REVIEWER_LEVEL_AUTHOR + " varchar(20), ");
		  // Keyed by ID_UNIQUE, the id every reviewer condition helper matches on.
		  reviewerLevelSql.append(" PRIMARY KEY (" + TABLE_REVIEWER_LEVEL_ID_UNIQUE + ") ");
		  reviewerLevelSql.append("); ");
		  
		  QUERY_TABLE_NAME_REVIEWER_LEVEL = reviewerLevelSql.toString();
		  
		  StringBuffer reviewerVersionSql = new StringBuffer();
		  
		  reviewerVersionSql.append("CREATE TABLE " + TABLE_NAME_REVIEWER_VERSION + " ( ");
		  reviewerVersionSql.append(" " + TABLE_REVIEWER_VERSION_ID_UNIQUE + " integer not null, ");
		  reviewerVersionSql.append(" " + TABLE_REVIEWER_VERSION_DATA + " bigint, "); 
		  reviewerVersionSql.append(" " + TABLE_REVIEWER_VERSION_TYPE + " integer, "); 
		  reviewerVersionSql.append(" " + TABLE_REVIEWER_VERSION_NUM_VERSION + " integer , "); 
		  // Composite key (ID_UNIQUE, TYPE), mirroring MYLEVEL_VERSION but using the unique id.
		  reviewerVersionSql.append("	PRIMARY KEY (" + TABLE_REVIEWER_VERSION_ID_UNIQUE + ", " + TABLE_REVIEWER_VERSION_TYPE + ") ");
		  reviewerVersionSql.append("); ");
		  
		  QUERY_TABLE_NAME_REVIEWER_VERSION = reviewerVersionSql.toString();
		  
		  StringBuffer reviewerVersionRecordsSql = new StringBuffer();
		  
		  reviewerVersionRecordsSql.append("CREATE TABLE " + TABLE_NAME_REVIEWER_VERSION_RECORDS + " ( ");
		  reviewerVersionRecordsSql.append(" " + TABLE_REVIEWER_VERSION_RECORDS_ID_UNIQUE + " integer not null, ");
		  reviewerVersionRecordsSql.append(" " + TABLE_REVIEWER_VERSION_RECORDS_TYPE + " integer, ");
		  reviewerVersionRecordsSql.append(" " + TABLE_REVIEWER_VERSION_RECORDS_NUMPROG + " integer, ");
		  reviewerVersionRecordsSql.append(" " + TABLE_REVIEWER_VERSION_RECORDS_LEVEL_RECORDS + " varchar(" + RECORDS_MAX_LENGTH_PER_PART + "), ");
		  reviewerVersionRecordsSql.append(" " + TABLE_REVIEWER_VERSION_RECORDS_NUM_VERSION + " integer , ");
		  // Parts are keyed by (ID_UNIQUE, TYPE, NUMPROG). NUM_VERSION is stored but is not part
		  // of the key.
		  reviewerVersionRecordsSql.append("	PRIMARY KEY (" + 
		  		  	TABLE_REVIEWER_VERSION_RECORDS_ID_UNIQUE + ", " + 
		  	 		TABLE_REVIEWER_VERSION_RECORDS_TYPE + ", " + 
		  			TABLE_REVIEWER_VERSION_RECORDS_NUMPROG + ") ");
		  reviewerVersionRecordsSql.append("); ");
		  
		  QUERY_TABLE_NAME_REVIEWER_VERSION_RECORDS = reviewerVersionRecordsSql.toString();
		  
		  StringBuffer levelModelSql = new StringBuffer();
		  
		  // No key. Rows of one model are grouped only by MODEL_LABEL.
		  levelModelSql.append("CREATE TABLE " + TABLE_NAME_LEVEL_MODEL + " ( ");
		  levelModelSql.append(" " + TABLE_MODEL_LABEL + " varchar(25), ");
		  levelModelSql.append(" " + TABLE_MODEL_NUMPROG + " integer, ");
		  levelModelSql.append(" " + TABLE_MODEL_RECORDS + " varchar(" + RECORDS_MAX_LENGTH_PER_PART + ") ");
		  levelModelSql.append("); ");
		  
		  QUERY_TABLE_NAME_MODEL = levelModelSql.toString();
		  
	}
	
	/**
	 * Context handed to the helper in open(). It is held from construction onward.
	 */
	private final Context mCtx;

    /**
     * Supplies the database file name and version to SQLiteOpenHelper. Schema creation does not
     * happen in its callbacks.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * Left empty because createTables() runs every CREATE statement on each open(). A new
         * database is filled there rather than here.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
          
        }

        /**
         * Only logs the version change. The schema is still whatever createTables() produced.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
                    + newVersion + ", which will destroy all old data");
        }
    }
    
    /**
     * Only stores the context. Nothing is opened until open() is called.
     */
    public DB(Context ctx) {
        this.mCtx = ctx;
    }
    
    /**
     * Runs each CREATE statement in its own try, so a table that already exists on a later open()
     * raises an SQLException that is printed and skipped without stopping the remaining
     * statements.
     */
    public void createTables() {
    	
    	try {
			mDb.execSQL(QUERY_TABLE_NAME_MYLEVEL);
		} catch (SQLException e) {
			e.printStackTrace();
		}
    	try {
			mDb.execSQL(QUERY_TABLE_NAME_MYLEVEL_VERSION);
		} catch (SQLException e) {
			e.printStackTrace();
		}
    	try {
			mDb.execSQL(QUERY_TABLE_NAME_LEVEL);
		} catch (SQLException e) {
			e.printStackTrace();
		}
    	try {
			mDb.execSQL(QUERY_TABLE_NAME_HIGHSCORE);
		} catch (SQLException e) {
			e.printStackTrace();
		}
    	try {
			mDb.execSQL(QUERY_TABLE_NAME_PROFILE);
			// Runs only when CREATE TABLE succeeded, because the exception skips it. The default
			// profile is therefore inserted once, when the table is first made, and not on every
			// open().
			addDefaultProfile();
		} catch (SQLException e) {
			e.printStackTrace();
		}
    	try {
			mDb.execSQL(QUERY_TABLE_NAME_GLOBAL_HIGHSCORE);
		} catch (SQLException e) {
			e.printStackTrace();
		}
    	try {
			mDb.execSQL(QUERY_TABLE_NAME_LEVEL_FILTER);
			// Same pattern as the profile: the default filter row is added only on the open that
			// actually creates LEVEL_FILTER.
			this.addDefaultLevelFilter();
		} catch (SQLException e) {
			e.printStackTrace();
		}
    	try {
			mDb.execSQL(QUERY_TABLE_NAME_REVIEWER_LEVEL);
		} catch (SQLException e) {
			e.printStackTrace();
		}
    	try {
			mDb.execSQL(QUERY_TABLE_NAME_REVIEWER_VERSION);
		} catch (SQLException e) {
			e.printStackTrace();
		}
    	try {
			mDb.execSQL(QUERY_TABLE_NAME_REVIEWER_VERSION_RECORDS);
		} catch (SQLException e) {
			e.printStackTrace();
		}
    	try {
			mDb.execSQL(QUERY_TABLE_NAME_MODEL);
		} catch (SQLException e) {
			e.printStackTrace();
		}
    	try {
			mDb.execSQL(QUERY_TABLE_NAME_LEVEL_RECORDS);
		} catch (SQLException e) {
			e.printStackTrace();
		}
    	try {
			mDb.execSQL(QUERY_TABLE_NAME_MYLEVEL_VERSION_RECORDS);
		} catch (SQLException e) {
			e.printStackTrace();
		}
    }

    /**
     * Opens or creates the database file, then tries every CREATE TABLE. It returns this, so
     * callers can write new DB(ctx).open().
     */
    public DB open() {
        mDbHelper = new DatabaseHelper(mCtx);
        mDb = mDbHelper.getWritableDatabase();
        try {
			createTables();
		} catch (SQLException e) {
			e.printStackTrace();
		}
        return this;
    }

    /**
     * Closes the database and then the helper. Both fields are null before open(), so this
     * requires a prior open().
     */
    public void close() {
        mDb.close();
        mDbHelper.close();
    }
    
    public boolean isOpen() {
    	// Reports false when open() has never been called, instead of dereferencing the null
    	// handle.
    	return this.mDb == null ? false : mDb.isOpen(); 
    }
    
    
    
    
    //*******************      ADD      ***********************//
    
    public long addLevel(MyLevelInfo level) {
    	ContentValues values = loadLevelValues(level);
    	return mDb.insert(TABLE_NAME_MYLEVEL, null, values);
    }
    
    /**
     * Inserts the LEVEL row first and writes parts only if that succeeds. Part i gets NUMPROG i.
     * The loop stops at the first failed part, and no transaction wraps the calls, so rows already
     * written stay. An empty array writes no parts and still returns true.
     */
    public boolean addLevel(LevelInfo level, String[] level_records) {
    	boolean ok;
    	ContentValues values = loadLevelValues(level);
    	ok = mDb.insert(TABLE_NAME_LEVEL, null, values) > 0;
    	if(!ok) {
    		return ok;
    	} else {
    		ContentValues valuesRecords[] = loadRecordLevelValues(level, level_records);
    		for(int i = 0; i < valuesRecords.length; i++) {
    			ok = mDb.insert(TABLE_NAME_LEVEL_RECORDS, null, valuesRecords[i]) > 0;
    			if(!ok) {
    				break;
    			}
    		}
    	}
    	return ok;
    }

    /**
     * Returns the row id, or -1 if the insert fails, for example on a duplicate id_unique.
     */
    public long addLevel(ReviewerLevelInfo level) {
    	ContentValues values = loadLevelValues(level);
    	return mDb.insert(TABLE_NAME_REVIEWER_LEVEL, null, values);
    }
    
    /**
     * Writes the version header keyed by (id_internal, type) and then one records row per element
     * of level_records. A second version of the same type for one level fails on the header key
     * and writes no parts.
     */
    public boolean addVersion(MyLevelInfo level, MyLevelVersion version, int type, String[] level_records) {
    	boolean ok;
    	ContentValues values = loadVersionValues(level, version, type);
    	ok = mDb.insert(TABLE_NAME_MYLEVEL_VERSION, null, values) > 0;
    	if(!ok) {
    		return ok;
    	} else {
    		ContentValues valuesRecords[] = loadVersionValues(level, version, type, level_records);
    		for(int i = 0; i < valuesRecords.length; i++) {
    			ok = mDb.insert(TABLE_NAME_MYLEVEL_VERSION_RECORDS, null, valuesRecords[i]) > 0;
    			if(!ok) {
    				break;
    			}
    		}
    	}
    	return ok;
    }
    
    /**
     * Reviewer version of addVersion. The header is keyed by (id_unique, type) and parts carry
     * NUMPROG 0..n-1. It stops at the first failed part insert.
     */
    public boolean addVersion(ReviewerLevelInfo level, ReviewerVersion version, int type, String[] level_records) {
    	boolean ok;
    	ContentValues values = loadVersionValues(level, version, type);
    	ok = mDb.insert(TABLE_NAME_REVIEWER_VERSION, null, values) > 0;
    	if(!ok) {
    		return ok;
    	} else {
    		ContentValues valuesRecords[] = loadVersionValues(level, version, type, level_records);
    		for(int i = 0; i < valuesRecords.length; i++) {
    			ok = mDb.insert(TABLE_NAME_REVIEWER_VERSION_RECORDS, null, valuesRecords[i]) > 0;
    			if(!ok) {
    				break;
    			}
    		}
    	}
    	return ok;
    }
    
    /**
     * Adds one score row. Several rows per level are allowed because HIGHSCORE has no key.
     */
    public long addHighScore(LevelInfo level, WorldHighScore highscore) {
    	ContentValues values = loadHighScoresValues(level, highscore);
    	return mDb.insert(TABLE_NAME_HIGHSCORE, null, values); 
    }
    
    // inserts a profile with default values
    public long addDefaultProfile() {
		ContentValues values = new ContentValues();
		values.put(DB.TABLE_PROFILE_USERNAME, "Username");
		values.put(DB.TABLE_PROFILE_EMAIL, "Email");
		values.put(DB.TABLE_PROFILE_SOUND_ENABLED, MusicInfo.MUSIC_OFF);
		values.put(DB.TABLE_PROFILE_DATE_LAST_SYNCH, 0);
		values.put(DB.TABLE_PROFILE_DATE_LAST_EDITOR_SYNCH, 0);
		values.put(DB.TABLE_PROFILE_DATE_LAST_REVIEWER_SYNCH, 0);
    	// The three sync timestamps start at 0, and sound starts as MusicInfo.MUSIC_OFF.
    	return mDb.insert(TABLE_NAME_PROFILE, null, values);
    }
    
    // inserts the profile with the values held by UserProfile
    public long addProfile() {
    	// Reads the static UserProfile state through loadProfileValues(). It inserts a new row
    	// even if one already exists, whereas updateProfile() rewrites all rows.
    	ContentValues values = loadProfileValues();
    	return mDb.insert(TABLE_NAME_PROFILE, null, values);
    }
    
    /**
     * Seeds the filter with ids 1 to 9999, rating 1 to 5, score 1 to 5 and empty author bounds,
     * with every range disabled (0).
     */
    public long addDefaultLevelFilter() {
    	// insert default values
		ContentValues values = new ContentValues();
		values.put(DB.TABLE_LEVEL_FILTER_FROM_ID, 1);
		values.put(DB.TABLE_LEVEL_FILTER_TO_ID, 9999);
		values.put(DB.TABLE_LEVEL_FILTER_FROM_AUTHOR, "");
		values.put(DB.TABLE_LEVEL_FILTER_TO_AUTHOR, "");
		values.put(DB.TABLE_LEVEL_FILTER_FROM_RATING, 1);
		values.put(DB.TABLE_LEVEL_FILTER_TO_RATING, 5);
		values.put(DB.TABLE_LEVEL_FILTER_FROM_SCORE, 1);
		values.put(DB.TABLE_LEVEL_FILTER_TO_SCORE, 5);
		values.put(DB.TABLE_LEVEL_FILTER_ID_ENABLED, 0);
		values.put(DB.TABLE_LEVEL_FILTER_AUTHOR_ENABLED, 0);
		values.put(DB.TABLE_LEVEL_FILTER_SCORE_ENABLED, 0);
		values.put(DB.TABLE_LEVEL_FILTER_RATING_ENABLED, 0);
    	return mDb.insert(TABLE_NAME_LEVEL_FILTER, null, values);
    }
    
    /**
     * Copies the current static LevelFilter values into a new row. updateLevelFilter() is the call
     * that overwrites the existing one.
     */
    public long addLevelFilter() {
    	// insert stored values
    	ContentValues values = loadLevelFilterValues();
    	return mDb.insert(TABLE_NAME_LEVEL_FILTER, null, values);
    }
    
    /**
     * Inserts one global score row and returns its id, or -1 on failure.
     */
    public long addGlobalHighScore(GlobalHighscoreManager.GlobalHighscore highscore) {
    	ContentValues values = loadGlobalHighscoreVlues(highscore); 
    	return mDb.insert(TABLE_NAME_GLOBAL_HIGHSCORE, null, values);
    }
    
    /**
     * Writes the model as one row per part from loadMyLevelModel. ok starts false, so a model that
     * produces zero parts returns false. The loop stops at the first failed insert.
     */
    public boolean addModel(MyLevelModel model) {
    	
    	ContentValues values[] = loadMyLevelModel(model);
    	boolean ok = false;
    	for(int i = 0; i < values.length; i++) {
    		ok = mDb.insert(TABLE_NAME_LEVEL_MODEL, null, values[i]) > 0;
    		if(!ok) {
    			break;
    		}
    	}
    	
    	return ok;
    }
    
    
    
    //********************    DELETE     **************************// 
    public boolean deleteLevel(MyLevelInfo level) {
    	
    	// Removes only the MYLEVEL row. Its version and version-record rows are removed separately
    	// with deleteAllVersion.
    	String conditions = getConditionsLevel(level);
    	
    	return mDb.delete(TABLE_NAME_MYLEVEL, conditions, null) > 0;
    }

    /**
     * Deletes the LEVEL row and then its parts by ID_UNIQUE. Parts are touched only if the level
     * row existed. A level with no stored parts returns false even though its row was removed. Its
     * HIGHSCORE rows are left in place.
     */
    public boolean deleteLevel(LevelInfo level) {
    	
    	boolean ok;
    	
    	String conditions = getConditionsLevel(level);
    	
    	ok = mDb.delete(TABLE_NAME_LEVEL, conditions, null) > 0;
    	
    	if(!ok) {
    		return ok;
    	} else {
    		conditions = getConditionsLevelRecords(level);
    		ok = mDb.delete(TABLE_NAME_LEVEL_RECORDS, conditions, null) > 0;
    	}
    	
    	return ok;
    }
    
    /**
     * Removes only the REVIEWER_LEVEL row. Its versions are removed with
     * deleteAllVersion(ReviewerLevelInfo).
     */
    public boolean deleteLevel(ReviewerLevelInfo level) {
    	
    	String conditions = getConditionsLevel(level);
    	
    	return mDb.delete(TABLE_NAME_REVIEWER_LEVEL, conditions, null) > 0;
    }
    
    public boolean deleteVersion(MyLevelInfo level, MyLevelVersion version, int type) {
    	
    	boolean ok;
    	
    	// The condition matches on ID_INTERNAL and NUM_VERSION, column names shared by both
    	// version tables. It therefore removes the header and its parts for every TYPE that
    	// carries that version number.
    	String conditions = getConditionsSingleVersionByNumVersion(level, version);
    	
    	ok = mDb.delete(TABLE_NAME_MYLEVEL_VERSION, conditions, null) > 0;
    	
    	if(!ok) {
    		return ok;
    	} else {
    		// Reached only when a header row was deleted. It returns false if that version had no
    		// parts.
    		ok = mDb.delete(TABLE_NAME_MYLEVEL_VERSION_RECORDS, conditions, null) > 0;
    	}
    	
    	return ok;
    }
    
    public boolean deleteAllVersion(MyLevelInfo level) {
    	
    	boolean ok;
    	
    	// Matches every version row and every part of the level by ID_INTERNAL alone. Parts are
    	// deleted only when at least one header existed.
    	String conditions = getConditionsAllVersion(level);
    	
    	ok = mDb.delete(TABLE_NAME_MYLEVEL_VERSION, conditions, null) > 0;
    	
    	if(!ok) {
    		return ok;
    	} else {
    		ok = mDb.delete(TABLE_NAME_MYLEVEL_VERSION_RECORDS, conditions, null) > 0;
    	}
    	
    	return ok;
    }
    
    public boolean deleteVersion(ReviewerLevelInfo level, ReviewerVersion version, int type) {
    	
    	boolean ok;
    	
    	// Matches by ID_UNIQUE and NUM_VERSION. Both reviewer version tables have those columns,
    	// so one string drives both deletes.
    	String conditions = getConditionsSingleVersionByNumVersion(level, version);
    	
    	ok = mDb.delete(TABLE_NAME_REVIEWER_VERSION, conditions, null) > 0;
    	
    	if(!ok) {
    		return ok;
    	} else {
    		ok = mDb.delete(TABLE_NAME_REVIEWER_VERSION_RECORDS, conditions, null) > 0;
    	}
    	
    	return ok;
    }
    
    public boolean deleteAllVersion(ReviewerLevelInfo level) {
    	
    	boolean ok;
    	
    	// Clears every reviewer version and its parts for this id_unique. Parts are touched only
    	// when a header was found.
    	String conditions = getConditionsAllVersion(level);
    	
    	ok = mDb.delete(TABLE_NAME_REVIEWER_VERSION, conditions, null) > 0;
    	
    	if(!ok) {
    		return ok;
    	} else {
    		ok = mDb.delete(TABLE_NAME_REVIEWER_VERSION_RECORDS, conditions, null) > 0;
    	}
    	
    	return ok;
    }
    
    public boolean deleteHighScore(LevelInfo level) {

    	// Removes every score row of the level. It returns false when the level had none.
    	String conditions = getConditionsAllHighscores(level);
    	
    	return mDb.delete(TABLE_NAME_HIGHSCORE, conditions, null) > 0;
    }
    
    public boolean deleteProfile() {
    	// "1=1" matches every row, which clears the whole table. The result is false when the
    	// table was already empty.
    	return mDb.delete(TABLE_NAME_PROFILE, "1=1", null) > 0;
    }
    
    public boolean deleteLevelFilter() {
    	// Clears all filter rows, so a later getLevelFilter() returns no row until one is added.
    	return mDb.delete(TABLE_NAME_LEVEL_FILTER, "1=1", null) > 0;
    }
    
    public boolean deleteAllGlobalHighScore() {
    	// Empties the global table before new scores are added one by one.
    	return mDb.delete(TABLE_NAME_GLOBAL_HIGHSCORE, "1=1", null) > 0;
    }
    
    
    
    //******************        UPDATE        *****************//
    public boolean updateLevel(MyLevelInfo level) {
    	
    	// Rewrites every MYLEVEL column from the object except REVIEWER_MSG when it is null, which
    	// then keeps its stored value.
    	ContentValues values = loadLevelValues(level);
    	String conditions = getConditionsLevel(level);
    	return mDb.update(TABLE_NAME_MYLEVEL, values, conditions, null) > 0;
    }
    
    /**
     * Updates the LEVEL row and, when new parts are supplied, replaces the stored parts. If the
     * level row is missing, nothing else runs and the result is false.
     */
    public boolean updateLevel(LevelInfo level, String[] level_records) {
    	
    	boolean ok;
    	
    	ContentValues values = loadLevelValues(level);
    	String conditions = getConditionsLevel(level);
    	ok = mDb.update(TABLE_NAME_LEVEL, values, conditions, null) > 0;
    	
    	if(!ok) {
    		return ok;
    	} else {
    		
    		// A null or empty array updates the header only and keeps the stored parts unchanged.
    		if(level_records != null && level_records.length > 0) {

        		conditions = getConditionsLevelRecords(level);
        		// The old parts go first because (ID_UNIQUE, NUMPROG) is the key. When the level
        		// had no stored parts, the delete counts 0, the method returns false and the new
        		// parts are not written.
        		ok = mDb.delete(TABLE_NAME_LEVEL_RECORDS, conditions, null) > 0;
        		
        		if(!ok) {
        			return ok;
        		} else {
        		
        			ContentValues valuesRecords[] = loadRecordLevelValues(level, level_records);
        			for(int i = 0; i < valuesRecords.length; i++) {
        				// Insert results are not checked here, so the method reports only the
        				// header update and the delete.
        				mDb.insert(TABLE_NAME_LEVEL_RECORDS, null, valuesRecords[i]);
        			}
        		
        		}
    		
    		}
    	}
    	
    	return ok;
    }
    
    public boolean updateLevel(ReviewerLevelInfo level) {
    	
    	ContentValues values = loadLevelValues(level);
    	String conditions = getConditionsLevel(level);
    	return mDb.update(TABLE_NAME_REVIEWER_LEVEL, values, conditions, null) > 0;
    }
    
    public boolean updateVersion(MyLevelInfo level, MyLevelVersion version, int type, String[] level_records) {

    	boolean ok;
    	
    	ContentValues values = loadVersionValues(level, version, type);
    	// Selects the version by (id_internal, type). The same string is reused on
    	// MYLEVEL_VERSION_RECORDS, whose TYPE and ID_INTERNAL columns share these names.
    	String conditions = this.getConditionsSingleVersionByType(level, type);	
    	
    	ok = mDb.update(TABLE_NAME_MYLEVEL_VERSION, values, conditions, null) > 0;

    	if(!ok) {
    		return ok;
    	} else {
    		
    		if(level_records != null && level_records.length > 0) {
    			
    			// Removes the old parts of that type before writing the new ones under NUMPROG
    			// 0..n-1. If there were no old parts, the method returns false and writes none.
    			ok = mDb.delete(TABLE_NAME_MYLEVEL_VERSION_RECORDS, conditions, null) > 0;
        		
        		if(!ok) {
        			return ok;
        		} else {
    		
    				ContentValues valuesRecords[] = loadVersionValues(level, version, type, level_records);
    				for(int i = 0; i < valuesRecords.length; i++) {
    					mDb.insert(TABLE_NAME_MYLEVEL_VERSION_RECORDS, null, valuesRecords[i]);
    				}
    				
        		}
    		}
    	}
    	
    	return ok;
    }
    
    public boolean updateVersion(ReviewerLevelInfo level, ReviewerVersion version, int type, String[] level_records) {

    	boolean ok;
    	
    	ContentValues values = loadVersionValues(level, version, type);
    	// Reviewer condition by (id_unique, type), used for both the header update and the parts
    	// delete.
    	String conditions = getConditionsSingleVersionByType(level, type);	
    	
    	ok = mDb.update(TABLE_NAME_REVIEWER_VERSION, values, conditions, null) > 0;

    	if(!ok) {
    		return ok;
    	} else {
    		
    		if(level_records != null && level_records.length > 0) {
    			// Same replace-by-delete rule as the MYLEVEL version: new parts are written only
    			// if old ones were deleted.
    			ok = mDb.delete(TABLE_NAME_REVIEWER_VERSION_RECORDS, conditions, null) > 0;
        		
        		if(!ok) {
        			return ok;
        		} else {
    		
    				ContentValues valuesRecords[] = loadVersionValues(level, version, type, level_records);
    				for(int i = 0; i < valuesRecords.length; i++) {
    					mDb.insert(TABLE_NAME_REVIEWER_VERSION_RECORDS, null, valuesRecords[i]);
    				}
        		}
    		}
    	}
    	
    	return ok;
    }
    
    /**
     * Replaces the level's scores: it deletes them all, ignoring whether any existed, then adds
     * each entry of worldScores. A null array leaves the level with no score rows and returns
     * true.
     */
    public boolean updateHighScore(LevelInfo level) {
    	
    	deleteHighScore(level);
    	
    	if(level.worldScores != null) {
    		for(int i = 0; i < level.worldScores.length; i++) {
    			try {
    				// SQLiteDatabase.insert reports failure as -1 rather than by throwing, and
    				// that value is not checked here. Only a thrown exception makes the method
    				// return false, with earlier rows kept.
    				addHighScore(level, level.worldScores[i]);
    			} catch (Exception e) {
    				return false;
    			}
    		}
    	}
    	
    	return true;
    }
    
    public boolean updateProfile() {
    	
    	ContentValues values = loadProfileValues();
    	// Overwrites every profile row with the current UserProfile values. It returns false when
    	// no row exists, which is the case to handle with addProfile().
    	return mDb.update(TABLE_NAME_PROFILE, values, "1=1", null) > 0;
    }
    
    public boolean updateLevelFilter() {
    	
    	ContentValues values = loadLevelFilterValues();
    	// Overwrites every filter row with the static LevelFilter values. It returns false when
    	// the table is empty.
    	return mDb.update(TABLE_NAME_LEVEL_FILTER, values, "1=1", null) > 0;
    }
    
    /**
     * Replaces a model's parts: it deletes every row with the model's label, then inserts the new
     * parts. If no row carried that label, it returns false without inserting, so a new model goes
     * through addModel().
     */
    public boolean updateModel(MyLevelModel model) {
    	boolean ok;
    	
    	ContentValues values[] = loadMyLevelModel(model);
    	String conditions = getConditionsModel(model);
    	ok = mDb.delete(TABLE_NAME_LEVEL_MODEL, conditions, null) > 0;
    	
    	if(!ok) {
    		return ok;
    	} else {
        	for(int i = 0; i < values.length; i++) {
        		ok = mDb.insert(TABLE_NAME_LEVEL_MODEL, null, values[i]) > 0;
        		if(!ok) {
        			break;
        		}
        	}
    	}
    	
    	return ok;
    }
    
    
    //*********************       GET       ****************************//
    
    public Cursor getAllMyLevelInfo()  {
  	  
	  	  // Each get method returns an open Cursor over all columns in the order SQLite returns
	  	  // them, with no ORDER BY. The caller reads columns by the constants above and must close
	  	  // the cursor.
	  	  return mDb.query(TABLE_NAME_MYLEVEL, null, null, null, null, null, null);
    }
    
    public Cursor getLevelInfo(MyLevelInfo level) {
    	  
	  	  String conditions = getConditionsLevel(level);
	  	  return mDb.query(TABLE_NAME_MYLEVEL, null, conditions, null, null, null, null);
    }
    
    /**
     * Same lookup as getLevelInfo(MyLevelInfo), but takes the bare internal id.
     */
    public Cursor getMyLevelInfo(int id_internal) {
  	  
	  	  String conditions = getConditionsMyLevel(id_internal);
	  	  return mDb.query(TABLE_NAME_MYLEVEL, null, conditions, null, null, null, null);
    }

    public Cursor getAllReviewerLevelInfo()  {
    	  
  	  return mDb.query(TABLE_NAME_REVIEWER_LEVEL, null, null, null, null, null, null);
    }
    
    public Cursor getLevelInfo(ReviewerLevelInfo level) {
    	  
	  	  String conditions = getConditionsLevel(level);
	  	return mDb.query(TABLE_NAME_REVIEWER_LEVEL, null, conditions, null, null, null, null);
    }
    
    public Cursor getAllLevelInfo()  {
    	  
	  	  return mDb.query(TABLE_NAME_LEVEL, null, null, null, null, null, null);
    }
    
    public Cursor getLevelInfo(LevelInfo level) {
    	  
	  	  String conditions = getConditionsLevel(level);
	  	  return mDb.query(TABLE_NAME_LEVEL, null, conditions, null, null, null, null);
    }
    
    /**
     * Looks up a downloaded level by id_unique without needing a LevelInfo object.
     */
    public Cursor getLevelInfo(int id_unique) {
    	  
	  	  String conditions = getConditionsLevel(id_unique);
	  	  return mDb.query(TABLE_NAME_LEVEL, null, conditions, null, null, null, null);
    }
    
    public Cursor getLevelRecordsInfo(LevelInfo level) {
    	  
	  	  String conditions = getConditionsLevelRecords(level);
	  	  // Returns every part of the level. No ordering is requested, so callers that join the
	  	  // text need to sort by NUMPROG.
	  	  return mDb.query(TABLE_NAME_LEVEL_RECORDS, null, conditions, null, null, null, null);
    }

    public Cursor getLevelVersionByType(MyLevelInfo level, int type) {
    	// Returns at most one row, because MYLEVEL_VERSION is keyed by (ID_INTERNAL, TYPE).
    	return mDb.query(TABLE_NAME_MYLEVEL_VERSION, null, this.getConditionsSingleVersionByType(level, type), null, null, null, null);
    }
    
    public Cursor getLevelVersionRecordsByType(MyLevelInfo level, int type) {
    	// Returns every part of the version of that type, unordered. NUMPROG gives each part's
    	// position.
    	return mDb.query(TABLE_NAME_MYLEVEL_VERSION_RECORDS, null, this.getConditionsSingleVersionByType(level, type), null, null, null, null);
    }
    
    public Cursor getLevelVersionByNumVersion(ReviewerLevelInfo level, ReviewerVersion version) {
    	// Matches by id_unique and version number, and can return rows of several types when they
    	// share that number.
    	return mDb.query(TABLE_NAME_REVIEWER_VERSION, null, this.getConditionsSingleVersionByNumVersion(level, version), null, null, null, null);
    }
    
    public Cursor getLevelVersionRecordsByType(ReviewerLevelInfo level, int type) {
    	// Parts of the reviewer version of the given type, with NUMPROG giving their order.
    	return mDb.query(TABLE_NAME_REVIEWER_VERSION_RECORDS, null, this.getConditionsSingleVersionByType(level, type), null, null, null, null);
    }
    
    public Cursor getLevelVersionByNumVersion(MyLevelInfo level, MyLevelVersion version) {
    	return mDb.query(TABLE_NAME_MYLEVEL_VERSION, null, this.getConditionsSingleVersionByNumVersion(level, version), null, null, null, null);
    }
    
    public Cursor getLevelVersionRecordsByNumVersion(MyLevelInfo level, MyLevelVersion version) {
    	// Selects parts by version number across all types of the level.
    	return mDb.query(TABLE_NAME_MYLEVEL_VERSION_RECORDS, null, this.getConditionsSingleVersionByNumVersion(level, version), null, null, null, null);
    }
    
    public Cursor getLevelVersionRecordsByNumVersion(ReviewerLevelInfo level, ReviewerVersion version) {
    	return mDb.query(TABLE_NAME_REVIEWER_VERSION_RECORDS, null, this.getConditionsSingleVersionByNumVersion(level, version), null, null, null, null);
    }
    
    public Cursor getLevelVersionByType(ReviewerLevelInfo level, int type) {
    	return mDb.query(TABLE_NAME_REVIEWER_VERSION, null, this.getConditionsSingleVersionByType(level, type), null, null, null, null);
    }
    
    public Cursor getLevelHighScores(LevelInfo level) {
    	// All score rows of the level, in no requested order.
    	return mDb.query(TABLE_NAME_HIGHSCORE, null, getConditionsAllHighscores(level), null, null, null, null);
    }
    
    public Cursor getAllModels() {
    	// Returns the parts of every model together. Callers group them by MODEL_LABEL and order
    	// them by MODEL_NUMPROG.
    	return mDb.query(TABLE_NAME_LEVEL_MODEL, null, null, null, null, null, null);
    }

    public Cursor getProfile() {
    	// The profile table is expected to hold a single row, and callers read the first one.
    	return mDb.query(TABLE_NAME_PROFILE, null, null, null, null, null, null);
    }
    
    public Cursor getLevelFilter() {
    	return mDb.query(TABLE_NAME_LEVEL_FILTER, null, null, null, null, null, null);
    }
    
    public Cursor getAllGlobalHighscore() {
    	return mDb.query(TABLE_NAME_GLOBAL_HIGHSCORE, null, null, null, null, null, null);
    }
    
    
    
    
    /**
     * Maps a MyLevelInfo to MYLEVEL columns. REVIEWER_MSG is left out when null, so an insert
     * stores NULL there while an update keeps the message already stored.
     */
    private ContentValues loadLevelValues(MyLevelInfo level) {
    	ContentValues values = new ContentValues();
        values.put(TABLE_MYLEVEL_ID_INTERNAL, level.id_internal);
        values.put(TABLE_MYLEVEL_LABEL, level.label);
        values.put(TABLE_MYLEVEL_ID_GLOBAL, level.id_global);
        values.put(TABLE_MYLEVEL_ID_UNIQUE, level.id_unique);
        values.put(TABLE_MYLEVEL_VERSION_COUNTER, level.versionCounter);
        values.put(TABLE_MYLEVEL_LEVEL_STATUS, level.levelStatus);
        if(level.reviewerMsg != null) {
        	values.put(TABLE_MYLEVEL_REVIEWER_MSG, level.reviewerMsg);
        }
        return values;
    }
    
    /**
     * Leaves out the message and author when null. On update this keeps the stored values, and on
     * insert those columns stay NULL.
     */
    private ContentValues loadLevelValues(ReviewerLevelInfo level) {
    	ContentValues values = new ContentValues();
        values.put(TABLE_REVIEWER_LEVEL_LABEL, level.label);
        values.put(TABLE_REVIEWER_LEVEL_ID_GLOBAL, level.id_global);
        values.put(TABLE_REVIEWER_LEVEL_ID_UNIQUE, level.id_unique);
        if(level.reviewerMsg != null) {
        	values.put(TABLE_REVIEWER_LEVEL_REVIEWER_MSG, level.reviewerMsg);
        }
        if(level.author != null) {
        	values.put(TABLE_REVIEWER_LEVEL_AUTHOR, level.author);
        }
        return values;
    }
    
    /**
     * Header row for MYLEVEL_VERSION. The version's timestamp goes into the DATA column, and type
     * is one of the VERSIONTYPE_ constants.
     */
    private ContentValues loadVersionValues(MyLevelInfo level, MyLevelVersion version, int type) {
    	ContentValues values = new ContentValues();
    	values.put(TABLE_MYLEVEL_VERSION_ID_INTERNAL, level.id_internal);
        values.put(TABLE_MYLEVEL_VERSION_DATA, version.timestamp);
        values.put(TABLE_MYLEVEL_VERSION_NUM_VERSION, version.versionNumber);
        values.put(TABLE_MYLEVEL_VERSION_TYPE, type);
        values.put(TABLE_MYLEVEL_VERSION_COMPLETED_STATUS, version.completedStatus);
        return values;
    }
    
    /**
     * Builds one row per part, all with the same internal id, version number and type, and with
     * NUMPROG equal to the array index. Three parts get NUMPROG 0, 1 and 2. A null array throws at
     * the length read.
     */
    private ContentValues[] loadVersionValues(MyLevelInfo level, MyLevelVersion version, int type, String[] level_records) {
    	
    	ContentValues values[] = new ContentValues[level_records.length];
    	
    	for(int i = 0; i < values.length; i++) {
    		values[i] = new ContentValues();
    		values[i].put(TABLE_MYLEVEL_VERSION_RECORDS_ID_INTERNAL, level.id_internal);
    		values[i].put(TABLE_MYLEVEL_VERSION_RECORDS_NUM_VERSION, version.versionNumber);
    		values[i].put(TABLE_MYLEVEL_VERSION_RECORDS_TYPE, type);
    		values[i].put(TABLE_MYLEVEL_VERSION_RECORDS_NUMPROG, i);
    		values[i].put(TABLE_MYLEVEL_VERSION_RECORDS_LEVEL_RECORDS, level_records[i]);
    	}
    	
    	return values;
    }

    /**
     * Reviewer header row, keyed by the level's id_unique instead of an internal id.
     */
    private ContentValues loadVersionValues(ReviewerLevelInfo level, ReviewerVersion version, int type) {
    	ContentValues values = new ContentValues();
    	values.put(TABLE_REVIEWER_VERSION_ID_UNIQUE, level.id_unique);
        values.put(TABLE_REVIEWER_VERSION_DATA, version.timestamp);
        values.put(TABLE_REVIEWER_VERSION_NUM_VERSION, version.versionNumber);
        values.put(TABLE_REVIEWER_VERSION_TYPE, type);
        return values;
    }
    
    /**
     * Same per-part layout as the MYLEVEL version, with NUMPROG equal to the index of the part.
     */
    private ContentValues[] loadVersionValues(ReviewerLevelInfo level, ReviewerVersion version, int type, String[] level_records) {
    	
    	ContentValues values[] = new ContentValues[level_records.length];
    	
    	for(int i = 0; i < values.length; i++) {
    		values[i] = new ContentValues();
    		values[i].put(TABLE_REVIEWER_VERSION_RECORDS_ID_UNIQUE, level.id_unique);
    		values[i].put(TABLE_REVIEWER_VERSION_RECORDS_NUM_VERSION, version.versionNumber);
    		values[i].put(TABLE_REVIEWER_VERSION_RECORDS_TYPE, type);
    		values[i].put(TABLE_REVIEWER_VERSION_RECORDS_NUMPROG, i);
    		values[i].put(TABLE_REVIEWER_VERSION_RECORDS_LEVEL_RECORDS, level_records[i]);
    	}
    	
    	return values;
    }
    
    /**
     * Uses getYourRating() and getYourscore() for the user's rating and score, and the plain
     * fields for the rest of the LEVEL columns.
     */
    private ContentValues loadLevelValues(LevelInfo level) {
    	
    	ContentValues values = new ContentValues();
    	
    	values.put(TABLE_LEVEL_ID_GLOBAL, level.id_global);
		values.put(TABLE_LEVEL_ID_UNIQUE, level.id_unique);
		values.put(TABLE_LEVEL_AUTHOR, level.author);
		values.put(TABLE_LEVEL_AVG_RATING, level.avgRating);
		values.put(TABLE_LEVEL_NUM_RATERS, level.totNumRaters);
		values.put(TABLE_LEVEL_YOUR_RATING, level.getYourRating());
		values.put(TABLE_LEVEL_YOUR_RATING_LAST_UPLOAD, level.yourRatingLastUploaded);
		values.put(TABLE_LEVEL_YOURSCORE, level.getYourscore());
		values.put(TABLE_LEVEL_TO_UPLOAD, level.toUpload);
		values.put(TABLE_LEVEL_VERSION, level.version);
		values.put(TABLE_LEVEL_LASTCHANGE, level.lastChange);
		values.put(TABLE_LEVEL_PLAYED, level.played);
    	
		return values;
    }
    
    private ContentValues[] loadRecordLevelValues(LevelInfo level, String records[]) {
    	
    	// One row per supplied part. The caller's array order decides NUMPROG, so callers must
    	// pass parts already in sequence.
    	ContentValues values[] = new ContentValues[records.length];
    	
    	for(int i = 0; i < values.length; i++) {
    		values[i] = new ContentValues();
    		values[i].put(TABLE_LEVEL_RECORDS_ID_GLOBAL, level.id_global);
    		values[i].put(TABLE_LEVEL_RECORDS_ID_UNIQUE, level.id_unique);
    		values[i].put(TABLE_LEVEL_RECORDS_NUMPROG, i);
    		values[i].put(TABLE_LEVEL_RECORDS_RECORDS, records[i]);
    	}
    	
    	return values;
    }
    
    private ContentValues loadHighScoresValues(LevelInfo level, WorldHighScore highscore) {
    	
    	ContentValues values = new ContentValues();
    	
    	// The level's id_unique links each score row back to LEVEL.
    	values.put(TABLE_HIGHSCORE_ID_UNIQUE, level.id_unique);
    	values.put(TABLE_HIGHSCORE_USERNAME, highscore.username);
    	values.put(TABLE_HIGHSCORE_SCORE, highscore.score);
    	
    	return values;
    }
    
    private ContentValues loadProfileValues() {
    	
    	ContentValues values = new ContentValues();
    	
    	// All values come from static UserProfile getters, so the row reflects whatever state
    	// UserProfile holds at the call.
    	values.put(TABLE_PROFILE_USERNAME, UserProfile.getUsername());
    	values.put(TABLE_PROFILE_EMAIL, UserProfile.getEmail());
    	values.put(TABLE_PROFILE_SOUND_ENABLED, UserProfile.getSoundEnabled());
    	values.put(TABLE_PROFILE_DATE_LAST_SYNCH, UserProfile.getLastSync());
    	values.put(TABLE_PROFILE_DATE_LAST_EDITOR_SYNCH, UserProfile.getLastEditorSync());
    	values.put(TABLE_PROFILE_DATE_LAST_REVIEWER_SYNCH, UserProfile.getLastReviewerSync());
    	
    	return values;
    }
    
    private ContentValues loadLevelFilterValues() {
    	
    	ContentValues values = new ContentValues();
    	
    	// Mirrors the static LevelFilter state into the twelve filter columns.
    	values.put(TABLE_LEVEL_FILTER_FROM_ID, LevelFilter.getFromId());
    	values.put(TABLE_LEVEL_FILTER_TO_ID, LevelFilter.getToId());
    	values.put(TABLE_LEVEL_FILTER_FROM_AUTHOR, LevelFilter.getFromAuthor());
    	values.put(TABLE_LEVEL_FILTER_TO_AUTHOR, LevelFilter.getToAuthor());
    	values.put(TABLE_LEVEL_FILTER_FROM_RATING, LevelFilter.getFromRating());
    	values.put(TABLE_LEVEL_FILTER_TO_RATING, LevelFilter.getToRating());
    	values.put(TABLE_LEVEL_FILTER_FROM_SCORE, LevelFilter.getFromScore());
    	values.put(TABLE_LEVEL_FILTER_TO_SCORE, LevelFilter.getToScore());
    	values.put(TABLE_LEVEL_FILTER_ID_ENABLED, LevelFilter.getIdEnabled());
    	values.put(TABLE_LEVEL_FILTER_AUTHOR_ENABLED, LevelFilter.getAuthorEnabled());
    	values.put(TABLE_LEVEL_FILTER_SCORE_ENABLED, LevelFilter.getScoreEnabled());
    	values.put(TABLE_LEVEL_FILTER_RATING_ENABLED, LevelFilter.getRatingEnabled());
    	
    	return values;
    }
    
    private ContentValues loadGlobalHighscoreVlues (GlobalHighscoreManager.GlobalHighscore highscore) {
    	
    	ContentValues values = new ContentValues();
    	
    	// Maps one in-memory global score entry to the three columns of GLOBAL_HIGHSCORE.
    	values.put(TABLE_GLOBAL_HIGHSCORE_LEVELS_COMPLETED, highscore.levelsCompleted);
    	values.put(TABLE_GLOBAL_HIGHSCORE_SCORE, highscore.score);
    	values.put(TABLE_GLOBAL_HIGHSCORE_USERNAME , highscore.username);
    	
    	return values;
    }
    
    private ContentValues [] loadMyLevelModel(MyLevelModel model) {
    	
    	// Splits the model text into pieces of at most RECORDS_MAX_LENGTH_PER_PART characters.
    	// Each piece becomes a row with the shared label and its index in MODEL_NUMPROG.
    	String[] records = Utils.cutString(model.records, RECORDS_MAX_LENGTH_PER_PART);
 
    	ContentValues values[] = new ContentValues[records.length];
    	
    	for(int i = 0; i < values.length; i++) {
    		values[i] = new ContentValues();
    		values[i].put(TABLE_MODEL_LABEL, model.label);
    		values[i].put(TABLE_MODEL_RECORDS, records[i]);
    		values[i].put(TABLE_MODEL_NUMPROG, i);
    	}
    	
    	return values;
    }
    
    private String getConditionsLevel(MyLevelInfo level) {
    	// The id is joined into the WHERE text by string concatenation, unquoted, and this pattern
    	// is used by all the id conditions below.
    	return TABLE_MYLEVEL_ID_INTERNAL + "=" + level.id_internal;
    }
    
    private String getConditionsMyLevel(int id_internal) {
    	// Same condition as getConditionsLevel(MyLevelInfo), built from a bare id.
    	return TABLE_MYLEVEL_ID_INTERNAL + "=" + id_internal;
    }
    
    private String getConditionsLevel(ReviewerLevelInfo level) {
    	// Reviewer levels are matched on ID_UNIQUE. REVIEWER_VERSION and its records table use the
    	// same column name.
    	return TABLE_REVIEWER_LEVEL_ID_UNIQUE + "=" + level.id_unique;
    }
    
    private String getConditionsLevel(LevelInfo level) {
    	// Shares its text with getConditionsLevelRecords, since LEVEL and LEVEL_RECORDS both call
    	// the column ID_UNIQUE.
    	return TABLE_LEVEL_ID_UNIQUE + "=" + level.id_unique;
    }
    
    private String getConditionsLevel(int id_unique) {
    	return TABLE_LEVEL_ID_UNIQUE + "=" + id_unique;
    }
    
    private String getConditionsLevelRecords(LevelInfo level) {
    	return TABLE_LEVEL_RECORDS_ID_UNIQUE + "=" + level.id_unique;
    }
    
    private String getConditionsSingleVersionByNumVersion(MyLevelInfo level, MyLevelVersion version) {
    	
    	StringBuffer conditions = new StringBuffer();
    	// Produces text such as ID_INTERNAL=7 AND NUM_VERSION=3, which is valid on both MYLEVEL
    	// version tables.
    	conditions.append(TABLE_MYLEVEL_VERSION_ID_INTERNAL + "=" + level.id_internal);
    	conditions.append(" AND ");
    	conditions.append(TABLE_MYLEVEL_VERSION_NUM_VERSION + "=" + version.versionNumber);
    	
    	return conditions.toString();
    }
    
    private String getConditionsSingleVersionByType(MyLevelInfo level, int type) {
    	
    	StringBuffer conditions = new StringBuffer();
    	// Produces text such as ID_INTERNAL=7 AND TYPE=0, which selects the last-saved version and
    	// its parts.
    	conditions.append(TABLE_MYLEVEL_VERSION_ID_INTERNAL + "=" + level.id_internal);
    	conditions.append(" AND ");
    	conditions.append(TABLE_MYLEVEL_VERSION_TYPE + "=" + type);
    	
    	return conditions.toString();
    }
    
    private String getConditionsSingleVersionByNumVersion(ReviewerLevelInfo level, ReviewerVersion version) {
    	
    	StringBuffer conditions = new StringBuffer();
    	conditions.append(TABLE_REVIEWER_VERSION_ID_UNIQUE + "=" + level.id_unique);
    	conditions.append(" AND ");
    	conditions.append(TABLE_REVIEWER_VERSION_NUM_VERSION + "=" + version.versionNumber);
    	
    	return conditions.toString();
    }
    
    private String getConditionsSingleVersionByType(ReviewerLevelInfo level, int type) {
    	
    	StringBuffer conditions = new StringBuffer();
    	conditions.append(TABLE_REVIEWER_VERSION_ID_UNIQUE + "=" + level.id_unique);
    	conditions.append(" AND ");
    	conditions.append(TABLE_REVIEWER_VERSION_TYPE + "=" + type);
    	
    	return conditions.toString();
    }
    
    private String getConditionsAllVersion(MyLevelInfo level) {
    	StringBuffer conditions = new StringBuffer();
    	// Matches every version of the level, whatever its type or number.
    	conditions.append(TABLE_MYLEVEL_VERSION_ID_INTERNAL + "=" + level.id_internal);
    	return conditions.toString();
    }
    
    private String getConditionsAllVersion(ReviewerLevelInfo level) {
    	StringBuffer conditions = new StringBuffer();
    	conditions.append(TABLE_REVIEWER_VERSION_ID_UNIQUE + "=" + level.id_unique);
    	return conditions.toString();
    }
    
    private String getConditionsAllHighscores(LevelInfo level) {
    	StringBuffer conditions = new StringBuffer();
    	conditions.append(TABLE_HIGHSCORE_ID_UNIQUE + "=" + level.id_unique);
    	return conditions.toString();
    }
    
    private String getConditionsModel(MyLevelModel model) {
    	StringBuffer conditions = new StringBuffer();
    	// The label is text, so it is quoted and its single quotes doubled. A label like it's
    	// becomes MODEL_LABEL='it''s'.
    	conditions.append(TABLE_MODEL_LABEL + "='" + escape(model.label) + "'");
    	return conditions.toString();
    }
    
    // doubles single quotes so the value can be placed inside a quoted SQL literal
    private static String escape(String value) {
    	// String.valueOf turns a null into the text "null", so a null author or username is stored
    	// as that word rather than as SQL NULL.
    	return String.valueOf(value).replace("'", "''");
    }
  
  /**
   * Builds INSERT ... SELECT ... UNION ALL SELECT ... statements of at most INSERT_ELEM_DIM rows
   * each, so every statement stays bounded in size. levels[i] pairs with records[i], so the two
   * arrays must have matching length and order.
   */
  public void bigInsertLevelInfo(LevelInfo[] levels, String[] records) {
	  
	  // do a big FAST insert of all the levels inside our database
	  // to the table LEVEL
	  StringBuffer query = new StringBuffer();
	  
	  // The column order fixed here must match the order of values in every SELECT appended below,
	  // with PLAYED before LASTCHANGE.
	  query.append(" INSERT INTO " + TABLE_NAME_LEVEL + " ( ");
	  query.append(TABLE_LEVEL_ID_GLOBAL + " , ");
	  query.append(TABLE_LEVEL_ID_UNIQUE + " , ");
	  query.append(TABLE_LEVEL_AUTHOR + " , ");
	  query.append(TABLE_LEVEL_AVG_RATING + " , ");
	  query.append(TABLE_LEVEL_NUM_RATERS + " , ");
	  query.append(TABLE_LEVEL_YOUR_RATING + " , ");
	  query.append(TABLE_LEVEL_YOUR_RATING_LAST_UPLOAD + " , ");
	  query.append(TABLE_LEVEL_YOURSCORE + " ,  ");
	  query.append(TABLE_LEVEL_TO_UPLOAD + " , ");
	  query.append(TABLE_LEVEL_VERSION + " , ");
	  query.append(TABLE_LEVEL_PLAYED + " , ");
	  query.append(TABLE_LEVEL_LASTCHANGE + " )  ");
	  // Saved so each new statement after a flush starts again from just the INSERT header.
	  String header = query.toString();
	  ArrayList<String> queries = new ArrayList<String>();
	  
	  for(int i = 0; i < levels.length; i++) {
		  
		  // Rows inside a batch are joined with UNION ALL. At each multiple of INSERT_ELEM_DIM
		  // after zero, the finished statement is stored and a new one begins. For 120 levels,
		  // i=50 stores rows 0–49, i=100 stores rows 50–99, and rows 100–119 are stored after the
		  // loop.
		  if(i % INSERT_ELEM_DIM != 0) {
			  query.append(" UNION ALL ");
		  } else if(i != 0) {
			  queries.add(query.toString());
			  query = new StringBuffer(header);
		  }
		  
		  query.append(" SELECT ");
		  query.append(levels[i].id_global + " , ");
		  query.append(levels[i].id_unique + " , ");
		  // Text values are quoted and escaped, while numeric fields are appended bare.
		  query.append(" '" + escape(levels[i].author) + "' , ");
		  query.append(levels[i].avgRating +  " , ");
		  query.append(levels[i].totNumRaters +  " , ");
		  query.append(levels[i].getYourRating() + " , ");
		  query.append(levels[i].yourRatingLastUploaded + " , ");
		  query.append(levels[i].getYourscore() + " , ");
		  query.append(levels[i].toUpload + " , ");
		  query.append(levels[i].version + " , ");
		  query.append(levels[i].played + " , ");
		  query.append(levels[i].lastChange + " ");
	  }
	  
	  // With an empty array, nothing is executed, including the records and high-score inserts.
	  if(levels.length > 0) {
		  
		  // One transaction covers the LEVEL rows, their parts and their scores. If any statement
		  // throws, the exception is printed and endTransaction runs without
		  // setTransactionSuccessful, which rolls back all of them.
		  mDb.beginTransaction();

		  // The last partly filled batch is only added here, because the loop stores a batch only
		  // when the next one starts.
		  queries.add(query.toString());
		  try {
			for(int q = 0; q < queries.size(); q++) {
				executeQuery(queries.get(q));
			}
			// records[i] is taken as the text of levels[i], so both arrays must line up index for
			// index.
			bigInsertLevelRecords(levels, records);
			bigInsertLevelHighscores(levels);
			mDb.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mDb.endTransaction();
		}
	  }
	  
  }
  
  
  /**
   * Refreshes levels that are already stored: it deletes their LEVEL rows and reinserts them with
   * the downloaded author and rating data plus the user's local fields, all in one transaction.
   * LEVEL_RECORDS and HIGHSCORE rows are not touched.
   */
  public void bigInsertLevelAlreadyInDB(LevelToDownload[] levels) {
	  
	  if(levels != null && levels.length > 0) {
		  
		  mDb.beginTransaction();
		  
		  try {
			  
			  // delete all duplicates
			  int deleteParts = (int)(levels.length / DELETE_ELEM_DIM) + 1;
			  // deleteParts is length/DELETE_ELEM_DIM + 1. For 450 levels that gives 3 parts,
			  // covering indexes 0–199, 200–399 and 400–449.
			  for(int k = 0; k < deleteParts; k++) {
				  
				  StringBuffer deleteQuery = new StringBuffer();
				  
				  deleteQuery.append(" DELETE FROM " + TABLE_NAME_LEVEL + " ");
				  deleteQuery.append(" WHERE " + TABLE_LEVEL_ID_UNIQUE + " IN ( ");
				  
				  // Adds a comma before every id except the first of the part, and stops at the
				  // end of the array, so the last part can be shorter.
				  for(int i = 0; i < DELETE_ELEM_DIM; i++) {
					  
					  int index = k*DELETE_ELEM_DIM + i;
					  
					  if(index < levels.length) {
						  if(i != 0) {
							  deleteQuery.append(" , ");
						  }
						  deleteQuery.append((levels[index].id_unique) + " ");
					  } else {
						  break;
					  }
				  }
				  
				  deleteQuery.append(" ) ");

				  // Runs inside the transaction, so if a later insert fails, these deletes are
				  // rolled back too.
				  executeQuery(deleteQuery.toString());
				  
			  }
			  

			  // do a big FAST insert of all the levels inside our database
			  // to the table LEVEL
			  int insertParts = (levels.length + INSERT_ELEM_DIM - 1) / INSERT_ELEM_DIM;
			  // insertParts is the ceiling of length/INSERT_ELEM_DIM. For 120 levels, (120+49)/50
			  // gives 3 statements of 50, 50 and 20 rows.
			  for(int k = 0; k < insertParts; k++) {
				  
				  StringBuffer query = new StringBuffer();
				  
				  // Unlike bigInsertLevelInfo, this header lists LASTCHANGE before PLAYED, and the
				  // SELECT values below follow that order.
				  query.append(" INSERT INTO " + TABLE_NAME_LEVEL + " ( ");
				  query.append(TABLE_LEVEL_ID_GLOBAL + " , ");
				  query.append(TABLE_LEVEL_ID_UNIQUE + " , ");
				  query.append(TABLE_LEVEL_AUTHOR + " , ");
				  query.append(TABLE_LEVEL_AVG_RATING + " , ");
				  query.append(TABLE_LEVEL_NUM_RATERS + " , ");
				  query.append(TABLE_LEVEL_YOUR_RATING + " , ");
				  query.append(TABLE_LEVEL_YOUR_RATING_LAST_UPLOAD + " , ");
				  query.append(TABLE_LEVEL_YOURSCORE + " ,  ");
				  query.append(TABLE_LEVEL_TO_UPLOAD + " , ");
				  query.append(TABLE_LEVEL_VERSION + " , ");
				  query.append(TABLE_LEVEL_LASTCHANGE + " ,  ");
				  query.append(TABLE_LEVEL_PLAYED + " )  ");
				  
				  for(int i = 0; i < INSERT_ELEM_DIM; i++) {
					  
					  int index = k*INSERT_ELEM_DIM + i;
					  
					  // Stops the last statement at the end of the array, so it may carry fewer
					  // than INSERT_ELEM_DIM rows.
					  if(index >= levels.length) {
						  break;
					  }
					  
					  if(i != 0) {
						  query.append(" UNION ALL ");
					  }
					  
					  // The rows have already been deleted from the table above, so the user's
					  // rating, score, upload flag, played flag, version and last change are taken from
					  // the in-memory copy: a newer version is stored only with its records. The
					  // lookup has to return a level for every id being refreshed.
					  LevelInfo levelTemp = LevelManager.getLevelByIdUnique(levels[index].id_unique);
					  // Scales the average of the download's rating totals by 20. A total of 14
					  // from 4 voters gives 14/4 = 3.5, so 70. When both totals are 0, the float
					  // division gives NaN, which the int cast turns into 0.
					  int avgRating = (int) (((float) levels[index].totRating / levels[index].totVoters) * 20);
					  
					  // The first five values come from the download and the rest from the
					  // in-memory level, in the header's column order.
					  query.append(" SELECT ");
					  query.append(levels[index].id_global + " , ");
					  query.append(levels[index].id_unique + " , ");
					  query.append(" '" + escape(levels[index].author) + "' , ");
					  query.append(avgRating +  " , ");
					  query.append(levels[index].totVoters +  " , ");
					  query.append(levelTemp.getYourRating() + " , ");
					  query.append(levelTemp.yourRatingLastUploaded + " , ");
					  query.append(levelTemp.getYourscore() + " , ");
					  query.append(levelTemp.toUpload + " , ");
					  query.append(levelTemp.version + " , ");
					  query.append(levelTemp.lastChange + " , ");
					  query.append(levelTemp.played + " ");
				  }

				  executeQuery(query.toString());
			  }
			  
			  // Commits the deletes and inserts together. Any exception before this point leaves
			  // the LEVEL table as it was.
			  mDb.setTransactionSuccessful();
			  
		  } catch (Exception ex) {
			 ex.printStackTrace();
		  } finally {
			  mDb.endTransaction(); 
		  }
	  }
  }
  
  /**
   * Runs inside bigInsertLevelInfo's transaction. Every statement it executes is rolled back if a
   * later step throws.
   */
  private void bigInsertLevelRecords(LevelInfo levels[], String[] records) {
	  
	  StringBuffer query = new StringBuffer();
	  
	  query.append(" INSERT INTO " + TABLE_NAME_LEVEL_RECORDS + " ( ");
	  query.append(TABLE_LEVEL_RECORDS_ID_UNIQUE + " , ");
	  query.append(TABLE_LEVEL_RECORDS_ID_GLOBAL + " , ");
	  query.append(TABLE_LEVEL_RECORDS_NUMPROG + " , ");
	  query.append(TABLE_LEVEL_RECORDS_RECORDS + " ) ");
	  String header = query.toString();
	  
	  // z counts the SELECT rows in the current statement across level boundaries. A batch can
	  // therefore mix parts of several levels.
	  int z = 0;
	  
	  for(int i = 0; i < levels.length; i++) {
		  
		  // A level whose text splits to null writes no parts and is skipped.
		  String[] parts = Utils.cutString(records[i], RECORDS_MAX_LENGTH_PER_PART);
		  
		  if(parts == null) {
			  continue;
		  }
		  
		  // for each part
		  for(int j = 0; j < parts.length; j++) {
			  
			  // Flushes when the statement already holds INSERT_ELEM_DIM rows. With two levels of
			  // 30 parts each, the first statement holds all 30 parts of the first level plus
			  // parts 0–19 of the second, and the second statement holds parts 20–29.
			  if(z == INSERT_ELEM_DIM) {
				  executeQuery(query.toString());
				  query = new StringBuffer(header);
				  z = 0;
			  }
			  
			  // if not first, perform UNION ALL
			  if(z != 0) {
				  query.append(" UNION ALL ");
			  }
				  
			  query.append(" SELECT ");
			  query.append(levels[i].id_unique + " , ");
			  query.append(levels[i].id_global + " , ");
			  // j restarts at 0 for each level, giving the per-level part index that becomes
			  // NUMPROG.
			  query.append(j + " , ");
			  query.append(" '" + escape(parts[j]) + "'  ");
			  z++;
		  }
	  }
	  
	  // Runs the last batch only when it holds rows, so a header with no SELECT is never executed.
	  if(z > 0) {
		  executeQuery(query.toString());
	  }
 }
  
  /**
   * Writes every level's worldScores in statements of at most INSERT_ELEM_DIM rows. Levels whose
   * worldScores is null are skipped.
   */
  private void bigInsertLevelHighscores(LevelInfo[] levels) {
	  
	  StringBuffer query = new StringBuffer();
	  
	  query.append(" INSERT INTO " + TABLE_NAME_HIGHSCORE + " ( ");
	  query.append(TABLE_HIGHSCORE_ID_UNIQUE + " , ");
	  query.append(TABLE_HIGHSCORE_SCORE + " , ");
	  query.append(TABLE_HIGHSCORE_USERNAME + " ) ");
	  String header = query.toString();
	  
	  // Row counter for the current statement, shared across levels in the same way as in
	  // bigInsertLevelRecords.
	  int z = 0;
	  
	  for(int i = 0; i < levels.length; i++) {
		  
		  WorldHighScore w[] = levels[i].worldScores;
		  
		  if( w == null) {
			  continue;
		  }
		  
		  // for each highscore
		  for(int j = 0; j < w.length; j++) {
			  
			  // At INSERT_ELEM_DIM rows, the statement is run and a new one starts from the
			  // header.
			  if(z == INSERT_ELEM_DIM) {
				  executeQuery(query.toString());
				  query = new StringBuffer(header);
				  z = 0;
			  }
			  
			  // if not first, perform UNION ALL
			  if(z != 0) {
				  query.append(" UNION ALL ");
			  }
				  
			  query.append(" SELECT ");
			  query.append(levels[i].id_unique + " , ");
			  // Values follow the header order: id, score, then the escaped and quoted username.
			  query.append(w[j].score + " , ");
			  query.append(" '" + escape(w[j].username) + "' ");
			  z++;
		  }
	  }
	  
	  // A call where every level has no scores executes nothing.
	  if(z > 0) {
		  executeQuery(query.toString());
	  }
 }
  
  private void executeQuery(String query) {
	  // execSQL throws an SQLException on failure. The exception reaches the bulk method's catch,
	  // which then skips setTransactionSuccessful.
	  mDb.execSQL(query);
  }
  
  
}
