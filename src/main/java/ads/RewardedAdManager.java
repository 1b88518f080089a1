/*
 * Wraps the rewarded MaxRewardedAd. The constructor registers this object for both the ad
 * callbacks and the revenue callbacks, then starts the first load. showVideo either shows the ad
 * or answers at once, and the SDK's callbacks handle everything after that. The rewarded flag
 * carries the outcome from onUserRewarded to onAdHidden, and loadFailureCount ties each failed
 * load's retry delay to onAdLoaded, which clears it. Every path that ends a request, including the
 * not-ready one, calls loadAd so that a video is ready for the next request.
 */
package ads;

import android.os.Handler;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.cocos.game.AppActivity;

import java.util.concurrent.TimeUnit;

/**
 * Keeps one rewarded video loaded and answers each request with zs.Native.onVideoClose, true only
 * for a video watched to the end. It reloads after each hide or display failure and retries failed
 * loads with the same capped backoff as InterstitialAdManager.
 */
public class RewardedAdManager implements MaxRewardedAdListener, MaxAdRevenueListener {
    private MaxRewardedAd rewardedAd;
    /**
     * Counts failed loads in a row and sets the retry delay; only onAdLoaded puts it back to zero.
     */
    private int loadFailureCount;
    /**
     * True only between onUserRewarded and the next onAdHidden, which reads it and then clears it.
     */
    private boolean rewarded = false;

    /**
     * AdController creates this only after SDK initialization, and loading starts immediately.
     */
    public RewardedAdManager() {
        // Reads the activity stored by AppActivity.onCreate, so this constructor runs only after
        // that assignment.
        rewardedAd = MaxRewardedAd.getInstance(AdConfig.rewardedAdUnitId, AppActivity.appActivity);
        rewardedAd.setListener(this);
        rewardedAd.setRevenueListener(this);
        // The listeners are set before this call so that the first load's result reaches this
        // object.
        rewardedAd.loadAd();
    }

    /**
     * The game waits for zs.Native.onVideoClose, so a video that is not ready answers false at
     * once.
     */
    public void showVideo() {
        if (rewardedAd.isReady()) {
            rewardedAd.showAd();
        } else {
            Log.d(AdConfig.logTag, "激励视频未加载");
            ScriptBridge.getInstance().onVideoClose(false);
            rewardedAd.loadAd();
        }
    }

    @Override
    public void onUserRewarded(MaxAd ad, MaxReward reward) {
        Log.d(AdConfig.logTag, "max激励视频奖励");
        rewarded = true;
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        Log.d(AdConfig.logTag, "max激励视频展示失败:"+error.getCode() + "," + error.getMessage());
        ScriptBridge.getInstance().onVideoClose(false);
        rewardedAd.loadAd();
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        Log.d(AdConfig.logTag, "max激励视频展示成功");
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        Log.d(AdConfig.logTag, "max激励视频点击");
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        Log.d(AdConfig.logTag, "max激励视频隐藏");
        ScriptBridge.getInstance().onVideoClose(rewarded);
        // Cleared only after the answer is sent, so a later video that is closed early answers
        // false.
        rewarded = false;
        rewardedAd.loadAd();
    }

    @Override
    public void onAdLoadFailed(final String adUnitId, MaxError error) {
        Log.d(AdConfig.logTag, "max激励视频加载失败: adUnitId = " + adUnitId + ", " + error.toString());
        // Example: failures 1 to 6 wait 2, 4, 8, 16, 32 and 64 seconds. From the seventh failure
        // on, min caps the exponent at 6, so every wait stays at 64 seconds.
        loadFailureCount++;

        // 指数退避算法，计算下一次加载延迟的时间
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, loadFailureCount)));

        // The no-argument Handler binds to the calling thread's looper, so the retry runs on the
        // thread that received the failure.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d(AdConfig.logTag, "max激励视频重新加载");
                rewardedAd.loadAd();
            }
        }, delayMillis);
    }

    @Override
    public void onAdLoaded(MaxAd maxAd) {
        Log.d(AdConfig.logTag, "max激励视频加载成功");
        // Reset so that the next run of failures starts again at a 2 second wait.
        loadFailureCount = 0;
    }

    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        Log.d(AdConfig.logTag, "MaxRewarded广告展现数据");
        // Rewarded impressions go through the same reporting path as interstitial ones.
        InterstitialAdManager.reportRevenue(ad);
    }
}
