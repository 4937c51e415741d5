/*
 * Robolectric tests of MainActivity, the home screen, over a database whose Ad Settings node fills
 * every ad and game setting. Each test resets the static settings, builds the activity through
 * setup and idles the main looper so that the settings read finishes. Card clicks are checked
 * through the next activity that the shadow records. The tests cover where each setting lands in
 * ChapterView and TrexGame, and how the loading dialog ends after leaving mid-load or after a
 * failed read. They also cover the subject and game cards, offline behaviour, store links with and
 * without a web handler, and the invite share chooser.
 */
package com.solbetor.sschandnotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * Prefix of the web store links: it is used when no market: handler exists, and it also
     * appears at the end of the shared invite text.
     */
    private static final String STORE = "https://play.google.com/store/apps/";

    @Before
    public void setUp() throws Exception {
        TestApp.resetSettings();
        // adsCount is a JSON string while playingTimeM and playingBreakH are numbers; the first
        // test expects all three to end up as ints: 3, 15 and 2.
        TestApp.database("""
                {"Ad Settings": {"ads": "OFF", "bannerAd": "ON", "adsCount": "3",
                  "bannerIDchapter": "chapter-banner", "bannerIDpdf": "pdf-banner",
                  "interstitialID": "interstitial", "rewardID": "rewarded", "reward": "ON",
                  "playingTimeM": 15, "playingBreakH": 2}}""");
    }

    private static MainActivity home() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /**
     * Returns null when the click starts nothing, as in the offline case and the no-handler cases.
     */
    private static Intent clicked(MainActivity home, int card) {
        home.findViewById(card).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void adSettingsLandInTheChapterAndGameSettings() {
        home();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("OFF", ChapterView.ads);
        assertEquals("ON", ChapterView.bannerAd);
        assertEquals("chapter-banner", ChapterView.bannerIDchapter);
        assertEquals("pdf-banner", ChapterView.bannerIDpdf);
        assertEquals("interstitial", ChapterView.interstitialID);
        assertEquals(3, ChapterView.adsCount);
        assertEquals("rewarded", TrexGame.rewardedID);
        assertEquals("ON", TrexGame.rewarded);
        assertEquals(15, TrexGame.PLAY_TIME_MINUTES);
        assertEquals(2, TrexGame.BREAK_TIME_HOURS);
    }

    @Test
    public void theLoadingDialogEndsAfterTheAppIsLeftWhileLoadingOrTheReadFails() throws Exception {
        // The screen is stopped before the read is delivered and then restarted. The test expects
        // the settings to arrive anyway, shown by the 15-minute play time, and the dialog to close
        // after the second idle.
        ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).create().start().resume();
        left.pause().stop();
        shadowOf(Looper.getMainLooper()).idle();
        left.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(15, TrexGame.PLAY_TIME_MINUTES);

        // A new file of malformed JSON makes the next home screen's read fail, and the dialog must
        // still close after a toast.
        TestApp.database("{ not json");
        home();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void subjectCardsOpenTheirChapterLists() {
        MainActivity home = home();
        // Cards and subject strings are paired by index; the subject extra is the node name that
        // ChapterView is given, spaces included, as in "higher math".
        int[] cards = {R.id.clickP, R.id.clickC, R.id.clickB, R.id.clickM, R.id.clickHM};
        String[] subjects = {"physics", "chemistry", "biology", "math", "higher math"};
        for (int i = 0; i < cards.length; i++) {
            Intent started = clicked(home, cards[i]);
            assertEquals(ChapterView.class.getName(), started.getComponent().getClassName());
            assertEquals(subjects[i], started.getStringExtra("subject"));
        }
        assertEquals(TrexGame.class.getName(), clicked(home, R.id.game).getComponent().getClassName());
    }

    @Test
    public void offlineTheHomeScreenSaysSoAndOpensNoSubject() {
        // Mobile and Wi-Fi info are both removed before create. The screen then toasts at start,
        // shows no loading dialog, and refuses subject cards with a longer toast.
        TestApp.offline();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Network Error", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(clicked(home, R.id.clickB));
        assertEquals("Network Error, Connect to the Internet", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storeCardsOpenTheStoreAppOrElseTheWebStore() {
        MainActivity home = home();
        assertEquals("market://details?id=com.solbetor.sschandnotes",
                clicked(home, R.id.rate_us).getDataString());
        // The developer name goes into the URI with its space as it is.
        assertEquals("market://developer?id=Example Apps", clicked(home, R.id.more_app).getDataString());

        Application app = RuntimeEnvironment.getApplication();
        // With checkActivities on, starting an intent that no activity handles throws
        // ActivityNotFoundException. The market: links then fail and the https fallback is used,
        // which resolves through the fake browser's ACTION_VIEW, DEFAULT and https filter.
        shadowOf(app).checkActivities(true);
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        packages.addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        packages.addIntentFilterForActivity(browser, web);
        assertEquals(STORE + "details?id=com.solbetor.sschandnotes",
                clicked(home, R.id.rate_us).getDataString());
        assertEquals(STORE + "developer?id=Example Apps", clicked(home, R.id.more_app).getDataString());
    }

    @Test
    public void inviteSharesTheAppLinkOrSaysNoAppIsThere() {
        MainActivity home = home();
        // checkActivities is still off here, so any intent starts and the chooser is recorded; its
        // EXTRA_INTENT holds the plain-text share.
        Intent chooser = clicked(home, R.id.invite_app);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE + "details?id=com.solbetor.sschandnotes"));
        assertEquals("SSC Hand Notes", send.getStringExtra(Intent.EXTRA_SUBJECT));

        // Nothing now handles the chooser, so no activity is recorded and the screen toasts
        // instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertNull(clicked(home, R.id.invite_app));
        assertEquals("No app available", ShadowToast.getTextOfLatestToast());
    }
}
