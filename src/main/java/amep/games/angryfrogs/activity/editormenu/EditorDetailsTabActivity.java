/*
 * Hosts two tabs, each running its own activity through an Intent: DetailsMenu first, then
 * ProfileMenu. Callers set the static levelInfoSelected, which DetailsMenu reads, and startingTab
 * before launching this activity. onCreate then opens that tab.
 */
package amep.games.angryfrogs.activity.editormenu;

import amep.games.angryfrogs.Constants;
import amep.games.angryfrogs.R;
import amep.games.angryfrogs.infoinit.GameInitializer;
import amep.games.angryfrogs.infoinit.SystemInfo;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.TabHost;

public class EditorDetailsTabActivity extends TabActivity {
	
	/**
	 * Level whose details the DetailsMenu tab shows; null leaves that table empty.
	 */
	public static MyLevelInfo levelInfoSelected;
	/**
	 * Tab indices follow the order in which onCreate adds the tabs: details first, profile second.
	 */
	public static int DETAILS_TAB_INDEX = 0, PROFILE_TAB_INDEX=1;
	public static int startingTab = DETAILS_TAB_INDEX;
	
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Constants.initialize(this);
		
		if(savedInstanceState != null) {
			GameInitializer.initializeVariables(this);
		}
		
		setContentView(R.layout.editor_details);
		SystemInfo.context = this;
		
		final TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost);
		// setup must run before tabs are added to a TabHost that was found by id.
		tabHost.setup();
		Intent intent;
		TabHost.TabSpec spec;

		intent = new Intent(this, DetailsMenu.class);
		spec = tabHost.newTabSpec("details");
		spec.setIndicator(getString(R.string.EditorMenu_SubMenu_Title_Details));
		spec.setContent(intent);
		tabHost.addTab(spec);

		intent = new Intent(this, ProfileMenu.class);
		spec = tabHost.newTabSpec("profile");
		spec.setIndicator(getString(R.string.EditorMenu_SubMenu_Title_Profile));
		spec.setContent(intent);
		tabHost.addTab(spec);

		tabHost.setCurrentTab(startingTab);
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	public void onResume() {
		SystemInfo.context = this;
		super.onResume();
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onConfigurationChanged(android.content.res.Configuration)
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

}
