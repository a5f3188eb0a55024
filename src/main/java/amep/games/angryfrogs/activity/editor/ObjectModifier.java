/*
 * Shows an editor screen with editable values for the object selected in EditorInfo: x and y
 * always, width, height and angle only when their EditorInfo modifier flags allow. For a Fionda it
 * also lists its bullet types, with a dialog to replace one or add a new one. State lives in
 * static fields so that helper rows and dialog callbacks can read and change it. The dialog edits
 * the static bulletTypes list and sends a Handler message that rebuilds the bullet section. Save
 * parses the fields, moves, resizes and rotates the object through EditorInfo, writes the bullets
 * back and calls EditorInfo.saveChanges; cancel only finishes.
 */
package amep.games.angryfrogs.activity.editor;

import amep.games.angryfrogs.Constants;
import amep.games.angryfrogs.R;
import amep.games.angryfrogs.draw.TextureManager;
import amep.games.angryfrogs.infoinit.GameInitializer;
import amep.games.angryfrogs.infoinit.ScreenInfo;
import amep.games.angryfrogs.infoinit.SystemInfo;
import amep.games.angryfrogs.world.bullet.Bullet;
import amep.games.angryfrogs.world.fionda.Fionda;
import amep.games.angryfrogs.world.object.WorldObject;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * This activity is loaded when you have to edit the values of an object
 * 
 */

public class ObjectModifier extends Activity {
	public static LinearLayout parent;
	/**
	 * These sizes are computed once, when the class is first loaded, from the screen ratios set at
	 * that moment.
	 */
	public static float HEIGHT_BUTTON = 40 * ScreenInfo.SCREEN_RATIO_HEIGHT;
	public static float WIDTH_PRE = 350 * ScreenInfo.SCREEN_RATIO_WIDTH;
	public static float WIDTH_BUTTON = 70 * ScreenInfo.SCREEN_RATIO_WIDTH;
	public static float WIDTH_VALUE = 150 * ScreenInfo.SCREEN_RATIO_WIDTH;
	public static float BUTTON_TEXT_SIZE = 20;
	/**
	 * Each field holds the selector for one editable value. widthMod, heightMod and angleMod stay
	 * null when their modifier is disabled, and save and checkValues test for that.
	 */
	public static TextDimSel xPos, yPos, widthMod, heightMod, angleMod;
	public static LinearLayout fiondaPart;
	public static Context c;
	public final static int MAX_BULLET = 10;
	public static final int MAX_HEIGHT_ALERT_CHOICE_BULLET = 80;
	public static final float TEXT_SIZE = 18;
	/**
	 * Holds one radio row per TextureManager.bfm entry. createBulletChooser builds it, and the
	 * dialog's OK handler and resetAllSelButton read it.
	 */
	public static RadioImageNameBullet[] bulletsOnChooser;
	public static AlertDialog bulletChooserOnChange;
	/**
	 * The row whose position the OK handler overwrites when toAdd is false.
	 */
	public static FiondaBulletChoice bulletToChange;
	/**
	 * A working copy of the Fionda's bullet types. The dialog edits it, and the Fionda is only
	 * updated from it in save.
	 */
	public static ArrayList<Integer> bulletTypes = new ArrayList<Integer>();
	public static Handler openFiondaPart;
	/**
	 * Chooses whether the dialog's OK appends a type (true) or replaces the one at bulletToChange
	 * (false).
	 */
	public static boolean toAdd = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Constants.initialize(this);
		// A non-null bundle means the activity is being recreated, so the static game variables
		// are set up again before any view is built.
		if (savedInstanceState != null) {
			GameInitializer.initializeVariables(this);
		}
		setContentView(R.layout.editor_obj);

		// initialize texture manager (needed for bullets)
		TextureManager.initializeBigBullets();
		
		// Static methods and helper rows build their views from c, so it must be set before open
		// and the Fionda layout run.
		c = this;
		SystemInfo.context = this;
		parent = (LinearLayout) findViewById(R.id.Editor_ObjectSelected_ListValue_Linear);

		parent.setOrientation(LinearLayout.VERTICAL);

		fiondaPart = new LinearLayout(c);
		fiondaPart.setOrientation(LinearLayout.VERTICAL);
		open(this);

		// The list is replaced rather than cleared, so entries from an earlier opening never carry
		// over. Adding fiondaPart after open places the bullets below the value rows, and the
		// buttons are added last.
		if (EditorInfo.objSelected instanceof Fionda) {
			bulletTypes = new ArrayList<Integer>();
			Fionda f = (Fionda) EditorInfo.objSelected;
			for (int i = 0; i < f.bulletTypes.length; i++) {
				bulletTypes.add(f.bulletTypes[i]);
			}
			createFiondaLayout(c);
			parent.addView(fiondaPart);
			// The dialog must exist before the new-bullet button or a bullet row can call show on
			// it.
			createBulletChooser();
		}

		parent.addView(createButtonLayout(this));
		
		EditorInfo.fingerUp();
		
		// The handler is assigned after the layout is built, because only the dialog's OK handler
		// sends it messages.
		openFiondaPart = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if (EditorInfo.objSelected instanceof Fionda) {
					createFiondaLayout(c);
				}
			}
		};
	}

	@Override
	public void onDestroy() {
		// Releases the bullet textures that onCreate loaded for the chooser.
		TextureManager.freeBigBullets();
		super.onDestroy();
	}

	/**
	 * Returns -1 for an index past the end of the list; with three types, i = 3 gives -1.
	 */
	public static int getBulletType(int i) {
		if (i < bulletTypes.size())
			return bulletTypes.get(i).intValue();
		else
			return -1;
	}

	/**
	 * This method adds the value selectors of the selected object
	 */
	public static void open(Context c) {
		// When no object is selected, nothing is added and every selector keeps its previous
		// value.
		if (EditorInfo.objSelected != null) {
			WorldObject o = EditorInfo.objSelected;
			LinearLayout l = new LinearLayout(c);
			l.setGravity(Gravity.CENTER);
			// add text selected values
			TextView title = new TextView(c);
			title.setText(R.string.Editor_ObjSelected_Values);
			title.setTextSize(18f * 1.4f);
			l.setPadding(
					0,
					(int) (5 * ScreenInfo.SCREEN_RATIO_HEIGHT),
					0,
					 (int) (30 * ScreenInfo.SCREEN_RATIO_HEIGHT));
			l.addView(title);
			
			parent.addView(l);
			String xCoord = c.getResources().getString(
					R.string.Editor_ObjSelected_X);
			String yCoord = c.getResources().getString(
					R.string.Editor_ObjSelected_Y);
			String widthStr = c.getResources().getString(
					R.string.Editor_ObjSelected_Width);
			String heightStr = c.getResources().getString(
					R.string.Editor_ObjSelected_Height);
			String angleStr = c.getResources().getString(
					R.string.Editor_ObjSelected_Angle);

			// Each selector is followed by a separator row from createRow.
			xPos = new TextDimSel(c, parent, xCoord, o.centerX);
			xPos.initialize();
			parent.addView(createRow(c));

			yPos = new TextDimSel(c, parent, yCoord, o.centerY);
			yPos.initialize();
			parent.addView(createRow(c));
			
			// This flag shows both width and height, whatever the two separate flags say.
			if (EditorInfo.enableWidthHeightModifier) {
				widthMod = new TextDimSel(c, parent, widthStr,
						o.width);
				widthMod.initialize();
				parent.addView(createRow(c));
				
				heightMod = new TextDimSel(c, parent, heightStr,
						o.height);
				heightMod.initialize();
				parent.addView(createRow(c));
			} else {
				if (EditorInfo.enableWidthModifier) {
					widthMod = new TextDimSel(c, parent, widthStr,
							o.width);
					widthMod.initialize();
					parent.addView(createRow(c));
				} else {
					widthMod = null;
				}

				if (EditorInfo.enableHeightModifier) {
					heightMod = new TextDimSel(c, parent, heightStr,
							o.height);
					heightMod.initialize();
					parent.addView(createRow(c));
				} else {
					heightMod = null;
				}
			}
			
			if (EditorInfo.enableAngleModifier) {
				// The angle from RightMenu.getAngleToWrite is truncated to int, so a fractional
				// part is dropped.
				angleMod = new TextDimSel(c, parent, angleStr,
						(int) RightMenu.getAngleToWrite(o));
				angleMod.initialize();
				parent.addView(createRow(c));
			} else {
				angleMod = null;
			}
		}
	}

	// method to create the button layout (cancel and save buttons)
	public LinearLayout createButtonLayout(Context c) {
		LinearLayout ll = new LinearLayout(c);
		String save = c.getResources().getString(R.string.ButtonSave);
		String cancel = c.getResources().getString(R.string.ButtonCancel);
		Button saveButton = new Button(c);
		saveButton.setText(save);
		saveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				save();
				finish();
			}
		});
		Button cancelButton = new Button(this);
		cancelButton.setText(cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Each button takes half the screen width, so the two fill one row.
		int width = (int) (ScreenInfo.DEVICE_SCREEN_WIDTH / 2f);
		saveButton.setWidth(width);
		cancelButton.setWidth(width);

		ll.addView(saveButton);
		ll.addView(cancelButton);

		ll.setPadding(0, (int) (ScreenInfo.DEVICE_SCREEN_HEIGHT / 20f), 0, 0);
		return ll;
	}

	// method to save the changes
	public static void save() {
		if (EditorInfo.objSelected != null) {
			float x = EditorInfo.objSelected.centerX;
			float y = EditorInfo.objSelected.centerY;
			float xValue = x;
			float yValue = y;
			// If a field fails to parse, the coordinates not yet read keep the current centre, so
			// the object is not moved along them.
			try {
				xValue = (new Integer(xPos.value.getEditableText().toString()))
						.intValue();
				yValue = (new Integer(yPos.value.getEditableText().toString()))
						.intValue();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The object is moved by a delta, not to a position. A centre x of 100 and a typed 130
			// gives a shift of 30, and if x fails to parse both deltas are 0.
			EditorInfo.translateObject(xValue - x, yValue - y);

			float width = EditorInfo.objSelected.width;
			float height = EditorInfo.objSelected.height;
			if (widthMod != null) {
				// If parsing fails, the selector's currValue is used, not the object's current
				// width.
				width = widthMod.currValue;
				try {
					width = (new Integer(widthMod.value.getEditableText()
							.toString())).intValue();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The change flags are raised before enlarge or rotateObject runs and are lowered
				// again below, so they are only set during this save.
				EditorInfo.enableWidthChanges = true;
			}
			if (heightMod != null) {
				height = heightMod.currValue;
				try {
					height = (new Integer(heightMod.value.getEditableText()
							.toString())).intValue();
				} catch (Exception e) {
					e.printStackTrace();
				}
				EditorInfo.enableHeightChanges = true;
			}

			// enlarge is called once with both sizes. A dimension without a selector passes the
			// object's current value.
			if (widthMod != null || heightMod != null) {
				EditorInfo.enlarge(width, height);
			}

			if (angleMod != null) {
				EditorInfo.enableAngleChanges = true;
				float angle = angleMod.currValue;
				try {
					angle = (new Integer(angleMod.value.getEditableText()
							.toString())).intValue();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// For shape 3 the entered angle is lowered by 180 before rotating; for example,
				// 200 becomes 20.
				if (EditorInfo.objSelected.shape == 3) {
					angle = angle - 180;
				}
				EditorInfo.rotateObject((int) angle);
			}

			if (EditorInfo.objSelected instanceof Fionda) {
				Fionda f = (Fionda) EditorInfo.objSelected;
				// The local bulletTypes array hides the static list, so the list is named through
				// the class. Every bullet gets shape 1.
				int[] bulletShapes = new int[ObjectModifier.bulletTypes.size()];
				int[] bulletTypes = new int[ObjectModifier.bulletTypes.size()];
				for (int i = 0; i < bulletTypes.length; i++) {
					bulletTypes[i] = ObjectModifier.bulletTypes.get(i).intValue();
					bulletShapes[i] = 1;
				}
				f.addBullets(bulletTypes, bulletShapes);
			}

			// All change flags are cleared before saveChanges, including enableWidthHeightChanges,
			// which this method never raises.
			EditorInfo.enableWidthChanges = false;
			EditorInfo.enableHeightChanges = false;
			EditorInfo.enableAngleChanges = false;
			EditorInfo.enableWidthHeightChanges = false;

			EditorInfo.saveChanges();

		}
	}

	/**
	 * Wraps a selector value that has stepped exactly one past either end of its range round to
	 * the other end. For the angle, -1 becomes 359 and 360 becomes 0, and x at MAX_X_GAME_FIELD +
	 * 1 becomes 0. Values further out are left as they are.
	 */
	public static void checkValues() {
		// check values
		if (xPos != null) {
			if (xPos.currValue == -1) {
				xPos.currValue = (int) ScreenInfo.MAX_X_GAME_FIELD;
			} else if (xPos.currValue == ScreenInfo.MAX_X_GAME_FIELD + 1) {
				xPos.currValue = 0;
			}
		}

		if (yPos != null) {
			if (yPos.currValue == -1) {
				yPos.currValue = (int) ScreenInfo.MAX_Y_GAME_FIELD;
			} else if (yPos.currValue == ScreenInfo.MAX_Y_GAME_FIELD + 1) {
				yPos.currValue = 0;
			}
		}

		if (widthMod != null) {
			if (widthMod.currValue == (EditorInfo.minWidth - 1)) {
				widthMod.currValue = EditorInfo.maxWidth;
			} else if (widthMod.currValue == (EditorInfo.maxWidth + 1)) {
				widthMod.currValue = EditorInfo.minWidth;
			}
		}

		if (heightMod != null) {
			if (heightMod.currValue == (EditorInfo.minHeight - 1)) {
				heightMod.currValue = EditorInfo.maxHeight;
			} else if (heightMod.currValue == (EditorInfo.maxHeight + 1)) {
				heightMod.currValue = EditorInfo.minHeight;
			}
		}

		if (angleMod != null) {
			if (angleMod.currValue == -1) {
				angleMod.currValue = 359;
			} else if (angleMod.currValue == 360) {
				angleMod.currValue = 0;
			}
		}
	}

	// method to create a row
	public static LinearLayout createRow(Context c) {
		LinearLayout row = new LinearLayout(c);
		// The row carries only its background and acts as a separator line.
		row.setBackgroundResource(R.drawable.rowlinewhite);
		return row;
	}

	public static void createFiondaLayout(Context c) {
		// Clearing first means a rebuild after a dialog change replaces the rows instead of adding
		// a second copy.
		fiondaPart.removeAllViews();
		fiondaPart.setOrientation(LinearLayout.VERTICAL);
		LinearLayout l = new LinearLayout(c);
		l.setGravity(Gravity.CENTER);
		// add bullets title
		TextView title = new TextView(c);
		title.setText(R.string.Editor_ObjSelected_Bullets);
		title.setTextSize(18f * 1.4f);
		l.setPadding(0, (int) (5 * ScreenInfo.SCREEN_RATIO_HEIGHT), 0,
				 (int) (30 * ScreenInfo.SCREEN_RATIO_HEIGHT));
		l.addView(title);
		fiondaPart.addView(l);
		for (int i = 0; i < bulletTypes.size(); i++) {
			FiondaBulletChoice f = new FiondaBulletChoice(c, fiondaPart, i,
					getBulletType(i));
			f.initialize();
			fiondaPart.addView(createRow(c));
		}
		// The new-bullet button only appears while there are fewer than MAX_BULLET (10) entries;
		// once there are 10, the next rebuild leaves it out.
		if (bulletTypes.size() < MAX_BULLET) {
			LinearLayout lNew = new LinearLayout(c);
			lNew.setGravity(Gravity.CENTER);
			Button newB = new Button(c);
			newB.setText(R.string.Editor_ObjSelected_NewBullet);
			newB.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Setting toAdd makes the dialog's OK append the chosen type instead of
					// replacing an existing one.
					toAdd = true;
					bulletChooserOnChange.show();
				}
			});
			lNew.addView(newB);
			lNew.setPadding(0, (int) (5 * ScreenInfo.SCREEN_RATIO_HEIGHT),
					0, (int) (5 * ScreenInfo.SCREEN_RATIO_HEIGHT));
			fiondaPart.addView(lNew);
			fiondaPart.addView(createRow(c));
		}
	}

	/**
	 * The radios are not in a RadioGroup, so single selection is kept by unchecking all of them
	 * before one is checked.
	 */
	public static void resetAllSelButton() {
		for (int i = 0; i < bulletsOnChooser.length; i++) {
			bulletsOnChooser[i].radio.setChecked(false);
		}
	}

	public void createBulletChooser() {
		ScrollView sc = new ScrollView(c);
		LinearLayout bc = new LinearLayout(c);
		bc.setOrientation(LinearLayout.VERTICAL);
		sc.addView(bc);
		// Reads TextureManager.bfm after onCreate has called initializeBigBullets; each entry
		// gives a type, its bitmap and a name looked up from that type.
		bulletsOnChooser = new RadioImageNameBullet[TextureManager.bfm.length];
		for (int i = 0; i < TextureManager.bfm.length; i++) {
			int typeB = TextureManager.bfm[i].type;
			Bitmap bbb = TextureManager.bfm[i].bitmap;
			String name = Bullet.getBulletNameByType(typeB);
			bulletsOnChooser[i] = new RadioImageNameBullet(this, bbb, name, typeB);
			bulletsOnChooser[i].initialize();
			bc.addView(bulletsOnChooser[i].getLinearlayout());
		}

		String title = c.getResources().getString(
				R.string.Editor_ObjSelected_BulletChooserTitle);
		String cancel = c.getResources().getString(R.string.ButtonCancel);
		AlertDialog.Builder builder_insertUsername = new AlertDialog.Builder(this);

		builder_insertUsername
				.setView(sc)
				.setTitle(title)
				.setCancelable(false)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// If no radio is checked, typeChecked stays 0 and 0 is still stored.
						int typeChecked = 0;
						boolean trovato = false;
						for (int i = 0; i < bulletsOnChooser.length
								&& !trovato; i++) {
							if (bulletsOnChooser[i].radio.isChecked()) {
								typeChecked = bulletsOnChooser[i].bulletType;
								trovato = true;
							}
						}
						// After the type is replaced at bulletToChange.position or appended, an
						// empty message makes the handler rebuild the bullet section.
						if (!toAdd) {
							bulletTypes.set(bulletToChange.position,
									typeChecked);
							
							openFiondaPart.sendEmptyMessage(0);
						} else {
							bulletTypes.add(typeChecked);
							openFiondaPart.sendEmptyMessage(0);
						}
					}
				})
				.setNegativeButton(cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// Cancel leaves bulletTypes untouched. The checked radio stays
								// checked the next time the dialog opens, because nothing here
								// clears it.
								dialog.cancel();
							}
						});
		// The single dialog is reused through show for both adding and replacing.
		bulletChooserOnChange = builder_insertUsername.create();

	}
	
	@Override
    public void onResume() {
        // Points SystemInfo.context back at this activity, so static code that reads it uses this
        // screen again after returning.
        SystemInfo.context = this;
        super.onResume();
    }

}
