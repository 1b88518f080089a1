/*
 * Loads and shows one AppLovin MAX interstitial and decides, for each game trigger, whether to
 * show it. onTriggerEvent reads a persisted trigger counter, bumps it, and applies the warm-up,
 * interval and frequency rules from AdConfig before calling showAd. MAX callbacks reload after a
 * hide or a display failure and retry failed loads with growing delays. They also tell the script
 * layer through ScriptBridge when an ad shows or closes, and a show stamps
 * AdTimestamp.lastInterstitialTime for the next interval check. Every paid impression goes to
 * reportRevenue.
 */
package ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.cocos.game.AppActivity;
import com.mbridge.msdk.out.reveue.MBridgeRevenueManager;
import com.mbridge.msdk.out.reveue.MBridgeRevenueParamsEntityForMax;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import events.EventLogger;
import events.RevenueEvent;

public class InterstitialAdManager implements MaxAdListener, MaxAdRevenueListener {
    private MaxInterstitialAd interstitialAd;
    /**
     * Consecutive load failures. It sets the retry delay and resets to 0 on a successful load.
     */
    private int loadFailureCount;
    private int eventCount = 0;
    private int pendingCount = 0;
    private long lastAdTime = 0;

    /**
     * The counter lives in the MyPrefs file, so triggers counted in earlier launches still count
     * toward warm-up. apply updates the in-memory value at once and writes to disk in the
     * background, so the next read already sees it.
     */
    public static void incrementCounter() {
        SharedPreferences prefs = AppActivity.appActivity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        int counter = prefs.getInt("counter", 0) + 1;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("counter", counter);
        editor.apply();
    }

    /**
     * Loading starts on construction, right after AdController builds this in the SDK init
     * callback.
     */
    public InterstitialAdManager() {
        loadAd();
    }

    /**
     * Creates the MaxInterstitialAd and registers this object for both ad and revenue callbacks.
     * Later reloads call loadAd on this same instance.
     */
    public void loadAd() {
        lastAdTime = System.currentTimeMillis();
        interstitialAd = new MaxInterstitialAd(AdConfig.interstitialAdUnitId, AppActivity.appActivity);
        interstitialAd.setListener(this);
        interstitialAd.setRevenueListener(this);
        interstitialAd.loadAd();
    }

    public void showAd() {
        if (AdConfig.offlineMode || AdConfig.disableInterstitialAds) {
            Log.d(AdConfig.logTag, "免插屏模式");
            return;
        }

        // When no ad is ready, the script is still told the interstitial closed, so the game does
        // not wait for it.
        if (interstitialAd.isReady()) {
            interstitialAd.showAd();
        } else {
            Log.d(AdConfig.logTag, "插屏未加载");
            notifyFailure("OnVideoFail");
        }
    }

    /**
     * Checks run in order: disabled or offline, then warm-up, then interval, then frequency. The
     * stored counter grows on every trigger past the first check. With the defaults 4 and 1, the
     * first four triggers show nothing, and every later trigger past the interval shows an ad.
     */
    public void onTriggerEvent() {
        eventCount++;  // 每次触发事件增加计数器

        SharedPreferences prefs = AppActivity.appActivity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // count is read before incrementCounter, so every decision below uses the value from
        // before this trigger.
        int count = prefs.getInt("counter", 0);
        Log.d(AdConfig.logTag, "插屏事件数：" + count);

        if (AdConfig.disableInterstitialAds || AdConfig.offlineMode) {
            Log.d(AdConfig.logTag, "免除插屏模式！");
            return;
        }

        // The counter advances before the warm-up and interval checks, so triggers skipped by them
        // still count.
        incrementCounter();
        if (count < AdConfig.initialEventCount) {
            Log.d(AdConfig.logTag, "前"+AdConfig.initialEventCount+"次触发事件不弹出插屏");
            return;
        }

        // lastInterstitialTime starts at 0, so the first check after launch sees a very large
        // elapsed time and passes.
        long elapsedMillis = System.currentTimeMillis()-AdTimestamp.lastInterstitialTime ;
        Log.d(AdConfig.logTag, "------------------剩余秒数"+elapsedMillis);
        // Elapsed time is in milliseconds, so 50 seconds compares against 50000.
        if(elapsedMillis < AdConfig.minIntervalSeconds * 1000){
            Log.d(AdConfig.logTag, "距离上次插屏间隔不足"+AdConfig.minIntervalSeconds+"s，不展示插屏");
            return;
        }

        // Example with initialEventCount 4 and adEveryNEvents 3: counts 4, 7 and 10 give adjusted
        // 0, 3 and 6 and show an ad, while 5 and 6 do not. With adEveryNEvents 0, only adjusted 0
        // shows.
        int adjustedCount = count - AdConfig.initialEventCount;
        if (adjustedCount == 0 ) {
            showAd();
        } else if (AdConfig.adEveryNEvents != 0 && adjustedCount % AdConfig.adEveryNEvents == 0) {
            Log.d(AdConfig.logTag, "满足每"+AdConfig.adEveryNEvents+"次事件弹插屏");
            showAd();
        }else{
            Log.d(AdConfig.logTag, "不满足每"+AdConfig.adEveryNEvents+"次事件弹插屏");
        }
    }

    public void notifyFailure(String failureMessage) {
        Log.d(AdConfig.logTag, "插屏展示失败:" + failureMessage);
        //通知关闭插屏
        ScriptBridge.getInstance().onInterstitialClose();
    }

    /**
     * A failed show reloads the same ad object and still sends the close notice, so the game
     * resumes.
     */
    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        Log.d(AdConfig.logTag, "max插屏展示失败:"+error.getCode() + "," + error.getMessage());
        Log.d(AdConfig.logTag,"getWaterFull:"+ error.getWaterfall());
        interstitialAd.loadAd();
        //通知关闭插屏
        ScriptBridge.getInstance().onInterstitialClose();
    }

    /**
     * Logs a Firebase event and an EventLogger event, then tells the script the ad is showing,
     * which also stamps lastInterstitialTime.
     */
    @Override
    public void onAdDisplayed(MaxAd ad) {
        Log.d(AdConfig.logTag, "max插屏展示成功");
        AnalyticsTracker.getInstance().logEvent("插屏展示成功",null);
        EventLogger.logEvent("interstitial_show");

        ScriptBridge.getInstance().onInterstitialShow();
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        Log.d(AdConfig.logTag, "max插屏点击");
    }

    /**
     * Sends the close notice, then reloads so a new ad can be ready for the next trigger.
     */
    @Override
    public void onAdHidden(MaxAd ad) {
        Log.d(AdConfig.logTag, "max插屏隐藏");
        lastAdTime = System.currentTimeMillis();
        //通知关闭插屏
        ScriptBridge.getInstance().onInterstitialClose();
        interstitialAd.loadAd();
    }

    @Override
    public void onAdLoadFailed(final String adUnitId, MaxError error) {
        Log.d(AdConfig.logTag, "max插屏加载失败: adUnitId = " + adUnitId);
        Log.d(AdConfig.logTag, "max插屏失败code:"+ error.toString());
        Log.d(AdConfig.logTag, "max插屏失败msg:"+ error.getCode());
        Log.d(AdConfig.logTag, "max插屏失败info:"+ error.getAdLoadFailureInfo());
        // 增加广告加载失败的计数
        loadFailureCount++;

        // 指数退避算法，计算下一次加载延迟的时间
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, loadFailureCount)));

        // The delay is 2^min(6, failures) seconds: 2 s after the first failure, then 4 and 8,
        // capped at 64 s from the sixth failure on. The no-argument Handler posts to the calling
        // thread's Looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d(AdConfig.logTag, "max插屏重新加载");
                interstitialAd.loadAd();
            }
        }, delayMillis);
    }

    /**
     * A success resets the backoff, so the next failure waits 2 s again.
     */
    @Override
    public void onAdLoaded(MaxAd maxAd) {
        Log.d(AdConfig.logTag, "max插屏加载成功");
        loadFailureCount = 0;
    }

    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        Log.d(AdConfig.logTag, "MaxInterstitial广告展现数据");
        reportRevenue(ad);
    }

    /**
     * Sends one paid impression to analytics and to each reporter whose AdConfig flag is on.
     */
    static void reportRevenue(MaxAd ad) {
        AnalyticsTracker.getInstance().trackAdRevenue(ad);
        if(AdConfig.tenjinReportEnabled){
            Log.d(AdConfig.logTag, "MaxInterstitial通过tenjin向Mintegral ROAS聚合变现数据回传");
            // Builds an MBridge revenue entity from the ad and its waterfall as text, plus the
            // revenue and its precision.
            MBridgeRevenueParamsEntityForMax maxRevenueEntity =new MBridgeRevenueParamsEntityForMax("Tenjin",null);
            maxRevenueEntity.setMaxAdInfo(ad.toString(),ad.getWaterfall().toString());
            maxRevenueEntity.setMaxRevenueInfo(ad.getRevenuePrecision(), ad.getRevenue());
            MBridgeRevenueManager.track(AppActivity.appActivity,maxRevenueEntity);
        }
        if(AdConfig.pangleReportEnabled){
            JSONObject pangleAdRevenue = new JSONObject();
            // A JSONException is only printed, so a partly filled object still reaches
            // PAGSdk.setAdRevenue.
            try {
                pangleAdRevenue.put("revenue", ad.getRevenue());
                pangleAdRevenue.put("country_code", AppLovinSdk.getInstance(AppActivity.appActivity).getConfiguration().getCountryCode());
                pangleAdRevenue.put("network_name", ad.getNetworkName());
                pangleAdRevenue.put("ad_unit_id", ad.getAdUnitId());
                pangleAdRevenue.put("ad_format", ad.getFormat().toString());
                pangleAdRevenue.put("placement", ad.getPlacement());
                pangleAdRevenue.put("network_placement", ad.getNetworkPlacement());
                pangleAdRevenue.put("device_ad_mediation_platform", "applovin_max_sdk");

            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.d(AdConfig.logTag, "MaxInterstitial向Pangle回传广告展现数据");
            PAGSdk.setAdRevenue(pangleAdRevenue);
        }

        if(AdConfig.eventReportEnabled){
            // Tagged USD, as in trackAdRevenue.
            EventLogger.logRevenue(new RevenueEvent("Applovin","USD",ad.getRevenue()));
        }
    }

}
