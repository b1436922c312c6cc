package com.synoro.digitalgymnastic.fragment;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synoro.digitalgymnastic.BaseActivity;
import com.synoro.digitalgymnastic.view.PickerView;
import com.dorletix.hosa.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnCompoundButtonCheckedChange;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * An Activity despite its name. Picks an hour and minute plus any of seven weekday checkboxes.
 */
@ContentView(R.layout.activity_menu_my_clock)
public class MyClockFrament extends BaseActivity {

	@ViewInject(R.id.btn_left)
	ImageView btn_left;

	@ViewInject(R.id.title)
	TextView title;

	@ViewInject(R.id.btn_right)
	ImageView btn_right;

	@ViewInject(R.id.ll_btn_left)
	private LinearLayout ll_btn_left;

	@ViewInject(R.id.ll_btn_right)
	private LinearLayout ll_btn_right;
	
	@ViewInject(R.id.HH_pv)
	PickerView HH_pv;
	@ViewInject(R.id.MM_pv)
	PickerView MM_pv;
	
	@ViewInject(R.id.rb_one)
	CheckBox rb_one;
	@ViewInject(R.id.rb_two)
	CheckBox rb_two;
	@ViewInject(R.id.rb_three)
	CheckBox rb_three;
	@ViewInject(R.id.rb_four)
	CheckBox rb_four;
	@ViewInject(R.id.rb_five)
	CheckBox rb_five;
	@ViewInject(R.id.rb_six)
	CheckBox rb_six;
	@ViewInject(R.id.rb_seven)
	CheckBox rb_seven;

	@ViewInject(R.id.btn_save)
	Button btn_save;

	View v;

	Calendar calendar;
	
	/**
	 * Keyed by checkbox view id. All seven ids must be seeded false before save() runs, because
	 * save() unboxes every get() result, and a missing key would throw NullPointerException.
	 */
	Map<Integer, Boolean> checkedMap = new HashMap<Integer, Boolean>();
	
	/**
	 * Day label for each checkbox id, joined into a text list in save().
	 */
	Map<Integer, String > checkedTitleMap = new HashMap<Integer, String>();

	@OnClick({ R.id.btn_left, R.id.ll_btn_left, R.id.btn_save })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.ll_btn_left:
			finish();
			break;
		case R.id.btn_save:
			save();
			break;
		default:
			break;
		}

	}

	@OnCompoundButtonCheckedChange({R.id.rb_one, R.id.rb_two, R.id.rb_three,R.id.rb_four,R.id.rb_five,R.id.rb_six,R.id.rb_seven})
	public void onCompoundButtonCheckedChange(CompoundButton button, boolean isChecked) {
		// Keeps checkedMap in step with the checkboxes; unchecking stores false rather than
		// removing the key.
		checkedMap.put(button.getId(), isChecked);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initData() {
		title.setTextColor(getResources().getColor(R.color.umeng_socialize_list_item_textcolor));
		btn_left.setImageResource(R.mipmap.back_login_3x);
		// Starts at the current time. Only HOUR_OF_DAY and MINUTE are changed by the pickers, so
		// the date and seconds stay those of this moment.
		calendar = Calendar.getInstance();
		checkedMap.put(R.id.rb_one, false);
		checkedMap.put(R.id.rb_two, false);
		checkedMap.put(R.id.rb_three, false);
		checkedMap.put(R.id.rb_four, false);
		checkedMap.put(R.id.rb_five, false);
		checkedMap.put(R.id.rb_six, false);
		checkedMap.put(R.id.rb_seven, false);
		checkedTitleMap.put(R.id.rb_one, "周一");
		checkedTitleMap.put(R.id.rb_two, "周二");
		checkedTitleMap.put(R.id.rb_three, "周三");
		checkedTitleMap.put(R.id.rb_four, "周四");
		checkedTitleMap.put(R.id.rb_five, "周五");
		checkedTitleMap.put(R.id.rb_six, "周六");
		checkedTitleMap.put(R.id.rb_seven, "周日");
		
	      List<String> HH = new ArrayList<String>();
	      List<String> MM = new ArrayList<String>();
	      // Labels are zero-padded to two digits, e.g. 7 becomes "07". The listeners parse them
	      // back with Integer.parseInt, so "07" yields 7.
	      for (int i = 0; i < 24; i++) {
	    	  if(i < 10){
	    		  HH.add("0"+i);
	    	  }else{
	    		  HH.add(i+"");
	    	  }
	      }
	      for (int i = 0; i < 60; i++) {
	    	  if(i < 10){
	    		  MM.add("0"+i);
	    	  }else{
	    		  MM.add(i+"");
	    	  }
	      }
	      HH_pv.setData(HH);
	      MM_pv.setData(MM);
	      
	      title.setText(getString(R.string.menu_clock_str));
	      
	      HH_pv.setOnSelectListener(new PickerView.onSelectListener() {
	        @Override
	        public void onSelect(String text) {
	              Log.v("MyLog", "---hh-----"+text);
	              calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(text));
	        }
	      });
	      MM_pv.setOnSelectListener(new PickerView.onSelectListener() {
		        @Override
		        public void onSelect(String text) {
		              Log.v("MyLog", "--mm----"+text);
		              calendar.set(Calendar.MINUTE, Integer.parseInt(text));
		        }
		      });
	}


	/**
	 * Sorts the selection into Monday–Friday only, Saturday–Sunday only, all seven days, or else
	 * the individual days ticked. The first and third cases never both hold, since the first
	 * requires Saturday and Sunday unchecked.
	 */
	private void save(){
		List<Integer> checkedList = new ArrayList<Integer>();
		boolean mouday = false, saturdayAndSunday = false, isAllWeek = false;
		if(checkedMap.get(R.id.rb_one) && checkedMap.get(R.id.rb_two) && checkedMap.get(R.id.rb_three) && checkedMap.get(R.id.rb_four) && checkedMap.get(R.id.rb_five) && !checkedMap.get(R.id.rb_six) && !checkedMap.get(R.id.rb_seven)){
			mouday = true;
		}
		
		if(!checkedMap.get(R.id.rb_one) && !checkedMap.get(R.id.rb_two) && !checkedMap.get(R.id.rb_three) && !checkedMap.get(R.id.rb_four) && !checkedMap.get(R.id.rb_five) && checkedMap.get(R.id.rb_six) && checkedMap.get(R.id.rb_seven)){
			saturdayAndSunday = true;
		}
		
		if(checkedMap.get(R.id.rb_one) && checkedMap.get(R.id.rb_two) && checkedMap.get(R.id.rb_three) && checkedMap.get(R.id.rb_four) && checkedMap.get(R.id.rb_five) && checkedMap.get(R.id.rb_six) && checkedMap.get(R.id.rb_seven)){
			isAllWeek = true;
		}
		
		if(mouday){
			checkedList.add(R.id.rb_one);
			checkedList.add(R.id.rb_two);
			checkedList.add(R.id.rb_three);
			checkedList.add(R.id.rb_four);
			checkedList.add(R.id.rb_five);
		}else if(saturdayAndSunday){
			checkedList.add(R.id.rb_six);
			checkedList.add(R.id.rb_seven);
		}else if(isAllWeek){
			checkedList.add(R.id.rb_one);
			checkedList.add(R.id.rb_two);
			checkedList.add(R.id.rb_three);
			checkedList.add(R.id.rb_four);
			checkedList.add(R.id.rb_five);
			checkedList.add(R.id.rb_six);
			checkedList.add(R.id.rb_seven);
		}else{
			StringBuilder builder = new StringBuilder();
			// HashMap key order does not follow the weekdays, so checkedList and the joined labels
			// may come out in any order.
			Set<Integer> keySet = checkedMap.keySet();
			for(Integer k : keySet){
				if(checkedMap.get(k)){
					checkedList.add(k);
					builder.append(checkedTitleMap.get(k)).append("、");
				}
			}
			// With nothing ticked the builder is empty and the delete is skipped. Otherwise the
			// trailing separator goes, e.g. "周一、周三、" becomes "周一、周三".
			if(builder.toString().length() > 0){
				builder.deleteCharAt(builder.toString().length()-1);
			}
			String week = builder.toString();
		}
	}
	
	
	
	private void setAlarm() {
		AlarmManager alarms = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		PendingIntent rtcIntent = PendingIntent.getBroadcast(this, 0,
				new Intent("hikodigitalgymnastic"),
				1);

		// Target time is 300000 ms after now, i.e. five minutes.
		Date t = new Date();
		t.setTime(System.currentTimeMillis() + 300000);
		alarms.cancel(rtcIntent);
		alarms.set(AlarmManager.RTC_WAKEUP, t.getTime(), rtcIntent);
	}
	
}
