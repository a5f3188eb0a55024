/*
 * Builds and runs the game's main menu screen. onCreate stores the activity as the shared context,
 * recomputes layout sizes from the screen dimensions and inflates the layout. It also finishes any
 * running game, builds the buttons and may start variable initialization. createMainMenu makes
 * styled, animated buttons and hands them to createRootLayout, which arranges them under a title
 * image. Each button opens another activity only while the static canClick flag is true; otherwise
 * it shows a wait message. A Handler lets other threads show or hide the initialization overlay,
 * onResume replays the button animations, and onDestroy resets game state and closes the database.
 */
package amep.games.angryfrogs.activity;

import amep.games.angryfrogs.Constants;
import amep.games.angryfrogs.R;
import amep.games.angryfrogs.activity.editormenu.EditorMenu;
import amep.games.angryfrogs.activity.levelmenu.BrowseLevelMenu;
import amep.games.angryfrogs.activity.reviewermenu.ReviewerMenu;
import amep.games.angryfrogs.activity.viewcreator.ViewCreator;
import amep.games.angryfrogs.database.DBManager;
import amep.games.angryfrogs.draw.TextureManager;
import amep.games.angryfrogs.infoinit.GameInitializer;
import amep.games.angryfrogs.infoinit.ScreenInfo;
import amep.games.angryfrogs.infoinit.SystemInfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

public class MainMenu extends Activity {
	public static final int START_MENU_INDEX = 0;
	public static final int HIGHSCORES_MENU_INDEX = 1;
	public static final int HELP_MENU_INDEX = 2;
	public static final int QUIT_INDEX = 3;

	public static final int	highscores				= 1;
	public static final int	help					= 2;
	public static final int	startNewGame			= 0;
	public static final int	title					= 3;

	/**
	 * Sets the length of textView once, when the class loads; changing it later does not resize
	 * the array.
	 */
	public static int		numTextView				= 4;

	public static Game		game					= null;

	/**
	 * Gates every menu button: while false, a click only shows the "please wait" toast. onCreate
	 * also runs variable initialization while it is false.
	 */
	public static boolean	canClick				= false;

	public static Button	bPlay					= null;
	public static Button	bEditor					= null;
	public static Button	bHighscore				= null;
	public static Button	bCredits				= null;

	public static Button	bugReportButton			= null;

	public static ScrollView	myHighScoresScrollView= null;
	public static ScrollView	helpScrollView= null;

	public static TableLayout	myHighScoresContainer= null;
	public static TableLayout	myHighScoresContainerHeader= null;
	public static LinearLayout	helpContainer= null;

	public static TextView myHighScoresParameters = null;

	public static TextView[] textView = new TextView[numTextView];

	public static Bitmap bitmapTitle = null;

	public static LinearLayout titleLayout = null;

	/**
	 * Computed once at class load from ScreenInfo; onCreate recomputes all four so they match the
	 * values at creation time. For a 800x480 screen: titleHeight 240, buttonTotHeight 240,
	 * halfMenuPlayEditorWidth 400, halfMenuSecLineWidth 266 (800/3 truncated).
	 */
	public static int titleHeight = (int) (ScreenInfo.DEVICE_SCREEN_HEIGHT / 2.f);
	public static int buttonTotHeight = (int) (ScreenInfo.DEVICE_SCREEN_HEIGHT / 2.f);
	public static int halfMenuPlayEditorWidth  = (int) (ScreenInfo.DEVICE_SCREEN_WIDTH / 2.f);
	public static int halfMenuSecLineWidth  = (int) (ScreenInfo.DEVICE_SCREEN_WIDTH / 3.f);

	/**
	 * Passed to setTextSize, so they are in its default unit (scaled pixels).
	 */
	public static int sizePlayEditor = 28;
	public static int sizeOther = 17;

	/**
	 * Points to the latest MainMenu instance; the click listeners start new activities through it.
	 */
	private static Context context = null;
	public static RelativeLayout initializerContainer = null;
	/**
	 * Created in createMainMenu on the UI thread, so its messages are handled there even when sent
	 * from another thread.
	 */
	public static Handler initializerContainerHandler;


	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Context of the main activity
		SystemInfo.context = this;

		// Fonts are loaded lately
		Constants.initialize(this);

		// Recomputes the static sizes from the current ScreenInfo values before the layout code
		// reads them.
		titleHeight = (int) (ScreenInfo.DEVICE_SCREEN_HEIGHT / 2.f);
		buttonTotHeight = (int) (ScreenInfo.DEVICE_SCREEN_HEIGHT / 2.f);
		halfMenuPlayEditorWidth  = (int) (ScreenInfo.DEVICE_SCREEN_WIDTH / 2.f);
		halfMenuSecLineWidth  = (int) (ScreenInfo.DEVICE_SCREEN_WIDTH / 3.f);
		
		// Must run before createMainMenu, because findViewById looks up Main_Root_Linear,
		// ReviewerLayout and InitializingInfoLayout in this layout.
		setContentView(R.layout.main);
		// Variables
		context = this;

		// Finishes a game left open from earlier when the menu is created again.
		if(game != null)
			game.finish();

		initializeMenusAndViews();

		// Initialization runs when clicks are still blocked, or when the activity is being
		// restored from a saved state.
		if(!canClick || (savedInstanceState != null))	
			GameInitializer.initializeVariables();
	}

	// Initialize the menus
	private void initializeMenusAndViews() {

		createMainMenu();

	}

	private void waitFewSeconds() {
		String str = getResources().getString(R.string.MainMenu_PleaseWait);
		Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
	}

	private void createMainMenu() {


		String play = getResources().getString(R.string.MainMenu_Play);
		String editor = getResources().getString(R.string.MainMenu_Editor);
		String highscore = getResources().getString(R.string.MainMenu_Highscore);
		String thanks = getResources().getString(R.string.MainMenu_Thanks);

		LinearLayout root_L = (LinearLayout)findViewById(R.id.Main_Root_Linear);
		root_L.setBackgroundResource(R.drawable.sky);

		LinearLayout title = new LinearLayout(this);
		title.setMinimumWidth((int)(ScreenInfo.DEVICE_SCREEN_WIDTH * 0.75f));

		LinearLayout menu = new LinearLayout(this);
		menu.setOrientation(LinearLayout.VERTICAL);
		menu.setMinimumWidth((int)(ScreenInfo.DEVICE_SCREEN_WIDTH * 0.2f));

		ScrollView sc =  new ScrollView(this);

		sc.setPadding(0, (int) (30 * ScreenInfo.SCREEN_RATIO_HEIGHT), 0, 0);

		// These buttons get drawable backgrounds from ViewCreator; bReviewer is a plain Button
		// placed in its own ReviewerLayout rather than in the root menu.
		bPlay = ViewCreator.createButtonString(this, play, R.drawable.my_button_stone_big);
		bEditor = ViewCreator.createButtonString(this, editor, R.drawable.my_button_wood_big);
		bHighscore = ViewCreator.createButtonString(this, highscore, R.drawable.my_button_ice_medium);
		Button bReviewer = new Button(this);
		bReviewer.setText("Reviewer");
		bugReportButton = ViewCreator.createButtonString(this, "Bug Report", R.drawable.my_button_wood_medium);
		bCredits = ViewCreator.createButtonString(this, thanks, R.drawable.my_button_ice_medium);

		bPlay.setTypeface(Constants.gameFont);
		bEditor.setTypeface(Constants.gameFont);
		bHighscore.setTypeface(Constants.gameFont);
		bugReportButton.setTypeface(Constants.gameFont);
		bCredits.setTypeface(Constants.gameFont);


		Animation animPlay = AnimationUtils.loadAnimation(this, R.anim.main_play_button);
		bPlay.startAnimation(animPlay);

		Animation animEditor = AnimationUtils.loadAnimation(this, R.anim.main_editor_button);
		bEditor.startAnimation(animEditor);

		Animation animHighscore = AnimationUtils.loadAnimation(this, R.anim.main_highscore_button);
		bHighscore.startAnimation(animHighscore);

		Animation animBugReport = AnimationUtils.loadAnimation(this, R.anim.main_bugreport_button);
		bugReportButton.startAnimation(animBugReport);

		Animation animCredits = AnimationUtils.loadAnimation(this, R.anim.main_credits_button);
		bCredits.startAnimation(animCredits);




		// Puts the title and the two button rows into the root layout; the text sizes and
		// dimensions are set there.
		createRootLayout(root_L, bPlay, bEditor, bHighscore, bugReportButton, bCredits);

		RelativeLayout layout= (RelativeLayout)findViewById(R.id.ReviewerLayout);
		layout.addView(bReviewer);

		bReviewer.setTextSize(sizeOther);



		// Every listener follows the same pattern: start the target activity through the static
		// context if canClick is true, otherwise show the wait toast.
		bPlay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(canClick)
				{
					Intent intent = new Intent(context, BrowseLevelMenu.class);
					// Class of the activity we want to launch
					context.startActivity(intent);
				}
				else
				{
					waitFewSeconds();
				}
			}
		});

		bEditor.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(canClick)
				{
					Intent intent = new Intent(context, EditorMenu.class);
					// Class of the activity we want to launch
					context.startActivity(intent);
				}
				else
				{
					waitFewSeconds();
				}
			}
		});

		bHighscore.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(canClick)
				{
					Intent intent = new Intent(MainMenu.context, HighScore.class);
					// Class of the activity we want to launch
					MainMenu.context.startActivity(intent);
				}
				else
				{
					waitFewSeconds();
				}
			}
		});




		bCredits.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(canClick)
				{
					Intent intent = new Intent(context, Credits.class);
					// Class of the activity we want to launch
					context.startActivity(intent);
				}
				else
				{
					waitFewSeconds();
				}
			}
		});
		
		
		bReviewer.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(canClick)
				{
					Intent intent = new Intent(context, ReviewerMenu.class);
					// Class of the activity we want to launch
					context.startActivity(intent);
				}
				else
				{
					waitFewSeconds();
				}
			}
		});



		initializerContainer = (RelativeLayout) findViewById(R.id.InitializingInfoLayout);

		// Other code shows or hides the overlay by sending this handler a message whose data
		// bundle holds an int under "View_visibility".
		initializerContainerHandler = new Handler() 
		{
			@Override
			public void handleMessage(Message m) 
			{ 
				// If the key is missing, Bundle.getInt returns 0, which is View.VISIBLE, so the
				// overlay becomes visible.
				initializerContainer.setVisibility(m.getData().getInt("View_visibility"));
			}
		};

		// The overlay starts hidden until a message sent to the handler shows it.
		initializerContainer.setVisibility(View.GONE);	

		bugReportButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(canClick)
				{
					Intent intent = new Intent(context, BugReport.class);
					// Class of the activity we want to launch
					context.startActivity(intent);
				}
				else
				{
					waitFewSeconds();
				}
			}
		});
	}



	/**
	 * Stacks a centered title image above two button rows. The first row holds play and editor,
	 * each nearly half the screen wide. The second holds highscore, bug report and thanks, each
	 * nearly a third of the width. Heights come from titleHeight and buttonTotHeight.
	 */
	public void createRootLayout(LinearLayout root, Button play, Button editor, Button highscore, Button bugreport, Button thanks)
	{ 

		root.setOrientation(LinearLayout.VERTICAL);


		titleLayout = new LinearLayout(this);	

		titleLayout.setGravity(Gravity.CENTER);
		titleLayout.setMinimumHeight(titleHeight);
		titleLayout.setMinimumWidth((int) ScreenInfo.DEVICE_SCREEN_WIDTH);

		// The title bitmap is cached in a static field, so later menu instances reuse the first
		// one even if titleHeight has changed since.
		if(bitmapTitle == null) {
			bitmapTitle = TextureManager.createBitmaps(R.drawable.title, 0, titleHeight); 
		}

		// If bitmap creation returned null, no image is added, but titleLayout keeps its minimum
		// height.
		if(bitmapTitle != null)
		{
			ImageView v = new ImageView(this);
			v.setImageBitmap(bitmapTitle);
			v.setMinimumWidth(bitmapTitle.getWidth());
			v.setMinimumHeight(bitmapTitle.getHeight());
			titleLayout.addView(v);

			Animation animV = AnimationUtils.loadAnimation(this, R.anim.main_title);
			v.startAnimation(animV);
		}


		// Menu structure
		int heightPlayEditor = (int) (buttonTotHeight * 0.60f);
		// Splits the button area 60/40 between the rows. With buttonTotHeight 240, the first row
		// is 144 and the second 96. The second-row buttons are then 76 high (96 × 0.8 = 76.8,
		// truncated).
		int heightothers = (int) (buttonTotHeight * 0.40f);


		play.setTextSize(sizePlayEditor);
		editor.setTextSize(sizePlayEditor);
		thanks.setTextSize(sizeOther);
		bugreport.setTextSize(sizeOther);
		highscore.setTextSize(sizeOther);


		LinearLayout menu = new LinearLayout(this);
		menu.setOrientation(LinearLayout.VERTICAL);

		LinearLayout menuPlayEditor = new LinearLayout(this);
		menuPlayEditor.setMinimumHeight(heightPlayEditor);
		menuPlayEditor.setMinimumWidth((int) ScreenInfo.DEVICE_SCREEN_WIDTH);
		menuPlayEditor.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout menuSecLine = new LinearLayout(this);
		menuSecLine.setOrientation(LinearLayout.HORIZONTAL);
		menuSecLine.setMinimumHeight(heightothers);
		menuSecLine.setMinimumWidth((int) ScreenInfo.DEVICE_SCREEN_WIDTH);

		menu.addView(menuPlayEditor);
		menu.addView(menuSecLine);

		//Play and editor : 1/2 and 2/2
		play.setWidth((int) ((halfMenuPlayEditorWidth) * 0.95f));
		play.setHeight(heightPlayEditor);
		editor.setWidth((int) ((halfMenuPlayEditorWidth) * 0.95f));
		editor.setHeight(heightPlayEditor);
		menuPlayEditor.addView(play);
		menuPlayEditor.addView(editor);
		menuPlayEditor.setGravity(Gravity.CENTER);

		//Others : 1/3, 2/3 and 3/3
		highscore.setWidth((int) ((halfMenuSecLineWidth) * 0.95f));
		highscore.setHeight((int) (heightothers * 0.80f));

		bugreport.setWidth((int) ((halfMenuSecLineWidth) * 0.95f));
		bugreport.setHeight((int) (heightothers * 0.80f));

		thanks.setWidth((int) ((halfMenuSecLineWidth) * 0.95f));
		thanks.setHeight((int) (heightothers * 0.80f));

		menuSecLine.addView(highscore);
		menuSecLine.addView(bugreport);
		menuSecLine.addView(thanks);
		menuSecLine.setGravity(Gravity.CENTER);

		// The root is vertical, so the title appears above the menu in the order added.
		root.addView(titleLayout);
		root.addView(menu);
	}


	// Release resources
	public void onDestroy() {
		super.onDestroy();
		// Clears the game state shared across activities and closes the database singleton when
		// the menu goes away.
		GameInitializer.resetAll();
		DBManager.getInstance().closeDB();
	}

	public void onResume() {
		// Sets the shared context back to this activity each time it returns to the foreground.
		SystemInfo.context = this;
		super.onResume();
		// The buttons are static fields, so each is checked for null before its entry animation is
		// restarted.
		if(bPlay != null) {
			Animation animPlay = AnimationUtils.loadAnimation(this, R.anim.main_play_button);
			bPlay.startAnimation(animPlay);
		}

		if(bEditor != null) {
			Animation animEditor = AnimationUtils.loadAnimation(this, R.anim.main_editor_button);
			bEditor.startAnimation(animEditor);
		}

		if(bHighscore != null) {
			Animation animHighscore = AnimationUtils.loadAnimation(this, R.anim.main_highscore_button);
			bHighscore.startAnimation(animHighscore);
		}

		
		if(bugReportButton != null) {
			Animation animBugReport = AnimationUtils.loadAnimation(this, R.anim.main_bugreport_button);
			bugReportButton.startAnimation(animBugReport);
		}
		
		if(bCredits != null) {
			Animation animCredits = AnimationUtils.loadAnimation(this, R.anim.main_credits_button);
			bCredits.startAnimation(animCredits);
		}
	}

	/**
	 * Only hands the change to the superclass; the layout is not rebuilt here.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
