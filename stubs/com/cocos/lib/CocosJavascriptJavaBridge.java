/*
 * Stand-in for the Cocos engine's JS bridge: no JS engine runs here. It logs each script and keeps
 * it in order, for a test to read.
 */
package com.cocos.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class CocosJavascriptJavaBridge {
    public static final List<String> scripts = new ArrayList<>();

    public static void evalString(String script) {
        Log.d("CocosJS", script);
        scripts.add(script);
    }
}
