// Stand-in for com.github.mikephil.charting.utils.Utils (MPAndroidChart is not served; its Utils has no
// keyboard helper): only the one member the app calls.
package com.github.mikephil.charting.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class Utils {

    // 输入框获得焦点并弹出软键盘
    public static void autoShowKeyboard(EditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
