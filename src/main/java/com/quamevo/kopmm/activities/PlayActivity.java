/*
 * Runs a word-guessing quiz: on a data version change it imports level records into a database,
 * then for each level shows a picture, a row of answer slots and a shuffled tray of letter tiles.
 * Taps move letters between the tray and the slots, and every change rebuilds the typed answer and
 * compares it with the stored one. Coins and level live in memory and are written back to
 * GamePrefs after each change; paid hints reveal a letter, remove a decoy or skip a quiz. A timed
 * mission runs alongside: a five-minute countdown and, after it ends, a one-hour wait, both kept
 * in GamePrefs on every tick so refreshTimeMission can resume them. Control runs onCreate,
 * initViews (dialogs, views, listeners), loadData, showQuiz, and then each win or skip calls
 * showQuiz again.
 */
package com.quamevo.kopmm.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quamevo.kopmm.MainApplication;
import com.quamevo.kopmm.R;
import com.quamevo.kopmm.callbacks.RewardCallback;
import com.quamevo.kopmm.database.QuizDao;
import com.quamevo.kopmm.dialogs.ConfirmDialog;
import com.quamevo.kopmm.dialogs.RewardDialog;
import com.quamevo.kopmm.models.LevelData;
import com.quamevo.kopmm.models.ResponseHolder;
import com.quamevo.kopmm.util.AppConstants;
import com.quamevo.kopmm.util.GamePrefs;
import com.quamevo.kopmm.util.LevelXmlParser;
import com.quamevo.kopmm.util.NetworkUtils;
import com.quamevo.kopmm.util.SoundPlayer;
import com.quamevo.kopmm.util.TimeFormatter;
import com.quamevo.kopmm.util.ToastHelper;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;

import loveplayer.ads.manager.AdCallbacks;
import loveplayer.ads.manager.AdManager;
import loveplayer.ads.manager.InterstitialAds;
import loveplayer.ads.dialog.ShareImageDialog;

import org.xmlpull.v1.XmlPullParserException;

/**
 * The activity itself handles clicks for the toolbar, hint and mission buttons; letter tiles and
 * dialog buttons use their own anonymous listeners.
 */
public class PlayActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Wall-clock milliseconds of the latest mission-related action, used to measure time since a
     * mission ended and stored as its finish time.
     */
    protected long lastClickTime;
    protected MainApplication app;
    private InterstitialAds interstitialAds;
    private RewardDialog coinDialog;

    /**
     * userAnswer is rebuilt by checkAnswer from the slot texts, and the code treats its length
     * matching correctAnswer's as "every slot is filled".
     */
    protected String correctAnswer = "";
    protected String userAnswer = "";
    /**
     * Data version from the intent's "VER" extra (default 1), compared with the stored version in
     * loadData to decide whether to import levels.
     */
    protected int version;

    private ImageView clockIcon;

    protected TextView loadingText;
    protected LinearLayout loadingLayout;
    protected ImageView quizImage;

    protected TextView levelText;
    protected TextView scoreText;
    protected ImageButton missionButton;

    /**
     * View i always shows tile i: the 21 views are fixed, and the tile list is rebuilt and
     * shuffled for each quiz.
     */
    protected List<TextView> suggestionViews;
    protected List<ResponseHolder> suggestionTiles;

    /**
     * answerTiles holds one entry per answer character, so its size is the answer length and
     * bounds every loop over answerViews.
     */
    protected List<TextView> answerViews;
    protected List<ResponseHolder> answerTiles;

    protected SoundPlayer soundPlayer;
    protected GamePrefs gameStore;
    /**
     * In-memory copies of the stored level and score; each change is written back with setLevel or
     * setScore.
     */
    protected int level;
    protected int coins;

    protected ConfirmDialog lostConnectionDialog;
    protected ConfirmDialog continueDialog;
    protected ConfirmDialog nextQuizDialog;
    protected ConfirmDialog noCoinsDialog;
    protected ConfirmDialog openLetterDialog;
    protected ConfirmDialog deleteLetterDialog;

    private ImageView timeoutClockImage;
    private TextView timeMissionText;
    protected LinearLayout timeMissionButton;
    protected ProgressBar timeProgressBar;
    protected TextView countDownText;
    protected RelativeLayout timeProgressLayout;

    protected QuizDao quizRepository;
    protected LinearLayout levelMissionLayout;

    protected Dialog settingDialog;
    protected Dialog timeoutDialog;

    protected AlertDialog.Builder settingDialogBuilder;

    protected CountDownTimer waitTimer;
    protected CountDownTimer countDownTimer;
    protected Handler uiHandler;

    /**
     * letterCount is 14 for answers shorter than 14 characters and 21 otherwise; revealedCount
     * counts the tray tiles revealLetterTask has shown so far.
     */
    protected int revealedCount;
    private Animation shakeAnimation;
    /**
     * Set by the open-letter dialog. The next tap on an answer slot then puts the correct letter
     * there for 5 coins, and most other taps clear it.
     */
    protected boolean boostMode;
    protected int letterCount;

    /**
     * Reveals the suggestion tiles one at a time, playing a sound for each.
     */
    protected Runnable revealLetterTask = new Runnable() {
        // Each run shows the next tile, so tiles appear in tray order, one every 100 ms.
        @Override
        public void run() {
            if (revealedCount < letterCount) {
                playLetterAppear(revealedCount);
                revealedCount++;
            }
            // The task reposts itself every 100 ms even after all letterCount tiles are shown. It
            // only stops when showQuiz or onDestroy removes it. With 14 tiles, the last one appears
            // about 1.4 s after the first post.
            uiHandler.postDelayed(this, 100);
        }
    };

    protected View settingView;
    /**
     * Set to false by refreshTimeMission. When true, a win pays 20 coins and ends the mission, and
     * several dialogs leave the screen instead of moving on.
     */
    protected boolean timeMissionActive = false;
    protected File rootDir;
    /**
     * Storage permissions checked by hasPermissions before a screenshot is shared.
     */
    private String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private File screenshotDir;
    private AdManager adManager;
    /**
     * Registered in onResume and unregistered in onPause, so it only reacts while the screen is in
     * front. Any connectivity broadcast without a connection plays an alert and shows the
     * lost-connection dialog.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!NetworkUtils.isConnected(context)) {
                soundPlayer.playSound(0, SoundPlayer.SoundType.PUSH_NOTIFICATION_SOUND);
                if (lostConnectionDialog != null) {
                    lostConnectionDialog.show();
                }
            }
        }
    };
    protected ToastHelper toaster;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        answerViews = new ArrayList<>();
        suggestionViews = new ArrayList<>();
        answerTiles = new ArrayList<>();
        suggestionTiles = new ArrayList<>();
        quizRepository = QuizDao.getInstance(this);
        gameStore = GamePrefs.getInstance(this);
        soundPlayer = SoundPlayer.getInstance(this);
        this.level = gameStore.getLevel();
        this.coins = gameStore.getScore();
        this.version = getIntent().getIntExtra("VER", 1);

        uiHandler = new Handler();
        // The trailing slash is ensured so rootDir becomes "<files dir>/Root", the folder loadData
        // reads ".data.xml" from.
        String appPath = this.getFilesDir().getAbsolutePath();
        if (!appPath.endsWith("/")) {
            appPath += "/";
        }
        this.rootDir = new File(appPath + "Root");
        // Screenshots are written here by takeScreenshot, so the folder is created up front if it
        // is missing.
        this.screenshotDir = new File(AppConstants.storageDir);
        if (!this.screenshotDir.exists()) {
            this.screenshotDir.mkdirs();
        }

        this.toaster = ToastHelper.getInstance(this);

        initViews();
        loadData();
        initAds();
    }

    /**
     * The reward callback adds a fixed 50 coins to the stored score, records the time, toasts and
     * refreshes the label; the coins field is reloaded from the store in onResume.
     */
    private void initAds() {
        this.adManager = AdManager.getInstance(this);
        this.adManager.setAdListener(new AdManager.AdListener() {
            @Override
            public void showAd() {
                adManager.showAd();
            }

            @Override
            public void onReward(int amount, String type) {
                int currentCoins = gameStore.getScore();
                currentCoins += 50;
                gameStore.setScore(currentCoins);
                Calendar calendar = Calendar.getInstance();
                gameStore.setLastTimeClickReward(calendar.getTimeInMillis());
                ToastHelper.getInstance(PlayActivity.this).showMessage(String.format(getString(R.string.bonus_coins_msg), 50));
                scoreText.setText("" + gameStore.getScore());
            }

            @Override
            public void onAdFailed() {

            }

            @Override
            public void onAdClosed() {

            }
        });

        this.app = (MainApplication) getApplication();
        this.interstitialAds = InterstitialAds.getInstance(this);

        // An interstitial is shown when a video starts and loaded again when it closes.
        this.app.setVideoAdListener(new AdCallbacks.VideoAdListener() {
            @Override
            public void onVideoStarted() {
                interstitialAds.show();
            }

            @Override
            public void onVideoClosed() {
                interstitialAds.load();
            }
        });
    }

    protected void initViews() {
        // Dialogs are built first because the click listeners and timers below open them.
        initDialogs();

        this.settingDialogBuilder = new AlertDialog.Builder(this);
        this.loadingLayout = findViewById(R.id.layout_loading);
        this.loadingText = this.loadingLayout.findViewById(R.id.tv_loading);
        this.quizImage = findViewById(R.id.img_quiz);
        this.levelText = findViewById(R.id.tv_level);
        this.scoreText = findViewById(R.id.tv_scores);
        RelativeLayout deleteButton = findViewById(R.id.re_delete_text);
        RelativeLayout openButton = findViewById(R.id.re_open_text);
        RelativeLayout nextButton = findViewById(R.id.re_next_quiz);
        LinearLayout shareButton = findViewById(R.id.lnl_share_quiz);
        ImageButton addCoinButton = findViewById(R.id.btn_add_coin);
        ImageButton settingButton = findViewById(R.id.btn_setting);
        this.missionButton = findViewById(R.id.btn_mission);
        this.levelMissionLayout = findViewById(R.id.lnl_level_mission);

        this.timeProgressLayout = findViewById(R.id.re_progress_bar_time);
        this.timeMissionButton = findViewById(R.id.btn_time_mission);
        this.clockIcon = findViewById(R.id.img_clock);
        this.timeMissionText = findViewById(R.id.tv_time_mission);
        this.countDownText = findViewById(R.id.tv_count_down_time_mission);
        this.timeProgressBar = findViewById(R.id.progress_time_mission);
        // The bar's range is the five-minute mission in milliseconds; updateCountDown sets its
        // progress to the time left.
        this.timeProgressBar.setMax(300000);

        timeMissionButton.setOnClickListener(this);

        missionButton.setOnClickListener(this);
        addCoinButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        openButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);


        refreshTimeMission();

        this.levelText.setText(level + "");
        this.scoreText.setText(coins + "");

        this.shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_translate);

        // The 21 slot pairs are found by resource name (tv_suggestion1 to 21, tv_answer1 to 21).
        // Each listener captures its own index, and every slot starts hidden until showQuiz lays
        // out a quiz.
        for (int i = 0; i < 21; i++) {
            int suggestionId = this.getResources().getIdentifier("tv_suggestion" + (i + 1), "id", this.getPackageName());
            int answerId = this.getResources().getIdentifier("tv_answer" + (i + 1), "id", this.getPackageName());

            final TextView suggestionTv = findViewById(suggestionId);
            final TextView answerTv = findViewById(answerId);

            suggestionViews.add(suggestionTv);
            answerViews.add(answerTv);

            answerTv.setText("");
            suggestionTv.setVisibility(View.GONE);
            answerTv.setVisibility(View.GONE);
            final int index = i;

            suggestionTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a tray tile puts its letter into the first empty slot and hides the
                    // tile as INVISIBLE, which keeps its place in the layout. If no slot is empty
                    // the tile stays, and checkAnswer still runs. For "cat" with slots "c", "",
                    // "", tapping an "a" fills slot 1.
                    playLetterSound(index);
                    // This uses userAnswer from the last check. If the row was not full, a pending
                    // reveal is cancelled and highlights are cleared, except on slots whose text
                    // color is blue.
                    for (int i = 0; i < answerTiles.size(); i++) {
                        if (userAnswer.length() != correctAnswer.length()) {
                            if (answerViews.get(i).getCurrentTextColor() != Color.BLUE) {
                                answerViews.get(i).setBackgroundResource(R.drawable.bg_text_reply);
                            }
                            boostMode = false;
                        }
                    }
                    for (int i = 0; i < answerTiles.size(); i++) {
                        if (answerViews.get(i).getText().toString().equals("")) {
                            answerViews.get(i).setText(suggestionTiles.get(index).getResponse());
                            suggestionTv.setVisibility(View.INVISIBLE);
                            break;
                        }
                    }
                    checkAnswer();
                }
            });

            answerTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A full row may carry the red wrong-answer background, so the highlight is
                    // reset before the slot is changed.
                    if (userAnswer.length() == correctAnswer.length()) {
                        for (int i = 0; i < answerTiles.size(); i++) {
                            answerViews.get(i).setBackgroundResource(R.drawable.bg_text_reply);
                        }
                    }
                    // The index check stops a reveal on slots beyond the current answer, which are
                    // hidden.
                    if (boostMode && index < answerTiles.size()) {
                        // A letter already in the slot goes back to the tray first.
                        for (int i = 0; i < suggestionTiles.size(); i++) {
                            if (suggestionViews.get(i).getVisibility() == View.INVISIBLE && suggestionTiles.get(i).getResponse().equals(answerTv.getText().toString())) {
                                suggestionViews.get(i).setVisibility(View.VISIBLE);
                                break;
                            }
                        }
                        answerTv.setText(answerTiles.get(index).getResponse());
                        boostMode = false;
                        // Cyan text and a disabled view mark a revealed slot, so later taps cannot
                        // send its letter back to the tray.
                        answerTv.setTextColor(Color.CYAN);
                        answerTv.setEnabled(false);
                        // The 5-coin charge happens here, when a slot is chosen, not when the
                        // open-letter dialog is confirmed.
                        coins -= 5;
                        scoreText.setText(coins + "");
                        gameStore.setScore(coins);
                        for (int i = 0; i < answerTiles.size(); i++) {
                            answerViews.get(i).setBackgroundResource(R.drawable.bg_text_reply);
                        }
                        checkAnswer();
                        // The first visible tray tile with the same letter is hidden so the revealed
                        // letter is not left in the tray as well.
                        for (int i = 0; i < letterCount; i++) {
                            if (suggestionViews.get(i).getVisibility() == View.VISIBLE && suggestionTiles.get(i).getResponse().equals(answerTiles.get(index).getResponse())) {
                                suggestionViews.get(i).setVisibility(View.INVISIBLE);
                                break;
                            }
                        }
                        soundPlayer.playSound(0, SoundPlayer.SoundType.BOOST);
                    } else if (!answerTv.getText().toString().equals("")) {
                        soundPlayer.playSound(0, SoundPlayer.SoundType.LETTER);
                        for (int i = 0; i < suggestionTiles.size(); i++) {
                            if (suggestionViews.get(i).getVisibility() == View.INVISIBLE) {
                                if (suggestionTiles.get(i).getResponse().equals(answerTv.getText().toString())) {
                                    suggestionViews.get(i).setVisibility(View.VISIBLE);
                                    // Clearing userAnswer makes later length checks see the row as
                                    // not full until checkAnswer runs again.
                                    userAnswer = "";
                                    answerTv.setText("");
                                    break;
                                }
                            }
                        }
                        for (int i = 0; i < answerTiles.size(); i++) {
                            if (answerViews.get(i).getText().toString().equals("")) {
                                answerViews.get(i).setBackgroundResource(R.drawable.bg_text_reply);
                            }
                            boostMode = false;
                        }
                    }
                }
            });
        }

        coinDialog = new RewardDialog(this, new RewardCallback() {
            @Override
            public void onButtonClicked(int btnId) {
                coinDialog.dismiss();
            }
        }, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshTimeMission();
        coins = gameStore.getScore();
        scoreText.setText("" + coins);
        // The legacy connectivity broadcast action, paired with the unregister in onPause.
        registerReceiver(networkReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(networkReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both animation tasks repost themselves, so they keep running until they are removed
        // here.
        uiHandler.removeCallbacks(clockAnimTask);
        uiHandler.removeCallbacks(revealLetterTask);
    }

    /**
     * Picks one of two mission states. A mission in play with less than the full 300000 ms left
     * resumes from the stored remainder. Otherwise, if the mission ended less than an hour ago,
     * the remaining wait is shown and counted down. Example: ended 20 minutes ago gives timePassed
     * 1,200,000, so the wait timer runs 2,400,000 ms.
     */
    protected void refreshTimeMission() {
        timeMissionActive = false;
        if (gameStore.isPlayMission() && gameStore.getTimeMission() < 300000) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            // The earlier countdown is cancelled first so two timers never tick at once; this one
            // starts from the value updateCountDown stored last.
            countDownTimer = new CountDownTimer(gameStore.getTimeMission(), 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    updateCountDown(millisUntilFinished);
                }

                @Override
                public void onFinish() {
                    onMissionFinished();
                }
            }.start();
            missionButton.setVisibility(View.GONE);
            timeMissionButton.setVisibility(View.VISIBLE);
        } else {
            lastClickTime = Calendar.getInstance().getTimeInMillis();
            long timePassed = lastClickTime - gameStore.getFinishMissionTime();
            if (timePassed < 3600000L) {
                timeMissionButton.setVisibility(View.VISIBLE);
                timeMissionButton.setBackgroundResource(R.drawable.btn_time_disable);
                clockIcon.setVisibility(View.GONE);
                missionButton.setVisibility(View.GONE);
                if (waitTimer != null) {
                    waitTimer.cancel();
                }
                waitTimer = new CountDownTimer(3600000L - timePassed, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        updateRetryTimer(millisUntilFinished);
                    }

                    @Override
                    public void onFinish() {
                        resetTimeMission();
                    }
                }.start();
            }
        }
    }

    /**
     * Switches the stored flags from playing to waiting, zeroes the time, sets a one-hour wait and
     * shows the timeout dialog unless it is already up.
     */
    protected void onMissionFinished() {
        soundPlayer.playSound(0, SoundPlayer.SoundType.PUSH_NOTIFICATION_SOUND);
        gameStore.setPlayMission(false);
        gameStore.setWaitPlayMission(true);
        this.timeMissionText.setText("00:00");
        this.countDownText.setText("00:00");
        this.timeProgressBar.setProgress(0);
        gameStore.setTimeMission(0);
        gameStore.setWaitTimeMission(3600000);
        if (!this.timeoutDialog.isShowing()) {
            this.timeoutDialog.show();
        }
    }

    protected void updateCountDown(long millisUntilFinished) {
        // Without a connection the countdown stops, but this tick's remainder is still displayed
        // and stored, so a later resume continues from it.
        if (!NetworkUtils.isConnected(this)) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        }
        this.timeMissionText.setText(TimeFormatter.formatDuration(millisUntilFinished));
        this.countDownText.setText(TimeFormatter.formatDuration(millisUntilFinished));
        this.timeProgressBar.setProgress((int) millisUntilFinished);
        // Storing the remainder on every tick lets refreshTimeMission restart the mission from
        // this point; the cast is safe because the value never exceeds 300000.
        gameStore.setTimeMission((int) millisUntilFinished);
    }

    /**
     * Restores the ready state: the mission button is shown again, the wait is zeroed and the
     * mission time is back to the full five minutes.
     */
    protected void resetTimeMission() {
        gameStore.setWaitPlayMission(false);
        timeMissionButton.setVisibility(View.GONE);
        timeMissionButton.setEnabled(true);
        clockIcon.setVisibility(View.VISIBLE);
        missionButton.setVisibility(View.VISIBLE);
        timeMissionButton.setBackgroundResource(R.drawable.background_time_press);
        gameStore.setWaitTimeMission(0);
        gameStore.setTimeMission(300000);
    }

    protected void updateRetryTimer(long millisUntilFinished) {
        // Each wait tick closes a timeout dialog that is still open, then shows and stores the
        // remaining wait.
        if (timeoutDialog != null && timeoutDialog.isShowing()) {
            timeoutDialog.cancel();
        }
        this.timeMissionText.setText(TimeFormatter.formatDuration(millisUntilFinished));
        this.timeMissionButton.setBackgroundResource(R.drawable.btn_time_disable);
        this.timeMissionButton.setEnabled(false);
        this.clockIcon.setVisibility(View.GONE);
        gameStore.setWaitTimeMission((int) millisUntilFinished);
    }

    protected void initDialogs() {
        // Exit clears the mission flags only if the mission never started (time still at the full
        // 300000) and then leaves. Retry repeats the import check and the work onResume does.
        lostConnectionDialog = new ConfirmDialog(this, R.layout.pop_up_lost_connection, getString(R.string.retry), getString(R.string.exit), new RewardCallback() {
            @Override
            public void onButtonClicked(int btnId) {
                soundPlayer.playSound(0, SoundPlayer.SoundType.GENERIC);
                switch (btnId) {
                    case R.id.btn_negative:
                        if (gameStore.getTimeMission() == 300000) {
                            gameStore.setPlayMission(false);
                            gameStore.setWaitPlayMission(false);
                            gameStore.setLevelMission(0);
                        }
                        onBackPressed();
                        break;
                    case R.id.btn_positive:
                        loadData();
                        onResume();
                        break;
                }
            }
        });

        // After closing, a mission whose time is used up records its finish time and leaves. If
        // the store says a wait is pending, the wait timer restarts from the stored remainder.
        noCoinsDialog = new ConfirmDialog(this, R.layout.pop_up_lack_of_money, "ok", null, new RewardCallback() {
            @Override
            public void onButtonClicked(int btnId) {
                soundPlayer.playSound(0, SoundPlayer.SoundType.GENERIC);
                noCoinsDialog.dismiss();
                if (timeMissionActive && gameStore.getTimeMission() == 0) {
                    lastClickTime = Calendar.getInstance().getTimeInMillis();
                    gameStore.setFinishMissionTime(lastClickTime);
                    onBackPressed();
                }

                if (gameStore.isWaitPlayMission()) {
                    if (waitTimer != null) {
                        waitTimer.cancel();
                    }
                    waitTimer = new CountDownTimer(gameStore.getWaitTimeMission(), 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            updateRetryTimer(millisUntilFinished);
                        }

                        @Override
                        public void onFinish() {
                            resetTimeMission();
                        }
                    }.start();
                }
            }
        });

        createContinueDialog();
        createNextQuizDialog();
        createOpenDialog();
        createDeleteDialog();
        createTimeoutDialog();
    }

    private void createDeleteDialog() {
        this.deleteLetterDialog = new ConfirmDialog(PlayActivity.this, R.layout.pop_up_message, "ok", "no", new RewardCallback() {
            @Override
            public void onButtonClicked(int btnId) {
                switch (btnId) {
                    case R.id.btn_positive:
                        // Only decoys, the tiles not marked as answer letters, can be removed. The
                        // first visible decoy is hidden for 5 coins. If none is visible, nothing is
                        // charged.
                        for (int j = 0; j < suggestionTiles.size(); j++) {
                            if (!suggestionTiles.get(j).isAnswerLetter()) {
                                if (suggestionViews.get(j).getVisibility() == View.VISIBLE) {
                                    suggestionViews.get(j).setVisibility(View.INVISIBLE);
                                    coins -= 5;
                                    scoreText.setText(coins + "");
                                    gameStore.setScore(coins);
                                    soundPlayer.playSound(0, SoundPlayer.SoundType.BOOST);
                                    break;
                                }
                            }
                        }
                        break;
                    case R.id.btn_negative:
                        soundPlayer.playSound(0, SoundPlayer.SoundType.GENERIC);
                        deleteLetterDialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
        // The shared pop_up_message layout is filled in after construction; the "-5" label is for
        // display, and the charge happens in the positive branch above.
        TextView dialogMsg = this.deleteLetterDialog.findViewById(R.id.tv_msg);
        TextView dialogTitle = this.deleteLetterDialog.findViewById(R.id.tv_title);
        TextView dialogCoinText = this.deleteLetterDialog.findViewById(R.id.tv_coin);

        dialogCoinText.setText("-5");
        dialogTitle.setText("confirm");
        dialogMsg.setText("we will delete a character that wrong!");
    }

    /**
     * Confirming does not charge or reveal anything: it switches the slots to the selectable
     * background and sets boostMode, and the answer-slot listener does the rest. onClick only
     * opens this dialog when coins are at least 5.
     */
    private void createOpenDialog() {
        this.openLetterDialog = new ConfirmDialog(PlayActivity.this, R.layout.pop_up_message, "ok", "no", new RewardCallback() {
            @Override
            public void onButtonClicked(int btnId) {
                switch (btnId) {
                    case R.id.btn_positive:
                        gameStore.setScore(coins);
                        for (int i = 0; i < answerTiles.size(); i++) {
                            answerViews.get(i).setBackgroundResource(R.drawable.bg_text_suggestions);
                        }
                        boostMode = true;
                        break;
                    case R.id.btn_negative:
                        soundPlayer.playSound(0, SoundPlayer.SoundType.GENERIC);
                        openLetterDialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
        TextView dialogMsg = this.openLetterDialog.findViewById(R.id.tv_msg);
        TextView dialogTitle = this.openLetterDialog.findViewById(R.id.tv_title);
        TextView dialogCoinText = this.openLetterDialog.findViewById(R.id.tv_coin);

        dialogCoinText.setText("-5");
        dialogTitle.setText("confirm");
        dialogMsg.setText("chose a position to open a character!");
    }

    /**
     * Frame counter for clockAnimTask, which cycles drawables clock1 to clock4 every 90 ms: frame
     * 5 gives 5 % 4 + 1 = 2, so clock2.
     */
    long clockFrame = 0;
    int clockResId = 0;

    protected Runnable clockAnimTask = new Runnable() {
        @Override
        public void run() {
            clockFrame += 1;
            clockResId = getResources().getIdentifier("clock" + ((clockFrame % 4) + 1), "drawable", getPackageName());
            timeoutClockImage.setImageResource(clockResId);
            uiHandler.postDelayed(this, 90);
        }
    };

    /**
     * Builds the dialog shown when the mission time runs out. Its positive button pays to retry
     * and its negative button gives up and starts the one-hour wait.
     */
    private void createTimeoutDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(PlayActivity.this);
        View dialogView = getLayoutInflater().inflate(R.layout.pop_up_timeout, null);
        TextView leftBtn = dialogView.findViewById(R.id.btn_negative);
        LinearLayout rightBtn = dialogView.findViewById(R.id.btn_positive);
        timeoutClockImage = dialogView.findViewById(R.id.img_clock);
        dialogBuilder.setView(dialogView);
        timeoutDialog = dialogBuilder.create();

        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uiHandler.removeCallbacks(clockAnimTask);
                timeoutDialog.cancel();
                // A retry costs 10 coins: the stored flags go back to playing with a full five
                // minutes, and MissionPlayActivity is started, after leaving this screen if a
                // mission was active.
                if (coins >= 10) {
                    coins -= 10;
                    scoreText.setText(coins + "");
                    gameStore.setScore(coins);
                    gameStore.setPlayMission(true);
                    gameStore.setWaitPlayMission(false);
                    gameStore.setWaitTimeMission(0);
                    soundPlayer.playSound(0, SoundPlayer.SoundType.BOOST);
                    gameStore.setTimeMission(300000);
                    if (timeMissionActive) {
                        onBackPressed();
                    }
                    Intent intent = new Intent(PlayActivity.this, MissionPlayActivity.class);
                    startActivity(intent);
                } else {
                    // Too few coins: the one-hour wait is stored and the no-coins dialog is shown.
                    // Because onMissionFinished already set the waiting flag, that dialog's
                    // handler starts the wait timer.
                    gameStore.setLevelMission(0);
                    gameStore.setWaitTimeMission(3600000);
                    soundPlayer.playSound(0, SoundPlayer.SoundType.PUSH_NOTIFICATION_SOUND);
                    noCoinsDialog.show();
                }
            }
        });


        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                soundPlayer.playSound(0, SoundPlayer.SoundType.GENERIC);
                uiHandler.removeCallbacks(clockAnimTask);
                gameStore.setLevelMission(0);
                timeoutDialog.cancel();
                if (timeMissionActive) {
                    lastClickTime = Calendar.getInstance().getTimeInMillis();
                    gameStore.setFinishMissionTime(lastClickTime);
                    onBackPressed();
                }
                // Giving up always starts a full one-hour wait from now.
                waitTimer = new CountDownTimer(3600000L, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        updateRetryTimer(millisUntilFinished);
                    }

                    @Override
                    public void onFinish() {
                        resetTimeMission();
                    }
                }.start();
            }
        });
        clockFrame = 0;
        clockResId = 0;
        // The clock animation is posted when the dialog is built, not when it is shown. Both
        // dialog buttons remove it, and so does onDestroy.
        uiHandler.postDelayed(clockAnimTask, 90);
        // Not cancelable, so the dialog can only be closed through one of its two buttons.
        timeoutDialog.setCancelable(false);
        timeoutDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Shown by onWin. In a mission it records the finish time and leaves; otherwise it shows the
     * level that onWin has already advanced.
     */
    private void createContinueDialog() {
        continueDialog = new ConfirmDialog(this, R.layout.pop_up_message, getString(R.string.continue_), null, new RewardCallback() {
            @Override
            public void onButtonClicked(int btnId) {
                soundPlayer.playSound(0, SoundPlayer.SoundType.COIN);
                if (timeMissionActive) {
                    lastClickTime = Calendar.getInstance().getTimeInMillis();
                    gameStore.setFinishMissionTime(lastClickTime);
                    onBackPressed();
                } else {
                    levelText.setText(level + "");
                    showQuiz(level);
                }
            }
        });
    }

    /**
     * A mission win pays 20 coins, stops the countdown and moves the stored state to waiting. A
     * normal win pays 10 and advances the level. Example: coins 35 and level 7 become 45 and 8,
     * and Continue then shows quiz 8.
     */
    protected void onWin() {
        TextView coinReward = continueDialog.findViewById(R.id.tv_coin);

        if (timeMissionActive) {
            coins += 20;
            countDownTimer.cancel();
            gameStore.setLevelMission(0);
            gameStore.setPlayMission(false);
            gameStore.setWaitPlayMission(true);
            coinReward.setText("+20");
        } else {
            coins += 10;
            level += 1;
            coinReward.setText("+10");
            gameStore.setLevel(level);
        }
        scoreText.setText(coins + "");
        gameStore.setScore(coins);
        continueDialog.show();
    }

    /**
     * A skip costs 10 coins and advances the level without a win reward; onClick only opens this
     * dialog when coins are at least 10.
     */
    protected void createNextQuizDialog() {
        nextQuizDialog = new ConfirmDialog(this, R.layout.pop_up_message, getString(R.string.continue_), "no", new RewardCallback() {
            @Override
            public void onButtonClicked(int btnId) {
                switch (btnId) {
                    case R.id.btn_positive:
                        soundPlayer.playSound(0, SoundPlayer.SoundType.BOOST);
                        level++;
                        coins -= 10;
                        scoreText.setText(coins + "");
                        levelText.setText(level + "");
                        gameStore.setScore(coins);
                        gameStore.setLevel(level);
                        showQuiz(level);
                        break;
                    case R.id.btn_negative:
                        soundPlayer.playSound(0, SoundPlayer.SoundType.GENERIC);
                        nextQuizDialog.dismiss();
                        break;
                }
            }
        });
        TextView dialogMsg = this.nextQuizDialog.findViewById(R.id.tv_msg);
        TextView dialogTitle = this.nextQuizDialog.findViewById(R.id.tv_title);
        TextView dialogCoinText = this.nextQuizDialog.findViewById(R.id.tv_coin);

        dialogCoinText.setText("-10");
        dialogTitle.setText("confirm");
        dialogMsg.setText("you will play next quiz?");
    }

    /**
     * Concatenates the first answerTiles.size() slot texts. Each holds at most one character, so
     * the length matches only when every slot is filled. For "cat" with slots "c", "", "t" the
     * result is "ct", length 2, and nothing is judged. A full wrong row turns red and shakes but
     * keeps its letters.
     */
    protected void checkAnswer() {
        userAnswer = "";
        for (int i = 0; i < answerTiles.size(); i++) {
            userAnswer += answerViews.get(i).getText().toString();
        }
        Log.e("result", this.userAnswer);
        if (this.userAnswer.length() == this.correctAnswer.length()) {
            if (this.userAnswer.equals(this.correctAnswer)) {
                soundPlayer.playSound(0, SoundPlayer.SoundType.WIN);
                onWin();
            } else {
                soundPlayer.playSound(0, SoundPlayer.SoundType.WRONG_WORD_SHORT);
                for (int i = 0; i < answerTiles.size(); i++) {
                    answerViews.get(i).setBackgroundResource(R.drawable.bg_text_wrong);
                    answerViews.get(i).startAnimation(this.shakeAnimation);
                }
            }
        }
    }

    protected void playLetterSound(int i) {
        // When sound is on and the row is not full, the first eight tray positions each get their
        // own sound and later positions reuse the eighth; otherwise the generic letter sound is
        // played.
        if (gameStore.isSound() && userAnswer.length() < correctAnswer.length()) {
            switch (i) {
                case 0:
                    soundPlayer.playSound(0, SoundPlayer.SoundType.CHOOSE_LETTER_01);
                    break;
                case 1:
                    soundPlayer.playSound(0, SoundPlayer.SoundType.CHOOSE_LETTER_02);
                    break;
                case 2:
                    soundPlayer.playSound(0, SoundPlayer.SoundType.CHOOSE_LETTER_03);
                    break;
                case 3:
                    soundPlayer.playSound(0, SoundPlayer.SoundType.CHOOSE_LETTER_04);
                    break;
                case 4:
                    soundPlayer.playSound(0, SoundPlayer.SoundType.CHOOSE_LETTER_05);
                    break;
                case 5:
                    soundPlayer.playSound(0, SoundPlayer.SoundType.CHOOSE_LETTER_06);
                    break;
                case 6:
                    soundPlayer.playSound(0, SoundPlayer.SoundType.CHOOSE_LETTER_07);
                    break;
                case 7:
                    soundPlayer.playSound(0, SoundPlayer.SoundType.CHOOSE_LETTER_08);
                    break;
                default:
                    soundPlayer.playSound(0, SoundPlayer.SoundType.CHOOSE_LETTER_08);
            }
        } else {
            soundPlayer.playSound(0, SoundPlayer.SoundType.LETTER);
        }
    }

    protected void loadData() {
        // Level data is imported only when the version passed in the "VER" extra (default 1)
        // differs from the stored one. The stored version is written only after the import
        // finishes in onPostExecute. If parsing fails, the lost-connection dialog offers to retry
        // or leave, and the import runs again next time.
        if (this.version != gameStore.getVersion()) {
            // The level file lives in the Root folder under the app's private files directory.
            File dataFile = new File(this.rootDir.getAbsoluteFile() + "/.data.xml");
            try {
                List<LevelData> levels = LevelXmlParser.parse(new FileInputStream(dataFile));
                loadQuizzes(levels);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                lostConnectionDialog.show();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                lostConnectionDialog.show();
            } catch (IOException e) {
                e.printStackTrace();
                lostConnectionDialog.show();
            }
        } else {
            this.loadingLayout.setVisibility(View.GONE);
            showQuiz(this.level);
        }
    }

    /**
     * Saves the levels on a thread-pool thread and reports progress as the share saved before the
     * current level. With 200 levels the last update is 199 * 100 / 200 = 99, and onPostExecute
     * then hides the loading view. An empty list skips the loop, and the version is still stored.
     */
    protected void loadQuizzes(final List<LevelData> levels) {
        new AsyncTask<Void, Integer, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... voids) {

                final int levelCount = levels.size();
                for (int i = 0; i < levelCount; i++) {
                    LevelData levelData = levels.get(i);
                    quizRepository.save(levelData);
                    //compute percentage
                    publishProgress(i * 100 / levelCount);
                }
                return true;
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);
                // Runs on the UI thread, so the label can be updated here.
                loadingText.setText(getString(R.string.loading) + values[0] + "%");
            }

            @Override
            protected void onPostExecute(Boolean success) {
                super.onPostExecute(success);
                // doInBackground always returns true, so this branch runs after every import.
                if (success) {
                    loadingLayout.setVisibility(View.GONE);
                    gameStore.setVersion(version);
                    showQuiz(level);
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loadingLayout.setVisibility(View.VISIBLE);
                loadingText.setText(getString(R.string.loading) + 0 + "%");
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Lays out the quiz for the given level. If no record is found, only the tile lists are
     * cleared. Without a connection, an alert plays and the mission countdown is cancelled instead
     * of drawing tiles.
     */
    protected void showQuiz(final int level) {
        LevelData data = quizRepository.findById(level);
        answerTiles.clear();
        suggestionTiles.clear();
        if (data != null) {
            this.correctAnswer = data.getAnswer();
            Log.e("answer", correctAnswer);
            int answerLength = this.correctAnswer.length();
            Random random = new Random();
            final String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
            if (NetworkUtils.isConnected(this)) {
                loadQuizImage(level);
                // Example: "apple" has 5 letters, so the tray gets 14 tiles, the 5 answer letters
                // plus 9 random decoys drawn from the 62 letters and digits. A decoy can repeat an
                // answer letter and, since tiles match by text, can fill a slot just as well.
                if (answerLength < 14) {
                    this.letterCount = 14;
                } else {
                    this.letterCount = 21;
                }
                // Each answer letter gets one ResponseHolder, and the same object is added to both
                // answerTiles and suggestionTiles. markAnswerLetter tags it as part of the answer,
                // which is how the delete-letter dialog skips it. There are 21 slots, so an answer
                // longer than 21 characters runs past the end of answerViews.
                for (int i = 0; i < answerLength; i++) {
                    ResponseHolder responseHolder = new ResponseHolder();
                    responseHolder.setResponse("" + correctAnswer.charAt(i));
                    responseHolder.markAnswerLetter();
                    this.answerViews.get(i).setText("");
                    this.answerViews.get(i).setBackgroundResource(R.drawable.bg_text_reply);
                    this.answerViews.get(i).setTextColor(Color.WHITE);
                    this.answerViews.get(i).setVisibility(View.VISIBLE);
                    this.answerViews.get(i).setEnabled(true);
                    this.suggestionViews.get(i).setEnabled(true);
                    // Tray tiles start INVISIBLE; revealLetterTask turns them VISIBLE in order.
                    this.suggestionViews.get(i).setVisibility(View.INVISIBLE);
                    this.answerTiles.add(responseHolder);
                    this.suggestionTiles.add(responseHolder);
                }
                for (int i = answerLength; i < this.letterCount; i++) {
                    ResponseHolder responseHolder = new ResponseHolder();
                    responseHolder.setResponse("" + chars.charAt(random.nextInt(chars.length())));
                    this.answerViews.get(i).setText("");
                    this.answerViews.get(i).setVisibility(View.GONE);
                    this.suggestionViews.get(i).setEnabled(true);
                    this.suggestionTiles.add(responseHolder);
                    this.suggestionViews.get(i).setVisibility(View.INVISIBLE);
                }
                for (int i = letterCount; i < 21; i++) {
                    // Unused tray slots are GONE rather than INVISIBLE, so they take no space and
                    // the reveal task never reaches them; a longer answer's slots go too.
                    this.suggestionViews.get(i).setVisibility(View.GONE);
                    this.answerViews.get(i).setVisibility(View.GONE);
                }
                // Reveal the suggestion tiles one by one
                revealedCount = 0;
                uiHandler.removeCallbacks(revealLetterTask);
                // The first run comes 100 ms later on this same thread, so the shuffle and the
                // texts below are in place before any tile shows.
                uiHandler.postDelayed(revealLetterTask, 100);
                // Shuffling after both loops spreads the answer letters among the decoys, and each
                // view then takes the text of the tile at its position.
                Collections.shuffle(suggestionTiles);
                for (int i = 0; i < this.letterCount; i++) {
                    this.suggestionViews.get(i).setText(suggestionTiles.get(i).getResponse());
                }
            } else {
                soundPlayer.playSound(0, SoundPlayer.SoundType.PUSH_NOTIFICATION_SOUND);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
            }
        }
    }

    /**
     * The image address is LoadingActivity.subLink plus the level and ".png". On success an active
     * mission's countdown is started again, which on an Android CountDownTimer counts its full
     * original length from now. On failure the stored mission flags are cleared.
     */
    private void loadQuizImage(final int level) {
        String imgAnswer = LoadingActivity.subLink + level + ".png";
        Picasso.with(this).load(imgAnswer)
                .error(R.drawable.bg_loading_failed)
                .placeholder(R.drawable.bg_loading_image)
                .into(quizImage, new Callback() {
                    @Override
                    public void onSuccess() {
                        if (timeMissionActive) {
                            countDownTimer.start();
                        }
                    }
                    @Override
                    public void onError() {
                        gameStore.setPlayMission(false);
                        gameStore.setWaitPlayMission(false);
                        gameStore.setLevelMission(0);
                        if (timeMissionActive) {
                            countDownTimer.cancel();
                        }
                    }
                });
    }


    /**
     * The first nine positions each have their own sound and later ones share the tenth; the tile
     * becomes visible after the sound is requested.
     */
    protected void playLetterAppear(int position) {
        switch (position) {
            case 0:
                soundPlayer.playSound(0, SoundPlayer.SoundType.LETTER_APPEAR_01);
                break;
            case 1:
                soundPlayer.playSound(0, SoundPlayer.SoundType.LETTER_APPEAR_02);
                break;
            case 2:
                soundPlayer.playSound(0, SoundPlayer.SoundType.LETTER_APPEAR_03);
                break;
            case 3:
                soundPlayer.playSound(0, SoundPlayer.SoundType.LETTER_APPEAR_04);
                break;
            case 4:
                soundPlayer.playSound(0, SoundPlayer.SoundType.LETTER_APPEAR_05);
                break;
            case 5:
                soundPlayer.playSound(0, SoundPlayer.SoundType.LETTER_APPEAR_06);
                break;
            case 6:
                soundPlayer.playSound(0, SoundPlayer.SoundType.LETTER_APPEAR_07);
                break;
            case 7:
                soundPlayer.playSound(0, SoundPlayer.SoundType.LETTER_APPEAR_08);
                break;
            case 8:
                soundPlayer.playSound(0, SoundPlayer.SoundType.LETTER_APPEAR_09);
                break;
            default:
                soundPlayer.playSound(0, SoundPlayer.SoundType.LETTER_APPEAR_10);
                break;
        }
        this.suggestionViews.get(position).setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both mission buttons mark the mission as playing, stop the countdown, open
            // MissionPlayActivity and call exitToMain.
            case R.id.btn_mission:
            case R.id.btn_time_mission:
                soundPlayer.playSound(0, SoundPlayer.SoundType.GENERIC);
                gameStore.setPlayMission(true);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                startActivity(new Intent(PlayActivity.this, MissionPlayActivity.class));
                exitToMain();
                break;
            case R.id.re_delete_text:
                // Hint prices are checked before the confirm dialog opens: 5 coins for delete and
                // open, 10 for skip.
                if (coins >= 5) {
                    deleteLetterDialog.show();
                } else {
                    soundPlayer.playSound(0, SoundPlayer.SoundType.PUSH_NOTIFICATION_SOUND);
                    noCoinsDialog.show();
                }
                break;
            case R.id.re_open_text:
                if (coins >= 5) {
                    openLetterDialog.show();
                } else {
                    soundPlayer.playSound(0, SoundPlayer.SoundType.PUSH_NOTIFICATION_SOUND);
                    noCoinsDialog.show();
                }
                break;
            case R.id.re_next_quiz:
                if (coins >= 10) {
                    nextQuizDialog.show();
                } else {
                    soundPlayer.playSound(0, SoundPlayer.SoundType.PUSH_NOTIFICATION_SOUND);
                    noCoinsDialog.show();
                }
                break;
            case R.id.btn_setting:
                soundPlayer.playSound(0, SoundPlayer.SoundType.GENERIC);
                showSettings();
                break;
            case R.id.lnl_share_quiz:
                soundPlayer.playSound(0, SoundPlayer.SoundType.GENERIC);
                // Without the storage permissions a request is made first, and
                // onRequestPermissionsResult then calls takeScreenshot for any result.
                if (hasPermissions()) {
                    takeScreenshot();
                } else {
                    requestPermissions();
                }
                break;
            case R.id.btn_add_coin:
                // Nothing happens while the coin dialog is already up; otherwise it is refreshed
                // with whether a rewarded video is ready.
                if (!coinDialog.isShowing()) {
                    soundPlayer.playSound(0, SoundPlayer.SoundType.GENERIC);
                    coinDialog.refreshRewardState(app.isVideoReady());
                }
                break;
        }
    }

    /**
     * A new view and dialog are built on every call from the shared builder. The sound button
     * flips the stored flag and its icon, and rating tries the store app's scheme first, falling
     * back to the web store page when no activity handles it.
     */
    protected void showSettings() {
        settingView = getLayoutInflater().inflate(R.layout.pop_up_setting, null);
        ImageButton exitButton = settingView.findViewById(R.id.btn_exit);
        final ImageButton soundButton = settingView.findViewById(R.id.btn_sound);
        LinearLayout rateButton = settingView.findViewById(R.id.lnl_rate);
        LinearLayout aboutButton = settingView.findViewById(R.id.lnl_about);
        this.settingDialogBuilder.setView(settingView);
        this.settingDialog = settingDialogBuilder.create();

        if (gameStore.isSound()) {
            soundButton.setImageResource(R.drawable.btn_on);
        } else {
            soundButton.setImageResource(R.drawable.btn_off);
        }

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                soundPlayer.playSound(0, SoundPlayer.SoundType.GENERIC);
                settingDialog.dismiss();
            }
        });

        soundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (gameStore.isSound()) {
                    gameStore.setSound(false);
                    soundButton.setImageResource(R.drawable.btn_off);
                    soundPlayer.playSound(0, SoundPlayer.SoundType.SOUND_OFF);
                } else {
                    gameStore.setSound(true);
                    soundButton.setImageResource(R.drawable.btn_on);
                    soundPlayer.playSound(0, SoundPlayer.SoundType.SOUND_ON);
                }
            }
        });

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                soundPlayer.playSound(0, SoundPlayer.SoundType.WINDOW_OPEN);
                Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                }
            }
        });

        aboutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                soundPlayer.playSound(0, SoundPlayer.SoundType.GENERIC);
                toaster.showMessage("Coming soon!");
            }
        });

        this.settingDialog.setCancelable(false);
        this.settingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.settingDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        takeScreenshot();
    }

    /**
     * Below API 23 permissions are granted at install, so the method returns true; otherwise it
     * returns false at the first permission not granted.
     */
    public boolean hasPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (this.permissions != null) {
                for (String permission : this.permissions) {
                    if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    public void requestPermissions() {
        // The request code is not checked by onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, this.permissions, 10101);
    }

    /**
     * Captures the whole window and crops a horizontal band. With more than 7 answer letters the
     * band starts at a tenth of the height and is 7/10 tall; otherwise it starts at an eighth and
     * is 5/8 tall. With a height of 1920 that is y 192 and height 1344, or y 240 and height 1200.
     */
    protected void takeScreenshot() {
        Date now = new Date();
        DateFormat.format("yyyy-MM-dd_hh:mm:ss", now);
        Bitmap bitmap;
        try {
            String imagePath = this.screenshotDir + "/" + now + ".jpg";
            View rootView = getWindow().getDecorView().getRootView();
            rootView.setDrawingCacheEnabled(true);
            // The bitmap is copied before the drawing cache is disabled, because disabling the
            // cache may free the cached bitmap.
            bitmap = Bitmap.createBitmap(rootView.getDrawingCache());
            rootView.setDrawingCacheEnabled(false);

            if (answerTiles.size() > 7) {
                bitmap = Bitmap.createBitmap(bitmap, 0, rootView.getHeight() / 10, rootView.getWidth(), 7 * (rootView.getHeight() / 10));
            } else {
                bitmap = Bitmap.createBitmap(bitmap, 0, rootView.getHeight() / 8, rootView.getWidth(), 5 * (rootView.getHeight() / 8));
            }
            File imageFile = new File(imagePath);
            if (!imageFile.exists()) {
                imageFile.createNewFile();
            }
            int quality = 100;
            try (FileOutputStream outputStream = new FileOutputStream(imageFile)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            }
            ShareImageDialog imageDialog = new ShareImageDialog(this, ShareImageDialog.ShareDialogType.IMAGE, imageFile.getAbsolutePath());
            imageDialog.show();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Besides the normal back handling, both mission timers are stopped so they cannot tick
        // after the screen is left.
        super.onBackPressed();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (waitTimer != null) {
            waitTimer.cancel();
        }
        exitToMain();
    }

    public void exitToMain() {
        // Passes 2 to MainApplication.setScreen; it is called when leaving and when jumping to the
        // mission screen.
        app.setScreen(2);
    }
}
