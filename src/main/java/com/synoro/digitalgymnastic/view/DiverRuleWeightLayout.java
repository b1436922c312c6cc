/*
 * Builds a horizontal weight ruler from startValue to endValue in half-unit ticks, with a row of
 * number labels above it, each three ticks wide and centred on a multiple of 5. The caller sets
 * the range, then calls init, which inflates the layout, wires the tick scroller (hsv_kedu) to the
 * label strip and selected-value text, and fills both rows through setUpView; initKeduScroll then
 * needs defaultValue. Both rows are padded at each end with invisible slots so the first and last
 * ticks can reach the middle of the visible frame. The scroller is handed this layout as its
 * NotifationDp, whose double overload keeps currentWeight.
 */
package com.synoro.digitalgymnastic.view;

import android.app.Activity;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synoro.digitalgymnastic.utils.Utils;
import com.dorletix.hosa.R;

public class DiverRuleWeightLayout extends LinearLayout  implements	NotifationDp{
Activity context;
	/**
	 * Read once by setUpView, so the range must be set before init; changing it afterwards does
	 * not rebuild the ticks.
	 */
	float startValue = 10;
	float endValue = 300;
	TextView tv_selected_year;
	HorizontalScrollView hsv_year;
	LinearLayout ll_hsv_year;
	DiverRuleWeightScrollView hsv_kedu;
	LinearLayout ll_hsv_kedu;
	LayoutInflater inflater;
	int validWidth;
	int screenWidth;
	int screenHeight;
	FrameLayout fl_kedu;
	/**
	 * An Activity is required rather than a plain Context because init uses its layout inflater
	 * and window manager.
	 */
	public DiverRuleWeightLayout(Activity context) {
		super(context);
		this.context = context;
	}
	public DiverRuleWeightLayout(Activity context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	public DiverRuleWeightLayout(Activity context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}
	public float getStartValue() {
		return startValue;
	}
	public void setStartValue(float startValue) {
		this.startValue = startValue;
	}
	public float getEndValue() {
		return endValue;
	}
	public void setEndValue(float endValue) {
		this.endValue = endValue;
	}
	public Float getDefaultValue() {
		return defaultValue;
	}
	public void setDefaultValue(Float defaultValue) {
		this.defaultValue = defaultValue;
	}

	/**
	 * Null until setDefaultValue is called; initKeduScroll unboxes it.
	 */
	Float defaultValue;
	public void init() {
		inflater = context.getLayoutInflater();
		inflate(context, R.layout.diverruleweight, this);
		fl_kedu = (FrameLayout) findViewById(R.id.fl_kedu);
		
		tv_selected_year = (TextView) findViewById(R.id.tv_selected_year);
		hsv_year = (HorizontalScrollView) findViewById(R.id.hsv_year);
		
		hsv_kedu = (DiverRuleWeightScrollView) findViewById(R.id.hsv_kedu);
		hsv_kedu.setYearScrollView(hsv_year);
		hsv_kedu.setSelectedView(tv_selected_year);
		hsv_kedu.setNotifationDp(this);
		
		
		ll_hsv_year = (LinearLayout) findViewById(R.id.ll_hsv_year);
		ll_hsv_kedu = (LinearLayout) findViewById(R.id.ll_hsv_kedu);
		hsv_year.setOnTouchListener(hsv_year_ontouch_listener);
		hsv_kedu.setOnTouchListener(hsv_kedu_ontouch_listener);
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		nDensity = (1 / mDisplayMetrics.density);
		screenWidth = context.getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = context.getWindowManager().getDefaultDisplay().getHeight();
	
		// Usable ruler width is the full display width less an x9 margin on each side.
		validWidth = screenWidth
				- this.getResources().getDimensionPixelSize(R.dimen.x9)
				* 2;
		
		setUpView();
	
	}
	
	/**
	 * Pixel width of one tick, measured from an inflated ruleitembig; every tick, spacer and
	 * padding slot uses it, and a label uses three.
	 */
	int x10;
	
	private void setUpView() {
		View view;
		
		view=inflate(context, R.layout.ruleitembig, null);
		x10 = Utils.getWidth(view);
		int x98=x10*3;
		
		// The scroller gets the same tick width and start value that the ticks below are built
		// from.
		hsv_kedu.setKeduWidth(x10);
		
		hsv_kedu.setStartyear(startValue);
		
		LinearLayout.LayoutParams kedu_params = new LinearLayout.LayoutParams(
				x10,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		
		LinearLayout.LayoutParams year_params = new LinearLayout.LayoutParams(
				x98,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		year_params.gravity = Gravity.CENTER;
		
		
		
		// keep an odd number of ticks visible so one sits in the middle
		if (validWidth / x10 % 2 == 0) 
			validWidth+=x10;
		
		
		// With validWidth 1000 and x10 48, 1000/48 is 20, which is even, so validWidth becomes
		// 1048; 1048/48 is 21 and extraCount is 10, leaving ten slots on each side of the middle
		// tick.
		int extraCount = validWidth / x10/2;
		
		LinearLayout.LayoutParams ll_params = new LinearLayout.LayoutParams(
				x10 * extraCount,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		
		// invisible padding ticks before the scale
		for (int i = 0; i < extraCount; i++) {
			view=inflate(context, R.layout.ruleitembig, null);
			
			view.setVisibility(View.INVISIBLE);
			 ll_hsv_kedu.addView(view);
		}
		// The label row gets the same extraCount leading slots, as invisible spacers, so labels
		// line up over their ticks.
		int index = 0;
		LinearLayout.LayoutParams spacerParams;
		while (index < extraCount) {
			// If startValue is a whole multiple of 5, its label takes the last spacer slot. Being
			// three ticks wide, it is centred on the first real tick.
			if (index == extraCount - 1&&(String.valueOf(startValue).endsWith("0.0")||String.valueOf(startValue).endsWith("5.0"))) {
				view=inflate(context, R.layout.yearitem, null);
				view.setLayoutParams(year_params);
				((TextView)view).setGravity(Gravity.CENTER);
				((TextView)view).setText(String.valueOf((int) startValue));
				ll_hsv_year.addView(view);
				index++;
				break;
			}
			View emptyLabel = new View(context);
			spacerParams = new LinearLayout.LayoutParams(
					x10,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			emptyLabel.setLayoutParams(spacerParams);
			emptyLabel.setVisibility(View.INVISIBLE);
			ll_hsv_year.addView(emptyLabel);
			index++;
		}

		float i;
		
		
		// Walks from startValue to endValue inclusive in steps of 0.5. Halves are exact in float, so
		// the sums do not drift.
		for (i = this.startValue; i < this.endValue + 0.5; i += 0.5) {
			// i/0.5 counts half units, so remainder 0 mod 20 means a multiple of 10 (big tick) and
			// mod 10 a multiple of 5 (middle tick); for 15, i/0.5 is 30, 30 mod 20 is 10 and 30
			// mod 10 is 0, giving a middle tick.
			if (i/0.5 % 20 == 0) {
				 view=inflate(context, R.layout.ruleitembig, null);
				ll_hsv_kedu.addView(view);

			} else if (i/0.5 % 10 == 0) {
				 view=inflate(context, R.layout.ruleitemmiddle, null);
				ll_hsv_kedu.addView(view);
			} else {
				 view=inflate(context, R.layout.ruleitemsmall, null);
				ll_hsv_kedu.addView(view);
			}
			// a label spans three ticks, so the ticks around it get no spacer
			if (String.valueOf(i).endsWith("9.5")||String.valueOf(i).endsWith("4.5")) {
				// A tick ending in 4.5 or 9.5 starts the label for the next multiple of 5: at 19.5
				// the text is (int) 20.0, i.e. 20, and the label covers 19.5, 20.0 and 20.5,
				// centring it on the 20 tick.
				view=inflate(context, R.layout.yearitem, null);
				view.setLayoutParams(year_params);
				((TextView)view).setGravity(Gravity.CENTER);
				((TextView)view).setText(String.valueOf((int)(i+0.5)));
				ll_hsv_year.addView(view);
				
			}
			else if(!String.valueOf(i).endsWith("9.5")&&!String.valueOf(i).endsWith("0.0")&&
					!String.valueOf(i).endsWith("0.5")&&!String.valueOf(i).endsWith("4.5")&&
					!String.valueOf(i).endsWith("5.0")&&!String.valueOf(i).endsWith("5.5"))
			{
				// Every other tick gets a one-tick spacer; ticks ending in 0.0, 0.5, 5.0 and 5.5
				// sit under the previous label.
				View empty = new View(context);
				spacerParams = new LinearLayout.LayoutParams(
						x10,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				empty.setLayoutParams(spacerParams);
				ll_hsv_year.addView(empty);
			}
			else if(String.valueOf(i).endsWith("0.5")||String.valueOf(i).endsWith("5.5"))
			{
				// A start ending in 0.5 or 5.5 has no label before it, so its first tick still
				// needs a spacer.
				if(i==this.startValue)
				{
					View emptyLabel = new View(context);
					spacerParams = new LinearLayout.LayoutParams(
							x10,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					emptyLabel.setLayoutParams(spacerParams);
					ll_hsv_year.addView(emptyLabel);
				}
				
			}

		
		}

	
		// invisible padding ticks after the scale
		for (i = 0; i < extraCount; i++) {
		
			 view=inflate(context, R.layout.ruleitembig, null);
			 view.setVisibility(View.INVISIBLE);
			
			ll_hsv_kedu.addView(view);
			// Each trailing padding tick also gets an invisible spacer above it.
			View emptyLabel = new View(context);
			spacerParams = new LinearLayout.LayoutParams(
					x10,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			emptyLabel.setVisibility(View.INVISIBLE);
			emptyLabel.setLayoutParams(spacerParams);
			ll_hsv_year.addView(emptyLabel);
			

		}
		
		// The cast holds only while fl_kedu sits inside a LinearLayout in the inflated layout.
		LinearLayout.LayoutParams myParams=(LinearLayout.LayoutParams) fl_kedu.getLayoutParams();
		// Trims the frame to whole ticks: 1048 with 48-pixel ticks gives 1048 - 40 = 1008, exactly
		// 21 ticks.
		myParams.width= validWidth - validWidth%x10;
		fl_kedu.setLayoutParams(myParams);

	}

	float nDensity;
	int defaultX;

	public void initKeduScroll() {
		// Throws if defaultValue was never set, because it is unboxed here. For example, start 10
		// and default 60 scrolls 100 ticks, which puts the 60 tick at the centre.
		defaultX=(int) ((defaultValue-startValue) / 0.5)*x10;
		
		// Posted so the scroll runs after the pending layout pass has sized the rows; an offset of
		// 0 already centres startValue because of the leading padding.
		hsv_kedu.post(new Runnable() {

			@Override
			public void run() {
				hsv_kedu.scrollTo(defaultX, 0);
			}
			
		});
	}
	/**
	 * Holds the last value passed to changeValue(double).
	 */
	public double currentWeight;
	/**
	 * The int and float overloads of NotifationDp do nothing here; only the double overload stores
	 * a value.
	 */
	@Override
	public void changeValue(int year) {
		
		
	}
	@Override
	public void changeValue(float year) {
	
		
		
	}
	@Override
	public void changeValue(double Weight) {
		
		currentWeight=Weight;
	}

	OnTouchListener hsv_year_ontouch_listener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent envetn) {
			// Returning true consumes every touch, so the label strip cannot be dragged directly;
			// it is handed to hsv_kedu through setYearScrollView instead.
			return true;
		}
	};
	OnTouchListener hsv_kedu_ontouch_listener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent envetn) {
			// Returning false leaves the event to the scroller's own touch handling, so dragging
			// the ruler works normally.
			return false;
		}
	};
}
