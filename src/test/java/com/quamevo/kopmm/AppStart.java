/*
 * Drives a Robolectric run in which each started intent becomes the next built activity, so the
 * chain ends when a screen starts nothing within the wait or the app has no launch intent.
 */
package com.quamevo.kopmm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

import quizserver.QuizServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, not a test: starts the quiz-server stand-in, then the app from its launcher intent,
 * follows each screen the app starts and prints its class and visible texts.
 * Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        QuizServer server = new QuizServer(new File("stubs/quizserver"));
        server.start();
        try {
            Context app = RuntimeEnvironment.getApplication();
            // A null launch intent means the loop never runs and nothing is printed.
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            while (intent != null) {
                Class<? extends Activity> screen =
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
                // Cleared so that only an intent started by this screen keeps the loop going.
                intent = null;
                // Gives the screen's background work up to 15 s to start the next screen.
                for (int i = 0; i < 300 && intent == null; i++) {
                    // The real sleep lets background threads progress; idleFor advances the main
                    // looper's clock 50 ms and runs what falls due, and getNextStartedActivity
                    // takes the next queued start.
                    Thread.sleep(50);
                    shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(50));
                    intent = shadowOf(activity).getNextStartedActivity();
                }
                System.out.println("Screen: " + screen.getName());
                // Texts are read after the wait, so they show what the background work left on
                // screen.
                printTexts(activity.getWindow().getDecorView());
            }
        } finally {
            // Stopping in finally frees the server even when a screen throws.
            server.stop();
        }
    }

    private static void printTexts(View view) {
        // isShown is false if the view or any ancestor is hidden, and empty texts are skipped.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
