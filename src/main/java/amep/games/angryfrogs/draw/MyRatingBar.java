package amep.games.angryfrogs.draw;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Builds rows of stars showing a rating in quarter stars. starIds holds the empty, 1/4, 1/2, 3/4
 * and full star.
 */
public class MyRatingBar {
	private Context context;
	private int[] starIds;
	private int starWidth;
	private int starHeight;
	private int numStars;
	
	public MyRatingBar(Context context, int[] starIds, int starWidth, int starHeight, int numStars) {
		this.context = context;
		this.starIds = starIds;
		this.starWidth = starWidth;
		this.starHeight = starHeight;
		this.numStars = numStars;
	}
	
	/**
	 * Returns a new row for the rating, given in stars; star k shows how much of rating-k, up to
	 * one, is left. A rating that is not a number shows empty stars.
	 */
	public LinearLayout getRatingBar(float rating) {
		LinearLayout bar = new LinearLayout(context);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		for(int k = 0; k < numStars; k++){
			// For rating 2.6 on 3 stars, the parts are 1, 1 and 0.6. Negative ratings clamp to
			// empty stars.
			float part = Math.max(0f, Math.min(1f, rating - k));
			ImageView star = new ImageView(context);
			// With 5 ids, part 0.6 gives round(2.4) = 2, the half star. starIds must not be empty.
			star.setImageResource(starIds[Math.round(part * (starIds.length - 1))]);
			star.setScaleType(ImageView.ScaleType.FIT_CENTER);
			bar.addView(star, new LinearLayout.LayoutParams(starWidth, starHeight));
		}
		return bar;
	}
}
