/*
 * Tests for the loading screen: the first run's stored defaults and level download, the retry
 * dialog for no server, an empty reply, version 0 and a reply without data, and the progress
 * ticker ending on close. Each test changes the server or a constant before launch so the loading
 * screen meets that case.
 */
package com.quamevo.kopmm;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.quamevo.kopmm.activities.LoadingActivity;
import com.quamevo.kopmm.activities.MainActivity;
import com.quamevo.kopmm.util.AppConstants;
import com.quamevo.kopmm.util.GamePrefs;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import quizserver.QuizServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LaunchTest extends AppTestBase {

    /** Waits for the retry dialog to show, and returns it. */
    private static Dialog retryDialog() throws InterruptedException {
        // Only the most recently created dialog is looked at, and it must also be showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void firstLaunchStoresDefaultsDownloadsTheLevelsAndOpensTheMainMenu() throws Exception {
        Activity loading = launch();
        GamePrefs prefs = GamePrefs.getInstance(app);
        // Read right after launch, before any waiting, so the defaults are in place once the
        // screen's setup returns.
        assertEquals(1, prefs.getLevel());
        assertTrue(prefs.isSound());
        assertEquals(50, prefs.getScore());
        assertEquals(300000, prefs.getTimeMission());

        Intent main = nextStarted(loading);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(1, main.getIntExtra("VER", -1));
        assertTrue(loading.isFinishing());
        assertEquals("Loading 99%", text(loading, R.id.tv_loading));
        assertEquals("http://127.0.0.1:8765/pictures/", LoadingActivity.subLink);
        // The downloaded levels are written to Root/.data.xml in the app's files directory.
        String levels = new String(Files.readAllBytes(new File(app.getFilesDir(), "Root/.data.xml").toPath()), "UTF-8");
        assertTrue(levels.contains("<music>"));
    }

    @Test
    public void noServerShowsTheRetryDialogAndRetryLoadsAgain() throws Exception {
        server.stop();
        Activity loading;
        Dialog retry;
        try {
            loading = launch();
            retry = retryDialog();
        } finally {
            // Restarting in finally keeps the server up for later tests even if launch or the wait
            // fails; the retry click then finds it running.
            server.start();
        }
        retry.findViewById(R.id.btn_positive).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(loading).getComponent().getClassName());
    }

    @Test
    public void emptyReplyShowsTheRetryDialogAndExitClosesTheScreen() throws Exception {
        // Without "pk" in the request the server answers with an empty body.
        AppConstants.packageKey = "package";
        Activity loading = launch();
        Dialog retry = retryDialog();
        retry.findViewById(R.id.btn_negative).performClick();
        assertFalse(retry.isShowing());
        assertTrue(loading.isFinishing());
    }

    @Test
    public void versionBelowOneShowsTheRetryDialog() throws Exception {
        server.setVersion(0);
        Activity loading = launch();
        retryDialog();
        // With version 0 no level file is written and the screen stays open behind the dialog.
        assertFalse(new File(app.getFilesDir(), "Root/.data.xml").exists());
        assertFalse(loading.isFinishing());
    }

    @Test
    public void aReplyWithoutDataShowsTheRetryDialog() throws Exception {
        server.stop();
        // This server answers on QuizServer.PORT in place of the quiz server, which is why the
        // quiz server is stopped above to free the port.
        HttpServer noData = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), QuizServer.PORT), 0);
        noData.createContext("/", ex -> {
            // A length of 2 matches the two bytes of the body.
            ex.sendResponseHeaders(200, 2);
            ex.getResponseBody().write("{}".getBytes());
            ex.close();
        });
        noData.start();
        try {
            launch();
            retryDialog();
        } finally {
            // Stopped before the restart, as both bind the same port.
            noData.stop(0);
            server.start();
        }
    }

    @Test
    public void closingTheLoadingScreenStopsTheProgressTicker() throws Exception {
        server.setVersion(0);
        Activity loading = launch();
        retryDialog();
        // Version 0 keeps the screen waiting with its ticker posted; after close the handler no
        // longer holds it.
        assertTrue(pending(loading, "handler", "progressTicker"));
        close(loading);
        assertFalse(pending(loading, "handler", "progressTicker"));
    }
}
