package com.prirenia.mobile.data;

import com.prirenia.mobile.data.base.BaseEvent;

/**
 * 通话记录已加载；eventCode 为 202 时表示归属地已查完
 */
public class CallLogEvent extends BaseEvent {
}
