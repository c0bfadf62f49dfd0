/*
 * Wraps one GoogleApiClient for a screen and passes its connect and disconnect on to registered
 * listeners. connect stores the calling activity, which handleActivityResult later reuses to
 * reconnect after an OK result. Listeners hear onConnected only when the client reports connected
 * right after connect() returns, while disconnect always tells them.
 */
package com.quamevo.kopmm.util;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins a screen to Google sign-in and leaderboards, and tells its listeners when the client
 * connects and disconnects.
 */
public class GameManager
{
    private Activity activity;
    private int mode;
    private boolean ready;
    private GoogleApiClient googleClient;
    /**
     * Listeners are called in the order added; duplicates are kept and called once per add, and
     * nothing here removes them.
     */
    private List<GameListener> listeners = new ArrayList<>();

    public GameManager(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
        googleClient = new GoogleApiClient(activity);
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void addListener(GameListener listener) {
        listeners.add(listener);
    }

    public void connect(Activity activity) {
        this.activity = activity;
        googleClient.connect();
        // A connection that completes after this check sends no onConnected from here.
        if (googleClient.isConnected()) {
            for (GameListener listener : listeners) {
                listener.onConnected();
            }
        }
    }

    public void disconnect() {
        googleClient.disconnect();
        for (GameListener listener : listeners) {
            listener.onDisconnected();
        }
    }

    /**
     * A sign-in result that comes back OK connects again.
     */
    public void handleActivityResult(int requestCode, int responseCode, Intent intent) {
        // requestCode and the intent are not checked, so any OK result reconnects.
        if (responseCode == Activity.RESULT_OK) {
            connect(activity);
        }
    }

    public GoogleApiClient getGoogleClient() {
        return googleClient;
    }

    public boolean isGoogleConnected() {
        return googleClient.isConnected();
    }

    public interface GameListener
    {
        void onConnected();

        void onDisconnected();
    }
}
