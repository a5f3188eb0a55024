/*
 * Holds the level editor's shared static state and logic: the selected object, the on-screen
 * resize and rotate buttons, the undo history and the editor dialogs. Input handling calls
 * isTouched, translateObject, enlarge and rotateObject to edit the selection, and each of these
 * rebuilds the object through modifySelectedObject. addObject, removeObject and the background
 * dialog record a snapshot through saveChanges, so undo can reload the level from the previous
 * one. Menu save and quit persist the newest snapshot as a new version of the level. createAlerts
 * must run before any dialog field is shown, and initialize(TextureManager) must run before update
 * or isTouched touch the buttons.
 */
package amep.games.angryfrogs.activity.editor;

import amep.games.angryfrogs.Constants;
import amep.games.angryfrogs.GameHandler;
import amep.games.angryfrogs.R;
import amep.games.angryfrogs.activity.Game;
import amep.games.angryfrogs.activity.editormenu.EditorMenu;
import amep.games.angryfrogs.activity.editormenu.MyLevelInfo;
import amep.games.angryfrogs.activity.editormenu.MyLevelManager;
import amep.games.angryfrogs.activity.editormenu.MyLevelVersion;
import amep.games.angryfrogs.activity.viewcreator.ViewCreator;
import amep.games.angryfrogs.database.DBManager;
import amep.games.angryfrogs.draw.Scaler;
import amep.games.angryfrogs.draw.ScreenManager;
import amep.games.angryfrogs.draw.Scroller;
import amep.games.angryfrogs.draw.TextureManager;
import amep.games.angryfrogs.draw.background.BackgroundManager;
import amep.games.angryfrogs.infoinit.ScreenInfo;
import amep.games.angryfrogs.infoinit.SystemInfo;
import amep.games.angryfrogs.input.EditorInputHandler;
import amep.games.angryfrogs.level.NewLevel;
import amep.games.angryfrogs.level.record.RecordLevel;
import amep.games.angryfrogs.world.GameWorld;
import amep.games.angryfrogs.world.fionda.Fionda;
import amep.games.angryfrogs.world.ground.Ground;
import amep.games.angryfrogs.world.object.GameObject;
import amep.games.angryfrogs.world.object.WorldObject;
import amep.games.angryfrogs.world.targets.Target;
import amep.games.angryfrogs.world.walls.TNT;
import amep.games.angryfrogs.world.walls.Wall;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import at.emini.physics2D.Contact;
import at.emini.physics2D.util.FXUtil;
import at.emini.physics2D.util.FXVector;

/**
 * A non-instantiable holder of static fields and methods, so every editor screen and input handler
 * reads and writes one shared editing state.
 */
public final class EditorInfo {

	/**
	 * Indexed 0 to 4 in initialize(TextureManager), and each button's type equals its index: 0
	 * width, 1 height, 2 width and height together, 3 rotate, 4 info.
	 */
	public static EditorModifier[] buttonModifiers;
	private final static DBManager db = DBManager.getInstance();
	
	/**
	 * The object being edited, or null; the move, resize, rotate and remove methods do nothing
	 * while it is null.
	 */
	public static WorldObject objSelected;
	public static String levelModelRecords;
	public static RelativeLayout objParam;
	
	/**
	 * version, level and fromModel describe the level being edited; executeMenuSave reads level
	 * and bumps its version counter.
	 */
	public static int versionType;
	public static MyLevelVersion version;
	public static MyLevelInfo level;
	public static boolean fromModel = false;
	
	public static String menu_menu;
	public static String menu_play;
	public static String menu_save;
	public static String menu_saveAndQuit;
	public static String menu_quit;
	public static String menu_saveasmodel;
	public static String change_background;
	
	public static AlertDialog editorMenu;
	public static AlertDialog confirmExit;
	/**
	 * Created in createAlerts on the calling thread's Looper, so another thread can send it a
	 * message to pause the game and show the quit dialog on that thread.
	 */
	public static Handler confirmExitShow;
	public static AlertDialog confirmSaveAndExit;
	public static AlertDialog confirmOverwrite;
	public static AlertDialog insertModelLabel;
	public static AlertDialog playConditionsNotSatified;
	/**
	 * Written by the label dialog's Ok button and read later by addSaveAsModel or
	 * updateSaveAsModel, which may run from the overwrite dialog after the label dialog has
	 * closed.
	 */
	public static String labelSelected;
	public static AlertDialog backgroundChooser;
	public static int MAX_HEIGHT_ALERT_CHOICE_BACKGROUND = 80;
	/**
	 * Computed once when the class is first loaded, so ScreenInfo.SCREEN_RATIO_WIDTH must already
	 * be set by then or this keeps the value it held at load time.
	 */
	public static float WIDTH_VALUE = 150f*ScreenInfo.SCREEN_RATIO_WIDTH;
	/**
	 * One radio entry per background bitmap, in the same order as TextureManager.backChooser;
	 * rebuilt on each createBackgroundChooser call.
	 */
	public static RadioImageNameBackground[] backgroundOnChooser;
	public static Handler createBackgroundChooser;
	
	public static final int DEFAULT_WIDTH = 100;
	public static final int DEFAULT_HEIGHT = 100;
	public static final int DEFAULT_ANGLE = 0;
	/**
	 * Tint given to the selected object while physics is on and its body has a contact: full red,
	 * low green and blue.
	 */
	public static final float RED_COLOR_COLLISION = 1.0f;
	public static final float GREEN_COLOR_COLLISION = 0.2f;
	public static final float BLUE_COLOR_COLLISION = 0.2f;
	/**
	 * Alpha given to the selected object so it shows as half transparent; deselected objects go
	 * back to 1.
	 */
	public static final float ALPHA_SELECTED = 0.5f;
	
	/**
	 * The snapshot of the current level state. saveChanges pushes the previous value onto undoList
	 * before replacing it, and executeMenuSave writes its records to the database.
	 */
	public static UndoObject editing_records;
	/**
	 * Undo stack of earlier snapshots with room for 100; entries 0 to undoCounter-1 are valid, and
	 * the oldest is dropped once it is full.
	 */
	public static UndoObject[] undoList = new UndoObject[100];
	/**
	 * Number of valid entries in undoList and the index where the next snapshot goes.
	 */
	public static int undoCounter = 0;
	
	/**
	 * The second argument of each EditorModifier is its type code, which isTouched and update
	 * compare against the enable flags.
	 */
	public static void initialize(TextureManager tm){
		//create the modifier buttons
		buttonModifiers = new EditorModifier[5];
		buttonModifiers[0] = new EditorModifier(tm, imageIdModHeight,1);
		buttonModifiers[1] = new EditorModifier(tm, imageIdModWidth,0);
		buttonModifiers[2] = new EditorModifier(tm, imageIdModWidthHeight,2);
		buttonModifiers[3] = new EditorModifier(tm, imageIdModRotate,3);
		buttonModifiers[4] = new EditorModifier(tm, imageIdModInfo,4);
	}
	
	/**
	 * Clears the selection, the completion status and the undo count for a new editing session;
	 * old undoList slots stay in memory but are ignored because undoCounter is 0.
	 */
	public static void initialize(){
		undoCounter = 0;
		objSelected = null;
		statusCompleted = 0;
	}
	
	public static void createAlerts(Context c){
		// Pauses the game before showing the quit dialog, so the level does not keep running
		// behind it.
		confirmExitShow = new Handler(){
            @Override
            public void handleMessage(Message msg)
            {
            	GameHandler.pause();
            	confirmExit.show();
            }
        };
        
        // Lets another thread ask for the background chooser to be built on this Handler's thread,
        // using the context in SystemInfo.
        createBackgroundChooser = new Handler(){
            @Override
            public void handleMessage(Message msg)
            {
            	createBackgroundChooser(SystemInfo.context);
            }
        };
        
        //strings
        menu_menu = c.getResources().getString(R.string.Editor_Menu);
        menu_play = c.getResources().getString(R.string.Editor_Play);
        menu_saveasmodel = c.getResources().getString(R.string.Editor_SaveAsModel);
        menu_save = c.getResources().getString(R.string.Editor_Save);
        menu_saveAndQuit = c.getResources().getString(R.string.Editor_SaveAndQuit);
        menu_quit = c.getResources().getString(R.string.Editor_Quit);
        change_background = c.getResources().getString(R.string.InGameMenu_ChangeBackground);
        
        
        
        //creates editor menu
        View.OnClickListener playListener = new View.OnClickListener() {
			public void onClick(View arg0) {
				
				executeMenuPlay();
				
				//close menu
				Game.closeCurrentMenu();
			}
		};
		View.OnClickListener saveListener = new View.OnClickListener() {
			public void onClick(View arg0) {
				
				executeMenuSave();
				
				//close menu
				Game.closeCurrentMenu();
			}
		};
		View.OnClickListener saveAsModelListener = new View.OnClickListener() {
			public void onClick(View arg0) {
				
				//add label
				insertModelLabel.show();
				
				//close menu
				Game.closeCurrentMenu();
			}
		};
		View.OnClickListener saveAndQuitListener = new View.OnClickListener() {
			public void onClick(View arg0) {
				
				confirmSaveAndExit.show();
				
				//close menu
				Game.closeCurrentMenu();
			}
		};
		View.OnClickListener quitListener = new View.OnClickListener() {
			public void onClick(View arg0) {
				
				confirmExit.show();
				
				//close menu
				Game.closeCurrentMenu();
			}
		};
		View.OnClickListener changeBackgroundListener = new View.OnClickListener() {
			public void onClick(View arg0) {
				
				backgroundChooser.show();
				
				//close menu
				Game.closeCurrentMenu();
			}
		};
		
		// Scales a 150-pixel base width by the screen ratio, so with a ratio of 1.5 the menu
		// buttons are at least 225 pixels wide.
		int minWidth = (int) (150f*ScreenInfo.SCREEN_RATIO_WIDTH);
		
		// Labels and listeners are parallel arrays: the listener at each index belongs to the
		// label at the same index, so both must be reordered together.
		String[] textFinish = {menu_play, change_background, menu_save, menu_saveasmodel, menu_saveAndQuit, menu_quit};
		View.OnClickListener[] listenersFinish = {playListener,changeBackgroundListener,saveListener,saveAsModelListener,saveAndQuitListener,quitListener};
		// The built menu is stored in Game.editorMenu, not in the editorMenu field of this class.
		Game.editorMenu = ViewCreator.createDialog(c, textFinish, listenersFinish, minWidth, "Menu", null, R.drawable.my_button_wood_medium, -1);
		
		//Confirm Quit Alert
		final String quit = c.getResources().getString(R.string.Editor_Quit);
		final String saveAndQuit = c.getResources().getString(R.string.Editor_SaveAndQuit);
		final String cancel = c.getResources().getString(R.string.ButtonCancel);
		String exitMsg = c.getResources().getString(R.string.Editor_ConfirmQuit);
		// Quit dialog with three paths: quit without saving, save then quit, or cancel; making it
		// not cancelable forces one of the buttons.
		AlertDialog.Builder builder_confirmQuit = new AlertDialog.Builder(c);
		builder_confirmQuit.setTitle(exitMsg).setCancelable(false).setPositiveButton(quit, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				executeMenuQuit();
			}
		}).setNeutralButton(saveAndQuit, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				executeMenuSaveAndQuit();
			}
		}).setNegativeButton(cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		confirmExit = builder_confirmQuit.create();
		
		//Confirm Save and Quit Alert
		String saveAndexitMsg = c.getResources().getString(R.string.Editor_ConfirmSaveAndQuit);
		AlertDialog.Builder builder_confirmSaveAndQuit = new AlertDialog.Builder(c);
		builder_confirmSaveAndQuit.setTitle(saveAndexitMsg).setCancelable(false).setPositiveButton(saveAndQuit, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				executeMenuSaveAndQuit();
			}
		}).setNegativeButton(cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		confirmSaveAndExit = builder_confirmSaveAndQuit.create();
		
		//Insert label dialog
		final EditText insertLabelEdit = new EditText(c);
		insertLabelEdit.setWidth((int)(ScreenInfo.DEVICE_SCREEN_WIDTH/2f));
		insertLabelEdit.setGravity(Gravity.CENTER);
		String insert_label = c.getResources().getString(R.string.Editor_InsertLabel);
		AlertDialog.Builder builder_insertLabel = new AlertDialog.Builder(c);
		builder_insertLabel.setView(insertLabelEdit).setTitle(insert_label).setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				labelSelected = insertLabelEdit.getEditableText().toString();
				
				// checkLabel returns null for a valid label; otherwise the message goes to the
				// toast and no model is saved.
				String error = checkLabel(labelSelected);
				if(error == null){
					// An existing model with this label sends the user to the overwrite dialog,
					// whose Ok calls updateSaveAsModel; a new label is added at once.
					MyLevelModel model = MyLevelManager.getModelByLabel(labelSelected);
					if(model != null){
						confirmOverwrite.show();
					}else{
						addSaveAsModel();
					}
				}else{
					Game.TOAST_MSG = error;
					Game.toast.sendEmptyMessage(0);
				}
			}
		}).setNegativeButton(cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		insertModelLabel = builder_insertLabel.create();
		
		//label already exists alert
		String labelexists = c.getResources().getString(R.string.Editor_LabelAlreadyExist);
		AlertDialog.Builder builder_labelover = new AlertDialog.Builder(c);
		builder_labelover.setTitle(labelexists).setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				updateSaveAsModel();
			}
		}).setNegativeButton(cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		confirmOverwrite = builder_labelover.create();
		
		
	}
	
	public static void createObjectParamRelativeLayout(Context c){
		
	}
	
	/**
	 * Returns null for a valid label, or a message starting with the generic invalid-label text.
	 * For example, a label of 16 characters gives that text followed by ": " and the length
	 * message, while "abc" returns null if none of its characters is in
	 * Constants.NON_VALID_CHARACTERS.
	 */
	private static String checkLabel(String label){
		String errStartMsg = SystemInfo.context.getString(R.string.Editor_InvalidLabel);
		String error = null;
		
		if(label == null){
			error = (SystemInfo.context.getString(R.string.Editor_InvalidLabel_Empty));
		}else if("".equals(label)){
			error = (SystemInfo.context.getResources().getString(R.string.Editor_InvalidLabel_Empty));
		}else if((label.length() < 1) || (label.length() > 15)){
			error = (SystemInfo.context.getResources().getString(R.string.Editor_InvalidLabel_Lenght));
		}
		
		// Character checks run only if the label passed the checks above, which guarantees it is
		// non-null here.
		if(error == null){
			for(int i = 0;i<label.length();i++){
				// Each character is passed as a one-character substring, because checkValidChar
				// compares whole strings against the list.
				if(!checkValidChar(label.substring(i, (i+1)))){
					error = ";,:'%$-|!&";
					break;
				}
			}
		}
		
		// Every error gets the same prefix, so the toast reads as the invalid-label text, then a
		// colon, then the specific reason.
		if(error != null){
			error = errStartMsg+": "+error;
		}
		
		return error;
	}
	
	/**
	 * Returns false for null or for a string equal to any entry of Constants.NON_VALID_CHARACTERS,
	 * and true otherwise; matching is by String.equals, so the entries are expected to be single
	 * characters.
	 */
	private static boolean checkValidChar(String s){
		if(s != null){
			for(int i = 0;i<Constants.NON_VALID_CHARACTERS.length;i++){
				if(s.equals(Constants.NON_VALID_CHARACTERS[i])){
					return false;
				}
			}
		}else{
			return false;
		}
		
		return true;
	}
	
	//id images to use
	public static final int[] imageIdModHeight = {
		Constants.editor_height_disabled,
		Constants.editor_height_enabled
	};
	/**
	 * Each pair lists the disabled image, then the enabled image; an EditorModifier's indexImages
	 * selects between them, and isTouched and fingerUp switch it.
	 */
	public static final int[] imageIdModWidth = {
		Constants.editor_width_disabled,
		Constants.editor_width_enabled
	};
	public static final int[] imageIdModWidthHeight = {
		Constants.editor_widthheight_disabled,
		Constants.editor_widthheight_enabled
	};
	public static final int[] imageIdModRotate = {
		Constants.editor_rotate_disabled,
		Constants.editor_rotate_enabled
	};
	public static final int[] imageIdModInfo = {
		Constants.editor_info_disabled,
		Constants.editor_info_enabled
	};
	//condition to enable modifier methods
	public static boolean enableWidthChanges = false;
	/**
	 * The Changes flags say which resize or rotate mode is active now; isTouched sets at most one
	 * of them.
	 */
	public static boolean enableHeightChanges = false;
	public static boolean enableAngleChanges = false;
	public static boolean enableWidthHeightChanges = false;
	//max/min values selecter object can have on enlarge/spread
	public static int maxWidth = 0;//must be >= minWidth
	/**
	 * Bounds that enlarge clamps to, set by setMaxDimensions for the selected object's type.
	 */
	public static int maxHeight = 0;
	public static int minWidth = 0;//must be <= maxWidth
	public static int minHeight = 0;
	
	//condition to enable button modifier
	public static boolean enableWidthModifier = false;
	/**
	 * The Modifier flags say which buttons the selected object allows; setObjectSelected sets
	 * them, and isTouched and update check them.
	 */
	public static boolean enableHeightModifier = false;
	public static boolean enableAngleModifier = false;
	public static boolean enableWidthHeightModifier = false;
	
	/**
	 * Returns true only when a touched button is allowed for the selection. The loop stops at the
	 * first button hit even if it is disabled, so a touch never reaches a second overlapping
	 * button.
	 */
	public static boolean isTouched(int x, int y){
		boolean isTouched = false;
		//check modifier buttons up to the first touched one
		for(int i = 0;i<buttonModifiers.length;i++){
			if(buttonModifiers[i].isTouched(x,y)){
				// Selecting a mode turns the other three Changes flags off, so enlarge and
				// rotateObject act on a single dimension or mode at a time.
				if(buttonModifiers[i].type == 1 && enableHeightModifier){
					enableWidthChanges = false;
					enableHeightChanges = true;
					enableAngleChanges = false;
					enableWidthHeightChanges = false;
					// angleRefer records the direction of the drag for the chosen mode: 90 for
					// height, 0 for width and 45 for both. The rotate branch leaves it as it was.
					angleRefer = 90f;
					isTouched = true;
				}else if(buttonModifiers[i].type == 0 && enableWidthModifier){
					enableWidthChanges = true;
					enableHeightChanges = false;
					enableAngleChanges = false;
					enableWidthHeightChanges = false;
					angleRefer = 0f;
					isTouched = true;
				}else if(buttonModifiers[i].type == 2 && enableWidthHeightModifier){
					enableWidthChanges = false;
					enableHeightChanges = false;
					enableAngleChanges = false;
					enableWidthHeightChanges = true;
					angleRefer = 45f;
					isTouched = true;
				}else if(buttonModifiers[i].type == 3 && enableAngleModifier){
					enableWidthChanges = false;
					enableHeightChanges = false;
					enableAngleChanges = true;
					enableWidthHeightChanges = false;
					isTouched = true;
				}else if(buttonModifiers[i].type == 4){
					isTouched = true;
					
					Intent intent = new Intent(SystemInfo.context, ObjectModifier.class);
					SystemInfo.context.startActivity(intent);
					
					enableWidthChanges = false;
					enableHeightChanges = false;
					enableAngleChanges = false;
					enableWidthHeightChanges = false;
				}
				
				// Only an accepted touch lights the button and refreshes the size bounds; a
				// disabled button is hit but keeps its disabled image.
				if(isTouched){
					buttonModifiers[i].indexImages = 1;
					
					//set max and min dimension
					setMaxDimensions();
				}
				break;
			}
		}
		return isTouched;
	}
	
	/**
	 * Called on release: puts every modifier button back to its disabled image, index 0. The
	 * active Changes mode is left as it is.
	 */
	public static void fingerUp(){
		for(int i = 0;i<buttonModifiers.length;i++){
			buttonModifiers[i].indexImages = 0;
		}
	}
	
	/**
	 * Drag reference angle for the active resize mode, set in isTouched.
	 */
	public static float angleRefer = 0f;
	/**
	 * 0 when the level meets GameWorld's play condition and 1 when it does not; set by saveChanges
	 * and stored with each saved version.
	 */
	public static int statusCompleted = 0;
	
	/**
	 * When true, update lets the selected object take part in one physics step each call, to find
	 * out whether it overlaps anything.
	 */
	public static boolean physic_activated = false;
	/**
	 * Per-update editor step: schedules drawing of the allowed modifier buttons, refreshes the
	 * right menu and keeps the selection half transparent. With physics on, it also checks
	 * contacts and tints the object.
	 */
	public static void update(){
		// The info button, type 4, is drawn for any selection; the other buttons are drawn only
		// while their Modifier flag is set.
		if(buttonModifiers != null && objSelected != null){
			for(int i = 0;i<buttonModifiers.length;i++){
				if(buttonModifiers[i].type == 2 && enableWidthHeightModifier){
					buttonModifiers[i].scheduleDraw();
				}else if(buttonModifiers[i].type == 1 && enableHeightModifier){
					buttonModifiers[i].scheduleDraw();
				}else if(buttonModifiers[i].type == 0 && enableWidthModifier){
					buttonModifiers[i].scheduleDraw();
				}else if(buttonModifiers[i].type == 3 && enableAngleModifier){
					buttonModifiers[i].scheduleDraw();
				}else if (buttonModifiers[i].type == 4){
					buttonModifiers[i].scheduleDraw();
				}
			}
		}
		
		//update right menu
		if(RightMenu.initialized){
			// The right menu is updated through a Handler message instead of directly, so the
			// update runs on that Handler's thread.
			Game.rightMenu_update.sendEmptyMessage(0);
		}
		
		//update selected object alpha
		if(objSelected != null){
			setAlpha(objSelected, ALPHA_SELECTED);
			
			if(physic_activated && objSelected.body != null){
				// The body is made dynamic just for one world tick, so the engine computes its
				// contacts; it is set static again at the end of this block.
				objSelected.body.setDynamic(true);
				
				// This ticks the whole GameWorld.world, not just the selected body.
				GameWorld.world.tick();
				
				// Copies the body's position back to the object, then clamps the center into the
				// game field between 0 and MAX_X/MAX_Y_GAME_FIELD.
				objSelected.updatePosition();
				if(objSelected.centerX<0){
					objSelected.centerX = 0;
				}else if(objSelected.centerX>ScreenInfo.MAX_X_GAME_FIELD){
					objSelected.centerX = (int)ScreenInfo.MAX_X_GAME_FIELD;
				}
				if(objSelected.centerY < 0){
					objSelected.centerY = 0;
				}else if(objSelected.centerY > ScreenInfo.MAX_Y_GAME_FIELD){
					objSelected.centerY = (int)ScreenInfo.MAX_Y_GAME_FIELD;
				}
				
				// Scrolls the view if the clamped position brought the object near a screen edge.
				updateScroll();
				
				// Writes the clamped center back into the body in fixed-point form, so the body
				// cannot drift outside the field through later ticks.
				FXVector resetValuesHelpVector = new FXVector();
				resetValuesHelpVector.xFX = FXUtil.toFX(objSelected.centerX);
				resetValuesHelpVector.yFX = FXUtil.toFX(objSelected.centerY);
				
				objSelected.body.setPositionFX(resetValuesHelpVector);
				
				//check for collision
				if(objSelected.body != null){
					// A non-null entry in the contact array means the body touches something; the
					// first one found makes the object red, and none resets it to white.
					Contact[] c = objSelected.body.mContacts;
					
					boolean found = false;
					for(int i = 0;i<c.length;i++){
						if(c[i] != null){
							//collision found -> set object red
						    setColors(objSelected,EditorInfo.RED_COLOR_COLLISION,EditorInfo.GREEN_COLOR_COLLISION,EditorInfo.BLUE_COLOR_COLLISION);
						    found = true;
						    break;
						}
					}
					if(!found){
						setColors(objSelected, 1f, 1f, 1f);
					}
				}
				
				objSelected.body.setDynamic(false);
			}else{
				setColors(objSelected, 1f, 1f, 1f);
			}
			
		}
		
	}
	
	/**
	 * Needs undoCounter of at least 1, because the first line reads undoList[undoCounter-1].
	 * Reloads that snapshot's records, scale and scroll, then reselects whatever object is at the
	 * stored selection point.
	 */
	public static void undo(){
		//get the undoed list
		UndoObject level = undoList[undoCounter-1];
		
		// A snapshot saved with no selection uses the shorter UndoObject constructor, so its
		// selection point decides what isTouched finds here.
		GameHandler.reloadLevel(level.levelRecords, level.scale, level.xTrans, level.yTrans);
		objSelected = null;
		// Clearing objSelected first makes setObjectSelected treat nothing as selected; the old
		// object belongs to the level that was just replaced.
		EditorInfo.setObjectSelected(GameWorld.objm.isTouched(level.objSelectedX, level.objSelectedY));
		
		//remove input activated
		EditorInputHandler.isDown = false;
		// Resets every input phase, so a gesture in progress does not continue on the reloaded
		// level; selecting stays on only if an object was reselected.
		EditorInputHandler.scrollingPhase = false;
		EditorInputHandler.scalingPhase = false;
		EditorInputHandler.selectingPhase = false;
		if(EditorInfo.objSelected != null){
			EditorInputHandler.selectingPhase = true;
		}
		EditorInputHandler.selectingPhase_modifying = false;
		EditorInputHandler.selectingPhase_moving = false;
		
		// The popped snapshot becomes the current one and the stack shrinks by one, so the next
		// saveChanges pushes it back before storing the new state.
		if(undoCounter-1>=0){
			EditorInfo.editing_records = undoList[undoCounter-1];
			undoCounter--;
		}else{
			undoCounter = 0;
		}
		
		//disable menu objects
		RightMenu.disableAll();
	}
	
	/**
	 * True means the current state is identical to the last one pushed, so nothing has changed
	 * since then.
	 */
	public static boolean checkChangesFromLast(){
		// Compares the records String of the current UndoObject against the last saved one, and
		// also needs undoCounter of at least 1.
		return EditorInfo.editing_records.levelRecords.equals(undoList[undoCounter-1].levelRecords);
	}
	
	/**
	 * Creates the object that matches a palette image at world point (x, y), selects it and
	 * records an undo snapshot. Returns null, after a toast, if the slingshot or physics object
	 * limit is reached.
	 */
	public static GameObject addObject(int imageId, int x, int y){
		Fionda fionda = null;
		int objectType = 0;
		int type = 0;
		int shape = 0;
		int width = EditorInfo.DEFAULT_WIDTH;
		int height = EditorInfo.DEFAULT_HEIGHT;
		
		// The six slingshot images map to slingshot kinds 0 to 5, in the order plain, ice and
		// stone, first facing right and then facing left; each one is refused once fiondeCounter
		// reaches MAX_NUM_FIONDE.
		if(imageId == R.drawable.fionda_sotto_to_right){
			if(GameWorld.objm.fiondeCounter >= Constants.MAX_NUM_FIONDE){
				Game.TOAST_MSG = SystemInfo.context.getResources().getString(R.string.EditorMenu_Too_Many_fionda);
				Game.toast.sendEmptyMessage(0);
				return null;
			}
			fionda = Fionda.createFionda(0, x, y);
		}else if(imageId == R.drawable.fionda_sotto_ice_to_right){
			if(GameWorld.objm.fiondeCounter >= Constants.MAX_NUM_FIONDE){
				Game.TOAST_MSG = SystemInfo.context.getResources().getString(R.string.EditorMenu_Too_Many_fionda);
				Game.toast.sendEmptyMessage(0);
				return null;
			}
			fionda = Fionda.createFionda(1, x, y);
		}else if(imageId == R.drawable.fionda_sotto_stone_to_right){
			if(GameWorld.objm.fiondeCounter >= Constants.MAX_NUM_FIONDE){
				Game.TOAST_MSG = SystemInfo.context.getResources().getString(R.string.EditorMenu_Too_Many_fionda);
				Game.toast.sendEmptyMessage(0);
				return null;
			}
			fionda = Fionda.createFionda(2, x, y);
		}else if(imageId == R.drawable.fionda_sotto_to_left){
			if(GameWorld.objm.fiondeCounter >= Constants.MAX_NUM_FIONDE){
				Game.TOAST_MSG = SystemInfo.context.getResources().getString(R.string.EditorMenu_Too_Many_fionda);
				Game.toast.sendEmptyMessage(0);
				return null;
			}
			fionda = Fionda.createFionda(3, x, y);
		}else if(imageId == R.drawable.fionda_sotto_ice_to_left){
			if(GameWorld.objm.fiondeCounter >= Constants.MAX_NUM_FIONDE){
				Game.TOAST_MSG = SystemInfo.context.getResources().getString(R.string.EditorMenu_Too_Many_fionda);
				Game.toast.sendEmptyMessage(0);
				return null;
			}
			fionda = Fionda.createFionda(4, x, y);
		}else if(imageId == R.drawable.fionda_sotto_stone_to_left){
			if(GameWorld.objm.fiondeCounter >= Constants.MAX_NUM_FIONDE){
				Game.TOAST_MSG = SystemInfo.context.getResources().getString(R.string.EditorMenu_Too_Many_fionda);
				Game.toast.sendEmptyMessage(0);
				return null;
			}
			fionda = Fionda.createFionda(5, x, y);
		}else if(imageId == R.drawable.terreno_static_01){
			objectType = 3;
			shape = 2;
			type = 0;
		}else if(imageId == R.drawable.terreno_circle_01){
			objectType = 3;
			shape = 1;
			type = 0;
		}else if(imageId == R.drawable.terreno_triangle_01_hud){
			objectType = 3;
			shape = 3;
			type = 0;
		}else if(imageId == R.drawable.green_target_normal){
			objectType = 2;
			shape = 1;
			type = 10;
			width = 60;
			height = 60;
		}else if(imageId == R.drawable.red_target_normal){
			objectType = 2;
			shape = 1;
			type = 13;
			width = 90;
			height = 90;
		}else if(imageId == R.drawable.black_target_normal){
			objectType = 2;
			shape = 1;
			type = 11;
			width = 120;
			height = 120;
		}else if(imageId == R.drawable.wood_square_hor){
			objectType = 1;
			shape = 2;
			type = 7;
		}else if(imageId == R.drawable.wood_circle){
			objectType = 1;
			shape = 1;
			type = 7;
		}else if(imageId == R.drawable.wood_triangle_hud){
			objectType = 1;
			shape = 3;
			type = 7;
		}else if(imageId == R.drawable.ice_square_hor){
			objectType = 1;
			shape = 2;
			type = 6;
		}else if(imageId == R.drawable.ice_circle){
			objectType = 1;
			shape = 1;
			type = 6;
		}else if(imageId == R.drawable.ice_triangle_hud){
			objectType = 1;
			shape = 3;
			type = 6;
		}else if(imageId == R.drawable.stone_square_hor){
			objectType = 1;
			shape = 2;
			type = 8;
		}else if(imageId == R.drawable.stone_circle){
			objectType = 1;
			shape = 1;
			type = 8;
		}else if(imageId == R.drawable.stone_triangle_hud){
			objectType = 1;
			shape = 3;
			type = 8;
		}else if(imageId == R.drawable.tnt){
			objectType = 1;
			shape = 2;
			type = 12;
		}
		
		WorldObject object;
		//create a non Fionda object
		if(fionda == null){
			//check num Wall/Target/Grunds elements
			if(GameWorld.objm.totalObjectCounter > Constants.MAX_NUM_PHYSIC_OBJECTS){
				Game.TOAST_MSG = SystemInfo.context.getResources().getString(R.string.EditorMenu_Too_Many_Wall_Targets_Grunds);
				Game.toast.sendEmptyMessage(0);
				return null;
			}
			object = WorldObject.createObject(objectType, type, shape, x, y, width, height, 0f);
			// New bodies are made static so they stay where they are placed while the level is
			// being edited.
			object.body.setDynamic(false);
			setObjectSelected(object);
		}else{
			// Every new slingshot gets the same starting bullet arrays, {0} and {1}, before it is
			// registered with the object manager.
			int[] fiondaArray1 = {0};
			int[] fiondaArray2 = {1};
			fionda.addBullets(fiondaArray1, fiondaArray2);
			GameWorld.objm.addFionda(fionda);
			setObjectSelected(fionda);
			object = fionda;
		}
		
		//remove input activated
		EditorInputHandler.isDown = false;
		EditorInputHandler.scrollingPhase = false;
		EditorInputHandler.scalingPhase = false;
		EditorInputHandler.selectingPhase = false;
		EditorInputHandler.selectingPhase = true;
		EditorInputHandler.selectingPhase_modifying = false;
		EditorInputHandler.selectingPhase_moving = false;
		
		// Runs after the object is added, so the snapshot includes it.
		saveChanges();
		
		return object;
	}
	
	/**
	 * Removing the object and clearing the selection before saveChanges makes the snapshot leave
	 * out the object and store no selection point.
	 */
	public static void removeObject(){
		if(objSelected != null){
			GameWorld.removeObject(objSelected);
			objSelected = null;
			
			saveChanges();
		}
	}
	
	/**
	 * Sets an absolute angle in degrees, only while rotate mode is active.
	 */
	public static void rotateObject(int degree){
		if(objSelected != null && enableAngleChanges){
			objSelected.angle = degree;
			// Triangles, shape 3, get 180 taken off before rebuilding; translateObject and enlarge
			// do the same, so every rebuild of shape 3 through modifySelectedObject gets the same
			// adjustment.
			if(objSelected.shape == 3){
				objSelected.angle -=180f;
			}
			modifySelectedObject();
		}
	}
	
	/**
	 * Needs a non-null selection. Scrolls so the selected object keeps a margin of half its size,
	 * scaled by the screen ratio, from each screen edge. The view is not moved past 0 or the field
	 * maximum on the side being tested. Example: halfWidth 50 and ratio 1.5 give a margin of 75;
	 * with the view's left edge at real x 250 and centerX 300, the gap of 50 is under 75, so the x
	 * translation becomes 225.
	 */
	public static void updateScroll(){
		
		float borderDistanceX = objSelected.halfWidth*ScreenInfo.SCREEN_RATIO_WIDTH;
		float borderDistanceY = objSelected.halfHeight*ScreenInfo.SCREEN_RATIO_HEIGHT;
		
		//moving left direction
		if(((objSelected.centerX - ScreenManager.getRealXFromScreen(0)) < borderDistanceX) && (ScreenManager.getRealXFromScreen(0) > 0)){
			float newTransX = objSelected.centerX - borderDistanceX;

			Scroller.setXtranslateFactor(newTransX);
		}
		//moving right direction
		int xR = ScreenManager.getRealXFromScreen((int)ScreenInfo.DEVICE_SCREEN_WIDTH);
		// xR is the real x at the screen's right edge; the new translation puts that edge one
		// margin to the right of the center, after converting the screen width to world units
		// through the scale factor.
		if(((xR - objSelected.centerX) < borderDistanceX) && (xR < ScreenInfo.MAX_X_GAME_FIELD)){
			float newTransX = objSelected.centerX + borderDistanceX - ScreenInfo.DEVICE_SCREEN_WIDTH/Scaler.getScaleFactor();

			Scroller.setXtranslateFactor(newTransX);
		}
		
		//moving up direction
		int baseY = ScreenManager.getRealYFromScreen((int)ScreenInfo.DEVICE_SCREEN_HEIGHT);
		if(((objSelected.centerY - baseY) < borderDistanceY) && (baseY > 0)){
			float newTransY = objSelected.centerY - borderDistanceY;

			Scroller.setYtranslateFactor(newTransY);
		}
		//moving down direction
		int yR = ScreenManager.getRealYFromScreen(0);
		if(((yR - objSelected.centerY) < borderDistanceY) && (yR < ScreenInfo.MAX_Y_GAME_FIELD)){
			float newTransY = objSelected.centerY + borderDistanceY - ScreenInfo.DEVICE_SCREEN_HEIGHT/Scaler.getScaleFactor();

			Scroller.setYtranslateFactor(newTransY);
		}
	}
	
	/**
	 * Moves the selection by a world-space delta. An axis that would leave the field snaps to the
	 * boundary instead of moving partly, then the view scrolls to follow.
	 */
	public static void translateObject(float x, float y){
		if(EditorInfo.objSelected != null){
			//translate selected object
			if(EditorInfo.objSelected.centerX+x < 0){
				EditorInfo.objSelected.centerX = 0;
			}else if(EditorInfo.objSelected.centerX+x > ScreenInfo.MAX_X_GAME_FIELD){
				EditorInfo.objSelected.centerX = (int)ScreenInfo.MAX_X_GAME_FIELD;
			}else{
				EditorInfo.objSelected.centerX += x;
			}
			
			if(EditorInfo.objSelected.centerY+y < 0){
				EditorInfo.objSelected.centerY = 0;
			}else if(EditorInfo.objSelected.centerY+y > ScreenInfo.MAX_Y_GAME_FIELD){
				EditorInfo.objSelected.centerY = (int)ScreenInfo.MAX_Y_GAME_FIELD;
			}else{
				EditorInfo.objSelected.centerY += y;
			}
			
			if(EditorInfo.objSelected.shape == 3){
				EditorInfo.objSelected.angle -= 180f;
			}

			updateScroll();
			
			modifySelectedObject();
		}
		
	}
	
	/**
	 * Sets the size of the selection from a target width and height, clamped to the ranges from
	 * setMaxDimensions. Resize happens only in the active mode; with no mode active the clamped
	 * values are computed but not applied.
	 */
	public static void enlarge(float width, float height){
		if(objSelected != null){
			//limits
			if(width>maxWidth){
				width = maxWidth;
			}else if(width<minWidth){
				width = minWidth;
			}
			if(height>maxHeight){
				height = maxHeight;
			}else if(height<minHeight){
				height = minHeight;
			}
			
			//scale object
			if(enableWidthHeightChanges){
				// Uniform mode grows both sides by the same amount, the smaller of the two
				// requested deltas. Example: a 100 by 60 object asked for 150 by 90 has deltas 50
				// and 30, so newDim is 30 and the result is 130 by 90.
				int newDim = (int)(width-objSelected.width);
				if((height-objSelected.height) < (newDim)){
					newDim = (int)(height-objSelected.height);
				}
				
				// The common delta is then cut so that neither dimension leaves its range; the
				// height check runs last, so it decides when both limits apply.
				if(objSelected.width + newDim > maxWidth){
					newDim = maxWidth - objSelected.width;
				}else if(objSelected.width + newDim<minWidth){
					newDim = minWidth-objSelected.width;
				}
				
				if(objSelected.height + newDim > maxHeight){
					newDim = maxHeight-objSelected.height;
				}else if(objSelected.height + newDim<minHeight){
					newDim = minHeight-objSelected.height;
				}
				objSelected.width += newDim;
				objSelected.height += newDim;
				
			}else{
				if(enableWidthChanges){
					objSelected.width = (int)width;
				}
				if(enableHeightChanges){
					objSelected.height = (int)height;
				}
			}
			
			if(objSelected.shape == 3){
				objSelected.angle -=180f;
			}
			
			modifySelectedObject();
		}
	}
	
	/**
	 * Sets the resize bounds by the selection's runtime type. TNT is tested before Wall, so a TNT
	 * that is also a Wall gets the 80 to 200 range. Targets and slingshots get a maximum below the
	 * minimum; setObjectSelected also keeps their size buttons disabled. Any other type keeps the
	 * previous bounds.
	 */
	public static void setMaxDimensions(){
		//set max/min sizes
		if(objSelected != null){
			if(objSelected instanceof Target){
				maxWidth = 0;
				minWidth = 9999;
				maxHeight = 0;
				minHeight = 9999;
			}else if(objSelected instanceof TNT){
				maxWidth = 200;
				minWidth = 80;
				maxHeight = 200;
				minHeight = 80;
			}else if(objSelected instanceof Wall){
				maxWidth = 400;
				minWidth = 15;
				maxHeight = 400;
				minHeight = 15;
			}else if(objSelected instanceof Fionda){
				maxWidth = 0;
				minWidth = 9999;
				maxHeight = 0;
				minHeight = 9999;
			}else if(objSelected instanceof Ground){
				maxWidth = 400;
				minWidth = 20;
				maxHeight = 400;
				minHeight = 20;
			}
		}
	}
	
	/*
	 * saves the current game state
	 */
	public static void saveChanges(){
		//get the current state of the level
		String currRecords = RecordLevel.createLevelRecords();
		
		//state restored when undo operation is performed
		UndoObject uo;
		// With a selection, the snapshot also stores its center, so undo can reselect the object
		// at that point.
		if(objSelected != null){
			uo = new UndoObject(new String(currRecords),objSelected.centerX,objSelected.centerY,Scaler.getScaleFactor(),Scroller.getXtranslateFactor(),Scroller.getYtranslateFactor());
		}else{
			uo = new UndoObject(currRecords,Scaler.getScaleFactor(),Scroller.getXtranslateFactor(),Scroller.getYtranslateFactor());
		}
		
		//update undoList;
		if(undoCounter>=undoList.length){
			//shift back
			for(int i = 0;i<undoList.length-1;i++){
				// When the stack is full, every entry moves down one slot, dropping the oldest.
				// For example, at undoCounter 100 entry 0 is lost, the counter becomes 99, and the
				// new push lands in slot 99.
				undoList[i] = undoList[i+1];
			}
			undoCounter--;
		}
		// The stack receives the previous current snapshot, not the new one. On the first save of
		// a session this pushes whatever editing_records held before, which may be null.
		undoList[undoCounter++] = editing_records;
		
		editing_records = uo;
		
		// The completion status is recomputed after every change, so executeMenuSave stores the
		// status of the level as it is now.
		if(GameWorld.objm.editorPlayCondition()){
			statusCompleted = 0;
		}else{
			statusCompleted = 1;
		}
		
	}

	
	/**
	 * Records the current state first, so the version saved by the right menu and the played level
	 * both include the latest edits.
	 */
	public static void executeMenuPlay(){
		saveChanges();
		
		//hide help button
		if(Game.editorHelpButton != null){
			Game.editorHelpButton.setVisibility(RelativeLayout.GONE);
		}
		//hide edit object button
		if(Game.editorMenuInfoObject != null){
			Game.editorMenuInfoObject.setVisibility(RelativeLayout.GONE);
		}
		
		RightMenu.executeSaveButton();
		
		// Play starts only if the level meets the play condition; otherwise the editor stays open
		// and a toast explains why.
		if(GameWorld.objm.editorPlayCondition()){
			GameHandler.restartLevel(GameHandler.EDITOR_PLAY);
		}else{
			Game.TOAST_MSG = SystemInfo.context.getResources().getString(R.string.Editor_Error_MissingConditionsToPlay);
			Game.toast.sendEmptyMessage(0);
		}
	}
	
	/**
	 * Stores the current level, freshly recorded, as a new model under labelSelected. It then
	 * reloads all models and tells the editor menu to rebuild its model chooser.
	 */
	public static void addSaveAsModel(){
		String currRecords = RecordLevel.createLevelRecords();
		
		MyLevelModel model = new MyLevelModel(labelSelected, currRecords);
		MyLevelManager.addNewModel(model);
		MyLevelManager.loadAllModels();
		
		EditorMenu.recalculateModelChooser.sendEmptyMessage(0);
	}
	
	/**
	 * Same as addSaveAsModel, except that it replaces the existing model with the same label.
	 */
	public static void updateSaveAsModel(){
		String currRecords = RecordLevel.createLevelRecords();
		
		MyLevelModel model = new MyLevelModel(labelSelected, currRecords);
		MyLevelManager.updateModel(model);
		MyLevelManager.loadAllModels();
		
		EditorMenu.recalculateModelChooser.sendEmptyMessage(0);
	}
	
	/**
	 * Saves editing_records, the last snapshot, not a fresh recording of the level, so edits after
	 * the last saveChanges are not included.
	 */
	public static void executeMenuSave(){
		int numV = level.versionCounter+1;
		
		MyLevelVersion versionNew = new MyLevelVersion();
		versionNew.versionNumber = numV;
		versionNew.completedStatus = statusCompleted;
		// The new version number is one more than the level's counter, for example version 4 when
		// versionCounter is 3; the counter is written back only after the version row is updated.
		level.lastSavedVersion = versionNew;
		
		db.updateVersion(level,versionNew,0,editing_records.levelRecords);
		level.versionCounter = numV;
		db.updateLevel(level, null);
		
	}
	
	/**
	 * Allows the game activity to be torn down, finishes the game menu activity and drops the
	 * current snapshot.
	 */
	public static void executeMenuQuit(){
		 Game.canBeDestroyed = true;
         SystemInfo.gameMenu.finish();
         
         editing_records = null;
	}
	
	public static void executeMenuSaveAndQuit(){
		// Save must run first, because executeMenuQuit sets editing_records to null and
		// executeMenuSave reads it.
		executeMenuSave();
		executeMenuQuit();
	}
	
	/**
	 * Rebuilds the selected object from its fields after a move, resize or rotate. Needs a
	 * non-null selection. Slingshots recompute their own coordinates; other objects rebuild their
	 * body, which is then made static again so it does not fall.
	 */
	public static void modifySelectedObject(){
		if(objSelected instanceof Fionda){
			Fionda f = (Fionda)objSelected;
			f.resetFiondaCoord(f.centerX, f.centerY);
			f.initFionda();
		}else{
			objSelected.resetValues(objSelected.centerX, objSelected.centerY, objSelected.width, objSelected.height, objSelected.angle,objSelected.shape,true);
			objSelected.body.setDynamic(false);
		}
	}
	
	/**
	 * A null argument is ignored and the current selection is kept. For a new object, sets which
	 * modifier buttons it allows, then restores the old selection's alpha and color before marking
	 * the new one.
	 */
	public static void setObjectSelected(WorldObject o){
		if(o != null){
			//enable modifier
			if(o instanceof Fionda){
				//disable all modifier
				enableWidthModifier = false;
				enableHeightModifier = false;
				enableAngleModifier = false;
				enableWidthHeightModifier = false;
			}else if(o instanceof Target){
				//disable only width/height modifier
				enableWidthModifier = false;
				enableHeightModifier = false;
				enableAngleModifier = true;
				enableWidthHeightModifier = false;
			}else if(o instanceof Wall || o instanceof Ground){
				if(o.shape == 1 || o.shape == 3 || o instanceof TNT){
					//disable only width/height modifier
					enableWidthModifier = false;
					enableHeightModifier = false;
					enableAngleModifier = true;
					enableWidthHeightModifier = true;
				}else{
					//enable all modifier
					enableWidthModifier = true;
					enableHeightModifier = true;
					enableAngleModifier = true;
					enableWidthHeightModifier = true;
				}
			}
			
			//deselect object
			setAlpha(objSelected, 1f);
			// The old selection is returned to white as well as full alpha, which clears any red
			// collision tint it had.
			setColors(objSelected, 1f, 1f, 1f);
			objSelected = o;
			setAlpha(objSelected, ALPHA_SELECTED);
		}
	}
	
	/**
	 * Slingshots keep their images in fiondaImages and the images of their lines, both updated
	 * here; other objects use images. A null object or image array leaves everything unchanged.
	 */
	public static void setAlpha(WorldObject o, float alpha){
		if(o != null){
			if(o instanceof Fionda){
				Fionda f = (Fionda)o;
				if(f.fiondaImages != null){
					for(int j = 0;j<f.fiondaImages.length;j++){
						f.fiondaImages[j].alpha = alpha;
					}
					
					// The line images are updated only when fiondaImages is non-null.
					for(int j = 0;j<f.lines.length;j++){
						f.lines[j].image.alpha = alpha;
					}
				}
			}else{
				if(o.images != null)
					for(int i = 0;i<o.images.length;i++){
						o.images[i].alpha = alpha;
					}
			}
		}
	}
	
	/**
	 * Same walk as setAlpha, except that slingshot lines keep their color.
	 */
	public static void setColors(WorldObject o, float red, float green, float blue){
		if(o != null){
			if(o instanceof Fionda){
				Fionda f = (Fionda)o;
				if(f.fiondaImages != null){
					for(int j = 0;j<f.fiondaImages.length;j++){
						f.fiondaImages[j].red = red;
						f.fiondaImages[j].green = green;
						f.fiondaImages[j].blue = blue;
					}
				}
			}else{
				if(o.images != null)
					for(int i = 0;i<o.images.length;i++){
						o.images[i].red = red;
						o.images[i].green = green;
						o.images[i].blue = blue;
					}
			}
		}
	}
	
	
	//build background chooser
	public static void createBackgroundChooser(Context c){
		// The radio entries sit in a vertical LinearLayout inside a ScrollView, so the list can
		// scroll when there are more backgrounds than fit in the dialog.
		ScrollView sc = new ScrollView(c);
		
		LinearLayout bc = new LinearLayout(c);
		
		bc.setOrientation(LinearLayout.VERTICAL);
		
		sc.addView(bc);
		
		
		backgroundOnChooser = new RadioImageNameBackground[TextureManager.backChooser.length];
		
		//create all buttons
		for(int i = 0;i<TextureManager.backChooser.length;i++){
			Bitmap bbb = TextureManager.backChooser[i];
			// The theme at the same index in backChooserThemes is the value returned by Ok when
			// this entry is checked.
			backgroundOnChooser[i] = new RadioImageNameBackground(c,bbb,"",TextureManager.backChooserThemes[i]);
			backgroundOnChooser[i].initialize();
			bc.addView(backgroundOnChooser[i].getLinearlayout());
		}
		

		String title = c.getResources().getString(R.string.Editor_ObjSelected_BackgrpundChooserTitle);
		final String cancel = c.getResources().getString(R.string.ButtonCancel);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(c);
		builder.setView(sc).setTitle(title).setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				
				//get checked background
				int typeChecked = 0;
				// Uses the first checked entry; if none is checked, theme 0 is applied.
				for(int i = 0;i<backgroundOnChooser.length;i++){
					if(backgroundOnChooser[i].radio.isChecked()){
						typeChecked = backgroundOnChooser[i].bacgroundType;
						break;
					}
				}
				
				//change graphics for new background type
				NewLevel.backgroundTheme = typeChecked;
				
				BackgroundManager.setBackground(NewLevel.backgroundTheme,SystemInfo.longTermTextures, (int)ScreenInfo.MAX_X_GAME_FIELD, (int)ScreenInfo.MAX_Y_GAME_FIELD);
				// The background change is recorded as an undo snapshot, like any other edit.
				saveChanges();
			}
		}).setNegativeButton(cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		backgroundChooser = builder.create();
	}
	
	/**
	 * Unchecks every background entry; createBackgroundChooser must have run first, or
	 * backgroundOnChooser is still null.
	 */
	public static void resetAllSelButton(){
		//uncheck all buttons
		for(int i = 0;i<backgroundOnChooser.length;i++){
			backgroundOnChooser[i].radio.setChecked(false);
		}
	}
	
}
