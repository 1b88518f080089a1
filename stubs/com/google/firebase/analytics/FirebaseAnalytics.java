/*
 * Stand-in for Firebase Analytics: one instance per process (per Application under Robolectric)
 * that keeps each event, name and params, in order, for a test to read.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    private final Context context;
    public final List<Pair<String, Bundle>> events = new ArrayList<>();

    public static class Param {
        public static final String CURRENCY = "currency";
        public static final String VALUE = "value";
    }

    private FirebaseAnalytics(Context context) {
        this.context = context;
    }

    public static FirebaseAnalytics getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            instance = new FirebaseAnalytics(application);
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        // The event is only kept in the list here, unlike Firebase Analytics, which sends it on.
        events.add(Pair.create(name, params));
    }
}
