/*
 * Logs ad revenue and custom events to Firebase Analytics and pulls ad pacing values from Firebase
 * Remote Config. init fills ten threshold keys with default revenue levels, then starts an
 * asynchronous fetch. That fetch may replace the levels and the pacing fields in AdConfig. For
 * each paid impression, trackAdRevenue adds to a per-day total in SharedPreferences and logs one
 * event for every threshold the new total has just crossed. logEvent attaches versionName, which
 * init reads from the package manager.
 */
package ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.cocos.game.AppActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AnalyticsTracker {

    private static AnalyticsTracker instance;

    public String versionName;
    public int versionCode;
    /**
     * Parallel to revenueThresholds: index i names the event logged when the daily total crosses
     * revenueThresholds[i]. Both arrays need the same length.
     */
    public String[] thresholdKeys;
    public double[] revenueThresholds;

    // 检查收益是否跨越了阈值，并记录事件
    private void reportThresholdRevenue(double previousRevenue, double currentRevenue) {
        // A level is logged when the total moves from below it to at or above it. For example,
        // 0.25 rising to 0.42 crosses 0.3 and 0.4, so top30Threshold and top40Threshold are logged
        // with values 0.3 and 0.4.
        Log.d(AdConfig.logTag,"之前的广告收益:"+previousRevenue+" 当前广告收益："+currentRevenue);
        for (int i = 0; i < getInstance().revenueThresholds.length; i++) {
            if (previousRevenue < getInstance().revenueThresholds[i] && currentRevenue >= getInstance().revenueThresholds[i]) {
                Bundle bundle = new Bundle();
                bundle.putDouble(FirebaseAnalytics.Param.VALUE, getInstance().revenueThresholds[i]);
                bundle.putString(FirebaseAnalytics.Param.CURRENCY, "USD");

                String eventName = getInstance().thresholdKeys[i];
                getInstance().logEvent(eventName, bundle);
            }
        }
    }

    public static AnalyticsTracker getInstance() {
        if (instance == null) {
            instance = new AnalyticsTracker();
        }
        return instance;
    }

    /**
     * Logs the impression as ad_impression, adds its revenue to today's stored total, and checks
     * thresholds against the totals before and after the addition. The total is stored as a float,
     * so it is rounded to float precision on each write.
     */
    public void trackAdRevenue(MaxAd maxAd) {
        Bundle param = new Bundle();
        param.putString("ad_platform", "appLovin");
        param.putString("ad_source", maxAd.getNetworkName());
        param.putString("ad_format", maxAd.getFormat().getDisplayName());
        param.putString("ad_unit_name", maxAd.getAdUnitId());
        param.putDouble("value", maxAd.getRevenue());
        param.putString("currency", "USD");
        Log.d(AdConfig.logTag,"firebase统计每一次max广告展示的价值：ad_impression 参数："+param.toString());
        FirebaseAnalytics.getInstance(AppActivity.appActivity).logEvent("ad_impression", param);
        SharedPreferences sharedPreferences = AppActivity.appActivity.getSharedPreferences(AppActivity.appActivity.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
        //这里获取到的是默认货币的 广告估计收益
        double adRevenue = maxAd.getRevenue();
        // The date key uses the default time zone, so the running total restarts when the local
        // date changes.
        SimpleDateFormat f = new SimpleDateFormat("yyyy年MM月dd日");
        String dateStr = f.format(new Date( System.currentTimeMillis()));
        // A missing key reads as 0, so the first impression of the day is compared from zero.
        double preAdRevenue = sharedPreferences.getFloat("TaichitCPAOnedayAdRevenueCache_"+dateStr, 0);
        adRevenue += preAdRevenue;
        // 汇总记录在缓存中的收益
        sharedPreferencesEditor.putFloat("TaichitCPAOnedayAdRevenueCache_"+dateStr, (float)adRevenue);
        // commit writes synchronously, so the new total is stored before thresholds are checked.
        sharedPreferencesEditor.commit();

        reportThresholdRevenue(preAdRevenue,adRevenue);

    }
    /**
     * Defaults are set before the fetch starts because the fetch callback indexes both arrays.
     * Revenue arriving before the fetch completes uses these defaults.
     */
    public void init() {
        Log.d(AdConfig.logTag,"初始化firebase");
        thresholdKeys = new String[] { "top100Threshold", "top90Threshold", "top80Threshold", "top70Threshold", "top60Threshold", "top50Threshold", "top40Threshold", "top30Threshold", "top20Threshold", "top10Threshold" };
        // Matched to thresholdKeys by index: top100Threshold pairs with 1 and top10Threshold with
        // 0.1.
        revenueThresholds = new double[] {1,0.9,0.8,0.7,0.6,0.5,0.4,0.3,0.2,0.1};
        setupRemoteConfig();
        fetchRemoteConfig();

        for (int i = 0; i < revenueThresholds.length; i++) {
            Log.d(AdConfig.logTag,"thread:"+revenueThresholds[i]);
        }
        try {
            // If this lookup throws, versionName stays null and logEvent sends null.
            PackageInfo info = AppActivity.appActivity.getPackageManager().getPackageInfo(AppActivity.appActivity.getPackageName(), 0);
            versionName = info.versionName;
            versionCode = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Limits fetches to one per 3600 seconds. The settings task is not awaited before
     * fetchRemoteConfig starts.
     */
    public void setupRemoteConfig() {
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600) // 设置配置更新的最短时间间隔
                .build();
        FirebaseRemoteConfig.getInstance().setConfigSettingsAsync(configSettings);
    }

    /**
     * A null param becomes an empty Bundle. A Bundle passed in is changed in place by having
     * versionName added.
     */
    public void logEvent(String eventName,Bundle param ) {
        // 打点
        Log.d(AdConfig.logTag,"firebase打点："+eventName);

        if (null == param) {
            param = new Bundle();
        }
        param.putString("versionName", versionName);

        FirebaseAnalytics.getInstance(AppActivity.appActivity).logEvent(eventName, param);
    }

    /////////////////////////远程配置
    public void fetchRemoteConfig() {
        FirebaseRemoteConfig.getInstance().fetchAndActivate()
                .addOnCompleteListener(new OnCompleteListener() {
                    @Override
                    public void onComplete(Task task) {
                        if (task.isSuccessful()) {
                            // The result is true when newly fetched values were activated.
                            boolean updated = (boolean) task.getResult();
                            Log.d(AdConfig.logTag, "Config params updated:" + updated);
                            //遍历预设一个上传的key
                            for (int i = 0; i < thresholdKeys.length; i++) {

                                // A key missing from remote config reads as 0, so 0 keeps the
                                // default level, and a threshold of 0 cannot be set remotely.
                                if (FirebaseRemoteConfig.getInstance().getDouble(thresholdKeys[i]) == 0) {

                                } else {
                                    revenueThresholds[i] = FirebaseRemoteConfig.getInstance().getDouble(thresholdKeys[i]);
                                    Log.d(AdConfig.logTag, "firebase远程配置"+ i +":"+ revenueThresholds[i]);
                                }
                            }

                            // Doubles are truncated toward zero, so 2.9 becomes 2.
                            int adEveryNEvents = (int)FirebaseRemoteConfig.getInstance().getDouble("win_game");
                            int initialEventCount = (int)FirebaseRemoteConfig.getInstance().getDouble("win_game_start");
                            int minIntervalSeconds = (int)FirebaseRemoteConfig.getInstance().getDouble("win_time");


                            // The three values are applied together if any is nonzero. For
                            // example, win_game 2 with the other two missing sets
                            // initialEventCount and minIntervalSeconds to 0, which turns off the
                            // warm-up and interval checks.
                            if (adEveryNEvents == 0 && initialEventCount == 0 && minIntervalSeconds == 0) {
                                Log.d(AdConfig.logTag,"获取远程配置参数失败");
                            } else {

                                AdConfig.adEveryNEvents = adEveryNEvents;
                                Log.d(AdConfig.logTag,"AppActivity中获取win_game:"+ AdConfig.adEveryNEvents);

                                AdConfig.initialEventCount = initialEventCount;
                                Log.d(AdConfig.logTag,"AppActivity中获取win_game_start:"+AdConfig.initialEventCount);

                                AdConfig.minIntervalSeconds = minIntervalSeconds;
                                Log.d(AdConfig.logTag,"AppActivity中获取win_time:"+AdConfig.minIntervalSeconds);

                            }
                        } else {
                            Log.d(AdConfig.logTag, "Config param update error");
                        }
                    }

                });
    }

}
