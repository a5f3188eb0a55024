package amep.games.angryfrogs.activity.reviewermenu;

import amep.games.angryfrogs.Constants;
import amep.games.angryfrogs.R;
import amep.games.angryfrogs.activity.levelmenu.LevelManager;
import amep.games.angryfrogs.infoinit.GameInitializer;
import amep.games.angryfrogs.infoinit.ScreenInfo;
import amep.games.angryfrogs.infoinit.SystemInfo;
import amep.games.angryfrogs.level.record.ComparationRules;
import amep.games.angryfrogs.level.record.LevelComparator;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

public class ReviewerTabUtilities extends Activity {

	public final static String password = "<PASSWORD>";
	
	/**
	 * Static fields are shared by every instance and outlive the activity.
	 */
	private static int colorRow;

	// Variables
	private static int[] padding = new int[4];
	
	// Toast
	private static String TOAST_MSG = "";
	
	// Displaying outsource and status displayer
	private static Handler toast;
	
	// Menu elements
	private LinearLayout parent;
	private Context context;
	
	// Buttons
	private Button calculateSimilarLevels;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Initialize scaling constants
		Constants.initialize(this);
		
		// If the application is rebuilt, proceed with resources allocation
		if (savedInstanceState != null) {
			// A non-null bundle means the process was recreated, so the shared state is filled in
			// again before anything reads it.
			GameInitializer.initializeVariables(this);
		}

		// Show utilities layout
		setContentView(R.layout.reviewer_tab_utilities);
		
		// Set the context
		this.context = this;
		// Stored globally so code outside this activity uses the current screen; onResume sets it
		// again whenever this activity returns.
		SystemInfo.context = this;
		
		// Add info menu elements
		colorRow = R.drawable.tableline;
		// Top and bottom padding scale with the screen height ratio; the left and right sides stay
		// at zero.
		padding[0] = (int) (ScreenInfo.SCREEN_RATIO_WIDTH * 0F);
		padding[1] = (int) (ScreenInfo.SCREEN_RATIO_HEIGHT * 5F);
		padding[2] = (int) (ScreenInfo.SCREEN_RATIO_WIDTH * 0F);
		padding[3] = (int) (ScreenInfo.SCREEN_RATIO_HEIGHT * 5F);

		// Build all views and handlers
		createAllViewsAndHandlers();

	}

	@Override
	public void onResume() {
		// Set the current context
		SystemInfo.context = this;
		super.onResume();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);

	}

	/**
	 * Create and set all subviews of the general summary application
	 */
	private void createAllViewsAndHandlers() {

		// Toast handler
		toast = new Handler() {
			// Runs on the thread that created the handler, so worker threads can trigger a toast.
			// The text comes from the static TOAST_MSG at handling time, not from the message
			// itself.
			@Override
			public void handleMessage(Message msg) {

				// Display the message
				Toast.makeText(ReviewerTabUtilities.this, TOAST_MSG,
						Toast.LENGTH_LONG).show();

			}
		};

		// Get the parent layout
		parent = (LinearLayout) findViewById(R.id.Reviewer_Parent);
		parent.setOrientation(LinearLayout.VERTICAL);
		parent.setGravity(Gravity.CENTER);
		
		// Create the container for the button
		LinearLayout row = new LinearLayout(this);
		// Only the top gap is scaled to the screen height, keeping the button clear of the layout
		// above it.
		row.setPadding(0, (int) (15F * ScreenInfo.SCREEN_RATIO_HEIGHT), 0, 0);
		row.setGravity(Gravity.CENTER);
		
		// Create the button that checks for similar levels
		calculateSimilarLevels = new Button(this);
		// Scaled from a 400-unit base width, so on a width ratio of 1.5 the button is 600 px wide.
		calculateSimilarLevels.setWidth((int) (400F * ScreenInfo.SCREEN_RATIO_WIDTH));
		calculateSimilarLevels.setText("CHECK SIMILAR LEVELS");
		calculateSimilarLevels.setGravity(Gravity.CENTER);
		calculateSimilarLevels.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				
				launchCompare();
				
			}
		});
		row.addView(calculateSimilarLevels);
		parent.addView(row);
		
	}
	
	/* ************************************
	 * *** CHECK IF THE LEVEL IS SIMILAR
	 * ***********************************/

	protected void updateRatings() {

		// Runs off the UI thread so the network call cannot block it; results reach the screen
		// only through the toast handler.
		new Thread() {

			@Override
			public void run() {

				// Update ratings
				int error = ReviewerLevelNetwork.updateRatings(ReviewerTabUtilities.this);

				// Manage error
				handleNetworkError(error);

			}

		}.start();

	}

	/**
	 * Called from the worker thread. TOAST_MSG is written before the message is posted so the
	 * handler reads the new text; 0 means success, 11 a connection failure, anything else falls
	 * through to a generic message.
	 */
	private void handleNetworkError(int error) {
		
		// Show toast
		if (error == 0) {

			// Toast message
			TOAST_MSG = context.getResources().getString(R.string.HighScoreComplete);

			// Send message
			toast.sendEmptyMessage(0);
			
		} else if (error == 11) {

			// Toast message
			TOAST_MSG = context.getResources().getString(R.string.Connection_error);

			// Send message
			toast.sendEmptyMessage(0);
			
		} else {

			// Toast message
			TOAST_MSG = "ERROR";

			// Send message
			toast.sendEmptyMessage(0);
			
		}
		
	}

	public void launchCompare() {
		
		// Needs a level to be selected in the details tab first; the selection is read through a
		// static field.
		String levToUpload = ReviewerDetailsTabActivity.levelInfoSelected.getLevelRecordsToEvaluate();
		
		// Compare the level
		ComparationRules rules = new ComparationRules();
		// Weights for each level feature, with threshold as the cutoff; shapeImp at 0 leaves shape
		// out of the score entirely.
		rules.angulationImp = 50; 							// OK
		rules.dimesionHeightImp = 7;						// OK
		rules.dimesionWidthImp = 7;							// OK
		rules.distanceImp = 5;								// OK
		rules.fionde_numImp = 5000;							// OK
		rules.ground_numImp = 1200;							// OK
		rules.target_numImp = 5000;							// OK
		rules.wall_numImp = 1000;							// OK
		rules.orderBullet = 1000;							// OK
		rules.sameNumBulletImp = 2000;						// OK
		rules.shapeImp = 0;
		rules.typeImp = 500;								// OK
		rules.threshold = 15000;							// OK
		// Returns the numbers of the stored levels that the comparator judges similar under these
		// weights; an empty array means none.
		int similarLevels[] = LevelComparator.compare(levToUpload, LevelManager.getLevels(), rules);
		
		// Show result
		showResult(similarLevels);
		
	}
	
	public void showResult(int simLevels[]){
		
		// Print levels
		String str = "Similar levels are:\n\n";
		// Every number gets a trailing ", ", so the last one is followed by it too; levels 3 and 8
		// show as "3, 8, ".
		for(int i = 0; i < simLevels.length; i ++){
			str += simLevels[i] + ", ";
		}
		if(simLevels.length == 0){
			str += "NO SIMILAR LEVELS!!!";
		}

		// Toast message
		TOAST_MSG = str;
		
		// Send message
		toast.sendEmptyMessage(0);
		
	}
	
}
