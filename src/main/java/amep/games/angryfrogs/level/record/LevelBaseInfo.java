/*
 * Parses a level record string into per-kind arrays of comparison records for LevelComparator.
 * Records are separated by '!' and fields by ';', and the first field is a three-digit kind code.
 * init makes two passes: the first counts each kind so every array gets its exact size, and the
 * second fills them through each Record class's createInfoFromRecord. Bullets are then attached to
 * the fionda whose fiondaId matches theirs.
 */
package amep.games.angryfrogs.level.record;

import amep.games.angryfrogs.activity.levelmenu.LevelInfo;

public class LevelBaseInfo {
	
	public RecordLevelInfo[] fionde;
	public RecordLevelInfo[] walls;
	public RecordLevelInfo[] grounds;
	public RecordLevelInfo[] targets;
	public RecordLevelInfo[] bullets;
	/**
	 * Set only by the LevelInfo constructor; it stays null when the object is built from a raw
	 * string.
	 */
	public LevelInfo levelInfo;
	
	public LevelBaseInfo(LevelInfo level) {
		levelInfo = level;
		
		String records = level.getLevelRecords();
		
		init(records); 
		
	}
	
	public LevelBaseInfo(String records) {
		
		init(records);
		
	}
	
	
	public void init(String records) {
		
		
		String[] arrayTotRecords = records.split("!");
		
		int total_fionde = 0;
		int total_walls = 0;
		int total_targets = 0;
		int total_grounds = 0;
		int total_bullets = 0;
		
		
		// Count the records of each type (fionde, grounds, targets, walls and bullets)
		for (int index = 0; index < arrayTotRecords.length ; index++) {
			String[] recordFields = arrayTotRecords[index].split(";");

			// Header records (010) and unknown codes are skipped; both passes must test the same
			// codes, or the fill indexes would not match the array sizes.
			if ("010".equals(recordFields[0])) {}
			else if ("020".equals(recordFields[0])) { total_fionde++; }
			else if ("021".equals(recordFields[0])) { total_grounds++; }
			else if ("022".equals(recordFields[0])) { total_targets++; } 
			else if ("023".equals(recordFields[0])) { total_walls++; }
			else if ("040".equals(recordFields[0])) { total_bullets++; }
			
		}
		
		fionde = new RecordLevelInfo[total_fionde];
		walls = new RecordLevelInfo[total_walls];
		grounds = new RecordLevelInfo[total_grounds];
		targets = new RecordLevelInfo[total_targets];
		bullets = new RecordLevelInfo[total_bullets];
		
		// The counters are reused as fill indexes for the second pass.
		total_fionde = 0;
		total_walls = 0;
		total_targets = 0;
		total_grounds = 0;
		total_bullets = 0;
		
		
        // Create the comparison info for each record (fionde, grounds, targets, walls and bullets)
		for (int index = 0; index < arrayTotRecords.length ; index++) {
			String[] recordFields = arrayTotRecords[index].split(";");
			
			if ("010".equals(recordFields[0])) {}
			else if ("020".equals(recordFields[0])) 
				{
				
				fionde[total_fionde++] = RecordFionda.createInfoFromRecord(recordFields); 

				}
			else if ("021".equals(recordFields[0])) { 
				grounds[total_grounds++] = RecordGround.createInfoFromRecord(recordFields); 
				
			}
			else if ("022".equals(recordFields[0])) { 
				targets[total_targets++] = RecordTarget.createInfoFromRecord(recordFields); 
				
			}
			else if ("023".equals(recordFields[0])) {
				walls[total_walls++] = RecordWall.createInfoFromRecord(recordFields); 
				
			}
			else if ("040".equals(recordFields[0])) {
				bullets[total_bullets++] = RecordBullet.createInfoFromRecord(recordFields); 
				
			}
			
		}
		
		// Each bullet goes to the first fionda with a matching fiondaId, in record order; a bullet
		// with no matching fionda is dropped.
		for (int i = 0; i < bullets.length; i++) {
			
			// Add the bullet to the fionda with the same id
			for (int j = 0; j < fionde.length; j++) 
				if (fionde[j].fiondaId == bullets[i].fiondaId) {
					
					fionde[j].fiondaBulletType.add(bullets[i].type);
					fionde[j].fiondaBulletShapes.add(bullets[i].shape);
					break;
				}
			
		}
		
		
	}
	

}
