// Stand-in for the ads SDK's ad manager: it shows no ads and only reports to its listener.
package loveplayer.ads.manager;

import android.content.Context;

public class AdManager {
    private static AdManager instance;
    private AdListener listener;

    public static AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * There is no ad to show, so the listener is told it failed.
     */
    public void showAd() {
        if (listener != null) {
            listener.onAdFailed();
        }
    }

    /**
     * Hands a reward to the listener, if one is set.
     */
    public void reward(int amount, String type) {
        if (listener != null) {
            listener.onReward(amount, type);
        }
    }

    public interface AdListener {
        void showAd();

        void onReward(int amount, String type);

        void onAdFailed();

        void onAdClosed();
    }
}
