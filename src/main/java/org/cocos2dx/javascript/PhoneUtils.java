/*
 * Static helpers that read telephony details (phone type, IMEI, IMSI, SIM state and operator) from
 * TelephonyManager. getPhoneImei is the layered IMEI lookup: it tries getDeviceId, then slot 0,
 * then slot 1, and extends a 14-digit result with a computed check digit. When no TelephonyManager
 * is available, the getters return null or -1. The IMEI reads swallow exceptions, so a failure
 * yields null or an empty string rather than a crash.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;

public final class PhoneUtils {

  private PhoneUtils() {
    throw new UnsupportedOperationException("u can't instantiate me...");
  }

  /**
   * 是否是手机
   *
   * @return {@code true}: 是<br>{@code false}: 否
   */
  public static boolean isPhone(Context context) {
    TelephonyManager tm =
        (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    return null != tm && tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
  }

  /**
   * 获取IMEI码
   */
  public static String getIMEI(Context context) {
    String nRet = null;
    TelephonyManager tm =
        (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

    if (tm != null) {
      try {
        // Any exception here, such as a SecurityException when phone-state permission is missing,
        // leaves nRet null.
        nRet = tm.getDeviceId();
      } catch (Exception e) {

      }
    }

    return nRet;
  }

  /**
   * 获取IMEI码
   */
  public static String getPhoneImei(Context context) {
    String imie = getIMEI(context);
    // TextUtils.isEmpty treats both null and "" as empty, so a null from getIMEI(context) and an
    // empty string from the slot lookup both move on to the next source.
    if (TextUtils.isEmpty(imie)) {
      imie = PhoneUtils.getIMEI(context, 0);
      Log.d("=== imeia ", String.valueOf(imie));
    }
    Log.d( "=== imei" , String.valueOf(imie));
    if (TextUtils.isEmpty(imie)) {
      imie = PhoneUtils.getIMEI(context, 1);
      Log.d("=== imeia ", String.valueOf(imie));
    }
    if (!TextUtils.isEmpty(imie)) {
      // Only a value of exactly 14 characters is extended; a 15-digit value or any other length is
      // returned unchanged.
      if (imie.length() == 14) {
        imie = getIMEI14To15(imie);
        Log.d("=== imeib ", imie);
      }
    }
    return imie;
  }

  /**
   * 获取15位IMEI码
   */
  public static String getIMEI14To15(String imie) {
    final char[] ia = imie.toCharArray();
    int si = 0;
    // Luhn check digit: each pass advances i twice, adding the digit at an even index as is, then
    // doubling the next digit and folding a two-digit product into its digit sum. The input must
    // have an even length and be all digits; a non-digit throws NumberFormatException. Example:
    // for 49015420323751, the even-index digits sum to 22, and the doubled odd-index digits fold
    // to 9,2,8,0,4,5,2, which sum to 30, giving a total of 52.
    for (int i = 0; i < ia.length; ++i) {
      si += Integer.parseInt(imie.substring(i++, i));
      int ti = Integer.parseInt(imie.substring(i, i + 1)) * 2;
      if (ti >= 10) {
        final String t = String.valueOf(ti);
        int i1 = Integer.parseInt(t.substring(0, 1));
        int i2 = Integer.parseInt(t.substring(1, 2));
        ti = i1 + i2;
      }
      si += ti;
    }
    int ci = si % 10;
    // A total that is already a multiple of 10 gives check digit 0 rather than 10. For the total
    // 52, 52 % 10 is 2 and 10 - 2 is 8, so the result is 490154203237518.
    if (ci != 0) {
      ci = 10 - ci;
    }
    return imie + ci;
  }

  /**
   * 获取IMEI码
   *
   * @param slotId 0 为卡1，1 为卡2
   */
  public static String getIMEI(Context context, int slotId) {
    try {
      // On newer SDKs the per-slot TelephonyManager call is used, and older ones go through the
      // system-property reflection below.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        TelephonyManager tm =
            (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getImei(slotId);
      }
      return getIMEI(slotId);
    } catch (Throwable e) {
      // Any Throwable, including permission and linkage errors, becomes an empty string, so
      // callers can test the result with TextUtils.isEmpty.
      return "";
    }
  }

  private static String getIMEI(int slotId) {
    try {
      // SystemProperties is a hidden class, so its get(key, default) is reached by reflection. The
      // default "" makes a missing property read as empty.
      Class<?> clazz = Class.forName("android.os.SystemProperties");
      Method method = clazz.getMethod("get", String.class, String.class);
      String imei = (String) method.invoke(null, "ril.gsm.imei", "");
      if (!TextUtils.isEmpty(imei)) {
        String[] imeiArray = imei.split(",");
        // The property is split on commas, one entry per slot. A slot index past the list returns
        // the whole unsplit string, so a single IMEI serves both slots.
        if (imeiArray.length > slotId) {
          return imeiArray[slotId];
        }
        return imei;
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
    return "";
  }

  /**
   * 获取IMSI码
   */
  public static String getIMSI(Context context) {
    String nRet = null;
    TelephonyManager tm =
        (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

    if (tm != null) {
      // Unlike the IMEI reads, this call is not wrapped, so a SecurityException propagates to the
      // caller.
      nRet = tm.getSubscriberId();
    }

    return nRet;
  }

  /**
   * 获取Phone类型
   */
  public static int getPhoneType(Context context) {
    int nRet = -1;
    TelephonyManager tm =
        (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

    if (tm != null) {
      nRet = tm.getPhoneType();
    }

    return nRet;
  }

  /**
   * 检查SIM卡状态
   */
  public static boolean isSimCardReady(Context context) {
    TelephonyManager tm =
        (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

    return null != tm && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
  }

  /**
   * 得到运营商名称
   */
  public static String getSimOperatorName(Context context) {
    TelephonyManager tm =
        (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

    return tm != null ? tm.getSimOperatorName() : null;
  }

  /**
   * 得到运营商原生名称
   */
  public static String getSimOperatorByMnc(Context context) {
    TelephonyManager tm =
        (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

    String mccMnc = tm != null ? tm.getSimOperator() : null;
    if (mccMnc == null) return null;
    // The value is the SIM's MCC+MNC; the listed codes map to carrier names, and any other code is
    // returned unchanged, for example "46011" comes back as "46011".
    switch (mccMnc) {
      case "46000":
      case "46002":
      case "46007":
        return "中国移动";
      case "46001":
        return "中国联通";
      case "46003":
        return "中国电信";
      default:
        return mccMnc;
    }
  }
}
