package amep.games.angryfrogs.activity.reviewermenu;

import amep.games.angryfrogs.database.DBManager;

import android.content.Context;

/**
 * This class is a level manager with the following functionalities:<br>
 * a)	Load a list of levels;<br> 
 * b)	Add and delete levels;<br>
 * c)   Synchronize the level status with the server;<br>
 * d)	Communicate a review to the server.<br>
 * <br>
 */
public class ReviewerLevelManager {

	
	/**
	 * Rating codes passed on to ReviewerLevelNetwork.communicateReview.
	 */
	public static final int RATE_POSITIVE = 3;
	public static final int RATE_NEGATIVE = 4;
	
	
	/** The current level array of informations.<br>*/
	public static ReviewerLevelInfo[] levels;
	
	/** The array of levels to dowload from the last synch. from the server.<br>*/
	public static ReviewerLevelInfo[] levelsWithNewStatus;
	
	
	/** The index of the level in the editor.<br>*/
	public static int currLevelIndex;
	
	/** The database manager.<br>*/
	private static DBManager db = DBManager.getInstance();
	
	/*
	 * Sorting parameters 
	 */
	public static boolean AToZ_Label    = false;
	public static boolean AtoZ_Author   = false;
	
	
	/**
	 * Initialize the LevelManager by loading all the levels from the database.<br>
	 */
	public static void initialize() {
		
		loadAllLevels();
	}
	
	
	/**
	 * Add a new level to the actual list of levels in the LevelManager.<br>
	 *  - add the new ReviewerLevelInfo to the array;<br>
	 *  - add the level to the db.<br>
	 */
	public static void addNewLevel(ReviewerLevelInfo newLevel, String[] level_records) {
		/* 
		 * Add it to the array.
		 */
		final int newLength = levels.length + 1;
		ReviewerLevelInfo[] newLevels = new ReviewerLevelInfo[newLength];
		
		for(int i=0; i<levels.length; i++)
			newLevels[i] = levels[i];
		
		newLevels[newLength-1] = newLevel;
		
		levels = newLevels;
		
		/*
		 * Add it also to the db.
		 *
		 */
		db.addLevel(newLevel, level_records);
	}
	
	
	/**
	 * Remove a level from the actual list of levels in the LevelManager.<br>
	 *  - remove it from the array;<br>
	 *  - remove it from the db.<br>
	 */
	public static void deleteLevel(ReviewerLevelInfo deletedLevel) {
			
		// If no level matches, index stays 0 and the first level is removed instead.
		int index = 0;
		
		// Find out the index of the deleted level
		for(int i=0; i<levels.length; i++) {
			
			if(levels[i].id_unique == deletedLevel.id_unique) {
				index = i;
				break;
			}	
		}
		
		/* Remove it from the array */
		final int newLength = levels.length - 1;
		ReviewerLevelInfo[] newLevels = new ReviewerLevelInfo[newLength];
		
		for(int i=0; i<levels.length; i++) {
			if(i < index) 
				newLevels[i]   = levels[i];
			else if(i > index) {
				newLevels[i-1] = levels[i];
			}
		}
		levels = newLevels;
		
		/* 
		 * Remove it from the db.
		 */
		db.deleteLevel(deletedLevel);
	}
	

	/**
	 * The synchronization routine of the levels with the server<br>
	 *  - download the new status of the levels from the server;<br>
	 *  - replace each level in the list with its new status.<br>
	 *  
	 * @param context
	 * @param lastSynch
	 * @return
	 */
	public static int synchronize(Context context, int lastSynch) {
		
		// Reset so that data left from an earlier sync is never applied; downloadNewStatus is
		// expected to fill it.
		levelsWithNewStatus = null;
		int error = ReviewerLevelNetwork.downloadNewStatus(context, lastSynch);
		
		if(levelsWithNewStatus != null) {
			
			// Replace each level with its new status. After an error, the levels downloaded before
			// it are kept too, since the reviewer sync timestamp already counts them.
			for(int i=0; i<levelsWithNewStatus.length && levelsWithNewStatus[i] != null; i++) {
				
				// Search for the level in the array given its unique ID
				ReviewerLevelInfo currLevel = getLevelByUniqueId(levelsWithNewStatus[i].id_unique); 
				
				// If it is already present
				if(currLevel != null) {
					// The old entry is removed before the new one is added, so each unique id
					// appears only once.
					deleteLevel(currLevel);
				}
				
				addNewLevel(levelsWithNewStatus[i], levelsWithNewStatus[i].level_records_for_synch);
			}
		}
		
		return error;
	}

	
	/**
	 * Save all the levels as they are in the database.<br>
	 */
	public static void saveAllLevelsOnDb() {
		
		// Every level is saved with the same array of three null records.
		String[] level_records = new String[3];
		
		for(int i=0; i<levels.length; i++) {
			// Add the level if it could not be updated
			if(!db.updateLevel(levels[i], level_records))
				db.addLevel	(levels[i], level_records);
		}
	}

	/**
	 * Communicate to the server that we agree/disagree with the level.<br>
	 * On success the level is removed from the list.<br>
	 */
	public static long communicateReview(ReviewerLevelInfo editingLevelInfo, int rating, String comment, Context context) {
		
		int error = ReviewerLevelNetwork.communicateReview(editingLevelInfo, rating, comment, context);
		
		// The level leaves the list only when the server reports no error.
		if(error == 0) {
			deleteLevel(editingLevelInfo);
		}
		
		return error;
	}
	
	/**
	 * Load the levels from the database to 'levels' object array.<br>
	 */
	public static void loadAllLevels() {
		
		levels = db.getAllReviewerLevels();
	}
	
	
	
	/**
	 * Order the Level loaded.<br>
	 * Sort the levels according to their label,<br>
	 * based on the relative boolean flag. <br>
	 */
	public static void sortByLabel() {
		
		// Each call flips the direction: when the flag is true the sort is A to Z, otherwise Z to
		// A, and then the flag is inverted. Labels must not be null.
		ReviewerLevelInfo temp;
		
		if(AToZ_Label) {
		
			for(int i=0; i<levels.length; i++) {
				for(int j=i; j<levels.length; j++) {
					if(levels[i].label.compareTo(levels[j].label) > 0) {
						temp = levels[i]; levels[i] = levels[j]; levels[j] = temp;
					}
				}
			}
			
			AToZ_Label = false;
		}
		else {
	
			for(int i=0; i<levels.length; i++) {
				for(int j=i; j<levels.length; j++) {
					if(levels[i].label.compareTo(levels[j].label) < 0) {
						temp = levels[i]; levels[i] = levels[j]; levels[j] = temp;
					}
				}
			}
			
			AToZ_Label = true;
		}
	}

	/**
	 * Order the Level loaded.<br>
	 * Sort the levels according to their author,<br>
	 * based on the relative boolean flag. <br>
	 */
	public static void sortByAuthor() {
		
		// Same toggle as sortByLabel, keyed on author; authors must not be null.
		ReviewerLevelInfo temp;
		
		if(AtoZ_Author) {
		
			for(int i=0; i<levels.length; i++) {
				for(int j=i; j<levels.length; j++) {
					if(levels[i].author.compareTo(levels[j].author) > 0) {
						temp = levels[i]; levels[i] = levels[j]; levels[j] = temp;
					}
				}
			}
			
			AtoZ_Author = false;
		}
		else {
	
			for(int i=0; i<levels.length; i++) {
				for(int j=i; j<levels.length; j++) {
					if(levels[i].author.compareTo(levels[j].author) < 0) {
						temp = levels[i]; levels[i] = levels[j]; levels[j] = temp;
					}
				}
			}
			
			AtoZ_Author = true;
		}
	}

	/**
	 * Returns null for ids of 0 or less and for ids not in the list; entries with an unset id are
	 * never matched.
	 */
	public static ReviewerLevelInfo getLevelByUniqueId(int uniqueId) {
		
		if(uniqueId > 0) {
			ReviewerLevelInfo level = null;
			
			for(int i=0; i<levels.length; i++) {
				
				if(levels[i].id_unique > 0) {
					if(uniqueId == levels[i].id_unique) {
						level = levels[i];
						break;
					}
				}
			}
			
			return level;
			
		} else {
			// Invalid value of the unique id
			return null;
		}	
	}

}
