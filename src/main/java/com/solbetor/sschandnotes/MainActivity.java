/*
 * Runs the home screen. After edge-to-edge setup it checks connectivity, loads the ad settings
 * when online, and wires the cards. The five subject cards open ChapterView with a "subject" extra
 * that names the database node, and only while ChapterView.connected is true. The other cards open
 * the store listing, the developer page, a share chooser, or TrexGame. getAdSetting shows a
 * blocking dialog, listens to "Ad Settings", and copies each Mad field into static fields on
 * ChapterView and TrexGame, which those screens read later; onStop and onRestart detach and
 * re-attach that listener.
 */
package com.solbetor.sschandnotes;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class MainActivity extends AppCompatActivity {
    /**
     * The five subject cards, followed by rate, more, invite and game; each is looked up once in
     * onCreate.
     */
    CardView clickP, clickC, clickB, clickM, clickHM, rate, more, invite,game;
    private DatabaseReference refAd;
    private ValueEventListener listenerAds;
    /**
     * Set by showAlertDialog; getAdSetting's callbacks dismiss it, so it must exist before the
     * listener is added.
     */
    AlertDialog alert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);

        WindowInsetsControllerCompat windowInsetsController = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        // Set to true to make status bar icons dark, false to make them light
        windowInsetsController.setAppearanceLightStatusBars(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getWindow().setNavigationBarContrastEnforced(false);
        }
        setContentView(R.layout.activity_main);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        //CHECK CONNECTIVITY
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getNetworkInfo returns null for network types the device lacks
        NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Measured once here and written into the shared static flag; the card taps use this value
        // and do not follow later network changes.
        ChapterView.connected = (mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED) ||
                (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED);
        // When offline, no settings are read, so ChapterView's defaults stay in force and no
        // dialog appears.
        if (ChapterView.connected) {
            getAdSetting();
        } else {
            Toast.makeText(MainActivity.this, "Network Error", Toast.LENGTH_LONG).show();
        }

        clickP = findViewById(R.id.clickP);
        clickC = findViewById(R.id.clickC);
        clickB = findViewById(R.id.clickB);
        clickM = findViewById(R.id.clickM);
        clickHM = findViewById(R.id.clickHM);
        rate = findViewById(R.id.rate_us);
        more = findViewById(R.id.more_app);
        invite = findViewById(R.id.invite_app);
        game=findViewById(R.id.game);

        // The subject cards differ only in the extra, which ChapterView uses as the database node
        // name.
        clickP.setOnClickListener(view -> {
            Intent intent = new Intent(MainActivity.this, ChapterView.class);
            intent.putExtra("subject", "physics");
            if (ChapterView.connected) {
                startActivity(intent);
            } else {
                Toast.makeText(MainActivity.this, "Network Error, Connect to the Internet", Toast.LENGTH_SHORT).show();
            }
        });

        clickC.setOnClickListener(view -> {
            Intent intent = new Intent(MainActivity.this, ChapterView.class);
            intent.putExtra("subject", "chemistry");
            if (ChapterView.connected) {
                startActivity(intent);
            } else {
                Toast.makeText(MainActivity.this, "Network Error, Connect to the Internet", Toast.LENGTH_SHORT).show();
            }
        });
        clickB.setOnClickListener(view -> {
            Intent intent = new Intent(MainActivity.this, ChapterView.class);
            intent.putExtra("subject", "biology");
            if (ChapterView.connected) {
                startActivity(intent);
            } else {
                Toast.makeText(MainActivity.this, "Network Error, Connect to the Internet", Toast.LENGTH_SHORT).show();
            }
        });
        clickM.setOnClickListener(view -> {
            Intent intent = new Intent(MainActivity.this, ChapterView.class);
            intent.putExtra("subject", "math");
            if (ChapterView.connected) {
                startActivity(intent);
            } else {
                Toast.makeText(MainActivity.this, "Network Error, Connect to the Internet", Toast.LENGTH_SHORT).show();
            }
        });
        clickHM.setOnClickListener(view -> {
            Intent intent = new Intent(MainActivity.this, ChapterView.class);
            // The space is kept, because the string is used directly as the database path.
            intent.putExtra("subject", "higher math");
            if (ChapterView.connected) {
                startActivity(intent);
            } else {
                Toast.makeText(MainActivity.this, "Network Error, Connect to the Internet", Toast.LENGTH_SHORT).show();
            }
        });
        rate.setOnClickListener(view -> {
                    String uri = getPackageName();
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + uri)));
                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + uri)));
                    }
                }
        );
        more.setOnClickListener(view -> {
                    try {
                        // Uses the same store-app-then-web fallback, for the developer page.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://developer?id=Example Apps")));
                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example Apps")));
                    }
                }
        );

        invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inviteM();
            }
        });

        game.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the subject cards, this opens regardless of connectivity.
                startActivity(new Intent(MainActivity.this,TrexGame.class));
            }
        });
    }


    /**
     * Shows a non-cancelable dialog first, which blocks input until the settings load. It is
     * dismissed when a Mad object arrives or the read is cancelled, so only an empty node leaves it
     * showing.
     */
    private void getAdSetting() {
        // The dialog is created before the listener is attached, so either callback always has a
        // dialog to dismiss.
        showAlertDialog();

        refAd = FirebaseDatabase.getInstance().getReference("Ad Settings");
        listenerAds = refAd.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // The whole node is mapped into one Mad, which is null when the node does not
                // exist.
                Mad mad = snapshot.getValue(Mad.class);
                if (mad != null) {
                    ChapterView.ads = mad.getAds();
                    ChapterView.bannerAd = mad.getBannerAd();
                    ChapterView.bannerIDchapter = mad.getBannerIDchapter();
                    ChapterView.bannerIDpdf = mad.getBannerIDpdf();
                    ChapterView.interstitialID = mad.getInterstitialID();
                    // Parses the text count, for example "3" to 3; text that is not a number
                    // throws NumberFormatException inside this callback.
                    ChapterView.adsCount = Integer.parseInt(mad.getAdsCount());
                    TrexGame.rewardedID=mad.getRewardID();
                    TrexGame.rewarded=mad.getReward();
                    TrexGame.BREAK_TIME_HOURS=mad.getPlayingBreakH();
                    TrexGame.PLAY_TIME_MINUTES =mad.getPlayingTimeM();
                    // Dismissed only after every field is copied. The listener stays attached, so
                    // later edits to the node are copied in again while the activity is started.
                    alert.dismiss();

                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // On cancellation the dialog closes and the default settings stay in force.
                alert.dismiss();
                Toast.makeText(MainActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }


    //INVITE USERS METHOD
    void inviteM() {
        // The package name is appended to the store address in the shared text.
        String appLink = getPackageName();
        Intent myIntent = new Intent();
        myIntent.setAction(Intent.ACTION_SEND);
        myIntent.setType("text/plain");
        myIntent.putExtra(Intent.EXTRA_TEXT, "Install this app to get common in ssc exam and understand science topics well also to do well in job exam." +
                "\nYou can also share/forward this app with friends\n\nhttps://play.google.com/store/apps/details?id=" + appLink);
        myIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        // Any exception from starting the chooser is turned into a toast.
        try {
            startActivity(Intent.createChooser(myIntent, "share via"));
        } catch (Exception e) {
            Toast.makeText(this, "No app available", Toast.LENGTH_SHORT).show();
        }


    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop removed the listener, so settings that had not arrived yet are read again here
        if (refAd != null && listenerAds != null)
            refAd.addValueEventListener(listenerAds);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Detaching here stops settings updates while the screen is not visible.
        if (refAd != null && listenerAds != null)
            refAd.removeEventListener(listenerAds);
    }

    public void showAlertDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so the back key and outside taps cannot close it; only the database
        // callbacks do.
        builder.setTitle("Loading...").setMessage("Wait a second..").setCancelable(false);
        // Each call builds a new dialog and replaces the alert reference.
        alert = builder.create();
        alert.show();

    }
}
