package amep.games.angryfrogs.level;

import amep.games.angryfrogs.activity.Game;
import amep.games.angryfrogs.activity.levelmenu.LevelInfo;
import amep.games.angryfrogs.draw.Scaler;
import amep.games.angryfrogs.draw.Scroller;
import amep.games.angryfrogs.infoinit.ScreenInfo;
import amep.games.angryfrogs.level.record.RecordLevel;
import amep.games.angryfrogs.world.GameWorld;

/**
 * Static class used to generate levels, get info about the in use one, 
 * and store information about it; this class is involved both in user's executions and during level generation in editor mode
 */
public abstract class NewLevel {
	// Number of times that user has requested informations for the level
	public static int numberInfoClicks;
	
	// Instance of the level used in editing/play
	public static LevelInfo levelInfo;
	
	// Current score
	public static int score;
	// current highscore
	public static int highscore;
	// backgroundTheme for this level
	public static int backgroundTheme;
	
	// String that describes the level in use
	static String levelInUse;
	
	static {
		score = 0;
		highscore = 0;
		backgroundTheme = 0;
		
		// Starts with the test level records
		levelInUse = RecordLevel.levelTest;
		numberInfoClicks = 0;
	}

	/**
	 * Generate a level
	 * @param levelInfo A LevelInfo instance that contains the records of the level itself (fionde, grounds, walls and targets)
	 * @param modInit Initialization modality (1 -> editor mode)
	 */
	public static void generateLevel(LevelInfo levelInfo, int modInit) {
		
		// Set the highscore 
		highscore = levelInfo.highscore;
		// Retrieves the text of the records that describes it
		String records = levelInfo.getLevelRecords();
		// Generate the level using the form as described above
		generateLevelFromRecords(records, modInit);
	
	}
	
	/**
	 * Generate a level
	 * @param records A String contains the records of the level itself (fionde, grounds, walls and targets)
	 * @param modInit Initialization modality (1 -> editor mode)
	 */
	public static void generateLevelFromRecords(String records, int modInit) {
		// Creates the lists/arrays for the level objects
		RecordLevel.generateLevel(records);
        // initializes the other things (score, screeninfo, etc)
		initOtherValues(modInit);
		// Initialize fronde displacement point
		GameWorld.objm.initFionde();
		// Reset the number of times that user clicked on the level info button
		numberInfoClicks = 0;
	}

	/**
	 * Initialize other parameter management variables (i.e.: score, maximuns, etc...)
	 * @param modInit
	 */
	private static void initOtherValues(int modInit) {
		
		score = 0;
		
		int maxX, maxY;
		// 1 is the editor mode
		if (1 != modInit) {
			// Outside editor mode the playable field ends where the scroller's last visible point
			// lies; editor mode uses the fixed editor bounds instead.
			maxX = (int) Scroller.getLastXToVisualize();
			maxY = (int) Scroller.getLastYToVisualize();
		}
		else {
			maxX = (int) ScreenInfo.MAX_X_EDITOR;
			maxY = (int) ScreenInfo.MAX_Y_EDITOR;

		}
		
		ScreenInfo.setMAX_X_GAME_FIELD(maxX);
		ScreenInfo.setMAX_Y_GAME_FIELD(maxY);
		
		// Must run after the level objects exist, since the distance is measured between the first
		// and last object along X.
		Scroller.MAX_DISTANCE_FIRST_LAST_TARGET = GameWorld.objm.getFirstLastObjectDistanceX();
		
		// The scale is only touched in play mode; the user scale is clamped to at least 0.5, so an
		// initial scale of 0.3 gives a user scale of 0.5 and a base scale of 0.3.
		if (1 != modInit) {
			float scale = Scaler.getInitialScale();

			Scaler.setScaleFactor(scale);
			if (scale < 0.5F)
				Scaler.setScaleFactorByUser(0.5F);
			else
				Scaler.setScaleFactorByUser(scale);
		}
		// Runs last so the screen constants see the new field bounds and scale.
		GameWorld.reinitScreenConstants();
	}

	
	/**
	 * Does nothing; the static block already resets the state.
	 */
	public static void initialize() {
		
	}

	/**
	 * Add points to the current level score
	 * @param scoreToAdd
	 */
	public static void addScore(int scoreToAdd) {
		
		score += scoreToAdd;
	}
	
	
	/**
	 * Set points to the current level score
	 * @param scoreToSet
	 */
	public static void setScore(int scoreToSet) {
		
		score = scoreToSet;
		// Unlike addScore, this also tells the game screen to refresh the shown score.
		Game.updateScore.sendEmptyMessage(0);
	}
}
