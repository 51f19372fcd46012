/*
 * Robolectric tests of the WeChat round trip: the requests that AppActivity sends to WeChat, and
 * the answers that WeChat sends back to WXEntryActivity and WXPayEntryActivity. The setup starts
 * AppActivity so that inst and wx_api exist. Each test then either swaps wx_api for a proxy that
 * records requests, or builds an answer with answer(), which sends it through the SDK and opens
 * the target screen from the intent the SDK starts. What reached the game is read back from the
 * bridge's log through AppActivityTest.log, and the screens are checked for whether they finish or
 * reopen the game.
 */
package com.meldevia.jxfz.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.AppActivityTest;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WeChatTest {

    private Application app;

    @Before
    public void startGame() {
        // Runs AppActivity.onCreate; without it, inst and wx_api stay null and the static calls
        // fail.
        Robolectric.setupActivity(AppActivity.class);
        app = RuntimeEnvironment.getApplication();
    }

    /** Delivers an answer to a screen the way WeChat does, through the SDK's own channel. */
    private <T extends Activity> T answer(Class<T> screen, BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = screen.getName();
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        // Under Robolectric, send() only records the started intent, so the intent is taken back
        // here and the screen is built from it by hand.
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The JS that reached the game. */
    private static String js() {
        return AppActivityTest.log(Cocos2dxJavascriptJavaBridge.TAG);
    }

    /** Stands in for WeChat's app, which takes the requests: it keeps them. */
    private List<BaseReq> recordRequests() {
        List<BaseReq> sent = new ArrayList<>();
        // The handler answers every method by recording args[0], so only sendReq(BaseReq) may be
        // called on this proxy; the boolean returned by add serves as sendReq's result.
        AppActivity.wx_api = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(),
                new Class<?>[] {IWXAPI.class}, (proxy, method, args) -> sent.add((BaseReq) args[0]));
        return sent;
    }

    /**
     * The screen must start an intent for the jxfzapp URI that resolves to AppActivity, and it
     * must be finishing.
     */
    private void assertGameReopened(Activity screen) {
        Intent reopen = shadowOf(app).getNextStartedActivity();
        assertEquals("jxfzapp://main.app:8383/paramInfo?page=0", reopen.getDataString());
        assertEquals(AppActivity.class.getName(),
                app.getPackageManager().resolveActivity(reopen, 0).activityInfo.name);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void loginRequestAndCodeReachTheGame() {
        IWXAPI api = AppActivity.wx_api;
        List<BaseReq> sent = recordRequests();
        AppActivity.weixin_login();
        assertEquals("snsapi_userinfo", ((SendAuth.Req) sent.get(0)).scope);

        // The real wx_api is put back before the answer: the reopen test shows that the entry
        // screen depends on it, because with null it reopens the game.
        AppActivity.wx_api = api;
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "code-42";
        WXEntryActivity screen = answer(WXEntryActivity.class, resp);
        // log() ends every entry with a newline, so a single JS call gives one trailing "\n".
        assertEquals("weixin_login_CallBack(\"code-42\")\n", js());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void loginFailureClosesWithNothingSent() {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        assertTrue(answer(WXEntryActivity.class, resp).isFinishing());
        // A cancelled login closes the screen and evaluates no JS at all.
        assertEquals("", js());
    }

    @Test
    public void loginReopensTheGameWithoutWeChatOrOnAnotherAnswer() {
        // A PayResp is not a login answer, so the login screen reopens the game; setting wx_api to
        // null then takes the same path without any answer.
        assertGameReopened(answer(WXEntryActivity.class, new PayResp()));
        AppActivity.wx_api = null;
        assertGameReopened(Robolectric.buildActivity(WXEntryActivity.class).setup().get());
        assertEquals("", js());
    }

    @Test
    public void payRequestCarriesTheOrder() {
        List<BaseReq> sent = recordRequests();
        AppActivity.weixin_pay("partner", "prepay", "nonce", "1700000000", "sign");
        PayReq req = (PayReq) sent.get(0);
        assertEquals(AppActivity.wx_appid, req.appId);
        assertEquals("Sign=WXPay", req.packageValue);
        assertEquals("partner prepay nonce 1700000000 sign",
                String.join(" ", req.partnerId, req.prepayId, req.nonceStr, req.timeStamp, req.sign));
    }

    @Test
    public void payResultsReachTheGameAndCloseButOtherCodesLeaveItOpen() {
        // Each code opens a new screen. Codes 0, -1 and -2 are handed to the game and close the
        // screen, while -3 leaves it open and sends nothing, so the log ends up holding three
        // calls in loop order.
        for (int errCode : new int[] {0, -1, -2, -3}) {
            PayResp resp = new PayResp();
            resp.errCode = errCode;
            assertEquals(errCode != -3, answer(WXPayEntryActivity.class, resp).isFinishing());
        }
        assertEquals("weixin_pay_CallBack(0)\nweixin_pay_CallBack(-1)\nweixin_pay_CallBack(-2)\n", js());
    }

    @Test
    public void payReadsAMiniProgramAnswerFirst() {
        // A mini-program launch answer whose extMsg is "{}" is reported to the game as code 0.
        WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
        resp.extMsg = "{}";
        assertTrue(answer(WXPayEntryActivity.class, resp).isFinishing());
        assertEquals("weixin_pay_CallBack(0)\n", js());
    }
}
