/*
 * Edits the sport reminder's on/off state and time with two pickers and sends them to the server
 * when the user leaves. The picker listener and init keep HH_sport_value and MM_sport_value in
 * step with the pickers; submit sends them, and only a code 70 success copies them into
 * preferences, so within this class the stored values change only after the server accepts them.
 * The back buttons and the key callback registered in onAttach both lead to submit, and offline,
 * success and failure all end in fragmentBack.
 */
package com.synoro.digitalgymnastic.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.synoro.digitalgymnastic.HikoDigitalgyApplication;
import com.synoro.digitalgymnastic.MainMenuActivity;
import com.synoro.digitalgymnastic.request.BaseDao;
import com.synoro.digitalgymnastic.utils.NetworkUtil;
import com.synoro.digitalgymnastic.utils.PreferencesUtils;
import com.synoro.digitalgymnastic.view.PickerView;
import com.synoro.digitalgymnastic.view.UISwitchButton;
import com.dorletix.hosa.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 运动提醒：开关与提醒时间，返回时提交（setSportRemind，请求码 70），成功后写入设置页读取的偏好
 */
public class SportAlarmFrament extends BaseFragment {
	@ViewInject(R.id.title)
	private TextView title;
	@ViewInject(R.id.btn_left)
	private ImageView btn_left;
	@ViewInject(R.id.ck_open_or_close)
	private UISwitchButton ck_open_or_close;
	@ViewInject(R.id.tv_sport_time)
	private TextView tv_sport_time;
	@ViewInject(R.id.HH_pv)
	private PickerView HH_pv;
	@ViewInject(R.id.MM_pv)
	private PickerView MM_pv;

	private BaseDao dao;
	/**
	 * Two-digit strings as the pickers show them, such as "12" and "05"; submit joins them into
	 * "12:05:00".
	 */
	private String HH_sport_value, MM_sport_value;

	/**
	 * Implemented in onAttach so MainMenuActivity can ask this fragment to submit.
	 */
	public interface SportDataCommucation {
		public void onKeyDown();
	}

	@OnClick({ R.id.ll_btn_left, R.id.btn_left })
	public void onClick(View v) {
		submit();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		View v = inflater.inflate(R.layout.menu_set_sport_alarm, container, false);
		ViewUtils.inject(this, v);
		return v;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		title.setText(getString(R.string.sport_alarm));
		btn_left.setImageResource(R.mipmap.back_login_3x);
		dao = new BaseDao(this, activity);
		// Hours 00 to 23 and minutes 00 to 59, built by numbers.
		HH_pv.setData(numbers(24));
		MM_pv.setData(numbers(60));
		// One listener serves both pickers and ignores its text argument, reading both selections
		// so a change in either one refreshes both values and the label.
		PickerView.onSelectListener listener = new PickerView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				HH_sport_value = HH_pv.getSelected();
				MM_sport_value = MM_pv.getSelected();
				tv_sport_time.setText(HH_sport_value + ":" + MM_sport_value);
			}
		};
		HH_pv.setOnSelectListener(listener);
		MM_pv.setOnSelectListener(listener);
		// Loads the saved time and switch state; the same call repeats whenever the fragment is
		// shown again.
		init();
	}

	/** "00" 到 count-1，两位补零 */
	static List<String> numbers(int count) {
		// numbers(3) gives "00", "01", "02" and numbers(0) an empty list. Only values below 10 get
		// a leading zero, so a count above 100 would yield three-digit entries.
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < count; i++) {
			list.add(i < 10 ? "0" + i : "" + i);
		}
		return list;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			// Reloading from preferences when shown again discards selections the server never
			// accepted.
			init();
		}
	}

	private void init() {
		// The defaults, 12:05 with the switch off, apply until a submit has succeeded once.
		HH_sport_value = PreferencesUtils.getString(activity, "HH_sport_value", "12");
		MM_sport_value = PreferencesUtils.getString(activity, "MM_sport_value", "05");
		HH_pv.setSelected(HH_sport_value);
		MM_pv.setSelected(MM_sport_value);
		tv_sport_time.setText(HH_sport_value + ":" + MM_sport_value);
		ck_open_or_close.setChecked(PreferencesUtils.getBoolean(activity, "sport_bt_is_enable", false));
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Only a MainMenuActivity host gets the callback; submit, onRequestSuccess and
		// onRequestFaild all cast activity to MainMenuActivity as well.
		if (activity instanceof MainMenuActivity) {
			((MainMenuActivity) activity).setSportDataCommucation(new SportDataCommucation() {
				@Override
				public void onKeyDown() {
					submit();
				}
			});
		}
	}

	void submit() {
		// Offline, nothing is sent or saved; the page just closes with the preferences unchanged.
		if (NetworkUtil.isNetwork(activity)) {
			showProgress(true);
			// isChecked becomes "true" or "false", and the seconds are fixed at 00.
			dao.setSportRemind(String.valueOf(ck_open_or_close.isChecked()), HH_sport_value + ":" + MM_sport_value + ":00");
		} else {
			((MainMenuActivity) activity).fragmentBack();
		}
	}

	@Override
	public void onRequestSuccess(int requestCode) {
		super.onRequestSuccess(requestCode);
		showProgress(false);
		// Any other code also closes the page below, but saves nothing.
		if (requestCode == 70) {
			// Sets the application-wide isNeedUpdated flag before the three values are stored.
			HikoDigitalgyApplication.isNeedUpdated = true;
			PreferencesUtils.putString(activity, "HH_sport_value", HH_sport_value);
			PreferencesUtils.putString(activity, "MM_sport_value", MM_sport_value);
			PreferencesUtils.putBoolean(activity, "sport_bt_is_enable", ck_open_or_close.isChecked());
		}
		((MainMenuActivity) activity).fragmentBack();
	}

	@Override
	public void onRequestFaild(String errorNo, String errorMessage) {
		// A failed request closes the page without saving, so the next visit shows the previously
		// stored time.
		super.onRequestFaild(errorNo, errorMessage);
		((MainMenuActivity) activity).fragmentBack();
	}
}
