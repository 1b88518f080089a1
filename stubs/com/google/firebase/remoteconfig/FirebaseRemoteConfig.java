/*
 * Stand-in for Firebase Remote Config. The config server's values are what a test, playing the
 * server, puts in serverValues; fetchAndActivate makes them the active ones.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();
    public static final Map<String, Double> serverValues = new HashMap<>();
    private final Map<String, Double> active = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    /**
     * The settings are dropped in this stub, unlike Firebase, which applies them and returns a
     * Task.
     */
    public void setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
    }

    /** The task's result tells whether the active values changed. */
    public Task<Boolean> fetchAndActivate() {
        boolean changed = !active.equals(serverValues);
        active.clear();
        active.putAll(serverValues);
        return new Task<>(changed);
    }

    public double getDouble(String key) {
        return active.getOrDefault(key, 0.0);
    }
}
