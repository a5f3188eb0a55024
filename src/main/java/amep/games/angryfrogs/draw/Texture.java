package amep.games.angryfrogs.draw;

/**
 * Holds the size and the load state of one bitmap resource.
 */
public class Texture {
    //Resource used for texture bind
    public int resourceId;
    
    public float width;
    public float height;
    
    //texture identifier
    public int textureId = -1;
    
    //flag that indicate if texture has been loaded or not
    public boolean loaded = false;
    
	public Texture(int _res, float _w, float _h) {
		resourceId = _res;
		width = _w;
		height = _h;
	}

}
