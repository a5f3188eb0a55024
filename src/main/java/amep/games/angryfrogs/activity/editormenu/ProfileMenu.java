/*
 * Shows the stored username and email in editable fields, each with its own Save button, and an
 * info text below them. onCreate first sets the static colours, widths, sizes and padding, and
 * only then builds the views, because each LabelTextSaveView reads those values when it is
 * constructed. A username save goes through EditorMenu.checkUsername. The result, "OK" or the
 * error text, is put in TOAST_MSG and shown as a toast through a Handler. An email save is stored
 * directly in UserProfile.
 */
package amep.games.angryfrogs.activity.editormenu;

import amep.games.angryfrogs.Constants;
import amep.games.angryfrogs.R;
import amep.games.angryfrogs.UserProfile;
import amep.games.angryfrogs.infoinit.GameInitializer;
import amep.games.angryfrogs.infoinit.ScreenInfo;
import amep.games.angryfrogs.infoinit.SystemInfo;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class ProfileMenu extends Activity
    {
    public static final int MIN_USERNAME_LENGHT = 3;
    public static final int MAX_USERNAME_LENGHT = 15;
    /**
     * Text for the next toast. saveUsername sets it just before posting the message, so
     * handleMessage shows the value from the latest save.
     */
    private static String TOAST_MSG;

    private LinearLayout parent;
    private Context context;
    private Handler toast;
    /**
     * Shared styling read by the LabelTextSaveView constructor. Because these are static, they
     * must be assigned in onCreate before createAllViewsAndHandlers runs.
     */
    private static int colorText;
    private static int colorLabel;
    private static int colorRow;
    private static int colorButton;
    private static int[] padding = new int[4];
    private static int widthTextView;
    private static int widthButton;
    private static float textSize;
    private static float infoSize;
    private static float labelSize;

    @Override
    public void onCreate(Bundle savedInstanceState)
	{
	super.onCreate(savedInstanceState);

	Constants.initialize(this);

	// Game variables are initialised again only when the activity is recreated from saved state. A
	// fresh start skips this step.
	if(savedInstanceState != null)
	    {
	    GameInitializer.initializeVariables(this);
	    }

	setContentView(R.layout.profile_menu);

	context = this;
	// The global context points at this activity. onResume sets it again, so it points here
	// whenever this screen comes back to the foreground.
	SystemInfo.context = this;

	colorRow = R.drawable.tableline;
	colorText = getResources().getColor(R.color.Black);
	colorLabel = getResources().getColor(R.color.White);
	colorButton = getResources().getColor(R.color.Black);
	// Widths are scaled by the screen ratio. For example, a ratio of 1.5 gives a 450 px field and
	// a 180 px button.
	widthTextView = (int) (300 * ScreenInfo.SCREEN_RATIO_WIDTH);
	widthButton = (int) (120 * ScreenInfo.SCREEN_RATIO_WIDTH);
	// A size of 0 makes the create methods skip setTextSize, because they check size > 0, so the
	// field, label and button keep the default text size.
	textSize = 0;
	infoSize = 16;
	labelSize = 0;
	// 0=left;1=top;2=right;3=bottom
	padding[0] = (int) (0 * ScreenInfo.SCREEN_RATIO_WIDTH);
	padding[1] = (int) (5 * ScreenInfo.SCREEN_RATIO_HEIGHT);
	padding[2] = (int) (0 * ScreenInfo.SCREEN_RATIO_WIDTH);
	padding[3] = (int) (5 * ScreenInfo.SCREEN_RATIO_HEIGHT);

	// This must run after the styling values above are assigned, because the views copy them when
	// they are built.
	createAllViewsAndHandlers();

	}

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

    //HANDLERS
    private void createAllViewsAndHandlers()
	{
	//TOAST
	toast = new Handler()
	    {
	    @Override
	    public void handleMessage(Message m)
		{
		Toast.makeText(ProfileMenu.this, TOAST_MSG, Toast.LENGTH_SHORT).show();
		}
	    };
	//USERNAME
	String username = context.getResources()
		.getString(R.string.EditorMenu_SubMenu_Title_Profile_Username);
	// The field is pre-filled with the username currently stored in UserProfile.
	final LabelTextSaveView usernameView = new LabelTextSaveView(username, getUsername());

	usernameView.saveButton.setOnClickListener(new View.OnClickListener()
	    {
	    public void onClick(View v)
		{
		// The text is read at click time, so edits typed since the screen opened are what gets
		// checked.
		saveUsername(usernameView.field.getEditableText().toString());
		}
	    });
	//EMAIL
	String email =
		context.getResources().getString(R.string.EditorMenu_SubMenu_Title_Profile_Email);
	final LabelTextSaveView emailView = new LabelTextSaveView(email, getEmail());
	emailView.saveButton.setOnClickListener(new View.OnClickListener()
	    {
	    public void onClick(View v)
		{
		saveEmail(emailView.field.getEditableText().toString());
		}
	    });

	//INFO BOX
	LinearLayout infoLayout = new LinearLayout(context);
	String info = context.getResources().getString(R.string.ProfileMenu_Info);
	TextView infoView = new TextView(context);
	infoView.setText(info);
	infoView.setTextSize(infoSize);
	// The info text spans 90% of the device width. An 800 px screen gives 720 px.
	infoView.setWidth((int) (ScreenInfo.DEVICE_SCREEN_WIDTH * 0.9f));
	infoView.setGravity(Gravity.CENTER_HORIZONTAL);
	infoLayout.setGravity(Gravity.CENTER_HORIZONTAL);
	infoLayout.addView(infoView);

	//LINEAR LAYOUTS
	LinearLayout usernameLayout = createLinearLayout(usernameView);
	LinearLayout emailLayout = createLinearLayout(emailView);

	//ADD ALL TO PARENT
	parent = (LinearLayout) findViewById(R.id.Profile_Parent);
	parent.setOrientation(LinearLayout.VERTICAL);

	parent.addView(usernameLayout);
	parent.addView(emailLayout);
	parent.addView(infoLayout);
	}

    /**
     * Each field is built as a vertical column, with the label above the edit field and the Save
     * button to its right. BOTTOM gravity on the row aligns the button with the lower edge of the
     * column, next to the field.
     */
    private LinearLayout createLinearLayout(LabelTextSaveView labelTextView)
	{
	LinearLayout ll = new LinearLayout(context);
	LinearLayout row = new LinearLayout(context);
	LinearLayout column = new LinearLayout(context);
	LinearLayout buttonContainer = new LinearLayout(context);

	column.setOrientation(LinearLayout.VERTICAL);
	column.addView(labelTextView.label);
	column.addView(labelTextView.field);
	buttonContainer.addView(labelTextView.saveButton);

	row.setOrientation(LinearLayout.HORIZONTAL);
	row.addView(column);
	row.addView(buttonContainer);
	row.setGravity(Gravity.BOTTOM);
	ll.addView(row);
	ll.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

	return ll;
	}

    private String getUsername()
	{
	return UserProfile.getUsername();
	}

    private String getEmail()
	{
	return UserProfile.getEmail();
	}

    /**
     * checkUsername returns null for an acceptable name and an error message otherwise. Only an
     * accepted name is written to UserProfile, and both outcomes produce a toast.
     */
    private void saveUsername(String username)
	{
	//CHECK USERNAME
	String error = EditorMenu.checkUsername(username);

	if(error == null)
	    {
	    UserProfile.setUsername(username);
	    TOAST_MSG = "OK";
	    }
	else
	    {
	    TOAST_MSG = error;
	    }

	//SEND MESSAGE
	toast.sendEmptyMessage(0);
	}

    /**
     * The email is stored exactly as typed, and no toast is shown.
     */
    private void saveEmail(String email)
	{
	UserProfile.setEmail(email);
	}

    /**
     * This inner class reads the enclosing activity's context and static styling, so it can only
     * be built after onCreate has set them.
     */
    class LabelTextSaveView
	{
	public TextView label;
	public EditText field;
	public Button saveButton;

	public LabelTextSaveView(String label, String field)
	    {
	    this.label =
		    createViewString(label, context, labelSize, colorLabel, Gravity.CENTER,
			    padding, widthTextView);
	    this.field =
		    createEditTextString(field, context, textSize, colorText, Gravity.CENTER,
			    padding, widthTextView);
	    // The button uses labelSize, so while that is 0 it keeps the default text size.
	    this.saveButton =
		    createButtonString("Save", context, labelSize, colorButton, Gravity.CENTER,
			    padding, widthButton);
	    }

	/**
	 * A size of 0 or less keeps the default text size, and a gravity of -1 leaves the default
	 * gravity in place.
	 */
	private TextView createViewString(String s, Context c, float size, int color, int gravity,
		int[] padding, int width)
	    {
	    TextView textView = new TextView(c);
	    textView.setText(s);
	    if(size > 0)
		{
		textView.setTextSize(size);
		}
	    textView.setTextColor(color);
	    if(gravity != -1)
		{
		textView.setGravity(gravity);
		}

	    textView.setPadding(padding[0], padding[1], padding[2], padding[3]);
	    textView.setWidth(width);
	    textView.setTypeface(Typeface.SERIF);

	    return textView;
	    }

	private EditText createEditTextString(String s, Context c, float size, int color,
		int gravity, int[] padding, int width)
	    {
	    EditText editText = new EditText(c);
	    editText.setText(s);
	    if(size > 0)
		{
		editText.setTextSize(size);
		}
	    editText.setTextColor(color);
	    if(gravity != -1)
		{
		editText.setGravity(gravity);
		}

	    editText.setPadding(padding[0], padding[1], padding[2], padding[3]);
	    editText.setWidth(width);
	    editText.setTypeface(Typeface.SERIF);

	    return editText;
	    }

	private Button createButtonString(String s, Context c, float size, int color, int gravity,
		int[] padding, int width)
	    {
	    Button button = new Button(c);
	    button.setText(s);
	    if(size > 0)
		{
		button.setTextSize(size);
		}
	    button.setTextColor(color);
	    button.setWidth(width);
	    button.setTypeface(Typeface.SERIF);

	    return button;
	    }
	}
    }
