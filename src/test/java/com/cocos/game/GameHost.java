package com.cocos.game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.util.Pair;

import androidx.lifecycle.ProcessLifecycleOwner;

import ads.AdConfig;
import ads.AdTimestamp;

import com.adjust.sdk.Adjust;
import com.applovin.mediation.ads.FullscreenAd;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.mbridge.msdk.out.reveue.MBridgeRevenueManager;

import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Plays the host around the app: Android, the ad network with an ad put up for each of the three
 * ad units, and a config server with no values. The settings the tests change start anew.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHost {
    /**
     * Set by launch; returnToForeground uses it, so it must run after launch.
     */
    protected ActivityController<AppActivity> app;

    @Before
    public void newProcess() {
        // These values are static, so they are set back here for each test; without this, one
        // test's changes would reach the next.
        AdConfig.initialEventCount = 4;
        AdConfig.adEveryNEvents = 1;
        AdConfig.minIntervalSeconds = 50;
        AdConfig.offlineMode = false;
        AdConfig.disableInterstitialAds = false;
        AdConfig.tenjinReportEnabled = true;
        AdConfig.pangleReportEnabled = true;
        AdConfig.eventReportEnabled = true;
        AdConfig.adjustReportEnabled = true;
        AdTimestamp.lastInterstitialTime = 0;
        CocosJavascriptJavaBridge.scripts.clear();
        Adjust.trackedAdRevenues.clear();
        PAGSdk.adRevenues.clear();
        MBridgeRevenueManager.tracked.clear();
        FirebaseRemoteConfig.serverValues.clear();
        FullscreenAd.reset();
        // Each unit gets a distinct revenue, so a test can tell from a report which ad produced
        // it.
        FullscreenAd.putUp(AdConfig.splashAdUnitId, "splash network", 0.01);
        FullscreenAd.putUp(AdConfig.interstitialAdUnitId, "interstitial network", 0.02);
        FullscreenAd.putUp(AdConfig.rewardedAdUnitId, "rewarded network", 0.03);
        // Runs before launch so that the activity's start and stop reach this test's lifecycle
        // owner.
        ProcessLifecycleOwner.init(RuntimeEnvironment.getApplication());
    }

    /** Android launches the app, and the main looper runs what it posted. */
    protected void launch() {
        // setup creates, starts and resumes the activity, so AppActivity.onCreate and the first
        // ON_START both happen here.
        app = Robolectric.buildActivity(AppActivity.class).setup();
        idle();
    }

    /** The user leaves the app and comes back to it. */
    protected void returnToForeground() {
        // Stopping the only activity sends ON_STOP, and starting it again sends ON_START.
        app.pause().stop().start().resume();
        idle();
    }

    protected static void idle() {
        // Runs only tasks due at the current clock time; delayed retries need idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Advances the clock and runs every task that falls due within the given time.
     */
    protected static void idleFor(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** The params of the last analytics event of that name. */
    protected static Bundle eventParams(String name) {
        Bundle params = null;
        // Scans every event and keeps the last one with this name; the result is null if none
        // matches.
        for (Pair<String, Bundle> event : FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).events) {
            if (event.first.equals(name)) {
                params = event.second;
            }
        }
        return params;
    }
}
