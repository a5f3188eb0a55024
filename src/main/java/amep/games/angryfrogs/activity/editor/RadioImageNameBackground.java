/*
 * Builds one row of a background chooser: a radio button, an image and a name side by side.
 * Clicking the radio calls EditorInfo.resetAllSelButton and then checks this radio, so only one
 * row stays selected. initialize must run before getLinearlayout, or it returns null.
 */
package amep.games.angryfrogs.activity.editor;

import amep.games.angryfrogs.infoinit.ScreenInfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

/**
 * Class to simplify the AlertBuilder to select a background
 * 
 */

class RadioImageNameBackground {
	public String backgroundName;
	public Bitmap b;
	public TextView backgroundNameView;
	public RadioButton radio;
	public ImageView bView;
	public LinearLayout container;
	public LinearLayout imVLL;
	public int bacgroundType = -1;

	public Context c;

	public RadioImageNameBackground(Context c, Bitmap b, String backgroundName,
			int backgroundType) {
		super();
		this.b = b;
		this.backgroundName = backgroundName;
		this.c = c;
		bacgroundType = backgroundType;
	}

	public void initialize() {

		radio = new RadioButton(c);
		radio.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The reset must come first, or it would also uncheck the radio that was just
				// clicked.
				EditorInfo.resetAllSelButton();
				radio.setChecked(true);
			}
		});
		backgroundNameView = new TextView(c);
		backgroundNameView.setText(backgroundName);
		backgroundNameView.setTextSize(18f * ScreenInfo.SCREEN_RATIO_HEIGHT);
		imVLL = new LinearLayout(c);
		bView = new ImageView(c);
		bView.setImageBitmap(b);
		imVLL.addView(bView);
		imVLL.setGravity(Gravity.CENTER);
		// Giving the image column a minimum width from EditorInfo.WIDTH_VALUE keeps the names
		// aligned when the bitmaps differ in width.
		imVLL.setMinimumWidth((int) EditorInfo.WIDTH_VALUE);
		container = new LinearLayout(c);
		container
				.setMinimumHeight(EditorInfo.MAX_HEIGHT_ALERT_CHOICE_BACKGROUND);
		container.setGravity(Gravity.CENTER);
		container.addView(radio);
		container.addView(imVLL);
		container.addView(backgroundNameView);

	}

	/**
	 * Returns null until initialize has run.
	 */
	public LinearLayout getLinearlayout() {
		return container;
	}
}
