package amep.games.angryfrogs.activity;

import amep.games.angryfrogs.Constants;
import amep.games.angryfrogs.R;
import amep.games.angryfrogs.infoinit.GameInitializer;
import amep.games.angryfrogs.infoinit.SystemInfo;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Help screen whose content comes entirely from the helpmenu layout.
 */
public class HelpMenu extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Constants.initialize(this); // retreive application context, and initialize static values
		
		if(savedInstanceState != null){
			GameInitializer.initializeVariables(this);
		}
		
		setContentView(R.layout.helpmenu);
		// Set after setContentView, so the shared context points here once the layout is in place.
		SystemInfo.context = this; // set the first-context if this is the first activity
	}
	
	// make here only what is absolutley necessary, all initialization must be done in initializeVariables()
	public void onResume(){
		SystemInfo.context = this;
		super.onResume();
	}

	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);
	}
}
