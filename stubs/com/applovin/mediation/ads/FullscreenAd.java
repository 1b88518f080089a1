/*
 * Stand-in for AppLovin MAX's full-screen ads, playing an ad network that a test drives. A load
 * fills from what putUp has put up for the ad unit id, and fails with no fill when nothing is; an
 * ad that was withdrawn after loading fails to display. A shown ad stays on screen until
 * closeShownAd, playing the user, closes it. Callbacks run on the main looper.
 */
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public abstract class FullscreenAd {
    private static final Map<String, MaxAd> putUp = new HashMap<>();
    private static final Map<String, Integer> loads = new HashMap<>();
    private static FullscreenAd onScreen;

    private final String adUnitId;
    private final MaxAdFormat format;
    private MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd loaded;
    private MaxAd shown;

    FullscreenAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    /** The network has an ad for this unit from now on. */
    public static void putUp(String adUnitId, String networkName, double revenue) {
        putUp.put(adUnitId, new MaxAd(adUnitId, null, networkName, revenue));
    }

    /** The network has no ad for this unit from now on. */
    public static void withdraw(String adUnitId) {
        putUp.remove(adUnitId);
    }

    /** How many loads were asked for this unit. */
    public static int loads(String adUnitId) {
        return loads.getOrDefault(adUnitId, 0);
    }

    /** The ad on screen, or null. */
    public static MaxAd shownAd() {
        return onScreen == null ? null : onScreen.shown;
    }

    /** The user closes the ad on screen, a rewarded one after watching it to the end or not. */
    public static void closeShownAd(boolean watchedToEnd) {
        FullscreenAd ad = onScreen;
        onScreen = null;
        post(() -> {
            if (watchedToEnd && ad.listener instanceof MaxRewardedAdListener) {
                ((MaxRewardedAdListener) ad.listener).onUserRewarded(ad.shown, new MaxReward());
            }
            ad.listener.onAdHidden(ad.shown);
        });
    }

    /** A new network with nothing put up, loaded or shown. */
    public static void reset() {
        putUp.clear();
        loads.clear();
        onScreen = null;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public boolean isReady() {
        return loaded != null;
    }

    public void loadAd() {
        loads.merge(adUnitId, 1, Integer::sum);
        post(() -> {
            MaxAd fill = putUp.get(adUnitId);
            if (fill == null) {
                listener.onAdLoadFailed(adUnitId, new MaxError(204, "No Fill"));
                return;
            }
            loaded = new MaxAd(adUnitId, format, fill.getNetworkName(), fill.getRevenue());
            listener.onAdLoaded(loaded);
        });
    }

    public void showAd() {
        MaxAd ad = loaded;
        loaded = null;
        post(() -> {
            if (ad == null || !putUp.containsKey(adUnitId)) {
                listener.onAdDisplayFailed(ad, new MaxError(-23, "Ad not ready"));
                return;
            }
            shown = ad;
            onScreen = this;
            listener.onAdDisplayed(ad);
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(ad);
            }
        });
    }
}
