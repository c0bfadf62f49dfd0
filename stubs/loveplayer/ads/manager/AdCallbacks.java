// Stand-in for the ads SDK's video callbacks (manager package).
package loveplayer.ads.manager;

public class AdCallbacks {

    public interface VideoAdListener {
        void onVideoStarted();

        void onVideoClosed();
    }
}
