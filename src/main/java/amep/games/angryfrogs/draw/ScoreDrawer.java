package amep.games.angryfrogs.draw;

import amep.games.angryfrogs.Constants;
import amep.games.angryfrogs.draw.renderer.RenderScheduler;

/**
 * Floating scores: each written score rises from where it was won for LIFE updates, then
 * disappears. Kind 0 (targets) is drawn larger than kind 1 (walls).
 */
public class ScoreDrawer {
	
	private static final int MAX_SCORES = 32;
	private static final int LIFE = 25;
	private static final float RISE = 3f;
	/**
	 * Indexed by kind, so kind must be 0 or 1. Kind 0 digits are 40 units, kind 1 digits are 28.
	 */
	private static final int[] DIGIT_SIZE = {40, 28};
	
	private static MyImage[][] digits;
	
	private static int[] scores = new int[MAX_SCORES];
	private static int[] kinds = new int[MAX_SCORES];
	private static int[] lives = new int[MAX_SCORES];
	private static float[] xs = new float[MAX_SCORES];
	private static float[] ys = new float[MAX_SCORES];
	
	public static void initialize(TextureManager tm) {
		int[] ids = {Constants.num_0, Constants.num_1, Constants.num_2, Constants.num_3, Constants.num_4,
				Constants.num_5, Constants.num_6, Constants.num_7, Constants.num_8, Constants.num_9};
		digits = new MyImage[DIGIT_SIZE.length][];
		for(int k = 0; k < digits.length; k++)
			digits[k] = tm.createImage(ids, DIGIT_SIZE[k], DIGIT_SIZE[k]);
	}
	
	/**
	 * Starts a score at the object centre x,y (world units); dropped if every slot is in use.
	 */
	public static void writeScore(int score, int kind, int x, int y) {
		for(int i = 0; i < MAX_SCORES; i++){
			if(lives[i] == 0){
				scores[i] = score;
				kinds[i] = kind;
				xs[i] = x;
				ys[i] = y;
				lives[i] = LIFE;
				return;
			}
		}
	}
	
	public static void update() {
		for(int i = 0; i < MAX_SCORES; i++){
			if(lives[i] == 0)
				continue;
			// The decrement and rise come before drawing, so a score is drawn 25 times, from y+3
			// up to y+75.
			lives[i]--;
			ys[i] += RISE;
			
			MyImage[] d = digits[kinds[i]];
			// digits are spaced a little closer than their cells, centred on x
			float step = d[0].width * 0.6f;
			int n = 1;
			// Digit count: 305 gives 3. The score must not be negative, because s % 10 indexes the
			// digit images.
			for(int s = scores[i]; s >= 10; s /= 10)
				n++;
			// The first digit drawn is the rightmost one. For 305 with step 24 (width 40), digits
			// sit at x+24, x and x-24.
			float x = xs[i] + (n - 1) * step / 2f;
			for(int s = scores[i], j = 0; j < n; j++, s /= 10, x -= step)
				RenderScheduler.scheduleToDrawBitmap(x, ys[i], x, ys[i], d[s % 10], 0, null,
						Constants.PRIORITY_CLOUDS_SCORE_DRAWERS, d[0].width);
		}
	}
}
