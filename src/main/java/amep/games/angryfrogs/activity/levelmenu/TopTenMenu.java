/*
 * Shows the world high scores of the level selected in LevelDetailsMenu as a table: one header
 * row, then a row per score, each followed by a thin separator row. createTable always runs the
 * same four steps in order: rebuild the header, clear the value table, stage new rows in
 * tableValuesTemp from levelInfoSelected.worldScores, then add the staged rows. The header and
 * value rows share the widthPos, widthUsername and widthScore column widths, so their columns line
 * up. An "Update" button calls LevelDetailsMenu.updateLevel for the same level and then rebuilds
 * the whole table.
 */
package amep.games.angryfrogs.activity.levelmenu;

import static amep.games.angryfrogs.infoinit.ScreenInfo.DEVICE_SCREEN_HEIGHT;
import static amep.games.angryfrogs.infoinit.ScreenInfo.DEVICE_SCREEN_WIDTH;
import static amep.games.angryfrogs.infoinit.ScreenInfo.SCREEN_RATIO_HEIGHT;
import static amep.games.angryfrogs.infoinit.ScreenInfo.SCREEN_RATIO_WIDTH;

import amep.games.angryfrogs.Constants;
import amep.games.angryfrogs.R;
import amep.games.angryfrogs.activity.viewcreator.ViewCreator;
import amep.games.angryfrogs.infoinit.GameInitializer;
import amep.games.angryfrogs.infoinit.SystemInfo;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;

public class TopTenMenu extends Activity {
	
	/**
	 * Padding in left, top, right, bottom order, passed straight to TextView.setPadding; only the
	 * top entry is non-zero, 2 units scaled by SCREEN_RATIO_HEIGHT.
	 */
	private final int[] padding = new int[4];

	// attributes
	private int colorTextEven;
	/**
	 * Text colour for odd-indexed score rows; colorTextEven is used for even ones, picked by i % 2
	 * in fillSubMenu_HighScores_Table.
	 */
	private int colorTextOdd;
	private int headerRowColor;
	private int headerTextColor;
	private float textSize;
	/**
	 * Column widths in pixels, scaled from base units of 80, 300 and 170; header cells and value
	 * cells both use them.
	 */
	private int widthPos;
	private int widthUsername;
	private int widthScore;
	private Context context;
	private TableLayout tableHeader;
	private TableLayout tableValues;
	private LinearLayout buttonLayout;
	/**
	 * Staging list that fillSubMenu_HighScores_Table replaces with a new list and
	 * writeSubMenuTable then adds to tableValues.
	 */
	private ArrayList<TableRow> tableValuesTemp;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		Constants.initialize(this);
		// A non-null bundle means the activity is being recreated, so shared game variables are
		// set up again before the table reads level data.
		if(savedInstanceState != null)
			GameInitializer.initializeVariables(this);
		setContentView(R.layout.topten_menu);
		context = this;
		// Set here and again in onResume, so the shared context points at this activity whenever
		// it is in front.
		SystemInfo.context = this;
		// Initialize parameters
		this.colorTextEven = getResources().getColor(R.color.White);
		this.colorTextOdd = getResources().getColor(R.color.White);
		this.headerRowColor = R.drawable.tableline;
		this.headerTextColor = getResources().getColor(R.color.White);
		// Body text size; header cells use 1.4 times this, 22.4.
		this.textSize = 16;
		this.padding[0] = (int) (0f * SCREEN_RATIO_WIDTH);
		this.padding[1] = (int) (2f * SCREEN_RATIO_HEIGHT);
		this.padding[2] = (int) (0f * SCREEN_RATIO_WIDTH);
		this.padding[3] = (int) (0f * SCREEN_RATIO_HEIGHT);
		this.widthPos = (int) (80f * SCREEN_RATIO_WIDTH);
		this.widthUsername = (int) (300f * SCREEN_RATIO_WIDTH);
		this.widthScore = (int) (170f * SCREEN_RATIO_WIDTH);
		createAllViewsAndHandlers();
		createTable();
	}
	
	public void onResume(){
		SystemInfo.context = this;
		super.onResume();
	}
	
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);
	}
	
	private void createAllViewsAndHandlers(){
		// Get the table layouts
		tableHeader = (TableLayout) findViewById(R.id.TopTenMenu_Header);
		tableValues = (TableLayout) findViewById(R.id.TopTenMenu_TableLayout);
		buttonLayout = (LinearLayout) findViewById(R.id.TopTenMenu_Button_Layout);
		
		// Width for the score table, leaving room for the buttons
		LinearLayout tl = (LinearLayout) findViewById(R.id.TopTenMenu_TableScore_LayoutRoot);
		// Width kept for the button column; the score table gets the rest as its minimum, e.g. 800
		// px screen at ratio 1 leaves 600 px.
		int width = (int) (200f * SCREEN_RATIO_WIDTH);
		tl.setMinimumWidth((int) (DEVICE_SCREEN_WIDTH - width));
		
		// Create layout for buttons
		LinearLayout l = new LinearLayout(this);
		l.setGravity(Gravity.CENTER);
		l.setMinimumWidth((int) (150f * SCREEN_RATIO_WIDTH));
		buttonLayout.setMinimumWidth(width);
		// The button column is at least half the screen tall and centers its content, so the
		// button sits mid-height.
		buttonLayout.setMinimumHeight((int) (DEVICE_SCREEN_HEIGHT / 2.f));
		buttonLayout.setGravity(Gravity.CENTER);
		// Create the button
		Button b = ViewCreator.createButtonString(this, "Update", R.drawable.my_button_wood_small);
		b.setWidth((int) (SCREEN_RATIO_WIDTH * 150f));
		b.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				updateLevel();
			}
		});
		l.addView(b);
		buttonLayout.addView(l);
	}
	
	private void updateLevel(){
		// createTable re-reads levelInfoSelected.worldScores after this call returns, so the table
		// shows whatever scores the level holds at that point.
		LevelDetailsMenu.updateLevel(this, LevelDetailsMenu.levelInfoSelected);
		createTable();
	}
	
	public void createHeader(){
		// Clear table
    	if(tableHeader.getChildCount() > 0)
    		tableHeader.removeAllViews();
    	// The header is cleared first, so repeated createTable calls keep exactly one header row.
    	TableRow row = new TableRow(context);
    	// Add the title string
    	int color = headerTextColor;
    	float size = textSize * 1.4f;
    	String str = context.getString(R.string.LevelMenu_SubMenu_TopTen_Position);
    	TextView pos = createViewString(str, context, size, color, Gravity.CENTER, padding);
    	pos.setWidth(widthPos);
    	row.addView(pos);
    	str = context.getString(R.string.LevelMenu_SubMenu_TopTen_Username);
    	TextView username = createViewString(str, context, size, color, Gravity.CENTER, padding);
    	username.setWidth(widthUsername);
    	row.addView(username);
    	str = context.getString(R.string.LevelMenu_SubMenu_TopTen_Score);
    	TextView score = createViewString(str, context, size, color, Gravity.CENTER, padding);
    	score.setWidth(widthScore);
    	row.addView(score);
    	row.setBackgroundResource(headerRowColor);
    	tableHeader.addView(row);
	}
	
	public void openSubMenuTable(){
		// Clear table
    	if(tableValues.getChildCount() > 0)
    		tableValues.removeAllViews();
	}
	
	public void writeSubMenuTable(){
		for(int i = 0; i < tableValuesTemp.size(); ++i)
			tableValues.addView(tableValuesTemp.get(i));
	}
	
	public void fillSubMenu_HighScores_Table(){
		WorldHighScore[] scores = LevelDetailsMenu.levelInfoSelected.worldScores;
		tableValuesTemp = new ArrayList<TableRow>();
		if(scores != null){
	    	TableRow row;
	    	for(int i = 0; i < scores.length; ++i){
	    		// Cell texts for one entry: position with a trailing dot and score as text, e.g.
	    		// pos 3, score 1200 give "3." and "1200".
	    		String[] s = new String[]{scores[i].pos + ".", scores[i].username, scores[i].score + ""};
    			// Write new row 
	    		if(i % 2 == 0)
	    			row = createNewRow(s, context, textSize, colorTextEven, Gravity.CENTER, padding);
		    	else
		    		row = createNewRow(s, context, textSize, colorTextOdd, Gravity.CENTER, padding);
	    		if(row != null){
		    		tableValuesTemp.add(row);
		    		// A separator row follows each score row, so the list holds two rows per
		    		// score; with null scores it stays empty and the table shows only the header.
		    		tableValuesTemp.add(createRow(context));
	    		}
	    	}
		}
	}
	
	/**
	 * Empty row whose background is the white line drawable, used as a divider.
	 */
	public static TableRow createRow(Context c){
    	TableRow row = new TableRow(c);
    	row.setBackgroundResource(R.drawable.rowlinewhite);
    	return row;
	}
	
	private void createTable(){
    	// TableHeader
		createHeader();
		// OPEN SUBMENU TABLE
    	openSubMenuTable();
		// FILL SUBMENU DATA
    	fillSubMenu_HighScores_Table();
		// WRITE SUBMENU TABLE
    	writeSubMenuTable();
	}
	
	/**
	 * Cell width follows the index: 0 gets the position width, 1 the username width and any later
	 * index the score width; the row gets 3 scaled units of padding above and below.
	 */
	public TableRow createNewRow(String[] str, Context c, float size, int color, int gravity, int[] padding){
		TableRow row = new TableRow(c);
		for(int i = 0; i < str.length; ++i){
			TextView view = createViewString(str[i], c, size, color, gravity, padding);
			if(i == 0)
				view.setWidth(widthPos);
			else if(i == 1)
				view.setWidth(widthUsername);
			else
				view.setWidth(widthScore);
			row.addView(view);
		}
		row.setPadding(0, (int)(3 * SCREEN_RATIO_HEIGHT), 0, (int)(3 * SCREEN_RATIO_HEIGHT));
		return row;
	}

	/**
	 * padding must have at least four entries, read as left, top, right, bottom.
	 */
	public TextView createViewString(String s, Context c, float size, int color, int gravity, int[] padding){
		TextView t = new TextView(c);
    	t.setText(s);
    	t.setTextSize(size);
    	t.setTextColor(color);
    	t.setGravity(gravity);
    	t.setPadding(padding[0], padding[1], padding[2], padding[3]);
    	return t;
	}
	
}
