package com.prirenia.mobile.data;

import com.prirenia.mobile.data.base.BaseEvent;

/**
 * Adds nothing to BaseEvent; subscribers match on this class to receive it.
 */
public class RcmdRefreshEvent extends BaseEvent {
}
