/*
 * Switches the background theme: a theme number picks which setter fills Background's static
 * colors and layers, then the public setBackground resets the renderer's clearColorSetted flag and
 * copies the theme's menu color into Game for both the game and editor up menus, posting an empty
 * message to each handler.
 */
package amep.games.angryfrogs.draw.background;

import amep.games.angryfrogs.activity.Game;
import amep.games.angryfrogs.draw.TextureManager;
import amep.games.angryfrogs.draw.renderer.GLGameRenderer;

public class BackgroundManager {
	//Themes
	public static final int BACKGROUND_THEME_001 = 1;
	public static final int BACKGROUND_THEME_002 = 2;
	public static final int BACKGROUND_THEME_003 = 3;
	public static final int BACKGROUND_THEME_004 = 4;
	public static final int BACKGROUND_THEME_005 = 5;
	public static final int BACKGROUND_THEME_006 = 6;
	
	/*================================= Private Methods ================================*/
	private static void setBackground(int theme, int maxX, int maxY){
		if(theme==BACKGROUND_THEME_001){
			BackgroundTheme_001.setBackground(maxX, maxY);
		}else if(theme==BACKGROUND_THEME_002){
			BackgroundTheme_002.setBackground(maxX, maxY);
		}else if(theme==BACKGROUND_THEME_003){
			BackgroundTheme_003.setBackground(maxX, maxY);
		}else if(theme==BACKGROUND_THEME_004){
			BackgroundTheme_004.setBackground(maxX, maxY);
		}else if(theme==BACKGROUND_THEME_005){
			BackgroundTheme_005.setBackground(maxX, maxY);
		}else if(theme==BACKGROUND_THEME_006){
			BackgroundTheme_006.setBackground(maxX, maxY);
		}else{
			// Any number outside 1 to 6, including 0 or negative values, falls back to theme 001.
			BackgroundTheme_001.setBackground(maxX, maxY);
		}
	}
	/*================================= Public Methods ================================*/
	public static void setBackground(int theme, TextureManager textureManager, int maxX, int maxY){
		// The theme must be applied first, because the menu color copied below is read from
		// Background.gameUpMenuColor, which the theme setter overwrites.
		setBackground(theme, maxX, maxY);
		
		/*Setting The background color of openGl*/
		GLGameRenderer.clearColorSetted=false;			
		
		/*Setting The background color of the game up menu*/
		Game.upMenuColor=Background.gameUpMenuColor;
		Game.upMenuColorSetHandler.sendEmptyMessage(0);
		
		/*Setting The background color of the editor up menu*/
		Game.editorMenuInfoObjectColor=Background.gameUpMenuColor;
		Game.editorMenuInfoObjectHandlerColor.sendEmptyMessage(0);
	}
}
