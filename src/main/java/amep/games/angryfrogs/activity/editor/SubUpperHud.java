/*
 * Builds a horizontal row of object choices beneath the upper HUD row, inside the layout
 * UpperHud.l1. open lines the choices up under the slot that opened them, clamps them to
 * UpperHud.upperHudBitmap.length slots, and pads with blank blocks so they align with the HUD's
 * columns. Clicking a choice adds that object to the world through EditorInfo.addObject, then
 * posts a close-all message to Game. close detaches the row and clears the open flag.
 */
package amep.games.angryfrogs.activity.editor;

import amep.games.angryfrogs.R;
import amep.games.angryfrogs.activity.Game;
import amep.games.angryfrogs.draw.ScreenManager;
import amep.games.angryfrogs.infoinit.ScreenInfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class SubUpperHud {
	
	public LinearLayout parent, l2;
	public boolean open = false;

	public Bitmap[] images;
	public int index = 0;
	
	public int[] imagesId;
	
	public SubUpperHud (Bitmap[] images, int[] id, int index) {
		// UpperHud.l1 is captured here, so it must already exist when this object is constructed.
		parent = UpperHud.l1;
		
		this.images = images;
		this.index = index;
		
		imagesId = id;
	}
	
	public void open (Context c) {
		l2 = new LinearLayout(c);
		l2.setOrientation(LinearLayout.HORIZONTAL);
		l2.setGravity (Gravity.TOP);
		
		parent.addView(l2);
		l2.setPadding(
				0, (int)(4*ScreenInfo.SCREEN_RATIO_HEIGHT), 0, 0);

		// Choices are centred on index and then shifted left until they fit; e.g. index 4 with 3
		// images gives 3, and with only 5 HUD slots the loop reduces it to 2.
		int startIndex = index - images.length/2;
		if(startIndex < 0)
			startIndex = 0;
		while(startIndex + images.length > UpperHud.upperHudBitmap.length) {
			startIndex--;
		}

		UpperHud.fillLeft (c, l2);
		// Blank blocks shift the first choice right by startIndex slots.
		for(int i = 0; i < startIndex; i++) {
			ImageView iv = new ImageView (c);
			iv.setMinimumWidth((int)UpperHud.blockWidth);
			iv.setMinimumHeight((int)UpperHud.blockHeight);
			l2.addView(iv);
		}
		for(int i = 0; i < images.length; i++) {
			LinearLayout l = new LinearLayout(c);
			ImageView iv = new ImageView (c);
			iv.setImageBitmap(images[i]);
			iv.setMinimumWidth(images[i].getWidth());
			iv.setMinimumHeight(images[i].getHeight());
			// Final copies are needed for the anonymous listener; this local index shadows the
			// field.
			final int index = i;
			final int left = startIndex;
			final int imagesId = this.imagesId[index];
			iv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// The slot is clamped at 0 and its centre is used; e.g. left 3 and choice 0
					// give slot 2, so x = borderLeft + 2.5 blockWidth.
					int l = left+index-1;
					if(l < 0) 
						l = 0;
					selectObject (imagesId, (int)
							(UpperHud.borderLeft+
							l*UpperHud.blockWidth+UpperHud.blockWidth/2));
					
					Game.editorSubUpperHud_closeAll.sendEmptyMessage(0);
			}});

			l.setBackgroundResource(R.drawable.editor_hud_subupper_background);
			l.setGravity(Gravity.CENTER);
			l.setMinimumWidth((int)UpperHud.blockWidth);
			l.setMinimumHeight((int)UpperHud.blockHeight);

			l.addView(iv);
			l2.addView(l);
		}
		// Trailing blanks bring the row's slot count up to UpperHud.upperHudBitmap.length.
		for(int i = 0; i < UpperHud.upperHudBitmap.length-(images.length+startIndex); i++) {
			ImageView iv = new ImageView (c);
			iv.setMinimumWidth((int)UpperHud.blockWidth);
			iv.setMinimumHeight((int)UpperHud.blockHeight);
			l2.addView(iv);
		}
		UpperHud.fillRight (c, l2);

		open = true;
	}

	public void close () {
		if(l2 != null)
			l2.removeAllViews();
		if(parent != null)
			parent.removeView(l2);
		open = false;
	}
	
	/**
	 * The object is placed at the clicked column's world x, and its y comes from converting a
	 * screen height of two HUD blocks.
	 */
	public static void selectObject (int type, int coordX) {
		int height = (int)(UpperHud.blockHeight*2f);
		EditorInfo.addObject(type, 
				ScreenManager.getRealXFromScreen(coordX), 
				ScreenManager.getRealYFromScreen(height));
	}
}
