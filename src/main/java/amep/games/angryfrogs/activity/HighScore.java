/*
 * Shows an online leaderboard and lets the player submit their score. onCreate builds the views
 * and the main-thread Handlers, then sends openHandler a message. That handler clears and heads
 * the tables on the UI thread and starts a worker thread, whose fillTable downloads the records
 * and builds rows into two temporary lists; writeHandler then attaches those rows on the UI
 * thread. Failures go through closeProgressBarDownload and connection_error instead. The upload
 * button opens a username/email dialog whose Ok handler validates the input, uploads on another
 * thread, reports through the alert handler and reloads the leaderboard when the result code is 0.
 */
package amep.games.angryfrogs.activity;

import amep.games.angryfrogs.Constants;
import amep.games.angryfrogs.R;
import amep.games.angryfrogs.UserProfile;
import amep.games.angryfrogs.activity.levelmenu.LevelInfo;
import amep.games.angryfrogs.activity.levelmenu.LevelManager;
import amep.games.angryfrogs.activity.viewcreator.ViewCreator;
import amep.games.angryfrogs.highscores.RecordsNetwork;
import amep.games.angryfrogs.highscores.WorldRecord;
import amep.games.angryfrogs.highscores.WorldRecords;
import amep.games.angryfrogs.infoinit.GameInitializer;
import amep.games.angryfrogs.infoinit.ScreenInfo;
import amep.games.angryfrogs.infoinit.SystemInfo;
import amep.games.angryfrogs.util.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class HighScore extends Activity {

	private TableLayout tableValues;
	private TableLayout tableHeader;

	/**
	 * Rows built off the UI thread by fillTable and attached to tableValues only later by
	 * writeTable; each fillTable call replaces it with a fresh list.
	 */
	private ArrayList<TableRow> tableValuesTemp;

	/**
	 * Holds exactly two rows after a successful fillTable: an invisible spacer header followed by
	 * the player's own row.
	 */
	private ArrayList<TableRow> tableMyRecordTemp;

	/**
	 * Last download result; fillTable reads both its records array and its myRecord entry.
	 */
	private WorldRecords wRec;

	/**
	 * Used as a template: its text size and layout params set the size and width of every row.
	 */
	private TextView getParam;
	private ScrollView scrollView;

	// Upload score
	public static LevelInfo level;
	private LinearLayout highScoreOpenUpload_Layout;
	private Button highScoreOpenUploadButton;

	/**
	 * Static and written by the upload thread just before alert is messaged, so the dialog shows
	 * the title and message set most recently.
	 */
	private static String ALERT_TITLE;

	private static String ALERT_MSG;

	private TableLayout tableMyRecord;

	/**
	 * Built once in createAllViewsAndHandlers and reused each time the upload button is pressed,
	 * so its fields keep whatever was typed last.
	 */
	private AlertDialog synchAlertDialog_insertUsername;

	private Context	context;

	// Progress bars
	private ProgressBar progressbardownload;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Constants must be set up before the screen ratios below are read; when the activity is
		// recreated from saved state, game variables are re-initialized as well.
		Constants.initialize(this);
		if (savedInstanceState != null) {
			GameInitializer.initializeVariables(this);
		}
		// Recomputed here because the static initializers below ran at class load, possibly before
		// ScreenInfo held the current ratio; e.g. a ratio of 0.5 gives 45, 115, 120 and 125
		// pixels.
		widthId = (int)(90.0f * ScreenInfo.SCREEN_RATIO_WIDTH);
		widthUsername = (int)(230.0f * ScreenInfo.SCREEN_RATIO_WIDTH);
		widthLevelsCompleted = (int)(240.0f * ScreenInfo.SCREEN_RATIO_WIDTH);
		widthScore = (int)(250.0f * ScreenInfo.SCREEN_RATIO_WIDTH);
		setContentView(R.layout.highscore);
		context = this;
		// Toasts from connection_error use SystemInfo.context, so it must point at this activity.
		SystemInfo.context = this;
		createAllViewsAndHandlers();
		// Loading starts through the handler rather than a direct call, so the first download
		// begins after onCreate returns.
		openHandler.sendEmptyMessage(0);
	}

	private void createAllViewsAndHandlers() {
		scrollView =  (ScrollView)findViewById(R.id.HighScore_Records_ScrollWorldRecords);
		tableValues = (TableLayout)findViewById(R.id.WorldRecordsTableLayout);
		tableHeader = (TableLayout)findViewById(R.id.HighScore_WorldRecordsTableLayoutHeader);
		tableMyRecord = (TableLayout)findViewById(R.id.HighScore_MyWorldRecordsTableLayoutHeader);

		highScoreOpenUpload_Layout =  (LinearLayout)findViewById(R.id.HighScoreStartOpenUploadLayoutButton);
		highScoreOpenUploadButton = ViewCreator.createButtonString(this, "Upload your score", R.drawable.my_button_wood_medium);
		highScoreOpenUpload_Layout.addView(highScoreOpenUploadButton);

		progressbardownload = (ProgressBar) this.findViewById(R.id.ProgressDownload);

		getParam = (TextView)findViewById(R.id.HighScore_WorldRecords_GetParameters);

		// Handlers created with no Looper argument bind to the creating thread's looper, here the
		// main one, so worker threads can hand UI work to them by sending empty messages.
		connection_error = new Handler() {
			@Override
			public void handleMessage(Message m) {
				Toast.makeText(SystemInfo.context, SystemInfo.context.getResources().getString(R.string.Connection_error), Toast.LENGTH_SHORT).show();
			}
		};

		showUploadLayout = new Handler() {
			@Override
			public void handleMessage(Message m) {
				synchAlertDialog_insertUsername.show();
			}
		};

		closeProgressBarDownload  = new Handler() {
			@Override
			public void handleMessage(Message m) {
				progressbardownload.setVisibility(View.GONE);
			}
		};


		highScoreOpenUploadButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View view) {
				// The dialog shown here was already built at the end of createAllViewsAndHandlers.
				showUploadLayout.sendEmptyMessage(0);
			}
		});

		// Handlers
		openHandler = new Handler() {
			@Override
			public void handleMessage(Message m) {
				// Runs on the UI thread: the bar is shown and the tables reset before the worker
				// starts; the worker posts to writeHandler only on success, since fillTable itself
				// hides the bar and toasts on failure.
				progressbardownload.setVisibility(View.VISIBLE);
				open();
				// Start world records parsing
				new Thread() {
					public void run() {
						boolean ok = fillTable();
						if (ok) {
							writeHandler.sendEmptyMessage(0);
						}
					}
				}.start();
			}
		};

		// Reached only after fillTable returned true, so both temporary lists are filled when
		// writeTable runs.
		writeHandler = new Handler() {
			@Override
			public void handleMessage(Message m) {
				writeTable();
				progressbardownload.setVisibility(View.GONE);
			}
		};

		alert = new Handler() {
			@Override
			public void handleMessage(Message m) {
				// Show a simple alert dialog with the current title and message
				ViewCreator.createSimpleDialog(HighScore.this, ALERT_TITLE, ALERT_MSG, Gravity.CENTER, (int)(ScreenInfo.DEVICE_SCREEN_WIDTH / 2f)).show();
			}
		};

		synchAlertDialog_insertUsername = createInsertUsernameEmailDialog(this);
	}

	private Handler connection_error;
	private Handler openHandler;
	private Handler writeHandler;
	private Handler alert;
	private Handler closeProgressBarDownload;
	private Handler showUploadLayout;

	/**
	 * The array holds the same nine characters as the string, one per element.
	 */
	public final static String NON_VALID_CHARACTERSTRING = ";,:'%$-|!";
	public final static String[] NON_VALID_CHARACTERS = { ";", ",", ":", "'", "%", "$", "-", "|", "!" };

	/**
	 * Class-load defaults; onCreate overwrites all four with the ratio current at that time.
	 */
	private static int widthId =  (int)(90.0f * ScreenInfo.SCREEN_RATIO_WIDTH);
	private static int widthUsername = (int)(230.0f * ScreenInfo.SCREEN_RATIO_WIDTH);
	private static int widthLevelsCompleted = (int)(240.0f * ScreenInfo.SCREEN_RATIO_WIDTH);
	private static int widthScore = (int)(250.0f * ScreenInfo.SCREEN_RATIO_WIDTH);

	// Maximum and minimum characters allowed for username in HighScore
	public static final int MAX_USERNAME_LENGHT = 15;
	public static final int MIN_USERNAME_LENGHT = 3;

	// Methods
	private TableRow createHeader(String pos, String username, String score, String level, int gravityLevel) {

		// Builds one row of four centered labels at size 19, with the same widths as fillTable's
		// data rows so headers and values line up. Views are added as position, player, score,
		// levels regardless of the order they are created in.
		int colorId = context.getResources().getColor(R.color.Lightgrey);
		int colorAuthor = context.getResources().getColor(R.color.White);
		int colorScore = context.getResources().getColor(R.color.Yellow);
		int colorRating = context.getResources().getColor(R.color.LightGreen);

		TableRow rowHeader = new TableRow(context);

		TextView positionHeader = ViewCreator.createViewString(context, pos, 19, Gravity.CENTER);
		positionHeader.setWidth(widthId);
		positionHeader.setTextColor(colorId);

		TextView scoreHeader = ViewCreator.createViewString(context, score, 19, Gravity.CENTER);
		scoreHeader.setWidth(widthScore);
		scoreHeader.setTextColor(colorScore);

		TextView userHeader = ViewCreator.createViewString(context, username, 19, Gravity.CENTER);
		userHeader.setWidth(widthUsername);
		userHeader.setTextColor(colorAuthor);

		TextView maxLevelHeader = ViewCreator.createViewString(context, level, 19, Gravity.CENTER);
		maxLevelHeader.setWidth(widthLevelsCompleted);
		maxLevelHeader.setTextColor(colorRating);

		rowHeader.addView(positionHeader);
		rowHeader.addView(userHeader);
		rowHeader.addView(scoreHeader);
		rowHeader.addView(maxLevelHeader);

		// This is only a param (used to set width)
		rowHeader.setLayoutParams(getParam.getLayoutParams());
		rowHeader.setGravity(Gravity.CENTER);

		return rowHeader;
	}

	/**
	 * Must run on the UI thread because it removes and adds views; clearing all three tables first
	 * keeps rows from a previous load from being duplicated on refresh.
	 */
	public void open() {

		if (tableValues.getChildCount() > 0) {
			tableValues.removeAllViews();
		}

		if (tableHeader.getChildCount() > 0) {
			tableHeader.removeAllViews();
		}

		if (tableMyRecord.getChildCount() > 0) {
			tableMyRecord.removeAllViews();
		}

		TableRow rH = createHeader("N\u00b0", "Player", "Score", "Levels done", Gravity.LEFT);
		tableHeader.addView(rH);

		// Shrinking lets columns narrow when the four fixed widths exceed the table width;
		// stretching stays off so columns don't grow past those widths.
		tableValues.setShrinkAllColumns(true);
		tableValues.setStretchAllColumns(false);

		// Show hidden elements at the beginning
		scrollView.setVisibility(View.VISIBLE);
		tableHeader.setVisibility(View.VISIBLE);
		tableMyRecord.setVisibility(View.VISIBLE);
	}

	/**
	 * Runs on a worker thread. When the download yields no result or no records it hides the
	 * progress bar, toasts and returns false; otherwise it fills both temporary lists and returns
	 * true without touching the attached tables.
	 */
	public boolean fillTable() {

		try {
			// Holds the worker for two seconds before the request; an interruption is only printed
			// and the download still proceeds.
			Thread.sleep(2000);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}

		tableValuesTemp = new ArrayList<TableRow>();
		tableMyRecordTemp = new ArrayList<TableRow>();

		wRec = RecordsNetwork.getWorldRecords(context);
		if (wRec == null || wRec.records == null) {
			closeProgressBarDownload.sendEmptyMessage(0);
			connection_error.sendEmptyMessage(0);
			return false;
		}
		// Records are sorted in place by position below before rows are built, so the server's
		// order doesn't matter.
		WorldRecord[] rec = wRec.records;

		if (rec == null) {
			rec = new WorldRecord[0];
		}

		// Sort records
		sortRecordsByPosition(rec);

		int i = 0;

		// Set values in rows
		for (i = 0; i < rec.length; i++)
		{
			// Colors
			int colorId = context.getResources().getColor(R.color.Lightgrey);
			int colorAuthor = context.getResources().getColor(R.color.White);
			int colorScore = context.getResources().getColor(R.color.Yellow);
			int colorRating = context.getResources().getColor(R.color.LightGreen);

			// Data rows use 1.15 times the template's text size, e.g. a 20-pixel template gives
			// 23.
			float size = getParam.getTextSize() * 1.15f;

			// Values
			String posText = rec[i].position + ".";
			String levelText = "" + rec[i].level;
			String userText = rec[i].username;
			String scoreText = rec[i].score + "";

			TableRow row = new TableRow(context);

			TextView position = ViewCreator.createViewString(context, posText, size, Gravity.CENTER);
			position.setWidth(widthId);
			position.setTextColor(colorId);

			TextView score = ViewCreator.createViewString(context, scoreText, size, Gravity.CENTER);
			score.setWidth(widthScore);
			score.setTextColor(colorScore);

			TextView user = ViewCreator.createViewString(context, userText, size, Gravity.CENTER);
			user.setWidth(widthUsername);
			user.setTextColor(colorAuthor);

			TextView level = ViewCreator.createViewString(context, levelText, size, Gravity.CENTER);
			level.setWidth(widthLevelsCompleted);
			level.setTextColor(colorRating);

			row.addView(position);
			row.addView(user);
			row.addView(score);
			row.addView(level);

			// This is only a param (used to set width)
			row.setLayoutParams(getParam.getLayoutParams());

			// Alternating backgrounds: indices 0, 2, 4 use row_even and 1, 3, 5 use row_odd.
			if (i % 2 == 0) row.setBackgroundResource(R.drawable.row_even);
			else row.setBackgroundResource(R.drawable.row_odd);

			row.setGravity(Gravity.CENTER);
			// Add view to temporary vector
			tableValuesTemp.add(row);

			// Animate the first rows
			if (i < 7) {
				// Only indices 0 to 6 animate, each 120 ms longer than the one before: 800 ms for
				// the first row and 1520 ms for the seventh, so the rows cascade in.
				Animation animRow = AnimationUtils.loadAnimation(this, R.anim.level_menu_row);
				animRow.setDuration(800 + 120 * i);
				row.startAnimation(animRow);
			}
		}

		WorldRecord myRec = wRec.myRecord;
		// Values
		TableRow rMyRec = createHeader("       ", "Player         ", "Score       ", "Levels done", Gravity.LEFT);
		// Invisible but still laid out, so it reserves header-height space above the player's row.
		rMyRec.setVisibility(View.INVISIBLE);

		// Local totals, shown when there is no online record
		int totalScore = 0;
		int totalLevelDone = 0;

		// my level
		LevelInfo[] levels = LevelManager.getLevels();
		// Sums only levels with a positive score; e.g. scores 120, 0 and 80 give totalScore 200
		// and totalLevelDone 2.
		for (i = 0; i < levels.length; i++) {
			if (levels[i].yourscore > 0){
				totalScore += levels[i].yourscore;
				totalLevelDone++;
			}

		}

		TableRow myRecRow;
		// When the server's own-record entry has a non-empty username its values are shown;
		// otherwise the row falls back to "YOU" with the local totals above and a blank position.
		if (!"".equals(myRec.username)) {
			myRecRow = createHeader(myRec.position + ".", myRec.username, myRec.score + "", myRec.level + "", Gravity.CENTER);
		} else {
			// Default values
			myRecRow = createHeader("", "YOU", totalScore + "", totalLevelDone + "", Gravity.CENTER);
		}

		// Add view to temporary vector
		tableMyRecordTemp.add(rMyRec);
		// Order matters: writeTable adds rows in list order, so the spacer sits above the player's
		// row.
		tableMyRecordTemp.add(myRecRow);
		return true;
	}

	/**
	 * Called on the UI thread by writeHandler after open() cleared the tables; rows are attached
	 * in list order, which keeps the sorted order from fillTable.
	 */
	public void writeTable() {
		int i;
		for (i = 0; i < tableMyRecordTemp.size(); i++) {
			tableMyRecord.addView(tableMyRecordTemp.get(i));
		}
		for (i = 0; i < tableValuesTemp.size(); i++) {
			tableValues.addView(tableValuesTemp.get(i));
		}
		scrollView.setVisibility(View.VISIBLE);
		tableHeader.setVisibility(View.VISIBLE);
		tableMyRecord.setVisibility(View.VISIBLE);
	}

	/**
	 * Ascending exchange sort in place with O(n²) comparisons; equal positions are not swapped.
	 * Example: positions 3,1,2 become 1,3,2 after j=0 and 1,2,3 after j=1.
	 */
	private void sortRecordsByPosition(WorldRecord[] sr) {
		WorldRecord temp;
		int i, j;

		for (j = 0; j < sr.length; j++) {
			for (i = j; i < sr.length; i++) {
				if (sr[j].position > sr[i].position) {
					temp = sr[j];
					sr[j] = sr[i];
					sr[i] = temp;
				}
			}
		}
	}

	/**
	 * Manage application resuming
	 */
	@Override
	public void onResume() {
		// Points the shared context back at this activity on return, so later toasts that use
		// SystemInfo.context appear here.
		SystemInfo.context = this;
		super.onResume();
	}

	/**
	 * Focus changes are ignored
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	}


	/**
	 * Builds the profile dialog without showing it: a scrollable column with username and email
	 * fields prefilled from UserProfile.
	 */
	public AlertDialog createInsertUsernameEmailDialog(Context c) {

		ScrollView sc = new ScrollView(c);

		LinearLayout l = new LinearLayout(c);
		l.setOrientation(LinearLayout.VERTICAL);
		l.setGravity(Gravity.CENTER);
		// Half the device width, e.g. 1080 pixels gives 540; the edit fields take 90 percent of
		// it.
		int width = (int)(ScreenInfo.DEVICE_SCREEN_WIDTH / 2f);
		l.setMinimumWidth(width);

		TextView username = ViewCreator.createTextView(c, "Username *");
		username.setWidth(width);
		username.setGravity(Gravity.CENTER);
		TextView email = ViewCreator.createTextView(c, "Email");
		email.setWidth(width);
		email.setGravity(Gravity.CENTER);

		final EditText usernameEdit = new EditText(c);
		usernameEdit.setWidth((int)(width * 0.9f));
		usernameEdit.setText(UserProfile.getUsername());
		usernameEdit.setGravity(Gravity.CENTER);

		final EditText emailEdit = new EditText(c);
		emailEdit.setWidth((int)(width * 0.9f));
		emailEdit.setText(UserProfile.getEmail());
		emailEdit.setGravity(Gravity.CENTER);

		TextView cond = ViewCreator.createTextView(c,
			"\n" + c.getResources().getString(R.string.Network_FieldToFill));

		l.addView(username);
		l.addView(usernameEdit);
		l.addView(email);
		l.addView(emailEdit);
		l.addView(cond);

		sc.addView(l);

		// CREATE DIALOG
		AlertDialog.Builder builder = new AlertDialog.Builder(c);

		builder.setTitle(c.getResources().getString(R.string.Network_ConfirmProfile));
		builder.setView(sc);

		builder.setNegativeButton(
			c.getResources().getString(R.string.Network_Cancel),
			new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});

		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id)
			{
				// The username is checked first, and an email error is shown only when the
				// username passes, so at most one toast appears per press. On any error nothing is
				// saved and no upload starts.
				final String username = usernameEdit.getEditableText().toString();
				String email = emailEdit.getEditableText().toString();

				String errorMsg = Utils.checkUsername(HighScore.this, username);
				String errorMsgEmail = Utils.checkEmail(HighScore.this, email);
				// Check for errors
				if (errorMsg != null) {
					Toast.makeText(HighScore.this, errorMsg, Toast.LENGTH_LONG).show();
				} else if (errorMsgEmail != null) {
					Toast.makeText(HighScore.this, errorMsgEmail, Toast.LENGTH_LONG).show();
				} else {

					// The profile is saved before the upload, so the entered values are prefilled
					// next time even if the upload fails.
					UserProfile.setUsername(username);
					UserProfile.setEmail(email);

					// Network work runs off the UI thread; results come back through the static
					// ALERT fields and the alert handler.
					new Thread() {
						public void run() {
							int error = RecordsNetwork.uploadRecord(username, context);

							// Code 0 shows the HighScoreComplete text and reloads the leaderboard
							// through openHandler; 10 shows the username-exists message; 11 and -1
							// show the connection error; any other code shows nothing.
							if (error == 0) {
								ALERT_MSG = getResources().getString(R.string.HighScoreComplete);
								ALERT_TITLE = getResources().getString(R.string.HighScoreComplete);
								alert.sendEmptyMessage(0);
								UserProfile.setUsername(username);
								// Start world records parsing
								openHandler.sendEmptyMessage(0);
							} else if (error == 11) {
								ALERT_MSG = getResources().getString(R.string.Connection_error);
								ALERT_TITLE = getResources().getString(R.string.Connection_error);
								alert.sendEmptyMessage(0);
							} else if (error == 10) {
								ALERT_MSG = getResources().getString(R.string.HighScoreErrorUsernameAlreadyExists);
								ALERT_TITLE = getResources().getString(R.string.Connection_error);
								alert.sendEmptyMessage(0);
							} else if (error == -1) {
								ALERT_MSG = getResources().getString(R.string.Connection_error);
								ALERT_TITLE = getResources().getString(R.string.Connection_error);
								alert.sendEmptyMessage(0);
							}
						}
					}.start();
				}
			}
		});

		return builder.create();
	}

	/**
	 * Only delegates to the superclass; no views are rebuilt here.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
