/*
 * Runs a short start-up countdown that drains a round progress bar from 100 to 0 on a background
 * thread, then finishes with a result code chosen from the launching intent's "400" extra. The
 * back and home keys are consumed while the screen is shown.
 */
package com.synoro.digitalgymnastic.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.synoro.digitalgymnastic.BaseActivity;
import com.synoro.digitalgymnastic.view.RoundProgressBar;
import com.dorletix.hosa.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

// 跳绳测试启动倒计时,显示进度条
@ContentView(R.layout.activity_rope_jump_count_down)
public class ActivityRopeJumpCountDown extends BaseActivity {
	@ViewInject(R.id.roundProgressBar3)
	RoundProgressBar mRoundProgressBar;
	private int mRequestCode;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		beginCountDown();
		if (getIntent() != null) {
			// The default of -1, used when the extra is absent, leads to result 200 at the end,
			// 400 leads to result 400, and any other value finishes without setting a result.
			mRequestCode = getIntent().getIntExtra("400", -1);
		}
	}
	private void beginCountDown() {
		mRoundProgressBar.setProgress(100);
		new Thread(new Runnable(){
			@Override
			public void run() {
				int frequence = 3;
				int progress = 100;
				while(progress > 0) {
					// Progress falls by 3 every 100 ms: 100, 97, and so on down to 1 after 33
					// steps, and then 1 < 3 forces 0, so the countdown lasts about 34 ticks,
					// roughly 3.4 seconds.
					if (progress < frequence) {
						progress = 0;
						if (mRequestCode == -1) {
							setResult(200);
						} else if (mRequestCode == 400) {
							setResult(400);
						}
						finish();
					} else {
						progress = progress - frequence;
					}
					mRoundProgressBar.setProgress(progress);
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			
		}).start();
	};
	// 屏蔽home，返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true marks these keys as handled, so they are not passed on to the base
		// activity.
		if (keyCode == KeyEvent.KEYCODE_BACK
				|| keyCode == KeyEvent.KEYCODE_HOME) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
