/*
 * Runs a time-limited play session around a T-Rex game view. The play time is saved in
 * SharedPreferences as a wall-clock start time plus a duration, so the remaining time survives
 * leaving and re-creating the screen. onCreate starts a session when time is left, or when the
 * break since the last save has passed. onResume restarts the timer from the stored values, or
 * shows a time-up dialog when no time is left. That dialog either returns to MainActivity or, when
 * the rewarded switch is on, loads a rewarded ad whose reward starts a new full session.
 */
package com.solbetor.sschandnotes;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.lionzxy.trex_library.TRexGameView;

public class TrexGame extends AppCompatActivity {

    /**
     * One preferences file holds the session state. KEY_START_TIME is rewritten at every start and
     * at finish, and the break check reads it as the moment the last session ended.
     */
    private static final String PREFS_NAME = "countdown_prefs";
    private static final String KEY_START_TIME = "startTime";
    private static final String KEY_COUNTDOWN_DURATION = "countdownDuration";

    public static int PLAY_TIME_MINUTES=10;  // Game duration (minutes)
    public static int BREAK_TIME_HOURS=1;    // Cooldown before replaying (hours)


    private TRexGameView tRexGameView;
    private CountDownTimer countDownTimer;
    private long remainingTimeMillis;
    private TextView time;
    /**
     * Feature switch tested with contains("ON"). Any other value, including the empty default,
     * sends Play More straight back to MainActivity.
     */
    public static String rewarded="";
    /**
     * Ad unit passed to RewardedAd.load; it stays empty unless other code assigns it.
     */
    public static String rewardedID="";
    private RewardedAd rewardedAd;
    /**
     * Loading dialog is kept in a field so the load callbacks can dismiss it.
     */
    private AlertDialog dialogg;
    /**
     * Latest time-up dialog; it is dismissed before a replacement is shown and again in onDestroy.
     */
    private AlertDialog timeUpDialog;
    private AdView adView;
    private LinearLayout adContainer;
    @SuppressLint({"MissingInflatedId", "ShowToast"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content draws behind the system bars, so the insets listener below pads the root view by
        // the bar sizes; light status bars request dark status-bar icons.
        EdgeToEdge.enable(this);
        WindowInsetsControllerCompat windowInsetsController =
                WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        windowInsetsController.setAppearanceLightStatusBars(true);
        // setNavigationBarContrastEnforced exists only from API 29, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getWindow().setNavigationBarContrastEnforced(false);
        }
        setContentView(R.layout.activity_trex_game);

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        tRexGameView=findViewById(R.id.trex);
        time=findViewById(R.id.alert);
        adContainer = findViewById(R.id.banner_ad_view_pdf);

        // Time left from a session that was interrupted earlier; 0 when nothing was saved or the
        // time has already run out.
        long remainingTime = retrieveCountdown();
        if (remainingTime > 0) {
            startCountdown(remainingTime);
            // Load the banner ad
            if(ChapterView.bannerAd.contains("ON")) {
                loadBannerAd();
            }
        } else {
            // With no time left, a fresh session starts only once BREAK_TIME_HOURS have passed
            // since the stored time; otherwise nothing starts here and onResume shows the time-up
            // dialog. On first launch the stored time is 0, so the check passes.
            if (isTimeDifferenceGreaterThan(BREAK_TIME_HOURS, getStoredTimeInMillis())) {
                // For 10 minutes this gives 10 * 60 * 1000 = 600,000 ms; the long literal makes
                // the last multiplication long.
                startCountdown(PLAY_TIME_MINUTES * 60 * 1000L);
                // Load the banner ad
                if(ChapterView.bannerAd.contains("ON")) {
                    loadBannerAd();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so a timer started there is cancelled and
        // rebuilt from the values it just saved, keeping a single timer running.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        // Wall-clock time is what gets subtracted, so time spent paused or away still uses up the
        // session.
        long remainingTime = retrieveCountdown();

        if (remainingTime > 0) {
            startCountdown(remainingTime);
        } else {
            if (!isFinishing() && !isDestroyed()) {
                showAlertDialog("Time is Up!", "Relaxation time is over. Watch an ad for extra playtime.");
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the timer stops. The stored start time and duration stay, so a later
        // retrieveCountdown still subtracts the paused interval.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
    /**
     * Starts a timer that ticks once per second, then records now and the duration. Each call,
     * including the restart in onResume, therefore re-bases the stored session on the current
     * remaining time.
     */
    private void startCountdown(long duration) {
        remainingTimeMillis = duration;
        countDownTimer = new CountDownTimer(duration, 1000) {
            @SuppressLint({"SetTextI18n", "DefaultLocale"})
            @Override
            public void onTick(long millisUntilFinished) {
                remainingTimeMillis = millisUntilFinished;

                // Calculate remaining minutes and seconds
                long minutes = (millisUntilFinished / 1000) / 60;
                long seconds = (millisUntilFinished / 1000) % 60;

                // Format time as MM:SS
                String timeLeft = String.format("Your remaining relaxation time is %02d:%02d minutes", minutes, seconds);

                time.setText(timeLeft);
            }

            @Override
            public void onFinish() {
                // No time remains, and the break that the cooldown check reads counts from now.
                saveCountdown(0);
                showAlertDialog("Time is Up!", "Relaxation time is over. Watch an ad for extra playtime.");
            }
        }.start();

        saveCountdown(duration);
    }

    /**
     * The dialog can't be cancelled, so the user must pick a button; every path except a
     * successful ad load leaves for MainActivity and finishes this activity.
     */
    private void showAlertDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(TrexGame.this);
        builder.setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Play More", (dialog, which) -> {
                    if(rewarded.contains("ON")){
                        loadRewarded();
                    }else{
                        Toast.makeText(TrexGame.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                        Intent intent=new Intent(TrexGame.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                })
                .setNegativeButton("Back to studying", (dialog, which) -> {
                    Intent intent = new Intent(TrexGame.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                });
        // Showing a dialog for a finishing or destroyed activity would throw, so the dialog is
        // only shown while the activity is alive.
        if (!isFinishing() && !isDestroyed()) {
            // a resume during the break shows it again, so the one before is closed first
            if (timeUpDialog != null) timeUpDialog.dismiss();
            AlertDialog alertDialog =builder.create();
            timeUpDialog = alertDialog;
            // Dialog buttons exist only once the dialog is shown, so their colours are set in the
            // show listener.
            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                    Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    positiveButton.setTextColor(getResources().getColor(R.color.red));
                    negativeButton.setTextColor(getResources().getColor(R.color.teal_700));
                }
            });
            alertDialog.show();
        }
    }
    private void loadRewarded() {

       // Non-cancelable so the user waits for one of the two load callbacks, each of which
       // dismisses it.
       dialogg= new AlertDialog.Builder(TrexGame.this)
                .setTitle("Loading...")
                .setMessage("Rewarded ad is loading, please wait...")
                .setCancelable(false)  // Prevent user interaction
                .create();
       dialogg.show();
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(TrexGame.this, rewardedID, adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                rewardedAd = null;
                if (dialogg.isShowing()) {
                    dialogg.dismiss();
                }
                Toast.makeText(TrexGame.this, "Failed to load ad. Try again later.", Toast.LENGTH_SHORT).show();
                // A failed load ends play and returns to MainActivity without adding any time.
                Intent intent = new Intent(TrexGame.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
            @Override
            public void onAdLoaded(RewardedAd ad) {
                rewardedAd = ad;
                if (dialogg.isShowing()) {
                    dialogg.dismiss();
                }
                // Only an earned reward starts a new full session. Closing the ad without one
                // leaves the stored duration at 0, so the next onResume shows the time-up dialog
                // again.
                rewardedAd.show(TrexGame.this, rewardItem -> {
                    startCountdown(PLAY_TIME_MINUTES * 60 * 1000L);
                });
            }
        });
    }
    /**
     * True when at least the given hours have passed, compared in double milliseconds; for 1 hour
     * the limit is 3,600,000 ms.
     */
    private boolean isTimeDifferenceGreaterThan(double hours, long storedTimeMillis) {
        long currentTimeMillis = System.currentTimeMillis();
        long timeDifferenceMillis = currentTimeMillis - storedTimeMillis;
        return timeDifferenceMillis >= (hours * 60 * 60 * 1000);
    }
    /**
     * Start time of the last save, which after onFinish is the moment the session ended; 0 when
     * nothing was saved yet.
     */
    private long getStoredTimeInMillis() {
        SharedPreferences sharedPreferences = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        return sharedPreferences.getLong(KEY_START_TIME, 0);
    }
    private void saveCountdown(long duration) {
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // apply writes to disk in the background but updates the in-memory values at once, so an
        // immediate retrieveCountdown sees them.
        prefs.edit()
                .putLong(KEY_START_TIME, System.currentTimeMillis())
                .putLong(KEY_COUNTDOWN_DURATION, duration)
                .apply();
    }
    private long retrieveCountdown() {
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        long startTime = prefs.getLong(KEY_START_TIME, 0);
        long storedDuration = prefs.getLong(KEY_COUNTDOWN_DURATION, 0);
        long elapsedTime = System.currentTimeMillis() - startTime;

        // Example: a duration of 600,000 ms saved 240,000 ms ago gives 360,000. Results below 0
        // clamp to 0, which callers treat as no time left.
        return Math.max(storedDuration - elapsedTime, 0);
    }
    private void loadBannerAd() {
        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(ChapterView.bannerIDchapter);
        // Hidden until an ad arrives, so a failed load takes up no space in the layout.
        adView.setVisibility(View.GONE);
        // Old children are removed first, so repeated calls don't stack banners.
        if (adContainer != null) {
            adContainer.removeAllViews();
            adContainer.addView(adView);
        }
        // Build ad request
        AdRequest adRequest = new AdRequest.Builder().build();
        // Add AdListener before loading the ad
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // A failure is only logged, and the banner stays GONE.
                Log.e("AdError", "Banner Ad failed to load: " + loadAdError.getMessage());
            }
        });
        adView.loadAd(adRequest);
    }
    @Override
    protected void onDestroy() {
        // Releases the banner and closes the time-up dialog before the window goes away, so the
        // dialog's window isn't leaked.
        if (adView != null) {
            adView.destroy();
        }
        if (timeUpDialog != null) timeUpDialog.dismiss();
        super.onDestroy();
    }
}
