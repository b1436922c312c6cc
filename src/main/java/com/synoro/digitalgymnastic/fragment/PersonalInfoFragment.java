/*
 * Collects gender, birth year, height and weight through two radio buttons and three rulers. Every
 * change pushes all four values to the host with setPerInfo, which casts the host to MainFragment.
 * When the host is MainMenuActivity, submit also copies them as strings into it, either from the
 * back button or from the key callback registered in onAttach. When the fragment is shown again,
 * changeData restores the gender the host already holds.
 */
package com.synoro.digitalgymnastic.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.synoro.digitalgymnastic.MainFragment;
import com.synoro.digitalgymnastic.MainMenuActivity;
import com.synoro.digitalgymnastic.utils.PreferencesUtils;
import com.synoro.digitalgymnastic.utils.Utils;
import com.synoro.digitalgymnastic.view.Ruler;
import com.dorletix.hosa.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class PersonalInfoFragment extends BaseFragment {

	/*********************UI******************************/
	@ViewInject(R.id.rb_male)
	private RadioButton rb_male;
	@ViewInject(R.id.rb_sex)
	private RadioButton rb_sex;
	@ViewInject(R.id.btn_right_text)
	private Button btn_right_text;
	@ViewInject(R.id.ruler_year)
	private Ruler ruler_year;
	@ViewInject(R.id.ruler_height)
	private Ruler ruler_height;
	@ViewInject(R.id.ruler_weight)
	private Ruler ruler_weight;
	@ViewInject(R.id.tv_year)
	private TextView tv_year;
	@ViewInject(R.id.tv_height)
	private TextView tv_height;
	@ViewInject(R.id.tv_weight)
	private TextView tv_weight;


	@ViewInject(R.id.ll_btn_right2)
	private LinearLayout ll_btn_right2;
	@ViewInject(R.id.ll_btn_left)
	private LinearLayout ll_btn_left;
	@ViewInject(R.id.btn_left)
	private ImageView btn_left;

	@ViewInject(R.id.top_ly)
	private LinearLayout top_ly;
	/*****************Data******************************/
	private int gender = 2;
	/**
	 * These mirror the rulers' current positions. init seeds them before any drag happens.
	 */
	private int year_value ;
	private int height_value ;
	private int weight_value ;
	private int screenWidth ;
	/** 是否修改过 */
	private boolean isSetYear = false;
	/** 是否修改过 */
	private boolean isSetHeight = false;
	/** 是否修改过 */
	private boolean isSetWeight = false;
	/**
	 * Root view inflated in onCreateView, against which the fields are injected.
	 */
	private View v;


	/**
	 * Callback the host calls on a key press. onAttach supplies one that runs submit.
	 */
	public interface PersonalInfoCommucation{
		void onKeyDown();
	}

	/**
	 * Both back views only submit. Each radio button sets gender to 1 or 2, saves it under
	 * "gender_personal" and pushes it. The next button validates first, then pushes, submits and
	 * moves the host to its weight step.
	 */
	@OnClick({2131559019, 2131559018, 2131559348, 2131559346, 2131559279, 2131559280, 2131559354})
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.ll_btn_left:
			submit();
			break;
		case R.id.btn_left:
			submit();
			break;
		case R.id.rb_male:
			gender = 1;
			PreferencesUtils.putInt((MainFragment) activity, "gender_personal", gender);
			((MainFragment) activity).setPerInfo(gender, this.year_value, this.height_value, this.weight_value);
			break;
		case R.id.rb_sex:
			gender = 2;
			PreferencesUtils.putInt((MainFragment) activity, "gender_personal", gender);
			((MainFragment) activity).setPerInfo(gender, this.year_value, this.height_value, this.weight_value);
			break;

		case R.id.btn_right_text:
		case R.id.ll_btn_right2:
			// Continues only when a gender radio is checked, so the host never advances without a
			// gender.
			if(setData()){
				((MainFragment) activity).setPerInfo(gender, this.year_value, this.height_value, this.weight_value);
				submit();
				((MainFragment) activity).showWeight();
			}
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		v = inflater.inflate(R.layout.personal_info_guide, container, false);
		// Injection targets the inflated view, because a fragment has no content view of its own.
		ViewUtils.inject(this,v);
		return v;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs here so the host activity is available for the casts and the window size.
		init();
	}

	private void init() {
		btn_right_text.setVisibility(View.VISIBLE);
		btn_right_text.setTextColor(getResources().getColor(R.color.white));
		btn_right_text.setText(getString(R.string.next));

		screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth(); // 取屏幕宽度
		
		// Each init resets the choice to gender 2 with its radio checked, before changeData may
		// restore a stored value.
		gender = 2;
		rb_sex.setChecked(true);
		
		ruler_year.initViewParam(1930, 1990, 2030, 10);
		ruler_height.initViewParam(50, 170, 250, 10);
		ruler_weight.initViewParam(0, 50, 150, 10);

		// Values are read back from the rulers so the fields and labels match whatever position
		// they start at, even if the user never drags them.
		year_value = ruler_year.getCurrentValue();
		tv_year.setText(ruler_year.getCurrentValue()+getString(R.string.year_def));
		height_value = ruler_height.getCurrentValue();
		tv_height.setText(ruler_height.getCurrentValue()+getString(R.string.cm));
		weight_value = ruler_weight.getCurrentValue();
		tv_weight.setText(ruler_weight.getCurrentValue()+getString(R.string.kg));

		((MainFragment) activity).setPerInfo(gender, this.year_value, this.height_value, this.weight_value);
		setListner();
	}
	
	
	private void setListner(){
		ruler_year.setValueChangeListener(new Ruler.OnValueChangeListener() {

			@Override
			public void onValueChange(float yearv) {  // 值改变时执行的事件，value是当前值
				// The float is truncated, so 170.6 becomes 170. The value is then pushed together
				// with the other three.
				tv_year.setText((int)yearv+getString(R.string.year_def));
				year_value = (int)yearv;
				isSetYear = true;
				((MainFragment)activity).setPerInfo(gender, year_value, height_value,
						weight_value);;
			}
		});
		
		ruler_height.setValueChangeListener(new Ruler.OnValueChangeListener() {
			
			@Override
			public void onValueChange(float hv) {  // 值改变时执行的事件，value是当前值
				tv_height.setText((int)hv+getString(R.string.cm));
				height_value = (int)hv;
				isSetHeight = true;
				((MainFragment)activity).setPerInfo(gender, year_value, height_value,
						weight_value);;
			}
		});
		
		ruler_weight.setValueChangeListener(new Ruler.OnValueChangeListener() {
			
			@Override
			public void onValueChange(float wv) {  // 值改变时执行的事件，value是当前值
				tv_weight.setText((int)wv+getString(R.string.kg));
				weight_value = (int)wv;
				isSetWeight = true;
				((MainFragment)activity).setPerInfo(gender, year_value, height_value,
						weight_value);;
			}
		});
	}

	/**
	 * Reads the host's stored gender as a numeric string, and a null keeps the current value. A
	 * value other than 1 or 2 leaves both radios unchanged. MainMenuActivity hosts also show
	 * top_ly.
	 */
	private void changeData(){
		if(activity instanceof MainMenuActivity){
			top_ly.setVisibility(View.VISIBLE);
			if(((MainMenuActivity) activity).getGender()!=null)
				gender = Integer.parseInt(((MainMenuActivity) activity).getGender());
		}

		if(activity instanceof MainFragment){
			if(((MainFragment) activity).getCustomer().getGender()!=null)
				gender = Integer.parseInt(((MainFragment) activity).getCustomer().getGender());
		}

		if (gender == 1) {
			rb_male.setChecked(true);
		} else if (gender == 2){
			rb_sex.setChecked(true);
		}
	}

	/**
	 * Fails with a toast when no radio is checked. Otherwise it takes the gender from the checked
	 * radio, 1 for rb_male and 2 for rb_sex.
	 */
	protected boolean setData() { 
		boolean bool = true;
		if(!rb_male.isChecked() && !rb_sex.isChecked()){ 
			Utils.showMessage(activity,getString(R.string.selcetsex));
			bool = false;
		}else if(rb_male.isChecked()){
			Log.v("MyLog", "男");
			gender = 1;
		}else{
			Log.v("MyLog", "女");
			gender = 2;
		}
		return bool;
	}

	//隐藏或显示fragment时，回调该方法
	@Override
	public void onHiddenChanged(boolean hidden) {
		// Runs on both hide and show. A MainFragment host restores gender only when its fromWhich
		// is 1, while a MainMenuActivity host always does.
		super.onHiddenChanged(hidden);
		if(activity instanceof MainFragment){
			if(((MainFragment) activity).fromWhich == 1)
				changeData();
		}else if(activity instanceof MainMenuActivity){
			changeData();
		}
	}

	//向所依附的activity设置该接口的onKeyDown实例
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Only MainMenuActivity receives the key callback, so other hosts never trigger submit
		// through a key.
		if(activity instanceof MainMenuActivity){
			MainMenuActivity mma = (MainMenuActivity) activity;
			mma.setPersonalInfoCommucation(new PersonalInfoCommucation() {
				@Override
				public void onKeyDown() {
					submit();
				}
			});
		}
	}



	/**
	 * Only a MainMenuActivity host receives the values, each turned into a string, for example
	 * 1990 into "1990". Other hosts get nothing here.
	 */
	void submit(){
		if(activity instanceof MainMenuActivity){
			((MainMenuActivity) activity).setGender( "" + gender);
			((MainMenuActivity) activity).setYear( "" + year_value);
			((MainMenuActivity) activity).setHeight( "" + height_value);
			((MainMenuActivity) activity).setWeight( "" + weight_value);
		}
	}


}
