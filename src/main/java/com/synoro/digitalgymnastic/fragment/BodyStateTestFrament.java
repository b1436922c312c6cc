/*
 * Edits the body-test reminder: a week picker, hour and minute pickers, and an on/off switch, with
 * a label showing the chosen time. The choice lives in the week and HH/MM fields; init fills them
 * from preferences, and each picker change overwrites them. submit sends those fields to the
 * server, and only a success with code 71 writes them back to preferences. Leaving always goes
 * through submit, whether from the back buttons or from a key press the host activity forwards
 * through BodyTestCommucation. No network, a success and a failure all end in fragmentBack.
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

import java.util.Arrays;

/**
 * 体测提醒：开关、星期（1 周一 … 7 周日）与时间，返回时提交（setBodyRemind，请求码 71）
 */
public class BodyStateTestFrament extends BaseFragment {
	/**
	 * Index i of this array is weekday i+1 as stored and sent: 周一 is 1 and 周日 is 7. init and
	 * showTime subtract 1, and the select listener adds 1.
	 */
	private static final String[] WEEKS = { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };

	@ViewInject(R.id.title)
	private TextView title;
	@ViewInject(R.id.btn_left)
	private ImageView btn_left;
	@ViewInject(R.id.ck_open_or_close)
	private UISwitchButton ck_open_or_close;
	@ViewInject(R.id.tv_body_test_time)
	private TextView tv_body_test_time;
	@ViewInject(R.id.pv_week)
	private PickerView pv_week;
	@ViewInject(R.id.HH_body_test)
	private PickerView HH_body_test;
	@ViewInject(R.id.MM_body_test)
	private PickerView MM_body_test;

	private BaseDao dao;
	/**
	 * The current choice, kept as strings: week is the 1-based day number, and HH and MM are the
	 * picker texts. init and every picker change set them; showTime and submit read them.
	 */
	private String week, HH_body_test_value, MM_body_test_value;

	/**
	 * Implemented in onAttach so the host activity can route a key press to submit.
	 */
	public interface BodyTestCommucation {
		public void onKeyDown();
	}

	/**
	 * Both back buttons submit instead of closing directly; the close then comes from one of
	 * submit's branches or from the request callbacks.
	 */
	@OnClick({ R.id.ll_btn_left, R.id.btn_left })
	public void onClick(View v) {
		submit();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		View v = inflater.inflate(R.layout.menu_set_bodytest_alarm, container, false);
		ViewUtils.inject(this, v);
		return v;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		title.setText(getString(R.string.body_test_alarm));
		btn_left.setImageResource(R.mipmap.back_login_3x);
		dao = new BaseDao(this, activity);
		pv_week.setData(Arrays.asList(WEEKS));
		// The hour and minute pickers get lists of 24 and 60 items from SportAlarmFrament.numbers.
		HH_body_test.setData(SportAlarmFrament.numbers(24));
		MM_body_test.setData(SportAlarmFrament.numbers(60));
		// One listener serves all three pickers and rereads all of them, so whichever wheel moved,
		// the three fields stay consistent. Example: selecting 周三 gives indexOf 2, so week becomes
		// "3".
		PickerView.onSelectListener listener = new PickerView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				week = (Arrays.asList(WEEKS).indexOf(pv_week.getSelected()) + 1) + "";
				HH_body_test_value = HH_body_test.getSelected();
				MM_body_test_value = MM_body_test.getSelected();
				showTime();
			}
		};
		pv_week.setOnSelectListener(listener);
		HH_body_test.setOnSelectListener(listener);
		MM_body_test.setOnSelectListener(listener);
		// init runs last so the saved values replace whatever the pickers would otherwise show as
		// selected.
		init();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Reloads from preferences each time the fragment is shown again, so edits never sent
		// successfully are replaced by the saved values.
		if (!hidden) {
			init();
		}
	}

	private void init() {
		// Defaults when nothing is saved: Monday ("1") at 20:00 with the switch off.
		week = PreferencesUtils.getString(activity, "body_state_test_week", "1");
		HH_body_test_value = PreferencesUtils.getString(activity, "HH_body_test_value", "20");
		MM_body_test_value = PreferencesUtils.getString(activity, "MM_body_test_value", "00");
		// The week picker is selected by index (day number minus 1); the hour and minute pickers
		// are selected by their text.
		pv_week.setSelected(Integer.parseInt(week) - 1);
		HH_body_test.setSelected(HH_body_test_value);
		MM_body_test.setSelected(MM_body_test_value);
		ck_open_or_close.setChecked(PreferencesUtils.getBoolean(activity, "body_bt_is_enable", false));
		showTime();
	}

	private void showTime() {
		// Example: with the defaults, week "1", "20" and "00" show 周一 20:00.
		tv_body_test_time.setText(WEEKS[Integer.parseInt(week) - 1] + " " + HH_body_test_value + ":" + MM_body_test_value);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof MainMenuActivity) {
			((MainMenuActivity) activity).setBodyTestCommucation(new BodyTestCommucation() {
				@Override
				public void onKeyDown() {
					submit();
				}
			});
		}
	}

	/**
	 * Without a network nothing is sent and the fragment closes, keeping the saved values. With a
	 * network, the request's callback closes it instead.
	 */
	void submit() {
		if (NetworkUtil.isNetwork(activity)) {
			showProgress(true);
			// The switch state goes as "true" or "false", and seconds are appended to the time,
			// e.g. 20:00:00.
			dao.setBodyRemind(String.valueOf(ck_open_or_close.isChecked()), week,
					HH_body_test_value + ":" + MM_body_test_value + ":00");
		} else {
			((MainMenuActivity) activity).fragmentBack();
		}
	}

	@Override
	public void onRequestSuccess(int requestCode) {
		super.onRequestSuccess(requestCode);
		showProgress(false);
		// Only request 71 saves the choice and sets the application-wide isNeedUpdated flag; the
		// page closes after any success code.
		if (requestCode == 71) {
			HikoDigitalgyApplication.isNeedUpdated = true;
			PreferencesUtils.putString(activity, "body_state_test_week", week);
			PreferencesUtils.putString(activity, "HH_body_test_value", HH_body_test_value);
			PreferencesUtils.putString(activity, "MM_body_test_value", MM_body_test_value);
			PreferencesUtils.putBoolean(activity, "body_bt_is_enable", ck_open_or_close.isChecked());
		}
		((MainMenuActivity) activity).fragmentBack();
	}

	@Override
	public void onRequestFaild(String errorNo, String errorMessage) {
		// A failed request also closes the page without saving, so the next init restores the last
		// saved values.
		super.onRequestFaild(errorNo, errorMessage);
		((MainMenuActivity) activity).fragmentBack();
	}
}
