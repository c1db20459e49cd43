/*
 * Holds app-wide constants: product and OS identifiers, channel strings such as ALIX and CMCC,
 * broadcast action strings, intent extra keys, two special dialpad characters and SDK identifiers.
 * sWxAppId is the only value that can change at run time.
 */
package com.prirenia.mobile.util;

public class Constant {

    /**
     * A compile-time true, so any code guarded by it is always compiled in and run.
     */
    public final static boolean DEBUGGABLE = true;

    public final static String PRODUCT = "yunxin";

    public final static String OS = "Android";

    public final static String ALIX = "alipay_wallet1";

    public final static String WEIXIN = "wechatApp1";

    public final static String UNION = "debit_3.1.0";

    public final static String UNIONBELVIE = "credit_3.1.0";

    public final static String CMCC = "cmcc_direct";

    public final static String UNICOM = "unicom_direct";

    public final static String CARD_DEYX = "owncard_direct";

    /**
     * BALANCE and GOLD are the same strings TaobaoRechargeProtocol sends as cate for type 0 and
     * type 1.
     */
    public final static String BALANCE = "balance";

    public final static String GOLD = "gold";

    /**
     * Broadcast actions; FORCED_PROGRESS is the action DownloadUtil sends with the curLength and
     * fileLength extras on each progress update.
     */
    public final static String SWITCH_TAB = "com.zqcall.switch.tab";

    public final static String FORCED_PROGRESS = "com.zqcall.progress";

    public static final String CONF = "com.zqcall.init.conf";

    public static final String CLEAR_KEYPADNUM = "com.zqcall.clear.keypadnum";

    public static final String DIALPAD_STATE = "com.zqcall.show.dailpad";

    public final static String EXTRA_PHONE = "phone";

    public final static String EXTRA_SIP_UID = "sip_uid";

    /**
     * Senders and readers must both go through this constant so the extra key string matches
     * exactly.
     */
    public final static String EXTRA_CONTACT = "conatct";

    public final static char CH_JIN = '#';

    public final static char CH_XIN = '★';

    public final static String USER_ICON_FILE_PATH = "user_icon_file_path";

    public static final String SDKKEY = "YOUR_SDK_KEY";
    public static final String SITEID = "YOUR_SITE_ID";
    public static final String SETTINGID1 = "YOUR_SETTING_ID";


    /**
     * The only non-final field: it starts empty, and any code may assign it at run time.
     */
    public static String sWxAppId="";
}
