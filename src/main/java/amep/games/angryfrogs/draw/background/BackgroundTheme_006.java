/*
 * Applies a second background theme that writes its colour values and four initialized layers into
 * Background's static fields. Each BackgroundLayerRandom gets one entry per parameter array and is
 * initialized against the current context size before being stored. Widths are derived from
 * ScreenInfo.MAX_X_EDITOR and the last layer's vertical range from MAX_Y_EDITOR, so ScreenInfo has
 * to be filled in first. Only the object constants and the clear colour set it apart from theme
 * 005.
 */
package amep.games.angryfrogs.draw.background;

import amep.games.angryfrogs.Constants;
import amep.games.angryfrogs.R;
import amep.games.angryfrogs.infoinit.ScreenInfo;

public class BackgroundTheme_006 {

	public static int gameUpMenuColor = R.color.Black;
	/**
	 * This array object itself is handed to Background, so mutating it later changes the live
	 * clear colour as well.
	 */
	public static float[] glClearColor = new float[] {0.85f,0.85f,1f,1};	
	
	
	public static void setBackground(int context_width, int context_height) {
		
		Background.gameUpMenuColor = gameUpMenuColor;
		Background.glClearColor = glClearColor;	
		
		// Because (int)ScreenInfo.MAX_X_EDITOR/4 casts first, an editor width of 1002 yields 250
		// and 247 for the /4 and /4-3 terms. The offsets use max_x as a float: with 1200, max_x/3
		// gives -400 and max_x/5 gives -240.
		int max_x = (int) ScreenInfo.MAX_X_EDITOR;

		BackgroundLayer layer1 = new BackgroundLayerRandom(new int[]{Constants.background_006_obj_1},
				new float[]{0},
				new float[]{2},
				new float[]{-0.8f},
				new float[]{0},
				new int[]{(int)ScreenInfo.MAX_X_EDITOR/2},  
				new int[]{(int)ScreenInfo.MAX_X_EDITOR/2},
				new int[]{300},
				new int[]{300},
				new int[]{(int)ScreenInfo.MAX_X_EDITOR/2-3},
				new int[]{(int)ScreenInfo.MAX_X_EDITOR/2-3},
				new int[]{0},
				new int[]{0},
				new int[]{10},
				new int[]{(int) (-(float) max_x/1.2f)},
				new int[]{10000} );
		layer1.initialize(context_width, context_height);
		
		BackgroundLayer layer2 = new BackgroundLayerRandom(new int[]{Constants.background_006_obj_2},
				new float[]{0},
				new float[]{2},
				new float[]{-0.6f},
				new float[]{0},
				new int[]{(int)ScreenInfo.MAX_X_EDITOR/4},
				new int[]{(int)ScreenInfo.MAX_X_EDITOR/4},
				new int[]{250},
				new int[]{250},
				new int[]{(int)ScreenInfo.MAX_X_EDITOR/4-3},
				new int[]{(int)ScreenInfo.MAX_X_EDITOR/4-3},
				new int[]{200},
				new int[]{200},
				new int[]{12},
				new int[]{(int) (-(float) max_x/3)},
				new int[]{10000} );
		layer2.initialize(context_width, context_height);
		
		BackgroundLayer layer3 = new BackgroundLayerRandom(
				new int[]{Constants.background_006_obj_3},
				new float[]{0},
				new float[]{2},
				new float[]{-0.3f},
				new float[]{0},
				new int[]{(int)ScreenInfo.MAX_X_EDITOR/6},
				new int[]{(int)ScreenInfo.MAX_X_EDITOR/6},
				new int[]{350},
				new int[]{350},
				new int[]{(int)ScreenInfo.MAX_X_EDITOR/8},
				new int[]{(int)ScreenInfo.MAX_X_EDITOR/5},
				new int[]{200},
				new int[]{200},
				new int[]{14},
				new int[]{(int)(-(float) max_x/5)},
				new int[]{10000} );
		layer3.initialize(context_width, context_height);
		
		// Its vertical pair is computed in float before truncation, e.g. a height of 801 gives 200
		// and 640. Every other value in this call is a fixed literal.
		BackgroundLayer layer4 = new BackgroundLayerRandom(new int[]{Constants.background_006_obj_4},
				new float[]{0},
				new float[]{0},
				new float[]{-0.5f},
				new float[]{0},
				new int[]{120},
				new int[]{150},
				new int[]{70},
				new int[]{80},
				new int[]{500},
				new int[]{700},
				new int[]{(int)(ScreenInfo.MAX_Y_EDITOR*0.25f)},
				new int[]{(int)(ScreenInfo.MAX_Y_EDITOR*0.8f)},
				new int[]{10},
				new int[]{0},
				new int[]{10000} );
		layer4.initialize(context_width, context_height);
		
		
		// Slots are filled out of creation order (layer3 at 0, layer4 at 3), which decides the
		// order in which Background.layers is traversed by index.
		BackgroundLayer[] layers = new BackgroundLayer[4];
		layers[2] = layer1;
		layers[1] = layer2;
		layers[0] = layer3;
		layers[3] = layer4;

		Background.layers = layers;
		
	}


}
