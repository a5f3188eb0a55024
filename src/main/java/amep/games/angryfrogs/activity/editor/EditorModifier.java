package amep.games.angryfrogs.activity.editor;

import amep.games.angryfrogs.Constants;
import amep.games.angryfrogs.draw.MyImage;
import amep.games.angryfrogs.draw.Scaler;
import amep.games.angryfrogs.draw.TextureManager;
import amep.games.angryfrogs.draw.renderer.RenderScheduler;
import amep.games.angryfrogs.infoinit.ScreenInfo;
import amep.games.angryfrogs.util.Geometry;

/**
 * Indica al giocatore l'oggetto selezionato (se uno)
 */
public class EditorModifier {
	/**
	 * Larghezza di default dell'immagine dell'objSize (in pixel)
	 */
	public static final int DEFAULT_WIDTH = 60;
	/**
	 * Altezza di default dell'immagine dell'objSize (in pixel)
	 */
	public static final int DEFAULT_HEIGHT = 60;
	/**
	 * Dimensione (in pixel dello schermo originario) dell'area di tocco del modifier
	 */
	public static int delta = 70;
	/**
	 * Indice di <b>image</b> da usare
	 */
	public int indexImages = 0;
	/**
	 * Immagini del modifier
	 */
	public MyImage image[];
	/**
	 * Coordinata x del modifier
	 */
	public int x;
	/**
	 * Coordinata y del modifier
	 */
	public int y;
	/**
	 * Il tipo dell'objSize
	 * @see EditorModifier
	 */
	public int type;
	/**
	 * Indica che l'EditorModifier deve ridimensionare SOLO la larghezza dell'oggetto
	 */
	public static final int TYPE_ONLY_WIDTH = 0;
	/**
	 * Indica che l'EditorModifier deve ridimensionare SOLO l'altezza dell'oggetto
	 */
	public static final int TYPE_ONLY_HEIGHT = 1;
	/**
	 * Indica che l'EditorModifier deve ridimensionare l'altezza e la larghezza dell'oggetto
	 */
	public static final int TYPE_WIDTH_HEIGHT = 2;
	/**
	 * Indica che l'EditorModifier ruota l'oggetto
	 */
	public static final int TYPE_ROTATE = 3;
	/**
	 * Indica che l'EditorModifier mostra le informazioni dell'oggetto
	 */
	public static final int TYPE_INFO = 4;
	/**
	 * Costruttore che inizializza gli objSize
	 * @param textureManager Il gestore delle texture
	 * @param imageId Gli id delle immagini del modifier
	 * @param type Il tipo del modifier
	 */
	public EditorModifier(TextureManager textureManager, int[] imageId, int type) {
		// createImage gets one id per image variant; indexImages picks which one is drawn.
		image = textureManager.createImage(imageId, DEFAULT_WIDTH, DEFAULT_HEIGHT);
		this.type = type;
	}
	
	/**
	 * Verifica se toccando con il dito si tocca l'EditorModifier
	 * @param eventX Coordinata x del tocco
	 * @param eventY Coordinata y del tocco
	 * @return Vero se il dito tocca l'EditorModifier
	 */
	public boolean isTouched(int eventX, int eventY) {
		//Se non è stato selezionato nessun oggetto => non vi è modifier
		if(EditorInfo.objSelected == null)
			return false;
		
		// The handle position is computed on the unrotated object and then rotated around the
		// object's centre, so the hit area follows the drawn handle.
		int[] p = getCoordinates(type);
		float r, cos, sin;
		float rotation;
		//Per la forma 3 => 180° di differenza
		if(EditorInfo.objSelected.shape == 3)
			rotation = EditorInfo.objSelected.angle-180;
		else
			rotation = EditorInfo.objSelected.angle;
		//Cerco le funzioni del seno e del coseno dell'angolo di rotazione per la formula
		r = Geometry.fromDegreeToRadiant(rotation);
		// Positive rotation here turns the point clockwise in screen coordinates (y grows
		// downward), matching the -rotation passed to the renderer in scheduleDraw.
		sin = (float) Math.sin(r);
		cos = (float) Math.cos(r);
		
		float pX = p[0] - EditorInfo.objSelected.centerX;
		float pY = p[1] - EditorInfo.objSelected.centerY;
		
		// Standard 2D rotation about the centre: for a 90° rotation a handle 50 px to the right of
		// the centre ends up 50 px below it.
		int x = (int) (EditorInfo.objSelected.centerX + pX*cos - pY*sin);
		int y = (int) (EditorInfo.objSelected.centerY + pX*sin + pY*cos);

		// The touch area is delta wide in original-screen pixels, divided by the scale factor to
		// get game coordinates; half of it is used on each side of the handle centre.
		int w = (int) (delta / Scaler.getScaleFactor() / 2f);
		int h = (int) (delta / Scaler.getScaleFactor() / 2f);

		// The test uses an axis-aligned square around the rotated handle centre, not a rotated
		// square.
		if(eventX >= x-w && eventX <= x+w && eventY >= y-h && eventY <= y+h)
			return true;
		else
			return false;
	}
	
	/**
	 * Schedula l'EditorModifier per la queue di rendering in base all'oggetto selezionato
	 */
	public void scheduleDraw() {
		//Se non è stato selezionato nessun oggetto => non vi è modifier
		if(EditorInfo.objSelected == null)
			return;
		
		// This must use the same shape 3 correction as isTouched, otherwise the drawn handle and
		// its touch area no longer line up.
		float rotation;
		if(EditorInfo.objSelected.shape == 3)
			rotation = EditorInfo.objSelected.angle - 180;
		else
			rotation = EditorInfo.objSelected.angle;
			
		int[] c = getCoordinates(type);
		// The bitmap is drawn at the unrotated handle position and rotated around the object's
		// centre, which puts it where isTouched expects it.
		RenderScheduler.scheduleToDrawBitmap(c[0], c[1], 
				EditorInfo.objSelected.centerX, EditorInfo.objSelected.centerY,
				image[indexImages], -rotation, null, Constants.PRIORITY_HUD, 0);
	}
	
	/**
	 * Ritorna le coordinate effettive del modifier in base a <b>type</b>
	 * @return Ritorna due int di <b>{x, y}</b> coordinate effettive del modifier in base a <b>type</b>
	 * @param type Il type che indica la direzione del modifier (TOP-LEFT, DOWN-RIGHT, ecc.)
	 * @see EditorModifier
	 */
	public static int[] getCoordinates(int type) {
		// With no selection, or with an unknown type, the result stays {0, 0}.
		int[] coord = new int[2];
		
		if(EditorInfo.objSelected == null)
			return coord;
		else {
			// Handles sit 30 px beyond the object's edge (120 px below for rotation), so they
			// never cover the object itself.
			if(type == TYPE_ONLY_WIDTH) {
				//Lo sposto in alto a destra
				coord[0] = (int) (EditorInfo.objSelected.centerX + EditorInfo.objSelected.halfWidth + 30);
				coord[1] = (int) (EditorInfo.objSelected.centerY - EditorInfo.objSelected.halfHeight - 30);
			} else if(type == TYPE_ONLY_HEIGHT) { 
				//Lo sposto in basso a sinistra
				coord[0] = (int) (EditorInfo.objSelected.centerX - EditorInfo.objSelected.halfWidth - 30);
				coord[1] = (int) (EditorInfo.objSelected.centerY + EditorInfo.objSelected.halfHeight + 30);
			} else if(type == TYPE_WIDTH_HEIGHT) {
				//Lo sposto in basso a destra
				coord[0] = (int) (EditorInfo.objSelected.centerX + EditorInfo.objSelected.halfWidth + 30);
				coord[1] = (int) (EditorInfo.objSelected.centerY + EditorInfo.objSelected.halfHeight + 30);
			} else if(type == TYPE_ROTATE) {
				//Lo sposto in basso
				coord[0] = EditorInfo.objSelected.centerX;
				coord[1] = (int) (EditorInfo.objSelected.centerY + EditorInfo.objSelected.halfHeight + 120);
			} else if(type == TYPE_INFO) {
				//Lo sposto in alto a sinistra
				coord[0] = (int) (EditorInfo.objSelected.centerX - EditorInfo.objSelected.halfWidth - 30);
				coord[1] = (int) (EditorInfo.objSelected.centerY - EditorInfo.objSelected.halfHeight - 30);
			}
			//Controllo se si è uscito dallo schermo
			if(coord[0] < 0)
				coord[0] = 30;
			else if(coord[0] > ScreenInfo.MAX_X_GAME_FIELD)
				coord[0] = (int) (ScreenInfo.MAX_X_GAME_FIELD - 30);
			// Clamping happens before rotation, so a rotated handle can still end up outside the
			// field.
			if(coord[1] < 0)
				coord[1] = 30;
			else if(coord[1] > ScreenInfo.MAX_Y_GAME_FIELD)
				coord[1] = (int) (ScreenInfo.MAX_Y_GAME_FIELD - 30);
		}
		
		return coord;
	}
}
