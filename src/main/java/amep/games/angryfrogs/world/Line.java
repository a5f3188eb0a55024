/*
 * A LineObject with a toDraw flag that starts true and is set back to true after each reset of the
 * parent.
 */
package amep.games.angryfrogs.world;

import amep.games.angryfrogs.world.object.LineObject;

public class Line extends LineObject {
	
	public boolean toDraw = true;
	
	public Line( int lineType) {
		
		super( lineType );
	}
	
	@Override
	public void reset() {
		
		super.reset();
		toDraw = true;
	}

}
