/*
 * Plays the main quiz screen end to end: the first level import, filling and clearing answer slots
 * from the letter tray, right and wrong answers, and the paid hints (delete decoy, open letter,
 * skip). It also covers the lost-connection dialog and the timers and listeners a closed screen
 * must stop. Tiles are found by name and index through the base class, and tray() and slotCount
 * turn the screen into letters and counts. Hint dialogs are confirmed through ok(). As the
 * assertions use it, level one's answer is APPLE, level two's has three letters and level five's
 * has fourteen.
 */
package com.quamevo.kopmm;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamevo.kopmm.activities.MainActivity;
import com.quamevo.kopmm.activities.PlayActivity;
import com.quamevo.kopmm.database.QuizDao;
import com.quamevo.kopmm.util.GamePrefs;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlayTest extends AppTestBase {

    /**
     * Answer slots are the tiles named answer, numbered from 1.
     */
    private static TextView slot(PlayActivity play, int i) {
        return tile(play, "answer", i);
    }

    /** The letters of the visible tray tiles, sorted. */
    private static String tray(PlayActivity play) {
        // Only visible tiles count, because a used or deleted tile is hidden rather than removed.
        // Sorting lets tests compare the tray with a pattern or a fixed string, whatever order the
        // tiles were shuffled into.
        StringBuilder letters = new StringBuilder();
        // 21 is the largest tray, the one the fourteen-letter answer gets; with a smaller tray the
        // remaining tiles stay hidden.
        for (int i = 1; i <= 21; i++) {
            if (tile(play, "suggestion", i).getVisibility() == View.VISIBLE) letters.append(tile(play, "suggestion", i).getText());
        }
        char[] sorted = letters.toString().toCharArray();
        Arrays.sort(sorted);
        return new String(sorted);
    }

    private static Dialog shownDialog() {
        // Dialogs may be shown from posted work, so the looper is idled before the latest dialog
        // is taken and checked.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void ok() {
        shownDialog().findViewById(R.id.btn_positive).performClick();
    }

    /**
     * Walks the view tree depth first and returns true as soon as any TextView's text equals the
     * string exactly. It finds a message anywhere inside a dialog's layout.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    private int score() {
        return GamePrefs.getInstance(app).getScore();
    }

    @Test
    public void firstPlayImportsTheLevelsAndShowsLevelOne() throws Exception {
        PlayActivity play = openPlay();
        // The first play imports the five levels and stores version 1. Level one then shows 14
        // tray letters and a 64 by 64 picture.
        assertEquals(5, QuizDao.getInstance(app).count());
        assertEquals(1, GamePrefs.getInstance(app).getVersion());
        assertEquals("1", text(play, R.id.tv_level));
        assertEquals(14, tray(play).length());
        Bitmap picture = ((BitmapDrawable) ((ImageView) play.findViewById(R.id.img_quiz)).getDrawable()).getBitmap();
        assertEquals(64, picture.getWidth());
        assertEquals(64, picture.getHeight());
    }

    @Test
    public void trayTapFillsTheFirstEmptySlotAndASlotTapGivesItBack() throws Exception {
        PlayActivity play = openPlay();
        assertEquals(5, slotCount(play));
        // The sorted tray holds A, E, L, P, P in that order among the decoys, so every letter of
        // APPLE is offered.
        assertTrue(tray(play).matches(".*A.*E.*L.*P.*P.*"));
        TextView a = tap(play, "A");
        TextView p = tap(play, "P");
        assertEquals("A", slot(play, 1).getText().toString());
        assertEquals("P", slot(play, 2).getText().toString());
        // A used tile turns invisible. Clicking slot 1 empties it and shows the A again while the
        // P stays in slot 2, and the next tap fills slot 1, the first empty slot, rather than slot
        // 3.
        assertEquals(View.INVISIBLE, a.getVisibility());
        slot(play, 1).performClick();
        assertEquals("", slot(play, 1).getText().toString());
        assertEquals(View.VISIBLE, a.getVisibility());
        assertEquals(View.INVISIBLE, p.getVisibility());
        tap(play, "L");
        assertEquals("L", slot(play, 1).getText().toString());
    }

    @Test
    public void fourteenLetterAnswerGetsTheTwentyOneTileTray() throws Exception {
        // Level five's answer has 14 letters and needs all 21 tray tiles.
        GamePrefs.getInstance(app).setLevel(5);
        PlayActivity play = openPlay();
        assertEquals(14, slotCount(play));
        assertEquals(21, tray(play).length());
    }

    @Test
    public void rightAnswerPaysTenCoinsRaisesTheLevelAndContinueShowsTheNextQuiz() throws Exception {
        PlayActivity play = openPlay();
        // split("") yields one string per letter. The right answer adds 10 to the 50 coins and
        // raises the stored level to 2 before the dialog closes; continuing loads level two with
        // three empty slots.
        for (String letter : "APPLE".split("")) tap(play, letter);
        assertEquals(60, score());
        assertEquals(2, GamePrefs.getInstance(app).getLevel());
        assertEquals("60", text(play, R.id.tv_scores));
        ok();
        assertEquals("2", text(play, R.id.tv_level));
        assertEquals(3, slotCount(play));
        assertEquals("", slot(play, 1).getText().toString());
    }

    @Test
    public void wrongAnswerMarksTheSlotsWrongAndShakesThem() throws Exception {
        PlayActivity play = openPlay();
        for (String letter : "PAPLE".split("")) tap(play, letter);
        for (int i = 1; i <= 5; i++) {
            // The right letters in the wrong order mark all five slots with the wrong background
            // and start an animation on each, without paying anything.
            assertEquals(R.drawable.bg_text_wrong, shadowOf(slot(play, i).getBackground()).getCreatedFromResId());
            assertNotNull(slot(play, i).getAnimation());
        }
        assertEquals(50, score());
        assertEquals(1, GamePrefs.getInstance(app).getLevel());
    }

    @Test
    public void deleteHidesOnlyDecoysForFiveCoinsEach() throws Exception {
        PlayActivity play = openPlay();
        // Level one's tray has 14 letters and APPLE uses 5, so 9 deletes at 5 coins each remove
        // every decoy: 50 - 45 = 5 coins, with only AELPP left.
        for (int i = 0; i < 9; i++) {
            play.findViewById(R.id.re_delete_text).performClick();
            ok();
        }
        assertEquals("AELPP", tray(play));
        assertEquals(5, score());
        assertEquals("5", text(play, R.id.tv_scores));
    }

    @Test
    public void deleteWithTooFewCoinsShowsTheNoCoinsDialog() throws Exception {
        // 4 coins are one short of the 5 a delete costs, so the no-coins dialog appears and
        // neither the tray nor the score changes.
        GamePrefs.getInstance(app).setLevel(1);
        GamePrefs.getInstance(app).setScore(4);
        PlayActivity play = openPlay();
        play.findViewById(R.id.re_delete_text).performClick();
        assertTrue(shows(shownDialog().getWindow().getDecorView(), "Not enough coins."));
        ok();
        assertEquals(14, tray(play).length());
        assertEquals(4, score());
    }

    @Test
    public void openLetterShowsTheRightLetterInTheTappedSlotForFiveCoins() throws Exception {
        PlayActivity play = openPlay();
        tap(play, "P");
        // The score is still 50 right after confirming and 40 after two reveals, so the 5-coin
        // charge falls when the slot is tapped, not when the dialog is confirmed.
        play.findViewById(R.id.re_open_text).performClick();
        ok();
        assertEquals(50, score());
        // Slot 1 held the P: it goes back to the tray, and the revealed A leaves it.
        slot(play, 1).performClick();
        assertEquals("A", slot(play, 1).getText().toString());
        assertEquals(13, tray(play).length());
        // One P stands in slot 2, so the reveal takes the other P from the tray.
        tap(play, "P");
        play.findViewById(R.id.re_open_text).performClick();
        ok();
        slot(play, 3).performClick();
        assertEquals("P", slot(play, 3).getText().toString());
        // A revealed letter locks its slot. The tray goes 14 to 13 with the first P, back to 14
        // when that P returns, 13 after A is revealed, 12 with the next P and 11 when slot 3
        // reveals the other P.
        assertFalse(slot(play, 3).isEnabled());
        assertEquals(11, tray(play).length());
        assertEquals(40, score());
        assertEquals("40", text(play, R.id.tv_scores));
    }

    @Test
    public void aShortAnswerAfterALongOneHidesTheLongOnesSlots() throws Exception {
        PlayActivity play = openPlay();
        // Saving a 16-letter answer as quiz 2 makes the screen lay out 16 slots. Two skips then
        // reach quiz 3, whose 6-letter answer must leave slot 16 hidden.
        QuizDao.getInstance(app).save(QuizDaoTest.level(2, "Long", "CONSTELLATIONSXY"));
        for (int quiz = 2; quiz <= 3; quiz++) {
            play.findViewById(R.id.re_next_quiz).performClick();
            ok();
        }
        assertEquals(6, slotCount(play));
        assertEquals(View.GONE, slot(play, 16).getVisibility());
    }

    @Test
    public void skipTakesTenCoinsAndShowsTheNextQuiz() throws Exception {
        PlayActivity play = openPlay();
        // A skip costs 10, so 50 becomes 40, and the level moves to 2 as after a right answer,
        // with no pay.
        play.findViewById(R.id.re_next_quiz).performClick();
        ok();
        assertEquals(40, score());
        assertEquals(2, GamePrefs.getInstance(app).getLevel());
        assertEquals("2", text(play, R.id.tv_level));
        assertEquals(3, slotCount(play));
    }

    /**
     * Sets the active network to connected or disconnected Wi-Fi. Only going down sends the
     * connectivity broadcast, so coming back up is noticed only when the screen checks the network
     * itself.
     */
    private void network(boolean up) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
        if (!up) app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    @Test
    public void lostConnectionDialogRetriesTheQuizOrLeaves() throws Exception {
        PlayActivity play = openPlay();
        // The retry clears the A placed before the drop. After three seconds of looper time, the
        // tray again offers all of APPLE's letters and the screen stays open.
        tap(play, "A");
        network(false);
        assertTrue(shows(shownDialog().getWindow().getDecorView(), "Connection lost."));
        network(true);
        ok();
        assertEquals("", slot(play, 1).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(tray(play).matches(".*A.*E.*L.*P.*P.*"));
        assertFalse(play.isFinishing());

        network(false);
        shownDialog().findViewById(R.id.btn_negative).performClick();
        assertTrue(play.isFinishing());
    }

    @Test
    public void hintsAfterARetryWhileStillOfflineChargeNothing() throws Exception {
        PlayActivity play = openPlay();
        tap(play, "A");
        network(false);
        ok();
        play.findViewById(R.id.re_delete_text).performClick();
        ok();
        play.findViewById(R.id.re_open_text).performClick();
        ok();
        slot(play, 1).performClick();
        assertEquals(50, score());
    }

    @Test
    public void aBrokenLevelFileShowsTheLostConnectionDialogAndExitLeaves() throws Exception {
        MainActivity main = openMain();
        // Overwriting the stored level file with unclosed XML makes the import fail. The screen
        // shows the lost-connection dialog, and the stored version stays 0.
        Files.write(new File(app.getFilesDir(), "Root/.data.xml").toPath(), "<music><level>".getBytes());
        main.findViewById(R.id.lnl_play).performClick();
        PlayActivity play = start(PlayActivity.class, nextStarted(main));
        assertTrue(shows(shownDialog().getWindow().getDecorView(), "Connection lost."));
        shownDialog().findViewById(R.id.btn_negative).performClick();
        assertTrue(play.isFinishing());
        assertEquals(0, GamePrefs.getInstance(app).getVersion());
    }

    @Test
    public void backFromPlayFinishesWithTheMissionCountdownStopped() throws Exception {
        GamePrefs prefs = GamePrefs.getInstance(app);
        prefs.setLevel(1);
        prefs.setPlayMission(true);
        // A running mission with 200000 left must count down while play is open. After back, five
        // more seconds of looper time must leave the stored time unchanged.
        prefs.setTimeMission(200000);
        PlayActivity play = openPlay();
        assertTrue(prefs.getTimeMission() < 200000);
        play.onBackPressed();
        assertTrue(play.isFinishing());
        int left = prefs.getTimeMission();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(left, prefs.getTimeMission());
    }

    @Test
    public void backFromPlayStopsTheMissionWaitTimer() throws Exception {
        GamePrefs prefs = GamePrefs.getInstance(app);
        prefs.setLevel(1);
        // A mission finished twenty minutes ago means the wait timer runs. After back, the stored
        // wait time must stay fixed.
        prefs.setFinishMissionTime(System.currentTimeMillis() - 20 * 60000);
        PlayActivity play = openPlay();
        play.onBackPressed();
        int left = prefs.getWaitTimeMission();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(left, prefs.getWaitTimeMission());
    }

    @Test
    public void aClosedPlayScreenNeitherListensNorAnimates() throws Exception {
        PlayActivity play = openPlay();
        play.onBackPressed();
        // After back and close, losing the network must raise no dialog, and pending must report
        // that uiHandler holds neither clockAnimTask nor revealLetterTask.
        close(play);
        network(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(pending(play, "uiHandler", "clockAnimTask"));
        assertFalse(pending(play, "uiHandler", "revealLetterTask"));
    }
}
