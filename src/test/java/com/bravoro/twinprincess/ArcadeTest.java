/*
 * Drives the Arcade screen as a player would, from the menu's Continue or Restart choice through
 * the opening countdown, and checks each level's clock, target, freezes, vibration, win and
 * time-out ends, stored level and leaving. The helpers chain: arcade seeds the stored level and
 * opens the screen, play also waits out the countdown, and hit or Steps.wrong tap tiles the game
 * itself marks as correct or not. The main looper only moves when idle is called, so the game's
 * clock advances by exactly the idled milliseconds, and the expected texts follow from those sums.
 */
package com.bravoro.twinprincess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVibrator;

import java.util.List;

/** Arcade levels: timer, target, freezes, the level's end and leaving. */
public class ArcadeTest extends Steps {

    /** From the menu's arcade choice (the tutorial already seen), with this level stored. */
    static ActivityController<Arcade> arcade(int stored, String choice) {
        // With the tutorial flag false, the Arcade tap shows the Continue/Restart choice instead
        // of opening a screen, and maxpuntuacion is the level that Continue opens.
        prefs().edit().putBoolean("tutorial", false).putInt("maxpuntuacion", stored).commit();
        Splash menu = splash();
        tap(menu, "Arcade");
        tap(menu, choice);
        // Picking a choice must close the menu; follow then builds Arcade from the Intent the menu
        // sent, so whatever that Intent carries reaches the screen.
        assertTrue(menu.isFinishing());
        return follow(menu, Arcade.class);
    }

    static Arcade play(int stored, String choice) {
        Arcade game = arcade(stored, choice).get();
        // Four seconds cover the opening countdown; after it the level's clock and tiles are live.
        idle(4000);
        return game;
    }

    static void hit(Arcade game) {
        // Taps the bottom tile the game holds as correct; these tests score only with the bottom
        // half.
        game.mObjetosAbajo[game.mObjetoCorrectoAbajo].performClick();
    }

    static int assertOneShared(Arcade game) {
        return assertOneShared(game.mObjetosArriba, game.mObjetoCorrectoArriba, game.mObjetosAbajo, game.mObjetoCorrectoAbajo);
    }

    static ShadowVibrator vibrator() {
        // The shadow keeps the length of the last vibration, which reads 0 until the game
        // vibrates.
        return shadowOf((Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE));
    }

    @Test
    public void continueOpensTheStoredLevelAndRestartLevelOne() {
        // Level 5 from Continue gives 10 seconds and a target of 3, while Restart ignores the
        // stored 5 and opens level 1 with 25 seconds and a target of 1.
        Arcade stored = play(5, "Continue");
        assertEquals("10", text(stored, R.id.cuenta));
        assertEquals("0/3", text(stored, R.id.puntos_abajo));
        Arcade first = play(5, "Restart");
        assertEquals("25", text(first, R.id.cuenta));
        assertEquals("0/1", text(first, R.id.puntos_abajo));
    }

    @Test
    public void levelReopenedInANewProcessStartsItsOwnAnalytics() {
        prefs().edit().putBoolean("tutorial", false).putInt("maxpuntuacion", 4).commit();
        Splash menu = splash();
        tap(menu, "Arcade");
        tap(menu, "Continue");
        Intent sent = shadowOf(menu).getNextStartedActivity();
        // The static tracker is cleared before Arcade is built straight from the sent Intent, so
        // the logged level shows that Arcade sets up analytics itself, using the level the Intent
        // names.
        Common.tracker = null;
        Robolectric.buildActivity(Arcade.class, sent).setup();
        assertTrue(logged("Tracker").contains("category=Nivel actual: 4"));
    }

    @Test
    public void levelCountsDownScoresTowardItsTargetAndFreezesWrongTaps() {
        Arcade game = arcade(2, "Continue").get();
        // While the countdown runs, its view is up and the tile rows are hidden.
        assertTrue(shown(game, R.id.cuentaAtras));
        assertFalse(shown(game, R.id.ll_visib1));
        idle(4000);
        assertFalse(shown(game, R.id.cuentaAtras));
        assertTrue(shown(game, R.id.ll_visib1) && shown(game, R.id.ll_visib2) && shown(game, R.id.ll_visib3));
        assertEquals("25", text(game, R.id.cuenta));
        assertEquals("0/2", text(game, R.id.puntos_abajo));
        assertOneShared(game);
        List<String> first = dealt(game.mObjetosArriba, game.mObjetosAbajo);

        // Ten seconds into level 2's 25 leave 15.
        idle(10000);
        assertEquals("15", text(game, R.id.cuenta));
        // A wrong tap freezes the bottom half, a correct tap during the freeze scores nothing, and
        // the freeze is gone four seconds later.
        wrong(game.mObjetosAbajo, game.mObjetoCorrectoAbajo).performClick();
        assertTrue(shown(game, R.id.blockiado_abajo));
        hit(game);
        assertEquals("0/2", text(game, R.id.puntos_abajo));
        idle(4000);
        assertFalse(shown(game, R.id.blockiado_abajo));

        // This hit comes 14 seconds in, with 25 − 14 = 11 left, and the clock reads 20 after it,
        // so a hit adds time on this level.
        hit(game);
        assertEquals("1/2", text(game, R.id.puntos_abajo));
        assertEquals("20", text(game, R.id.cuenta));
        // A new deal is in place within 600 ms of the hit.
        idle(600);
        assertOneShared(game);
        assertNotEquals(first, dealt(game.mObjetosArriba, game.mObjetosAbajo));

        // With 13.4 s more, 14 s have passed since the clock read 20, leaving 6 and no vibration
        // yet; the step to 5 brings a 200 ms vibration.
        idle(13400);
        assertEquals("6", text(game, R.id.cuenta));
        assertEquals(0, vibrator().getMilliseconds());
        idle(1000);
        assertEquals("5", text(game, R.id.cuenta));
        assertEquals(200, vibrator().getMilliseconds());
    }

    @Test
    public void noVibrationWhenItIsOff() {
        // Level 1 shows 1 at 24 seconds in, past the point where vibration starts, yet nothing
        // vibrates with the setting off.
        prefs().edit().putBoolean("vibracion", false).commit();
        Arcade game = play(0, "Restart");
        idle(24000);
        assertEquals("1", text(game, R.id.cuenta));
        assertEquals(0, vibrator().getMilliseconds());
    }

    @Test
    public void reachedTargetWinsStoresTheNextLevelAndContinues() {
        Arcade game = play(0, "Restart");
        // Opening level 1 logs its analytics event at once.
        assertTrue(logged("Tracker").contains("category=Nivel actual: 1, action=Nivel alacanzado"));
        // Level 1's target is 1, so one hit wins: it plays the win sound, stores level 2, shows
        // the end text and requests an interstitial.
        hit(game);
        assertTrue(shown(game, R.id.ganaRonda));
        assertEquals(1, sounds(R.raw.win).size());
        assertEquals(2, prefs().getInt("maxpuntuacion", 0));
        assertEquals("Well done! Next: level 2", text(game, R.id.texto_final));
        assertTrue(logged("IntelecAds").contains("mostrarInterstitial"));
        // The end menu appears only after two seconds, and after a win it offers no restart.
        assertFalse(shown(game, R.id.menu_final));
        idle(2000);
        assertTrue(shown(game, R.id.menu_final));
        assertFalse(shown(game, R.id.boton_reiniciar));

        // Continuing hides the menu and, after the next countdown, runs level 2 with 25 seconds
        // and a target of 2.
        tap(game, R.id.boton_seguir);
        assertFalse(shown(game, R.id.menu_final));
        idle(4000);
        assertTrue(logged("Tracker").contains("Nivel actual: 2"));
        assertEquals("25", text(game, R.id.cuenta));
        assertEquals("0/2", text(game, R.id.puntos_abajo));
    }

    @Test
    public void timeOutLocksLosesAndRestartReplaysTheLevel() {
        // Level 3 has 20 seconds, so 18 s in leaves 2, and the wrong tap freezes the bottom half
        // just before time runs out.
        Arcade game = play(3, "Continue");
        idle(18000);
        wrong(game.mObjetosAbajo, game.mObjetoCorrectoAbajo).performClick();
        idle(2000);
        // The time-out shows game_over; 4.1 s after the wrong tap the freeze is gone, yet a hit no
        // longer scores.
        assertTrue(shown(game, R.id.game_over));
        idle(2100);
        assertFalse(shown(game, R.id.blockiado_abajo));
        hit(game);
        assertEquals("0/2", text(game, R.id.puntos_abajo));
        // The lose sound plays, and the end menu replaces game_over, only 4 s later. The menu
        // offers no Continue, and the stored level stays 3.
        assertEquals(0, sounds(R.raw.lose).size());
        idle(4000);
        assertEquals(1, sounds(R.raw.lose).size());
        assertFalse(shown(game, R.id.game_over));
        assertTrue(shown(game, R.id.menu_final));
        assertFalse(shown(game, R.id.boton_seguir));
        assertEquals("Time is up! Level 3", text(game, R.id.texto_final));
        assertEquals(3, prefs().getInt("maxpuntuacion", 0));

        // Restart replays level 3 from its 20 seconds and a zero score.
        tap(game, R.id.boton_reiniciar);
        idle(4000);
        assertEquals("20", text(game, R.id.cuenta));
        assertEquals("0/2", text(game, R.id.puntos_abajo));
    }

    @Test
    public void aTimerStartedAgainOrResumedAfterTheOpeningCountdownCountsOnce() {
        // Three seconds in, the clock reads 22. After start is called again, three more seconds
        // still show 22, the value of one count restarted from 25.
        Arcade game = play(0, "Restart");
        idle(3000);
        game.ca.start();
        idle(3000);
        assertEquals("22", text(game, R.id.cuenta));

        ActivityController<Arcade> screen = arcade(3, "Continue");
        game = screen.get();
        // The pause at 2 s falls inside the four-second opening countdown and the resume at 4.5 s
        // after its end, so this half covers a countdown that ends while the screen is paused.
        idle(2000);
        screen.pause();
        idle(2500);
        screen.resume();
        idle(3000);
        hit(game);
        idle(1700);
        assertEquals("19", text(game, R.id.cuenta));
    }

    @Test
    public void levelIsStoredOnlyWhenHigher() {
        // Losing level 1 (25 s of play plus the 4 s end) keeps the stored 1.
        Arcade game = play(0, "Restart");
        idle(25000);
        idle(4000);
        assertEquals(1, prefs().getInt("maxpuntuacion", 0));

        // Restart opens level 1 even with 5 stored, so winning it reaches level 2 but leaves 5
        // stored, and losing level 2 after continuing leaves 5 as well.
        game = play(5, "Restart");
        hit(game);
        assertEquals(5, prefs().getInt("maxpuntuacion", 0));
        idle(2000);
        tap(game, R.id.boton_seguir);
        idle(4000);
        idle(25000);
        idle(4000);
        assertTrue(shown(game, R.id.menu_final));
        assertEquals(5, prefs().getInt("maxpuntuacion", 0));
    }

    @Test
    public void pauseStopsTimerAndMusicAndResumeGoesOnWithTheLevelsBonus() {
        ActivityController<Arcade> screen = arcade(3, "Continue");
        Arcade game = screen.get();
        // Three seconds into level 3's 20 the clock shows 17, with the slow game music on.
        idle(4000);
        idle(3000);
        assertEquals("17", text(game, R.id.cuenta));
        assertTrue(playing(R.raw.juegoparejasslow));

        // While paused, the music stops and 30 s pass with no time-out, so the clock does not run.
        screen.pause();
        assertFalse(playing(R.raw.juegoparejasslow));
        idle(30000);
        assertFalse(shown(game, R.id.game_over));
        screen.resume();
        idle(0);
        // Right after resuming, the clock reads 16, one below the 17 it paused at.
        assertEquals("16", text(game, R.id.cuenta));
        assertTrue(playing(R.raw.juegoparejasslow));
        idle(8000);
        assertEquals("8", text(game, R.id.cuenta));
        // Eight more seconds leave 8, and a hit then raises it to 16, so hits still add time after
        // a resume.
        hit(game);
        assertEquals("16", text(game, R.id.cuenta));
    }

    @Test
    public void resumeStartsNoTimerInTheOpeningCountdownNorAfterTheLevelsEnd() {
        ActivityController<Arcade> screen = arcade(0, "Restart");
        Arcade game = screen.get();
        // Pause and resume come at 2 s, inside the countdown; at 4 s level 1 shows a full 25 and
        // no time-out.
        idle(2000);
        screen.pause().resume();
        idle(2000);
        assertEquals("25", text(game, R.id.cuenta));
        assertFalse(shown(game, R.id.game_over));

        // Win level 1 and continue: the 7 s that follow are 4 s of countdown and 3 s of level 2,
        // so the clock shows 22.
        hit(game);
        idle(2000);
        tap(game, R.id.boton_seguir);
        idle(7000);
        assertEquals("22", text(game, R.id.cuenta));
        // A resume during play shows 21, and 21 more seconds end the level in a time-out.
        screen.pause().resume();
        idle(0);
        assertEquals("21", text(game, R.id.cuenta));
        idle(21000);
        assertTrue(shown(game, R.id.game_over));
        idle(4000);
        // A pause and resume after the end menu is up brings no game_over back.
        screen.pause().resume();
        idle(1000);
        assertFalse(shown(game, R.id.game_over));

        tap(game, R.id.boton_reiniciar);
        idle(4000);
        // After level 2 restarts, the bottom score is set to 24, beyond the target of 2, before
        // the hit; a resume two seconds later still shows no time-out.
        game.mContadorAbajo = 24;
        hit(game);
        idle(2000);
        screen.pause().resume();
        idle(1000);
        assertFalse(shown(game, R.id.game_over));
    }

    @Test
    public void homeCloseAndBackStopTheTimerAndOpenTheMenu() {
        Arcade game = play(0, "Restart");
        // Home finishes the screen and opens the menu, and 30 s later no time-out has shown, so
        // the timer stopped.
        tap(game, "Home");
        assertTrue(game.isFinishing());
        assertEquals(Splash.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        idle(30000);
        assertFalse(shown(game, R.id.game_over));

        game = play(0, "Restart");
        // Back also opens the menu and stops the timer.
        game.onBackPressed();
        assertEquals(Splash.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        idle(30000);
        assertFalse(shown(game, R.id.game_over));

        game = play(0, "Restart");
        hit(game);
        idle(2000);
        // Close on the end menu after a win finishes the screen and opens the menu.
        tap(game, R.id.boton_cerrar);
        assertTrue(game.isFinishing());
        assertEquals(Splash.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void levelTableTenthLevelsAddNoTimeAndLevelsPast101PlayAsTheLast() {
        // Two seconds into level 5 the clock shows 8, and a hit brings it to 10.
        Arcade plain = play(5, "Continue");
        idle(2000);
        hit(plain);
        assertEquals("10", text(plain, R.id.cuenta));

        // Level 10 has a target of 3. Five seconds in, the clock shows 50, and a hit leaves 49, so
        // no time is added.
        Arcade tenth = play(10, "Continue");
        assertEquals("0/3", text(tenth, R.id.puntos_abajo));
        idle(5000);
        assertEquals("50", text(tenth, R.id.cuenta));
        hit(tenth);
        assertEquals("49", text(tenth, R.id.cuenta));
        // After 48 s more about one second is left. The second hit scores, and 600 ms later the
        // level has timed out; hits then score nothing, and the end menu offers restart.
        idle(48000);
        hit(tenth);
        assertEquals("2/3", text(tenth, R.id.puntos_abajo));
        idle(600);
        assertTrue(shown(tenth, R.id.game_over));
        hit(tenth);
        assertEquals("2/3", text(tenth, R.id.puntos_abajo));
        idle(4000);
        assertTrue(shown(tenth, R.id.boton_reiniciar));

        Arcade last = play(101, "Continue");
        assertEquals("0/96", text(last, R.id.puntos_abajo));
        // Level 101's target is 96, so setting the score to 95 lets one hit reach it and store
        // 102.
        last.mContadorAbajo = 95;
        hit(last);
        assertEquals(102, prefs().getInt("maxpuntuacion", 0));

        // Stored level 102 plays with the same target of 96 as level 101, and with 10 seconds.
        Arcade past = play(102, "Continue");
        assertEquals("10", text(past, R.id.cuenta));
        assertEquals("0/96", text(past, R.id.puntos_abajo));
    }
}
