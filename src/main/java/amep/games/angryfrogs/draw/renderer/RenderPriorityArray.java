/*
 * Keeps a pool of preallocated RenderObject instances for one priority together with a fill
 * counter. The array grows only through addSpace, and the caller advances and resets counter.
 */
package amep.games.angryfrogs.draw.renderer;

import android.util.Log;

public class RenderPriorityArray {

    public RenderObject[] objects;
    public int startingDim;
    public int counter;

    /**
     * Create a RenderPriorityArray of 'tot' RenderObject.
     *
     * @param tot
     */
    public RenderPriorityArray(final int tot) {
        objects = new RenderObject[tot];
        for (int i = 0; i < objects.length; i++) {
            objects[i] = new RenderObject();
        }
        // Kept as the fixed growth step, so a pool started at 10 becomes 20, then 30, rather than
        // doubling.
        startingDim = tot;
        counter = 0;
    }

    /**
     * Grow the RenderPriorityArray by its starting size.
     *
     */
    public void addSpace(final int priority) {

        int prevLen = objects.length;

        RenderObject[] temp = new RenderObject[prevLen + startingDim];
        for (int i = 0; i < objects.length; i++) {
            // Existing instances move over by reference, so entries already filled keep their
            // data, and counter is left unchanged.
            temp[i] = objects[i];
        }
        for (int i = objects.length; i < temp.length; i++) {
            temp[i] = new RenderObject();
        }

        objects = temp;

        Log.d("RENDERER WARNING", "Add more space for objects with priority : " + priority);
    }

}
