/*
 * Checks the menu screen: default and stored settings on screen and in VariablesGlobales, the
 * settings panel and its two switches, the level to continue, the Arcade choice and how back
 * leaves it, and the ad-library requests logged under IntelecAds.
 */
package com.bravoro.twinprincess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;

import java.util.function.BooleanSupplier;

/** The menu: settings, the level to continue, the arcade choice and the ad library's offers. */
public class SplashTest extends Steps {

    @Test
    public void menuOpensWithDefaultsAdsAndAnalytics() {
        // The tracker is cleared first, so the last assertion shows that opening the menu creates
        // it.
        Common.tracker = null;
        Splash menu = splash();

        assertTrue(VariablesGlobales.musica);
        assertTrue(VariablesGlobales.vibracion);
        assertEquals("sonido_on", image(menu.findViewById(R.id.sonido)));
        assertEquals("vibracion_on", image(menu.findViewById(R.id.vibracion)));
        // With nothing stored, music and vibration are on and the level to continue is 1.
        assertEquals("Level 1", text(menu, R.id.continua_nivel));
        assertTrue(logged("IntelecAds").contains("cargarInterstitial"));
        assertNotNull(Common.tracker);
    }

    @Test
    public void menuShowsStoredSettingsAndLevel() {
        // Stored values, not the defaults, set the globals, the icons and the level text.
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
        // Each tap on the settings control toggles the panel.
        assertFalse(shown(menu, R.id.vista_ajustes));
        tap(menu, "Settings");
        assertTrue(shown(menu, R.id.vista_ajustes));
        tap(menu, "Settings");
        assertFalse(shown(menu, R.id.vista_ajustes));
    }

    /** Two taps on a settings switch: each flips the stored value, the icon and the global. */
    static void assertToggles(int control, String key, String icon, BooleanSupplier global) {
        Splash menu = splash();
        tap(menu, "Settings");
        // Both switches start on, so the first tap must turn one off and the second turn it on
        // again.
        for (boolean on : new boolean[] {false, true}) {
            tap(menu, control);
            // The fallback !on makes this assertion fail if the tap did not write the key.
            assertEquals(on, prefs().getBoolean(key, !on));
            assertEquals(on, global.getAsBoolean());
            assertEquals(icon + (on ? "_on" : "_off"), image(menu.findViewById(control)));
        }
    }

    @Test
    public void soundToggleFlipsStoredValueIconAndGlobal() {
        assertToggles(R.id.sonido, "musica", "sonido", () -> VariablesGlobales.musica);
    }

    @Test
    public void vibrationToggleFlipsStoredValueIconAndGlobal() {
        assertToggles(R.id.vibracion, "vibracion", "vibracion", () -> VariablesGlobales.vibracion);
    }

    @Test
    public void laterArcadeTapsShowTheChoiceThatBackClosesBeforeLeaving() {
        // Once the tutorial is seen, the Arcade tap opens no screen. It shows the choice panel
        // with the level text and sets the main screen to INVISIBLE, not GONE.
        prefs().edit().putBoolean("tutorial", false).commit();
        Splash menu = splash();
        tap(menu, "Arcade");
        assertNull(shadowOf(menu).getNextStartedActivity());
        assertTrue(shown(menu, R.id.pantalla12_jugadores));
        assertTrue(shown(menu, R.id.texto_continua_nivel));
        assertEquals(View.INVISIBLE, menu.findViewById(R.id.pantalla_principal).getVisibility());

        // The first back only closes the choice and brings back the main screen; the second back
        // finishes the menu.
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
        // Each ad-library request is checked by its logged call and tag.
        tap(menu, "More apps");
        assertTrue(logged("IntelecAds").contains("cargarAppWall " + Common.tagAppWall));
        tap(menu, "App of the day");
        assertTrue(logged("IntelecAds").contains("cargarAppDia " + Common.tagAppDia));
        new Common().cargarBannerOp(menu);
        assertTrue(logged("IntelecAds").contains("cargarBanner " + Common.tagNuestroBanner));
    }
}
