/*
 * Reviewer screen with two rows, POSITIVE and NEGATIVE, each a label over an editable message with
 * a Confirm button beside it. Confirm clears and opens that row's password dialog. When the typed
 * text matches password, the row's message is sent through ReviewerLevelManager.communicateReview
 * for ReviewerDetailsTabActivity.levelInfoSelected, with status 3 for positive or 4 for negative.
 * The returned code becomes TOAST_MSG and is shown through the toast Handler. onCreate must fill
 * the static sizes, colours and padding and set context before createAllViewsAndHandlers, because
 * the row builders read them.
 */
package amep.games.angryfrogs.activity.reviewermenu;

import amep.games.angryfrogs.Constants;
import amep.games.angryfrogs.R;
import amep.games.angryfrogs.infoinit.GameInitializer;
import amep.games.angryfrogs.infoinit.ScreenInfo;
import amep.games.angryfrogs.infoinit.SystemInfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.TextView;
import android.widget.Toast;

public class ReviewerTab extends Activity {

	// Files Global Constant
	public final static String password = "REVIEWER_PASSWORD_PLACEHOLDER";

	/**
	 * Initial text of the positive message field; the negative field starts empty.
	 */
	private static String positiveString = "Great Level!!! Credits for your job!";
	private static String negativeString = "";

	// Device Constant
	private static int widthTextView, widthButton, heightTextView, colorText,
			colorButton, colorLabel, colorRow;
	private static float textSize, labelSize;
	private static int[] padding = new int[4];
	/**
	 * Computed once when the class is loaded, as half the device width, e.g. 400 for a width of
	 * 800.
	 */
	private static int textFieldWidth = (int) (ScreenInfo.DEVICE_SCREEN_WIDTH / 2.0f);

	private LinearLayout parent;
	private static LabelTextSaveView positiveLabelTextSaveView;
	private static LabelTextSaveView negativeLabelTextSaveView;
	private Context context;
	private static Handler toast;
	private AlertDialog passwordPositive;
	private EditText passwordPositive_text;
	private AlertDialog passwordNegative;
	private EditText passwordNegative_text;
	/**
	 * Set by handleError just before the toast handler is signalled; the handler reads it when the
	 * message is handled.
	 */
	private static String TOAST_MSG = "";

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		Constants.initialize(this);
		// Game variables are reinitialised only when the activity is recreated from saved state.
		if (savedInstanceState != null) {
			GameInitializer.initializeVariables(this);
		}
		setContentView(R.layout.reviewer_tab);
		context = this;
		// SystemInfo.context is pointed at this activity here and again in onResume.
		SystemInfo.context = this;

		colorRow = R.drawable.tableline;
		colorText = getResources().getColor(R.color.Black);
		colorLabel = getResources().getColor(R.color.White);
		colorButton = getResources().getColor(R.color.Black);

		// Initialisation static paramters
		widthTextView = (int) (600 * ScreenInfo.SCREEN_RATIO_WIDTH);
		heightTextView = (int) (200 * ScreenInfo.SCREEN_RATIO_HEIGHT);
		widthButton = (int) (150 * ScreenInfo.SCREEN_RATIO_WIDTH);
		textSize = 20.0f * ScreenInfo.SCREEN_RATIO_HEIGHT;
		labelSize = 16.0f * ScreenInfo.SCREEN_RATIO_HEIGHT;

		passwordPositive_text = new EditText(this);
		passwordPositive_text
				.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
		passwordPositive_text.setWidth(textFieldWidth);
		passwordPositive_text.setGravity(Gravity.CENTER);

		passwordNegative_text = new EditText(this);
		passwordNegative_text.setWidth(textFieldWidth);
		passwordNegative_text
				.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
		passwordNegative_text.setGravity(Gravity.CENTER);

		// Padding is left, top, right, bottom: no side padding and 5 scaled units above and below.
		// With a height ratio of 1.5 that gives 7, since the cast drops the fraction.
		padding[0] = (int) (0.0f * ScreenInfo.SCREEN_RATIO_WIDTH);
		padding[1] = (int) (5.0f * ScreenInfo.SCREEN_RATIO_HEIGHT);
		padding[2] = (int) (0.0f * ScreenInfo.SCREEN_RATIO_WIDTH);
		padding[3] = (int) (5.0f * ScreenInfo.SCREEN_RATIO_HEIGHT);

		// Must come last, after context and every static size above are set.
		createAllViewsAndHandlers();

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

	private void createAllViewsAndHandlers() {

		// Created on the thread running onCreate, so messages sent to it show the toast on that
		// thread.
		toast = new Handler() {
			public void handleMessage(Message msg) {
				Toast.makeText(ReviewerTab.this, TOAST_MSG, Toast.LENGTH_SHORT)
						.show();
			}
		};

		positiveLabelTextSaveView = new LabelTextSaveView("POSITIVE",
				positiveString);
		positiveLabelTextSaveView.saveButton
				.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						// The field is cleared each time so an earlier entry does not remain in
						// the dialog.
						passwordPositive_text.setText("");
						passwordPositive.show();
					}
				});

		negativeLabelTextSaveView = new LabelTextSaveView("NEGATIVE",
				negativeString);
		negativeLabelTextSaveView.saveButton
				.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						passwordNegative_text.setText("");
						passwordNegative.show();
					}
				});

		LinearLayout positiveLayout = createLinearLayout(positiveLabelTextSaveView);
		LinearLayout negativeLayout = createLinearLayout(negativeLabelTextSaveView);

		// The Reviewer_Parent view from the layout set in onCreate receives both rows stacked
		// vertically, positive first.
		parent = (LinearLayout) findViewById(R.id.Reviewer_Parent);
		parent.setOrientation(LinearLayout.VERTICAL);
		parent.addView(positiveLayout);
		parent.addView(negativeLayout);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(passwordPositive_text)
				.setTitle("Password")
				.setCancelable(false)
				.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// The message is read from the field at the moment Ok is pressed.
								// A wrong password only shows a toast and sends nothing.
								if (password
										.equals(passwordPositive_text
												.getEditableText().toString()))
									savePositive(positiveLabelTextSaveView.field
											.getEditableText().toString());
								else
									Toast.makeText(ReviewerTab.this,
											"Wrong Password", Toast.LENGTH_SHORT)
											.show();
							}
						})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
		passwordPositive = builder.create();

		AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
		builder2.setView(passwordNegative_text)
				.setTitle("Password")
				.setCancelable(false)
				.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								if (password
										.equals(passwordNegative_text
												.getEditableText().toString()))
									saveNegative(negativeLabelTextSaveView.field
											.getEditableText().toString());
								else
									Toast.makeText(ReviewerTab.this,
											"Wrong Password", Toast.LENGTH_SHORT)
											.show();
							}
						})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
		passwordNegative = builder2.create();
	}

	private LinearLayout createLinearLayout(LabelTextSaveView l) {

		LinearLayout wrapper = new LinearLayout(context);
		LinearLayout row = new LinearLayout(context);
		LinearLayout labelColumn = new LinearLayout(context);
		LinearLayout buttonColumn = new LinearLayout(context);

		// The label sits above the field in one column, and the button is in a second column to
		// its right. Bottom gravity lines the button up with the bottom of the field.
		labelColumn.setOrientation(LinearLayout.VERTICAL);
		labelColumn.addView(l.label);
		labelColumn.addView(l.field);
		buttonColumn.addView(l.saveButton);

		row.setOrientation(LinearLayout.HORIZONTAL);
		row.addView(labelColumn);
		row.addView(buttonColumn);
		row.setGravity(Gravity.BOTTOM);

		wrapper.addView(row);

		wrapper.setGravity(Gravity.CENTER);
		return wrapper;
	}

	private void savePositive(String comments) {

		// PASSWORD CORRECT
		int error = (int) ReviewerLevelManager.communicateReview(
				ReviewerDetailsTabActivity.levelInfoSelected, 3, comments, this);
		handleError(error);
	}

	private void saveNegative(String comments) {

		// Same as savePositive but with status 4 for a negative verdict.
		int error = (int) ReviewerLevelManager.communicateReview(
				ReviewerDetailsTabActivity.levelInfoSelected, 4, comments, this);
		handleError(error);
	}

	private void handleError(int error) {
		
		// Only 0 and 22 have their own text; every other code shows the generic message.
		if (error == 0) {
			TOAST_MSG = "OK";
		} else if (error == 22) {
			TOAST_MSG = "Newer version uploaded";

		} else {
			TOAST_MSG = "Unknow error";
		}
		toast.sendEmptyMessage(0);
		

	}

	// Class used for create a LABEL + EDITTEXT + BUTTON.
	class LabelTextSaveView {

		/**
		 * Built together in the constructor. createLinearLayout places these three views, and the
		 * Confirm listener is attached to saveButton.
		 */
		public TextView label;
		public EditText field;
		public Button saveButton;

		/**
		 * The label argument becomes the TextView text and the field argument the initial EditText
		 * text. The builders use the enclosing activity's context and static sizes.
		 */
		public LabelTextSaveView(String label, String field) {
			this.label = createViewString(label, context, ReviewerTab.labelSize,
					ReviewerTab.colorLabel, Gravity.CENTER, ReviewerTab.padding,
					ReviewerTab.widthTextView);
			this.field = createEditTextString(field, context,
					ReviewerTab.textSize, ReviewerTab.colorText,
					Gravity.CENTER, ReviewerTab.padding, ReviewerTab.widthTextView,
					ReviewerTab.heightTextView);

			saveButton = createButtonString("Confirm", context,
					ReviewerTab.labelSize, ReviewerTab.colorButton,
					Gravity.CENTER, ReviewerTab.padding, ReviewerTab.widthButton);
		}

		private TextView createViewString(String s, Context c, float size,
				int color, int gravity, int[] padding, int width) {
			TextView myView = new TextView(c);
			myView.setText(s);
			myView.setTextSize(size);
			myView.setTextColor(color);
			// A gravity of -1 leaves the view's default gravity unchanged.
			if (gravity != -1)
				myView.setGravity(gravity);
			myView.setPadding(padding[0], padding[1], padding[2], padding[3]);
			myView.setWidth(width);
			myView.setTypeface(Typeface.SERIF);
			return myView;
		}

		private EditText createEditTextString(String s, Context c, float size,
				int color, int gravity, int[] padding, int width, int height) {
			EditText myView = new EditText(c);
			myView.setText(s);
			myView.setTextSize(size);
			myView.setTextColor(color);
			if (gravity != -1)
				myView.setGravity(gravity);
			myView.setPadding(padding[0], padding[1], padding[2], padding[3]);
			myView.setWidth(width);
			myView.setHeight(height);
			myView.setTypeface(Typeface.SERIF);
			return myView;
		}

		private Button createButtonString(String s, Context c, float size,
				int color, int gravity, int[] padding, int width) {
			Button myView = new Button(c);
			myView.setText(s);
			myView.setTextSize(size);
			myView.setTextColor(color);
			myView.setWidth(width);
			myView.setTypeface(Typeface.SERIF);
			return myView;

		}
	}
}
