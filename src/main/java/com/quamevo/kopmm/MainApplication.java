/*
 * Sets up the app at launch: it turns off ad debug mode, loads the cipher key, and fills
 * AppConstants with a server URL decoded from a raw resource plus two fixed key names.
 */
package com.quamevo.kopmm;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.quamevo.kopmm.util.AppConstants;
import com.quamevo.kopmm.util.XorCipher;

import loveplayer.ads.app.AdApplication;
import loveplayer.ads.config.AdsConfig;

public class MainApplication extends AdApplication {

    @Override public void onCreate() {
        super.onCreate();

        AdsConfig.debugMode = false;

        XorCipher.loadKey(this);

        AppConstants.serverUrl    = XorCipher.decodeText(XorCipher.readRawSound(this));
        AppConstants.timeKey      = "time";
        AppConstants.packageKey   = "pk";
    }

    @Override protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // Installing MultiDex inside attachBaseContext makes the secondary dex files loadable
        // before onCreate runs.
        MultiDex.install(context);
    }
}
