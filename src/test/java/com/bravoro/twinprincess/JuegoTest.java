/*
 * Plays the two-player screen, opened from the menu's "2 players" choice, and checks its
 * countdown, the single object shared by each deal, freezes on wrong taps, scoring, the win at ten
 * and the end menu. open waits 5 s so the countdown is over. score taps one half's correct tile
 * and waits 1 s for the next deal. firstFrame reads which confetti animation is set, which tells
 * which half won.
 */
package com.bravoro.twinprincess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import org.junit.Test;

import java.util.List;

/** The two-player game: deals, scores, freezes and the match's end. */
public class JuegoTest extends Steps {

    static Juego open() {
        Splash menu = splash();
        tap(menu, "2 players");
        assertTrue(menu.isFinishing());
        Juego game = follow(menu, Juego.class).get();
        // After 5 s the countdown is gone and the first deal is on the tiles.
        idle(5000);
        return game;
    }

    static int assertOneShared(Juego game) {
        return assertOneShared(game.mObjetosArriba, game.mObjetoCorrectoArriba, game.mObjetosAbajo, game.mObjetoCorrectoAbajo);
    }

    static void score(Juego game, boolean bottom) {
        if (bottom)
            game.mObjetosAbajo[game.mObjetoCorrectoAbajo].performClick();
        else
            game.mObjetosArriba[game.mObjetoCorrectoArriba].performClick();
        // A new deal lands exactly 1000 ms after a score, as the first test shows, so this wait
        // lets the next tap find it.
        idle(1000);
    }

    static int firstFrame(Juego game) {
        // The first frame's resource tells the bottom half's confetti from the top's.
        AnimationDrawable frames = (AnimationDrawable) game.findViewById(R.id.ganaRonda).getBackground();
        return shadowOf(frames.getFrame(0)).getCreatedFromResId();
    }

    @Test
    public void countdownThenDealsScoresFreezesAndDealsAgain() {
        Splash menu = splash();
        tap(menu, "2 players");
        Juego game = follow(menu, Juego.class).get();
        idle(1000);
        // One second in, the countdown shows cuenta4_2, and by five seconds it is gone.
        assertEquals("cuenta4_2", image(game.findViewById(R.id.cuentaAtras)));
        idle(4000);
        assertFalse(shown(game, R.id.cuentaAtras));
        assertOneShared(game);
        List<String> first = dealt(game.mObjetosArriba, game.mObjetosAbajo);

        // The wrong tap freezes the bottom half. Its correct tap then scores nothing, and four
        // seconds lift the freeze.
        wrong(game.mObjetosAbajo, game.mObjetoCorrectoAbajo).performClick();
        assertTrue(shown(game, R.id.blockiado_abajo));
        game.mObjetosAbajo[game.mObjetoCorrectoAbajo].performClick();
        assertEquals("n0", image(game.findViewById(R.id.puntos_abajo)));
        idle(4000);
        assertFalse(shown(game, R.id.blockiado_abajo));

        game.mObjetosAbajo[game.mObjetoCorrectoAbajo].performClick();
        assertEquals("n1", image(game.findViewById(R.id.puntos_abajo)));
        // The deal stays for 999 ms after the score and changes at 1000 ms.
        idle(999);
        assertEquals(first, dealt(game.mObjetosArriba, game.mObjetosAbajo));
        idle(1);
        assertOneShared(game);
        assertNotEquals(first, dealt(game.mObjetosArriba, game.mObjetosAbajo));
        score(game, false);
        assertEquals("a1", image(game.findViewById(R.id.puntos_arriba)));
        assertOneShared(game);
    }

    @Test
    public void freezeOfTheTopHalfLiftsWhenTheBottomScores() {
        Juego game = open();
        // Freezing the top shows congelado3_a a second later and blocks the top's correct tap.
        wrong(game.mObjetosArriba, game.mObjetoCorrectoArriba).performClick();
        assertTrue(shown(game, R.id.blockiado_arriba));
        idle(1000);
        assertEquals("congelado3_a", image(game.findViewById(R.id.blockiado_arriba)));
        game.mObjetosArriba[game.mObjetoCorrectoArriba].performClick();
        assertEquals("a0", image(game.findViewById(R.id.puntos_arriba)));

        // A bottom score lifts the top's freeze long before four seconds have passed.
        score(game, true);
        assertFalse(shown(game, R.id.blockiado_arriba));
        score(game, false);
        assertEquals("a1", image(game.findViewById(R.id.puntos_arriba)));
    }

    @Test
    public void firstToTenWinsThenRestartCloseAndBack() {
        Juego game = open();
        // Ten bottom scores win. They bring the bottom confetti, the win sound, an interstitial
        // request, and the end menu one second after score's own wait.
        for (int i = 0; i < 10; i++)
            score(game, true);
        assertTrue(shown(game, R.id.ganaRonda));
        assertEquals(R.drawable.confeti_1, firstFrame(game));
        assertEquals(1, sounds(R.raw.win).size());
        assertTrue(logged("IntelecAds").contains("mostrarInterstitial"));
        assertFalse(shown(game, R.id.menu_final));
        idle(1000);
        assertTrue(shown(game, R.id.menu_final));

        // Restart hides the menu, resets the score and runs the countdown again.
        tap(game, R.id.boton_reiniciar);
        assertFalse(shown(game, R.id.menu_final));
        assertTrue(shown(game, R.id.cuentaAtras));
        assertEquals("n0", image(game.findViewById(R.id.puntos_abajo)));
        idle(5000);
        score(game, true);
        assertEquals("n1", image(game.findViewById(R.id.puntos_abajo)));

        // Close and back both open the menu, and back also finishes the screen.
        game.findViewById(R.id.boton_cerrar).performClick();
        assertEquals(Splash.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        game.onBackPressed();
        assertEquals(Splash.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        assertTrue(game.isFinishing());
    }

    @Test
    public void topReachingTenWinsAndNineDoesNotEnd() {
        Juego game = open();
        // Nine scores each end nothing. The top's tenth wins, with the top's confetti and the menu
        // two seconds later.
        for (int i = 0; i < 9; i++)
            score(game, true);
        for (int i = 0; i < 9; i++)
            score(game, false);
        assertFalse(shown(game, R.id.ganaRonda));
        game.mObjetosArriba[game.mObjetoCorrectoArriba].performClick();
        assertTrue(shown(game, R.id.ganaRonda));
        assertEquals(R.drawable.confeti_1_arriba, firstFrame(game));
        assertFalse(shown(game, R.id.menu_final));
        idle(2000);
        assertTrue(shown(game, R.id.menu_final));
    }
}
