/*
 * Server reply listing call reminders, where each DataBean holds a name, mobile number, message
 * and time, all as strings.
 */
package com.prirenia.mobile.data;

import com.prirenia.mobile.protocol.pojo.BasePojo;

import java.util.List;

/**
 * Call reminders of one status (get_remind).
 */
public class RemindList extends BasePojo {

    public List<DataBean> data;

    public static class DataBean {
        public String push_name;
        public String push_mobile;
        public String push_msg;
        public String push_time;
    }
}
