/*
 * Phone-number helpers: grouping a mobile number as 3-4-4, regex checks for mobile and landline
 * formats, and reading the device's own line number through the app-wide context.
 */
package com.prirenia.mobile.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.deyx.framework.app.AppConfigure;

public class PhoneUtil {

    /**
     * 手机号分段显示：138 0013 8000，其它号码原样返回
     */
    public static String phoneSubsection(String phone) {
        // A null phone throws here.
        if (!phone.startsWith("1")) {
            return phone;
        }
        StringBuilder sb = new StringBuilder(phone);
        // Index 7 is filled first so index 3 still points at the original digit: "13800138000"
        // becomes "1380013 8000", then "138 0013 8000".
        if (sb.length() > 7) {
            sb.insert(7, ' ');
        }
        if (sb.length() > 3) {
            sb.insert(3, ' ');
        }
        return sb.toString();
    }

    /**
     * 11位，1[3-9]开头
     */
    public static boolean isMobilePhone(String phone) {
        // matches needs the whole string to fit, so surrounding spaces or a "+86" prefix fail.
        return phone.matches("1[3-9]\\d{9}");
    }

    /**
     * 固话：0 + 区号 + 7~8位号码，共10~12位
     */
    public static boolean isLocalPhone(String phone) {
        return phone.matches("0\\d{9,11}");
    }

    /**
     * 本机号码，取不到时返回 ""
     */
    public static String getDevicePhone() {
        try {
            TelephonyManager tm = (TelephonyManager) AppConfigure.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
            // getLine1Number can return null, and without the phone-state permission it throws
            // SecurityException; both cases end as an empty string.
            String number = tm.getLine1Number();
            return number == null ? "" : number;
        } catch (SecurityException e) {
            return "";
        }
    }
}
