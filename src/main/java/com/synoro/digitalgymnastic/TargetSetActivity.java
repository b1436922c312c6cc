/*
 * Lets the user pick a daily calorie goal and saves it with the profile gathered on earlier
 * screens. Profile values arrive as intent extras and are copied into the Customer before any user
 * action. The custom picker view reports each chosen value to a listener, which writes the goal
 * and its walking, running and swimming equivalents into the text views. The finish button submits
 * the Customer through BaseDao, and onRequestSuccess then closes the listed screens, stores the
 * Customer locally and opens device scanning.
 */
package com.synoro.digitalgymnastic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synoro.digitalgymnastic.entitiy.Customer;
import com.synoro.digitalgymnastic.request.BaseDao;
import com.synoro.digitalgymnastic.utils.LocalDataUtils;
import com.synoro.digitalgymnastic.utils.Utils;
import com.synoro.digitalgymnastic.view.TargetSetImageView;
import com.dorletix.hosa.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_targetset)
public class TargetSetActivity extends BaseActivity {
	/**
	 * Shared static list: every non-null Activity in it is finished once the goal has been
	 * submitted successfully.
	 */
	public static List<Activity> activityList = new ArrayList<Activity>();
	@ViewInject(R.id.iv_targetSetImageView)
	TargetSetImageView iv_targetSetImageView;
	@ViewInject(R.id.tv_target)
	TextView tv_target;
	@ViewInject(R.id.tv_target_walk)
	TextView tv_target_walk;
	@ViewInject(R.id.tv_target_run)
	TextView tv_target_run;
	@ViewInject(R.id.tv_target_swip)
	TextView tv_target_swip;
	@ViewInject(R.id.btn_finish)
	Button btn_finish;
	@ViewInject(R.id.title)
	TextView title;
	@ViewInject(R.id.ll_btn_left)
	private LinearLayout ll_btn_left;

	@ViewInject(R.id.btn_left)
	ImageView btn_left;
	@ViewInject(R.id.btn_right)
	ImageView btn_right;
	@ViewInject(R.id.ll_btn_right)
	private LinearLayout ll_btn_right;
	// Conversion factors from the calorie goal to steps, km run and minutes of swimming
	int stepRate = 26;
	float runRate = 0.018f;
	float SwipRate = 0.11f;
	private int gender;
	private int height;
	private double weight;
	private int year;
	private String imgpath;
	private String name;
	Customer customer;
	private BaseDao dao;

	@OnClick({ R.id.btn_finish, R.id.btn_right, R.id.btn_left,
			R.id.ll_btn_left })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_finish:
			// The goal saved is whatever text tv_target shows, which only the picker listener
			// sets.
			customer.setGoalCalories(tv_target.getText().toString());
			dao.ModifyCustomer(customer);
			// The progress dialog opens after the request is issued and is closed again in
			// onRequestSuccess.
			showProgressWithText(this, true, "正在提交....");
			break;
		case R.id.ll_btn_left:
			finish();
			break;
		case R.id.btn_left:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.closeInputMetherUI(this);
		ViewUtils.inject(this);

		init();
	}

	private void init() {
		dao = new BaseDao(this, this);
		title.setText(getString(R.string.target_day));
		btn_left.setVisibility(View.VISIBLE);
		btn_right.setVisibility(View.INVISIBLE);
		// Missing extras fall back to gender 1, year 1985, height 175 and weight 75.
		customer = (Customer) getIntent().getParcelableExtra("customer");
		gender = getIntent().getIntExtra("gender", 1);
		year = getIntent().getIntExtra("year", 1985);
		height = getIntent().getIntExtra("height", 175);
		weight = getIntent().getDoubleExtra("weight", 75);
		imgpath = getIntent().getStringExtra("imgpath");
		name = getIntent().getStringExtra("name");
		customer.setGender(String.valueOf(gender));
		customer.setYear(String.valueOf(year));
		customer.setHeight(String.valueOf(height));
		// weight is a double, so 75 becomes the text "75.0".
		customer.setWeight(String.valueOf(weight));
		// A missing imgpath or name extra becomes the text "null", because String.valueOf on a
		// null reference returns "null".
		customer.setAvatar(String.valueOf(imgpath));
		customer.setName(String.valueOf(name));
		// The listener is set before the stored goal is handed to the view at the end of this
		// method.
		iv_targetSetImageView
				.setNotifyDataListener(new TargetSetImageView.NotifyDataListener() {

					@Override
					public void notifyData(int val) {
						// Example: val 300 gives 7800 steps, 300 × 0.018 = 5.4 km and 300 × 0.11 ≈
						// 33 minutes; "#.#" keeps at most one decimal and drops a trailing zero.
						DecimalFormat dcmFmt = new DecimalFormat("#.#");
						tv_target.setText(String.valueOf(val));
						tv_target_walk.setText(String.valueOf(val * stepRate)
								+ "步");
						tv_target_run.setText(dcmFmt.format(val * runRate)
								+ "km");
						tv_target_swip.setText(dcmFmt.format(val * SwipRate)
								+ "分钟");
					}
				});
		// The view is only preset when a goal is already stored, and Double.parseDouble throws if
		// that text is not numeric.
		if (!TextUtils.isEmpty(customer.getGoalCalories()))
			iv_targetSetImageView.init(Double.parseDouble(customer
					.getGoalCalories()));
	}

	@Override
	public void onRequestSuccess(int requestCode) {
		super.onRequestSuccess(requestCode);
		showProgress(this, false);
		Utils.showMessage(this, "提交成功！");
		for (Activity activity : activityList) {
			if (activity != null)
				activity.finish();
		}
		// The Customer is saved locally before it is passed on to DeviceScanActivity, and this
		// screen then finishes.
		LocalDataUtils.saveCustomer(this, customer);
		Intent intent = new Intent(this, DeviceScanActivity.class);
		intent.putExtra("customer", customer);
		startActivity(intent);
		finish();

	}

}
