package com.prirenia.mobile.protocol.pojo;

import java.util.List;

public class ServiceMsgPojo extends BasePojo {

    /**
     * Time of the newest message; sent back as last_time on the next request.
     */
    public String time;

    /**
     * Pop-up notice text, empty when there is none.
     */
    public String notice2;

    public List<Msg> data;

    public static class Msg {
        public String title;
        public String content;
        public String img;
        public String url;
        public long date;
    }
}
