/*
 * Shows the rating of the level held in LevelDetailsMenu.levelInfoSelected and lets the player
 * cast a whole-star vote on it. onCreate sets sizes, colours and the custom star bar. It then runs
 * createAllViewsAndHandlers, which finds the layouts and adds the Update button, and only after
 * that calls open, because open fills those same layouts. The Update button runs
 * LevelDetailsMenu.updateLevel and calls open again, which rebuilds both rating views from the
 * refreshed level. Votes go through LevelManager.vote, which stores them on that same selected
 * level.
 */
package amep.games.angryfrogs.activity.levelmenu;

import amep.games.angryfrogs.Constants;
import amep.games.angryfrogs.R;
import amep.games.angryfrogs.activity.viewcreator.ViewCreator;
import amep.games.angryfrogs.draw.MyRatingBar;
import amep.games.angryfrogs.infoinit.ScreenInfo;
import amep.games.angryfrogs.infoinit.SystemInfo;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

public class RatingMenu extends Activity
{
	// my layout attributes
	private LinearLayout textLayout;
	private LinearLayout ratingBarLayout;
	private Context context;
    // smartphone maximum number of rating stars
	private final int ratingNumStars = 5;
	// my rating bar
	private MyRatingBar myLevelRating_RatingBar;
	// ratingBar star resources
	private final int [] ratingStarImages =
	{
		R.drawable.green_star_0,
		R.drawable.green_star_025,
		R.drawable.green_star_050,
		R.drawable.green_star_075,
		R.drawable.green_star_full
	};
	// maximum rating-star layout height
	private int ratingStarHeight;
	// general text-view attributes
	private float textSize;
	private int textColor;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		Constants.initialize(this);
		
		setContentView(R.layout.rating_menu);
		// text-view settings
		textSize=20f;
		textColor=getResources().getColor(R.color.White);
		// rating-bar settings
		ratingStarHeight = (int) (40f*ScreenInfo.SCREEN_RATIO_HEIGHT);
		myLevelRating_RatingBar = new MyRatingBar(this, ratingStarImages, ratingStarHeight, ratingStarHeight, ratingNumStars);
		
		// Also set again in onResume, so the shared context points back at this activity after
		// returning from another one.
		SystemInfo.context = this;
		context = this;
		
		this.createAllViewsAndHandlers();
		this.open();
		
	}

	// click on the update-button
	private void updateLevel()
	{
		// update the level
		LevelDetailsMenu.updateLevel(this, LevelDetailsMenu.levelInfoSelected);
		// refresh!
		this.open();
	}
	
	private void createAllViewsAndHandlers()
	{
		// my layout attributes
		textLayout = (LinearLayout) findViewById(R.id.RatingMenu_textLayout);
		ratingBarLayout = (LinearLayout) findViewById(R.id.RatingMenu_ratingBarLayout);
		
		LinearLayout buttonLayout = (LinearLayout) findViewById(R.id.RatingMenu_Button_Layout);

		LinearLayout rootLayout = (LinearLayout) findViewById(R.id.RatingMenu_LayoutRoot);
		int width = (int) (200f*ScreenInfo.SCREEN_RATIO_WIDTH);
		// The root keeps the screen width minus the button column's scaled 200 units, which
		// buttonLayout takes as its own minimum width.
		rootLayout.setMinimumWidth((int)(ScreenInfo.DEVICE_SCREEN_WIDTH-width));
		LinearLayout l = new LinearLayout(this);
		l.setGravity(Gravity.CENTER);
		l.setMinimumWidth((int) (ScreenInfo.SCREEN_RATIO_WIDTH*150f));

		buttonLayout.setMinimumWidth(width);
		buttonLayout.setMinimumHeight((int) (ScreenInfo.DEVICE_SCREEN_HEIGHT/2f));
		buttonLayout.setGravity(Gravity.CENTER);

		Button updateButton = ViewCreator.createButtonString(this, "Update", R.drawable.my_button_ice_small);
		updateButton.setWidth((int) (ScreenInfo.SCREEN_RATIO_WIDTH*150f));
		updateButton.setOnClickListener
		(
			new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					updateLevel();
				}
			}
		);
		l.addView(updateButton);
		buttonLayout.addView(l);
	}
	
	// method to initialize the activity
	private void open()
	{
		LevelInfo info = LevelDetailsMenu.levelInfoSelected;
		// clear the views
		textLayout.removeAllViews();
		ratingBarLayout.removeAllViews();
		// getting the two ratings
		float rating = info.avgRating;
		float youtRating = info.getYourRating();
		// get the text
		String text = getResources().getString(R.string.LevelMenu_SubMenu_Rating)+" ("+info.totNumRaters+") :";
		String rateNowText = getResources().getString(R.string.LevelMenu_SubMenu_RateNow);
		// current rating
		TextView currRating = new TextView(this); // text view
		currRating.setTextColor(textColor);
		currRating.setTextSize(textSize);
		currRating.setText(text);
		// current rating value
		LinearLayout ratingBarView = myLevelRating_RatingBar.getRatingBar(rating/(100f/ratingNumStars)); // rating-bar
		ratingBarView.setPadding(0, (int) (5f * ScreenInfo.SCREEN_RATIO_HEIGHT), 0, 0);
		// adding it to the layout
		textLayout.addView(currRating);
		textLayout.addView(ratingBarView);
		
		// you rating
		TextView youRate = new TextView(this); // text view
		youRate.setTextColor(textColor);
		youRate.setTextSize(textSize);
		youRate.setText(rateNowText);
		youRate.setGravity(Gravity.CENTER);
		ratingBarLayout.addView(youRate);
		
		RatingBar ratingBar = new RatingBar(this); // rating-bar
		// The player's stored vote is shown first, and later changes go through the listener
		// below.
		ratingBar.setRating(youtRating);
		ratingBar.setNumStars(ratingNumStars);
		ratingBar.setOnRatingBarChangeListener
		(
			new RatingBar.OnRatingBarChangeListener()
			{
				@Override
				public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser)
				{
					float vote = ratingBar.getRating();
					// Adding 0.99 and truncating rounds any partial star up to the next whole one:
					// 2.5 becomes 3.49 and then 3, while an exact 3.0 becomes 3.99 and stays 3.
					// The whole value is written back to the bar and stored as the vote.
					vote += 0.99f;
					ratingBar.setRating((int)(vote));
					LevelManager.vote((int)(vote), LevelDetailsMenu.levelInfoSelected);
				}
			}
		);
		ratingBarLayout.addView(ratingBar);
		
		ratingBar.setPadding(0, (int) (5f * ScreenInfo.SCREEN_RATIO_HEIGHT), 0, 0);
		ratingBarLayout.setPadding(0, (int) (25f * ScreenInfo.SCREEN_RATIO_HEIGHT), 0, 0);
		ratingBarLayout.setGravity(Gravity.CENTER);
	}
	
	@Override
	public void onResume()
	{
		SystemInfo.context = this;
		super.onResume();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}
}
