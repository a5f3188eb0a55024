/*
 * Builds the credits screen in code: a scroll view inside the layout's root holds title and text
 * views for developer, physics and music credits, the physics texts laid out as one horizontal
 * row. Texts come from string resources, selected views get resource colors, and views that may
 * hold web addresses pass through Linkify. Each row then slides in with an animation alternating
 * from the left and from the right, each 250 ms longer than the one before. Like the other
 * screens, it points SystemInfo.context at itself in onCreate and onResume.
 */
package amep.games.angryfrogs.activity;

import amep.games.angryfrogs.Constants;
import amep.games.angryfrogs.R;
import amep.games.angryfrogs.activity.viewcreator.ViewCreator;
import amep.games.angryfrogs.infoinit.GameInitializer;
import amep.games.angryfrogs.infoinit.SystemInfo;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class Credits extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Constants.initialize(this); // retreive application context, and initialize static values
		
		// When recreated from saved state, shared values are set up again through GameInitializer
		// before the screen is built.
		if(savedInstanceState != null){
			GameInitializer.initializeVariables(this);
		}
		SystemInfo.context = this; // set the first-context if this is the first activity

		setContentView(R.layout.credits);
		
		// The root gets the sky background and centres its single child, the scroll view added at
		// the end of onCreate.
		LinearLayout LingesRoot = (LinearLayout) findViewById(R.id.Thanks_root);
		LingesRoot.setOrientation(LinearLayout.VERTICAL);
		LingesRoot.setGravity(Gravity.CENTER);
		LingesRoot.setBackgroundResource(R.drawable.sky);
		
		
		ScrollView sc = new ScrollView(this);
		LinearLayout container = new LinearLayout(this);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setGravity(Gravity.CENTER);
		container.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
		
		// Text sizes are passed as fixed numbers here, not scaled by the screen ratio as in
		// BugReport.
		TextView dev_title   = ViewCreator.createTextView(this, getResources().getString(R.string.Credits_Developer_Title), 20);
		TextView dev_text    = ViewCreator.createTextView(this, getResources().getString(R.string.Credits_Developer_Text), 28);
		// setPadding takes pixels, so the 20 px gap above the physics title does not change with
		// screen density.
		TextView phy_title   = ViewCreator.createTextView(this, getResources().getString(R.string.Credits_Physics_Title), 18); phy_title.setPadding(0, 20, 0, 0);
		
		// The three physics texts sit side by side; only the middle one is linkified, so addresses
		// in it become clickable.
		LinearLayout phy_l   = new LinearLayout(this);
		phy_l.setOrientation(LinearLayout.HORIZONTAL);
		TextView phy_text_1  = ViewCreator.createTextView(this, getResources().getString(R.string.Credits_Physics_Text_1), 22);
		TextView phy_text_2  = ViewCreator.createTextView(this, getResources().getString(R.string.Credits_Physics_Text_2), 22); Linkify.addLinks(phy_text_2, Linkify.ALL);
		TextView phy_text_3  = ViewCreator.createTextView(this, getResources().getString(R.string.Credits_Physics_Text_3), 22);
		phy_l.addView(phy_text_1); phy_l.addView(phy_text_2); phy_l.addView(phy_text_3);

		
		TextView music_title = ViewCreator.createTextView(this, getResources().getString(R.string.Credits_Music_Title), 18); music_title.setPadding(0, 10, 0, 0);
		
		LinearLayout mus_l   = new LinearLayout(this);
		mus_l.setOrientation(LinearLayout.HORIZONTAL);  
		mus_l.setGravity(Gravity.CENTER);
		TextView mus_text_1  = ViewCreator.createTextView(this, getResources().getString(R.string.Credits_Music_Text_1), 22);
		TextView mus_text_2  = ViewCreator.createTextView(this, getResources().getString(R.string.Credits_Music_Text_2), 22); Linkify.addLinks(mus_text_2, Linkify.ALL);
		TextView mus_text_3  = ViewCreator.createTextView(this, getResources().getString(R.string.Credits_Music_Text_3), 22);
		TextView mus_text_4  = ViewCreator.createTextView(this, getResources().getString(R.string.Credits_Music_Text_4), 22); Linkify.addLinks(mus_text_4, Linkify.ALL);
		TextView mus_text_5  = ViewCreator.createTextView(this, getResources().getString(R.string.Credits_Music_Text_5), 22);
		
		// Only the views added here appear, top to bottom in the order of these calls.
		container.addView(dev_title); container.addView(dev_text); container.addView(phy_title); container.addView(phy_l); container.addView(music_title);
		container.addView(mus_text_1); container.addView(mus_text_2); container.addView(mus_text_4);
		
		dev_title.setGravity(Gravity.CENTER); dev_text.setGravity(Gravity.CENTER); phy_title.setGravity(Gravity.CENTER); phy_l.setGravity(Gravity.CENTER); music_title.setGravity(Gravity.CENTER);   
		mus_text_1.setGravity(Gravity.CENTER); mus_text_2.setGravity(Gravity.CENTER); mus_text_4.setGravity(Gravity.CENTER);
		
		
		dev_title.setTextColor(getResources().getColor(R.color.Black)); dev_text.setTextColor(getResources().getColor(R.color.Blue)); 
		phy_title.setTextColor(getResources().getColor(R.color.Black)); phy_text_1.setTextColor(getResources().getColor(R.color.Yellow)); phy_text_3.setTextColor(getResources().getColor(R.color.Yellow));
		music_title.setTextColor(getResources().getColor(R.color.Black)); mus_text_1.setTextColor(getResources().getColor(R.color.Darkred)); mus_text_3.setTextColor(getResources().getColor(R.color.Darkred)); mus_text_5.setTextColor(getResources().getColor(R.color.Darkred));
		
		
		// row counts the animations so each duration grows by 250 ms: 1500, 1750, 2000, 2250, 2500
		// and 2750 ms for the six below.
		int row = 0;
		// animation and its duration from left	
		Animation animRow = AnimationUtils.loadAnimation(this, R.anim.from_left);
		animRow.setDuration(1500 + row * 250); row++;   
		dev_title.startAnimation(animRow);
		// animation and durationfrom right
		animRow = AnimationUtils.loadAnimation(this, R.anim.from_right);
		animRow.setDuration(1500 + row * 250); row++;
		dev_text.startAnimation(animRow);
		
		// animation and its duration from left	
		animRow = AnimationUtils.loadAnimation(this, R.anim.from_left);
		animRow.setDuration(1500 + row * 250); row++;   
		phy_title.startAnimation(animRow);
		// animation and duration from right
		animRow = AnimationUtils.loadAnimation(this, R.anim.from_right);
		animRow.setDuration(1500 + row * 250); row++;
		phy_l.startAnimation(animRow);
				
		// animation and its duration from left	
		animRow = AnimationUtils.loadAnimation(this, R.anim.from_left);
		animRow.setDuration(1500 + row * 250); row++;   
		music_title.startAnimation(animRow);
		// animation and duration from right
		animRow = AnimationUtils.loadAnimation(this, R.anim.from_right);
		animRow.setDuration(1500 + row * 250); row++;
		// One Animation instance is started on three views, so the last three music lines move
		// together over the same 2750 ms.
		mus_text_1.startAnimation(animRow); mus_text_2.startAnimation(animRow); mus_text_4.startAnimation(animRow); 
		
		// The container goes into the scroll view so the credits can scroll when they are taller
		// than the screen.
		sc.addView(container);
		LingesRoot.addView(sc);
	}
	
	// make here only what is absolutley necessary, all initialization must be done in initializeVariables()
	public void onResume(){
		// Reclaims the shared context on return, since another screen may have set it to itself in
		// the meantime.
		SystemInfo.context = this;
		super.onResume();
	}

	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);
	}
}
