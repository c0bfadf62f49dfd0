/*
 * Shows a splash screen whose progress bar is driven by a timer while it asks the server for the
 * current data version, then either downloads a data file or goes straight to MainActivity.
 * startLoading sends a timestamp and the package name as encrypted JSON through PostTask.
 * handleResponse decrypts the reply and compares the received version with the stored one. When
 * the versions differ, downloadData fetches the file into the "Root" folder under the app's files
 * directory before openMain runs. A failure at any stage shows retryDialog, whose positive button
 * calls startLoading again and whose negative button stops the ticker and closes the screen.
 */
package com.quamevo.kopmm.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quamevo.kopmm.R;
import com.quamevo.kopmm.callbacks.RewardCallback;
import com.quamevo.kopmm.dialogs.ConfirmDialog;
import com.quamevo.kopmm.network.PostTask;
import com.quamevo.kopmm.util.AppConstants;
import com.quamevo.kopmm.util.FileDownloader;
import com.quamevo.kopmm.util.GamePrefs;
import com.quamevo.kopmm.util.JsonBuilder;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Date;

import loveplayer.ads.util.CryptoHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity handling the app launch
 */
public class LoadingActivity extends AppCompatActivity {
    /**
     * Delay in milliseconds between ticks. The bar gains 1% per tick, so it reaches 99% after
     * about 99 × 50 = 4950 ms and then holds there until a result arrives.
     */
    private final int tickInterval = 50;
    private Handler handler;
    private TextView loadingText;
    private ProgressBar progressBar;
    private GamePrefs prefs;
    private File rootDir;

    private ConfirmDialog retryDialog;

    //create task to load data from server
    private PostTask loadTask;
    public static String subLink = "";
    private int version;
    /**
     * Runs from 0 to 100. The ticker stops at 99; only a server success sets 100, and a finished
     * download sets 99 just before leaving.
     */
    private int progress = 0;

    //progress ticker
    private Runnable progressTicker = new Runnable() {
        @Override
        public void run() {

            //increase progress
            if (progress < 99) {
                // The cap keeps the bar from showing completion before a real result exists. The
                // runnable keeps reposting itself even at the cap, so it must be removed
                // explicitly.
                progress++;
            }

            //update views
            progressBar.setProgress(progress);
            // The label is the loading string followed by the number and "%", so a progress of 42
            // shows the string then "42%".
            loadingText.setText(getString(R.string.loading) + progress + "%");

            //repost ticker
            handler.postDelayed(this, tickInterval);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        //get progress and loading text views
        progressBar = findViewById(R.id.progress_bar_loading);
        progressBar.setMax(100);
        loadingText = findViewById(R.id.tv_loading);

        //initialize handler
        handler = new Handler();

        //create retry dialog
        retryDialog = new ConfirmDialog(this, R.layout.pop_up_lost_connection, getString(R.string.retry), getString(R.string.exit), new RewardCallback() {
            @Override
            public void onButtonClicked(int  btnId) {
                switch (btnId) {
                    case R.id.btn_negative:
                        // The ticker is removed before finish() so that the self-reposting
                        // runnable stops touching the views.
                        handler.removeCallbacks(progressTicker);
                        finish();
                        break;

                    case R.id.btn_positive:
                        // Retry repeats the whole request: progress resets to 0 and a new PostTask
                        // is created and sent.
                        startLoading();
                        break;

                }
            }
        });

        //prefs instance
        prefs = GamePrefs.getInstance(this);
        // A stored level of 0 is treated as a first launch and seeds the defaults. The time
        // mission value is in milliseconds, since MissionPlayActivity feeds it to a
        // CountDownTimer, so 300000 is 5 minutes.
        if (prefs.getLevel() == 0) {
            prefs.setLevel(1);
            prefs.setSound(true);
            prefs.setScore(50);
            prefs.setTimeMission(300000);
        }

        //create root directory
        String rootPath = getFilesDir().getAbsolutePath();
        // The separator is added so that "Root" becomes a child folder rather than a suffix on the
        // last path segment.
        if (!rootPath.endsWith("/")) {
            rootPath +="/";
        }

        //prepare root dir
        rootDir = new File(rootPath + "Root");
        // The folder is created once and reused; doDownload writes the data file into it.
        if (!rootDir.exists()) {
            rootDir.mkdir();
        }

        //start loading data
        startLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(progressTicker);
    }

    /**
     * Any pending ticker is removed before a new one is posted, so repeated retries never stack
     * several tickers that would advance the bar faster.
     */
    private void startLoading() {
        //start progress
        progress = 0;
        progressBar.setProgress(0);
        handler.removeCallbacks(progressTicker);
        handler.postDelayed(progressTicker, tickInterval);

        //create task
        loadTask = new PostTask(LoadingActivity.this, new PostTask.PostListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFailure() {
                //show retry dialog
                retryDialog.show();
            }

            @Override
            public void onSuccess(String reply) {
                //set complete progress
                progress = 100;
                progressBar.setProgress(progress);

                //process reply
                if (reply == null || reply.equals("")) {
                    retryDialog.show();
                } else {
                    try {
                        handleResponse(reply);
                    } catch (Exception e) {
                        e.printStackTrace();
                        retryDialog.show();
                    }
                }
            }
        });

        //task params
        String postParam;
        // Seconds since the epoch, truncated by integer division: 12345678 ms becomes 12345.
        long timeStamp = new Date().getTime() / 1000;

        try {
            // The JSON is built from the timestamp string and the package name and then encrypted.
            // The thread-pool executor lets the request run alongside other AsyncTasks.
            postParam = JsonBuilder.buildJson("" + timeStamp, getPackageName());
            postParam = CryptoHelper.encrypt(postParam);
            //start task with url and params
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, AppConstants.serverUrl, postParam);
        } catch (JSONException e) {
            e.printStackTrace();
            retryDialog.show();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            retryDialog.show();
        } catch (Exception e) {
            // All three catch branches behave the same. This last one covers errors from
            // encryption or from starting the task.
            e.printStackTrace();
            retryDialog.show();
        }

    }

    /**
     * Expects a JSON reply whose "data" field holds an encrypted JSON string with "ver",
     * "sub_link" and "data_mlx". A missing or empty "data" field shows the retry dialog.
     */
    private void handleResponse(final String reply) throws Exception {
        //process json
        JSONObject json = new JSONObject(reply);

        // optString returns an empty string for a missing key, so a reply without "data" goes to
        // the retry dialog.
        String data_response = json.optString("data");

        if (data_response != null && !data_response.equals("")) {
            data_response = CryptoHelper.decrypt(data_response);
            JSONObject data = new JSONObject(data_response);
            if (data != null) {
                // optInt yields 0 when "ver" is absent. Any value below 1 is rejected in both
                // branches.
                version = data.optInt("ver");
                subLink = data.optString("sub_link");
                String dataFile = data.optString("data_mlx");
                // With a stored version of 2, a reply of 3 downloads the file and then opens the
                // main screen. A reply of 2 opens the main screen directly, and a reply of 0 shows
                // the retry dialog.
                if (version != prefs.getVersion()) {
                    if (version >= 1) {
                        downloadData(dataFile);
                    } else {
                        retryDialog.show();
                    }
                } else {
                    if (version >= 1) {
                        openMain();
                    } else {
                        retryDialog.show();
                    }
                }
            }
        } else {
            retryDialog.show();
        }
    }

    private void openMain() {
        // The ticker is stopped before leaving. The version travels as the "VER" extra, which
        // MainActivity reads. finish() takes the splash screen off the back stack.
        handler.removeCallbacks(progressTicker);
        //launch main activity
        Intent mainIntent = new Intent(this, MainActivity.class);
        mainIntent.putExtra("VER", version);
        startActivity(mainIntent);
        finish();
    }

    /**
     * Download data file from url
     *
     * @param url download url
     */
    private void downloadData(String url) {
        // doInBackground runs off the main thread. onPostExecute runs on the main thread, which is
        // why handleResult can touch the views.
        new AsyncTask<String, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(String... url) {
                return doDownload(url);
            }

            @Override
            protected void onPostExecute(Boolean res) {
                handleResult(res);
            }

            /**
             * Download file from url
             * @param url download url
             * @return True - downloaded successfully; False - otherwise
             */
            protected Boolean doDownload(String... url) {
                // Starts as true, so if the versions match by the time this runs, no download
                // happens and the result still counts as a success.
                boolean status = true;
                //check version
                if (version != prefs.getVersion()) {
                    //start download
                    FileDownloader fd = new FileDownloader(handler);
                    try {
                        fd.download(url[0], rootDir.getAbsolutePath() + "/");
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Only an IOException marks the download as failed here.
                        status = false;
                    }
                }
                return status;
            }

            /**
             * Handle download result
             * @param success True - downloaded successfully; False - otherwise
             */
            protected void handleResult(Boolean success) {
                super.onPostExecute(success);

                // On success the bar is set to 99 and the main screen opens. On failure the ticker
                // is stopped and the retry dialog restarts everything from the server request.
                if (success) {
                    //set complete progress
                    progress = 99;
                    progressBar.setProgress(progress);
                    loadingText.setText(getString(R.string.loading) + progress + "%");
                    //launch main
                    openMain();
                } else {
                    //remove ticker and show retry dialog
                    handler.removeCallbacks(progressTicker);
                    retryDialog.show();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
    }
}
