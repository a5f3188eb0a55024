/*
 * Copies one Android key or touch event into reusable fields, so that instances can be recycled
 * instead of allocated. GameInputHandler takes an instance from a shared bounded queue, fills it
 * with useEvent and hands it to the game thread, and returnToPool puts it back afterwards. For
 * touches, the Android action code is mapped to one of the ACTION_ constants below, and the
 * pointer ids, screen and converted coordinates, and the distance between the first two pointers
 * are recorded.
 */
package amep.games.angryfrogs.input;

import amep.games.angryfrogs.draw.ScreenManager;

import android.util.FloatMath;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.concurrent.ArrayBlockingQueue;

/**
 * La classe InputObject è un wrapper per indicare dati relativi
 * all'input (tocchi dello schermo e tasti), riutilizzato tramite un pool.
 * @see GameInputHandler
 * @see GameInputHandler#inputObjectPool
 */
public class InputObject {
	
    public static final byte EVENT_TYPE_KEY = 1;

    public static final byte EVENT_TYPE_TOUCH = 2;

    public static final int ACTION_KEY_DOWN = 1;

    public static final int ACTION_KEY_UP = 2;

    public static final int ACTION_TOUCH_DOWN = 3;

    public static final int ACTION_TOUCH_MOVE = 4;

    public static final int ACTION_TOUCH_UP = 5;
	
    public static final int ACTION_MULTITOUCH_DOWN   = 6;
	public static final int ACTION_MULTITOUCH_UP     = 7;

	
	/**
	 * The second byte of the Android action value, the same byte that SHIFT_ID moves down to read
	 * the pointer index.
	 */
	public static final int MASK_ID     = 0x0000ff00;
	
	public static final int SHIFT_ID = 8;
	
	/**
	 * Reset to true in returnToPool, so a recycled instance never carries a false left over from
	 * an earlier event.
	 */
	public boolean canRunEffect = true;
	
	public int idPointerDown=0;
	
	public int idPointerUp=0;
	
	public int totalPointers=0;
	
	/**
	 * All per-pointer arrays hold 256 entries, and totalPointers is clamped to this length before
	 * they are filled.
	 */
	public int[] idPointers=new int[256];
	
	public byte eventType;

    public void useEvent(KeyEvent event) {
        eventType = EVENT_TYPE_KEY;
        int a = event.getAction();
        
        switch(a){
        	case KeyEvent.ACTION_DOWN:
        		action = ACTION_KEY_DOWN;
        		break;
        	case KeyEvent.ACTION_UP:
        		action = ACTION_KEY_UP;
        		break;
        	default:
        		// Any other key action becomes 0, which matches none of the ACTION_ constants.
        		action =0;
        }
        
        keyCode = event.getKeyCode();
    }

    public int[] xMul=new int[256];

    public int[] yMul=new int[256];
    
    public int[] realXMul=new int[256];
    
    public int[] realYMul=new int[256];
    
    public int action;

    public int keyCode;
    
    //distanza tra i primi due tocchi..
    public int spacing;
    
    public ArrayBlockingQueue<InputObject> pool;

    public InputObject() {
    }

    public InputObject(ArrayBlockingQueue<InputObject> pool) {
        this.pool = pool;
    }

    public void useEvent(MotionEvent event) {
        eventType = EVENT_TYPE_TOUCH;
        //il byte basso è il codice dell'azione, il secondo byte l'indice del puntatore
        int a = event.getAction();
        int aCode = a&MotionEvent.ACTION_MASK;
        
        // The masked check catches a pointer-down for any pointer index. For example, a = 0x0105
        // gives an aCode of 5 and an idPointerDown of 0x0105 >> 8 = 1, which is a pointer index,
        // not a pointer id.
        if(a==MotionEvent.ACTION_POINTER_DOWN || a==MotionEvent.ACTION_POINTER_2_DOWN || a==MotionEvent.ACTION_POINTER_3_DOWN || aCode==MotionEvent.ACTION_POINTER_DOWN) {
        	action = ACTION_MULTITOUCH_DOWN;
        	idPointerDown = a >> SHIFT_ID;
        }
        else if(a==MotionEvent.ACTION_POINTER_UP || a==MotionEvent.ACTION_POINTER_2_UP || a==MotionEvent.ACTION_POINTER_3_UP || aCode==MotionEvent.ACTION_POINTER_UP){
        	action = ACTION_MULTITOUCH_UP;
        	idPointerUp = a >> SHIFT_ID;
        }
        else if(a==MotionEvent.ACTION_DOWN) {
        	action = ACTION_TOUCH_DOWN;
          
        }
        else if(a==MotionEvent.ACTION_MOVE) action = ACTION_TOUCH_MOVE;
        else if(a==MotionEvent.ACTION_UP) {
        	action = ACTION_TOUCH_UP;
        }
        else{
        	action = 0;
        }
        totalPointers = event.getPointerCount();
        
        if(totalPointers >= xMul.length) totalPointers=xMul.length;
        
        for(int i=0;i<totalPointers;i++){
	        //converte le coordinate dello schermo in coordinate reali...
	        idPointers[i] = event.getPointerId(i);
	        
	        xMul[i] = (int) (event.getX(i));
	        yMul[i] = (int) (event.getY(i));
	        
	        // InputHandler uses these converted coordinates for hit tests on the slingshots, and
	        // the raw xMul/yMul values for scroll deltas.
	        realXMul[i] = ScreenManager.getRealXFromScreen(xMul[i]);
	        realYMul[i] = ScreenManager.getRealYFromScreen(yMul[i]);
        }
        
        // With a single pointer, spacing is not updated and keeps the value from the last event
        // that used this instance. For example, pointers at (0,0) and (30,40) give a spacing of
        // 50.
        if(totalPointers>1){
        	float x = event.getX(0) - event.getX(1);
	        float y = event.getY(0) - event.getY(1);
	        spacing = (int) FloatMath.sqrt(x * x + y * y);
        }
    }

    /**
     * The queue's capacity equals the number of objects created, so each instance must be returned
     * exactly once per take; if the queue is already full, add throws an IllegalStateException.
     */
    public void returnToPool() {
    	canRunEffect=true;
        pool.add(this);
    }
}
