/*
 * Holds the game's global state in static fields and drives it from there. initializeAll sets up
 * the subsystems, initialize attaches the renderer, builds the first level and starts the render
 * and game threads, and initializeLevel or reloadLevel rebuild the world for a mode while the game
 * thread is paused. pause, unpause, finishLevel and gameOver change mCurrGameState and gameStatus
 * and post messages to Game's handlers to show the matching menu. update runs each frame: it
 * advances the world and drawers and, outside the editor, counts still frames to switch world
 * updates off and bring the view back to a Fionda.
 */
package amep.games.angryfrogs;

import amep.games.angryfrogs.activity.Game;
import amep.games.angryfrogs.activity.MainMenu;
import amep.games.angryfrogs.activity.editor.EditorInfo;
import amep.games.angryfrogs.activity.editor.RightMenu;
import amep.games.angryfrogs.activity.editor.UndoObject;
import amep.games.angryfrogs.activity.editor.UpperHud;
import amep.games.angryfrogs.activity.editormenu.MyLevelManager;
import amep.games.angryfrogs.activity.levelmenu.LevelInfo;
import amep.games.angryfrogs.activity.levelmenu.LevelManager;
import amep.games.angryfrogs.activity.reviewermenu.ReviewerLevelManager;
import amep.games.angryfrogs.activity.reviewermenu.ReviewerMenu;
import amep.games.angryfrogs.database.DB;
import amep.games.angryfrogs.database.DBManager;
import amep.games.angryfrogs.draw.CloudImpactDrawer;
import amep.games.angryfrogs.draw.Scaler;
import amep.games.angryfrogs.draw.ScoreDrawer;
import amep.games.angryfrogs.draw.ScreenManager;
import amep.games.angryfrogs.draw.Scroller;
import amep.games.angryfrogs.draw.TextureManager;
import amep.games.angryfrogs.draw.background.BackgroundManager;
import amep.games.angryfrogs.draw.renderer.RenderScheduler;
import amep.games.angryfrogs.infoinit.ScreenInfo;
import amep.games.angryfrogs.infoinit.SystemInfo;
import amep.games.angryfrogs.input.GameInputHandler;
import amep.games.angryfrogs.input.InputHandler;
import amep.games.angryfrogs.level.NewLevel;
import amep.games.angryfrogs.world.GameWorld;
import amep.games.angryfrogs.world.bullet.Bullet;
import amep.games.angryfrogs.world.fionda.Fionda;
import amep.games.angryfrogs.world.object.LineObject;
import amep.games.angryfrogs.world.targets.Target;

// keeps the global game state together: 
// game mode, game state, level loading and the per-frame update

public class GameHandler {

	/**
	 * values for mCurrGameState and mBeforePauseGameState; of these, only PLAY and PAUSED are
	 * assigned in this class
	 */
	public static final int PAUSED = 1;
	public static final int PLAY = 0;
	public static final int LOADING_SHOT = 2;
	public static final int FLYING_SHOT = 3;
	public static final int LOADING_GAME = 4;
	
	/**
	 * values for mCurrGameMode; they share numbers with the state constants, so PLAY (0), which
	 * the level code also uses as a mode, equals EXPLORING, and EDITOR equals PAUSED
	 */
	public static final int EDITOR = 1;
	public static final int EDITOR_PLAY = 2;
	public static final int EXPLORING = 0;
	
	public static final int REVIEWER_PLAY = 3;
	/**
	 * EDITOR_PLAY_FIRST is only passed into initializeLevel, which replaces it in mCurrGameMode
	 * with EDITOR_PLAY or EDITOR before returning
	 */
	public static final int EDITOR_PLAY_FIRST = 4;
	
	/**
	 * values for gameStatus, set by initializeLevel, reloadLevel, finishLevel and gameOver
	 */
	public static final int GAME_STATUS_PLAYING = 0;
	public static final int GAME_STATUS_FINISHED = 1;
	public static final int GAME_STATUS_GAME_OVER= 2;
	
	public static int gameStatus = GAME_STATUS_PLAYING;
	public static int mCurrGameState = PLAY;
	public static int mCurrGameMode = PLAY;
	/**
	 * restored by unpause; pause fills it only outside EDITOR and only when the state is not
	 * already PAUSED, so it never holds PAUSED
	 */
	public static int mBeforePauseGameState = PLAY;
		
	/**
	 * set when the last saved level fails the editor play check and initializeLevel falls back to
	 * the editor; nothing in this class clears it
	 */
	public static boolean toSignalErrorPalyEditor = false;
	
	/**
	 * full teardown: the world, both texture managers, all bitmaps and the GL textures on
	 * SystemInfo.currGl are released, and MainMenu clicks stay off until initializeAll sets
	 * canClick back to true
	 */
	public static void resetAll() {
		GameWorld.reset();
		SystemInfo.shortTermTextures.resetAll(SystemInfo.currGl);
		SystemInfo.longTermTextures.resetAll(SystemInfo.currGl);
		TextureManager.deleteAllBitmaps();
		TextureManager.flushAllTextures(SystemInfo.currGl);
		UpperHud.deleteBitmaps();
		MainMenu.canClick = false;
	}
	
	
	/**
	 * per-level reset run before each level build, keeping textures; the score is zeroed and
	 * pushed through setScore, and the sleep counter, scroll and Fionda bullet focus start over
	 */
	public static void resetSingleLevel() {
		GameWorld.reset();
		NewLevel.score = 0;
		NewLevel.backgroundTheme = 1;
		counterSleep = 0;
		
		
		
		NewLevel.setScore(NewLevel.score);
		 Scroller.reset();
		 Fionda.clearBulletHasFocus();
		 Fionda.clearBulletHasFocusQueue();
		
	}
	
	public static void reInit() {
	}
	
	/**
	 * setup order matters: DB and TextureManager come first, then the level lists, then the
	 * long-term TextureManager is handed to the editor and the bitmap-loading drawers below, with
	 * GameWorld and GameViewHandler last
	 */
	public static void initializeAll() 
	{
		
		DB.initialize();
		TextureManager.initialize();
		Fionda.initialize();
		
		
		LevelManager.initialize();
		MyLevelManager.initialize();
		ReviewerLevelManager.initialize();
		
		LevelFilter.initialize();
		TextureManager tm = SystemInfo.longTermTextures;
		
		EditorInfo.initialize(tm);
		
		
		GameInputHandler.initialize();
		MainMenu.canClick = true;
		
		

		
		RenderScheduler.initialize();
		
		
		Bullet.initializeBitmaps(tm);
		Target.initializeBitmaps(tm);
		ScoreDrawer.initialize(tm);
		CloudImpactDrawer.initialize(tm);
		LineObject.initialize(tm);
		
		
		InputHandler.initialize();
		
		ScreenManager.initialize();
		
		GameWorld.initialize();
		GameViewHandler.initialize();
		
	}
	
	// sets the renderer, loads the level,
	// then starts the renderer thread and the thread that updates the world
    public static void initialize() {
    	
    SystemInfo.glSurfaceView.setRenderer(SystemInfo.glGameRenderer);
   		// the level is built before either thread starts, so the first frames already see a loaded
   		// world
   		initializeLevel();
       	
        
   		SystemInfo.glGameRendererThread.surfaceCreated();
   		
       	SystemInfo.glGameRendererThread.start();
       	SystemInfo.gameThread.start();	
       	
       	
       	// allStarted stays false until both threads have been started
       	allStarted = true;
    }
    
    
    
    public static void initializeLevel() 
    {
    	// uses the current mode, so restartLevel() and nextLevel() keep whatever mode is active
    	initializeLevel(mCurrGameMode);
    
	}
    /**
     * the game thread is paused for the whole rebuild and unpaused at the end, after which the
     * state is PLAY whatever it was before; each mode reads its level records from a different
     * source, and EDITOR and EDITOR_PLAY_FIRST also store an UndoObject snapshot
     */
    public static void initializeLevel(int mode) 
    {
    	GameWorld.firstTime = true;
    	SystemInfo.gameThread.pause();
    	resetSingleLevel();
    	enableWorldUpdate = true;
    	mCurrGameMode = mode;
    	GameWorld.initWorldMode();
    	if(mode == PLAY) {
    		
    		// PLAY builds from LevelManager.levelSelected and, the first time it is played, marks
    		// it PLAYED and writes that through DBManager; later loads skip the write
    		NewLevel.generateLevel(LevelManager.levelSelected, PLAY);
    		if(LevelManager.levelSelected.played != LevelInfo.PLAYED)  {
    			LevelManager.levelSelected.played = LevelInfo.PLAYED;
    			
    			DBManager.getInstance().updateLevel(LevelManager.levelSelected, null);
    		}
    		
    		
    	}
    	else if(mode == EDITOR_PLAY)
    	{
    		
    		
    		// EDITOR_PLAY replays the records currently being edited, so editing_records must
    		// already be set, as an EDITOR or EDITOR_PLAY_FIRST load leaves it
    		String levRec = EditorInfo.editing_records.levelRecords;
        	
    		NewLevel.generateLevelFromRecords(levRec,mode);
    	}
    	else if(mode == EDITOR) {
    		
    		
    		String levRec;
    		if(EditorInfo.fromModel && EditorInfo.levelModelRecords!=null)
    		{
    			levRec = EditorInfo.levelModelRecords;
    			EditorInfo.fromModel = false;
    		}
    		else {
    			
    		if(EditorInfo.editing_records == null) {
    			levRec = EditorInfo.level.getLevelRecords(EditorInfo.versionType);
    		}
    		else if(EditorInfo.editing_records.levelRecords!= null)levRec = EditorInfo.editing_records.levelRecords;
    		else 
    			levRec = EditorInfo.level.getLevelRecords(EditorInfo.versionType);
    		}
    		
    		NewLevel.generateLevelFromRecords(levRec,mode);
        	
    		
    		// the snapshot reads scale and scroll after the level is generated, pairing the
    		// records with the view they were loaded into
    		EditorInfo.editing_records = new UndoObject(levRec, Scaler.getScaleFactor(),Scroller.getXtranslateFactor(),
    				Scroller.getYtranslateFactor());
    		
    	}
    	else if(mode == EDITOR_PLAY_FIRST)
    	{
    		
    		
    		// starts from the last saved records and first builds them as EDITOR_PLAY;
    		// editorPlayCondition is checked afterwards on the built world
    		String levRec = EditorInfo.level.getLevelRecordsLastSaved();
    		// then check if it satisfies the condition for editor play
    		NewLevel.generateLevelFromRecords(levRec,EDITOR_PLAY);
    		
    		EditorInfo.editing_records = new UndoObject(levRec, Scaler.getScaleFactor(),Scroller.getXtranslateFactor(),
    				Scroller.getYtranslateFactor());
    		
    		
    		
    		if(!GameWorld.objm.editorPlayCondition()) 
    		{
    			// fallback: the world is reset and built again as EDITOR from the same records,
    			// and the undo snapshot is retaken against that world
    			mode = EDITOR;
    			mCurrGameMode = EDITOR;
    	
    			
    			resetSingleLevel();
    			NewLevel.generateLevelFromRecords(levRec,mode);
            	
        		
        		EditorInfo.editing_records = new UndoObject(levRec, Scaler.getScaleFactor(),Scroller.getXtranslateFactor(),
        				Scroller.getYtranslateFactor());
    			
    			
    			toSignalErrorPalyEditor = true;
    			
    		}
    		else {
    			// mode is rewritten so the hud branch below treats this load as play
    			mode = EDITOR_PLAY;
    			mCurrGameMode = EDITOR_PLAY;
    		}
    		
    	}
    	
    	else if(mode == REVIEWER_PLAY)
    	{
    		String records = ReviewerMenu.levelSelectedForOptions.getLevelRecordsToEvaluate();
    		
    		NewLevel.generateLevelFromRecords(records,REVIEWER_PLAY);
    	}
    	
    	// play modes close the editor hud; the editor opens it only once RightMenu and UpperHud
    	// are initialized, and calls setAllSleep on the objects
    	if(mode == PLAY || mode == EDITOR_PLAY || mode == REVIEWER_PLAY) 
    	{	
    		
    		Game.editorHud_close.sendEmptyMessage(0);
    		if(Game.nextBulletInfoHandler_show != null)
    			Game.nextBulletInfoHandler_show.sendEmptyMessage(0);
    	}
    	else 
    	{
    		if(RightMenu.initialized && UpperHud.initialized){
    			Game.editorHud_open.sendEmptyMessage(0);
    		}
    	    
    		GameWorld.objm.setAllSleep();
    		enableWorldUpdate = true;
    	}
    	
    	NewLevel.setScore(0);
    	
    	// hide is sent in every mode, after the show that the play modes sent above
    	Game.nextBulletInfoHandler_hide.sendEmptyMessage(0);
    	
    	Game.setVisibilityHandler.sendEmptyMessage(0);
    	
    	
		BackgroundManager.setBackground
		(NewLevel.backgroundTheme,SystemInfo.longTermTextures,(int)ScreenInfo.MAX_X_GAME_FIELD,(int)ScreenInfo.MAX_Y_GAME_FIELD);
    	
    	 	
    	gameStatus = GAME_STATUS_PLAYING;
    	
    	
    	
    	Fionda.bulletAnimated = null;
    	
    	
    	// fresh ads are requested on each level load; menu ads are refreshed only when the main ad
    	// exists, and null slots in adsMenu are skipped
    	if(Game.ads != null) {
    		Game.ads.requestFreshAd();
    		
    		if(Game.adsMenu != null) {
    			for(int i = 0; i < Game.adsMenu.length; i++)
    			{
    				if(Game.adsMenu[i] != null)
    				Game.adsMenu[i].requestFreshAd();
    			}
    		}
    	}
    	// the Fionda return point defaults to 0,0; with a Fionda present it is the first Fionda's
    	// center minus the full reference size (HALF / 0.5 doubles it), e.g. centerX 1000 with a
    	// half width of 400 gives 1000 - 800 = 200, truncated to int
    	InputHandler.lastFiondaTransX = 0;
    	InputHandler.lastFiondaTransY = 0;
    	if(GameWorld.objm.fiondeCounter > 0 && GameWorld.objm.fionde != null){
    	InputHandler.lastFiondaTransX =(int)(GameWorld.objm.fionde[0].centerX -(ScreenInfo.REFER_SCREEN_HALF_WIDTH/0.5f));
    	InputHandler.lastFiondaTransY =(int)(GameWorld.objm.fionde[0].centerY - (ScreenInfo.REFER_SCREEN_HALF_HEIGHT/0.5f));
    	}
    	if(InputHandler.fiondaSelected != null)
    		InputHandler.fiondaSelected.clear();
    	
    	// zeroing these makes the first still-screen comparison in update differ from the real
    	// view unless that value is 0, so the count starts from a fresh baseline
    	lastTransX = 0f;
    	 lastTransY = 0f;
    	 lastScale = 0f;
    	
    	 
    	 // unpause comes only after the world and view state above are set
    	 SystemInfo.gameThread.unpause();
    	 
    	 mCurrGameState = PLAY;
    }
    
   
    
    /**
     * loads records into the editor and applies a given scale and scroll; unlike initializeLevel
     * it takes no undo snapshot and leaves ads and background alone
     */
    public static void reloadLevel(String level, float scale, float xtrans, float ytrans) 
    {
    	
	GameWorld.firstTime = true;

    	SystemInfo.gameThread.pause();	
    	resetSingleLevel();
    	// world updates stay off while the records are generated and are turned back on after
    	// setAllSleep
    	enableWorldUpdate = false;
    	NewLevel.generateLevelFromRecords(level, EDITOR);
    	
    	
    	if(RightMenu.initialized && UpperHud.initialized){
    		
			Game.editorHud_open.sendEmptyMessage(0);
		}
    
    	
    	GameWorld.objm.setAllSleep();
    	enableWorldUpdate = true;

    	Game.nextBulletInfoHandler_hide.sendEmptyMessage(0);
    	Game.setVisibility(EDITOR);
    	mCurrGameMode = EDITOR;
    	// scale and scroll are applied after the reset and generation, so the given view replaces
    	// the one they set
    	Scaler.setScaleFactor(scale);
    	Scroller.setXtranslateFactor(xtrans);
    	Scroller.setYtranslateFactor(ytrans);
    	
    	gameStatus = GAME_STATUS_PLAYING;
    	
    	 SystemInfo.gameThread.unpause();
    	 mCurrGameState = PLAY;
    
    }
    
     
    
    public static void restartLevel(int mode) {
  	  
      	// same rebuild as a fresh load, including the PLAYED check and ad refresh
      	initializeLevel(mode);
      	
      }
    public static void restartLevel() {
    	  
      	  restartLevel(mCurrGameMode);
      	  
        }
    
   
    public static void nextLevel() {
    	
    	// advances LevelManager.levelSelected, then rebuilds in the current mode
    	LevelManager.setNextLevel(LevelManager.levelSelected);
    	initializeLevel();
    	
    }
    
    public static void unpause() {
    	
    	// in EDITOR mode pause saves nothing, so the value left by an earlier pause comes back
    	mCurrGameState = mBeforePauseGameState;
    	
    	SystemInfo.gameThread.unpause();
   		 	
    }
    
    /**
     * alert text is cleared on every call, even a repeated one; a second pause returns early so
     * mBeforePauseGameState keeps the state from before the first. PLAY and REVIEWER_PLAY share
     * the play pause menu, EDITOR_PLAY has its own, EDITOR opens the editor menu
     */
    public static void pause() {
    	
    	
    	Game.gameAlertMsg = null;
    	Game.gameAlertTitle = null;
    	
    	
    	if(mCurrGameState == PAUSED)
    		return;
    	else if(mCurrGameMode != EDITOR)
    		mBeforePauseGameState = mCurrGameState;
    	mCurrGameState = PAUSED;
    	
    	if(mCurrGameMode != EDITOR) {
    		if(mCurrGameMode == PLAY) 
    		{
    			
    	    	Game.playMenuPause_show_handler.sendEmptyMessage(0);
    		}
    		else if(mCurrGameMode == REVIEWER_PLAY) 
    		{
    	    	Game.playMenuPause_show_handler.sendEmptyMessage(0);
    		}
    		else if(mCurrGameMode == EDITOR_PLAY) {
    	    Game.editorPlayMenuPause_show_handler.sendEmptyMessage(0);
    		}
    	}
    	else  if(mCurrGameMode == EDITOR) {
    		    Game.editorMenu_show_handler.sendEmptyMessage(0);
    	}
    	
    }
    
    /**
     * total is score plus bonus, e.g. score 1200 with bonus 3 shows Total 1203; only PLAY stores
     * that total on the selected level, PLAY and REVIEWER_PLAY also show the highscore, and
     * EDITOR_PLAY marks statusCompleted as 100; finishFionde runs in every mode, EDITOR included
     */
    public static void finishLevel() {
    	
    	gameStatus = GAME_STATUS_FINISHED;
    	
    	if(mCurrGameMode != EDITOR) 
    	{
    		// the state is set to PAUSED directly, so a later pause call returns early and leaves
    		// mBeforePauseGameState unchanged
    		mCurrGameState = PAUSED;
    		
    		
    		int bonusBulletLeft = GameWorld.objm.getBonusBulletLeft();
    		int totScore = NewLevel.score;
    		
    		String congr = SystemInfo.context.getResources().getString(R.string.ScoreMSG_Congratulations);
           
    		if(mCurrGameMode == PLAY) 
    		{
    		Game.gameAlertMsg = 	"Bonus : " + bonusBulletLeft
    				+"\nScore : " + totScore
    			+"\nTotal : " + (totScore+bonusBulletLeft)
    			+"\n\nHighscore : " + NewLevel.highscore;
    		
    			Game.gameAlertTitle = congr;
    			Game.playMenuFinish_show_handler.sendEmptyMessage(0);
    			
    			
    			LevelManager.levelSelected.setYourscore(totScore+bonusBulletLeft);
	
    		
    		}
    		else if(mCurrGameMode == REVIEWER_PLAY) 
    		{
    		Game.gameAlertMsg = 	"Bonus : " + bonusBulletLeft
    				+"\nScore : " + totScore
    			+"\nTotal : " + (totScore+bonusBulletLeft)
    			+"\n\nHighscore : " + NewLevel.highscore;
    		
    			Game.gameAlertTitle = congr;
    			Game.playMenuFinish_show_handler.sendEmptyMessage(0);    		
    			
    			
    		}
    		else if(mCurrGameMode == EDITOR_PLAY) 
    		{
    			
    			
    		
    			Game.gameAlertMsg = 	"Bonus : " + bonusBulletLeft
        				+"\nScore : " + totScore
        			+"\nTotal : " + (totScore+bonusBulletLeft)
        			;
        		
        			Game.gameAlertTitle = congr;
        			Game.editorPlayMenuFinish_show_handler.sendEmptyMessage(0);
    		
    		}
    	}
    	
    	if(mCurrGameMode == EDITOR_PLAY) 
    	{
    		EditorInfo.statusCompleted = 100;
    	
    	}
    	
    	GameWorld.objm.finishFionde();
    }
    
    /**
     * outside EDITOR the state goes to PAUSED and the Fionde are finished before the failure menu,
     * whose alert has only a title; in EDITOR only gameStatus changes
     */
    public static void gameOver() {
    	
    	
gameStatus = GAME_STATUS_GAME_OVER;
    	
    	if(mCurrGameMode != EDITOR) 
    	{
    		mCurrGameState = PAUSED;
    	
    		 GameWorld.objm.finishFionde();
			
			String msg = SystemInfo.context.getResources().getString(R.string.LEVEL_FAILED);
			Game.gameAlertMsg = null;
			Game.gameAlertTitle = msg;
	    	
	    	if(mCurrGameMode == PLAY) 
	    	{
	    		
	    		Game.playMenuGameOver_show_handler.sendEmptyMessage(0);
	    	
	    	}
	    	
	    	else if(mCurrGameMode == REVIEWER_PLAY) 
	    	{
	    		
	    		Game.playMenuGameOver_show_handler.sendEmptyMessage(0);
	    	
	    	}
	    	
	    	
	    	else if(mCurrGameMode == EDITOR_PLAY) 
	    	{	
	    		
	    		Game.editorPlayMenuGameOver_show_handler.sendEmptyMessage(0);
	    		
	    	}
	    	
	    	
	    	
    	}
    	
    }
    
    public static void quit() {
    	
    	
    	// canBeDestroyed is set before gameMenu.finish() is called
    	Game.canBeDestroyed = true;
		SystemInfo.gameMenu.finish();
    	
    }
    
    /**
     * decides which counter update runs; initializeLevel and reloadLevel turn it on, update turns
     * it off once the world has slept long enough
     */
    public static  boolean enableWorldUpdate = false;
    public static boolean withRendererThread = false;
    public static boolean withScaleEveryThing = true;
    public static boolean withProfiler = false;
    public static String PROFILING_FILE = "ANGRY_FROGS_PROFILING";
    public static boolean withDebugger = false;
    public static boolean withDrawDebugger = false;
    public static final boolean WITH_ADS = true;
    public static final boolean WITH_REVIEWER = false;
    public static boolean textureLoaded = false;
    public static boolean allStarted = false;
    
    
    /**
     * world and drawers advance every frame, and EDITOR adds EditorInfo.update and skips the rest;
     * outside the editor one of two counters runs, counting sleeping frames while world updates
     * are on, otherwise frames in which scale and scroll are unchanged
     */
    public static void update() {
    	
    	GameWorld.updateWorld();
    	
    	ScreenManager.update();
    	ScoreDrawer.update();
    	CloudImpactDrawer.update();
    	
    	if(mCurrGameMode == EDITOR)
    		EditorInfo.update();
    	
    	
    	if(mCurrGameMode != EDITOR) {
    		if(enableWorldUpdate) 
    			{
    		// count the consecutive frames in which the whole world is sleeping
    			counterScreenStopped = 0;
    			boolean allSleeping = GameWorld.checkSleeping();
    			if ( allSleeping && 
    				!Fionda.isFocusOnArrowBulletTurning()) {
    				counterSleep++;
    				
    				
    				// with FRAME_AFTER_WHICH_SLEEP at 60, sixty consecutive quiet frames end world
    				// updates; any frame with something awake or the arrow bullet turning resets
    				// the count
    				if(counterSleep >= FRAME_AFTER_WHICH_SLEEP)
    				{
    				mCurrGameState = PLAY;
    				enableWorldUpdate = false;
    				
    				// if a slingshot is still alive, move the focus back on it
    				if(GameWorld.objm.fiondeCounter > 0 && InputHandler.fiondaSelected != null && InputHandler.fiondaSelected.size()==0 && !InputHandler.isDown){
    					// the view goes back to the point saved at level load and to the user's
    					// scale, only when no Fionda is selected and no touch is down
    					Scroller.goTo(InputHandler.lastFiondaTransX, InputHandler.lastFiondaTransY);
    				float scaleUser =Scaler.getScaleFactorByUser();
    					Scaler.goTo(scaleUser);
    				Fionda.bulletAnimated = null;
    				}
    				
    				counterSleep = 0;
    				
    				}
    				}
    			else {
    				counterSleep = 0;
    				}	
    			}
    		else 
    		{
    			counterSleep = 0;
    			
    			
    			
    			// exact float comparison: any change in scale or either translation restarts the
    			// count and records the new values as the baseline
    			if(lastScale == Scaler.getScaleFactor() && lastTransY == Scroller.getYtranslateFactor() && lastTransX == Scroller.getXtranslateFactor()) {

    				
    				counterScreenStopped++;
    				
    				
    				
    				// half the sleep threshold, 30 frames at the default of 60; the counter then
    				// restarts, so the refocus can run again after another 30 still frames
    				if(counterScreenStopped >= FRAME_AFTER_WHICH_SLEEP/2)
    				{
    					mCurrGameState = PLAY;
    					
        				
    				// once the screen stops moving, focus back on an alive slingshot
    					
    					if(GameWorld.objm.fiondeCounter > 0 && InputHandler.fiondaSelected != null && InputHandler.fiondaSelected.size()==0 && !InputHandler.isDown){
    						Scroller.goTo(InputHandler.lastFiondaTransX, InputHandler.lastFiondaTransY);
    					float scaleUser =Scaler.getScaleFactorByUser();
    						Scaler.goTo(scaleUser);
    					Fionda.bulletAnimated = null;
    					}
    					
    					
    					counterScreenStopped = 0;
    				}
    			}
    			else{
    				lastScale = Scaler.getScaleFactor();
    				lastTransY = Scroller.getYtranslateFactor();
    				lastTransX = Scroller.getXtranslateFactor();
    				
    				counterScreenStopped = 0;
    			}
    		}
    	}
    	
    }
    
    
    /**
     * also restarted by resetSingleLevel and whenever world updates are off
     */
    public static int counterSleep = 0;
    // frames of rest after which the world update is stopped
    public static int FRAME_AFTER_WHICH_SLEEP = 60;
    
    /**
     * counterScreenStopped and the last* fields hold the scale and scroll seen on an earlier frame
     * for the still-screen check
     */
    public static int counterScreenStopped = 0;
    public static float lastTransX = 0;
    public static float lastTransY = 0;
    public static float lastScale = 0;
}
