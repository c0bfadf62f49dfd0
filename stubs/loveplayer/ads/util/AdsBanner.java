// Stand-in for the ads SDK's banner helper: there is no banner, so it does nothing.
package loveplayer.ads.util;

import android.app.Activity;

public class AdsBanner {

    public static void loadBanner(Activity activity) {
    }

    public static void showBanner(Activity activity) {
    }
}
