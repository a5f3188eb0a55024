/*
 * Shows a reviewer screen that lists levels from ReviewerLevelManager.levels in a scrolling table
 * under a separate header table, and lets the reviewer open a level's details, start play of a
 * chosen version, synchronize levels from the network, or refresh ratings. Work is split between
 * the UI thread and short-lived worker threads, which talk back only by posting empty messages to
 * Handler fields created in onCreate. Worker threads pass text through the static progressMessage
 * and TOAST_MSG fields, set just before the matching handler is messaged. The table is rebuilt by
 * the ReviewerMenu_Open handler, which draws the header, builds rows on a worker thread, then
 * hands them to ReviewerMenu_writer.
 */
package amep.games.angryfrogs.activity.reviewermenu;

import amep.games.angryfrogs.Constants;
import amep.games.angryfrogs.GameHandler;
import amep.games.angryfrogs.R;
import amep.games.angryfrogs.activity.Game;
import amep.games.angryfrogs.activity.levelmenu.LevelInfo;
import amep.games.angryfrogs.activity.levelmenu.LevelManager;
import amep.games.angryfrogs.activity.viewcreator.ViewCreator;
import amep.games.angryfrogs.infoinit.GameInitializer;
import amep.games.angryfrogs.infoinit.ScreenInfo;
import amep.games.angryfrogs.infoinit.SystemInfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Activity behind the reviewer level list; state is shared through static fields so the row-option
 * dialogs and worker threads can reach the selected level and current messages.
 */
public class ReviewerMenu extends Activity
{
	// layout
	private TableLayout tableValues;
	private TableLayout tableHeader;
	private ScrollView scrollView;
	private LinearLayout ReviewerMenu_Synch_Layout;
	private Button ReviewerMenu_Synch_Button;
	private Button ReviewerMenu_UpdateRating_Button;
	private ProgressBar ReviewerMenu_ElaborationeditorsProgressBar;
	private TextView getParam;
	private int colorHeader;
	/**
	 * Holds drawable resource ids, not colors; fillTable applies them with setBackgroundResource.
	 */
	private int colorRowEven;
	private int colorRowOdd;
	/**
	 * Set to the running instance in onCreate and read by handlers and worker threads that have no
	 * direct reference to the activity.
	 */
	private static Context context;
	/**
	 * Starts true, so the first focus gain after onCreate does not trigger a second table load.
	 */
	private boolean hasFocus = true;

	/**
	 * Written by a row click in fillTable and read by openCorrectRowMenu and the row-option dialog
	 * items, so it must be set before either menu is shown.
	 */
	public static ReviewerLevelInfo levelSelectedForOptions;
	
	// custom menu levels- standard
	public static String menu_lastSaved;
	/**
	 * Menu item labels loaded from resources in onCreate; createDialogMenuHelper matches the
	 * tapped item against these texts to choose the action.
	 */
	public static String menu_toEvaluate;
	/**
	 * Text shown by the toast handler; callers set it immediately before posting to toast.
	 */
	private static String TOAST_MSG;

	public static String menu_lastAccepted;
	public static String menu_cancel;

	// progress dialogs
	// update
	public static AlertDialog synchProgressDialog;
	/**
	 * Opens the progress dialog; must be messaged before writeProgressMessage, which updates the
	 * dialog this one creates.
	 */
	public static Handler openProgressMessage;
	public static Handler writeProgressMessage;
	/**
	 * Shared between worker threads and the progress handlers; each writer sets it and then posts
	 * to openProgressMessage or writeProgressMessage.
	 */
	public static String progressMessage = "";

	/**
	 * Column widths scaled by the screen ratio; all four are computed again in onCreate.
	 */
	private static int widthNum = (int) (100 * ScreenInfo.SCREEN_RATIO_WIDTH);
	private static int widthLabel = (int) (270 * ScreenInfo.SCREEN_RATIO_WIDTH);
	private static int widthAuthor = (int) (250 * ScreenInfo.SCREEN_RATIO_WIDTH);
	private static int widthDetailsButton = (int) (170 * ScreenInfo.SCREEN_RATIO_WIDTH);
	
	// all dialogs username
	public static final int MIN_USERNAME_LENGHT = 3;
	/**
	 * Length bounds for usernames and labels, in characters.
	 */
	public static final int MAX_USERNAME_LENGHT = 10;

	// all dialogs label
	public static final int MIN_LABEL_LENGHT = 1;
	public static final int MAX_LABEL_LENGHT = 15;

	// synch dialogs
	private EditText synchAlertDialog_insertUsername_textSelected;
	private EditText synchAlertDialog_insertNumLevel_textSelected;
	private AlertDialog synchAlertDialog_insertUsername;
	private AlertDialog synchAlertDialog_insertNumLevels;

	// synch handlers
	private Handler ReviewerMenu_OpenUpdate;
	private Handler ReviewerMenu_CloseUpdateProgressBar;
	private Handler ReviewerMenu_CloseElaborationProgressBar;
	private Handler ReviewerMenu_writer;
	private Handler ReviewerMenu_Open;
	private Handler toast;

	// rows menu
	private AlertDialog rowMenu_OnlyToEvaluate;
	private AlertDialog rowMenu_ToEvaluate_And_LastAccepted;
	/**
	 * Half the device screen width, computed once when the class loads and used for every text
	 * field in the dialogs.
	 */
	private static int textFieldWidth = (int) (ScreenInfo.DEVICE_SCREEN_WIDTH / 2);
	/**
	 * Rows built by fillTable on a worker thread and read by writeTable on the UI thread; volatile
	 * so the UI thread sees the list the worker published.
	 */
	private volatile ArrayList<TableRow> tableValuesTemp;

	/** Called when the activity is first created. */
	public void onCreate(Bundle savedInstanceState)
	{
		// Global setup runs first; GameInitializer only runs when the activity is being recreated
		// from saved state.
		super.onCreate(savedInstanceState);
		// initialize variables
		Constants.initialize(this);
		// initialize variables
		if (savedInstanceState != null)
		{
			GameInitializer.initializeVariables(this);
		}
		// Recomputed so the widths use the screen ratio as it stands after the setup calls above;
		// for example a ratio of 1.5 gives widthNum 150 and widthLabel 405.
		widthNum = (int) (100 * ScreenInfo.SCREEN_RATIO_WIDTH);
		widthLabel = (int) (270 * ScreenInfo.SCREEN_RATIO_WIDTH);
		widthAuthor = (int) (250 * ScreenInfo.SCREEN_RATIO_WIDTH);
		widthDetailsButton = (int) (170 * ScreenInfo.SCREEN_RATIO_WIDTH);

		// set content screen
		setContentView(R.layout.reviewer_menu);
		// initialize layout
		colorHeader = getResources().getColor(R.color.Trasparent);
		// These are resource ids for drawables, later passed to setBackgroundResource.
		colorRowEven = R.drawable.row_even;
		colorRowOdd = R.drawable.row_odd;
		// The static context and SystemInfo.context both point at this instance so background code
		// can reach resources.
		context = this;
		SystemInfo.context = context;
		menu_lastSaved = getResources().getString(R.string.ReviewerMenu_ContextMenu_Edit);
		menu_lastAccepted = getResources().getString(R.string.ReviewerMenu_ContextMenu_LastAccepted);
		menu_toEvaluate = getResources().getString(R.string.ReviewerMenu_ContextMenu_ToEvaluate);
		menu_cancel = getResources().getString(R.string.ButtonCancel);
		// username & num level for synch dialogs
		synchAlertDialog_insertUsername_textSelected = new EditText(this);
		// The text fields are created before createAllViewsAndHandlers because the synchronization
		// dialogs built there embed them as their views.
		synchAlertDialog_insertNumLevel_textSelected = new EditText(this);
		synchAlertDialog_insertUsername_textSelected.setWidth(textFieldWidth);
		synchAlertDialog_insertUsername_textSelected.setGravity(Gravity.CENTER);
		// The first synchronization dialog checks this field's text with checkPassword, so its
		// input is masked.
		synchAlertDialog_insertUsername_textSelected.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
		synchAlertDialog_insertNumLevel_textSelected.setWidth(textFieldWidth);
		synchAlertDialog_insertNumLevel_textSelected.setGravity(Gravity.CENTER);
		synchAlertDialog_insertNumLevel_textSelected.setInputType(InputType.TYPE_CLASS_NUMBER);

		// Builds views, handlers and dialogs; the menu strings above must already be loaded
		// because createMyLevelDialogs reads them.
		createAllViewsAndHandlers();
		// Handlers exist only after the call above, so the first table load is posted here; it
		// runs once onCreate returns to the message loop.
		ReviewerMenu_Open.sendEmptyMessage(0);
	}

	/**
	 * Wires the two buttons, the rating password dialog, then the handlers and remaining dialogs;
	 * the button listeners only post messages, so they depend on createHandlers having run before
	 * any click.
	 */
	private void createAllViewsAndHandlers()
	{
		// scroll layout table_layout
		scrollView = (ScrollView) findViewById(R.id.ReviewerMenu_ScrollView);
		tableValues = (TableLayout) findViewById(R.id.ReviewerMenu_TableLayout);
		tableHeader = (TableLayout) findViewById(R.id.ReviewerMenu_TableLayoutHeader);

		// synch button
		ReviewerMenu_Synch_Layout = (LinearLayout) findViewById(R.id.ReviewerMenu_UpdateButton);
		ReviewerMenu_Synch_Button = ViewCreator.createButtonString(this, "Synch", R.drawable.my_button_wood_medium);
		ReviewerMenu_Synch_Button.setTextSize(22);
		// Passing -1 as the background id, unlike the Synch button which gets a wood drawable.
		ReviewerMenu_UpdateRating_Button = ViewCreator.createButtonString(this, "Update Rating", -1);
		ReviewerMenu_UpdateRating_Button.setTextSize(22);
		ReviewerMenu_Synch_Layout.addView(ReviewerMenu_Synch_Button);
		ReviewerMenu_Synch_Layout.addView(ReviewerMenu_UpdateRating_Button);
		// elaboration progress bar
		ReviewerMenu_ElaborationeditorsProgressBar = (ProgressBar) findViewById(R.id.ReviewerMenu_ProgressDownload);
		// template view for text size, padding and layout parameters
		getParam = (TextView) findViewById(R.id.ReviewerMenu_GetParameters);

		// listener for update button
		ReviewerMenu_Synch_Button.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				// Posting to the handler keeps the dialog display on the UI thread's queue.
				ReviewerMenu_OpenUpdate.sendEmptyMessage(0);
			}
		});

		// Password field for the rating update dialog, created here and assigned to a field
		// declared further down the class.
		update_rating_password_text = new EditText(this);
		update_rating_password_text.setWidth(textFieldWidth);
		update_rating_password_text.setGravity(Gravity.CENTER);
		ReviewerMenu_UpdateRating_Button.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				// Cleared each time so a previous entry is not shown again.
				update_rating_password_text.setText("");
				update_rating_password_dialog.show();
			}
		});

		// ****** Alert Password
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The dialog is not cancelable by back press; only its two buttons close it.
		builder.setView(update_rating_password_text).setTitle("Password").setCancelable(false)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
						String password = update_rating_password_text.getEditableText().toString();
						// A null result means the password matched; any other value means it did
						// not.
						String errorMsg = checkPassword(password);
						if (errorMsg == null)
						{
							// new thread
							new Thread() {
								public void run()
								{
									// Runs on its own thread because each level triggers a network
									// call in ReviewerLevelNetwork.updateRating.
									updateRatings();
								}
							}.start();
						} else
						{
							// error message
							Toast.makeText(ReviewerMenu.this, "Wrong Password", Toast.LENGTH_SHORT).show();
						}
					}
				}).setNegativeButton("Cancel", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
						dialog.cancel();
					}
				});
		// Built once and reused for every click on Update Rating.
		update_rating_password_dialog = builder.create();
		// ***************************************

		createHandlers();
		// Dialog order matters: the first synchronization dialog shows the second one when the
		// password passes.
		createSynchronizationDialogs();
		createMyLevelDialogs();
	}
	
	/**
	 * Runs on a worker thread; opens the progress dialog, sends a rating update for each level
	 * from LevelManager.getLevels in order, and stops at the first nonzero result.
	 */
	private void updateRatings()
	{
		// Start value for the result; with an empty level array the loop never runs, error stays
		// at this value and handleNetworkError is not called.
		int error = -999;
		progressMessage = "Update Ratings...";
		openProgressMessage.sendEmptyMessage(0);
		writeProgressMessage.sendEmptyMessage(0);
		// Levels come from LevelManager, not from ReviewerLevelManager.levels shown in the table.
		LevelInfo[]levels = LevelManager.getLevels();
		for (int i = 0; i < levels.length; i++)
		{
			LevelInfo level = levels[i];
			error = ReviewerLevelNetwork.updateRating(context, level);
			// The counter uses the zero-based index after the call, so with 5 levels the messages
			// run from "0/5" to "4/5".
			progressMessage = "Update Ratings "+i+"/"+levels.length;
			writeProgressMessage.sendEmptyMessage(0);
			// On the first failure the error code is reported and the remaining levels are
			// skipped.
			if (error != 0)
			{
				handleNetworkError(error);
				break;
			}
		}
		// Reached with error 0 only when every level succeeded, which posts the success toast and
		// closes the dialog.
		if (error == 0)
			handleNetworkError(error);
	}

	/**
	 * Every handler is created here on the UI thread, so each handleMessage runs on that thread
	 * even when a worker thread sends the message; all messages are empty and only trigger work.
	 */
	private void createHandlers()
	{
		// Clears the previous entry, then shows the first synchronization dialog.
		ReviewerMenu_OpenUpdate = new Handler(){public void handleMessage(Message m){
			synchAlertDialog_insertUsername_textSelected.setText("");
			synchAlertDialog_insertUsername.show();
		}};
		// Creates an indeterminate, cancelable progress dialog titled from resources and stores it
		// in synchProgressDialog for the handlers that update and close it.
		openProgressMessage = new Handler(){public void handleMessage(Message m){
			String text = progressMessage;
			// create simple progress bar
			OnCancelListener listener = new OnCancelListener()
			{
				public void onCancel(DialogInterface dialog)
				{

				}
			};
			String title = context.getResources().getString(R.string.Network_Synch_Title);

			// The cancel listener does nothing, so cancelling only hides the dialog while the
			// worker thread keeps running.
			synchProgressDialog = ProgressDialog.show(ReviewerMenu.this, title, text, true, true, listener);
		}};
		// Relies on openProgressMessage having been processed first; both handlers share the main
		// queue, so the order of sending is kept.
		writeProgressMessage = new Handler(){public void handleMessage(Message m){
			String text = progressMessage;
			synchProgressDialog.setMessage(text);
		}};
		// Reads TOAST_MSG when the message is handled, so it shows whatever text was last stored.
		toast = new Handler(){public void handleMessage(Message m){
			Toast.makeText(context, TOAST_MSG, Toast.LENGTH_SHORT).show();
		}};
		// Closes the dialog that openProgressMessage created.
		ReviewerMenu_CloseUpdateProgressBar = new Handler(){public void handleMessage(Message m){
			synchProgressDialog.cancel();
		}};
		// Used by fillTable when there are no levels, since the writer handler that normally hides
		// the bar is then not messaged.
		ReviewerMenu_CloseElaborationProgressBar = new Handler(){public void handleMessage(Message m){
			ReviewerMenu_ElaborationeditorsProgressBar.setVisibility(View.GONE);
		}};
		// Full table refresh: show the busy bar, draw the header and clear rows on the UI thread,
		// then build rows on a worker thread.
		ReviewerMenu_Open = new Handler(){public void handleMessage(Message m){
			// progress bar
			ReviewerMenu_ElaborationeditorsProgressBar.setVisibility(View.VISIBLE);
			// start
			open();
			// thread for heavy work
			new Thread() { public void run() {
					// fillTable returns false only when ReviewerLevelManager.levels is null; in
					// that case it hides the bar and shows a toast itself.
					boolean ok = fillTable();
					if(ok)
						// write to screen
						ReviewerMenu_writer.sendEmptyMessage(0);
					}}.start();
		}};
		// Puts the rows prepared by fillTable into the table and hides the busy bar.
		ReviewerMenu_writer = new Handler(){public void handleMessage(Message m){
			writeTable();
			// close elaboration progress bar
			ReviewerMenu_ElaborationeditorsProgressBar.setVisibility(View.GONE);
		}};
	}

	/**
	 * Builds the two-step synchronization flow: a password dialog, then a dialog for how many
	 * levels to download, which starts the download thread.
	 */
	private void createSynchronizationDialogs()
	{
		String cancel = getResources().getString(R.string.ButtonCancel);
		String confirm_username = getResources().getString(R.string.ReviewerMenu_UpdatePassword);
		// ****** Alert Password
		AlertDialog.Builder builder_insertUsername = new AlertDialog.Builder(this);
		// Not cancelable by back press; the text field is reused and cleared by
		// ReviewerMenu_OpenUpdate before each showing.
		builder_insertUsername.setView(synchAlertDialog_insertUsername_textSelected).setTitle(confirm_username).setCancelable(false)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
						String password = synchAlertDialog_insertUsername_textSelected.getEditableText().toString();
						// On a match the second dialog opens; otherwise the returned message is
						// shown as a toast and the flow stops.
						String errorMsg = checkPassword(password);
						if (errorMsg != null)
						{
							// error message
							Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
						} else
						{
							// show second dialog
							synchAlertDialog_insertNumLevels.show();
						}
					}
				}).setNegativeButton(cancel, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
						dialog.cancel();
					}
				});
		// Stored in a field so ReviewerMenu_OpenUpdate can show it later.
		synchAlertDialog_insertUsername = builder_insertUsername.create();
		// ****************************************

		// ****** Alert Level number
		AlertDialog.Builder builder_insertNum = new AlertDialog.Builder(this);
		// The text field accepts digits, but the value is still parsed and checked below.
		builder_insertNum.setView(synchAlertDialog_insertNumLevel_textSelected).setTitle("Number of levels to download").setCancelable(false)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
						String num = synchAlertDialog_insertNumLevel_textSelected.getEditableText().toString();
						// check num levels
						String errorMsg = null;
						int num_levels = 0;
						try
						{
							// Parses the text as an int; "12" gives 12, while an empty or
							// non-numeric entry throws and leads to the "Not a Number!" toast.
							num_levels = new Integer(num);
						} catch (Exception e)
						{
							e.printStackTrace();
							errorMsg = "Not a Number!";
						}
						if (errorMsg != null)
						{
							// error message
							Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
						} else
						{
							// start download
							String msg = context.getResources().getString(R.string.Network_Synch_Wait);
							// Progress text is set before both messages so the dialog opens and
							// then shows the wait message.
							progressMessage = msg;
							openProgressMessage.sendEmptyMessage(0);
							writeProgressMessage.sendEmptyMessage(0);
							// Copied into a final local so the anonymous thread can read it.
							final int nn = num_levels;
							new Thread() {
								public void run()
								{
									try {
										// Waits 2000 ms before synchronizing; an interrupt only
										// prints the trace and the download still proceeds.
										Thread.sleep(2000);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									// The returned code goes to handleNetworkError, which shows a
									// toast and closes the progress dialog for every code.
									int error = ReviewerLevelManager.synchronize(ReviewerMenu.this, nn);
									handleNetworkError(error);
								}
							}.start();
						}
					}
				}).setNegativeButton(cancel, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
						dialog.cancel();
					}
				});
		synchAlertDialog_insertNumLevels = builder_insertNum.create();
	}

	/**
	 * Returns null when the input equals one fixed string, otherwise an error message; callers
	 * treat null as success.
	 */
	protected String checkPassword(String password)
	{
		return password.equals("REVIEWER_PASSWORD_PLACEHOLDER") ? null : "Wrong password";
	}

	/**
	 * Builds the two row-option menus once; openCorrectRowMenu chooses between them.
	 */
	private void createMyLevelDialogs()
	{
		String title = getResources().getString(R.string.EditorMenu_ContextMenu_Title);
		// Three items for levels without an accepted version.
		CharSequence[] items1 = { menu_lastSaved, menu_toEvaluate, menu_cancel };
		rowMenu_OnlyToEvaluate = createDialogMenuHelper(items1, title);
		// Four items, adding the last accepted version, for levels that have one.
		CharSequence[] items2 = { menu_lastSaved, menu_toEvaluate, menu_lastAccepted, menu_cancel };
		rowMenu_ToEvaluate_And_LastAccepted = createDialogMenuHelper(items2, title);
	}

	/**
	 * Builds a list dialog whose click handler maps the tapped text to an action, so items must be
	 * one of the four menu strings to do anything.
	 */
	private AlertDialog createDialogMenuHelper(final CharSequence[] items, String title)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setItems(items, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int item)
			{
				// Tapped text is compared in this order; the edit choice passes version type 0,
				// last accepted 2 and to-evaluate 3, all for levelSelectedForOptions.
				if (items[item].equals(menu_lastSaved))
				{
					startEditing(levelSelectedForOptions, 0);
				} else if (items[item].equals(menu_lastAccepted))
				{
					startEditing(levelSelectedForOptions, 2);
				} else if (items[item].equals(menu_toEvaluate))
				{
					startEditing(levelSelectedForOptions, 3);
				} else if (items[item].equals(menu_cancel))
				{
					dialog.cancel();
				}
			}
		});
		return builder.create();
	}

	/**
	 * Needs levelSelectedForOptions already set by a row click.
	 */
	private void openCorrectRowMenu()
	{
		ReviewerLevelInfo l = levelSelectedForOptions;
		// A non-null lastAcceptedVersion selects the menu that also offers that version.
		if (l.lastAcceptedVersion != null)
			rowMenu_ToEvaluate_And_LastAccepted.show();
		else
		{
			rowMenu_OnlyToEvaluate.show();
		}

	}

	/**
	 * Builds the single header row: number, author, label and an empty cell, sized to match the
	 * data columns in fillTable.
	 */
	private TableRow createHeader()
	{
		// create table row
		TableRow row = new TableRow(context);
		// The number header uses the same light blue as the number cells in each row.
		int colorId = context.getResources().getColor(R.color.Lightskyblue);
		int colorText = context.getResources().getColor(R.color.White);
		String str;
		// num
		str = context.getString(R.string.LevelMenu_NumLevel);
		TextView id_view = ViewCreator.createViewString(context, str, 19, Gravity.CENTER);
		id_view.setWidth(widthNum);
		id_view.setTextColor(colorId);
		row.addView(id_view);
		// author
		str = context.getString(R.string.ReviewerMenu_Author);
		TextView author = ViewCreator.createViewString(context, str, 19, Gravity.CENTER);
		author.setWidth(widthAuthor);
		author.setTextColor(colorText);
		// Tapping the author or label header sorts the manager's levels, then reloads the whole
		// table through ReviewerMenu_Open.
		author.setOnClickListener(new OnClickListener() { public void onClick(View v) {
			ReviewerLevelManager.sortByAuthor();
			ReviewerMenu_Open.sendEmptyMessage(0);
		}});
		row.addView(author);
		// label
		str = context.getString(R.string.ReviewerMenu_Label);
		TextView label = ViewCreator.createViewString(context, str, 19, Gravity.CENTER);
		label.setWidth(widthLabel);
		label.setTextColor(colorText);
		label.setOnClickListener(new OnClickListener() { public void onClick(View v) {
			ReviewerLevelManager.sortByLabel();
			ReviewerMenu_Open.sendEmptyMessage(0);
		}});
		row.addView(label);
		// empty cell above the details buttons
		str = "";
		// Empty cell keeping the header aligned with the details button column.
		TextView newLevel = ViewCreator.createViewString(context, str, 19, Gravity.CENTER);
		newLevel.setWidth(widthDetailsButton);
		row.addView(newLevel);
		// padding
		row.setPadding(0, getParam.getPaddingTop(), 0, 0);
		// Padding and layout parameters are copied from the hidden template view so header rows
		// line up with the data rows.
		row.setLayoutParams(getParam.getLayoutParams());
		row.setGravity(Gravity.CENTER);
		row.setBackgroundColor(colorHeader);
		return row;
	}

	/**
	 * Runs on the UI thread before rows are built: clears both tables and adds a fresh header, so
	 * each refresh starts from empty.
	 */
	public void open() {
		// remove all values
		if(tableValues.getChildCount() > 0 ) tableValues.removeAllViews();
		// Both tables are cleared only when they have children.
		if(tableHeader.getChildCount() > 0 ) tableHeader.removeAllViews();
		// set header
		TableRow rH = createHeader();
		// The header lives in its own table, outside the scroll view's data table.
		tableHeader.addView(rH);
		// add layout parameters to table (to create grid)
		tableValues.setShrinkAllColumns(true);
		// Columns may shrink to fit but are not stretched to fill extra width.
		tableValues.setStretchAllColumns(false);
		// set visibility
		scrollView.setVisibility(View.VISIBLE);
		tableHeader.setVisibility(View.VISIBLE);
	}

	/**
	 * Write table
	 */
	public void writeTable() {
		// Reads the list that fillTable published; this runs only after fillTable returned true,
		// so the list is set.
		ArrayList<TableRow> rows = tableValuesTemp;
		// Cleared again so rows are not added twice if the table changed since open ran.
		tableValues.removeAllViews();
		for (int i = 0; i < rows.size(); i++)
		{
			tableValues.addView(rows.get(i));
		}
		// set visibility
		scrollView.setVisibility(View.VISIBLE);
		tableHeader.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Maps a network result to a toast: 0 success, 11 connection error, 10 username already
	 * exists, anything else a plain "ERROR"; every case also closes the progress dialog.
	 */
	private void handleNetworkError(int error)
	{
		// Called from worker threads, so it only sets TOAST_MSG and posts messages instead of
		// touching views.
		if (error == 0)
		{
			// ** ok **
			TOAST_MSG = context.getResources().getString(R.string.HighScoreComplete);
			toast.sendEmptyMessage(0);
			ReviewerMenu_CloseUpdateProgressBar.sendEmptyMessage(0);
		} else if (error == 11)
		{
			// ** connection problem
			TOAST_MSG = context.getResources().getString(R.string.Connection_error);
			toast.sendEmptyMessage(0);
			ReviewerMenu_CloseUpdateProgressBar.sendEmptyMessage(0);
		} else if (error == 10)
		{
			// ** username not unique
			TOAST_MSG = context.getResources().getString(R.string.HighScoreErrorUsernameAlreadyExists);
			toast.sendEmptyMessage(0);
			ReviewerMenu_CloseUpdateProgressBar.sendEmptyMessage(0);
		} else
		{
			// ** unexpected error **
			TOAST_MSG = "ERROR";
			toast.sendEmptyMessage(0);
			ReviewerMenu_CloseUpdateProgressBar.sendEmptyMessage(0);
		}
	}
	
	/**
	 * Password dialog and text field for the rating update, created in createAllViewsAndHandlers.
	 */
	private AlertDialog update_rating_password_dialog;
	private EditText update_rating_password_text;

	// load data and create views
	public boolean fillTable() {
		// Reads the manager's current array; a null array means there is nothing to list, while an
		// empty array gives an empty table and still returns true.
		ReviewerLevelInfo[] infos = ReviewerLevelManager.levels;
		ArrayList<TableRow> rows = new ArrayList<TableRow>();
		// create views
		if(infos != null){
			// iterate all rows
			for(int i = 0; i < infos.length; i++) {
				// Rows and views are built here, off the UI thread, and only attached to the table
				// later by writeTable.
				final TableRow row = new TableRow(context);
				final ReviewerLevelInfo info = infos[i];
				// Text size is taken from the hidden template view so data rows match its styling.
				float size = getParam.getTextSize();
				int colorId = context.getResources().getColor(R.color.Lightskyblue);
				int colorText = context.getResources().getColor(R.color.White);
				int colorTextButton = context.getResources().getColor(R.color.Black);
				// Number level
				TextView num = ViewCreator.createViewString(context, (i+1) + ".", size, Gravity.CENTER);
				// The number column shows the one-based position followed by a dot, so index 0
				// shows "1.".
				num.setWidth(widthNum);
				num.setTextColor(colorId);
				row.addView(num);
				// author
				TextView author = ViewCreator.createViewString(context, info.author, size, Gravity.CENTER);
				author.setWidth(widthAuthor);
				author.setTextColor(colorText);
				row.addView(author);
				// label
				TextView label = ViewCreator.createViewString(context, info.label, size, Gravity.CENTER);
				label.setWidth(widthLabel);
				label.setTextColor(colorText);
				row.addView(label);
				// Create Details Level Button
				String str = getResources().getString(R.string.ReviewerMenu_DetailsButton);
				// Details button backgrounds cycle through Constants.buttonsId; with four ids, the
				// row at index 5 uses id index 1.
				Button details = ViewCreator.createButtonString(context, str, Constants.buttonsId[i%Constants.buttonsId.length]);
				details.setWidth(widthDetailsButton);
				details.setTextColor(colorTextButton);
				details.setOnClickListener(new OnClickListener() { public void onClick(View v) {
					// The selected level and starting tab are passed through static fields of
					// ReviewerDetailsTabActivity before it starts.
					ReviewerDetailsTabActivity.levelInfoSelected = info;
					ReviewerDetailsTabActivity.startingTab = ReviewerDetailsTabActivity.DETAILS_TAB_INDEX;
					Intent intent = new Intent(context, ReviewerDetailsTabActivity.class);
					context.startActivity(intent);
				}});
				row.addView(details);
				// padding
				row.setPadding(0, getParam.getPaddingTop(), 0, 0);
				// Alternating backgrounds: even indexes, starting with the first row, use
				// row_even.
				if(i % 2 == 0) row.setBackgroundResource(colorRowEven);
				else row.setBackgroundResource(colorRowOdd);
				// set listener for row options menu
				row.setOnClickListener(new OnClickListener() 
				{ public void onClick(View v) {
					// Stores the clicked level for the option dialogs, then opens the menu suited
					// to it.
					levelSelectedForOptions = info;
					openCorrectRowMenu();
				}});
				row.setGravity(Gravity.CENTER);
				rows.add(row);
			}
			// The list is published only after every row is built, and the caller then posts to
			// the writer handler.
			tableValuesTemp = rows;
			return true;
		}else
		{
			// close elaboration progress bar
			ReviewerMenu_CloseElaborationProgressBar.sendEmptyMessage(0);
			// Uses SystemInfo.context to load the no-levels message before posting the toast.
			TOAST_MSG = SystemInfo.context.getResources().getString(R.string.NoLevels_Error);
			toast.sendEmptyMessage(0);
			return false;
		}
	}
	
	/**
	 * Builds a TextView with the given text, size and color; a gravity of -1 keeps the default,
	 * and padding needs four values in left, top, right, bottom order.
	 */
	public TextView createViewString(String s, Context c, float size, ColorStateList color, int gravity, int[] padding)
	{
		TextView t = new TextView(c);
		t.setText(s);
		t.setTextSize(size);
		t.setTextColor(color);
		// -1 means no gravity is applied.
		if (gravity != -1)
			t.setGravity(gravity);
		// The array must hold at least four entries, otherwise this throws.
		t.setPadding(padding[0], padding[1], padding[2], padding[3]);
		return t;
	}

	public TextView createViewString(String s, Context c, float size, int color, int gravity, int[] padding)
	{
		TextView t = new TextView(c);
		t.setText(s);
		t.setTextSize(size);
		t.setTextColor(color);
		if (gravity != -1)
			t.setGravity(gravity);
		t.setPadding(padding[0], padding[1], padding[2], padding[3]);
		return t;
	}

	/**
	 * Builds a serif-typeface button with the given text, size and color; one overload takes a
	 * color state list, the other a single color.
	 */
	public Button createButtonString(String s, Context c, float size, ColorStateList color, int gravity, int[] padding)
	{
		Button t = new Button(c);
		t.setText(s);
		t.setTextSize(size);
		t.setTextColor(color);
		t.setTypeface(Typeface.SERIF);
		return t;
	}

	public Button createButtonString(String s, Context c, float size, int color, int gravity, int[] padding)
	{
		Button t = new Button(c);
		t.setText(s);
		t.setTextSize(size);
		t.setTextColor(color);
		t.setTypeface(Typeface.SERIF);
		return t;
	}


	/**
	 * Wraps a RatingBar showing the given value in a new LinearLayout.
	 */
	public LinearLayout createRatingBar(Context c, float value, int gravity, int[] padding)
	{
		LinearLayout l = new LinearLayout(c);
		RatingBar t = new RatingBar(c);
		t.setRating(value);
		// The bar is set to five stars after the rating is applied.
		t.setNumStars(5);
		l.addView(t);
		return l;
	}

	// levels menu
	public void startEditing(ReviewerLevelInfo reviewerLevelInfo, int versionType)
	{
		// Sets the global game state and mode to reviewer play before the Game activity starts,
		// which reads them through GameHandler.
		GameHandler.mCurrGameState = GameHandler.LOADING_GAME;
		GameHandler.mCurrGameMode = GameHandler.REVIEWER_PLAY;
		Intent intent = new Intent(context, Game.class);
		context.startActivity(intent);
	}

	/**
	 * Reloads the table when the window regains focus after losing it, such as on return from the
	 * details screen or a game.
	 */
	public void onWindowFocusChanged(boolean hasWindowFocus)	{
	    // Only the false-to-true change triggers a reload; repeated true calls do nothing.
	    if (hasWindowFocus && !hasFocus) {
	        	ReviewerMenu_Open.sendEmptyMessage(0);
	    }
	    // Stores the new state so the next call can detect a return of focus.
	    hasFocus = hasWindowFocus;
	    // While focused this activity is the shared context again, since another screen may have
	    // replaced it.
	    if (hasFocus)
			SystemInfo.context = this;
	}
	
	public void onResume()
	{
		// Points the shared context back at this activity whenever it resumes.
		SystemInfo.context = this;
		super.onResume();
	}
	
	/**
	 * Only forwards to the base class, so no layout or state is rebuilt here.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
