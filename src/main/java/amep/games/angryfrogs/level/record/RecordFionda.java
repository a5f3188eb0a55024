/*
 * Converts between a Fionda and its '020' record (id, center x, center y and type, joined by ';'),
 * and reads the same record into a RecordLevelInfo for comparison. checkDiff scores two such infos
 * for LevelComparator by the weighted center distance plus flags for a different bullet count and
 * a different bullet type at any shared position.
 */
package amep.games.angryfrogs.level.record;

import amep.games.angryfrogs.util.Geometry;
import amep.games.angryfrogs.world.fionda.Fionda;

public class RecordFionda {

	// Level Record fields
	// Type of the record
	public static final int RECORD_TYPE_INDEX 	= 0;
	public static final int FIONDA_ID_INDEX = 1;
	public static final int CENTER_X_INDEX 	= 2;
	public static final int CENTER_Y_INDEX 	= 3;
	public static final int FIONDA_TYPE 	= 4;

	/**
	 * Number of fields written by createLevelRecord; readers accept shorter records and leave
	 * missing fields at 0.
	 */
	public static final int TOTAL_FIELDS 	= 5; 
	
	
	/**
	 * Create Fionda objects from records 
	 */
	public static FiondaInfo createFromRecord(String[] recordFields) {

		int fiondaId = 0;
		int centerX = 0;
		int centerY = 0;
        int fiondaType = 0;
		
		// Each field is read only if present, so a truncated record yields 0 for the rest; a
		// non-numeric field makes new Integer throw NumberFormatException.
		if (recordFields.length > FIONDA_ID_INDEX) fiondaId = new Integer(recordFields[FIONDA_ID_INDEX]);
        if (recordFields.length > CENTER_X_INDEX) centerX = new Integer(recordFields[CENTER_X_INDEX]);
		if (recordFields.length > CENTER_Y_INDEX) centerY = new Integer(recordFields[CENTER_Y_INDEX]);
		if (recordFields.length > FIONDA_TYPE) fiondaType = new Integer(recordFields[FIONDA_TYPE]);
           
		// No bullets are added here; FiondaInfo.createFionda attaches them once they are
		// collected.
		Fionda fionda = Fionda.createFionda(fiondaType, centerX, centerY);
		
		return new FiondaInfo(fionda, fiondaId, fiondaType);
	}
	
	
	
	public static String createLevelRecord(Fionda fionda, int numFionda) {
		String records = "";
		
		String[] recordFields = new String[TOTAL_FIELDS];

	    recordFields[0] = "020";
		
	    // The id written is the caller's numFionda, and bullet records refer to their fionda by
	    // this same number.
	    recordFields[FIONDA_ID_INDEX] = "" + numFionda;
		recordFields[CENTER_X_INDEX] = "" + fionda.centerX;
		recordFields[CENTER_Y_INDEX] = "" + fionda.centerY;
        recordFields[FIONDA_TYPE] = "" + fionda.fiondaType;
          
        records+= recordFields[0];
		
		for (int index = 1; index < recordFields.length; index++)
			records+= ";" + recordFields[index];
		
		return records;
	}
	
	public static RecordLevelInfo createInfoFromRecord(String[] recordFields) {

		RecordLevelInfo thisInfo = new RecordLevelInfo();
		
		if (recordFields.length > FIONDA_ID_INDEX) thisInfo.fiondaId = new Integer(recordFields[FIONDA_ID_INDEX]);
        if (recordFields.length > CENTER_X_INDEX) thisInfo.x = new Integer(recordFields[CENTER_X_INDEX]);
		if (recordFields.length > CENTER_Y_INDEX) thisInfo.y = new Integer(recordFields[CENTER_Y_INDEX]);
		if (recordFields.length > FIONDA_TYPE) thisInfo.type = new Integer(recordFields[FIONDA_TYPE]);
           
		
		return thisInfo;
	}
	
	
	public static int checkDiff(RecordLevelInfo rec_1, RecordLevelInfo rec_2, ComparationRules rules) {
		
		// Check the distnce between the two objects
		int distance = (int)Geometry.getLineLength(new int[] {rec_1.x,rec_1.y}, new int[] {rec_2.x,rec_2.y});
		// The length is truncated to int before weighting, so 50.9 with distanceImp 2 gives 100.
		distance*= rules.distanceImp;
		
		int bulletSameNum = 0;
		int bulletSameTypeAndSequence = 0;
		if (rec_1.fiondaBulletType.size() != rec_2.fiondaBulletType.size())
			bulletSameNum = 1;
		
		// Bullet types are compared position by position by value; any unequal
		// pair sets the flag.
		for (int i = 0; i < Math.min(rec_1.fiondaBulletType.size(), rec_2.fiondaBulletType.size()); i++)
			if (!rec_1.fiondaBulletType.get(i).equals(rec_2.fiondaBulletType.get(i))) {
				bulletSameTypeAndSequence = 1;
				break;
			}
		
		// Example: types [1,2] against [1,3,5] add sameNumBulletImp plus orderBullet, while [1,2]
		// against [1,2,3] add only sameNumBulletImp, since only the shared prefix is compared.
		int totRes = distance +
				(bulletSameNum * rules.sameNumBulletImp) +
				(bulletSameTypeAndSequence * rules.orderBullet);
		
		
		return totRes;
		
	}
	
}
