package amep.games.angryfrogs.input;

import amep.games.angryfrogs.GameHandler;
import amep.games.angryfrogs.activity.Game;
import amep.games.angryfrogs.draw.Scaler;
import amep.games.angryfrogs.draw.Scroller;
import amep.games.angryfrogs.infoinit.ScreenInfo;
import amep.games.angryfrogs.world.GameWorld;
import amep.games.angryfrogs.world.bullet.Bullet;
import amep.games.angryfrogs.world.fionda.Fionda;

import java.util.ArrayList;

/**
 * Nella classe sono presenti metodi utili per la gestione dell'input:
 * vengono registrati i valori passati al modulo di Input di Android e sulla base di questi valori
 * vengono settate le variabili che regolano il movimento delle fionde.
 * <p>
 * In buona sostanza la classe mantiene gli stati dei tocchi (fase di scrolling, scaling, shooting)
 * utilizza l'oggetto InputObject come "wrapper" per i dati relativi all'InputEvent.
 * </p>
 */
public class InputHandler {

	/**
	 * Xtrans and Ytrans hold the translation when the touch started. Every move applies the whole
	 * offset from lastStartX/lastStartY to them, not a step-by-step increment.
	 */
	public static final float MINIMUM_DELTA_AUTO_SCROLL = 200f;
	
	/*
	 * distanza minima tra i due tocchi per entrare in fase di scaling
	 */
	public static final float MINIMUM_SCALEDIST = 20f;
	
	/*
	 * deltaMove: spostamento minimo (in pixel) per effettuare lo scrolling
	 */
	
	public static final int deltaMove=5;
	
	/**
	 * boolean che indica se un touch è attualmente in atto.
	 */
	public static boolean isDown = false;

	/**
	 * Traslazione orizzontale mappa all'inizio del tocco.
	 */
	public static float Xtrans;

	/**
	 * Traslazione verticale mappa all'inizio del tocco.
	 */
	public static float Ytrans;

	/**
	 * Distanza iniziale tra i due tocchi (appena inizia lo scaling).
	 */
	public static float startScalingDist;

	/**
	 * Fattore di scala all'inizio dello scaling.
	 */
	public static float startScaling;
	
	/**
	 * x "centro" iniziale scaling
	 */
	public static int startScalingCenterX;
	/**
	 * y "centro" iniziale scaling
	 */
	public static int startScalingCenterY;
	
	/**
	 * Fionde scelte, per lo shooting ed altro...
	 */
	public static ArrayList<FiondaPointer> fiondaSelected =  new ArrayList<FiondaPointer>();
	
	/**
	 * Only the initial pointer of a touch is tracked by position, and further pointers are matched
	 * by id through fiondaSelected.
	 */
	public static int counterPointer=0;

	/**
	 * la precedente posizione X, per capire il verso dello scrolling
	 */
	public static int lastStartX;
	
	/**
	 * la precedente posizione Y, per capire il verso dello scrolling.
	 */
	public static int lastStartY;

	
	/**
	 * Se impostato su true si varia il fattore di scala.
	 */
	public static boolean scalingPhase=false;
	
	/**
	 * Se impostato su true, serve ad effettuare lo scrolling della vista.
	 */
	public static boolean scrollingPhase;
	
	/**
	 * Se impostato su true si effettua il lancio della "competitor".
	 */
	public static boolean shootingPhase;
	
	/**
	 * Holds the two most recent scroll samples, oldest at index 0 and newest at index
	 * scrollingSizeCache-1. The inertia code reads indices size-1 and size-2, so the size must
	 * stay at least 2.
	 */
	public static final float CONST_SCROLL=1.5f;
	
	//----------------------------------------------------------------------------
	//la dimensione della cache delle strutture utilizzata per calcolare la 
	//velocita' di scrolling..
	public static int scrollingSizeCache = 2;
	
	
	/**
	 * Vettore di coordinate X, per effettuare un calcolo del verso dello scrolling (ed anche della sua velocità)
	 */
	public static int[] scrollX = new int[scrollingSizeCache];
	/**
	 * Vettore di coordinate Y, per effettuare un calcolo del verso dello scrolling
	 */
	public static int[] scrollY = new int[scrollingSizeCache];

	/**
	 * Vettore dei timestamp degli ultimi spostamenti, usati insieme alle
	 * coordinate per calcolare la velocità dello scrolling.
	 */
	public static long[] scrollTimestamps = new long[scrollingSizeCache];

	//tempo massimo (ms) dall'ultimo spostamento per avviare lo scrolling inerziale
	public static int maxTimeStopScroll=250;
	
	/*
	 * divisorScrollerX | divisorScrollerY si basano sull'altezza dello schermo per 50
	 * Servono ad ottenere il coefficiente per convertire i calcoli "tempo in ms" in punti...
	 */
	public static float divisorScrollerX=ScreenInfo.SCREEN_RATIO_HEIGHT*50;
	/**
	 * A larger divisor gives a weaker inertial scroll. With a divisor of 50, a 100 px gap between
	 * the two samples and deltaTime of 50 ms, the speed is 100*(250-50)/50 = 400.
	 */
	public static float divisorScrollerY=ScreenInfo.SCREEN_RATIO_HEIGHT*50;
	
	/**
	 * Ultima situazione fionda in X
	 */
	public static int lastFiondaTransX;
	/**
	 * Ultima situazione fionda in Y
	 */
	public static int lastFiondaTransY;
	
	/**
	 * Competitor in attesa di focalizza, sposta, ecc...
	 */
	public static ArrayList<Bullet> bulletWaitingForFocus = new ArrayList<Bullet>();
	
	/**
	 * Chiama {@link #drawMode} per gestire l'input.
	 * 
	 * @param input	oggetto inputObject...
	 * @return		true se l'evento è stato gestito
	 */
	public static boolean handleEvent(InputObject input) {
        // The return value says whether drawMode changed the touch state.
        return drawMode(input);
    }

	/**
	 * Inizializzatore, vuoto al momento..
	 */
    public static void initialize() {
    }

    /**
	 * Tutta la gestione di input (shooting, scrolling, scaling)
	 * 
	 * @param input	oggetto inputObject...
	 * @return		true se l'evento è stato gestito
	 */	
	private static boolean drawMode(InputObject input) {
		
		// The first event after isDown was cleared always starts a new gesture here, whatever its
		// action. It records the start position and translation and resets the scroll samples.
		boolean somethingDone=false;

		if(!isDown){
			//se e' stato premuto...
			isDown=true;
			
			lastStartX = input.xMul[0];
			lastStartY = input.yMul[0];

			Xtrans = Scroller.getXtranslateFactor();
			Ytrans = Scroller.getYtranslateFactor();
			
			
			if (input.action == InputObject.ACTION_TOUCH_DOWN) {
				//ottiene le trasformazioni reali di x e y...
				int x = input.realXMul[0];
				int y = input.realYMul[0];
				
				//toccato una fionda??
				Fionda f2=(Fionda) GameWorld.objm.isInFionda(x, y);
				// Touching a fionda switches to shooting: state 2, and the pointer id is kept so
				// that later up events can find this fionda.
				if(f2!=null){
					FiondaPointer fpp = new FiondaPointer(f2,input.idPointers[0]);
					fiondaSelected.add(fpp);
					fpp.set(x, y);
					
					Game.nextBulletInfoHandler_show.sendEmptyMessage(0);
					GameHandler.mCurrGameState = GameHandler.LOADING_SHOT;
					
					shootingPhase=true;
					scrollingPhase = false;
					input.canRunEffect=false;
				}
				else{
					shootingPhase=false;
					scrollingPhase = false;
					for(int i=0;i<scrollingSizeCache;i++){
						scrollX[i]= 0;
						scrollY[i]= 0;
						scrollTimestamps[i]=0;
					}
				}
				
				// Resetting the samples and stopping the scroller ensures that a fling from the
				// previous gesture cannot continue under a new touch.
				for(int i=0;i<scrollingSizeCache;i++){
					scrollX[i]= 0;
					scrollY[i]= 0;
					scrollTimestamps[i]=0;
				}
				Scroller.stopScroll();
			
			}
			somethingDone=true;
			scalingPhase=false;
			
		}

		//fase di scaling...
		else if(input.action == InputObject.ACTION_MULTITOUCH_DOWN){

			//assegna una determinata lunghezza alla startScalingDist,
			//successivamente la distanza attuale viene rapportata a questa
			//e si moltiplica il rapporto con lo scaling iniziale...
			if(GameHandler.mCurrGameState!=GameHandler.LOADING_SHOT && !shootingPhase && fiondaSelected.size()==0 && Fionda.getBulletHasFocus().size()==0){
			
				// Scaling is only started when no fionda is held and no bullet has focus. Pointers
				// closer than MINIMUM_SCALEDIST do not enter the scaling phase.
				startScalingDist = input.spacing;
				startScaling = Scaler.getScaleFactor();
				//i due punti devono avere una distanza > 20
				if(startScalingDist>MINIMUM_SCALEDIST){
					GameHandler.mCurrGameState = GameHandler.PLAY;
					scalingPhase=true;
					scrollingPhase = false;
					shootingPhase=false;
					try {
						int x0 = input.realXMul[0];
						int y0 = input.realYMul[0];
						int x1 = input.realXMul[1];
						int y1 = input.realYMul[1];
						
						// The pinch centre is the midpoint of the first two pointers in real
						// coordinates. For example, (100,200) and (300,400) give (200,300), and
						// the view is re-centred on it while scaling.
						startScalingCenterX = (int) ((x0+x1)/2f);
						startScalingCenterY = (int) ((y1+y0)/2f);
						
					} catch (Exception e) {e.printStackTrace();}
				}
			}
			else if(GameHandler.mCurrGameState==GameHandler.LOADING_SHOT){
				// During shooting, each extra pointer that lands on a fionda is attached to it. A
				// fionda that is already selected only receives the new pointer id, so no
				// duplicate entry is created.
				for(int i=0;i<input.totalPointers;i++){
					FiondaPointer f = getById(input.idPointers[i]);
					if(f==null){
						int x = input.realXMul[i];
						int y = input.realYMul[i];
						Fionda f2=(Fionda) GameWorld.objm.isInFionda(x, y);
						if(f2!=null){
							
							FiondaPointer fpp = getByFionda(f2);
							if(fpp==null){

								FiondaPointer fp = new FiondaPointer(f2,input.idPointers[i]);
								fp.set(x, y);
								fiondaSelected.add(fp);
								
							}else{

								fpp.idPointer=input.idPointers[i];
								fpp.set(x, y);
								
							}
							Game.nextBulletInfoHandler_show.sendEmptyMessage(0);
							
							if(!Fionda.isFocusOnArrowBulletTurning())
								input.canRunEffect=false;
							
							input.canRunEffect=false;
							
						}
					}
				}
			}
			
		}
		
		else if (input.action == InputObject.ACTION_MULTITOUCH_UP) {
			somethingDone=true;
	
			// Pointer ids are re-associated before the lifted pointer is looked up, so that
			// idPointerUp is compared against the latest mapping.
			fixFiondaPointers(input);
			
			if(shootingPhase){
				Fionda f = null;
				int index = 0;
				
				for(int i=0;i<fiondaSelected.size();i++){
					FiondaPointer fp = fiondaSelected.get(i);
					if(fp.idPointer==input.idPointerUp){
						f = fp.fionda;
						index= i;
						break;
					}
				}
				
				if(f!=null){//se tocco sull'area di fionda!
					
					f.shotHandler();
					
					if(Game.nextBulletInfoHandler_show!=null) Game.nextBulletInfoHandler_show.sendEmptyMessage(0);
					
					// Removal uses the index found above, so only the fionda held by the lifted
					// pointer fires. The others stay selected.
					fiondaSelected.remove(index);
				}
				
				
				// The shooting gesture ends only when the last selected fionda is released, and
				// then the state becomes 3.
				if(fiondaSelected.size()==0){
					isDown=false;
					shootingPhase=false;
					scrollingPhase=false;
					scalingPhase=false;

					GameHandler.mCurrGameState = GameHandler.FLYING_SHOT;
				}
				
			}
			else if(scalingPhase){
				scalingPhase=false;
				scrollingPhase = true;
				shootingPhase=false;
			}
			
		}
		

		else if (input.action == InputObject.ACTION_TOUCH_UP) {
			somethingDone=true;
			
			input.canRunEffect=false;

			if (shootingPhase) {
				while(fiondaSelected.size()>0){
					
					// Every fionda still selected fires on the final touch-up, and the list is
					// emptied.
					fiondaSelected.get(0).fionda.shotHandler();
					
					if(Game.nextBulletInfoHandler_show!=null) Game.nextBulletInfoHandler_show.sendEmptyMessage(0);
					
					fiondaSelected.remove(0);
				}

				GameHandler.mCurrGameState = GameHandler.FLYING_SHOT;
			}
			
			else if(scrollingPhase){
			
					long currTime = System.currentTimeMillis();
					// The time is measured from the last recorded scroll sample. A pause of
					// maxTimeStopScroll (250 ms) or longer before lifting the finger produces no
					// inertia.
					long deltaTime = currTime-scrollTimestamps[scrollingSizeCache-1];
				
					int speedx,speedy;
					//se ci mette meno di 250 ms a fare uno swipe lungo lo schermo
					//allora si deve tenere conto della velocità dello swipe!
					if(deltaTime<maxTimeStopScroll){
						
						// A sample of 0 means it was reset and never filled, so inertia needs both
						// samples set. The X difference is newest minus oldest, while Y uses
						// oldest minus newest, matching the opposite signs of deltaX and deltaY.
						if(scrollX[scrollingSizeCache-2]>0){
							if(scrollX[scrollingSizeCache-1]>0){
								speedx= (int)((float)(scrollX[scrollingSizeCache-1]-scrollX[scrollingSizeCache-2])*(maxTimeStopScroll-deltaTime)/divisorScrollerX);
								Scroller.scrollXDecelerating(speedx);
							}
						}
						
						//allo stesso modo...
						if(scrollY[scrollingSizeCache-2]>0){
							if(scrollY[scrollingSizeCache-1]>0){

								speedy= (int)((float)(scrollY[scrollingSizeCache-2]-scrollY[scrollingSizeCache-1])*(maxTimeStopScroll-deltaTime)/divisorScrollerY);
								Scroller.scrollYDecelerating(speedy);
							}
						}

					}
				
			}else if(!scalingPhase){
				input.canRunEffect=true;
			}
			
			
			// Every touch-up ends the whole gesture, so the next event starts over in the isDown
			// branch.
			isDown=false;
			shootingPhase=false;
			scrollingPhase=false;
			scalingPhase=false;
			
		}

		else if (input.action == InputObject.ACTION_TOUCH_MOVE && shootingPhase ) {
			somethingDone=true;
			
			fixFiondaPointers(input);

			for(int i=0;i<fiondaSelected.size();i++){
				FiondaPointer fp = fiondaSelected.get(i);
				fp.move();
			}
			
		}
		else if (input.action == InputObject.ACTION_TOUCH_MOVE && scalingPhase){
			final int newTopVal = input.spacing;
			// The new scale is the start scale times the ratio of spacings. For example, spacing
			// going from 100 to 150 with startScaling 1.0 gives 1.5.
			float val = ((float)newTopVal / (float)startScalingDist);
			
			//controlla prima che nessun proiettile abbia il focus...
			if(Fionda.getBulletHasFocus().size()==0){
				
				// If the starting spacing was too small, it is replaced by the current one so that
				// the ratio does not jump.
				if(startScalingDist<MINIMUM_SCALEDIST){
					startScalingDist=newTopVal;
				}
				else if(newTopVal>MINIMUM_SCALEDIST){
		            final float new_scaleFactor = val*startScaling;
		
		            if ((new_scaleFactor > Scaler.getMIN_SCALE())) {
		            	Scaler.setScaleFactor(new_scaleFactor);
		            	
		                Scaler.isToScale=false;
		                Scaler.setScaleFactorByUser(new_scaleFactor);
		                
		            	//quando la parte di ridimensionamento del fattore di scala è terminata
		            	//allora bisogna ricentrare la vista sul centro iniziale dello scaling
		            	int curr_halfScreenWidth = (int) ((ScreenInfo.DEVICE_SCREEN_WIDTH/new_scaleFactor)/2f);
		    			int curr_halfScreenHeight = (int) ((ScreenInfo.DEVICE_SCREEN_HEIGHT/new_scaleFactor)/2f);
			    		
			        	int new_x = startScalingCenterX - curr_halfScreenWidth;
			        			
			    		//idem per l'asse delle y
			    		int new_y = (startScalingCenterY - curr_halfScreenHeight);

		    			if(new_x>0)
		    				Scroller.setXtranslateFactor(new_x);
		    			if(new_y>0)
		    				Scroller.setYtranslateFactor(new_y);
		    			
		            }
	            }
			}
		}
		else if (input.action == InputObject.ACTION_TOUCH_MOVE) {

			somethingDone=true;
			
			// deltaX is start minus current, so dragging left increases the X translation, while
			// deltaY is current minus start.
			int deltaX=lastStartX-input.xMul[0];
			int deltaY=-lastStartY+input.yMul[0];
			
			boolean changed=false;
				
			if(Fionda.getBulletHasFocus().size()==0 && fiondaSelected.size()==0){
				// Movements within deltaMove (5 px) of the start are ignored so that a tap is not
				// turned into a scroll.
				if(deltaX<-5 || deltaX >5){
					
					changed=false;
					GameHandler.mCurrGameState = (changed==true) ? 1 : 0;
					
					Fionda.bulletAnimated=null;
					// The offset is multiplied by scale/0.25. At scale 1.0, a 10 px drag moves the
					// translation by 40.
					float newXTrans = Xtrans+deltaX*(Scaler.getScaleFactor()/0.25f);
					
					if(newXTrans>0)
						Scroller.setXtranslateFactor(newXTrans);
					
					changed=true;
				}
				
				if(deltaY<-5  || deltaY >5){
	
					changed=false;
					GameHandler.mCurrGameState = (changed==true) ? 1 : 0;
					
					Fionda.bulletAnimated=null;
				
					float newYTrans = Ytrans+(Scaler.getScaleFactor()/0.25f)*deltaY;
					
					
					if(newYTrans>0)
						Scroller.setYtranslateFactor(newYTrans);

					changed=true;
				}
			
			if(changed){
				// This shifts the sample window left by one and appends the newest position and
				// time for the touch-up inertia.
				for(int i=0;i<scrollingSizeCache-1;i++){
					scrollX[i]=scrollX[i+1];
					scrollY[i]=scrollY[i+1];
					scrollTimestamps[i]=scrollTimestamps[i+1];
				}
				scrollX[scrollX.length-1] = input.xMul[0];
				scrollY[scrollY.length-1] = input.yMul[0];
				scrollTimestamps[scrollTimestamps.length-1]=System.currentTimeMillis();
				scrollingPhase = true;
			}
			
			}
			
		}
		
		return somethingDone;
	}
	
	//cerca il puntatore associato alla fionda...
	static private FiondaPointer getByFionda(Fionda f){
		// Returns null if no selected fionda matches. At most one entry is expected per fionda.
		FiondaPointer f2=null;
		for(int i=0;i<fiondaSelected.size();i++){
			FiondaPointer fp = fiondaSelected.get(i);
			
			if(fp.fionda==f){
				f2=fp;
				break;
			}
		}
		return f2;
	}
	
	//cerca l'id tra tutte le fionde...
	static private FiondaPointer getById(int id){
		
		// Returns the first match, or null when the id is not attached to any selected fionda.
		FiondaPointer f2=null;
		for(int i=0;i<fiondaSelected.size();i++){
			FiondaPointer fp = fiondaSelected.get(i);
			if(fp.idPointer==id){
				f2=fp;
				break;
			}
		}
		return f2;
	}
	
	//viene fatto un tentativo in grado di effettuare un "pre-fix" delle fionde..
	static private void fixFiondaPointers(InputObject input){
		//prima passata -> controlla fionde prese correttamente...
		for(int i=0;i<input.totalPointers;i++){
			// In the first pass, pointers already attached to a fionda confirm their position
			// before any unattached pointer is offered.
			FiondaPointer fp = getById(input.idPointers[i]);
			
			int x = input.realXMul[i];
			int y = input.realYMul[i];
			if(fp!=null) fp.canBeItsPointer(input.idPointers[i], x, y );
		}
		
		//seconda passata -> i tocchi senza fionda associata vengono proposti
		//a tutte le fionde selezionate.
		for(int i=0;i<input.totalPointers;i++){
			FiondaPointer fp = getById(input.idPointers[i]);
			int x = input.realXMul[i];
			int y = input.realYMul[i];
			
			if(fp==null){
				for(int j=0;j<fiondaSelected.size();j++){
					FiondaPointer fpointer = fiondaSelected.get(j);
					fpointer.canBeItsPointer(input.idPointers[i], x, y);
				}
			}
			
		}
		
		// After the first fix-up, every selected fionda is marked as checked.
		for(int i=0;i<fiondaSelected.size();i++){
			FiondaPointer fp = fiondaSelected.get(i);
			fp.firstPointerChecked=true;
		}
			
	}
	
	/**
	 * Resetta lo stato del tocco e le fasi di input (scaling, scrolling, shooting).
	 */
	public static void reset(){
		
		isDown=false;
		scalingPhase=false;
		scrollingPhase = false;
		shootingPhase=false;
	}
	
}
