/*
 * Builds the editor guide tab as a scrolling column of text: onCreate inflates the layout and adds
 * the view returned by createView, which reads every line from string resources. Each section
 * starts with a heading text and may be followed by numbered rows. Each numbered row is a label
 * beside its text, with both widths sized from the device screen width.
 */
package amep.games.angryfrogs.activity.editor.helper;

import amep.games.angryfrogs.Constants;
import amep.games.angryfrogs.R;
import amep.games.angryfrogs.activity.viewcreator.ViewCreator;
import amep.games.angryfrogs.infoinit.GameInitializer;
import amep.games.angryfrogs.infoinit.ScreenInfo;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Help activity that displays a sub-tab of {@link HelperTabActivity}.
 */
public class Guide extends Activity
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
		// Only a re-creation from saved state calls GameInitializer; the first creation does not.
		if( savedInstanceState != null )
		{
			GameInitializer.initializeVariables(this);
		}
		setContentView(R.layout.help_editor_guide);
		root = (LinearLayout)findViewById(R.id.HelpEditorGuide_Root);
		root.addView(createView());
	}
	
	/**
	 * <p>
	 * Creates the features of this activity, at this case,
	 * a scroll view with the help information.
	 * </p>
	 * 
	 * @return
	 * 		return a scroll view with the help information
	 */
	public ScrollView createView()
	{
		// Label and text widths together take 90% of the screen width, for example 48 and 384 px
		// on a 480 px wide screen.
		int widthLabel = (int)(0.10f*ScreenInfo.DEVICE_SCREEN_WIDTH);
		int widthText = (int)(0.80f*ScreenInfo.DEVICE_SCREEN_WIDTH);
		
		// A ScrollView holds a single direct child, so all rows go into one vertical container
		// that scrolls as a whole.
		ScrollView sc = new ScrollView(this);
		LinearLayout container = new LinearLayout(this);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setPadding(10, 0, 10, 0);
		Resources r = getResources();
		
		// The leading newline puts a blank line above each section heading.
		TextView _01 = ViewCreator.createTextView(this, "\n"+r.getString(R.string.HelpEditor_guide_01), 0 );
		LinearLayout _01_1 = ViewCreator.createLabelText(this, "1) ", r.getString(R.string.HelpEditor_guide_01_cond1), widthLabel, widthText, 0);
		LinearLayout _01_2 = ViewCreator.createLabelText(this, "2) ", r.getString(R.string.HelpEditor_guide_01_cond2), widthLabel, widthText, 0);
		LinearLayout _01_3 = ViewCreator.createLabelText(this, "3) ", r.getString(R.string.HelpEditor_guide_01_cond3), widthLabel, widthText, 0);
		
		TextView _02 = ViewCreator.createTextView(this, "\n"+r.getString(R.string.HelpEditor_guide_02), 0);
		// Unlike the headings, this text has no leading newline, so it sits directly under the
		// preceding one.
		TextView _03 = ViewCreator.createTextView(this, r.getString(R.string.HelpEditor_guide_03), 0);
		
		TextView _04 = ViewCreator.createTextView(this, "\n"+r.getString(R.string.HelpEditor_guide_04), 0);
		LinearLayout _04_1 = ViewCreator.createLabelText(this, "1) ", r.getString(R.string.HelpEditor_guide_04_cond1), widthLabel, widthText, 0);
		LinearLayout _04_2 = ViewCreator.createLabelText(this, "2) ", r.getString(R.string.HelpEditor_guide_04_cond2), widthLabel, widthText, 0);
		LinearLayout _04_3 = ViewCreator.createLabelText(this, "3) ", r.getString(R.string.HelpEditor_guide_04_cond3), widthLabel, widthText, 0);
		LinearLayout _04_4 = ViewCreator.createLabelText(this, "4) ", r.getString(R.string.HelpEditor_guide_04_cond4), widthLabel, widthText, 0);
		LinearLayout _04_5 = ViewCreator.createLabelText(this, "5) ", r.getString(R.string.HelpEditor_guide_04_cond5), widthLabel, widthText, 0);
		
		// The order of these addView calls is the on-screen order, top to bottom: heading one with
		// its three conditions, the next two texts, then heading four with its five conditions.
		container.addView(_01);
		container.addView(_01_1);
		container.addView(_01_2);
		container.addView(_01_3);
		container.addView(_02);
		container.addView(_03);
		container.addView(_04);
		container.addView(_04_1);
		container.addView(_04_2);
		container.addView(_04_3);
		container.addView(_04_4);
		container.addView(_04_5);
		sc.addView(container);
		
		return sc;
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
