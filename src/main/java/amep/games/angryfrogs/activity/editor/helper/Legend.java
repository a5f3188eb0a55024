/*
 * Builds the editor legend tab, a scrolling list that pairs each image with its description in
 * three sections: editor buttons, placeable objects and bullets. onCreate loads the big bullet
 * textures, then createLegend reads bitmaps held in static fields of RightMenu, UpperHud and
 * TextureManager. It calls createRow once per entry, which adds the image-and-text row followed by
 * a separator. onDestroy frees the big bullet textures, so the legend reads them only between
 * these two calls.
 */
package amep.games.angryfrogs.activity.editor.helper;

import amep.games.angryfrogs.Constants;
import amep.games.angryfrogs.R;
import amep.games.angryfrogs.activity.editor.RightMenu;
import amep.games.angryfrogs.activity.editor.UpperHud;
import amep.games.angryfrogs.activity.viewcreator.ViewCreator;
import amep.games.angryfrogs.draw.TextureManager;
import amep.games.angryfrogs.infoinit.GameInitializer;
import amep.games.angryfrogs.infoinit.ScreenInfo;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Help activity that displays a sub-tab of {@link HelperTabActivity}.
 */
public class Legend extends Activity
{
	/**
	 * Computed once, when the class is first loaded, from the screen height ratio at that moment,
	 * and truncated; a ratio of 0.75 gives 18. Later changes to the ratio do not update it.
	 */
	public static int TEXT_SIZE = (int)(24.0f*ScreenInfo.SCREEN_RATIO_HEIGHT);
	/**
	 * Layout from help_editor_legend into which the legend's scroll view is added.
	 */
	public LinearLayout root;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		Constants.initialize(this);
		if( savedInstanceState != null )
		{
			GameInitializer.initializeVariables(this);
		}
		setContentView(R.layout.help_editor_legend);
		// Called before createLegend builds the bullets section from TextureManager.bfm; onDestroy
		// calls the matching freeBigBullets.
		TextureManager.initializeBigBullets();
		
		root = (LinearLayout)findViewById(R.id.HelpEditorLegend_Root);
		root.addView(createLegend());
	}
	
	@Override
	public void onDestroy()
	{
		TextureManager.freeBigBullets();
		super.onDestroy();
	}
	
	private ScrollView createLegend()
	{
		Resources r = getResources();
		ScrollView sc = new ScrollView(this);
		LinearLayout container = new LinearLayout(this);
		container.setOrientation(LinearLayout.VERTICAL);
		
		String edTitleStr = getResources().getString(R.string.HelpEditor_legend_editor_title);
		TextView edTitle = new TextView(this);
		edTitle.setText(edTitleStr);
		edTitle.setTextColor(getResources().getColor(R.color.Lightskyblue));
		edTitle.setTextSize(28.0f);
		edTitle.setGravity(Gravity.CENTER);
		edTitle.setPadding(0, (int)(20.0f*ScreenInfo.SCREEN_RATIO_HEIGHT), 0, (int)(20.0f*ScreenInfo.SCREEN_RATIO_HEIGHT));
		container.addView(edTitle);
		
		// Each editor button gets a row only if the button and its image array exist, using the
		// first image of each. This section can therefore show fewer than five rows, or none.
		if( RightMenu.saveButton != null && RightMenu.saveButton.images != null )
			createRow(RightMenu.saveButton.images[0], r.getString(R.string.HelpEditor_legend_V_confirm), container);
		if( RightMenu.deleteButton != null && RightMenu.deleteButton.images != null )
			createRow(RightMenu.deleteButton.images[0], r.getString(R.string.HelpEditor_legend_X_delete), container);
		if( RightMenu.undoButton != null && RightMenu.undoButton.images != null )
			createRow(RightMenu.undoButton.images[0], r.getString(R.string.HelpEditor_legend_O_undo), container);
		if( RightMenu.duplicateButton != null && RightMenu.duplicateButton.images != null )
			createRow(RightMenu.duplicateButton.images[0], r.getString(R.string.HelpEditor_legend_D_duplicate), container);
		if( RightMenu.startPhysicButton != null && RightMenu.startPhysicButton.images != null )
			createRow(RightMenu.startPhysicButton.images[0], r.getString(R.string.HelpEditor_legend_S_startPhysic), container);
		
		String elTitleStr = getResources().getString(R.string.HelpEditor_legend_object_title);
		TextView elTitle = new TextView(this);
		elTitle.setText(elTitleStr);
		elTitle.setTextColor(getResources().getColor(R.color.Lightskyblue));
		elTitle.setTextSize(28.0f*ScreenInfo.SCREEN_RATIO_HEIGHT);
		elTitle.setGravity(Gravity.CENTER);
		elTitle.setPadding(0, (int)(20.0f*ScreenInfo.SCREEN_RATIO_HEIGHT), 0, (int)(20.0f*ScreenInfo.SCREEN_RATIO_HEIGHT));
		container.addView(elTitle);
		
		// Indexes 0 to 7 of the upper HUD bitmaps are paired, in order, with the eight object
		// descriptions; changing that array's order changes which image sits beside which text.
		createRow(UpperHud.upperHudBitmap[0], r.getString(R.string.HelpEditor_legend_fiondaRight), container);
		createRow(UpperHud.upperHudBitmap[1], r.getString(R.string.HelpEditor_legend_fiondaLeft), container);
		createRow(UpperHud.upperHudBitmap[2], r.getString(R.string.HelpEditor_legend_Ground), container);
		createRow(UpperHud.upperHudBitmap[3], r.getString(R.string.HelpEditor_legend_Target), container);
		createRow(UpperHud.upperHudBitmap[4], r.getString(R.string.HelpEditor_legend_WallWood), container);
		createRow(UpperHud.upperHudBitmap[5], r.getString(R.string.HelpEditor_legend_WallIce), container);
		createRow(UpperHud.upperHudBitmap[6], r.getString(R.string.HelpEditor_legend_WallStone), container);
		createRow(UpperHud.upperHudBitmap[7], r.getString(R.string.HelpEditor_legend_WallTNT), container);
		
		String bullTitleStr = getResources().getString(R.string.HelpEditor_legend_bullets_title);
		TextView bullTitle = new TextView(this);
		bullTitle.setText(bullTitleStr);
		bullTitle.setTextColor(getResources().getColor(R.color.Lightskyblue));
		bullTitle.setTextSize(28.0f*ScreenInfo.SCREEN_RATIO_HEIGHT);
		bullTitle.setGravity(Gravity.CENTER);
		bullTitle.setPadding(0, (int)(20.0f*ScreenInfo.SCREEN_RATIO_HEIGHT), 0, (int)(20.0f*ScreenInfo.SCREEN_RATIO_HEIGHT));
		container.addView(bullTitle);
		
		// Bullet images come from bfm entries 0 to 12, each paired with the description at the
		// same position in this list.
		createRow(TextureManager.bfm[0].bitmap, r.getString(R.string.Bullets_Description_Normal), container);
		createRow(TextureManager.bfm[1].bitmap, r.getString(R.string.Bullets_Description_Speed), container);
		createRow(TextureManager.bfm[2].bitmap, r.getString(R.string.Bullets_Description_ManualBomb), container);
		createRow(TextureManager.bfm[3].bitmap, r.getString(R.string.Bullets_Description_Multiplying), container);
		createRow(TextureManager.bfm[4].bitmap, r.getString(R.string.Bullets_Description_Enlarge), container);
		createRow(TextureManager.bfm[5].bitmap, r.getString(R.string.Bullets_Description_ContactBomb), container);
		createRow(TextureManager.bfm[6].bitmap, r.getString(R.string.Bullets_Description_Arrow), container);
		createRow(TextureManager.bfm[7].bitmap, r.getString(R.string.Bullets_Description_Granade), container);
		createRow(TextureManager.bfm[8].bitmap, r.getString(R.string.Bullets_Description_Mult_Speed), container);
		createRow(TextureManager.bfm[9].bitmap, r.getString(R.string.Bullets_Description_Mult_Manual_Bomb), container);
		createRow(TextureManager.bfm[10].bitmap, r.getString(R.string.Bullets_Description_Mult_Arrow), container);
		createRow(TextureManager.bfm[11].bitmap, r.getString(R.string.Bullets_Description_GranadeManualBomb), container);
		createRow(TextureManager.bfm[12].bitmap, r.getString(R.string.Bullets_Description_GranadeArrow), container);
		
		sc.addView(container);
		return sc;
	}
	
	/**
	 * Adds a row with the image on the left and its description on the right,
	 * followed by a separator line.
	 */
	private void createRow(Bitmap bitmap, String label, LinearLayout root)
	{
		// The image column is 100 px scaled by the width ratio, and the text takes the rest of the
		// screen width; with a ratio of 1.5 on a 720 px screen that is 150 and 570 px.
		int widthImage = (int)(100*ScreenInfo.SCREEN_RATIO_WIDTH);
		int widthText = (int)(ScreenInfo.DEVICE_SCREEN_WIDTH - widthImage);
		
		LinearLayout l = new LinearLayout(this);
		l.setOrientation(LinearLayout.HORIZONTAL);
		// The row, the image cell and the text cell all take the bitmap's height as their minimum
		// height, so short descriptions still leave room for the whole image.
		l.setMinimumHeight(bitmap.getHeight());
		
		LinearLayout liv = new LinearLayout(this);
		liv.setGravity(Gravity.CENTER);
		// The image wrapper fills the row height and centers its image, keeping the image
		// vertically aligned with the text beside it.
		liv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.FILL_PARENT));
		
		ImageView iv = new ImageView(this);
		iv.setImageBitmap(bitmap);
		iv.setMinimumWidth(widthImage);
		iv.setMinimumHeight(bitmap.getHeight());
		
		LinearLayout lt = new LinearLayout(this);
		lt.setGravity(Gravity.CENTER_VERTICAL);
		lt.setMinimumHeight(bitmap.getHeight());
		
		TextView t = ViewCreator.createTextView(this, label, TEXT_SIZE);
		t.setGravity(Gravity.CENTER_VERTICAL);
		lt.addView(t);
		t.setWidth(widthText);
		
		liv.addView(iv);
		l.addView(liv);
		l.addView(lt);
		l.setPadding(0, 0, 0, (int)(10.0f*ScreenInfo.SCREEN_RATIO_HEIGHT));
		
		root.addView(l);
		// Here root is the parameter, the section container, not the activity's root field; each
		// entry is followed by a separator from the overload below.
		root.addView(createRow(this));
	}
	
	/**
	 * Creates a separator line.
	 */
	public static LinearLayout createRow(
			Context c)
	{
		// The separator has no children, so its visible line comes only from the rowlinewhite
		// background drawable.
		LinearLayout row = new LinearLayout(c);
		row.setBackgroundResource(R.drawable.rowlinewhite);
		return row;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);
	}
}
