/*
 * Pairs one level model with a radio button and a label in a horizontal row. Clicking the radio
 * clears every model radio through EditorMenu, then checks this one and records its model as
 * EditorMenu.modelSelected. This keeps the choice exclusive even across separate containers.
 * initialize must be called before the view fields are used.
 */
package amep.games.angryfrogs.activity.editormenu;

import amep.games.angryfrogs.activity.editor.MyLevelModel;
import amep.games.angryfrogs.infoinit.ScreenInfo;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

class RadioModel
    {

    public LinearLayout container;
    public RadioButton radio;
    public TextView modelLabel;
    public MyLevelModel model;

    public RadioModel(MyLevelModel model)
	{
	this.model = model;
	}

    public void initialize(Context c)
	{
	container = new LinearLayout(c);
	container.setOrientation(LinearLayout.HORIZONTAL);

	radio = new RadioButton(c);
	radio.setOnClickListener(new View.OnClickListener()
	    {
	    public void onClick(View v)
		{
		EditorMenu.resetAllRadiosModel();
		radio.setChecked(true);
		EditorMenu.modelSelected = model;
		}
	    });

	modelLabel = new TextView(c);
	modelLabel.setText(model.label);
	// The label size scales with the screen height ratio.
	modelLabel.setTextSize(18 * ScreenInfo.SCREEN_RATIO_HEIGHT);
	container.addView(radio);
	container.addView(modelLabel);

	}
    }
