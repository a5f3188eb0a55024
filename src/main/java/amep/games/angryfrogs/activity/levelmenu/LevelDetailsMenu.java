/*
 * Hosts three tabs, each running its own activity (details, top ten, rating), and opens on the tab
 * held in the static startingTab. updateLevel downloads and installs one level through
 * LevelNetwork and reports the outcome in a toast: a success message for error code 0, otherwise a
 * request to enable the connection.
 */
package amep.games.angryfrogs.activity.levelmenu;

import amep.games.angryfrogs.Constants;
import amep.games.angryfrogs.R;
import amep.games.angryfrogs.infoinit.GameInitializer;
import amep.games.angryfrogs.infoinit.SystemInfo;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.TabHost;
import android.widget.Toast;

public class LevelDetailsMenu extends TabActivity {

	/**
	 * Static, so it outlives any one instance of this screen.
	 */
	public static LevelInfo levelInfoSelected;

	/**
	 * These indices match the order of the addTab calls below: details 0, top ten 1, rating 2.
	 */
	public static int DETAILS_TAB_INDEX=0;
	public static int TOPTEN_TAB_INDEX=1;
	public static int RATING_TAB_INDEX=2;

	/**
	 * Read once in onCreate, so callers must set it before the activity starts.
	 */
	public static int startingTab=0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Constants.initialize(this);


		if (savedInstanceState != null) {       	
			GameInitializer.initializeVariables(this);
		}
		setContentView(R.layout.level_details);

		TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost);
		// The TabHost is looked up by id, and setup must run on it before any tab is added.
		tabHost.setup();

		Intent intent;


		//Details
		intent = new Intent(this, DetailsMenu.class);
		TabHost.TabSpec details = tabHost.newTabSpec("details");
		details.setIndicator(getString(R.string.LevelMenu_SubMenu_Title_Details));
		details.setContent(intent);


		//top ten
		intent = new Intent(this, TopTenMenu.class);
		TabHost.TabSpec topten = tabHost.newTabSpec("topten");
		topten.setIndicator(getString(R.string.LevelMenu_SubMenu_Title_TopTen));
		topten.setContent(intent);


		//Rating
		intent = new Intent(this,RatingMenu.class);
		TabHost.TabSpec rating = tabHost.newTabSpec("rating");
		rating.setIndicator(getString(R.string.LevelMenu_SubMenu_Title_Vote));
		rating.setContent(intent); 


		tabHost.addTab(details);

		tabHost.addTab(topten);

		tabHost.addTab(rating);

		// Runs after all three tabs exist, so any index from 0 to 2 is valid.
		tabHost.setCurrentTab(startingTab);

		SystemInfo.context = this;
	}

	@Override
	public void onResume() {
		SystemInfo.context = this;
		super.onResume();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * The download call returns its error code to this method, so it finishes before the toast is
	 * shown.
	 */
	public static void updateLevel(Context context,LevelInfo level) {
		int error = LevelNetwork.downloadAndInstallSingleLevel(context,level);

		handleNetworkError(context, error);
	}
	
	private static void handleNetworkError(Context context, int error) {
		if(error == 0) {
        	String msg = context.getResources().getString(R.string.HighScoreComplete);
    	
        	Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
    		toast.show();
		}
		else {
			String msg = context.getResources().getString(R.string.Network_ToUpdateEnableConn);
	    	
        	Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
    		toast.show();
		}
	}

}
