package com.prirenia.mobile.data;

import com.prirenia.mobile.protocol.pojo.BasePojo;

import java.util.List;

/**
 * VIP video page (get_video_sites): banner pictures and the video sites of the grid.
 */
public class VideoBean extends BasePojo {

    public List<BannerBean> banner;

    public List<DataBean> data;

    public static class BannerBean {
        public String pic;
        public String url;
    }

    public static class DataBean {
        public String name;
        public String img;
        public String site;
    }
}
