package amep.games.angryfrogs.draw.renderer;

import amep.games.angryfrogs.Constants;
import amep.games.angryfrogs.GameHandler;
import amep.games.angryfrogs.GameViewHandler;
import amep.games.angryfrogs.activity.Game;
import amep.games.angryfrogs.draw.MyImage;
import amep.games.angryfrogs.draw.Scaler;
import amep.games.angryfrogs.draw.ScreenManager;
import amep.games.angryfrogs.draw.Scroller;
import amep.games.angryfrogs.draw.TextureManager;
import amep.games.angryfrogs.draw.background.Background;
import amep.games.angryfrogs.infoinit.ScreenInfo;
import amep.games.angryfrogs.infoinit.SystemInfo;
import amep.games.angryfrogs.surface.GLSurfaceView;

import android.content.Context;
import android.view.View;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * Draws a frame on the GL thread: the background in device pixels, then every object queued in
 * RenderScheduler, priority by priority, in world units (y up) seen through the Scaler zoom and
 * the Scroller offsets.
 */
public class GLGameRenderer implements GLSurfaceView.Renderer {
	
	/**
	 * Cleared when the background theme changes, so the next frame sets its clear color.
	 */
	public static boolean clearColorSetted = false;
	
	public GLGameRenderer(Context context) {
	}
	
	public int[] getConfigSpec() {
		// No depth buffer is requested: the depth test is off, and draw order comes from the
		// priorities.
		return new int[]{EGL10.EGL_DEPTH_SIZE, 0, EGL10.EGL_NONE};
	}
	
	/**
	 * Called for every new EGL context: the textures of the old one are gone, so all are flushed
	 * and loaded again.
	 */
	public void surfaceCreated(GL10 gl) {
		gl.glDisable(GL10.GL_DITHER);
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_BLEND);
		// bitmaps are premultiplied
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		
		String extensions = gl.glGetString(GL10.GL_EXTENSIONS);
		SystemInfo.supportDrawTexture = extensions.contains("GL_OES_draw_texture");
		// VBOs are core from OpenGL ES 1.1
		SystemInfo.supportVBO = gl instanceof GL11
				&& (!gl.glGetString(GL10.GL_VERSION).contains("1.0") || extensions.contains("vertex_buffer_object"));
		
		// A new context starts with the default clear color, so it must be set again.
		clearColorSetted = false;
		TextureManager.flushAllTextures(gl);
		TextureManager.loadAllTextures(gl);
		GameHandler.textureLoaded = true;
		// The loading screen is hidden only after every texture is loaded.
		GameViewHandler.setVisibility(Game.loadingScreenHandler, View.GONE);
	}
	
	public void sizeChanged(GL10 gl, int width, int height) {
		gl.glViewport(0, 0, width, height);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// The projection is in device pixels, with the origin at the bottom-left and y up.
		gl.glOrthof(0f, width, 0f, height, -1f, 1f);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
	}
	
	public void drawFrame(GL10 gl) {
		if (!clearColorSetted) {
			float[] c = Background.glClearColor;
			gl.glClearColor(c[0], c[1], c[2], c[3]);
			clearColorSetted = true;
		}
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		
		// The modelview is reset each frame, so the background draws in device pixels before the
		// world transform is applied.
		gl.glLoadIdentity();
		gl.glColor4f(1f, 1f, 1f, 1f);
		Background.draw(gl);
		
		// Scale comes before translate, so the offsets are in world units. A point p lands at (p -
		// offset) * scale. With offset 100 and scale 2, world x 150 lands at pixel 100.
		float scale = Scaler.getScaleFactor() * ScreenInfo.SCREEN_RATIO_HEIGHT;
		gl.glScalef(scale, scale, 1f);
		gl.glTranslatef(-Scroller.getXtranslateFactor(), -Scroller.getYtranslateFactor(), 0f);
		
		// Remembering the bound texture skips rebinding when consecutive objects share an atlas.
		// -1 is no texture id, so the first object always binds.
		int boundTexture = -1;
		for (int p = 0; p < Constants.TOTAL_PRIORITIES; p++) {
			RenderPriorityArray objects = RenderScheduler.onDrawingObject[p];
			for (int i = 0; i < objects.counter; i++) {
				RenderObject o = objects.objects[i];
				MyImage m = o.image;
				// Only the X range is tested, so objects off screen vertically are still drawn.
				if (m == null || !checkObjCondition_X(o.centerX, o.maxDim))
					continue;
				
				if (m.fx.texture.textureId != boundTexture) {
					boundTexture = m.fx.texture.textureId;
					gl.glBindTexture(GL10.GL_TEXTURE_2D, boundTexture);
				}
				// The tint is premultiplied to match the ONE, ONE_MINUS_SRC_ALPHA blend.
				gl.glColor4f(m.red * m.alpha, m.green * m.alpha, m.blue * m.alpha, m.alpha);
				
				// rotate_x/rotate_y is the absolute pivot, and the angle comes negated
				gl.glPushMatrix();
				gl.glTranslatef(o.rotate_x, o.rotate_y, 0f);
				gl.glRotatef(-o.angle, 0f, 0f, 1f);
				// When the pivot equals the centre, this translate is zero and the object spins in
				// place.
				gl.glTranslatef(o.centerX - o.rotate_x, o.centerY - o.rotate_y, 0f);
				gl.glScalef(m.scaleWidth, m.scaleHeight, 1f);
				// Each image owns tile 0 of its row and draws INDEX_PER_TILE indices from there.
				m.fx.grid.drawStrip(gl, true, m.fx.row * TextureManager.TILE_PER_ROW * TextureManager.INDEX_PER_TILE, TextureManager.INDEX_PER_TILE);
				gl.glPopMatrix();
			}
		}
	}
	
	/**
	 * True if [x - dim, x + dim] reaches into the world X range on screen.
	 */
	public static boolean checkObjCondition_X(float x, float dim) {
		// dim acts as a half-extent around the centre x.
		return x + dim >= ScreenManager.getRealXFromScreen(0)
				&& x - dim <= ScreenManager.getRealXFromScreen((int) ScreenInfo.DEVICE_SCREEN_WIDTH);
	}
}
