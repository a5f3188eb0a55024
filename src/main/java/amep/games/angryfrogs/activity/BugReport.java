/*
 * Collects a phone model and a bug description from two text fields, checks them, and posts them
 * as a small XML document to a server script on a background thread. onCreate builds the form
 * through createLayout and creates two Handlers on the main thread. The click listener and the
 * upload thread report results by first writing the static ALERT_TITLE and ALERT_MSG and then
 * sending an empty message, so the dialog shows whatever those fields hold when the message is
 * handled. createXmlForUpload escapes both inputs and adds the installed version code.
 */
package amep.games.angryfrogs.activity;

import amep.games.angryfrogs.Constants;
import amep.games.angryfrogs.GameNetwork;
import amep.games.angryfrogs.R;
import amep.games.angryfrogs.activity.viewcreator.ViewCreator;
import amep.games.angryfrogs.infoinit.GameInitializer;
import amep.games.angryfrogs.infoinit.ScreenInfo;
import amep.games.angryfrogs.infoinit.SystemInfo;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import org.w3c.dom.Document;

public class BugReport extends Activity {

	/**
	 * Shared by the validation code and the upload thread; each writer sets both before messaging
	 * alert, which reads them only when the message is handled, so a later write before handling
	 * replaces the text shown.
	 */
	private static String ALERT_TITLE, ALERT_MSG;
	public static String TOAST_MSG;
	private Handler alert;
	public static final String ACTION = "bugreport";
	public static final String SCRIPT_URl = "http://game.example/game/bug_report_upload.php";
	
	/**
	 * Static, so it holds the Handler of the most recently created BugReport; any message it
	 * handles shows TOAST_MSG as a short toast.
	 */
	public static Handler toast;
	
	public TextView labelPhoneModel, labelDesc;
	public EditText textPhoneModel, textDescription;
	public Button uploadBug;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Constants.initialize(this); // retreive application context, and initialize static values
		
		if(savedInstanceState != null){
			GameInitializer.initializeVariables(this);
			this.finish();
		}
		
		// createXmlForUpload reaches the package manager through SystemInfo.context, so it must
		// point at a live context before the upload button can be pressed.
		SystemInfo.context = this; // set the first-conext
		setContentView(R.layout.bug_report);
		
		// Both Handlers are created here on the main thread, so their handleMessage runs there
		// even when the message comes from the upload thread.
		toast = new Handler(){
			public void handleMessage(Message msg){
				Toast.makeText(BugReport.this, TOAST_MSG, Toast.LENGTH_SHORT).show();
			}
		};
		
		alert = new Handler(){
			public void handleMessage(Message msg){
				// The dialog is half the screen wide, e.g. a width of 480 gives 240.
				ViewCreator.createSimpleDialog(BugReport.this, ALERT_TITLE, ALERT_MSG, Gravity.CENTER, (int) (ScreenInfo.DEVICE_SCREEN_WIDTH / 2.0f)).show();
			}
		};
		
		LinearLayout root = (LinearLayout) findViewById(R.id.BugReport_Root);
		root.addView(createLayout());
	}
	

	
	public ScrollView createLayout(){
		// Text size scales 26 by the screen height ratio, e.g. a ratio of 1.5 gives 39.
		int textSize = (int) (26.0f * ScreenInfo.SCREEN_RATIO_HEIGHT);
		Resources r  = getResources();
		
		ScrollView sc = new ScrollView(this);
		sc.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
		
		LinearLayout container = new LinearLayout(this);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setGravity(Gravity.CENTER);
		
		// create the textview: phone-model, description
		labelPhoneModel 		= ViewCreator.createTextView(this, r.getString(R.string.BugReport_PhoneModel), textSize);		
		labelDesc  	 			= ViewCreator.createTextView(this, r.getString(R.string.BugReport_BugDesc), textSize);
		// edittext: phone-model, description
		textPhoneModel 			= new EditText(this);
		// Fields are sized from the device screen: with 480 by 800, the model field is 360 by 200
		// and the description field below is 360 by 400.
		textPhoneModel.setWidth((int) (ScreenInfo.DEVICE_SCREEN_WIDTH * 0.75f));
		textPhoneModel.setHeight((int) (ScreenInfo.DEVICE_SCREEN_HEIGHT * 0.25f));
		
		textDescription			= new EditText(this);
		textDescription.setWidth((int) (ScreenInfo.DEVICE_SCREEN_WIDTH * 0.75f));
		textDescription.setHeight((int) (ScreenInfo.DEVICE_SCREEN_HEIGHT * 0.5f));
		
		//create the button
		uploadBug				= new Button(this);
		uploadBug.setText(r.getString(R.string.BugReport_ButtonSend));
		uploadBug.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String phoneModel			= textPhoneModel.getEditableText().toString();
				String desc					= textDescription.getEditableText().toString();
				
				
				// verify if text fields are not empty
				if((phoneModel == null) || ((phoneModel != null) && "".equals(phoneModel.trim()))){
					// Empty or whitespace-only input ends the click with an error dialog and sends
					// nothing.
					ALERT_TITLE = getResources().getString(R.string.BugReport_ErrorTitle);
					ALERT_MSG   = getResources().getString(R.string.BugReport_ErrorFill);
					alert.sendEmptyMessage(0);
					return;
				}
				if((desc == null) || ((desc != null) && "".equals(desc.trim()))){
					ALERT_TITLE = getResources().getString(R.string.BugReport_ErrorTitle);
					ALERT_MSG   = getResources().getString(R.string.BugReport_ErrorFill);
					alert.sendEmptyMessage(0);
					return;
				}
				
				// verify the length of inputs
				if(desc.length() > 1000){
					// Length limits apply to the untrimmed text; the description is checked first,
					// so when both are too long only the description error appears.
					ALERT_TITLE = getResources().getString(R.string.BugReport_ErrorTitle);
					ALERT_MSG   = getResources().getString(R.string.BugReport_ErrorLengthDesc);
					alert.sendEmptyMessage(0);
					return;
				}
				if(phoneModel.length() > 50){
					ALERT_TITLE = getResources().getString(R.string.BugReport_ErrorTitle);
					ALERT_MSG   = getResources().getString(R.string.BugReport_ErrorLengthModel);
					alert.sendEmptyMessage(0);
					return;
				}				
				
				// if everything is OK, create and sent the xml to the server
				final String xmlBugReport = createXmlForUpload(desc, phoneModel);
				
				// the post runs on its own thread, so the screen answers until the reply
				new Thread() {
					// The post runs off the main thread, and only the result code read from the
					// reply document decides which dialog follows.
					public void run() {
						Document doc = GameNetwork.sendPost(ACTION, SCRIPT_URl, xmlBugReport, BugReport.this, "");
						int error = GameNetwork.getResultFromDocument(doc);
				
						// Zero means success and uses the NetworkOK string as both title and
						// message; any other code shows the connection error.
						if(error == 0){
							ALERT_TITLE = getResources().getString(R.string.BugReport_NetworkOK);
							ALERT_MSG   = getResources().getString(R.string.BugReport_NetworkOK);
							alert.sendEmptyMessage(0);
							return;
						}
						else{
							ALERT_TITLE = getResources().getString(R.string.BugReport_ErrorTitle);
							ALERT_MSG   = getResources().getString(R.string.Network_ConnectionError);
							alert.sendEmptyMessage(0);
							return;
						}				
					}
				}.start();
			}
		});
		
		container.addView(labelPhoneModel);
		container.addView(textPhoneModel);
		container.addView(labelDesc);
		container.addView(textDescription);
		container.addView(uploadBug);
		
		sc.addView(container);
		return sc;
	}
	
	
	public String createXmlForUpload(String text, String phone_model){
		StringBuffer sb = new StringBuffer();
		
		// Stays -1 when the package lookup fails, so the upload still carries a version element.
		int version = -1;
		try {
			PackageInfo pm = SystemInfo.context.getPackageManager().getPackageInfo("amep.games.angryfrogs", PackageManager.GET_META_DATA);
		    version = pm.versionCode;
		} 
		catch (PackageManager.NameNotFoundException e) {
		    e.printStackTrace();
		}
		
		sb.append("<root>");
		
		sb.append("<bug>");
		// Inputs are escaped so characters such as < and & become entities, e.g. a<b is sent as
		// a&lt;b; the version is a plain int and needs no escaping.
		sb.append("<text>" + escapeXml(text) + "</text>");
		sb.append("<phone_model>" + escapeXml(phone_model) + "</phone_model>");
		sb.append("<version>" + version + "</version>");
		sb.append("</bug>");
		
		sb.append("</root>");
		return sb.toString();
	}
	
	// escapes user input so it cannot break the uploaded xml
	private static String escapeXml(String s){
		// Null passes through, and the concatenation in createXmlForUpload would then write the
		// text null.
		if(s == null)
			return null;
		return TextUtils.htmlEncode(s);
	}
	
	// make here only what is absolutley necessary, all initialization must be done in initializeVariables()
	public void onResume(){
		// Resets the shared context each time this screen comes back to the foreground, since
		// other screens set it to themselves.
		SystemInfo.context = this;
		super.onResume();
	}
	
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);
	}
}
