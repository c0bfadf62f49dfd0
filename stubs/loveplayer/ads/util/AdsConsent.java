// Stand-in for the ads SDK's consent helper: it asks nothing and answers success at once.
package loveplayer.ads.util;

import android.app.Activity;
import android.content.Context;

import loveplayer.ads.listener.AdStatusListener;

public class AdsConsent {

    public static void requestConsent(Activity activity, AdStatusListener listener) {
        listener.onSuccess();
    }

    public static void saveConsent(Context context) {
        context.getSharedPreferences("ads_consent.pref", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("consent", true)
                .apply();
    }
}
