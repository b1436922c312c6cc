/*
 * Shows a ring-shaped weight picker that works under two host activities. changeData reads the
 * gender and the stored weight from whichever host is present. When the weight is empty or "0", it
 * sets the ring to 65 for gender 1 and to 50 otherwise. Under MainFragment, the next button passes
 * the ring value to setWeight. Under MainMenuActivity, the back controls or the host's key-down
 * callback run submit, which passes the value as a string and replaces an exact 0 with a
 * gender-based default constant.
 */
package com.synoro.digitalgymnastic.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synoro.digitalgymnastic.MainFragment;
import com.synoro.digitalgymnastic.MainMenuActivity;
import com.synoro.digitalgymnastic.utils.Constants;
import com.synoro.digitalgymnastic.view.WeightRingView;
import com.dorletix.hosa.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class WeightFragment extends BaseFragment {
	@ViewInject(R.id.btn_next_four)
	private Button btn;
	private View v;
	@ViewInject(R.id.view_weight)
	private WeightRingView view_weight;
	private int gender;
	private String weightstr;
	private float weightvalue;
	@ViewInject(R.id.ll_btn_left)
	private LinearLayout ll_btn_left;

	@ViewInject(R.id.ll_btn_right)
	private LinearLayout ll_btn_right;

	@ViewInject(R.id.title)
	private TextView title;

	@ViewInject(R.id.btn_right_text)
	private Button btn_right_text;
	
	@ViewInject(R.id.btn_left)
	private ImageView btn_left;
	
	@ViewInject(R.id.root)
	private LinearLayout root_age;
	
	@ViewInject(R.id.top_ly)
	private LinearLayout top_ly;
	
	/**
	 * 触发接口
	 */
	public interface WeightDataCommucation {
		public void onKeyDown();
	}

	/**
	 * The right-hand container is bound here but falls through to the default case, so clicking it
	 * does nothing.
	 */
	@OnClick({ R.id.btn_next_four, R.id.ll_btn_left,R.id.btn_left,R.id.ll_btn_right })
	public void onClick(View v) {
		switch (v.getId()) {
		// Casts the activity to MainFragment; the button is made visible only under that host in
		// changeData.
		case R.id.btn_next_four:
			((MainFragment) activity).setWeight(view_weight.getCurrentValue());

			break;

		case R.id.ll_btn_left:
			submit();
			break;
			
		case R.id.btn_left:
			submit();
			break;

		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		v = inflater.inflate(R.layout.personalinfo_four, container, false);
		ViewUtils.inject(this, v);
		return v;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		init();
	}

	private void init() {

		title.setText(getString(R.string.per_info));
		title.setTextColor(getResources().getColor(R.color.umeng_socialize_list_item_textcolor));
		btn_left.setImageResource(R.mipmap.back_login_3x);
		btn_left.setVisibility(View.VISIBLE);
		btn_right_text.setVisibility(View.INVISIBLE);
		changeData();
	}
	private void changeData(){
		if (activity instanceof MainFragment) {
			gender = ((MainFragment) activity).getGender();
			weightstr = ((MainFragment) activity).getCustomer().getWeight();
			// An empty weight becomes 0, and a non-numeric one makes parseFloat throw
			// NumberFormatException.
			weightvalue = TextUtils.isEmpty(weightstr) ? 0 : Float.parseFloat(weightstr);
			btn.setVisibility(View.VISIBLE);
		}
		if (activity instanceof MainMenuActivity) {
			// This host gives the gender as a string, and a non-numeric value makes parseInt throw
			// NumberFormatException.
			gender = Integer.parseInt(((MainMenuActivity) activity).getGender());
			weightstr = ((MainMenuActivity) activity).getWeight();
			weightvalue = TextUtils.isEmpty(weightstr) ? 0 : Float.parseFloat(weightstr);
			top_ly.setVisibility(View.VISIBLE);
		}
		// Only gender 1 uses 65, and any other value, including 0, uses 50. Only the exact string
		// "0" counts as unset, so "0.0" passes through and sets the ring to 0.
		if (gender == 1) {
			Log.v("MyLog", "wwwwww男");
			if (!TextUtils.isEmpty(weightstr)&&!TextUtils.equals("0", weightstr)) {
				view_weight.setCurrentValue(weightvalue);
			} else {
				view_weight.setCurrentValue(65);
			}
		} else {
			Log.v("MyLog", "wwwwww女");
			if (!TextUtils.isEmpty(weightstr)&&!TextUtils.equals("0", weightstr)) {
				view_weight.setCurrentValue(weightvalue);
			} else {
				view_weight.setCurrentValue(50);
			}
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// The hidden flag is not checked, so data reloads both when the fragment is hidden and
		// when it is shown: always under MainMenuActivity, and only when fromWhich is 1 under
		// MainFragment.
		if(activity instanceof MainFragment){
			if(((MainFragment) activity).fromWhich == 1){
				changeData();
			}
		}else if(activity instanceof MainMenuActivity){
			changeData();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// 给这个fragment设置接口
		if (activity instanceof MainMenuActivity) {
			((MainMenuActivity) activity)
					.setWeightDataCommucation(new WeightDataCommucation() {

						@Override
						public void onKeyDown() {
							
							WeightFragment.this.submit();
						}
					});
		}
	}
	
	/**
	 * Acts only under MainMenuActivity. A nonzero ring value, for example 62.5, is passed as
	 * "62.5".
	 */
	void submit(){
		if(activity instanceof MainMenuActivity){
			String value = String.valueOf(view_weight.getCurrentValue());
			// The default applies only when the ring reads exactly 0, for example gender 1 gives
			// String.valueOf(Constants.defaultMaleWeight).
			if(view_weight.getCurrentValue() == 0.0f) {
				// String.valueOf(0.0f) yields "0.0"
				if (gender == 1) {
					if (TextUtils.isEmpty(value)||TextUtils.equals("0.0", value)) {
						value=String.valueOf(Constants.defaultMaleWeight);
					}
				} else {
					if (TextUtils.isEmpty(value)||TextUtils.equals("0.0", value)) {
						value=String.valueOf(Constants.defaultSexWeight);
					}
				}
			
			} 
			
			((MainMenuActivity) activity).setWeight(value);
		}
	}
}
