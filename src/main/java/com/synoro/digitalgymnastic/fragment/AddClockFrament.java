/*
 * Shows the watch alarms kept in local storage, lets the user edit them, and sends changes to the
 * bound Bluetooth device. initData loads the saved clock list, and buildView picks one of three
 * panels: blank when there is no bound MAC or no clocks, not-connected when the device is offline,
 * or two ClockItemView rows for group ids 0 and 1 when it is connected. Edits from those rows come
 * back through the StateChangedListener callbacks, which update myClockList and call setAlarm.
 * setAlarm either writes the list at once or starts a scan whose results arrive in handlerUI. A
 * type 1 EventBus event confirms the write, saves the list locally and cancels the 15 second
 * timeout.
 */
package com.synoro.digitalgymnastic.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.EventAdapter.EventBus;
import com.synoro.digitalgymnastic.MainMenuActivity;
import com.synoro.digitalgymnastic.UIHandler;
import com.synoro.digitalgymnastic.entitiy.BeanBluetoothDevice;
import com.synoro.digitalgymnastic.entitiy.MyClock;
import com.synoro.digitalgymnastic.tools.EventNotifacation;
import com.synoro.digitalgymnastic.tools.UtilLog;
import com.synoro.digitalgymnastic.utils.BluetoothUtils;
import com.synoro.digitalgymnastic.utils.Contants;
import com.synoro.digitalgymnastic.utils.LocalDataUtils;
import com.synoro.digitalgymnastic.utils.Utils;
import com.synoro.digitalgymnastic.view.ClockItemView;
import com.synoro.digitalgymnastic.view.UISwitchButton;
import com.dorletix.hosa.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import com.synoro.digitalgymnastic.service.BLEDataType;

/**
 * Implements UIHandler so the application can deliver scan and connect messages to handlerUI. It
 * registers itself only in buildView and onActivityResult, and only while the device reports
 * connected.
 */
public class AddClockFrament extends BaseFragment implements ClockItemView.StateChangedListener, UIHandler {

    @ViewInject(R.id.ll_my_clock)
    private LinearLayout ll_my_clock;
    @ViewInject(R.id.ll_btn_left)
    private LinearLayout ll_btn_left;
    @ViewInject(R.id.btn_left)
    private ImageView btn_left;

    @ViewInject(R.id.ll_btn_right)
    private LinearLayout ll_btn_right;
    @ViewInject(R.id.btn_right)
    private ImageView btn_right;
    @ViewInject(R.id.btn_right_text)
    private Button btn_right_text;

    @ViewInject(R.id.title)
    private TextView title;
    @ViewInject(R.id.rl_clock_noconnected)
    private RelativeLayout rl_clock_noconnected;
    @ViewInject(R.id.rl_clock_blank)
    private RelativeLayout rl_clock_blank;
    @ViewInject(R.id.btn_connect2bond)
    private Button btn_connect2bond;


    private View v;
    /**
     * getAlarmList replaces this whole list, so the listener callbacks edit the list returned by
     * LocalDataUtils. That same list is sent to the device and saved on success.
     */
    private ArrayList<MyClock> myClockList = new ArrayList<>();

    private MainMenuActivity mMainActivity;

    private String TAG = "AddClockFrament";


    /**
     * Collects every ClockItemView made by setClockView; initData empties it at the same time as
     * it removes the rows from ll_my_clock.
     */
    List<ClockItemView> view_list = new ArrayList<>();

    /**
     * setAlarm and the BLE_ISREADY_CODE branch both use this handler to schedule mTimeOutRunnable;
     * the success event and onDestroy clear it with removeCallbacksAndMessages(null).
     */
    Handler mTimeOutHandler = new Handler();
    /**
     * Posted by setAlarm when the device is already connected, and by handlerUI once a scan
     * connects. It is cancelled only by the success event (type 1). If it fires, the progress is
     * hidden and a failure toast is shown.
     */
    Runnable mTimeOutRunnable = new Runnable() {

        @Override
        public void run() {
            // 超时
            UtilLog.e(AddClockFrament.this.TAG, "time out ");
            // Moves to the host activity's UI thread before touching the progress view and the
            // toast.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showProgress(false);
                    Toast.makeText(mMainActivity.getApplicationContext(), R.string.string_clock_set_fail, Toast.LENGTH_LONG).show();
                }
            });

        }
    };

    @OnClick({R.id.btn_connect2bond
            , R.id.ll_btn_left, R.id.btn_left
            , R.id.ll_btn_right, R.id.btn_right, R.id.btn_right_text})
    public void onClick(View v) {
        Intent _intent = null;
        // Both back targets return through MainMenuActivity. The connect button opens the binding
        // screen with request code 666, which onActivityResult checks together with result code
        // 888.
        switch (v.getId()) {
            case R.id.ll_btn_left:
            case R.id.btn_left:
                mMainActivity.fragmentBack();
                break;

            case R.id.btn_connect2bond:
                _intent = new Intent(activity, MyWatchFragment.class);
                _intent.putExtra("isFromAddClockFragment",true);
                startActivityForResult(_intent, 666);
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        UtilLog.e(TAG, "onAttach");
        // The cast throws ClassCastException if the host is not a MainMenuActivity. The reference
        // is used for navigation, toasts and UI-thread posts.
        mMainActivity = (MainMenuActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        v = inflater.inflate(R.layout.activity_menu_add_my_clock, container, false);
        // Fills the @ViewInject fields from the inflated layout. The fields stay null until this
        // runs, so initData must come later, which onActivityCreated ensures.
        ViewUtils.inject(this, v);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    private void initData() {

        // Both lists and the container are reset, so reloading each time the fragment is shown
        // does not duplicate rows.
        myClockList.clear();
        view_list.clear();

        ll_my_clock.removeAllViews();
        // 设置title
        title.setTextColor(getResources().getColor(R.color.umeng_socialize_list_item_textcolor));
        btn_left.setImageResource(R.mipmap.back_login_3x);
        title.setText(getString(R.string.menu_clock_str));

        getAlarmList();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads the stored clocks whenever the fragment becomes visible, so the panels match the
        // current stored data and connection state.
        if (!hidden) {
            initData();
        }
    }

    private void getAlarmList() {

        // 获取本地的闹钟数据
        myClockList = LocalDataUtils.getClockData(application.getApplicationContext());

        // 显示界面
        buildView();
    }

    private void buildView() {
        ll_my_clock.removeAllViews();

        // 表示没有绑定设备，或者没有闹钟数据
        if (TextUtils.isEmpty(application.bindMAC) || myClockList.size() <= 0) {

            rl_clock_noconnected.setVisibility(View.GONE);
            rl_clock_blank.setVisibility(View.VISIBLE);
            ll_my_clock.setVisibility(View.GONE);

        } else {
            try {
                // Connection is checked only when a MAC is bound and clocks exist. Any exception
                // is printed and leaves the panels as they were.
                if (BluetoothUtils.checkDeviceConnectStatus()) {
                    application.registerUIHandler(this);
                    try { EventBus.getInstance().unregister(this); } catch (IllegalArgumentException e) { } // shown again: registered already
                    EventBus.getInstance().register(this);

                    rl_clock_noconnected.setVisibility(View.GONE);
                    rl_clock_blank.setVisibility(View.GONE);
                    ll_my_clock.setVisibility(View.VISIBLE);

                    // 获取全天闹钟设置
                    MyClock _clockOne = getClockObject(0);
                    // Rows are added in a fixed order, group 0 then group 1. getClockObject
                    // returns null when the list has no entry for a group id, and that value is
                    // passed unchanged to ClockItemView.setData.
                    setClockView(_clockOne);

                    // 获取工作时闹钟设置
                    MyClock _clockTwo = getClockObject(1);
                    setClockView(_clockTwo);

                } else {

                    rl_clock_noconnected.setVisibility(View.VISIBLE);
                    rl_clock_blank.setVisibility(View.GONE);
                    ll_my_clock.setVisibility(View.GONE);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    void setClockView(MyClock pClock) {

        ClockItemView itemView = new ClockItemView(activity);

        view_list.add(itemView);
        ll_my_clock.addView(itemView);

        itemView.setData(pClock);
        itemView.setListener(this);
    }

    /**
     * Linear search that returns the first clock with a matching group id, or null. If ids repeat,
     * only the earliest entry is used.
     */
    MyClock getClockObject(int pID) {
        for (MyClock _clock : myClockList) {
            int id = _clock.getGroup_id();
            if (id == pID) {
                return _clock;
            }
        }
        return null;
    }

    private void setAlarm() {
        // 设置之前，需要判断是否连接了设备
        showProgressWithText(true, "闹钟设置中");
        try {
            if (BluetoothUtils.checkDeviceConnectStatus()) {
                // 1000 * 15 = 15000 ms, a 15 second wait for the success event. The scan path
                // posts its timeout from the 9010 branch of handlerUI; before that the scan-end and
                // connect-failure branches of handlerUI hide the progress instead.
                mTimeOutHandler.postDelayed(mTimeOutRunnable, 1000 * 15);
                application.setAlarm(myClockList);

            } else {
                // When offline, no timeout is posted here. The alarm is written from handlerUI
                // after the scan finds bindMAC and connects.
                application.scanDevice(Contants.scanbyuuid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the pending timeout, so it cannot call getActivity() after the fragment is
        // destroyed.
        mTimeOutHandler.removeCallbacksAndMessages(null);
        try {
            // 注销
            EventBus.getInstance().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTimePickerExpandedStateChanged(boolean isExpanded, MyClock pClock, UISwitchButton pSwitchButton, LinearLayout pEx) {
        // A work time of seven zero fields counts as no time selected. getWorkTime must not return
        // null here, or equals would throw.
        String _time = pClock.getWorkTime();

        // On rejection the picker stays expanded and the switch is forced off, whether the user
        // was expanding or collapsing.
        if (_time.equals("0-0-0-0-0-0-0")) {
            Utils.showMessage(application, application.getString(R.string.please_select_colock_time));

            pEx.setVisibility(View.VISIBLE);
            pSwitchButton.setChecked(false);
            return;
        }

        // Only collapsing the picker commits a change: hour, minute and work time are copied into
        // the first matching list entry and one setAlarm is sent. Expanding does nothing more.
        if (!isExpanded) {
            int _x = pClock.getGroup_id();
            for (MyClock _clock : myClockList) {
                int _groupID = _clock.getGroup_id();
                if (_groupID == _x) {

                    _clock.setMin(pClock.getMin());
                    _clock.setHour(pClock.getHour());
                    _clock.setWorkTime(pClock.getWorkTime());

                    // 闹钟发生了变化，重新设置
                    setAlarm();
                    return;
                }
            }
        }
    }

    @Override
    public void onTunerStateChanged(boolean isChecked, MyClock pClock, UISwitchButton pSwitchButton) {
        int _x = pClock.getGroup_id();

        // Turning a clock off is allowed even with no time selected. Turning it on is refused, and
        // the switch is set back to off.
        if (isChecked && pClock.getWorkTime().equals("0-0-0-0-0-0-0")) {
            Utils.showMessage(application, application.getString(R.string.please_select_colock_time));
            pSwitchButton.setChecked(false);

            return;
        }

        // There is no early return, so every list entry with this group id is updated and triggers
        // its own setAlarm call.
        for (MyClock _clock : myClockList) {
            int _groupID = _clock.getGroup_id();
            if (_groupID == _x) {
                _clock.setOpenorclose(isChecked);
                setAlarm();
            }
        }
    }

    @Subscribe
    public void onEvent(EventNotifacation pEvent) {

        if (pEvent == null)
            return;

        int _type = pEvent.getmEventType();
        // Only type 1, a confirmed alarm write, is handled; every other event type is ignored.
        switch (_type) {
            case 1:
                UtilLog.e(TAG, "clock set ok ");
                // 保存本地
                LocalDataUtils.saveClockData(myClockList);

                // 重新获取设备配置
                application.getConfig();

                // Saving and getConfig run on the thread that posted the event; only the UI work
                // is moved to the main thread.
                mMainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 停1秒
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The progress hides one second after confirmation, while the
                                // timeout below is cancelled at once.
                                showProgress(false);

                            }
                        }, 1000);
                        // 清空超时
                        mTimeOutHandler.removeCallbacksAndMessages(null);
                    }
                });

                break;
        }
    }


    @Override
    public void handlerUI(Message msg) {
        super.handlerUI(msg);

        int what = msg.what;
        Object obj = msg.obj;

        UtilLog.e(TAG, "what=[" + what + "]; obj=[" + obj + "]");
        switch (what) {
            case BLEDataType.BLE_SCAN_CODE: {// 扫描到设备并自动连接
                UtilLog.e(TAG, "BLE_SCAN_CODE");
                // msg.obj must be a BeanBluetoothDevice. Only the device whose MAC equals bindMAC
                // stops the scan and starts a connection; other scan results are ignored.
                BeanBluetoothDevice _Devices = (BeanBluetoothDevice) msg.obj;
                String _mac = _Devices.getMac();
                UtilLog.e(TAG, "bind mac is " + application.bindMAC + "-->scan " + _mac);
                if (_mac.equals(application.bindMAC)) {

                    // 1. 停止扫描
                    application.stopScan();

                    // 2. 开始连接
                    if (!application.connecting(application.bindMAC)) {
                        // When connecting returns false, the attempt ends here with the link
                        // closed and a failure toast. When it succeeds, nothing more happens until
                        // BLE_ISREADY_CODE arrives.
                        UtilLog.e(TAG, "BLE_SCAN_CODE没找到设备");

                        // 停止连接
                        application.close();

                        showProgress(false);
                        Toast.makeText(mMainActivity.getApplicationContext(), R.string.string_clock_set_fail, Toast.LENGTH_LONG).show();

                    }
                }
                break;
            }
            // Every BLE_SCAN_END that reaches this handler is treated as a failure, even if a
            // matching device was seen earlier.
            case BLEDataType.BLE_SCAN_END:// 扫描结束
                UtilLog.e(TAG, "BLE_SCAN_END没找到设备");
                showProgress(false);
                Toast.makeText(mMainActivity.getApplicationContext(), R.string.string_clock_set_fail, Toast.LENGTH_LONG).show();
                application.close();
                break;
            case BLEDataType.BLE_ISREADY_CODE: { // 表示连接成功
                UtilLog.e(TAG, "BLEDataType");

                // isAdded only guards the scheduling of the timeout; application.setAlarm still
                // writes myClockList even when the fragment is detached.
                if (isAdded()) {
                    mTimeOutHandler.postDelayed(mTimeOutRunnable, 1000 * 15);
                }
                application.setAlarm(myClockList);
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 666 is the request code sent by the connect button, and 888 is the only result code
        // acted on. The device must also report connected before rows are built.
        if (requestCode == 666 && resultCode == 888) {
            try {
                if (BluetoothUtils.checkDeviceConnectStatus()) {
                    application.registerUIHandler(this);
                    EventBus.getInstance().register(this);

                    rl_clock_noconnected.setVisibility(View.GONE);
                    rl_clock_blank.setVisibility(View.GONE);
                    ll_my_clock.setVisibility(View.VISIBLE);

                    // 获取全天闹钟设置
                    MyClock _clockOne = getClockObject(0);
                    // The rows are appended to ll_my_clock without first removing its children,
                    // unlike in buildView.
                    setClockView(_clockOne);

                    // 获取工作时闹钟设置
                    MyClock _clockTwo = getClockObject(1);
                    setClockView(_clockTwo);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
