/*
 * Shows a birth-year ruler built in code and hands the chosen year to MainMenuActivity. The ruler
 * is created and initialised once in onActivityCreated. init then loads the activity's current
 * year into it on creation and again each time the fragment is shown. submit reads
 * rule_age.currentAge and is reached from both back controls and from the key callback registered
 * in onAttach.
 */
package com.synoro.digitalgymnastic.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.synoro.digitalgymnastic.MainMenuActivity;
import com.synoro.digitalgymnastic.view.DiverRuleAgeLayout;
import com.dorletix.hosa.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 我的资料 - 出生年份选择（年份标尺 DiverRuleAgeLayout），返回时交给 MainMenuActivity.setYear
 */
public class YearFragment extends BaseFragment {
	@ViewInject(R.id.title)
	private TextView title;
	@ViewInject(R.id.btn_left)
	private ImageView btn_left;
	@ViewInject(R.id.fl_age)
	private FrameLayout fl_age;
	/**
	 * Created in onActivityCreated rather than injected, so it is null before that point.
	 */
	private DiverRuleAgeLayout rule_age;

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
		rule_age = new DiverRuleAgeLayout(activity);
		fl_age.addView(rule_age);
		// The ruler's own init runs before this class's init, which then changes its value.
		rule_age.init();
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
		// An empty or "0" year falls back to 1990, and "1985" becomes 1985; text that is not a
		// number throws NumberFormatException.
		rule_age.changeValue(Integer.parseInt(TextUtils.isEmpty(year) || "0".equals(year) ? "1990" : year));
		// Uses the value changeValue has just left in currentAge as the ruler's default.
		rule_age.setDefaultYear(rule_age.currentAge);
		rule_age.initKeduScroll();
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

	/**
	 * Passes currentAge as text, for example "1990"; nothing goes to a server here.
	 */
	void submit() {
		((MainMenuActivity) activity).setYear(String.valueOf(rule_age.currentAge));
	}
}
