/*
 * Lists the chapters of one subject, read from the Firebase Realtime Database node named by the
 * "subject" intent extra, through Adapter. onCreate sets up edge-to-edge insets, starts an
 * interstitial load when ads are on and the count allows it, checks connectivity, and then calls
 * getData. getData attaches a value listener that rebuilds the list and a new Adapter on each
 * change. The public static fields hold ad settings: MainActivity writes them from the database,
 * and Adapter reads and raises the counters.
 */
package com.solbetor.sschandnotes;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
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

import java.util.ArrayList;

public class ChapterView extends AppCompatActivity {
    ArrayList<Modal> arrayList;
    Adapter adapter;
    DatabaseReference reference;
    /**
     * A static flag shared with MainActivity, which sets it and checks it on card taps; onCreate
     * here measures it again.
     */
    public static boolean connected;
    ListView listView;
    ProgressBar progressBar;
    private ValueEventListener listenerData;
    AdmobAdsInit admobAdsInit;
    /**
     * Defaults that stay in use until MainActivity copies in the database settings; ads is
     * compared with "ON" exactly, case included.
     */
    public static String interstitialID = "";
    public static String ads = "ON";
    public static String bannerAd = "ON";
    public static String bannerIDchapter = "";
    public static String bannerIDpdf = "";
    /**
     * adsCount caps interstitial requests. adCounted is static, so it lasts for the whole process
     * and is shared with Adapter; the shown code only ever increases it.
     */
    public static int adsCount = 2;
    public static int adCounted = 0;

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
        setContentView(R.layout.activity_chapter_view);
        // Pads the root by the system bar insets, so that content stays clear of the bars drawn
        // over it after edge-to-edge is enabled.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        // Otherwise admobAdsInit stays null, which Adapter treats as no ads.
        if (ads.equals("ON") && adCounted<adsCount) {
            admobAdsInit = new AdmobAdsInit();
            admobAdsInit.loadAd(this);
        }

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getNetworkInfo returns null for network types the device lacks
        NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // True only when the mobile or Wi-Fi network reports CONNECTED; no other network types are
        // checked.
        connected = (mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED) ||
                (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED);

        listView = findViewById(R.id.recyclearViewChapter);
        progressBar = findViewById(R.id.progress);
        arrayList = new ArrayList<>();

        String s = getIntent().getStringExtra("subject");

        // A missing or empty extra only logs, so the list stays empty and the progress bar is
        // never shown.
        if (s == null || s.isEmpty()) {
            Log.d("error", "intent error");
        } else {
            if (connected) {
                // The subject string is used as-is as the database path; for example, "higher
                // math" from MainActivity reads the node "higher math".
                reference = FirebaseDatabase.getInstance().getReference(s);
                getData();
            } else {
                Toast.makeText(this, "Network Error", Toast.LENGTH_LONG).show();
            }
        }


    }//!Oncreate


    private void getData() {
        progressBar.setVisibility(View.VISIBLE);
        // The returned listener is kept so that onStop and onRestart remove and re-add this same
        // instance.
        listenerData = reference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // The callback fires on the first read and again on every later change, so
                // clearing first stops entries from piling up.
                arrayList.clear();
                for (DataSnapshot dataSnapshot : snapshot.getChildren()) {
                    Modal modal = dataSnapshot.getValue(Modal.class);
                    arrayList.add(modal);
                }
                progressBar.setVisibility(View.GONE);
                // A new Adapter is built on each change, given the same list and the current
                // admobAdsInit.
                adapter = new Adapter(arrayList, ChapterView.this, admobAdsInit);
                listView.setAdapter(adapter);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

                // The progress bar is left visible on this path.
                Toast.makeText(ChapterView.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }//!getData()

    @Override
    protected void onRestart() {
        super.onRestart();
        if (reference != null && listenerData != null)
            reference.addValueEventListener(listenerData);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The listener is removed here and added again by onRestart, so a list returned to after
        // stopping is read again.
        if (reference != null && listenerData != null)
            reference.removeEventListener(listenerData);
    }
}
