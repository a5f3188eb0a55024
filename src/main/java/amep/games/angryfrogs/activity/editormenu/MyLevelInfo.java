/*
 * Describes one editor level: its ids, label, status and up to three versions, with its record
 * strings fetched from DBManager on demand. getStatusDescription maps status codes to localized
 * text through SystemInfo.context, which must be set first.
 */
package amep.games.angryfrogs.activity.editormenu;

import amep.games.angryfrogs.R;
import amep.games.angryfrogs.database.DBManager;
import amep.games.angryfrogs.infoinit.SystemInfo;

public class MyLevelInfo {
	
	/* Local STATUS */
	public static final int STATUS_NEW=0, STATUS_PENDING=1, STATUS_REVIEWING=2, STATUS_ACCEPTED=3, STATUS_NOT_ACCEPTED=4, TO_DELETE=5;
	
	public String label;
	
	public int id_global, id_unique, id_internal, versionCounter;
	public MyLevelVersion lastSavedVersion, lastUploadedVersion, lastAcceptedVersion;
	public String reviewerMsg;
	public String[] level_records_for_synch;
	public String editing_level_records;
		
	public int levelStatus;
	public String statusDescription;
	
	private final DBManager db = DBManager.getInstance();
	
	/**
	 * Only lastSavedVersion is created here; the uploaded and accepted versions start null.
	 */
	public MyLevelInfo() {
		id_global = 0;
		id_unique = 0;
		id_internal = 0;
		reviewerMsg = "";
		lastSavedVersion = new MyLevelVersion();
	}

	
	/**
	 * Returns the empty string for TO_DELETE and for any value outside the five listed statuses.
	 */
	public static String getStatusDescription(int status) {
		String res = "";
		if(status == STATUS_NEW)
			res = SystemInfo.context.getResources().getString(R.string.EditorMenu_Status_New);
		else if(status == STATUS_PENDING)
			res = SystemInfo.context.getResources().getString(R.string.EditorMenu_Status_Pending);
		else if(status == STATUS_REVIEWING)
			res = SystemInfo.context.getResources().getString(R.string.EditorMenu_Status_Reviewing);
		else if(status == STATUS_ACCEPTED)
			res = SystemInfo.context.getResources().getString(R.string.EditorMenu_Status_Accepted);
		else if(status == STATUS_NOT_ACCEPTED)
			res = SystemInfo.context.getResources().getString(R.string.EditorMenu_Status_NotAccepted);
		return res;
	}
	
	// type: 0 = last saved, 1 = last uploaded, 2 = last accepted
	public String getLevelRecords(int type) {
		return db.getLevelRecords(this, type);
	}
	
	/**
	 * Returns null without querying the database when the level has no uploaded version; the saved
	 * and accepted variants below work the same way.
	 */
	public String getLevelRecordsLastUploaded() {
		String level_records = null;
		if ( lastUploadedVersion != null) {
			level_records = getLevelRecords(1);
		}
		return level_records;
	}
	
	public String getLevelRecordsLastSaved() {
		String level_records = null;
		if ( lastSavedVersion != null) {
			level_records = getLevelRecords(0);
		}
		return level_records;
	}
	
	public String getLevelRecordsLastAccepted() {
		String level_records = null;
		if ( lastAcceptedVersion != null) {
			level_records = getLevelRecords(2);
		}
		return level_records;
	}
	
}
