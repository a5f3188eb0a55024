package amep.games.angryfrogs.world.object;

/**
 * Classe base degli oggetti del gioco: definisce le forme
 * e le operazioni di reset e aggiornamento.
 */
public abstract class GameObject {

	/**
	 * Shape ids are compared directly by the object factories; changing a value changes which
	 * image set is used.
	 */
	public static final int SHAPE_CIRCLE = 1;
	public static final int SHAPE_RECTANGLE = 2;
	public static final int SHAPE_TRIANGLE = 3;
	public static final int SHAPE_SQUARE = 4;
	public static final int SHAPE_PENTAGON = 5;
	public static final int SHAPE_ESAGON = 6;


	public abstract void reset();
	
	public abstract void update();
}
