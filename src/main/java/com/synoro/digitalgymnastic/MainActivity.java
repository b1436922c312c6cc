/*
 * Hosts the post-login screen. On a fresh start it adds HomeFragment to one container under the
 * tag "HomeFragment" and may launch a one-time guide activity. Every activity result is passed on
 * to that same fragment, found again by its tag.
 */
package com.synoro.digitalgymnastic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.synoro.digitalgymnastic.fragment.HomeFragment;
import com.synoro.digitalgymnastic.utils.LocalDataUtils;
import com.dorletix.hosa.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;

/**
 * 登录后的主界面：R.id.id_rlyt_fragment 中放首页 HomeFragment，睡眠页 SleepFragment 替换它，返回时再换回首页
 */
@ContentView(R.layout.activity_home)
public class MainActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		// After recreation the fragment manager restores HomeFragment itself, so adding it again
		// here would put a second copy in the container.
		if (savedInstanceState == null) {
			getManager().beginTransaction().add(R.id.id_rlyt_fragment, new HomeFragment(), "HomeFragment").commit();
		}
		// 第一次进入首页（MyGooalFrament 设过目标后）先显示轻松引导页
		if (LocalDataUtils.getIsFirstEntered(this)) {
			// The flag is cleared before launching, so the guide opens only once.
			LocalDataUtils.setIsFirstEntered(this, false);
			startActivity(new Intent(this, LightGuiderActivity.class));
		}
	}

	public FragmentManager getManager() {
		return getSupportFragmentManager();
	}

	/**
	 * ShareDialog 以本 Activity 打开相机，拍照结果交给首页
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Looked up by the tag set at creation; when the fragment is absent this is null and the
		// result is dropped.
		Fragment home = getManager().findFragmentByTag("HomeFragment");
		if (home != null) {
			home.onActivityResult(requestCode, resultCode, data);
		}
	}
}
