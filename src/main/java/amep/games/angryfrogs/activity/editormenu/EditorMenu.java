/*
 * Shows the player's own editor levels as a paged table and lets them create, edit, play, upload,
 * delete or synchronize levels. Whenever the window gains focus, the editorMenu_Open handler
 * clears the table through open(), a background thread runs fillTable to build rows into
 * tableValuesTemp, and editorMenu_writer adds those rows on the UI thread. Background work talks
 * to the UI only by writing static fields (progressMessage, ALERT_TITLE, ALERT_MSG, TOAST_MSG,
 * updateMessage) and then sending empty messages to handlers that read them. Every dialog and
 * handler is built once in onCreate, before any of them can be shown or sent to.
 */
package amep.games.angryfrogs.activity.editormenu;

import amep.games.angryfrogs.Constants;
import amep.games.angryfrogs.GameHandler;
import amep.games.angryfrogs.R;
import amep.games.angryfrogs.UserProfile;
import amep.games.angryfrogs.activity.Game;
import amep.games.angryfrogs.activity.editor.EditorInfo;
import amep.games.angryfrogs.activity.editor.MyLevelModel;
import amep.games.angryfrogs.activity.levelmenu.LevelManager;
import amep.games.angryfrogs.activity.viewcreator.EditorView;
import amep.games.angryfrogs.activity.viewcreator.ViewCreator;
import amep.games.angryfrogs.infoinit.GameInitializer;
import amep.games.angryfrogs.infoinit.ScreenInfo;
import amep.games.angryfrogs.infoinit.SystemInfo;
import amep.games.angryfrogs.util.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class EditorMenu extends Activity{

	public static final int MIN_USERNAME_LENGHT = 3;
	public static final int MAX_USERNAME_LENGHT = 15;
	/**
	 * Inclusive bounds on label length used by checkLabel; with these values a label of 1 to 15
	 * characters passes the length test.
	 */
	public static final int MIN_LABEL_LENGHT = 1;
	public static final int MAX_LABEL_LENGHT = 15;
	/**
	 * Column widths scaled by the screen width ratio; onCreate computes them again so they use the
	 * ScreenInfo ratio at activity creation rather than the one at class load.
	 */
	private static int widthNum = (int)(100*(ScreenInfo.SCREEN_RATIO_WIDTH));
	private static int widthLabel = (int)(250*(ScreenInfo.SCREEN_RATIO_WIDTH));
	private static int widthStatus = (int)(320*(ScreenInfo.SCREEN_RATIO_WIDTH));
	private static int widthDetailsButton = (int)(170*(ScreenInfo.SCREEN_RATIO_WIDTH));
	private static int widthPageButton = (int)(120*(ScreenInfo.SCREEN_RATIO_WIDTH));
	private int colorHeader;
	/**
	 * The two row "colors" hold drawable resource ids, not color values, because fillTable applies
	 * them with setBackgroundResource.
	 */
	private int colorRowOdd;
	private int colorRowEven;
	/**
	 * Shows the summary dialog after synchronization, built from updateMessage; the
	 * synchronization thread posts to it after handleNetworkError.
	 */
	public static Handler updateMessageHandler;
	public static String updateMessage=null;
	public static Handler writeProgressMessage;
	/**
	 * Opens synchProgressDialog with the current progressMessage; writeProgressMessage then
	 * changes the text of that same dialog, so this one must be handled first.
	 */
	public static Handler openProgressMessage;
	/**
	 * Created by openProgressMessage, updated by writeProgressMessage and cancelled by
	 * editorMenu_CloseUpdateProgressBar.
	 */
	public static AlertDialog synchProgressDialog;
	public static String progressMessage="";
	/**
	 * Half the device width, computed once when the class loads; onCreate does not compute it
	 * again.
	 */
	private static int textFieldWidth = (int) (ScreenInfo.DEVICE_SCREEN_WIDTH/2);
	/**
	 * Picks the progress dialog title: true gives the synchronization title, false gives
	 * "Uploading".
	 */
	public static boolean isSynch = true;
	public static boolean isSynchronizing = false;
	public static Thread uploadThread = null;
	public static Thread synchThread = null;
	/**
	 * Set in onCreate and used by the static helpers, the row builders and the background threads
	 * to reach resources.
	 */
	private static Context context;
	private static AlertDialog modelChooser;
	private static AlertDialog modelChooser_withNoModels;
	public static String menu_lastSaved;
	public static String menu_model;
	public static String menu_upload;
	public static String menu_delete;
	public static String menu_lastUploaded;
	public static String menu_lastAccepted;
	public static String menu_cancel;
	public static String menu_play;
	/**
	 * Holds one RadioModel per entry of MyLevelManager.models; createModelChooserDialog rebuilds
	 * it and resetAllRadiosModel walks it.
	 */
	private static RadioModel[] modelsObj;
	
	private ScrollView scrollView;
	private TableLayout tableValues;
	public LinearLayout pageLinearlayout;
	private TableLayout tableHeader;
	/**
	 * Rows built by fillTable off the UI thread and added to tableValues by writeTable.
	 */
	private ArrayList<TableRow> tableValuesTemp;
	/**
	 * Incremented on the UI thread for each table refresh; the fill thread and editorMenu_writer
	 * compare against it so that only the newest refresh fills and writes the table.
	 */
	private volatile int openGeneration = 0;
	private LinearLayout editorMenu_Synch_Layout;
	private Button editorMenu_Synch_Button;
	/**
	 * levelSelectedForOptions is set by a row's details button; the upload and delete actions copy
	 * it into these fields when they are chosen.
	 */
	private static MyLevelInfo levelToUpload;
	private static MyLevelInfo levelToDelete;
	private static MyLevelInfo levelSelectedForOptions;
	/**
	 * Read by the model chooser's Ok button; while it is null, Ok starts nothing.
	 */
	public static MyLevelModel modelSelected;

	/**
	 * One EditText reused by the new-level dialog; the header's new-level button clears it before
	 * each showing.
	 */
	private EditText newLevelAlertDialog_insertLabel_textSelected;

	/**
	 * The four row menus differ only in which version and delete entries they offer;
	 * openCorrectRowMenu picks one for the selected level.
	 */
	private AlertDialog rowMenu_OnlyDelete;
	private AlertDialog rowMenu_LastUploaded_And_Delete;
	private AlertDialog rowMenu_LastUploaded_And_LastAccepted;
	private AlertDialog rowMenu_OnlyLastUploaded;
	private AlertDialog newLevelAlertDialog_insertLabel;
	private AlertDialog uploadAlertDialog_insertUsername;
	private AlertDialog uploadAlertDialog_confirmConditionMsg;
	private AlertDialog cannotUploadAlertDialog;
	private AlertDialog cannotUploadAlertDialog_alreadyUploaded;
	private AlertDialog cannotUploadAlertDialog_existingLevels;
	private AlertDialog synchAlertDialog_insertUsername;
	private AlertDialog confirmDeleteAlertDialog;

	private AlertDialog helpAlert;
	
	public static Handler editorMenu_Open;
	public static Handler recalculateModelChooser;
	private Handler editorMenu_OpenUpdate;
	private Handler editorMenu_CloseUpdateProgressBar;
	private Handler editorMenu_CloseElaborationProgressBar;
	private Handler editorMenu_writer;
	private Handler alert;
	private Handler toast;
	
	/**
	 * Written just before an empty message is sent to the alert or toast handler, which reads them
	 * only when it handles the message; a second write before that point replaces the text.
	 */
	private static String ALERT_TITLE;
	private static String ALERT_MSG;
	private static String TOAST_MSG;
	public RelativeLayout pageButtonsLayout;
	private TextView getParam;
	private ProgressBar editorMenu_ElaborationeditorsProgressBar;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the activity is recreated from saved state, the game variables are initialized
		// again before any view is built.
		Constants.initialize(this);
		
		if(savedInstanceState != null){
			GameInitializer.initializeVariables(this);
		}
		// Recomputed here because the static initializers ran at class load with whatever
		// ScreenInfo ratio was set then.
		widthNum = (int)(100*(ScreenInfo.SCREEN_RATIO_WIDTH));
		widthLabel = (int)(250*(ScreenInfo.SCREEN_RATIO_WIDTH));
		widthStatus = (int)(320*(ScreenInfo.SCREEN_RATIO_WIDTH));
		widthDetailsButton = (int)(170*(ScreenInfo.SCREEN_RATIO_WIDTH));
		widthPageButton = (int)(120*(ScreenInfo.SCREEN_RATIO_WIDTH));
		// The layout must be set before createAllViewsAndHandlers looks up its views.
		setContentView(R.layout.editor_menu);
		colorHeader = getResources().getColor(R.color.Trasparent);
		colorRowEven=R.drawable.row_even;
		colorRowOdd=R.drawable.row_odd;
		context=this;
		SystemInfo.context = this;
		
		menu_lastSaved = getResources().getString(R.string.EditorMenu_ContextMenu_Edit);
		menu_model = getResources().getString(R.string.EditorMenu_ContextMenu_Model);
		menu_upload  = getResources().getString(R.string.EditorMenu_ContextMenu_Upload);
		menu_delete = getResources().getString(R.string.EditorMenu_ContextMenu_Delete);
		menu_lastUploaded = getResources().getString(R.string.EditorMenu_ContextMenu_LastUploaded);
		menu_lastAccepted = getResources().getString(R.string.EditorMenu_ContextMenu_LastAccepted);
		menu_cancel = getResources().getString(R.string.ButtonCancel);
		menu_play  = getResources().getString(R.string.EditorMenu_Play);
		
		// Created before createNewLevelDialogs, which places this field inside the new-level
		// dialog.
		newLevelAlertDialog_insertLabel_textSelected = new EditText(this);
		newLevelAlertDialog_insertLabel_textSelected.setWidth(textFieldWidth);
		newLevelAlertDialog_insertLabel_textSelected.setGravity(Gravity.CENTER);
		
		createAllViewsAndHandlers();
	}
	
	/**
	 * Looks up the layout views and adds the synchronization button, then builds the handlers and
	 * afterwards every dialog; the click listeners reach handlers and dialogs only when clicked,
	 * after all of them exist.
	 */
	private void createAllViewsAndHandlers(){
		scrollView = (ScrollView) this.findViewById(R.id.EditorMenu_ScrollView);
		tableValues = (TableLayout) this.findViewById(R.id.EditorMenu_TableLayout);
		tableHeader = (TableLayout) this.findViewById(R.id.EditorMenu_TableLayoutHeader);

		editorMenu_Synch_Layout = (LinearLayout) this.findViewById(R.id.EditorMenu_UpdateButton);
		editorMenu_Synch_Button = ViewCreator.createButtonString(this,getResources().getString(R.string.EditorMenu_Update),R.drawable.my_button_wood_medium);
		editorMenu_Synch_Button.setTextSize(24);
		editorMenu_Synch_Layout.addView(editorMenu_Synch_Button);
		pageButtonsLayout = (RelativeLayout) this.findViewById(R.id.EditorMenu_PageButtons);
		editorMenu_ElaborationeditorsProgressBar = (ProgressBar) this
				.findViewById(R.id.EditorMenu_ProgressDownload);

		getParam = (TextView) findViewById(R.id.EditorMenu_GetParameters);

		// A click only posts to editorMenu_OpenUpdate; that handler shows the username/email
		// dialog, whose Ok button starts synchronize.
		editorMenu_Synch_Button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editorMenu_OpenUpdate.sendEmptyMessage(0);
			}
		});

		createHandlers();
		createUpdateDialogs();
		createNewLevelDialogs();
		createSynchronizationDialogs();
		createMyLevelDialogs();
		createModelChooserDialog();
		
	}

	/**
	 * Every handler here is created on the UI thread during onCreate, so its handleMessage runs
	 * there; background threads reach views only by sending messages to these handlers.
	 */
	private void createHandlers() {
		editorMenu_OpenUpdate = new Handler(){
			public void handleMessage(Message m){
				synchAlertDialog_insertUsername.show();
			}
		};
		// Builds a cancelable progress dialog; cancelling it calls stopSynch, which asks a running
		// download to stop.
		openProgressMessage = new Handler(){
			public void handleMessage(Message m){
				final CharSequence text = progressMessage;
				OnCancelListener listener = new OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						stopSynch();
					}
				};
				String title = "Uploading";
				if(isSynch){
					title = context.getResources().getString(R.string.Network_Synch_Title);
				}
				// Arguments after the text: indeterminate is true, cancelable is true, and the
				// listener runs on cancel.
				synchProgressDialog = ProgressDialog.show(EditorMenu.this, title,
						text,true,true,listener);
			}
		};
		// Relies on synchProgressDialog already existing; uploadLevel and synchronize send the
		// open message right before this one on the same thread, so the two are handled in that
		// order.
		writeProgressMessage = new Handler(){
			public void handleMessage(Message m){
				final CharSequence text = progressMessage;
				synchProgressDialog.setMessage(text);
			}
		};
		toast = new Handler(){
			public void handleMessage(Message m){
				Toast.makeText(context, TOAST_MSG, Toast.LENGTH_SHORT)
				.show();
			}			
		};
		alert = new Handler(){
			public void handleMessage(Message m){
				ViewCreator.createSimpleDialog(EditorMenu.this, ALERT_TITLE,
						ALERT_MSG, Gravity.CENTER, (int) (ScreenInfo.DEVICE_SCREEN_WIDTH/2)).show();
			}
		};
		// An updateMessage that is null or empty shows the no-changes text; otherwise the
		// collected text is shown with the closing line appended.
		updateMessageHandler = new Handler(){
			public void handleMessage(Message m){
				String title = EditorMenu.this.getResources().getString(R.string.EditorMenu_AfterUpdateMessageTitle);
				String end = EditorMenu.this.getResources().getString(R.string.EditorMenu_AfterUpdateMessageEnd);
				String nochanges = EditorMenu.this.getResources().getString(R.string.EditorMenu_AfterUpdateMessageNoChanges);
				Builder builder = new Builder(EditorMenu.this);
				builder.setTitle(title).setCancelable(false)
				.setNegativeButton("Ok", new OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				if(updateMessage == null || "".equals(updateMessage)){
					builder.setMessage(nochanges);
				}
				else{
					builder.setMessage(updateMessage+"\n"+end);
				}
				AlertDialog alert = builder.create();
				alert.show();
			}
		};
		// Static so that other code can ask for the model chooser to be rebuilt when the model
		// list changes.
		recalculateModelChooser = new Handler(){
			public void handleMessage(Message m){
				createModelChooserDialog();
			}
		};
		editorMenu_CloseUpdateProgressBar = new Handler(){
			public void handleMessage(Message m){
				synchProgressDialog.cancel();
			}
		};
		editorMenu_CloseElaborationProgressBar = new Handler(){
			public void handleMessage(Message m){
				editorMenu_ElaborationeditorsProgressBar.setVisibility(View.GONE);
			}
		};
		// Each refresh shows the progress bar, clears the views and rebuilds the header through
		// open(), then fills rows on a new thread tagged with a new generation number.
		editorMenu_Open = new Handler(){
			public void handleMessage(Message m){
				editorMenu_ElaborationeditorsProgressBar.setVisibility(View.VISIBLE);
				open();
				final int generation = ++openGeneration;
				new Thread(){
					public void run(){
						boolean ok;
						// Locking the activity runs one fillTable at a time, and checking inside
						// the lock skips a refresh that was superseded while it waited. For
						// example, after two quick refreshes (generations 1 and 2), if thread 1
						// gets the lock after openGeneration became 2, it returns without filling.
						synchronized(EditorMenu.this){
							if(generation != openGeneration){
								return;
							}
							ok = fillTable();
						}
						// On failure fillTable has already hidden the progress bar and queued a
						// toast, so nothing is posted.
						if(ok){
							// arg1 carries the generation so the writer can tell whether these
							// rows are still the newest.
							editorMenu_writer.obtainMessage(0, generation, 0).sendToTarget();
						}
					}
				}.start();
			}
		};
		// Drops rows from a refresh that a later one has replaced (arg1 differs from
		// openGeneration), so only the newest fill is added to the table.
		editorMenu_writer = new Handler(){
			public void handleMessage(Message m){
				if(m.arg1 != openGeneration){
					return;
				}
				writeTable();
				editorMenu_ElaborationeditorsProgressBar.setVisibility(View.GONE);
			}
		};

	}

	/**
	 * Chains the upload steps: Yes on the conditions dialog shows the username/email dialog, whose
	 * Ok calls uploadLevel. Yes on the delete dialog deletes the level chosen in the row menu.
	 */
	private void createUpdateDialogs(){
		String yes = getResources().getString(R.string.ButtonYes);
		String no = getResources().getString(R.string.ButtonNo);
		//Upload steps
		String uploadConditions = getResources().getString(R.string.EditorMenu_UploadConditions);
		Builder builder_confirmUploadCondition = new Builder(this);
		builder_confirmUploadCondition.setView(EditorView.getUploadInfoMessage(this))
		.setTitle(uploadConditions)
		.setCancelable(false)
		.setPositiveButton(yes, new OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				uploadAlertDialog_insertUsername.show();
			}
		})
		.setNegativeButton(no, new OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		uploadAlertDialog_confirmConditionMsg = builder_confirmUploadCondition.create();

		String deleteMsg = getResources().getString(R.string.EditorMenu_ConfirmDelete);
		Builder builder_confirmDelete = new Builder(this);
		builder_confirmDelete.setMessage(deleteMsg)
		.setCancelable(false)
		.setPositiveButton(yes, new OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				levelToDelete = levelSelectedForOptions;
				MyLevelManager.deleteLevel(levelToDelete);
			}
		})
		.setNegativeButton(no, new OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		confirmDeleteAlertDialog = builder_confirmDelete.create();

		uploadAlertDialog_insertUsername = createInsertUsernameEmailDialogUpload(this);
	}

	/**
	 * isSynch is cleared before the progress dialog opens so that its title reads "Uploading". The
	 * worker waits two seconds, uploads levelToUpload and passes the integer result to
	 * handleNetworkError as an upload; an interrupt during the wait is printed and the upload
	 * still runs.
	 */
	private void uploadLevel(String username){
		isSynch = false;
		progressMessage = "Uploading...";
		openProgressMessage.sendEmptyMessage(0);
		writeProgressMessage.sendEmptyMessage(0);

		uploadThread = new Thread(){
			public void run(){
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				final int error = (int) MyLevelManager.upload(levelToUpload, username, EditorMenu.this);
				handleNetworkError(error,true);
			}
		};
		uploadThread.start();
	}

	/**
	 * isSynch picks the synchronization title. updateMessage is reset to empty, so the summary
	 * shows the no-changes text unless it is set during synchronization. The stop flag is cleared
	 * so that an earlier cancel does not stop this run.
	 */
	private void synchronize(String username){
		isSynch=true;
		updateMessage = "";
		MyLevelNetwork.downloadToStop = false;

		String msg = context.getResources().getString(R.string.Network_Synch_Wait);

		progressMessage = msg;
		openProgressMessage.sendEmptyMessage(0);
		writeProgressMessage.sendEmptyMessage(0);
		synchThread = new Thread(){
			public void run(){
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				final int error = MyLevelManager.synchronize(username,EditorMenu.this);
				handleNetworkError(error,false);
				// Queued after handleNetworkError's alert and close messages, so the handler shows
				// the summary after the result alert and the dialog close.
				updateMessageHandler.sendEmptyMessage(0);
			}
		};
		synchThread.start();
	}
	
	/**
	 * Only sets the shared stop flag; onStop and onDestroy set it too, and synchronize clears it
	 * at the start of each run.
	 */
	private void stopSynch(){
			MyLevelNetwork.downloadToStop = true;
	}
	
	
	/**
	 * Ok validates the label with checkLabel; a valid label is passed to addNewLevel, and a null
	 * result from it means the label is already taken. Each error is reported as a toast.
	 */
	private void createNewLevelDialogs() {
		//Labeling new level
		String cancel = getResources().getString(R.string.ButtonCancel);
		String insert_label = getResources().getString(R.string.EditorMenu_MessageSynch_NewLevelInfo);
		Builder builder_insertLabel = new Builder(this);
		builder_insertLabel.setView(newLevelAlertDialog_insertLabel_textSelected).setTitle(insert_label)
		.setCancelable(false)
		.setPositiveButton("Ok", new OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				String label = newLevelAlertDialog_insertLabel_textSelected.getEditableText().toString();
				String error = checkLabel(label);
				if(error == null){
					MyLevelInfo info = MyLevelManager.addNewLevel(label);
					if(info == null){
						String s = context.getResources().getString(R.string.EditorMenu_Error_LabelAlreadyExist);
						TOAST_MSG = s;
						toast.sendEmptyMessage(0);
					}
				}
				else{
					TOAST_MSG = error;
					toast.sendEmptyMessage(0);
				}
			}
		})
		.setNegativeButton(cancel, new OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		newLevelAlertDialog_insertLabel = builder_insertLabel.create();
	}

	private void createSynchronizationDialogs(){
		synchAlertDialog_insertUsername = createInsertUsernameEmailDialog(this);
		
	}
	
	/**
	 * All four menus share the items edit, play, model and upload. They differ in last-uploaded,
	 * last-accepted and delete entries, and each ends with cancel.
	 */
	private void createMyLevelDialogs() {
		String title = getResources().getString(R.string.EditorMenu_ContextMenu_Title);
		rowMenu_OnlyDelete = createDialogMenuHelper(new CharSequence[]{menu_lastSaved,menu_play,menu_model,menu_upload,menu_delete,menu_cancel},title);
		rowMenu_LastUploaded_And_Delete = createDialogMenuHelper(new CharSequence[]{menu_lastSaved,menu_play,menu_model,menu_upload,menu_lastUploaded,menu_delete,menu_cancel},title);
		rowMenu_LastUploaded_And_LastAccepted = createDialogMenuHelper(new CharSequence[]{menu_lastSaved,menu_play,menu_model,menu_upload,menu_lastUploaded,menu_lastAccepted,menu_cancel},title);
		rowMenu_OnlyLastUploaded = createDialogMenuHelper(new CharSequence[]{menu_lastSaved,menu_play,menu_model,menu_upload,menu_lastUploaded,menu_cancel},title);
		
		String cannotUploadTitle = getResources().getString(R.string.EditorMenu_cannotUpload_title);
		Builder builder_cannot_upload = new Builder(this);
		builder_cannot_upload.setView(EditorView.getCannotUpload(this))
		.setTitle(cannotUploadTitle)
		.setCancelable(false)
		.setPositiveButton("Ok", new OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		cannotUploadAlertDialog = builder_cannot_upload.create();
		
		// The already-uploaded message goes in a scroll view with a fixed width so that long
		// translations stay readable inside the dialog.
		TextView alreadyUploadedText = new TextView(this);
		alreadyUploadedText.setGravity(Gravity.CENTER);
		alreadyUploadedText.setTextSize(18f);
		alreadyUploadedText.setWidth(textFieldWidth);
		String alreadyUploadedMsg = getResources().getString(R.string.EditorMenu_cannotUpload_alreadyUploaded);
		alreadyUploadedText.setText(alreadyUploadedMsg);
		ScrollView alreadyUploadedScroll = new ScrollView(this);
		alreadyUploadedScroll.addView(alreadyUploadedText);
		Builder builder_cannot_upload_alreadyUploaded = new Builder(this);
		builder_cannot_upload_alreadyUploaded.setView(alreadyUploadedScroll)
		.setTitle(cannotUploadTitle)
		.setCancelable(false)
		.setPositiveButton("Ok", new OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		cannotUploadAlertDialog_alreadyUploaded = builder_cannot_upload_alreadyUploaded.create();
		
		Builder builderHelpAlert = new Builder(this);
		ScrollView helpScroll = ViewCreator.createHelpEditorMenu(this);
		builderHelpAlert.setView(helpScroll).setTitle(getResources().getString(R.string.EditorMenu_Help))
		.setCancelable(false).setPositiveButton("Ok", new OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		helpAlert = builderHelpAlert.create();
	}
	
	
	/**
	 * Builds a new dialog on every call so that the message can name the similar level, shown
	 * above the try-again text; the field keeps the dialog built last.
	 */
	private void showExistLevelDialogMsg(String level) {
		TextView messageView = new TextView(this);
		messageView.setGravity(Gravity.CENTER);
		messageView.setTextSize(18f);
		messageView.setWidth(textFieldWidth);
		String tryAgainStr = getResources().getString(R.string.EditorMenu_cannotUpload_alreadyExists_accepted_try_again);
		String message = level + "\n"+ tryAgainStr;
		messageView.setText(message);
		ScrollView existScroll = new ScrollView(this);
		existScroll.addView(messageView);
		String cannotUploadTitle = getResources().getString(R.string.EditorMenu_cannotUpload_title);
		Builder builder_cannot_upload_alreadyExists = new Builder(this);
		builder_cannot_upload_alreadyExists.setView(existScroll)
		.setTitle(cannotUploadTitle)
		.setCancelable(false)
		.setPositiveButton("Ok", new OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		cannotUploadAlertDialog_existingLevels = builder_cannot_upload_alreadyExists.create();
		cannotUploadAlertDialog_existingLevels.show();
	}
	
	
	
	/**
	 * With a non-null model list, rebuilds modelsObj and the chooser with one radio entry per
	 * model; with a null list the previous chooser is kept. The no-models dialog is rebuilt on
	 * every call.
	 */
	private void createModelChooserDialog(){
		String cancel = getResources().getString(R.string.ButtonCancel);
		String chooseModelStr = getResources().getString(R.string.EditorMenu_ContextMenu_Model_Chooser);
		if(MyLevelManager.models != null){
			ScrollView scroll = new ScrollView(this);
			LinearLayout container = new LinearLayout(this);
			container.setOrientation(LinearLayout.VERTICAL);
			scroll.addView(container);
			modelsObj = new RadioModel[MyLevelManager.models.length];
			for(int i = 0; i<MyLevelManager.models.length;i++){
				MyLevelModel model = MyLevelManager.models[i];
				modelsObj[i] = new RadioModel(model); 
				modelsObj[i].initialize(this);
				container.addView(modelsObj[i].container);
			}
			Builder builder_chooseModel = new Builder(this);
			builder_chooseModel.setView(scroll)
			.setTitle(chooseModelStr)
			.setCancelable(false)
			.setPositiveButton("Ok", new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					// modelSelected is not set in this class; Ok starts editing from a model only
					// once it holds one.
					if(modelSelected != null){
						startEditingModel(levelSelectedForOptions,modelSelected);
					}
				}
			})
			.setNegativeButton(cancel, new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			modelChooser = builder_chooseModel.create();

		}
		
		String msg = getResources().getString(R.string.EditorMenu_ContextMenu_Model_Chooser_NoModels);
		LinearLayout ll = new LinearLayout(this);
		ll.setGravity(Gravity.CENTER);
		TextView t = new TextView(this);
		t.setText(msg);
		t.setTextSize(18f);
		ll.addView(t);
		Builder builder_chooseModel_withNoModels = new Builder(this);
		builder_chooseModel_withNoModels.setView(ll)
		.setTitle(chooseModelStr)
		.setCancelable(false)
		.setNegativeButton(cancel, new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		modelChooser_withNoModels = builder_chooseModel_withNoModels.create();
	}
	
	
	/**
	 * Picks the action by comparing the chosen item's text with the menu_* strings loaded in
	 * onCreate, so an item's position in the array does not matter. The version numbers passed on
	 * are 0 for last saved, 1 for last uploaded and 2 for last accepted.
	 */
	private AlertDialog createDialogMenuHelper(final CharSequence[] items,String title){
		Builder builder = new Builder(this);
		builder.setTitle(title);
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				if(items[item].equals(menu_lastSaved)){
					startEditing(levelSelectedForOptions,0);
				}
				else if(items[item].equals(menu_upload)){
					levelToUpload = levelSelectedForOptions;
					// The result of canBeUploaded is tested before any similar accepted level: -2
					// and -1 show their cannot-upload dialogs first. For example, with a result of
					// 0 and a similar level found, the similar-level message appears instead of
					// the confirmation. Other results show nothing.
					int res = levelToUpload.lastSavedVersion.canBeUploaded(levelToUpload);
					String levelSimilar = MyLevelManager.thereAreSimilarLevelsAlreadyAccepted(levelToUpload);
					if(res == -2){
						cannotUploadAlertDialog_alreadyUploaded.show();
					}
					else if(res == -1){
						cannotUploadAlertDialog.show();
					}
					//a similar level has already been accepted
					else if(levelSimilar != null){
						showExistLevelDialogMsg(levelSimilar);
					}
					else if(res == 0){
						uploadAlertDialog_confirmConditionMsg.show();
					}
				}
				else if(items[item].equals(menu_model)){
					// Checked at click time, so an empty or null model list shows the no-models
					// dialog instead of modelChooser.
					if(MyLevelManager.models != null && MyLevelManager.models.length > 0){
						modelChooser.show();
					}
					else{
						modelChooser_withNoModels.show();
					}
				}
				else if(items[item].equals(menu_lastUploaded)){
					startEditing(levelSelectedForOptions,1);
				}
				else if(items[item].equals(menu_lastAccepted)){
					startEditing(levelSelectedForOptions,2);
				}
				else if(items[item].equals(menu_delete)){
					confirmDeleteAlertDialog.show();
				}
				else if(items[item].equals(menu_cancel)){
					dialog.cancel();
				}
				else if(items[item].equals(menu_play)){
					startPlayEditing(levelSelectedForOptions,0);
				}
			}
		});
		AlertDialog dialog = builder.create();
		return dialog;	
	}
	
	/**
	 * Picks a menu from which versions exist and whether the status is 4. With no versions the
	 * menu offers delete; with only an uploaded version, delete is offered only at status 4. With
	 * both versions there is no delete entry. A level with an accepted version but no uploaded one
	 * matches no branch and opens no menu.
	 */
	private void openCorrectRowMenu(){
		MyLevelInfo l = levelSelectedForOptions;
		if(l.lastAcceptedVersion == null && l.lastUploadedVersion == null){
			rowMenu_OnlyDelete.show();
		}
		else if(l.lastUploadedVersion != null && l.lastAcceptedVersion == null && l.levelStatus == 4){
			rowMenu_LastUploaded_And_Delete.show();
		}
		else if(l.lastUploadedVersion != null && l.lastAcceptedVersion != null){
			rowMenu_LastUploaded_And_LastAccepted.show();
		}
		else if(l.lastUploadedVersion != null && l.lastAcceptedVersion == null && l.levelStatus != 4){
			rowMenu_OnlyLastUploaded.show();
		}
	}
	

	/**
	 * Tapping the label or status header sorts the levels through MyLevelManager and starts a full
	 * refresh; the new-level button clears the label field and opens the naming dialog. Padding
	 * and layout parameters are copied from the hidden EditorMenu_GetParameters view.
	 */
	private TableRow createHeader() {
		TableRow row = new TableRow(context);
		int colorId=context.getResources().getColor(R.color.Lightgrey);
		int colorText= context.getResources().getColor(R.color.White);
		int colorTextButton = context.getResources().getColor(R.color.Black);
		String str = context.getString(R.string.LevelMenu_NumLevel);
		TextView id_view = ViewCreator.createViewString(context, str, 19f,Gravity.CENTER);
		id_view.setWidth(widthNum);
		id_view.setTextColor(colorId);
		row.addView(id_view);
		str = context.getString(R.string.EditorMenu_Label);
		TextView label = ViewCreator.createViewString(context, str, 19f,Gravity.CENTER);
		label.setWidth(widthLabel);
		label.setTextColor(colorText);

		label.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyLevelManager.sortByLabel();
				editorMenu_Open.sendEmptyMessage(0);
			}
		});
		row.addView(label);
		str = context.getString(R.string.EditorMenu_Status);
		TextView status = ViewCreator.createViewString(context, str, 19f,Gravity.CENTER);
		status.setWidth(widthStatus);
		status.setTextColor(colorText);

		status.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyLevelManager.sortByStatus();
				editorMenu_Open.sendEmptyMessage(0);
			}
		});
		
		row.addView(status);
		str = getResources().getString(R.string.EditorMenu_NewLevelButton);
		Button newLevel = ViewCreator.createButtonString(context, str, R.drawable.my_button_stone_small);
		newLevel.setWidth(widthDetailsButton);
		newLevel.setTextColor(colorTextButton);
		row.addView(newLevel);
		newLevel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				newLevelAlertDialog_insertLabel_textSelected.setText("");
				newLevelAlertDialog_insertLabel.show();
			}
		});
		row.setPadding(0, getParam.getPaddingTop(), 0,0);
		row.setLayoutParams(getParam.getLayoutParams());
		row.setBackgroundColor(colorHeader);
		return row;
	}


	/**
	 * Runs on the UI thread before each fill thread starts: empties the rows, page buttons and
	 * header, then adds a fresh header row.
	 */
	public void open(){
		if (tableValues.getChildCount() > 0) {
			tableValues.removeAllViews();
		}
		if (pageButtonsLayout != null) {
			pageButtonsLayout.removeAllViews();
		}

		if (tableHeader.getChildCount() > 0) {
			tableHeader.removeAllViews();
		}
		TableRow headerRow = createHeader();
		tableHeader.addView(headerRow);
		tableValues.setShrinkAllColumns(true);
		tableValues.setStretchAllColumns(false);
		scrollView.setVisibility(View.VISIBLE);
		tableHeader.setVisibility(View.VISIBLE);
	}

	/**
	 * Adds the prebuilt rows in order, then puts the current page-button bar (if one was built) in
	 * place of any bar shown before.
	 */
	public void writeTable() {
		for (int i = 0; i < tableValuesTemp.size(); i++) {
			tableValues.addView(tableValuesTemp.get(i));
		}

		if (pageButtonsLayout != null) {
			pageButtonsLayout.removeAllViews();
			if (pageLinearlayout!= null) {
				pageButtonsLayout.addView(pageLinearlayout);
			}
		}
		scrollView.setVisibility(View.VISIBLE);
		tableHeader.setVisibility(View.VISIBLE);
	}

	/**
	 * Both static checks go through the static context, so they work only after onCreate has set
	 * it.
	 */
	public static String checkUsername(String username) {
		return Utils.checkUsername(context,username);
	}
	
	public static String checkEmail(String email){
		return Utils.checkEmail(context,email);
	}
	
	/**
	 * Returns null for a valid label, otherwise an error prefixed with the invalid-label text and
	 * ": ". Null or empty gives the empty message and a length outside 1–15 gives the length
	 * message; otherwise the first forbidden character sets a fixed list of characters as the
	 * error. For example, a 16-character label returns the prefix plus the length message.
	 */
	private String checkLabel(String label){
		String errStartMsg = context.getString(R.string.Editor_InvalidLabel);
		String error = null;
		if(label == null){
			error = context.getString(R.string.Editor_InvalidLabel_Empty);
		}
		else if("".equals(label)){
			error = context.getResources().getString(R.string.Editor_InvalidLabel_Empty);
		}
		else if(label.length()<MIN_LABEL_LENGHT || label.length()>MAX_LABEL_LENGHT){
			error = context.getResources().getString(R.string.Editor_InvalidLabel_Lenght);
		}
		if(error == null){
			// Only reached when error is still null, which rules out a null label before it is
			// measured.
			for(int i=0;i<label.length();i++){
				if(!checkValidChar(label.substring(i, i+1))){
					error = ";,:'%$-|!&";
					break;
				}
			}
		}
		if(error != null){
			error = errStartMsg + ": "+ error;
		}
		return error;
	}

	/**
	 * Takes a one-character string and returns false when it equals any entry of
	 * Constants.NON_VALID_CHARACTERS or is null.
	 */
	private static boolean checkValidChar(String s){
		if(s!=null){
			for(int i=0;i<Constants.NON_VALID_CHARACTERS.length;i++){
				if(s.equals(Constants.NON_VALID_CHARACTERS[i])){
					return false;
				}
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Runs on the worker thread and only sets the static alert text before posting. Code 0 picks
	 * the completion strings, 10 the username-exists strings, 20 the stopped strings, and 11 or
	 * any other code the error strings. For uploads every code uses Network_UploadCompleteTitle as
	 * the title, and only the message changes.
	 */
	private void handleNetworkError(int error,final boolean isUploading){
		if(error == 0){
			if(!isUploading){
				ALERT_MSG = context.getResources().getString(R.string.Network_UpdateCompleteMsg);
				ALERT_TITLE = context.getResources().getString(R.string.Network_UpdateCompleteTitle);
			}
			else{
				ALERT_MSG = context.getResources().getString(R.string.Network_UploadCompleteMsg);
				ALERT_TITLE = context.getResources().getString(R.string.Network_UploadCompleteTitle);
			}
		}
		else if(error == 11){
			if(!isUploading){
				ALERT_MSG = context.getResources().getString(R.string.Network_UpdateErrorMsg);
				ALERT_TITLE = context.getResources().getString(R.string.Network_UpdateErrorTitle);
			}
			else{
				ALERT_MSG = context.getResources().getString(R.string.Network_UpdateErrorMsg);
				ALERT_TITLE = context.getResources().getString(R.string.Network_UploadCompleteTitle);
			}
		}
		else if(error == 10){
			if(!isUploading){
				ALERT_MSG = context.getResources().getString(R.string.Network_UsernameAlreadyExistMsg);
				ALERT_TITLE = context.getResources().getString(R.string.Network_UsernameAlreadyExistTitle);
			}
			else{
				ALERT_MSG = context.getResources().getString(R.string.Network_UsernameAlreadyExistMsg);
				ALERT_TITLE = context.getResources().getString(R.string.Network_UploadCompleteTitle);
			}
		}
		else if(error == 20){
			if(!isUploading){
				ALERT_MSG = context.getResources().getString(R.string.Network_UpdateStoppedMsg);
				ALERT_TITLE = context.getResources().getString(R.string.Network_UpdateStoppedTitle);
			}
			else{
				ALERT_MSG = context.getResources().getString(R.string.Network_UpdateStoppedMsg);
				ALERT_TITLE = context.getResources().getString(R.string.Network_UploadCompleteTitle);
			}
		}
		else{
			if(!isUploading){
				ALERT_MSG = context.getResources().getString(R.string.Network_UpdateErrorMsg);
				ALERT_TITLE = context.getResources().getString(R.string.Network_UpdateErrorTitle);
			}
			else{
				ALERT_MSG = context.getResources().getString(R.string.Network_UpdateErrorMsg);
				ALERT_TITLE = context.getResources().getString(R.string.Network_UploadCompleteTitle);
			}
		}
		// The alert is queued before the progress dialog is closed; both run later on the UI
		// thread in that order.
		alert.sendEmptyMessage(0);
		editorMenu_CloseUpdateProgressBar.sendEmptyMessage(0);
	}
	

	/**
	 * Builds one row for each level of the current page, skipping levels with status 5. k counts
	 * only shown rows, so numbering and striping ignore skipped levels: with page index 20, the
	 * first shown row reads "21.". Returns false and reports no levels when the manager returns
	 * null.
	 */
	public boolean fillTable() {
		MyLevelInfo [] infos = MyLevelManager.getLevelsToVisualize();
		tableValuesTemp = new ArrayList<TableRow>();
		if(infos != null){
			TableRow row;
			int k=-1;
			for (int i = 0; i < infos.length; i++) {
				// levels with status 5 are not listed
				if(infos[i].levelStatus != 5){
					row = new TableRow(context);
					final MyLevelInfo info = infos[i];
					int colorId=EditorMenu.context.getResources().getColor(R.color.Lightgrey);
					int colorText= EditorMenu.context.getResources().getColor(R.color.White);
					int colorTextButton = EditorMenu.context.getResources().getColor(R.color.Black);

					k++;
					String str = String.valueOf(MyLevelManager.getPageIndex()+k+1)+".";
					TextView num = ViewCreator.createViewString(EditorMenu.context , str, 0,Gravity.CENTER);
					num.setWidth(widthNum);
					num.setTextColor(colorId);
					row.addView(num);
					
					
					str = info.label;
					TextView label = ViewCreator.createViewString(EditorMenu.context ,str, 0,Gravity.CENTER);
					label.setWidth(widthLabel);
					label.setTextColor(colorText);
					row.addView(label);

					str = info.statusDescription;
					
					TextView status = ViewCreator.createViewString(EditorMenu.context , str, 0,Gravity.CENTER);
					status.setWidth(widthStatus);
					status.setTextColor(colorText);
					row.addView(status);

					str = getResources().getString(R.string.EditorMenu_DetailsButton);
					// The button drawable cycles through Constants.buttonsId by array index i,
					// which still counts skipped levels.
					Button    details = ViewCreator.createButtonString(EditorMenu.context , str, Constants.buttonsId[i % Constants.buttonsId.length]);
					details.setWidth(widthDetailsButton);
					details.setTextColor(colorTextButton);
					details.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The details button records the level and opens its option menu; a
							// tap elsewhere on the row opens the details tab through static fields
							// of EditorDetailsTabActivity.
							levelSelectedForOptions = info;
							openCorrectRowMenu();
						}
					});
					row.addView(details);

					row.setPadding(0, getParam.getPaddingTop(), 0,0);
					if(k%2==0){
						row.setBackgroundResource(colorRowEven);	
					}
					else{
						row.setBackgroundResource(colorRowOdd); 				
					}

					row.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							EditorDetailsTabActivity.levelInfoSelected = info;
							EditorDetailsTabActivity.startingTab = EditorDetailsTabActivity.DETAILS_TAB_INDEX;
							Intent intent = new Intent(context,EditorDetailsTabActivity.class);
							EditorMenu.context.startActivity(intent);
						}
					});
					row.setGravity(Gravity.CENTER);

					tableValuesTemp.add(row);

					// Only the first seven array entries animate, each lasting longer: index 0
					// takes 800 ms and index 6 takes 1520 ms.
					if(i < 7){
						Animation animRow = AnimationUtils.loadAnimation(this, R.anim.level_menu_row);
						animRow.setDuration(i * 120 + 800);
						row.startAnimation(animRow);
					}
				}
			}
			// Rows for paging are added only when there is more than one page.
			if(!MyLevelManager.onlyOnePage()){
				addEmptyFinalTableRow();
				addPagesButtons();
			}
			return true;
		}
		else{
			editorMenu_CloseElaborationProgressBar.sendEmptyMessage(0);
			TOAST_MSG = SystemInfo.context.getResources().getString(R.string.NoLevels_Error);
			toast.sendEmptyMessage(0);
			return false;
		}
	}

	/**
	 * Adds a spacer row whose cells repeat the column widths; its page field stays invisible and
	 * only takes up the status column's width.
	 */
	public void addEmptyFinalTableRow() {
		TableRow row = new TableRow(context);
		TextView empty = new TextView(context);
		empty.setMinimumWidth(widthNum);
		empty.setGravity(Gravity.CENTER);
		row.addView(empty);
		TextView empty1 = new TextView(context);
		empty1.setMinimumWidth(widthLabel);
		empty1.setGravity(Gravity.CENTER);
		row.addView(empty1);
		final EditText pageChooser = new EditText(context);
		pageChooser.setText(new StringBuilder().append(LevelManager.currentPage).toString());
		pageChooser.setWidth(widthStatus);
		pageChooser.setVisibility(View.INVISIBLE);
		pageChooser.setInputType(InputType.TYPE_CLASS_NUMBER);
		row.addView(pageChooser);
		TextView empty2 = new TextView(context);
		empty2.setMinimumWidth(widthDetailsButton);
		empty2.setGravity(Gravity.CENTER);
		row.addView(empty2);
		tableValuesTemp.add(row);
	}
 
	/**
	 * Builds the paging bar into pageLinearlayout for writeTable to show. Blank views two buttons
	 * wide stand in for the first/previous or next/last pairs on the first or last page, which
	 * keeps the page field centered. Each button refreshes the table only when the manager reports
	 * that the page changed.
	 */
	public void addPagesButtons() {
		LinearLayout row = new LinearLayout(context);
		int colorButton = context.getResources().getColor(R.color.Black);
		int widthButton = widthPageButton;
		// The bar takes the full table width minus six page-button widths: two arrows on each
		// side, Go, and two half-width spacers. At a ratio of 1 this is 100+250+320+170−720 = 120.
		int editWidth = widthNum+widthLabel+widthStatus+widthDetailsButton-widthPageButton*6;

		if(!MyLevelManager.isFirstPage()){
			Button first = ViewCreator.createButtonString(context , "<<", R.drawable.my_button_stone_small);
			first.setWidth(widthButton);
			first.setTextColor(colorButton);
			first.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(MyLevelManager.goFirstPage()){
						editorMenu_Open.sendEmptyMessage(0);
					}
				}
			});
			row.addView(first);
			Button prec = ViewCreator.createButtonString(context , "<", R.drawable.my_button_stone_small);
			prec.setWidth(widthButton);
			prec.setTextColor(colorButton);
			prec.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(MyLevelManager.goPrevPage()){
						editorMenu_Open.sendEmptyMessage(0);
					}
				}
			});
			row.addView(prec);
		}
		else{
			TextView empty = new TextView(context);
			empty.setWidth(widthButton*2);
			row.addView(empty);
		}

		TextView empty = new TextView(context);
		empty.setWidth(widthButton/2);
		row.addView(empty);

		final EditText pageChooser = new EditText(context);
		pageChooser.setSingleLine();
		pageChooser.setGravity(Gravity.CENTER);
		// The field shows a one-based page number, so currentPage 0 displays as 1.
		pageChooser.setText(new StringBuilder().append(MyLevelManager.currentPage+1).toString());
		pageChooser.setWidth(editWidth);
		pageChooser.setInputType(InputType.TYPE_CLASS_NUMBER);
		row.addView(pageChooser);

		Button  go = ViewCreator.createButtonString(context , "Go", R.drawable.my_button_stone_small);
		go.setWidth(widthButton);
		go.setTextColor(colorButton);
		go.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					// Anything that does not parse as an integer, including an empty field, ends
					// in the "Number error" toast.
					int page = new Integer(pageChooser.getEditableText().toString());
					if(MyLevelManager.goToPage(page)){
						editorMenu_Open.sendEmptyMessage(0);
					}
				}
				catch(Exception e){
					e.printStackTrace();
					TOAST_MSG = "Number error";
					toast.sendEmptyMessage(0);
				}
			}
		});
		row.addView(go);
		TextView empty1 = new TextView(context);
		empty1.setMinimumWidth(widthButton/2);
		empty1.setGravity(Gravity.CENTER);
		row.addView(empty1);

		if(!MyLevelManager.isLastPage()){
			Button next = ViewCreator.createButtonString(context , ">", R.drawable.my_button_stone_small);
			next.setWidth(widthButton);
			next.setTextColor(colorButton);
			next.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(MyLevelManager.goNextPage()){
						editorMenu_Open.sendEmptyMessage(0);
					}
				}
			});
			row.addView(next);
			Button last = ViewCreator.createButtonString(context , ">>", R.drawable.my_button_stone_small);
			last.setWidth(widthButton);
			last.setTextColor(colorButton);
			last.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(MyLevelManager.goLastPage()){
						editorMenu_Open.sendEmptyMessage(0);
					}
				}
			});
			row.addView(last);
		}

		else{
			TextView empty2 = new TextView(context);
			empty2.setWidth(widthButton*2);
			row.addView(empty2);
		}
		row.setBackgroundColor(context.getResources().getColor(R.color.Black));
		row.setGravity(Gravity.CENTER);
		ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		row.setLayoutParams(param);
		pageLinearlayout = row;
	}

	/**
	 * Prefills username and email from UserProfile once, when the dialog is built in onCreate. Ok
	 * checks the username first and then the email; the first error is shown as a long toast. When
	 * both pass, the values are saved to UserProfile and synchronization starts.
	 */
	public AlertDialog createInsertUsernameEmailDialog(Context c){
		ScrollView sc = new ScrollView(c);
		LinearLayout l = new LinearLayout(c);
		l.setOrientation(LinearLayout.VERTICAL);
		l.setGravity(Gravity.CENTER);
		int width = (int) (ScreenInfo.DEVICE_SCREEN_WIDTH/2);
		l.setMinimumWidth(width);
		TextView username = ViewCreator.createTextView(c, "Username *");
		username.setWidth(width);
		username.setGravity(Gravity.CENTER);
		TextView email = ViewCreator.createTextView(c, "Email");
		email.setWidth(width);
		email.setGravity(Gravity.CENTER);
		//Parameters step
		final EditText usernameEdit = new EditText(c);
		usernameEdit.setWidth((int) (width*0.9f));
		usernameEdit.setText(UserProfile.getUsername());
		usernameEdit.setGravity(Gravity.CENTER);
		final EditText emailEdit = new EditText(c);
		emailEdit.setWidth((int) (width*0.9f));
		emailEdit.setText(UserProfile.getEmail());
		emailEdit.setGravity(Gravity.CENTER);
		TextView cond = ViewCreator.createTextView(c, "\n"+c.getResources().getString(R.string.Network_FieldToFill));
		l.addView(username);
		l.addView(usernameEdit);
		l.addView(email);
		l.addView(emailEdit);
		l.addView(cond);
		sc.addView(l);
		Builder builder = new Builder(c);
		builder.setTitle(c.getResources().getString(R.string.Network_ConfirmProfile));
		builder.setView(sc);
		builder.setNegativeButton(c.getResources().getString(R.string.Network_Cancel), new OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		builder.setPositiveButton("Ok", new OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				String username = usernameEdit.getEditableText().toString();
				String email = emailEdit.getEditableText().toString();
				String errorMsg = Utils.checkUsername(EditorMenu.this, username);
				String errorMsgEmail = Utils.checkEmail(EditorMenu.this, email);
				if(errorMsg != null){
					Toast.makeText(context, errorMsg, Toast.LENGTH_LONG)
					.show();
				}
				else if(errorMsgEmail != null){
					Toast.makeText(context, errorMsgEmail, Toast.LENGTH_LONG)
					.show();
				}
				else{
					UserProfile.setUsername(username);
					UserProfile.setEmail(email);
					synchronize(username);
				}
			}
		});
		return builder.create();
	}

	/**
	 * The same username/email form as the synchronization dialog, but a valid Ok starts
	 * uploadLevel for the level chosen in the row menu.
	 */
	public AlertDialog createInsertUsernameEmailDialogUpload(Context c){
		ScrollView sc = new ScrollView(c);
		LinearLayout l = new LinearLayout(c);
		l.setOrientation(LinearLayout.VERTICAL);
		l.setGravity(Gravity.CENTER);
		int width = (int) (ScreenInfo.DEVICE_SCREEN_WIDTH/2);
		l.setMinimumWidth(width);
		TextView username = ViewCreator.createTextView(c, "Username *");
		username.setWidth(width);
		username.setGravity(Gravity.CENTER);
		TextView email = ViewCreator.createTextView(c, "Email");
		email.setWidth(width);
		email.setGravity(Gravity.CENTER);
		//Parameters step
		final EditText usernameEdit = new EditText(c);
		usernameEdit.setWidth((int) (width*0.9f));
		usernameEdit.setText(UserProfile.getUsername());
		usernameEdit.setGravity(Gravity.CENTER);
		final EditText emailEdit = new EditText(c);
		emailEdit.setWidth((int) (width*0.9f));
		emailEdit.setText(UserProfile.getEmail());
		emailEdit.setGravity(Gravity.CENTER);
		TextView cond = ViewCreator.createTextView(c, "\n"+c.getResources().getString(R.string.Network_FieldToFill));
		l.addView(username);
		l.addView(usernameEdit);
		l.addView(email);
		l.addView(emailEdit);
		l.addView(cond);
		sc.addView(l);
		Builder builder = new Builder(c);
		builder.setTitle(c.getResources().getString(R.string.Network_ConfirmProfile));
		builder.setView(sc);
		builder.setNegativeButton(c.getResources().getString(R.string.Network_Cancel), new OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		builder.setPositiveButton("Ok", new OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				String username = usernameEdit.getEditableText().toString();
				String email = emailEdit.getEditableText().toString();
				String errorMsg = Utils.checkUsername(EditorMenu.this, username);
				String errorMsgEmail = Utils.checkEmail(EditorMenu.this, email);
				if(errorMsg != null){
					Toast.makeText(context, errorMsg, Toast.LENGTH_LONG)
					.show();
				}
				else if(errorMsgEmail != null){
					Toast.makeText(context, errorMsgEmail, Toast.LENGTH_LONG)
					.show();
				}
				else{
					UserProfile.setUsername(username);
					UserProfile.setEmail(email);
					uploadLevel(username);
				}
			}
		});
		return builder.create();
	}

	/**
	 * Wraps a five-star RatingBar set to value in a LinearLayout.
	 */
	public LinearLayout createRatingBar(Context c,float value,int gravity, int[] padding){
		LinearLayout l=new LinearLayout(c);
		RatingBar ratingBar = new RatingBar(c);
		ratingBar.setRating(value);
		ratingBar.setNumStars(5);
		l.addView(ratingBar);
		return l;
	}

	/**
	 * Passes the level and version through static EditorInfo and GameHandler fields before
	 * starting Game, so these must be set before startActivity.
	 */
	public void startEditing(MyLevelInfo level,int versionType){
		EditorInfo.level = level;
		EditorInfo.versionType = versionType;
		GameHandler.mCurrGameState = GameHandler.LOADING_GAME;
		GameHandler.mCurrGameMode = GameHandler.EDITOR;
		Intent intent = new Intent(context, Game.class);
		context.startActivity(intent);
	}
	
	/**
	 * Same hand-off as startEditing but sets the EDITOR_PLAY_FIRST mode.
	 */
	public void startPlayEditing(MyLevelInfo level,int versionType){
		EditorInfo.level = level;
		EditorInfo.versionType = versionType;
		GameHandler.mCurrGameState = GameHandler.LOADING_GAME;
		GameHandler.mCurrGameMode = GameHandler.EDITOR_PLAY_FIRST;
		Intent intent = new Intent(context, Game.class);
		context.startActivity(intent);
	}

	/**
	 * Always starts from the last-saved version (0) and marks the session as model-based, handing
	 * over the model's records.
	 */
	public void startEditingModel(MyLevelInfo level,MyLevelModel model){
		EditorInfo.level = level;
		EditorInfo.versionType = 0;
		EditorInfo.fromModel = true;
		EditorInfo.levelModelRecords = model.records;
		GameHandler.mCurrGameState = GameHandler.LOADING_GAME;
		GameHandler.mCurrGameMode = GameHandler.EDITOR;
		Intent intent = new Intent(context, Game.class);
		context.startActivity(intent);
	}
	
	/**
	 * Unchecks every model radio; it needs modelsObj, which exists only after a chooser was built
	 * from a non-null model list.
	 */
	public static void resetAllRadiosModel(){
		for(int i=0;i<modelsObj.length;i++){
			modelsObj[i].radio.setChecked(false);
		}
	}

	/**
	 * Rebuilds the table whenever the window regains focus, for example on return from Game or
	 * from the details activity.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if(hasFocus){
			editorMenu_Open.sendEmptyMessage(0);
		}
	}
	
	
	
	
	/**
	 * Releases the screen lock taken in onResume and asks any running download to stop.
	 */
	@Override
	protected void onDestroy() {
		Constants.unlockScreen();
		super.onDestroy();	
		MyLevelNetwork.downloadToStop = true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		if(keyCode == KeyEvent.KEYCODE_MENU){
			helpAlert.show();
			result = true;
		}
		else{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	/**
	 * Asks a running download to stop and releases the screen lock once the activity is no longer
	 * visible.
	 */
	@Override
	public void onStop() {
		MyLevelNetwork.downloadToStop = true;
		Constants.unlockScreen();
		super.onStop();
	}
	
	@Override
	public void onResume() {
		SystemInfo.context = this;
		Constants.lockScreen(this);
		super.onResume();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

}
