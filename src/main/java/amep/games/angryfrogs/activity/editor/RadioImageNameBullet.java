/*
 * Builds one row of the bullet chooser in ObjectModifier: a radio button, the bullet's image and
 * its name. Clicking the radio calls ObjectModifier.resetAllSelButton and then checks this radio,
 * so at most one row is selected. initialize must run before getLinearlayout, or it returns null.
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
 *	Class to simplify the AlertBuilder to select a bullet
 * 
 */

class RadioImageNameBullet {
	public String bulletName;
	public Bitmap b;
	public TextView bulletNameView;
	public RadioButton radio;
	public ImageView bView;
	public LinearLayout container;
	public LinearLayout imVLL;
	/**
	 * The dialog's OK handler reads this type from the checked row.
	 */
	public int bulletType = -1;

	public Context c;

	public RadioImageNameBullet(Context c, Bitmap b, String bulletName, int bulletType) {
		super();
		this.b = b;
		this.bulletName = bulletName;
		this.c = c;
		this.bulletType = bulletType;
	}

	public void initialize() {

		radio = new RadioButton(c);
		radio.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The reset must come first, or it would also uncheck this radio.
				ObjectModifier.resetAllSelButton();
				radio.setChecked(true);
			}
		});
		bulletNameView = new TextView(c);
		bulletNameView.setText(bulletName);
		bulletNameView.setTextSize(18f * ScreenInfo.SCREEN_RATIO_HEIGHT);
		imVLL = new LinearLayout(c);
		bView = new ImageView(c);
		bView.setImageBitmap(b);
		imVLL.addView(bView);
		imVLL.setGravity(Gravity.CENTER);
		// The minimum width of the image column keeps the names aligned across bullets whose
		// images differ in width.
		imVLL.setMinimumWidth((int) ObjectModifier.WIDTH_VALUE);
		container = new LinearLayout(c);
		container
				.setMinimumHeight(ObjectModifier.MAX_HEIGHT_ALERT_CHOICE_BULLET);
		container.addView(radio);
		container.addView(imVLL);
		container.addView(bulletNameView);

	}

	/**
	 * Returns null until initialize has run.
	 */
	public LinearLayout getLinearlayout() {
		return container;
	}
}
