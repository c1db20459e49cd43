// Stand-in for com.bigkoo.pickerview.builder.TimePickerBuilder of Android-PickerView 4.x (not served):
// collects the options and builds a TimePickerView. This stand-in always shows the picker in a Dialog
// (the form the app asks for with isDialog(true)).
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

public class TimePickerBuilder {

    private Context mContext;
    private OnTimeSelectListener mListener;
    private boolean[] mType = new boolean[]{true, true, true, false, false, false};

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        mContext = context;
        mListener = listener;
    }

    // 年、月、日、时、分、秒 是否显示
    public TimePickerBuilder setType(boolean[] type) {
        mType = type;
        return this;
    }

    public TimePickerBuilder isDialog(boolean isDialog) {
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(mContext, mType, mListener);
    }
}
