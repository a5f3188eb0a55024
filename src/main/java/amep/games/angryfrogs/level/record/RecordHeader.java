package amep.games.angryfrogs.level.record;

import amep.games.angryfrogs.activity.levelmenu.LevelInfo;

public class RecordHeader {

	// Level Record fields
	// Type of the record
	public static final int RECORD_TYPE_INDEX 	= 0;
	public static final int ID_INDEX = 1;
	public static final int AUTHOR_NAME_INDEX 	= 2;
	public static final int LEVEL_NAME_INDEX 	= 3;
	public static final int HIGHSCORE_INDEX 	= 4;
	public static final int VALUTATION_INDEX = 5;
	public static final int LAST_UPDATE_INDEX 	= 6;
	public static final int REVIEWED_INDEX 	= 7;

	public static final int TOTAL_FIELDS 	= 8;  
	
	
	/**
	 * The header record creates no objects
	 */
	public static void createFromRecord(String[] recordFields) {

		
	}
	
	

	
	/// Copies the header fields into the level info
	public static void setLevelInfo(String[] recordFields, LevelInfo levelInfo) {
		// Indexes are literal but match ID_INDEX, AUTHOR_NAME_INDEX, HIGHSCORE_INDEX and
		// VALUTATION_INDEX; a short header record throws ArrayIndexOutOfBoundsException.
		levelInfo.author = recordFields[2];
		levelInfo.avgRating = new Integer(recordFields[5]);
		levelInfo.highscore = new Integer(recordFields[4]);
		levelInfo.id_global = new Integer(recordFields[1]);
	}

	
}
