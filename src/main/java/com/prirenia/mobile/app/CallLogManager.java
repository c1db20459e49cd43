/*
 * Reads the device call log on a background thread into a list, newest call first, and announces
 * it twice through NotificationCenter. The first event goes out as soon as the rows are read, and
 * a second one with eventCode 202 goes out after LocatHelper has filled in each row's location.
 * Subscribers register through subscriber and unsubscriber and fetch the rows from getCallLogData.
 * The first loadCallLog call also registers a content observer on the call log, so each later
 * change starts a fresh load with that first Context.
 */
package com.prirenia.mobile.app;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.CallLog;

import com.deyx.framework.notification.NotificationCenter;
import com.deyx.framework.notification.Subscriber;
import com.prirenia.mobile.data.CallLogData;
import com.prirenia.mobile.data.CallLogEvent;
import com.prirenia.mobile.data.base.BaseEvent;
import com.prirenia.mobile.util.LogUtil;
import com.prirenia.mobile.util.ThreadUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 通话记录：后台读取，读完发 CallLogEvent，再查归属地，查完发 eventCode 为 202 的 CallLogEvent；
 * 第一次读取时注册一次监听，通话记录变化时重新读取
 */
public class CallLogManager {

    private static final String TAG = "CallLogManager";

    private static CallLogManager instance;

    /**
     * Each load replaces the whole list instead of editing it in place. The field is volatile so
     * that other threads see the list the background thread assigns.
     */
    private volatile List<CallLogData> mCallLogData = new ArrayList<CallLogData>();

    /**
     * Created and registered only by the first loadCallLog; this class never unregisters it.
     */
    private ContentObserver mObserver;

    public static synchronized CallLogManager getInstance() {
        if (instance == null) {
            instance = new CallLogManager();
        }
        return instance;
    }

    public void subscriber(Subscriber<BaseEvent> subscriber) {
        NotificationCenter.defaultCenter().subscriber(CallLogEvent.class, subscriber);
    }

    public void unsubscriber(Subscriber<BaseEvent> subscriber) {
        NotificationCenter.defaultCenter().unsubscribe(CallLogEvent.class, subscriber);
    }

    public List<CallLogData> getCallLogData() {
        return mCallLogData;
    }

    public void loadCallLog(final Context context) {
        if (mObserver == null) {
            // The change callback runs on the main looper, and loadCallLog then moves the reading
            // back onto a background thread.
            mObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
                @Override
                public void onChange(boolean selfChange) {
                    LogUtil.i(TAG, "监听到通话记录发生改变");
                    // Uses the Context captured from the first load, whatever Context later
                    // callers pass in.
                    loadCallLog(context);
                }
            };
            context.getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, true, mObserver);
        }
        ThreadUtil.runOnBgThread(new Runnable() {

            @Override
            public void run() {
                List<CallLogData> list = new ArrayList<CallLogData>();
                Cursor cursor = null;
                try {
                    // 新的在前
                    cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                            new String[]{CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER, CallLog.Calls.DATE,
                                    CallLog.Calls.DURATION, CallLog.Calls.TYPE},
                            null, null, CallLog.Calls.DATE + " DESC");
                    // A null cursor leaves the list empty instead of throwing.
                    while (cursor != null && cursor.moveToNext()) {
                        CallLogData data = new CallLogData();
                        // Column indexes follow the projection order: 0 name, 1 number, 2 date, 3
                        // duration, 4 type.
                        data.name = cursor.getString(0);
                        data.number = cursor.getString(1);
                        data.date = cursor.getLong(2);
                        data.duration = cursor.getLong(3);
                        data.type = cursor.getInt(4);
                        list.add(data);
                    }
                } catch (SecurityException e) {
                    // 没有读取通话记录的权限，列表为空
                    LogUtil.e(TAG, e.toString());
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                // The list is published before any location is looked up, so rows seen on the
                // first event have location null. The loop below then fills those same objects,
                // which getCallLogData callers may already hold.
                mCallLogData = list;
                NotificationCenter.defaultCenter().publish(new CallLogEvent());

                for (CallLogData data : list) {
                    data.location = LocatHelper.getInstance().queryCityForMobile(data.number);
                }
                CallLogEvent event = new CallLogEvent();
                // 202 marks the second event, meaning locations are done; subscribers can tell the
                // two events apart only by this code.
                event.eventCode = 202;
                NotificationCenter.defaultCenter().publish(event);
            }
        });
    }
}
