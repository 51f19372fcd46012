/*
 * Receives payment results from the UMPay SDK, logging only codes other than "0000", and supplies
 * AppActivity.inst as the SDK's context.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.umpay.apppaysdk.callback.UMPayListener;

class LDPayListener extends Activity implements UMPayListener {

    @Override
    public void onResult(String resultCode, String resultInfo) {
        if(!"0000".equals(resultCode)){
            Log.e("ContentValues", "cashierZFBPay result: resultCode = " + resultCode +" resultInfo = " + resultInfo);
            return;
        }
    }


    @Override
    public Context getContext() {
        return AppActivity.inst;
    }
}
