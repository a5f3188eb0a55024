package amep.games.angryfrogs.infoinit;

import amep.games.angryfrogs.activity.Game;
import amep.games.angryfrogs.draw.TextureManager;
import amep.games.angryfrogs.draw.renderer.GLGameRenderer;
import amep.games.angryfrogs.surface.GLSurfaceView;
import amep.games.angryfrogs.surface.GLThread;
import amep.games.angryfrogs.thread.GameThread;

import android.content.Context;

import javax.microedition.khronos.opengles.GL10;

/**
 * Process-wide static state shared between activities, the game thread and the GL renderer.
 */
public class SystemInfo {
	//Gestione alcuni parametri di sistema
    public static boolean soundEnabled  = false; //Indica se la musica è attiva
	public static boolean supportDrawTexture	= false;	//Supporto per glDrawTexture
	public static boolean supportVBO		    = false;	//Supporto per VBO
	
	public static Game gameMenu;
    public static Context context;              //Context generico usato in vari parti
	/**
	 * Shared monitor objects; code synchronizing on drawing or updating must use these same
	 * instances.
	 */
	public static Object drawing = new Object();//Lock
	public static Object updating = new Object();//Lock
	
	public static TextureManager longTermTextures = new TextureManager();
	public static TextureManager shortTermTextures = new TextureManager();
	
	public static GameThread gameThread;
	
	public static GL10 currGl;
	
	public static GLGameRenderer glGameRenderer;
	public static GLSurfaceView glSurfaceView;
	public static GLThread glGameRendererThread;
    
	/**
	 * Capacity used for the input event queue.
	 */
	public static final int INPUT_QUEUE_SIZE = 25;
	
}
