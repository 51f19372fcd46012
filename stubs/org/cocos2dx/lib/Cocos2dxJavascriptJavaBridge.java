// Stand-in for the Cocos2d-x engine's JavaScript bridge, which is not rebuilt here: there is no JS
// engine, so the JS that Java hands to the game is logged, and a run shows what reached the game.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    public static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static void evalString(String value) {
        Log.i(TAG, value);
    }
}
