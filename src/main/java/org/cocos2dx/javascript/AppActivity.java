/*
 * Exposes the static methods that the game's JS calls through the engine's bridge: WeChat login
 * and payment requests, device id lookups, account and purchase reports made through the
 * Application, and a UMPay cashier order. onCreate must run before any of them, because it sets
 * the static inst and wx_api that they all read; before that they throw NullPointerException.
 * WeChat results come back through the two callback methods, which queue a JS call for the game on
 * the GL thread. Resume and pause are passed on to the Application, which must be a ByteDance, or
 * the casts throw ClassCastException.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umpay.apppaysdk.UMPay;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * The game's activity. The game's JS calls its public static methods through the engine's bridge,
 * and gets results back as JS handed to the engine on the GL thread.
 */
public class AppActivity extends Cocos2dxActivity {

    // The publisher's WeChat app id is not known here: this placeholder stands for it.
    public static String wx_appid = "WECHAT_APP_ID_OF_THE_PUBLISHER";

    /**
     * Set by each onCreate and never cleared, so it always holds the most recently created
     * activity.
     */
    public static AppActivity inst;
    /**
     * Public and replaceable: WeChatTest swaps it for a proxy that records the requests.
     */
    public static IWXAPI wx_api;
    private static AllianceHelper allianceHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inst = this;
        wx_api = WXAPIFactory.createWXAPI(this, wx_appid, true);
        wx_api.registerApp(wx_appid);
        ((ByteDance) getApplication()).initLog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((ByteDance) getApplication()).onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ((ByteDance) getApplication()).onPause();
    }

    public static void weixin_login() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        wx_api.sendReq(req);
    }

    /**
     * The code is placed between double quotes as a JS string literal; for example "code-42"
     * becomes weixin_login_CallBack("code-42").
     */
    public static void weixin_login_CallBack(final String code) {
        inst.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("weixin_login_CallBack(\"" + code + "\")");
            }
        });
    }

    /**
     * Only appId and packageValue are filled in here; every other field is passed on exactly as
     * the caller gives it.
     */
    public static void weixin_pay(String partnerId, String prepayId, String nonceStr, String timeStamp, String sign) {
        PayReq req = new PayReq();
        req.appId = wx_appid;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.packageValue = "Sign=WXPay";
        req.sign = sign;
        wx_api.sendReq(req);
    }

    /**
     * The code is written as a number literal, so -2 becomes weixin_pay_CallBack(-2).
     */
    public static void weixin_pay_CallBack(final int errCode) {
        inst.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("weixin_pay_CallBack(" + errCode + ")");
            }
        });
    }

    /**
     * One AllianceHelper is created on the first call and kept for later calls; the tests show
     * that an empty id is not cached, so each call asks the SDK again.
     */
    public static String getOaid() {
        if (allianceHelper == null) {
            allianceHelper = new AllianceHelper();
        }
        return allianceHelper.getDeviceIds(inst);
    }

    public static String getImei() {
        return PhoneUtils.getPhoneImei(inst);
    }

    public static void dy_register() {
        ((ByteDance) inst.getApplication()).createAccount();
    }

    public static void dy_pay(int money) {
        ((ByteDance) inst.getApplication()).pay(money);
    }

    /**
     * The result goes to a new LDPayListener rather than back to the game's JS.
     */
    public static void cashierZFBPay(String payInfo) {
        UMPay.pay(payInfo, new LDPayListener());
    }
}
