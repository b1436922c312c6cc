/*
 * Runs a Bluetooth band scan behind an animated search image and, once devices turn up, hands them
 * to the device list screen. The activity registers itself as the application's UI handler. The
 * application reports each found device as BLE_SCAN_CODE and the end of the scan as BLE_SCAN_END,
 * and handlerUI routes these into mList and onResult. startScan resets the state and unbinds, then
 * after one second re-registers and starts a scan filtered by Contants.scanbyuuid. With results,
 * onResult unregisters, forwards the list and register flag, and finishes; with none, it stops the
 * animation so a new search can be started.
 */
package com.synoro.digitalgymnastic;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synoro.digitalgymnastic.entitiy.BeanBluetoothDevice;
import com.synoro.digitalgymnastic.utils.Contants;
import com.synoro.digitalgymnastic.view.DeviceSearchImageView;
import com.dorletix.hosa.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import com.synoro.digitalgymnastic.service.BLEDataType;

/**
 * 扫描手环
 */

@SuppressLint("ResourceAsColor")
@ContentView(R.layout.activity_devicesearch)
public class DeviceScanActivity extends BluetoothActivity implements UIHandler {
	public static String TAG = "DeviceScanActivity";
	@ViewInject(R.id.iv_completionRate)
	DeviceSearchImageView iv_completionRate;
	@ViewInject(R.id.title)
	private TextView title;
	@ViewInject(R.id.btn_left)
	private ImageView btn_left;
	@ViewInject(R.id.tv_staus)
	private TextView tv_staus;
	@ViewInject(R.id.ll_btn_left)
	private LinearLayout ll_btn_left;
	@ViewInject(R.id.ll_btn_right)
	private LinearLayout ll_btn_right;
	@ViewInject(R.id.btn_conntect_nopause)
	Button btn_conntect_nopause;
	@ViewInject(R.id.ll_top_title)
	LinearLayout ll_top_title;
	private ArrayList<BeanBluetoothDevice> mList;
	@ViewInject(R.id.root)
	RelativeLayout root;
	boolean isFromRegister;
	HikoDigitalgyApplication application = HikoDigitalgyApplication.getInstance();
	/**
	 * True from onPreExecute until onResult. onStop keeps the list while this is true.
	 */
	boolean isScaning=true;
	/**
	 * Taken from the application at construction; init reassigns application but not this field.
	 */
	BluetoothAdapter mBluetoothAdapter = application.mBluetoothAdapter;//获取BluetoothAdapter
	private static final int REQUEST_CODE_BLUETOOTH_ON = 1313;



	/**
	 * Seconds of discoverability asked for when Bluetooth is off.
	 */
	private static final int BLUETOOTH_DISCOVERABLE_DURATION = 250;

	
	
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(  
		WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN); 
		ViewUtils.inject(this);
		init();
	}


	



	private void init() {
		
		ll_top_title.setVisibility(View.VISIBLE);
		title.setTextColor(getResources().getColor(R.color.umeng_socialize_list_item_textcolor));
		title.setText(getString(R.string.menu_clock_str));
		
		btn_left.setImageResource(R.mipmap.back_login_3x);
		title.setText("");

		// Registered as soon as the views exist and before the first scan, so scan messages reach
		// handlerUI.
		application=(HikoDigitalgyApplication)getApplication();
		application.registerUIHandler(this);
		mList=new ArrayList<BeanBluetoothDevice>();
		
		
		iv_completionRate.setOnTouchListener(new DeviceSearchImageView.OnTouchListener() {			
			@Override
			public void onTouch() {
				//搜索键，启动蓝牙进行扫描设备
				startScan();
			}
		});
		isFromRegister = getIntent().getBooleanExtra("1", false);
		// When Bluetooth is already on, the register flow hides the left button. When it is off or
		// there is no adapter, the user is asked to turn it on.
		if(startBluetoothStateChecking()){
			if(isFromRegister){
				ll_btn_left.setVisibility(View.INVISIBLE);
			}
			
		}else{
			checkBluetoothState();
		}
		// the search image opens "searching" (taps count only after a search ends): search now
		startScan();
	}
	
	/**
	 * A device without a Bluetooth adapter counts as off.
	 */
	private boolean startBluetoothStateChecking() {
		if (mBluetoothAdapter != null) {
			return mBluetoothAdapter.isEnabled();
		} else {
			return false;
		}
	}

	
	@SuppressLint("NewApi")
	private void checkBluetoothState() {
		// The request is only made on API 18 or later. On older systems, or with no adapter,
		// nothing is asked.
		if(android.os.Build.VERSION.SDK_INT >= 18 ){
				if (mBluetoothAdapter != null) {
					if (mBluetoothAdapter.isEnabled()) {
						// do nothing

					} else {
						turnOnBluetooth();
					}
				}
		}
	}
	
	private void turnOnBluetooth() {
		Intent requestBluetoothOn = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
		// The Intent to enable device discovery for a certain time period
		requestBluetoothOn.setAction(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
		requestBluetoothOn.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, BLUETOOTH_DISCOVERABLE_DURATION);
		startActivityForResult(requestBluetoothOn, REQUEST_CODE_BLUETOOTH_ON);

	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Registered again on each resume, because onResult and finish unregister.
		application.registerUIHandler(this);
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    switch (keyCode) {
	    case KeyEvent.KEYCODE_BACK:
	        // In the register flow the back key is swallowed here, skipping the superclass
	        // handling that starts the default back behaviour.
	        if(isFromRegister){
	        	return false;
	        }
	        break;
	    default:
	    	break;
	    }
	    return super.onKeyDown(keyCode, event);
	}
	
	
	@Override
	public void finish() {
		// Unregistering before closing stops the application from sending scan messages to this
		// screen.
		application.unRegisterUIHandler();
		super.finish();
	}
	
	@Override
	public void handlerUI(Message msg) {
		switch (msg.what) {
		case BLEDataType.BLE_SCAN_CODE:			
			
			BeanBluetoothDevice _Devices = (BeanBluetoothDevice) msg.obj;
			// The same device may be reported more than once during a scan. contains relies on
			// BeanBluetoothDevice.equals to keep a single entry.
			if(!mList.contains(_Devices)){
				mList.add(_Devices);	
			}
			
			
			break;
		case BLEDataType.BLE_SCAN_END:
			
			onResult();	
			break;
		default:
			break;
		}
	}
	
	/**
	 * 
	 * 开始扫描设备
	 * 
	 */
	
	private void startScan() {
		onPreExecute();
		// The existing binding is dropped before scanning.
		application.unBinder();
		// The one-second delay is posted on the search image. If the screen is finishing by then,
		// no handler is registered and no scan starts.
		iv_completionRate.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(isFinishing()){
					return;
				}

				// Registered again right before the scan so its messages reach handlerUI.
				application.registerUIHandler(DeviceScanActivity.this);
				application.scanDevice(Contants.scanbyuuid);
				
			}
		}, 1000);

		
		
	}

	private void onPreExecute() {
		isScaning=true;
		// Clearing here starts each scan's results empty, so a second search does not merge with
		// the first.
		mList.clear();
		iv_completionRate.startSearch();
		tv_staus.setText("搜索手环中");
	}

	private void onResult() {
		isScaning=false;

		
		// When no device is found, the animation stops and the screen stays open for another
		// search.
		if (mList.size() == 0) {
			tv_staus.setText("未找到手环");
			iv_completionRate.stopSearch();
		} else {
			tv_staus.setText("搜索成功");
			iv_completionRate.finishSearch();
			
			// Skipped when the screen is already finishing, so no list screen is started from a
			// closing one.
			if(!isFinishing()){
				application.unRegisterUIHandler();
				
				Intent intent = new Intent(DeviceScanActivity.this,DeviceListActivity.class);
				// The list travels as a serializable extra under the key DeviceListActivity reads,
				// with the register flag under "1".
				intent.putExtra("DEVICELIST",mList);
				intent.putExtra("1", isFromRegister);
				startActivity(intent);
				finish();
			}
			
			
		}
		
	}
	
	
	
	/**
	 * Turns a value from 0 to 15 into its upper-case hex digit. Values 0 to 9 add 48 to reach '0'
	 * to '9'; the rest subtract 10 and add 65, so 11 becomes 'B'. Inputs outside 0 to 15 fall into
	 * the letter branch.
	 */
	public char Hex2Char(byte ValueHex) {
		char ValueAsc;
		if ((ValueHex >= 0) && (ValueHex <= 9))
			ValueAsc = (char) (ValueHex + 48);
		else
			ValueAsc = (char) (ValueHex - 10 + 65);
		return ValueAsc;
	} 
	/****************************************************************************************************
	 * 函数名：Bytes2String
	 * 功能描述：将字节数组转化为十六进制字符串（大写）
	 * 参数：bts 要被转换的字节数组
	 * 返回值：对应字节数组的十六进制字符串
	 ******************************************************************************************************/
	public String Bytes2String(byte[] bts) {  
        StringBuffer str = new StringBuffer(bts.length * 2);  
        for (int i = 0; i < bts.length; i++)  
        {  
            // The shift sign-extends negative bytes, so the mask keeps only the high nibble. For
            // 0xAF (-81) the high nibble is 10 and the low nibble 15, giving "AF".
            str.append(Hex2Char((byte) ((bts[i] >> 4) & 0x0F)));  
            str.append(Hex2Char((byte) (bts[i] & 0x0F)));  
        }  
        return str.toString();  
    } 
	
	
	
	@OnClick({ R.id.btn_conntect_nopause,R.id.btn_left,R.id.ll_btn_left})
    public void onClick(View view) {
        switch (view.getId()) {
            // Skips connecting and goes straight to the main screen.
            case R.id.btn_conntect_nopause:
            	Intent intent=new Intent(this,MainActivity.class);
            	startActivity(intent);
             	finish();
                break;
            case R.id.ll_btn_left:
        		finish();
        		break;
            case R.id.btn_left:
        		finish();
        		break;
            default:
                break;
        }
    }
	
	@Override
	protected void onStop() {
		super.onStop();
		// Devices found do not outlast stopping once the scan has ended. The next scan rebuilds the list.
		if(!isScaning){
			mList.clear();
		}
	}
}
