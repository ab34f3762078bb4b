package com.bravoro.twinprincess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;

/** The menu: settings, the level to continue, the arcade choice and the ad library's offers. */
public class SplashTest extends Steps {

    @Test
    public void menuOpensWithDefaultsAdsAndAnalytics() {
        Splash menu = splash();

        assertTrue(VariablesGlobales.musica);
        assertTrue(VariablesGlobales.vibracion);
        assertEquals("sonido_on", image(menu.findViewById(R.id.sonido)));
        assertEquals("vibracion_on", image(menu.findViewById(R.id.vibracion)));
        assertEquals("Level 1", text(menu, R.id.continua_nivel));
        assertTrue(logged("IntelecAds").contains("cargarInterstitial"));
        assertNotNull(Common.tracker);
    }

    @Test
    public void menuShowsStoredSettingsAndLevel() {
        prefs().edit().putBoolean("musica", false).putBoolean("vibracion", false).putInt("maxpuntuacion", 7).commit();
        Splash menu = splash();

        assertFalse(VariablesGlobales.musica);
        assertFalse(VariablesGlobales.vibracion);
        assertEquals("sonido_off", image(menu.findViewById(R.id.sonido)));
        assertEquals("vibracion_off", image(menu.findViewById(R.id.vibracion)));
        assertEquals("Level 7", text(menu, R.id.continua_nivel));
    }

    @Test
    public void settingsControlShowsAndHidesThePanel() {
        Splash menu = splash();
        assertFalse(shown(menu, R.id.vista_ajustes));
        tap(menu, "Settings");
        assertTrue(shown(menu, R.id.vista_ajustes));
        tap(menu, "Settings");
        assertFalse(shown(menu, R.id.vista_ajustes));
    }

    @Test
    public void soundToggleFlipsStoredValueIconAndGlobal() {
        Splash menu = splash();
        tap(menu, "Settings");
        tap(menu, R.id.sonido);
        assertFalse(prefs().getBoolean("musica", true));
        assertFalse(VariablesGlobales.musica);
        assertEquals("sonido_off", image(menu.findViewById(R.id.sonido)));
        tap(menu, R.id.sonido);
        assertTrue(prefs().getBoolean("musica", false));
        assertTrue(VariablesGlobales.musica);
        assertEquals("sonido_on", image(menu.findViewById(R.id.sonido)));
    }

    @Test
    public void vibrationToggleFlipsStoredValueIconAndGlobal() {
        Splash menu = splash();
        tap(menu, "Settings");
        tap(menu, R.id.vibracion);
        assertFalse(prefs().getBoolean("vibracion", true));
        assertFalse(VariablesGlobales.vibracion);
        assertEquals("vibracion_off", image(menu.findViewById(R.id.vibracion)));
        tap(menu, R.id.vibracion);
        assertTrue(prefs().getBoolean("vibracion", false));
        assertTrue(VariablesGlobales.vibracion);
        assertEquals("vibracion_on", image(menu.findViewById(R.id.vibracion)));
    }

    @Test
    public void laterArcadeTapsShowTheChoiceThatBackClosesBeforeLeaving() {
        prefs().edit().putBoolean("tutorial", false).commit();
        Splash menu = splash();
        tap(menu, "Arcade");
        assertNull(shadowOf(menu).getNextStartedActivity());
        assertTrue(shown(menu, R.id.pantalla12_jugadores));
        assertTrue(shown(menu, R.id.texto_continua_nivel));
        assertEquals(View.INVISIBLE, menu.findViewById(R.id.pantalla_principal).getVisibility());

        menu.onBackPressed();
        assertFalse(menu.isFinishing());
        assertFalse(shown(menu, R.id.pantalla12_jugadores));
        assertTrue(shown(menu, R.id.pantalla_principal));
        menu.onBackPressed();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void moreAppsAppOfTheDayAndBannerAskTheAdLibrary() {
        Splash menu = splash();
        tap(menu, "More apps");
        assertTrue(logged("IntelecAds").contains("cargarAppWall " + Common.tagAppWall));
        tap(menu, "App of the day");
        assertTrue(logged("IntelecAds").contains("cargarAppDia " + Common.tagAppDia));
        new Common().cargarBannerOp(menu);
        assertTrue(logged("IntelecAds").contains("cargarBanner " + Common.tagNuestroBanner));
    }
}
