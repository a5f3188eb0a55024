package amep.games.angryfrogs.activity.reviewermenu;

import amep.games.angryfrogs.database.DBManager;

/**
 * This object contains all relevant information about a certain level.<br>
 * -- WARNING: Conventionally, 0 ID values are not set, so they are always invalid values. 
 * 			   As a convention, the valid values for the ID start from 1. --<br>
 * <br>
 * The informations retrieved about the level are the following: <br>
 * <br>
 * - "id_global"  : is the global Id given by the servers;<br>
 * <br>
 * - "author"     : is the name of the user that has created the level.<br>
 * <br>
 * - "label"      : is the name of the level as the user takes it.<br>
 * <br>
 * 
 */
public class ReviewerLevelInfo {

	/** The database manager.<br>*/
	private final DBManager db = DBManager.getInstance();
	
	/** The global id of the level.<br>*/
	public int    id_global;
	
	/** The unique id of the level.<br>*/
	public int    id_unique;
	
	/** The author of the level.<br>*/
	public String author;
	
	/** The name of the level.<br>*/
	public String label;
	
	
	/** The Reviewer message associated to the version to be evaluated.<br>*/
	public String reviewerMsg;
	
	
	/** Important! This is the to-synch objects, not the one IN USE and being edited at the moment.<br>*/
	public String[] level_records_for_synch;
	
	/** The level records as present in the edit table (returned only for synch purposes, not complete).<br>*/
	public String editing_level_records;
	
	
	/** The last accepted version of the Level.<br>*/
	public ReviewerVersion lastAcceptedVersion;
	
	/** The last saved version of the Level.<br>*/
	public ReviewerVersion lastSavedVersion;
	
	/** The version of the Level that has been submitted for evaluation.<br>*/
	public ReviewerVersion toEvaluateVersion;
	
	
	/**
	 * Create a level info with the default values.<br>
	 */
	public ReviewerLevelInfo() {
		
		// An id of 0 means not set; valid ids start from 1.
		this.id_global = 0;
		this.id_unique = 0;
		
		this.reviewerMsg   = "Good work!";
		// A new level always has a version to evaluate, but no saved or accepted version.
		this.toEvaluateVersion = new ReviewerVersion();
	}
	
	/**
	 * Return the serialized String which contains all the Level Records for this level.<br>
	 * The type parameter stands for the version to get.<br>
	 * TYPE LEGEND:<br>
	 * -1 = invalid<br>
	 * <br>
	 * 0 = saved version<br>
	 * 1 = reserved<br>
	 * 2 = accepted version<br>
	 * 3 = version to be evaluated<br>
	 * <br>
	 */
	private String getLevelRecords(int type) {
		return db.getLevelRecords(this, type);
	}
	
	/**
	 * Return the level_records of this level of the version to be evaluated.<br>
	 * If there is no version to be evaluated, return null.<br>
	 */
	public String getLevelRecordsToEvaluate() {
		
		String level_records = null;
		// The database is queried only when the matching version exists; otherwise the result is
		// null.
		if(this.toEvaluateVersion != null) {
			level_records = getLevelRecords(3);
		}
		
		return level_records;
	}
	
	/**
	 * Return the level_records of this level of the last saved version.<br>
	 * If there is no saved version, return null.<br>
	 */
	public String getLevelRecordsLastSaved() {
		
		String level_records = null;
		if(this.lastSavedVersion != null) {
			level_records = getLevelRecords(0);
		}
		
		return level_records;
	}
	
	/**
	 * Return the level_records of this level of the last accepted version.<br>
	 * If there is no accepted version, return null.<br>
	 */
	public String getLevelRecordsLastAccepted() {
		
		String level_records = null;
		if(this.lastAcceptedVersion != null) {
			level_records = getLevelRecords(2);
		}
		
		return level_records;
	}
}
