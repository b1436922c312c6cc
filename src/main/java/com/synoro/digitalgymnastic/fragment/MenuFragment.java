package com.synoro.digitalgymnastic.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synoro.digitalgymnastic.HikoDigitalgyApplication;
import com.synoro.digitalgymnastic.MainMenuActivity;
import com.synoro.digitalgymnastic.request.BaseDao;
import com.synoro.digitalgymnastic.request.MessageDao;
import com.dorletix.hosa.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * Menu screen inside MainMenuActivity. Each row opens its screen through setTabSelection with the
 * row's title string and 1. While visible, it shows the watch binding state and requests the
 * unread message count.
 */
public class MenuFragment extends BaseFragment {

	@ViewInject(R.id.btn_left)
	private ImageView btn_left;

	@ViewInject(R.id.ll_btn_left)
	private LinearLayout ll_btn_left;

	@ViewInject(R.id.ll_btn_right)
	private LinearLayout ll_btn_right;

	@ViewInject(R.id.menu_rl_my_watch)
	private RelativeLayout menu_rl_my_watch;

	@ViewInject(R.id.menu_rl_my_clock)
	private RelativeLayout menu_rl_my_clock;

	@ViewInject(R.id.menu_rl_test)
	private RelativeLayout menu_rl_test;
	
	@ViewInject(R.id.menu_rl_message)
	private RelativeLayout menu_rl_message;
	
	@ViewInject(R.id.menu_rl_set)
	private RelativeLayout menu_rl_set;
	
	@ViewInject(R.id.menu_rl_my_goal)
	private RelativeLayout menu_rl_my_goal;
	
	@ViewInject(R.id.menu_rl_my_message)
	private RelativeLayout menu_rl_my_message;

	@ViewInject(R.id.tv_watch_right)
	private TextView tv_watch_right;

	private View v;
	
	HikoDigitalgyApplication application;

	private BaseDao baseDao;
	private MessageDao dao;
	
	@ViewInject(R.id.main_ly)
	LinearLayout main_ly;
	@ViewInject(R.id.picture)
	ImageView picture;
	@ViewInject(R.id.tv_message_right)
	TextView tv_message_right;

	@OnClick({ R.id.btn_left, R.id.ll_btn_left, R.id.menu_rl_my_watch,
			R.id.menu_rl_my_clock, R.id.menu_rl_test,R.id.menu_rl_message,R.id.menu_rl_set,R.id.menu_rl_my_goal,R.id.menu_rl_my_message })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			((MainMenuActivity) activity).fragmentBack();
			break;
		case R.id.ll_btn_left:
			((MainMenuActivity) activity).fragmentBack();
			break;
		case R.id.menu_rl_my_watch:
			// The watch screen needs API 18 (JELLY_BEAN_MR2) or higher. On older systems a dialog
			// is shown instead of opening the screen.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				// While application.isCommunication is true, the click does nothing and shows no
				// feedback.
				if (!application.isCommunication) {
					((MainMenuActivity) activity)
					.setTabSelection(
							getString(R.string.menu_my_watch),
							1);
				}
			} else {
				new AlertDialog.Builder(activity).setMessage("系统版本过低，无法使用该功能！").setNegativeButton("确定", null).show();
			}
			break;
		case R.id.menu_rl_my_clock:
			if (!application.isCommunication) {
			((MainMenuActivity) activity).setTabSelection(
					getString(R.string.menu_add_my_clock),
					1);
			}
			break;
		case R.id.menu_rl_test:
			break;
		case R.id.menu_rl_my_goal:
		    ((MainMenuActivity) activity).setTabSelection(
					getString(R.string.menu_my_goal),
					1);
			break;
		case R.id.menu_rl_my_message:
			((MainMenuActivity) activity).setTabSelection(
					getString(R.string.menu_my_message),
					1);
			break;
		case R.id.menu_rl_message:
			((MainMenuActivity) activity).setTabSelection(
					getString(R.string.menu_message),
					1);
			break;
		case R.id.menu_rl_set:
			((MainMenuActivity) activity).setTabSelection(
					getString(R.string.menu_set),
					1);
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		v = inflater.inflate(R.layout.activity_menu_fragment, container, false);
		ViewUtils.inject(this, v);
		return v;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initData must run before initView, because initView calls dao.isRunning() and reads
		// views that onCreateView injected.
		initData();
		initView();
		
	}

	void initData() {
		dao = new MessageDao(this, activity);
		baseDao = new BaseDao(this, (MainMenuActivity) activity);
		initBroadcastReceiver();
	}

	/**
	 * Called from onResume, onHiddenChanged and the broadcast receiver. Any unread-count request
	 * still running is cancelled first, so only one is ever in flight.
	 */
	synchronized void initView() {
		btn_left.setImageResource(R.mipmap.icon_guanbi);
		// application is first assigned here, so onClick relies on initView having run once, which
		// onActivityCreated ensures.
		application = HikoDigitalgyApplication.getInstance();
		// An empty or null bindMAC counts as not bound.
		if(TextUtils.isEmpty(application.bindMAC)){
			tv_watch_right.setText(R.string.string_not_bind_device);
		}else {
			tv_watch_right.setText(R.string.string_had_bind);
		}
		if (dao.isRunning()) {
			dao.cancel();
		}
		dao.GetUnreadMessageCount();
	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume also fires while the fragment is hidden behind another tab. Showing it again is
		// handled by onHiddenChanged.
		if(!isHidden()){
			initView();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		Log.v("MyLog", "MenuFragment onHiddenChanged");
		if(!hidden){
			initView();
		}else{
			// Drop the pending unread-count request once the menu is hidden.
			if (dao.isRunning()) {
				dao.cancel();
			}
		}
	}
	
	
	
	@Override
	public void onNoConnect() {
		super.onNoConnect();
		showProgress(false);
	}

	@Override
	public void onRequestSuccess(int requestCode) {
		super.onRequestSuccess(requestCode);
		showProgress(false);
		switch (requestCode) {
		case 72:
			System.out.println("获取所有提醒成功");
			break;
		case 97:
			int count = dao.getMessageCount().getMessageCount();
			tv_message_right.setText(count > 0 ? count + "条未读" : "");
			break;
		default:
			break;
		}
	}
	
	MyReceiver receiver;

	private void initBroadcastReceiver() {
		receiver = new MyReceiver();
		IntentFilter WatchSyncFilter = new IntentFilter();
		WatchSyncFilter.addAction("watchconnected");
		getActivity().registerReceiver(receiver, WatchSyncFilter);
	}
	
	class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context arg0, Intent intent) {
			// Refresh only while the host activity is alive and this menu is visible; otherwise
			// the next show refreshes anyway.
			if ("watchconnected".equals(intent.getAction())) {
				if (getActivity() != null && !getActivity().isFinishing()
						&& !isHidden()) {
					initView();
				}
			}
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// getActivity() may already be null here, and unregisterReceiver throws
		// IllegalArgumentException for a receiver that is not registered. Both cases are only
		// logged.
		try {
			if(receiver != null){
				getActivity().unregisterReceiver(receiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
