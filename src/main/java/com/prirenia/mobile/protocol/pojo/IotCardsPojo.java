/*
 * Gson target for mycard_list: a device_list in which each card carries an iccid and a vid_url.
 */
package com.prirenia.mobile.protocol.pojo;

import java.util.ArrayList;

public class IotCardsPojo extends BasePojo {

    public ArrayList<Card> device_list;

    public static class Card {
        public String iccid;
        public String vid_url;
    }
}
