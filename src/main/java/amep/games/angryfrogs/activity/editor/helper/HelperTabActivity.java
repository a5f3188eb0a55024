package amep.games.angryfrogs.activity.editor.helper;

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
 * Help activity that displays three sub-tabs for help.
 */
public class HelperTabActivity extends TabActivity 
{
	/**defines which tab to start*/
	public static int startingTab = 0;
	
	/**
	 * <p>
	 * Overrides {@link Activity#onCreate(Bundle)} to create this activity.
	 * Creates the three sub-tabs for help: {@link Guide}, {@link Legend} and
	 * {@link Examples}.
	 * </p>
	 */
	@SuppressWarnings("deprecation")
	@Override
    public void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);

        Constants.initialize(this);
		if( savedInstanceState != null )
		{
			GameInitializer.initializeVariables(this);
		}
		
        setContentView(R.layout.help_editor_layout);
        
        // SystemInfo.context is pointed at this activity so shared code uses the tab host as its
        // context.
        SystemInfo.context = this;
        
        TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost);
        // setup() is needed before adding tabs because the TabHost is taken from a layout instead
        // of a TabActivity default.
        tabHost.setup();
        
        Intent intent01 = new Intent(this, Guide.class);
        TabSpec spec01 = tabHost.newTabSpec("Guide");
        spec01.setIndicator(getString(R.string.HelpEditor_tab_title_guide));
        // Each tab hosts its own activity, which runs its own onCreate when the tab is first
        // shown.
        spec01.setContent(intent01);
        tabHost.addTab(spec01);
        
        Intent intent02 = new Intent(this, Legend.class);
        TabSpec spec02 = tabHost.newTabSpec("Legend");
        spec02.setIndicator(getString(R.string.HelpEditor_tab_title_legend));
        spec02.setContent(intent02);
        tabHost.addTab(spec02);
        
        Intent intent03 = new Intent(this, Examples.class);
        TabSpec spec03 = tabHost.newTabSpec("Examples");
        spec03.setIndicator(getString(R.string.HelpEditor_tab_title_examples));
        spec03.setContent(intent03);
        tabHost.addTab(spec03);

        // startingTab is static, so the tab chosen by earlier code persists; it indexes the tabs
        // added above: 0 Guide, 1 Legend, 2 Examples.
        tabHost.setCurrentTab(startingTab);
    }
	
	/**
	 * <p>
	 * Overrides {@link Activity#onResume()} to resets {@link SystemInfo#context}.
	 * </p>
	 */
	@Override
	public void onResume()
	{
		// Sub-tab activities can change the current context while this one is in the background,
		// so it is set again on every resume, before super.onResume().
		SystemInfo.context = this;
		super.onResume();
	}
	
	/**
	 * <p>
	 * Overrides {@link Activity#onConfigurationChanged(Configuration)}.
	 * </p>
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);
	}
}
