/*
 * Hosts the in-game screen and lets worker threads drive its widgets. onCreate sets up the
 * renderer and six menu ad views, rebuilds saved state when the activity is recreated, and then
 * calls initializeGameActivity. That method waits for GameInitializer to report the view ready,
 * builds the menu dialogs and the HUD views, wires the static Handlers, and adds the sound/pause
 * overlays. Because the Handlers are created on the main thread, other threads update the UI by
 * setting shared static fields (TOAST_MSG, LOADING_MSG, gameAlertTitle, gameAlertMsg, upMenuColor)
 * and then sending a message. The lifecycle callbacks pause the game thread and mute sound, and
 * onDestroy stops and joins the renderer and world threads.
 */
package amep.games.angryfrogs.activity;

import amep.games.angryfrogs.Constants;
import amep.games.angryfrogs.GameHandler;
import amep.games.angryfrogs.R;
import amep.games.angryfrogs.UserProfile;
import amep.games.angryfrogs.activity.editor.EditorInfo;
import amep.games.angryfrogs.activity.editor.RightMenu;
import amep.games.angryfrogs.activity.editor.UndoObject;
import amep.games.angryfrogs.activity.editor.UpperHud;
import amep.games.angryfrogs.activity.editormenu.MyLevelManager;
import amep.games.angryfrogs.activity.levelmenu.LevelManager;
import amep.games.angryfrogs.activity.levelmenu.helper.HelperTabActivity;
import amep.games.angryfrogs.activity.viewcreator.EditorView;
import amep.games.angryfrogs.activity.viewcreator.ViewCreator;
import amep.games.angryfrogs.draw.TextureManager;
import amep.games.angryfrogs.draw.renderer.GLGameRenderer;
import amep.games.angryfrogs.infoinit.GameInitializer;
import amep.games.angryfrogs.infoinit.MusicInfo;
import amep.games.angryfrogs.infoinit.ScreenInfo;
import amep.games.angryfrogs.infoinit.SystemInfo;
import amep.games.angryfrogs.input.EditorInputHandler;
import amep.games.angryfrogs.input.GameInputHandler;
import amep.games.angryfrogs.input.InputHandler;
import amep.games.angryfrogs.level.NewLevel;
import amep.games.angryfrogs.thread.GameThread;
import amep.games.angryfrogs.world.GameWorld;
import amep.games.angryfrogs.world.bullet.Bullet;
import amep.games.angryfrogs.world.fionda.Fionda;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.admob.android.ads.AdView;

/**
 * 
 * Main game menu and view container - it receives event from the view and
 * do direct calls on {@link GameHandler}
 *
 */
public class Game extends Activity {

	/**
	 * Fields that identify SIS save state information
	 */
	public static final String SIS_EDITOR_LEVEL_ID_INTERNAl = "SIS_EDITOR_LEVEL_ID_INTERNAl";
	/**
	 * These keys are written by onSaveInstanceState and read back by restoreWhenFrozen, so both
	 * sides must use the same constant.
	 */
	public static final String SIS_EDITOR_LEVEL_RECORDS = "SIS_EDITOR_LEVEL_RECORDS";
	public static final String SIS_EDITOR_GAME_MODE = "SIS_EDITOR_GAME_MODE";
	public static final String SIS_LEVEL_ID = "SIS_LEVEL_ID";

	/**
	 * Handlers that set/get messages..
	 */
	public static Handler upMenuColorSetHandler;
	/**
	 * The score, level and highscore value handlers each set their label from the String stored
	 * under "View_text" in the message bundle.
	 */
	public static Handler scoreValuesHandler;
	public static Handler levelValuesHandler;
	public static Handler highscoreValuesHandler;
	public static Handler toast;
	/**
	 * This text is read only when the toast handler runs, so if it is overwritten before the
	 * message is handled, the newer text is shown.
	 */
	public static String TOAST_MSG;
	
	// text displyed in (very top-middle) loading screen
	public static String LOADING_MSG;
	/**
	 * Copies LOADING_MSG into the loading-screen text view at the moment the message is handled.
	 */
	public static Handler loadingMsg;
	public static Handler editorSubUpperHud_closeAll;
	public static Handler editorSubUpperHud_open;
	/**
	 * Reads "View_visibility" from the bundle; Bundle.getInt returns 0 for a missing key, and 0 is
	 * View.VISIBLE, so an empty message shows the view.
	 */
	public static Handler pauseViewHandler;
	public static Handler loadingScreenHandler;
	public static Handler rightMenu_update;

	/**
	 * Editor handles
	 */
	public static Handler editorHud_close;
	/**
	 * Opens only the editor HUD parts whose initialized flag is already true.
	 */
	public static Handler editorHud_open;
	public static Handler editorMenuInfoObjectHandlerColor;
	/**
	 * Shows editorMenu, which must be assigned before this message is handled; closeCurrentMenu,
	 * hasSomethingFocus and dismissAllMenus also call isShowing on it.
	 */
	public static Handler editorMenu_show_handler;
	public static Handler editorPlayMenuPause_show_handler;
	public static Handler editorPlayMenuFinish_show_handler;
	public static Handler editorPlayMenuGameOver_show_handler;
		
	/**
	 * All dialogs that can be displayed in this activity
	 */
	public static Handler cannotPlayAlertDialog_handler;
	/**
	 * Built once in createEditorHUD as a non-cancelable alert whose only button closes it.
	 */
	public static AlertDialog cannotPlayAlertDialog;
	public static Dialog editorMenu;
	/**
	 * These six dialogs are created once in createAllMenus; the finish and game-over dialogs get
	 * fresh content every time their show handler runs.
	 */
	private static Dialog editorPlayMenuPause;
	private static Dialog editorPlayMenuFinish;
	private static Dialog editorPlayMenuGameOver;

	/**
	 * Game play handles
	 */
	public static Handler playMenuPause_show_handler;
	public static Handler playMenuFinish_show_handler;
	public static Handler playMenuGameOver_show_handler;
	private static Dialog playMenuPause;
	private static Dialog playMenuFinish;
	private static Dialog playMenuGameOver;

	// layout params for buttons inside menu
	public static int MENU_BUTTON_WIDTH = (int) (200f * ScreenInfo.SCREEN_RATIO_WIDTH);

	// sound/music view and its initial width
	private static LinearLayout pauseSoundView;
	/**
	 * Subtracted from 70% of the screen width to size nextBulletInfo: an 800 px screen at ratio 1
	 * gives 560 - 120 = 440 px.
	 */
	public static int pauseSoundView_width = (int) (120f * ScreenInfo.SCREEN_RATIO_WIDTH);

	private static TextView scoreValues;
	private static TextView scoreText;
	private static TextView highscoreValues;
	private static TextView highscoreText;
	public static RelativeLayout adsplusInfo;
	private static TextView levelValues;
	private static TextView levelText;
	/**
	 * Holds a color resource id, not a color value; upMenuColorSetHandler resolves it through the
	 * resources when it runs.
	 */
	static public int upMenuColor = R.color.White;
	/**
	 * Refreshes the level, score and highscore labels from GameHandler, LevelManager, EditorInfo
	 * and NewLevel state.
	 */
	public static Handler updateScore;

	// contains the pause/sound buttons view
	public static LinearLayout pauseSoundLinear;

	// contains image of next bullet(s) to be fired
	public static LinearLayout nextBulletInfo;
	/**
	 * The show handler rebuilds the strip of remaining bullets; the hide handler empties it.
	 */
	public static Handler nextBulletInfoHandler_hide;
	public static Handler nextBulletInfoHandler_show;

	/**
	 * Applies setVisibility for the game mode that is current when the message is handled, not the
	 * mode at the time it was sent.
	 */
	public static Handler setVisibilityHandler;

	// all layers added inside "Game" activity
	public static FrameLayout globalParent;

	// loading screen for in and out game
	private static RelativeLayout loadingScreen;
	
	// index into adsMenu for each sub menu -> { pause, finish, gameover}
	public static int playMenuPauseAdsId, playMenuFinishAdsId, playMenuGameOverAdsId;
	/**
	 * Slots into adsMenu and adsMenuRel, one per dialog; onCreate assigns 0 to 5 before
	 * createAllMenus passes them to ViewCreator.
	 */
	public static int editorPlayMenuPauseAdsId, editorPlayMenuFinishAdsId, editorPlayMenuGameOverAdsId;
	private static RelativeLayout soundView;
	public static Handler soundViewHandler;
	public static Button editorHelpButton;
	public static int editorMenuInfoObjectColor;
	public static TextView editorMenuInfoObject;

	// advertisement "linear + relative" layer;
	public static LinearLayout adsLinear;
	public static AdView ads = null;
	/**
	 * Six entries, one for each in-game dialog; the loop in onCreate fills both arrays.
	 */
	public static AdView[] adsMenu = new AdView[6];
	public static RelativeLayout[] adsMenuRel = new RelativeLayout[6];
	
	// relative title inserted as title of alert in {finish/gameover}
	public static String gameAlertTitle = "";

	// message displayed as message of alerts as {finish/gameover}
	public static String gameAlertMsg = "";

	// activity, view and context
	public static boolean canBeDestroyed = false;
	public Thread initThread;
	/**
	 * Bound in createAllViewsAndHandlers to the loading-screen label that loadingMsg updates.
	 */
	public TextView loadingTExtView;

	/**
	 * Static context, renderer and game-menu references are stored in SystemInfo and MainMenu
	 * before the layout is inflated, so other classes can reach this activity.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Constants.initialize(this);
		SystemInfo.context = this;
		MainMenu.game = this;
		GLGameRenderer glRenderer = new GLGameRenderer(this);
		SystemInfo.glGameRenderer = glRenderer;
		setContentView(R.layout.gl_game_layout);

		// create ads
		for(int i=0; i<adsMenu.length; ++i) {
			// Each menu ad view gets a black background and the ad text colors; its matching
			// RelativeLayout is created empty here.
			adsMenu[i] = new AdView(this);
			adsMenu[i].setBackgroundColor(getResources().getColor(R.color.Black));
			adsMenu[i].setPrimaryTextColor(getResources().getColor(R.color.PrimaryColorAds));
			adsMenu[i].setSecondaryTextColor(getResources().getColor(R.color.SecondaryColorAds));

			adsMenuRel[i] = new RelativeLayout(this);
		}
		// This fixed slot order ties each dialog to its ad view, and it must be set before
		// createAllMenus reads these ids.
		playMenuPauseAdsId= 0; 
		playMenuFinishAdsId= 1; 
		playMenuGameOverAdsId= 2;
		editorPlayMenuPauseAdsId= 3; 
		editorPlayMenuFinishAdsId= 4; 
		editorPlayMenuGameOverAdsId= 5;

		// Runs only when the activity is recreated from saved state; it sets the screen size and
		// fonts here before restoreWhenFrozen reinitializes GameHandler. Thread.sleep blocks the
		// main thread for 100 ms.
		if (savedInstanceState != null) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			int h = getWindow().getWindowManager().getDefaultDisplay()
			.getHeight();
			int w = getWindow().getWindowManager().getDefaultDisplay()
			.getWidth();

			// Uses the default display's current width and height, so the ratios reflect the
			// orientation at recreation time.
			ScreenInfo.setScreenDimension(w, h);
			Constants.gameFont = Typeface.createFromAsset(getAssets(),
					"gamefont.ttf");
			Constants.gameFontOutline = Typeface.createFromAsset(getAssets(),
					"gamefontoutline.ttf");

			restoreWhenFrozen(savedInstanceState);
		}

		// Runs on both the fresh and the restored path.
		initializeGameActivity();
	}

	/**
	 * The order matters. It waits for GameInitializer, sets up EditorInfo, builds the dialogs,
	 * then the views and Handlers, which also assign globalParent. The music buttons come last
	 * because they are added to globalParent. Finally it sets isGameMenuReady to tell the
	 * initializer this activity is done.
	 */
	private void initializeGameActivity() {
		GameInitializer.getInstance().start();
		// Busy-waits on the main thread, polling every 10 ms, until the initializer sets
		// isViewReady; nothing after this runs until then.
		while (GameInitializer.getInstance().isViewReady == false) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		EditorInfo.initialize();
		// create all menus BEFORE GameHandler initialization
		createAllMenus();
		
		// create all the views
		createAllViewsAndHandlers();

		// destroyGameThread reads this reference to decide whether to join the world thread.
		SystemInfo.gameMenu = this;

		// Method tracing started here is stopped in destroyGameThread.
		if (GameHandler.withProfiler) {
			Debug.startMethodTracing(GameHandler.PROFILING_FILE);
		}
		SystemInfo.context = Game.this;
		canBeDestroyed = false;

		createMusicButtons();

		// Setting this flag last means it becomes true only after every menu, view and Handler
		// above exists.
		GameInitializer.getInstance().isGameMenuReady = true;
	}

	/**
	 * Rebuilds the static game state from the four values onSaveInstanceState stored. Missing ints
	 * read as 0. Saved -1 values mean no editor level or no selected level. allVariablesReady is
	 * set before the level lookups. The state is left at LOADING_GAME with the saved mode, so the
	 * game reloads rather than resuming mid-frame.
	 */
	private void restoreWhenFrozen(Bundle savedInstanceState) {		
		Log.w(getClass().getName(), "SIS is nonnull");
		GameHandler.initializeAll();

		GameInitializer.allVariablesReady = true;

		int currLvlIdInternal = savedInstanceState
		.getInt(SIS_EDITOR_LEVEL_ID_INTERNAl);
		String records = savedInstanceState.getString(SIS_EDITOR_LEVEL_RECORDS);
		int editor = savedInstanceState.getInt(SIS_EDITOR_GAME_MODE);
		int lvlIdUnique = savedInstanceState.getInt(SIS_LEVEL_ID);

		// The selected level is looked up only outside EDITOR mode; in EDITOR mode
		// LevelManager.levelSelected is left untouched.
		if (editor != GameHandler.EDITOR) {
			LevelManager.levelSelected = LevelManager
			.getLevelByIdUnique(lvlIdUnique);
		}

		// Looked up for every mode, including when -1 was saved because no editor level existed.
		EditorInfo.level = MyLevelManager.getLevelByInternalId(currLvlIdInternal);
		EditorInfo.versionType = 0;

		// The three editor modes rebuild the undo object from the saved records string; any other
		// mode clears the editing records.
		if (editor == GameHandler.EDITOR
				|| editor == GameHandler.EDITOR_PLAY
				|| editor == GameHandler.EDITOR_PLAY_FIRST) {
			EditorInfo.editing_records = new UndoObject(records, 0.25f, 0, 0);
		} else {
			EditorInfo.editing_records = null;
		}

		GameHandler.mCurrGameState = GameHandler.LOADING_GAME;
		GameHandler.mCurrGameMode = editor;
	}

	/**
	 * Builds two overlays in globalParent, both hidden at first, which setVisibility switches per
	 * mode. The top overlay, adsplusInfo, holds the banner ad above a row with the next-bullet
	 * strip and the sound/pause buttons. The bottom overlay, soundView, holds a second sound
	 * toggle. Each toggle pair updates only its own icons plus UserProfile and MusicInfo; the
	 * other pair's icons are set only when this method runs.
	 */
	private void createMusicButtons() {
		// Scales 60 by the width ratio (ratio 1.5 gives 90) and passes it to createBitmaps for the
		// top icons.
		int dim = (int) (60f * ScreenInfo.SCREEN_RATIO_WIDTH);

		adsplusInfo = new RelativeLayout(this);
		adsplusInfo.setGravity(Gravity.RIGHT);
		adsplusInfo.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

		LinearLayout containAll = new LinearLayout(this);
		containAll.setGravity(Gravity.CENTER);
		containAll.setOrientation(LinearLayout.VERTICAL);
		// adsLinear contain just Ads
		adsLinear = new LinearLayout(this);
		adsLinear.setGravity(Gravity.RIGHT);

		// The ad row is at least 70% of the screen width, so an 800 px screen gives 560 px.
		adsLinear.setMinimumWidth((int) (ScreenInfo.DEVICE_SCREEN_WIDTH * 0.7f));
		ads = new AdView(this);
		ads.setBackgroundColor(getResources().getColor(R.color.Black));
		ads.setPrimaryTextColor(getResources().getColor(R.color.PrimaryColorAds));
		ads.setSecondaryTextColor(getResources().getColor(R.color.SecondaryColorAds));
		ads.requestFreshAd();
		adsLinear.addView(ads);

		// contain bullet layout AND sound/music layout
		LinearLayout pauseSoundAndBullet = new LinearLayout(this);
		pauseSoundAndBullet.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		pauseSoundAndBullet.setGravity(Gravity.RIGHT);
		pauseSoundAndBullet.setOrientation(LinearLayout.HORIZONTAL);

		pauseSoundLinear = new LinearLayout(this);
		pauseSoundLinear.setGravity(Gravity.RIGHT);

		Drawable d;

		pauseSoundView = new LinearLayout(this);
		pauseSoundView.setOrientation(LinearLayout.HORIZONTAL);
		pauseSoundView.setGravity(Gravity.CENTER);
		LinearLayout buttonsLayout = new LinearLayout(this);
		buttonsLayout.setGravity(Gravity.CENTER);

		// Declared final so both click listeners can swap which of the pair is visible; exactly
		// one of the two is visible at a time.
		final Button soundOn = new Button(this);
		final Button soundOff = new Button(this);
		Bitmap b;
		b = TextureManager.createBitmaps(R.drawable.sound_enabled, 0, dim);
		d = new BitmapDrawable(b);
		// Each button is sized to its scaled bitmap so the background image is not stretched.
		soundOn.setWidth(b.getWidth());
		soundOn.setHeight(b.getHeight());
		soundOn.setBackgroundDrawable(d);
		soundOn.setOnClickListener(new View.OnClickListener() {

			// Muting saves the choice in UserProfile and applies it through MusicInfo, so the
			// setting persists beyond this screen.
			public void onClick(View v) {
				soundOn.setVisibility(View.GONE);
				soundOff.setVisibility(View.VISIBLE);
				UserProfile.setSoundEnabled(false);
				MusicInfo.setSound(false);
			}
		});

		b = TextureManager.createBitmaps(R.drawable.sound_disabled, 0, dim);
		d = new BitmapDrawable(b);
		soundOff.setBackgroundDrawable(d);
		soundOff.setWidth(b.getWidth());
		soundOff.setHeight(b.getHeight());
		soundOff.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				soundOn.setVisibility(View.VISIBLE);
				soundOff.setVisibility(View.GONE);
				UserProfile.setSoundEnabled(true);
				MusicInfo.setSound(true);
			}
		});

		final Button pause = new Button(this);
		b = TextureManager.createBitmaps(R.drawable.pause, 0, dim);
		d = new BitmapDrawable(b);
		pause.setWidth(b.getWidth());
		pause.setHeight(b.getHeight());
		pause.setBackgroundDrawable(d);
		pause.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Pauses the game through GameHandler; the pause dialog is shown only when
				// playMenuPause_show_handler or the editor pause handler receives a message.
				GameHandler.pause();
			}
		});

		buttonsLayout.addView(soundOn);
		buttonsLayout.addView(soundOff);
		// An empty TextView used as a spacer, 5 px scaled by the width ratio, between the sound
		// and pause buttons.
		TextView tw = new TextView(this);
		tw.setWidth((int) (5f * ScreenInfo.SCREEN_RATIO_WIDTH));
		buttonsLayout.addView(tw);
		buttonsLayout.addView(pause);
		pauseSoundView.addView(buttonsLayout);

		// The initial icon follows the stored profile: only MusicInfo.MUSIC_ON shows the enabled
		// icon, and any other value shows the disabled one.
		int uP = UserProfile.getSoundEnabled();
		boolean value = (uP == MusicInfo.MUSIC_ON) ? true : false;
		MusicInfo.setSound(value);
		if (value) {
			soundOn.setVisibility(View.VISIBLE);
			soundOff.setVisibility(View.GONE);
		} else {
			soundOn.setVisibility(View.GONE);
			soundOff.setVisibility(View.VISIBLE);
		}

		// Lets other threads hide or show the sound/pause cluster by sending "View_visibility".
		pauseViewHandler = new Handler() {
			public void handleMessage(Message m) {
				int viz = m.getData().getInt("View_visibility");
				pauseSoundView.setVisibility(viz);
			}
		};

		pauseSoundLinear.addView(pauseSoundView);

		nextBulletInfo = new LinearLayout(this);
		nextBulletInfo.setGravity(Gravity.CENTER);
		// Width and height are minimums scaled by the screen ratios, leaving room beside the
		// sound/pause view.
		nextBulletInfo.setMinimumWidth((int) (ScreenInfo.DEVICE_SCREEN_WIDTH * 0.7f - pauseSoundView_width));
		nextBulletInfo.setMinimumHeight((int) (55f * ScreenInfo.SCREEN_RATIO_HEIGHT));

		pauseSoundAndBullet.addView(nextBulletInfo);
		pauseSoundAndBullet.addView(pauseSoundLinear);

		pauseSoundAndBullet.setPadding(0, 2, 0, 0);

		containAll.addView(adsLinear);
		containAll.addView(pauseSoundAndBullet);

		adsplusInfo.addView(containAll);

		// Kept hidden until setVisibility shows it for a play mode.
		adsplusInfo.setVisibility(View.GONE);
		globalParent.addView(adsplusInfo);

		//SOUND buttons
		int dim1 = (int) (40f * ScreenInfo.SCREEN_RATIO_WIDTH);
		final Button soundOnBottom = new Button(this);
		final Button soundOffBottom = new Button(this);

		// Bottom-aligned overlay for the editor, where the top overlay is hidden.
		soundView = new RelativeLayout(this);
		soundView.setGravity(Gravity.BOTTOM);

		soundView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

		LinearLayout bTButtonsLayout = new LinearLayout(this); 
		bTButtonsLayout.setGravity(Gravity.CENTER);
		// Uses the smaller size, 40 px scaled by the width ratio, so these icons are drawn smaller
		// than the top ones.
		b = TextureManager.createBitmaps(R.drawable.sound_enabled, 0, dim1);
		d = new BitmapDrawable(b);
		soundOnBottom.setWidth(b.getWidth());
		soundOnBottom.setHeight(b.getHeight());
		soundOnBottom.setBackgroundDrawable(d);
		soundOnBottom.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				soundOnBottom.setVisibility(View.GONE);
				soundOffBottom.setVisibility(View.VISIBLE);
				UserProfile.setSoundEnabled(false);
				MusicInfo.setSound(false);
			}
		});

		b = TextureManager.createBitmaps(R.drawable.sound_disabled, 0, dim1);
		d = new BitmapDrawable(b);
		soundOffBottom.setBackgroundDrawable(d);
		soundOffBottom.setWidth(b.getWidth());
		soundOffBottom.setHeight(b.getHeight());
		soundOffBottom.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				soundOnBottom.setVisibility(View.VISIBLE);
				soundOffBottom.setVisibility(View.GONE);
				UserProfile.setSoundEnabled(true);
				MusicInfo.setSound(true);
			}
		});

		bTButtonsLayout.addView(soundOnBottom);
		bTButtonsLayout.addView(soundOffBottom);
		soundView.addView(bTButtonsLayout);
		soundView.setVisibility(View.GONE);
		globalParent.addView(soundView);

		// Reads the profile again so this pair starts in the same state as the top pair.
		int uPP = UserProfile.getSoundEnabled();
		boolean value1 = (uPP == MusicInfo.MUSIC_ON) ? true : false;
		MusicInfo.setSound(value1);
		if (value1) {
			soundOnBottom.setVisibility(View.VISIBLE);
			soundOffBottom.setVisibility(View.GONE);
		} else {
			soundOnBottom.setVisibility(View.GONE);
			soundOffBottom.setVisibility(View.VISIBLE);
		}

		//begin with no visible!
		soundView.setVisibility(View.GONE);
		// Toggles the bottom overlay from other threads through "View_visibility".
		soundViewHandler = new Handler() {
			public void handleMessage(Message m) {
				int viz = m.getData().getInt("View_visibility");
				soundView.setVisibility(viz);
			}
		};

		
	}

	/**
	 * Each dialog is built from two parallel arrays: label i belongs to listener i, so the arrays
	 * must keep the same length and order. The listeners are shared by all six dialogs. The pause
	 * dialogs keep their content, while the finish and game-over show handlers rebuild theirs from
	 * gameAlertTitle and gameAlertMsg, which callers must set before sending the message.
	 */
	private void createAllMenus() {
		// Minimum button width, 150 px scaled by the width ratio.
		final int minWidth = (int) (150f * ScreenInfo.SCREEN_RATIO_WIDTH);
		Resources r = getResources();
		String textR = r.getString(R.string.InGameMenu_Resume);
		String textGB = r.getString(R.string.InGameMenu_Goback);
		String textN = r.getString(R.string.InGameMenu_Next);
		String textE = r.getString(R.string.InGameMenu_Edit);
		String textST = r.getString(R.string.InGameMenu_Restart);
		String textH = r.getString(R.string.InGameMenu_Help);

		// Closes whichever menu is showing; it does not unpause directly.
		final OnClickListener resume = new View.OnClickListener() {
			public void onClick(View v) {
				Game.closeCurrentMenu();
			}
		};

		// In EDITOR_PLAY it asks for confirmation through EditorInfo.confirmExit instead of
		// quitting; in every mode it then closes the current menu.
		final OnClickListener goback = new View.OnClickListener() {
			public void onClick(View v) {
				if (GameHandler.EDITOR_PLAY == GameHandler.mCurrGameMode) {
					EditorInfo.confirmExit.show();
				} else {
					GameHandler.quit();
				}
				Game.closeCurrentMenu();
			}
		};

		final OnClickListener next = new View.OnClickListener() {
			public void onClick(View v) {
				GameHandler.nextLevel();
				Game.closeCurrentMenu();
			}
		};

		final OnClickListener edit = new View.OnClickListener() {
			public void onClick(View v) {
				GameHandler.initializeLevel(GameHandler.EDITOR);
				Game.closeCurrentMenu();
			}
		};

		final OnClickListener startAgain = new View.OnClickListener() {
			public void onClick(View v) {
				GameHandler.restartLevel();
				Game.closeCurrentMenu();
			}
		};

		// Opens the help activity without closing the menu. While it is in front, the menu still
		// counts for hasSomethingFocus, so onWindowFocusChanged does not call GameHandler.pause
		// again.
		final OnClickListener goHelp = new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Game.this, HelperTabActivity.class);
				Game.this.startActivity(intent);
			}
		};
		
		String[] pause = { textR, textST, textH, textGB };
		OnClickListener[] oPause = { resume, startAgain, goHelp, goback };
		// Only the two pause dialogs get a fixed "Pause" title; the others start untitled and get
		// gameAlertTitle when shown.
		playMenuPause = ViewCreator.createDialog(this, pause, oPause, minWidth, "Pause", null,
				R.drawable.my_button_wood_medium, playMenuPauseAdsId);

		String[] finish = { textST, textN, textH, textGB };
		OnClickListener[] oFinish = { startAgain, next, goHelp, goback };
		playMenuFinish = ViewCreator.createDialog(this, finish, oFinish, minWidth, null, null,
				R.drawable.my_button_wood_medium, playMenuFinishAdsId);

		String[] go = { textST, textH, textGB };
		OnClickListener[] oGO = { startAgain, goHelp, goback };
		playMenuGameOver = ViewCreator.createDialog(this, go, oGO, minWidth, null, null,
				R.drawable.my_button_wood_medium, playMenuGameOverAdsId);

		//
		// editor dialog!!!
		//
		String[] epause = { textR, textST, textH, textE, textGB };
		// The editor variants add the edit action, which reloads the level in EDITOR mode.
		OnClickListener[] oePause = { resume, startAgain, goHelp, edit,
				goback };
		editorPlayMenuPause = ViewCreator.createDialog(this, epause, oePause, minWidth, "Pause", null,
				R.drawable.my_button_wood_medium, editorPlayMenuPauseAdsId);

		String[] efinish = { textST, textH, textE, textGB };
		OnClickListener[] oeFinish = { startAgain, goHelp, edit, goback };
		editorPlayMenuFinish = ViewCreator.createDialog(this, efinish, oeFinish, minWidth, null, null,
				R.drawable.my_button_wood_medium, editorPlayMenuFinishAdsId);

		String[] ego = { textST, textH, textE, textGB };
		OnClickListener[] oeGO = { startAgain, goHelp, edit, goback };
		editorPlayMenuGameOver = ViewCreator.createDialog(this, ego, oeGO, minWidth, null, null,
				R.drawable.my_button_wood_medium, editorPlayMenuGameOverAdsId);

		//
		// show handlers
		//
		cannotPlayAlertDialog_handler = new Handler() {
			public void handleMessage(Message m) {
				// Shows the dialog built at the end of createEditorHUD.
				cannotPlayAlertDialog.show();
			}
		};

		playMenuPause_show_handler = new Handler() {
			public void handleMessage(Message m) {
				playMenuPause.show();
			}
		};

		playMenuFinish_show_handler = new Handler() {
			public void handleMessage(Message m) {
				// A null title leaves the previous title in place, but the content is still
				// rebuilt with both strings.
				if (gameAlertTitle != null) {
					playMenuFinish.setTitle(gameAlertTitle);
				}
				// The content view is replaced on every show, so the dialog always reflects the
				// current gameAlertTitle and gameAlertMsg.
				View v = ViewCreator.createScrollMenuForDialog(Game.this, finish, oFinish, minWidth,
						gameAlertTitle, gameAlertMsg, R.drawable.my_button_wood_medium, playMenuFinishAdsId);
				playMenuFinish.setContentView(v);
				playMenuFinish.show();
			}
		};

		playMenuGameOver_show_handler = new Handler() {
			public void handleMessage(Message m) {
				if (gameAlertTitle != null) {
					playMenuGameOver.setTitle(gameAlertTitle);
				}
				View v = ViewCreator.createScrollMenuForDialog(Game.this, go, oGO, minWidth,
						gameAlertTitle, gameAlertMsg, R.drawable.my_button_wood_medium, playMenuGameOverAdsId);
				playMenuGameOver.setContentView(v);
				playMenuGameOver.show();
			}
		};

		//
		// editor show handler
		//
		editorPlayMenuPause_show_handler = new Handler() {
			public void handleMessage(Message m) {
				// The editor pause menu keeps the content it was created with.
				editorPlayMenuPause.show();
			}
		};

		editorPlayMenuFinish_show_handler = new Handler() {
			public void handleMessage(Message m) {
				// Follows the same rules as the play finish handler, using the editor labels and
				// ad slot.
				if (gameAlertTitle != null) {
					editorPlayMenuFinish.setTitle(gameAlertTitle);
				}
				View v = ViewCreator.createScrollMenuForDialog(Game.this, efinish, oeFinish, minWidth,
						gameAlertTitle, gameAlertMsg, R.drawable.my_button_wood_medium, editorPlayMenuFinishAdsId);
				editorPlayMenuFinish.setContentView(v);
				editorPlayMenuFinish.show();
			}
		};

		editorPlayMenuGameOver_show_handler = new Handler() {
			public void handleMessage(Message m) {
				if (gameAlertTitle != null) {
					editorPlayMenuGameOver.setTitle(gameAlertTitle);
				}
				View v = ViewCreator.createScrollMenuForDialog(Game.this, ego, oeGO, minWidth,
						gameAlertTitle, gameAlertMsg, R.drawable.my_button_wood_medium, editorPlayMenuGameOverAdsId);
				editorPlayMenuGameOver.setContentView(v);
				editorPlayMenuGameOver.show();
			}
		};

		//
		// editor menu
		//
		editorMenu_show_handler = new Handler() {
			public void handleMessage(Message m) {
				// Shows editorMenu, which this class does not create.
				editorMenu.show();
			}
		};
	}

	/**
	 * The else-if chain cancels only the first showing dialog in this fixed order. Dialog.cancel
	 * also fires any cancel listener before dismissing. All seven dialogs must be non-null, or the
	 * chain throws when it reaches a null one.
	 */
	public static void closeCurrentMenu() {
		if (playMenuPause.isShowing()) {
			playMenuPause.cancel();
		} else if (playMenuFinish.isShowing()) {
			playMenuFinish.cancel();
		} else if (playMenuGameOver.isShowing()) {
			playMenuGameOver.cancel();
		} else if (editorPlayMenuPause.isShowing()) {
			editorPlayMenuPause.cancel();
		} else if (editorPlayMenuFinish.isShowing()) {
			editorPlayMenuFinish.cancel();
		} else if (editorPlayMenuGameOver.isShowing()) {
			editorPlayMenuGameOver.cancel();
		} else if (editorMenu.isShowing()) {
			editorMenu.cancel();
		}
	}

	/**
	 * Returns true if any of the seven dialogs is showing; onWindowFocusChanged uses it to tell a
	 * menu taking focus apart from leaving the app.
	 */
	public static boolean hasSomethingFocus() {
		return (playMenuPause.isShowing()
				|| playMenuFinish.isShowing()
				|| playMenuGameOver.isShowing()
				|| editorPlayMenuPause.isShowing()
				|| editorPlayMenuFinish.isShowing()
				|| editorPlayMenuGameOver.isShowing() || editorMenu.isShowing());
	}

	/**
	 * Uses the same order as closeCurrentMenu and stops after the first showing dialog, but calls
	 * dismiss, so cancel listeners do not fire.
	 */
	public static void dismissAllMenus() {
		if (playMenuPause.isShowing()) {
			playMenuPause.dismiss();
		} else if (playMenuFinish.isShowing()) {
			playMenuFinish.dismiss();
		} else if (playMenuGameOver.isShowing()) {
			playMenuGameOver.dismiss();
		} else if (editorPlayMenuPause.isShowing()) {
			editorPlayMenuPause.dismiss();
		} else if (editorPlayMenuFinish.isShowing()) {
			editorPlayMenuFinish.dismiss();
		} else if (editorPlayMenuGameOver.isShowing()) {
			editorPlayMenuGameOver.dismiss();
		} else if (editorMenu.isShowing()) {
			editorMenu.dismiss();
		}
	}

	private void createAllViewsAndHandlers() {
		// Must run after setContentView, since every view here is found by id in gl_game_layout.
		loadingTExtView = (TextView) this.findViewById(R.id.InGame_Loading_Text);
		loadingTExtView.setText(SystemInfo.context.getResources().getString(
				R.string.InGameLoading));

		// Must be assigned before createMusicButtons adds its overlays to it.
		globalParent = (FrameLayout) this.findViewById(R.id.Game_Father_Frame_layout);

		// parent for UpperHudEditor
		UpperHud.subparent = (RelativeLayout) this.findViewById(R.id.Editor_UpperHud);
		RightMenu.subparent = (RelativeLayout) this.findViewById(R.id.Editor_RightHud);
		// The subparents are assigned first because both initialize calls build into them.
		UpperHud.initialize();
		RightMenu.initialize(this);

		setVisibilityHandler = new Handler() {
			public void handleMessage(Message m) {
				Game.setVisibility(GameHandler.mCurrGameMode);
			}
		};

		loadingMsg = new Handler() {
			public void handleMessage(Message m) {
				loadingTExtView.setText(LOADING_MSG);
			}
		};

		editorSubUpperHud_closeAll = new Handler() {
			public void handleMessage(Message m) {
				UpperHud.closeAllSub();
			}
		};

		// Works as a toggle. It records whether the selected sub-HUD was open, closes all of them,
		// and reopens it only if it was closed. So a second tap on an open sub-HUD leaves
		// everything closed.
		editorSubUpperHud_open = new Handler() {
			public void handleMessage(Message m) {
				boolean open = UpperHud.sbh[UpperHud.subSelected].open;
				UpperHud.closeAllSub();
				if (!open) {
					UpperHud.sbh[UpperHud.subSelected].open(Game.this);
					UpperHud.changeSelected();
				}
			}
		};

		editorHud_open = new Handler() {
			public void handleMessage(Message m) {
				if (UpperHud.initialized) {
					UpperHud.open(Game.this);
				}
				if (RightMenu.initialized) {
					RightMenu.open(Game.this);
				}
			}
		};

		rightMenu_update = new Handler() {
			public void handleMessage(Message m) {
				RightMenu.update();
			}
		};

		editorHud_close = new Handler() {
			public void handleMessage(Message m) {
				if (UpperHud.initialized) {
					UpperHud.closeAll();
				}
				if (RightMenu.initialized) {
					RightMenu.close();
				}
			}
		};

		// A new short toast is made for each message, using TOAST_MSG as it stands when handled.
		toast = new Handler() {
			public void handleMessage(Message m) {
				Toast toast = Toast.makeText(Game.this, TOAST_MSG, Toast.LENGTH_SHORT);
				toast.show();
			}
		};

		// PLAY shows the global level id and EDITOR_PLAY shows the editor level label; other modes
		// leave the level text unchanged. Score and highscore are refreshed in every mode.
		updateScore = new Handler() {
			public void handleMessage(Message m) {
				if (GameHandler.mCurrGameMode == GameHandler.PLAY) {
					levelValues.setText(new StringBuilder().append(
							LevelManager.levelSelected.id_global).toString());
				} else if (GameHandler.mCurrGameMode == GameHandler.EDITOR_PLAY) {
					levelValues.setText(EditorInfo.level.label);
				}
				scoreValues.setText(new StringBuilder().append(
						NewLevel.score).toString());
				highscoreValues.setText(new StringBuilder().append(
						NewLevel.highscore).toString());
			}
		};

		// Runs only in PLAY, EDITOR_PLAY and REVIEWER_PLAY. It uses the world's sling when exactly
		// one exists, otherwise the first sling selected in InputHandler. Then it draws one icon
		// per bullet from bulletIndex to the end: bulletIndex 2 of 5 gives three icons, for
		// indexes 2, 3 and 4.
		nextBulletInfoHandler_show = new Handler() {
			public void handleMessage(Message m) {
				if (GameHandler.mCurrGameMode == GameHandler.PLAY || GameHandler.mCurrGameMode == GameHandler.EDITOR_PLAY
						|| GameHandler.mCurrGameMode == GameHandler.REVIEWER_PLAY) {
					LinearLayout nextBulletLayout = new LinearLayout(Game.this);
					// The strip is cleared before the null check, so it stays empty when no sling
					// or bullet array is found.
					nextBulletInfo.removeAllViews();
					Fionda f = null;
					if (GameWorld.objm != null && GameWorld.objm.fionde != null && GameWorld.objm.fiondeCounter == 1) {
						f = GameWorld.objm.fionde[0];
					} else if (InputHandler.fiondaSelected.size() > 0) {
						f = InputHandler.fiondaSelected.get(0).fionda;
					}
					if (f == null || f.bullets == null) return;
					// get all bullet remaining
					for (int i = f.bulletIndex; i < f.bullets.length; ++i) {
						LinearLayout bulletLayout = new LinearLayout(Game.this);
						ImageView bullet = new ImageView(Game.this);
						int type = Bullet.getBulletType(f.bullets[i]);
						Bitmap b = TextureManager.getBitmapHUDFromBulletType(type);
						bullet.setImageBitmap(b);
						bulletLayout.addView(bullet);
						// Each slot is at least 1.25 times the icon width, so a 40 px icon gets a
						// 50 px slot.
						bulletLayout.setMinimumWidth((int)(b.getWidth() * 1.25f));
						nextBulletLayout.addView(bulletLayout);
						bullet.setBackgroundResource(R.drawable.backtrans_nextbullet);
					}
					nextBulletInfo.addView(nextBulletLayout);
				}
			}
		};

		nextBulletInfoHandler_hide = new Handler() {
			public void handleMessage(Message m) {
				nextBulletInfo.removeAllViews();
			}
		};

		loadingScreen = (RelativeLayout) this.findViewById(R.id.InGame_Loading);

		// Shows or hides the loading screen from other threads through "View_visibility".
		loadingScreenHandler = new Handler() {
			public void handleMessage(Message m) {
				int viz = m.getData().getInt("View_visibility");
				loadingScreen.setVisibility(viz);
			}
		};

		// loading screen consumes clicks so they don't reach the views below
		loadingScreen.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}
		});

		scoreValues = (TextView) this.findViewById(R.id.InGame_ScoreMenu_Value);
		scoreText = (TextView) this.findViewById(R.id.InGame_ScoreMenu_Text);

		scoreValuesHandler = new Handler() {
			public void handleMessage(Message m) {
				String str = m.getData().getString("View_text");
				scoreValues.setText(str);
			}
		};

		highscoreValues = (TextView) this.findViewById(R.id.InGame_HighScoreMenu_Value);
		highscoreText = (TextView) this.findViewById(R.id.InGame_HighScoreMenu_Text);
		highscoreValuesHandler = new Handler() {
			public void handleMessage(Message m) {
				String str = m.getData().getString("View_text");
				highscoreValues.setText(str);
			}
		};

		levelValues = (TextView) this.findViewById(R.id.InGame_LevelMenu_Value);
		levelText = (TextView) this.findViewById(R.id.InGame_LevelMenu_Text);
		levelValuesHandler = new Handler() {
			public void handleMessage(Message m) {
				String str = m.getData().getString("View_text");
				levelValues.setText(str);
			}
		};

		// Resolves the upMenuColor resource at handling time and applies it to all six score,
		// highscore and level labels.
		upMenuColorSetHandler = new Handler() {
			public void handleMessage(Message m) {
				levelText.setTextColor(SystemInfo.context.getResources().getColor(upMenuColor));
				levelValues.setTextColor(SystemInfo.context.getResources().getColor(upMenuColor));
				highscoreText.setTextColor(SystemInfo.context.getResources().getColor(upMenuColor));
				highscoreValues.setTextColor(SystemInfo.context.getResources().getColor(upMenuColor));
				scoreText.setTextColor(SystemInfo.context.getResources().getColor(upMenuColor));
				scoreValues.setTextColor(SystemInfo.context.getResources().getColor(upMenuColor));
			}
		};

		// Called last because it sizes its widgets from UpperHud.borderRight, which is available
		// once UpperHud.initialize has run.
		createEditorHUD(this);

	}

	/**
	 * Builds the editor-only widgets. It creates the EditorInfo alerts and background previews and
	 * queues the background chooser through its Handler. It adds the help button and the
	 * object-info label to the Editor_MenuButton layout, sized from the HUD border: a borderRight
	 * of 200 gives 180 px and 170 px. It also creates the cannot-play dialog.
	 */
	public void createEditorHUD(Context c) {
		EditorInfo.createAlerts(c);
		TextureManager.initializeBackgroundPreview();
		// The chooser is built when EditorInfo's handler processes this message, not during this
		// call.
		EditorInfo.createBackgroundChooser.sendEmptyMessage(0);
		String helpTitle = c.getResources().getString(R.string.EditorMenu_Help);
		String title3 = c.getResources().getString(R.string.EditorMenu_cannotPlay_title);

		editorHelpButton = ViewCreator.createButtonString(c, helpTitle, R.drawable.my_button_stone_small);

		editorHelpButton.setWidth((int) (UpperHud.borderRight * 0.9f));
		editorHelpButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Game.this,
						amep.games.angryfrogs.activity.editor.helper.HelperTabActivity.class);
				Game.this.startActivity(intent);
			}
		});

		RelativeLayout parent = (RelativeLayout) this
		.findViewById(R.id.Editor_MenuButton);
		parent.addView(editorHelpButton);

		editorMenuInfoObject = new TextView(c);
		editorMenuInfoObject.setTextColor(c.getResources().getColor(
				R.color.Black));
		editorMenuInfoObject.setWidth((int) (UpperHud.borderRight * 0.85f));
		editorMenuInfoObject.setTextSize(12);
		parent.addView(editorMenuInfoObject);
		// Resolves editorMenuInfoObjectColor as a color resource id when the message is handled.
		editorMenuInfoObjectHandlerColor = new Handler() {
			public void handleMessage(Message m) {
				editorMenuInfoObject.setTextColor(c.getResources().getColor(
						editorMenuInfoObjectColor));
			}
		};

		AlertDialog.Builder builder_cannot_play = new AlertDialog.Builder(this);
		// Non-cancelable, so the dialog closes only through its Ok button.
		builder_cannot_play.setView(EditorView.getCannotPlay(this)).setTitle(title3).setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		cannotPlayAlertDialog = builder_cannot_play.create();
	}

	/**
	 * Play modes show the score, highscore and level labels and the top overlay, and hide the
	 * editor help button and bottom sound toggle; every other mode does the reverse. EDITOR_PLAY
	 * and REVIEWER_PLAY then hide the highscore pair again. For EDITOR_PLAY, everything is shown
	 * first, then the highscore is hidden while the level stays visible. It touches views, so
	 * other threads call it through setVisibilityHandler.
	 */
	public static void setVisibility(int mode) {
		if (mode == GameHandler.EDITOR_PLAY
				|| mode == GameHandler.PLAY
				|| mode == GameHandler.REVIEWER_PLAY) {
			scoreValues.setVisibility(View.VISIBLE);
			highscoreValues.setVisibility(View.VISIBLE);
			scoreText.setVisibility(View.VISIBLE);
			highscoreText.setVisibility(View.VISIBLE);
			adsplusInfo.setVisibility(View.VISIBLE);
			levelValues.setVisibility(View.VISIBLE);
			levelText.setVisibility(View.VISIBLE);
			editorHelpButton.setVisibility(View.GONE);
			soundView.setVisibility(View.GONE);
		} else {
			scoreValues.setVisibility(View.GONE);
			highscoreValues.setVisibility(View.GONE);
			scoreText.setVisibility(View.GONE);
			highscoreText.setVisibility(View.GONE);
			adsplusInfo.setVisibility(View.GONE);
			levelValues.setVisibility(View.GONE);
			levelText.setVisibility(View.GONE);
			editorHelpButton.setVisibility(View.VISIBLE);
			soundView.setVisibility(View.VISIBLE);
		}

		if (mode == GameHandler.EDITOR_PLAY || mode == GameHandler.REVIEWER_PLAY) {
			highscoreValues.setVisibility(View.GONE);
			highscoreText.setVisibility(View.GONE);
			levelValues.setVisibility(View.VISIBLE);
			levelText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Builds a Handler for one TextView, driven by bundle keys with sentinel values. A visibility
	 * of -1 skips that change. The text "not to do" leaves the text unchanged. A drawable of -1
	 * skips, -2 clears the compound drawables, and any other value sets a top drawable. Padding
	 * applies only when all four values are not -1, and a background of -1 skips. Missing int keys
	 * read as 0, so senders should fill every key.
	 */
	public static Handler createHandler(final TextView tw) {
		Handler h = new Handler() {
			public void handleMessage(Message m) {
				int viz = m.getData().getInt("View_visibility");
				if (viz != -1)
					tw.setVisibility(viz);

				// A missing "View_text" key returns null, which does not equal "not to do", so
				// setText(null) is called.
				String str = m.getData().getString("View_text");
				if (!"not to do".equals(str))
					tw.setText(str);

				int imageId = m.getData().getInt("View_top_drawable");
				if (imageId != -1) {
					if (imageId == -2) {
						tw.setCompoundDrawables(null, null, null, null);
					} else {
						Drawable draw = SystemInfo.context.getResources()
						.getDrawable(imageId);
						tw.setCompoundDrawablesWithIntrinsicBounds(null, draw, null, null);
					}
				}

				int left = m.getData().getInt("View_padding_left");
				int right = m.getData().getInt("View_padding_right");
				int top = m.getData().getInt("View_padding_top");
				int bottom = m.getData().getInt("View_padding_bottom");
				if (left != -1 && right != -1 && top != -1 && bottom != -1) {
					tw.setPadding(left, top, right, bottom);
				}

				int setBackground = m.getData().getInt("View_set_background");
				if (setBackground != -1) {
					tw.setBackgroundColor(SystemInfo.context.getResources()
							.getColor(setBackground));
				}
			}
		};

		return h;
	}

	/**
	 * Stops everything tied to this screen. It ends profiling, resets both input handlers, and
	 * sets GameHandler.allStarted. It stops and joins the renderer thread, then resets
	 * GameInitializer, then stops and joins the world thread. The world thread is joined only when
	 * a Game instance is registered in SystemInfo. Each join retries after an interrupt, so the
	 * caller blocks until the thread has ended.
	 */
	public static void destroyGameThread(GameThread gT) {
		if (GameHandler.withProfiler) Debug.stopMethodTracing();
		InputHandler.reset();
		EditorInputHandler.reset();
		GameHandler.allStarted = true;

		Game gM = SystemInfo.gameMenu;

		// join rendering thread
		if (SystemInfo.glGameRendererThread != null && !SystemInfo.glGameRendererThread.isFinished()) {
			// The finished flag is set before notifyAll, so a renderer woken from waiting on
			// SystemInfo.drawing sees it and exits.
			SystemInfo.glGameRendererThread.setFinished(true);

			synchronized (SystemInfo.drawing) {
				SystemInfo.drawing.notifyAll();
			}
			
			Boolean retry = true;
			while (retry) {
				try {
					SystemInfo.glGameRendererThread.join();
					retry = false;
				} catch (InterruptedException e) {

				}
			}

			// Clearing the reference lets the next check skip a thread that has already been
			// joined.
			SystemInfo.glGameRendererThread = null;
		}

		// Resets the initializer so the next entry into the game starts from a fresh instance.
		GameInitializer.getInstance().resetInstance();

		// join world thread
		if (gT != null && !gT.isFinished() && gM != null) {
			Boolean retry = true;
			if (gT != null && !gT.isFinished()) {
				gT.setFinished(true);

				// Wakes the world thread whether it waits on its own monitor or on
				// SystemInfo.updating, so it can see the finished flag and return.
				synchronized (gT) { gT.notify(); }
				synchronized (SystemInfo.updating) { SystemInfo.updating.notify(); }

				while (retry) {
					try {
						gT.join();
						retry = false;
					} catch (InterruptedException e) {}
				}
			}
		}		
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);

		// Uses -1 for no editor level and no selected level, and an empty string for no editing
		// records; restoreWhenFrozen reads these values back.
		int currLevelIdInternal = -1;
		if (EditorInfo.level != null) {
			currLevelIdInternal = EditorInfo.level.id_internal;
		}

		String records = "";
		if (EditorInfo.editing_records != null) {
			records = EditorInfo.editing_records.levelRecords;
		}

		int mode = GameHandler.mCurrGameMode;

		int lvlIdUnique = -1;
		if (LevelManager.levelSelected != null) {
			lvlIdUnique = LevelManager.levelSelected.id_unique;
		}

		// save level, editor records and mode so restoreWhenFrozen can rebuild the state
		savedInstanceState.putInt(SIS_EDITOR_LEVEL_ID_INTERNAl, currLevelIdInternal);
		savedInstanceState.putString(SIS_EDITOR_LEVEL_RECORDS, records);
		savedInstanceState.putInt(SIS_EDITOR_GAME_MODE, mode);
		savedInstanceState.putInt(SIS_LEVEL_ID, lvlIdUnique);
	}

	@Override
	protected void onDestroy() {
		// The screen is unlocked before super.onDestroy, then textures, threads, HUD bitmaps and
		// sound are torn down in that order.
		Constants.unlockScreen();

		super.onDestroy();

		TextureManager.flushAllTextures(SystemInfo.currGl);
		// Joins the renderer and world threads on the main thread, so onDestroy returns only after
		// both have ended.
		destroyGameThread(SystemInfo.gameThread);

		UpperHud.deleteBitmaps();
		RightMenu.deleteBitmaps();

		MusicInfo.setSound(false);
	}

	public boolean onTouchEvent(MotionEvent event) {
		// The returned boolean tells Android whether GameInputHandler consumed the event.
		return GameInputHandler.processMotionEvent(event);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// On gaining focus it locks the screen, unpauses, registers this context again and
		// restores sound from the profile. On losing focus it unlocks the screen and pauses the
		// game only when no menu dialog holds focus and the mode is not EDITOR. The game thread is
		// paused and sound muted whenever focus is lost.
		if (hasFocus) {
			Constants.lockScreen(this);
			GameHandler.unpause();
			canBeDestroyed = false;
			SystemInfo.context = Game.this;

			int value = UserProfile.getSoundEnabled();
			// This setSound call takes the raw profile value rather than the boolean used
			// elsewhere in this class.
			MusicInfo.setSound(value);
		} else {
			Constants.unlockScreen();
			if (!Game.hasSomethingFocus()) {
				if (GameHandler.mCurrGameMode != GameHandler.EDITOR) {
					GameHandler.pause();
				}
			}
			SystemInfo.gameThread.pause();
			MusicInfo.setSound(false);
		}
	}

	public void onStop() {
		super.onStop();
		Constants.unlockScreen();
		// Checked for null because onStop can run when no game thread is registered in SystemInfo.
		if (SystemInfo.gameThread != null)
			SystemInfo.gameThread.pause();

		MusicInfo.setSound(false);
	}

	public void onResume() {
		super.onResume();
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
