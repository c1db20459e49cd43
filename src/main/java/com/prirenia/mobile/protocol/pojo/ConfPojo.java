/*
 * Holds a reply made of the BasePojo fields plus a Data block of settings, two DialTest blocks,
 * pay_pwd, etag and lists of Goods and FlowGoods entries. Each nested static class carries one of
 * these grouped sections as plain public fields.
 */
package com.prirenia.mobile.protocol.pojo;

import java.util.ArrayList;

public class ConfPojo extends BasePojo {

    public Data data;

    /**
     * dial_msg and dial_test share the DialTest shape, in which url, interval and timeout are all
     * strings.
     */
    public  DialTest dial_msg;

    public  String pay_pwd;

    public  DialTest dial_test;

    public  String etag;

    /**
     * Both lists stay null until something fills them, so callers iterating them must check for
     * null first.
     */
    public  ArrayList<Goods> goods;

    public  ArrayList<FlowGoods> flow_goods;

    public static class Data {
        public String show_prefix;
        public String hide_prefix;
        public String p2p_prefix;
        public int sip_exiire;
        public String sip_lib;
        public String cs_qq;
        public String company;
        public String copyright;
        public String share_qq_id;
        public String share_qq_key;
        public String share_wx_id;
        public String share_wx_key;
        public String explain_url;
        public String kefu_phones;
        public String kefu_name;
        public String cs_wx;
        public String wxopen;
        public String wifitoggle;
        public String direct_dial;
        public String tips;
        public String wap;
        public String cs_phone;
        public String msg;
        /**
         * sip_port and sip_exiire are the only int fields in Data; every other setting is kept as
         * a string.
         */
        public int sip_port;
        public String sip_protocol;
        public String sip_proxy_bk;
        public String sip_proxy;
        public String sip_realm;
        public String mall_url;

    }

    public  static class DialTest {
        public String url;
        public String interval;
        public String timeout;
    }

    public  static class Goods {
        public String name;
        public String des;
        /**
         * Goods holds price and goodsid as longs, while FlowGoods holds price as a double and
         * goodsid as a String, so the two kinds of entry can't be compared directly.
         */
        public long price;
        public long goodsid;
    }
    public  static class FlowGoods {
        public String name;
        public String paytype;
        public double price;
        public String isp;
        public String goodsid;
        public String des;
    }
}
