/*
 * Shared base for the app's Robolectric tests. setUpApp runs before each test: it starts the quiz
 * server on first use, resets its version to 1 and nulls the listed singleton holders by
 * reflection. The static helpers then drive screens: waitFor advances the main looper until a
 * condition holds, nextStarted builds on it, and launch, openMain and openPlay chain screens from
 * the launcher to the first quiz. The tile helpers find views named tv_answerN and tv_suggestionN
 * through resource lookup.
 */
package com.quamevo.kopmm;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.quamevo.kopmm.activities.MainActivity;
import com.quamevo.kopmm.activities.PlayActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import quizserver.QuizServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the quiz-server stand-in once, clears the app's singletons before each test (they would
 * otherwise keep the previous test's application), and walks the app from its launcher.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Static, so once started it stays running and is reused by every later test that sees the
     * same loaded class.
     */
    protected static QuizServer server;
    protected Context app;

    @Before
    public void setUpApp() throws Exception {
        if (server == null) {
            server = new QuizServer(new File("stubs/quizserver"));
            server.start();
        }
        // Reset every time, so a version that one test set does not carry into the next.
        server.setVersion(1);
        String[] singletons = {"com.quamevo.kopmm.util.GamePrefs", "com.quamevo.kopmm.util.SoundPlayer",
                "com.quamevo.kopmm.util.ToastHelper", "com.quamevo.kopmm.database.QuizDao",
                "com.quamevo.kopmm.database.DatabaseHelper", "com.squareup.picasso.Picasso",
                "loveplayer.ads.core.AdManager", "loveplayer.ads.manager.AdManager"};
        for (String name : singletons) {
            for (Field field : Class.forName(name).getDeclaredFields()) {
                // Only static fields whose type is the class itself are cleared; other static
                // state of those classes stays.
                if (Modifier.isStatic(field.getModifiers()) && field.getType().getName().equals(name)) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        app = RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper with the clock until the condition holds, for at most 15 s. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 300 rounds of 50 ms give 15 s of both real time and looper clock; the condition is
        // checked before each round, so one that already holds costs no wait.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Waits for the activity to start another one, and returns that intent. */
    protected static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the array cell keeps it, and
        // the short circuit stops asking once one is found.
        waitFor(() -> next[0] != null || (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Checks that the activity opened the share chooser, and returns the send intent inside it. */
    protected static Intent shared(Activity activity) {
        // No waiting here: the chooser must already have been started, and a null one fails with a
        // NullPointerException.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    /** Takes the screen through pause, stop and destroy, as the system does when it closes. */
    protected static void close(Activity activity) {
        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        // finish comes first so isFinishing is already true while the lifecycle callbacks run.
        activity.finish();
        system.callActivityOnPause(activity);
        system.callActivityOnStop(activity);
        system.callActivityOnDestroy(activity);
    }

    /** Whether the screen's handler still holds one of its own tasks, both read from its fields. */
    protected static boolean pending(Activity screen, String handler, String task) throws Exception {
        Field handlerField = screen.getClass().getDeclaredField(handler);
        Field taskField = screen.getClass().getDeclaredField(task);
        handlerField.setAccessible(true);
        taskField.setAccessible(true);
        // Both fields are looked up by name on the screen's own class, so a renamed or inherited
        // field gives NoSuchFieldException.
        return ((Handler) handlerField.get(screen)).hasCallbacks((Runnable) taskField.get(screen));
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A tile of the quiz: kind "answer" for a slot, "suggestion" for the tray; i from 1. */
    protected static TextView tile(Activity play, String kind, int i) {
        return play.findViewById(play.getResources().getIdentifier("tv_" + kind + i, "id", play.getPackageName()));
    }

    protected static int slotCount(Activity play) {
        int n = 0;
        while (n < 21 && tile(play, "answer", n + 1).getVisibility() == View.VISIBLE) n++;
        return n;
    }

    /** Taps a visible tray tile showing the letter, and returns it. */
    protected static TextView tap(Activity play, String letter) {
        // The lowest-numbered matching tile wins, so repeated letters are tapped in tile-number
        // order.
        for (int i = 1; i <= 21; i++) {
            TextView t = tile(play, "suggestion", i);
            if (t.getVisibility() == View.VISIBLE && t.getText().toString().equals(letter)) {
                t.performClick();
                return t;
            }
        }
        throw new AssertionError("no tile " + letter);
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Starts the launcher screen, as the system does. */
    protected Activity launch() throws Exception {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    protected MainActivity openMain() throws Exception {
        // The first screen the launcher starts is built as MainActivity with that intent, extras
        // included.
        return start(MainActivity.class, nextStarted(launch()));
    }

    /** From the main menu's Play button to the first quiz with its whole tray shown. */
    protected PlayActivity openPlay() throws Exception {
        MainActivity main = openMain();
        main.findViewById(R.id.lnl_play).performClick();
        PlayActivity play = start(PlayActivity.class, nextStarted(main));
        waitFor(() -> play.findViewById(R.id.layout_loading).getVisibility() != View.VISIBLE);
        // After loading hides, three more seconds of looper clock let delayed posts run before the
        // test touches the tray.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNotNull(play);
        return play;
    }
}
