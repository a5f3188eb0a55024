package amep.games.angryfrogs.activity.reviewermenu;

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

/**
 * The Reviewer details TabActivity. This is one of the Menu of the application.<br>
 * <br>
 */
public class ReviewerDetailsTabActivity extends TabActivity {
	
	/**
	 * Tab indexes follow the order of the addTab calls below.
	 */
	public static int DETAILS_TAB_INDEX  = 0;
	public static int REVIEWER_TAB_INDEX = 1;
	// The index of the first tab that should be shown
	public static int startingTab = DETAILS_TAB_INDEX;

	/** The Level to be Loaded */
	public static ReviewerLevelInfo levelInfoSelected;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Constants.initialize(this);
		
		if(savedInstanceState != null) {
			GameInitializer.initializeVariables(this);
		}
		
		setContentView(R.layout.reviewer_tabactivity);
		
	    /* TabHost will have Tabs */
	    TabHost tabHost = (TabHost)findViewById(android.R.id.tabhost);
	 
	    tabHost.setup();
	    
	    /* TabSpec used to create a new tab. By using TabSpec only 
	     * we can able to setContent to the tab. By using 
	     *  TabSpec setIndicator() we can set name to tab. */
	 
	    
		/* 
		 *  Details TAB
		 */
	    Intent intentSolver = new Intent(this, ReviewerDetails.class);     
	    TabSpec tabSpec_Solver = tabHost.newTabSpec("details");
	    tabSpec_Solver.setIndicator(getString(R.string.EditorMenu_SubMenu_Title_Details));
	    tabSpec_Solver.setContent(intentSolver);
 
	    /* Add tabSpec to the TabHost to display. */
	    tabHost.addTab(tabSpec_Solver);

	    
		/* 
		 * Reviewer TAB	
		 */
	    Intent intentCreator= new Intent(this, ReviewerTab.class);     
	    TabSpec tabSpec_Creator = tabHost.newTabSpec("reviewer");
	    tabSpec_Creator.setIndicator(getString(R.string.EditorMenu_SubMenu_Title_Reviewer));
	    tabSpec_Creator.setContent(intentCreator);
 
	    /* Add tabSpec to the TabHost to display. */
	    tabHost.addTab(tabSpec_Creator);
	    
	    
		/* 
		 * Utilities TAB
		 */   
	    Intent intentEditor= new Intent(this, ReviewerTabUtilities.class);     
	    TabSpec tabSpec_Editor = tabHost.newTabSpec("utilities");
	    tabSpec_Editor.setIndicator("Utilities");
	    tabSpec_Editor.setContent(intentEditor);
 
	    /* Add tabSpec to the TabHost to display. */
	    tabHost.addTab(tabSpec_Editor);  

	    
	    // startingTab must fall within the three tabs added above.
	    tabHost.setCurrentTab(startingTab);
	    
	    // SystemInfo.context is set here and again in onResume so that it always points to the
	    // activity in front.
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
}
