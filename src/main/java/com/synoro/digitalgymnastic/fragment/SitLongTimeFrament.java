/*
 * Lets the user set a sit-too-long reminder: an interval of 1 to 60 minutes and a daily start and
 * end time, each picked on PickerViews that sit in collapsible panels. init fills the pickers,
 * loads the stored values from preferences (or defaults), selects them and shows them in the text
 * views. The picker listeners then keep the five string fields and labels in step with the user's
 * choices. submit, reached from the back button or from the host activity's key-down callback
 * registered in onAttach, sends those fields through the dao. The fields are written to
 * preferences only when request 69 succeeds, and every outcome of a request leads back through
 * fragmentBack.
 */
package com.synoro.digitalgymnastic.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synoro.digitalgymnastic.HikoDigitalgyApplication;
import com.synoro.digitalgymnastic.MainMenuActivity;
import com.synoro.digitalgymnastic.request.BaseDao;
import com.synoro.digitalgymnastic.utils.NetworkUtil;
import com.synoro.digitalgymnastic.utils.PreferencesUtils;
import com.synoro.digitalgymnastic.view.PickerView;
import com.dorletix.hosa.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.common.message.Log;

import java.util.ArrayList;
import java.util.List;

public class SitLongTimeFrament extends BaseFragment{
	
	@ViewInject(R.id.title)
	private TextView title;
	
	@ViewInject(R.id.ll_sit_long_time)
	private LinearLayout ll_sit_long_time;

	@ViewInject(R.id.tv_sit_long_time)
	private TextView tv_sit_long_time;
	
	@ViewInject(R.id.MM_sit_long)
	private PickerView MM_sit_long;
	
	@ViewInject(R.id.ll_sit_start_time)
	private LinearLayout ll_sit_start_time;

	@ViewInject(R.id.start_HH_pv)
	private PickerView start_HH_pv;

	@ViewInject(R.id.start_MM_pv)
	private PickerView start_MM_pv;

	@ViewInject(R.id.tv_sit_long_time_start)
	private TextView tv_sit_long_time_start;

	@ViewInject(R.id.ll_end_time)
	private LinearLayout ll_end_time;

	@ViewInject(R.id.end_HH_pv)
	private PickerView end_HH_pv;

	@ViewInject(R.id.end_MM_pv)
	private PickerView end_MM_pv;

	@ViewInject(R.id.tv_sit_long_time_end)
	private TextView tv_sit_long_time_end;

	@ViewInject(R.id.rl_sit_long_time)
	private RelativeLayout rl_sit_long_time;

	@ViewInject(R.id.rl_sit_long_start)
	private RelativeLayout rl_sit_long_start;

	@ViewInject(R.id.rl_sit_long_end)
	private RelativeLayout rl_sit_long_end;
	
	@ViewInject(R.id.btn_left)
	private ImageView btn_left;
	
	@ViewInject(R.id.btn_right)
	private ImageView btn_right;
	
	@ViewInject(R.id.ll_btn_left)
	private LinearLayout ll_btn_left;

	@ViewInject(R.id.ll_btn_right)
	private LinearLayout ll_btn_right;

	private View v;
	private BaseDao dao;
	private int visible;
	private String MM_sit_long_value,start_HH_sit_long,start_MM_sit_long,end_HH_sit_long,end_MM_sit_long;
	
	/**
	 * Each row click toggles its own panel, and opening one hides the other two, so opening panels
	 * through this handler leaves at most one visible. Closing a panel touches only that panel.
	 * The back image submits instead of simply leaving.
	 */
	@OnClick({R.id.rl_sit_long_time,R.id.rl_sit_long_start,R.id.rl_sit_long_end,R.id.btn_left})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_sit_long_time:
			// INVISIBLE is treated like GONE, so a panel in either state is shown on the next
			// click.
			visible = ll_sit_long_time.getVisibility();
			if(visible == View.GONE||visible == View.INVISIBLE){
				ll_sit_long_time.setVisibility(View.VISIBLE);
				ll_sit_start_time.setVisibility(View.GONE);
				ll_end_time.setVisibility(View.GONE);
			}else{
				ll_sit_long_time.setVisibility(View.GONE);
			}
			
			break;
		case R.id.rl_sit_long_start:
			visible = ll_sit_start_time.getVisibility();
			if (visible == View.GONE||visible == View.INVISIBLE) {
				ll_sit_start_time.setVisibility(View.VISIBLE);
				ll_sit_long_time.setVisibility(View.GONE);
				ll_end_time.setVisibility(View.GONE);
			}else{
				ll_sit_start_time.setVisibility(View.GONE);
			}
			
			break;
		case R.id.rl_sit_long_end:
			visible = ll_end_time.getVisibility();
			if (visible == View.GONE||visible == View.INVISIBLE) {
				ll_end_time.setVisibility(View.VISIBLE);
				ll_sit_start_time.setVisibility(View.GONE);
				ll_sit_long_time.setVisibility(View.GONE);
			}else{
				ll_end_time.setVisibility(View.GONE);
			}
			
			break;
		case R.id.btn_left:
			submit();
			break;


		default:
			break;
		}

	};
	
	/**
	 * The host activity calls onKeyDown on the implementation registered in onAttach, which runs
	 * submit.
	 */
	public interface SitLongDataCommucation {
		public void onKeyDown();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		v = inflater.inflate(R.layout.menu_set_sitlong_alarm, container, false);
		// Fills the @ViewInject fields and binds the @OnClick handler; init depends on these
		// fields being set, so this must run first.
		ViewUtils.inject(this, v);
		return v;
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		init();
		
	}
	
	

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		
		// Showing the fragment again reruns init, which reloads the fields from preferences, so
		// any picker choices that were not confirmed by the server are replaced by the stored
		// values.
		if (!hidden) {
			init();
		}
	}

	/**
	 * Creates a new BaseDao and sets the listeners again on each call, so running it repeatedly
	 * replaces the earlier ones.
	 */
	private void init() {
		dao = new BaseDao(this, (MainMenuActivity)activity);
		setListner();
		
		//==============================dataList=========================================
		List<String> sitLongDatas = new ArrayList<String>();
		
		// Durations run from "01" to "60", so a value's index is one less than the value itself.
		for (int i = 1; i <= 60; i++) {
			if (i < 10) {
				sitLongDatas.add("0" + i);
			} else {
				sitLongDatas.add(i + "");
			}
		}
		
		List<String> mmdatas = new ArrayList<String>();
		// Minutes run from "00" to "59" and hours from "00" to "23", so in both lists a value's
		// index equals the value.
		for (int i = 0; i < 60; i++) {
			if (i < 10) {
				mmdatas.add("0" + i);
			} else {
				mmdatas.add(i + "");
			}
		}
		
		List<String> hhdatas = new ArrayList<String>();
		for (int i = 0; i < 24; i++) {
			if (i < 10) {
				hhdatas.add("0" + i);
			} else {
				hhdatas.add(i + "");
			}
		}
		
		MM_sit_long.setData(sitLongDatas);
		start_HH_pv.setData(hhdatas);
		start_MM_pv.setData(mmdatas);
		end_HH_pv.setData(hhdatas);
		end_MM_pv.setData(mmdatas);
		
		// Defaults when nothing is stored: duration is the first list entry, start 09:00, end 18:00. A stored value
		// that is not numeric makes the parseInt calls below throw NumberFormatException.
		MM_sit_long_value = PreferencesUtils.getString((MainMenuActivity)activity,"MM_sit_long_value",sitLongDatas.get(0));
		start_HH_sit_long = PreferencesUtils.getString((MainMenuActivity)activity,"start_HH_sit_long","09");
		start_MM_sit_long = PreferencesUtils.getString((MainMenuActivity)activity,"start_MM_sit_long","00");
		end_HH_sit_long = PreferencesUtils.getString((MainMenuActivity)activity,"end_HH_sit_long","18");
		end_MM_sit_long = PreferencesUtils.getString((MainMenuActivity)activity,"end_MM_sit_long","00");
		
		// The duration index is the value minus one, for example "15" gives 14, while hour and
		// minute indexes equal their values, for example "09" gives 9.
		MM_sit_long.setSelected(Integer.parseInt(MM_sit_long_value) - 1);
		start_HH_pv.setSelected(Integer.parseInt(start_HH_sit_long));
		start_MM_pv.setSelected(Integer.parseInt(start_MM_sit_long));
		end_HH_pv.setSelected(Integer.parseInt(end_HH_sit_long));
		end_MM_pv.setSelected(Integer.parseInt(end_MM_sit_long));
		
		// Writing the values back stores the defaults on the first run, so later reads and submits
		// use the same values.
		PreferencesUtils.putString((MainMenuActivity)activity, "MM_sit_long_value", MM_sit_long_value);
		PreferencesUtils.putString((MainMenuActivity)activity, "start_HH_sit_long", start_HH_sit_long);
		PreferencesUtils.putString((MainMenuActivity)activity, "start_MM_sit_long", start_MM_sit_long);
		PreferencesUtils.putString((MainMenuActivity)activity, "end_HH_sit_long", end_HH_sit_long);
		PreferencesUtils.putString((MainMenuActivity)activity, "end_MM_sit_long", end_MM_sit_long);
		
		// parseInt drops the leading zero, so a stored "05" is shown as "5分钟".
		tv_sit_long_time.setText(Integer.parseInt(MM_sit_long_value)+"分钟");
		tv_sit_long_time_start.setText(start_HH_sit_long+":"+start_MM_sit_long);
		tv_sit_long_time_end.setText(end_HH_sit_long+":"+end_MM_sit_long);
		
		
		
		title.setText(getString(R.string.sit_long_alarm));
		title.setTextColor(getResources().getColor(R.color.umeng_socialize_list_item_textcolor));
		btn_left.setImageResource(R.mipmap.back_login_3x);
		btn_left.setVisibility(View.VISIBLE);
		btn_right.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void onRequestSuccess(int requestCode) {
		super.onRequestSuccess(requestCode);
		showProgress(false);
		// Only request code 69 sets the update flag and stores the submitted values, so the
		// preferences change only after the server accepts them. Any code still shows progress as
		// done and returns.
		if(requestCode == 69){
			HikoDigitalgyApplication.isNeedUpdated = true;
			PreferencesUtils.putString((MainMenuActivity)activity, "MM_sit_long_value", MM_sit_long_value);
			PreferencesUtils.putString((MainMenuActivity)activity, "start_HH_sit_long", start_HH_sit_long);
			PreferencesUtils.putString((MainMenuActivity)activity, "start_MM_sit_long", start_MM_sit_long);
			PreferencesUtils.putString((MainMenuActivity)activity, "end_HH_sit_long", end_HH_sit_long);
			PreferencesUtils.putString((MainMenuActivity)activity, "end_MM_sit_long", end_MM_sit_long);
			Log.a("SitLongTimeFrament","久坐数据上传服务器成功！"+HikoDigitalgyApplication.isNeedUpdated);
		}
		((MainMenuActivity)activity).fragmentBack();
	}
	
	@Override
	public void onRequestFaild(String errorNo, String errorMessage) {
		super.onRequestFaild(errorNo, errorMessage);
		// Nothing is stored on failure, so the next init restores the values that were saved
		// before.
		HikoDigitalgyApplication.isNeedUpdated = false;
		((MainMenuActivity)activity).fragmentBack();
	}
	
	/**
	 * Each listener reads the picker's middle text and ignores the text argument. The hour and
	 * minute listeners read both pickers of their pair to rebuild the "HH:mm" label, but each
	 * stores only its own field.
	 */
	public void setListner() {
		/**
		 * 久坐时长
		 */
		MM_sit_long.setOnSelectListener(new PickerView.onSelectListener() {

			@Override
			public void onSelect(String text) {
				tv_sit_long_time.setText(MM_sit_long.getMiddleText() + "分钟");

				MM_sit_long_value = MM_sit_long.getMiddleText();
	
			}
		});
		
		/**
		 * 久坐开始时间
		 */
		start_HH_pv.setOnSelectListener(new PickerView.onSelectListener() {
			
			@Override
			public void onSelect(String text) {
				tv_sit_long_time_start.setText(start_HH_pv.getMiddleText()+":"+start_MM_pv.getMiddleText());
				
				start_HH_sit_long = start_HH_pv.getMiddleText();
			}
		});
		
		start_MM_pv.setOnSelectListener(new PickerView.onSelectListener() {
			
			@Override
			public void onSelect(String text) {
				tv_sit_long_time_start.setText(start_HH_pv.getMiddleText()+":"+start_MM_pv.getMiddleText());

				start_MM_sit_long = start_MM_pv.getMiddleText();
			}
		});
		
		/**
		 * 久坐结束时间
		 */
		
		end_HH_pv.setOnSelectListener(new PickerView.onSelectListener() {
			
			@Override
			public void onSelect(String text) {
				tv_sit_long_time_end.setText(end_HH_pv.getMiddleText()+":"+end_MM_pv.getMiddleText());
				
				end_HH_sit_long = end_HH_pv.getMiddleText();
				
			}
		});
		
		end_MM_pv.setOnSelectListener(new PickerView.onSelectListener() {
			
			@Override
			public void onSelect(String text) {
				tv_sit_long_time_end.setText(end_HH_pv.getMiddleText()+":"+end_MM_pv.getMiddleText());
				
				end_MM_sit_long = end_MM_pv.getMiddleText();
			}
		});
	}
	
	/**
	 * Only a MainMenuActivity host gets the callback; with any other host, a key-down never
	 * reaches submit.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// 给这个fragment设置接口
				if (activity instanceof MainMenuActivity) {
					((MainMenuActivity) activity)
							.setSitLongDataCommucation(new SitLongDataCommucation() {

								@Override
								public void onKeyDown() {
										SitLongTimeFrament.this.submit();
								}
							});
				}
	}
	
	/**
	 * With a network, it sends the "sit_bt_is_enable" flag (default false) as "true" or "false",
	 * the duration without its leading zero ("05" becomes "5"), and the times as "HH:mm:00", for
	 * example "09:00:00". The result arrives in onRequestSuccess or onRequestFaild. Without a
	 * network, it returns at once and saves nothing.
	 */
	protected void submit() {
		if (NetworkUtil.isNetwork((MainMenuActivity)activity)) {
			dao.setSedentaryRemind(String.valueOf(PreferencesUtils.getBoolean((MainMenuActivity)activity, "sit_bt_is_enable", false)),String.valueOf(Integer.parseInt(MM_sit_long_value)), start_HH_sit_long+":"+start_MM_sit_long+":00", end_HH_sit_long+":"+end_MM_sit_long+":00");

		}else {
			((MainMenuActivity)activity).fragmentBack();
		}
	}
}
