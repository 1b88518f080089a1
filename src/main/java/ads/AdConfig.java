/*
 * Holds mutable static settings that the ad and analytics code reads at call time.
 * AnalyticsTracker overwrites initialEventCount, adEveryNEvents and minIntervalSeconds after a
 * successful remote fetch, so the values here hold only until then.
 */
package ads;

public abstract class AdConfig {
    public static String interstitialAdUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static String rewardedAdUnitId = "YOUR_SECONDARY_AD_UNIT_ID";
    public static String splashAdUnitId = "";
    /**
     * Stored trigger counts below this show no interstitial. With 4, counts 0 to 3 are skipped.
     */
    public static int initialEventCount = 4;
    public static int adEveryNEvents = 1;
    public static int minIntervalSeconds = 50; // 每次广告弹出间隔不足50s不弹出广告
    public static boolean offlineMode = false;
    public static String logTag = "tiaoyou_apk";
    public static boolean enableFeatureK = true;
    public static boolean enableFeatureL = false;
    public static boolean tenjinReportEnabled = true;
    public static boolean pangleReportEnabled = true;
    public static boolean eventReportEnabled = true;

    public static boolean adjustReportEnabled = true;

    public static boolean disableInterstitialAds = false;
    public static boolean disableVideoAds = false;
    public static String storeUrl = "https://play.google.com/store/apps/details?id=com.example.game";
}
