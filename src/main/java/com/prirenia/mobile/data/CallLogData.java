/*
 * One call-log row that CallLogManager fills from the call provider; location is added afterwards
 * from LocatHelper.
 */
package com.prirenia.mobile.data;

import java.io.Serializable;

/**
 * 一条通话记录
 */
public class CallLogData implements Serializable {

    public String name;

    public String number;

    // 通话时间（毫秒）
    public long date;

    // 通话时长（秒）
    public long duration;

    // CallLog.Calls.TYPE：来电、去电、未接...
    public int type;

    // 归属地
    public String location;
}
