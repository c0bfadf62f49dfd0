// Stand-in for the ads SDK's status listener.
package loveplayer.ads.listener;

public interface AdStatusListener {
    void onSuccess();

    void onFailure();
}
