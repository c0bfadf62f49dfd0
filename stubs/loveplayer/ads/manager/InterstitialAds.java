// Stand-in for the ads SDK's interstitial ads (manager package): there are no ads, so it does
// nothing.
package loveplayer.ads.manager;

import android.content.Context;

public class InterstitialAds {
    private static InterstitialAds instance;

    public static InterstitialAds getInstance(Context context) {
        if (instance == null) {
            instance = new InterstitialAds();
        }
        return instance;
    }

    public void show() {
    }

    public void load() {
    }
}
