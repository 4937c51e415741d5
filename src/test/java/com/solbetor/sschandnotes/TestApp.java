package com.solbetor.sschandnotes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** What the tests share: the database the run gives the app, its settings, the network. */
final class TestApp {
    private TestApp() {
    }

    /** Writes the database's JSON tree to a new file and points the database at it. */
    static void database(String json) throws IOException {
        File file = File.createTempFile("database", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        System.setProperty(FirebaseDatabase.FILE_PROPERTY, file.getPath());
    }

    /** The process-wide settings as a fresh process has them. */
    static void resetSettings() {
        ChapterView.interstitialID = "";
        ChapterView.ads = "ON";
        ChapterView.bannerAd = "ON";
        ChapterView.bannerIDchapter = "";
        ChapterView.bannerIDpdf = "";
        ChapterView.adsCount = 2;
        ChapterView.adCounted = 0;
        TrexGame.PLAY_TIME_MINUTES = 10;
        TrexGame.BREAK_TIME_HOURS = 1;
        TrexGame.rewarded = "";
        TrexGame.rewardedID = "";
    }

    /** No connected mobile or Wi-Fi network. */
    static void offline() {
        ConnectivityManager manager =
                RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
    }

    static String title(Dialog dialog) {
        TextView title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
        return title.getText().toString();
    }
}
