/*
 * Holds a user's money figures, inviter, invite and help links, and per-level registration and
 * payment counts on top of BasePojo.
 */
package com.prirenia.mobile.protocol.pojo;

public class RcmdUserPojo extends BasePojo {
    /**
     * The money fields start as "0" and several text fields start empty, so until set they read as
     * zero or blank rather than null; fields with no initializer, such as father_uid or
     * invite_url, stay null.
     */
    public String money ="0";
    public String allmoney ="0";
    public String cash_money="0";
    public String balance="0";
    public String nickname="";
    public String wechat="";
    public String father_uid;
    public String father_nickname;
    public String invite_url;
    public String invite_msg;
    public String agent_url="";
    public String mall_url="";
    public String help_desc;
    public String qr_code;
    public String qr_code_tip;
    public String tips="";
    public String head="";
    public String video_time = "";
    public String feedback_url="";

    public String stat_detail;

    /**
     * These six counts are ints that default to 0 when never set.
     */
    public int reg_one;
    public int reg_two;
    public int reg_three;
    public int pay_one;
    public int pay_two;
    public int pay_three;
    public String air_money ="0";

    public String account_order;
    public String cash_order;
}
