/*
 * Routes the game's requests for rewarded video and interstitial ads to the AppLovin MAX managers
 * and answers the Cocos script layer. initSdk starts analytics first and then the SDK. Both
 * managers are built only in the SDK init callback, so a request made before it completes finds
 * them null. A rewarded request then answers onVideoClose(false), and an interstitial request does
 * nothing. The offline and disable flags short-circuit both paths before any manager is touched.
 */
package ads;

import android.util.Log;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.cocos.game.AppActivity;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;

import java.util.Locale;

public class AdController {
    private static AdController instance;
    /**
     * Static and shared by every caller, and set once when the SDK init callback runs.
     */
    private static InterstitialAdManager interstitial;
    private static RewardedAdManager rewardedAd;


    public static AdController getInstance() {
        if (instance == null) {
            instance = new AdController();
        }
        return instance;
    }

    /**
     * AnalyticsTracker.init runs first, so its threshold arrays exist before either manager can
     * report revenue.
     */
    public void initSdk(){
        AnalyticsTracker.getInstance().init();
        AppLovinSdk.getInstance( AppActivity.appActivity ).setMediationProvider( "max" );
        AppLovinSdk.getInstance( AppActivity.appActivity ).initializeSdk();
        // SDK 初始化
        AppLovinSdk.initializeSdk(AppActivity.appActivity, new AppLovinSdk.SdkInitializationListener() {
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                Log.d(AdConfig.logTag, "SDK初始化成功" );

                // 初始化广告实例
                interstitial = new InterstitialAdManager();
                rewardedAd = new RewardedAdManager();
            }
        } );
    }

    /**
     * With video ads switched off, the game is told the video completed (true), so rewards still
     * go through. With the manager not built yet, it is told false.
     */
    public void showVideoAd() {
        if (AdConfig.offlineMode || AdConfig.disableVideoAds) {
            Log.d(AdConfig.logTag, "无网包！！！！！！！！" );
            evaluateScript(String.format(Locale.getDefault(), "zs.Native.onVideoClose(true);"));
            return;
        }
        if(rewardedAd != null){
            rewardedAd.showVideo();
        }else{
            evaluateScript(String.format(Locale.getDefault(), "zs.Native.onVideoClose(false);"));
        }
    }

    /**
     * Returns before onTriggerEvent while ads are off, so the persisted trigger counter does not
     * advance then.
     */
    public void showInterstitial() {
        if (AdConfig.offlineMode || AdConfig.disableInterstitialAds) {
            Log.d(AdConfig.logTag, "无网包！！！！！！！！" );
            return;
        }
        if (interstitial != null) {
            interstitial.onTriggerEvent();
        }
    }


    /**
     * Queues the script to run on the Cocos game thread and returns at once, without waiting for
     * the result.
     */
    public void evaluateScript(final String script){
        CocosHelper.runOnGameThread(new Runnable() {
            public void run() {
                CocosJavascriptJavaBridge.evalString(script);
            }
        });
    }
}
