/*
 * Wraps the ByteDance AppLog analytics SDK for the game. initLog builds an InitConfig from
 * dy_appid and the channel read by HumeSDK, initialises AppLog against AppActivity.inst and
 * records an activation event. createAccount and pay report a register or purchase through
 * GameReportHelper, plus two custom events each. onResume and onPause forward lifecycle calls to
 * AppLog, and several methods read AppActivity.inst, so that static must be set before they run.
 */
package org.cocos2dx.javascript;

import android.app.Application;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.bytedance.hume.readapk.HumeSDK;

import org.json.JSONException;
import org.json.JSONObject;

public class ByteDance extends Application {

    public static String dy_appid  = "578672";

    @Override
    public void onCreate() {
        super.onCreate();
    }

    public void initLog(){

        String channel = getTTChannel();
        Log.e("ContentValues", "bytedance channel :" + channel);
        InitConfig config = new InitConfig(dy_appid, channel);
        config.setUriConfig(0);
        config.setImeiEnable(false);
        config.setAutoTrackEnabled(true);
        config.setLogEnable(false);
        config.setEnablePlay(true);
        AppLog.setEncryptAndCompress(true);

        AppLog.init(AppActivity.inst, config);
        Log.e("ContentValues", "bytedance init over");

        String event = "active";
        // The same name is sent twice: once as origin_event inside a game_addiction event, and
        // once as its own event whose value becomes be_null because it is empty.
        AddMustLog(event);
        AddFreeLog(event,"");

    };

    //通过调用HumeSDK的getChannel返回渠道id
    public static String getTTChannel(){
            return HumeSDK.getChannel(AppActivity.inst);
    };

    public void createAccount() {
        GameReportHelper.onEventRegister("wechat",true);
        AddMustLog("active_register");
        AddFreeLog("active_register","wechat");
    }

    public void pay(int money){
        // Records one item with a fixed currency symbol and passes money through unchanged as the
        // amount.
        GameReportHelper.onEventPurchase("gift",
                "goods",
                "1",1,
                "wechat",
                "¥",true,money);

        AddMustLog("active_pay");
        // For example, pay(6) sends the event active_pay with the parameter active_pay set to "6".
        AddFreeLog("active_pay",money + "");
    }

    public void onResume() {
        AppLog.onResume(AppActivity.inst);
    }

    public void onPause() {
        AppLog.onPause(AppActivity.inst);
    }

    public static void AddMustLog(String key){
        JSONObject param = new JSONObject();
        try {
            Log.e("ContentValues", "AddMustLog: " + key);
            param.put("origin_event", key);
        }catch (JSONException e) {
            e.printStackTrace();
        }
        // A JSONException from put is only printed, and the event is still sent, possibly with
        // empty parameters.
        AppLog.onEventV3("game_addiction",param);
    }

    public static void AddFreeLog(String key,String value){
        // Only the empty string is replaced. A null value is passed on, and org.json's put with a
        // null value removes the key, leaving the event with no parameters.
        if("".equals(value)){
            value = "be_null";
        }
        JSONObject param = new JSONObject();
        try {
            Log.e("ContentValues", "AddFreeLog: " + key + "--" + value);
            param.put(key, value);
        }catch (JSONException e) {
            e.printStackTrace();
        }
        AppLog.onEventV3(key,param);
    }
}
