/*
 * Shows details of LevelDetailsMenu.levelInfoSelected in a two-column table, with an Update button
 * beside it. createTable runs three steps in order: it clears the table, builds fresh rows into
 * tableValuesTemp, then adds them to the table. Pressing Update calls LevelDetailsMenu.updateLevel
 * and then rebuilds the table the same way. Labels come from string resources, and the values are
 * prefixed with ": ".
 */
package amep.games.angryfrogs.activity.levelmenu;

import amep.games.angryfrogs.Constants;
import amep.games.angryfrogs.R;
import amep.games.angryfrogs.activity.viewcreator.ViewCreator;
import amep.games.angryfrogs.infoinit.GameInitializer;
import amep.games.angryfrogs.infoinit.ScreenInfo;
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
import java.util.Date;

public class DetailsMenu extends Activity
    {

    private Context context;
    private LinearLayout buttonLayout;
    private TableLayout tableValues;

    /**
     * Alternating rows take their colour from the row index parity in
     * fillSubMenu_Level_Details_Table.
     */
    private int colorTextEven;
    private int colorTextOdd;
    private float size;
    private final int padding[] = new int[4];
    private int widthLabel;
    private int widthDesc;

    /**
     * Rows built by the fill step and waiting to be added. The list is replaced on every rebuild.
     */
    private ArrayList<TableRow> tableValuesTemp;

    @Override
    public void onResume()
	{
	SystemInfo.context = this;

	super.onResume();
	}

    @Override
    public void onConfigurationChanged(Configuration newConfig)
	{

	super.onConfigurationChanged(newConfig);
	}

    @Override
    public void onCreate(Bundle savedInstanceState)
	{
	super.onCreate(savedInstanceState);

	Constants.initialize(this);

	// Game variables are initialised again only when the activity is recreated from saved state.
	if(savedInstanceState != null)
	    {
	    GameInitializer.initializeVariables(this);
	    }

	setContentView(R.layout.details_menu);
	context = this;
	SystemInfo.context = this;

	// Initialize Variables
	colorTextEven = getResources().getColor(R.color.White);
	colorTextOdd = getResources().getColor(R.color.White);
	size = 16;
	// 0=left;1=top;2=right;3=bottom
	padding[0] = (int) (0 * ScreenInfo.SCREEN_RATIO_WIDTH);
	padding[1] = (int) (5 * ScreenInfo.SCREEN_RATIO_HEIGHT);
	padding[2] = (int) (0 * ScreenInfo.SCREEN_RATIO_WIDTH);
	padding[3] = (int) (5 * ScreenInfo.SCREEN_RATIO_HEIGHT);
	// The column widths are scaled. A ratio of 1.5 gives a 300 px label column and a 600 px
	// description column.
	widthLabel = (int) (200 * ScreenInfo.SCREEN_RATIO_WIDTH);
	widthDesc = (int) (400 * ScreenInfo.SCREEN_RATIO_WIDTH);

	createAllViewsAndHandlers();

	createTable();

	}

    // HANDLERS
    private void createAllViewsAndHandlers()
	{
	tableValues = (TableLayout) findViewById(R.id.DetailsMenu_TableLayout);
	buttonLayout = (LinearLayout) findViewById(R.id.DetailsMenu_Button_Layout);

	// ROOT LAYOUT
	LinearLayout tl = (LinearLayout) findViewById(R.id.DetailsMenu_TableDetails_LayoutRoot);
	// The table area gets the screen width minus the scaled 200 px reserved for the button column.
	// A 1280 px screen at ratio 1 leaves 1080 px.
	int width = (int) (200 * ScreenInfo.SCREEN_RATIO_WIDTH);
	tl.setMinimumWidth((int) (ScreenInfo.DEVICE_SCREEN_WIDTH - width));

	// BUTTON LAYOUT
	LinearLayout centered = new LinearLayout(this);
	centered.setGravity(Gravity.CENTER);
	centered.setMinimumWidth((int) (150 * ScreenInfo.SCREEN_RATIO_WIDTH));
	buttonLayout.setMinimumWidth(width);
	buttonLayout.setMinimumHeight((int) (ScreenInfo.DEVICE_SCREEN_HEIGHT / 2f));

	buttonLayout.setGravity(Gravity.CENTER);

	Button updateButton =
		ViewCreator.createButtonString(this, "Update", R.drawable.my_button_stone_small);
	updateButton.setWidth((int) (150 * ScreenInfo.SCREEN_RATIO_WIDTH));
	updateButton.setOnClickListener(new View.OnClickListener()
	    {
	    public void onClick(View v)
		{
		updateLevel();
		}
	    });

	centered.addView(updateButton);
	buttonLayout.addView(centered);

	}

    private void updateLevel()
	{
	// The table is rebuilt afterwards so it shows whatever levelInfoSelected holds once the update
	// call returns.
	LevelDetailsMenu.updateLevel(this, LevelDetailsMenu.levelInfoSelected);
	//update table
	createTable();
	}

    public void openSubMenuTable()
	{
	// Old rows are removed first, so a rebuild replaces the table instead of appending a second
	// copy.
	if(tableValues.getChildCount() > 0)
	    {
	    tableValues.removeAllViews();
	    }
	}

    public void writeSubMenuTable()
	{
	for(int i = 0; i < tableValuesTemp.size(); i++)
	    {
	    tableValues.addView(tableValuesTemp.get(i));
	    }
	}

    public void fillSubMenu_Level_Details_Table()
	{
	LevelInfo info = LevelDetailsMenu.levelInfoSelected;
	// A new list is made on every call. If no level is selected, the list stays empty and the
	// table is left blank.
	tableValuesTemp = new ArrayList<TableRow>();

	if(info != null)
	    {
	    String id = context.getResources().getString(R.string.LevelMenu_SubMenu_LevelDetails_Id);
	    String author =
		    context.getResources().getString(R.string.LevelMenu_SubMenu_LevelDetails_Author);
	    String ys =
		    context.getResources().getString(R.string.LevelMenu_SubMenu_LevelDetails_YourScore);
	    String ld =
		    context.getResources().getString(R.string.LevelMenu_SubMenu_LevelDetails_LastUpdate);
	    String version =
		    context.getResources().getString(R.string.LevelMenu_SubMenu_LevelDetails_Version);

	    // The two arrays are index-aligned, label to value, in this order: id, author, version,
	    // score, last update.
	    String data[] = new String[]
		{ id, author, version, ys, ld };
	    String dataString[] = new String[]
		{ ": " + info.id_global, ": " + info.author, ": " + info.version,
			": " + info.getYourscore(),
			": " + (new Date(info.lastChange * 1000L)).toLocaleString() };

	    for(int i = 0; i < data.length; i++)
		{
		String[] row = new String[2];
		row[0] = data[i];
		row[1] = dataString[i];

		TableRow r;
		// Indices 0, 2 and 4 use the even colour, and 1 and 3 use the odd colour.
		if(i % 2 == 0)
		    {
		    r = createNewRow(row, context, size, colorTextEven, Gravity.LEFT, padding);
		    }
		else
		    {
		    r = createNewRow(row, context, size, colorTextOdd, Gravity.LEFT, padding);
		    }

		if(r != null)
		    {
		    tableValuesTemp.add(r);
		    // Each data row is followed by a divider row, so the five entries produce ten table
		    // rows.
		    tableValuesTemp.add(createRow(context));
		    }
		}
	    }
	}

    /**
     * Builds an empty row whose only content is its background drawable. It serves as a separator
     * line.
     */
    public static TableRow createRow(Context c)
	{
	TableRow row = new TableRow(c);

	row.setBackgroundResource(R.drawable.rowlinewhite);
	return row;
	}

    private void createTable()
	{
	openSubMenuTable();
	fillSubMenu_Level_Details_Table();
	writeSubMenuTable();
	}

    public TableRow createNewRow(String[] str, Context c, float size, int color, int gravity,
	    int[] padding)
	{
	TableRow row = new TableRow(c);

	for(int i = 0; i < str.length; i++)
	    {
	    TextView view = createViewString(str[i], c, size, color, gravity, padding);

	    // The first cell is the label and gets widthLabel. Every later cell gets widthDesc.
	    if(i == 0)
		{
		view.setWidth(widthLabel);
		}
	    else
		{
		view.setWidth(widthDesc);
		}
	    row.addView(view);
	    }

	// Adds 3 px of vertical padding, scaled by the height ratio, around each row.
	row.setPadding(0, (int) (3 * ScreenInfo.SCREEN_RATIO_HEIGHT), 0,
		(int) (3 * ScreenInfo.SCREEN_RATIO_HEIGHT));
	return row;
	}

    /**
     * Unlike the ProfileMenu helper, this one always applies the given size and gravity.
     */
    public TextView createViewString(String s, Context c, float size, int color, int gravity,
	    int[] padding)
	{
	TextView textView = new TextView(c);
	textView.setText(s);
	textView.setTextSize(size);
	textView.setTextColor(color);
	textView.setGravity(gravity);
	textView.setPadding(padding[0], padding[1], padding[2], padding[3]);
	return textView;
	}

    }
