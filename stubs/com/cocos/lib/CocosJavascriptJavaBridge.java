package com.cocos.lib;

import android.util.Log;

/**
 * Stand-in for the Cocos engine's script bridge: there is no script engine here, so each script
 * handed to it is logged under its own tag.
 */
public class CocosJavascriptJavaBridge {
    private static final String TAG = "CocosJavascriptJavaBridge";

    public static void evalString(String script) {
        Log.d(TAG, script);
    }
}
