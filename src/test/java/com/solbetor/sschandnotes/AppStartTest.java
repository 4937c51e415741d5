/*
 * Launches whatever activity the package's launch intent names, after checking that the
 * application object is MyApp. It expects a loading dialog to be up once onCreate has run and gone
 * once the main looper delivers the database read. It then walks the home screen's view tree,
 * collecting the first child's text from each CardView, and expects nine cards. Finally it prints
 * the title, the cards, and the ad and play-time values that the read left in static fields of
 * ChapterView and TrexGame.
 */
package com.solbetor.sschandnotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as a phone would: the launcher activity that the manifest names, in MyApp, on the
 * sample database in stubs/, and prints what the home screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void launcherOpensTheHomeScreenWithItsAdSettings() throws Exception {
        // Clearing the property drops any JSON file that another test's TestApp.database call
        // pointed the database at in this process.
        System.clearProperty(FirebaseDatabase.FILE_PROPERTY);
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApp);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.solbetor.sschandnotes");
        // The class comes from the intent's component name, so the test follows whichever activity
        // the manifest marks as launcher; asSubclass throws ClassCastException if that class is
        // not an Activity.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(launcher, launch).create();
        // Only create has run here, so this dialog was shown during onCreate, before any data
        // arrived.
        AlertDialog loading = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        Activity home = controller.start().resume().visible().get();
        // Idling runs the posted database callbacks, and the dialog is expected to close only
        // after that.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loading.isShowing());

        List<String> cards = new ArrayList<>();
        collectCards(home.findViewById(R.id.main), cards);
        assertEquals(9, cards.size());
        System.out.println(home.getTitle() + ": " + String.join(" | ", cards));
        System.out.println("ads " + ChapterView.ads + ", adsCount " + ChapterView.adsCount
                + ", play time " + TrexGame.PLAY_TIME_MINUTES + " min");
    }

    /**
     * Walks the tree depth-first. A CardView adds its first child's text and is not descended
     * into, any other ViewGroup recurses over its children in order, and leaf views add nothing. A
     * card whose first child is not a TextView throws ClassCastException.
     */
    private static void collectCards(View view, List<String> words) {
        if (view instanceof CardView) {
            words.add(((TextView) ((CardView) view).getChildAt(0)).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectCards(((ViewGroup) view).getChildAt(i), words);
            }
        }
    }
}
