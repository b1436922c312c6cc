/*
 * Lets the user pick male or female for the profile held by MainMenuActivity. init checks the
 * radio button matching the host's gender string ("1" or "2"), both on creation and each time the
 * fragment is shown again. submit writes the choice back to the host on leaving, whether from the
 * back buttons or from a key press the host forwards through GenderDataCommucation. Nothing is
 * sent to the server here.
 */
package com.synoro.digitalgymnastic.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.synoro.digitalgymnastic.MainMenuActivity;
import com.dorletix.hosa.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 我的资料 - 性别选择（1 男，2 女），返回时交给 MainMenuActivity.setGender
 */
public class GenderFragment extends BaseFragment {
	@ViewInject(R.id.title)
	private TextView title;
	@ViewInject(R.id.btn_left)
	private ImageView btn_left;
	@ViewInject(R.id.rb_male)
	private RadioButton rb_male;
	@ViewInject(R.id.rb_sex)
	private RadioButton rb_sex;

	/**
	 * Installed on the host in onAttach so the host's key handling can call submit.
	 */
	public interface GenderDataCommucation {
		public void onKeyDown();
	}

	@OnClick({ R.id.ll_btn_left, R.id.btn_left })
	public void onClick(View v) {
		submit();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		View v = inflater.inflate(R.layout.pop_genderpicker, container, false);
		ViewUtils.inject(this, v);
		return v;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		title.setText(getString(R.string.gender));
		btn_left.setImageResource(R.mipmap.back_login_3x);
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
		String gender = ((MainMenuActivity) activity).getGender();
		// Any other value, such as an empty string, leaves both buttons unchecked.
		rb_male.setChecked("1".equals(gender));
		rb_sex.setChecked("2".equals(gender));
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof MainMenuActivity) {
			((MainMenuActivity) activity).setGenderDataCommucation(new GenderDataCommucation() {
				@Override
				public void onKeyDown() {
					submit();
				}
			});
		}
	}

	/** 未选择时保持原值 */
	void submit() {
		MainMenuActivity host = (MainMenuActivity) activity;
		// Male is tested first, so "1" wins if both buttons report checked.
		host.setGender(rb_male.isChecked() ? "1" : rb_sex.isChecked() ? "2" : host.getGender());
	}
}
