/*
 * Converts grounds to and from their '021' record (center x and y, width, height, shape and
 * angle), builds the world object through WorldObject.createObject, and reads the record into a
 * RecordLevelInfo for comparison. checkDiff gives LevelComparator a weighted sum of the center
 * distance, a shape-mismatch flag, the absolute width and height gaps, and the shorter angular
 * gap.
 */
package amep.games.angryfrogs.level.record;

import amep.games.angryfrogs.util.Geometry;
import amep.games.angryfrogs.world.ground.Ground;
import amep.games.angryfrogs.world.object.WorldObject;

public class RecordGround {

	// Level Record fields
	// Type of the record
	public static final int RECORD_TYPE_INDEX 	= 0;
	public static final int CENTER_X_INDEX 	= 1;
	public static final int CENTER_Y_INDEX 	= 2;
	public static final int WIDTH_INDEX = 3;
	public static final int HEIGHT_INDEX 	= 4;
	public static final int SHAPE_INDEX = 5;
	public static final int ANGLE_INDEX = 6;

	public static final int TOTAL_FIELDS 	= 7;  
	
	
	/**
	 * Create the grounds from the records 
	 */
	public static void createFromRecord(String[] recordFields) {
				
		int centerX = 0;
		int centerY= 0;
		int width= 0;
		int height= 0;
		int shape = 0;
		int angle= 0;
		
		// Missing trailing fields stay 0; angle is parsed as an int, so a fractional angle string
		// throws NumberFormatException.
		if (recordFields.length > CENTER_X_INDEX) centerX = new Integer(recordFields[CENTER_X_INDEX]);
		if (recordFields.length > CENTER_Y_INDEX) centerY = new Integer(recordFields[CENTER_Y_INDEX]);
		if (recordFields.length > WIDTH_INDEX) width = new Integer(recordFields[WIDTH_INDEX]);
		if (recordFields.length > HEIGHT_INDEX) height = new Integer(recordFields[HEIGHT_INDEX]);
		if (recordFields.length > SHAPE_INDEX) shape = new Integer(recordFields[SHAPE_INDEX]);
		if (recordFields.length > ANGLE_INDEX) angle = new Integer(recordFields[ANGLE_INDEX]);
		
		// 3 is the ground object type, -1 means no id
        WorldObject.createObject(3,
    			-1,
    			shape,
    			centerX,
    			centerY,
    			width,
    			height,
    			angle);
		
	}
	
	
	/**
	 * Generates the grounds records for the level
	 * @param ground
	 * @return
	 */
	public static String createLevelRecord(Ground ground) {
		String records = "";
		
		String[] recordFields = new String[TOTAL_FIELDS];

	    recordFields[0] = "021";
		
	    recordFields[CENTER_X_INDEX] = "" + ground.centerX;
		recordFields[CENTER_Y_INDEX] = "" + ground.centerY;
		recordFields[WIDTH_INDEX] = "" + ground.width;
		recordFields[HEIGHT_INDEX] = "" + ground.height;
		recordFields[SHAPE_INDEX] = "" + ground.shape;
		
		// Example: 359.6 rounds to 360 and is written as 0.
		int itAngle = Math.round(ground.angle);
		if (itAngle == 360)
			itAngle = 0;
 
		recordFields[ANGLE_INDEX] = "" + itAngle; 
		
 	    // Shape 3 overrides the rounded angle with one turned by 180 degrees and truncated instead
 	    // of rounded, so 200.7 becomes 20 and 90.2 becomes 270.
 	    if (ground.shape == 3) {
 	    	if (ground.angle > 180)
 	    		recordFields[ANGLE_INDEX] = "" + ((int)ground.angle - 180);
 	    	else
 	    		recordFields[ANGLE_INDEX] = "" + ((int)ground.angle + 180);
 	    }
		
		records+= recordFields[0];
 		
		// The fields are joined with ';' after the kind code, which matches the split used by
		// LevelBaseInfo.
		for (int index = 1; index < recordFields.length; index++)
			records+= ";" + recordFields[index];
		
		return records;
	}
	
	
	/**
	 * Creates an info used to do comparations
	 * @param recordFields
	 */
	public static RecordLevelInfo createInfoFromRecord(String[] recordFields) {
		
		// Unlike createFromRecord, this builds no world object and only fills the comparison
		// fields.
		RecordLevelInfo info = new RecordLevelInfo();
		
		if (recordFields.length > CENTER_X_INDEX) info.x = new Integer(recordFields[CENTER_X_INDEX]);
		if (recordFields.length > CENTER_Y_INDEX) info.y = new Integer(recordFields[CENTER_Y_INDEX]);
		if (recordFields.length > WIDTH_INDEX) info.width = new Integer(recordFields[WIDTH_INDEX]);
		if (recordFields.length > HEIGHT_INDEX) info.height = new Integer(recordFields[HEIGHT_INDEX]);
		if (recordFields.length > SHAPE_INDEX) info.shape = new Integer(recordFields[SHAPE_INDEX]);
		if (recordFields.length > ANGLE_INDEX) info.angle = new Integer(recordFields[ANGLE_INDEX]);
		
		
		return info;
		
	}
	
	
	public static int checkDiff(RecordLevelInfo rec_1, RecordLevelInfo rec_2, ComparationRules rules) {
		
		// Check the distnce between the two objects
		int distance = (int)Geometry.getLineLength(new int[] {rec_1.x,rec_1.y}, new int[] {rec_2.x,rec_2.y});
		int shapeDiversity = 0;
		if (rec_1.shape != rec_2.shape)
			shapeDiversity = 1;
		int widthDiversity = Math.abs(rec_1.width - rec_2.width);
		int heightDiversity = Math.abs(rec_1.height - rec_2.height);
		// Angles are taken the short way round, so 350 against 10 gives 340, which folds to 20.
		int angleDiversity = Math.abs(rec_1.angle - rec_2.angle);
		if (angleDiversity > 180)
			angleDiversity = 360 - angleDiversity;
		
		
		// Weights are applied only after all the raw gaps are computed; width and height gaps
		// scale linearly.
		distance*= rules.distanceImp;
		shapeDiversity*= rules.shapeImp;
		widthDiversity*= rules.dimesionWidthImp;
		heightDiversity*= rules.dimesionHeightImp;
		angleDiversity*= rules.angulationImp;
		
		// Example: same center, shape and height, widths 100 and 90, angles 350 and 10, with width
		// weight 3 and angle weight 2 gives 30 + 40 = 70.
		int totRes = distance +
				shapeDiversity +
				widthDiversity + 
				heightDiversity + 
				angleDiversity;
		
		
		return totRes;
		
	}
	
}
