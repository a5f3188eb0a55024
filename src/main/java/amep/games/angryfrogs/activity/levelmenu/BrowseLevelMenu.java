/*
 * Activity that lists levels in a paged table with sortable headers, per-level status, score and
 * rating stars and play buttons, and that runs a network synchronization of levels after asking
 * for a username. Each refresh goes through the levelMenu_Open handler: open() rebuilds the header
 * on the UI thread, a worker thread builds rows into tableValuesTemp with fillTable, and
 * levelMenu_writer moves them into the table only if no newer refresh has started. Synchronization
 * runs from the button to the username/email dialog, then the all-or-new-levels dialog, then
 * synchronize(), whose thread calls LevelManager.synchronize and then handleNetworkError, which
 * reports the result and refreshes. Background threads touch the UI only by messaging handlers
 * made in createHandler, reading static strings such as progressMessage that must be set before
 * each message is sent. Paging, sorting and filtering state lives in LevelManager; sort clicks and
 * successful page moves end by re-sending to levelMenu_Open.
 */
package amep.games.angryfrogs.activity.levelmenu;

import amep.games.angryfrogs.Constants;
import amep.games.angryfrogs.GameHandler;
import amep.games.angryfrogs.R;
import amep.games.angryfrogs.UserProfile;
import amep.games.angryfrogs.activity.Game;
import amep.games.angryfrogs.activity.viewcreator.ViewCreator;
import amep.games.angryfrogs.draw.MyRatingBar;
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
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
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

public class BrowseLevelMenu extends Activity {
	public static final int MIN_USERNAME_LENGHT = 3;
	public static final int MAX_USERNAME_LENGHT = 15;
	
	/**
	 * Column widths in pixels, scaled from a reference layout by SCREEN_RATIO_WIDTH; with a ratio
	 * of 1.5, widthId is 150 and widthRating is 315. Header, data rows and the spacer row all use
	 * these widths, so the columns line up across the two tables.
	 */
	private static  int widthInfoStatus = (int)(20*ScreenInfo.SCREEN_RATIO_WIDTH);
	private static  int widthId = (int)(100*ScreenInfo.SCREEN_RATIO_WIDTH);				
	private static  int widthAuthor = (int)(180*ScreenInfo.SCREEN_RATIO_WIDTH);			
	private static  int widthRating = (int)(210*ScreenInfo.SCREEN_RATIO_WIDTH);	
	private static  int widthScore = (int)(210*ScreenInfo.SCREEN_RATIO_WIDTH);	
	private              int widthPlayButton = (int)(120*ScreenInfo.SCREEN_RATIO_WIDTH);
	/**
	 * Text read by the openProgressMessage and writeProgressMessage handlers when their message is
	 * processed, so it must be assigned before either handler is signalled.
	 */
	public static String progressMessage = "";
	
	/**
	 * Half the device width; used as the width of the text in the all-or-new-levels dialog.
	 */
	private static int textFieldWidth = (int)(ScreenInfo.DEVICE_SCREEN_WIDTH/2);
	
	public static LevelInfo levelInfoSelected = null;
	
	
	private int colorHeader;
	private int colorRowEven;
	private int colorRowOdd;
	
	/**
	 * Set to this activity in onCreate; handlers, row builders and click listeners use it for
	 * resources, view creation and starting other activities.
	 */
	private static Context context; 
	
	
	
	public RelativeLayout  pageButtonsLayout;
	public LinearLayout pageLinearlayout;
	
	private TextView getParam;
	
	private Button levelMenu_Synch_Button;
	private LinearLayout levelMenu_Synch_Layout;
	
	private ProgressBar levelMenu_ElaborationLevelsProgressBar;
	
	
	//Fields For Synch
	private static String usernameSelected = "";
	/**
	 * Chosen by the all/new-levels dialog and passed by the sync thread to
	 * LevelManager.synchronize.
	 */
	private static boolean onlyNewLevels = false;
	/**
	 * Set to true when the username dialog is opened by levelMenu_OpenUpdate.
	 */
	public static boolean isSynchronizing = false;
	public static Thread synchThread = null;
	
	//Score Star method
	private int scoreStarHeight;
	private int ratingStarHeight;
	
	
	/**
	 * Drawables for an empty, quarter, half, three-quarter and full star, handed to MyRatingBar
	 * together with the star count of five.
	 */
	private  final int[] scoreStarImages = {R.drawable.yellow_star_0,
			R.drawable.yellow_star_025,
			R.drawable.yellow_star_050,
			R.drawable.yellow_star_075,
			R.drawable.yellow_star_full};
	private  final int scoreNumStars = 5;
	
	private  final int[] ratingStarImages = {R.drawable.green_star_0,
			R.drawable.green_star_025,
			R.drawable.green_star_050,
			R.drawable.green_star_075,
			R.drawable.green_star_full};
	private  final int ratingNumStars = 5;
	
	private MyRatingBar myScore_RatingBar;
	private MyRatingBar myLevelRating_RatingBar;
 	
	// HANDLER
	private Handler levelMenu_OpenUpdate;
	public static Handler openProgressMessage;
	public static Handler writeProgressMessage;
	public static AlertDialog synchProgressDialog;
	private Handler levelMenu_CloseUpdateProgressBar;
	private Handler levelMenu_CloseElaborationProgressBar;
	private Handler levelMenu_writer;
	public static Handler levelMenu_Open;
	private Handler toast;
	private Handler alert;
	private AlertDialog helpAlert;
	//dialog
	private AlertDialog synchAlertDialog_insertUsername;
	private AlertDialog synchAlertDialog_onlyNewLevels;
	
	
	private ScrollView scrollView;
	private TableLayout tableValues;
	private TableLayout tableHeader;
	/**
	 * Rows built by fillTable on a worker thread and later moved into tableValues by writeTable;
	 * fillTable replaces the whole list on each run.
	 */
	private ArrayList<TableRow> tableValuesTemp;
	/**
	 * Counts refreshes; each levelMenu_Open message increments it, and a worker or writer message
	 * carrying an older value is ignored. Volatile because worker threads read it.
	 */
	private volatile int openGeneration = 0;
	
	
	
   
	/**
	 * Prepares shared screen and game settings, computes sizes, builds both star bars and then
	 * creates the views, handlers and dialogs; the table itself is filled later by onResume.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Constants.initialize(this);
		// A non-null bundle means the activity is being recreated, so the shared game variables
		// are set up again before screen values are read below.
		if(savedInstanceState != null){
			GameInitializer.initializeVariables(this);
		}
		
		
		// Static initializers ran once when the class loaded; assigning again here uses the
		// ScreenInfo ratio as it stands when this activity is created.
		widthInfoStatus = (int)(20*ScreenInfo.SCREEN_RATIO_WIDTH);	
		widthId = (int)(100*ScreenInfo.SCREEN_RATIO_WIDTH);				
		widthAuthor = (int)(180*ScreenInfo.SCREEN_RATIO_WIDTH);			
		widthRating = (int)(210*ScreenInfo.SCREEN_RATIO_WIDTH);	
		widthScore = (int)(210*ScreenInfo.SCREEN_RATIO_WIDTH);	
		widthPlayButton = (int)(120*ScreenInfo.SCREEN_RATIO_WIDTH);
				
		setContentView(R.layout.browse_level_menu);
		// colorHeader is a color value applied with setBackgroundColor, while the row fields hold
		// drawable ids applied with setBackgroundResource.
		colorHeader = getResources().getColor(R.color.Trasparent);
		colorRowEven = R.drawable.row_even;
		colorRowOdd = R.drawable.row_odd;
		context = this;
		SystemInfo.context = this;
		
		// Stars are square; with a ratio of 1.5 each star is 48 px wide and high in both bars.
		scoreStarHeight = (int)(32*ScreenInfo.SCREEN_RATIO_WIDTH);
		ratingStarHeight = scoreStarHeight;
		myScore_RatingBar = new MyRatingBar(this,scoreStarImages,scoreStarHeight,scoreStarHeight,scoreNumStars);
		myLevelRating_RatingBar = new MyRatingBar(this,ratingStarImages,ratingStarHeight,ratingStarHeight,ratingNumStars);
	 	
		
		
		createAllViewsAndHandlers();

	}
    
	
	/**
	 * Finds the layout's views, adds the wood sync button, then creates handlers before dialogs;
	 * nothing here fills the table.
	 */
	private void createAllViewsAndHandlers(){
		scrollView = (ScrollView)findViewById(R.id.LevelMenu_ScrollView);
		tableValues = (TableLayout)findViewById(R.id.LevelMenu_TableLayout); 
		tableHeader = (TableLayout)findViewById(R.id.LevelMenu_TableLayoutHeader);
		pageButtonsLayout = (RelativeLayout)findViewById(R.id.LevelMenu_PageButtons);
		
		levelMenu_Synch_Layout = (LinearLayout)findViewById(R.id.LevelMenu_UpdateButton);
		levelMenu_Synch_Button = ViewCreator.createButtonString(this,getResources().getString(R.string.LevelMenu_Update),R.drawable.my_button_wood_medium);
		levelMenu_Synch_Button.setTextSize(24);
		levelMenu_Synch_Layout.addView(levelMenu_Synch_Button);
		
		levelMenu_ElaborationLevelsProgressBar = (ProgressBar)findViewById(R.id.LevelMenu_ProgressDownload);
		
		
		getParam = (TextView)findViewById(R.id.LevelMenu_GetParameters);
		
		// The listener only posts to levelMenu_OpenUpdate, which is assigned later in
		// createHandler; this works because a click can only arrive after onCreate returns.
		levelMenu_Synch_Button.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				levelMenu_OpenUpdate.sendEmptyMessage(0);
			}
		});
		
		createHandler();
		createSynchronizationDialogs();
	}
	
	/**
	 * Every handler is created here on the UI thread during onCreate, so all are bound to the main
	 * looper: messages sent from worker threads run on the UI thread, one at a time, in the order
	 * they were sent.
	 */
	private void createHandler(){
		//OPEN METODO CHE DEVE ESSERE CHIAMATO DAL THREAD
		levelMenu_OpenUpdate = new Handler(){
			@Override
			public void handleMessage(Message msg){
				isSynchronizing = true;
				synchAlertDialog_insertUsername.show();
			}
		};
		
		
		
		//OPEN METODO CHE DEVE ESSERE CHIAMATO DAL THREAD
		openProgressMessage = new Handler(){
			@Override
			public void handleMessage(Message msg){

				String text = progressMessage;
				
				OnCancelListener cancelAction = new OnCancelListener(){
					public void onCancel(DialogInterface d){
						BrowseLevelMenu.this.stopSynch();
					}
				};
				String title = context.getResources().getString(R.string.Network_Synch_Title);
					
				synchProgressDialog = ProgressDialog.show(BrowseLevelMenu.this, title, text, true, true,cancelAction);
			}
		};
		
		//WRITE METODO CHE DEVE ESSERE CHIAMATO DAL THREAD
				writeProgressMessage = new Handler(){
					@Override
					public void handleMessage(Message msg){

						String text = progressMessage;
							 
						synchProgressDialog.setMessage(text);
					}
				};
				
				
				// Shows TOAST_MSG, which the sender must set before sending the message.
				toast = new Handler(){
					@Override
					public void handleMessage(Message msg){
						
						Toast.makeText(context, TOAST_MSG, Toast.LENGTH_SHORT).show();
					}
				};
		
				// Shows a dialog with ALERT_TITLE and ALERT_MSG, which handleNetworkError assigns
				// before sending.
				alert = new Handler(){
					@Override
					public void handleMessage(Message msg){
						
						ViewCreator.createSimpleDialog(BrowseLevelMenu.this,ALERT_TITLE,ALERT_MSG, Gravity.CENTER, (int)(ScreenInfo.DEVICE_SCREEN_WIDTH/2)).show();
					}
				};
		
		
	
	
	//CLOSE METODO CHE DEVE ESSERE CHIAMATO DAL THREAD
	levelMenu_CloseUpdateProgressBar = new Handler(){
		@Override
		public void handleMessage(Message msg){
			synchProgressDialog.cancel();	
		}
	};
	
	//CLOSE METODO CHE DEVE ESSERE CHIAMATO DAL THREAD
	levelMenu_CloseElaborationProgressBar = new Handler(){
		@Override
		public void handleMessage(Message msg){
			
			levelMenu_ElaborationLevelsProgressBar.setVisibility(View.GONE);
		}
	};
	
	//OPEN METODO CHE DEVE ESSERE CHIAMATO DAL THREAD
	levelMenu_Open = new Handler(){
		@Override
		public void handleMessage(Message msg){
			
			levelMenu_ElaborationLevelsProgressBar.setVisibility(View.VISIBLE);
			
			open();
			
			
			// The generation is captured before the thread starts so both the thread and the later
			// writer message can be compared against newer refreshes.
			final int generation = ++openGeneration;
			Thread threadFillTable = new Thread() {
		         @Override
		         public void run() {
		        	
		        	 boolean ok;
		        	 // Locking on the activity lets only one fillTable run at a time, and the
		        	 // check inside the lock skips stale work: if refreshes 1 and 2 start close
		        	 // together and thread 1 gets the lock after openGeneration became 2, thread 1
		        	 // returns without filling.
		        	 synchronized(BrowseLevelMenu.this){
		        		 if(generation != openGeneration){
		        			 return;
		        		 }
		        		 ok = fillTable();
		        	 }
		        	 if(ok){
		        		// The generation goes in arg1 so the writer can tell which refresh
		        		// produced the rows.
		        		levelMenu_writer.obtainMessage(0, generation, 0).sendToTarget();
		             }
		         }
		     };

		     threadFillTable.start();
		}
	};
	
	
	// Runs on the UI thread after a worker finishes, publishing the buffered rows and hiding the
	// spinner.
	levelMenu_writer = new Handler(){
		@Override
		public void handleMessage(Message msg){
			 // Drops stale results: if generation 1 posted its message but a sort already raised
			 // openGeneration to 2, this message is ignored and generation 2's message draws the
			 // table.
			 if(msg.arg1 != openGeneration){
				 return;
			 }
			 writeTable();
			 levelMenu_ElaborationLevelsProgressBar.setVisibility(View.GONE);
		}
	};
	
	
	}
	
	
	/**
	 * Builds the two sync dialogs and the help dialog once; the username dialog refers to
	 * synchAlertDialog_onlyNewLevels only when its OK button is pressed, so creating it first is
	 * fine.
	 */
	private void createSynchronizationDialogs(){
		
		String cancel = getResources().getString(R.string.ButtonCancel);
		
		synchAlertDialog_insertUsername = createInsertUsernameEmailDialog(this);
			
		String text = getResources().getString(R.string.LevelMenu_OnlyNewLevels_Text);
		String title =  getResources().getString(R.string.LevelMenu_OnlyNewLevels_Title);
		String allLevelChoice =  getResources().getString(R.string.LevelMenu_OnlyNewLevels_AllLevelsChoice);
		String onlyNewLevelsChoice =  getResources().getString(R.string.LevelMenu_OnlyNewLevels_OnlyNewLevelsChoice);
		
		ScrollView textScroll = new ScrollView(this);
		TextView onlyNewLevels_textView  = new TextView(this);
		onlyNewLevels_textView.setText(text);
		onlyNewLevels_textView.setGravity(Gravity.CENTER);
		onlyNewLevels_textView.setWidth(textFieldWidth);
		
		textScroll.addView(onlyNewLevels_textView);
		
		Builder builder_onlyNewLevels = new AlertDialog.Builder(this);
		// Positive button syncs all levels, neutral syncs only new ones, negative cancels; the
		// dialog is not cancelable, so the back key cannot dismiss it.
		builder_onlyNewLevels.setView(textScroll)
		       .setTitle(title)
		       .setCancelable(false)
		       .setPositiveButton(allLevelChoice, new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		        	   onlyNewLevels = false;
		        	   synchronize();
		           }
		       })
		       .setNeutralButton(onlyNewLevelsChoice, new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			        	   onlyNewLevels = true;
			        	   synchronize();
			           }
			       })
		       .setNegativeButton(cancel, new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		        	  dialog.cancel();
		           }
		       });
		synchAlertDialog_onlyNewLevels = builder_onlyNewLevels.create();
		
		// Help dialog built once here and shown by the menu key in onKeyDown.
		Builder builderHelpAlert = new AlertDialog.Builder(this);
			
			
		ScrollView helpScroll = ViewCreator.createHelpLevelMenu(this);
		
		builderHelpAlert.setView(helpScroll)
			       .setTitle(getResources().getString(R.string.LevelMenu_Help))
			       .setCancelable(false)
			       .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			        	  dialog.cancel();
			           }
			       });
			helpAlert = builderHelpAlert.create();	
		
	}
	
	/**
	 * Opens the progress dialog and starts the sync thread; the username and the all/new choice
	 * must already be stored in the static fields.
	 */
	private void synchronize(){
		// Clears any earlier stop request so it does not abort this new download.
		LevelNetwork.downloadToStop = false;
		String msg = context.getResources().getString(R.string.Network_Synch_Wait);
		progressMessage = msg;

		// Open must come before write: both go to the main queue, so the dialog exists by the time
		// setMessage runs.
		openProgressMessage.sendEmptyMessage(0);
		writeProgressMessage.sendEmptyMessage(0);
		
		synchThread = new Thread() {
	         @Override
	         public void run() {
	        	 try {
					// The thread waits 2 s before the network call; an interruption is only
					// printed and the sync still proceeds.
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
	        	 // Runs on the sync thread; the returned code is handled on the same thread, which
	        	 // then messages the UI.
	        	 int error = LevelManager.synchronize(usernameSelected,BrowseLevelMenu.this,onlyNewLevels);
	                        
	        	 handleNetworkError(error);
	         }
	     };
	     synchThread.start();
	}
	
	/**
	 * Only raises LevelNetwork.downloadToStop; the sync thread is not interrupted or joined here.
	 */
	private void stopSynch(){
		
		LevelNetwork.downloadToStop = true;
	}
	
	/**
	 * Builds the header row whose cells use the same widths as the data columns; clicking a column
	 * title re-sorts in LevelManager and refreshes.
	 */
	private TableRow createHeader(){
		TableRow row = new TableRow(context);
  		
  		//Colore nomi campi
  		
  		int colorId = context.getResources().getColor(R.color.Lightgrey);
  		int colorAuthor = context.getResources().getColor(R.color.White);
  		int colorScore = context.getResources().getColor(R.color.Yellow);
  		int colorRating = context.getResources().getColor(R.color.LightGreen);
  		int colorFilter = context.getResources().getColor(R.color.Black);
  		
  		//Prima colonna vuota
  		String str = "";
		// Empty title above the status column keeps the header aligned with the status markers in
		// each row.
		TextView id_status = ViewCreator.createViewString(context, str,  19, Gravity.CENTER);
  		id_status.setWidth(widthInfoStatus);
  		row.addView(id_status);
  		
  		//Seconda colonna ID
		str = context.getString(R.string.LevelMenu_NumLevel);
		TextView id_view = ViewCreator.createViewString(context, str,  19, Gravity.CENTER);
  		id_view.setWidth(widthId);
  		id_view.setTextColor(colorId);
  		// Each sort title changes the order held by LevelManager and then starts a full refresh,
  		// which rebuilds the header and rows.
  		id_view.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				LevelManager.sortById();
				levelMenu_Open.sendEmptyMessage(0);
			}
		});
  		row.addView(id_view);
  		
  		//Terza colonna AUTHOR
		str =  context.getString(R.string.LevelMenu_Author);
		TextView author_name = ViewCreator.createViewString(context, str,  19, Gravity.CENTER);
		author_name.setWidth(widthAuthor);
		author_name.setTextColor(colorAuthor);
		author_name.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				LevelManager.sortByAuthor();
				levelMenu_Open.sendEmptyMessage(0);
			}
		});
		row.addView(author_name);
  		
  		//Quarta colonna YOUR SCORE
		str = context.getString(R.string.LevelMenu_Score);
		TextView yourScore = ViewCreator.createViewString(context,str,  19, Gravity.CENTER);
		yourScore.setWidth(widthScore);
  		yourScore.setTextColor(colorScore);
  		yourScore.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				LevelManager.sortByYourscore();
				levelMenu_Open.sendEmptyMessage(0);
			}
		});
  		row.addView(yourScore);
  		
  		
  		//Quinta colonna AVG valuation
  		str = context.getString(R.string.LevelMenu_Rating);
  		TextView averageValuation = ViewCreator.createViewString(context,str,  19, Gravity.CENTER);
  		averageValuation.setWidth(widthRating);
  		averageValuation.setTextColor(colorRating);
  		averageValuation.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				LevelManager.sortByRating();
				levelMenu_Open.sendEmptyMessage(0);
			}
		});
  		row.addView(averageValuation);
  		
  		
  		str = context.getString(R.string.LevelMenu_Button_Filter);
  		TextView bott = ViewCreator.createButtonString(context, str,  R.drawable.my_button_stone_small);
  		
  	
  		bott.setWidth(widthPlayButton);
  		bott.setTextColor(colorFilter);
  		bott.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				// Opens the filter screen without refreshing here; returning from it runs
				// onResume, which reloads levels and refreshes the table.
				Intent intent_InfoLevel_link = new Intent(context, FilterMenu.class);
				
				context.startActivity(intent_InfoLevel_link);	
			}
		});
  		row.addView(bott);
      
      
      	// getParam is a layout view used as a template, so rows take its top padding and layout
      	// parameters.
      	row.setPadding(0, getParam.getPaddingTop(), 0, 0);
      	row.setLayoutParams(getParam.getLayoutParams());
      
      	row.setBackgroundColor(colorHeader);
  		return row;
	}
    
	
	/**
	 * Clears the rows, pager and header, then immediately adds a fresh header so the screen shows
	 * column titles while rows are built on the worker thread.
	 */
	public void open(){

		if(tableValues != null){
			tableValues.removeAllViews();
		}
		
		if(pageButtonsLayout != null){
			pageButtonsLayout.removeAllViews();
		}
		
		if(tableHeader != null){
			tableHeader.removeAllViews();
		}
		
		TableRow headerRow = createHeader();
		
		tableHeader.addView(headerRow);
		
		tableValues.setShrinkAllColumns(true);
    	tableValues.setStretchAllColumns(false);
    	
    	scrollView.setVisibility(ScrollView.VISIBLE);
    	tableHeader.setVisibility(View.VISIBLE);
	}
	
	/**
	 * UI-thread half of a refresh: clears the table and pager, re-attaches the pager built by
	 * fillTable, and adds the buffered rows in order.
	 */
	public void writeTable(){
		 
		if(tableValues != null){
			tableValues.removeAllViews();
		}
		
		if(pageButtonsLayout != null){
			pageButtonsLayout.removeAllViews();
			// pageLinearlayout is null when the list fits on one page, so no pager is shown then.
			if(pageLinearlayout != null){
				pageButtonsLayout.addView(pageLinearlayout);
			}
		}
		for(int i = 0; i < tableValuesTemp.size();i++){
			tableValues.addView(tableValuesTemp.get(i));
		}
		
		tableValues.setGravity(Gravity.CENTER);
		
		scrollView.setVisibility(ScrollView.VISIBLE);
    	tableHeader.setVisibility(View.VISIBLE);
	}
	

	/**
	 * Dialog and toast texts shared between threads; assigned just before the matching handler is
	 * messaged.
	 */
	private static String ALERT_MSG;
	private static String ALERT_TITLE;
	private static String TOAST_MSG;
	
	// error codes returned by LevelManager.synchronize: 0 ok, 11 connection error, 10 username taken, 20 stopped
	private void handleNetworkError(int error){
		
		
				if(error == 0){
					ALERT_MSG = context.getResources().getString(R.string.Network_UpdateCompleteMsg);
					ALERT_TITLE = context.getResources().getString(R.string.Network_UpdateCompleteTitle);
					
				}else if(error == 11){
					ALERT_MSG = context.getResources().getString(R.string.Network_UpdateErrorMsg);
					ALERT_TITLE = context.getResources().getString(R.string.Network_UpdateErrorTitle);
					
				}else if(error == 10){
					ALERT_MSG = context.getResources().getString(R.string.Network_UsernameAlreadyExistMsg);
					ALERT_TITLE = context.getResources().getString(R.string.Network_UsernameAlreadyExistTitle);
					
				}else if(error == 20){
					ALERT_MSG = context.getResources().getString(R.string.Network_UpdateStoppedMsg);
					ALERT_TITLE = context.getResources().getString(R.string.Network_UpdateStoppedTitle);
					
				}else{
					ALERT_MSG = context.getResources().getString(R.string.Network_UpdateErrorMsg);
					ALERT_TITLE = context.getResources().getString(R.string.Network_UpdateErrorTitle);
					
				}
				
				// Sequence on the sync thread: queue the result dialog, queue closing the progress
				// dialog, reload levels, then queue a refresh so the table shows the synchronized
				// levels.
				alert.sendEmptyMessage(0);
				
				levelMenu_CloseUpdateProgressBar.sendEmptyMessage(0);
				
				LevelManager.loadAllLevels();
				levelMenu_Open.sendEmptyMessage(0);
		
	}
	
	
	/**
	 * Builds all rows for the current page into tableValuesTemp without touching the visible
	 * table; it returns true on every path, and the caller then asks levelMenu_writer to publish.
	 */
	public boolean fillTable(){
		
		LevelInfo[] infos = LevelManager.getVisualizedLevels();
		// New list and a reset pager, so rows or page buttons from an earlier run never carry
		// over.
		tableValuesTemp = new ArrayList<TableRow>();
		pageLinearlayout = null;
		
		// With no levels, hides the spinner and buffers one message row instead of level rows.
		if(infos == null || infos.length == 0){
			levelMenu_CloseElaborationProgressBar.sendEmptyMessage(0);
			
			TableRow row = new TableRow(context);
	        
	        // Message width spans four columns; with ratio 1 that is 210 + 180 + 210 + 120 = 720
	        // px.
	        int width = widthScore+widthAuthor+widthRating+widthPlayButton;
	        String s = context.getResources().getString(R.string.LevelMenu_NoLevels);
	        TextView v = ViewCreator.createTextView(context, s);
	        v.setWidth(width);
	        
	        row.setGravity(Gravity.CENTER);
	        row.setMinimumWidth(width);
	        row.addView(v);
	        tableValuesTemp.add(row);
			return true;
		}
		
		
		for(int i = 0; i < infos.length ; i++){
			TableRow row = new TableRow(context);

			final LevelInfo info = infos[i];
			
			int colorId = context.getResources().getColor(R.color.Lightgrey);
			int colorAuthor = context.getResources().getColor(R.color.White);
			int colorButton = context.getResources().getColor(R.color.Black);
			
		    
		   
			TextView id_status = ViewCreator.createViewString(context, "",  0, Gravity.CENTER);
	        id_status.setWidth(widthInfoStatus);
	        // Status marker: red for a level never played, yellow for one played with a score of
	        // zero or less, none otherwise.
	        if(info.played == LevelInfo.NOT_PLAYED_YET){
	        	id_status.setBackgroundResource(R.drawable.escl_red);
	        }else if(info.yourscore <= 0){
	        	id_status.setBackgroundResource(R.drawable.escl_yellow);
	        }
	        row.addView(id_status);
	        
	        
	        //SECONDA COLONNA
	  		
	  		TextView id_view = ViewCreator.createViewString(context, (info.id_global)+".",  0, Gravity.CENTER);
	  		id_view.setTextColor(colorId);
	  		id_view.setWidth(widthId);
	  		row.addView(id_view);
	  		
	  		//TERZA COLONNA
	  		
	  		TextView author_name = ViewCreator.createViewString(context, info.author,  0, Gravity.CENTER);
	  		author_name.setTextColor(colorAuthor);
	  		author_name.setWidth(widthAuthor);
	  		row.addView(author_name);
	        
	        
	        //Quarta COLONNA
	  		LinearLayout yourscore = myScore_RatingBar.getRatingBar(((info.getYourscore()/(float)info.highscore)*5));
	  		yourscore.setMinimumWidth(widthScore);
	  		yourscore.setGravity(Gravity.CENTER);
	  		
			row.addView(yourscore);
			// Score and rating cells, and the row itself, open the details screen; the static
			// selection and start tab are set before the activity starts so the screen opens on
			// the matching tab.
			yourscore.setOnClickListener(new OnClickListener(){
				public void onClick(View v){
					LevelDetailsMenu.levelInfoSelected = info;
					LevelDetailsMenu.startingTab = LevelDetailsMenu.TOPTEN_TAB_INDEX;
					Intent intent_InfoLevel_link = new Intent(context, LevelDetailsMenu.class);
					
					context.startActivity(intent_InfoLevel_link);	
				}
			});
	        
	        
	        //Quinta COLONNA
	        // average rating is on a 0-100 scale
	  		LinearLayout levelRating = myLevelRating_RatingBar.getRatingBar(info.avgRating/(100f/ratingNumStars));
	  		levelRating.setMinimumWidth(widthRating);
	  		levelRating.setGravity(Gravity.CENTER);
	  		
			row.addView(levelRating);
			levelRating.setOnClickListener(new OnClickListener(){
				public void onClick(View v){
					LevelDetailsMenu.levelInfoSelected = info;
					LevelDetailsMenu.startingTab = LevelDetailsMenu.RATING_TAB_INDEX;
					Intent intent_InfoLevel_link = new Intent(context, LevelDetailsMenu.class);
					
					context.startActivity(intent_InfoLevel_link);	
				}
			});
			
	        
	      //Sesta COLONNA
	  		Button play = ViewCreator.createButtonString(context, "Play",  Constants.buttonsId[i%Constants.buttonsId.length]);
	  		play.setTextColor(colorButton);
	  		play.setWidth(widthPlayButton);
	        play.setOnClickListener(new OnClickListener(){
				public void onClick(View v){
					// The selected level and game state and mode are static values the Game
					// activity reads once started.
					LevelManager.levelSelected = info;
					// game state 4 and game mode 0: start the selected level
					GameHandler.mCurrGameState = GameHandler.LOADING_GAME;
					GameHandler.mCurrGameMode = GameHandler.PLAY;
					Intent intent_InfoLevel_link = new Intent(context, Game.class);
					
					context.startActivity(intent_InfoLevel_link);	
				}
			});

	        row.addView(play);
	        
			
	      	row.setPadding(0, getParam.getPaddingTop(), 0, 0);
			
			// Even and odd rows alternate background drawables, counting from row 0.
			if(i%2 == 0){
				
				row.setBackgroundResource(colorRowEven);
			}else{
				row.setBackgroundResource(colorRowOdd);
			}
			
			row.setOnClickListener(new OnClickListener(){
				public void onClick(View v){
					LevelDetailsMenu.levelInfoSelected = info;
					LevelDetailsMenu.startingTab = LevelDetailsMenu.DETAILS_TAB_INDEX;
					Intent intent_InfoLevel_link = new Intent(context, LevelDetailsMenu.class);
					
					context.startActivity(intent_InfoLevel_link);
					
					
				}
			});
			
			row.setGravity(Gravity.CENTER);
			tableValuesTemp.add(row);
			
			// Only the first seven rows animate, each lasting longer: row 0 takes 800 ms, row 6
			// takes 800 + 6 × 120 = 1520 ms, giving a staggered entry.
			if(i < 7){
				Animation animRow = (Animation) AnimationUtils.loadAnimation(this, R.anim.level_menu_row);
				animRow.setDuration(800+i*120);
				row.startAnimation(animRow);
			}
		}
		
		// Only multi-page lists get a trailing spacer row and a pager.
		if(!LevelManager.onlyOnePage()){
			addEmptyFinalTableRow();
			addPagesButtons();
		}
		
		
		return true;
		
	}
	
	/**
	 * Appends a spacer row with the same column widths as the level rows so the last level row is
	 * not flush with the pager.
	 */
	public void addEmptyFinalTableRow(){
		TableRow row = new TableRow(context);
	      	
			TextView empty = new TextView(context);
			empty.setMinimumWidth(widthInfoStatus);
			empty.setGravity(Gravity.CENTER);
			row.addView(empty);
		         
			TextView empty1 = new TextView(context);
	  		empty1.setMinimumWidth(widthId);
	  		empty1.setGravity(Gravity.CENTER);
	  		row.addView(empty1);
	        
			TextView empty2 = new TextView(context);
	  		empty2.setMinimumWidth(widthAuthor);
	  		empty2.setGravity(Gravity.CENTER);
	  		row.addView(empty2);
	        
	        // Invisible edit field that only fills the score column's width in the spacer row.
	        EditText pageChooser = new EditText(context);
	  		pageChooser.setText((LevelManager.currentPage)+"");
	  		pageChooser.setWidth(widthScore);
	  		pageChooser.setVisibility(View.INVISIBLE);
	  		pageChooser.setInputType(InputType.TYPE_CLASS_NUMBER);
			row.addView(pageChooser);
	        
			TextView empty3 = new TextView(context);
	  		empty3.setMinimumWidth(widthRating);
	  		empty3.setGravity(Gravity.CENTER);
	  		row.addView(empty3);
	  		
	        TextView empty4 = new TextView(context);
	  		empty4.setMinimumWidth(widthPlayButton);
	  		empty4.setGravity(Gravity.CENTER);
	  		row.addView(empty4);
	        
	        
	      	row.setPadding(0, getParam.getPaddingTop(), 0, 0);
	      	row.setBackgroundResource(colorRowEven);
	      	row.setGravity(Gravity.CENTER);
	        
			tableValuesTemp.add(row);
	}
	
	/**
	 * Builds the pager bar into pageLinearlayout: first/previous buttons, a page number field with
	 * Go, and next/last buttons; writeTable attaches it.
	 */
	public void addPagesButtons(){
		LinearLayout row = new LinearLayout(context);
		
			int colorButton = context.getResources().getColor(R.color.Black);
			
			int widthButton = widthPlayButton;
			// Edit field width is the six column widths minus six button widths; with ratio 1 that
			// is 840 − 720 = 120 px.
			int editWidth = widthInfoStatus+widthId+widthAuthor+widthRating+widthScore+widthPlayButton-widthPlayButton*6;
			
			// On the first page, a blank view twice a button's width stands in for the two back
			// buttons so the rest of the bar keeps its position.
			if(!LevelManager.isFirstPage()){
	  			Button first = ViewCreator.createButtonString(context, "<<", R.drawable.my_button_stone_small);
				first.setWidth(widthButton);
				first.setTextColor(colorButton);
				first.setOnClickListener(new OnClickListener(){
					public void onClick(View v){
						
						if(LevelManager.goFirstPage()){
							levelMenu_Open.sendEmptyMessage(0);
						}
					}
				});
		        row.addView(first);
				
		        
		        Button prec = ViewCreator.createButtonString(context, "<", R.drawable.my_button_stone_small);
				prec.setWidth(widthButton);
				prec.setTextColor(colorButton);
				prec.setOnClickListener(new OnClickListener(){
					public void onClick(View v){
						
						if(LevelManager.goPrevPage()){
							levelMenu_Open.sendEmptyMessage(0);
						}
					}
				});
		        row.addView(prec);
			}else{
				TextView empty =new TextView(context);
				empty.setWidth(widthButton*2);
				row.addView(empty);
			}
			
				
	        
			TextView empty1 = new TextView(context);
			empty1.setWidth(widthButton/2);
			row.addView(empty1);
			
	        
			
			
			final EditText pageChooser = new EditText(context);
	  		pageChooser.setSingleLine();
	  		pageChooser.setGravity(Gravity.CENTER);
	  		// Pages are shown counting from 1 while LevelManager counts from 0.
	  		pageChooser.setText((LevelManager.currentPage+1)+"");
	  		pageChooser.setWidth(editWidth);
	  		pageChooser.setInputType(InputType.TYPE_CLASS_NUMBER);
	  		row.addView(pageChooser);
	  		
	        
	        Button go = ViewCreator.createButtonString(context, "Go", R.drawable.my_button_stone_small);
	        go.setWidth(widthButton);
	        go.setTextColor(colorButton);
	        go.setOnClickListener(new OnClickListener(){
				public void onClick(View v){
					try{
						// Typing 3 calls goToPage(2); the table refreshes only if LevelManager
						// accepts the page.
						int page = (new Integer(pageChooser.getEditableText().toString())).intValue();
						
						if(LevelManager.goToPage(page-1)){
							levelMenu_Open.sendEmptyMessage(0);
						}
					}catch(Exception e){
						// Empty or non-numeric input lands here and shows "Number error" through
						// the toast handler, with TOAST_MSG set before the message is sent.
						e.printStackTrace();
						TOAST_MSG = "Number error";
						toast.sendEmptyMessage(0);
					}
				}
			});
	        row.addView(go);
	        TextView empty3 = new TextView(context);
	  		empty3.setMinimumWidth(widthButton/2);
	  		empty3.setGravity(Gravity.CENTER);
	  		row.addView(empty3);
	        
			
			// On the last page, a blank view twice a button's width replaces the forward buttons,
			// mirroring the first-page case.
			if(!LevelManager.isLastPage()){
				Button prec = ViewCreator.createButtonString(context, ">", R.drawable.my_button_stone_small);
				prec.setWidth(widthButton);
				prec.setTextColor(colorButton);
				prec.setOnClickListener(new OnClickListener(){
					public void onClick(View v){
						
						if(LevelManager.goNextPage()){
							levelMenu_Open.sendEmptyMessage(0);
						}
					}
				});
		        row.addView(prec);
		        
		        Button last = ViewCreator.createButtonString(context, ">>", R.drawable.my_button_stone_small);
		  		last.setWidth(widthButton);
		  		last.setTextColor(colorButton);
		  		last.setOnClickListener(new OnClickListener(){
					public void onClick(View v){
						
						if(LevelManager.goLastPage()){
							levelMenu_Open.sendEmptyMessage(0);
						}										
					}
				});
		  		row.addView(last);
			}else{
				TextView empty5 =new TextView(context);
				empty5.setWidth(widthButton*2);
				row.addView(empty5);
			}
	        
			

	      	row.setBackgroundColor(context.getResources().getColor(R.color.Black));
	      	row.setGravity(Gravity.CENTER);
	      	
		    row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
	        
			// Only stored here; writeTable adds it to pageButtonsLayout on the UI thread.
			pageLinearlayout = row;
	}
	

	/**
	 * Wraps a stock RatingBar set to the given rating and five stars in a new LinearLayout.
	 */
	public LinearLayout createRatingBar(Context context,float rating,int gravity, int[] padding){
		LinearLayout layout =  new LinearLayout(context);
    	RatingBar ratingBar = new RatingBar(context);
    	ratingBar.setRating(rating);
    	ratingBar.setNumStars(5);
		
		layout.addView(ratingBar);
		return layout;
	}
	
	/**
	 * Builds the username/email dialog, prefilled from UserProfile; a valid OK saves both values
	 * and moves on to the all-or-new-levels dialog.
	 */
	public AlertDialog createInsertUsernameEmailDialog(Context context){
		ScrollView scroll = new ScrollView(context);
		
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		int width = (int)(ScreenInfo.DEVICE_SCREEN_WIDTH/2);
		layout.setMinimumWidth(width);
		
		TextView username = ViewCreator.createTextView(context, "Username *");
		username.setWidth(width);
		username.setGravity(Gravity.CENTER);
		TextView email = ViewCreator.createTextView(context, "Email");
		email.setWidth(width);
		email.setGravity(Gravity.CENTER);
		
		final EditText usernameEdit = new EditText(context);
		usernameEdit.setWidth( (int)(width*0.9f));
		usernameEdit.setText(UserProfile.getUsername());
		usernameEdit.setGravity(Gravity.CENTER);
		
		final EditText emailEdit = new EditText(context);
		emailEdit.setWidth( (int)(width*0.9f));
		emailEdit.setText(UserProfile.getEmail());
		emailEdit.setGravity(Gravity.CENTER);
		
		TextView cond = ViewCreator.createTextView(context, "\n"+context.getResources().getString(R.string.Network_FieldToFill));
		
		layout.addView(username);
		layout.addView(usernameEdit);
		layout.addView(email);
		layout.addView(emailEdit);
		layout.addView(cond);
		
		scroll.addView(layout);
		

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        
        builder.setTitle(context.getResources().getString(R.string.Network_ConfirmProfile));
        builder.setView(scroll);
        builder.setNegativeButton(context.getResources().getString(R.string.Network_Cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            	
            	String typedUsername = usernameEdit.getEditableText().toString();
                String typedEmail = emailEdit.getEditableText().toString();
                
                // Username is checked before email and only the first error is shown; the dialog
                // closes on OK either way, so after an error the user must press the sync button
                // again.
                String errorMsg = Utils.checkUsername(BrowseLevelMenu.this,typedUsername);
                String errorMsgEmail = Utils.checkEmail(BrowseLevelMenu.this,typedEmail);
                
                if(errorMsg != null){
                	Toast.makeText(BrowseLevelMenu.this, errorMsg, Toast.LENGTH_LONG).show();
                }else if(errorMsgEmail != null){
                	Toast.makeText(BrowseLevelMenu.this, errorMsgEmail, Toast.LENGTH_LONG).show();
                }else{
	                UserProfile.setUsername(typedUsername);
	                UserProfile.setEmail(typedEmail);
	                
	                // Stored for the sync thread, which passes it to LevelManager.synchronize.
	                usernameSelected = typedUsername;
	                synchAlertDialog_onlyNewLevels.show();
                }
            }});
        
        return builder.create();
	}
	
	
	/**
	 * Releases the screen lock and asks any running download to stop.
	 */
	@Override
	protected void onDestroy() {
		Constants.unlockScreen();
		super.onDestroy();
		
		
		LevelNetwork.downloadToStop = true;
	}
	
	/**
	 * The menu key shows the help dialog and is consumed; all other keys go to the default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handle;
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			
			helpAlert.show();
			handle=true;
			break;
			
		default:
			handle = super.onKeyDown(keyCode, event);
		}

		return handle;
		

	}
	
	/**
	 * Asks any running download to stop, releases the screen lock and empties the table and pager;
	 * onResume rebuilds them.
	 */
	@Override
	public void onStop(){
		
		LevelNetwork.downloadToStop = true;
		Constants.unlockScreen();
		
		
		
		if(tableValues != null){
			tableValues.removeAllViews();
		}
		
		if(pageButtonsLayout != null){
			pageButtonsLayout.removeAllViews();
		}
		super.onStop();
	}
	
	/**
	 * Runs each time the screen comes back, for example from Game or FilterMenu, reloading levels
	 * and starting a refresh so scores and filters are current.
	 */
	@Override
	public void onResume() {
		
		SystemInfo.context = this;
		
		
		Constants.lockScreen(this);
		
		LevelManager.loadAllLevels();
		
		levelMenu_Open.sendEmptyMessage(0);
		
		super.onResume();
	}
	
	
	/**
	 * Focus changes are deliberately ignored: nothing happens and super is not called.
	 */
	@Override    
	  public void onWindowFocusChanged(boolean hasFocus){
	  }
	
	
	/**
	 * Configuration changes only reach the base class; views are not rebuilt here.
	 */
	@Override    
	public void onConfigurationChanged(Configuration newConfig) {
		
	  super.onConfigurationChanged(newConfig);
	}
	
}
