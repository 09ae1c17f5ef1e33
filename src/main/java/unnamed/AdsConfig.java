package unnamed;

/**
 * Stand-in for the ad service's setting, which is not rebuilt. The app is unpaid, so ads are on.
 */
public class AdsConfig {
    private static final AdsConfig instance = new AdsConfig();

    public static AdsConfig getInstance() {
        return instance;
    }

    public boolean isAdsEnabled() {
        return true;
    }
}
