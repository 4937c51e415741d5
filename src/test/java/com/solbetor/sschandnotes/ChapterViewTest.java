/*
 * Robolectric tests for the chapter list screen. Each test runs against a small JSON database,
 * written by TestApp.database, that holds two physics chapters and ad settings. An activity is
 * built with a subject extra and the main looper is idled to deliver the read. Rows are then taken
 * straight from the ListView's adapter to check their text or to click them. Settings live in
 * static fields, so setUp resets them before every test; the tests cover the progress bar, failed
 * reads, interstitial counting before PdfViewer opens, and stopped screens ignoring late data.
 */
package com.solbetor.sschandnotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChapterViewTest {
    @Before
    public void setUp() throws Exception {
        TestApp.resetSettings();
        // resetSettings empties this id, so a non-empty one is set again here; the interstitial
        // test expects an ad to show before each PDF opens.
        ChapterView.interstitialID = "interstitial";
        // Chapter 1 stores no and page as JSON numbers and chapter 2 stores them as strings, so
        // both forms reach the screen through Modal's String fields.
        TestApp.database("""
                {"Ad Settings": {"ads": "OFF", "adsCount": "5"},
                 "physics": {
                   "1": {"name": "Measurement", "no": 1, "page": 12, "link": "http://notes.test/1.pdf"},
                   "2": {"name": "Motion", "no": "2", "page": "21", "link": "http://notes.test/2.pdf"}}}""");
    }

    private static ActivityController<ChapterView> chapters(String subject) {
        Intent intent = new Intent().putExtra("subject", subject);
        return Robolectric.buildActivity(ChapterView.class, intent).create().start().resume();
    }

    /**
     * With a null convertView, getView inflates a fresh row on each call, so rows exist even where
     * the ListView has laid nothing out.
     */
    private static View row(ChapterView list, int position) {
        ListView listView = list.findViewById(R.id.recyclearViewChapter);
        return listView.getAdapter().getView(position, null, listView);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theListShowsARowPerChapter() {
        ChapterView list = chapters("physics").get();
        View progress = list.findViewById(R.id.progress);
        assertEquals(View.VISIBLE, progress.getVisibility());
        // Before idling, the read has not been delivered, so the progress bar is still visible;
        // afterwards it is gone and the adapter holds both children of physics.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(2, ((ListView) list.findViewById(R.id.recyclearViewChapter)).getAdapter().getCount());
        View second = row(list, 1);
        assertEquals("Motion", text(second, R.id.chapterName));
        assertEquals("Chapter: 2", text(second, R.id.chapterno));
        assertEquals("Page: 21", text(second, R.id.chapterpage));
    }

    @Test
    public void aFailedReadSaysSoAndAMissingSubjectOnlyLogs() throws Exception {
        // Malformed JSON makes the read fail, and the screen reports that failure with a toast.
        TestApp.database("{ not json");
        chapters("physics");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // With no intent extras at all, the test expects no adapter, no toast and a single "intent
        // error" line under the tag error.
        ChapterView none = Robolectric.buildActivity(ChapterView.class).setup().get();
        assertNull(((ListView) none.findViewById(R.id.recyclearViewChapter)).getAdapter());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("intent error", ShadowLog.getLogsForTag("error").get(0).msg);
    }

    @Test
    public void chaptersOpenAfterTheInterstitialWhileTheAdCountLasts() {
        ChapterView list = chapters("physics").get();
        shadowOf(Looper.getMainLooper()).idle();
        // adsCount 2: the first ad counts when shown and when the next one loads, the second
        // when shown, and then no ad is left
        String[] names = {"Measurement", "Motion", "Measurement"};
        int[] counted = {2, 3, 3};
        for (int click = 0; click < names.length; click++) {
            // click % 2 picks rows 0, 1, 0, so the expected link numbers are 1, 2, 1 from click %
            // 2 + 1.
            row(list, click % 2).performClick();
            // On the first two clicks nothing has started before the looper runs, because the ad
            // is shown first; the third click is not checked at this point.
            if (click < 2) {
                assertNull("the ad shows first", shadowOf(list).getNextStartedActivity());
            }
            // Idling lets the ad's dismissal run, after which PdfViewer is expected with the
            // chapter's name and link.
            shadowOf(Looper.getMainLooper()).idle();
            Intent pdf = shadowOf(list).getNextStartedActivity();
            assertEquals(PdfViewer.class.getName(), pdf.getComponent().getClassName());
            assertEquals(names[click], pdf.getStringExtra("name"));
            assertEquals("http://notes.test/" + (click % 2 + 1) + ".pdf", pdf.getStringExtra("link"));
            assertEquals(counted[click], ChapterView.adCounted);
        }
    }

    @Test
    public void withAdsOffAChapterOpensAtOnce() {
        // Set after setUp, so ads is OFF whatever the database holds; adCounted keeps its reset
        // value of 0.
        ChapterView.ads = "OFF";
        ChapterView list = chapters("physics").get();
        shadowOf(Looper.getMainLooper()).idle();
        row(list, 0).performClick();
        assertEquals("Measurement", shadowOf(list).getNextStartedActivity().getStringExtra("name"));
        assertEquals(0, ChapterView.adCounted);
    }

    @Test
    public void stoppedScreensHearNoMoreFromTheDatabase() {
        // The screen is stopped before the looper runs, so the queued read only arrives
        // afterwards, and no adapter may be set.
        ChapterView list = chapters("physics").pause().stop().get();
        // MainActivity is also stopped before its read lands. Its loading dialog stays showing,
        // and ads and adsCount keep their reset values ON and 2 rather than the database's OFF and
        // 5.
        Robolectric.buildActivity(MainActivity.class).create().start().resume().pause().stop();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(((ListView) list.findViewById(R.id.recyclearViewChapter)).getAdapter());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("ON", ChapterView.ads);
        assertEquals(2, ChapterView.adsCount);
    }
}
