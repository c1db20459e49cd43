/*
 * Stores SIP connection settings in the SpUtil preferences, each under a key that starts with
 * "sip_". String values go through SpUtil.putString, while port, expire and transport type are
 * ints written with apply.
 */
package com.prirenia.mobile.app;

import android.content.Context;

import com.prirenia.mobile.util.SpUtil;

/**
 * SIP 配置，存在 SpUtil 的配置文件里
 */
public class SipConfApp {

    /**
     * Only sip_server is read back in this class; the backup server, realm, port, expire,
     * transport type and prefixes have setters only.
     */
    public static String getServer(Context ctx) {
        return SpUtil.getString(ctx, "sip_server");
    }

    public static void saveServer(Context ctx, String server) {
        SpUtil.putString(ctx, "sip_server", server);
    }

    public static void saveServerBk(Context ctx, String server) {
        SpUtil.putString(ctx, "sip_server_bk", server);
    }

    public static void saveRealm(Context ctx, String realm) {
        SpUtil.putString(ctx, "sip_realm", realm);
    }

    public static void savePort(Context ctx, int port) {
        // Stored as an int, so a reader must use getInt on sip_port; reading it with getString
        // throws ClassCastException.
        SpUtil.getSp(ctx).edit().putInt("sip_port", port).apply();
    }

    public static void saveExpire(Context ctx, int expire) {
        SpUtil.getSp(ctx).edit().putInt("sip_expire", expire).apply();
    }

    public static void saveTranstype(Context ctx, int type) {
        SpUtil.getSp(ctx).edit().putInt("sip_transtype", type).apply();
    }

    public static void savePrefixDisplay(Context ctx, String prefix) {
        SpUtil.putString(ctx, "sip_prefix_display", prefix);
    }

    public static void savePrefixHide(Context ctx, String prefix) {
        SpUtil.putString(ctx, "sip_prefix_hide", prefix);
    }

    public static void savePrefixP2P(Context ctx, String prefix) {
        SpUtil.putString(ctx, "sip_prefix_p2p", prefix);
    }
}
