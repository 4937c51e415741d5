/*
 * Tests TrexGame's play-session timer and break, driving time through Robolectric's main looper
 * and a wall clock set with SystemClock. setUp shortens the session to one minute, so a full
 * session plays out in 61 seconds of looper time. A "Time is Up!" dialog then offers going home or
 * playing more with a rewarded ad. The static settings persist across activities within one test,
 * which lets the break test show a finished session blocking a new game until one hour has passed.
 */
package com.solbetor.sschandnotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TrexGameTest {
    @Before
    public void setUp() {
        TestApp.resetSettings();
        TrexGame.PLAY_TIME_MINUTES = 1;
        ChapterView.bannerIDchapter = "banner";
        // a phone's wall clock, as the game measures play and break against it
        SystemClock.setCurrentTimeMillis(1_800_000_000_000L);
    }

    private static void idleFor(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private static String remaining(TrexGame game) {
        return ((TextView) game.findViewById(R.id.alert)).getText().toString();
    }

    @Test
    public void playTimeCountsDownAcrossPauseAndResume() {
        ActivityController<TrexGame> controller = Robolectric.buildActivity(TrexGame.class).setup();
        TrexGame game = controller.get();
        // Sixty seconds minus 20.5 leaves 39.5, shown as 00:39.
        idleFor(Duration.ofMillis(20500));
        assertEquals("Your remaining relaxation time is 00:39 minutes", remaining(game));
        LinearLayout banner = game.findViewById(R.id.banner_ad_view_pdf);
        assertTrue(banner.getChildAt(0).isShown());

        // Ten seconds pass while paused, and the text drops from 00:39 to 00:29 on resume, so
        // paused time still counts against the session.
        controller.pause();
        idleFor(Duration.ofSeconds(10));
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Your remaining relaxation time is 00:29 minutes", remaining(game));
    }

    /** Plays the whole session out and returns the "Time is Up!" dialog. */
    private static AlertDialog playOut(TrexGame game) {
        // One second past the minute, so the session is over by the time the looper stops.
        idleFor(Duration.ofSeconds(61));
        AlertDialog timeUp = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(timeUp.isShowing());
        assertEquals("Time is Up!", TestApp.title(timeUp));
        return timeUp;
    }

    @Test
    public void backToStudyingReturnsHome() {
        TrexGame game = Robolectric.buildActivity(TrexGame.class).setup().get();
        // The negative button is expected to start MainActivity and finish the game.
        playOut(game).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(),
                shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        assertTrue(game.isFinishing());
    }

    @Test
    public void playMoreWithARewardStartsAFullSession() {
        TrexGame.rewarded = "ON";
        TrexGame.rewardedID = "rewarded";
        TrexGame game = Robolectric.buildActivity(TrexGame.class).setup().get();
        // With a reward set up, the positive button shows a loading dialog; after idling, that
        // dialog is gone and a fresh one-minute session shows 00:59.
        playOut(game).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loading.isShowing());
        assertEquals("Your remaining relaxation time is 00:59 minutes", remaining(game));
        assertFalse(game.isFinishing());
    }

    @Test
    public void playMoreWithoutARewardGoesHome() {
        // Each row holds the rewarded flag, the ad id and the expected toast; with rewards OFF, or
        // with an empty id, the game goes home instead.
        String[][] cases = {{"OFF", "rewarded", "Something went wrong"},
                {"ON", "", "Failed to load ad. Try again later."}};
        for (String[] settings : cases) {
            TrexGame.rewarded = settings[0];
            TrexGame.rewardedID = settings[1];
            // Moving the wall clock ahead two hours clears the one-hour break before each case, so
            // each game starts a full session.
            SystemClock.setCurrentTimeMillis(System.currentTimeMillis() + Duration.ofHours(2).toMillis());
            TrexGame game = Robolectric.buildActivity(TrexGame.class).setup().get();
            playOut(game).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(settings[2], ShadowToast.getTextOfLatestToast());
            assertEquals(MainActivity.class.getName(),
                    shadowOf(game).getNextStartedActivity().getComponent().getClassName());
            assertTrue(game.isFinishing());
        }
    }

    @Test
    public void breakHoldsTheGameUntilItHasPassed() {
        ActivityController<TrexGame> first = Robolectric.buildActivity(TrexGame.class).setup();
        playOut(first.get());
        // The session has ended, so a break begins; a new game opened within it must show the
        // dialog again at once.
        first.pause().stop().destroy();

        ActivityController<TrexGame> again = Robolectric.buildActivity(TrexGame.class).setup();
        idleFor(Duration.ofSeconds(5));
        again.pause().resume();
        idleFor(Duration.ofSeconds(5));
        assertEquals("Time is Up!", TestApp.title(ShadowDialog.getLatestDialog()));
        // Within the break, the remaining-time text stays empty even across a pause and a resume.
        assertEquals("", remaining(again.get()));
        again.pause().stop().destroy();

        // After an hour of looper time the break is over, and a new game starts a full session at
        // 00:59.
        idleFor(Duration.ofHours(1));
        TrexGame afterBreak = Robolectric.buildActivity(TrexGame.class).setup().get();
        assertEquals("Your remaining relaxation time is 00:59 minutes", remaining(afterBreak));
    }
}
