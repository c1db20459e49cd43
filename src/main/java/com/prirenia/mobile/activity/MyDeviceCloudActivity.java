/*
 * Shows the user's bound IoT card and lets them bind or unbind it, with a grid of device goods
 * below. requestData fetches the card list and sets type, url, the header texts and the locally
 * saved ICCID. The header's bind_device button reads type to open either the ICCID input dialog,
 * which leads to bindDevice, or the confirm dialog, which leads to unBind. A successful bind or
 * unbind calls requestData again, so the header follows the server's state. The ListView holds
 * that header plus one row whose grid is filled from OtherConfApp.iotPojo.
 */
package com.prirenia.mobile.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.deyx.framework.network.http.IProviderCallback;
import com.github.mikephil.charting.utils.Utils;
import com.prirenia.mobile.adapter.MallGridAdapter;
import com.prirenia.mobile.app.OtherConfApp;
import com.prirenia.mobile.app.UserConfApp;
import com.prirenia.mobile.protocol.IotCardSetProtocol;
import com.prirenia.mobile.protocol.IotCardsProtocol;
import com.prirenia.mobile.protocol.UnbindIccidProtocol;
import com.prirenia.mobile.protocol.pojo.BasePojo;
import com.prirenia.mobile.protocol.pojo.IotCardsPojo;
import com.prirenia.mobile.protocol.pojo.IotGoodsPojo;
import com.prirenia.mobile.util.ToastUtils;
import com.prirenia.mobile.view.MyGridView;
import com.prirenia.yunxin.R;

import java.util.ArrayList;

public class MyDeviceCloudActivity extends BaseActivity {
    /**
     * Header link to the bound card's video page; hidden while no card is bound and shown once one
     * is loaded.
     */
    private TextView mDevice_info;
    private TextView bind_device;
    /**
     * 0 means no card is bound and 1 means one is bound. Only requestData sets it, and onClick
     * reads it to pick the bind or unbind dialog; starting at 0 means a tap before the first
     * response opens the bind dialog.
     */
    private int type = 0;
    private ArrayList<IotCardsPojo.Card> data;
    private TextView txt_device_num;
    private ListView mLv_device;
    private MyGridView mGrid;
    /**
     * Video address taken from the first bound card. While it is empty, the header tap opens
     * nothing; the unbound branch of requestData leaves it unchanged but hides the view that uses
     * it.
     */
    private String url = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_cloud);
        setTitle(getString(R.string.cloud_device), R.drawable.ic_back, 0, this);
        // initView must run before requestData and the listener calls below, because the callbacks
        // and listeners use the header views it assigns.
        initView();
        requestData();
        // The activity itself is the listener; onClick dispatches by view id.
        mDevice_info.setOnClickListener(this);
        bind_device.setOnClickListener(this);
    }

    private void initView() {
        mLv_device = (ListView) findViewById(R.id.lv_device);
        // The header is inflated without a parent and added as a ListView header so it scrolls
        // with the list. Its views are found through this header rather than the activity layout.
        View device = View.inflate(this, R.layout.mine_device_head, null);
        mDevice_info = (TextView) device.findViewById(R.id.txt_device_info);
        bind_device = (TextView) device.findViewById(R.id.bind_device);
        txt_device_num = (TextView) device.findViewById(R.id.txt_device_num);
        mLv_device.addHeaderView(device);
        // The adapter always reports a single row, which hosts the whole goods grid under the
        // header.
        mLv_device.setAdapter(new DeviceAdapter());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_left:
                onBackPressed();
                break;
            case R.id.bind_device://解绑/绑定
                // type 0 (no card) asks for an ICCID to bind; type 1 (card bound) asks to confirm
                // unbinding.
                if (type == 0) {
                    inputDialog();
                } else if (type == 1) {
                    showUnbindDialog();
                }
                break;
            case R.id.txt_device_info://视频
                // Nothing opens until requestData has stored a bound card's vid_url.
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent();
                    intent.setClass(this, WebViewActivity.class);
                    intent.putExtra("url", url);
                    gotoActivity(intent);
                }
                break;

        }
    }

    /**
     * Sends the ICCID that requestData last saved, so it unbinds the card shown in the header. The
     * server's msg is toasted whether the code is 0 or not; only code 0 triggers a refetch, which
     * then clears the saved ICCID once the list comes back empty.
     */
    private void unBind() {
        new UnbindIccidProtocol(UserConfApp.getUid(this), UserConfApp.getPwd(this), UserConfApp.getIccid(this), new IProviderCallback<BasePojo>() {

            @Override
            public void onSuccess(BasePojo pojo) {
                String msg;
                if (pojo != null) {
                    msg = pojo.msg;
                    if (pojo.code == 0) {
                        requestData();
                    }
                } else {
                    msg = getString(R.string.net_request_err);
                }
                showToast(msg);
            }

            @Override
            public void onFailed(int errlvl, String msg, Object reqhandle) {
                // Error level -6 maps to the net_error message, and any other level maps to the
                // generic request error.
                if (errlvl == -6) {
                    showToast(R.string.net_error);
                } else {
                    showToast(R.string.net_request_err);
                }
            }

            @Override
            public void onCancel() {
            }
        }).send();
    }

    private void bindDevice(String iccid) {
        // Only uid, password and the typed ICCID are filled; the other arguments are empty
        // strings. Each callback closes loadingDialog if it is showing.
        new IotCardSetProtocol(UserConfApp.getUid(this), UserConfApp.getPwd(this), "", iccid, "", "", new IProviderCallback<BasePojo>() {

            @Override
            public void onSuccess(BasePojo pojo) {
                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    loadingDialog.cancel();
                }
                String msg;
                if (pojo != null) {
                    msg = pojo.msg;
                    if (pojo.code == 0) {
                        // The saved ICCID is cleared first, and the refetch below writes the new
                        // one when the list contains a card.
                        UserConfApp.saveIccid(MyDeviceCloudActivity.this,"");
                        requestData();
                    }
                } else {
                    msg = getString(R.string.net_request_err);
                }
                showToast(msg);
            }

            @Override
            public void onFailed(int errlvl, String msg, Object reqhandle) {
                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    loadingDialog.cancel();
                }
                if (errlvl == -6) {
                    showToast(R.string.net_error);
                } else {
                    showToast(R.string.net_request_err);
                }
            }

            @Override
            public void onCancel() {
                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    loadingDialog.cancel();
                }
            }
        }).send();
    }

    /**
     * Loads the user's cards and switches the header between its two states. The first card in
     * device_list is the only one used; for example, with two cards only the first card's iccid
     * and vid_url appear. Each callback first closes loadingDialog if it is showing.
     */
    private void requestData() {
        new IotCardsProtocol(UserConfApp.getUid(this), UserConfApp.getPwd(this), new IProviderCallback<IotCardsPojo>() {

            @Override
            public void onSuccess(IotCardsPojo iotCardsPojo) {
                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    loadingDialog.cancel();
                }
                String msg;
                if (iotCardsPojo != null) {
                    msg = iotCardsPojo.msg;
                    if (iotCardsPojo.code == 0) {
                        // On code 0 the server message is dropped, so only a non-zero code passes
                        // the server's own text on to showToast.
                        msg = null;
                        data = iotCardsPojo.device_list;
                        if (data.size() == 0) {//未绑定
                            type = 0;
                            txt_device_num.setText("");
                            // With no card bound, the locally saved ICCID is emptied so a later
                            // unBind can't send a stale one.
                            UserConfApp.saveIccid(MyDeviceCloudActivity.this,"");
                            bind_device.setText(getString(R.string.bind_device));
                            mDevice_info.setVisibility(View.GONE);
                        } else {//已绑定
                            type = 1;
                            String iccid = data.get(0).iccid;
                            // The ICCID is stored locally so unBind can send it later without
                            // reading it from the list.
                            UserConfApp.saveIccid(MyDeviceCloudActivity.this,iccid);
                            url = data.get(0).vid_url;
                            bind_device.setText(getString(R.string.unbind_device));
                            txt_device_num.setText(iccid);
                            mDevice_info.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    msg = getString(R.string.net_request_err);
                }
                // Reached for any non-null response, and also for a null one, which shows the
                // generic request error.
                showToast(msg);
            }

            @Override
            public void onFailed(int errlvl, String msg, Object reqhandle) {
                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    loadingDialog.cancel();
                }
                // Same error mapping as unBind: -6 shows net_error, and anything else shows the
                // generic request error.
                if (errlvl == -6) {
                    showToast(R.string.net_error);
                } else {
                    showToast(R.string.net_request_err);
                }
            }

            @Override
            public void onCancel() {
                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    loadingDialog.cancel();
                }
            }
        }).send();
    }


    /**
     * Caches the grid found in the row layout, so a reused row skips findViewById.
     */
    private class ViewHolder {
        MyGridView mMyGridView;
    }

    public class DeviceAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The count is fixed at one; the goods are not rows but cells of the grid inside this
            // single row.
            return 1;
        }

        @Override
        public Object getItem(int position) {
            if (OtherConfApp.iotPojo == null) {
                return null;
            } else {
                // Indexes device_goods by row position, so with the single row it returns the
                // first goods entry.
                return OtherConfApp.iotPojo.data.device_goods.get(position);
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (null == convertView) {
                // The row layout is inflated only when the list offers no view to reuse; otherwise
                // the holder comes back from the view's tag.
                convertView = View.inflate(MyDeviceCloudActivity.this, R.layout.item_list_flow_center, null);
                holder = new ViewHolder();
                holder.mMyGridView = (MyGridView) convertView.findViewById(R.id.grid);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            IotGoodsPojo pojo = OtherConfApp.iotPojo;
            // When iotPojo is null the row is returned without touching the grid, so a reused row
            // keeps whatever adapter it already had.
            if (null != pojo) {
                // A new MallGridAdapter is built on every getView call over the current
                // device_goods list.
                MallGridAdapter adapter = new MallGridAdapter(MyDeviceCloudActivity.this, pojo.data.device_goods);
                holder.mMyGridView.setAdapter(adapter);
                holder.mMyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id) {
                        Intent intent = new Intent(MyDeviceCloudActivity.this, FlowDActivity.class);
                        intent.putExtra("device", "device");
                        // This position is the tapped grid cell's index; the inner parameter
                        // shadows getView's row position.
                        intent.putExtra("flow_d", position);
                        gotoActivity(intent);
                    }
                });
            }
            return convertView;
        }
    }

    private void showUnbindDialog() {
        // A fresh Dialog is built on each call, and outside taps do not close it; its buttons do.
        final Dialog dialog = new Dialog(this, R.style.MyDialog);
        dialog.setCanceledOnTouchOutside(false);
        View unbindView = View.inflate(this, R.layout.unbind_layout, null);
        if (!dialog.isShowing()) {
            dialog.setContentView(unbindView);
            dialog.show();

            Button submit = (Button) unbindView.findViewById(R.id.submit);
            Button cancel = (Button) unbindView.findViewById(R.id.cancel);
            submit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The unbind request is sent asynchronously, and the dialog closes at once
                    // without waiting; the result comes back as a toast and a refresh.
                    unBind();
                    dialog.dismiss();
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }

    private void inputDialog() {
        final Dialog dialog = new Dialog(this, R.style.MyDialog);
        dialog.setCanceledOnTouchOutside(false);
        View dialogView = View.inflate(this, R.layout.playing_dialog, null);
        if (!dialog.isShowing()) {
            dialog.setContentView(dialogView);
            dialog.show();

            final EditText etIccid = (EditText) dialogView.findViewById(R.id.et_dialog);
            Button submit = (Button) dialogView.findViewById(R.id.submit);
            Button cancel = (Button) dialogView.findViewById(R.id.cancel);
            Utils.autoShowKeyboard(etIccid);
            submit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String iccid = etIccid.getText().toString().trim();
                    // The text is trimmed first, so whitespace-only input counts as empty: the
                    // dialog stays open and a hint is toasted.
                    if (iccid.length() == 0) {
                        ToastUtils.showShort(MyDeviceCloudActivity.this, getString(R.string.input_device_id));
                    } else {
                        // The trimmed ICCID is sent and the dialog closes immediately;
                        // bindDevice's callback reports the outcome.
                        bindDevice(iccid);
                        dialog.dismiss();
                    }
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }

}
