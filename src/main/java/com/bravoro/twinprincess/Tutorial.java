/*
 * Two-step tutorial screen. A 2-second timer with 1-second ticks swaps the image using drawable
 * names built from the whole seconds left. When it ends, it reveals the OK button. Each tap on
 * siguiente advances mEstado. The first tap shows tut_2, and the second starts Arcade in "check"
 * mode and finishes.
 */
package com.bravoro.twinprincess;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

public class Tutorial extends Activity {

    SharedPreferences sharedPref;
    SharedPreferences.Editor editor;
    /**
     * Counts taps on siguiente. It starts at 0, and the switch reads it after incrementing.
     */
    int mEstado = 0;
    ImageView tutorial;
    CountDownTimer countAbajo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);

        tutorial = (ImageView) findViewById(R.id.img_tutorial);
        tutorial.setImageResource(R.drawable.tut_1);

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        countAbajo = new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The name comes from the integer seconds left. For example, 1990 ms gives "tut1".
                // The lookup uses getIdentifier on the drawable type in this package.
                tutorial.setImageResource(Tutorial.this.getResources().getIdentifier("tut" + millisUntilFinished / 1000, "drawable", Tutorial.this.getPackageName()));
            }

            @Override
            public void onFinish() {
                findViewById(R.id.boton_ok).setVisibility(View.VISIBLE);
            }
        };
        countAbajo.start();
    }

    public void siguiente(View v) {
        // Taps after the second fall to default and do nothing.
        mEstado++;
        switch (mEstado) {
            case 1:
                tutorial.setImageResource(R.drawable.tut_2);
                break;
            case 2:
                Intent i = new Intent(Tutorial.this, Arcade.class);
                i.putExtra("modo", "check");
                startActivity(i);
                finish();
                break;
            default:
                break;
        }
    }
}
