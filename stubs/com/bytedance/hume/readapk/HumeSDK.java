// Stand-in for ByteDance's HumeSDK, which reads the channel written into the APK: the host runs no
// APK, so there is no channel.
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {

    public static String getChannel(Context context) {
        return "";
    }
}
