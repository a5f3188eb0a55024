package amep.games.angryfrogs.input;

import amep.games.angryfrogs.GameHandler;
import amep.games.angryfrogs.infoinit.SystemInfo;

import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.concurrent.ArrayBlockingQueue;

/**
 * Nella classe sono presenti metodi utili per la gestione dell'input:
 * gli eventi ricevuti da Android vengono copiati in oggetti InputObject
 * (presi da un pool riutilizzabile) e passati al gameThread.
 */
public class GameInputHandler {
	
	/*
	 * boolean che indica se un touch è attualmente in atto
	 */
    public static boolean isDown=false;
    
    /*
     * boolean che indica se il gameThread è in pausa..
     */
    public static boolean inputInPause = false;
    
    /*
     * ArrayBlockingQueue con all'interno gli InputObject da riciclare..
     */
    public static ArrayBlockingQueue<InputObject> inputObjectPool;
    
    //numero massimo di InputObject utilizzabili
    private static final int GAME_INPUT_OBJECT_POOL_SIZE = 25;
    
    
    /**
	 * Inizializza l'oggetto GameInputHandler.
	 * Viene inizializzato l'ArrayBlockingQueue con i vari InputObject
	 * riusabili.
	 * Per tutto il ciclo di vita del programma, non verrà effettuata nessuna
	 * allocazione di memoria, il numero di oggetti di base sono 25
	 * @see InputObject
	 */
    public static void initialize() {
        // The pool is created only here, so this must run before the first event reaches
        // processMotionEvent or processKeyDown, otherwise inputObjectPool is still null.
        createInputObjectPool();
    }

    /**
	 * Viene istanziato il pool di InputObject.
	 */
    private static void createInputObjectPool() {
        // The queue capacity equals the number of objects created, so the pool is full after
        // construction and an extra add would throw IllegalStateException.
        inputObjectPool = new ArrayBlockingQueue<InputObject>(GAME_INPUT_OBJECT_POOL_SIZE);

        for (int i = 0; i < GAME_INPUT_OBJECT_POOL_SIZE; ++i) {
            // Each object keeps a reference to this queue so that returnToPool can put it back
            // without going through GameInputHandler.
            InputObject inputObject = new InputObject(inputObjectPool);
            inputObjectPool.add(inputObject);
        }
    }

    /**
	 * Viene chiamato a propagare l'oggetto MotionEvent verso l'oggetto InputObject.
	 * L'oggetto passato come parametro viene copiato in un InputObject del pool (e non scartato),
	 * in questa maniera si evitano "Garbage Collection" successive.
	 * Finito di utilizzare l'oggetto, il riferimento all'oggetto viene gestito
	 * dall'oggetto stesso.
	 * @param event	l'evento generato dalla risposta dell'Android SDK
	 * @return		sempre true, anche se non è stata presa in considerazione l'eventuale risposta
	 */
    public static boolean processMotionEvent(MotionEvent event) {

        // stato 4 = gioco in pausa
        if (GameHandler.mCurrGameState!=GameHandler.LOADING_GAME) {
            // While GameHandler.mCurrGameState is 4 the event is dropped without taking an object
            // from the pool, so no input reaches the gameThread.
            try {
                // retrieve a new input object from the pool
                InputObject inputObject = inputObjectPool.take();
                // take() blocks the calling thread while all 25 objects are in use, and it waits
                // until the gameThread hands one back with returnToPool. If objects are never
                // returned, event delivery stops here.
                inputObject.useEvent(event);

                // post the input object for processing by the GameThread
                 SystemInfo.gameThread.feedInput(inputObject);
                
            } catch (InterruptedException e) {
                // If the wait is interrupted, nothing is fed to the gameThread and the event is
                // lost.
                e.printStackTrace();
            }
            //pausa di 16 ms dopo ogni evento...
            try {
            	// Sleeping 16 ms on the calling thread after each event limits delivery to roughly
            	// one event per 60 Hz frame. This gives the gameThread time to consume objects
            	// before the pool runs out.
            	Thread.sleep(16*1);
            } catch (InterruptedException e) {
			}
        }
        // The event is reported as consumed even when the game is paused or the take was
        // interrupted.
        return true;
    }

    /**
	 * Viene chiamato a propagare l'oggetto KeyEvent verso l'oggetto InputObject.
	 * L'oggetto passato come parametro viene copiato in un InputObject del pool (e non scartato),
	 * in questa maniera si evitano "Garbage Collection" successive.
	 * Finito di utilizzare l'oggetto, il riferimento all'oggetto viene gestito
	 * dall'oggetto stesso.
	 * @param event	l'evento generato dalla risposta dell'Android SDK
	 * @return		sempre true, anche se non è stata presa in considerazione l'eventuale risposta
	 */
    public static boolean processKeyDown(int keyCode, KeyEvent event) {

        // stato 4 = gioco in pausa
        if (GameHandler.mCurrGameState!=GameHandler.LOADING_GAME) {
            // This follows the same pool and pause rules as processMotionEvent, except that the
            // object is filled from the key event.
            try {
                // retrieve a new input object from the pool
                InputObject inputObject = inputObjectPool.take();
                inputObject.useEvent(event);

                // post the input object for processing by the GameThread
                 SystemInfo.gameThread.feedInput(inputObject);
                
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            //pausa di 16 ms dopo ogni evento...
            try {
            	// This applies the same 16 ms throttle as for touch events.
            	Thread.sleep(16*1);
            } catch (InterruptedException e) {
			}
        }
        return true;
    }
    
    /**
	 * Non usato al momento.
	 */
    public static boolean processKeyUp(int keyCode, KeyEvent event) {
        // Returning false lets key-up events go on to the default Android handling.
        return false;
    }
}
