/*
 * Checks the play screen's side options: the settings dialog (sound, rate, about, close), sharing
 * a screenshot of the quiz, and the coin dialog that pays for an ad or a video reward. Coin tests
 * start from 50 coins. Ad or video readiness is switched on through the ad classes before the play
 * screen opens, and the tests then read status texts, toasts and the stored score. The timing test
 * writes the last-use times straight into GamePrefs, so no real waiting is needed.
 */
package com.quamevo.kopmm;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quamevo.kopmm.activities.PlayActivity;
import com.quamevo.kopmm.dialogs.RewardDialog;
import com.quamevo.kopmm.util.AppConstants;
import com.quamevo.kopmm.util.GamePrefs;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import loveplayer.ads.app.AdApplication;
import loveplayer.ads.core.AdManager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlayOptionsTest extends AppTestBase {

    @Test
    public void settingsToggleSoundRateAboutAndClose() throws Exception {
        PlayActivity play = openPlay();
        play.findViewById(R.id.btn_setting).performClick();
        Dialog settings = ShadowDialog.getLatestDialog();
        ImageButton sound = settings.findViewById(R.id.btn_sound);
        // Sound starts on. Each click flips the stored flag and swaps the button between btn_off
        // and btn_on.
        assertEquals(R.drawable.btn_on, shadowOf(sound.getDrawable()).getCreatedFromResId());

        sound.performClick();
        assertFalse(GamePrefs.getInstance(app).isSound());
        assertEquals(R.drawable.btn_off, shadowOf(sound.getDrawable()).getCreatedFromResId());
        sound.performClick();
        assertTrue(GamePrefs.getInstance(app).isSound());
        assertEquals(R.drawable.btn_on, shadowOf(sound.getDrawable()).getCreatedFromResId());

        settings.findViewById(R.id.lnl_rate).performClick();
        Intent rate = shadowOf(play).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse("market://details?id=com.quamevo.kopmm"), rate.getData());

        settings.findViewById(R.id.lnl_about).performClick();
        assertEquals("Coming soon!", ShadowToast.getTextOfLatestToast());

        settings.findViewById(R.id.btn_exit).performClick();
        assertFalse(settings.isShowing());
    }

    @Test
    public void shareAsksForStoragePermissionsWhenMissing() throws Exception {
        PlayActivity play = openPlay();
        play.findViewById(R.id.lnl_share_quiz).performClick();
        // Without granted permissions, the share click asks for write and then read storage
        // permission instead of sharing.
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                shadowOf(play).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void shareSavesACroppedScreenshotAndSharesIt() throws Exception {
        // Granting both permissions up front lets the same click go straight to saving and
        // sharing.
        shadowOf((Application) app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        PlayActivity play = openPlay();
        play.findViewById(R.id.lnl_share_quiz).performClick();
        Intent send = shared(play);
        // The shared stream's path is read as a file. Its parent is compared with
        // AppConstants.storageDir through canonical paths, so different spellings of the same
        // folder still match.
        File shot = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals(new File(AppConstants.storageDir).getCanonicalPath(), shot.getParentFile().getCanonicalPath());
        assertTrue(shot.isFile());
        int height = play.getWindow().getDecorView().getHeight();
        Bitmap saved = BitmapFactory.decodeFile(shot.getPath());
        // The saved image keeps five eighths of the window height, with the integer division done
        // first: a height of 800 gives 5 * 100 = 500, and 801 also gives 500.
        assertEquals(5 * (height / 8), saved.getHeight());
    }

    /**
     * The add-coin button opens a RewardDialog; the cast fails the test if the latest dialog is
     * anything else.
     */
    private RewardDialog openCoins(PlayActivity play) {
        play.findViewById(R.id.btn_add_coin).performClick();
        return (RewardDialog) ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Passes only if the click shows exactly one new toast with the given text and leaves the
     * score at the starting 50, meaning the option paid nothing.
     */
    private void tapAndExpect(Dialog dialog, int id, String toast) {
        int shown = ShadowToast.shownToastCount();
        dialog.findViewById(id).performClick();
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertEquals(50, GamePrefs.getInstance(app).getScore());
    }

    @Test
    public void coinsDialogWithoutAdsOrVideosOffersNothing() throws Exception {
        Dialog coins = openCoins(openPlay());
        // With neither ads nor videos marked ready, both rows show the not-available text, and
        // each tap only suggests trying again later.
        String none = app.getString(R.string.earn_coin_not_avaiable);
        assertEquals(none, text(coins, R.id.earnCoinAdsStatus));
        assertEquals(none, text(coins, R.id.earnCoinRewardStatus));
        tapAndExpect(coins, R.id.myTextViewShowAds, app.getString(R.string.try_earn_coin_next_time));
        tapAndExpect(coins, R.id.myTextViewWatchVideo, app.getString(R.string.try_earn_coin_next_time));
    }

    @Test
    public void anAdPaysTwentyCoins() throws Exception {
        ((AdApplication) app).setVideoReady(true);
        // Marking a video ready on the application makes the ad row available. Showing the ad pays
        // 20 on top of 50 and closes the dialog.
        Dialog coins = openCoins(openPlay());
        assertEquals(app.getString(R.string.earn_coin_avaiable), text(coins, R.id.earnCoinAdsStatus));
        coins.findViewById(R.id.myTextViewShowAds).performClick();
        assertEquals(70, GamePrefs.getInstance(app).getScore());
        assertFalse(coins.isShowing());
    }

    @Test
    public void aVideoRewardPaysFiftyCoins() throws Exception {
        // The video reward is switched on through AdManager instead of the application. It pays
        // 50, so the score goes from 50 to 100 and the play screen's label follows.
        AdManager.getInstance(app).setVideoAvailable(true);
        PlayActivity play = openPlay();
        Dialog coins = openCoins(play);
        assertEquals(app.getString(R.string.earn_coin_avaiable), text(coins, R.id.earnCoinRewardStatus));
        coins.findViewById(R.id.myTextViewWatchVideo).performClick();
        assertEquals("You got 50 coins!", ShadowToast.getTextOfLatestToast());
        assertEquals(100, GamePrefs.getInstance(app).getScore());
        assertEquals("100", text(play, R.id.tv_scores));
    }

    @Test
    public void adsAndVideosWaitFiveMinutesAfterTheLastUse() throws Exception {
        ((AdApplication) app).setVideoReady(true);
        AdManager.getInstance(app).setVideoAvailable(true);
        PlayActivity play = openPlay();
        // A last use two minutes ago leaves 5 - 2 = 3 minutes of wait. That wait shows in both
        // rows and as the toast when either row is tapped, and no coins are paid.
        long now = System.currentTimeMillis();
        GamePrefs.setLastTimeClickAds(now - 2 * 60000);
        GamePrefs.setLastTimeClickReward(now - 2 * 60000);
        RewardDialog coins = openCoins(play);
        String wait = "Available in 3 minutes";
        assertEquals(wait, text(coins, R.id.earnCoinAdsStatus));
        assertEquals(wait, text(coins, R.id.earnCoinRewardStatus));
        tapAndExpect(coins, R.id.myTextViewShowAds, wait);
        tapAndExpect(coins, R.id.myTextViewWatchVideo, wait);

        // Moving both last uses back a full five minutes makes both options available again. The
        // dialog is closed and reopened so its rows are filled in afresh from the new times.
        GamePrefs.setLastTimeClickAds(now - 5 * 60000);
        GamePrefs.setLastTimeClickReward(now - 5 * 60000);
        coins.findViewById(R.id.btn_exit).performClick();
        coins = openCoins(play);
        assertEquals(app.getString(R.string.earn_coin_avaiable), text(coins, R.id.earnCoinAdsStatus));
        assertEquals(app.getString(R.string.earn_coin_avaiable), text(coins, R.id.earnCoinRewardStatus));
    }
}
