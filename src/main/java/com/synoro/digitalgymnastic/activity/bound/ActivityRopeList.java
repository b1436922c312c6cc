/*
 * Lists the rope devices found by an earlier search, strongest signal first, and lets the user
 * pick one to connect. The list arrives as a serializable extra, is sorted in place and is shown
 * through an inner adapter that reads the same field. Tapping a row's connect icon opens
 * ActivityRopeConnect with that device. The research button goes back to the search screen, and
 * when the screen is entered from registration the back key is swallowed.
 */
package com.synoro.digitalgymnastic.activity.bound;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.synoro.digitalgymnastic.BaseActivity;
import com.synoro.digitalgymnastic.entitiy.BeanBluetoothDevice;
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
 * 跳绳绑定搜索页面
 * 
 */
@ContentView(R.layout.activity_rope_list)
public class ActivityRopeList extends BaseActivity {

    @ViewInject(R.id.btn_research)
    Button btn_research;

    @ViewInject(R.id.device_list)
    ListView device_list;

    /**
     * Read from the intent in init; the adapter reads this field directly, and onDestroy empties
     * it.
     */
    ArrayList<BeanBluetoothDevice> deviceList;

    boolean isFromRegister;

    @OnClick(R.id.btn_research)
    public void onClick(View v) {
    	switch (v.getId()) {
    	case R.id.btn_research:

    	    // Returns to the search screen and finishes this one, so this list is not left
    	    // underneath it.
    	    Intent intent = new Intent(this, ActivityBoundRope.class);
    	    startActivity(intent);
    	    finish();
    	    break;
    	}
    }

    private String TAG = "ActivityRopeList";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	ViewUtils.inject(this);
	init();
    }

    private void init() {
	deviceList = (ArrayList<BeanBluetoothDevice>)getIntent().getSerializableExtra("DEVICELIST");

	// With no list extra, no adapter is set and the ListView stays empty.
	if (deviceList != null ) {
	    sortConversationByRssi(deviceList);
	    DeviceAdapter adapter = new DeviceAdapter();
	    device_list.setAdapter(adapter);
	}
	 isFromRegister = getIntent().getBooleanExtra("1", false);
    }

    private void sortConversationByRssi(List<BeanBluetoothDevice> pList) {
	// Sorts by RSSI in descending order. For (-50, -70) the comparator returns -1, so -50, the
	// stronger signal, comes first. Equal values keep their order because Collections.sort is
	// stable.
	Collections.sort(pList, new Comparator<BeanBluetoothDevice>() {
	    @Override
	    public int compare(BeanBluetoothDevice con1, BeanBluetoothDevice con2) {
		return con1.getRssiint() == con2.getRssiint() ? 0 : (con2.getRssiint() > con1.getRssiint() ? 1 : -1);
	    }
	});
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    	    // Returning false without calling super drops the back key, so the user cannot leave
    	    // the registration flow with back from here.
    	    if(isFromRegister){
    		return false;
    	    }
    	}
			return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
     super.onDestroy();
     if (deviceList != null) {
         deviceList.clear();
     }
    }

    class DeviceAdapter extends BaseAdapter {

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
	    // The position is used as the row id.
	    return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    Holder holder = null;
	    // Standard view recycling: a new row is inflated and its views are cached in a Holder tag,
	    // and a recycled row reuses that tag.
	    if (convertView == null) {
		holder = new Holder();
		convertView = getLayoutInflater().inflate(R.layout.item_devicelist, null);
		// 初始化控件
		 holder.tv_device_name = (TextView) convertView.findViewById(R.id.tv_device_name);
		 holder.iv_connect = (ImageView) convertView.findViewById(R.id.iv_connect);
		convertView.setTag(holder);
	    } else {
		holder = (Holder) convertView.getTag();
	    }
		final BeanBluetoothDevice device = (BeanBluetoothDevice) getItem(position);
		 holder.tv_device_name.setText(device.getName());
		// The listener is set again on each bind, so a recycled row always opens the device now at
		// its position. This screen is not finished here, so back from the connect screen returns
		// to the list.
		holder.iv_connect.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
			    Intent intent = new Intent(ActivityRopeList.this, ActivityRopeConnect.class);
			    intent.putExtra("DEVICENAME", device);
			    startActivity(intent);
		    }
		});

	    return convertView;
	}

	class Holder {
	    public TextView tv_device_name;
	    public ImageView iv_connect;
	}

    }
}
