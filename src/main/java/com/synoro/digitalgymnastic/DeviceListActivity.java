/*
 * Shows the Bluetooth bands handed over by the scan screen as a list sorted from strongest to
 * weakest signal. Each row shows the name, the MAC address and a signal-bar icon. onCreate injects
 * the views. init then reads the serialized device list from the "DEVICELIST" extra, sorts it in
 * place and attaches the inner adapter, which reads that same field on every call. Tapping a row
 * or its icon opens the connect screen with that device and the register flag; rescan and back
 * return to the watch screen and finish this one.
 */
package com.synoro.digitalgymnastic;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.synoro.digitalgymnastic.entitiy.BeanBluetoothDevice;
import com.synoro.digitalgymnastic.fragment.MyWatchFragment;
import com.dorletix.hosa.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 扫描到的手环列表
 */
@ContentView(R.layout.activity_devicelist)
public class DeviceListActivity extends BaseActivity  {
	private String TAG = "DeviceListActivity";
	@ViewInject(R.id.btn_research)
	Button btn_research;
	ArrayList<BeanBluetoothDevice> deviceList;
	@ViewInject(R.id.device_list)
	ListView device_list;
	/**
	 * Read from the "1" extra in init. It is passed on to the connect screen and the rescan
	 * intent, and it decides whether the back key may leave this screen.
	 */
	boolean isFromRegister;
	@ViewInject(R.id.title)
	private TextView mTitle;	
	@ViewInject(R.id.btn_left)
	private ImageView mImgBack;
	@ViewInject(R.id.ll_help)
	LinearLayout ll_help;
	@OnClick({ R.id.btn_research,R.id.ll_help,R.id.btn_left})
	 public void onClick(View v) {
	        switch (v.getId()) {
	            case R.id.btn_research:  
	            	//重新扫描
	            	application.unBinder();
	            	// For a rescan, the current binding is dropped first. The watch screen is then
	            	// reopened with the register flag under the key "isFromRegister", and this
	            	// list closes.
	            	Intent intent=new Intent(this,MyWatchFragment.class);
	        	    intent.putExtra("isFromRegister", isFromRegister);
					startActivity(intent);
	        		finish();
	                break;
	            case R.id.ll_help: 	
	            	Intent i=new Intent(DeviceListActivity.this,DeviceScanHelpActivity.class);
					startActivity(i);
	            	break;
	            case R.id.btn_left:
	        		Intent _intent=new Intent(DeviceListActivity.this,MyWatchFragment.class);
	        		// The back arrow tells the watch screen it came from here, in place of passing
	        		// the register flag.
	        		_intent.putExtra("isFromDeviceListActivity", true);
					startActivity(_intent);
					finish();
					break;
	            default:
	                break;
	        }
	    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views must be injected before initTitle and init touch mTitle, mImgBack and device_list.
		ViewUtils.inject(this);
		initTitle();
		init();
	}
	private void initTitle(){
		mTitle.setText(getResources().getString(R.string.device_round));
		mTitle.setTextColor(getResources().getColor(R.color.device_rel_text_normal));
		mImgBack.setImageResource(R.mipmap.back_login_3x);
	}
	private void init() {
		
		
		// This same list object is later read by the adapter and emptied in onDestroy.
		deviceList = (ArrayList<BeanBluetoothDevice>)getIntent().getSerializableExtra("DEVICELIST");
		// Sorting happens before the adapter is attached, so the rows appear in sorted order.
		sortConversationByRssi(deviceList);//排列顺序,
		
		
		if(deviceList!=null){
			DeviceAdapter adapter=new DeviceAdapter();			
			device_list.setAdapter(adapter);//加载数据
		}
		
		isFromRegister = getIntent().getBooleanExtra("1", false);
	}
	
	
	
	/**
	 * 按信号强度(rssi)从强到弱排序
	 * @param pList
	 */
	private void sortConversationByRssi(List<BeanBluetoothDevice> pList) {
		// Sorts by descending signal. For -40 and -60, compare(-40, -60) finds -60 not greater and
		// returns -1, so -40 comes first. Equal values return 0 and keep their relative order,
		// because Collections.sort is stable.
		Collections.sort(pList, new Comparator<BeanBluetoothDevice>() {
			@Override
			public int compare(BeanBluetoothDevice con1,
					BeanBluetoothDevice con2) {
				return (con1.getRssiint() == con2.getRssiint()) ? 0 : ((con2
						.getRssiint() > con1.getRssiint()) ? 1 : -1);
			}
		});
		
	}
	class DeviceAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			
			return deviceList.size();
		}

		@Override
		public Object getItem(int index) {
			
			return deviceList.get(index);
		}

		@Override
		public long getItemId(int id) {
			
			// The position itself serves as the row id.
			return id;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			final Holder holder;
			// A recycled row already carries its Holder in its tag, so inflation and findViewById
			// run only for new rows.
			if (view == null) {
				holder=new Holder();
				view=getLayoutInflater().inflate(R.layout.item_devicelist, null);
				holder.tv_device_name=(TextView)view.findViewById(R.id.tv_device_name);
				holder.iv_connect=(ImageView)view.findViewById(R.id.iv_connect);
				view.setTag(holder);
			}else{
				
				holder=(Holder)view.getTag();
			}
				final BeanBluetoothDevice device=(BeanBluetoothDevice)getItem(position);
				holder.tv_device_name.setText(device.getName()+"  "+device.getMac());
				
				//根据rssi值来设置手环的信号强度图标
				
				int mBlueSemaphore=deviceList.get(position).getRssiint();
				setBlueSemaphore(mBlueSemaphore,holder.iv_connect);
				


				// Listeners are set on every bind, not only when a row is inflated. A recycled row
				// therefore opens the device it now shows, not the one it showed before.
				holder.iv_connect.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent _intent = new Intent(DeviceListActivity.this,DeviceConnectActivity.class);
						_intent.putExtra("DEVICENAME", device);
						_intent.putExtra("1", isFromRegister);
						startActivity(_intent);

					}
				});
				view.setOnClickListener(new View.OnClickListener() {

			
					@Override
					public void onClick(View v) {
						Intent _intent = new Intent(DeviceListActivity.this,DeviceConnectActivity.class);
						_intent.putExtra("DEVICENAME", device);
						_intent.putExtra("1", isFromRegister);
						startActivity(_intent);
					}
				});
			
			return view;
		}
		/**
		 * Maps RSSI to one of five bar icons by half-open ranges: (-35,0] gives five, (-50,-35]
		 * four, (-70,-50] three and (-90,-70] two. Anything at or below -90, or above 0, gets one.
		 * For example, -60 lies in (-70,-50] and gets semaphore3.
		 */
		private void setBlueSemaphore(int _blueSemaphore,ImageView _img){
			int id = R.mipmap.blue_semaphore1;
			
			if(_blueSemaphore>-35 && _blueSemaphore<=0){
				id = R.mipmap.blue_semaphore5;
			}else if(_blueSemaphore>-50 && _blueSemaphore<=-35){
				id = R.mipmap.blue_semaphore4;
			}else if(_blueSemaphore>-70 && _blueSemaphore<=-50){
				id = R.mipmap.blue_semaphore3;
			}else if(_blueSemaphore>-90 && _blueSemaphore<=-70){
				id = R.mipmap.blue_semaphore2;
			}else{
				id = R.mipmap.blue_semaphore1;
			}
			
			_img.setImageResource(id);
			
		}
		/**
		 * Caches a row's two child views so getView can fill a recycled row without searching it
		 * again.
		 */
		class Holder{
			public TextView tv_device_name;
			public ImageView iv_connect;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    switch (keyCode) {
	    case KeyEvent.KEYCODE_BACK:
        	// The back key always drops the current binding, even when the key is then swallowed.
        	application.unBinder();
	        // In the register flow the superclass handling is skipped. That handling is where the
	        // default back behaviour starts, so back does not leave this screen.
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
	protected void onDestroy() {
		
		
		super.onDestroy();
		// The list came from the intent extra and is emptied as the screen goes away.
		deviceList.clear();

	}

	
}
