/*
 * Static helpers that forward to the AnalyticsTracker singleton. logEvent sends a bare event name,
 * and logRevenue packs a RevenueEvent into an ad_revenue event with source, currency and value
 * params.
 */
package events;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import ads.AnalyticsTracker;

/**
 * Sends game events and ad revenue to the app's analytics.
 */
public class EventLogger {

    public static void logEvent(String eventName) {
        AnalyticsTracker.getInstance().logEvent(eventName, null);
    }

    public static void logRevenue(RevenueEvent event) {
        Bundle param = new Bundle();
        param.putString("source", event.source);
        param.putString(FirebaseAnalytics.Param.CURRENCY, event.currency);
        param.putDouble(FirebaseAnalytics.Param.VALUE, event.revenue);
        AnalyticsTracker.getInstance().logEvent("ad_revenue", param);
    }
}
