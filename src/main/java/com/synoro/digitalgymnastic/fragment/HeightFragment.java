/*
 * Chooses the profile height on a ruler view and hands it to MainMenuActivity. The ruler is built
 * in code, added to fl_height and set up once. init then moves it to the host's height each time
 * the fragment is shown. submit reads the ruler's currentHeight, triggered by the back buttons or
 * by a key press the host forwards through HeightDataCommucation.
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
import com.synoro.digitalgymnastic.view.DiverRuleHeightLayout;
import com.dorletix.hosa.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 我的资料 - 身高选择（50-250 cm 的身高标尺 DiverRuleHeightLayout），返回时交给 MainMenuActivity.setHeight
 */
public class HeightFragment extends BaseFragment {
	@ViewInject(R.id.title)
	private TextView title;
	@ViewInject(R.id.btn_left)
	private ImageView btn_left;
	@ViewInject(R.id.fl_height)
	private FrameLayout fl_height;
	private DiverRuleHeightLayout rule_height;

	public interface HeightDataCommucation {
		public void onKeyDown();
	}

	@OnClick({ R.id.ll_btn_left, R.id.btn_left })
	public void onClick(View v) {
		submit();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		View v = inflater.inflate(R.layout.pop_heightpicker, container, false);
		ViewUtils.inject(this, v);
		return v;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		title.setText(getString(R.string.height));
		btn_left.setImageResource(R.mipmap.back_login_3x);
		// Created here rather than in the layout, and it must exist before init runs because init
		// positions it.
		rule_height = new DiverRuleHeightLayout(activity);
		fl_height.addView(rule_height);
		// The ruler's own init runs before this class's init, which then sets the value and the
		// scroll.
		rule_height.init();
		init();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			// Reapplied when the fragment is shown again so the ruler matches the host's current
			// height.
			init();
		}
	}

	private void init() {
		String height = ((MainMenuActivity) activity).getHeight();
		// An empty or "0" height falls back to 170; for example, "" gives changeValue(170).
		rule_height.changeValue(Integer.parseInt(TextUtils.isEmpty(height) || "0".equals(height) ? "170" : height));
		// Whatever changeValue leaves in currentHeight becomes the default, so the ruler starts at
		// the value just set.
		rule_height.setDefaultValue(rule_height.currentHeight);
		rule_height.initKeduScroll();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof MainMenuActivity) {
			((MainMenuActivity) activity).setHeightDataCommucation(new HeightDataCommucation() {
				@Override
				public void onKeyDown() {
					submit();
				}
			});
		}
	}

	/**
	 * Sends the ruler's integer currentHeight as a string, e.g. 175 becomes "175", whether or not
	 * it changed.
	 */
	void submit() {
		((MainMenuActivity) activity).setHeight(String.valueOf(rule_height.currentHeight));
	}
}
