/*
 * Stores the activity in a static field that the ad code reads, then starts the ad SDK and the
 * splash ad.
 */
package com.cocos.game;

import android.app.Activity;
import android.os.Bundle;

import ad.SplashAd;
import ads.AdController;

/**
 * The game's activity. It starts the ad SDK and the splash ad when it is created.
 */
public class AppActivity extends Activity {
    public static AppActivity appActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before initSdk because RewardedAdManager also reads this field.
        appActivity = this;
        AdController.getInstance().initSdk();
        // SplashAd needs appActivity to be set.
        new SplashAd();
    }
}
