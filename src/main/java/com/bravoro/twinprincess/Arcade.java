/*
 * Runs an arcade matching game: each round two panels of seven pictures share exactly one picture,
 * and tapping it in the lower panel scores a hit against the level's CuentaAtras timer. onCreate
 * picks the starting level, inicializarVariables binds the views and calls actualizarDificultad to
 * build the timer and the hit target, and cuentaAtras runs the 4 s opening countdown before the
 * first board. Each round rellenarArriba, rellenarAbajo and ponerIgual redraw both panels, and
 * asignarValorObjetos wires the taps, whose handlers feed comprobarGanador. Reaching the target
 * advances and stores the level and offers siguienteNivel; the timer running out shows game over
 * and offers reiniciarPartida. The shared flags primeraRonda, blockiadoAbajo and blockiadoArriba
 * decide which taps count and whether onResume rebuilds the timer.
 */
package com.bravoro.twinprincess;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Random;

/**
 * All game state lives in these fields, which the CountDownTimer callbacks and click listeners
 * read and write; those callbacks are created on the main thread and run there, one after another.
 */
public class Arcade extends Activity {
	
	
	/**
	 * Resource numbers drawn for each panel in the current round. ObtenerRecursoArriba and
	 * ObtenerRecursoAbajo reject any number found in either list, which keeps the panels apart.
	 * Each list is cleared only by its own rellenar method, so the lower list still holds the
	 * previous round's eight numbers when rellenarArriba runs.
	 */
	ArrayList<Integer> mUtilizadosArriba = new ArrayList<Integer>();
	ArrayList<Integer> mUtilizadosAbajo = new ArrayList<Integer>();
	/**
	 * The seven tappable slots of each panel, bound by inicializarVariables; every fill, listener
	 * and blanking loop walks all seven, so each entry must be set before the first round.
	 */
	ImageView[] mObjetosArriba = new ImageView[7];
	ImageView[] mObjetosAbajo = new ImageView[7];
	/**
	 * Scratch holder for the resource number a rellenar loop is placing in the current slot.
	 */
	int aux;
	/**
	 * Correct taps in the current level. comprobarGanador ends the level at 10 upper taps or at
	 * mFrutasNivel lower taps; finalDePartida and inicializarVariables reset both, and the timeout
	 * listener resets the lower one.
	 */
	int mContadorArriba = 0;
	int mContadorAbajo = 0;
	SharedPreferences sharedPref;	
	SharedPreferences.Editor editor;
	AutoText cuentaAtras;
    /**
     * Most recent one-shot UI timer: the 4 s opening countdown, the 600 ms gap between rounds or
     * the 2 s delay before the end menu. Each new one replaces the reference.
     */
    CountDownTimer countAtras;
    /**
     * The level timer. actualizarDificultad and onResume build new instances; it is cancelled on
     * pause, level end, back and destroy. Only the instance present when inicializarVariables
     * reaches setCountDownListener receives cal.
     */
    CuentaAtras ca;
	LinearLayout mLinearAbajo;
	LinearLayout mLinearArriba;
	LinearLayout mMenuFinal;
	AutoText mPuntosAbajo;
	AutoText mTextoFinal;
	AutoText mCheckPoint;
	ImageView mCuentaAtras;
	ImageView mGanadorRonda;
	ImageView mBotonAcabar;
	ImageView mBotonReiniciar;
	ImageView mBotonSeguir;
	/**
	 * Highest value either counter has reached in this level; each time a counter passes it,
	 * comprobarGanador shortens mDuracionExplosion by 10 ms.
	 */
	int maxPuntuacion = 0;
	/**
	 * Slot indexes, 0 to 6, where ponerIgual placed the shared picture in each panel.
	 */
	int mObjetoCorrectoArriba;
	int mObjetoCorrectoAbajo;
	int mTamanyoObjeto;	
	int mRotacionObjeto;
	/**
	 * Milliseconds per explosion frame; it starts at 120 and goes back to 120 whenever a level is
	 * set up or ends.
	 */
	int mDuracionExplosion = 120;
	int mDuracionGameOver = 200;
	/**
	 * Level reiniciarPartida returns to. inicializarVariables copies mNivelActual into it, so it
	 * stays at the level last set up even after finalDePartida has advanced mNivelActual.
	 */
	int mNivelAlQueVolver = 1;

	int mNivelActual;
	/**
	 * Lower hits needed to clear the level, set by actualizarDificultad and shown as the
	 * denominator of mPuntosAbajo.
	 */
	int mFrutasNivel = 1;
	CountDownTimer countArriba, countAbajo;
	/**
	 * While a flag is true, taps on that panel's slots do nothing. blockiadoAbajo turns true
	 * during countdowns, round gaps, freezes and after the timer runs out; every assignment to
	 * blockiadoArriba after this initializer sets it to true.
	 */
	boolean blockiadoArriba= false;
	boolean blockiadoAbajo = false;
	/**
	 * True from level setup until the opening countdown finishes, and again after the level ends
	 * or the timer runs out; false while the level timer runs. Lock releases copy it into
	 * blockiadoAbajo, and onResume rebuilds the timer only while it is false.
	 */
	boolean primeraRonda = true;
	String modo;	
	CuentaAtras.CountDownListener cal;
	/**
	 * Set by onPause so onResume knows the level timer was cancelled.
	 */
	boolean pausado = false;
	Common c;
	/**
	 * One generator shared by all instances and used only through randInt.
	 */
	static Random rand = new Random();
	ImageView ivSujetoAcertado;
	/**
	 * Running animations: frameAnimation for the explosion and game-over frames, frameAnimation2
	 * for the winner confetti; each call that starts one builds a new instance.
	 */
	MyAnimationDrExplosion frameAnimation;
	MyAnimationDrExplosion frameAnimation2;
    TextView txt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature has to run before setContentView, so it stays ahead of the layout
		// call.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_arcade);	
		
		// Progress lives in the preferencias file under maxpuntuacion, the highest level reached.
		sharedPref = getSharedPreferences("preferencias", Context.MODE_PRIVATE); 		
		modo = getIntent().getStringExtra("modo");
		// check resumes at the stored level, defaulting to 1, and restart begins at 1. Any other
		// modo leaves mNivelActual at 0, which actualizarDificultad handles in its default branch.
		if(modo.equals("check"))
		mNivelActual = sharedPref.getInt("maxpuntuacion", 1);
		else if(modo.equals("restart"))
			mNivelActual = 1;
		
		// inicializarVariables runs actualizarDificultad, which creates ca and sends the level's
		// analytics event, so the tracker is set up first. It has to come before cuentaAtras,
		// whose countdown later calls ca.start().
		c = new Common();
		//ANALYTICS
		c.analytics(this);
		inicializarVariables();		
		// The level timer is not started here; the opening countdown starts ca when it finishes.
		cuentaAtras(true,primeraRonda);	
		Sonidos.playMusic(this, R.raw.juegoparejasslow);
	}
	
	public void onResume(){
		super.onResume();
		Sonidos.onResume();
		// onPause cancelled ca. While a level timer runs (primeraRonda false), a new CuentaAtras is
		// built from the count it had reached and gets the same time bonus and end listener. In the
		// opening countdown and after the level's end, where the interstitial shows, none is built.
		// The old one is cancelled again, as the opening countdown may have started it while paused.
		if(pausado && !primeraRonda){
		ca.cancel();
		int tiempoRestante = ca.getmCurrentCount();
		int aumento = ca.aumento;
		ca = new CuentaAtras(cuentaAtras, tiempoRestante,this,false);
		ca.setAumento(aumento);
		ca.setCountDownListener(cal);
		ca.start();		
		}
		// Music restarts on each resume because onPause calls Sonidos.pararTodo.
		Sonidos.playMusic(this, R.raw.juegoparejasslow);
		Sonidos.playMusicService(this);
		// onPause sets this shared flag back to false.
		VariablesGlobales.countdown = true;
	}
	
	/**
	 * Ends a cleared level: ganador is true when the upper counter hit 10 and false when the lower
	 * one reached mFrutasNivel. It stops the timer, disables taps, resets the per-level counters,
	 * advances mNivelActual and prepares the next level's timer before the player presses
	 * continue.
	 */
	public void finalDePartida(boolean ganador){
		ca.cancel();
		// Taps are cut off first, so no further hit reaches comprobarGanador while the end
		// sequence plays.
		for(ImageView iv : mObjetosAbajo)
			iv.setOnClickListener(null);
		for(ImageView iv : mObjetosArriba)
			iv.setOnClickListener(null);	
		
		mContadorAbajo = 0;
		mContadorArriba = 0;
		mDuracionExplosion = 120;
		maxPuntuacion = 0;
		// Back to true, so a pause on the end screen does not make onResume build a timer, and any
		// pending lock release keeps the lower panel locked.
		primeraRonda = true;
		
		// Both outcomes play the same win sound; they differ only in the confetti frames
		// animacionGanador loads.
		if(ganador){			
			animacionGanador(true);
			if(VariablesGlobales.musica) 
            	Sonidos.reproducir(R.raw.win, this);
		} else { 
			animacionGanador(false);
			if(VariablesGlobales.musica) 
            	Sonidos.reproducir(R.raw.win, this);
		}
				
		// The next level is stored when it beats the saved one, so check mode later resumes there.
		// Example: clearing level 4 with 3 stored makes mNivelActual 5 and writes 5; with 7 stored
		// nothing is written.
		mNivelActual++;		
		if(sharedPref.getInt("maxpuntuacion", 1) < mNivelActual){
			editor.putInt("maxpuntuacion", mNivelActual);
			editor.commit();
		}
		// Builds the next level's CuentaAtras and mFrutasNivel now. This instance gets no end
		// listener: siguienteNivel runs inicializarVariables, which calls actualizarDificultad
		// again and attaches cal to that newer timer.
		actualizarDificultad();		
		
		mTextoFinal.setText(getString(R.string.texto_nivel)+" "+mNivelActual);	
		
		c.cargarInterstitialOp(this);
				
		// After 2 s, shows the end menu with only the continue button, leaving time for the winner
		// animation.
		countAtras = new CountDownTimer(2000, 1000) {
            
        	 // Ticks only log the whole seconds left.
        	 public void onTick(long millisUntilFinished) {
 				  Log.i("cuenta incial","consulta: cuenta"+ millisUntilFinished/1000);
 			  }
 		 
   		    public void onFinish() {
   		    	mMenuFinal.setVisibility(View.VISIBLE); 
   		    	mBotonReiniciar.setVisibility(View.GONE);
				mBotonSeguir.setVisibility(View.VISIBLE);
   		    }
   		}.start();
	}
		
	/**
	 * Starts a board after a delay. primera chooses between the 600 ms gap that follows a hit and
	 * the 4 s opening countdown, which ends by starting ca. Both paths blank the slots and lock
	 * both panels first, so no tap counts during the delay.
	 */
	private void cuentaAtras(boolean ganador, boolean primera){
          
		// Blanking first keeps the previous board from showing while the delay runs.
		ocultarObjetos();
		
		if(!primera){						
			// The last-hit marker shows only for the 600 ms gap and is hidden again in onFinish.
			ivSujetoAcertado.setVisibility(View.VISIBLE);
			blockiadoAbajo=true;
			blockiadoArriba=true;
	     		countAtras = new CountDownTimer(600, 300) {       
	
	   		    public void onTick(long millisUntilFinished) {
	   		    
	   		    }
	
	   		    public void onFinish() {   		    	    
	   		    	
	   		    	 findViewById(R.id.blockiado_abajo).setVisibility(View.GONE);						
					 // Only the lower panel is unlocked, and not once the level timer has run
					 // out meanwhile; the upper one stays locked.
					 blockiadoAbajo = primeraRonda;
					 blockiadoArriba = true;
					 
					 mCuentaAtras.setVisibility(View.GONE);
					 mGanadorRonda.setVisibility(View.GONE);										
					 ivSujetoAcertado.setVisibility(View.INVISIBLE);
					
					// Upper numbers avoid the previous round's lower ones, and the new lower
					// numbers then avoid the new upper ones.
					rellenarArriba();
					rellenarAbajo();
					 					
					// Must come after both fills, which would otherwise overwrite the shared
					// picture; it also installs this board's listeners.
					ponerIgual();   		    
	   		    }
	   		}.start();
		
		} else {

			mCuentaAtras.setVisibility(View.VISIBLE);		
			blockiadoAbajo=true;
			blockiadoArriba=true;
				countAtras = new CountDownTimer(4000, 1000) {       
		
				    public void onTick(long millisUntilFinished) {
				    	// Picks the drawable named cuenta followed by the whole seconds left; for
				    	// example 2999 ms left loads cuenta2.
				    	mCuentaAtras.setImageResource(getResources().getIdentifier("cuenta"+millisUntilFinished/1000, "drawable", getPackageName()));
				       Log.i("cuenta incial","consulta: cuenta"+ millisUntilFinished/1000);
				    }
		
				    public void onFinish() {				    	
				    	// Shows the score and the three ll_visib containers before the first board
				    	// is drawn.
				    	findViewById(R.id.puntos_abajo).setVisibility(View.VISIBLE);						
						blockiadoArriba=true;
						blockiadoAbajo=false;
						 mCuentaAtras.setVisibility(View.GONE);
						 findViewById(R.id.ll_visib1).setVisibility(View.VISIBLE);
						 findViewById(R.id.ll_visib2).setVisibility(View.VISIBLE);
						 findViewById(R.id.ll_visib3).setVisibility(View.VISIBLE);					
						 					
						rellenarArriba();
						rellenarAbajo();
						 					
						ponerIgual();
						// The only place primeraRonda turns false, just before the level timer
						// starts; from here on onResume rebuilds the timer and hits lead to round
						// gaps and time bonuses.
						primeraRonda = false;
						ca.start();
		                 				
				      
				    }
				}.start();
			}
		
	}
	
	/**
	 * Loops frames exp1 to exp4 on the background of explosion_fondo. The overridden run below
	 * schedules each following frame mDuracionExplosion ms later instead of using the 1000 ms
	 * given to addFrame. Example: at 120 ms a four-frame cycle takes 480 ms; after two records in
	 * comprobarGanador it is 100 ms, 400 ms per cycle.
	 */
	private void animacionExplosion() {

	    ImageView img = (ImageView)findViewById(R.id.explosion_fondo);
	    // Create the animation object
	    frameAnimation = new MyAnimationDrExplosion();
	 // Adding animation frames to the animation object
	    for(int i=1;i<5;i++){
	    Drawable frame = getResources().
	    		getDrawable(getResources().getIdentifier("exp"+i, "drawable", getPackageName()));
	    if (frame != null)
	      frameAnimation.addFrame(frame, 1000);
        
	    }
	    
	    // Set animation drawable as the image background
	    img.setBackgroundDrawable(frameAnimation);
	 // Set animation status
	    frameAnimation.setOneShot(false);
	 // Set animation duration
	    frameAnimation.setDuration(mDuracionExplosion);
	    
	    frameAnimation.start();
	}
	
/**
 * Same looping scheme for gameover1 to gameover4 on the game_over view at a fixed 200 ms per
 * frame; it replaces whatever frameAnimation held.
 */
private void animacionGameOver() {

	    ImageView img = (ImageView)findViewById(R.id.game_over);
	    // Create the animation object
	    frameAnimation = new MyAnimationDrExplosion();
	    
	    for(int i=1;i<=4;i++){
		    Drawable frame = getResources().
		    		getDrawable(getResources().getIdentifier("gameover"+i, "drawable", getPackageName()));
		    if (frame != null)
		      frameAnimation.addFrame(frame, 1000);
	        
		    }
	    // Set animation drawable as the image background
	    img.setBackgroundDrawable(frameAnimation);
	    // Set animation status
	     frameAnimation.setOneShot(false);
	 // Set animation duration
	    frameAnimation.setDuration(mDuracionGameOver);
	    frameAnimation.start();
	}

/**
 * sujeto chooses the confetti set: true, passed when the upper counter reached 10, loads the
 * confeti frames ending in _arriba; false loads the plain ones. Both show ganaRonda with the
 * hacker image over a three-frame loop at 150 ms per frame, 450 ms per cycle.
 */
private void animacionGanador(boolean sujeto) {	

	 if(sujeto){	 
		  ImageView img = (ImageView)findViewById(R.id.ganaRonda);
		  img.setImageResource(R.drawable.hacker);
	 	img.setVisibility(View.VISIBLE);	    
	    frameAnimation2 = new MyAnimationDrExplosion();
	    
	    for(int i=1;i<=3;i++){
		    Drawable frame = getResources().
		    		getDrawable(getResources().getIdentifier("confeti_"+i+"_arriba", "drawable", getPackageName()));
		    if (frame != null)
		      frameAnimation2.addFrame(frame, 1000);
	        
		    }  
	    
	    img.setBackgroundDrawable(frameAnimation2);	   
	
	 } else {
		 ImageView img = (ImageView)findViewById(R.id.ganaRonda);
		 img.setImageResource(R.drawable.hacker);
		 img.setVisibility(View.VISIBLE);	    
	     frameAnimation2 = new MyAnimationDrExplosion();
	     
	     for(int i=1;i<=3;i++){
		    Drawable frame = getResources().
		    		getDrawable(getResources().getIdentifier("confeti_"+i, "drawable", getPackageName()));
		    if (frame != null)
		      frameAnimation2.addFrame(frame, 1000);
	        
		    }  
	     
	     img.setBackgroundDrawable(frameAnimation2);	 
	 	}
	 	
	    frameAnimation2.setOneShot(false);
	 // Set animation duration
	    frameAnimation2.setDuration(150);
	    
	    frameAnimation2.start();
	}

	

	/**
	 * Returns true when the level ended, after finalDePartida has already run. The upper threshold
	 * is tested first. Otherwise it raises the record that speeds up explosions. Example: with
	 * mFrutasNivel 3 and max 0, the lower counter reaching 1 sets max to 1 and cuts the frame time
	 * from 120 to 110 ms.
	 */
	private boolean comprobarGanador() {		
		boolean finPartida = true;

		if (mContadorArriba >= 10)			
			finalDePartida(true);	
		else if (mContadorAbajo >= mFrutasNivel)			
			finalDePartida(false);	
		else {
			if (mContadorAbajo > maxPuntuacion) {
				maxPuntuacion=mContadorAbajo;
				mDuracionExplosion -= 10;
			}
			if (mContadorArriba > maxPuntuacion) {
				maxPuntuacion=mContadorArriba;
				mDuracionExplosion -= 10;
			}
			finPartida = false;
			
		}
		return finPartida;
	}
	
	/**
	 * Gives each upper slot a fresh number from ObtenerRecursoArriba, a random size prefix min_,
	 * med_ or max_, and a rotation of 0, 90 or 180 degrees. Example: number 12 at size 1 loads
	 * drawable med_12. Clearing the list first lets the previous upper numbers return, but not the
	 * lower ones still held in mUtilizadosAbajo.
	 */
	private void rellenarArriba() {
		mUtilizadosArriba.clear();
		
		for (int i = 0; i < 7; i++) {					
			
			aux = ObtenerRecursoArriba();
			mTamanyoObjeto = randInt(0,2);
			mRotacionObjeto = randInt(0,2);			
			// A slot keeps no padding from an earlier large object.
			mObjetosArriba[i].setPadding(0, 0, 0, 0);
			
			if(mTamanyoObjeto == 0){
				mObjetosArriba[i].setImageResource(getResources().getIdentifier("min_"+aux, "drawable", getPackageName()));
			} else if (mTamanyoObjeto == 1){
				mObjetosArriba[i].setImageResource(getResources().getIdentifier("med_"+aux, "drawable", getPackageName()));
			} else {
				mObjetosArriba[i].setImageResource(getResources().getIdentifier("max_"+aux, "drawable", getPackageName()));	
				// Only the largest size is inset, by 15 px on each side.
				mObjetosArriba[i].setPadding(15, 15, 15, 15);
			}
			
			// randInt(0,2) yields only these three values, so each slot gets an explicit rotation.
			if(mRotacionObjeto == 0)
				mObjetosArriba[i].setRotation(0);
			else if (mRotacionObjeto == 1)
				mObjetosArriba[i].setRotation(90);
			else if (mRotacionObjeto == 2)
				mObjetosArriba[i].setRotation(180);
		
		}

	}
	
	/**
	 * Mirrors rellenarArriba for the lower slots; since mUtilizadosArriba already holds the new
	 * upper numbers, each lower number differs from all seven of them.
	 */
	private void rellenarAbajo() {
		mUtilizadosAbajo.clear();
		for(int i=0;i<7;i++) {
			
			aux = ObtenerRecursoAbajo();
			
			mTamanyoObjeto = randInt(0,2);	
			mRotacionObjeto = randInt(0,2);
			// A slot keeps no padding from an earlier large object.
			mObjetosAbajo[i].setPadding(0, 0, 0, 0);
			
			if(mTamanyoObjeto == 0){
				mObjetosAbajo[i].setImageResource(getResources().getIdentifier("min_"+aux, "drawable", getPackageName()));
			} else if (mTamanyoObjeto == 1){
				mObjetosAbajo[i].setImageResource(getResources().getIdentifier("med_"+aux, "drawable", getPackageName()));
			} else {
				mObjetosAbajo[i].setImageResource(getResources().getIdentifier("max_"+aux, "drawable", getPackageName()));
				mObjetosAbajo[i].setPadding(15, 15, 15, 15);
			}
			
			if(mRotacionObjeto == 0)
				mObjetosAbajo[i].setRotation(0);
			else if (mRotacionObjeto == 1)
				mObjetosAbajo[i].setRotation(90);
			else if (mRotacionObjeto == 2)
				mObjetosAbajo[i].setRotation(180);
			
		}

	}
	
	/**
	 * Draws one number absent from both lists, recorded as lower by ObtenerRecursoAbajo, and
	 * paints it into a random slot of each panel at sizes chosen independently. That picture is
	 * then the only one the two panels share. The chosen slots keep the rotation and padding the
	 * fills gave them. Example: number 7 at lower slot 2 with size 0 and upper slot 5 with size 2
	 * shows min_7 below and max_7 above.
	 */
	private void ponerIgual() {	
				
			int recurso = ObtenerRecursoAbajo();	
			mObjetoCorrectoAbajo = randInt(0, 6);
			mObjetoCorrectoArriba = randInt(0, 6);	
			mTamanyoObjeto = randInt(0,2);			
			
			if(mTamanyoObjeto == 0){
				mObjetosAbajo[mObjetoCorrectoAbajo].setImageResource(getResources().getIdentifier("min_"+recurso, "drawable", getPackageName()));
			} else if (mTamanyoObjeto == 1){
				mObjetosAbajo[mObjetoCorrectoAbajo].setImageResource(getResources().getIdentifier("med_"+recurso, "drawable", getPackageName()));
			} else {
				mObjetosAbajo[mObjetoCorrectoAbajo].setImageResource(getResources().getIdentifier("max_"+recurso, "drawable", getPackageName()));			
			}
			
			mTamanyoObjeto = randInt(0,2);			
			
			if(mTamanyoObjeto == 0){
				mObjetosArriba[mObjetoCorrectoArriba].setImageResource(getResources().getIdentifier("min_"+recurso, "drawable", getPackageName()));
			} else if (mTamanyoObjeto == 1){
				mObjetosArriba[mObjetoCorrectoArriba].setImageResource(getResources().getIdentifier("med_"+recurso, "drawable", getPackageName()));
			} else {
				mObjetosArriba[mObjetoCorrectoArriba].setImageResource(getResources().getIdentifier("max_"+recurso, "drawable", getPackageName()));			
			}
			
			// Listeners are rebuilt for each board because the correct slot moves.
			asignarValorObjetos(mObjetoCorrectoArriba, mObjetoCorrectoAbajo);		
	}

	/**
	 * Gives every slot of both panels a new listener: the correct slot counts a hit and the other
	 * six start a freeze. A lower hit cancels any freeze timer, adds one to mContadorAbajo and, if
	 * the level goes on with the timer running, adds the time bonus and starts the 600 ms round
	 * gap.
	 */
	private void asignarValorObjetos(int correctoArriba, int correctoAbajo) {																			
			
		mObjetosAbajo[correctoAbajo].setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	if(!blockiadoAbajo){
					 // A finished freeze leaves countAbajo set, so the next hit finds it here,
					 // cancels it and hides the overlay.
					 if(countAbajo != null){
						countAbajo.cancel();						
						countAbajo=null;
						findViewById(R.id.blockiado_abajo).setVisibility(View.GONE);						
						blockiadoAbajo = false;
						blockiadoArriba = true;
					 }	
					 if(countArriba != null){
							countArriba.cancel();						
							countArriba=null;							
							blockiadoAbajo = false;
							blockiadoArriba = true;
					 }
	    	 	mContadorAbajo++;
	    	 	// Example: the second hit of three shows 2/3.
	    	 	mPuntosAbajo.setText(mContadorAbajo+"/"+mFrutasNivel);	    	 	
	    	
	        	// comprobarGanador runs before the primeraRonda test, so a winning hit ends the
	        	// level whether or not a bonus would follow.
	        	if(!comprobarGanador() && !primeraRonda){        	
					ca.masTiempo();					
					cuentaAtras(false, false);	
					
	        	 }
		        }
	        }
	    });
		
		for(ImageView iv : mObjetosAbajo){						
			// A reference comparison, so exactly the six other slots receive the freeze listener.
			if(mObjetosAbajo[correctoAbajo] != iv){
			iv.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View v) {	        	
		        	// A wrong lower tap freezes the lower panel for 4 s; the ice sound plays only
		        	// when music is enabled.
		        	if(!blockiadoAbajo){ 
		        		blockiarPanel(false); 
		        		if(VariablesGlobales.musica) 
		                	Sonidos.reproducir(R.raw.iceeffect, Arcade.this);
		        	}		        	
		        }
		        
		    });
		}
		}		
		mObjetosArriba[correctoArriba].setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {	        	
	        	// Upper hits count only while blockiadoArriba is false; see the field for where it
	        	// is set.
	        	if(!blockiadoArriba){	        		
					 if(countAbajo != null){
							countAbajo.cancel();						
							countAbajo=null;
							findViewById(R.id.blockiado_abajo).setVisibility(View.GONE);						
							blockiadoAbajo = false;
							blockiadoArriba = true;
						 }
					 if(countArriba != null){
							countArriba.cancel();						
							countArriba=null;						
							blockiadoAbajo = false;
							blockiadoArriba = true;
						 }
	        		// Ten upper hits end the level through finalDePartida(true).
	        		mContadorArriba++;
		        	
		        	if(!comprobarGanador() && !primeraRonda)
		        		cuentaAtras(true, false);   
	        }
		      
	     }
	    });
		
		 for(ImageView iv : mObjetosArriba){
			 if(mObjetosArriba[correctoArriba] != iv){
				iv.setOnClickListener(new View.OnClickListener() {
			        @Override
			        public void onClick(View v) {	        	
			        	// blockiarPanel(true) only resets the shared overlay image; the freeze
			        	// timer exists only for the lower panel.
			        	if(!blockiadoArriba){
			        		blockiarPanel(true);
			        		
			        		if(VariablesGlobales.musica) 
			                	Sonidos.reproducir(R.raw.iceeffect, Arcade.this);
			        	}
			        	
			        }		        
			    });
		    }
		}	 		
	}
	
	/**
	 * arribaOabajo true means upper and false means lower. The overlay image resets to congelado5
	 * in both cases; only the lower case shows it, locks the panel and runs a 4 s timer whose
	 * ticks load congelado plus the whole seconds left, for example congelado1 at 1999 ms. The
	 * lock blocks further wrong taps, so wrong taps start at most one freeze timer at a time.
	 */
	private void blockiarPanel(boolean arribaOabajo){	
		((ImageView)findViewById(R.id.blockiado_abajo)).setImageResource(R.drawable.congelado5);
		if(!arribaOabajo){
			final ImageView iv = (ImageView)findViewById(R.id.blockiado_abajo);
	        iv.setVisibility(View.VISIBLE);
	        iv.setScaleType(ScaleType.FIT_XY);
	        
	        blockiadoAbajo = true;		
			countAbajo = new CountDownTimer(4000, 1000) {       
	    		  public void onTick(long millisUntilFinished) {
	    	    	  iv.setImageResource(getResources().getIdentifier("congelado"+millisUntilFinished/1000, "drawable", getPackageName()));
	    	      }

	    		  // Unlocks the panel, unless the level timer ran out during the freeze, and resets
	    		  // the overlay to congelado5, ready for the next freeze.
	    		  public void onFinish() {	    			  
	    			  blockiadoAbajo = primeraRonda;
	    			  findViewById(R.id.blockiado_abajo).setVisibility(View.GONE);
	    			  iv.setImageResource(R.drawable.congelado5);
	    		  }
	    		}.start();
		}
	}
	
	/**
	 * Leaves the game the same way the back key does.
	 */
	public void home(View v){
		onBackPressed();
	}
	
	/**
	 * Draws from 1 to 40 until the number is in neither list, then records it as upper. At most 14
	 * numbers are excluded at any call, eight from the last lower board plus six upper, so at
	 * least 26 remain and the loop ends; the range must stay well above that count.
	 */
	private int ObtenerRecursoArriba(){
		int primero=0;
		boolean salir=false;
		
		while(!salir){

			salir = true;
			primero = randInt(1,40);

			for (int i : mUtilizadosAbajo) {
				if (i == primero) {
					salir=false;
				}
			}
			for (int j : mUtilizadosArriba) {
				if (j == primero) {
					salir=false;
				}
			}
		}									
			mUtilizadosArriba.add(primero);			
	    	return primero;
	}
	/**
	 * Same draw, recorded in the lower list. rellenarAbajo calls it seven times and ponerIgual
	 * once; that last call sees seven upper and seven lower numbers, leaving 26 choices.
	 */
	private int ObtenerRecursoAbajo(){
		int primero=0;
		boolean salir=false;
		
		while(!salir){

			salir = true;
			primero = randInt(1,40);

			for (int i : mUtilizadosAbajo) {
				if (i == primero) {
					salir=false;
				}
			}
			for (int j : mUtilizadosArriba) {
				if (j == primero) {
					salir=false;
				}
			}
		}									
			mUtilizadosAbajo.add(primero);			
	    	return primero;
	}

	/**
	 * Blanks every slot with a transparent image. The listeners stay attached; cuentaAtras, its
	 * caller here, locks both panels right after.
	 */
	public void ocultarObjetos() {		
		for(ImageView iv : mObjetosAbajo)
			iv.setImageResource(android.R.color.transparent);
		for(ImageView iv : mObjetosArriba)
			iv.setImageResource(android.R.color.transparent);
	}

	/**
	 * Inclusive at both ends: randInt(0,2) returns 0, 1 or 2 and randInt(1,40) returns 1 to 40.
	 * max must not be below min, or nextInt throws.
	 */
	private static int randInt(int min, int max) {
	    return rand.nextInt((max - min) + 1) + min;
	}
	/**
	 * Sets up a level: binds views, builds the timer through actualizarDificultad, records
	 * mNivelAlQueVolver, creates the timeout listener and resets counters and locks. onCreate,
	 * siguienteNivel and reiniciarPartida call it, so views, button listeners and the typeface are
	 * bound again each time; the level timer is not started here.
	 */
	private void inicializarVariables(){		
		
		mObjetosArriba[0] = (ImageView)findViewById(R.id.arriba);
		mObjetosArriba[1] = (ImageView)findViewById(R.id.arriba2);
		mObjetosArriba[2] = (ImageView)findViewById(R.id.arriba3);
		mObjetosArriba[3] = (ImageView)findViewById(R.id.arriba4);
		mObjetosArriba[4] = (ImageView)findViewById(R.id.arriba5);
		mObjetosArriba[5] = (ImageView)findViewById(R.id.arriba6);
		mObjetosArriba[6] = (ImageView)findViewById(R.id.arriba7);
		
		mObjetosAbajo[0] = (ImageView)findViewById(R.id.abajo);
		mObjetosAbajo[1] = (ImageView)findViewById(R.id.abajo2);
		mObjetosAbajo[2] = (ImageView)findViewById(R.id.abajo3);
		mObjetosAbajo[3] = (ImageView)findViewById(R.id.abajo4);
		mObjetosAbajo[4] = (ImageView)findViewById(R.id.abajo5);
		mObjetosAbajo[5] = (ImageView)findViewById(R.id.abajo6);
		mObjetosAbajo[6] = (ImageView)findViewById(R.id.abajo7);
		
		// Both level-saving paths write through this editor.
		editor = sharedPref.edit();
		mLinearAbajo = (LinearLayout)findViewById(R.id.stars_abajo);
		mLinearArriba = (LinearLayout)findViewById(R.id.stars_arriba);
		mMenuFinal = (LinearLayout)findViewById(R.id.menu_final);
		mCuentaAtras = (ImageView)findViewById(R.id.cuentaAtras);
		mGanadorRonda = (ImageView)findViewById(R.id.ganaRonda);
		mPuntosAbajo = (AutoText)findViewById(R.id.puntos_abajo);
		mTextoFinal = (AutoText)findViewById(R.id.texto_final);
		mCheckPoint = (AutoText)findViewById(R.id.check_point);
		ivSujetoAcertado = (ImageView)findViewById(R.id.ultimo_acertado_sujeto);
		mBotonAcabar = (ImageView)findViewById(R.id.boton_cerrar);
		mBotonReiniciar = (ImageView)findViewById(R.id.boton_reiniciar);
		mBotonSeguir = (ImageView)findViewById(R.id.boton_seguir);
		mBotonAcabar.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        		Intent i=new Intent(Arcade.this,Splash.class);   
					startActivity(i);   
					finish();	        	
	        }
	        
	    });
		cuentaAtras = (AutoText)findViewById(R.id.cuenta);
		// The font is loaded from assets on each call and applied to the four text views.
		Typeface typeFace = Typeface.createFromAsset(getAssets(),"GaramondPro.otf");
		cuentaAtras.setTypeface(typeFace);
		mPuntosAbajo.setTypeface(typeFace);
		mTextoFinal.setTypeface(typeFace);
		mCheckPoint.setTypeface(typeFace);		
				
		actualizarDificultad(); //Actualizar dificultad
		// Taken after actualizarDificultad, so a restart replays exactly the level set up here.
		mNivelAlQueVolver=  mNivelActual;	
		
		// When the level timer runs out, the lower score is reset and the lower panel locked while
		// the game-over animation plays; primeraRonda keeps onResume from building a timer. 4 s
		// later the level is saved if it is above the stored one, and the menu shows only the
		// restart button.
		cal = new CuentaAtras.CountDownListener(){
			 @Override
	          public void onCountDownEnd(CuentaAtras cuenta) {
				 	mContadorAbajo = 0;
				 	blockiadoAbajo = true;
				 	primeraRonda = true;
					findViewById(R.id.game_over).setVisibility(View.VISIBLE);
					animacionGameOver();
					
							// countAbajo holds this timer while blockiadoAbajo is true, so the hit
							// handler that cancels countAbajo cannot run before it finishes.
							countAbajo = new CountDownTimer(4000, 1000) {       
				            
				        	 public void onTick(long millisUntilFinished) {
				 				  
				 			  }
				 		 
				   		    public void onFinish() {
				   		    																							 					
								if(VariablesGlobales.musica) 
					            	Sonidos.reproducir(R.raw.lose, Arcade.this);
								
								// Stores the level the player failed on when it tops the stored
								// value, so check mode resumes at it.
								if(mNivelActual > sharedPref.getInt("maxpuntuacion", 0)){
									editor.putInt("maxpuntuacion", mNivelActual);
									editor.commit();																																																										
									mTextoFinal.setText(mTextoFinal.getText());
								}
								findViewById(R.id.game_over).setVisibility(View.GONE);
								mMenuFinal.setVisibility(View.VISIBLE);		
								
						    	mBotonSeguir.setVisibility(View.GONE);
								mBotonReiniciar.setVisibility(View.VISIBLE);
								
				   		    }
				   		}.start();
			 
	          }
		};
		// Only the ca built just above by actualizarDificultad receives cal.
		ca.setCountDownListener(cal);
		
		// Example: level 4 starts with 0/3 shown.
		mPuntosAbajo.setText(mContadorAbajo+"/"+mFrutasNivel);
		mTextoFinal.setText(getString(R.string.texto_no_nivel)+" "+mNivelActual);
		// Lock and counter state for the opening countdown; cuentaAtras unlocks the lower panel
		// when that countdown ends.
		blockiadoArriba = true;
		blockiadoAbajo = false;
		primeraRonda = true;
		mContadorArriba = 0;
		mContadorAbajo = 0;
		maxPuntuacion = 0;
		mDuracionExplosion = 120;
		
		mBotonSeguir.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {	        	
	        		siguienteNivel();
	        }
	        
	    });
		
		mBotonReiniciar.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {	        	
	        		reiniciarPartida();
	        }
	        
	    });
		
		txt = (TextView)findViewById(R.id.textGanador);
		
		// Setting a click listener makes textGanador clickable, so taps on it are taken by the
		// view and do nothing.
		txt.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {	        	
	        }
	        
	    });
	}	
	/**
	 * Per-level table. Each case builds a new CuentaAtras whose second argument takes the same
	 * kind of value onResume passes from getmCurrentCount(). It also sets the setAumento value and
	 * mFrutasNivel, the number of correct lower taps needed. Only level 1 passes false as the
	 * fourth argument. Levels past 101 play as level 101. Example: level 3 has count 20, aumento
	 * 10 and 2 hits.
	 */
	public void actualizarDificultad(){
		// Set for every level, including those the default branch handles.
		VariablesGlobales.nivelArcade = mNivelActual;
		switch(mNivelActual){
		case 1:		
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 25, this, false);
			ca.setAumento(10);		
			mFrutasNivel = 1;
			break;
		case 2:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 25, this, true);
			ca.setAumento(10);
			mFrutasNivel = 2;
			break;
		case 3:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 20, this, true);
			ca.setAumento(10);
			mFrutasNivel = 2;
			break;
		case 4:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 30, this, true);
			ca.setAumento(10);
			mFrutasNivel = 3;
			break;
		// Levels 5, 15, 25, 35, 45, 55, 65, 75 and 89 start from a count of 10 with a larger
		// aumento than the levels on either side.
		case 5:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 10, this, true);
			ca.setAumento(15);
			mFrutasNivel = 3;
			break;
		case 6:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 35, this, true);
			ca.setAumento(5);
			mFrutasNivel = 2;
			break;
		case 7:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 30, this, true);
			ca.setAumento(5);
			mFrutasNivel = 2;
			break;
		case 8:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 40, this, true);
			ca.setAumento(5);
			mFrutasNivel = 3;
			break;
		case 9:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 30, this, true);
			ca.setAumento(9);
			mFrutasNivel = 3;
			break;
		// Levels 10, 20 and so on through 100 are the only ones with aumento 0, each paired with a
		// longer starting count.
		case 10:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 55, this, true);
			ca.setAumento(0);
			mFrutasNivel = 3;
			break;
		case 11:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 30, this, true);
			ca.setAumento(8);
			mFrutasNivel = 4;
			break;
		case 12:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 25, this, true);
			ca.setAumento(8);
			mFrutasNivel = 4;
			break;
		case 13:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 20, this, true);
			ca.setAumento(8);
			mFrutasNivel = 4;
			break;
		case 14:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 30, this, true);
			ca.setAumento(8);
			mFrutasNivel = 5;
			break;
		case 15:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 10, this, true);
			ca.setAumento(10);
			mFrutasNivel = 5;
			break;
		case 16:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 30, this, true);
			ca.setAumento(7);
			mFrutasNivel =5;
			break;
		case 17:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 25, this, true);
			ca.setAumento(7);
			mFrutasNivel = 5;
			break;
		case 18:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 20, this, true);
			ca.setAumento(7);
			mFrutasNivel = 5;
			break;
		case 19:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 40, this, true);
			ca.setAumento(7);
			mFrutasNivel = 6;
			break;
		case 20:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 75, this, true);
			ca.setAumento(0);
			mFrutasNivel = 6;
			break;
		case 21:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 30, this, true);
			ca.setAumento(6);
			mFrutasNivel = 6;
			break;
		case 22:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 45, this, true);
			ca.setAumento(6);
			mFrutasNivel = 7;
			break;
		case 23:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 25, this, true);
			ca.setAumento(6);
			mFrutasNivel = 7;
			break;
		case 24:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 35, this, true);
			ca.setAumento(5);
			mFrutasNivel = 7;
			break;
		case 25:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 10, this, true);
			ca.setAumento(9);
			mFrutasNivel = 8;
			break;
		case 26:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 30, this, true);
			ca.setAumento(6);
			mFrutasNivel = 8;
			break;
		case 27:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 25, this, true);
			ca.setAumento(6);
			mFrutasNivel = 8;
			break;
		case 28:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 45, this, true);
			ca.setAumento(6);
			mFrutasNivel = 9;
			break;
		case 29:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 40, this, true);
			ca.setAumento(6);
			mFrutasNivel = 9;
			break;
		case 30:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 90, this, true);
			ca.setAumento(0);
			mFrutasNivel = 9;
			break;
		case 31:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 35, this, true);
			ca.setAumento(5);
			mFrutasNivel = 9;
			break;
		case 32:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 25, this, true);
			ca.setAumento(5);
			mFrutasNivel = 9;
			break;
		case 33:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 50, this, true);
			ca.setAumento(5);
			mFrutasNivel = 10;
			break;
		case 34:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 45, this, true);
			ca.setAumento(5);
			mFrutasNivel = 10;
			break;
		case 35:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 10, this, true);
			ca.setAumento(8);
			mFrutasNivel = 10;
			break;
		case 36:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 50, this, true);
			ca.setAumento(5);
			mFrutasNivel = 11;
			break;
		case 37:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 45, this, true);
			ca.setAumento(5);
			mFrutasNivel = 11;
			break;
		case 38:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 40, this, true);
			ca.setAumento(5);
			mFrutasNivel = 11;
			break;
		case 39:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 45, this, true);
			ca.setAumento(5);
			mFrutasNivel = 12;
			break;
		case 40:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 105, this, true);
			ca.setAumento(0);
			mFrutasNivel = 12;
			break;
		case 41:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 35, this, true);
			ca.setAumento(5);
			mFrutasNivel = 12;
			break;
		case 42:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 40, this, true);
			ca.setAumento(5);
			mFrutasNivel = 13;
			break;
		case 43:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 35, this, true);
			ca.setAumento(5);
			mFrutasNivel = 13;
			break;
		case 44:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 30, this, true);
			ca.setAumento(5);
			mFrutasNivel = 13;
			break;
		case 45:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 10, this, true);
			ca.setAumento(7);
			mFrutasNivel = 14;
			break;
		case 46:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 55, this, true);
			ca.setAumento(4);
			mFrutasNivel = 14;
			break;
		case 47:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 50, this, true);
			ca.setAumento(4);
			mFrutasNivel = 14;
			break;
		case 48:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 45, this, true);
			ca.setAumento(4);
			mFrutasNivel = 14;
			break;
		case 49:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 55, this, true);
			ca.setAumento(4);
			mFrutasNivel = 15;
			break;
		case 50:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 120, this, true);
			ca.setAumento(0);
			mFrutasNivel = 15;
			break;
		case 51:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 50, this, true);
			ca.setAumento(4);
			mFrutasNivel = 15;
			break;
		case 52:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 45, this, true);
			ca.setAumento(4);
			mFrutasNivel = 15;
			break;
		case 53:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 55, this, true);
			ca.setAumento(4);
			mFrutasNivel = 16;
			break;
		case 54:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 50, this, true);
			ca.setAumento(4);
			mFrutasNivel = 16;
			break;
		case 55:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 10, this, true);
			ca.setAumento(6);
			mFrutasNivel = 16;
			break;
		case 56:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 40, this, true);
			ca.setAumento(4);
			mFrutasNivel = 16;
			break;
		case 57:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 60, this, true);
			ca.setAumento(4);
			mFrutasNivel = 17;
			break;
		case 58:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 55, this, true);
			ca.setAumento(4);
			mFrutasNivel = 17;
			break;
		case 59:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 50, this, true);
			ca.setAumento(4);
			mFrutasNivel = 17;
			break;
		case 60:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 125, this, true);
			ca.setAumento(0);
			mFrutasNivel = 17;
			break;
		case 61:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 70, this, true);
			ca.setAumento(3);
			mFrutasNivel = 18;
			break;
		case 62:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 65, this, true);
			ca.setAumento(3);
			mFrutasNivel = 18;
			break;
		case 63:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 60, this, true);
			ca.setAumento(3);
			mFrutasNivel = 18;
			break;
		case 64:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 55, this, true);
			ca.setAumento(3);
			mFrutasNivel = 18;
			break;
		case 65:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 10, this, true);
			ca.setAumento(6);
			mFrutasNivel = 19;
			break;
		case 66:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 70, this, true);
			ca.setAumento(3);
			mFrutasNivel = 19;
			break;
		case 67:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 65, this, true);
			ca.setAumento(3);
			mFrutasNivel = 19;
			break;
		case 68:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 60, this, true);
			ca.setAumento(4);
			mFrutasNivel = 19;
			break;
		case 69:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 50, this, true);
			ca.setAumento(4);
			mFrutasNivel = 19;
			break;
		case 70:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 135, this, true);
			ca.setAumento(0);
			mFrutasNivel = 20;
			break;
		case 71:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 70, this, true);
			ca.setAumento(3);
			mFrutasNivel = 20;
			break;
		case 72:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 65, this, true);
			ca.setAumento(3);
			mFrutasNivel = 20;
			break;
		case 73:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 60, this, true);
			ca.setAumento(3);
			mFrutasNivel = 20;
			break;
		case 74:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 55, this, true);
			ca.setAumento(3);
			mFrutasNivel = 20;
			break;
		case 75:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 10, this, true);
			ca.setAumento(5);
			mFrutasNivel = 20;
			break;
		case 76:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 45, this, true);
			ca.setAumento(3);
			mFrutasNivel = 20;
			break;
		case 77:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 70, this, true);
			ca.setAumento(3);
			mFrutasNivel = 21;
			break;
		case 78:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 65, this, true);
			ca.setAumento(3);
			mFrutasNivel = 21;
			break;
		case 79:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 60, this, true);
			ca.setAumento(3);
			mFrutasNivel = 21;
			break;
		case 80:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 125, this, true);
			ca.setAumento(0);
			mFrutasNivel = 21;
			break;
		case 81:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 65, this, true);
			ca.setAumento(3);
			mFrutasNivel = 21;
			break;
		case 82:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 60, this, true);
			ca.setAumento(3);
			mFrutasNivel = 21;
			break;
		case 83:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 55, this, true);
			ca.setAumento(3);
			mFrutasNivel = 21;
			break;
		case 84:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 55, this, true);
			ca.setAumento(3);
			mFrutasNivel = 22;
			break;
		case 85:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 30, this, true);
			ca.setAumento(4);
			mFrutasNivel = 22;
			break;
		case 86:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 75, this, true);
			ca.setAumento(2);
			mFrutasNivel = 22;
			break;
		case 87:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 75, this, true);
			ca.setAumento(2);
			mFrutasNivel = 23;
			break;
		case 88:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 70, this, true);
			ca.setAumento(2);
			mFrutasNivel = 23;
			break;
		case 89:
			ca = new CuentaAtras(cuentaAtras, 10, this, true);
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca.setAumento(5);
			mFrutasNivel = 23;
			break;
		case 90:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 125, this, true);
			ca.setAumento(0);
			mFrutasNivel = 23;
			break;
		case 91:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 85, this, true);
			ca.setAumento(2);
			mFrutasNivel = 24;
			break;
		case 92:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 80, this, true);
			ca.setAumento(2);
			mFrutasNivel = 24;
			break;
		case 93:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 75, this, true);
			ca.setAumento(2);
			mFrutasNivel = 24;
			break;
		case 94:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 70, this, true);
			ca.setAumento(2);
			mFrutasNivel = 24;
			break;
		case 95:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 110, this, true);
			ca.setAumento(1);
			mFrutasNivel = 24;
			break;
		case 96:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 105, this, true);
			ca.setAumento(1);
			mFrutasNivel = 24;
			break;
		case 97:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 100, this, true);
			ca.setAumento(1);
			mFrutasNivel = 24;
			break;
		case 98:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 105, this, true);
			ca.setAumento(1);
			mFrutasNivel = 25;
			break;
		case 99:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 55, this, true);
			ca.setAumento(3);
			mFrutasNivel = 25;
			break;
		case 100:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 120, this, true);
			ca.setAumento(0);
			mFrutasNivel = 25;
			break;
		// Last level in the table, also played past it: 96 lower hits, count 10, aumento 1.
		case 101:
		// Values below 1 also land here, such as 0 when onCreate received a modo other than check
		// or restart.
		default:
			c.eventoAnalytics("Nivel actual: "+mNivelActual,"Nivel alacanzado",1);
			ca = new CuentaAtras(cuentaAtras, 10, this, true);
			ca.setAumento(1);
			mFrutasNivel = 96;
			break;
		}
	}
	/**
	 * Continue handler after a cleared level. inicializarVariables rebuilds the timer for the
	 * level finalDePartida already advanced to and attaches cal. The board drawn here is blanked
	 * at once by cuentaAtras, which draws a fresh one after its 4 s countdown; ponerIgual's
	 * listeners remain, but both panels stay locked meanwhile.
	 */
	public void siguienteNivel(){
		blockiadoAbajo=false;
		inicializarVariables();
		for(ImageView iv : mObjetosAbajo)
			iv.setOnClickListener(null);
		for(ImageView iv : mObjetosArriba)
			iv.setOnClickListener(null);
		
		rellenarAbajo();
		rellenarArriba();
		
		ponerIgual();
        cuentaAtras(true,primeraRonda);
		
		findViewById(R.id.ganaRonda).setVisibility(View.GONE);		
		mMenuFinal.setVisibility(View.GONE);
	}
	/**
	 * Restart handler after the timer ran out. mNivelActual goes back to mNivelAlQueVolver, the
	 * level last set up, so the failed level is played again with a fresh timer and counters; the
	 * opening countdown draws the first board.
	 */
	public void reiniciarPartida(){
		blockiadoAbajo=false;		
		mNivelActual = mNivelAlQueVolver;
		inicializarVariables();
		for(ImageView iv : mObjetosAbajo)
			iv.setOnClickListener(null);
		for(ImageView iv : mObjetosArriba)
			iv.setOnClickListener(null);
		cuentaAtras(true,true);
		
		findViewById(R.id.ganaRonda).setVisibility(View.GONE);		
		mMenuFinal.setVisibility(View.GONE);
	}
	/**
	 * Cancels the level timer; onResume builds a new one from the count it had reached.
	 */
	public void onPause(){
		super.onPause();
		Sonidos.onPause(this);
		pausado = true;
		if(ca != null)
			ca.cancel();
		VariablesGlobales.countdown = false;
		Sonidos.pararTodo();
	}
	
	public void onDestroy(){
		super.onDestroy();	
		if(ca != null)
			ca.cancel();		
		finish();
	}
	
	/**
	 * Replaces the default back action: cancels the timer, opens Splash and finishes this
	 * activity.
	 */
	public void onBackPressed(){	
		if(ca != null)
			ca.cancel();	
		Intent i=new Intent(this,Splash.class);   
        startActivity(i);   
        finish();
	}
	
	/**
	 * AnimationDrawable that steps through its frames at one shared interval instead of the
	 * per-frame durations, wrapping from the last frame to the first. Example: three frames at 150
	 * ms show 0, 1, 2, 0 with 150 ms between steps.
	 */
	public class MyAnimationDrExplosion extends AnimationDrawable {
		  /**
		   * Milliseconds between frames; each run reads it to schedule the next step.
		   */
		  private volatile int duration;
		  private int currentFrame = 0;
		  @Override
		  public void run() {
		    int n = super.getNumberOfFrames();
		    currentFrame++;
		    // run ignores the one-shot setting and keeps looping while it stays scheduled.
		    if (currentFrame >= n) {
		      currentFrame = 0;
		    }
		    selectDrawable(currentFrame);
		    scheduleSelf(this, SystemClock.uptimeMillis() + duration);
		  }
		  public void setDuration(int duration) {
		    this.duration = duration;
		    // Removes the pending step before scheduling one at the new interval, so a change
		    // replaces that step instead of adding a second.
		    unscheduleSelf(this);
		    selectDrawable(currentFrame);
		    scheduleSelf(this, SystemClock.uptimeMillis() + duration);
		  }
		}
}
