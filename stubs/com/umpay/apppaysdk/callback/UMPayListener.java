// Stand-in for the UMPay SDK's result listener.
package com.umpay.apppaysdk.callback;

import android.content.Context;

public interface UMPayListener {

    void onResult(String resultCode, String resultInfo);

    Context getContext();
}
