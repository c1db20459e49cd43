/*
 * Update reply whose data object carries version, tips, down_url and forced_flag, all as strings.
 */
package com.prirenia.mobile.protocol.pojo;

public class UpdatePojo extends BasePojo {

    public Data data;

    public static class Data {
        public String version;
        public String tips;
        public String down_url;
        public String forced_flag;
    }
}
