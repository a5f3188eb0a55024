/*
 * Help activity that shows five guide texts from string resources, stacked vertically inside a
 * scroll view that is added under the layout's root. createView builds fresh views on each call,
 * and onCreate adds its result once.
 */
package amep.games.angryfrogs.activity.levelmenu.helper;

import amep.games.angryfrogs.Constants;
import amep.games.angryfrogs.R;
import amep.games.angryfrogs.activity.viewcreator.ViewCreator;
import amep.games.angryfrogs.infoinit.GameInitializer;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class Guide extends Activity {
	
	public LinearLayout root;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		Constants.initialize(this);
		// A non-null bundle means recreation, so shared game variables are set up again.
		if(savedInstanceState != null)
			GameInitializer.initializeVariables(this);
		setContentView(R.layout.help_editor_guide);
		
		// Builds the guide
		root = (LinearLayout) findViewById(R.id.HelpEditorGuide_Root);
		root.addView(createView());
	}
	
	public ScrollView createView(){
		ScrollView sc = new ScrollView(this);
		LinearLayout container = new LinearLayout(this);
		container.setOrientation(LinearLayout.VERTICAL);
		// Side padding of 10 raw pixels, not scaled by screen ratio.
		container.setPadding(10, 0, 10, 0);

		Resources r = getResources();
		
		// The leading newline leaves a blank line before the entry; the third text has none and
		// follows the second directly.
		TextView _01 = ViewCreator.createTextView(this, "\n" + r.getString(R.string.HelpLevel_guide_01), 0);
		
		TextView _02 = ViewCreator.createTextView(this, "\n" + r.getString(R.string.HelpLevel_guide_02), 0);
		
		TextView _03 = ViewCreator.createTextView(this, r.getString(R.string.HelpLevel_guide_03), 0);

		TextView _04 = ViewCreator.createTextView(this, "\n" + r.getString(R.string.HelpLevel_guide_04), 0);
		
		TextView _05 = ViewCreator.createTextView(this, "\n" + r.getString(R.string.HelpLevel_guide_05), 0);

		// The order of these calls sets the order the texts appear in.
		container.addView(_01);
		container.addView(_02);
		container.addView(_03);
		container.addView(_04);
		container.addView(_05);

		// A ScrollView takes a single child, so the texts are wrapped in the vertical container.
		sc.addView(container);
		
		return sc;
	}
	
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);
	}

}
