/* Stand-in for AppLovin MAX's rewarded ad; see FullscreenAd. */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdFormat;

public class MaxRewardedAd extends FullscreenAd {
    private MaxRewardedAd(String adUnitId) {
        super(adUnitId, MaxAdFormat.REWARDED);
    }

    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        // Each call makes a new instance in this stub, unlike AppLovin MAX, which gives back one
        // shared instance per ad unit id.
        return new MaxRewardedAd(adUnitId);
    }
}
