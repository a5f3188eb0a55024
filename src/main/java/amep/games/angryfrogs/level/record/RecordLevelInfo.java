/*
 * Plain holder for one parsed target or wall record, filled by createInfoFromRecord and read by
 * checkDiff; both bullet lists start empty.
 */
package amep.games.angryfrogs.level.record;

import java.util.ArrayList;

public class RecordLevelInfo
{
	

	public int type;
	
	public int x;
	public int y;
	public int width;
	public int height;
	public int shape;
	
	public int angle;
	
	public int fiondaId;
	
	public ArrayList<Integer> fiondaBulletType;
	public ArrayList<Integer> fiondaBulletShapes;
	
	public RecordLevelInfo()
	{
		fiondaBulletType = new ArrayList<Integer>();
		fiondaBulletShapes = new ArrayList<Integer>();
		
	}
	
	
}
