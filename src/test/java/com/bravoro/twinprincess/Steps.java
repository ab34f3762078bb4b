package com.bravoro.twinprincess;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * What a player does, under Robolectric: opens Splash, taps what is shown, follows the screen that
 * opens, waits. Also what they see and hear: texts, images, logged requests and sounds.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Steps {
    final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void host() {
        // View animations would advance the paused clock frame by frame; the game's timers run on it.
        ShadowChoreographer.setPaused(true);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Common.ultimoInterstitial = 0;
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("preferencias", Context.MODE_PRIVATE);
    }

    static Splash splash() {
        return Robolectric.buildActivity(Splash.class).setup().get();
    }

    /** Taps the shown control that carries this word. */
    static void tap(Activity screen, String word) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    static void tap(Activity screen, int id) {
        View control = screen.findViewById(id);
        assertEquals(View.VISIBLE, control.getVisibility());
        control.performClick();
    }

    /** The screen that the last one opened, built from the Intent it sent. */
    static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) {
        Intent sent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), sent.getComponent().getClassName());
        return Robolectric.buildActivity(type, sent).setup();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static boolean shown(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The resource name of the image an ImageView shows, e.g. "med_12". */
    static String image(View view) {
        int id = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
        return view.getResources().getResourceEntryName(id);
    }

    static int object(View tile) {
        return Integer.parseInt(image(tile).replaceAll("^[a-z]+_", ""));
    }

    static Set<Integer> objects(ImageView[] half) {
        Set<Integer> found = new HashSet<>();
        for (ImageView tile : half)
            found.add(object(tile));
        assertEquals(7, found.size());
        return found;
    }

    /** Exactly one object is in both halves, on the tiles the game takes as correct; returns it. */
    static int assertOneShared(ImageView[] top, int correctTop, ImageView[] bottom, int correctBottom) {
        Set<Integer> shared = objects(top);
        shared.retainAll(objects(bottom));
        assertEquals(1, shared.size());
        int pair = shared.iterator().next();
        assertEquals(pair, object(top[correctTop]));
        assertEquals(pair, object(bottom[correctBottom]));
        return pair;
    }

    /** The images of both halves' tiles; a new deal practically never repeats all fourteen. */
    static List<String> dealt(ImageView[] top, ImageView[] bottom) {
        List<String> images = new ArrayList<>();
        for (ImageView tile : top)
            images.add(image(tile));
        for (ImageView tile : bottom)
            images.add(image(tile));
        return images;
    }

    static ImageView wrong(ImageView[] half, int correct) {
        return half[(correct + 1) % 7];
    }

    static String logged(String tag) {
        StringBuilder all = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
            all.append(item.msg).append('\n');
        return all.toString();
    }

    /** Players made for this sound, oldest first. */
    List<ShadowMediaPlayer> sounds(int rawId) {
        List<ShadowMediaPlayer> made = new ArrayList<>();
        for (ShadowMediaPlayer player : players)
            if (player.getSourceResId() == rawId)
                made.add(player);
        return made;
    }

    boolean playing(int rawId) {
        List<ShadowMediaPlayer> made = sounds(rawId);
        return !made.isEmpty() && made.get(made.size() - 1).isReallyPlaying();
    }
}
