/*
 * Holds app-wide in-memory state in static fields, and offers named getters and setters for values
 * kept in the SpUtil preferences, each under a fixed key. Most string values go through
 * SpUtil.getString and putString. Booleans, the dial-show status, the guide values, video_time and
 * the dial-test values use the SharedPreferences from SpUtil.getSp directly, and writes on that
 * path use apply. The static fields are not saved, so they are lost when the process ends.
 */
package com.prirenia.mobile.app;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.prirenia.mobile.db.FieldMessage;
import com.prirenia.mobile.protocol.pojo.IotGoodsPojo;
import com.prirenia.mobile.protocol.pojo.RcmdUserPojo;
import com.prirenia.mobile.util.SpUtil;

/**
 * 配置项，存在 SpUtil 的配置文件里
 */
public class OtherConfApp {

    /**
     * Kept in memory only and not saved to preferences; null until assigned. The same holds for
     * iotPojo and moneyPojo.
     */
    public static RcmdUserPojo rcmdPojo;

    public static boolean switchLogin;

    /**
     * Kept in memory only; 0 until assigned.
     */
    public static long refreshTime;

    // 用户信息刷新间隔：5分钟
    public static long refresh_limit_time = 5 * 60 * 1000;

    public static IotGoodsPojo iotPojo;

    /**
     * Typed as Object, so readers must cast to whatever was stored.
     */
    public static Object moneyPojo;

    // 检查更新得到的下载地址
    public static String newVersionUrl;

    /**
     * True once newVersionUrl holds any non-empty string; both null and "" mean no update.
     */
    public static boolean haveNewVersion() {
        return !TextUtils.isEmpty(newVersionUrl);
    }

    /**
     * 未读通知条数
     */
    public static int haveNewNotice(Context ctx) {
        // Counts the message-provider rows whose read field equals "0". It returns 0 when the
        // provider gives no cursor.
        Cursor c = ctx.getContentResolver().query(FieldMessage.CONTENT_URI, null,
                FieldMessage.FIELD_READ + "=?", new String[]{"0"}, null);
        if (c == null) {
            return 0;
        }
        int count = c.getCount();
        c.close();
        return count;
    }

    public static String getDialShowStatus(Context ctx) {
        // Defaults to "0" when never saved. The value is stored as a string through
        // saveDialShowStatus.
        return SpUtil.getSp(ctx).getString("dial_show_status", "0");
    }

    public static int getGuide(Context ctx) {
        // -1 means no guide value was ever stored; getPullGuide uses the same default for
        // pull_guide.
        return SpUtil.getSp(ctx).getInt("guide", -1);
    }

    public static int getPullGuide(Context ctx) {
        return SpUtil.getSp(ctx).getInt("pull_guide", -1);
    }

    public static String getPushToken(Context ctx) {
        // What a missing key returns here depends on SpUtil.getString, so check that before
        // assuming null or "".
        return SpUtil.getString(ctx, "push_token");
    }

    public static String getServicePhone(Context ctx) {
        return SpUtil.getString(ctx, "service_phone");
    }

    // 未保存时为 null
    public static String getVideoTime(Context ctx) {
        // Reads the preferences directly with a null default, so an unsaved time comes back as
        // null and not as whatever SpUtil.getString gives for a missing key.
        return SpUtil.getSp(ctx).getString("video_time", null);
    }

    public static String getAgentUrl(Context ctx) {
        return SpUtil.getString(ctx, "agent_url");
    }

    public static String getKeyBoardBg(Context ctx) {
        return SpUtil.getString(ctx, "keyboard_bg");
    }

    public static String getKeyBoardVoice(Context ctx) {
        return SpUtil.getString(ctx, "keyboard_voice");
    }

    public static String getLocationCode(Context ctx) {
        return SpUtil.getString(ctx, "location_code");
    }

    public static String getNotice2(Context ctx) {
        return SpUtil.getString(ctx, "notice2");
    }

    public static String getRcmdInfo(Context ctx) {
        return SpUtil.getString(ctx, "rcmd_info");
    }

    public static String getSMGLastTime(Context ctx) {
        return SpUtil.getString(ctx, "smg_last_time");
    }

    public static String getAdsConf(Context ctx) {
        return SpUtil.getString(ctx, "ads_conf");
    }

    public static String getCompanyName(Context ctx) {
        return SpUtil.getString(ctx, "company_name");
    }

    public static String getCopyright(Context ctx) {
        return SpUtil.getString(ctx, "copyright");
    }

    public static String getGoods(Context ctx) {
        return SpUtil.getString(ctx, "goods");
    }

    public static boolean getIsAutoRing(Context ctx) {
        // Every boolean flag read in this class defaults to false when never saved.
        return SpUtil.getSp(ctx).getBoolean("is_auto_ring", false);
    }

    public static boolean getIsBlackScreen(Context ctx) {
        return SpUtil.getSp(ctx).getBoolean("is_black_screen", false);
    }

    public static boolean getIsDisplay(Context ctx) {
        return SpUtil.getSp(ctx).getBoolean("is_display", false);
    }

    public static boolean getIsMedia(Context ctx) {
        return SpUtil.getSp(ctx).getBoolean("is_media", false);
    }

    public static boolean getIsToneOpen(Context ctx) {
        return SpUtil.getSp(ctx).getBoolean("is_tone_open", false);
    }

    public static boolean getWifiToggleStates(Context ctx) {
        return SpUtil.getSp(ctx).getBoolean("wifi_toggle_states", false);
    }

    /**
     * Reads is_direct_34g, which saveIsDirect34G writes.
     */
    public static boolean isDirect34G(Context ctx) {
        return SpUtil.getSp(ctx).getBoolean("is_direct_34g", false);
    }

    public static void saveAgentUrl(Context ctx, String value) {
        SpUtil.putString(ctx, "agent_url", value);
    }

    public static void saveCompanyName(Context ctx, String value) {
        SpUtil.putString(ctx, "company_name", value);
    }

    /**
     * This class has only setters, with no getter, for conf_etag, dial_msg, explain_url,
     * flow_goods, mall_url, pay_pwd, qq, qq_key, share_qq_id, tips, title_msg, wap_url, wx_number,
     * wx_appid, wx_key and wx.
     */
    public static void saveConfEtag(Context ctx, String value) {
        SpUtil.putString(ctx, "conf_etag", value);
    }

    public static void saveCopyright(Context ctx, String value) {
        SpUtil.putString(ctx, "copyright", value);
    }

    public static void saveDialMsg(Context ctx, String value) {
        SpUtil.putString(ctx, "dial_msg", value);
    }

    /**
     * Stored as a string, so getDialShowStatus must read it with getString.
     */
    public static void saveDialShowStatus(Context ctx, String value) {
        SpUtil.putString(ctx, "dial_show_status", value);
    }

    public static void saveExplainUrl(Context ctx, String value) {
        SpUtil.putString(ctx, "explain_url", value);
    }

    public static void saveFlowGoods(Context ctx, String value) {
        SpUtil.putString(ctx, "flow_goods", value);
    }

    public static void saveGoods(Context ctx, String value) {
        SpUtil.putString(ctx, "goods", value);
    }

    public static void saveMallUrl(Context ctx, String value) {
        SpUtil.putString(ctx, "mall_url", value);
    }

    public static void savePayPwd(Context ctx, String value) {
        SpUtil.putString(ctx, "pay_pwd", value);
    }

    public static void saveQQ(Context ctx, String value) {
        SpUtil.putString(ctx, "qq", value);
    }

    public static void saveQqKey(Context ctx, String value) {
        SpUtil.putString(ctx, "qq_key", value);
    }

    public static void saveRcmdInfo(Context ctx, String value) {
        SpUtil.putString(ctx, "rcmd_info", value);
    }

    public static void saveShareQqId(Context ctx, String value) {
        SpUtil.putString(ctx, "share_qq_id", value);
    }

    public static void saveTips(Context ctx, String value) {
        SpUtil.putString(ctx, "tips", value);
    }

    public static void saveTitleMsg(Context ctx, String value) {
        SpUtil.putString(ctx, "title_msg", value);
    }

    public static void saveVideoTime(Context ctx, String value) {
        SpUtil.putString(ctx, "video_time", value);
    }

    public static void saveWapUrl(Context ctx, String value) {
        SpUtil.putString(ctx, "wap_url", value);
    }

    public static void saveWXNumber(Context ctx, String value) {
        SpUtil.putString(ctx, "wx_number", value);
    }

    public static void saveWxAppid(Context ctx, String value) {
        SpUtil.putString(ctx, "wx_appid", value);
    }

    public static void saveWxKey(Context ctx, String value) {
        SpUtil.putString(ctx, "wx_key", value);
    }

    /**
     * Writes the key "wx", which is separate from wx_number, wx_appid and wx_key.
     */
    public static void savewx(Context ctx, String value) {
        SpUtil.putString(ctx, "wx", value);
    }

    public static void saveAdsConf(Context ctx, String value) {
        SpUtil.putString(ctx, "ads_conf", value);
    }

    public static void saveSMGLastTime(Context ctx, String value) {
        SpUtil.putString(ctx, "smg_last_time", value);
    }

    public static void saveNotice2(Context ctx, String value) {
        SpUtil.putString(ctx, "notice2", value);
    }

    public static void saveKeyBoardVoice(Context ctx, String value) {
        SpUtil.putString(ctx, "keyboard_voice", value);
    }

    public static void saveKeyBoardBg(Context ctx, String value) {
        SpUtil.putString(ctx, "keyboard_bg", value);
    }

    public static void saveLocationCode(Context ctx, String value) {
        SpUtil.putString(ctx, "location_code", value);
    }

    public static void saveServicePhone(Context ctx, String value) {
        SpUtil.putString(ctx, "service_phone", value);
    }

    public static void saveIsAutoRing(Context ctx, boolean value) {
        // The boolean setters bypass SpUtil's string helpers and use apply, which updates the
        // in-memory values at once and writes to disk in the background.
        SpUtil.getSp(ctx).edit().putBoolean("is_auto_ring", value).apply();
    }

    public static void saveIsBlackScreen(Context ctx, boolean value) {
        SpUtil.getSp(ctx).edit().putBoolean("is_black_screen", value).apply();
    }

    public static void saveIsDirect34G(Context ctx, boolean value) {
        SpUtil.getSp(ctx).edit().putBoolean("is_direct_34g", value).apply();
    }

    public static void saveIsDisplay(Context ctx, boolean value) {
        SpUtil.getSp(ctx).edit().putBoolean("is_display", value).apply();
    }

    /**
     * is_fast, like open_direct and wifi_toggle below, has no getter in this class.
     */
    public static void saveIsFast(Context ctx, boolean value) {
        SpUtil.getSp(ctx).edit().putBoolean("is_fast", value).apply();
    }

    public static void saveIsMedia(Context ctx, boolean value) {
        SpUtil.getSp(ctx).edit().putBoolean("is_media", value).apply();
    }

    public static void saveOpenDirect(Context ctx, boolean value) {
        SpUtil.getSp(ctx).edit().putBoolean("open_direct", value).apply();
    }

    public static void saveWifiToggle(Context ctx, boolean value) {
        // Writes wifi_toggle, a different key from wifi_toggle_states, which is what
        // getWifiToggleStates reads.
        SpUtil.getSp(ctx).edit().putBoolean("wifi_toggle", value).apply();
    }

    public static void saveWifiToggleStates(Context ctx, boolean value) {
        SpUtil.getSp(ctx).edit().putBoolean("wifi_toggle_states", value).apply();
    }

    public static void saveIsToneOpen(Context ctx, boolean value) {
        SpUtil.getSp(ctx).edit().putBoolean("is_tone_open", value).apply();
    }

    public static void setDialTest(Context ctx, String url, String interval, String timeout) {
        // One editor and one apply store all three dial-test values together. Interval and timeout
        // are kept as strings, not numbers.
        SpUtil.getSp(ctx).edit().putString("dial_test_url", url).putString("dial_test_interval", interval)
                .putString("dial_test_timeout", timeout).apply();
    }
}
