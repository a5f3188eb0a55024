package amep.games.angryfrogs.activity.editormenu;

/**
 * Completion is 100 when the version can be uploaded.
 */
public class MyLevelVersion {
	
	public static final int CAN_BE_UPLOADED = 100;
	public static final int MISS_SOMETHING = 1;
	public static final int NOT_COMPLETED = 0;

	public static final int UPLOAD_OK = 0;
	public static final int UPLOAD_NOT_OK = -1;
	public static final int UPLOAD_NOT_OK_VERSION_ALREADY_UPLOADED = -2;
	
	public int versionNumber;	
	public Long timestamp;
		
	//completion of the version, 100 means complete
	public int completedStatus;
	
	public MyLevelVersion() {
		versionNumber = 0;
		timestamp = System.currentTimeMillis() / 1000;
		
		completedStatus = NOT_COMPLETED;
	}
	
		
	//return 0 => version can be uploaded
	//return -1 => version is not complete
	//return -2 => this version or a newer one has already been uploaded
	public int canBeUploaded(MyLevelInfo mli) {		
		int canUpload = UPLOAD_NOT_OK;
	
		
		if(mli.lastUploadedVersion !=  null) {
			if(mli.lastUploadedVersion.versionNumber >= versionNumber) {
				return(UPLOAD_NOT_OK_VERSION_ALREADY_UPLOADED);
			}
		}
		
		if(completedStatus == CAN_BE_UPLOADED) {
			canUpload = UPLOAD_OK;						
		}
		
		return(canUpload);		
	}
}
