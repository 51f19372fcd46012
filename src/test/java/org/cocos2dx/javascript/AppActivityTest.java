/*
 * Robolectric tests of AppActivity's startup and of its non-WeChat static methods. Results are
 * checked through the log lines written by the AppLog, bridge and helper classes, and through
 * values set on Robolectric's shadow TelephonyManager. The setup builds the activity and runs it
 * through setup(), so inst is set and the start and resume reports have already been logged.
 * log(tag) is shared with WeChatTest: it joins every entry under a tag with a newline after each
 * one, so an empty log gives "".
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    private ActivityController<AppActivity> controller;
    private AppActivity game;

    @Before
    public void start() {
        // setup() takes the activity through create, start and resume, which is why "onResume" is
        // already in the log before the test pauses it.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        game = controller.get();
    }

    /** What was logged under the tag, a line each. */
    public static String log(String tag) {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            text.append(item.msg).append('\n');
        }
        return text.toString();
    }

    private ShadowTelephonyManager telephony() {
        return shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE));
    }

    @Test
    public void startSetsInstAndWeChatAndInitialisesAppLog() {
        assertSame(game, AppActivity.inst);
        assertNotNull(AppActivity.wx_api);
        // Registered with WeChat, which is not installed here.
        assertTrue(log("MicroMsg.SDK.WXApiImplV10").contains("register app failed"));
        String appLog = log("AppLog");
        // onCreate's initLog reports AppLog init with ByteDance.dy_appid, followed by the startup
        // events that the next lines check.
        assertTrue(appLog, appLog.contains("init appId=" + ByteDance.dy_appid));
        assertTrue(appLog, appLog.contains("onEventV3 game_addiction {\"origin_event\":\"active\"}"));
        // AddFreeLog sends an empty value as "be_null".
        assertTrue(appLog, appLog.contains("onEventV3 active {\"active\":\"be_null\"}"));
        assertTrue(appLog, appLog.contains("onResume"));
        // Pausing the controller runs onPause, which the activity passes on to the Application and
        // then to AppLog.
        controller.pause();
        assertTrue(log("AppLog").contains("onPause"));
    }

    @Test
    public void oaidIsEmptyBehindTheRefusedCertAndNotCached() {
        assertEquals("", AppActivity.getOaid());
        assertEquals("", AppActivity.getOaid());
        // Both calls went on to the SDK: "" is not cached.
        assertEquals(2, log("AllianceHelper").split("cert not init or check not pass").length - 1);
    }

    @Test
    public void oaidFromTheSdkIsCachedAndANullSupplierKeepsIt() {
        // A supplier with "oaid-1" is stored, and the null supplier that follows does not
        // overwrite it. getOaid(null) still answers "", and getDeviceIds then returns the stored
        // id.
        AllianceHelper helper = new AllianceHelper();
        helper.onSupport(() -> "oaid-1");
        helper.onSupport(null);
        assertEquals("", helper.getOaid(null));
        assertEquals("oaid-1", helper.getDeviceIds(game));
    }

    @Test
    public void imeiComesFromTelephony() {
        telephony().setDeviceId("490154203237518");
        assertEquals("490154203237518", AppActivity.getImei());
    }

    @Test
    public void imeiFallsBackToTheSlotsAndGetsItsCheckDigit() {
        // Slot 0 is empty, so slot 1's 14 digits are used. 7 is their Luhn check digit: doubling
        // every second digit from the right gives a digit sum of 63, and 10 - 3 = 7.
        telephony().setImei(0, "");
        telephony().setImei(1, "12345678901234");
        assertEquals("123456789012347", AppActivity.getImei());
    }

    @Test
    public void phoneTypeSimStateAndCarrier() {
        // A context with no telephony service gives phone type -1 and is not counted as a phone.
        Context noTelephony = new ContextWrapper(game) {
            @Override
            public Object getSystemService(String name) {
                return null;
            }
        };
        assertEquals(-1, PhoneUtils.getPhoneType(noTelephony));
        assertFalse(PhoneUtils.isPhone(noTelephony));
        telephony().setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
        assertEquals(TelephonyManager.PHONE_TYPE_NONE, PhoneUtils.getPhoneType(game));
        assertFalse(PhoneUtils.isPhone(game));

        telephony().setSimState(TelephonyManager.SIM_STATE_READY);
        assertTrue(PhoneUtils.isSimCardReady(game));
        // A known operator code is mapped to a carrier name, while an unknown code such as
        // "310260" is returned unchanged.
        telephony().setSimOperator("46001");
        assertEquals("中国联通", PhoneUtils.getSimOperatorByMnc(game));
        telephony().setSimOperator("310260");
        assertEquals("310260", PhoneUtils.getSimOperatorByMnc(game));
    }

    @Test
    public void registerReportsTheAccountEvents() {
        // A single registration produces three AppLog events: register, game_addiction and
        // active_register.
        AppActivity.dy_register();
        String appLog = log("AppLog");
        assertTrue(appLog, appLog.contains("onEventV3 register {\"method\":\"wechat\",\"is_success\":true}"));
        assertTrue(appLog, appLog.contains("onEventV3 game_addiction {\"origin_event\":\"active_register\"}"));
        assertTrue(appLog, appLog.contains("onEventV3 active_register {\"active_register\":\"wechat\"}"));
    }

    @Test
    public void payReportsThePurchase() {
        // The amount 6 is reported as the number 6 in the purchase event but as the string "6" in
        // active_pay.
        AppActivity.dy_pay(6);
        String appLog = log("AppLog");
        assertTrue(appLog, appLog.contains("onEventV3 purchase {\"content_type\":\"gift\""));
        assertTrue(appLog, appLog.contains("\"currency_amount\":6}"));
        assertTrue(appLog, appLog.contains("onEventV3 game_addiction {\"origin_event\":\"active_pay\"}"));
        assertTrue(appLog, appLog.contains("onEventV3 active_pay {\"active_pay\":\"6\"}"));
    }

    @Test
    public void cashierAnswerReachesTheListener() {
        // UMPay answers the listener at once with code 9999, and LDPayListener logs that result
        // under the ContentValues tag.
        AppActivity.cashierZFBPay("order-1");
        String logged = log("ContentValues");
        assertTrue(logged, logged.contains("cashierZFBPay result: resultCode = 9999"));

        LDPayListener listener = new LDPayListener();
        listener.onResult("0000", "paid");
        // The "0000" result adds no line to the log, so the log is unchanged from before.
        // getContext returns the current activity.
        assertEquals(logged, log("ContentValues"));
        assertSame(game, listener.getContext());
    }
}
