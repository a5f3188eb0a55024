package amep.games.angryfrogs.level.record;

import amep.games.angryfrogs.activity.levelmenu.LevelInfo;

import java.util.ArrayList;

public class LevelComparator {

	
	/**
	 * Execute a comparison between the passed level and the given levels. 
	 * The returned value is a list of identifier of the similar levels that has been found using the passed record
	 * @param levelRecords Test level to compare
	 * @param levelsToCompare Levels to compare with
	 * @param rules Rules to apply during the comparation
	 * @return A list of identifiers of similar levels
	 */
	public static int[] compare(String levelRecords, LevelInfo[] levelsToCompare, ComparationRules rules) {
		ArrayList<Integer> similarLevels = new ArrayList<Integer>();
		
		
		// The tested level is parsed once and reused for every comparison.
		LevelBaseInfo levM = new LevelBaseInfo(levelRecords); 
		
		for (int i = 0; i < levelsToCompare.length; i++) {
			
			// Levels below the threshold are considered similar
			int comparationResult = 0;
			LevelBaseInfo levF = new LevelBaseInfo(levelsToCompare[i]); 
			
			comparationResult = compare(levM, levF, rules);

			// Strictly below threshold: a score equal to threshold is not similar.
			if (comparationResult < rules.threshold)
				similarLevels.add(levF.levelInfo.id_global);
			
		}
		
		int[] simLevel = new int[similarLevels.size()];
		for (int i = 0; i < simLevel.length; i++)
			simLevel[i] = similarLevels.get(i);
		
		return simLevel;
	}
	
	
	/**
	 * Compare two levels
	 * @param levelMaster Master level
	 * @param levelFollow Slave level (the level used to compare)
	 * @param rules Rules to apply during the comparation
	 * @return Difference (0 identical)
	 */
	public static int compare(LevelBaseInfo levelMaster, LevelBaseInfo levelFollow, ComparationRules rules) {
		
		int result = 0;
		// Per-object scores pair each master object with its closest follow object; the count
		// differences below are added on top, since a missing object would otherwise cost nothing.
		result+= analyzeTarget(levelMaster.targets, levelFollow.targets, rules);
		result+= analyzeGround(levelMaster.grounds, levelFollow.grounds, rules);
		result+= analyzeWall(levelMaster.walls, levelFollow.walls, rules);
		result+= analyzeFionde(levelMaster.fionde, levelFollow.fionde, rules);
		
		
		// Example: 3 targets against 5 with target_numImp 10 adds 20.
		if (levelMaster.targets.length != levelFollow.targets.length) 
			result+= Math.abs(levelMaster.targets.length - levelFollow.targets.length) * rules.target_numImp;
		if (levelMaster.walls.length != levelFollow.walls.length) 
			result+= Math.abs(levelMaster.walls.length - levelFollow.walls.length) * rules.wall_numImp;
		if (levelMaster.fionde.length != levelFollow.fionde.length) 
			result+= Math.abs(levelMaster.fionde.length - levelFollow.fionde.length) * rules.fionde_numImp;
		if (levelMaster.grounds.length != levelFollow.grounds.length) 
			result+= Math.abs(levelMaster.grounds.length - levelFollow.grounds.length) * rules.ground_numImp;
		
		return result;
	}
	
	/**
	 * Compare all the targets of one level with the targets of the other level
	 * @param targets1
	 * @param targets2
	 * @param rules
	 * @return Difference
	 */
	public static int analyzeTarget(RecordLevelInfo[] targets1, RecordLevelInfo[] targets2, ComparationRules rules) {
		
		int res = 0;
		
		for (int i = 0; i < targets1.length; i++) {
			
			// Start value for the minimum; if the other level has none of this kind, every object
			// adds 9999999, which can overflow int when several are summed.
			int min = 9999999;
			for (int j = 0; j < targets2.length; j++) {
				
				int tempRes = RecordTarget.checkDiff(targets1[i], targets2[j], rules);
				if (tempRes < min)
					min = tempRes; 
			}
			
			// Matching is one-directional: several objects may share the same closest match, and
			// extra objects in the second level are not scored here.
			res+= min;
		}
		
		return res;
		
	}
    
	/**
	 * Compare all the grounds of one level with the grounds of the other level
	 * @param grounds1
	 * @param grounds2
	 * @param rules
	 * @return Difference
	 */
	public static int analyzeGround(RecordLevelInfo[] grounds1, RecordLevelInfo[] grounds2, ComparationRules rules) {
		
		int res = 0;
		
		for (int i = 0; i < grounds1.length; i++) {
			
			int min = 9999999;
			for (int j = 0; j < grounds2.length; j++) {
				
				int tempRes = RecordGround.checkDiff(grounds1[i], grounds2[j], rules);
				if (tempRes < min)
					min = tempRes;
			}
			
			res+= min;
		}
		
		return res;
		
	}

	/**
	 * Compare all the walls of one level with the walls of the other level
	 * @param walls1
	 * @param walls2
	 * @param rules
	 * @return Difference
	 */
	public static int analyzeWall(RecordLevelInfo[] walls1, RecordLevelInfo[] walls2, ComparationRules rules) {
		
		int res = 0;
		
		for (int i = 0; i < walls1.length; i++) {
			
			int min = 9999999;
			for (int j = 0; j < walls2.length; j++) {
				
				int tempRes = RecordWall.checkDiff(walls1[i], walls2[j], rules);
				if (tempRes < min)
					min = tempRes;
			}
			
			res+= min;
		}
		
		return res;
		
	}
	
	/**
	 * Compare all the fionde of one level with the fionde of the other level
	 * @param fionde1
	 * @param fionde2
	 * @param rules
	 * @return Difference
	 */
	public static int analyzeFionde(RecordLevelInfo[] fionde1, RecordLevelInfo[] fionde2, ComparationRules rules) {
		
		int res = 0;
		
		for (int i = 0; i < fionde1.length; i++) {
			
			int min = 9999999;
			for (int j = 0; j < fionde2.length; j++) {
				
				int tempRes = RecordFionda.checkDiff(fionde1[i], fionde2[j], rules);
				if (tempRes < min)
					min = tempRes;
			}
			
			res+= min;
		}
		
		return res;
		
	}
	
	
	
}
