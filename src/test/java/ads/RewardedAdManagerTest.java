/*
 * Tests the answer the game gets for a rewarded video request. The answer depends on whether the
 * video was watched to the end, is true in offline mode without any ad, and is false at once when
 * nothing is loaded, which also triggers a new load.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.applovin.mediation.ads.FullscreenAd;
import com.cocos.game.GameHost;
import com.cocos.lib.CocosJavascriptJavaBridge;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class RewardedAdManagerTest extends GameHost {

    private void watchVideo(boolean toTheEnd) {
        AdController.getInstance().showVideoAd();
        idle();
        FullscreenAd.closeShownAd(toTheEnd);
        idle();
    }

    @Test
    public void answersWhetherTheVideoWasWatchedToTheEnd() {
        launch();
        watchVideo(true);
        watchVideo(false);
        assertEquals(Arrays.asList("zs.Native.onVideoClose(true);", "zs.Native.onVideoClose(false);"),
                CocosJavascriptJavaBridge.scripts);
    }

    @Test
    public void offlineAnswersTrueWithoutAnAd() {
        // Offline mode answers true without showing or needing an ad.
        AdConfig.offlineMode = true;
        launch();
        AdController.getInstance().showVideoAd();
        idle();
        assertNull(FullscreenAd.shownAd());
        assertEquals(Collections.singletonList("zs.Native.onVideoClose(true);"), CocosJavascriptJavaBridge.scripts);
    }

    @Test
    public void videoNotLoadedAnswersFalseAndLoadsAgain() {
        FullscreenAd.withdraw(AdConfig.rewardedAdUnitId);
        launch();
        AdController.getInstance().showVideoAd();
        idle();
        assertEquals(Collections.singletonList("zs.Native.onVideoClose(false);"), CocosJavascriptJavaBridge.scripts);
        // One load at launch plus the one started by the failed request.
        assertEquals(2, FullscreenAd.loads(AdConfig.rewardedAdUnitId));
    }
}
