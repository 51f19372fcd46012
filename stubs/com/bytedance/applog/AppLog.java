// Stand-in for ByteDance's AppLog SDK (an ad service, not rebuilt here): it reports nothing and
// logs each call with its parameters, so a run shows what was reported.
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class AppLog {

    public static final String TAG = "AppLog";

    public static void setEncryptAndCompress(boolean enable) {
    }

    public static void init(Context context, InitConfig config) {
        Log.i(TAG, "init appId=" + config.aid + " channel=" + config.channel);
    }

    public static void onEventV3(String event, JSONObject params) {
        Log.i(TAG, "onEventV3 " + event + " " + params);
    }

    public static void onResume(Context context) {
        Log.i(TAG, "onResume");
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause");
    }
}
