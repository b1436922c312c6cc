/*
 * Routes the watch entry point: in most paths onCreate starts the next screen and finishes at
 * once, so nothing else here runs. Only when a bracelet is bound and the caller set
 * isFromAddClockFragment does the activity stay open, register itself as the application's UI
 * handler, start a UUID scan and wait. handlerUI then reacts to scan and connection messages, and
 * done closes the activity with or without a result.
 */
package com.synoro.digitalgymnastic.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.synoro.digitalgymnastic.BaseActivity;
import com.synoro.digitalgymnastic.DeviceScanActivity;
import com.synoro.digitalgymnastic.UIHandler;
import com.synoro.digitalgymnastic.entitiy.BeanBluetoothDevice;
import com.synoro.digitalgymnastic.utils.Contants;
import com.synoro.digitalgymnastic.utils.Utils;
import com.synoro.digitalgymnastic.service.BLEDataType;

/**
 * 我的手环（菜单、闹钟页和手环列表都从这里进入）。
 * 已绑定手环：打开绑定手环页 MyWatchFragment1；从闹钟页来时（isFromAddClockFragment）先连接绑定的手环，
 * 连上后以结果 888 返回。未绑定：打开搜索手环页 DeviceScanActivity（isFromRegister 以 "1" 传下去）。
 */
public class MyWatchFragment extends BaseActivity implements UIHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Both conditions are needed: without a bound MAC there is nothing to reconnect to, and
        // other callers only want the page opened.
        if (!TextUtils.isEmpty(application.bindMAC) && intent.getBooleanExtra("isFromAddClockFragment", false)) {
            showProgressWithText(this, true, "连接手环中");
            // Registered before the scan starts so that scan results are delivered to handlerUI.
            application.registerUIHandler(this);
            application.scanDevice(Contants.scanbyuuid);
            return;
        }
        if (!TextUtils.isEmpty(application.bindMAC)) {
            startActivity(new Intent(this, MyWatchFragment1.class));
        } else {
            Intent scan = new Intent(this, DeviceScanActivity.class);
            // The boolean is forwarded under the extra key "1", not under "isFromRegister", and it
            // is false when the caller did not set it.
            scan.putExtra("1", intent.getBooleanExtra("isFromRegister", false));
            startActivity(scan);
        }
        // Runs for both routing branches; only the early return above keeps the activity alive.
        finish();
    }

    @Override
    public void handlerUI(Message msg) {
        switch (msg.what) {
            case BLEDataType.BLE_SCAN_CODE: // 扫描到绑定的手环就连接
                BeanBluetoothDevice device = (BeanBluetoothDevice) msg.obj;
                // Other advertising devices are ignored, and the scan keeps running until the
                // bound MAC shows up or BLE_SCAN_END arrives.
                if (device.getMac().equals(application.bindMAC)) {
                    application.stopScan();
                    // A false return from connecting counts as failure at once; on true the
                    // outcome waits for BLE_ISREADY_CODE.
                    if (!application.connecting(application.bindMAC)) {
                        done(false);
                    }
                }
                break;
            case BLEDataType.BLE_SCAN_END: // 扫描结束
                done(false);
                break;
            case BLEDataType.BLE_ISREADY_CODE: // 已连接
                done(true);
                break;
            default:
                break;
        }
    }

    private void done(boolean connected) {
        // Unregistering first stops further BLE messages from reaching this finishing activity.
        application.unRegisterUIHandler();
        showProgress(this, false);
        if (connected) {
            // 888 is the result code the clock page gets on success; the failure path sets no
            // result and only shows a message.
            setResult(888);
        } else {
            Utils.showMessage(this, "未找到手环");
        }
        finish();
    }
}
