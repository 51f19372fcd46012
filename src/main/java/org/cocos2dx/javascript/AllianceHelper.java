/*
 * Obtains the device's OAID from the MSA identifier SDK and caches it on the instance. The
 * constructor loads the native library and refuses to build an instance when the SDK's version
 * constant differs from HELPER_VERSION_CODE. getDeviceIds initialises the certificate from an
 * asset PEM and calls InitSdk with this object as listener. It then returns the value onSupport
 * cached, falls back to getOaid on a fresh IdSupplierImpl, or returns empty. Once a non-empty OAID
 * is cached, later calls return it without touching the SDK.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bun.miitmdid.pojo.IdSupplierImpl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

class AllianceHelper implements IIdentifierListener {

    public AllianceHelper(){
        // Must happen before any MdidSdkHelper call; if the library is missing, System.loadLibrary
        // throws UnsatisfiedLinkError out of the constructor.
        System.loadLibrary("msaoaidsec");
        if (MdidSdkHelper.SDK_VERSION_CODE != HELPER_VERSION_CODE) {
            Log.e(TAG, "SDK version incorrect.");
            throw new RuntimeException("SDK version incorrect");
        }
    }

    public static final String TAG = "AllianceHelper";
    public static final String ASSET_FILE_NAME_CERT = "com.meldevia.jxfz.cert.pem";
    public static final int HELPER_VERSION_CODE = 20230516;   // 需与SDK版本号一致，不要修改


    /**
     * Stays false after a failed InitCert, so each later getDeviceIds call retries loading the
     * certificate.
     */
    private boolean isCertInit = false;
    public boolean isSDKLogOn = true;	// 【注意】修改这里：设置为“false”，正式发布时不要开启log

    /**
     * Empty means not yet known; it is filled by onSupport or getOaid and read by the early return
     * in getDeviceIds.
     */
    private String oaid = "";

    public String getDeviceIds(Context context){
        if(oaid != null && !oaid.isEmpty()){
            return oaid;
        }
        String ret = "";

        long sdkCallTime = System.currentTimeMillis();
        // 初始化证书
        if (!this.isCertInit) {
            // A missing or unreadable asset gives loadPemFromAssetFile an empty string, which is
            // what InitCert then receives.
            this.isCertInit = MdidSdkHelper.InitCert(context, loadPemFromAssetFile(context, ASSET_FILE_NAME_CERT));
            if (!this.isCertInit) {
                Log.w(TAG, "==== getDeviceIds: cert init failed");
            }
        }
        int errCode = MdidSdkHelper.InitSdk(context, this.isSDKLogOn, this);
        Log.d(TAG, "=== call sdk time used(ms): " + (System.currentTimeMillis() - sdkCallTime));
        IdSupplierImpl idSupplier = new IdSupplierImpl();

        if (errCode == 1008616) { // 证书未初始化或校验失败
            Log.w(TAG, "=== cert not init or check not pass");
            return getOaid(idSupplier);
        } else if (errCode == 1008614) { // 异步返回结果
            // For the async code ret stays empty, so this call returns "" and a later call returns
            // the value onSupport has cached by then.
            Log.i(TAG, "=== result delay (async)");
        } else if (errCode == 1008610) { // 同步返回结果
            Log.i(TAG, "=== result ok (sync)");
            ret = this.oaid; // onSupport has already delivered and cached it
        } else if (errCode == 1008612){ // 设备不支持
            Log.w(TAG, "=== device not supported");
            return getOaid(idSupplier);
        } else if (errCode == 1008613){ // 加载配置文件失败
            Log.w(TAG, "=== failed to load config file");
            return getOaid(idSupplier);
        } else if (errCode == 1008611){ // 厂商不支持
            Log.w(TAG, "=== manufacturer not supported");
            return getOaid(idSupplier);
        } else if (errCode == 1008615){ // SDK调用出错
            Log.w(TAG, "=== sdk call error");
            return getOaid(idSupplier);
        } else {
            // Unknown codes fall through and return the empty ret without trying getOaid.
            Log.w(TAG, "=== getDeviceIds: unknown code: " + errCode);
        }
        return ret;
    }

    @Override
    public void onSupport(IdSupplier idSupplier) {
        if(idSupplier == null){
            Log.w(TAG, "onSupport: supplier is null");
            return;
        }
        // Caching here is what lets the sync branch of getDeviceIds read this.oaid right after
        // InitSdk returns.
        this.oaid = idSupplier.getOAID();
        Log.d(TAG, "=== oaid" + oaid);
    }

    public String getOaid(IdSupplier idSupplier){
        if(idSupplier == null){
            Log.w(TAG, "onSupport: supplier is null");
            return "";
        }
        // Whatever the supplier reports, even empty, overwrites the cache; an empty result leaves
        // the early return in getDeviceIds inactive, so the next call asks the SDK again.
        String oaid = idSupplier.getOAID();
        Log.d(TAG, "=== getOaid" + oaid);
        this.oaid = oaid;
        return oaid;
    }



    public interface AppIdsUpdater {
        void onIdsValid(String ids);
    }

    /**
     * 执行这个方法的前提条件是assets文件夹下放置对应的证书pem文件
     *
     * @param context
     * @param cert 证书文件名
     */
    public static String loadPemFromAssetFile(Context context, String cert) {
        try (InputStream is = context.getAssets().open(cert);
             BufferedReader in = new BufferedReader(new InputStreamReader(is))) {
            StringBuilder builder = new StringBuilder();
            String line;
            // readLine strips line terminators, so each line gets '\n' appended to keep the PEM
            // layout; try-with-resources closes both streams.
            while ((line = in.readLine()) != null) {
                builder.append(line);
                builder.append('\n');
            }
            return builder.toString();
        } catch (IOException e) {
            // Errors yield an empty string rather than an exception, so certificate setup degrades
            // to a failed InitCert.
            Log.e(TAG, "loadPemFromAssetFile failed");
            return "";
        }
    }
}
