/*
 * Base for event objects that carry a single integer eventCode.
 */
package com.prirenia.mobile.data.base;

public class BaseEvent {

    public int eventCode;
}
