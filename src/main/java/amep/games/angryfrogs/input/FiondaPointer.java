/*
 * Chooses which touch pointer drives a slingshot. In each round canBeItsPointer takes the first
 * candidate, and any later one replaces it only if it lies closer to the last applied position.
 * move then forwards the chosen position to the slingshot and starts a new round.
 */
package amep.games.angryfrogs.input;

import amep.games.angryfrogs.world.fionda.Fionda;

public class FiondaPointer  {
    public static float DELTAX = 100F;
    public static float DELTAY = 80F;

    boolean firstPointerChecked = true;
    
    public Fionda fionda;
    public int idPointer;
    
    int lastX;
    int lastY;
    
    int currX;
    int currY;
    
    public FiondaPointer(Fionda fionda, int idPointer) {
        this.fionda = fionda;
        this.idPointer = idPointer;
    }
    
    /**
     * Sets only the reference point; currX/currY stay unchanged until a candidate is offered.
     */
    public void set(int x, int y) {
        lastX = x;
        lastY = y;
    }
    
    public void move() {
        fionda.moveHandler(currX, currY);
        lastX = currX;
        lastY = currY;  
        
        firstPointerChecked = true;
    }

    /**
     * Always returns true. Example: last (100,100), current pick (130,140) at distance 50, a
     * candidate at (110,100) at distance 10 replaces it. Distances are truncated to int, and equal
     * distances keep the current pick.
     */
    public boolean canBeItsPointer(int id, int x, int y) {
        if(!firstPointerChecked) {
            
            int currDeltaX = Math.abs(currX-lastX);
            int currDeltaY = Math.abs(currY-lastY);
            
            int c2DeltaX = Math.abs(x-lastX);
            int c2DeltaY = Math.abs(y-lastY);
            
            int distCurr = (int)Math.sqrt(Math.pow(currDeltaX, 2)+Math.pow(currDeltaY, 2));
            int distC2 = (int)Math.sqrt(Math.pow(c2DeltaX, 2)+Math.pow(c2DeltaY, 2));
            
            if(distCurr > distC2) {
                idPointer = id;
                currX = x;
                currY = y;
            }
        }else {
            idPointer = id;
            currX = x;
            currY = y;
        }
        
        firstPointerChecked = false;
        return true;
    }
}
