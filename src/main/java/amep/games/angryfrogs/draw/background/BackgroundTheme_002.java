/*
 * Builds theme 002 the same way as theme 001 but with a clear color at full green instead of full
 * blue, its own four images and a different horizontal factor per layer; each layer is placed at
 * once and installed in Background.layers.
 */
package amep.games.angryfrogs.draw.background;

import amep.games.angryfrogs.Constants;
import amep.games.angryfrogs.R;
import amep.games.angryfrogs.infoinit.ScreenInfo;

public class BackgroundTheme_002 {
	//"The actual" values 
	public static int gameUpMenuColor=R.color.Black;
	public static float[] glClearColor={0.85f, 1f, 0.85f, 1.0f};
	
	public static void setBackground(int maxX, int maxY){
		//Assign the "actual" values
		Background.gameUpMenuColor=gameUpMenuColor;
		Background.glClearColor=glClearColor;
		
		int max_x=(int) ScreenInfo.MAX_X_EDITOR;
		
		// trans_x 0 gives this layer no extra shift: draw moves it by exactly the row's -offset
		// translation, while layer3 at -0.8 moves by 1.8 times the offset.
		BackgroundLayer layer2=new BackgroundLayerRandom(
			new int[] {
				Constants.background_002_obj_1
			},
			new float[] {0.0f},
			new float[] {2.0f},
			new float[] {0.0f},
			new float[] {0.0f},
			new int[] {max_x/2}, 
			new int[] {max_x/2}, 
			new int[] {350}, 
			new int[] {350}, 
			new int[] {max_x/2-3}, 
			new int[] {max_x/2-3}, 
			new int[] {0}, 
			new int[] {0}, 
			new int[] {10}, 
			new int[] {(int) (-max_x/1.2f)}, 
			new int[] {10000});
		// Without this call the stored layer's image rows stay null and draw renders nothing for
		// it.
		layer2.initialize(maxX, maxY);
		
		BackgroundLayer layer3=new BackgroundLayerRandom(
			new int[] {
				Constants.background_002_obj_2
			},
			new float[] {0.0f},
			new float[] {2.0f},
			new float[] {-0.8f},
			new float[] {0.0f},
			new int[] {max_x/4}, 
			new int[] {max_x/4}, 
			new int[] {250}, 
			new int[] {250},
			new int[] {max_x/4-3}, 
			new int[] {max_x/4-3}, 
			new int[] {250}, 
			new int[] {250}, 
			new int[] {12}, 
			new int[] {(int) (-max_x/3.0f)}, 
			new int[] {10000});
		layer3.initialize(maxX, maxY);
		
		BackgroundLayer layer1=new BackgroundLayerRandom(
			new int[] {
				Constants.background_002_obj_3
			},
			new float[] {0.0f},
			new float[] {2.0f},
			new float[] {-0.6f},
			new float[] {0.0f},
			new int[] {max_x/8}, 
			new int[] {max_x/8}, 
			new int[] {200}, 
			new int[] {200}, 
			new int[] {max_x/8-3}, 
			new int[] {max_x/8-3}, 
			new int[] {400}, 
			new int[] {400},
			new int[] {14}, 
			new int[] {(int) (-max_x/5.0f)}, 
			new int[] {10000});
		layer1.initialize(maxX, maxY);
		
		// Both scale factors are 0, so draw uses the plain screen scale on each axis; y falls
		// between (int)(0.25*MAX_Y_EDITOR) and (int)(0.8*MAX_Y_EDITOR), e.g. 200 to 640 for 800.
		BackgroundLayer layer4=new BackgroundLayerRandom(
			new int[] {
				Constants.background_002_obj_4
			},
			new float[] {0.0f},
			new float[] {0.0f},
			new float[] {-0.2f},
			new float[] {0.0f},
			new int[] {120}, 
			new int[] {150}, 
			new int[] {70}, 
			new int[] {80},
			new int[] {500}, 
			new int[] {700}, 
			new int[] {(int) (ScreenInfo.MAX_Y_EDITOR*0.25f)}, 
			new int[] {(int) (ScreenInfo.MAX_Y_EDITOR*0.8f)},
			new int[] {10}, new int[] {0}, new int[] {10000}
		);
		layer4.initialize(maxX, maxY);
		
		//The background
		Background.layers=new BackgroundLayer[4];
		// layer1 at index 0 is drawn first and also provides the texture Background.draw binds
		// before any layer draws.
		Background.layers[2]=layer2;
		Background.layers[1]=layer3;
		Background.layers[0]=layer1;
		Background.layers[3]=layer4;
	}
}
