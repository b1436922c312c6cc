/*
 * Shows a connecting animation while it connects to the jump rope chosen on the previous screen,
 * then moves on based on the result. onCreate reads the device extra and registers on the event
 * bus. onResume builds a BluetoothDevice from the stored MAC, gives it to EventAdapter and starts
 * the rope connection. A successful descriptor write for the rope opens ActivityJump, and a rope
 * disconnect reported through service discovery opens the failure page; either way this screen
 * finishes. onDestroy unregisters from the bus.
 */
package com.synoro.digitalgymnastic.activity.bound;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.android.EventAdapter.EventAdapter;
import com.android.EventAdapter.EventBus;
import com.android.EventAdapter.events.DescriptorWriteEvent;
import com.android.EventAdapter.events.DiscoveryServiceEvent;
import com.synoro.digitalgymnastic.BluetoothActivity;
import com.synoro.digitalgymnastic.HikoDigitalgyApplication;
import com.synoro.digitalgymnastic.RopeDeviceFailedPage;
import com.synoro.digitalgymnastic.activity.ActivityJump;
import com.synoro.digitalgymnastic.entitiy.BeanBluetoothDevice;
import com.synoro.digitalgymnastic.tools.UtilLog;
import com.dorletix.hosa.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.otto.Subscribe;
import com.android.EventAdapter.util.UtilConstants;
import com.android.EventAdapter.service.gatt.GattServiceBase;
import android.bluetooth.BluetoothGatt;

/**
 * 跳绳绑定连接的页面
 *
 */
@ContentView(R.layout.activity_rope_connect)
public class ActivityRopeConnect extends BluetoothActivity {

    public static String TAG = ActivityRopeConnect.class.getSimpleName();

    @ViewInject(R.id.iv_connecting)
    ImageView iv_connecting;

    /**
     * Taken from the ImageView's drawable in init, so the layout's drawable must be an
     * AnimationDrawable or the cast throws.
     */
    private AnimationDrawable animationDrawable;
    
    boolean isFromRegister;
    HikoDigitalgyApplication application;
    BeanBluetoothDevice mDevice;
    private BluetoothGattCharacteristic mWriteCharac;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	ViewUtils.inject(this);
	init();
	EventBus.getInstance().register(this);
    }
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering is wrapped so that any exception from the bus during teardown does not
		// escape onDestroy.
		try{
			EventBus.getInstance().unregister(this);
		}catch(Exception e){
			
		}
		
	}

    private void init() {
	// Read from the boolean extra keyed "1"; on this screen it only changes how the back key is
	// handled.
	isFromRegister = getIntent().getBooleanExtra("1", false);
	application = (HikoDigitalgyApplication) getApplication();
	// mDevice must be present, because onResume reads its MAC without a null check.
	mDevice = (BeanBluetoothDevice)getIntent().getSerializableExtra("DEVICENAME");
    animationDrawable = (AnimationDrawable) iv_connecting.getDrawable();
    }

    @Override
    protected void onResume() {
	super.onResume();
	animationDrawable.start();
	// Runs on every resume, so coming back to this screen sets the rope device and starts a
	// connect again.
	BluetoothDevice _device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mDevice.getMac());
	EventAdapter.getInstance().setRopebluetoothDevice(_device);
	EventAdapter.getInstance().connectRope(ActivityRopeConnect.this);
    }

    
    @Subscribe
	public void onEvent(DescriptorWriteEvent pEvent) {
		// Events for other device types arrive on the same bus and are ignored here. A status
		// other than GATT_SUCCESS is also ignored, which leaves the animation running.
		if (pEvent != null && pEvent.getDeviceType() == UtilConstants.device_rope) {
			int _status = pEvent.getStatus();
			if (_status == BluetoothGatt.GATT_SUCCESS) {
				mWriteCharac = pEvent.getDescriptor();
				// 跳绳连接成功
				UtilLog.e(TAG, "跳绳连接成功");
		    	animationDrawable.stop();
				jump2JumpPage();
			}
		}

	}
    @Subscribe
	public void onEvent(DiscoveryServiceEvent pEvent) {
		// Only a disconnected status for the rope leads away; other discovery statuses are
		// ignored.
		if (pEvent != null && pEvent.getDeivceType() == UtilConstants.device_rope
				&& pEvent.getmStatus() == GattServiceBase.STATUS_DISCONNECTED) {
			// 跳绳连接断开
			UtilLog.e(TAG, "跳绳连接断开");
			jump2DeviceFailedPage();
		}
	}
    
    private void jump2JumpPage() {
	Intent intent = new Intent(this, ActivityJump.class);
	intent.putExtra("ISGOTO", true);
	startActivity(intent);
	// Finishing removes this screen, so back from the jump page does not return to the connecting
	// animation.
	finish();
    }

    private void jump2DeviceFailedPage() {
		// Detaches the application's UI handler before leaving for the failure page.
		application.unRegisterUIHandler();
		Intent intent = new Intent(this, RopeDeviceFailedPage.class);
		startActivity(intent);
		finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always closes the rope connection. When coming from registration, the key is not
		// passed to super, so the default back handling is skipped.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			EventAdapter.getInstance().closeRopeConnect(this);
			if (isFromRegister) {
			    return false;
			}
		}
		return super.onKeyDown(keyCode, event);
    }
}
