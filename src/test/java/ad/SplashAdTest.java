package ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import ads.AdConfig;

import com.adjust.sdk.Adjust;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.ads.FullscreenAd;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.cocos.game.GameHost;

import org.junit.Test;

public class SplashAdTest extends GameHost {

    @Test
    public void aLoadedAdShowsOnReturnAndTheNextLoadsAfterItCloses() {
        launch();
        returnToForeground();
        assertEquals(MaxAdFormat.APP_OPEN, FullscreenAd.shownAd().getFormat());
        FullscreenAd.closeShownAd(false);
        idle();
        assertEquals(2, FullscreenAd.loads(AdConfig.splashAdUnitId));
    }

    @Test
    public void withNoAdLoadedTheReturnAsksForALoad() {
        FullscreenAd.withdraw(AdConfig.splashAdUnitId);
        launch();
        returnToForeground();
        assertNull(FullscreenAd.shownAd());
        assertEquals(2, FullscreenAd.loads(AdConfig.splashAdUnitId));
    }

    @Test
    public void aDisplayFailureLoadsTheNext() {
        launch();
        // Withdrawn after the launch load, so the ad that was loaded can no longer be displayed.
        FullscreenAd.withdraw(AdConfig.splashAdUnitId);
        returnToForeground();
        assertNull(FullscreenAd.shownAd());
        assertEquals(2, FullscreenAd.loads(AdConfig.splashAdUnitId));
    }

    @Test
    public void aShownAdReportsItsRevenue() {
        launch();
        returnToForeground();
        // 0.01 is the revenue GameHost puts up for the splash unit, so both reports carry that
        // ad's own value.
        assertEquals(0.01, Adjust.trackedAdRevenues.get(0).revenue, 0);
        assertEquals(0.01, PAGSdk.adRevenues.get(0).optDouble("revenue"), 0);
        assertEquals("App Open", eventParams("ad_impression").getString("ad_format"));
    }
}
