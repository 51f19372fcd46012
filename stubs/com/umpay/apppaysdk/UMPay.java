// Stand-in for the UMPay SDK's Alipay cashier (a billing service, not rebuilt here): no order is
// paid, so every order is answered unpaid, with a code other than "0000".
package com.umpay.apppaysdk;

import com.umpay.apppaysdk.callback.UMPayListener;

public class UMPay {

    public static final String UNPAID = "9999";

    public static void pay(String payInfo, UMPayListener listener) {
        listener.onResult(UNPAID, "not paid: no UMPay service here");
    }
}
