/*
 * Runs a two-player matching game in which each player has a row of seven object images, and
 * exactly one object appears in both rows each round. Every round, rellenarArriba and
 * rellenarAbajo fill the rows with distinct random ids, ponerIgual copies one fresh id into a
 * random slot of each row, and asignarValorObjetos wires the taps. A correct tap scores a point
 * and, through comprobarGanador, either ends the game at 10 or starts a one-second break before
 * the next round. A wrong tap freezes that player's row for four seconds. The blocked flags, the
 * shared used-id lists and the CountDownTimer fields carry state between the click handlers and
 * the timers, all on the UI thread.
 */
package com.bravoro.twinprincess;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Random;

public class Juego extends Activity {
	
	/* VARIABLES *****************************************************/
	static Random rand = new Random();
	/**
	 * Scratch holder for the id just drawn by the fill loops; it is overwritten for each slot.
	 */
	int aux;
	
	/**
	 * Freeze timers for each row, kept in fields so a correct tap can cancel a running freeze and
	 * clear both blocked flags.
	 */
	CountDownTimer countArriba;
	CountDownTimer countAbajo;
	ImageView mCuentaAtras;
	/**
	 * Holds whichever timer was started last: the opening five-second countdown, the one-second
	 * break between rounds, or the two-second delay before the end menu.
	 */
	CountDownTimer countAtras;

	/**
	 * Index i in each array is the slot in its row; both arrays must be filled by
	 * inicializarVariables before any fill or listener method runs.
	 */
	ImageView[] mObjetosArriba = new ImageView[7];
	ImageView[] mObjetosAbajo = new ImageView[7];
	LinearLayout mLinearAbajo;
	LinearLayout mLinearArriba;
	LinearLayout mMenuFinal;
	ImageView mBotonReiniciar;
	ImageView mGanadorRonda;
	ImageView mBotonAcabar;
	/**
	 * True until the opening countdown ends. While it is true, a correct tap does not start the
	 * break, and the next call to cuentaAtras shows the five-second countdown.
	 */
	boolean primeraRonda = true;
	ImageView mPuntosArriba;
	ImageView mPuntosAbajo;
	MyAnimationDrExplosion frameAnimation;
	MyAnimationDrExplosion frameAnimation2;
	
	/**
	 * Ids already shown this round in each row. Both picker methods check both lists, so no id
	 * repeats within a row or across the two rows.
	 */
	ArrayList<Integer> mUtilizadosArriba = new ArrayList<Integer>();
	ArrayList<Integer> mUtilizadosAbajo = new ArrayList<Integer>();
	int mContadorArriba = 0;
	int mContadorAbajo = 0;
	/**
	 * Highest score either player has reached this game; comprobarGanador shortens
	 * mDuracionExplosion by 10 each time this rises.
	 */
	int maxPuntuacion = 0;
	/**
	 * Slot indexes 0 to 6 of the matching object in each row, set by ponerIgual.
	 */
	int mObjetoCorrectoArriba;
	int mObjetoCorrectoAbajo;
	int mTamanyoObjeto;
	int mRotacionObjeto;
	/**
	 * Frame interval in milliseconds for the explosion animation, reset to 120 at each new game.
	 */
	int mDuracionExplosion = 120;
	Matrix rotacion;
	
	/**
	 * While a flag is true, every tap handler for that row does nothing; both are set during
	 * countdowns, and one is set by a freeze.
	 */
	boolean blockiadoArriba = false;
	boolean blockiadoAbajo = false;
	
	Common c;
	
	
	TextView txt;
	

	  /******************************************************************************************/
	  /***************************************  ON CREATE ***************************************/
	  /****************************************************************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Se pone la vista en pantalla completa.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Android requires window features to be requested before setContentView, so this call
		// must stay above it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		c = new Common();
		Sonidos.playMusic(this, R.raw.juegoparejasslow);
		c.analytics(this);
		//Se carga la vista
		setContentView(R.layout.activity_juego);
		
		// The rows are not filled here; they get their first objects when the opening countdown
		// finishes.
		inicializarVariables();
		cuentaAtras(true, primeraRonda);

	}

	/**
	 * Sound is driven by the activity lifecycle through Sonidos, here on resume and in onPause
	 * below.
	 */
	@Override
	public void onResume() {
		super.onResume();
		Sonidos.onResume();
		Sonidos.playMusicService(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		Sonidos.onPause(this);
		Sonidos.pararTodo();

	}

	// Metodo que inicializa todas las variables.
	private void inicializarVariables() {

		mObjetosArriba[0] = (ImageView) findViewById(R.id.arriba);
		mObjetosArriba[1] = (ImageView) findViewById(R.id.arriba2);
		mObjetosArriba[2] = (ImageView) findViewById(R.id.arriba3);
		mObjetosArriba[3] = (ImageView) findViewById(R.id.arriba4);
		mObjetosArriba[4] = (ImageView) findViewById(R.id.arriba5);
		mObjetosArriba[5] = (ImageView) findViewById(R.id.arriba6);
		mObjetosArriba[6] = (ImageView) findViewById(R.id.arriba7);

		mObjetosAbajo[0] = (ImageView) findViewById(R.id.abajo);
		mObjetosAbajo[1] = (ImageView) findViewById(R.id.abajo2);
		mObjetosAbajo[2] = (ImageView) findViewById(R.id.abajo3);
		mObjetosAbajo[3] = (ImageView) findViewById(R.id.abajo4);
		mObjetosAbajo[4] = (ImageView) findViewById(R.id.abajo5);
		mObjetosAbajo[5] = (ImageView) findViewById(R.id.abajo6);
		mObjetosAbajo[6] = (ImageView) findViewById(R.id.abajo7);

		mLinearAbajo = (LinearLayout) findViewById(R.id.stars_abajo);
		mLinearArriba = (LinearLayout) findViewById(R.id.stars_arriba);

		mMenuFinal = (LinearLayout) findViewById(R.id.menu_final);
		mCuentaAtras = (ImageView) findViewById(R.id.cuentaAtras);
		mGanadorRonda = (ImageView) findViewById(R.id.ganaRonda);
		mPuntosAbajo = (ImageView) findViewById(R.id.puntos_abajo);
		mPuntosArriba = (ImageView) findViewById(R.id.puntos_arriba);
		mBotonAcabar = (ImageView) findViewById(R.id.boton_cerrar);
		mBotonReiniciar = (ImageView) findViewById(R.id.boton_reiniciar);

		// Score images are found by name, so a score n needs drawables named "a" + n and "n" + n,
		// from 0 to 10.
		mPuntosArriba.setImageResource(getResources().getIdentifier(
				"a" + mContadorArriba, "drawable", getPackageName()));
		mPuntosAbajo.setImageResource(getResources().getIdentifier(
				"n" + mContadorAbajo, "drawable", getPackageName()));
		// The top score image is turned upside down, so it reads correctly to the player facing
		// the top row.
		mPuntosArriba.setRotation(180);

		rotacion = new Matrix();

		blockiadoArriba = false;
		blockiadoAbajo = false;
		// Resetting these here lets reiniciarPartida reuse this method as a full game reset,
		// including the score images set above.
		primeraRonda = true;

		mContadorArriba = 0;
		mContadorAbajo = 0;
		maxPuntuacion = 0;
		mDuracionExplosion = 120;

		// Closing the game returns to Splash and finishes this activity, so it is not left on the
		// back stack; onBackPressed does the same.
		mBotonAcabar.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(Juego.this, Splash.class);
				startActivity(i);
				finish();
			}
		});

		mBotonReiniciar.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				reiniciarPartida();
			}
		});

		txt = (TextView) findViewById(R.id.textGanador);
		// The listener does nothing, but setting one makes the text view clickable, so it takes
		// the taps that land on it.
		txt.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

			}
		});

	
	}

	@Override
	public void onBackPressed() {
		Intent i = new Intent(this, Splash.class);
		startActivity(i);
		finish();
	}

	// Metodo que reinicia la partida.
	public void reiniciarPartida() {


		// Re-runs the whole setup: it finds the views again, sets the scores to 0, resets the
		// score images and sets primeraRonda to true.
		inicializarVariables();

		// Removes the old handlers first, so no stale correct-slot listener from the last game
		// survives on a slot that ponerIgual does not pick.
		for (ImageView iv : mObjetosAbajo) {
			iv.setOnClickListener(null);

		}
		for (ImageView iv : mObjetosArriba) {
			iv.setOnClickListener(null);

		}

		// The rows are filled right away, but the countdown below blocks both rows and fills them
		// again when it finishes.
		rellenarAbajo();
		rellenarArriba();
		ponerIgual();

		// Clears the confetti background left on the winner image by animacionGanador.
		mGanadorRonda.setBackgroundDrawable(null);

		// primeraRonda was just set to true, so this shows the full five-second countdown.
		cuentaAtras(true, primeraRonda);
		mGanadorRonda.setVisibility(View.GONE);
		mMenuFinal.setVisibility(View.GONE);
	}

	// Se avanza en un contador que a su finalizacion se termina con la partida
	public void finalDePartida(boolean ganador) {

		// Reached from comprobarGanador once a score reaches 10; ganador is true when the top
		// player won.
		if (VariablesGlobales.musica) {
			Sonidos.reproducir(R.raw.win, this);
		}
		// With no listeners left on the 14 slots, no tap can change a score while the winner
		// animation and end menu are shown.
		for (ImageView iv : mObjetosAbajo) {
			iv.setOnClickListener(null);

		}
		for (ImageView iv : mObjetosArriba) {
			iv.setOnClickListener(null);

		}
		// The score images keep the final score on screen until reiniciarPartida reloads the 0
		// images.
		mContadorAbajo = 0;
		mContadorArriba = 0;
		mDuracionExplosion = 120;
		maxPuntuacion = 0;
		primeraRonda = true;

		if (ganador) {
			animacionGanador(true);
		} else {
			animacionGanador(false);
		}
		c.cargarInterstitialOp(this);
		// The end menu appears only after this two-second delay; each tick only logs.
		countAtras = new CountDownTimer(2000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {

				Log.i("cuenta incial",
						"consulta: cuenta" + millisUntilFinished / 1000 + "_2");

			}

			@Override
			public void onFinish() {
				mMenuFinal.setVisibility(View.VISIBLE);
			}

		}.start();


	}

	// Cuenta atras para todas las rondas menos primera que es diferente.
	private void cuentaAtras(boolean ganador, boolean primera) {

		// The break between rounds (primera false) blocks both rows for one second, then hides any
		// freeze overlays and refills. The opening path shows a five-second numbered countdown
		// first.
		if (!primera) {

			blockiadoAbajo = true;
			blockiadoArriba = true;
			countAtras = new CountDownTimer(1000, 300) {
				@Override
				public void onTick(long millisUntilFinished) {

				}

				@Override
				public void onFinish() {
					ImageView mBlockiado = (ImageView) findViewById(R.id.blockiado_arriba);
					ImageView mBlockiado2 = (ImageView) findViewById(R.id.blockiado_abajo);
					mBlockiado.setVisibility(View.GONE);
					mBlockiado2.setVisibility(View.GONE);
					blockiadoArriba = false;
					blockiadoAbajo = false;
					mCuentaAtras.setVisibility(View.GONE);
					mGanadorRonda.setVisibility(View.GONE);

					// The top row is filled first, while mUtilizadosAbajo still holds last round's
					// bottom ids, so the new top ids avoid those too. Then the bottom fill avoids
					// the new top ids.
					rellenarArriba();

					rellenarAbajo();
					ponerIgual();
				}

			};
			countAtras.start();
		} else {

			mCuentaAtras.setVisibility(View.VISIBLE);
			blockiadoAbajo = true;
			blockiadoArriba = true;
			// Ticks every second; onFinish reveals the table and score views, unblocks both rows
			// and deals the first round.
			countAtras = new CountDownTimer(5000, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					// The image name comes from the seconds left, rounded down: with 3400 ms left,
					// the name is "cuenta3_2".
					mCuentaAtras.setImageResource(getResources()
							.getIdentifier(
									"cuenta" + millisUntilFinished / 1000
											+ "_2", "drawable",
									getPackageName()));
					Log.i("cuenta incial", "consulta: cuenta"
							+ millisUntilFinished / 1000);

				}

				@Override
				public void onFinish() {
					View mMesaMaquina = findViewById(R.id.mesa_maquina);
					mMesaMaquina.setVisibility(View.VISIBLE);
					mPuntosAbajo.setVisibility(View.VISIBLE);
					mPuntosArriba.setVisibility(View.VISIBLE);

					blockiadoArriba = false;
					blockiadoAbajo = false;
					mCuentaAtras.setVisibility(View.GONE);

					rellenarArriba();
					rellenarAbajo();
					ponerIgual();
					// Cleared only after dealing, so from here on correct taps start the break
					// between rounds.
					primeraRonda = false;

				}

			};
			countAtras.start();
		}
	}

	// Animo el objeto hacia el centro de la pantalla.
	private void moveViewToScreenCenterAbajo(View view) {
		// Slides the view toward a point centred across the screen and near its bottom, then lets
		// it snap back.
		RelativeLayout root = (RelativeLayout) findViewById(R.id.root);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The gap between display height and root height (status bar or similar). Example: 1920 -
		// 1845 gives 75.
		int statusBarOffset = dm.heightPixels
				- root.getMeasuredHeight();

		int originalPos[] = new int[2];
		view.getLocationOnScreen(originalPos);

		// Centres the view across the screen: with a width of 1080 and a view 200 wide, xDest =
		// 540 - 100 = 440.
		int xDest = dm.widthPixels / 2;
		xDest -= (view.getMeasuredWidth() / 2);
		// With the numbers above, yDest = 1920 - 200 - 75 = 1645, which puts the view's bottom at
		// the root's bottom edge.
		int yDest = dm.heightPixels - view.getMeasuredHeight()
				- statusBarOffset;

		// The deltas are absolute pixels from the view's current position, starting 2 px off it.
		TranslateAnimation anim = new TranslateAnimation(
				2.0f, xDest - originalPos[0],
				2.0f, yDest - originalPos[1]);
		anim.setDuration(1000);
		// Without fill-after, the view returns to its slot once the one-second slide ends.
		anim.setFillAfter(false);
		view.startAnimation(anim);

	}

	private void moveViewToScreenCenterArriba(View view) {
		RelativeLayout root = (RelativeLayout) findViewById(R.id.root);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int statusBarOffset = dm.heightPixels
				- root.getMeasuredHeight();

		int originalPos[] = new int[2];
		view.getLocationOnScreen(originalPos);

		int xDest = dm.widthPixels / 2;
		xDest -= (view.getMeasuredWidth() / 2);
		// Same slide as the bottom version, but the target y is half the view height minus the
		// offset, so the view moves toward the top. Example: 200 / 2 - 75 = 25.
		int yDest = view.getMeasuredHeight() / 2
				- statusBarOffset;

		TranslateAnimation anim = new TranslateAnimation(
				2.0f, xDest - originalPos[0],
				2.0f, yDest - originalPos[1]);
		anim.setDuration(1000);
		anim.setFillAfter(false);
		view.startAnimation(anim);
	}

	// Animacion de explosion en el objeto correcto.
	private void animacionExplosion() {

		// Frames exp1 to exp4 play in a loop at the current mDuracionExplosion interval, not the
		// 1000 ms passed to addFrame.
		ImageView ic = (ImageView) findViewById(R.id.explosion_fondo);
		frameAnimation = new MyAnimationDrExplosion();
		for (int i = 1; i < 5; i++) {
			Drawable drawable = getResources().getDrawable(
					getResources().getIdentifier("exp" + i, "drawable",
							getPackageName()));
			if (drawable != null) {
				frameAnimation.addFrame(drawable, 1000);
			}
		}
		ic.setBackgroundDrawable(frameAnimation);
		frameAnimation.setOneShot(false);
		frameAnimation.setDuration(mDuracionExplosion);
		frameAnimation.start();

	}

	// Animacion final si uno de los dos gana.
	private void animacionGanador(boolean sujeto) {
		// Both branches show the same image; only the confetti frame names differ, with the
		// "_arriba" set used when the top player won.
		if (sujeto) {
			ImageView ic = (ImageView) findViewById(R.id.ganaRonda);
			ic.setImageResource(R.drawable.hacker);
			ic.setVisibility(View.VISIBLE);
			frameAnimation2 = new MyAnimationDrExplosion();
			for (int i = 1; i <= 3; i++) {
				Drawable drawable = getResources().getDrawable(
						getResources().getIdentifier(
								"confeti_" + i + "_arriba", "drawable",
								getPackageName()));
				if (drawable != null) {
					frameAnimation2.addFrame(drawable, 1000);
				}
			}
			ic.setBackgroundDrawable(frameAnimation2);
		} else {
			ImageView ic = (ImageView) findViewById(R.id.ganaRonda);
			ic.setImageResource(R.drawable.hacker);
			ic.setVisibility(View.VISIBLE);
			frameAnimation2 = new MyAnimationDrExplosion();
			for (int i = 1; i <= 3; i++) {
				Drawable drawable = getResources().getDrawable(
						getResources().getIdentifier("confeti_" + i,
								"drawable", getPackageName()));
				if (drawable != null) {
					frameAnimation2.addFrame(drawable, 1000);
				}
			}
			ic.setBackgroundDrawable(frameAnimation2);

		}
		frameAnimation2.setOneShot(false);
		// Frames change every 150 ms through the custom run loop and repeat because one-shot is
		// off.
		frameAnimation2.setDuration(150);
		frameAnimation2.start();

	}

	// Comprobacion de si un jugador ha llegado a 10 siendo este el ganador.
	private boolean comprobarGanador() {

		// Returns true only when a player reached 10 and finalDePartida was called. Otherwise the
		// lead tracking below runs and the result is false.
		boolean ganador = true;
		if (mContadorArriba >= 10) {
			finalDePartida(ganador);
		} else if (mContadorAbajo >= 10) {
			finalDePartida(!ganador);
		} else {
			// Mirar quien va con mas puntos.
			if (mContadorAbajo > maxPuntuacion) {
				// Only one counter rises per tap, so at most one branch fires. Max scores 1
				// through 9 each take 10 off, so the interval can fall from 120 to 30 before
				// someone reaches 10.
				maxPuntuacion = mContadorAbajo;
				mDuracionExplosion -= 10;
			}
			if (mContadorArriba > maxPuntuacion) {
				maxPuntuacion = mContadorArriba;
				mDuracionExplosion -= 10;
			}
			ganador = false;
		}

		return ganador;
	}

	// Inicializacion y rellenado con objetos aleatorios la parte de arriba.
	private void rellenarArriba() {

		// The list is cleared so this row's seven new ids are unique among themselves. Ids in
		// mUtilizadosAbajo are still avoided.
		mUtilizadosArriba.clear();
		for (int i = 0; i < 7; i++) {

			aux = ObtenerRecursoArriba();
			// randInt(0, 2) gives 0, 1 or 2, picking the min_, med_ or max_ image and a rotation
			// of 0, 90 or 180 degrees.
			mTamanyoObjeto = randInt(0, 2);
			mRotacionObjeto = randInt(0, 2);
			// A slot keeps no padding from an earlier large object.
			mObjetosArriba[i].setPadding(0, 0, 0, 0);

			if (mTamanyoObjeto == 0) {
				mObjetosArriba[i].setImageResource(getResources()
						.getIdentifier("min_" + aux, "drawable",
								getPackageName()));
			} else if (mTamanyoObjeto == 1) {
				mObjetosArriba[i].setImageResource(getResources()
						.getIdentifier("med_" + aux, "drawable",
								getPackageName()));
			} else {
				mObjetosArriba[i].setImageResource(getResources()
						.getIdentifier("max_" + aux, "drawable",
								getPackageName()));
				// Only max-size images get 15 px of padding on every side.
				mObjetosArriba[i].setPadding(15, 15, 15, 15);
			}

			if (mRotacionObjeto == 0) {
				mObjetosArriba[i].setRotation(0);
			} else if (mRotacionObjeto == 1) {
				mObjetosArriba[i].setRotation(90);
			} else if (mRotacionObjeto == 2) {

				mObjetosArriba[i].setRotation(180);
			}

		}
	}

	// Inicializacion y rellenado con objetos aleatorios la parte de abajo.
	private void rellenarAbajo() {

		// Mirror of rellenarArriba for the bottom row, with the same size, padding and rotation
		// rules.
		mUtilizadosAbajo.clear();
		for (int i = 0; i < 7; i++) {
			aux = ObtenerRecursoAbajo();
			mTamanyoObjeto = randInt(0, 2);
			mRotacionObjeto = randInt(0, 2);
			// A slot keeps no padding from an earlier large object.
			mObjetosAbajo[i].setPadding(0, 0, 0, 0);

			if (mTamanyoObjeto == 0) {
				mObjetosAbajo[i].setImageResource(getResources()
						.getIdentifier("min_" + aux, "drawable",
								getPackageName()));
			} else if (mTamanyoObjeto == 1) {
				mObjetosAbajo[i].setImageResource(getResources()
						.getIdentifier("med_" + aux, "drawable",
								getPackageName()));
			} else {
				mObjetosAbajo[i].setImageResource(getResources()
						.getIdentifier("max_" + aux, "drawable",
								getPackageName()));
				mObjetosAbajo[i].setPadding(15, 15, 15, 15);

			}

			if (mRotacionObjeto == 0) {
				mObjetosAbajo[i].setRotation(0);
			} else if (mRotacionObjeto == 1) {
				mObjetosAbajo[i].setRotation(90);
			} else if (mRotacionObjeto == 2) {

				mObjetosAbajo[i].setRotation(180);
			}

		}
	}

	// Asignamos el mismo objeto para arriba y abajo.
	private void ponerIgual() {

		// The picker skips every id in both lists, so the shared object differs from all 14
		// objects just dealt, and exactly one pair matches.
		int mObjetoAponer = ObtenerRecursoAbajo();
		// The two slots and the two sizes are chosen independently, so the pair can sit in
		// different positions and sizes. Each slot keeps the rotation and padding from the fill.
		mObjetoCorrectoAbajo = randInt(0, 6);
		mObjetoCorrectoArriba = randInt(0, 6);
		mTamanyoObjeto = randInt(0, 2);

		if (mTamanyoObjeto == 0) {
			mObjetosAbajo[mObjetoCorrectoAbajo].setImageResource(getResources()
					.getIdentifier("min_" + mObjetoAponer, "drawable",
							getPackageName()));
		} else if (mTamanyoObjeto == 1) {
			mObjetosAbajo[mObjetoCorrectoAbajo].setImageResource(getResources()
					.getIdentifier("med_" + mObjetoAponer, "drawable",
							getPackageName()));
		} else {
			mObjetosAbajo[mObjetoCorrectoAbajo].setImageResource(getResources()
					.getIdentifier("max_" + mObjetoAponer, "drawable",
							getPackageName()));
		}

		mTamanyoObjeto = randInt(0, 2);
		if (mTamanyoObjeto == 0) {
			mObjetosArriba[mObjetoCorrectoArriba].setImageResource(getResources()
					.getIdentifier("min_" + mObjetoAponer, "drawable",
							getPackageName()));
		} else if (mTamanyoObjeto == 1) {
			mObjetosArriba[mObjetoCorrectoArriba].setImageResource(getResources()
					.getIdentifier("med_" + mObjetoAponer, "drawable",
							getPackageName()));
		} else {
			mObjetosArriba[mObjetoCorrectoArriba].setImageResource(getResources()
					.getIdentifier("max_" + mObjetoAponer, "drawable",
							getPackageName()));
		}

		// Listeners are attached only after both correct slots are known, because each handler
		// refers to the other row's slot.
		asignarValorObjetos(mObjetoCorrectoArriba, mObjetoCorrectoAbajo);

	}

	// Asignamos los OnclickListiners a todas las imagenes en funcion de los que
	// sean o no correctos.
	private void asignarValorObjetos(final int correctoArriba,
			final int correctoAbajo) {

		// Bottom player found the pair. Both copies turn upright and slide toward the bottom, and
		// any freeze on either row is cancelled before the point is scored.
		mObjetosAbajo[correctoAbajo].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!blockiadoAbajo) {

					v.setRotation(0);

					mObjetosArriba[correctoArriba].setRotation(0);

					moveViewToScreenCenterAbajo(v);

					moveViewToScreenCenterAbajo(mObjetosArriba[correctoArriba]);
					// Cancelling a running freeze timer and nulling it keeps its onFinish from
					// running later, once the next round has started.
					if (countAbajo != null) {
						countAbajo.cancel();

						countAbajo = null;
						ImageView imgCong = (ImageView) findViewById(R.id.blockiado_abajo);
						imgCong.setVisibility(View.GONE);
						blockiadoAbajo = false;
						blockiadoArriba = false;
					}

					if (countArriba != null) {
						countArriba.cancel();

						countArriba = null;
						ImageView imgCong = (ImageView) findViewById(R.id.blockiado_arriba);
						imgCong.setVisibility(View.GONE);
						blockiadoAbajo = false;
						blockiadoArriba = false;
					}

					mContadorAbajo++;
					mPuntosAbajo.setImageResource(getResources().getIdentifier(
							"n" + mContadorAbajo, "drawable", getPackageName()));
					// A winning tap ends the game here, so the break and refill are skipped.
					if (!comprobarGanador() && !primeraRonda) {

						cuentaAtras(false, false);

					}

				}
			}
		});

		// Slots are compared by reference, so every bottom view except the correct one gets the
		// freeze handler.
		for (ImageView iv : mObjetosAbajo) {

			if (mObjetosAbajo[correctoAbajo] != iv) {
				iv.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!blockiadoAbajo) {
							// Passing false freezes the bottom row; taps on a frozen row are
							// ignored, so a second wrong tap does not restart the four seconds.
							blockiarPanel(false);
							if (VariablesGlobales.musica) {
								Sonidos.reproducir(R.raw.iceeffect,
										Juego.this);
							}

						}
					}
				});
			}
		}

		// Top player found the pair; it follows the same steps as the bottom handler, but the
		// slide goes toward the top.
		mObjetosArriba[correctoArriba].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!blockiadoArriba) {
					v.setRotation(0);
					mObjetosAbajo[correctoAbajo].setRotation(0);

					moveViewToScreenCenterArriba(v);
					moveViewToScreenCenterArriba(mObjetosAbajo[correctoAbajo]);

					if (countAbajo != null) {
						countAbajo.cancel();

						countAbajo = null;
						ImageView imgCong = (ImageView) findViewById(R.id.blockiado_abajo);
						imgCong.setVisibility(View.GONE);
						blockiadoAbajo = false;
						blockiadoArriba = false;
					}

					if (countArriba != null) {
						countArriba.cancel();

						countArriba = null;
						ImageView imgCong = (ImageView) findViewById(R.id.blockiado_arriba);
						imgCong.setVisibility(View.GONE);
						blockiadoAbajo = false;
						blockiadoArriba = false;
					}

					mContadorArriba++;

					// The top counter uses the "a" images, the winning tap included.
					mPuntosArriba.setImageResource(getResources()
							.getIdentifier("a" + mContadorArriba, "drawable",
									getPackageName()));

					// The same gating as the bottom handler: no break is started after a win or
					// while primeraRonda is true.
					if (!comprobarGanador()) {
						if (!primeraRonda) {
						cuentaAtras(true, false);
						}
					}
				}
			}
		});

		for (ImageView iv : mObjetosArriba) {

			if (mObjetosArriba[correctoArriba] != iv) {
				iv.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!blockiadoArriba) {
							blockiarPanel(true);
							if (VariablesGlobales.musica) {
								Sonidos.reproducir(R.raw.iceeffect,
										Juego.this);
							}

						}
					}
				});
			}
		}

	}
	  /**
	   * AnimationDrawable whose run loop uses one shared interval for every frame instead of each
	   * frame's own duration.
	   */
	  public class MyAnimationDrExplosion extends AnimationDrawable {
		  /**
		   * Interval in milliseconds between frame changes, set through setDuration.
		   */
		  private volatile  int duration;
		  /**
		   * Kept separately from the parent's frame index, and not reset by start().
		   */
		  private int currentFrame = 0;

		  @Override
		  public void run() {
		      /*
		       * Calculate the index of the next frame
		       */
		      int n = getNumberOfFrames();
		      currentFrame++;
		      // Wraps around to make a loop: with 4 frames, index 3 moves to 4 and then back to 0.
		      if (currentFrame >= n) {
		          currentFrame = 0;
		      }

		      /*
		       * Change to next frame
		       */
		      selectDrawable(currentFrame);

		      /*
		       * This method calls scheduleSelf() so that the animation is run again according to the duration.
		       * To stop the animation, call unscheduleSelf() before invoking this method.
		       */
		      scheduleSelf(this, SystemClock.uptimeMillis()+duration);
		   }

		   /**
		    * Convenience method to change the duration of each frame of the whole animation.
		    * @param durationMilliseconds milliseconds
		    */
		   public void setDuration(int durationMilliseconds) {
		       this.duration = durationMilliseconds;

		        /*
		        * First stop current duration
		        */
		       this.unscheduleSelf(this);

		       // Re-showing the current frame and scheduling run means the new interval takes
		       // effect right away, rather than after an old scheduled change.
		       selectDrawable(currentFrame);  //Update current frame to new one
		       this.scheduleSelf(this, SystemClock.uptimeMillis()+durationMilliseconds);
		   }
		}


	// Bloqueamos el objeto correspondiente, pasado como parametro.
	private void blockiarPanel(boolean arribaOabajo) {
		// Both overlays are reset to their full-count image first, so a freeze always begins from
		// the starting frame.
		ImageView imgCong = (ImageView) findViewById(R.id.blockiado_abajo);
		imgCong.setImageResource(R.drawable.congelado5);
		ImageView imgCong2 = (ImageView) findViewById(R.id.blockiado_arriba);
		imgCong2.setImageResource(R.drawable.congelado5_a);

		if (arribaOabajo) {
			final ImageView iv = (ImageView) findViewById(R.id.blockiado_arriba);
			iv.setScaleType(ScaleType.FIT_XY);
			iv.setVisibility(View.VISIBLE);
			blockiadoArriba = true;
			// Four seconds with ticks every second; each tick shows the seconds left, rounded
			// down, as "congelado" + n + "_a". The bottom timer below uses the name without "_a".
			countArriba = new CountDownTimer(4000, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					iv.setImageResource(getResources().getIdentifier(
							"congelado" + millisUntilFinished / 1000 + "_a",
							"drawable", getPackageName()));

				}

				@Override
				public void onFinish() {
					// onFinish unblocks only this row and restores the starting image for the next
					// freeze.
					blockiadoArriba = false;
					ImageView imgCong = (ImageView) findViewById(R.id.blockiado_arriba);
					imgCong.setVisibility(View.GONE);
					iv.setImageResource(R.drawable.congelado5_a);
				}

			};
			countArriba.start();
		} else {
			final ImageView iv = (ImageView) findViewById(R.id.blockiado_abajo);
			iv.setVisibility(View.VISIBLE);
			iv.setScaleType(ScaleType.FIT_XY);
			blockiadoAbajo = true;

			countAbajo = new CountDownTimer(4000, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					iv.setImageResource(getResources().getIdentifier(
							"congelado" + millisUntilFinished / 1000,
							"drawable", getPackageName()));

				}

				@Override
				public void onFinish() {
					blockiadoAbajo = false;
					ImageView imgCong = (ImageView) findViewById(R.id.blockiado_abajo);
					imgCong.setVisibility(View.GONE);
					iv.setImageResource(R.drawable.congelado5);
				}

			};
			countAbajo.start();

		}
	}

	// Generador de numeros aleatorios.
    private static int randInt(int min, int max) {
        // Both ends are inclusive: randInt(1, 40) returns 1 to 40, and randInt(0, 6) returns any
        // slot index.
        return rand.nextInt((max - min) + 1) + min;
    }

    // Obtener un objeto arriba para numeros aleatorios sin repeticiones.
    private int ObtenerRecursoArriba() {

    	 boolean salir=false;
    	 int primero = 0;
    // Draws until it gets an id in neither list. At most 15 of the 40 ids are taken at once, so a
    // free id always exists.
    while(!salir) {
    	 salir=true;
    	primero=randInt(1, 40);
    	
    	for(int i : mUtilizadosAbajo) {
    		if(i==primero)
    			salir=false;
    	}
    	for(int j:mUtilizadosArriba) {
    		if(j==primero)
    			salir=false;
    	}    	
    }
    // Recording the id here is what keeps later draws from repeating it in either row.
    mUtilizadosArriba.add(primero);
		return primero;
	}

  //Obtener un objeto abajo para numeros aleatorios sin repeticiones.
	private int ObtenerRecursoAbajo() {

   	 boolean salir=false;
   	 int primero = 0;
   while(!salir) {
   	 salir=true;
   	primero=randInt(1, 40);
   	
   	for(int i : mUtilizadosAbajo) {
   		if(i==primero)
   			salir=false;
   	}
   	for(int j:mUtilizadosArriba) {
   		if(j==primero)
   			salir=false;
   	}    	
   }
    // ponerIgual also draws through this method, so the shared id is recorded in the bottom list.
    mUtilizadosAbajo.add(primero);
    return primero;
	}
}
