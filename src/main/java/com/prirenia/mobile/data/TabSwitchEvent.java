package com.prirenia.mobile.data;

import com.prirenia.mobile.data.base.BaseEvent;

/**
 * BaseEvent with a tabIndex field; subscribers match on this class to receive it.
 */
public class TabSwitchEvent extends BaseEvent {

    public int tabIndex;
}
