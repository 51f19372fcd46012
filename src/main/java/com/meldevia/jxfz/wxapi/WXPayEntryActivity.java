/*
 * Receives the WeChat SDK's callback intent after a payment or mini-program launch and dispatches
 * it through AppActivity's shared API object. Three result codes are forwarded to
 * AppActivity.weixin_pay_CallBack. As in the login entry, a failure while dispatching reopens the
 * main screen through the app's deep link and finishes the activity.
 */
package com.meldevia.jxfz.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.kuaiqian.fusedpay.utils.LogUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.cocos2dx.javascript.AppActivity;

import java.util.List;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler
{


    @Override
    protected void onCreate(Bundle bundle)
    {

        super.onCreate(bundle);
        Log.e("tt","wxPayEntryActivity onCreate");
        try {
            // Any exception here, including one from a null static wx_api, leads to the deep-link
            // fallback instead of a crash.
            AppActivity.wx_api.handleIntent(getIntent(), this);
        }catch (Exception e){
            PackageManager packageManager = getPackageManager();
            Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("jxfzapp://main.app:8383/paramInfo?page=0"));
            List list = packageManager.queryIntentActivities(appIntent, 0);
            if (!list.isEmpty()){
                startActivity(appIntent);//启动主页面
            }
            e.printStackTrace();
            finish();

        }

    }


    @Override
    public void onReq(BaseReq baseReq) {

        System.out.println("Pay the onResp");
    }

    @Override
    public void onResp(BaseResp baseResp) {
        System.out.println("Pay the onResp");
        try {
            // 19: 拉起小程序的返回
            if (baseResp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
                // The type check guards this cast, and any failure in the block is only logged, so
                // the errCode check below still runs.
                WXLaunchMiniProgram.Resp launchMiniProgramResp = (WXLaunchMiniProgram.Resp) baseResp;
                String extraData = launchMiniProgramResp.extMsg;
            }
        }catch (Exception e){
            LogUtil.e("handle wechat result error",e);
        }

        // Success, user cancel and the general error code are passed on raw, so the game side must
        // tell them apart. Any other errCode reports nothing, and the activity is left open.
        if (baseResp.errCode == BaseResp.ErrCode.ERR_OK || baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL
                || baseResp.errCode == BaseResp.ErrCode.ERR_COMM)
        {
            AppActivity.weixin_pay_CallBack(baseResp.errCode);
            finish();
        }

    }

}
