/*
 * Tests PdfViewer against a local HTTP server that serves a three-page PDF, built with PDFBox in
 * setUp, and varies the response by path suffix. Each test starts the viewer with link and name
 * extras. The download ends off the main thread, so the test waits for its closing toast by
 * repeatedly idling the main looper. The tests check the cache file named after the chapter, a
 * single request when the file is cached, and progress with and without a length. They also check
 * failures from a 404, a truncated body and a refused connection, redownload only when online,
 * cancelling the call on destroy, and a long press hiding the header.
 */
package com.solbetor.sschandnotes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class PdfViewerTest {
    private HttpServer server;
    private byte[] pdf;
    /**
     * Shared between the server's handler thread and the test thread; a cached open is proven by
     * this count not rising.
     */
    private final AtomicInteger requests = new AtomicInteger();
    /**
     * Holds back the response for slow.pdf until tearDown counts down or 20 seconds pass, which
     * keeps that download in flight while the screen is destroyed.
     */
    private final CountDownLatch released = new CountDownLatch(1);

    @Before
    public void setUp() throws Exception {
        TestApp.resetSettings();
        ChapterView.bannerIDpdf = "pdf-banner";
        try (PDDocument document = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            for (int i = 0; i < 3; i++) {
                document.addPage(new PDPage());
            }
            document.save(out);
            pdf = out.toByteArray();
        }
        // Port 0 takes a free port, which start reads back to build each link; a backlog of 0 uses
        // the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            String path = exchange.getRequestURI().getPath();
            if (path.endsWith("slow.pdf")) {
                try {
                    released.await(20, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            // a known length, none (chunked), or not found; a broken one ends halfway
            exchange.sendResponseHeaders(path.endsWith("missing.pdf") ? 404 : 200,
                    path.endsWith("chunked.pdf") ? 0 : path.endsWith("missing.pdf") ? -1 : pdf.length);
            // For missing.pdf, the length -1 means no body, so nothing is written. broken.pdf
            // writes half of the length it announced, and closing the stream ends the response
            // short.
            try (OutputStream body = exchange.getResponseBody()) {
                if (!path.endsWith("missing.pdf")) {
                    body.write(pdf, 0, path.endsWith("broken.pdf") ? pdf.length / 2 : pdf.length);
                }
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        // Releases any blocked slow handler before stopping, so its thread is not left waiting.
        released.countDown();
        server.stop(0);
    }

    private ActivityController<PdfViewer> start(String file, String name) {
        String link = "http://127.0.0.1:" + server.getAddress().getPort() + "/" + file;
        Intent intent = new Intent().putExtra("link", link).putExtra("name", name);
        return Robolectric.buildActivity(PdfViewer.class, intent).setup();
    }

    private PdfViewer open(String file, String name) {
        return start(file, name).get();
    }

    /** Runs the main looper until the download, on OkHttp's thread, has ended in this toast. */
    private static void awaitToast(String text) {
        // Twenty seconds in nanoseconds. Each pass idles the looper to run posted work and yields
        // so the download thread can progress.
        long deadline = System.nanoTime() + 20_000_000_000L;
        while (!text.equals(ShadowToast.getTextOfLatestToast())) {
            assertTrue("timed out waiting for " + text, System.nanoTime() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }

    private static String progress(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(R.id.textViewProgress)).getText().toString();
    }

    private static LinearLayout banner(PdfViewer viewer) {
        return viewer.findViewById(R.id.banner_ad_view_pdf);
    }

    @Test
    public void aChapterDownloadsOnceAndThenReadsFromTheCache() throws Exception {
        PdfViewer viewer = open("notes.pdf", "Motion");
        assertEquals("Motion", ((TextView) viewer.findViewById(R.id.chapNameHead)).getText().toString());
        AlertDialog downloading = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Downloading...", shadowOf(downloading).getTitle().toString());
        awaitToast("Download Complete");
        assertFalse(downloading.isShowing());
        // The known Content-Length of pdf.length lets the progress reach 100%.
        assertEquals("100%", progress(downloading));
        File cached = new File(viewer.getCacheDir(), "Motion.pdf");
        assertArrayEquals(pdf, Files.readAllBytes(cached.toPath()));
        // Idles once more before the banner check; the assertion message ties the banner to the
        // PDF having loaded.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the banner shows once the PDF has loaded", banner(viewer).getChildAt(0).isShown());

        // After the reset, a null latest dialog shows that the second viewer opened the cached
        // file without a downloading dialog; requests stays at 1.
        ShadowDialog.reset();
        PdfViewer again = open("notes.pdf", "Motion");
        assertEquals(1, requests.get());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(1, banner(again).getChildCount());
    }

    @Test
    public void withoutALengthTheProgressStaysAtZero() {
        open("chunked.pdf", "Cells");
        AlertDialog downloading = (AlertDialog) ShadowDialog.getLatestDialog();
        awaitToast("Download Complete");
        // The chunked response has no length, so no percentage can be computed and the text stays
        // at 0%.
        assertEquals("0%", progress(downloading));
    }

    @Test
    public void failedDownloadsSaySo() throws Exception {
        open("missing.pdf", "Missing");
        // A 404 ends in a different toast from the two transport failures below.
        awaitToast("Something went wrong");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        PdfViewer broken = open("broken.pdf", "Broken");
        awaitToast("Download Failed");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The truncated download must leave no partial Broken.pdf in the cache directory.
        assertFalse("no half file is kept", new File(broken.getCacheDir(), "Broken.pdf").exists());
        ShadowToast.reset();

        // Binding port 0 and then closing the socket gives a port that nothing listens on, so the
        // connection is refused.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        Intent refused = new Intent().putExtra("link", "http://127.0.0.1:" + closedPort + "/notes.pdf")
                .putExtra("name", "Refused");
        Robolectric.buildActivity(PdfViewer.class, refused).setup();
        awaitToast("Download Failed");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void reDownloadFetchesAgainOnlyWhenConnected() {
        PdfViewer viewer = open("notes.pdf", "Motion");
        awaitToast("Download Complete");
        ShadowToast.reset();
        viewer.findViewById(R.id.redownload_id).performClick();
        awaitToast("Download Complete");
        assertEquals(2, requests.get());

        // Offline, the redownload click only toasts, and the request count stays at 2.
        TestApp.offline();
        viewer.findViewById(R.id.redownload_id).performClick();
        assertEquals("Check Internet Connection", ShadowToast.getTextOfLatestToast());
        assertEquals(2, requests.get());
    }

    @Test
    public void leavingDuringADownloadEndsItWithTheScreen() {
        // The handler blocks on released, so the download is still running at destroy; the dialog
        // must close and the viewer's call field must be cancelled.
        ActivityController<PdfViewer> viewer = start("slow.pdf", "Slow");
        AlertDialog downloading = (AlertDialog) ShadowDialog.getLatestDialog();
        viewer.pause().stop().destroy();
        assertFalse(downloading.isShowing());
        assertTrue(viewer.get().call.isCanceled());
    }

    @Test
    public void aLongPressHidesTheHeader() {
        PdfViewer viewer = open("notes.pdf", "Motion");
        awaitToast("Download Complete");
        View header = viewer.findViewById(R.id.card1);
        header.performLongClick();
        assertEquals(View.GONE, header.getVisibility());
    }
}
