/*
 * Main menu screen. On creation it initializes ads and analytics through Common and loads the
 * Garamond font. It copies the music and vibration settings from the "preferencias" file into
 * VariablesGlobales and shows the saved level. It also wires the two toggle icons. The public
 * methods that take a View act as button handlers. They start Juego, Tutorial or Arcade and finish
 * this activity, or they toggle panels on this screen. Back closes the player-choice panel before
 * it closes the menu.
 */
package com.bravoro.twinprincess;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Splash extends Activity {


    ImageView onSonido;
    ImageView onVibracion;
    LinearLayout vista_ajustes;

    SharedPreferences.Editor editor;
    Animation mAnimacionIn;
    Animation mAnimacionOut;
    SharedPreferences sharedPref;
    LinearLayout pantalla_principal;
    LinearLayout texto_continua_nivel;
    Typeface tipografia;
    TextView continua_nivel;
    /**
     * Kept so the ad buttons can reuse the instance that was initialized in onCreate.
     */
    Common c;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        c = new Common();
        // Also stores this activity in Common.activity.
        c.inicializar(Splash.this);
        Common.analytics(Splash.this);
        tipografia = Typeface.createFromAsset(getAssets(), "GaramondPro.otf");

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //CAMBIO ESTADO DE MUSICA Y VIBRACION
        onSonido = (ImageView) findViewById(R.id.sonido);
        onVibracion = (ImageView) findViewById(R.id.vibracion);
        sharedPref = getSharedPreferences("preferencias", MODE_PRIVATE);
        // Both settings default to on when nothing has been saved yet.
        VariablesGlobales.musica = sharedPref.getBoolean("musica", true);
        VariablesGlobales.vibracion = sharedPref.getBoolean("vibracion", true);
        // One editor serves every handler. Each change is committed at once.
        editor = sharedPref.edit();

        mAnimacionIn = AnimationUtils.loadAnimation(this, R.anim.fadein);
        mAnimacionOut = AnimationUtils.loadAnimation(this, R.anim.fadeout);

        vista_ajustes = (LinearLayout) findViewById(R.id.vista_ajustes);
        pantalla_principal = (LinearLayout) findViewById(R.id.pantalla_principal);
        texto_continua_nivel = (LinearLayout) findViewById(R.id.texto_continua_nivel);

        // The saved value "maxpuntuacion" is shown as a level. 0 (nothing saved) and 1 both read
        // "Level 1", while a stored 7 reads "Level 7".
        int nivelGuardado = sharedPref.getInt("maxpuntuacion", 0);
        continua_nivel = (TextView) findViewById(R.id.continua_nivel);
        if (nivelGuardado == 0 || nivelGuardado == 1)
            continua_nivel.setText("Level 1");
        else
            continua_nivel.setText("Level " + nivelGuardado);
        continua_nivel.setTypeface(tipografia);

        // The icons reflect the stored values, not the globals.
        if (sharedPref.getBoolean("musica", true)) {
            onSonido.setImageResource(R.drawable.sonido_on);
        } else
            onSonido.setImageResource(R.drawable.sonido_off);
        if (sharedPref.getBoolean("vibracion", true)) {
            onVibracion.setImageResource(R.drawable.vibracion_on);
        } else
            onVibracion.setImageResource(R.drawable.vibracion_off);

        onSonido.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // commit writes synchronously, so the re-read just below already sees the flipped
                // value.
                if (sharedPref.getBoolean("musica", true)) {
                    onSonido.setImageResource(R.drawable.sonido_off);
                    editor.putBoolean("musica", false);
                    editor.commit();
                } else {
                    onSonido.setImageResource(R.drawable.sonido_on);
                    editor.putBoolean("musica", true);
                    editor.commit();
                }
                // Both globals are refreshed, so code reading VariablesGlobales picks up the
                // change right away.
                VariablesGlobales.musica = sharedPref.getBoolean("musica", true);
                VariablesGlobales.vibracion = sharedPref.getBoolean("vibracion", true);
            }
        });

        onVibracion.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Same flip-and-commit scheme as the sound toggle, but for the "vibracion" key.
                if (sharedPref.getBoolean("vibracion", true)) {
                    onVibracion.setImageResource(R.drawable.vibracion_off);
                    editor.putBoolean("vibracion", false);
                    editor.commit();
                } else {
                    onVibracion.setImageResource(R.drawable.vibracion_on);
                    editor.putBoolean("vibracion", true);
                    editor.commit();
                }
                VariablesGlobales.musica = sharedPref.getBoolean("musica", true);
                VariablesGlobales.vibracion = sharedPref.getBoolean("vibracion", true);
            }
        });
    }

    public void juego(View v) {
        Intent i = new Intent(Splash.this, Juego.class);
        startActivity(i);
        // Finishing removes the menu from the back stack.
        finish();
    }

    public void arcade(View v) {
        // The flag is cleared before the tutorial opens, so only the first arcade tap goes to the
        // tutorial. Later taps show the player-choice panel instead.
        if (sharedPref.getBoolean("tutorial", true)) {
            editor.putBoolean("tutorial", false);
            editor.commit();
            Intent i = new Intent(Splash.this, Tutorial.class);
            startActivity(i);
            finish();
        } else {
            findViewById(R.id.pantalla12_jugadores).setVisibility(View.VISIBLE);
            texto_continua_nivel.setVisibility(View.VISIBLE);
            pantalla_principal.setVisibility(View.INVISIBLE);
        }
    }

    public void checkpoint(View v) {
        Intent i = new Intent(Splash.this, Arcade.class);
        // "check" is the same mode the tutorial passes when it ends.
        i.putExtra("modo", "check");
        startActivity(i);
        finish();
    }

    public void restart(View v) {
        Intent i = new Intent(Splash.this, Arcade.class);
        // This button differs from checkpoint only in passing "restart" as the mode.
        i.putExtra("modo", "restart");
        startActivity(i);
        finish();
    }

    public void masapps(View v) {
        c.cargarMasApps(Splash.this);
    }

    public void appday(View v) {
        c.cargarAppDay(Splash.this);
    }

    public void ajustes(View v) {
        // Each tap flips the settings panel between visible and invisible.
        if (vista_ajustes.getVisibility() == View.VISIBLE)
            vista_ajustes.setVisibility(View.INVISIBLE);
        else
            vista_ajustes.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // While the player-choice panel is open, back restores the main menu instead of closing
        // the activity.
        if (findViewById(R.id.pantalla12_jugadores).getVisibility() == View.VISIBLE) {
            findViewById(R.id.pantalla12_jugadores).setVisibility(View.INVISIBLE);
            texto_continua_nivel.setVisibility(View.INVISIBLE);
            pantalla_principal.setVisibility(View.VISIBLE);
        } else
            finish();
    }
}
