/*
 * Help screen with two tabs, Guide and Legend, each showing its own activity through an Intent.
 * The tab shown first comes from the static startingTab, read once in onCreate, and the shared
 * SystemInfo.context is pointed at this activity on create and on resume.
 */
package amep.games.angryfrogs.activity.levelmenu.helper;

import amep.games.angryfrogs.Constants;
import amep.games.angryfrogs.R;
import amep.games.angryfrogs.infoinit.GameInitializer;
import amep.games.angryfrogs.infoinit.SystemInfo;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

public class HelperTabActivity extends TabActivity{

	/**
	 * Index of the tab opened at creation, read only in onCreate: 0 is Guide and 1 is Legend,
	 * following the order the tabs are added.
	 */
	public static int startingTab = 0;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		Constants.initialize(this);
		if(savedInstanceState != null)
			GameInitializer.initializeVariables(this);
		setContentView(R.layout.help_editor_layout);
		
		SystemInfo.context = this;
		
		TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost);
		// setup() prepares the host found by id so tabs can be added to it.
		tabHost.setup();

		/* TAB 1: Guide */
		Intent intent = new Intent(this, Guide.class);
		TabSpec guide = tabHost.newTabSpec("Guide");
		guide.setIndicator(getString(R.string.HelpEditor_tab_title_guide));
		guide.setContent(intent);
		tabHost.addTab(guide);

		// TAB 2: Legend
		Intent intent1 = new Intent(this, Legend.class);
		TabSpec legend = tabHost.newTabSpec("Legend");
		legend.setIndicator(getString(R.string.HelpEditor_tab_title_legend));
		legend.setContent(intent1);
		tabHost.addTab(legend);
	
		// Called after both tabs exist, so startingTab can select either of them.
		tabHost.setCurrentTab(startingTab);
	}
	
	public void onResume(){
		SystemInfo.context = this;
		super.onResume();
	}
	
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);
	}
	
}
