/*
 * Receives the WeChat SDK's callback intent after a login request and passes it to the shared API
 * object held by AppActivity, which calls back into onReq or onResp. A successful response's
 * authorization code goes to AppActivity.weixin_login_CallBack. If dispatching or reading the
 * response throws, the activity reopens the main screen through the app's own deep-link URI when
 * some activity can handle it. It finishes itself in every case.
 */
package com.meldevia.jxfz.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.cocos2dx.javascript.AppActivity;

import java.util.List;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler
{

    public static int ReqState = -1;


    @Override
    protected void onCreate(Bundle bundle)
    {

        super.onCreate(bundle);
        Log.e("tt","wxEntryActivity onCreate");
        try {
            // wx_api is a static field on AppActivity, so if it is null here the
            // NullPointerException falls into the catch below, as does any other dispatch failure.
            AppActivity.wx_api.handleIntent(getIntent(), this);
        }catch (Exception e){
            PackageManager packageManager = getPackageManager();
            Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("jxfzapp://main.app:8383/paramInfo?page=0"));
            // Resolving the intent first means startActivity is only called when at least one
            // activity matches, avoiding ActivityNotFoundException.
            List list = packageManager.queryIntentActivities(appIntent, 0);
            if (!list.isEmpty()){
                startActivity(appIntent);//启动主页面
            }
            finish();
            e.printStackTrace();
        }
    }


    @Override
    public void onReq(BaseReq baseReq) {

        System.out.println("Enter the onResp");
    }

    @Override
    public void onResp(BaseResp baseResp) {
        System.out.println("Enter the onResp");
        try{
            if(baseResp.errCode == BaseResp.ErrCode.ERR_OK){
                // The cast assumes every successful response here is an auth reply; any other
                // response type throws ClassCastException and takes the catch path instead.
                String code = ((SendAuth.Resp) baseResp).code;
                System.out.println("==========code is ===========" + code);
                AppActivity.weixin_login_CallBack(code);
            }
        }catch (Exception e){
            e.printStackTrace();
            PackageManager packageManager = getPackageManager();
            Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("jxfzapp://main.app:8383/paramInfo?page=0"));
            List list = packageManager.queryIntentActivities(appIntent, 0);
            if (!list.isEmpty()){
                startActivity(appIntent);//启动主页面
            }
        }
        // Reached on success, on a non-OK errCode and after the fallback, so each response closes
        // the activity.
        finish();

    }

}
