/*
 * Tests when interstitials show: the warm-up count, every Nth trigger, the minimum interval and
 * the disable switch. It also checks the show and close scripts sent to the game and the capped
 * retry of failed loads. trigger() asks for one ad, lets the main looper run, and closes whatever
 * showed.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.applovin.mediation.ads.FullscreenAd;
import com.cocos.game.GameHost;
import com.cocos.lib.CocosJavascriptJavaBridge;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class InterstitialAdManagerTest extends GameHost {
    private static final String SHOW = "zs.Native.onInterstitialShow();";
    private static final String CLOSE = "zs.Native.onInterstitialClose();";

    /** The game triggers an event; the user closes what it shows. Tells whether one showed. */
    private boolean trigger() {
        // Cleared first so that the check below sees only this trigger's scripts.
        CocosJavascriptJavaBridge.scripts.clear();
        AdController.getInstance().showInterstitial();
        idle();
        if (!CocosJavascriptJavaBridge.scripts.contains(SHOW)) {
            return false;
        }
        FullscreenAd.closeShownAd(false);
        idle();
        return true;
    }

    @Test
    public void showsAfterTheWarmUpThenEveryNthTrigger() {
        // With GameHost's warm-up of 4 triggers and no interval, the 5th trigger shows and then
        // every 3rd after it: 5, 8 and 11.
        AdConfig.adEveryNEvents = 3;
        AdConfig.minIntervalSeconds = 0;
        launch();
        List<Integer> shown = new ArrayList<>();
        for (int i = 1; i <= 11; i++) {
            if (trigger()) {
                shown.add(i);
            }
        }
        assertEquals(Arrays.asList(5, 8, 11), shown);
    }

    @Test
    public void aShownAdRestartsTheIntervalAndItsCloseReloads() {
        AdConfig.initialEventCount = 0;
        launch();
        assertTrue(trigger());
        assertEquals(Arrays.asList(SHOW, CLOSE), CocosJavascriptJavaBridge.scripts);
        // The show records its time, which starts the minimum interval again.
        assertTrue(System.currentTimeMillis() - AdTimestamp.lastInterstitialTime < 1000);
        // One load at launch plus the reload after the close.
        assertEquals(2, FullscreenAd.loads(AdConfig.interstitialAdUnitId));
        // GameHost's 50 second minimum interval has not passed since the show above.
        assertEquals(false, trigger());
    }

    @Test
    public void disabledShowsNothing() {
        AdConfig.initialEventCount = 0;
        AdConfig.disableInterstitialAds = true;
        launch();
        assertEquals(false, trigger());
        assertEquals(Collections.emptyList(), CocosJavascriptJavaBridge.scripts);
    }

    @Test
    public void anAdNotLoadedOrFailingToDisplayStillCloses() {
        AdConfig.initialEventCount = 0;
        AdConfig.minIntervalSeconds = 0;
        launch();
        FullscreenAd.withdraw(AdConfig.interstitialAdUnitId);
        trigger();
        // With nothing loaded, only the close is sent, so the game never waits on a show.
        assertEquals(Collections.singletonList(CLOSE), CocosJavascriptJavaBridge.scripts);
        trigger();
        assertEquals(Collections.singletonList(CLOSE), CocosJavascriptJavaBridge.scripts);
    }

    @Test
    public void failedLoadsRetryWithCappedBackoffUntilAFill() {
        FullscreenAd.withdraw(AdConfig.interstitialAdUnitId);
        launch();
        List<Integer> secondsBetweenLoads = new ArrayList<>();
        int seconds = 0;
        // Counts whole seconds between loads by advancing the clock one second at a time.
        while (secondsBetweenLoads.size() < 7) {
            int loads = FullscreenAd.loads(AdConfig.interstitialAdUnitId);
            idleFor(Duration.ofSeconds(1));
            seconds++;
            if (FullscreenAd.loads(AdConfig.interstitialAdUnitId) > loads) {
                secondsBetweenLoads.add(seconds);
                seconds = 0;
            }
        }
        // Waits double from 2 seconds and stop at 64.
        assertEquals(Arrays.asList(2, 4, 8, 16, 32, 64, 64), secondsBetweenLoads);
        FullscreenAd.putUp(AdConfig.interstitialAdUnitId, "interstitial network", 0.02);
        // The retry due after 64 seconds now succeeds, which resets the failure count.
        idleFor(Duration.ofSeconds(64));
        // After the fill, the ad fails to display, its reload fails, and the retry comes after 2 s.
        FullscreenAd.withdraw(AdConfig.interstitialAdUnitId);
        // Drops the warm-up; lastInterstitialTime is still 0, so the interval has long passed.
        AdConfig.initialEventCount = 0;
        trigger();
        int loads = FullscreenAd.loads(AdConfig.interstitialAdUnitId);
        idleFor(Duration.ofSeconds(2));
        // The first wait after the reset is 2 seconds again, not 64.
        assertEquals(loads + 1, FullscreenAd.loads(AdConfig.interstitialAdUnitId));
    }
}
