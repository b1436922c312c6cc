/*
 * Shows one sport's action images and the user's latest session of it. onCreate fires two BaseDao
 * requests for the sport type taken from the intent. onRequestSuccess tells the answers apart by
 * request code: 1301 brings the session data and also ends the progress indicator, while 1302
 * brings the image list. Both results are read back from BaseDao getters, not passed in.
 */
package com.synoro.digitalgymnastic;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorletix.hosa.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.synoro.digitalgymnastic.entitiy.OnceSportData;
import com.synoro.digitalgymnastic.entitiy.ShareImage;
import com.synoro.digitalgymnastic.entitiy.ShareImageData;
import com.synoro.digitalgymnastic.entitiy.TiaoShengOnceData;
import com.synoro.digitalgymnastic.http.HttpConnectUtils;
import com.synoro.digitalgymnastic.request.BaseDao;
import com.synoro.digitalgymnastic.utils.SportType;
import com.synoro.digitalgymnastic.utils.Utils;

import java.text.DecimalFormat;

/**
 * 运动详情（有氧/力量器械页进入，oncesporttype 为 utils/SportType 的类型，oncesportname 为标题）：
 * 该运动的动作图（getSportGifImageData），以及用户最近一次该运动的日期、起止时间、持续时间、消耗，
 * 跳绳另有次数和速度；没有这项运动的记录时显示“暂无数据”。
 */
@ContentView(R.layout.activity_onesportshow)
public class ActivitySportAllDetail extends BaseActivity {

	@ViewInject(R.id.title)
	TextView mTitle;
	@ViewInject(R.id.ll_sport_gif)
	LinearLayout ll_sport_gif;
	@ViewInject(R.id.ll_once_data)
	LinearLayout ll_once_data;
	@ViewInject(R.id.ll_once_rope)
	LinearLayout ll_once_rope;
	@ViewInject(R.id.tv_once_date)
	TextView tv_once_date;
	@ViewInject(R.id.tv_once_time)
	TextView tv_once_time;
	@ViewInject(R.id.tv_once_duration)
	TextView tv_once_duration;
	@ViewInject(R.id.tv_once_calories)
	TextView tv_once_calories;
	@ViewInject(R.id.tv_once_count)
	TextView tv_once_count;
	@ViewInject(R.id.tv_once_speed)
	TextView tv_once_speed;
	@ViewInject(R.id.tv_no_data)
	TextView tv_no_data;

	private int mSportType;
	private BaseDao mBaseDao;
	private BitmapUtils mBitmapUtils;
	/**
	 * The optional digit drops a trailing zero: 12.34 is shown as "12.3" and 12.0 as "12".
	 */
	private DecimalFormat mDF = new DecimalFormat("#.#");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		// Without the extra the type is -1, and that value is sent to both requests as is.
		mSportType = getIntent().getIntExtra("oncesporttype", -1);
		mTitle.setText(getIntent().getStringExtra("oncesportname"));
		mBitmapUtils = new BitmapUtils(this, getCacheDir().getPath());
		mBaseDao = new BaseDao(this, this);
		showProgress(this, true);
		mBaseDao.getSportGifImageData(mSportType);
		mBaseDao.getOnceSportData(mSportType);
	}

	@OnClick({ R.id.ll_btn_left, R.id.btn_left })
	public void onClick(View v) {
		finish();
	}

	@Override
	public void onRequestSuccess(int requestCode) {
		super.onRequestSuccess(requestCode);
		// Only the session answer hides the progress indicator; the image answer may come before
		// or after it.
		if (requestCode == 1301) {
			showProgress(this, false);
			showOnce(mBaseDao.getOnceSportData(), mBaseDao.getTiaoShengOnceData());
		} else if (requestCode == 1302) {
			showImages(mBaseDao.getSportGifImageData());
		}
	}

	private void showOnce(OnceSportData once, TiaoShengOnceData rope) {
		// With no session the details block is hidden and only the no-data text shows.
		ll_once_data.setVisibility(once == null ? View.GONE : View.VISIBLE);
		tv_no_data.setVisibility(once == null ? View.VISIBLE : View.GONE);
		if (once == null) {
			return;
		}
		long begin = Utils.getLongByString(once.getBeginTime());
		long end = Utils.getLongByString(once.getEndTime());
		tv_once_date.setText(once.getStatDate());
		tv_once_time.setText(Utils.getDateByFormat(begin, "HH:mm") + " - " + Utils.getDateByFormat(end, "HH:mm"));
		// The duration is the end minus the begin time, both parsed from the session's strings,
		// passed to formateTimer.
		tv_once_duration.setText(Utils.formateTimer(end - begin));
		tv_once_calories.setText(mDF.format(once.getBurnCalories()) + getString(R.string.kcal));
		// Count and speed appear only for the rope type, and only when rope data with a non-null
		// count came back; otherwise the rope row is hidden.
		if (mSportType == SportType.HKSportTypeTiaoSheng && rope != null && rope.getCishu() != null) {
			ll_once_rope.setVisibility(View.VISIBLE);
			tv_once_count.setText(rope.getCishu() + "次");
			tv_once_speed.setText(mDF.format(rope.getSudu()) + "次/分");
		} else {
			ll_once_rope.setVisibility(View.GONE);
		}
	}

	private void showImages(ShareImageData data) {
		// Old images are removed first, so a repeated answer does not add a second set.
		ll_sport_gif.removeAllViews();
		if (data == null || data.getImageList() == null) {
			return;
		}
		for (ShareImage image : data.getImageList()) {
			ImageView iv = new ImageView(this);
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			iv.setContentDescription(image.getImageName());
			// Width 0 with weight 1 splits the row equally, so three images each take a third.
			ll_sport_gif.addView(iv, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
			// The full address is the server image prefix plus the relative URL; BitmapUtils loads
			// it into the view, caching under the app's cache directory.
			mBitmapUtils.display(iv, HttpConnectUtils.image_ip + image.getImageUrl());
		}
	}
}
