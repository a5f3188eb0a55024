/*
 * Holds the game's process-wide static state, its tuning values, and a few helpers that act on
 * them. At startup, initialize takes the activity and stores it in SystemInfo, switches the window
 * to full screen, passes the display size to ScreenInfo with the long side first, and loads the
 * two typefaces; code that reads those fields relies on it having run. lockScreen and unlockScreen
 * share the single mWakeLock field to keep the display on. The normalization overloads scale float
 * arrays in place by one ratio. The remaining fields are sizes, render layer indices with
 * per-layer capacities, physics weights, lives, damage factors, scores and sprite resource
 * indices, several of them derived at class load from WORLD_ITERATION_COLLISION_RATIO.
 */
package amep.games.angryfrogs;

import amep.games.angryfrogs.infoinit.ScreenInfo;
import amep.games.angryfrogs.infoinit.SystemInfo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.PowerManager;
import android.view.Window;
import android.view.WindowManager;

/**
 * Every member is static, so all callers in the process share these fields. The non-final ones can
 * be reassigned from anywhere, and values derived from them at class load do not follow such later
 * changes.
 */
public class Constants
{
	/**
	 * Holds the lock most recently created by lockScreen and is null until the first call. The
	 * reference stays set after release, so unlockScreen checks isHeld rather than relying on
	 * null.
	 */
	public static PowerManager.WakeLock mWakeLock;
	
	// Keeps the screen on, releasing any previously held lock first //
	public static void lockScreen(Context mContext)
	{
		// The field is about to be overwritten. Without this release, a lock still held from an
		// earlier call would lose its only reference here and stay acquired.
		unlockScreen();
		// getSystemService returns Object, hence the cast; the context is only used for this
		// lookup and is not kept.
		PowerManager pManager = (PowerManager) mContext
				.getSystemService(Context.POWER_SERVICE);
		// SCREEN_DIM_WAKE_LOCK keeps the screen on but lets it dim; the tag string only labels the
		// lock. Acquiring it needs the WAKE_LOCK permission in the manifest.
		mWakeLock = pManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,
				"TAG SCREEN ON");
		// acquire without a timeout holds the lock until unlockScreen releases it.
		mWakeLock.acquire();
	}
	
	/**
	 * Can be called repeatedly or before any lockScreen call: the null check covers the first case
	 * and isHeld the second.
	 */
	public static void unlockScreen()
	{
		if (mWakeLock != null)
		{
			// Wake locks are reference counted by default, and releasing one that is not held
			// throws a RuntimeException. Without this check, a second unlockScreen call in a row
			// would fail.
			if(mWakeLock.isHeld())
				mWakeLock.release();
		}
	}
	
	// INITIAL //
	public static void initialize(Activity activity)
	{
		// The activity is stored as the shared context, so SystemInfo keeps referencing it after
		// this call returns.
		SystemInfo.context = activity;
		// Uses the same expression as the field initializer, so GROUND_LEVEL takes whatever
		// REFER_SCREEN_HEIGHT holds when initialize runs. The int cast truncates: 481 × 0.8 =
		// 384.8 gives 384.
		GROUND_LEVEL = (int)(ScreenInfo.REFER_SCREEN_HEIGHT *0.8f);
		
		// STOP STATUS BAR //
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature must come before the content view is set, or Android throws. The
		// fullscreen flag hides the status bar, and both calls act on this activity's window only.
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
				
		// CHECK RISOLUTION DEVICE //
		int tempHeight = activity.getWindow().getWindowManager().getDefaultDisplay().getHeight();
		// Display.getWidth and getHeight report the size for the current orientation, so the
		// larger value can arrive in either variable.
		int tempWidth = activity.getWindow().getWindowManager().getDefaultDisplay().getWidth();
		// ScreenInfo always receives the longer side first: a portrait 480x800 display and a
		// landscape 800x480 one both lead to setScreenDimension(800, 480). Equal sides take the
		// else branch and give the same result.
		if(tempHeight < tempWidth)
		{
			ScreenInfo.setScreenDimension(tempWidth, tempHeight);
		}else
		{
			ScreenInfo.setScreenDimension(tempHeight, tempWidth);
		}
		
		// CUSTOM FONT //
		gameFont = Typeface.createFromAsset(activity.getAssets(), "gamefont.ttf");
		gameFontOutline = Typeface.createFromAsset(activity.getAssets(), "gamefontoutline.ttf");
	}
	
	// SYSTEM //
	public static void normalization(float[][] vector, float ratio)
	{
		// Each row is scaled in place by the one-dimensional overload, so rows of different
		// lengths work. An empty outer array changes nothing, and a null row throws
		// NullPointerException.
		for(int i=0; i<vector.length; i++)
		{
			normalization(vector[i], ratio);
		}
	}
	
	public static void normalization(float[] vector, float ratio)
	{
		for(int i=0; i<vector.length; i++)
		{
			// Writes back into the caller's array instead of returning a new one: {2, 3} with
			// ratio 0.5 becomes {1, 1.5}.
			vector[i] = normalization(vector[i], ratio);
		}
	}
	
	/**
	 * Plain multiplication. Both array overloads route every element through this method, so
	 * changing the rule here changes them too.
	 */
	public static float normalization(float value, float ratio)
	{
		return value * ratio;
	}
	
	public static final int MAX_EMAIL_LENGTH = 255;
	public static final int MIN_EMAIL_LENGTH = 4;
	
	public static final int MAX_USERNAME_LENGHT = 15;
	public static final int MIN_USERNAME_LENGHT = 3;
	
	/**
	 * The string and the array hold the same ten characters, one as a single string and one as
	 * one-character strings. A change to either must be mirrored in the other.
	 */
	public static final String NON_VALID_CHARACTERSTRING = ";,:'%$-|!&";
	public static final String[] NON_VALID_CHARACTERS = {";", ",", ":", "'", "%", "$", "-", "|", "!", "&"};
	
	/**
	 * Both typefaces stay null until initialize loads them from the assets folder.
	 */
	public static Typeface gameFont;
	public static Typeface gameFontOutline;
	
	//===========================================================================================================
	public static final int[] buttonsId = {R.drawable.my_button_ice_small,R.drawable.my_button_wood_small,R.drawable.my_button_stone_small};
	/**
	 * buttonsId, just above, lists three drawables in ice, wood, stone order, so an index from 0
	 * to 2 picks one material. This count is non-final and starts at 8.
	 */
	public static int MAX_NUM_FIONDE = 8;
	//===========================================================================================================
	
	//===========================================================================================================
	// RENDER VARIABLES //
	//===========================================================================================================
	public static int MAX_NUM_PHYSIC_OBJECTS = 1000;
	public static int MAX_NUM_GROUND = 100;
	/**
	 * Holds one capacity per render priority, indexed by the PRIORITY_ values below, and must keep
	 * exactly TOTAL_PRIORITIES entries (31). For example, PRIORITY_WALLS_TARGETS_GROUNDS is 27 and
	 * gets 1050, PRIORITY_EXPLOSION_PARTS is 28 and gets 2000, and PRIORITY_HUD is 30 and gets
	 * 100. Entries 5 to 14 and 15 to 24 repeat the same ten numbers for the right and left blocks.
	 */
	public static int[] MAX_NUM_RENDER_OBJ_PER_PRIORITY = {15,10,15,15,15,250,10,20,20,20,20,10,20,10,400,250,10,20,20,20,20,10,20,10,400,65,70,1050,2000,1000,100};
	
	//===========================================================================================================
	// Priority layout...
	public static int PRIORITY_BACKGROUND_CLOUDS_1 = 0;
	
	/**
	 * Priorities run consecutively from 0 to 30 with no gaps, so each one can index
	 * MAX_NUM_RENDER_OBJ_PER_PRIORITY directly.
	 */
	public static int PRIORITY_BACKGROUND_LEVEL_1 = 1;
	public static int PRIORITY_BACKGROUND_LEVEL_2 = 2;
	public static int PRIORITY_BACKGROUND_CLOUDS_2 = 3;
	public static int PRIORITY_BACKGROUND_LEVEL_3 = 4;
	
	/**
	 * The right block runs from 5 to 14 and the left block from 15 to 24 in the same order, so
	 * each left value is its right counterpart plus 10. For example, PRIORITY_BULLET_SHOOTED_RIGHT
	 * is 14 and PRIORITY_BULLET_SHOOTED_LEFT is 24.
	 */
	public static int PRIORITY_TRAJECTORY_RIGHT = 5;
	public static int PRIORITY_FIONDA_BACK_RIGHT = 6;
	public static int PRIORITY_FIONDALINE_BACK_RIGHT = 7;
	public static int PRIORITY_FIONDALINE_BULLET_NOTSHOT_RIGHT = 8;
	public static int PRIORITY_FIONDALINE_FORE_RIGHT = 9;
	public static int PRIORITY_BULLET_NOTSHOT_RIGHT = 10;
	public static int PRIORITY_FIONDA_FORE_RIGHT = 11;
	public static int PRIORITY_FIONDALINE_FORE_FORE_RIGHT = 12;
	public static int PRIORITY_FIONDA_MANICI_RIGHT = 13;
	public static int PRIORITY_BULLET_SHOOTED_RIGHT = 14;
	
	public static int PRIORITY_TRAJECTORY_LEFT = 15;
	public static int PRIORITY_FIONDA_BACK_LEFT = 16;
	public static int PRIORITY_FIONDALINE_BACK_LEFT = 17;
	public static int PRIORITY_FIONDALINE_BULLET_NOTSHOT_LEFT = 18;
	public static int PRIORITY_FIONDALINE_FORE_LEFT = 19;
	public static int PRIORITY_BULLET_NOTSHOT_LEFT = 20;
	public static int PRIORITY_FIONDA_FORE_LEFT = 21;
	public static int PRIORITY_FIONDALINE_FORE_FORE_LEFT = 22;
	public static int PRIORITY_FIONDA_MANICI_LEFT = 23;
	public static int PRIORITY_BULLET_SHOOTED_LEFT = 24;
	
	public static int PRIORITY_CLOUDS_EFFECT_WORLD_OBJECT = 25;
	public static int PRIORITY_WORLD_OBJECT = 26;
	public static int PRIORITY_WALLS_TARGETS_GROUNDS = 27;
	public static int PRIORITY_EXPLOSION_PARTS = 28;
	public static int PRIORITY_CLOUDS_SCORE_DRAWERS = 29;
	public static int PRIORITY_HUD = 30;
	
	/**
	 * Must equal the highest priority plus one and the length of MAX_NUM_RENDER_OBJ_PER_PRIORITY,
	 * so adding a layer means changing all three together.
	 */
	public static final int TOTAL_PRIORITIES = 31;
	
	//===========================================================================================================
	// GAME CONSTANTS //
	//===========================================================================================================
	
	// CREATION FACTORIES COSTANTS //
	public static final int MIN_DIM_TNT = 80;
	/**
	 * Size limits come as MIN/MAX pairs per kind: TNT from 80 to 200, walls from 15 to 400,
	 * grounds from 20 to 400.
	 */
	public static final int MAX_DIM_TNT = 200;
	public static final int MIN_DIM_WALL = 15;
	public static final int MAX_DIM_WALL = 400;
	public static final int MIN_DIM_GROUND = 20;
	public static final int MAX_DIM_GROUND = 400;
	
	// GROUND //
	public static int GROUND_LEVEL = (int)(ScreenInfo.REFER_SCREEN_HEIGHT *0.8f);
	
	//===========================================================================================================
	public static float WORLD_TIMESTEP_DIVISOR = 20f;
	public static float WORLD_ITERATION_COLLISION_DEFAULT = 5f;
	public static float WORLD_ITERATION_COLLISION_FIRST_RELEASE = 7f;
	/**
	 * Evaluates to 7 / 5 = 1.4 at class load and must stay after the two fields it reads, since
	 * Java rejects that forward reference. Many values below multiply by this ratio only once, at
	 * class load, so reassigning these non-final fields later leaves those results unchanged.
	 */
	public static float WORLD_ITERATION_COLLISION_RATIO = WORLD_ITERATION_COLLISION_FIRST_RELEASE/WORLD_ITERATION_COLLISION_DEFAULT;
	//===========================================================================================================
	
	// WORLD //
	public static final float DEGREE_CONSTANTS_FIXED_POINT_HELPER = 3.4150949e-06f;
	
	// DAMAGE == ATTRITO //
	public static final int DAMAGE_RELATIONSHIP_STATIC = 0;
	/**
	 * These eight indices, 0 to 7, select both the rows and the columns of the 8x8
	 * DAMAGE_RELATIONSHIPS table further down, whose rows are listed in the same order. The table
	 * is not symmetric, so index order matters: [WOOD][STONE] is 1 while [STONE][WOOD] is 0. The
	 * STATIC row is all zeros, and the TNT and TARGETS rows are all ones.
	 */
	public static final int DAMAGE_RELATIONSHIP_ICE = 1;
	public static final int DAMAGE_RELATIONSHIP_WOOD = 2;
	public static final int DAMAGE_RELATIONSHIP_STONE = 3;
	public static final int DAMAGE_RELATIONSHIP_IRON = 4;
	public static final int DAMAGE_RELATIONSHIP_TNT = 5;
	public static final int DAMAGE_RELATIONSHIP_TARGETS = 6;
	public static final int DAMAGE_RELATIONSHIP_BULLET = 7;
	
	/**
	 * The mutable elasticities start equal to the _PLAY set below, while the _EDITOR set holds 0
	 * for the same four kinds.
	 */
	public static int ELASTICITY_GROUND = 15;
	public static int ELASTICITY_BULLET = 30;
	public static int ELASTICITY_WALL = 15;
	public static int ELASTICITY_TARGET = 15;

	public static final int ELASTICITY_GROUND_PLAY = 15;
	public static final int ELASTICITY_BULLET_PLAY = 30;
	public static final int ELASTICITY_WALL_PLAY = 15;
	public static final int ELASTICITY_TARGET_PLAY = 15;

	public static final int ELASTICITY_GROUND_EDITOR = 0;
	public static final int ELASTICITY_BULLET_EDITOR = 0;
	public static final int ELASTICITY_WALL_EDITOR = 0;
	public static final int ELASTICITY_TARGET_EDITOR = 0;
	
	//NORMAL_DENSITY//
	public static final float SCORE_DIVISOR_FACTOR = 1.0f;
	/**
	 * 1.0 × 1.4 gives 1.4. Every other bullet weight copies this value, so all bullet types share
	 * one weight.
	 */
	public static final float WEIGHT_BULLET_NORMAL = 1.0f*WORLD_ITERATION_COLLISION_RATIO;
	public static final float WEIGHT_BULLET_SPEED = WEIGHT_BULLET_NORMAL;
	public static final float WEIGHT_BULLET_MULTIPLY = WEIGHT_BULLET_NORMAL;
	public static final float WEIGHT_BULLET_CONTACTBOMB = WEIGHT_BULLET_NORMAL;
	public static final float WEIGHT_BULLET_MANUALBOMB = WEIGHT_BULLET_NORMAL;
	public static final float WEIGHT_BULLET_ENLARGE = WEIGHT_BULLET_NORMAL;
	/**
	 * 3 × 1.4 gives 4.2.
	 */
	public static final float WEIGHT_BULLET_ENLARGE_FACTOR = WEIGHT_BULLET_ENLARGE*3f;//da confermare
	public static final float WEIGHT_BULLET_ARROW = WEIGHT_BULLET_NORMAL;
	public static final float WEIGHT_BULLET_GRANADE = WEIGHT_BULLET_NORMAL;
	
	/**
	 * The other wall and target weights derive from ice at class load: TNT 2, wood 3, stone 4,
	 * iron 4 × 1.75 = 7, and targets 2, 2.8 and 4. These match the _PLAY constants. Reassigning
	 * WEIGHT_WALL_ICE later does not update the derived fields.
	 */
	public static float WEIGHT_WALL_ICE = 2f;
	public static float WEIGHT_WALL_TNT = WEIGHT_WALL_ICE*1f;
	public static float WEIGHT_WALL_WOOD = WEIGHT_WALL_ICE*1.5f;
	public static float WEIGHT_WALL_STONE = WEIGHT_WALL_ICE*2f;
	public static float WEIGHT_WALL_IRON = WEIGHT_WALL_STONE*1.75f;//da verificare se esistono materiali + rigidi
	public static float WEIGHT_TARGET_NORMAL = WEIGHT_WALL_ICE*1f;
	public static float WEIGHT_TARGET_MEDIUM = WEIGHT_WALL_ICE*1.4f;
	public static float WEIGHT_TARGET_HEAVY = WEIGHT_WALL_ICE*2f;
	
	public static final float WEIGHT_WALL_ICE_PLAY = 2f;
	public static final float WEIGHT_WALL_TNT_PLAY = 2f;
	public static final float WEIGHT_WALL_WOOD_PLAY = 3f;
	public static final float WEIGHT_WALL_STONE_PLAY = 4f;
	public static final float WEIGHT_WALL_IRON_PLAY = 7f;
	public static final float WEIGHT_TARGET_NORMAL_PLAY = 2f;
	public static final float WEIGHT_TARGET_MEDIUM_PLAY = 2.8f;
	public static final float WEIGHT_TARGET_HEAVY_PLAY = 4f;
	
	/**
	 * Every editor weight is 2, the same as the ice weight.
	 */
	public static final float WEIGHT_WALL_ICE_EDITOR = 2f;
	public static final float WEIGHT_WALL_TNT_EDITOR = 2f;
	public static final float WEIGHT_WALL_WOOD_EDITOR = 2f;
	public static final float WEIGHT_WALL_STONE_EDITOR = 2f;
	public static final float WEIGHT_WALL_IRON_EDITOR = 2f;
	public static final float WEIGHT_TARGET_NORMAL_EDITOR = 2f;
	public static final float WEIGHT_TARGET_MEDIUM_EDITOR = 2f;
	public static final float WEIGHT_TARGET_HEAVY_EDITOR = 2f;
	
	/**
	 * 375 × 1.4 = 525. Following the chain: TNT 525, wood 682.5, stone 682.5 × 1.7 = 1160.25, iron
	 * 1160.25 × 1.75 ≈ 2030.44, and the normal, medium and heavy targets 210, 525 and 892.5.
	 */
	public static final float LIFE_VALUE = 375f*WORLD_ITERATION_COLLISION_RATIO;
	public static final float LIFE_WALL_ICE = LIFE_VALUE;
	public static final float LIFE_WALL_TNT = LIFE_WALL_ICE;
	public static final float LIFE_WALL_WOOD = LIFE_WALL_ICE*1.3f;
	public static final float LIFE_WALL_STONE = LIFE_WALL_WOOD*1.7f;
	public static final float LIFE_WALL_IRON = LIFE_WALL_STONE*1.75f;
	public static final float LIFE_TARGET_NORMAL = LIFE_WALL_ICE*0.4f;
	public static final float LIFE_TARGET_MEDIUM = LIFE_WALL_ICE*1.0f;
	public static final float LIFE_TARGET_HEAVY = LIFE_WALL_ICE*1.7f;
	
	// PARTICULAR VALUES //
	public static final float AREA_FRACTION = 0.00075f*WORLD_ITERATION_COLLISION_RATIO;
	/**
	 * 0.85 × 1.4 = 1.19. The per-material corrections give 1.19 for targets, TNT and ice, 1.071
	 * for wood and 0.8925 for stone. AREA_FRACTION above scales the same way: 0.00075 × 1.4 =
	 * 0.00105.
	 */
	public static final float BULLET_DAMAGE_PERC_DEFAULT = 0.85f*WORLD_ITERATION_COLLISION_RATIO;
	public static final float BULLET_DAMAGE_PERC_CORRECTION_TARGET = BULLET_DAMAGE_PERC_DEFAULT*1f;
	public static final float BULLET_DAMAGE_PERC_CORRECTION_TNT = BULLET_DAMAGE_PERC_DEFAULT*1f;
	public static final float BULLET_DAMAGE_PERC_CORRECTION_ICE = BULLET_DAMAGE_PERC_DEFAULT*1f;
	public static final float BULLET_DAMAGE_PERC_CORRECTION_WOOD = BULLET_DAMAGE_PERC_DEFAULT*0.9f;
	public static final float BULLET_DAMAGE_PERC_CORRECTION_STONE = BULLET_DAMAGE_PERC_DEFAULT*0.75f;
	
	public static final float FIRST_STRIKE_MULTIPLICATOR = 2f;
	
	/**
	 * A quarter of LIFE_VALUE: 525 / 4 = 131.25.
	 */
	public static final float BULLET_CLOUDS_MINUMUM_THRESOLD = LIFE_VALUE/4f;
	
	// RELAZIONE ATTRITOR DAMAGE //
	public static final float[][] DAMAGE_RELATIONSHIPS = {{0,0,0,0,0,0,0,0},//STATIC
														{0.3f,1f,1f,1f,1f,1f,1f,1f},//ICE
														{0.2f,0,1f,1f,1f,0,0,1f},//WOOD
														{0.15f,0,0,1f,1f,0,0,1f},//STONE
														{0.8f,0,0,0,1f,0,0,1f},//IRON
														{1f,1f,1f,1f,1f,1f,1f,1f},//TNT
														{1f,1f,1f,1f,1f,1f,1f,1f},//TARGETS
														{1f,0,0,0,1f,0,0,1f}};//BULLET
	
	//BONUS//
	public static final int BONUS_BULLET_NORMAL = 1000;
	/**
	 * Bonus values per bullet type range from 1000 for the normal bullet up to 10000.
	 */
	public static final int BONUS_BULLET_SPEED = 3000;
	public static final int BONUS_BULLET_MULTIPLY = 4000;
	public static final int BONUS_BULLET_ENLARGE = 3000;
	public static final int BONUS_BULLET_ARROW = 3000;
	public static final int BONUS_BULLET_MANUALBOMB = 5000;
	public static final int BONUS_BULLET_CONTACTBOMB = 5000;
	public static final int BONUS_BULLET_MULTIPLY_SPEED = 8000;
	public static final int BONUS_BULLET_MULTIPLY_ARROW = 8000;
	public static final int BONUS_BULLET_MULTIPLY_MANUAL = 10000;
	public static final int BONUS_BULLET_GRANADE = 10000;
	public static final int BONUS_BULLET_GRANADE_MANUAL = 10000;
	public static final int BONUS_BULLET_GRANADE_ARROW = 8000;
	
	//SCORE//
	public static final int SCORE_HEAVY_TARGET = 20000;
	/**
	 * Target scores step by 5000, from 10000 for normal to 20000 for heavy.
	 */
	public static final int SCORE_MEDIUM_TARGET = 15000;
	public static final int SCORE_NORMAL_TARGET = 10000;
	
	public static final int SCORE_BULLET_LEFT = 5000;
	
	
	// EXPLOSION VALUES //
	public static float EXPLOSION_STEP = 150000f*WORLD_ITERATION_COLLISION_RATIO;
	/**
	 * EXPLOSION_STEP is 150000 × 1.4 = 210000, so the contact bomb gets 7,350,000, the manual bomb
	 * 9,450,000 and the TNT entry 11,550,000. These fields are not final, but the three powers
	 * keep the step value from class load.
	 */
	public static float EXPLOSION_POWER_BULLET_CONTACTBOMB = 35f*EXPLOSION_STEP;
	public static float EXPLOSION_POWER_BULLET_MANUALBOMB = 45f*EXPLOSION_STEP;
	public static float EXPLOSION_POWER_TNT_WIDTH_80 = 55f*EXPLOSION_STEP;
	
	//RESOURCE INDICES//
	//=====================================
	public static int arrow_left =     1;
	/**
	 * The sprite indices start at 1 with arrow_left on the line above and run without gaps to 204,
	 * then the background entries continue from 205 to 228. No entry uses 0, and every one is
	 * non-final.
	 */
	public static int arrow_right =     2;
	public static int arrow_bullet_01_left =     3;
	public static int arrow_bullet_01_left_angry =     4;
	public static int arrow_bullet_01_left_sleep =     5;
	public static int arrow_bullet_01_right =     6;
	public static int arrow_bullet_01_right_angry =     7;
	public static int arrow_bullet_01_right_sleep =     8;
	public static int black_target_heavy =     9;
	public static int black_target_medium =     10;
	public static int black_target_normal =     11;
	public static int boom_01 =     12;
	public static int boom_02 =     13;
	public static int boom_03 =     14;
	public static int boom_04 =     15;
	public static int cloud =     16;
	public static int cloud_disappear =     17;
	public static int cloud_expl =     18;
	public static int contact_bomb_bullet_01_left =     19;
	public static int contact_bomb_bullet_01_left_angry =     20;
	public static int contact_bomb_bullet_01_left_sleep =     21;
	public static int contact_bomb_bullet_01_right =     22;
	public static int contact_bomb_bullet_01_right_angry =     23;
	public static int contact_bomb_bullet_01_right_sleep =     24;
	public static int editor_height_disabled =     25;
	public static int editor_height_enabled =     26;
	public static int editor_info_disabled =     27;
	public static int editor_info_enabled =     28;
	public static int editor_rotate_disabled =     29;
	public static int editor_rotate_enabled =     30;
	public static int editor_width_disabled =     31;
	public static int editor_width_enabled =     32;
	public static int editor_widthheight_disabled =     33;
	public static int editor_widthheight_enabled =     34;
	public static int enlarge_bullet_01_left =     35;
	public static int enlarge_bullet_01_left_angry =     36;
	public static int enlarge_bullet_01_left_sleep =     37;
	public static int enlarge_bullet_01_right =     38;
	public static int enlarge_bullet_01_right_angry =     39;
	public static int enlarge_bullet_01_right_sleep =     40;
	public static int fionda_line_left =     41;
	public static int fionda_line_right =     42;
	public static int fionda_manici_to_left =     43;
	public static int fionda_manici_to_right =     44;
	public static int fionda_sopra_ice_to_left =     45;
	public static int fionda_sopra_ice_to_right =     46;
	public static int fionda_sopra_stone_to_left =     47;
	public static int fionda_sopra_stone_to_right =     48;
	public static int fionda_sopra_to_left =     49;
	public static int fionda_sopra_to_right =     50;
	public static int fionda_sotto_ice_to_left =     51;
	public static int fionda_sotto_ice_to_right =     52;
	public static int fionda_sotto_stone_to_left =     53;
	public static int fionda_sotto_stone_to_right =     54;
	public static int fionda_sotto_to_left =     55;
	public static int fionda_sotto_to_right =     56;
	public static int granade_arrow_bullet_01_left =     57;
	public static int granade_arrow_bullet_01_left_angry =     58;
	public static int granade_arrow_bullet_01_left_sleep =     59;
	public static int granade_arrow_bullet_01_right =     60;
	public static int granade_arrow_bullet_01_right_angry =     61;
	public static int granade_arrow_bullet_01_right_sleep =     62;
	public static int granade_bullet_01_left =     63;
	public static int granade_bullet_01_left_angry =     64;
	public static int granade_bullet_01_left_sleep =     65;
	public static int granade_bullet_01_right =     66;
	public static int granade_bullet_01_right_angry =     67;
	public static int granade_bullet_01_right_sleep =     68;
	public static int granade_manual_bullet_01_left =     69;
	public static int granade_manual_bullet_01_left_angry =     70;
	public static int granade_manual_bullet_01_left_sleep =     71;
	public static int granade_manual_bullet_01_right =     72;
	public static int granade_manual_bullet_01_right_angry =     73;
	public static int granade_manual_bullet_01_right_sleep =     74;
	public static int green_target_heavy =     75;
	public static int green_target_medium =     76;
	public static int green_target_normal =     77;
	public static int ice_circle =     78;
	public static int ice_circle_ex_00 =     79;
	public static int ice_circle_little_damage =     80;
	public static int ice_circle_medium_damage =     81;
	public static int ice_rect_ex_00 =     82;
	public static int ice_square_hor =     83;
	public static int ice_square_hor_little_damage =     84;
	public static int ice_square_hor_medium_damage =     85;
	public static int ice_square_vert =     86;
	public static int ice_square_vert_little_damage =     87;
	public static int ice_square_vert_medium_damage =     88;
	public static int ice_triangle =     89;
	public static int ice_triangle_ex_00 =     90;
	public static int ice_triangle_little_damage =     91;
	public static int ice_triangle_medium_damage =     92;
	public static int manual_bomb_bullet_01_left =     93;
	public static int manual_bomb_bullet_01_left_angry =     94;
	public static int manual_bomb_bullet_01_left_sleep =     95;
	public static int manual_bomb_bullet_01_right =     96;
	public static int manual_bomb_bullet_01_right_angry =     97;
	public static int manual_bomb_bullet_01_right_sleep =     98;
	/**
	 * The multiply variants use a _smiling suffix where the other bullet types use _sleep.
	 */
	public static int mult_arrow_bullet_01_left =     99;
	public static int mult_arrow_bullet_01_left_angry =     100;
	public static int mult_arrow_bullet_01_left_smiling =     101;
	public static int mult_arrow_bullet_01_right =     102;
	public static int mult_arrow_bullet_01_right_angry =     103;
	public static int mult_arrow_bullet_01_right_smiling =     104;
	public static int mult_manual_bullet_01_left =     105;
	public static int mult_manual_bullet_01_left_angry =     106;
	public static int mult_manual_bullet_01_left_smiling =     107;
	public static int mult_manual_bullet_01_right =     108;
	public static int mult_manual_bullet_01_right_angry =     109;
	public static int mult_manual_bullet_01_right_smiling =     110;
	public static int mult_speed_bullet_01_left =     111;
	public static int mult_speed_bullet_01_left_angry =     112;
	public static int mult_speed_bullet_01_left_smiling =     113;
	public static int mult_speed_bullet_01_right =     114;
	public static int mult_speed_bullet_01_right_angry =     115;
	public static int mult_speed_bullet_01_right_smiling =     116;
	public static int multiplying_bullet_01_left =     117;
	public static int multiplying_bullet_01_left_angry =     118;
	public static int multiplying_bullet_01_left_smiling =     119;
	public static int multiplying_bullet_01_right =     120;
	public static int multiplying_bullet_01_right_angry =     121;
	public static int multiplying_bullet_01_right_smiling =     122;
	public static int normal_bullet_01_left =     123;
	public static int normal_bullet_01_left_angry =     124;
	public static int normal_bullet_01_left_sleep =     125;
	public static int normal_bullet_01_right =     126;
	public static int normal_bullet_01_right_angry =     127;
	public static int normal_bullet_01_right_sleep =     128;
	/**
	 * num_0 to num_9 are consecutive, 129 to 138, so num_0 + d gives the index for digit d.
	 */
	public static int num_0 =     129;
	public static int num_1 =     130;
	public static int num_2 =     131;
	public static int num_3 =     132;
	public static int num_4 =     133;
	public static int num_5 =     134;
	public static int num_6 =     135;
	public static int num_7 =     136;
	public static int num_8 =     137;
	public static int num_9 =     138;
	public static int poggino_to_left =     139;
	public static int poggino_to_right =     140;
	public static int red_target_heavy =     141;
	public static int red_target_medium =     142;
	public static int red_target_normal =     143;
	public static int speed_bullet_01_left =     144;
	public static int speed_bullet_01_left_angry =     145;
	public static int speed_bullet_01_left_sleep =     146;
	public static int speed_bullet_01_right =     147;
	public static int speed_bullet_01_right_angry =     148;
	public static int speed_bullet_01_right_sleep =     149;
	/**
	 * Stone circles, triangles and both rectangle orientations, and wood circles and triangles,
	 * each have four _ex_ variants (00, 01, 10, 11), while ice shapes have only _ex_00.
	 */
	public static int stone_circle =     150;
	public static int stone_circle_ex_00 =     151;
	public static int stone_circle_ex_01 =     152;
	public static int stone_circle_ex_10 =     153;
	public static int stone_circle_ex_11 =     154;
	public static int stone_circle_little_damage =     155;
	public static int stone_circle_medium_damage =     156;
	public static int stone_rect_hor_ex_00 =     157;
	public static int stone_rect_hor_ex_01 =     158;
	public static int stone_rect_hor_ex_10 =     159;
	public static int stone_rect_hor_ex_11 =     160;
	public static int stone_rect_vert_ex_00 =     161;
	public static int stone_rect_vert_ex_01 =     162;
	public static int stone_rect_vert_ex_10 =     163;
	public static int stone_rect_vert_ex_11 =     164;
	public static int stone_square_hor =     165;
	public static int stone_square_hor_little_damage =     166;
	public static int stone_square_hor_medium_damage =     167;
	public static int stone_square_vert =     168;
	public static int stone_square_vert_little_damage =     169;
	public static int stone_square_vert_medium_damage =     170;
	public static int stone_triangle =     171;
	public static int stone_triangle_ex_00 =     172;
	public static int stone_triangle_ex_01 =     173;
	public static int stone_triangle_ex_10 =     174;
	public static int stone_triangle_ex_11 =     175;
	public static int stone_triangle_little_damage =     176;
	public static int stone_triangle_medium_damage =     177;
	public static int terreno_circle_01 =     178;
	public static int terreno_static_01 =     179;
	public static int terreno_triangle_01 =     180;
	public static int tnt =     181;
	public static int trajectory_left =     182;
	public static int trajectory_right =     183;
	public static int wood_circle =     184;
	public static int wood_circle_ex_00 =     185;
	public static int wood_circle_ex_01 =     186;
	public static int wood_circle_ex_10 =     187;
	public static int wood_circle_ex_11 =     188;
	public static int wood_circle_little_damage =     189;
	public static int wood_circle_medium_damage =     190;
	public static int wood_explosion =     191;
	public static int wood_square_hor =     192;
	public static int wood_square_hor_little_damage =     193;
	public static int wood_square_hor_medium_damage =     194;
	public static int wood_square_vert =     195;
	public static int wood_square_vert_little_damage =     196;
	public static int wood_square_vert_medium_damage =     197;
	public static int wood_triangle =     198;
	public static int wood_triangle_ex_00 =     199;
	public static int wood_triangle_ex_01 =     200;
	public static int wood_triangle_ex_10 =     201;
	public static int wood_triangle_ex_11 =     202;
	public static int wood_triangle_little_damage =     203;
	public static int wood_triangle_medium_damage =     204;
	
	/**
	 * Six backgrounds with four objects each: the first object of background n sits at 205 + 4 ×
	 * (n − 1), so background 3 starts at 213 and background 6 at 225.
	 */
	public static int background_001_obj_1 = 205;
	public static int background_001_obj_2 = 206;
	public static int background_001_obj_3 = 207;
	public static int background_001_obj_4 = 208;
	
	public static int background_002_obj_1 = 209;
	public static int background_002_obj_2 = 210;
	public static int background_002_obj_3 = 211;
	public static int background_002_obj_4 = 212;
	
	public static int background_003_obj_1 = 213;
	public static int background_003_obj_2 = 214;
	public static int background_003_obj_3 = 215;
	public static int background_003_obj_4 = 216;
	
	public static int background_004_obj_1 = 217;
	public static int background_004_obj_2 = 218;
	public static int background_004_obj_3 = 219;
	public static int background_004_obj_4 = 220;
	
	public static int background_005_obj_1 = 221;
	public static int background_005_obj_2 = 222;
	public static int background_005_obj_3 = 223;
	public static int background_005_obj_4 = 224;
	
	public static int background_006_obj_1 = 225;
	public static int background_006_obj_2 = 226;
	public static int background_006_obj_3 = 227;
	public static int background_006_obj_4 = 228;
}
