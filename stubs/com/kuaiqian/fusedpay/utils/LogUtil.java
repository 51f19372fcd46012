// Stand-in for the kuaiqian pay SDK's logger: logs through android.util.Log.
package com.kuaiqian.fusedpay.utils;

import android.util.Log;

public class LogUtil {

    public static void e(String msg, Throwable tr) {
        Log.e("LogUtil", msg, tr);
    }
}
