/*
 * Drives a jump-rope session: it scans for a BLE rope whose name contains "SR428", connects to it,
 * turns each rope notification into a running jump count and speed, and times the session.
 * Event-bus callbacks carry the device through discovery, connection and disconnection, while
 * onActivityResult moves the session between prepare, counting, paused and saved, driven by the
 * countdown and confirm screens. The jump count, speed, status and elapsed counter are fields
 * shared by the callbacks, the timer task and the UI. When a session ends it becomes a TiaoSheng
 * record, which is merged with stored records and then uploaded or saved locally.
 */
package com.synoro.digitalgymnastic.activity;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.peldatec.gym.ble.model.BaseData;
import cn.peldatec.gym.ble.model.DeviceData;
import cn.peldatec.gym.ble.model.JumpData;
import cn.peldatec.gym.ble.service.BleService;
import cn.peldatec.gym.ble.service.DeviceType;

import com.android.EventAdapter.EventAdapter;
import com.android.EventAdapter.EventBus;
import com.android.EventAdapter.events.CharacteristicChangedEvent;
import com.android.EventAdapter.events.DescriptorWriteEvent;
import com.android.EventAdapter.events.DiscoveredDevicesEvent;
import com.android.EventAdapter.events.DiscoveryServiceEvent;
import com.android.EventAdapter.events.ScanningEvent;
import com.synoro.digitalgymnastic.ActivityRopeHistory;
import com.synoro.digitalgymnastic.BaseActivity;
import com.synoro.digitalgymnastic.HikoDigitalgyApplication;
import com.synoro.digitalgymnastic.activity.bound.ActivitySelectDeviceType;
import com.synoro.digitalgymnastic.db.DBManager;
import com.synoro.digitalgymnastic.entitiy.TiaoSheng;
import com.synoro.digitalgymnastic.request.BaseDao;
import com.synoro.digitalgymnastic.tools.UtilLog;
import com.synoro.digitalgymnastic.utils.CallBackDialogExitListener;
import com.synoro.digitalgymnastic.utils.LocalDataUtils;
import com.synoro.digitalgymnastic.utils.NetworkUtil;
import com.synoro.digitalgymnastic.utils.UtilsSharePreference;
import com.synoro.digitalgymnastic.view.AlertDialog;
import com.synoro.digitalgymnastic.view.DialogJumpFail;
import com.dorletix.hosa.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.otto.Subscribe;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import com.android.EventAdapter.util.UtilConstants;
import com.android.EventAdapter.service.gatt.GattServiceBase;

@ContentView(R.layout.activity_rope_jump)
public class ActivityJump extends BaseActivity {
	private static final String TAG = "ActivityJump";

	// 跳绳过程中的几个状态
	public static final int PREPARE = 0;
	public static final int START = 1;
	public static final int PASUSE = 2;
	public static final int AUTOPASUSE = 3;

	// 跳绳计数时收到的数据次数
	public static int mCount = 0;
	// 总计时及状态，时间单位
	private static int mTimerStatus = PREPARE;
	/**
	 * Timer period in milliseconds and also the amount added to the elapsed counter per tick, so
	 * the counter reads in milliseconds.
	 */
	private static long timer_unit = 1;
	@ViewInject(R.id.id_timer)
	static TextView mTimer;

	@ViewInject(R.id.id_can_go_to_jump)
	Button mCanGoToJump;
	
	@ViewInject(R.id.id_can_not_go_to_jump)
	Button mCanNotGoToJump;
	
	@ViewInject(R.id.id_jump_pause)
	Button mJumpPause;
	@ViewInject(R.id.id_rope_record)
	TextView mGoRecord;
	@ViewInject(R.id.id_rope_icon_layout)
	LinearLayout mRopeIconLayout;
	@ViewInject(R.id.id_rope_timer_layout)
	RelativeLayout mRopeTimerLayout;
	@ViewInject(R.id.id_ci_text)
	TextView mSpeed;
	@ViewInject(R.id.title)
	private TextView title;
	@ViewInject(R.id.btn_left)
	private ImageView btn_left;
	@ViewInject(R.id.id_ci)
	TextView mCi;
	@ViewInject(R.id.id_rope_status)
	private TextView mRopeStatus;
	/**
	 * Static, so its value outlives any one instance of this screen; the timer thread and the UI
	 * both touch it.
	 */
	private static volatile long timer_couting;
	/**
	 * The value the elapsed counter is reset to: 1 × 1000 = 1000, so a fresh session starts out
	 * showing 00:00:01.
	 */
	private static long distination_total = timer_unit * 1000;
	private BluetoothGattCharacteristic mWriteCharac;
	private String mDeviceName;

	/**
	 * Last raw counter value read from the rope, with -1 meaning no baseline yet; the next packet
	 * then only sets the baseline.
	 */
	private Double mJumpStand = 0.0;
	/**
	 * Jumps counted in this session, built up from differences between raw rope readings so a rope
	 * counter that does not start at zero still counts correctly.
	 */
	private int mJumpCi = 0;
	private Double mRopeValue = 0.0;

	private BaseDao mBaseDao = null;

	private TiaoSheng mTiaoSheng = new TiaoSheng();
	private List<TiaoSheng> tiaoShengList = new ArrayList<TiaoSheng>();
	private TimerTask timerTask;
	private Runnable mTicker;
	private Timer timer;
	private DialogJumpFail dialog = null;
	HikoDigitalgyApplication application;
	// 计时handler
	public static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message 1 is sent by the timer task and by stopTimer to redraw the clock, since a
			// Timer thread cannot touch views.
			switch (msg.what) {
			case 1:
				mTimer.setText(formateTimer(timer_couting));
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initView, which uses the injected title and back button.
		ViewUtils.inject(this);
		getWindow().addFlags(
				android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 保持屏幕常亮

		// Registered before scanning starts so no discovery event is missed.
		EventBus.getInstance().register(this);
		initView();
		// Status is static, so it is forced back to PREPARE for each new screen; mCount is not
		// reset here.
		initTimerStatus();
		EventAdapter.getInstance().startScanningForBLEWithOutMac(
				getApplicationContext());
		// 从跳绳连接页进来时跳绳已连上(连上后不再广播)：直接接过这个跳绳
		BluetoothDevice _rope = EventAdapter.getInstance().getRopebluetoothDevice();
		// mIsGoTo was set by initView above, so that call has to come first.
		if (mIsGoTo && _rope != null) {
			mDeviceName = _rope.getName();
			beginConnect(_rope);
		}
		// Sets the no-baseline sentinel so the first packet is not counted as jumps.
		mJumpStand = -1.0;
		mBaseDao = new BaseDao(this, this);
		application =(HikoDigitalgyApplication) getApplication();
		
		
	}
	
	 private boolean isFromRegister;  
	
	private void initView(){
		title.setText(R.string.string_my_rope);
		title.setTextColor(getResources().getColor(R.color.device_rel_text_normal));
		btn_left.setImageResource(R.mipmap.back_login_3x);
		if(getIntent() != null){
			mIsGoTo = getIntent().getBooleanExtra("ISGOTO", false);
			isFromRegister=getIntent().getBooleanExtra("1", false);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			EventBus.getInstance().unregister(this);
			EventAdapter.getInstance().stopScanningForBLEWithOutMac(
					getApplicationContext());
			EventAdapter.getInstance().closeRopeConnect(getApplicationContext());
			stopTimer();
		} catch (Exception e) {
		}
		// Drops any pending delayed connect or scan restart so none of them runs after the screen
		// is gone.
		mDelayHandler.removeCallbacksAndMessages(null);
	}
	private boolean mIsGoTo = false;
	/** Delays the rope connect and the scan restarts; cleared when the screen is destroyed. */
	private final Handler mDelayHandler = new Handler();

	@Subscribe
	public void onEvent(final DiscoveredDevicesEvent pEvent) {
		if (pEvent != null) {
			final BluetoothDevice _device = pEvent.getDevice();
			if (_device != null) {
				mDeviceName = _device.getName();
				if (!TextUtils.isEmpty(mDeviceName)) {
					// 如果是从选择跳绳界限进来的,就直接连上上次连接的跳绳
					if (mIsGoTo) {
						String _ropeName = UtilsSharePreference.getInstance()
								.getRopeName();
						// The saved name must both be non-empty and contain "SR428" before it is
						// matched exactly against the discovered device.
						if (!TextUtils.isEmpty(_ropeName)
								&& _ropeName.contains("SR428")) {
							// 找到对应的跳绳,并连上.
							if (mDeviceName.equals(_ropeName)) {
								mDeviceName = _device.getName();
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										mRopeStatus.setText("已有设备连接中...");
									}
								});
								beginConnect(_device);
								// Returning here keeps the general "SR428" branch below from
								// starting a second connect for the same device.
								return;
							}
						}
					}

					// Fallback: connect to any device whose name contains "SR428", the first one
					// reported.
					if (mDeviceName.contains("SR428")) {
						mDeviceName = _device.getName();
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								mRopeStatus.setText("设备连接中...");
							}
						});
						beginConnect(_device);
					}
				}
			}
		}
	}

	/**
	 * Stops scanning at once, then connects one second later on the main thread; the device is
	 * stored in EventAdapter before connectRope, which takes only a context.
	 */
	private void beginConnect(final BluetoothDevice pDevice) {
		EventAdapter.getInstance().stopScanningForBLEWithOutMac(
				getApplicationContext());
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mDelayHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						EventAdapter.getInstance().setRopebluetoothDevice(
								pDevice);
						EventAdapter.getInstance().connectRope(
								getApplicationContext());
					}
				}, 1000);
			}
		});
	}

	@Subscribe
	public void onEvent(ScanningEvent pEvent) {
		if (pEvent != null) {
			// Only status 401 is acted on: the failure is shown, and scanning restarts after 3
			// seconds with the hint text reset to black.
			if (pEvent.getMScanning() == 401) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						mRopeStatus.setText(R.string.string_rope_connect_faile);
						mDelayHandler.postDelayed(new Runnable() {

							@Override
							public void run() {
								EventAdapter.getInstance()
										.startScanningForBLEWithOutMac(
												getApplicationContext());
								mRopeStatus
										.setText(R.string.string_connect_rope_hint);
								mRopeStatus.setTextColor(getResources()
										.getColor(android.R.color.black));
							}
						}, 3000);
					}
				});
			}
		}
	}

	@Subscribe
	public void onEvent(final CharacteristicChangedEvent pEvent) {
		if (pEvent != null && pEvent.getDeviceType() == UtilConstants.device_rope) {
			BluetoothGattCharacteristic _chara = pEvent.getCharacteristic();
			if (_chara != null) {
				// First packet after a disconnect that auto-paused a running session: counting and
				// timing resume without user action.
				if (mTimerStatus == ActivityJump.AUTOPASUSE && mDisconnected) {
					mTimerStatus = ActivityJump.START;
					startTimer();
					mDisconnected = false;
				}
				// 保存底层广播的跳绳名字，下次进入这个界面就不用扫描全部了。
				UtilsSharePreference.getInstance().saveRopeName(mDeviceName);
				// Raw bytes are parsed as jump data; only status code 1 results are used.
				byte[] _return = _chara.getValue();

				BleService _bleService = new BleService();
				DeviceData _data = new DeviceData();
				_data.setBytes(_return);

				_data.setDeviceno(DeviceType.JUMP);
				BaseData _baseData = _bleService.parseData(_data);
				int _statusCode = _baseData.getStatuscode();
				if (_statusCode == 1) {
					JumpData _JumpData = (JumpData) _baseData.getData();
					UtilLog.e("", "-----_JumpData.getJumpnum()>>"
							+ _JumpData.getJumpnum());
					mRopeValue = _JumpData.getJumpnum();
					UtilLog.e("", "-----mRopeValue>>"
							+ mRopeValue);
					
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// Packets that arrive in PREPARE or PASUSE are dropped, but the
							// baseline is not updated, so jumps made then are added in by the next
							// packet counted in START.
							if (mTimerStatus == START) {
								mCount++;
								//如果mJumpStand中没值，那说明这个是第一个值，mJumpCi = 0。
								if (mJumpStand < 0)
								{
									// Example: readings 10, 14, 20 give a baseline of 10, then +4
									// and +6, so mJumpCi = 10.
									mJumpStand = mRopeValue;
								}
								else
								{
									//算出跳绳的差值
									double _x = mRopeValue - mJumpStand;
									//保存这次跳绳数到mJumpStand
									mJumpStand = mRopeValue;
									//把原来累计的数值加到新的值上。
									mJumpCi = (int) (mJumpCi + _x);
								}
								
								// A negative running total, for example after the rope counter
								// drops, is kept but not shown.
								if (mJumpCi >= 0)
								{
									mCi.setText(mJumpCi + "");
								}
								UtilLog.e(TAG,
										mRopeValue + "<---count=" + mCount
												+ "-->" + mJumpCi);

								// 设置速度
								if (mCount > 0) {
									// Speed is jumps per 60 packets, using integer division: 30
									// jumps over 20 packets gives 30 × 60 / 20 = 90.
									int _speed = mJumpCi * 60 / mCount;
									if (_speed >= 0)
									{
										mSpeed.setText(_speed + "");
									}
									
								}
							}
						}
					});

				}
			}
		}
	}

	@Subscribe
	public void onEvent(final DescriptorWriteEvent pEvent) {
		if (pEvent != null && pEvent.getDeviceType() == UtilConstants.device_rope) {
			int _status = pEvent.getStatus();
			// Notifications are now enabled, which is treated as fully connected.
			if (_status == BluetoothGatt.GATT_SUCCESS) {
				mWriteCharac = pEvent.getDescriptor();
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						mRopeStatus.setText(R.string.string_device_had_connect);
						// The start button is offered only before a session; during a session only
						// the status text changes.
						if (mTimerStatus == PREPARE) {
							mCanGoToJump.setText(R.string.string_go_to_jump);
							mCanGoToJump.setVisibility(View.VISIBLE);
							mCanNotGoToJump.setVisibility(View.GONE);
						}
					}
				});
			}
		}
	}

	/**
	 * Set on disconnect and cleared by the first notification after the reconnect; it links the
	 * disconnect handler to the auto-resume.
	 */
	private boolean mDisconnected = false;

	@Subscribe
	public void onEvent(DiscoveryServiceEvent pEvent) {
		if (pEvent != null
				&& pEvent.getDeivceType() == UtilConstants.device_rope
				&& pEvent.getmStatus() == GattServiceBase.STATUS_DISCONNECTED) {
			UtilLog.e(TAG, "跳绳连接断开");
			mDisconnected = true;
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// 把段开之前记录的最后一个值清空.
					mJumpStand = -1.0;
					// Clearing the baseline just before this makes the first packet after
					// reconnecting a new baseline, so the gap between the old and new rope
					// counters is not counted.
					mRopeStatus.setText(R.string.string_rope_disconnect);
					// 如果断开连接时，状态是正在跳绳的话，再将状态置为断开状态。
					if (mTimerStatus != PREPARE) {
						// 如果正在计时的话就暂停
						if (mTimerStatus == START) {
							// Only a running session is paused and marked AUTOPASUSE, which is the
							// state the notification handler looks for to resume; a paused session
							// stays PASUSE.
							pasuseTimer();
							mTimerStatus = ActivityJump.AUTOPASUSE;
						}
					}

					// Closes the old connection before rescanning 3 seconds later, so
					// onEvent(DiscoveredDevicesEvent) can reconnect.
					EventAdapter.getInstance().closeRopeConnect(
							getApplicationContext());
					mDelayHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							EventAdapter.getInstance()
									.startScanningForBLEWithOutMac(
											getApplicationContext());
							showConntectingText();
						}
					}, 3000);
				}
			});
		}
	}

	/**
	 * Resets the layout to the waiting state and stops the clock only in PREPARE; during a session
	 * the timer view stays up and only the hint text changes.
	 */
	private void showConntectingText() {
		// 如果是已经进去了计时状态的话，就不用显示等待开始按钮了。

		if (mTimerStatus == PREPARE) {
			mRopeIconLayout.setVisibility(View.VISIBLE);
			mRopeTimerLayout.setVisibility(View.GONE);
			mCanGoToJump.setVisibility(View.GONE);
			mCanNotGoToJump.setVisibility(View.VISIBLE);
			stopTimer();
		}
		mRopeStatus.setText(R.string.string_connect_rope_hint);
		mRopeStatus.setTextColor(getResources().getColor(
				android.R.color.black));
	}

	/**
	 * Request codes: 200 for the start countdown, 300 for the end-or-resume dialog;
	 * onActivityResult branches on resultCode only.
	 */
	@OnClick({ R.id.id_can_go_to_jump, R.id.id_rope_record, R.id.id_jump_pause ,R.id.btn_left})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			// When opened from registration, back goes to device-type selection with extra "1"
			// true instead of the previous screen.
			if (isFromRegister) {
				Intent _intent = new Intent(this,
						ActivitySelectDeviceType.class);
				_intent.putExtra("1", true);
				startActivity(_intent);
			}
			finish();

			break;
		case R.id.id_can_go_to_jump:
			startActivityForResult(new Intent(ActivityJump.this,
					ActivityRopeJumpCountDown.class), 200);
			break;
		case R.id.id_jump_pause:
			// Pausing before the dialog opens keeps the elapsed counter fixed while the user
			// decides.
			pasuseTimer();
			startActivityForResult(
					new Intent(this, AlertDialog.class)
							.putExtra("okButtonText", "结束并保存")
							.putExtra("cancleButtonText", "恢复")
							.putExtra("titleIsCancel", true)
							.putExtra("msg", "是否结束跳绳")
							.putExtra("cancel", true), 300);
			break;
		case R.id.id_rope_record:
			startActivity(new Intent(this, ActivityRopeHistory.class));
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 倒计时过后，开始计时
		if (resultCode == 400) {
			// Result 400 comes from the countdown launched by case 0 below; timing resumes from
			// the paused counter.
			startTimer();
			mTimerStatus = START;
		}
		// 显示计时界面并开始计时
		if (resultCode == 200) {
			// First start: swap the rope icon for the timer view and show the pause button.
			mRopeTimerLayout.setVisibility(View.VISIBLE);
			mRopeIconLayout.setVisibility(View.GONE);
			mCanGoToJump.setVisibility(View.GONE);
			mJumpPause.setVisibility(View.VISIBLE);
			mTimer.setText(formateTimer(timer_couting));
			startTimer();
			mTimerStatus = START;
		}
		switch (resultCode) {
		// 继续
		case 0:
			// Result 0: run the countdown again with request 400; the counting resumes once it
			// returns 400.
			startActivityForResult(new Intent(this,
					ActivityRopeJumpCountDown.class).putExtra("400", 400), 400);
			break;
		// 结束
		case -1:
			// Result -1 ends the session: build a record, merge it with stored ones, upload or
			// save, then reset the counters and views.
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			Date curDate = new Date(System.currentTimeMillis());
			String str = formatter.format(curDate);
			mTiaoSheng = new TiaoSheng();
			tiaoShengList = new ArrayList<TiaoSheng>();
			mTiaoSheng.setDateTime(str);
			mTiaoSheng.setMacName(mDeviceName);
			mTiaoSheng.setFrequency((long) mJumpCi);
			String _speed = mSpeed.getText().toString();
			// "--" is the placeholder speed, so speed and calories are stored as 0 in that case.
			if (TextUtils.isEmpty(_speed) || _speed.equals("--")) {
				mTiaoSheng.setSpeed(Double.parseDouble("0"));
				mTiaoSheng.setCalorie(0.0);
			} else {
				mTiaoSheng
						.setSpeed(Double.parseDouble(mSpeed.getText()
								.toString()));
				// mCount is passed as the time argument of getCalorie, so the number of packets
				// counted stands in for seconds.
				mTiaoSheng
						.setCalorie(getCalorie(Double.parseDouble(mSpeed
								.getText().toString()),
								Double.parseDouble(customer.getWeight()),
								mCount));
			}
			mTiaoSheng.setTime((long) mCount);
			tiaoShengList.add(mTiaoSheng);
			// The stored records are added after the new one, and the merged list is saved only if
			// the read returned a list.
			List<TiaoSheng> list = mBaseDao.GetTiaoShengDataFromDB();
			if (list != null) {
				tiaoShengList.addAll(list);
				mBaseDao.SaveTiaoShengToDB(tiaoShengList);
			}
			// Upload results come back through onRequestSuccess, onRequestFaild or onNoConnect,
			// which clear or re-save the stored records.
			if (NetworkUtil.isNetwork(this)) {
				UtilLog.e(TAG, "----开始上传>>>" + tiaoShengList);
				mBaseDao.uploadTiaoShengtiData(tiaoShengList);
				showProgress(this, true);
			} else {
				noNetSaveDataToDB();
			}
			mCanGoToJump.setVisibility(View.VISIBLE);
			mJumpPause.setVisibility(View.GONE);
			// mCount is static, so zeroing it here keeps a later session from starting with this
			// one's packet count.
			mJumpCi = 0;
			mCount = 0;
			mJumpStand = -1.0;
			mCi.setText("--");
			mSpeed.setText("--");
			mRopeIconLayout.setVisibility(View.VISIBLE);
			mRopeTimerLayout.setVisibility(View.GONE);
			stopTimer();

			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					mGoRecord.setVisibility(View.VISIBLE);
				}
			});

			break;
		default:
			break;
		}
	}

	/**
	 * Stretches the toast content to the full screen size and centres it.
	 */
	private void showToast(Activity act) {// 自定义Toast
		View layout = act.getLayoutInflater().inflate(
				R.layout.toast_custom_jump, null);
		Toast mToast = new Toast(act.getApplicationContext());
		WindowManager windowManager = act.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();
		UtilLog.e(TAG, "screenWidth:" + screenWidth + "  screenHeight:"
				+ screenHeight);
		LinearLayout layout2 = (LinearLayout) layout.findViewById(R.id.ll_group);
		layout2.getLayoutParams().width = screenWidth;
		layout2.getLayoutParams().height = screenHeight;
		mToast.setGravity(Gravity.CENTER, 0, 0);
		mToast.setDuration(Toast.LENGTH_SHORT);
		mToast.setView(layout);
		mToast.show(); // 使用自定义toast

	}

	@Override
	public void onRequestSuccess(int requestCode) {
		super.onRequestSuccess(requestCode);
		showProgress(this, false);
		((HikoDigitalgyApplication) application).mHistoryJumpData = true ;
		((HikoDigitalgyApplication) application).mSportHadChange = true;
		// The application flags are set before the toast and before the stored records are
		// cleared.
		showToast(this);
		 DBManager manager = DBManager.getIntance(this, LocalDataUtils
		 .readCustomer(this).getId());
		 // After a successful upload the local table is emptied, since the uploaded list already
		 // held every stored record.
		 manager.clearTable(TiaoSheng.class);
		 UtilLog.e(TAG, "---成功>>" + mBaseDao.GetTiaoShengDataFromDB());
	}

	@Override
	public void onRequestFaild(String errorNo, String errorMessage) {
		super.onRequestFaild(errorNo, errorMessage);
		showProgress(this, false);
		// The merged list is saved again so that the next upload can include it.
		mBaseDao.SaveTiaoShengToDB(tiaoShengList);
		dialog = new DialogJumpFail(this, R.style.MyDialog_custom,
				new CallBackDialogExitListener() {

					@Override
					public void onClick(View view) {
						if (view.getId() == R.id.btn_ok) {
							dialog.dismiss();
						}
					}
				});
		dialog.show();
		UtilLog.e(TAG, "---失败>>" + mBaseDao.GetTiaoShengDataFromDB());
	}

	@Override
	public void onNoConnect() {
		super.onNoConnect();
		showProgress(this, false);
		noNetSaveDataToDB();
	}

	/**
	 * Saves the merged list from the last session end so a later upload can send it.
	 */
	private void noNetSaveDataToDB() {
		mBaseDao.SaveTiaoShengToDB(tiaoShengList);
		UtilLog.e(TAG, "---没有网络>>" + mBaseDao.GetTiaoShengDataFromDB());
	}

	/**
	 * Picks a MET value from the speed band, then kcal = 3.5 × MET × weight / 200 × minutes, where
	 * minutes is time / 60.
	 */
	private Double getCalorie(Double speed, Double weight, int time) {
		double METs = -1d;
		if (speed <= 60) {
			METs = 8d;
		} else if (speed > 60 && speed <= 80) {
			METs = 9d;
		} else if (speed > 80 && speed <= 120) {
			METs = 10d;
		} else if (speed > 120 && speed <= 140) {
			METs = 11.5d;
		} else if (speed > 140) {
			METs = 14d;
		}
		// Example: speed 100, weight 60, time 120 gives MET 10, 3.5 × 10 × 60 / 200 = 10.5, times
		// 2 minutes = 21.0.
		return (3.5 * METs * weight) / 200 * (time / 60.0);
	}

	private void initTimerStatus() {
		mTimerStatus = PREPARE;
		synchronized (ActivityJump.class) {
			// Locked on the class, as the timer task is when it adds to the counter.
			timer_couting = distination_total;
		}
	}

	/**
	 * Splits milliseconds into hours, minutes and seconds: 3,725,000 gives 1 h, remainder 125,000,
	 * then 2 min, remainder 5,000, giving "01:02:05".
	 */
	private static String formateTimer(long time) {
		int hour = 0;
		if (time >= 60 * 60 * 1000) {
			hour = (int) (time / (60 * 60 * 1000));
			time -= hour * 1000 * 60 * 60;
		}

		int minute = 0;
		if (time >= 60 * 1000) {
			minute = (int) (time / (60 * 1000));
			time -= minute * 1000 * 60;
		}

		int sec = (int) (time / 1000);

		return formateNumber(hour) + ":" + formateNumber(minute) + ":"
				+ formateNumber(sec);
	}

	private static String formateNumber(int time) {
		return String.format("%02d", time);
	}

	private void startTimer() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mGoRecord.setVisibility(View.GONE);
			}
		});
		timer = new Timer();
		timerTask = new MyTimerTask();
		// Ticks every timer_unit ms with no initial delay, and each call makes a new Timer and
		// task.
		timer.scheduleAtFixedRate(timerTask, 0, timer_unit);
	}

	private void stopTimer() {
		if (timer != null) {
			timer.cancel();
			initTimerStatus();
			// Redraws the clock at the reset value through the handler.
			mHandler.sendEmptyMessage(1);
		}
	}

	/**
	 * Cancels the timer but keeps the elapsed counter, so the next startTimer goes on from where
	 * it stopped.
	 */
	private void pasuseTimer() {
		if (timer != null) {
			timer.cancel();
			mTimerStatus = PASUSE;
		}
	}

	/**
	 * Runs on the Timer thread; it only updates the counter and posts a redraw, and never touches
	 * views itself.
	 */
	private class MyTimerTask extends TimerTask {

		@Override
		public void run() {
			synchronized (ActivityJump.class) {
				timer_couting += timer_unit;
			}
			if (timer_couting == 0) {
				this.cancel();
				initTimerStatus();
			}
			mHandler.sendEmptyMessage(1);
		}
	}

	@Override
	public void onBackPressed() {
		// Same routing as the back button in onClick, so the hardware back key and the title bar
		// button behave alike.
		if(isFromRegister){
			Intent _intent = new Intent(this,
					ActivitySelectDeviceType.class);
			_intent.putExtra("1", true);
			startActivity(_intent);
			finish();
		}else{
			super.onBackPressed();
		}
	}

}
