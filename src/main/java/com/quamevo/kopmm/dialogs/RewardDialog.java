/*
 * Reward dialog offering two ways to earn coins, an ad button and a video button, each gated by a
 * five-minute wait since its last saved use. refreshRewardState computes the minutes elapsed from
 * the click times in GamePrefs, updates both status labels and buttons, then shows the dialog.
 * onClick later acts on those cached minute counts, so the gate reflects the time of the last
 * refresh, not of the click. Exit is handled by BaseDialog, whose click handler also runs first
 * for every click here.
 */
package com.quamevo.kopmm.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quamevo.kopmm.R;
import com.quamevo.kopmm.activities.PlayActivity;
import com.quamevo.kopmm.callbacks.RewardCallback;
import com.quamevo.kopmm.util.GamePrefs;
import com.quamevo.kopmm.util.ToastHelper;

import java.util.Calendar;

import loveplayer.ads.core.AdManager;

public class RewardDialog extends BaseDialog
{

    private TextView earnCoinAdsStatus;
    private TextView earnCoinRewardStatus;
    private TextView myTextViewShowAds;
    private TextView myTextViewWatchVideo;
    private Context hostContext;
    private AdManager adManager;
    /**
     * Wait in minutes; the remaining time shown to the player is requiredMinutes minus the elapsed
     * count.
     */
    private final int requiredMinutes = 5;
    private int adsMinutesElapsed;
    private int videoMinutesElapsed;
    private RewardCallback listener2;
    private boolean adsAvailable = false;

    public RewardDialog(Context context, RewardCallback listener, boolean isAvailable) {
        super(context, listener);
        this.hostContext = context;
        // The layout must be set before bindExitButton, which looks up its views; hostContext must
        // be set before it too, as AdManager is fetched with it.
        setContentView(R.layout.pop_up_dialog_rewarded);
        bindExitButton();
    }

    @Override
    protected void bindExitButton()
    {
        super.bindExitButton();
        earnCoinAdsStatus = findViewById(R.id.earnCoinAdsStatus);
        myTextViewShowAds = findViewById(R.id.myTextViewShowAds);
        myTextViewShowAds.setOnClickListener(this);


        earnCoinRewardStatus = findViewById(R.id.earnCoinRewardStatus);
        myTextViewWatchVideo = findViewById(R.id.myTextViewWatchVideo);
        // Starts disabled until refreshRewardState finds a video available.
        myTextViewWatchVideo.setEnabled(false);
        myTextViewWatchVideo.setOnClickListener(this);

        adManager = AdManager.getInstance(hostContext);

    }

    @Override
    public void onClick(View v)
    {
        // Plays the click sound and, for the exit button, dismisses and notifies; the switch below
        // then ignores that id.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.myTextViewShowAds:
                if (adsAvailable) {
                    // Example: a last click 3 minutes before the refresh gives 3 here, so the
                    // toast shows 5 - 3 = 2 minutes left.
                    if(adsMinutesElapsed >= requiredMinutes) {
                        ((PlayActivity) this.hostContext).exitToMain();
                        // Saves now as the new last click, so the next refresh restarts the
                        // five-minute wait, then adds 20 to the stored score.
                        Calendar calendar =  Calendar.getInstance();
                        GamePrefs.getInstance(this.hostContext).setLastTimeClickAds(calendar.getTimeInMillis());
                        int score = GamePrefs.getInstance(this.hostContext).getScore();
                        GamePrefs.getInstance(this.hostContext).setScore(score + 20);
                        this.dismiss();
                        if (this.listener2 != null) {
                            listener2.onButtonClicked(R.id.myTextViewShowAds);
                        }
                    } else {
                        String message = String.format(hostContext.getString(R.string.time_out_earncoin), requiredMinutes - adsMinutesElapsed);
                        ToastHelper.getInstance(hostContext).showMessage(message);
                    }
                } else {
                    ToastHelper.getInstance(hostContext).showMessage(hostContext.getString(R.string.try_earn_coin_next_time));
                }
                break;

            case R.id.myTextViewWatchVideo:
                if (adManager.isVideoAvailable()) {
                    // Unlike the ad path, no click time is saved here.
                    if(videoMinutesElapsed >= requiredMinutes) {
                        adManager.showVideo();
                        this.dismiss();

                    } else {
                        String message = String.format(hostContext.getString(R.string.time_out_earncoin), requiredMinutes - videoMinutesElapsed);
                        ToastHelper.getInstance(hostContext).showMessage(message);
                    }
                } else {
                    ToastHelper.getInstance(hostContext).showMessage(hostContext.getString(R.string.try_earn_coin_next_time));
                }
                break;
        }
    }

    /**
     * Must be called after construction, as it uses the views bound there; it also decides whether
     * the ad button works, since onClick reads adsAvailable.
     */
    public void refreshRewardState(boolean isAvailable) {
        adsAvailable = isAvailable;
        if (isAvailable) {
            myTextViewShowAds.setEnabled(true);
            long lastAds = GamePrefs.getInstance(hostContext).getLastTimeClickAds(this.hostContext);
            if(lastAds <= 0) adsMinutesElapsed = 60;
            Calendar currentDate = Calendar.getInstance();
            Calendar saveDate = Calendar.getInstance();
            int day1 = currentDate.get(Calendar.DAY_OF_YEAR);
            saveDate.setTimeInMillis(lastAds);
            int day2 = saveDate.get(Calendar.DAY_OF_YEAR);
            // A saved time on an earlier day of the year counts as 60 minutes, well past the wait;
            // otherwise both times are cut to whole minutes and subtracted, so minute counts 602
            // and 604 give 2 even if the clicks were only 80 seconds apart.
            if (day2 < day1) {
                adsMinutesElapsed = 60;
            } else {
                long currentMinutes = currentDate.getTimeInMillis() / 60000;
                long saveMinutes = saveDate.getTimeInMillis() /60000;
                adsMinutesElapsed = (int) currentMinutes - (int) saveMinutes;
            }
            if(adsMinutesElapsed >= requiredMinutes) {
                earnCoinAdsStatus.setText(hostContext.getString(R.string.earn_coin_avaiable));
            } else {
                String message = String.format(hostContext.getString(R.string.time_out_earncoin), requiredMinutes - adsMinutesElapsed);
                earnCoinAdsStatus.setText(message);
            }
        } else {
            myTextViewShowAds.setEnabled(false);
            earnCoinAdsStatus.setText(hostContext.getString(R.string.earn_coin_not_avaiable));
        }
        // Same calculation for the video, using the reward click time; the button is enabled only
        // while AdManager reports a video.
        if(adManager.isVideoAvailable()) {
            myTextViewWatchVideo.setEnabled(true);
            long lastVideo = GamePrefs.getInstance(hostContext).getLastTimeClickReward();
            if(lastVideo <= 0) videoMinutesElapsed = 60;
            Calendar currentDate = Calendar.getInstance();
            Calendar saveDate = Calendar.getInstance();
            int day1 = currentDate.get(Calendar.DAY_OF_YEAR);
            saveDate.setTimeInMillis(lastVideo);
            int day2 = saveDate.get(Calendar.DAY_OF_YEAR);
            if (day2 < day1) {
                videoMinutesElapsed = 60;
            } else {
                long currentMinutes = currentDate.getTimeInMillis() / 60000;
                long saveMinutes = saveDate.getTimeInMillis() /60000;
                videoMinutesElapsed = (int) currentMinutes - (int) saveMinutes;
            }
            if(videoMinutesElapsed >= requiredMinutes) {
                earnCoinRewardStatus.setText(hostContext.getString(R.string.earn_coin_avaiable));
            } else {
                String message = String.format(hostContext.getString(R.string.time_out_earncoin), requiredMinutes - videoMinutesElapsed);
                earnCoinRewardStatus.setText(message);
            }
        } else {
            myTextViewWatchVideo.setEnabled(false);
            earnCoinRewardStatus.setText(hostContext.getString(R.string.earn_coin_not_avaiable));
        }
        // Shows the dialog last, after the labels are current.
        this.show();
    }
}
