/*
 * Support fragment for the About page, showing the app name and the installed version.
 * onCreateView inflates the layout and lets xUtils bind the annotated views and the back-click
 * handler. onActivityCreated then fills those views, so it depends on the binding having already
 * run.
 */
package com.synoro.digitalgymnastic.fragment;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.synoro.digitalgymnastic.MainMenuActivity;
import com.dorletix.hosa.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 关于我们：应用名称与版本号
 */
public class AboutUsFrament extends BaseFragment {
	@ViewInject(R.id.title)
	private TextView title;
	@ViewInject(R.id.btn_left)
	private ImageView btn_left;
	@ViewInject(R.id.tv_app_name)
	private TextView tv_app_name;
	@ViewInject(R.id.tv_version_code)
	private TextView tv_version_code;

	/**
	 * Back goes through MainMenuActivity.fragmentBack, so this page has to be hosted by
	 * MainMenuActivity or the cast fails.
	 */
	@OnClick({ R.id.ll_btn_left, R.id.btn_left })
	public void onClick(View v) {
		((MainMenuActivity) activity).fragmentBack();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Kept in BaseFragment's inflater field for code that reads it there.
		this.inflater = inflater;
		View v = inflater.inflate(R.layout.menu_set_about_us, container, false);
		// Binds the @ViewInject fields and the @OnClick handler to this view. Without this call,
		// the fields would still be null in onActivityCreated.
		ViewUtils.inject(this, v);
		return v;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		title.setText(getString(R.string.about_us));
		btn_left.setImageResource(R.mipmap.back_login_3x);
		tv_app_name.setText(getString(R.string.app_name));
		// The version name comes from the package's own PackageInfo. If the package lookup throws
		// NameNotFoundException, a fallback string is shown instead.
		try {
			String version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
			tv_version_code.setText(getString(R.string.version_name) + version);
		} catch (PackageManager.NameNotFoundException e) {
			tv_version_code.setText(getString(R.string.can_not_find_version_name));
		}
	}
}
