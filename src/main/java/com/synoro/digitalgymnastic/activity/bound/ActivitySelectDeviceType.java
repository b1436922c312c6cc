/*
 * Lets the user pick which device kind to bind or open: two kinds of band, a body scale, a jump
 * rope, and men's or women's heart-rate clothing. initView marks the kinds that are already bound,
 * using local storage and shared preferences, by swapping the normal image for the selected one
 * and showing a check mark; goToScan later relies on these visibilities. Scale, rope and clothing
 * clicks open their own screens directly. Band clicks go through a Bluetooth check and then
 * goToScan, or, when a different band is bound, through a confirm dialog, a server unbind and
 * onRequestSuccess before scanning. The boolean extra keyed "1" is passed on to each next screen.
 */
package com.synoro.digitalgymnastic.activity.bound;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synoro.digitalgymnastic.ActivityHeartRate;
import com.synoro.digitalgymnastic.BaseActivity;
import com.synoro.digitalgymnastic.HikoDigitalgyApplication;
import com.synoro.digitalgymnastic.MainActivity;
import com.synoro.digitalgymnastic.activity.ActivityJump;
import com.synoro.digitalgymnastic.fragment.KnowYourBandFragment;
import com.synoro.digitalgymnastic.fragment.MyWatchFragment1;
import com.synoro.digitalgymnastic.http.INetResult;
import com.synoro.digitalgymnastic.request.BaseDao;
import com.synoro.digitalgymnastic.tools.UtilLog;
import com.synoro.digitalgymnastic.utils.LocalDataUtils;
import com.synoro.digitalgymnastic.utils.Utils;
import com.synoro.digitalgymnastic.utils.UtilsSharePreference;
import com.synoro.digitalgymnastic.view.AlertDialog;
import com.dorletix.hosa.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.synoro.digitalgymnastic.utils.Constants;

/***
 * 
 * <p>
 * 描述：选择设备种类（手环，跳绳，体测仪）<br>
 * </p>
 *
 */
@ContentView(R.layout.activity_select_device_type)
public class ActivitySelectDeviceType extends BaseActivity implements INetResult{
    /**
     * Request code for the system dialog that asks to enable Bluetooth; its result is handled in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_BLUETOOTH_ON = 1313;
    /** 进入运动手环dialog页获取用户是否切换手环 */
    public static final int REQUEST_CODE_SPORT_DIALOG_RETURN = 1000;
    @ViewInject(R.id.ll_top)
    LinearLayout mTitleLayout;
    @ViewInject(R.id.ll_btn_left)
    LinearLayout mTitleBack;
    @ViewInject(R.id.title)
    TextView mTitle;
    
    /* Elite */
    /** 专业手环图片展示 */
    @ViewInject(R.id.id_elite_layout)
    RelativeLayout mEliteLayout;
    @ViewInject(R.id.id_device_elite_name_normal_image_view)
    ImageView mEliteNameNormalImageView;
    @ViewInject(R.id.id_device_elite_name_select_image_view)
    ImageView mEliteNameSelctImageView;
    @ViewInject(R.id.id_elite_select_duigou)
    ImageView mEliteChecked;

    /* Sport */
    /** 运动手环图片展示 */
    @ViewInject(R.id.id_sport_layout)
    RelativeLayout mSportLayout;    
    @ViewInject(R.id.id_device_sport_name_normal_image_view)
    ImageView mSportNameNormalImageView;
    @ViewInject(R.id.id_device_sport_name_select_image_view)
    ImageView mSportNameSelctImageView;
    @ViewInject(R.id.id_sport_select_duigou)
    ImageView mSportChecked;
    @ViewInject(R.id.tv_skip)
    TextView mSkip;

    /* Scale */
    /** 体测仪图片展示 */
    @ViewInject(R.id.id_scale_layout)
    RelativeLayout mScaleLayout;    
    @ViewInject(R.id.id_device_scale_name_normal_image_view)
    ImageView mScaleNameNormalImageView;
    @ViewInject(R.id.id_device_scale_name_select_image_view)
    ImageView mScaleNameSelectImageView;
    @ViewInject(R.id.id_scale_select_duigou)
    ImageView mScaleChecked;

    /* Rope */
    /** 跳绳图片展示 */
    @ViewInject(R.id.id_rope_layout)
    RelativeLayout mRopeLayout;    
    @ViewInject(R.id.id_device_rope_name_normal_image_view)
    ImageView mRopeNameNormalImageView;
    @ViewInject(R.id.id_device_rope_name_select_image_view)
    ImageView mRopeNameSelectImageView;
    @ViewInject(R.id.id_rope_select_duigou)
    ImageView mRopeChecked;

    /** 心率服——男式 **/
    @ViewInject(R.id.rl_heart_rate_cloth_man)
    RelativeLayout mHeartManLayout;
    @ViewInject(R.id.id_device_elite_name_normal_image_view2)
    ImageView mHeartManNormalNameImageView;
    @ViewInject(R.id.id_device_elite_name_select_image_view1)
    ImageView mHeartManSelectNameImageView;
    @ViewInject(R.id.id_elite_select_duigou1)
    ImageView mHeartRateClothManChecked;
    
    /** 心率服——女式 **/
    @ViewInject(R.id.rl_heart_rate_cloth_woman)
    RelativeLayout mHeartWomanLayout;
    @ViewInject(R.id.id_device_elite_name_normal_image_view1)
    ImageView mHeartWomanNormalNameImageView;
    @ViewInject(R.id.id_device_elite_name_select_image_view2)
    ImageView mHeartWomanSelectNameImageView;
    @ViewInject(R.id.id_elite_select_duigou2)
    ImageView mHeartRateClothWomanChecked;
    
    /** 是否为注册进入 ，防止注册时从手环设置进入返回到注册Fragment*/ 
    private boolean isFromRegister;
    /** 手环地址和名称 */
    private String mBindMac;
    private String mBindName;
    private String TAG = "ActivitySelectDeviceType";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	
	super.onCreate(savedInstanceState);
	ViewUtils.inject(this);
	initView();
    }

    /** 初始化视图和点击事件*/
    private void initView() {
	mTitle.setText(R.string.string_please_select_device_type);
	mTitleLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
	if(getIntent() != null) {
	    isFromRegister = getIntent().getBooleanExtra("1", false);
	}
	// Skip is shown only in the registration flow. It opens MainActivity with a cleared task, so
	// no earlier registration screen stays behind it.
	if(isFromRegister) {
	    mSkip.setVisibility(View.VISIBLE);
	    mSkip.setOnClickListener(new View.OnClickListener() {
				
		@Override
		public void onClick(View v) {
		    Intent _intent = new Intent(ActivitySelectDeviceType.this,MainActivity.class);
		    _intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		    _intent.putExtra("1", false);
		    startActivity(_intent);
		    finish();
		}
	    });
	}
	// Every selected image and check mark is hidden first; the blocks below show only those for
	// kinds that are already bound.
	mEliteNameSelctImageView.setVisibility(View.GONE);
	mSportNameSelctImageView.setVisibility(View.GONE);
	mScaleNameSelectImageView.setVisibility(View.GONE);
	mRopeNameSelectImageView.setVisibility(View.GONE);
	mHeartManSelectNameImageView.setVisibility(View.GONE);
	mHeartWomanSelectNameImageView.setVisibility(View.GONE);
	mEliteChecked.setVisibility(View.GONE);
	mSportChecked.setVisibility(View.GONE);
	mScaleChecked.setVisibility(View.GONE);
	mRopeChecked.setVisibility(View.GONE);
	mHeartRateClothManChecked.setVisibility(View.GONE);
	mHeartRateClothWomanChecked.setVisibility(View.GONE);
	
	mSportLayout.setOnClickListener(mSportLayoutOnClick); 
	mEliteLayout.setOnClickListener(mEliteLayoutOnclick);
	mScaleLayout.setOnClickListener(mScaleLayoutOnclick);
	mRopeLayout.setOnClickListener(mRopeLayoutOnClick);
	
	mHeartManLayout.setOnClickListener(mHeartManLayoutOnClick);
	mHeartWomanLayout.setOnClickListener(mHeartWomanLayoutOnClick);
	
	mTitleBack.setOnClickListener(new View.OnClickListener() {
	    
	    @Override
	    public void onClick(View v) {
		finish();
		
	    }
	});
	
	mBindMac = LocalDataUtils.getBindMAC(getApplicationContext());
	mBindName = LocalDataUtils.getBindName(getApplicationContext());
	// The bound band is matched by its stored name against two string resources. A name that
	// matches neither leaves both band tiles unselected.
	if (!TextUtils.isEmpty(mBindName)){  
	    if (mBindName.equals(getResources().getString(R.string.string_taiku_b1))) {
		mEliteChecked.setVisibility(View.VISIBLE);
		mEliteNameNormalImageView.setVisibility(View.GONE);
		mEliteNameSelctImageView.setVisibility(View.VISIBLE);	
	    } else if(mBindName.equals(getResources().getString(R.string.string_peldatec_b1sp))){
		mSportChecked.setVisibility(View.VISIBLE);
		mSportNameSelctImageView.setVisibility(View.VISIBLE);
		mSportNameNormalImageView.setVisibility(View.GONE);				 
	    }
	}
	String bodyFatMac = UtilsSharePreference.getInstance().getBodyFatMac();
       	String ropeName = UtilsSharePreference.getInstance().getRopeName();
       	int _heartRateBoy = UtilsSharePreference.getInstance().getHeartRateBoy();
       	int _heartRateGirl = UtilsSharePreference.getInstance().getHeartRateGirl();
       	// Heart-rate clothing counts as bound only when its stored flag is exactly 1.
       	if (1 == _heartRateBoy) {
       		mHeartManNormalNameImageView.setVisibility(View.GONE);
       		mHeartManSelectNameImageView.setVisibility(View.VISIBLE);
       		mHeartRateClothManChecked.setVisibility(View.VISIBLE);
		}
       	if (1 == _heartRateGirl) {
       		mHeartRateClothWomanChecked.setVisibility(View.VISIBLE);
       		mHeartWomanNormalNameImageView.setVisibility(View.GONE);
       		mHeartWomanSelectNameImageView.setVisibility(View.VISIBLE);
		}

       	// The scale and the rope count as bound whenever their stored MAC or name is non-empty.
       	if(!TextUtils.isEmpty(bodyFatMac)){
       		mScaleNameNormalImageView.setVisibility(View.GONE);
       		mScaleNameSelectImageView.setVisibility(View.VISIBLE);
       		mScaleChecked.setVisibility(View.VISIBLE);
       	}
       	if(!TextUtils.isEmpty(ropeName)){
       		mRopeNameNormalImageView.setVisibility(View.GONE);
       		mRopeNameSelectImageView.setVisibility(View.VISIBLE);
       		mRopeChecked.setVisibility(View.VISIBLE);
       	}
    }
    
    /**
     * 提示切换手环dialog
     */
    private void showHint() {
        // Opens the confirm dialog as an activity; its result comes back under
        // REQUEST_CODE_SPORT_DIALOG_RETURN.
        startActivityForResult(new Intent(this, AlertDialog.class).putExtra("titleIsCancel", true)
                .putExtra("msg",
                        HikoDigitalgyApplication.getInstance().getResources().getString(R.string.string_change_band_hint))
                .putExtra("cancel", true), REQUEST_CODE_SPORT_DIALOG_RETURN);
    }
    
    @Override
    public void onRequestSuccess(int requestCode) {
	super.onRequestSuccess(requestCode);
	// Only request code 3 is handled. It clears stored device info, hides the progress shown when
	// the unbind was sent, and hides both band selected images so that goToScan opens the scan
	// screen instead of MyWatchFragment1. If Bluetooth is off, scanning waits for the result of
	// the enable dialog.
	switch (requestCode) {
		case 3:
			// 退出设备
			HikoDigitalgyApplication.getInstance().clearDeviceInfo();
			showProgress(this,false);
			mEliteNameSelctImageView.setVisibility(View.GONE);
			mSportNameSelctImageView.setVisibility(View.GONE);
			if (checkBluetoothState()) {
				goToScan();
			}
			
			break;

		default:
			break;
	}

}
    /** 跳转到连接页 绑定/已经连接 */
    private void goToScan() {
		// Stores mHandType as the device type to scan for: 1 after an elite click, 2 after a sport
		// click, and 0 if no band tile was clicked.
		UtilsSharePreference.getInstance().saveNeedScanDeviceType(mHandType);
	Intent _intent = new Intent(this, KnowYourBandFragment.class);
	if (isFromRegister) {
		HikoDigitalgyApplication.getInstance().isFromRegister = true;
	    // The registration flag is set both on the application and as an extra, but the extra only
	    // travels with the scan-screen intent, not with the MyWatchFragment1 one.
	    _intent.putExtra("1", true);
	}
	// elite sport
	if (mEliteNameSelctImageView.getVisibility() == View.VISIBLE || mSportNameSelctImageView.getVisibility() == View.VISIBLE) {
		// A band tile shown as selected means that band is bound, so its management screen opens
		// instead of the scan screen.
		startActivity(new Intent(ActivitySelectDeviceType.this, MyWatchFragment1.class));
	} else {
		startActivity(_intent);
	}
	// This screen finishes on both paths.
	finish();
    }
    
    /** 打开蓝牙 */
    private void turnOnBluetooth() {
	// This action string is the value of BluetoothAdapter.ACTION_REQUEST_ENABLE, and the system
	// answers through onActivityResult.
	Intent requestBluetoothOn = new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE");
	startActivityForResult(requestBluetoothOn, REQUEST_CODE_BLUETOOTH_ON);
    }
    
    /** 检查蓝牙状态 */
    @SuppressLint("NewApi")
    private boolean checkBluetoothState() {
	BluetoothAdapter mBluetoothAdapter;
	// Below API 18, or when there is no adapter, the check passes without testing. Only an adapter
	// that is present and disabled triggers the enable request and returns false. Example: enabled
	// returns true and the caller scans at once; disabled returns false, and scanning happens in
	// onActivityResult on RESULT_OK.
	if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
	    BluetoothManager bluetoothManager = (BluetoothManager) HikoDigitalgyApplication.getInstance()
		    .getSystemService(Context.BLUETOOTH_SERVICE);
	    mBluetoothAdapter = bluetoothManager.getAdapter();
	    // Checks if Bluetooth is supported on the device.
	    if (mBluetoothAdapter != null) {
		if (!mBluetoothAdapter.isEnabled()) {
		    turnOnBluetooth();
		    return false;
		}
	    }
	}
	return true;
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	
	if (requestCode == REQUEST_CODE_BLUETOOTH_ON) {
	    switch (resultCode) {
	    case Activity.RESULT_OK:
		// 点击OK按钮
		goToScan();
		break;
	    case Activity.RESULT_CANCELED:
		// 点击取消
		Toast.makeText(this, R.string.string_not_open_ble_hint, Toast.LENGTH_LONG).show();
		break;
	    }

	} else if (requestCode == REQUEST_CODE_SPORT_DIALOG_RETURN) {
		UtilLog.e(TAG, resultCode +"");
	    switch (resultCode) {
		// Only RESULT_OK (the user confirmed) starts the switch. It sends the unbind request, closes and unbinds
		// locally, and shows progress until onRequestSuccess hides it. Other results change
		// nothing.
		case RESULT_OK:
		    // This screen is passed to BaseDao as both the context and the result listener, so the
		    // unbind outcome arrives in onRequestSuccess.
		    BaseDao _baseDao = new BaseDao(ActivitySelectDeviceType.this, ActivitySelectDeviceType.this);
		    // The bound MAC goes through Utils.disposeAdress before it is sent.
		    _baseDao.UnBindWach(Utils.disposeAdress(LocalDataUtils.getBindMAC(this)));
			HikoDigitalgyApplication.getInstance().close();
			HikoDigitalgyApplication.getInstance().unBinder();
			showProgress(this,true);

		break;

	    default:
		break;
	    }
	}
    }
    
    /** 记录点击的手环类型，用于扫描绑定设备时处理 */
	private int mHandType = 0;
    
    /** sport手环点击事件*/
    private View.OnClickListener mSportLayoutOnClick = new View.OnClickListener() {
	
	@Override
	public void onClick(View v) {
		// With no bound MAC, it checks Bluetooth and then scans. If a band is bound and this tile
		// is shown selected, goToScan opens the management screen. If the bound band is the other
		// kind, the confirm dialog asks whether to switch.
		mHandType = 2;
		String _mac = LocalDataUtils.getBindMAC(getApplication());
		if (TextUtils.isEmpty(_mac)) {
			if (checkBluetoothState()) {
				goToScan();
			}
		} else {
			if (mSportNameSelctImageView.getVisibility() == View.VISIBLE) {
				goToScan();
			} else {
		    showHint();
		}
			
	}
    }
    };
    
    /** elite手环点击事件*/
    private View.OnClickListener mEliteLayoutOnclick = new View.OnClickListener() {
	
	@Override
	public void onClick(View v) {
		// Same flow as the sport tile but with type 1. With the elite band bound, a click opens
		// its management screen; with the sport band bound, the user is asked to switch.
		mHandType = 1;
		String _mac = LocalDataUtils.getBindMAC(getApplication());
		if (TextUtils.isEmpty(_mac)) {
			if (checkBluetoothState()) {
			    goToScan();
			}
		} else {
			if (mEliteNameSelctImageView.getVisibility() == View.VISIBLE) {
				goToScan();
			} else {
		    showHint();				
	    }
	}
    }
    };
    /** scale点击事件*/
    private View.OnClickListener mScaleLayoutOnclick = new View.OnClickListener() {
	
	@Override
	public void onClick(View v) {
	    // The scale binding screen opens without a Bluetooth check, and the registration flag is
	    // passed on only when it is set.
	    Intent _intent = new Intent(ActivitySelectDeviceType.this,ActivityBoundScale.class);
	    if(isFromRegister) {
		_intent.putExtra("1", true);
	    }
	    startActivity(_intent);
	    finish();
	}
    };
    /** rope点击事件*/
    private View.OnClickListener mRopeLayoutOnClick = new View.OnClickListener() {
	
	@Override
	public void onClick(View v) {
	    // 还没有绑定跳绳时先搜索绑定
	    Intent _intent = new Intent(ActivitySelectDeviceType.this,TextUtils.isEmpty(UtilsSharePreference.getInstance().getRopeName()) ? ActivityBoundRope.class : ActivityJump.class);
	    if(isFromRegister) {
		_intent.putExtra("1", true);
	    }
	    startActivity(_intent);
	    finish();
	}
    };
    /** 心率服种类 */
    private int mHeartRateClothStyle = 0;
    /** 心率服-男式点击事件 */
    private View.OnClickListener mHeartManLayoutOnClick = new View.OnClickListener() {
	
	@Override
	public void onClick(View v) {
		// The two clothing listeners differ only in this constant.
		mHeartRateClothStyle = Constants.HEART_RATE_CLOTH_MAN; //男式
	    Intent _intent = new Intent(ActivitySelectDeviceType.this, ActivityHeartRate.class);
	    if (isFromRegister) {
		_intent.putExtra("1", true);
	    }
	    _intent.putExtra("mHeartRateClothStyle", mHeartRateClothStyle);
	    startActivity(_intent);
	    finish();
	}
    };
    /** 心率服-女式点击事件 */
    private View.OnClickListener mHeartWomanLayoutOnClick = new View.OnClickListener() {
	
	@Override
	public void onClick(View v) {
		mHeartRateClothStyle = Constants.HEART_RATE_CLOTH_WOMAN; //女式
	    Intent _intent = new Intent(ActivitySelectDeviceType.this, ActivityHeartRate.class);
	    if (isFromRegister) {
		_intent.putExtra("1", true);
	    }
	    _intent.putExtra("mHeartRateClothStyle", mHeartRateClothStyle);
	    startActivity(_intent);
	    finish();
	}
    };
}
