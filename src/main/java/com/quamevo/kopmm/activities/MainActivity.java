/*
 * Runs the home menu. It plays background sound when enabled, shows the stored level, and wires
 * the play, sound, share, rate and leaderboard buttons. It owns a GameManager that is created on
 * first use, registered with this activity as its listener, connected one second after onStart and
 * disconnected in onStop; activity results are forwarded to it. The "VER" value received from
 * LoadingActivity is passed on to PlayActivity. Ads are set up after a consent request, and
 * interstitials are paused while a video ad plays. Back opens an exit dialog.
 */
package com.quamevo.kopmm.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.quamevo.kopmm.MainApplication;
import com.quamevo.kopmm.R;
import com.quamevo.kopmm.util.AppRater;
import com.quamevo.kopmm.util.GameManager;
import com.quamevo.kopmm.util.GamePrefs;
import com.quamevo.kopmm.util.LeaderboardHelper;
import com.quamevo.kopmm.util.SoundPlayer;
import com.quamevo.kopmm.util.ToastHelper;

import loveplayer.ads.core.AdCallbacks;
import loveplayer.ads.core.InterstitialAds;
import loveplayer.ads.dialog.ExitDialog;
import loveplayer.ads.dialog.ShareImageDialog;
import loveplayer.ads.listener.AdStatusListener;
import loveplayer.ads.util.AdsBanner;
import loveplayer.ads.util.AdsConsent;

/**
 * Main screen of the application
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, GameManager.GameListener {
    protected GameManager gameManager;
    /**
     * Read only when getGameManager first creates the manager, so later changes do not reach an
     * existing instance.
     */
    protected boolean ready = false;
    /**
     * Like ready, this is passed to the GameManager constructor only at creation.
     */
    protected int mode = 1;
    private ToastHelper toastHelper;
    private TextView levelText;
    private SoundPlayer soundPlayer;
    private GamePrefs settings;
    private ImageView soundButton;
    private LeaderboardHelper leaderboard;
    private int launchVersion;
    private MainApplication app;
    private ExitDialog exitDialog;
    private InterstitialAds interstitialAds;

    Handler handler = new Handler();
    /**
     * Posted with a delay from onStart; onStop removes it.
     */
    Runnable connectGameManager = new Runnable() {
        @Override
        public void run() {
            gameManager.connect(MainActivity.this);
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Set the view to be displayed in this activity
        setContentView(R.layout.activity_main);
        // Defaults to 1 when the activity starts without the extra.
        launchVersion = getIntent().getIntExtra("VER", 1);
        soundPlayer = SoundPlayer.getInstance(this);
        toastHelper = ToastHelper.getInstance(this);
        settings = GamePrefs.getInstance(this);
        if (settings.isSound()) {
            soundPlayer.playSound(0, SoundPlayer.SoundType.CONTINUE_SOUND);
        }
        initViews();
        leaderboard = new LeaderboardHelper(this);
        app = (MainApplication) getApplication();
        initAds();
        // The manager must exist before addListener and before onStart and onStop run, since both
        // of those dereference gameManager.
        if (gameManager == null) getGameManager();
        gameManager.addListener(this);
        exitDialog = new ExitDialog(this, ExitDialog.Style.TYPE_1);
        interstitialAds = InterstitialAds.getInstance(this);
        // The application calls back around video ads, and interstitials are held for the duration
        // of a video.
        app.setVideoListener(new AdCallbacks.VideoAdListener() {
            @Override
            public void onVideoStart() {
                interstitialAds.pause();
            }

            @Override
            public void onVideoEnd() {
                interstitialAds.resume();
            }
        });
    }

    private void initAds() {
        // Success and failure take identical steps: save the consent, load and show the banner,
        // then initialize the SDK. Ads are therefore set up whatever the consent result is.
        AdsConsent.requestConsent(this, new AdStatusListener() {
            @Override
            public void onSuccess() {
                AdsConsent.saveConsent(MainActivity.this);
                AdsBanner.loadBanner(MainActivity.this);
                AdsBanner.showBanner(MainActivity.this);
                app.initSdk();
            }

            @Override
            public void onFailure() {
                AdsConsent.saveConsent(MainActivity.this);
                AdsBanner.loadBanner(MainActivity.this);
                AdsBanner.showBanner(MainActivity.this);
                app.initSdk();
            }
        });
    }
    /**
     * Initialize views
     */
    private void initViews() {

        //some views
        LinearLayout buttonPlay = findViewById(R.id.lnl_play);
        LinearLayout buttonSound = findViewById(R.id.lnl_sound);
        LinearLayout buttonShare = findViewById(R.id.lnl_share);
        LinearLayout buttonRank = findViewById(R.id.lnl_rank);
        LinearLayout buttonRate = findViewById(R.id.lnl_rate);
        levelText = findViewById(R.id.tv_level);
        // Produces the level string, a space and the number, for example level 3 gives the string
        // followed by " 3".
        levelText.setText(getString(R.string.level) + " " + settings.getLevel());
        soundButton = findViewById(R.id.btn_sound);

        //set listener
        buttonPlay.setOnClickListener(this);
        buttonSound.setOnClickListener(this);
        buttonShare.setOnClickListener(this);
        buttonRate.setOnClickListener(this);
        buttonRank.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        // The sound icon and level label are refreshed on every resume because another screen may
        // have changed these prefs. The stored score is also resubmitted to the leaderboard each
        // time.
        super.onResume();
        //update sound button layout
        if (settings.isSound()) {
            soundButton.setImageResource(R.drawable.ic_music);
        } else {
            soundButton.setImageResource(R.drawable.ic_musicoff);
        }
        levelText.setText(getString(R.string.level) + " " + settings.getLevel());
        //submit score
        leaderboard.submitScore("YOUR_LEADERBOARD_ID", settings.getScore());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lnl_play:
                Intent intent = new Intent(MainActivity.this, PlayActivity.class);
                // Forwards the version received from LoadingActivity so that the game screen gets
                // the same value.
                intent.putExtra("VER", launchVersion);
                startActivity(intent);
                app.trackPlay(2);
                break;
            case R.id.lnl_sound:
                // The toggle flips the stored pref and the icon together. onCreate and onResume
                // read that pref to decide on music and icon.
                if (settings.isSound()) {
                    soundPlayer.playSound(0, SoundPlayer.SoundType.SOUND_OFF);
                    settings.setSound(false);
                    soundButton.setImageResource(R.drawable.ic_musicoff);
                } else {
                    soundPlayer.playSound(0, SoundPlayer.SoundType.SOUND_ON);
                    settings.setSound(true);
                    soundButton.setImageResource(R.drawable.ic_music);
                }
                break;
            case R.id.lnl_share:
                soundPlayer.playSound(0, SoundPlayer.SoundType.WINDOW_OPEN);
                // The shared text is the application_url string with the package name appended.
                ShareImageDialog shareDialog = new ShareImageDialog(MainActivity.this, ShareImageDialog.ShareDialogType.TEXT, getString(R.string.application_url)+getPackageName());
                shareDialog.show();
                break;
            case R.id.lnl_rate:
                soundPlayer.playSound(0, SoundPlayer.SoundType.WINDOW_OPEN);
                AppRater.rateApp(this, getPackageName());
                break;
            case R.id.lnl_rank:
                soundPlayer.playSound(0, SoundPlayer.SoundType.GENERIC);
                leaderboard.showLeaderboards();
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Connection waits one second after start. onStop removes the pending runnable, so a stop
        // before it fires does not connect after disconnect.
        handler.postDelayed(connectGameManager, 1000);
    }

    @Override
    protected void onStop() {
        super.onStop();
        gameManager.disconnect();
        handler.removeCallbacks(connectGameManager);
    }

    /**
     * Creates the manager only on the first call; later calls return the same instance with its
     * original mode and ready values.
     */
    public GameManager getGameManager(){
        if (gameManager == null) {
            gameManager = new GameManager(this, mode);
            gameManager.setReady(ready);
        }
        return gameManager;
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);
        // Results are passed to the manager so it can process the outcome of screens it launched.
        gameManager.handleActivityResult(requestCode, responseCode, intent);
    }

    protected GoogleApiClient getGoogleClient(){
        return gameManager.getGoogleClient();
    }

    //determines if we are connected to Google play services
    protected boolean isGoogleConnected(){
        return gameManager.isGoogleConnected();
    }

    //----------------------------------------------------------------------------------------------
    //checks by calling the called class method if we are connected to Google play services
    public boolean isConnected() {
        // A public wrapper that delegates to the manager through isGoogleConnected.
        return isGoogleConnected();
    }

    //returns the appropriate API client
    public GoogleApiClient getApiClient(){
        // A public wrapper that delegates to the manager through getGoogleClient.
        return getGoogleClient();
    }

    //----------------------------------------------------------------------------------------------
    //Implement functions from interface

    //if we are connected to Google play services we do nothing
    @Override
    public void onConnected() {

    }

    //if we are not connected
    @Override
    public void onDisconnected() {

    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back never closes the screen directly; the exit dialog decides.
        exitDialog.show();
    }
}
