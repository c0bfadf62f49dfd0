// Stand-in for the ads SDK's application base class: it keeps the listeners and loads no ads.
package loveplayer.ads.app;

import android.app.Application;

import loveplayer.ads.core.AdCallbacks;

public class AdApplication extends Application {
    private AdCallbacks.VideoAdListener videoListener;
    private loveplayer.ads.manager.AdCallbacks.VideoAdListener videoAdListener;
    private boolean videoReady = false;

    public void setVideoListener(AdCallbacks.VideoAdListener listener) {
        this.videoListener = listener;
    }

    public void setVideoAdListener(loveplayer.ads.manager.AdCallbacks.VideoAdListener listener) {
        this.videoAdListener = listener;
    }

    public void initSdk() {
    }

    public void trackPlay(int value) {
    }

    public void setScreen(int screen) {
    }

    /**
     * No video ad is ever loaded, so this is false unless a test sets it.
     */
    public boolean isVideoReady() {
        return videoReady;
    }

    public void setVideoReady(boolean videoReady) {
        this.videoReady = videoReady;
    }
}
