/*
 * Mutable static ad settings: identifiers, a developer page address and the switch that turns the
 * native ad on or off.
 */
package max.player.in;

public final class AdConfig {
    public static String facebookAppId = "YOUR_APP_ID";
    public static String developerUrl = "https://play.google.com/store/apps/developer?id=ExampleStudio";
    public static String bannerAdUnitId = "YOUR_ADMOB_BANNER_AD_UNIT_ID";
    public static String admobAppId = "YOUR_ADMOB_APP_ID";
    public static String nativeAdPlacementId = "YOUR_FACEBOOK_NATIVE_PLACEMENT_ID";

    /**
     * Checked by RateUsDialog.onCreate before any ad work, and separate from
     * BaseActivity.adsEnabled.
     */
    public static boolean adsEnabled = true;
}
