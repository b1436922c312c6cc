package com.synoro.digitalgymnastic.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.synoro.digitalgymnastic.MainMenuActivity;
import com.synoro.digitalgymnastic.view.PickerView;
import com.dorletix.hosa.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 我的资料 - 出生年份选择，返回时交给 MainMenuActivity.setYear
 */
public class YearFragment extends BaseFragment {
	@ViewInject(R.id.title)
	private TextView title;
	@ViewInject(R.id.btn_left)
	private ImageView btn_left;
	@ViewInject(R.id.pv_year)
	private PickerView pv_year;

	public interface AgeDataCommucation {
		public void onKeyDown();
	}

	@OnClick({ R.id.ll_btn_left, R.id.btn_left })
	public void onClick(View v) {
		submit();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		View v = inflater.inflate(R.layout.pop_agepicker, container, false);
		ViewUtils.inject(this, v);
		return v;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		title.setText(getString(R.string.birth_year));
		btn_left.setImageResource(R.mipmap.back_login_3x);
		List<String> years = new ArrayList<String>();
		for (int i = 1930; i <= Calendar.getInstance().get(Calendar.YEAR); i++) {
			years.add(i + "");
		}
		pv_year.setData(years);
		init();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			init();
		}
	}

	private void init() {
		String year = ((MainMenuActivity) activity).getYear();
		pv_year.setSelected(TextUtils.isEmpty(year) || "0".equals(year) ? "1990" : year);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof MainMenuActivity) {
			((MainMenuActivity) activity).setAgeDataCommucation(new AgeDataCommucation() {
				@Override
				public void onKeyDown() {
					submit();
				}
			});
		}
	}

	void submit() {
		((MainMenuActivity) activity).setYear(pv_year.getSelected());
	}
}
