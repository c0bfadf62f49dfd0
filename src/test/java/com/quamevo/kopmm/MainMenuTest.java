/*
 * Drives the main menu activity under Robolectric and checks each button: the stored level label
 * and the Play intent, the sound toggle, sharing, rating with its web fallback, the leaderboard
 * and the exit dialog. Each test opens the menu through the shared base class and clicks a layout
 * by id. Results are read from shadow objects: the next started intent, the latest toast or
 * dialog, and the stored GamePrefs values. The leaderboard's static score map is emptied before
 * every test, so scores never carry over from one test to another.
 */
package com.quamevo.kopmm;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.gms.games.Games;
import com.quamevo.kopmm.activities.MainActivity;
import com.quamevo.kopmm.activities.PlayActivity;
import com.quamevo.kopmm.util.GamePrefs;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainMenuTest extends AppTestBase {
    /**
     * Web address of the store listing; both the share text and the rate fallback must match it
     * exactly.
     */
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.quamevo.kopmm";

    @Before
    public void clearLeaderboard() throws Exception {
        // Games.Leaderboards keeps its scores in a static field named scores, reached here by
        // reflection. Clearing that map before each test keeps a score submitted in one test from
        // showing up in a later one.
        Field scores = Games.Leaderboards.class.getDeclaredField("scores");
        scores.setAccessible(true);
        ((Map<?, ?>) scores.get(null)).clear();
    }

    @Test
    public void showsTheStoredLevelAndPlayOpensPlayWithTheVersion() throws Exception {
        GamePrefs.getInstance(app).setLevel(3);
        MainActivity main = openMain();
        // The label is built from the stored level, so storing 3 before opening must show "Level
        // 3".
        assertEquals("Level 3", text(main, R.id.tv_level));
        main.findViewById(R.id.lnl_play).performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        // The Play intent carries VER = 1; the default of -1 makes a missing extra fail the check.
        assertEquals(1, play.getIntExtra("VER", -1));
    }

    @Test
    public void soundButtonTogglesTheIconAndTheStoredSetting() throws Exception {
        MainActivity main = openMain();
        ImageView icon = main.findViewById(R.id.btn_sound);
        // getCreatedFromResId reports which drawable resource the icon was last loaded from. Each
        // click must both swap the icon and flip the stored sound flag, and two clicks bring both
        // back to the start.
        assertEquals(R.drawable.ic_music, shadowOf(icon.getDrawable()).getCreatedFromResId());
        main.findViewById(R.id.lnl_sound).performClick();
        assertEquals(R.drawable.ic_musicoff, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertFalse(GamePrefs.getInstance(app).isSound());
        main.findViewById(R.id.lnl_sound).performClick();
        assertEquals(R.drawable.ic_music, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertTrue(GamePrefs.getInstance(app).isSound());
    }

    @Test
    public void shareOpensTheChooserWithTheStoreLink() throws Exception {
        MainActivity main = openMain();
        main.findViewById(R.id.lnl_share).performClick();
        Intent send = shared(main);
        assertEquals(STORE_PAGE, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateOpensTheStoreApp() throws Exception {
        MainActivity main = openMain();
        main.findViewById(R.id.lnl_rate).performClick();
        assertEquals(Uri.parse("market://details?id=com.quamevo.kopmm"), shadowOf(main).getNextStartedActivity().getData());
    }

    @Test
    public void rateOpensTheWebPageWhenNoStoreAppAnswers() throws Exception {
        MainActivity main = openMain();
        shadowOf(main.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PAGE)), browser);
        main.findViewById(R.id.lnl_rate).performClick();
        assertEquals(Uri.parse(STORE_PAGE), shadowOf(main).getNextStartedActivity().getData());
    }

    @Test
    public void rankShowsTheScoreSubmittedOnResumeOnceSignedIn() throws Exception {
        MainActivity main = openMain();
        // Idling the main looper for a second lets posted work run, which the test relies on for
        // the sign-in. The score of 70 is stored only afterwards, so it reaches the leaderboard
        // only through the pause and resume.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        GamePrefs.getInstance(app).setScore(70);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        main.findViewById(R.id.lnl_rank).performClick();
        ShadowActivity.IntentForResult board = shadowOf(main).getNextStartedActivityForResult();
        // The leaderboard is started for a result, and its YOUR_LEADERBOARD_ID extra carries back
        // the score that the resume submitted.
        assertEquals(10001, board.requestCode);
        assertEquals(70, board.intent.getLongExtra("YOUR_LEADERBOARD_ID", -1));
    }

    @Test
    public void rankBeforeSignInShowsTheFailToast() throws Exception {
        MainActivity main = openMain();
        // No looper time passes before the click, so the rank button is pressed before sign-in and
        // only the failure toast appears.
        main.findViewById(R.id.lnl_rank).performClick();
        assertEquals(main.getString(R.string.fail_show_leaderboards), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backShowsTheExitDialogAndExitClosesTheMenu() throws Exception {
        MainActivity main = openMain();
        // Back only shows the dialog, and the menu is not finishing yet. AlertDialog delivers
        // button clicks through a posted message, so the looper must idle after the click before
        // the activity reports finishing.
        main.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exit.isShowing());
        assertFalse(main.isFinishing());
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }
}
