/*
 * BaseEvent with a dialpadState flag; subscribers match on this class to receive it.
 */
package com.prirenia.mobile.data;

import com.prirenia.mobile.data.base.BaseEvent;

public class DialPadStateEvent extends BaseEvent {

    public boolean dialpadState;
}
