// Stand-in for the MSA OAID SDK (a device vendor's id service, not rebuilt here). It is a licence
// check: InitCert always refuses, so InitSdk answers 1008616 (cert not initialised).
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {

    public static final int SDK_VERSION_CODE = 20230516;

    public static boolean InitCert(Context context, String cert) {
        return false;
    }

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        return 1008616;
    }
}
