/*
 * Gives subclass fragments title-bar setup, activity navigation and toasts, and hands the title
 * bar to BaseActivity.setTitleBar. It implements View.OnClickListener with an empty onClick, so
 * subclasses override onClick to handle clicks on their views.
 */
package com.prirenia.mobile.base;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.prirenia.mobile.activity.BaseActivity;

/**
 * Base of the app's fragments: the same title bar, navigation and toast helpers as BaseActivity.
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * This class never creates or shows this dialog; subclasses manage it.
     */
    protected Dialog loadingDialog;

    @Override
    public void onClick(View v) {
    }

    public void setTitle(View root, int titleRes, int leftIconRes, int rightRes, View.OnClickListener l) {
        // The title resource is resolved here, so the fragment must be attached, or getString
        // throws.
        BaseActivity.setTitleBar(root, getString(titleRes), leftIconRes, rightRes, null, l);
    }

    public void gotoActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    public void gotoActivity(Intent intent) {
        startActivity(intent);
    }

    /**
     * Started from the activity, so the result reaches the activity's onActivityResult.
     */
    public void gotoActivity(Intent intent, int requestCode) {
        // requestCode goes to the activity, so this fragment's own onActivityResult is not the one
        // called with it.
        getActivity().startActivityForResult(intent, requestCode);
    }

    public void showToast(int resId) {
        Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String msg) {
        // A null or empty message is silently dropped, while the resource-id overload always shows
        // a toast.
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }
}
