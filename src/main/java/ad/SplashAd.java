/*
 * Shows an AppLovin MAX app-open ad each time the app process comes back to the foreground, and
 * reports the revenue of each paid impression. The constructor registers with the process
 * lifecycle, wires this object as both listener and revenue listener, and starts the first load.
 * ON_START then calls showAdIfReady, which shows a loaded ad or else requests one. Hide and
 * display-failure callbacks reload, so a fresh ad is prepared for the next return. Revenue always
 * goes to AnalyticsTracker, and also to Mintegral, Adjust and Pangle when the matching AdConfig
 * flag is on.
 */
package ad;

import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import ads.AdConfig;
import ads.AnalyticsTracker;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.sdk.AppLovinSdk;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.cocos.game.AppActivity;
import com.mbridge.msdk.out.reveue.MBridgeRevenueManager;
import com.mbridge.msdk.out.reveue.MBridgeRevenueParamsEntityForMax;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashAd implements LifecycleObserver, MaxAdListener, MaxAdRevenueListener {

    /**
     * The single ad instance, created in the constructor and reused for every load and show.
     */
    private MaxAppOpenAd appOpenAd;

    /**
     * 构造方法
     */
    public SplashAd(){
        // 将此类设置为整个应用程序生命周期的观察者
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        appOpenAd = new MaxAppOpenAd(AdConfig.splashAdUnitId,AppActivity.appActivity);
        appOpenAd.setListener(this);
        appOpenAd.setRevenueListener(this);
        // Preload the first ad
        appOpenAd.loadAd();
    }

    /**
     * ProcessLifecycleOwner sends ON_START when the app as a whole returns to the foreground, not
     * on each switch between activities.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart()
    {
        showAdIfReady();
    }

    public void showAdIfReady()
    {
        // Returning early here requests no load either, so nothing happens until a later
        // foreground event finds the SDK initialized.
        if ( appOpenAd == null || !AppLovinSdk.getInstance( AppActivity.appActivity ).isInitialized() ) return;

        if ( appOpenAd.isReady() ){
            appOpenAd.showAd();
        }else{
            // An ad that is not ready is simply skipped this time, and the load only prepares one
            // for the next foreground event.
            appOpenAd.loadAd();
        }
    }

    //*********************************************MaxAdListener***********************************************//
    @Override
    public void onAdLoaded(final MaxAd maxAd) {
        // AppOpen ad is ready to be shown.
        Log.d(AdConfig.logTag,"Splash加载成功");
    }

    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error) {
        // AppOpen ad failed to load.
        Log.d(AdConfig.logTag,"Splash加载失败："+error.getCode() + "," + error.getMessage());

    }

    // MAX Ad Listener
    @Override
    public void onAdDisplayed(final MaxAd maxAd) {
        Log.d(AdConfig.logTag,"Splash onAdDisplayed");
    }

    /**
     * Loading here keeps an ad prepared for the next foreground event, since showAdIfReady only
     * shows an ad that is already loaded.
     */
    @Override
    public void onAdHidden(final MaxAd maxAd) {
        // AppOpen ad is hidden. Pre-load the next ad.
        appOpenAd.loadAd();
    }

    @Override
    public void onAdClicked(final MaxAd maxAd) {}

    /**
     * Without this load, a failed display would leave no ad pending until the next foreground
     * event's load.
     */
    @Override
    public void onAdDisplayFailed(final MaxAd maxAd, final MaxError error) {
        // AppOpen ad failed to display. Load the next ad.
        appOpenAd.loadAd();
    }

    /** MaxAdRevenueListener */
    @Override
    public void onAdRevenuePaid(MaxAd maxAd) {
        Log.d(AdConfig.logTag, "MaxVideo广告展现数据");

        //埋点上报广告收入
        AnalyticsTracker.getInstance().trackAdRevenue(maxAd);

        //通过Mintegral SDK向Mintegral ROAS上报聚合变现数据
        if (AdConfig.tenjinReportEnabled) {
            Log.d(AdConfig.logTag, "MaxVideo通过tenjin向Mintegral ROAS聚合变现数据回传");
            MBridgeRevenueParamsEntityForMax paramsEntity = new MBridgeRevenueParamsEntityForMax("Tenjin", null);
            paramsEntity.setMaxAdInfo(maxAd.toString(), maxAd.getWaterfall().toString());
            paramsEntity.setMaxRevenueInfo(maxAd.getRevenuePrecision(), maxAd.getRevenue());
            MBridgeRevenueManager.track(AppActivity.appActivity, paramsEntity);
        }

        //通过Adjust上报广告收入
        if (AdConfig.adjustReportEnabled) {
            AdjustAdRevenue adjustAdRevenue = new AdjustAdRevenue("applovin_max_sdk");
            // The MAX revenue figure is passed through unchanged and tagged as US dollars.
            adjustAdRevenue.setRevenue(maxAd.getRevenue(), "USD");
            adjustAdRevenue.setAdRevenueNetwork(maxAd.getNetworkName());
            adjustAdRevenue.setAdRevenueUnit(maxAd.getAdUnitId());
            // The ad format's text form serves as the placement reported to Adjust.
            adjustAdRevenue.setAdRevenuePlacement(maxAd.getFormat().toString());
            Adjust.trackAdRevenue(adjustAdRevenue);
        }

        //通过PangleSDK上报变现数据
        if (AdConfig.pangleReportEnabled) {
            JSONObject json = new JSONObject();
            try {
                json.put("revenue", maxAd.getRevenue());
                // The country code comes from the AppLovin SDK configuration, not from the ad
                // itself.
                json.put("country_code", AppLovinSdk.getInstance(AppActivity.appActivity).getConfiguration().getCountryCode());
                json.put("network_name", maxAd.getNetworkName());
                json.put("ad_unit_id", maxAd.getAdUnitId());
                json.put("ad_format", maxAd.getFormat().toString());
                json.put("placement", maxAd.getPlacement());
                json.put("network_placement", maxAd.getNetworkPlacement());
                json.put("device_ad_mediation_platform", "applovin_max_sdk");
            } catch (JSONException e) {
                // A failed put is only printed, so the partly filled object is still sent to
                // Pangle below.
                e.printStackTrace();
            }
            Log.d(AdConfig.logTag, "MaxSlpash向Pangle回传广告展现数据");
            PAGSdk.setAdRevenue(json);
        }
    }
    //*********************************************MaxAdListener***********************************************//
}
