/*
 * Fetches sleep data for a date range and lists one row per returned day with its date, total,
 * deep and light sleep. The range runs from Utils.dateAdd(-6) to Utils.dateAdd(0), both formatted
 * as yyyy-MM-dd. Every success rebuilds the rows from the DAO's list, and an empty or null list
 * shows the no-data text.
 */
package com.synoro.digitalgymnastic;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synoro.digitalgymnastic.entitiy.HomeSleepData;
import com.synoro.digitalgymnastic.request.BaseDao;
import com.synoro.digitalgymnastic.utils.Utils;
import com.dorletix.hosa.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 睡眠历史：最近 7 天每天的睡眠（getPeriodSleepData）
 */
@ContentView(R.layout.activity_history_sleep)
public class HistorySleepActivity extends BaseActivity {

	@ViewInject(R.id.ll_history)
	LinearLayout ll_history;
	@ViewInject(R.id.tv_nodata_alert)
	TextView tv_nodata_alert;

	BaseDao dao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		dao = new BaseDao(this, this);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		showProgress(this, true);
		// Offsets -6 through 0 give seven days counting both ends.
		dao.getPeriodSleepData(format.format(Utils.dateAdd(-6)), format.format(Utils.dateAdd(0)));
	}

	@OnClick({ R.id.ll_btn_left })
	public void onClick(View v) {
		finish();
	}

	@Override
	public void onRequestSuccess(int requestCode) {
		// The request code is not checked, because this screen sends only this one request.
		super.onRequestSuccess(requestCode);
		showProgress(this, false);
		List<HomeSleepData> list = dao.getPeriodSleepData();
		// Old rows are removed first so that a repeated answer does not duplicate them.
		ll_history.removeAllViews();
		tv_nodata_alert.setVisibility(list == null || list.isEmpty() ? View.VISIBLE : View.GONE);
		if (list == null) {
			return;
		}
		for (HomeSleepData day : list) {
			View row = getLayoutInflater().inflate(R.layout.activity_history_lv_item, ll_history, false);
			((TextView) row.findViewById(R.id.tv_date)).setText(day.getSleepDate());
			((TextView) row.findViewById(R.id.tv_sleep_total_time)).setText(toHourMin(day.getTotalTime()));
			((TextView) row.findViewById(R.id.tv_deep_sleep_time)).setText("深睡 " + toHourMin(day.getDeepTime()));
			((TextView) row.findViewById(R.id.tv_light_sleep_time)).setText("浅睡 " + toHourMin(day.getLightTime()));
			ll_history.addView(row);
		}
	}

	/**
	 * Whole hours, then the minutes left over, with seconds dropped: 27000 gives 7小时30分 and 3725
	 * gives 1小时2分.
	 */
	private String toHourMin(long seconds) {
		return seconds / 3600 + "小时" + seconds / 60 % 60 + "分";
	}
}
