/*
 * Drives the home screen: today's sport summary, plus buttons that open other screens. Data is
 * requested by dao.GetHomeSportData and read back in onRequestSuccess into hsd, which fillData
 * turns into a calorie total and one text row per sport. A fetch happens on the first resume, when
 * the application's mSportHadChange flag is set, and whenever a sportAction broadcast arrives;
 * otherwise the held hsd is redrawn. hsd is also passed to the share dialog and, after a photo is
 * taken, to the share editor.
 */
package com.synoro.digitalgymnastic.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synoro.digitalgymnastic.ActivityAerobicExerciser;
import com.synoro.digitalgymnastic.ActivityDetail;
import com.synoro.digitalgymnastic.ActivityPowerExerciser;
import com.synoro.digitalgymnastic.HikoDigitalgyApplication;
import com.synoro.digitalgymnastic.MainMenuActivity;
import com.synoro.digitalgymnastic.activity.bound.ActivitySelectDeviceType;
import com.synoro.digitalgymnastic.MainActivity;
import com.synoro.digitalgymnastic.SharedEditedPage;
import com.synoro.digitalgymnastic.entitiy.Customer;
import com.synoro.digitalgymnastic.entitiy.DailySportData;
import com.synoro.digitalgymnastic.entitiy.HomeSportData;
import com.synoro.digitalgymnastic.http.HttpConnectUtils;
import com.synoro.digitalgymnastic.request.BaseDao;
import com.synoro.digitalgymnastic.utils.LocalDataUtils;
import com.synoro.digitalgymnastic.utils.ReqeustCode;
import com.synoro.digitalgymnastic.view.ShareDialog;
import com.dorletix.hosa.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 首页：今日运动汇总（getHomeSportData），以及主菜单、睡眠、设备、有氧/力量器械和分享的入口
 */
public class HomeFragment extends BaseFragment {

	@ViewInject(R.id.tv_total_calories)
	TextView tv_total_calories;
	@ViewInject(R.id.ll_sport_list)
	LinearLayout ll_sport_list;

	/**
	 * Action of the broadcast that triggers a reload; the receiver is registered for it in
	 * onActivityCreated and removed in onDestroy.
	 */
	public static final String sportAction = "com.hikodigital.sportdata";

	private BaseDao dao;
	/**
	 * The last summary received. It is null until the first reply, and onResume checks it to
	 * decide whether to fetch.
	 */
	private HomeSportData hsd;
	/**
	 * Kept so onActivityResult can reach the photo file that the dialog captured.
	 */
	private ShareDialog shareDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		View v = inflater.inflate(R.layout.activity_home1, container, false);
		ViewUtils.inject(this, v);
		return v;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		dao = new BaseDao(this, activity);
		// the band's steps uploaded (HikoDigitalgyApplication) reload the summary while the home is there
		activity.registerReceiver(receiver, new IntentFilter(sportAction));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// Wrapped because unregisterReceiver throws when the receiver is not registered, for
			// example if onActivityCreated never ran.
			activity.unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only starts a fetch; the reply comes back through onRequestSuccess like any other.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			dao.GetHomeSportData();
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// fetched on the first showing, and again after a session, a weigh-in or an upload changed the sport data;
		// else the summary held is shown again (the views are new when the home comes back from the sleep page)
		if (hsd == null || HikoDigitalgyApplication.mSportHadChange) {
			// The flag is cleared before the fetch so a later change can set it again.
			HikoDigitalgyApplication.mSportHadChange = false;
			dao.GetHomeSportData();
		} else {
			fillData();
		}
	}

	@Override
	public void onRequestSuccess(int requestCode) {
		super.onRequestSuccess(requestCode);
		// Replies that land after the activity starts finishing or the view is gone are dropped.
		// Any other reply code is read as the summary.
		if (activity == null || activity.isFinishing() || getView() == null) {
			return;
		}
		hsd = dao.getHomeSportData();
		fillData();
	}

	private void fillData() {
		// Rows are removed first so repeated calls do not stack them. With no data the list stays
		// empty and the calorie text keeps its old value.
		ll_sport_list.removeAllViews();
		if (hsd == null) {
			return;
		}
		// An empty total shows as 0kcal.
		tv_total_calories.setText((TextUtils.isEmpty(hsd.getTotalCalories()) ? "0" : hsd.getTotalCalories()) + "kcal");
		// A missing or empty daily list shows one placeholder row instead.
		if (hsd.getDailyList() == null || hsd.getDailyList().size() == 0) {
			addSportRow("今天还没有运动");
			return;
		}
		for (DailySportData dsd : hsd.getDailyList()) {
			addSportRow(dsd.getSportName());
		}
	}

	private void addSportRow(String text) {
		TextView tv = new TextView(activity);
		// setTextSize(float) takes sp, while setPadding takes pixels, so the 8 here is 8 px.
		tv.setTextSize(15);
		tv.setTextColor(getResources().getColor(R.color.device_rel_text_normal));
		tv.setPadding(0, 8, 0, 8);
		tv.setText(text);
		ll_sport_list.addView(tv);
	}

	@OnClick({ R.id.ll_btn_left, R.id.ll_btn_right, R.id.rl_sleep, R.id.rl_device, R.id.rl_aerobic, R.id.rl_power, R.id.rl_share,
			R.id.rl_member_right })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_btn_left:
			startActivity(new Intent(activity, MainMenuActivity.class));
			break;
		case R.id.rl_sleep:
			FragmentTransaction ft = ((MainActivity) activity).getManager().beginTransaction();
			// Added to the back stack so back returns to the home page.
			ft.replace(R.id.id_rlyt_fragment, new SleepFragment(), "SleepFragment");
			ft.addToBackStack(null);
			ft.commit();
			break;
		// Opens the circle page in the same container, also on the back stack.
		case R.id.ll_btn_right:// 圈子
			((MainActivity) activity).getManager().beginTransaction()
					.replace(R.id.id_rlyt_fragment, new CircleFragment(), "CircleFragment").addToBackStack(null).commit();
			break;
		case R.id.rl_device:
			startActivity(new Intent(activity, ActivitySelectDeviceType.class));
			break;
		case R.id.rl_aerobic:
			startActivity(new Intent(activity, ActivityAerobicExerciser.class));
			break;
		case R.id.rl_power:
			startActivity(new Intent(activity, ActivityPowerExerciser.class));
			break;
		case R.id.rl_member_right:
			// The member-rights page URL is the image server base plus a fixed path.
			startActivity(new Intent(activity, ActivityDetail.class).putExtra("isFrom", "rl_member_right")
					.putExtra("url", HttpConnectUtils.image_ip + "agreements/MemberRight.html"));
			break;
		case R.id.rl_share:
			// A new dialog is built on each tap, and the field keeps the latest one so the photo
			// result can reach it.
			shareDialog = new ShareDialog(activity, R.style.MyDialog_custom);
			// Passes the current summary (null before the first reply) and the gender code from
			// the stored customer.
			shareDialog.setData(hsd, getGender());
			shareDialog.show();
			break;
		default:
			break;
		}
	}

	/**
	 * Reads the gender from the locally stored customer; a missing customer or a non-numeric
	 * gender is caught and gives 0.
	 */
	private int getGender() {
		Customer c = LocalDataUtils.readCustomer(activity);
		try {
			return Integer.parseInt(c.getGender());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 分享对话框拍的照片（MainActivity 转来）：带今日运动进入分享编辑页
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Acts only when the capture request code, an OK result and an existing photo file all
		// coincide.
		if (requestCode == ReqeustCode.FROM_CAPTURE && resultCode == Activity.RESULT_OK && shareDialog != null
				&& shareDialog.getCaptureFile() != null && shareDialog.getCaptureFile().exists()) {
			Intent intent = new Intent(activity, SharedEditedPage.class);
			intent.putExtra("homesport", hsd);
			intent.putExtra("path", shareDialog.getCaptureFile().getPath());
			startActivity(intent);
		}
	}
}
