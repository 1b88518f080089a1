package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.adjust.sdk.Adjust;
import com.applovin.mediation.ads.FullscreenAd;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.cocos.game.AppActivity;
import com.cocos.game.GameHost;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.mbridge.msdk.out.reveue.MBridgeRevenueManager;

import events.EventLogger;
import events.RevenueEvent;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

public class AnalyticsTrackerTest extends GameHost {

    /** Interstitials show on every trigger, one each time the game asks. */
    private void launchWithInterstitialsOnEveryTrigger() {
        // With no warm-up and no minimum interval, nothing holds a trigger back.
        AdConfig.initialEventCount = 0;
        AdConfig.minIntervalSeconds = 0;
        launch();
    }

    /** One interstitial is shown, the next is put up at that revenue, and the user closes it. */
    private void showInterstitial(double nextRevenue) {
        AdController.getInstance().showInterstitial();
        idle();
        // Put up before the close so that the reload after the close loads an ad at this revenue.
        FullscreenAd.putUp(AdConfig.interstitialAdUnitId, "interstitial network", nextRevenue);
        FullscreenAd.closeShownAd(false);
        idle();
    }

    @Test
    public void eachImpressionAddsToTodaysTotalAndFiresEachThresholdCrossedOnce() {
        // Put up before launch so that the first load gets the 0.25 ad instead of GameHost's 0.02.
        FullscreenAd.putUp(AdConfig.interstitialAdUnitId, "interstitial network", 0.25);
        launchWithInterstitialsOnEveryTrigger();
        showInterstitial(0.4);
        showInterstitial(0.01);
        showInterstitial(0.01);
        // Only three ads are shown, at 0.25, 0.4 and 0.01; the last 0.01 is loaded but never
        // shown.
        assertEquals(3, eventNames().stream().filter("ad_impression"::equals).count());
        // Totals of 0.25, 0.65 and 0.66 give this list: each threshold fires once, when it is
        // first crossed, even though later totals still exceed it.
        assertEquals(Arrays.asList("top20Threshold", "top10Threshold", "top60Threshold", "top50Threshold",
                "top40Threshold", "top30Threshold"),
                eventNames().stream().filter(name -> name.endsWith("Threshold")).collect(Collectors.toList()));
        String today = new SimpleDateFormat("yyyy年MM月dd日").format(new Date());
        // The cached total is keyed by today's formatted date, so it adds up only the impressions
        // of one day.
        assertEquals(0.66, AppActivity.appActivity.getSharedPreferences("com.example.game", Context.MODE_PRIVATE)
                .getFloat("TaichitCPAOnedayAdRevenueCache_" + today, 0), 1e-6);
    }

    @Test
    public void eachImpressionReachesTheReportsThatAreOn() {
        launchWithInterstitialsOnEveryTrigger();
        showInterstitial(0.02);
        AdController.getInstance().showVideoAd();
        idle();
        // The interstitial at 0.02 and the rewarded video at 0.03, in that order.
        assertEquals(2, MBridgeRevenueManager.tracked.size());
        assertEquals(0.03, MBridgeRevenueManager.tracked.get(1).revenue, 0);
        assertEquals(2, PAGSdk.adRevenues.size());
        // eventParams returns the last ad_revenue event, which is the rewarded video's.
        assertEquals(0.03, eventParams("ad_revenue").getDouble(FirebaseAnalytics.Param.VALUE), 0);
    }

    @Test
    public void eachReportStaysOffWhenItsFlagIsOff() {
        AdConfig.tenjinReportEnabled = false;
        AdConfig.pangleReportEnabled = false;
        AdConfig.eventReportEnabled = false;
        AdConfig.adjustReportEnabled = false;
        launchWithInterstitialsOnEveryTrigger();
        returnToForeground();
        FullscreenAd.closeShownAd(false);
        showInterstitial(0.02);
        // Impression events are still logged with every flag off; only the four reports are gated.
        assertEquals(2, eventNames().stream().filter("ad_impression"::equals).count());
        assertEquals(Collections.emptyList(), MBridgeRevenueManager.tracked);
        assertEquals(Collections.emptyList(), Adjust.trackedAdRevenues);
        assertEquals(Collections.emptyList(), PAGSdk.adRevenues);
        assertNull(eventParams("ad_revenue"));
    }

    @Test
    public void remoteValuesReplaceTheDefaultsButZerosKeepThem() {
        // A non-zero remote value replaces its default, and a zero keeps it.
        FirebaseRemoteConfig.serverValues.put("top100Threshold", 2.0);
        FirebaseRemoteConfig.serverValues.put("top90Threshold", 0.0);
        // Once one pacing value is non-zero, all three are taken from the server, so the absent
        // initial count becomes 0 instead of 4.
        FirebaseRemoteConfig.serverValues.put("win_game", 3.0);
        FirebaseRemoteConfig.serverValues.put("win_time", 10.0);
        launch();
        assertEquals(2.0, AnalyticsTracker.getInstance().revenueThresholds[0], 0);
        assertEquals(0.9, AnalyticsTracker.getInstance().revenueThresholds[1], 0);
        assertEquals(3, AdConfig.adEveryNEvents);
        assertEquals(0, AdConfig.initialEventCount);
        assertEquals(10, AdConfig.minIntervalSeconds);
    }

    @Test
    public void allThreeRemotePacingValuesZeroLeaveAdConfigAsItWas() {
        // With every pacing value zero, GameHost's 1, 4 and 50 stay.
        FirebaseRemoteConfig.serverValues.put("win_game", 0.0);
        launch();
        assertEquals(1, AdConfig.adEveryNEvents);
        assertEquals(4, AdConfig.initialEventCount);
        assertEquals(50, AdConfig.minIntervalSeconds);
    }

    @Test
    public void loggedEventsReachTheAnalytics() {
        launch();
        EventLogger.logEvent("level_won");
        EventLogger.logRevenue(new RevenueEvent("Applovin", "USD", 0.5));
        // The tracker adds the app's versionName to each logged event.
        assertEquals("1.0", eventParams("level_won").getString("versionName"));
        assertEquals("Applovin", eventParams("ad_revenue").getString("source"));
        assertEquals("USD", eventParams("ad_revenue").getString(FirebaseAnalytics.Param.CURRENCY));
        assertEquals(0.5, eventParams("ad_revenue").getDouble(FirebaseAnalytics.Param.VALUE), 0);
    }

    private static List<String> eventNames() {
        return FirebaseAnalytics.getInstance(AppActivity.appActivity).events.stream()
                .map(event -> event.first).collect(Collectors.toList());
    }
}
