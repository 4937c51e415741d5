/*
 * Shows a chapter PDF whose URL and title arrive as intent extras, and caches it in the app cache
 * directory as the title plus ".pdf". onCreate shows the cached file if it exists. Otherwise it
 * downloads the file with OkHttp on a background thread, streaming the bytes to that file while a
 * non-cancelable dialog shows percent progress, and posts every UI change back to the main thread.
 * Once a PDF has loaded, a banner ad is placed only when the ChapterView flag contains "ON".
 * onDestroy cancels the running call and tears down the ad and the dialog.
 */
package com.solbetor.sschandnotes;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSource;

public class PdfViewer extends AppCompatActivity {
    PDFView pdfView;
    TextView textView;
    LinearLayout reDownload;
    String name, link;
    /**
     * The cached copy's path, fixed in onCreate; download's response handler builds the same path
     * in its own local variable.
     */
    File pdfFile;
    CardView cardView;
    /**
     * Assigned only by pdfloadonline and dismissed by pdfOnline once the streamed PDF first
     * renders.
     */
    AlertDialog dialogg;
    /**
     * Replaced on every download, so callbacks always dismiss the most recently shown dialog.
     */
    AlertDialog progressDialog;
    /**
     * Rebound to the current progress dialog's views by showProgressDialog; updateProgress writes
     * through this field and progressBar.
     */
    TextView textViewProgress;
    boolean checkk = false;
    ProgressBar progressBar;
    /**
     * The latest download request, kept so onDestroy can cancel it.
     */
    Call call;

    AdView adView;
    LinearLayout adContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE blocks screenshots and screen recording and blanks the window in the
        // recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        EdgeToEdge.enable(this);
        WindowInsetsControllerCompat windowInsetsController =
                WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        windowInsetsController.setAppearanceLightStatusBars(true);
        // setNavigationBarContrastEnforced exists only from API 29.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getWindow().setNavigationBarContrastEnforced(true);
        }
        setContentView(R.layout.activity_pdf_viewer);

        // Edge-to-edge draws behind the system bars, so the root is padded by their insets to keep
        // content clear of them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);

            return insets;
        });
        pdfView = findViewById(R.id.pdf_view);
        textView = findViewById(R.id.chapNameHead);
        cardView = findViewById(R.id.card1);
        reDownload = findViewById(R.id.redownload_id);
        adContainer = findViewById(R.id.banner_ad_view_pdf);


        //get link and name from the intent
        link = getIntent().getStringExtra("link");
        name = getIntent().getStringExtra("name");
        textView.setText(name);
        textView.setSelected(true);
        // A long press hides the header card, and nothing shown brings it back while this activity
        // lives.
        cardView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                cardView.setVisibility(View.GONE);
                return true;
            }
        });

        //decide whether to download or read offline


        File cacheDir = this.getApplicationContext().getCacheDir();

        // The cache key is only the chapter name, so equal names share one file, and a null name
        // yields "null.pdf" through string concatenation.
        pdfFile = new File(cacheDir, name + ".pdf");
        // An existing file is shown with no network access; the redownload control is the only
        // path that refreshes it.
        if (pdfFile.exists()) {
            pdfloadoffline(pdfFile);
        } else {
            // Unlike redownload, this path does not check connectivity first; offline, the call
            // fails and shows "Download Failed".
            download();
        }


        reDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new download overwrites the cached file, since FileOutputStream truncates it
                // on open.
                if (internet()) {
                    download();
                } else {
                    Toast.makeText(PdfViewer.this, "Check Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    /**
     * Builds a fresh banner on each call, replacing whatever the container held, and keeps it GONE
     * until onAdLoaded so a failed load leaves no empty space.
     */
    private void loadBannerAd() {
        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);

        adView.setAdUnitId(ChapterView.bannerIDpdf);
        adView.setVisibility(View.GONE);

        if (adContainer != null) {
            adContainer.removeAllViews();
            adContainer.addView(adView);
        }

        AdRequest adRequest = new AdRequest.Builder().build();

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                Log.e("AdError", "Banner Ad failed to load: " + adError.getMessage());
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });

        adView.loadAd(adRequest);
    }

    /**
     * The dialog is shown first, so each outcome path must dismiss progressDialog; OkHttp invokes
     * the callbacks on its own thread, hence runOnUiThread for every view change.
     */
    private void download() {
        showProgressDialog();
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(link)
                .build();
        call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // cancelled by onDestroy: the screen and its dialog are gone
                if (call.isCanceled()) return;
                PdfViewer.this.runOnUiThread(() -> {
                    Toast.makeText(PdfViewer.this, "Download Failed", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                });

            }


            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (response.isSuccessful() && response.body() != null) {
                    File cacheDir = PdfViewer.this.getApplicationContext().getCacheDir();
                    File pdfFile = new File(cacheDir, name + ".pdf");

                    // OkHttp reports -1 when the server sends no length, and then no progress is
                    // posted.
                    long contentLength = response.body().contentLength();
                    // The loop reads up to 2048 bytes at a time and posts one progress update per
                    // chunk.
                    byte[] buffer = new byte[2048];
                    long totalBytesRead = 0;

                    try (BufferedSource source = response.body().source();
                         FileOutputStream outputStream = new FileOutputStream(pdfFile)) {
                        int bytesRead;
                        while ((bytesRead = source.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, bytesRead);
                            totalBytesRead += bytesRead;
                            // the length is unknown (-1) for chunked responses
                            if (contentLength > 0) {
                                // Multiplying before dividing keeps integer precision, and the
                                // long math avoids overflow: 51200 bytes read of 204800 gives
                                // 5120000 / 204800 = 25.
                                int progress = (int) ((totalBytesRead * 100) / contentLength);
                                PdfViewer.this.runOnUiThread(() -> {
                                    updateProgress(progress);
                                }); // Update progress on UI thread
                            }
                        }
                    } catch (IOException e) {
                        // a connection lost midway leaves a partial file, which would pass for a
                        // cached copy
                        pdfFile.delete();
                        // Reusing onFailure gives the same toast and dismissal; a call cancelled
                        // mid-read throws here and is then ignored by the isCanceled check.
                        onFailure(call, e);
                        return;
                    }

                    // Try-with-resources has already closed the output stream, so the file is
                    // complete on disk before the viewer opens it.
                    PdfViewer.this.runOnUiThread(() -> {
                        Toast.makeText(PdfViewer.this, "Download Complete", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                        pdfloadoffline(pdfFile);
                    });
                } else {
                    // Closing the unsuccessful response releases its connection, because its body
                    // is never read.
                    response.close();
                    PdfViewer.this.runOnUiThread(() -> {
                        Toast.makeText(PdfViewer.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    });
                }
            }

        });
    }

    /**
     * Hands the file to an external viewer through a content URI whose authority is the package
     * name plus ".fileprovider", and grants that app read access. startActivity throws
     * ActivityNotFoundException if no installed app handles PDFs.
     */
    private void openPdf(File pdfFile) {
        Uri pdfUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".fileprovider", pdfFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(pdfUri, "application/pdf");
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }

    /**
     * Must run on the main thread, and the dialog's views must already exist, which
     * showProgressDialog ensures before any download starts.
     */
    private void updateProgress(int progress) {
        progressBar.setProgress(progress);
        textViewProgress.setText(progress + "%");
    }

    /**
     * The dialog is non-cancelable, so back presses cannot hide it while a download runs; only the
     * download callbacks or onDestroy dismiss it.
     */
    private void showProgressDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(PdfViewer.this);
        builder.setTitle("Downloading...");
        View viewer = LayoutInflater.from(PdfViewer.this).inflate(R.layout.dialog_progress, null);
        builder.setView(viewer);
        progressBar = viewer.findViewById(R.id.progressBar);
        textViewProgress = viewer.findViewById(R.id.textViewProgress);
        builder.setCancelable(false);
        progressDialog = builder.create();
        progressDialog.show();
    }


    @Override
    protected void onStart() {
        super.onStart();

        //get link and name from the intent
        link = getIntent().getStringExtra("link");
        // Reads the same extras again each time the activity becomes visible; the cache path set
        // in onCreate does not follow these values.
        name = getIntent().getStringExtra("name");
    }


    /**
     * Loads from the file. The banner is requested only after a successful load, so a reload after
     * a redownload builds a new one.
     */
    private void pdfloadoffline(File file) {
        pdfView.fromFile(file)
                .onLoad(new OnLoadCompleteListener() {
                    @Override
                    public void loadComplete(int nbPages) {
                        if (ChapterView.bannerAd.contains("ON")) {
                            PdfViewer.this.loadBannerAd();
                        }
                    }
                })
                .onRender(new OnRenderListener() {
                    @Override
                    public void onInitiallyRendered(int nbPages) {
                    }
                })
                .load();
    }

    /**
     * Streams the PDF straight into the view without caching it, behind a blocking dialog whose
     * Cancel button runs back navigation.
     */
    private void pdfloadonline() {
        ProgressBar progressBar = new ProgressBar(PdfViewer.this);
        dialogg = new AlertDialog.Builder(PdfViewer.this)
                .setTitle("Wait a moment")
                .setView(progressBar)
                .setMessage("It will take some time for the first time")
                .setCancelable(false)
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PdfViewer.this.onBackPressed();
                    }
                }).create();
        dialogg.show();
        new pdfOnline().execute(link);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Returns true only when the mobile or the wifi network reports CONNECTED; other transports
     * count as offline.
     */
    private boolean internet() {
        ConnectivityManager conManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        // devices without a mobile or wifi radio return null here
        NetworkInfo mobileInfo = conManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = conManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return (mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED) ||
                (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED)
                ;
    }

    /**
     * The ad view is destroyed before the activity's own teardown so it stops loading and
     * refreshing. A download still running is cancelled and its dialog closed with the screen.
     */
    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        if (call != null) {
            // Cancelling makes OkHttp call onFailure with isCanceled true, which the callback's
            // guard returns on without touching the dismissed dialog.
            call.cancel();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Opens the stream on a background thread and hands it to onPostExecute, which AsyncTask runs
     * on the main thread.
     */
    class pdfOnline extends AsyncTask<String, Void, InputStream> {
        @Override
        protected InputStream doInBackground(String... strings) {
            InputStream inputStream = null;
            try {
                URL url = new URL(strings[0]);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                // Only an exact 200 yields a stream; any other status and any IOException return
                // null.
                if (urlConnection.getResponseCode() == 200) {
                    inputStream = new BufferedInputStream(urlConnection.getInputStream());
                } else {
                    return null;
                }

            } catch (IOException e) {
                e.printStackTrace();
                return null;

            }
            return inputStream;
        }

        @Override
        protected void onPostExecute(InputStream inputStream) {
            // The wait dialog closes at the first render, not at load completion.
            pdfView.fromStream(inputStream).onLoad(new OnLoadCompleteListener() {
                @Override
                public void loadComplete(int nbPages) {
                }
            }).onRender(new OnRenderListener() {
                @Override
                public void onInitiallyRendered(int nbPages) {
                    dialogg.dismiss();
                }
            }).load();

        }
    }
}
