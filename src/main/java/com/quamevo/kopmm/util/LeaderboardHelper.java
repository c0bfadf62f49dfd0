/*
 * Wraps Google Play Games leaderboards for MainActivity: it submits scores and opens the
 * leaderboard list. Both run on the UI thread and act only when the activity reports a connection;
 * otherwise showLeaderboards shows a toast.
 */
package com.quamevo.kopmm.util;

import com.google.android.gms.games.Games;
import com.quamevo.kopmm.R;
import com.quamevo.kopmm.activities.MainActivity;

import loveplayer.ads.util.AdsControl;

public class LeaderboardHelper {

    private MainActivity activity = null;

    public LeaderboardHelper(MainActivity activity) {
        this.activity = activity;
    }

    public void showToast(String message){
        ToastHelper.getInstance(activity).showMessage(message);
    }

    public boolean isSignedIn(){
        return activity.isConnected();
    }

    public void submitScore(final String leaderboardId, final long score){
        // A null activity returns quietly here, but showLeaderboards has no such check.
        if (activity == null) {
            return;
        }

        AdsControl adsControl = AdsControl.getInstance(activity);

        // No score is sent when AdsControl reports it is not enabled.
        if (!adsControl.isEnabled()) {
            return;
        }

        // leaderboard
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked inside run, so the connection state is read when the UI thread runs the
                // task, not when submitScore was called.
                if (isSignedIn()) {
                    Games.Leaderboards.submitScore(activity.getApiClient(), leaderboardId,
                            score);
                }
            }
        });
    }

    public void showLeaderboards(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isSignedIn()) {
                    // 10001 is the request code MainActivity gets back in onActivityResult when
                    // the list closes.
                    activity.startActivityForResult(
                            Games.Leaderboards.getAllLeaderboardsIntent(activity.getApiClient()),
                            10001);
                } else {
                    String message = activity.getResources().getString(R.string.fail_show_leaderboards);
                    showToast(message);
                }
            }
        });
    }
}
