/*
 * Runs the whole start-up path and checks that the SDK is initialized and each ad unit loads once.
 * The splash ad shows on return to the foreground, and a rewarded video shows when the game asks
 * for one after the splash closes.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ads.AdConfig;
import ads.AdController;
import ads.AnalyticsTracker;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.ads.FullscreenAd;
import com.applovin.sdk.AppLovinSdk;

import org.junit.Test;

/**
 * The app's start, as Android and the ad network run it. With -Drobolectric.logging=stdout, the
 * app's own log lines show.
 */
public class AppActivityTest extends GameHost {

    @Test
    public void startsTheAdsAndShowsThemWhenAsked() {
        launch();
        // The version name is read at start-up, before any event is logged.
        assertEquals("1.0", AnalyticsTracker.getInstance().versionName);
        assertTrue(AppLovinSdk.getInstance(AppActivity.appActivity).isInitialized());
        assertEquals(1, FullscreenAd.loads(AdConfig.interstitialAdUnitId));
        assertEquals(1, FullscreenAd.loads(AdConfig.rewardedAdUnitId));

        // The stop and start of the return make the process lifecycle fire, which shows the
        // splash.
        returnToForeground();
        assertEquals(MaxAdFormat.APP_OPEN, FullscreenAd.shownAd().getFormat());

        // The splash is closed first so that the rewarded video can be shown next.
        FullscreenAd.closeShownAd(false);
        AdController.getInstance().showVideoAd();
        idle();
        assertEquals(MaxAdFormat.REWARDED, FullscreenAd.shownAd().getFormat());
    }
}
