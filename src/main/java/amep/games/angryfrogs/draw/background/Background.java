/*
 * Static state of the active background, filled by theme setters; draw renders the layers in index
 * order.
 */
package amep.games.angryfrogs.draw.background;

import amep.games.angryfrogs.R;

import javax.microedition.khronos.opengles.GL10;

public class Background {
	//"The actual" values 
	public static int gameUpMenuColor=R.color.Black;
	public static float[] glClearColor={0.85f, 0.85f, 1f, 1.0f};
	
	public static BackgroundLayer[] layers=null;
	
	
	
	public static void draw(GL10 gl){
		if(layers==null)return;
		
		// Layer 0's first texture is bound up front; a random layer leaves images null, so its
		// first generated image is used instead.
		if(layers[0].images!=null){
			gl.glBindTexture(GL10.GL_TEXTURE_2D, layers[0].images[0].fx.texture.textureId);
		}else{
			gl.glBindTexture(GL10.GL_TEXTURE_2D, ((BackgroundLayerRandom) layers[0]).imagess[0][0].fx.texture.textureId);
		}
		
		for(int i=0; i<layers.length; i++){
			layers[i].draw(gl);
		}
	}
	
}
