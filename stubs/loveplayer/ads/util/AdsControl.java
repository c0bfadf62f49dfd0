// Stand-in for the ads SDK's control switch: always enabled.
package loveplayer.ads.util;

import android.content.Context;

public class AdsControl {
    private static AdsControl instance;

    public static AdsControl getInstance(Context context) {
        if (instance == null) {
            instance = new AdsControl();
        }
        return instance;
    }

    public boolean isEnabled() {
        return true;
    }
}
