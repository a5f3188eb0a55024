/*
 * Loads and owns the game's bitmaps and OpenGL ES textures through static state. initialize
 * declares a set of texture atlases and a table of 228 FixImage entries that reference them, then
 * sizes a shared Grid to that table. loadAllTextures later uploads each atlas once and registers
 * every entry's quad in that grid. flushTextures deletes the GL textures and clears the loaded
 * flags, so the next load starts over. Separate init and free pairs build and recycle scaled
 * bullet and background-preview bitmaps as plain Bitmap arrays, and createImage wraps a table
 * entry, found by identifier, in a MyImage of a requested size.
 */
package amep.games.angryfrogs.draw;

import amep.games.angryfrogs.GameHandler;
import amep.games.angryfrogs.R;
import amep.games.angryfrogs.activity.Game;
import amep.games.angryfrogs.infoinit.ScreenInfo;
import amep.games.angryfrogs.infoinit.SystemInfo;
import amep.games.angryfrogs.surface.Grid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLU;
import android.opengl.GLUtils;
import android.util.Log;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

/**
 * The state is static, so there is one texture table per process; the instance methods only build
 * MyImage objects and still read that static table.
 */
public class TextureManager {
	/**
	 * Single grid shared by every FixImage: created in initialize with its size taken from the
	 * table, filled in loadTexture through set(0, m.row, ...), given hardware buffers at the end
	 * of loadAllTextures and released in flushTextures.
	 */
	public static Grid superGrid;
	
	public static final int TILE_PER_ROW = 2;
	public static final int INDEX_PER_TILE = 6;
	
	public static int[] mCropWorkspace;
	
	/**
	 * Thirteen bullet drawables; the position in this array becomes the type given to
	 * BulletForHud, and the two lookup methods at the end match on that type.
	 */
	public static int[] bulletIds = new int[]{
		R.drawable.normal_bullet_01_hud,
		R.drawable.speed_bullet_01_hud, 
		R.drawable.manual_bomb_bullet_01_hud,
		R.drawable.multiplying_bullet_01_hud,
		R.drawable.enlarge_bullet_01_hud,
		R.drawable.contact_bomb_bullet_01_hud,
		R.drawable.arrow_bullet_01_hud,
		R.drawable.granade_bullet_01_hud,
		R.drawable.mult_speed_bullet_01_hud,
		R.drawable.mult_manual_bullet_01_hud,
		R.drawable.mult_arrow_bullet_01_hud,
		R.drawable.granade_manual_bullet_01_hud,
		R.drawable.granade_arrow_bullet_01_hud};
	
	/**
	 * Decoded into backChooser by initializeBackgroundPreview, in this order.
	 */
	public static int[] backChooserIds = new int[]{
		R.drawable.background_001_preview,
		R.drawable.background_002_preview,
		R.drawable.background_003_preview,
		R.drawable.background_004_preview,
		R.drawable.background_005_preview,
		R.drawable.background_006_preview};
	
	/**
	 * One value per preview, six like backChooserIds.
	 */
	public static int[] backChooserThemes = new int[]{1, 2, 3, 4, 5, 6};
	
	/**
	 * Small (bfh) and large (bfm) bullet bitmaps, each stored at the index equal to its bullet
	 * type; bfh is built by initialize or initializeSmallBullets, bfm by initializeBigBullets.
	 */
	public static BulletForHud[] bfh;
	public static BulletForHud[] bfm;
	
	public static Bitmap[] backChooser;
		
	/**
	 * One-element buffer shared by every glGenTextures and glDeleteTextures call here, so its
	 * content is only meaningful right after the call that filled it.
	 */
	public static int[] helpArray = new int[1];
	
	/**
	 * Every FixImage built by initialize, in declaration order; null until initialize runs.
	 */
	public static FixImage[] shortTermImages;
	
	/**
	 * Shared decode options: initialize sets RGB_565, and loadAllTextures turns density scaling
	 * off for the texture pass and back on afterwards, so every decode that passes these options
	 * sees whatever state those calls left.
	 */
	public static BitmapFactory.Options sBitmapOptions = new BitmapFactory.Options();
	
	public static void initializeBackgroundPreview(){
		// Preview size scales a 150x75 base by the screen ratios, e.g. ratios 2.0 and 1.5 give 300
		// and 112.5, truncated to 300x112.
		int dimX = (int) (150f * ScreenInfo.SCREEN_RATIO_WIDTH);
		int dimY = (int) (75f * ScreenInfo.SCREEN_RATIO_HEIGHT);
		
		backChooser = new Bitmap[backChooserIds.length];
		for(int i = 0; i < backChooser.length; i++){
			Bitmap b = TextureManager.createBitmaps(backChooserIds[i], dimX, dimY);
			backChooser[i] = b;
		}
	}
	
	/**
	 * Recycles every preview and nulls its slot; the array itself stays allocated, so
	 * initializeBackgroundPreview has to run again before backChooser holds usable bitmaps.
	 */
	public static void freeBackgroundPreview(){
		if(backChooser != null)
			freeBitmaps(backChooser);
	}
	
	public static void initializeSmallBullets(){
		// Square side from a 25 base times the height ratio times 1.5: ratio 1.0 gives 37.5,
		// truncated to 37 pixels.
		int dimBulletHud = (int) (25f * ScreenInfo.SCREEN_RATIO_HEIGHT * 1.5f);
		
		bfh = new BulletForHud[bulletIds.length];
		for(int i = 0; i < bfh.length; i++){
			Bitmap b = TextureManager.createBitmaps(bulletIds[i], dimBulletHud, dimBulletHud);
			// Type i is the index into bulletIds, which getBitmapHUDFromBulletType relies on.
			bfh[i] = new BulletForHud(b, i);
		}
	}
	
	public static void freeSmallBullets(){
		// Needs bfh to be built, or bfh.length throws. The bitmaps are gathered into a temporary
		// array, so freeBitmaps nulls that copy only; the bfh entries still point at the recycled
		// bitmaps and must not be drawn until the small bullets are rebuilt.
		Bitmap[] b = new Bitmap[bfh.length];
		for(int i = 0; i < b.length; i++){
			b[i] = bfh[i].bitmap;
		}
		freeBitmaps(b);
	}
	
	public static void freeBigBullets(){
		// Same as freeSmallBullets but for bfm, which needs initializeBigBullets to have run.
		Bitmap[] b = new Bitmap[bfm.length];
		for(int i = 0; i < b.length; i++){
			b[i] = bfm[i].bitmap;
		}
		freeBitmaps(b);
	}
	
	public static void initializeBigBullets(){
		// Twice the small base: ratio 1.0 gives 50 * 1.5 = 75 pixels.
		int dimBulletHud = (int) (50f * ScreenInfo.SCREEN_RATIO_HEIGHT * 1.5f);
		
		bfm = new BulletForHud[bulletIds.length];
		for(int i = 0; i < bfm.length; i++){
			Bitmap b = TextureManager.createBitmaps(bulletIds[i], dimBulletHud, dimBulletHud);
			bfm[i] = new BulletForHud(b, i);
		}
	}
	
	public static void setBitmapTextureOption(){
		// Off means resources decode at their stored pixel size instead of being scaled for screen
		// density; loadAllTextures calls this before its uploads and resetBitmapTextureOption
		// afterwards.
		sBitmapOptions.inScaled = false;
	}
	
	public static void resetBitmapTextureOption(){
		sBitmapOptions.inScaled = true;
	}
	
	/**
	 * Must run before loadAllTextures, getImageFromResourceId, createImage and the bullet lookups,
	 * since they dereference superGrid, shortTermImages or bfh without creating them.
	 */
	public static void initialize() {
		mCropWorkspace = new int[4];
		
		// 16-bit decoding with no alpha channel, applied to every later decode that passes
		// sBitmapOptions, including the texture bitmaps.
		sBitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		
		// Same small-bullet build as initializeSmallBullets, so bfh is ready as soon as initialize
		// returns.
		int dimBulletHud = (int) (25f * ScreenInfo.SCREEN_RATIO_HEIGHT * 1.5f);
		bfh = new BulletForHud[bulletIds.length];
		for(int i = 0; i < bfh.length; i++){
			Bitmap b = TextureManager.createBitmaps(bulletIds[i], dimBulletHud, dimBulletHud);
			bfh[i] = new BulletForHud(b, i);
		}
		
		// Entries are collected in a list and copied to an array below, so adding or removing one
		// here needs no count updated anywhere.
		ArrayList<FixImage> shortTerm = new ArrayList<FixImage>();
		
		// Each Texture is shared by many FixImage entries. Its width and height are the size
		// loadTexture decodes the bitmap to before uploading, so this atlas goes to GL as one
		// 1024x1024 bitmap.
		Texture fionda_bullets_left = new Texture(R.drawable.fionda_bullets_left, 1024f, 1024f);
		Texture fionda_bullets_right = new Texture(R.drawable.fionda_bullets_right, 1024f, 1024f);
		Texture walls_targets = new Texture(R.drawable.walls_targets, 1024f, 1024f);
		Texture expl_num_clouds = new Texture(R.drawable.expl_num_clouds, 512f, 512f);
		Texture object_modifier = new Texture(R.drawable.object_modifier, 128f, 512f);
		Texture background_001 = new Texture(R.drawable.background_001, 256f, 256f);
		Texture background_002 = new Texture(R.drawable.background_002, 256f, 256f);
		Texture background_003 = new Texture(R.drawable.background_003, 256f, 256f);
		Texture background_004 = new Texture(R.drawable.background_004, 256f, 256f);
		Texture background_005 = new Texture(R.drawable.background_005, 256f, 256f);
		Texture background_006 = new Texture(R.drawable.background_006, 256f, 256f);
		
		// The first argument is the identifier that getImageFromResourceId matches; the entries
		// run from 1 to 228 without repeats, which matters because the lookup returns the first
		// match.
		shortTerm.add(new FixImage(1, fionda_bullets_left, 640f, 896f, 128f, 128f));
		shortTerm.add(new FixImage(2, fionda_bullets_right, 640f, 896f, 128f, 128f));
		shortTerm.add(new FixImage(3, fionda_bullets_left, 0f, 640f, 128f, 128f));
		shortTerm.add(new FixImage(4, fionda_bullets_left, 128f, 640f, 128f, 128f));
		shortTerm.add(new FixImage(5, fionda_bullets_left, 256f, 640f, 128f, 128f));
		shortTerm.add(new FixImage(6, fionda_bullets_right, 0f, 640f, 128f, 128f));
		shortTerm.add(new FixImage(7, fionda_bullets_right, 128f, 640f, 128f, 128f));
		shortTerm.add(new FixImage(8, fionda_bullets_right, 256f, 640f, 128f, 128f));
		shortTerm.add(new FixImage(9, walls_targets, 769f, 384f, 127f, 128f));
		shortTerm.add(new FixImage(10, walls_targets, 896f, 256f, 128f, 128f));
		shortTerm.add(new FixImage(11, walls_targets, 768f, 256f, 128f, 128f));
		shortTerm.add(new FixImage(12, expl_num_clouds, 0f, 0f, 64f, 64f));
		shortTerm.add(new FixImage(13, expl_num_clouds, 64f, 0f, 64f, 64f));
		shortTerm.add(new FixImage(14, expl_num_clouds, 128f, 0f, 64f, 64f));
		shortTerm.add(new FixImage(15, expl_num_clouds, 192f, 0f, 64f, 64f));
		shortTerm.add(new FixImage(16, expl_num_clouds, 0f, 64f, 64f, 64f));
		shortTerm.add(new FixImage(17, expl_num_clouds, 64f, 64f, 64f, 64f));
		shortTerm.add(new FixImage(18, expl_num_clouds, 128f, 64f, 64f, 64f));
		shortTerm.add(new FixImage(19, fionda_bullets_left, 384f, 640f, 128f, 128f));
		shortTerm.add(new FixImage(20, fionda_bullets_left, 512f, 640f, 128f, 128f));
		shortTerm.add(new FixImage(21, fionda_bullets_left, 640f, 640f, 128f, 128f));
		shortTerm.add(new FixImage(22, fionda_bullets_right, 384f, 640f, 128f, 128f));
		shortTerm.add(new FixImage(23, fionda_bullets_right, 512f, 640f, 128f, 128f));
		shortTerm.add(new FixImage(24, fionda_bullets_right, 640f, 640f, 128f, 128f));
		shortTerm.add(new FixImage(25, object_modifier, 0f, 320f, 64f, 64f));
		shortTerm.add(new FixImage(26, object_modifier, 0f, 256f, 64f, 64f));
		shortTerm.add(new FixImage(27, object_modifier, 0f, 192f, 64f, 64f));
		shortTerm.add(new FixImage(28, object_modifier, 0f, 128f, 64f, 64f));
		shortTerm.add(new FixImage(29, object_modifier, 0f, 64f, 64f, 64f));
		shortTerm.add(new FixImage(30, object_modifier, 0f, 0f, 64f, 64f));
		shortTerm.add(new FixImage(31, object_modifier, 64f, 64f, 64f, 64f));
		shortTerm.add(new FixImage(32, object_modifier, 64f, 0f, 64f, 64f));
		shortTerm.add(new FixImage(33, object_modifier, 0f, 448f, 64f, 64f));
		shortTerm.add(new FixImage(34, object_modifier, 0f, 384f, 64f, 64f));
		shortTerm.add(new FixImage(35, fionda_bullets_left, 0f, 768f, 128f, 127f));
		shortTerm.add(new FixImage(36, fionda_bullets_left, 128f, 768f, 128f, 128f));
		shortTerm.add(new FixImage(37, fionda_bullets_left, 256f, 768f, 128f, 128f));
		shortTerm.add(new FixImage(38, fionda_bullets_right, 0f, 768f, 128f, 127f));
		shortTerm.add(new FixImage(39, fionda_bullets_right, 128f, 768f, 128f, 128f));
		shortTerm.add(new FixImage(40, fionda_bullets_right, 256f, 768f, 128f, 128f));
		shortTerm.add(new FixImage(41, fionda_bullets_left, 0f, 896f, 128f, 128f));
		shortTerm.add(new FixImage(42, fionda_bullets_right, 0f, 896f, 128f, 128f));
		shortTerm.add(new FixImage(43, fionda_bullets_left, 896f, 770f, 128f, 254f));
		shortTerm.add(new FixImage(44, fionda_bullets_right, 896f, 770f, 128f, 254f));
		shortTerm.add(new FixImage(45, fionda_bullets_left, 768f, 0f, 128f, 256f));
		shortTerm.add(new FixImage(46, fionda_bullets_right, 768f, 0f, 128f, 256f));
		shortTerm.add(new FixImage(47, fionda_bullets_left, 768f, 257f, 128f, 255f));
		shortTerm.add(new FixImage(48, fionda_bullets_right, 768f, 257f, 128f, 255f));
		shortTerm.add(new FixImage(49, fionda_bullets_left, 768f, 513f, 128f, 255f));
		shortTerm.add(new FixImage(50, fionda_bullets_right, 768f, 513f, 128f, 255f));
		shortTerm.add(new FixImage(51, fionda_bullets_left, 896f, 0f, 128f, 256f));
		shortTerm.add(new FixImage(52, fionda_bullets_right, 896f, 0f, 128f, 256f));
		shortTerm.add(new FixImage(53, fionda_bullets_left, 896f, 257f, 128f, 255f));
		shortTerm.add(new FixImage(54, fionda_bullets_right, 896f, 257f, 128f, 255f));
		shortTerm.add(new FixImage(55, fionda_bullets_left, 896f, 513f, 128f, 255f));
		shortTerm.add(new FixImage(56, fionda_bullets_right, 896f, 513f, 128f, 255f));
		shortTerm.add(new FixImage(57, fionda_bullets_left, 0f, 0f, 128f, 128f));
		shortTerm.add(new FixImage(58, fionda_bullets_left, 128f, 0f, 128f, 128f));
		shortTerm.add(new FixImage(59, fionda_bullets_left, 256f, 0f, 128f, 128f));
		shortTerm.add(new FixImage(60, fionda_bullets_right, 0f, 0f, 128f, 128f));
		shortTerm.add(new FixImage(61, fionda_bullets_right, 128f, 0f, 128f, 128f));
		shortTerm.add(new FixImage(62, fionda_bullets_right, 256f, 0f, 128f, 128f));
		shortTerm.add(new FixImage(63, fionda_bullets_left, 384f, 0f, 128f, 128f));
		shortTerm.add(new FixImage(64, fionda_bullets_left, 512f, 0f, 128f, 128f));
		shortTerm.add(new FixImage(65, fionda_bullets_left, 640f, 0f, 128f, 128f));
		shortTerm.add(new FixImage(66, fionda_bullets_right, 384f, 0f, 128f, 128f));
		shortTerm.add(new FixImage(67, fionda_bullets_right, 512f, 0f, 128f, 128f));
		shortTerm.add(new FixImage(68, fionda_bullets_right, 640f, 0f, 128f, 128f));
		shortTerm.add(new FixImage(69, fionda_bullets_left, 0f, 128f, 128f, 128f));
		shortTerm.add(new FixImage(70, fionda_bullets_left, 128f, 128f, 128f, 128f));
		shortTerm.add(new FixImage(71, fionda_bullets_left, 256f, 128f, 128f, 128f));
		shortTerm.add(new FixImage(72, fionda_bullets_right, 0f, 128f, 128f, 128f));
		shortTerm.add(new FixImage(73, fionda_bullets_right, 128f, 128f, 128f, 128f));
		shortTerm.add(new FixImage(74, fionda_bullets_right, 256f, 128f, 128f, 128f));
		shortTerm.add(new FixImage(75, walls_targets, 769f, 640f, 127f, 128f));
		shortTerm.add(new FixImage(76, walls_targets, 896f, 512f, 128f, 128f));
		shortTerm.add(new FixImage(77, walls_targets, 768f, 512f, 128f, 128f));
		shortTerm.add(new FixImage(78, walls_targets, 0f, 0f, 128f, 127f));
		shortTerm.add(new FixImage(79, expl_num_clouds, 256f, 320f, 64f, 64f));
		shortTerm.add(new FixImage(80, walls_targets, 128f, 0f, 128f, 127f));
		shortTerm.add(new FixImage(81, walls_targets, 256f, 0f, 128f, 127f));
		shortTerm.add(new FixImage(82, expl_num_clouds, 320f, 320f, 64f, 64f));
		shortTerm.add(new FixImage(83, walls_targets, 0f, 128f, 128f, 128f));
		shortTerm.add(new FixImage(84, walls_targets, 128f, 128f, 128f, 128f));
		shortTerm.add(new FixImage(85, walls_targets, 256f, 128f, 128f, 128f));
		shortTerm.add(new FixImage(86, walls_targets, 384f, 128f, 128f, 128f));
		shortTerm.add(new FixImage(87, walls_targets, 512f, 128f, 128f, 128f));
		shortTerm.add(new FixImage(88, walls_targets, 640f, 128f, 128f, 128f));
		shortTerm.add(new FixImage(89, walls_targets, 384f, 0f, 128f, 127f));
		shortTerm.add(new FixImage(90, expl_num_clouds, 384f, 320f, 64f, 64f));
		shortTerm.add(new FixImage(91, walls_targets, 512f, 0f, 128f, 127f));
		shortTerm.add(new FixImage(92, walls_targets, 640f, 0f, 128f, 127f));
		shortTerm.add(new FixImage(93, fionda_bullets_left, 384f, 128f, 128f, 128f));
		shortTerm.add(new FixImage(94, fionda_bullets_left, 512f, 128f, 128f, 128f));
		shortTerm.add(new FixImage(95, fionda_bullets_left, 640f, 128f, 128f, 128f));
		shortTerm.add(new FixImage(96, fionda_bullets_right, 384f, 128f, 128f, 128f));
		shortTerm.add(new FixImage(97, fionda_bullets_right, 512f, 128f, 128f, 128f));
		shortTerm.add(new FixImage(98, fionda_bullets_right, 640f, 128f, 128f, 128f));
		shortTerm.add(new FixImage(99, fionda_bullets_left, 0f, 256f, 128f, 128f));
		shortTerm.add(new FixImage(100, fionda_bullets_left, 128f, 256f, 128f, 128f));
		shortTerm.add(new FixImage(101, fionda_bullets_left, 256f, 256f, 128f, 128f));
		shortTerm.add(new FixImage(102, fionda_bullets_right, 0f, 256f, 128f, 128f));
		shortTerm.add(new FixImage(103, fionda_bullets_right, 128f, 256f, 128f, 128f));
		shortTerm.add(new FixImage(104, fionda_bullets_right, 256f, 256f, 128f, 128f));
		shortTerm.add(new FixImage(105, fionda_bullets_left, 384f, 256f, 128f, 128f));
		shortTerm.add(new FixImage(106, fionda_bullets_left, 512f, 256f, 128f, 128f));
		shortTerm.add(new FixImage(107, fionda_bullets_left, 640f, 256f, 128f, 128f));
		shortTerm.add(new FixImage(108, fionda_bullets_right, 384f, 256f, 128f, 128f));
		shortTerm.add(new FixImage(109, fionda_bullets_right, 512f, 256f, 128f, 128f));
		shortTerm.add(new FixImage(110, fionda_bullets_right, 640f, 256f, 128f, 128f));
		shortTerm.add(new FixImage(111, fionda_bullets_left, 0f, 384f, 128f, 128f));
		shortTerm.add(new FixImage(112, fionda_bullets_left, 128f, 384f, 128f, 128f));
		shortTerm.add(new FixImage(113, fionda_bullets_left, 256f, 384f, 128f, 128f));
		shortTerm.add(new FixImage(114, fionda_bullets_right, 0f, 384f, 128f, 128f));
		shortTerm.add(new FixImage(115, fionda_bullets_right, 128f, 384f, 128f, 128f));
		shortTerm.add(new FixImage(116, fionda_bullets_right, 256f, 384f, 128f, 128f));
		shortTerm.add(new FixImage(117, fionda_bullets_left, 384f, 384f, 128f, 128f));
		shortTerm.add(new FixImage(118, fionda_bullets_left, 512f, 384f, 128f, 128f));
		shortTerm.add(new FixImage(119, fionda_bullets_left, 640f, 384f, 128f, 128f));
		shortTerm.add(new FixImage(120, fionda_bullets_right, 384f, 384f, 128f, 128f));
		shortTerm.add(new FixImage(121, fionda_bullets_right, 512f, 384f, 128f, 128f));
		shortTerm.add(new FixImage(122, fionda_bullets_right, 640f, 384f, 128f, 128f));
		shortTerm.add(new FixImage(123, fionda_bullets_left, 0f, 512f, 128f, 128f));
		shortTerm.add(new FixImage(124, fionda_bullets_left, 128f, 512f, 128f, 128f));
		shortTerm.add(new FixImage(125, fionda_bullets_left, 256f, 512f, 128f, 128f));
		shortTerm.add(new FixImage(126, fionda_bullets_right, 0f, 512f, 128f, 128f));
		shortTerm.add(new FixImage(127, fionda_bullets_right, 128f, 512f, 128f, 128f));
		shortTerm.add(new FixImage(128, fionda_bullets_right, 256f, 512f, 128f, 128f));
		shortTerm.add(new FixImage(129, expl_num_clouds, 0f, 384f, 64f, 64f));
		shortTerm.add(new FixImage(130, expl_num_clouds, 64f, 384f, 64f, 64f));
		shortTerm.add(new FixImage(131, expl_num_clouds, 128f, 384f, 64f, 64f));
		shortTerm.add(new FixImage(132, expl_num_clouds, 192f, 384f, 64f, 64f));
		shortTerm.add(new FixImage(133, expl_num_clouds, 256f, 384f, 64f, 64f));
		shortTerm.add(new FixImage(134, expl_num_clouds, 0f, 448f, 64f, 64f));
		shortTerm.add(new FixImage(135, expl_num_clouds, 64f, 448f, 64f, 64f));
		shortTerm.add(new FixImage(136, expl_num_clouds, 128f, 448f, 64f, 64f));
		shortTerm.add(new FixImage(137, expl_num_clouds, 192f, 448f, 64f, 64f));
		shortTerm.add(new FixImage(138, expl_num_clouds, 256f, 448f, 64f, 64f));
		shortTerm.add(new FixImage(139, fionda_bullets_left, 384f, 896f, 128f, 128f));
		shortTerm.add(new FixImage(140, fionda_bullets_right, 384f, 896f, 128f, 128f));
		shortTerm.add(new FixImage(141, walls_targets, 769f, 128f, 127f, 128f));
		shortTerm.add(new FixImage(142, walls_targets, 896f, 0f, 128f, 128f));
		shortTerm.add(new FixImage(143, walls_targets, 768f, 0f, 128f, 128f));
		shortTerm.add(new FixImage(144, fionda_bullets_left, 384f, 512f, 128f, 128f));
		shortTerm.add(new FixImage(145, fionda_bullets_left, 512f, 512f, 128f, 128f));
		shortTerm.add(new FixImage(146, fionda_bullets_left, 640f, 512f, 128f, 128f));
		shortTerm.add(new FixImage(147, fionda_bullets_right, 384f, 512f, 128f, 128f));
		shortTerm.add(new FixImage(148, fionda_bullets_right, 512f, 512f, 128f, 128f));
		shortTerm.add(new FixImage(149, fionda_bullets_right, 640f, 512f, 128f, 128f));
		shortTerm.add(new FixImage(150, walls_targets, 0f, 257f, 128f, 126f));
		shortTerm.add(new FixImage(151, expl_num_clouds, 0f, 128f, 64f, 64f));
		shortTerm.add(new FixImage(152, expl_num_clouds, 64f, 128f, 64f, 64f));
		shortTerm.add(new FixImage(153, expl_num_clouds, 128f, 128f, 64f, 64f));
		shortTerm.add(new FixImage(154, expl_num_clouds, 192f, 128f, 64f, 64f));
		shortTerm.add(new FixImage(155, walls_targets, 128f, 257f, 128f, 126f));
		shortTerm.add(new FixImage(156, walls_targets, 256f, 257f, 128f, 126f));
		shortTerm.add(new FixImage(157, expl_num_clouds, 256f, 128f, 64f, 64f));
		shortTerm.add(new FixImage(158, expl_num_clouds, 320f, 128f, 64f, 64f));
		shortTerm.add(new FixImage(159, expl_num_clouds, 384f, 128f, 64f, 64f));
		shortTerm.add(new FixImage(160, expl_num_clouds, 448f, 128f, 64f, 64f));
		shortTerm.add(new FixImage(161, expl_num_clouds, 256f, 192f, 64f, 64f));
		shortTerm.add(new FixImage(162, expl_num_clouds, 320f, 192f, 64f, 64f));
		shortTerm.add(new FixImage(163, expl_num_clouds, 384f, 192f, 64f, 64f));
		shortTerm.add(new FixImage(164, expl_num_clouds, 448f, 192f, 64f, 64f));
		shortTerm.add(new FixImage(165, walls_targets, 0f, 384f, 128f, 128f));
		shortTerm.add(new FixImage(166, walls_targets, 128f, 384f, 128f, 128f));
		shortTerm.add(new FixImage(167, walls_targets, 256f, 384f, 128f, 128f));
		shortTerm.add(new FixImage(168, walls_targets, 384f, 384f, 128f, 128f));
		shortTerm.add(new FixImage(169, walls_targets, 512f, 384f, 128f, 128f));
		shortTerm.add(new FixImage(170, walls_targets, 640f, 384f, 128f, 128f));
		shortTerm.add(new FixImage(171, walls_targets, 384f, 257f, 128f, 126f));
		shortTerm.add(new FixImage(172, expl_num_clouds, 0f, 192f, 64f, 64f));
		shortTerm.add(new FixImage(173, expl_num_clouds, 64f, 192f, 64f, 64f));
		shortTerm.add(new FixImage(174, expl_num_clouds, 128f, 192f, 64f, 64f));
		shortTerm.add(new FixImage(175, expl_num_clouds, 192f, 192f, 64f, 64f));
		shortTerm.add(new FixImage(176, walls_targets, 512f, 257f, 128f, 126f));
		shortTerm.add(new FixImage(177, walls_targets, 640f, 257f, 128f, 126f));
		shortTerm.add(new FixImage(178, walls_targets, 0f, 769f, 128f, 126f));
		shortTerm.add(new FixImage(179, walls_targets, 256f, 768f, 128f, 128f));
		shortTerm.add(new FixImage(180, walls_targets, 130f, 769f, 126f, 126f));
		shortTerm.add(new FixImage(181, walls_targets, 0f, 896f, 128f, 128f));
		shortTerm.add(new FixImage(182, fionda_bullets_left, 512f, 896f, 128f, 128f));
		shortTerm.add(new FixImage(183, fionda_bullets_right, 515f, 896f, 125f, 128f));
		shortTerm.add(new FixImage(184, walls_targets, 0f, 513f, 128f, 126f));
		shortTerm.add(new FixImage(185, expl_num_clouds, 0f, 256f, 64f, 64f));
		shortTerm.add(new FixImage(186, expl_num_clouds, 64f, 256f, 64f, 64f));
		shortTerm.add(new FixImage(187, expl_num_clouds, 128f, 256f, 64f, 64f));
		shortTerm.add(new FixImage(188, expl_num_clouds, 192f, 256f, 64f, 64f));
		shortTerm.add(new FixImage(189, walls_targets, 128f, 513f, 128f, 126f));
		shortTerm.add(new FixImage(190, walls_targets, 256f, 513f, 128f, 126f));
		shortTerm.add(new FixImage(191, expl_num_clouds, 0f, 320f, 64f, 64f));
		shortTerm.add(new FixImage(192, walls_targets, 0f, 640f, 128f, 128f));
		shortTerm.add(new FixImage(193, walls_targets, 128f, 640f, 128f, 128f));
		shortTerm.add(new FixImage(194, walls_targets, 256f, 640f, 128f, 128f));
		shortTerm.add(new FixImage(195, walls_targets, 384f, 640f, 128f, 128f));
		shortTerm.add(new FixImage(196, walls_targets, 512f, 640f, 128f, 128f));
		shortTerm.add(new FixImage(197, walls_targets, 640f, 640f, 128f, 128f));
		shortTerm.add(new FixImage(198, walls_targets, 384f, 513f, 128f, 126f));
		shortTerm.add(new FixImage(199, expl_num_clouds, 256f, 256f, 64f, 64f));
		shortTerm.add(new FixImage(200, expl_num_clouds, 320f, 256f, 64f, 64f));
		shortTerm.add(new FixImage(201, expl_num_clouds, 384f, 256f, 64f, 64f));
		shortTerm.add(new FixImage(202, expl_num_clouds, 448f, 256f, 64f, 64f));
		shortTerm.add(new FixImage(203, walls_targets, 512f, 513f, 128f, 126f));
		shortTerm.add(new FixImage(204, walls_targets, 640f, 513f, 128f, 126f));
		shortTerm.add(new FixImage(205, background_001, 0f, 130f, 128f, 126f));
		shortTerm.add(new FixImage(206, background_001, 0f, 0f, 128f, 128f));
		shortTerm.add(new FixImage(207, background_001, 130f, 2f, 126f, 126f));
		shortTerm.add(new FixImage(208, background_001, 130f, 130f, 126f, 126f));
		shortTerm.add(new FixImage(209, background_002, 0f, 130f, 128f, 126f));
		shortTerm.add(new FixImage(210, background_002, 0f, 0f, 128f, 128f));
		shortTerm.add(new FixImage(211, background_002, 130f, 2f, 126f, 126f));
		shortTerm.add(new FixImage(212, background_002, 130f, 130f, 126f, 126f));
		shortTerm.add(new FixImage(213, background_003, 0f, 130f, 128f, 126f));
		shortTerm.add(new FixImage(214, background_003, 0f, 0f, 128f, 128f));
		shortTerm.add(new FixImage(215, background_003, 130f, 2f, 126f, 126f));
		shortTerm.add(new FixImage(216, background_003, 130f, 130f, 126f, 126f));
		shortTerm.add(new FixImage(217, background_004, 0f, 130f, 128f, 126f));
		shortTerm.add(new FixImage(218, background_004, 0f, 0f, 128f, 128f));
		shortTerm.add(new FixImage(219, background_004, 130f, 2f, 126f, 126f));
		shortTerm.add(new FixImage(220, background_004, 130f, 130f, 126f, 126f));
		shortTerm.add(new FixImage(221, background_005, 0f, 130f, 128f, 126f));
		shortTerm.add(new FixImage(222, background_005, 0f, 0f, 128f, 128f));
		shortTerm.add(new FixImage(223, background_005, 130f, 2f, 126f, 126f));
		shortTerm.add(new FixImage(224, background_005, 130f, 130f, 126f, 126f));
		shortTerm.add(new FixImage(225, background_006, 0f, 130f, 128f, 126f));
		shortTerm.add(new FixImage(226, background_006, 0f, 0f, 128f, 128f));
		shortTerm.add(new FixImage(227, background_006, 130f, 2f, 126f, 126f));
		shortTerm.add(new FixImage(228, background_006, 130f, 130f, 126f, 126f));
		
		shortTermImages = new FixImage[shortTerm.size()];
		for(int i = 0; i < shortTerm.size(); i++)
			shortTermImages[i] = shortTerm.get(i);
		
		// Sized from the table length, 228 with the entries above, so it follows any change to the
		// table.
		superGrid = new Grid(2, shortTermImages.length, false);
	}
	
	public static void deleteAllBitmaps(){
		if(GameHandler.withScaleEveryThing && shortTermImages != null){
			for(int i = 0; i < shortTermImages.length; i++){
			}
		}
	}
	
	public static void flushAllTextures(GL10 gl){
		// Only deletes; nothing is recreated here. loadAllTextures recreates everything because
		// flushTextures clears both loaded flags.
		flushTextures(gl, shortTermImages);
	}
	
	public static void flushTextures(GL10 gl, FixImage[] fi){
		// A null array and null entries are skipped.
		if(fi != null){
			for(int i = 0; i < fi.length; i++){
				FixImage m = fi[i];
				if(m != null){
					// Several FixImages share one Texture, so only the first entry that still sees
					// a live name deletes it. Setting textureId to -1 and loaded to false makes
					// later entries skip it and makes loadTexture generate a new name.
					if(m.texture.textureId != -1 && m.texture.loaded){
						assert(m.texture.textureId != -1);
						helpArray[0] = m.texture.textureId;
						gl.glDeleteTextures(1, helpArray, 0);
						m.texture.textureId = -1;
						m.texture.loaded = false;
						
						// The log appears only when withDebugger is on, and the assert fires only
						// when Java assertions are enabled at run time.
						int error = gl.glGetError();
				        if (error != GL10.GL_NO_ERROR && GameHandler.withDebugger) 
							Log.d("Texture Delete", "GLError: " + error + " (" + GLU.gluErrorString(error) + "): " + m.texture.textureId);
						assert error == GL10.GL_NO_ERROR;
					}
					
					// Cleared on every entry, loaded or not, so loadTexture registers each quad
					// again. Every registered entry holds superGrid, so the same grid's buffers
					// are released once per such entry before the reference is dropped.
					m.fixImageLoaded = false;
					if(m.grid != null){
						m.grid.releaseHardwareBuffers(gl);
						m.grid = null;
					}
				}
			}
		}
	}
	
	public void resetAll(GL10 gl) {
		
	}
	
	/**
	 * Decodes one bitmap per id at the given size and returns them in id order. A zero width or
	 * height is derived from the source aspect ratio, e.g. a 200x100 source with width 0 and
	 * height 50 gives 50/100*200 = 100 wide; both zero gives 1x1. Scaling here uses no filtering,
	 * unlike the single-id overload.
	 */
	public static Bitmap[] createBitmaps(int[] ids, int width, int height){
		Bitmap[] images = new Bitmap[ids.length];
		
		Bitmap oldImage = null;
		for(int i = 0; i < ids.length; i++){
			// Consecutive equal ids share the previously decoded bitmap
			if(oldImage == null || (i >= 1 && ids[i] != ids[i - 1])){
				// Uses sBitmapOptions, so RGB_565 and the current inScaled setting apply.
				Bitmap src = BitmapFactory.decodeResource(SystemInfo.context.getResources(), ids[i], sBitmapOptions);
				
				float curr_width = width, curr_height = height; 
				if(curr_width == 0 && height != 0)
					curr_width = ((float) height / src.getHeight()) * src.getWidth();
				else if(curr_height == 0 && width != 0)
					curr_height = ((float) width / src.getWidth()) * src.getHeight();
				else if(curr_height == 0 && curr_width == 0)
					curr_height = curr_width = 1;
				
				
				// A copy is made only when the size changes; the source is then recycled because
				// the scaled bitmap replaces it, otherwise the decoded bitmap itself is stored.
				if(curr_width != src.getWidth() || curr_height != src.getHeight()){
					oldImage = Bitmap.createScaledBitmap(src, (int) curr_width, (int) curr_height, false);
					src.recycle();
				}
				else
					oldImage = src;
			}
			// Slots that share one decode hold the same Bitmap instance, so recycling any of them,
			// for example through freeBitmaps, affects all of them.
			images[i] = oldImage;
		}
		
		return images;
	}
	
	/**
	 * Default options, not sBitmapOptions, so neither RGB_565 nor the inScaled switch applies, and
	 * the result is not resized.
	 */
	public static Bitmap createBitmaps(int id){
		return BitmapFactory.decodeResource(SystemInfo.context.getResources(), id);
	}
	
	/**
	 * Decodes one resource and scales it to width x height with filtering. A zero dimension is
	 * derived from the other by aspect ratio, e.g. a 300x150 source with width 0 and height 75
	 * gives 75/150*300 = 150 wide. At least one dimension must be non-zero: there is no 1x1
	 * fallback here, and Bitmap.createScaledBitmap rejects a zero size.
	 */
	public static Bitmap createBitmaps(int id, int width, int height){
		Bitmap src = BitmapFactory.decodeResource(SystemInfo.context.getResources(), id, sBitmapOptions);
		Bitmap images;
		
		float curr_width = width, curr_height = height; 
		if(curr_width == 0 && height != 0)
			curr_width = ((float) height / src.getHeight()) *src.getWidth();
		// Needs height zero and width given, while the step above needs width zero and height
		// given, so at most one of the two derivations fires.
		if(curr_height == 0 && width != 0)
			curr_height = ((float) width / src.getWidth()) * src.getHeight();
		
		// The caller owns the returned bitmap; when a scaled copy is made, the decoded source is
		// recycled at once.
		if(curr_width != src.getWidth() || curr_height != src.getHeight()){
			images = Bitmap.createScaledBitmap(src, (int) curr_width, (int) curr_height, true);
			src.recycle();
		}
		else
			images = src;
		
		return images;
	}
	
	public static void freeBitmaps(Bitmap[] bitmaps){
		// Recycles each non-null bitmap and nulls every slot of the caller's array; a null array
		// is ignored.
		if(bitmaps != null){
			for(int i = 0; i < bitmaps.length; i++){
				if(bitmaps[i] != null)
					bitmaps[i].recycle();
				bitmaps[i] = null;
			}
		}
	}
	
	public static void freeBitmaps(Bitmap bitmap){
		// Recycles only; the caller's reference still points at the recycled bitmap.
		if(bitmap != null)
			bitmap.recycle();
	}
	
	public static String getImageKey(int resourceId, int width, int height){
		// Joins the three values with hyphens, e.g. 7, 64 and 32 give "7-64-32".
		return resourceId + "-" + width + "-" + height;
	}
	
	/**
	 * Uploads every table entry through loadTexture and reports progress through Game.LOADING_MSG
	 * and Game.loadingMsg. superGrid is dereferenced without a check, so initialize must have run,
	 * and all GL work goes through gl, so this runs where that context is current.
	 */
	public static void loadAllTextures(GL10 gl){
		String str = SystemInfo.context.getResources().getString(R.string.InGameLoading);
		// Reports 0% before the first upload.
		Game.LOADING_MSG = str + " " + 0 + "%";
		Game.loadingMsg.sendEmptyMessage(0);
		
		Context context = SystemInfo.context;
		// Density scaling stays off for the whole texture pass and is turned back on at the end;
		// an exception in between leaves inScaled false.
		setBitmapTextureOption();
		if(shortTermImages != null){
			for(int i = 0; i < shortTermImages.length; i++){
				FixImage m = shortTermImages[i];
				
				if(m != null){
					loadTexture(context, gl, m);
					// Binds each entry's texture name after loading; entries that share an atlas
					// bind the same name again.
					gl.glBindTexture(GL10.GL_TEXTURE_2D, m.texture.textureId);
				}
				
				str = SystemInfo.context.getResources().getString(R.string.InGameLoading);
				// Uses the index before this entry counts as done: entry 113 of 228 gives
				// 113/228*100 = 49.56, shown as 49, and because i is always below the length the
				// last message reads 99, not 100.
				Game.LOADING_MSG = str + " " + (int)(((float)i / shortTermImages.length) * 100f) + "%";
				Game.loadingMsg.sendEmptyMessage(0);
			}
		}
		// Buffers are generated once, after every entry has written its data into the grid, and
		// only when superGrid reports it is not already using them.
		if (!superGrid.usingHardwareBuffers()) {
			superGrid.generateHardwareBuffers(gl);
		}
		resetBitmapTextureOption();
	}
	
	/**
	 * Two independent stages: the GL texture is created once per shared Texture, guarded by
	 * texture.loaded, and the entry's quad is written into superGrid once per FixImage, guarded by
	 * fixImageLoaded.
	 */
	public static void loadTexture(Context context, GL10 gl, FixImage m) {
		assert(gl != null);
		assert(context != null);
		
		if(!m.texture.loaded) {
			// The new name lands in helpArray[0] and is read out right away, before any other call
			// reuses the buffer.
			gl.glGenTextures(1, helpArray, 0);
			
			int error = gl.glGetError();
	        if (error != GL10.GL_NO_ERROR && GameHandler.withDebugger) 
	        	Log.d("Texture Load 1", "GLError: " + error + " (" + GLU.gluErrorString(error) + "): " + m.texture.textureId);
			assert error == GL10.GL_NO_ERROR;
			
			final int textureName = helpArray[0];
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textureName);
			
			error = gl.glGetError();
	        if (error != GL10.GL_NO_ERROR && GameHandler.withDebugger) 
	        	Log.d("Texture Load 2", "GLError: " + error + " (" + GLU.gluErrorString(error) + "): " + m.texture.textureId);
			assert error == GL10.GL_NO_ERROR;
			
			// Automatic mipmap generation is requested only on GL11 contexts; with GL_NEAREST as
			// the minifying filter, mipmap levels are not sampled.
			if(gl instanceof GL11)
				gl.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_GENERATE_MIPMAP, GL11.GL_TRUE);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);	
			// Clamping stops texels from the opposite side of the atlas wrapping into edge
			// samples.
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL11.GL_CLAMP_TO_EDGE);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL11.GL_CLAMP_TO_EDGE);

			/*
			 * GL_MODULATE so that textures blend with the current color
			 */
			gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
			
			// Decodes at the Texture's declared size, e.g. 1024x1024 for the bullet atlases, with
			// sBitmapOptions as the caller left them (RGB_565 and, inside loadAllTextures, no
			// density scaling).
			Bitmap bitmap = createBitmaps(m.texture.resourceId, (int)m.texture.width, (int)m.texture.height);
			
			// Uploads mip level 0 in the bitmap's own format; GL keeps its own copy of the pixels,
			// which is why the bitmap can be recycled below.
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
			
			error = gl.glGetError();
	        if (error != GL10.GL_NO_ERROR && GameHandler.withDebugger) 
	        	Log.d("Texture Load 3", "GLError: " + error + " (" + GLU.gluErrorString(error) + "): " + m.texture.textureId);
			assert error == GL10.GL_NO_ERROR;
			
			// The crop rectangle is a texture parameter, so it comes from whichever FixImage first
			// loads a shared Texture; later entries for the same Texture skip this block.
			if(gl instanceof GL11)
				((GL11) gl).glTexParameteriv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, m.crop, 0);
			
			// textureId and loaded are set only after the upload, and flushTextures deletes a
			// texture only when both are set.
			m.texture.textureId = textureName;
			error = gl.glGetError();
	        if (error != GL10.GL_NO_ERROR && GameHandler.withDebugger) 
	        	Log.d("Texture Load 4", "GLError: " + error + " (" + GLU.gluErrorString(error) + "): " + m.texture.textureId);
			assert error == GL10.GL_NO_ERROR;
			
			m.texture.loaded = true;
			
			if(bitmap != null)
				bitmap.recycle();
		}
		
		// Runs even when the texture was already loaded, so each FixImage that shares an atlas
		// still gets its own grid entry.
		if(!m.fixImageLoaded){
			// Register this image's quad in the shared grid
			superGrid.set(0, m.row, m.positions, m.uv);
			// Holding the grid here is what lets flushTextures release the shared buffers through
			// this entry.
			m.grid = superGrid;
			
			m.fixImageLoaded = true;
		}
	}
	
	/**
	 * Builds a MyImage for a table identifier at the requested size, with scale factors of the
	 * requested size over the FixImage's own size. The identifier must be in shortTermImages: an
	 * unknown one gives a null fx, and the scale lines then throw.
	 */
	public MyImage createImage(int identifier, int width, int height){
		MyImage m = new MyImage();
		
		FixImage fx = getImageFromResourceId(identifier);
		
		m.fx = fx;
		m.width = width;
		m.height = height;
		
		m.halfHeight = m.height / 2;
		m.halfWidth = m.width / 2;
		
		m.scaleWidth = m.width / fx.width;
		m.scaleHeight = m.height / fx.height;
		
		return m;
	}
	
	/**
	 * Recomputes the size-dependent fields for a new size and keeps the same FixImage; createImage
	 * does the same work plus the lookup.
	 */
	public void resetImage(MyImage m, int width, int height) {
		m.width = width;
		m.height = height;
		
		m.halfHeight = m.height / 2;
		m.halfWidth = m.width / 2;
		
		m.scaleWidth = m.width / m.fx.width;
		m.scaleHeight = m.height / m.fx.height;
	}
	
	/**
	 * One MyImage per identifier, all at the same size and in the same order; an unknown
	 * identifier fails as in the single version.
	 */
	public MyImage[] createImage(int[] imageId, int width, int height){
		MyImage[] m = new MyImage[imageId.length];
		for(int i = 0; i < m.length; i++)
			m[i] = createImage(imageId[i], width, height);
		return m;
	}
	
	/**
	 * Linear search by the FixImage identifier (the first constructor argument in initialize), not
	 * by an Android resource id; returns the first match or null, and throws if initialize has not
	 * built the table.
	 */
	public static FixImage getImageFromResourceId(int id){
		for(int i = 0; i < shortTermImages.length; i++){
			if(shortTermImages[i].identifier == id){
				return shortTermImages[i];
			}
		}
		return null;
	}
	
	/**
	 * initialize and initializeSmallBullets store type i at index i, so this returns bfh[type] for
	 * types 0 to 12 and null for any other value.
	 */
	public static Bitmap getBitmapHUDFromBulletType(int type){
		for(int i = 0; i < bfh.length; i++){
			if(bfh[i].type == type)
				return bfh[i].bitmap;
		}
		return null;
	}
	
	/**
	 * Same lookup over bfm, which initializeBigBullets must have built.
	 */
	public static Bitmap getBitmapMenuFromBulletType(int type){
		for(int i = 0; i < bfm.length; i++){
			if(bfm[i].type == type)
				return bfm[i].bitmap;
		}
		return null;
	}
}
