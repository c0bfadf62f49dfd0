// Stand-in for the ads SDK's configuration.
package loveplayer.ads.config;

public class AdsConfig {
    public static boolean debugMode;
}
