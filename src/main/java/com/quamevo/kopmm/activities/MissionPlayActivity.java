/*
 * Runs a timed mission variant of PlayActivity. It loads a random quiz whose id differs from the
 * current level, stores that id as the level mission and counts down from the stored mission time.
 * Lifecycle callbacks cancel and restart the countdown, and a dialog lets the player pay 10 coins
 * to switch to a different random quiz. It relies on fields inherited from PlayActivity, such as
 * gameStore, countDownTimer, coins and the views.
 */
package com.quamevo.kopmm.activities;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.quamevo.kopmm.R;
import com.quamevo.kopmm.callbacks.RewardCallback;
import com.quamevo.kopmm.dialogs.ConfirmDialog;
import com.quamevo.kopmm.util.SoundPlayer;

import java.util.Random;

/**
 * Activity to manage play mission
 */
public class MissionPlayActivity extends PlayActivity {
    private Random random;
    private int questionIndex;
    private int questionCount;
    private boolean paused;
    @Override
    protected void refreshTimeMission() {
        timeMissionButton.setVisibility(View.GONE);
        levelMissionLayout.setVisibility(View.GONE);
        timeProgressLayout.setVisibility(View.VISIBLE);
        timeMissionActive = true;
        // When no mission is stored, the time resets to 300000 ms (5 minutes). The timer is only
        // built here with one-second ticks; it is not started.
        if (gameStore.getLevelMission() == 0) gameStore.setTimeMission(300000);
        countDownTimer = new CountDownTimer(gameStore.getTimeMission(), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Receives the remaining milliseconds once per second.
                updateCountDown(millisUntilFinished);
            }
            @Override
            public void onFinish() {
                onMissionFinished();
            }
        };
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        countDownTimer.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // paused is set only in onPause, which stops the countdown, so it is started again here,
        // from the saved remainder, only when returning from a pause, not on the first resume.
        if (paused) {
            paused = false;
            countDownTimer.start();
        }
    }

    @Override
    protected void loadData() {
        // Quiz ids are taken as 1..count: nextInt(count) + 1 with a count of 5 gives 1 to 5. The
        // count must be at least 1 for nextInt, and there must be an id other than the current
        // level or the draw loop never ends.
        questionCount = (int) quizRepository.count();
        random = new Random();
        // A mission value of 0 means none is stored. A stored mission is reused, so reopening the
        // screen shows the same quiz.
        if (gameStore.getLevelMission() == 0) {
            int nextMission;
            do {
                nextMission = random.nextInt(questionCount) + 1;
            } while (nextMission == gameStore.getLevel());
            questionIndex = nextMission;
            gameStore.setLevelMission(questionIndex);
        } else questionIndex = gameStore.getLevelMission();
        loadingLayout.setVisibility(View.GONE);
        //show question
        showQuiz(questionIndex);
    }

    /**
     * Create dialog to confirm playing another quiz
     */
    @Override
    protected void createNextQuizDialog() {
        nextQuizDialog = new ConfirmDialog(MissionPlayActivity.this, R.layout.pop_up_message, getString(R.string.continue_), "no", new RewardCallback() {
            @Override
            public void onButtonClicked(int btnId) {
                switch (btnId) {
                    case R.id.btn_positive:
                        soundPlayer.playSound(0, SoundPlayer.SoundType.BOOST);
                        //generate random quiz id
                        do {
                            // The redraw excludes both the current level and the current mission,
                            // so the new quiz always differs from both.
                            questionIndex = random.nextInt(questionCount)+1;
                        }
                        while(questionIndex == gameStore.getLevel() || questionIndex == gameStore.getLevelMission());
                        gameStore.setLevelMission(questionIndex);
                        // Costs 10 coins, matching the "-10" label. The new balance is shown and
                        // saved as the score.
                        coins-=10;
                        scoreText.setText(""+coins);
                        gameStore.setScore(coins);
                        //start new quiz
                        showQuiz(questionIndex);
                        break;

                    case R.id.btn_negative:
                        soundPlayer.playSound(0, SoundPlayer.SoundType.GENERIC);
                        nextQuizDialog.dismiss();
                        break;
                }
            }
        });
        // The dialog's text views are filled after construction, from its inflated layout.
        TextView dialogMsg = nextQuizDialog.findViewById(R.id.tv_msg);
        TextView dialogTitle = nextQuizDialog.findViewById(R.id.tv_title);
        TextView dialogCoinText = nextQuizDialog.findViewById(R.id.tv_coin);
        dialogCoinText.setText("-10");
        dialogTitle.setText("confirm");
        dialogMsg.setText("we will play other quiz?");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Cancels the timer and the reveal-letter task so that neither fires after leaving. The
        // null check covers the case where refreshTimeMission never built the timer.
        if (countDownTimer != null) countDownTimer.cancel();
        uiHandler.removeCallbacks(revealLetterTask);
    }
}
