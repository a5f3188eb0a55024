/*
 * Shows the editor's example tutorial tab: onCreate inflates a layout, then appends a large text
 * line and a clickable link line into a vertically centered root layout. Both lines are read from
 * string resources, and the activity keeps no state beyond the root view.
 */
package amep.games.angryfrogs.activity.editor.helper;

import amep.games.angryfrogs.Constants;
import amep.games.angryfrogs.R;
import amep.games.angryfrogs.activity.viewcreator.ViewCreator;
import amep.games.angryfrogs.infoinit.GameInitializer;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Help activity that displays a sub-tab of {@link HelperTabActivity}.
 */
public class Examples extends Activity 
{
	/**root view that contains the activity's contents*/
	public LinearLayout root;
	
	/**
	 * <p>
	 * Overrides {@link Activity#onCreate(Bundle)} to create this activity.
	 * </p>
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        
        Constants.initialize(this);
		// Runs GameInitializer only when Android re-creates this activity from a saved state
		// bundle; a fresh launch skips it.
		if( savedInstanceState != null )
		{
			GameInitializer.initializeVariables(this);
		}
		
		setContentView(R.layout.help_editor_examples);
		
		root = (LinearLayout)findViewById(R.id.HelpEditorExamples_Root);
        
        String text = getResources().getString(R.string.HelpEditor_examples_tutorialText);
        // The trailing newline leaves a blank line between the tutorial text and the link below
        // it.
        TextView t = ViewCreator.createTextView(this, text+"\n");
        t.setTextSize(24.0f);
        
        String url = getResources().getString(R.string.HelpEditor_examples_tutorialURL);
        TextView tUrl = ViewCreator.createTextView(this, url);
        tUrl.setTextSize(22.0f);
        // Linkify.ALL turns any web address, email, phone number or map address found in the text
        // into a tappable link.
        Linkify.addLinks(tUrl, Linkify.ALL);
        
        root.addView(t);
        root.addView(tUrl);
        root.setGravity(Gravity.CENTER);
        root.setOrientation(LinearLayout.VERTICAL);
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
