/*
 * Taps Arcade on a fresh splash menu and checks that the tutorial flag is stored as false, the
 * menu finishes and the tutorial opens. The tutorial shows two images, then starts the arcade in
 * check mode. Helpers from Steps drive the activities and read their views.
 */
package com.bravoro.twinprincess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;

public class TutorialTest extends Steps {

    @Test
    public void firstArcadeTapOpensTheTutorialThatLeadsToArcade() {
        Splash menu = splash();
        tap(menu, "Arcade");
        // The default is true, so a missing key fails this check; only a stored false passes.
        assertFalse(prefs().getBoolean("tutorial", true));
        assertTrue(menu.isFinishing());
        Tutorial tutorial = follow(menu, Tutorial.class).get();
        assertEquals("tut_1", image(tutorial.findViewById(R.id.img_tutorial)));
        // OK is hidden on the first image, so time is run on before it is tapped.
        assertFalse(shown(tutorial, R.id.boton_ok));

        idle(2000);
        tap(tutorial, "OK");
        assertEquals("tut_2", image(tutorial.findViewById(R.id.img_tutorial)));
        tap(tutorial, "OK");
        Intent arcade = shadowOf(tutorial).getNextStartedActivity();
        assertEquals(Arcade.class.getName(), arcade.getComponent().getClassName());
        assertEquals("check", arcade.getStringExtra("modo"));
        assertTrue(tutorial.isFinishing());
    }
}
