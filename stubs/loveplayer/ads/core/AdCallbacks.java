// Stand-in for the ads SDK's video callbacks (core package).
package loveplayer.ads.core;

public class AdCallbacks {

    public interface VideoAdListener {
        void onVideoStart();

        void onVideoEnd();
    }
}
