package amep.games.angryfrogs.level.record;

import amep.games.angryfrogs.world.bullet.Bullet;

public class RecordBullet {

	// Level Record fields
	// Type of the record
	public static final int RECORD_TYPE_INDEX 	= 0;
	public static final int BULLET_FIONDA 	= 1;
	public static final int BULLET_TYPE 	= 2;
	public static final int BULLET_SHAPE = 3;

	public static final int TOTAL_FIELDS 	= 4;  
	
	// Total bullet index: it is used for the counter of the Editor part
	public static final int TOT_BULLET_INDEX 	= 4;

	
	/**
	 * Read the bullet arguments (fionda, type, shape) from a record
	 */
	public static int[] createFromRecord(String[] recordFields) {

		int bulletFionda = 0;
		int bulletType = 0;
		int bulletShape = 0;
		
		// Missing trailing fields default to 0; a non-numeric field throws NumberFormatException.
		if (recordFields.length > BULLET_FIONDA) bulletFionda = new Integer(recordFields[BULLET_FIONDA]);
		if (recordFields.length > BULLET_TYPE) bulletType = new Integer(recordFields[BULLET_TYPE]);
		if (recordFields.length > BULLET_SHAPE) bulletShape = new Integer(recordFields[BULLET_SHAPE]);
		
		int[] bulletArgs = new int[] {bulletFionda, bulletType, bulletShape };
		
		return bulletArgs;
		
	}
	
	/**
	 * Generates the records for a bullet
	 * @param bullet
	 * @param numFionda
	 * @return
	 */
	public static String createLevelRecord(Bullet bullet, int numFionda) {
		String records = "";
		
		String[] recordFields = new String[TOTAL_FIELDS];

		// "040" is the bullet type code counted by LevelBaseInfo.
		recordFields[0] = "040";

		// The fionda number links the bullet to the fionda record with the same id.
		recordFields[BULLET_FIONDA] = "" + numFionda;
		recordFields[BULLET_TYPE] = "" + Bullet.getBulletType(bullet);
		recordFields[BULLET_SHAPE] = "" + bullet.shape;     
		
		if (bullet.shape == 3) {
			float angle = bullet.angle;
		}
		
		records+= recordFields[0];
 	
		for (int index = 1; index < recordFields.length; index++)
			records+= ";" + recordFields[index];
		
		return records;
	}
	
	/**
	 * Creates a record used to do comparation
	 * @param recordFields
	 */
	public static RecordLevelInfo createInfoFromRecord(String[] recordFields) {
		
		RecordLevelInfo thisRecordLevelInfo = new RecordLevelInfo();
		
		if (recordFields.length > BULLET_FIONDA) thisRecordLevelInfo.fiondaId = new Integer(recordFields[BULLET_FIONDA]);
		if (recordFields.length > BULLET_TYPE) thisRecordLevelInfo.type = new Integer(recordFields[BULLET_TYPE]);
		if (recordFields.length > BULLET_SHAPE) thisRecordLevelInfo.shape = new Integer(recordFields[BULLET_SHAPE]);
		
		return thisRecordLevelInfo;
		
	}
		
	

	
	
}
