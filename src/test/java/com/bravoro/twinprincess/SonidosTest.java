/*
 * Checks the two-player screen's sounds: the game music loops while the screen is shown and stops
 * on pause, a wrong tap plays the ice effect, and audio or music off brings silence. It also
 * checks that the Sonidos service starts with the screen, stops itself on pause and replays the
 * music when started again. Steps gives every media file a 1000 ms length, so a few seconds of
 * looping show up as several players.
 */
package com.bravoro.twinprincess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

/** Effects, the looping game music and the Sonidos service that stops it. */
public class SonidosTest extends Steps {

    void wrongTapInTwoPlayerGame() {
        Juego game = JuegoTest.open();
        // The wrong tap freezes the bottom half, which plays the ice effect when sound is on.
        wrong(game.mObjetosAbajo, game.mObjetoCorrectoAbajo).performClick();
    }

    @Test
    public void effectsPlayAndMusicLoopsWhileShownAndStopsOnPause() {
        Splash menu = splash();
        tap(menu, "2 players");
        ActivityController<Juego> screen = follow(menu, Juego.class);
        assertTrue(playing(R.raw.juegoparejasslow));
        idle(5000);
        // With 1000 ms tracks, five seconds of looping make more than one music player.
        assertTrue(sounds(R.raw.juegoparejasslow).size() > 1);
        assertTrue(playing(R.raw.juegoparejasslow));
        Juego game = screen.get();
        wrong(game.mObjetosAbajo, game.mObjetoCorrectoAbajo).performClick();
        assertTrue(playing(R.raw.iceeffect));

        screen.pause();
        assertFalse(playing(R.raw.juegoparejasslow));
        assertFalse(playing(R.raw.iceeffect));
    }

    @Test
    public void effectsAreSilentWithMusicOrAudioOff() {
        // The audio key is kept in a file named after the package, not in the preferencias file
        // that prefs() reads.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.bravoro.twinprincess", Context.MODE_PRIVATE)
                .edit().putBoolean("audio", false).commit();
        wrongTapInTwoPlayerGame();
        assertEquals(0, sounds(R.raw.iceeffect).size());

        prefs().edit().putBoolean("musica", false).commit();
        // The first game's players are cleared, so the count covers only the game with music off.
        players.clear();
        wrongTapInTwoPlayerGame();
        assertEquals(0, players.size());
    }

    @Test
    public void serviceRunsWhileAGameIsResumedStopsItselfAndReplaysTheMusicOnResume() throws Exception {
        // Clears Sonidos' running flag, waits, zeroes its private count of resumed activities and
        // drops the static servicio, so the test starts from a stopped service.
        Sonidos.running = false;
        Thread.sleep(300);
        Field resumed = Sonidos.class.getDeclaredField("activities");
        resumed.setAccessible(true);
        resumed.setInt(null, 0);
        Sonidos.servicio = null;

        Splash menu = splash();
        tap(menu, "2 players");
        ActivityController<Juego> screen = follow(menu, Juego.class);
        Intent start = shadowOf(screen.get()).getNextStartedService();
        assertEquals(Sonidos.class.getName(), start.getComponent().getClassName());
        // The service is built from the Intent the screen sent and started by hand.
        Robolectric.buildService(Sonidos.class, start).create().startCommand(0, 1);
        Thread.sleep(500);
        assertTrue(Sonidos.running);
        assertTrue(playing(R.raw.juegoparejasslow));

        screen.pause();
        // Waits up to five seconds, in 100 ms steps, for the service to stop itself after the
        // pause.
        for (int wait = 0; wait < 50 && Sonidos.running; wait++)
            Thread.sleep(100);
        assertFalse(Sonidos.running);
        assertNull(Sonidos.servicio);
        assertFalse(playing(R.raw.juegoparejasslow));
        assertEquals(start, shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService());

        // On resume the screen starts the service again, and that start replays the music.
        screen.resume();
        start = shadowOf(screen.get()).getNextStartedService();
        assertEquals(Sonidos.class.getName(), start.getComponent().getClassName());
        Robolectric.buildService(Sonidos.class, start).create().startCommand(0, 2);
        assertTrue(playing(R.raw.juegoparejasslow));
        Sonidos.running = false;
    }
}
