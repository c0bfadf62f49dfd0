/*
 * Plays timed missions from the play screen and checks their coin rules. A win pays 20 and ends
 * the mission, a skip costs 10, and a time-out retry costs 10 and restarts it. Declining, or
 * lacking the coins to retry, starts an hour's wait on the mission button. startMission stores the
 * coins, opens the mission and waits for its clock to tick, and later steps read the same
 * GamePrefs through the prefs field. The main looper is advanced by hand to move the five-minute
 * countdown.
 */
package com.quamevo.kopmm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.quamevo.kopmm.activities.MissionPlayActivity;
import com.quamevo.kopmm.activities.PlayActivity;
import com.quamevo.kopmm.database.QuizDao;
import com.quamevo.kopmm.util.GamePrefs;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowView;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MissionTest extends AppTestBase {
    /**
     * Set by startMission, so it stays null until a test has called that method.
     */
    private GamePrefs prefs;

    private MissionPlayActivity startMission(int coins) throws Exception {
        PlayActivity play = openPlay();
        prefs = GamePrefs.getInstance(app);
        prefs.setScore(coins);
        play.findViewById(R.id.btn_mission).performClick();
        MissionPlayActivity mission = start(MissionPlayActivity.class, nextStarted(play));
        // The clock reads 05:00 before its first tick, so waiting for it to change means the
        // countdown is running before any time is advanced.
        waitFor(() -> !text(mission, R.id.tv_count_down_time_mission).equals("05:00"));
        return mission;
    }

    /**
     * Advances the main looper's clock, firing every timer step that falls due within that span.
     */
    private static void idle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    private static AlertDialog timeOut() {
        // One second past five minutes is enough for the countdown to run out and show its dialog.
        // The clock image tells this dialog apart from other alerts.
        idle(Duration.ofMinutes(5).plusSeconds(1));
        AlertDialog timeout = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(timeout.isShowing());
        assertNotNull(timeout.findViewById(R.id.img_clock));
        return timeout;
    }

    /**
     * Opens a fresh play screen with VER = 1. The mission button must be gone and a disabled wait
     * button shown, whose timer reads 59: and then 58: one minute later, so the wait started near
     * an hour and is still counting down.
     */
    private void assertHourWait() {
        PlayActivity play = start(PlayActivity.class, new Intent(app, PlayActivity.class).putExtra("VER", 1));
        View wait = play.findViewById(R.id.btn_time_mission);
        assertEquals(View.GONE, play.findViewById(R.id.btn_mission).getVisibility());
        assertEquals(View.VISIBLE, wait.getVisibility());
        assertFalse(wait.isEnabled());
        assertTrue(text(play, R.id.tv_time_mission).startsWith("59:"));
        idle(Duration.ofMinutes(1));
        assertTrue(text(play, R.id.tv_time_mission).startsWith("58:"));
    }

    @Test
    public void aMissionQuizCountsDownAndAWinPays20AndEndsTheMission() throws Exception {
        MissionPlayActivity mission = startMission(50);
        int quiz = prefs.getLevelMission();
        // The mission quiz is drawn apart from the current level, so the two ids differ.
        assertNotEquals(prefs.getLevel(), quiz);
        idle(Duration.ofMinutes(1));
        // startMission already let the first tick through (04:59), so one more minute brings the
        // clock to 03:59.
        assertEquals("03:59", text(mission, R.id.tv_count_down_time_mission));

        // Typing the stored answer letter by letter completes the quiz: 50 + 20 gives 70. The
        // mission level resets to 0 and the play flag clears even before the result dialog is
        // closed.
        for (char letter : QuizDao.getInstance(app).findById(quiz).getAnswer().toCharArray()) {
            tap(mission, String.valueOf(letter));
        }
        assertEquals(70, prefs.getScore());
        assertEquals(0, prefs.getLevelMission());
        assertFalse(prefs.isPlayMission());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        assertTrue(mission.isFinishing());
    }

    @Test
    public void leavingTheMissionPausesItsCountdownAndReturningGoesOn() throws Exception {
        MissionPlayActivity mission = startMission(50);
        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        system.callActivityOnPause(mission);
        String left = text(mission, R.id.tv_count_down_time_mission);
        idle(Duration.ofMinutes(1));
        assertEquals(left, text(mission, R.id.tv_count_down_time_mission));
        system.callActivityOnResume(mission);
        idle(Duration.ofMinutes(1));
        assertNotEquals(left, text(mission, R.id.tv_count_down_time_mission));
    }

    @Test
    public void skippingCosts10AndShowsAnotherQuiz() throws Exception {
        MissionPlayActivity mission = startMission(50);
        // Five skips at 10 coins each take 50 down to 40, 30, 20, 10 and 0. Each skip must draw a
        // quiz different from the previous one and from the current level.
        for (int coins = 40; coins >= 0; coins -= 10) {
            int before = prefs.getLevelMission();
            mission.findViewById(R.id.re_next_quiz).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
            assertNotEquals(before, prefs.getLevelMission());
            assertNotEquals(prefs.getLevel(), prefs.getLevelMission());
            assertEquals(coins, prefs.getScore());
        }
        assertEquals("0", text(mission, R.id.tv_scores));
        // After the last skip, the number of answer slots matches the length of the new quiz's
        // answer.
        assertEquals(QuizDao.getInstance(app).findById(prefs.getLevelMission()).getAnswer().length(), slotCount(mission));
    }

    @Test
    public void timeOutRetryCosts10AndStartsTheMissionAgain() throws Exception {
        MissionPlayActivity mission = startMission(50);
        // The retry takes 10 of the 50 coins, keeps the mission flag set and starts the mission
        // activity again.
        timeOut().findViewById(R.id.btn_positive).performClick();
        assertEquals(40, prefs.getScore());
        assertTrue(prefs.isPlayMission());
        assertEquals(MissionPlayActivity.class.getName(), nextStarted(mission).getComponent().getClassName());
    }

    @Test
    public void timeOutDeclineStartsTheHourWaitOnTheMissionButton() throws Exception {
        MissionPlayActivity mission = startMission(50);
        timeOut().findViewById(R.id.btn_negative).performClick();
        assertTrue(mission.isFinishing());
        // Declining closes the mission and clears its level, and the next play screen shows the
        // hour wait.
        assertEquals(0, prefs.getLevelMission());
        assertHourWait();
    }

    @Test
    public void timeOutRetryWithTooFewCoinsShowsNoCoinsAndTheWait() throws Exception {
        // 5 coins are below the 10-coin retry price, so the positive button leads to the no-coins
        // dialog instead. Closing that dialog leaves the coins at 5, closes the mission and starts
        // the same hour wait as declining.
        MissionPlayActivity mission = startMission(5);
        timeOut().findViewById(R.id.btn_positive).performClick();
        Dialog noCoins = ShadowDialog.getLatestDialog();
        assertTrue(ShadowView.innerText(noCoins.getWindow().getDecorView()).contains("Not enough coins."));
        noCoins.findViewById(R.id.btn_positive).performClick();
        assertEquals(5, prefs.getScore());
        assertTrue(mission.isFinishing());
        assertHourWait();
    }
}
