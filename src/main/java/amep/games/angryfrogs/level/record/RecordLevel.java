/*
 * Turns a level string into game objects and back. A level is a list of records split on "!", and
 * each record is a list of fields split on ";" whose first field is a three-digit type code.
 * generateLevel hands each record to the matching Record* class and holds fionda and bullet
 * records aside. Only after every record is read does it attach each bullet to the fionda with its
 * id and add the fionde to GameWorld.objm. createLevelRecords walks the same shared GameWorld.objm
 * arrays the other way and joins the records each Record* class writes, and the static strings are
 * ready-made levels in this format.
 */
package amep.games.angryfrogs.level.record;

import amep.games.angryfrogs.activity.levelmenu.LevelInfo;
import amep.games.angryfrogs.world.GameWorld;
import amep.games.angryfrogs.world.fionda.Fionda;
import amep.games.angryfrogs.world.ground.Ground;
import amep.games.angryfrogs.world.object.WorldObject;
import amep.games.angryfrogs.world.targets.Target;
import amep.games.angryfrogs.world.walls.Wall;

import java.util.ArrayList;

public class RecordLevel
{
	/**
	 * Both separators go to String.split as regular expressions; ";" and "!" have no special
	 * meaning there, so they match literally, but a new separator that is a regex metacharacter
	 * would need escaping.
	 */
	public static final String RECORD_PARAM_SEPARATOR = ";";
	
	
	public static final String RECORD_SEPARATOR = "!";
	/**
	 * The type code sits in field 0 of each record; generateLevel and getLevelInfo both read it
	 * there.
	 */
	public static final int    RECORD_TYPE_INDEX = 0;
	
		
	
	/**
	 * Type codes are compared as strings with equals, so "010" and "10" are different codes.
	 */
	public static final String RECORD_TYPE_HEADER = "010";
	
	
	public static final String RECORD_TYPE_FIONDA = "020";
	
	public static final String RECORD_TYPE_BULLET = "040";
	
	
	public static final String RECORD_TYPE_GROUND = "021";
	
	public static final String RECORD_TYPE_TARGET = "022";
	
	public static final String RECORD_TYPE_WALL = "023";
	
	public static final String RECORD_TYPE_BACKGROUND = "080";
	
	
	/**
	 * Records of this type have no branch in generateLevel; only getLevelInfo acts on them.
	 */
	public static final String RECORD_TYPE_OTHER_INFO = "090";
	
	
	
	/**
	 * Fifteen ground records with x running from 200 to 3000 in steps of 200, all other fields
	 * equal. The string starts with "!" so it can follow a record that has no trailing separator;
	 * used on its own, the split yields an empty first record that matches no type code and is
	 * skipped.
	 */
	public static String classicGround4Screen = 
			"!021;200;40;400;80;2"+
			"!021;400;40;400;80;2"+
			"!021;600;40;400;80;2"+
			
			"!021;800;40;400;80;2"+
			"!021;1000;40;400;80;2"+
			"!021;1200;40;400;80;2"+
			"!021;1400;40;400;80;2"+
			"!021;1600;40;400;80;2"+
			"!021;1800;40;400;80;2"+
			"!021;2000;40;400;80;2"+
			"!021;2200;40;400;80;2"+
			"!021;2400;40;400;80;2"+
			"!021;2600;40;400;80;2"+
			"!021;2800;40;400;80;2"+
			"!021;3000;40;400;80;2"+
			"";
	
	
	/**
	 * Four fionde with ids 0 to 3, each followed by twelve bullet records tagged with its id, then
	 * two targets and twenty-one walls. The last wall has no trailing "!" because
	 * classicGround4Screen begins with one.
	 */
	public static String levelTest = 
			"020;0;400;280;1!"+    //initial position
			
			"040;0;0;1!"+ //bullet 0-0
			"040;0;1;1!"+ //bullet 0-1
			"040;0;2;1!"+ //bullet 0-2
			"040;0;3;1!"+ //bullet 0-3
			
			"040;0;4;1!"+ //bullet 0-4
			"040;0;5;1!"+ //bullet 0-5
			
			"040;0;6;1!"+ //bullet 0-6
			"040;0;7;1!"+ //bullet 0-7
			"040;0;8;1!"+ //bullet 0-8
			"040;0;9;1!"+ //bullet 0-9
			"040;0;10;1!"+ //bullet 0-10
			"040;0;11;1!"+ //bullet 0-11
			
			
			"020;1;2600;280;5!"+    //initial position
			
			"040;1;0;1!"+ //bullet 1-0
			"040;1;1;1!"+ //bullet 1-1
			"040;1;2;1!"+ //bullet 1-2
			"040;1;3;1!"+ //bullet 1-3
			
			"040;1;4;1!"+ //bullet 1-4
			"040;1;5;1!"+ //bullet 1-5
			
			"040;1;6;1!"+ //bullet 1-6
			"040;1;7;1!"+ //bullet 1-7
			"040;1;8;1!"+ //bullet 1-8
			"040;1;9;1!"+ //bullet 1-9
			"040;1;10;1!"+ //bullet 1-10
			"040;1;11;1!"+ //bullet 1-11
			
			
			"020;2;2600;680;5!"+    //initial position
			
			"040;2;0;1!"+ //bullet 2-0
			"040;2;1;1!"+ //bullet 2-1
			"040;2;2;1!"+ //bullet 2-2
			"040;2;3;1!"+ //bullet 2-3
			
			"040;2;4;1!"+ //bullet 2-4
			"040;2;5;1!"+ //bullet 2-5
			
			"040;2;6;1!"+ //bullet 2-6
			"040;2;7;1!"+ //bullet 2-7
			"040;2;8;1!"+ //bullet 2-8
			"040;2;9;1!"+ //bullet 2-9
			"040;2;10;1!"+ //bullet 2-10
			"040;2;11;1!"+ //bullet 2-11
			
			
			"020;3;400;680;1!"+    //initial position
			
			"040;3;0;1!"+ //bullet 3-0
			"040;3;1;1!"+ //bullet 3-1
			"040;3;2;1!"+ //bullet 3-2
			"040;3;3;1!"+ //bullet 3-3
			
			"040;3;4;1!"+ //bullet 3-4
			"040;3;5;1!"+ //bullet 3-5
			
			"040;3;6;1!"+ //bullet 3-6
			"040;3;7;1!"+ //bullet 3-7
			"040;3;8;1!"+ //bullet 3-8
			"040;3;9;1!"+ //bullet 3-9
			"040;3;10;1!"+ //bullet 3-10
			"040;3;11;1!"+ //bullet 3-11
			
			"022;900;280;40;40;1;0;10!"+ //target 
			"022;1000;280;40;40;1;60;11!"+ //target 
			
			"023;1100;435;20;100;2;0;6!"+ //wall 
			"023;1250;435;100;20;2;0;6!"+ //wall 
			"023;1400;435;50;50;1;0;6!"+ //wall 
			"023;1600;435;80;80;3;0;6!"+ //wall 
			"023;1800;435;80;80;3;90;6!"+ //wall 
			
			"023;1100;360;20;100;2;0;7!"+ //wall 
			"023;1250;360;100;20;2;0;7!"+ //wall 
			"023;1400;360;50;50;1;0;7!"+ //wall 
			"023;1600;360;80;80;3;0;7!"+ //wall 
			"023;1800;360;80;80;3;60;7!"+ //wall 
			
			"023;1100;220;20;100;2;0;8!"+ //wall 
			"023;1250;220;100;20;2;0;8!"+ //wall 
			"023;1400;220;50;50;1;0;8!"+ //wall 
			"023;1600;220;80;80;3;0;8!"+ //wall 
			"023;1800;220;80;80;3;30;8!"+ //wall 
			
			"023;1100;580;20;100;2;0;8!"+ //wall 
			"023;1250;580;100;20;2;0;8!"+ //wall 
			"023;1400;580;50;50;1;0;8!"+ //wall 
			"023;1600;580;80;80;3;0;8!"+ //wall 
			"023;1400;1480;80;80;2;0;12!"+ //wall 
			"023;1800;580;80;80;3;90;8"+ //wall 
			
			classicGround4Screen +
			"";
	
	/**
	 * One fionda with three bullet records, two of them identical, nine columns of two 100-square
	 * walls, one target and the ground strip; the identical bullet records are both kept and both
	 * go to fionda 0.
	 */
	public static String levelTestCollisionsEqual = 
			"020;0;200;150;1" +
			"!040;0;0;1" +
			"!040;0;0;1" +
			"!040;0;1;1" +
			
			"!023;850;1180;100;100;2;0;6" +
			"!023;850;180;100;100;2;0;6" +
			
			"!023;1150;1180;100;100;2;0;6" +
			"!023;1150;180;100;100;2;0;7" +
			
			"!023;1450;1180;100;100;2;0;6" +
			"!023;1450;180;100;100;2;0;8" +
			
			"!023;1750;1180;100;100;2;0;7" +
			"!023;1750;180;100;100;2;0;6" +
			
			"!023;2050;1180;100;100;2;0;7" +
			"!023;2050;180;100;100;2;0;7" +
			
			"!023;2350;1180;100;100;2;0;7" +
			"!023;2350;180;100;100;2;0;8" +
			
			"!023;2650;1180;100;100;2;0;8" +
			"!023;2650;180;100;100;2;0;6" +
			
			"!023;2950;1180;100;100;2;0;8" +
			"!023;2950;180;100;100;2;0;7" +
			
			"!023;3250;1180;100;100;2;0;8" +
			"!023;3250;180;100;100;2;0;8" +
			
			
			
			"!022;400;280;40;40;1;0;10" + 	
			
			classicGround4Screen +
			"";
	
	/**
	 * Same layout as the equal-size test except that each lower wall at y 1180 is 200 square while
	 * each upper one stays 100 square, and the last upper wall sits at y 300.
	 */
	public static String levelTestCollisionsGreaterAgainstSmaller = 
			"020;0;200;150;1" +
			"!040;0;0;1" +
			"!040;0;1;1" +
			
			"!023;850;1180;200;200;2;0;6" +
			"!023;850;180;100;100;2;0;6" +
			
			"!023;1150;1180;200;200;2;0;6" +
			"!023;1150;180;100;100;2;0;7" +
			
			"!023;1450;1180;200;200;2;0;6" +
			"!023;1450;180;100;100;2;0;8" +
			
			"!023;1750;1180;200;200;2;0;7" +
			"!023;1750;180;100;100;2;0;6" +
			
			"!023;2050;1180;200;200;2;0;7" +
			"!023;2050;180;100;100;2;0;7" +
			
			"!023;2350;1180;200;200;2;0;7" +
			"!023;2350;180;100;100;2;0;8" +
			
			"!023;2650;1180;200;200;2;0;8" +
			"!023;2650;180;100;100;2;0;6" +
			
			"!023;2950;1180;200;200;2;0;8" +
			"!023;2950;180;100;100;2;0;7" +
			
			"!023;3250;1180;200;200;2;0;8" +
			"!023;3250;300;100;100;2;0;8" +
			
			
			
			"!022;400;280;40;40;1;0;10" + 	
			
			classicGround4Screen +
			"";
	/**
	 * The mirror case of the previous test: lower walls 100 square, upper walls 200 square.
	 */
	public static String levelTestCollisionsSmallerAgainstGreater = 
			"020;0;200;150;1" +
			"!040;0;0;1" +
			"!040;0;1;1" +
			
			"!023;850;1180;100;100;2;0;6" +
			"!023;850;180;200;200;2;0;6" +
			
			"!023;1150;1180;100;100;2;0;6" +
			"!023;1150;180;200;200;2;0;7" +
			
			"!023;1450;1180;100;100;2;0;6" +
			"!023;1450;180;200;200;2;0;8" +
			
			"!023;1750;1180;100;100;2;0;7" +
			"!023;1750;180;200;200;2;0;6" +
			
			"!023;2050;1180;100;100;2;0;7" +
			"!023;2050;180;200;200;2;0;7" +
			
			"!023;2350;1180;100;100;2;0;7" +
			"!023;2350;180;200;200;2;0;8" +
			
			"!023;2650;1180;100;100;2;0;8" +
			"!023;2650;180;200;200;2;0;6" +
			
			"!023;2950;1180;100;100;2;0;8" +
			"!023;2950;180;200;200;2;0;7" +
			
			"!023;3250;1180;100;100;2;0;8" +
			"!023;3250;180;200;200;2;0;8" +
			
			
			
			"!022;400;280;40;40;1;0;10" + 	
			
			classicGround4Screen +
			"";
		
	
	/**
	 * Trailing empty records are dropped by split, and a leading empty one, as from a string
	 * starting with "!", is passed on and ignored by the dispatch.
	 */
	public static void generateLevel(String data)
	{
		String[] records = data.split(RECORD_SEPARATOR);
		
		generateLevel(records);
	}
	
	/**
	 * Objects other than fionde are created as their records are met, in record order; fionde wait
	 * until the end so a bullet record may come before or after the fionda it names.
	 */
	public static void generateLevel(String[] records)
	{
		String[] params; 
		
		ArrayList<FiondaInfo> fionde = new ArrayList<FiondaInfo>();
		
		// bulletsFiondaId, bulletsTypes and bulletsShapes are parallel lists: entry i of each
		// describes the same bullet.
		ArrayList<Integer> bulletsFiondaId = new ArrayList<Integer>();
		
		ArrayList<Integer> bulletsTypes = new ArrayList<Integer>();
		ArrayList<Integer> bulletsShapes = new ArrayList<Integer>();
		
		int[] bulletInfo;
		
		for (int i = 0; i < records.length; i++)
		{
			// A non-empty record with no ";" still yields one field, and an empty record gives
			// [""], which matches no type code.
			params = records[i].split(RECORD_PARAM_SEPARATOR);
			
			// Any code with no branch here, including 090 and unknown codes, falls through and the
			// record is skipped.
			if (RECORD_TYPE_HEADER.equals( params[RecordLevel.RECORD_TYPE_INDEX]))	
			{
				RecordHeader.createFromRecord(params);
				continue;
			}else if(RECORD_TYPE_FIONDA.equals( params[RecordLevel.RECORD_TYPE_INDEX]))	
			{
				fionde.add(RecordFionda.createFromRecord(params));
				continue;
			}
			else if(RECORD_TYPE_GROUND.equals( params[RecordLevel.RECORD_TYPE_INDEX]))	
			{
				RecordGround.createFromRecord(params);
				continue;
			}
			else if(RECORD_TYPE_TARGET.equals( params[RecordLevel.RECORD_TYPE_INDEX]))	
			{
				RecordTarget.createFromRecord(params);
				continue;
			}
			else if(RECORD_TYPE_WALL.equals( params[RecordLevel.RECORD_TYPE_INDEX]))	
			{
				RecordWall.createFromRecord(params);
				continue;
			}
			else if(RECORD_TYPE_BACKGROUND.equals( params[RecordLevel.RECORD_TYPE_INDEX]))	
			{
				RecordBackground.createFromRecord(params);
				continue;
			}
			else if(RECORD_TYPE_BULLET.equals( params[RecordLevel.RECORD_TYPE_INDEX]))	
			{
				// The returned array holds fionda id, type and shape at indexes 0, 1 and 2; a null
				// result is dropped without error.
				bulletInfo = RecordBullet.createFromRecord(params);
				
				if (bulletInfo != null )
				{
					bulletsFiondaId.add(bulletInfo[0]);
					bulletsTypes.add(bulletInfo[1]);
					bulletsShapes.add(bulletInfo[2]);
				}
				
				continue;
			}
		}
		
		// Each bullet goes to every fionda whose id equals its fionda id, in record order; a
		// bullet naming no parsed fionda is lost.
		for (int i = 0; i < bulletsFiondaId.size(); i++)
		{
			for (int j = 0; j < fionde.size(); j++)
			{
				if (fionde.get(j).id == bulletsFiondaId.get(i))
				{
					fionde.get(j).bulletsTypes.add(bulletsTypes.get(i));
					fionde.get(j).bulletsShapes.add(bulletsShapes.get(i));
				}
			}
		}
		
		// Fionde reach GameWorld.objm in the order their records appeared, each already holding
		// its bullets.
		for (int i = 0; i < fionde.size(); i++)
			GameWorld.objm.addFionda(fionde.get(i).createFionda());
	}
	
	/**
	 * Reads only header and 090 records into a fresh LevelInfo; if a type appears twice, both
	 * calls run on the same info in record order.
	 */
	public static LevelInfo getLevelInfo(String data)
	{
		String[] records = data.split(RECORD_SEPARATOR);
		
		LevelInfo info = new LevelInfo();
		
		String[] params; 
		
		for (int i = 0; i < records.length; i++)
		{
			params = records[i].split(RECORD_PARAM_SEPARATOR);
			
			if (RECORD_TYPE_HEADER.equals( params[RecordLevel.RECORD_TYPE_INDEX]))	
			{
				RecordHeader.setLevelInfo(params, info);
				continue;
			}
			else if(RECORD_TYPE_OTHER_INFO.equals( params[RecordLevel.RECORD_TYPE_INDEX]))	
			{
				RecordOtherInfo.setLevelInfo(params, info);
				
				continue;
			}
			
			
		}
		
		return info;
		
		
	}
	
	/**
	 * Serialises the current world: each fionda record followed by its bullets, then one record
	 * per target, wall or ground, then the background record and last the 090 record. The result
	 * starts with "HEADER_NOT_PARSED", which matches no type code, and every later record follows
	 * a "!", so there is no trailing separator.
	 */
	public static String createLevelRecords()
	{
		ArrayList<String> records = new ArrayList<String>();
		
		Fionda f;
		String record;
		
		// The loop index i, not any id the fionda held before, is written as its id and stamped on
		// each of its bullets, so saved ids run from 0 to fiondeCounter-1 and bullets still pair
		// with their fionda on reload.
		for (int i = 0; i < GameWorld.objm.fiondeCounter; i++)
		{
			f = GameWorld.objm.fionde[i];
			
			record = RecordFionda.createLevelRecord(f, i);
			
			records.add(record);
			
			// A fionda with a null bullets array gets no bullet records.
			if (f.bullets != null)
			{
				String[] bullets = new String[f.bullets.length];
				
				for (int j = 0; j < bullets.length; j++)
				{
					bullets[j] = RecordBullet.createLevelRecord(f.bullets[j], i);
					
					records.add(bullets[j]);
				}
			}
		}
		
		WorldObject o;
		
		for (int i = 0; i < GameWorld.objm.totalObjectCounter; i++)
		{
			o = GameWorld.objm.totalObjects[i];
			
			// The instanceof checks run in this order and the first match wins; objects of any
			// other class in totalObjects are not written.
			if(o instanceof Target)
			{ 
				record = RecordTarget.createLevelRecord( (Target) o);
				
				records.add(record);
			}
			else if (o instanceof Wall)
			{
				record = RecordWall.createLevelRecord( (Wall) o);
				
				records.add(record);
			}
			else if (o instanceof Ground)
			{
				record = RecordGround.createLevelRecord( (Ground) o);
				
				records.add(record);
			}
			
		}
		
		String otherInfo = RecordOtherInfo.createLevelRecords();
		// The background record comes first, then the 090 record, joined by the same record
		// separator.
		otherInfo = RecordBackground.createLevelRecord() + RecordLevel.RECORD_SEPARATOR + otherInfo;
		
		String header = "HEADER_NOT_PARSED";
		
		
		String data = header;
		
		int i;
		
		// Each += copies the whole string built so far.
		for (i = 0; i < records.size(); i++)
			data += RECORD_SEPARATOR + records.get(i);
		
		data += RECORD_SEPARATOR + otherInfo;
		
		
		return data;
		
	}
	
	
}
