// Stand-in for the ads SDK's rewarded video manager: no video is shown; showVideo hands the
// reward over at once.
package loveplayer.ads.core;

import android.content.Context;

public class AdManager {
    private static AdManager instance;
    private Context context;
    private boolean videoAvailable = false;

    public static AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager(context);
        }
        return instance;
    }

    private AdManager(Context context) {
        this.context = context;
    }

    /**
     * No video is ever loaded, so this is false unless a test sets it.
     */
    public boolean isVideoAvailable() {
        return videoAvailable;
    }

    public void setVideoAvailable(boolean videoAvailable) {
        this.videoAvailable = videoAvailable;
    }

    /**
     * The video "plays" at once and its reward goes to the listener of the manager AdManager.
     */
    public void showVideo() {
        loveplayer.ads.manager.AdManager.getInstance(context).reward(50, "coins");
    }
}
