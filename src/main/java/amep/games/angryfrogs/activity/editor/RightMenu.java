/*
 * Builds and drives the level editor's right-hand vertical toolbar of five image buttons (save,
 * delete, undo, duplicate, start/stop physics), all held in static fields. initialize must create
 * the buttons before update, open, enableAll or disableAll touch them. open also needs subparent
 * to be set. It lays the buttons out between two spacer views and builds the confirmation dialogs
 * that the delete and undo listeners show. Each update call enables or disables buttons from
 * EditorInfo.objSelected and EditorInfo.undoCounter and refreshes the selected object's info text,
 * while the execute methods change EditorInfo's shared editing state.
 */
package amep.games.angryfrogs.activity.editor;

import amep.games.angryfrogs.R;
import amep.games.angryfrogs.activity.Game;
import amep.games.angryfrogs.draw.TextureManager;
import amep.games.angryfrogs.infoinit.ScreenInfo;
import amep.games.angryfrogs.infoinit.SystemInfo;
import amep.games.angryfrogs.input.EditorInputHandler;
import amep.games.angryfrogs.world.GameWorld;
import amep.games.angryfrogs.world.fionda.Fionda;
import amep.games.angryfrogs.world.object.DynamicObject;
import amep.games.angryfrogs.world.object.WorldObject;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class RightMenu {
	public static LinearLayout l1;
	public static RelativeLayout subparent;
	
	/**
	 * Within each array, index 0 is the image shown while the button is enabled and index 1 while
	 * it is disabled, as executeStopPhysicButton shows; the physics array adds a third image at
	 * index 2 for the running state.
	 */
	public static int[] saveImageId = 
			{R.drawable.save_enabled, R.drawable.save_disabled};
	public static int[] deleteImageId = 
			{R.drawable.cancel_enabled, R.drawable.cancel_disabled};
	public static int[] undoImageId = 
			{R.drawable.undo_enabled, R.drawable.undo_disabled};
	public static int[] duplicateImageId = 
			{R.drawable.duplicate_button_enabled, R.drawable.duplicate_button_disabled};
	public static int[] startPhysicImageId = 
			{R.drawable.start_physic_enabled, 
			R.drawable.start_physic_disabled, R.drawable.stop_physic};
	
	public static ImageButton saveButton;
	public static ImageButton deleteButton;
	public static ImageButton undoButton;
	public static ImageButton startPhysicButton;
	public static ImageButton duplicateButton;
	
	//Border definition
	public static float borderUp = 
			130*ScreenInfo.SCREEN_RATIO_WIDTH;
	public static float borderDown = 
			60*ScreenInfo.SCREEN_RATIO_WIDTH;
	public static float hudHeight = 
				ScreenInfo.DEVICE_SCREEN_HEIGHT-(borderUp+borderDown);
	public static float blockHeight = 
				hudHeight/5f;
	public static float blockWidth = 
				60*ScreenInfo.SCREEN_RATIO_WIDTH;
	
	/**
	 * Set by initialize and cleared by deleteBitmaps.
	 */
	public static boolean initialized = false;
	
	//AlertDialog that ask user if he's sure about deletions or undo recall
	public static AlertDialog confirmDelete;
	public static AlertDialog confirmUndo;
	
	/**
	 * Every button gets the same block height, so the five of them exactly fill hudHeight.
	 */
	public static void initialize (Context c) {
		//Create button
		saveButton = new ImageButton(saveImageId);
		deleteButton = new ImageButton (deleteImageId);
		undoButton = new ImageButton (undoImageId);
		duplicateButton = new ImageButton (duplicateImageId);
		startPhysicButton = new ImageButton 
				(startPhysicImageId);
	
		//Initialize button
		saveButton.initialize(0, blockHeight, c);
		deleteButton.initialize(0, blockHeight, c);
		undoButton.initialize(0, blockHeight, c);
		duplicateButton.initialize(0, blockHeight, c);
		startPhysicButton.initialize(0, blockHeight, c);
		
		//Set status as initialized
		initialized = true;
	}
	
	/**
	 * Buttons that were never created are skipped, but the button objects themselves stay
	 * referenced after their bitmaps are freed.
	 */
	public static void deleteBitmaps () {
		if(saveButton != null) {
			TextureManager.freeBitmaps(saveButton.images);
		}
		if(deleteButton != null) {
			TextureManager.freeBitmaps(deleteButton.images);
		}
		if(undoButton != null) {
			TextureManager.freeBitmaps(undoButton.images);
		}
		if(duplicateButton != null) {
			TextureManager.freeBitmaps(duplicateButton.images);
		}
		if(startPhysicButton != null) {
			TextureManager.freeBitmaps(startPhysicButton.images);
		}
		
		initialized = false;
	}
	
	public static void update () {
		if(EditorInfo.objSelected != null) {
			// A listener is installed only when the button is currently disabled, so repeated
			// update calls do not replace a working listener each pass.
			if(!saveButton.enabled) {
				OnClickListener l = new OnClickListener() {
					@Override
					public void onClick(View v) {
						executeSaveButton();
					}
				};

				saveButton.enable(l);
			}

			if(!duplicateButton.enabled) {
				OnClickListener l = new OnClickListener() {
					@Override
					public void onClick(View v) {
						executeDuplicateButton();
					}
				};

				duplicateButton.enable(l);
			}



			if(!deleteButton.enabled) {
				OnClickListener l = new OnClickListener() {
					@Override
					public void onClick(View v) {
						confirmDelete.show();
					}
				};

				deleteButton.enable(l);
			}

			// The physics button is offered only for dynamic objects; if it is already enabled and
			// the selection is still dynamic, neither branch runs and it keeps its state.
			if(!startPhysicButton.enabled && EditorInfo.objSelected instanceof DynamicObject) {
				OnClickListener l = new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The listener reads physic_activated at click time, so one listener
						// toggles between start and stop.
						if(EditorInfo.physic_activated) {
							executeStopPhysicButton();
						}
						else {
							executeStartPhysicButton();
						}
					}
				};

				startPhysicButton.enable(l);
			}
			else if(!(EditorInfo.objSelected instanceof DynamicObject)) {
				startPhysicButton.disable();
			}
		}
		else {
			saveButton.disable();
			deleteButton.disable();
			duplicateButton.disable();
			startPhysicButton.disable();
		}

		// Undo availability depends only on the undo counter, not on whether anything is selected.
		if(EditorInfo.undoCounter > 0) {
			if(!undoButton.enabled){
				OnClickListener l = new OnClickListener() {
					@Override
					public void onClick(View v) {
						confirmUndo.show();
					}
				};

				undoButton.enable(l);
			}
		}
		else {
			undoButton.disable();
		}
		
		if(EditorInfo.objSelected != null) {
			// Each Game view is touched only when non-null, so update can run before those views
			// exist.
			if(Game.editorHelpButton != null)
				Game.editorHelpButton.setVisibility(View.GONE);
			int angle = 
					(int)getAngleToWrite (EditorInfo.objSelected); 
			if(Game.editorMenuInfoObject != null) {
				Game.editorMenuInfoObject.setVisibility(View.VISIBLE);
				// For a 40x20 object at (300,150) with angle 90 this shows five lines: X : 300 px,
				// Y : 150 px, W : 40 px, H : 20 px, A : 90°.
				String text = "X : "+EditorInfo.objSelected.centerX+" px\n"+
							"Y : "+EditorInfo.objSelected.centerY+" px\n"+
							"W : "+EditorInfo.objSelected.width+" px\n"+
							"H : "+EditorInfo.objSelected.height+" px\n"+
							"A : "+angle+"\u00b0";
				Game.editorMenuInfoObject.setText(text);
			}
		}
		else {
			if(Game.editorHelpButton != null)
				Game.editorHelpButton.setVisibility(View.VISIBLE);
			if(Game.editorMenuInfoObject != null)
				Game.editorMenuInfoObject.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Both subparent and the old l1 are emptied before a new column is built, so calling open
	 * twice does not stack duplicate buttons.
	 */
	public static void open (Context c) {
		subparent.removeAllViews();
		if(l1 != null)
			l1.removeAllViews();
		l1 = new LinearLayout (c);
		l1.setOrientation(LinearLayout.VERTICAL);
		l1.setGravity(Gravity.TOP);
		l1.setPadding(0, 0, 
				(int)(4*ScreenInfo.SCREEN_RATIO_WIDTH), 0);
		
		// Children are added top to bottom: top spacer, the five buttons in this order, then the
		// bottom spacer.
		subparent.addView(l1);
		
		fillUp (c, l1);
		
		saveButton.setView(c, l1, blockWidth, blockHeight);
		deleteButton.setView(c, l1, blockWidth, blockHeight);
		undoButton.setView(c, l1, blockWidth, blockHeight);
		duplicateButton.setView(c, l1, blockWidth, blockHeight);
		startPhysicButton.setView(c, l1, blockWidth, blockHeight);
		
		fillDown (c, l1);
		
		String yes = c.getResources().getString(R.string.ButtonYes);
		String no = c.getResources().getString(R.string.ButtonNo);
		
		String deleteMsg = 
				c.getResources().getString(R.string.Editor_RightMenu_DeleteConfirm);
		AlertDialog.Builder builder_confirmDelete = 
				new AlertDialog.Builder(c);
		// Not cancelable, so only Yes or No closes the dialog; Yes runs the delete.
		builder_confirmDelete.setTitle(deleteMsg)
		       .setCancelable(false)
		       .setPositiveButton(yes, new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		                executeDeleteButton ();
		           }
		       })
		       .setNegativeButton(no, new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		                dialog.cancel();
		           }
		       });
		// The delete and undo click listeners show these dialogs, so open must have run before
		// those buttons are clicked.
		confirmDelete = builder_confirmDelete.create();
		
		String undoMsg = 
				c.getResources().getString(R.string.Editor_RightMenu_UndoConfirm);
		AlertDialog.Builder builder_confirmUndo = 
				new AlertDialog.Builder(c);
		builder_confirmUndo.setTitle(undoMsg)
		       .setCancelable(false)
		       .setPositiveButton(yes, new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		                executeUndoButton ();
		           }
		       })
		       .setNegativeButton(no, new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		                dialog.cancel();
		           }
		       });
		confirmUndo = builder_confirmUndo.create();
	}
	
	/**
	 * The spacer pushes the first button below the top border area.
	 */
	public static void fillUp (Context c, LinearLayout l) {
		ImageView iv = new ImageView(c);
		iv.setMinimumWidth((int)blockWidth);
		iv.setMinimumHeight((int)borderUp);
		l.addView(iv);
	}
	
	public static void fillDown (Context c, LinearLayout l) {
		ImageView iv = new ImageView(c);
		iv.setMinimumWidth((int)blockWidth);
		iv.setMinimumHeight((int)borderDown);
		l.addView(iv);
	}
	
	/**
	 * Unlike update, this enables all five buttons whatever the selection or undo count, and its
	 * physics listener also saves changes when stopping, which update's listener does not.
	 */
	public static void enableAll () {
		OnClickListener l = new OnClickListener() {
			@Override
			public void onClick(View v) {
				executeSaveButton();
			}
		};
		
		saveButton.enable(l);
		
		// This local l1 shadows the static layout field l1 within this method.
		OnClickListener l1 = new OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmDelete.show();
			}
		};
		
		deleteButton.enable(l1);
		
		OnClickListener l2 = new OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmUndo.show();
			}
		};
		
		undoButton.enable(l2);
		
		OnClickListener l3 = new OnClickListener() {
			@Override
			public void onClick(View v) {
				executeDuplicateButton ();
			}
		};
		
		duplicateButton.enable(l3);
		
		OnClickListener l4 = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(EditorInfo.physic_activated) {
					executeStopPhysicButton ();
					EditorInfo.saveChanges();
				}
				else {
					executeStartPhysicButton();
				}
			}
		};
		
		startPhysicButton.enable(l4);
	}
	
	public static void disableAll () {
		saveButton.disable();
		deleteButton.disable();
		undoButton.disable();
		duplicateButton.disable();
		startPhysicButton.disable();
	}
	
	/**
	 * Buttons and dialogs are kept, so a later open can rebuild the column.
	 */
	public static void close () {
		subparent.removeAllViews();
	}
	
	/**
	 * Physics is stopped first, and selectingPhase is reset even when nothing was selected.
	 */
	public static void executeDeleteButton () {
		executeStopPhysicButton ();
		if(EditorInfo.objSelected != null) {
			// TOAST_MSG is set before the message is sent so the toast handler has the text to
			// display.
			Game.TOAST_MSG = 
					SystemInfo.context.getResources().getString(R.string.Editor_RightMenu_Delete);
			Game.toast.sendEmptyMessage(0);
			EditorInfo.removeObject();
		}
		EditorInputHandler.selectingPhase = false;
	}
	
	/**
	 * If physics was running, its results are stored through saveChanges; the object is then
	 * frozen, restored to full opacity and white tint, and deselected.
	 */
	public static void executeSaveButton () {
		if(EditorInfo.physic_activated) {
			executeStopPhysicButton();
			EditorInfo.saveChanges();
		}
		if (EditorInfo.objSelected != null && EditorInfo.objSelected.body != null) {
			EditorInfo.objSelected.body.setDynamic(false);
		}
		EditorInfo.setAlpha(EditorInfo.objSelected, 1f);
		EditorInfo.setColors(EditorInfo.objSelected, 1, 1, 1);
		EditorInfo.objSelected = null;
		EditorInputHandler.selectingPhase = false;
	}
	
	public static void executeUndoButton () {
		executeStopPhysicButton ();
		if(EditorInfo.undoCounter > 0) {
			EditorInfo.undo();
			Game.TOAST_MSG = 
					SystemInfo.context.getResources().getString(R.string.Editor_RightMenu_Undo);
			Game.toast.sendEmptyMessage(0);
		}
	}

	/**
	 * Shows the third image, so the button now offers stopping.
	 */
	public static void executeStartPhysicButton () {
		EditorInfo.physic_activated = true;
		startPhysicButton.view.setImageBitmap(startPhysicButton.images[2]);		
	}

	/**
	 * The image restored depends on whether the button is enabled at this moment.
	 */
	public static void executeStopPhysicButton () {
		EditorInfo.physic_activated = false;
		if(startPhysicButton.enabled)
			startPhysicButton.view.setImageBitmap(startPhysicButton.images[0]);
		else
			startPhysicButton.view.setImageBitmap(startPhysicButton.images[1]);	
	}

	/**
	 * Requires a selected object, since its fields are read without a null check.
	 */
	public static void executeDuplicateButton () {
		executeStopPhysicButton ();

		int x = EditorInfo.objSelected.centerX; 
		int y = EditorInfo.objSelected.centerY;
		int width = EditorInfo.objSelected.width; 
		int height = EditorInfo.objSelected.height;
		float angle = EditorInfo.objSelected.angle;
		if(EditorInfo.objSelected.shape == 3)
			angle += 180f;
		int type = ((WorldObject)EditorInfo.objSelected).type; 
		int shape = EditorInfo.objSelected.shape;

		// The copy is moved twice the width sideways. With MAX_X_GAME_FIELD 1000 and width 50,
		// traslX is 100: x=500 becomes 400, x=50 becomes 150, and x=950 becomes 850. If no branch
		// matches, for example x=100 in a 150-wide field, x is left unchanged.
		int traslX = 2*(width);

		if(x > traslX && x < ScreenInfo.MAX_X_GAME_FIELD-traslX) 
			x -= traslX;
		else if(x < ScreenInfo.MAX_X_GAME_FIELD-traslX) 
			x += traslX;
		else if(x > traslX) 
			x -= traslX;

		// The original's selection highlight is cleared before the copy becomes the selection.
		EditorInfo.setAlpha(EditorInfo.objSelected, 1f);
		EditorInfo.setColors(EditorInfo.objSelected, 1, 1, 1);
		
		// A non-negative type is rebuilt through createObject. Otherwise only a Fionda is copied,
		// and saveChanges runs either way.
		int objectType = WorldObject.getObjectType(EditorInfo.objSelected);
		if(objectType >= 0) {
			WorldObject w = 
					WorldObject.createObject(objectType, 
					type, shape, x, y, width, height, angle);
			w.body.setDynamic(false);
			EditorInfo.setObjectSelected(w);
		}
		else if(EditorInfo.objSelected instanceof Fionda) {
			Fionda f = (Fionda)EditorInfo.objSelected;
			Fionda fionda = Fionda.createFionda(f.fiondaType, x, y);
			
			// Both arrays are sized and filled by index, so the loop relies on bulletShapes being
			// at least as long as bulletTypes; the copy gets its own arrays.
			int[] bulletTypes = new int [f.bulletTypes.length];
			int[] bulletShapes = new int [f.bulletShapes.length];
			for(int i = 0; i < bulletTypes.length; i++) {
				bulletTypes[i] = f.bulletTypes[i];
				bulletShapes[i] = f.bulletShapes[i];
			}
			fionda.addBullets(bulletTypes, bulletShapes);
			
			GameWorld.objm.addFionda(fionda);
			
			EditorInfo.setObjectSelected(fionda);
		}
		
		EditorInfo.saveChanges();
	}

	/**
	 * Returns 0 when the object has no body.
	 */
	public static float getAngleToWrite (WorldObject obj) {
		int angle = 0;

		if(obj.body != null) {
			// converts the physics engine's fixed-point rotation to degrees
			angle = Math.round(obj.body.rotation2FX()*3.4150949e-06F); 
			// For shape 3, 180 is subtracted and negatives wrap, e.g. 90 becomes -90 and then 270.
			if(obj.shape == 3) {
				angle -= 180;
				if(angle < 0)
					angle += 360;
			}
		}
		// Rounding can yield 360, which is reported as 0.
		if(angle == 360)
			angle = 0;

		return angle;
	}
}
