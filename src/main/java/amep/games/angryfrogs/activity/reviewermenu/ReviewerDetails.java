/*
 * Builds a full-screen, untitled screen listing the details of the level stored in
 * ReviewerDetailsTabActivity.levelInfoSelected as a two-column table. onCreate sets colors, text
 * size, padding and column widths scaled by the ScreenInfo ratios, finds the TableLayout, then
 * runs createTable. createTable clears the table, prepares rows into tableValuesTemp from the
 * level's fields, and adds them. Each row pairs a label from the string resources with a value
 * prefixed by ": ". SystemInfo.context is pointed at this activity in both onCreate and onResume.
 */
package amep.games.angryfrogs.activity.reviewermenu;

import amep.games.angryfrogs.R;
import amep.games.angryfrogs.infoinit.GameInitializer;
import amep.games.angryfrogs.infoinit.ScreenInfo;
import amep.games.angryfrogs.infoinit.SystemInfo;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;

public class ReviewerDetails extends Activity {
		
	/**
	 * Width of the first (label) column; every other column uses widthDesc.
	 */
	private int widthLabel;
	private int widthDesc;
	
	private TableLayout tableValues;
	/**
	 * Rows built by fillSubMenu_Level_Details_Table; it is null until that method runs, so
	 * writeSubMenuTable must be called after it.
	 */
	private ArrayList<TableRow> tableValuesTemp;
	
	/** The context for the whole activity*/
	private Context context;
	
	/* Useful variables for the creation of the table */
	private final int[] padding = new int[4];
	private int colorRowEven;
	private int colorRowOdd;
	private int colorTextEven;
	private int colorTextOdd;
	private float size;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Shared game variables are reinitialized only when the activity is recreated from a saved
		// state.
		if(savedInstanceState != null) {
			GameInitializer.initializeVariables(this);
		}
		
		// Android requires window features to be requested before setContentView is called.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
		                           WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		// Set the resource of the layout to be loaded
		setContentView(R.layout.details_menu);
		
		context = this;
		// Set again in onResume so the shared context follows this activity when it returns to the
		// foreground.
		SystemInfo.context = this;
		
		colorRowEven = R.drawable.tableline;
		colorRowOdd = R.drawable.tableline;
		colorTextEven = getResources().getColor(R.color.White);
		colorTextOdd = getResources().getColor(R.color.White);
		
		// Base sizes are scaled by the screen ratios, e.g. a height ratio of 1.5 gives a text size
		// of 30 and vertical padding of 7.
		size = 20 * ScreenInfo.SCREEN_RATIO_HEIGHT;
		// Order is left, top, right, bottom, matching setPadding in createViewString; horizontal
		// padding is always zero.
		padding[0] = (int) (0 * ScreenInfo.SCREEN_RATIO_WIDTH);
		padding[1] = (int) (5 * ScreenInfo.SCREEN_RATIO_HEIGHT);
		padding[2] = (int) (0 * ScreenInfo.SCREEN_RATIO_WIDTH);
		padding[3] = (int) (5 * ScreenInfo.SCREEN_RATIO_HEIGHT);
		
		// With a width ratio of 0.5 the columns become 100 and 275 pixels wide.
		widthLabel = (int) (200 * ScreenInfo.SCREEN_RATIO_WIDTH);
		widthDesc = (int) (550 * ScreenInfo.SCREEN_RATIO_WIDTH);
		
		// The table view must be looked up before createTable uses tableValues.
		createAllViewsAndHandlers();
		createTable();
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
	 * Find the views of this activity.<br>
	 */
	private void createAllViewsAndHandlers() {
		
		tableValues = (TableLayout) findViewById(R.id.DetailsMenu_TableLayout);
	}
	
	/**
	 * Remove all the rows currently shown in the table.<br>
	 */
	public void openSubMenuTable() {
		
		if(tableValues.getChildCount() > 0) {
			tableValues.removeAllViews();
		}
	}
	
	/**
	 * Add the rows prepared in tableValuesTemp to tableValues.<br>
	 */
	public void writeSubMenuTable() {	
		
		for(int i=0;i<tableValuesTemp.size(); i++) {
			tableValues.addView(tableValuesTemp.get(i));
		}
	}
	
	/**
	 * Prepare the rows with the details of the selected level. <br>
	 */
	public void fillSubMenu_Level_Details_Table() {
		
		// Load the selected level
		ReviewerLevelInfo levelInfo = ReviewerDetailsTabActivity.levelInfoSelected;
		
		// A fresh list on each call prevents rows from a previous fill being added twice; if no
		// level is selected it stays empty and the table shows nothing.
		tableValuesTemp = new ArrayList<TableRow>();
		
		String[] line = null;
		TableRow tempRow = null;
		
		// If the current level is not null:
		if(levelInfo != null) {
			
			String uniqueId = context.getResources().getString(R.string.EditorMenu_EditorDetails_UniqueId);
			String globalId = context.getResources().getString(R.string.EditorMenu_EditorDetails_GlobalId);
			String amepMsg  = context.getResources().getString(R.string.EditorMenu_EditorDetails_Message);
			String versionToEvaluate = context.getResources().getString(R.string.EditorMenu_EditorDetails_ToEvaluateVersion);
			String versionSaved = context.getResources().getString(R.string.EditorMenu_EditorDetails_LastVersion);
			String versionAccepted = context.getResources().getString(R.string.EditorMenu_EditorDetails_LastAcceptedVersion);
			
			ArrayList<String> detailsLabels = new ArrayList<String>();
			ArrayList<String> detailsDefs = new ArrayList<String>();
			
			detailsLabels.add(uniqueId);
			detailsDefs.add(": "+levelInfo.id_unique);
			
			detailsLabels.add(globalId);
			// Ids of zero or less count as not yet assigned, so a placeholder text is shown
			// instead of the number.
			if(levelInfo.id_global > 0) {
				detailsDefs.add(": "+levelInfo.id_global);	
			} else {
				detailsDefs.add(": "+ getResources().getString(R.string.ReviewerMenu_NoGlobalIdYet));				
			}
			
			if(levelInfo.lastSavedVersion != null) {
				
				detailsLabels.add(versionSaved);
				// The timestamp is in seconds; multiplying by the long 1000L gives milliseconds
				// without int overflow, e.g. 2,000,000 becomes 2,000,000,000. Optional version
				// rows appear only when that version exists, so a level has between two and six
				// rows.
				detailsDefs.add(": "+levelInfo.lastSavedVersion.versionNumber + ", " + new Date(levelInfo.lastSavedVersion.timestamp*1000L).toLocaleString());
			}
			
			if(levelInfo.toEvaluateVersion != null) {
				
				detailsLabels.add(versionToEvaluate);		
				detailsDefs.add(": "+levelInfo.toEvaluateVersion.versionNumber + ", " + new Date(levelInfo.toEvaluateVersion.timestamp*1000L).toLocaleString());
			}
			
			if(levelInfo.lastAcceptedVersion != null) {
				
				detailsLabels.add(versionAccepted);
				detailsDefs.add(": "+levelInfo.lastAcceptedVersion.versionNumber + ", " + new Date(levelInfo.lastAcceptedVersion.timestamp*1000L).toLocaleString());
			}
			
			// The message row is skipped when the message is null or empty.
			if(levelInfo.reviewerMsg != null && !"".equals(levelInfo.reviewerMsg)) {
				
				detailsLabels.add(amepMsg);
				detailsDefs.add(": "+levelInfo.reviewerMsg);	
			}
			
			// Labels and values were always added in pairs, so both arrays have the same length.
			String[] labels = new String[detailsLabels.size()];
			String[] defs   = new String[detailsDefs.size()];
			
			for(int i=0; i<detailsLabels.size(); i++) {
				labels[i] = detailsLabels.get(i);
				defs[i]   = detailsDefs.get(i);
			}
			
			for(int i=0; i<labels.length; i++) {
				
				line = new String[2];
				line[0] = labels[i];
				line[1] = defs[i];
		
				tempRow = null;
				// Rows alternate by index, starting with the even style at row 0.
				if(i % 2 == 0) {
					tempRow = createNewRow(line, context, size, colorTextEven, Gravity.LEFT, padding);
					tempRow.setBackgroundResource(colorRowEven);
				}
				else {
					tempRow = createNewRow(line, context, size, colorTextOdd, Gravity.LEFT, padding);
					tempRow.setBackgroundResource(colorRowOdd);
				}
				
				if(tempRow != null)
					tableValuesTemp.add(tempRow);
			}
		}
	}
	
	/**
	 * Clear the table and fill it with the details of the selected level. <br>
	 */
	private void createTable() {
		
		openSubMenuTable();
		fillSubMenu_Level_Details_Table();
		writeSubMenuTable();
	}
	
	/**
	 * Create a new Table Row element given the input property.<br>
	 * 
	 * @param texts
	 * @param context
	 * @param size
	 * @param color
	 * @param gravity
	 * @return
	 */
	public TableRow createNewRow(String[] texts, Context context, float size, int color, int gravity, int[] padding) {
		
		TableRow newRow = new TableRow(context);
		TextView tempTextView = null;
		
		// The first text gets the label width and any later text the description width.
		for(int i=0; i<texts.length; i++) {
			tempTextView = createViewString(texts[i], context, size, color, gravity,padding);
			if(i==0)
				tempTextView.setWidth(widthLabel);
			else 
				tempTextView.setWidth(widthDesc);
			newRow.addView(tempTextView);		
		}
		
		return newRow;
	}
	
	/**
	 * Create a new TextView in which is writed the text and the Property given as input<br>
	 * @param text
	 * @param context
	 * @param size
	 * @param color
	 * @param gravity
	 * @return
	 */
	public TextView createViewString(String text, Context context, float size, int color, int gravity, int[] padding) {
		
		TextView tempTextView = new TextView(context);
		tempTextView.setText(text);
		tempTextView.setTextSize(size);
		tempTextView.setTextColor(color);
		tempTextView.setGravity(gravity);
		// The padding array must hold at least four entries.
		tempTextView.setPadding(padding[0], padding[1], padding[2], padding[3]);
		
		return tempTextView;
	}
}
