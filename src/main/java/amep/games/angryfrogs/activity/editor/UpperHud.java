/*
 * Static toolbar for the editor: one row of blocks, one per object category, between empty spacer
 * views on the left and right. initialize decodes the category and sub-choice bitmaps at 85% of
 * block height; open needs those bitmaps and subparent already set. open then builds the row
 * inside subparent and creates one SubUpperHud per category. Tapping a block while no object is
 * selected stores its index in subSelected and messages Game.editorSubUpperHud_open.
 * changeSelected and closeAllSub switch block backgrounds, and deleteBitmaps recycles and nulls
 * every bitmap, so initialize must run again before the next open.
 */
package amep.games.angryfrogs.activity.editor;

import amep.games.angryfrogs.R;
import amep.games.angryfrogs.activity.Game;
import amep.games.angryfrogs.draw.TextureManager;
import amep.games.angryfrogs.infoinit.ScreenInfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class UpperHud {
	
	public static final int upperBackgroundId = R.drawable.editor_hud_upper_background;
	public static final int subupperBackgroundId = R.drawable.editor_hud_subupper_background;
	
	//upper hud images
	public static int[] upperHudImageId = {
		R.drawable.fionda_sotto_to_right,
		R.drawable.fionda_sotto_to_left,
		R.drawable.terreno_static_01,
		R.drawable.green_target_normal,
		R.drawable.wood_square_hor,
		R.drawable.ice_square_hor,
		R.drawable.stone_square_hor,
		R.drawable.tnt
	};
	/**
	 * Same length as upperHudImageId, so index i is the same category in both.
	 */
	public static Bitmap[] upperHudBitmap = new Bitmap[upperHudImageId.length];
	
	//sub upper hud images
	public static int[][] subUpperHudImageId = {
		{
			R.drawable.fionda_sotto_to_right,
			R.drawable.fionda_sotto_ice_to_right,
			R.drawable.fionda_sotto_stone_to_right
		},
		{
			R.drawable.fionda_sotto_to_left,
			R.drawable.fionda_sotto_ice_to_left,
			R.drawable.fionda_sotto_stone_to_left
		},
		{
			R.drawable.terreno_static_01,
			R.drawable.terreno_circle_01,
			R.drawable.terreno_triangle_01_hud
		},
		{
			R.drawable.green_target_normal,
			R.drawable.red_target_normal, 
			R.drawable.black_target_normal			
		},
		{
			R.drawable.wood_square_hor,
			R.drawable.wood_circle,
			R.drawable.wood_triangle_hud
		},
		{
			R.drawable.ice_square_hor, 
			R.drawable.ice_circle,
			R.drawable.ice_triangle_hud
		},
		{
			R.drawable.stone_square_hor,
			R.drawable.stone_circle,
			R.drawable.stone_triangle_hud
		},
		{
			R.drawable.tnt
		}
	};
	/**
	 * Inner arrays stay null until initialize sizes each one to its row, since rows differ in
	 * length; the last row has one entry.
	 */
	public static Bitmap[][] subUpperHudBitmap = new Bitmap[subUpperHudImageId.length][];
	
	/**
	 * These sizes are computed once when the class loads, from the ScreenInfo values at that
	 * moment.
	 */
	public static float borderRight = 150.f * ScreenInfo.SCREEN_RATIO_WIDTH;
	public static float borderLeft = 50.f * ScreenInfo.SCREEN_RATIO_WIDTH;
 	public static float hudWidth = ScreenInfo.DEVICE_SCREEN_WIDTH - (borderRight + borderLeft);
 	/**
 	 * Example: with a screen 800 pixels wide and a width ratio of 1, the borders take 150 + 50, so
 	 * hudWidth is 600 and each of the 8 blocks gets 75.
 	 */
 	public static float blockWidth = hudWidth / upperHudImageId.length;
 	public static float blockHeight = 75.f * ScreenInfo.SCREEN_RATIO_HEIGHT;
 	
 	public static LinearLayout[] currentImageLL;
 	public static ImageView[] currentImageView;
 	/**
 	 * Entries are created by open, one per category, at the same index as upperHudImageId.
 	 */
 	public static SubUpperHud[] sbh = new SubUpperHud[upperHudImageId.length];
 	/**
 	 * Index of the last tapped category; changeSelected highlights the block at this index.
 	 */
 	public static int subSelected = 0;
 	
 	public static LinearLayout l1;
 	public static RelativeLayout subparent;
 	
 	public static boolean initialized = false;
 	
 	public static void initialize() {
 		// Example: with blockHeight 75, height is (int)63.75 = 63.
 		int height = (int)(UpperHud.blockHeight * 0.85f); 
 		
 		for (int i = 0; i < upperHudImageId.length; i++) 
 			upperHudBitmap[i] = TextureManager.createBitmaps(upperHudImageId[i], 0, height);
 		
 		for(int i = 0; i < subUpperHudImageId.length; i++) {
 			subUpperHudBitmap[i] = new Bitmap[subUpperHudImageId[i].length];
 			for(int j = 0; j < subUpperHudImageId[i].length; j++)
 				subUpperHudBitmap[i][j] = TextureManager.createBitmaps(subUpperHudImageId[i][j], 0, height);
 		}
 		
 		initialized = true;
 	}
 	
 	/**
 	 * Null entries and null inner rows are skipped, so a second call, or one made before
 	 * initialize, changes nothing more.
 	 */
 	public static void deleteBitmaps() {
 		if(upperHudBitmap != null) {
 			for(int i = 0; i < upperHudBitmap.length; i++)
 				if(upperHudBitmap[i] != null) {
 					upperHudBitmap[i].recycle();
 					upperHudBitmap[i] = null;
 				}
 		}
 		if(subUpperHudBitmap != null) {
 			for(int i = 0; i < subUpperHudBitmap.length; i++) {
 				if(subUpperHudBitmap[i] != null) {
 					for(int j = 0; j < subUpperHudBitmap[i].length; j++)
 						if(subUpperHudBitmap[i][j] != null) {
 							subUpperHudBitmap[i][j].recycle();
 							subUpperHudBitmap[i][j] = null;
 						}
 				}
 			}
 		}
 		
 		initialized = false;
 	}
 	
 	/**
 	 * Old views are removed first, so reopening replaces the row instead of stacking a second one.
 	 */
 	public static void open(Context context) {
 		subparent.removeAllViews();
 		
 		l1 = new LinearLayout(context);
		l1.setOrientation(LinearLayout.VERTICAL);
		l1.setGravity(Gravity.TOP);
		subparent.addView(l1);
 		 		
		LinearLayout upperHudLayout = new LinearLayout(context);
		upperHudLayout.setOrientation(LinearLayout.HORIZONTAL);
		upperHudLayout.setGravity(Gravity.TOP);
		upperHudLayout.setPadding(0, (int)( 8 * ScreenInfo.SCREEN_RATIO_HEIGHT), 0, 0);
		l1.addView(upperHudLayout);
		
		fillLeft(context, upperHudLayout);
		
		// Both arrays are rebuilt on every open, so they always hold the views of the latest row.
		currentImageView = new ImageView[upperHudBitmap.length];
		currentImageLL = new LinearLayout[upperHudBitmap.length];
		for(int i = 0; i < upperHudBitmap.length; i++) {
			final LinearLayout block = new LinearLayout(context);
			final ImageView img = new ImageView(context);
			img.setImageBitmap(upperHudBitmap[i]);
			img.setMinimumWidth(upperHudBitmap[i].getWidth());
			img.setMinimumHeight(upperHudBitmap[i].getHeight());
			
			// A final copy of i, so each listener keeps its own category index.
			final int index = i;
			sbh[index] = new SubUpperHud(subUpperHudBitmap[i], subUpperHudImageId[i], i);
			img.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Taps are ignored while an editor object is selected.
					if(EditorInfo.objSelected == null) {
						subSelected = index;		
						Game.editorSubUpperHud_open.sendEmptyMessage(0);
					}				
				}
			});
			
			block.setBackgroundResource(UpperHud.upperBackgroundId);
			block.setGravity(Gravity.CENTER);
			block.setMinimumWidth((int)blockWidth);
			block.setMinimumHeight((int)blockHeight);
			block.addView(img);
			
			upperHudLayout.addView(block);
			
			currentImageView[i] = img;
			currentImageLL[i] = block;
		}
		
		fillRight(context, upperHudLayout);
 	}
 	
 	/**
 	 * Closes every SubUpperHud and resets every block to the normal background, undoing
 	 * changeSelected.
 	 */
 	public static void closeAllSub() {
 		//closee tutte le subupperhud
 		if(sbh != null)
 			for(int i = 0; i < sbh.length;i ++)
 				sbh[i].close();
 		//resetto sfondo upper hud
 		if(currentImageView != null) {
 			for(int i = 0; i < currentImageView.length; i ++)
 				currentImageLL[i].setBackgroundResource(upperBackgroundId);
 		}
 	}
 	
 	public static void closeAll() {
 		subparent.removeAllViews();
 	}
 	
 	/**
 	 * Gives the block at subSelected the sub-hud background; closeAllSub turns it back.
 	 */
 	public static void changeSelected() {
 		currentImageLL[subSelected].setBackgroundResource(subupperBackgroundId);
 	}
 	
 	
 	/**
 	 * Empty view that reserves borderRight on the right end of the row.
 	 */
 	public static void fillRight(Context context, LinearLayout l) {
 		ImageView i = new ImageView(context);
		i.setMinimumWidth((int)borderRight);
		i.setMinimumHeight((int)blockHeight);
		l.addView(i);
 	}
 	/**
 	 * Empty view that reserves borderLeft before the first block.
 	 */
 	public static void fillLeft(Context context, LinearLayout l) {
 		ImageView i = new ImageView(context);
		i.setMinimumWidth((int)borderLeft);
		i.setMinimumHeight((int)blockHeight);
		l.addView(i);
 	}

}
