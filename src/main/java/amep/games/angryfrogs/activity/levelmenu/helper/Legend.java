/*
 * Help activity that lists editor objects and bullet types, each as an image beside its
 * description and followed by a white divider line, all inside a scroll view. onCreate loads the
 * big bullet textures before building the list and onDestroy frees them, since the bullet rows
 * take their bitmaps from TextureManager.bfm entries 0 to 12. The object rows read
 * UpperHud.upperHudBitmap entries 0 to 7, and createRow reads each bitmap's height, so all those
 * entries must hold bitmaps before createLegend runs. Each row gives the image 100 scaled units of
 * width and the text the rest of the screen width.
 */
package amep.games.angryfrogs.activity.levelmenu.helper;

import static amep.games.angryfrogs.infoinit.ScreenInfo.DEVICE_SCREEN_WIDTH;
import static amep.games.angryfrogs.infoinit.ScreenInfo.SCREEN_RATIO_HEIGHT;
import static amep.games.angryfrogs.infoinit.ScreenInfo.SCREEN_RATIO_WIDTH;

import amep.games.angryfrogs.Constants;
import amep.games.angryfrogs.R;
import amep.games.angryfrogs.activity.editor.UpperHud;
import amep.games.angryfrogs.activity.viewcreator.ViewCreator;
import amep.games.angryfrogs.draw.TextureManager;
import amep.games.angryfrogs.infoinit.GameInitializer;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class Legend extends Activity {
	
	/**
	 * Computed once when the class is initialized from SCREEN_RATIO_HEIGHT, e.g. a ratio of 1.5
	 * gives 36.
	 */
	public static int TEXT_SIZE = (int)(24f * SCREEN_RATIO_HEIGHT);
	
	public LinearLayout root;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		Constants.initialize(this);
		if(savedInstanceState != null)
			GameInitializer.initializeVariables(this);
		setContentView(R.layout.help_editor_legend);
		// Must come before createLegend, whose bullet rows read bitmaps from TextureManager.bfm;
		// onDestroy frees them again.
		TextureManager.initializeBigBullets();
		root = (LinearLayout) findViewById(R.id.HelpEditorLegend_Root);
		root.addView(createLegend());
	}

	@Override
	public void onDestroy(){
		// Frees the textures loaded in onCreate before the activity is torn down.
		TextureManager.freeBigBullets();
		super.onDestroy();
	}
	
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);
	}

	private ScrollView createLegend() {
		// Get resources
		Resources r = getResources();
		
		// Prepare the scroll view and linear layout
		ScrollView sc = new ScrollView(this);
		LinearLayout container = new LinearLayout(this);
		container.setOrientation(LinearLayout.VERTICAL);
		
		// TITLE
		String elTitleStr = getResources().getString(R.string.HelpEditor_legend_object_title);
		TextView elTitle = new TextView(this);
		elTitle.setText(elTitleStr);
		elTitle.setTextColor(getResources().getColor(R.color.Lightskyblue));
		elTitle.setTextSize(28);
		elTitle.setGravity(Gravity.CENTER);
		elTitle.setPadding(0, (int)(20f * SCREEN_RATIO_HEIGHT), 0, (int)(20f * SCREEN_RATIO_HEIGHT));
		container.addView(elTitle);
		
		// Images + texts
		createRow(UpperHud.upperHudBitmap[0], r.getString(R.string.HelpEditor_legend_fiondaRight), container);
		createRow(UpperHud.upperHudBitmap[1], r.getString(R.string.HelpEditor_legend_fiondaLeft), container);
		createRow(UpperHud.upperHudBitmap[2], r.getString(R.string.HelpEditor_legend_Ground), container);
		createRow(UpperHud.upperHudBitmap[3], r.getString(R.string.HelpEditor_legend_Target), container);
		createRow(UpperHud.upperHudBitmap[4], r.getString(R.string.HelpEditor_legend_WallWood), container);
		createRow(UpperHud.upperHudBitmap[5], r.getString(R.string.HelpEditor_legend_WallIce), container);
		createRow(UpperHud.upperHudBitmap[6], r.getString(R.string.HelpEditor_legend_WallStone), container);
		createRow(UpperHud.upperHudBitmap[7], r.getString(R.string.HelpEditor_legend_WallTNT), container);

		// TITLE
		String bullTitleStr = getResources().getString(R.string.HelpEditor_legend_bullets_title);
		TextView bullTitle = new TextView(this);
		bullTitle.setText(bullTitleStr);
		bullTitle.setTextColor(getResources().getColor(R.color.Lightskyblue));
		// This heading's size is scaled by screen height, e.g. a ratio of 1.5 gives 42.
		bullTitle.setTextSize(28 * SCREEN_RATIO_HEIGHT);
		bullTitle.setGravity(Gravity.CENTER);
		bullTitle.setPadding(0, (int)(20f * SCREEN_RATIO_HEIGHT), 0, (int)(20f * SCREEN_RATIO_HEIGHT));
		container.addView(bullTitle);

		// Bullets
		// NORMAL
		createRow(TextureManager.bfm[0].bitmap, r.getString(R.string.Bullets_Description_Normal), container);
		// SPEED
		createRow(TextureManager.bfm[1].bitmap, r.getString(R.string.Bullets_Description_Speed), container);
		// MANUAL_BOMB
		createRow(TextureManager.bfm[2].bitmap, r.getString(R.string.Bullets_Description_ManualBomb), container);
		// MULTIPLYING
		createRow(TextureManager.bfm[3].bitmap, r.getString(R.string.Bullets_Description_Multiplying), container);
		// ENLARGE
		createRow(TextureManager.bfm[4].bitmap, r.getString(R.string.Bullets_Description_Enlarge), container);
		// CONTACT BOMB
		createRow(TextureManager.bfm[5].bitmap, r.getString(R.string.Bullets_Description_ContactBomb), container);
		// ARROW
		createRow(TextureManager.bfm[6].bitmap, r.getString(R.string.Bullets_Description_Arrow), container);
		// GRANADE
		createRow(TextureManager.bfm[7].bitmap, r.getString(R.string.Bullets_Description_Granade), container);
		// MULT SPEED
		createRow(TextureManager.bfm[8].bitmap, r.getString(R.string.Bullets_Description_Mult_Speed), container);
		// MULT MANUAL BOMB
		createRow(TextureManager.bfm[9].bitmap, r.getString(R.string.Bullets_Description_Mult_Manual_Bomb), container);
		// MULT ARROW
		createRow(TextureManager.bfm[10].bitmap, r.getString(R.string.Bullets_Description_Mult_Arrow), container);
		// GRANADE MANUAL BOMB
		createRow(TextureManager.bfm[11].bitmap, r.getString(R.string.Bullets_Description_GranadeManualBomb), container);
		// GRANADE ARROW
		createRow(TextureManager.bfm[12].bitmap, r.getString(R.string.Bullets_Description_GranadeArrow), container);

		sc.addView(container);
		return sc;
	}
	
	private void createRow(Bitmap b, String str, LinearLayout root){
		// Image and text widths add up to the screen width, e.g. an 800 px screen at ratio 1 gives
		// 100 and 700.
		int widthImage = (int) (100f * SCREEN_RATIO_WIDTH);
		int widthText = (int)(DEVICE_SCREEN_WIDTH - widthImage);
		LinearLayout l = new LinearLayout(this);
		l.setOrientation(LinearLayout.HORIZONTAL);
		// The row, the image and the text wrapper all take the bitmap's height as their minimum,
		// so each row is at least as tall as its image.
		l.setMinimumHeight(b.getHeight());
		LinearLayout liv = new LinearLayout(this);
		liv.setGravity(Gravity.CENTER);
		// Filling the row's height lets the centered wrapper keep the image vertically centered
		// when the text is taller.
		liv.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
		ImageView iv = new ImageView(this);
		iv.setImageBitmap(b);
		iv.setMinimumWidth(widthImage);
		iv.setMinimumHeight(b.getHeight());
		LinearLayout lt = new LinearLayout(this);
		lt.setGravity(Gravity.CENTER_VERTICAL);
		lt.setMinimumHeight(b.getHeight());
		TextView t = ViewCreator.createTextView(this, str, TEXT_SIZE);
		t.setGravity(Gravity.CENTER_VERTICAL);
		lt.addView(t);
		t.setWidth(widthText);
		liv.addView(iv);
		l.addView(liv);
		l.addView(lt);
		// Bottom padding of 10 scaled units separates the entry from the divider below it.
		l.setPadding(0, 0, 0, (int)(10f * SCREEN_RATIO_HEIGHT));
		root.addView(l);
		// Calls the static Context overload, which adds a divider line after each entry.
		root.addView(createRow(this));
	}
	
	/**
	 * Empty layout whose background is the white line drawable, used as a divider.
	 */
	public static LinearLayout createRow(Context c){
    	LinearLayout row = new LinearLayout(c);
    	row.setBackgroundResource(R.drawable.rowlinewhite);
    	return row;
	}
	
}
