/*
 * Converts between walls and ";"-separated wall records with fields type code, centre x, centre y,
 * width, height, shape, angle and wall type. Reading with createFromRecord builds the wall in the
 * world via WorldObject.createObject, and createLevelRecord writes a Wall back in the same field
 * order. createInfoFromRecord fills a RecordLevelInfo instead, and checkDiff turns two such infos
 * into one weighted difference score.
 */
package amep.games.angryfrogs.level.record;

import amep.games.angryfrogs.util.Geometry;
import amep.games.angryfrogs.world.object.WorldObject;
import amep.games.angryfrogs.world.walls.Wall;

public class RecordWall
{
	/**
	 * These positions are used for both parsing and writing, so a record written here reads back
	 * into the same fields.
	 */
	public static final int RECORD_TYPE_INDEX = 0;
	
	
	public static final int CENTER_X_INDEX = 1;
	public static final int CENTER_Y_INDEX = 2;
	public static final int WIDTH_INDEX = 3;
	public static final int HEIGHT_INDEX = 4;
	public static final int SHAPE_INDEX = 5;
	public static final int ANGLE_INDEX = 6;
	
	public static final int WALL_TYPE_INDEX = 7;
	
	
	public static final int TOTAL_FIELDS = 8;
	
	public static void createFromRecord(String[] parameters)
	{
		// Each field is picked by its index: values missing from a short record stay 0, extra
		// fields past index 7 are skipped, and a non-numeric field makes new Integer throw
		// NumberFormatException.
		int i = 0;
		
		int centerX = 0;
		int centerY = 0;
		int width = 0;
		int height = 0;
		int shape = 0;
		int angle = 0;
		
		int type = 0;
		
		while (i < parameters.length)
		{
			switch (i)
			{
			case RECORD_TYPE_INDEX:
				//no use
				break;
			case CENTER_X_INDEX:
				centerX = new Integer( parameters[i]) ;	
				break;
			case CENTER_Y_INDEX:
				centerY = new Integer( parameters[i]) ;	
				break;
			case WIDTH_INDEX:
				width = new Integer( parameters[i]) ;	
				break;
			case HEIGHT_INDEX:
				height = new Integer( parameters[i]) ;	
				break;
			case SHAPE_INDEX:
				shape = new Integer( parameters[i]) ;	
				break;
			case ANGLE_INDEX:
				angle = new Integer( parameters[i]) ;	
				break;
			case WALL_TYPE_INDEX:
				type = new Integer( parameters[i]) ;	
				break;
			
         	}
			
			i++;
		}
		
		// The first argument is 1 here and 2 in RecordTarget; "023;1100;435;20;100;2;0;6" builds a
		// wall centred at 1100,435, 20 wide, 100 high, shape 2, angle 0, wall type 6.
		WorldObject.createObject(1, type, shape, centerX,centerY, width, height, angle);
		
		
	}
	
	public static String createLevelRecord(Wall w)
	{
		String currentData = "";
		
		String[] recordParameters = new String[RecordWall.TOTAL_FIELDS];
		
		int angle;
		
		//parameters
		recordParameters[RecordWall.RECORD_TYPE_INDEX]=RecordLevel.RECORD_TYPE_WALL;
		recordParameters[RecordWall.CENTER_X_INDEX]= String.valueOf(w.centerX);
		recordParameters[RecordWall.CENTER_Y_INDEX]= String.valueOf(w.centerY);
		recordParameters[RecordWall.WIDTH_INDEX]= String.valueOf(w.width);
		recordParameters[RecordWall.HEIGHT_INDEX]= String.valueOf(w.height);
		recordParameters[RecordWall.SHAPE_INDEX]= (new Integer(w.shape).toString());
		// Rounding can reach 360, for example from 359.7, and that is stored as 0.
		angle = (int) (Math.round(w.angle));
		
		if(angle == 360)
			angle = 0;
		
		recordParameters[RecordWall.ANGLE_INDEX]= (new Integer(angle).toString());
		recordParameters[RecordWall.WALL_TYPE_INDEX]= (new Integer(Wall.getWallType(w)).toString());
		
		// shape 3 stores its angle turned by half a circle
		if (w.shape == 3)
		{
			// Shape 3 overwrites the rounded angle with the raw angle cut to int and shifted by
			// 180: 270.4 is written as 90 and 90 as 270, while 180 itself becomes 360 since it is
			// not greater than 180.
			if (w.angle > 180)
				recordParameters[RecordWall.ANGLE_INDEX]= (new Integer((int)w.angle - 180).toString());
			else
				recordParameters[RecordWall.ANGLE_INDEX]= (new Integer((int)w.angle + 180).toString());
		}
		
		
		currentData+=recordParameters[RecordWall.RECORD_TYPE_INDEX];
		
		// The type code leads with no separator before it; every later field is prefixed with ";".
		for (int i = 1; i < recordParameters.length; i++)
			currentData+=RecordLevel.RECORD_PARAM_SEPARATOR+recordParameters[i];
		
		return currentData;
	}
	
	public static RecordLevelInfo createInfoFromRecord(String[] parameters)
	{
		
		// Reads fields exactly as createFromRecord does, storing the wall type in info.type and
		// creating no object.
		RecordLevelInfo info = new RecordLevelInfo();
		
		int i = 0;
		
		while (i < parameters.length)
		{
			switch (i)
			{
			case RECORD_TYPE_INDEX:
				//no use
				break;
			case CENTER_X_INDEX:
				info.x = new Integer( parameters[i]) ;	
				break;
			case CENTER_Y_INDEX:
				info.y = new Integer( parameters[i]) ;	
				break;
			case WIDTH_INDEX:
				info.width = new Integer( parameters[i]) ;	
				break;
			case HEIGHT_INDEX:
				info.height = new Integer( parameters[i]) ;	
				break;
			case SHAPE_INDEX:
				info.shape = new Integer( parameters[i]) ;	
				break;
			case ANGLE_INDEX:
				info.angle = new Integer( parameters[i]) ;	
				break;
			case WALL_TYPE_INDEX:
				info.type = new Integer( parameters[i]) ;	
				break;
			
         	}
			
			i++;
		}
		
		return info;
		
	}
	
	public static int checkDiff(RecordLevelInfo info1, RecordLevelInfo info2, ComparationRules rules)
	{
		int diff = 0;
		
		
		// Distance between the two centres as Geometry.getLineLength reports it, cut to int.
		int distanceDiff = (int)Geometry.getLineLength( new int[]{info1.x, info1.y}, new int[]{info2.x, info2.y});
	

		
		int shapeDiff = 0;
		
		// A differing shape or type adds a flat 1 before weighting, whatever the two values are.
		if (info1.shape != info2.shape)
			shapeDiff = 1;
		
		int typeDiff = 0;
		
		if (info1.type != info2.type)
			typeDiff = 1;
		
		int widthDiff =  Math.abs(info1.width - info2.width);
		int heightDiff = Math.abs(info1.height - info2.height);
		
		int angleDiff = Math.abs(info1.angle - info2.angle);
		
		// Keeps the angle gap at 180 or less: 30 and 300 differ by 270, counted as 90.
		if (angleDiff > 180)
			angleDiff = 360 - angleDiff;

		
		
		// If a weight in rules is not an int, the compound *= casts each product back to int,
		// dropping any fraction.
		distanceDiff *= rules.distanceImp;
		shapeDiff *= rules.shapeImp;
		typeDiff*= rules.typeImp;
		
		widthDiff*= rules.dimesionWidthImp;
		heightDiff*= rules.dimesionHeightImp;
		angleDiff*= rules.angulationImp;
		
		
		// With every weight 1, walls at the same centre with the same shape and type but widths 20
		// and 100 and angles 0 and 90 score the distance term plus 80 plus 90.
		diff += distanceDiff + shapeDiff + widthDiff + heightDiff + angleDiff+typeDiff;
		
		return diff;
		
	}
	
	
}
