/*
 * Sends ad results to the game's script side as calls on zs.Native, evaluated on the Cocos game
 * thread. Each notification branches on mode. mode is set to "js" and never reassigned here, so
 * the cs branches and callUnity are not reached. Showing an interstitial or finishing a video
 * stamps AdTimestamp.lastInterstitialTime, which spaces out later interstitials.
 */
package ads;

import android.util.Log;

import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;

import java.util.Locale;

public class ScriptBridge {
    private static ScriptBridge instance;
    private String mode = "js";

    public static ScriptBridge getInstance() {
        if (instance == null) {
            instance = new ScriptBridge();
        }
        return instance;
    }


    /**
     * Returns at once. The script runs later on the game thread, so callers see no result or error
     * from it.
     */
    public void evalScript(final String script){
        Log.d(AdConfig.logTag, "-------------------调用cocos！" );
        CocosHelper.runOnGameThread(new Runnable() {
            public void run() {
                CocosJavascriptJavaBridge.evalString(script);
            }
        });
    }


    public void onInterstitialClose() {
        if (mode == "js") {
            evalScript(String.format(Locale.getDefault(), "zs.Native.onInterstitialClose();"));
        } else if (mode == "cs") {
            callUnity(String.format(Locale.getDefault(), "OnVideoClose"), "");
        }
    }

    /**
     * The timestamp is set when the ad starts showing, so the interval counts from show time.
     */
    public void onInterstitialShow() {
        if (mode == "js") {
            evalScript(String.format(Locale.getDefault(), "zs.Native.onInterstitialShow();"));
            AdTimestamp.lastInterstitialTime = System.currentTimeMillis();
        } else if (mode == "cs") {
            callUnity(String.format(Locale.getDefault(), "OnVideoClose"), "");
            AdTimestamp.lastInterstitialTime = System.currentTimeMillis();
        }
    }

    /**
     * Only a completed video resets the interstitial timer. An incomplete one leaves it alone, so
     * a skipped video does not delay the next interstitial.
     */
    public void onVideoClose(boolean completed) {
        if (mode == "js") {
            String jsCode;
            if (completed) {
                jsCode = String.format(Locale.getDefault(), "zs.Native.onVideoClose(true);");
                AdTimestamp.lastInterstitialTime = System.currentTimeMillis();
            } else {
                jsCode = String.format(Locale.getDefault(), "zs.Native.onVideoClose(false);");
            }
            evalScript(jsCode);
        } else if (mode == "cs") {
            String onVideoCloseString = String.format(Locale.getDefault(), "OnVideoClose");
            if (completed) {
                Log.d(AdConfig.logTag, "-------------------播放视频已完成！" );
                AdTimestamp.lastInterstitialTime = System.currentTimeMillis();
                callUnity(onVideoCloseString, "true");
            } else {
                Log.d(AdConfig.logTag, "-------------------播放视频未完成！" );
                callUnity(onVideoCloseString, "false");
            }
        }
    }


    /**
     * Logs only data. name is not used.
     */
    public void callUnity(String name, String data) {
        Log.d(AdConfig.logTag, "-------------------调用unity！param----" + data );
    }


}
