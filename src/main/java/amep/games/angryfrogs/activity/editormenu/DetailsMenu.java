/*
 * Shows the level held in EditorDetailsTabActivity.levelInfoSelected as a table with a label
 * column and a value column. onCreate sets the colors, the text size, and padding and widths
 * scaled to the screen, then finds the TableLayout. createTable then clears the table, builds rows
 * into tableValuesTemp and adds them to the layout. Each detail row holds a label TextView and a
 * value TextView and is followed by a divider row. SystemInfo.context is shared static state that
 * this activity sets in onCreate and onResume.
 */
package amep.games.angryfrogs.activity.editormenu;

import amep.games.angryfrogs.Constants;
import amep.games.angryfrogs.R;
import amep.games.angryfrogs.infoinit.GameInitializer;
import amep.games.angryfrogs.infoinit.ScreenInfo;
import amep.games.angryfrogs.infoinit.SystemInfo;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;

public class DetailsMenu extends Activity {
	
	private TableLayout tableValues;
	/**
	 * Rows built by fillSubMenu_Level_Details_Table and added by writeSubMenuTable; null until the
	 * fill runs.
	 */
	private ArrayList<TableRow> tableValuesTemp;
	private int colorTextEven, colorTextOdd, widthLabel, widthDesc;
	private float size;
	/**
	 * Left, top, right and bottom padding passed to createViewString, filled in onCreate.
	 */
	private final int[] padding;
	private Context context;
	
	public DetailsMenu() {
		super();
		
		padding = new int[4];
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Constants.initialize(this);
		
		// Only when the activity is recreated from saved state is GameInitializer run again,
		// before the layout is built.
		if(savedInstanceState != null) {
			GameInitializer.initializeVariables(this);
		}
		
		setContentView(R.layout.editor_details_menu);
		
		/* Variables */
		this.context = this;
		// Makes this activity the context that static helpers such as
		// MyLevelInfo.getStatusDescription read resources from.
		SystemInfo.context = this;
		this.colorTextEven = getResources().getColor(R.color.White);
		this.colorTextOdd = getResources().getColor(R.color.White);
		this.size = 16; // Text size
		// Values are scaled by the screen ratios, so 5 becomes 10 pixels when SCREEN_RATIO_HEIGHT
		// is 2; the int cast truncates toward zero.
		this.padding[0] = (int)(0 *ScreenInfo.SCREEN_RATIO_WIDTH);
		this.padding[1] = (int)(5 *ScreenInfo.SCREEN_RATIO_HEIGHT);
		this.padding[2] = (int)(0 *ScreenInfo.SCREEN_RATIO_WIDTH);
		this.padding[3] = (int)(5 *ScreenInfo.SCREEN_RATIO_HEIGHT);
		// Fixed widths for the label and value columns keep the columns lined up across rows.
		widthLabel = (int)(220*ScreenInfo.SCREEN_RATIO_WIDTH);
		widthDesc = (int)(520*ScreenInfo.SCREEN_RATIO_WIDTH);

		/* Create all handlers */
		createAllViewsAndHandlers();

		/* Create menu */
		createTable();
	}
	
	// Create all the views
	private void createAllViewsAndHandlers() {
		/* Views */
		tableValues = (TableLayout) findViewById(R.id.DetailsMenu_TableLayout);
	}
	
	
	public void openSubMenuTable() {
		// Emptying the table first keeps a rebuild from appending a second copy of the rows.
		if(tableValues.getChildCount() > 0) {
			tableValues.removeAllViews();
		}
	}
	
	/* Methods to write the table */
	public void writeSubMenuTable() {
		// Requires fillSubMenu_Level_Details_Table to have run first, since that method creates
		// tableValuesTemp.
		for(int i=0; i< tableValuesTemp.size();i++) {
			tableValues.addView(tableValuesTemp.get(i));			
		}
	}
	
	
	public void fillSubMenu_Level_Details_Table() {
		// When no level is selected the list stays empty and the table shows nothing.
		final MyLevelInfo lev = EditorDetailsTabActivity.levelInfoSelected;
		tableValuesTemp = new ArrayList<TableRow>();
		
		if(lev != null) {
			
			String nameUniqueId = context.getResources().getString(R.string.EditorMenu_EditorDetails_UniqueId);
			String nameGlobalId = context.getResources().getString(R.string.EditorMenu_EditorDetails_GlobalId);
			String nameAmepMsg = context.getResources().getString(R.string.EditorMenu_EditorDetails_Message);
			String nameVersionUp = context.getResources().getString(R.string.EditorMenu_EditorDetails_LastUploadedVersion);
			String nameVersionSave = context.getResources().getString(R.string.EditorMenu_EditorDetails_LastVersion);
			String nameVersionAcc = context.getResources().getString(R.string.EditorMenu_EditorDetails_LastAcceptedVersion);
			String nameStatus = context.getResources().getString(R.string.EditorMenu_EditorDetails_Status);

			// Labels and values are added in pairs, so both lists keep the same size and index i
			// of one matches index i of the other.
			ArrayList<String> detailsLabels = new ArrayList<String>();
			ArrayList<String> detailsDefs = new ArrayList<String>();
			
			detailsLabels.add(nameUniqueId);
			// An id of zero or below shows a localized placeholder instead of the number.
			if(lev.id_unique > 0) {
				detailsDefs.add(": "+lev.id_unique);
			} else {		
				detailsDefs.add(": "+getResources().getString(R.string.EditorMenu_EditorDetails_NotUniqueId));
			}
			
			detailsLabels.add(nameGlobalId);
			if(lev.id_global > 0) {
				detailsDefs.add(": "+lev.id_global);
			} else {		
				detailsDefs.add(": "+getResources().getString(R.string.EditorMenu_EditorDetails_NoGlobalId));
			}
			
			detailsLabels.add(nameStatus);
			detailsDefs.add(": "+lev.statusDescription);
			
			if(lev.lastSavedVersion != null) {
				detailsLabels.add(nameVersionSave);
				// Timestamps are in seconds and are multiplied by 1000 because Date takes
				// milliseconds, so 1000 seconds becomes 1000000 ms.
				detailsDefs.add(": "+lev.lastSavedVersion.versionNumber+", "
						+new Date(lev.lastSavedVersion.timestamp.longValue()*1000L).toLocaleString());
			}
			
			if(lev.lastUploadedVersion != null) {
				detailsLabels.add(nameVersionUp);
				detailsDefs.add(": "+lev.lastUploadedVersion.versionNumber+", "
						+new Date(lev.lastUploadedVersion.timestamp.longValue()*1000L).toLocaleString());
			}
			
			if(lev.lastAcceptedVersion != null) {
				detailsLabels.add(nameVersionAcc);
				detailsDefs.add(": "+lev.lastAcceptedVersion.versionNumber+", "
						+new Date(lev.lastAcceptedVersion.timestamp.longValue()*1000L).toLocaleString());
			}
			// The reviewer message row appears only for a non-null, non-empty message.
			if(lev.reviewerMsg !=null && !"".equals(lev.reviewerMsg)) {
				detailsLabels.add(nameAmepMsg);
				detailsDefs.add(": "+lev.reviewerMsg);
			}
			
			String[] labels = new String[detailsLabels.size()];
			String[] defs = new String[detailsDefs.size()];
			for(int i=0; i<detailsLabels.size(); i++) {
				labels[i] = detailsLabels.get(i);
				defs[i] = detailsDefs.get(i);
			}
			
			for(int i = 0;i<labels.length; i++) {
				
				String[] s = {labels[i],defs[i]};
				TableRow row;
				// Even and odd rows take their own text color; onCreate reads both from the White
				// resource.
				if(i%2==0) {
					row = createNewRow(s, context, size, colorTextEven, Gravity.LEFT,padding);
				} else {
					row = createNewRow(s, context, size, colorTextOdd, Gravity.LEFT,padding);
				}
				
				// Each detail row is followed by a divider row, so n details produce 2n entries in
				// tableValuesTemp.
				if(row != null) {
					tableValuesTemp.add(row);
					tableValuesTemp.add(createRow(context));
				}
			}
		}
	}
	
	/**
	 *  Static: create an empty row with a white line background, used as a divider
	 **/
	public static TableRow createRow(Context c) {
		 TableRow row = new TableRow(c);
		 row.setBackgroundResource(R.drawable.rowlinewhite);
		 return row;
	}
	
	/**
	 * Create the table menu
	 */
	private void createTable() {

			// Order matters: clear the table, fill tableValuesTemp, then add its rows.
			openSubMenuTable();
			fillSubMenu_Level_Details_Table();
			// Write
			writeSubMenuTable();
	}

	/**
	 *  Create a new row of a table for the TextViews having string[] values
	 **/
	public TableRow createNewRow(String[] str, Context c, float size, int color, int gravity, int[] padding) {
		TableRow row = new TableRow(c);
				
		for(int i=0; i < str.length; i++) {
			TextView view = createViewString(str[i], c, size, color, gravity, padding);
			// The first string takes the label width and every later one takes the value width.
			if(i==0) {
				view.setWidth(widthLabel);
			} else {
				view.setWidth(widthDesc);				
			}
			// This padding replaces the one createViewString set from the padding array.
			view.setPadding(0, (int)(3 * ScreenInfo.SCREEN_RATIO_HEIGHT), 0, (int)(3 * ScreenInfo.SCREEN_RATIO_HEIGHT));
			row.addView(view);
		}
		row.setPadding(0, (int)(3 * ScreenInfo.SCREEN_RATIO_HEIGHT), 0, (int)(3 * ScreenInfo.SCREEN_RATIO_HEIGHT));
		return row;
	}
	
	/**
	 *  Create a view as a String, with the parameters size, color, positioning and padding
	 **/
	public TextView createViewString(String str, Context c, float size, int color, int gravity, int[] padding) {
		TextView t = new TextView(c);
		t.setText(str);
		t.setTextSize(size);
		t.setTextColor(color);
		t.setGravity(gravity);
		t.setPadding(padding[0], padding[1], padding[2], padding[3]);
		return t;
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	public void onResume() {
		// Restores this activity as the shared context when it returns to the foreground, since
		// other activities also set it.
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
