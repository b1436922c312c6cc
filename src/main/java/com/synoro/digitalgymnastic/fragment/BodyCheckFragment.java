/*
 * Body report screen. onCreate requests the latest measurement (code 1102). When that arrives,
 * showItems builds one cell per metric and draws the selected metric against its standard, and
 * requestPeriod asks for that metric's seven-day history. The history response draws the chart.
 * Tapping a cell or dragging the chart changes the shared selected and weekOffset fields, and the
 * screen then rebuilds or requests again. All per-metric tables are parallel arrays indexed like
 * TYPES.
 */
package com.synoro.digitalgymnastic.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorletix.hosa.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.synoro.digitalgymnastic.ActivityDetail;
import com.synoro.digitalgymnastic.BaseActivity;
import com.synoro.digitalgymnastic.entitiy.BodeStateType;
import com.synoro.digitalgymnastic.entitiy.HomeBodyData;
import com.synoro.digitalgymnastic.http.HttpConnectUtils;
import com.synoro.digitalgymnastic.request.BaseDao;
import com.synoro.digitalgymnastic.utils.Utils;
import com.synoro.digitalgymnastic.view.BodyStateView;
import com.synoro.digitalgymnastic.view.HistoryBodyCheckView;
import com.synoro.digitalgymnastic.view.HistoryBodyCheckView.Type;
import com.synoro.digitalgymnastic.view.MutexImageView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 身体报告（体脂秤测量后打开）：最近一次测量的各项指标及其等级（getHomeBodyData），
 * 选中一项时上方按标准画出该项（BodyStateView），下方画出该项一周的历史（HistoryBodyCheckView，左右拖动换周）。
 */
@ContentView(R.layout.activity_main_frament_body)
public class BodyCheckFragment extends BaseActivity implements HistoryBodyCheckView.OnTouchWeekListener {

	/** 各项指标：历史图类型、名称、单位、报告类型（体重没有）、等级文字、图标（未选中、选中） */
	private static final Type[] TYPES = { Type.tizhong, Type.tizhizhishu, Type.shentizhifanglv,
			Type.neizangzhifangshuiping, Type.guliang, Type.jiroulv, Type.shentishuifen, Type.jichudaixielv };
	/** 各项历史的请求码（BaseDao） */
	private static final int[] CODES = { 1104, 1103, 1105, 1109, 1108, 1107, 1106, 1110 };
	/**
	 * Besides labelling the cells, these names head the week label above the chart.
	 */
	private static final String[] NAMES = { "体重", "BMI", "体脂率", "内脏脂肪", "骨量", "肌肉率", "水分", "基础代谢" };
	private static final String[] UNITS = { "kg", "", "%", "", "kg", "%", "%", "kcal" };
	/**
	 * Weight has no report type. Its null here hides the standard view whenever weight is
	 * selected.
	 */
	private static final BodeStateType[] STATE_TYPES = { null, BodeStateType.体质指数BMI, BodeStateType.身体脂肪率,
			BodeStateType.内脏脂肪水平, BodeStateType.骨量, BodeStateType.肌肉率, BodeStateType.身体水分,
			BodeStateType.基础代谢率 };
	/**
	 * Entries are indexed by grade + 1. The last entry is never read, because item() returns no
	 * Item for basal metabolism, so no grade is shown for it.
	 */
	private static final int[] GRADE_ARRAYS = { R.array.bodystateShuifenData, R.array.bodystatebmi,
			R.array.bodystatezhifanglv, R.array.bodystateneizangzhifang, R.array.bodystateGuliang,
			R.array.bodystateJiroulvlv, R.array.bodystateShuifenData, 0 };
	private static final int[] ICONS = { R.mipmap.icon_tizhong_normal, R.mipmap.icon_tizhizhishu_normal,
			R.mipmap.icon_zhifanglv_normal, R.mipmap.icon_neizangzhifang_normal, R.mipmap.icon_guliang_normal,
			R.mipmap.icon_jiroulv_normal, R.mipmap.icon_shuifen_normal, R.mipmap.icon_jichudaixielv_normal };
	private static final int[] ICONS_SELECTED = { R.mipmap.icon_tizhong_selected, R.mipmap.icon_tizhizhishu_pressed,
			R.mipmap.icon_zhifanglv_pressed, R.mipmap.icon_neizangzhifang_selected, R.mipmap.icon_guliang_selected,
			R.mipmap.icon_jiroulv_pressed, R.mipmap.icon_shuifen_selected, R.mipmap.icon_jichudaixielv_selected };

	@ViewInject(R.id.title)
	TextView mTitle;
	@ViewInject(R.id.tv_body_date)
	TextView tv_body_date;
	@ViewInject(R.id.bodystateview)
	BodyStateView bodyStateView;
	@ViewInject(R.id.ll_body_items)
	LinearLayout ll_body_items;
	@ViewInject(R.id.tv_week)
	TextView tv_week;
	@ViewInject(R.id.historybodycheckview)
	HistoryBodyCheckView historyView;

	private BaseDao dao;
	/**
	 * Stays null until the 1102 response is handled.
	 */
	private HomeBodyData homeBodyData;
	/** 选中的指标（TYPES 的下标），默认 BMI */
	private int selected = 1;
	/** 0 为截至今天的 7 天，-1 为再往前 7 天，依此类推 */
	private int weekOffset = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		mTitle.setText(R.string.body_baogao_title_str);
		historyView.setOnTouchWeekListener(this);
		dao = new BaseDao(this, this);
		// This spinner stays up through both requests and is hidden only when the selected
		// metric's history arrives.
		showProgress(this, true);
		dao.GetHomeBodyData();
	}

	@OnClick({ R.id.ll_btn_left, R.id.rl_body_data })
	public void onClick(View v) {
		if (v.getId() == R.id.rl_body_data) {
			startActivity(new Intent(this, ActivityDetail.class).putExtra("isFrom", "rl_body_data")
					.putExtra("url", HttpConnectUtils.image_ip + "agreements/BodyData.html"));
			return;
		}
		finish();
	}

	@Override
	public void onRequestSuccess(int requestCode) {
		super.onRequestSuccess(requestCode);
		// This is the latest-measurement response. The cells and the history request both depend
		// on it.
		if (requestCode == 1102) {
			homeBodyData = dao.getHomeBodyData();
			showItems();
			requestPeriod();
		} else if (requestCode == CODES[selected]) {
			showProgress(this, false);
			Object data = dao.getPeriodBodyData(requestCode);
			if (data == null) {
				// When no history is returned, the three-argument init is called with null data
				// and -100.
				historyView.init(TYPES[selected], null, -100);
			} else {
				historyView.init(TYPES[selected], data);
			}
		}
	}

	/** 最近一次测量的时间和各项指标，选中项标出并画在上方 */
	private void showItems() {
		// Without a measurement time, every value shows "--" and no grades are set.
		boolean measured = homeBodyData != null && homeBodyData.getDateTime() != null;
		tv_body_date.setText(measured ? "最近测量：" + homeBodyData.getDateTime() : "暂无测量数据");
		// All cells are rebuilt on every call, so changing the selection only requires calling
		// this method again.
		ll_body_items.removeAllViews();
		for (int i = 0; i < TYPES.length; i++) {
			View cell = getLayoutInflater().inflate(R.layout.activity_main_frament_body_bottom_item, ll_body_items, false);
			MutexImageView icon = (MutexImageView) cell.findViewById(R.id.iv_body_item);
			icon.initImageSrcID(ICONS[i], ICONS_SELECTED[i]);
			icon.setChecked(i == selected);
			((TextView) cell.findViewById(R.id.tv_body_item_name)).setText(NAMES[i]);
			TextView value = (TextView) cell.findViewById(R.id.tv_body_item_value);
			TextView grade = (TextView) cell.findViewById(R.id.tv_body_item_grade);
			value.setText(measured ? valueOf(i) + UNITS[i] : "--");
			HomeBodyData.Item<?> item = measured ? item(i) : null;
			if (item != null) {
				// For example, a BMI grade of 0 (normal) reads label 1 of the BMI array, and a
				// grade of -1 reads label 0.
				grade.setText(getResources().getStringArray(GRADE_ARRAYS[i])[item.getGrade() + 1]);
				grade.setTextColor(getResources().getColor(qualified(i, item) ? R.color.body_qualified : R.color.body_unqualified));
			}
			cell.setSelected(i == selected);
			final int index = i;
			cell.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The selection changes but weekOffset is kept, so the new metric loads for
					// the same week.
					selected = index;
					showItems();
					requestPeriod();
				}
			});
			ll_body_items.addView(cell);
		}
		// The standard view needs a measurement and a report type. Weight has neither report type
		// nor drawing here, so the view is hidden.
		if (measured && STATE_TYPES[selected] != null) {
			HomeBodyData.Item<?> item = item(selected);
			bodyStateView.setVisibility(View.VISIBLE);
			bodyStateView.setHomeBodyData(homeBodyData);
			bodyStateView.setBodyStateType(STATE_TYPES[selected]);
			// A missing Item counts as qualified, which is the case for basal metabolism.
			bodyStateView.setIsBodystatequalified(item == null || qualified(selected, item));
			bodyStateView.invalidate();
		} else {
			bodyStateView.setVisibility(View.GONE);
		}
	}

	/** 肌肉率“优秀”也算达标，其余只有“标准”达标 */
	private boolean qualified(int index, HomeBodyData.Item<?> item) {
		// For example, grade 1 on muscle rate (excellent) counts as qualified, while grade 1 on
		// body fat does not.
		return item.getGrade() == 0 || (TYPES[index] == Type.jiroulv && item.getGrade() == 1);
	}

	/**
	 * Maps a cell index to its graded Item. Basal metabolism falls through to null because it is
	 * only a bare number.
	 */
	private HomeBodyData.Item<?> item(int index) {
		switch (TYPES[index]) {
		case tizhong:
			return homeBodyData.getTizhongData();
		case tizhizhishu:
			return homeBodyData.getBmiData();
		case shentizhifanglv:
			return homeBodyData.getZhifanglvData();
		case neizangzhifangshuiping:
			return homeBodyData.getNeizangzhifangData();
		case guliang:
			return homeBodyData.getGuliangData();
		case jiroulv:
			return homeBodyData.getJiroulvData();
		case shentishuifen:
			return homeBodyData.getShuifenData();
		default:
			return null;
		}
	}

	/**
	 * Basal metabolism and visceral fat are cut to whole numbers, so 1350.8 shows as "1350". The
	 * other metrics show the double as it is, for example "62.5".
	 */
	private String valueOf(int index) {
		if (TYPES[index] == Type.jichudaixielv) {
			return String.valueOf((int) homeBodyData.getJichudaixie());
		}
		if (TYPES[index] == Type.neizangzhifangshuiping) {
			return String.valueOf((int) homeBodyData.getNeizangzhifangData().getValue());
		}
		return String.valueOf(item(index).getValue());
	}

	/** 选中项在所选一周（7 天）里每天的值 */
	private void requestPeriod() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat label = new SimpleDateFormat("MM.dd");
		// Day offsets go from weekOffset*7-6 to weekOffset*7, both ends included. At 0 that is -6
		// to 0; at -1 it is -13 to -7.
		Date begin = Utils.dateAdd(weekOffset * 7 - 6);
		Date end = Utils.dateAdd(weekOffset * 7);
		tv_week.setText(NAMES[selected] + "  " + label.format(begin) + " - " + label.format(end));
		// The reply comes back through onRequestSuccess with CODES[selected].
		dao.getPeriodBodyData(CODES[selected], format.format(begin), format.format(end));
	}

	@Override
	public void onWeekTouch(Object obj, Object clx) {
	}

	/** 向左拖动（1）看后一周，向右拖动（-1）看前一周；不超过本周 */
	@Override
	public void onWeekFiller(int date) {
		// The week can never move past the current one. At offset 0 a drag of +1 is refused, while
		// at -1 it moves back to 0.
		if (weekOffset + date > 0) {
			return;
		}
		weekOffset += date;
		requestPeriod();
	}
}
