/*
 * Shows the details of one saved heart-rate session. onCreate works out heart-rate zone limits
 * from the customer's birth year and keeps them in static fields. It then asks BaseDao for the
 * record whose id came in the launching Intent. When BaseDao reports success through
 * onRequestSuccess with code 101, the screen fills in the minutes spent in each zone and the total
 * time. It also adds a chart built from the record's list of detail points.
 */
package com.synoro.digitalgymnastic.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synoro.digitalgymnastic.BaseActivity;
import com.synoro.digitalgymnastic.entitiy.BeanHeartRateDeatilList;
import com.synoro.digitalgymnastic.entitiy.BeanHeartRateHistoryDetail;
import com.synoro.digitalgymnastic.request.BaseDao;
import com.synoro.digitalgymnastic.utils.Constants;
import com.synoro.digitalgymnastic.utils.Utils;
import com.synoro.digitalgymnastic.view.HeartRateDetailView;
import com.dorletix.hosa.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

@ContentView(R.layout.layout_activity_heart_rate_history_detail)
public class ActivityHeartRateHistroyDetail extends BaseActivity {

	@ViewInject(R.id.title)
	private TextView title;

	@ViewInject(R.id.btn_left)
	private ImageView btn_left;

	@ViewInject(R.id.id_keep_all_time)
	private TextView mAllTime;
	@ViewInject(R.id.id_zfxh_value)
	private TextView mzfxh;
	@ViewInject(R.id.id_reshen_value)
	private TextView mReShen;
	@ViewInject(R.id.id_xiuxian_value)
	private TextView mXiuXian;
	@ViewInject(R.id.id_yyxl_value)
	private TextView myyxl;
	@ViewInject(R.id.id_wy_value)
	private TextView mWy;
	@ViewInject(R.id.id_hx_value)
	private TextView mHx;

	@ViewInject(R.id.ll_group)
	private LinearLayout ll_group;

	private BaseDao mBaseDao;// 数据请求对象
	private List<BeanHeartRateDeatilList> mDetailList;
	private DecimalFormat mDF;// 保留一位小数
	private Double mAverage;
	/**
	 * Static, so these limits are shared by every instance and are overwritten each time onCreate
	 * runs.
	 */
	public static int mMaxXL;
	public static int mReShenXL;
	public static int mZFYSXL;
	public static int mYYXL;
	public static int mWYXL;
	private String TAG = "ActivityHeartRateHistroyDetail";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);

		Calendar mCalendar = Calendar.getInstance();
		int mNowYear = mCalendar.get(Calendar.YEAR);
		// Integer.parseInt throws NumberFormatException if the stored birth year is not numeric.
		int mage = mNowYear - Integer.parseInt(customer.getYear());
		// For example, age 20 gives a maximum of 200, so the limits below are 100, 140, 160 and
		// 180; the int casts cut off any fraction.
		mMaxXL = 220 - mage;
		mReShenXL = mMaxXL / 2;

		mZFYSXL = (int) (mMaxXL * 0.7d);
		mYYXL = (int) (mMaxXL * 0.8d);
		mWYXL = (int) (mMaxXL * 0.9d);
		initTitle();
		mBaseDao = new BaseDao(this, this);
		if (getIntent() != null) {
			String id = getIntent().getStringExtra(Constants.heart_history_id);
			if (!TextUtils.isEmpty(id)) {
				// Nothing is requested when the id is null or empty, so the screen keeps only its
				// title.
				mBaseDao.GetHeartReteHistoryDetail(id);
			}
		}

	};

	@Override
	public void onRequestSuccess(int requestCode) {
		super.onRequestSuccess(requestCode);
		// Only code 101, the detail request, is handled here; other codes fall through to the base
		// class.
		if (requestCode == 101) {
			BeanHeartRateHistoryDetail mDetailBean = mBaseDao.getBeanHeartRateHistoryDetail();
			// A null bean leaves every field at its layout default.
			if (mDetailBean == null)
				return;
			// "#.#" keeps at most one decimal, so 12.34 shows as "12.3" and 5.0 as "5".
			mDF = new DecimalFormat("#.#");

			double mfree = mDetailBean.getFree();
			double maerobic = mDetailBean.getAerobicRate();
			double manaerobic = mDetailBean.getAnaerobicRate();
			double mreshen = mDetailBean.getWarmUp();
			double zfxh = mDetailBean.getFatConsumption();
			double mhongx = mDetailBean.getRedThread();
			double mduration = mDetailBean.getDuration();
			mAverage = mDetailBean.getAverage();
			mXiuXian.setText(mDF.format(mfree) + "min");
			myyxl.setText(mDF.format(maerobic) + "min");
			mWy.setText(mDF.format(manaerobic) + "min");
			mReShen.setText(mDF.format(mreshen) + "min");
			mzfxh.setText(mDF.format(zfxh) + "min");
			mHx.setText(mDF.format(mhongx) + "min");
			// The duration is multiplied by 1000 here and divided by 60 for the chart, so it is
			// treated as seconds.
			mAllTime.setText(Utils.formateTimer(mduration * 1000));

			mDetailList = mBaseDao.getBeanHeartRateHistoryDetailList();

			if (mDetailList != null) {
				// The chart gets the maximum heart rate as its scale and the session length in
				// minutes.
				HeartRateDetailView view1 = new HeartRateDetailView(this, mMaxXL, mduration / 60, mDetailList);
				ll_group.addView(view1);
			}

		}
	}

	/**
	 * Turns the "h:m:s" text in mAllTime into minutes, so "1:30:30" gives 60 + 30 + 0.5 = 90.5.
	 * Text with fewer than three parts throws ArrayIndexOutOfBoundsException.
	 */
	private double getSportsAllTime() {
		String times = mAllTime.getText().toString();
		String time[] = times.split(":");
		return Double.parseDouble(time[0]) * 60 + Double.parseDouble(time[1]) + Double.parseDouble(time[2]) / 60;
	}

	/**
	 * 初始化title
	 */
	private void initTitle() {
		title.setText(R.string.string_heart_rate_detail);
		title.setTextColor(getResources().getColor(R.color.device_rel_text_normal));
		btn_left.setImageResource(R.mipmap.back_login_3x);
	}

	@OnClick({ R.id.btn_left })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_left:// 返回
			finish();
			break;

		default:
			break;
		}
	}
}
