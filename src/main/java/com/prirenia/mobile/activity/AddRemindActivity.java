/*
 * Edits a call reminder. The form is prefilled from the launching intent's name, phone, msg and
 * time extras, and the user may pick a contact or a time before saving. Saving sends everything to
 * the server through SetRemindProtocol. A picked contact comes back through onActivityResult with
 * request code 1000, and the picked time is kept in remindTime as formatted text. The screen
 * closes with RESULT_OK only after the server accepts the reminder.
 */
package com.prirenia.mobile.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.deyx.framework.network.http.IProviderCallback;
import com.prirenia.mobile.app.UserConfApp;
import com.prirenia.mobile.protocol.SetRemindProtocol;
import com.prirenia.mobile.protocol.pojo.BasePojo;
import com.prirenia.mobile.util.SpUtil;
import com.prirenia.mobile.util.SystemUtil;
import com.prirenia.mobile.util.ToastUtils;
import com.prirenia.yunxin.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AddRemindActivity extends BaseActivity {
    private EditText editName, editPhone, editContent;
    private TextView selectTime;
    /**
     * The formatted time sent with the request. It is null when the intent had no time extra and
     * none has been picked, and in that case saving is blocked.
     */
    private String remindTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_remind);
        String name = getIntent().getStringExtra("name");
        String phone = getIntent().getStringExtra("phone");
        String msg = getIntent().getStringExtra("msg");
        String time = getIntent().getStringExtra("time");
        editName = findViewById(R.id.edit_name);
        editPhone = findViewById(R.id.edit_phone);
        editContent = findViewById(R.id.edit_content);
        selectTime = findViewById(R.id.select_time);
        editName.setText(name);
        editPhone.setText(phone);
        editContent.setText(msg);
        // The time extra is taken as it is, without checking it against the picker's format.
        remindTime = time;
        selectTime.setText(remindTime);
        findViewById(R.id.select).setOnClickListener(this);
        findViewById(R.id.select1).setOnClickListener(this);
        findViewById(R.id.bt_save).setOnClickListener(this);
        findViewById(R.id.select_time).setOnClickListener(this);
        initView();
    }

    private void initView() {
        setTitle(R.string.add_new_remind1, R.drawable.ic_back, 0, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_save:
                String name = editName.getText().toString().trim();
                String phone = editPhone.getText().toString().trim();
                String content = editContent.getText().toString().trim();
                // Checks run in the order name, time, phone, and the first failure stops with its
                // toast. The content may be empty.
                if (name.isEmpty()) {
                    ToastUtils.showShort(this, "请输入联系人名字");
                    return;
                }
                if (remindTime == null) {
                    ToastUtils.showShort(this, "请选择提醒时间");
                    return;
                }
                if (phone.isEmpty()) {
                    ToastUtils.showShort(this, "请输入联系人电话");
                    return;
                }
                save(name, phone, content);
                break;
            case R.id.select:
                // Request code 1000 matches the check in onActivityResult.
                startActivityForResult(new Intent(this, SelectContactActivity.class), 1000);
                break;
            case R.id.select1:
                // Passes the phone currently in the field, which may be empty.
                String phone1 = editPhone.getText().toString().trim();
                Intent intent = new Intent(this, CallWaitActivity.class);
                intent.putExtra("phone", phone1);
                gotoActivity(intent);
                break;
            case R.id.select_time:
                showTimePicker();
                break;
            case R.id.iv_title_left:
                finish();
                break;
        }
    }

    private void showTimePicker() {
        // All six columns, year through seconds, are shown. The chosen date is formatted in the
        // device's default time zone as 24-hour text, for example a pick at 2:05 pm ends in
        // 14:05:00, and is written both to remindTime and to the label.
        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() { //选中事件回调
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                remindTime = format.format(date);
                selectTime.setText(remindTime);
            }
        }).setType(new boolean[]{true, true, true, true, true, true}).isDialog(true).build();

        // The dialog exists only because isDialog(true) was set. Its container is stretched to
        // full width at the bottom, and its window uses the picker slide animation.
        Dialog dialog = pvTime.getDialog();
        if (dialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }
        }
        pvTime.show();
    }

    private void save(String name, String phone, String content) {
        // The dialog is stored in the inherited field so that each callback can close it; the
        // isShowing check means only a visible dialog is closed.
        loadingDialog = SystemUtil.createLoadingDialog(this, getString(R.string.loading_data));
        loadingDialog.show();
        // Sends the uid and password, the form's name, phone and content, the fixed reminder label
        // 去电提醒, the push token saved under push_token, and the chosen time.
        new SetRemindProtocol(UserConfApp.getUid(this), UserConfApp.getPwd(this), name,
                phone, "去电提醒", content,
                SpUtil.getString(this, "push_token"), remindTime,
                new IProviderCallback<BasePojo>() {
                    @Override
                    public void onCancel() {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                            loadingDialog.cancel();
                        }
                    }

                    @Override
                    public void onFailed(int code, String errMsg, Object attachment) {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                            loadingDialog.cancel();
                        }
                    }

                    @Override
                    public void onSuccess(BasePojo result) {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                            loadingDialog.cancel();
                        }
                        // Only code 0 closes the screen with RESULT_OK; the server's msg is shown
                        // either way. An unreadable reply, onFailed and onCancel show nothing.
                        if (result == null) {
                            return;
                        }
                        if (result.code == 0) {
                            setResult(RESULT_OK);
                            finish();
                        }
                        ToastUtils.showShort(AddRemindActivity.this, result.msg);
                    }
                }).send();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a contact pick that returns RESULT_OK for request 1000 copies its name and phone
        // into the form, overwriting what was typed; the returned intent is read without a null
        // check.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            String name = data.getStringExtra("name");
            String phone = data.getStringExtra("phone");
            editName.setText(name);
            editPhone.setText(phone);
        }
    }
}
