/*
 * Draws a heart-rate chart for one exercise session over six colored intensity bands scaled to
 * FCMax, and lets the user drag along it to read single samples. onDraw runs drawBg, which sets
 * the layout fields and paints the bands, then drawText for the labels, then drawLine for the
 * polyline, with the touch marker painted last. Sample i of the list goes to x = getX(i) and y =
 * getY(rate), so the list size sets the horizontal step. onTouchEvent and getHeartXValueOnTouch
 * write the marker state that the next onDraw reads, using layout fields from the last draw.
 */
package com.synoro.digitalgymnastic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.view.MotionEvent;
import android.view.View;

import com.synoro.digitalgymnastic.entitiy.BeanHeartRateDeatilList;
import com.synoro.digitalgymnastic.tools.UtilLog;
import com.dorletix.hosa.R;

import java.text.DecimalFormat;
import java.util.List;

public class HeartRateDetailView extends View {

	private Paint bgPaint;
	private Paint linePaint;
	/**
	 * Layout values recomputed on each drawBg: upHeight is the strip kept below the plot for time
	 * labels, height the plot height above it, wight the view width, leftWight and rightWight the
	 * margins around the data area. They stay zero until the first draw, and touch handling reads
	 * them too.
	 */
	private int upHeight;
	private int height;
	private int wight;
	private int leftWight;
	private int rightWight;
	private Paint textPaint;
	/**
	 * Top of the vertical scale; band edges, left labels and marker colors are all fractions of
	 * it.
	 */
	private int FCMax;
	private Paint textPaint_right;
	/**
	 * Only labels the time ticks; x positions come from list indexes, not from this value.
	 */
	private double mSportsAllTime;
	private Context context;
	private List<BeanHeartRateDeatilList> mHeartRateDetailList;
	/**
	 * Sample count; getX and the touch code divide the data width by it.
	 */
	private int mDuration;
	private Paint hintHeatValuePaint_line;
	private Paint hintHeatValuePaint_circleFill;
	private Paint hintHeatValuePaint_circleStroke;
	private Paint hintHeatValuePaint_text;
	/**
	 * Snapped marker position and value, written by touch and read by paintHintHeatValue; all
	 * reset to zero when the gesture ends.
	 */
	private float moveX;
	private float moveY;
	private int heartValue;
	private boolean showCircle = false;

	public HeartRateDetailView(Context context, int FCMax,
			double mSportsAllTime,
			List<BeanHeartRateDeatilList> mHeartRateDetailList) {
		super(context);
		this.context = context;
		this.FCMax = FCMax;
		this.mSportsAllTime = mSportsAllTime;
		this.mHeartRateDetailList = mHeartRateDetailList;
		UtilLog.e("----", "-----mHeartRateDetailList>>"+mHeartRateDetailList);
		// The list must be non-null here, and its size is read once, so later changes to the list
		// are not reflected in mDuration.
		this.mDuration = mHeartRateDetailList.size();
		UtilLog.e("-----", "------mDuration>>"+mDuration);
		init();
	}

	private void init() {
		bgPaint = new Paint();
		bgPaint.setAntiAlias(true);
		bgPaint.setStyle(Paint.Style.FILL);

		linePaint = new Paint();
		linePaint.setAntiAlias(true);
		linePaint.setColor(getResources().getColor(R.color.white));
		linePaint.setFakeBoldText(true);
		linePaint.setStyle(Paint.Style.FILL);
		linePaint.setStrokeWidth(5);

		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setAlpha(200);

		textPaint_right = new Paint();
		textPaint_right.setAntiAlias(true);
		textPaint_right.setStyle(Paint.Style.FILL);
		textPaint_right.setTextAlign(Align.CENTER);
		textPaint_right.setAlpha(200);

		hintHeatValuePaint_line = new Paint();
		hintHeatValuePaint_line.setAntiAlias(true);
		hintHeatValuePaint_line.setStyle(Paint.Style.FILL);
		hintHeatValuePaint_line.setStrokeWidth(2);
		hintHeatValuePaint_line.setAlpha(230);

		hintHeatValuePaint_circleFill = new Paint();
		hintHeatValuePaint_circleFill.setAntiAlias(true);
		hintHeatValuePaint_circleFill.setStyle(Paint.Style.FILL);

		hintHeatValuePaint_circleStroke = new Paint();
		hintHeatValuePaint_circleStroke.setAntiAlias(true);
		hintHeatValuePaint_circleStroke.setStyle(Paint.Style.STROKE);
		hintHeatValuePaint_circleStroke.setStrokeWidth(4);

		hintHeatValuePaint_text = new Paint();
		hintHeatValuePaint_text.setTextSize(dip2px(context, 16));
		hintHeatValuePaint_text.setTextAlign(Align.CENTER);
		hintHeatValuePaint_text.setAntiAlias(true);
		hintHeatValuePaint_text.setStyle(Paint.Style.FILL);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawBg(canvas);
		
		// The reset value 0 is below FCMax*0.25, so the marker also stays hidden after a touch
		// lands outside any data interval.
		if((heartValue >= FCMax*0.25)&&showCircle){
			paintHintHeatValue(canvas);
		}
	}

	private void drawBg(Canvas canvas) {
		// 画背景
		upHeight = dip2px(context, 20);
		// Example: a 320 px tall view at density 2 gives upHeight 40 and a plot height of 280.
		height = getHeight() - upHeight;
		wight = getWidth();
		// The two margins add up to about wight/3, leaving 4/6 of the width for data; at 600 px
		// wide and density 2, leftWight is 80 and rightWight 120.
		leftWight = wight / 6 - dip2px(context, 10);
		rightWight = wight / 6 + dip2px(context, 10);

		UtilLog.e("-----", "------height>>" + height);
		UtilLog.e("-----", "------wight>>" + wight);
		UtilLog.e("-----", "------leftWight>>" + leftWight);

		bgPaint.setColor(Color.parseColor("#e46366"));
		// Five bands are 2/15 of height each and the last fills the remaining 5/15; with height
		// 300 the edges fall at 40, 80, 120, 160, 200 and 300, matching getY for 0.9, 0.8, 0.7,
		// 0.6, 0.5 and 0.25 of FCMax.
		canvas.drawRect(0, 0, wight, height * 2 / 15, bgPaint);
		bgPaint.setColor(Color.parseColor("#f9d079"));
		canvas.drawRect(0, height * 2 / 15, wight, height * 4 / 15, bgPaint);
		bgPaint.setColor(Color.parseColor("#addd7e"));
		canvas.drawRect(0, height * 4 / 15, wight, height * 6 / 15, bgPaint);
		bgPaint.setColor(Color.parseColor("#a9aedd"));
		canvas.drawRect(0, height * 6 / 15, wight, height * 8 / 15, bgPaint);
		bgPaint.setColor(Color.parseColor("#62c1c7"));
		canvas.drawRect(0, height * 8 / 15, wight, height * 10 / 15, bgPaint);
		bgPaint.setColor(Color.parseColor("#d9dad5"));
		canvas.drawRect(0, height * 10 / 15, wight, height, bgPaint);

		drawText(canvas);
	}

	private void drawText(Canvas canvas) {
		// 画图线旁的文字
		textPaint.setColor(Color.parseColor("#333333"));
		textPaint.setTextSize(dip2px(context, 10));
		int rateWeitht = dip2px(context, 10);
		// Each value sits 5 px above the band edge it marks, truncated to an int.
		canvas.drawText((int) (FCMax*0.9) + "", rateWeitht, height * 2 / 15 - 5,
				textPaint);
		canvas.drawText((int) (FCMax*0.8) + "", rateWeitht, height * 4 / 15 - 5,
				textPaint);
		canvas.drawText((int) (FCMax*0.7) + "", rateWeitht, height * 6 / 15 - 5,
				textPaint);
		canvas.drawText((int) (FCMax*0.6) + "", rateWeitht, height * 8 / 15 - 5,
				textPaint);
		canvas.drawText((int) (FCMax*0.5) + "", rateWeitht,
				height * 10 / 15 - 5, textPaint);
		canvas.drawText((int) (FCMax*0.25) + "", rateWeitht, height - 5, textPaint);

		// ////////////画右侧文字
		textPaint_right.setTextSize(dip2px(context, 10));
		textPaint_right.setTextAlign(Align.CENTER);
		textPaint_right.setColor(Color.parseColor("#b9383c"));
		int textHeight = dip2px(context, 5);
		int textWeight = dip2px(context, 30);

		// height*2/15/2 is half a band, so each name is centred horizontally and placed near the
		// middle of its band, with textHeight pushing the baseline down.
		canvas.drawText("红线", wight - textWeight, height * 2 / 15 / 2
				+ textHeight, textPaint_right);
		textPaint_right.setColor(Color.parseColor("#ac832c"));
		canvas.drawText("无氧", wight - textWeight, height * 2 / 15 / 2 + height
				* 2 / 15 + textHeight, textPaint_right);
		textPaint_right.setColor(Color.parseColor("#4c7c1d"));
		canvas.drawText("有氧", wight - textWeight, height * 2 / 15 / 2 + height
				* 4 / 15 + textHeight, textPaint_right);
		textPaint_right.setColor(Color.parseColor("#5b508f"));
		canvas.drawText("脂肪消耗", wight - textWeight, height * 2 / 15 / 2
				+ height * 6 / 15 + textHeight, textPaint_right);
		textPaint_right.setColor(Color.parseColor("#2382a8"));
		canvas.drawText("热身", wight - textWeight, height * 2 / 15 / 2 + height
				* 8 / 15 + textHeight, textPaint_right);
		textPaint_right.setColor(Color.parseColor("#666666"));
		// The bottom band is 5/15 tall, so its middle uses height*5/15/2 instead.
		canvas.drawText("休闲", wight - textWeight, height * 5 / 15 / 2 + height
				* 10 / 15 + textHeight, textPaint_right);

		// 画下面的时间
		textPaint_right.setColor(Color.parseColor("#333333"));
		textPaint_right.setTextSize(dip2px(context, 10));
		// One decimal place, so 37.5 shows as 37.5 and 12 as 12.0.
		DecimalFormat df = new DecimalFormat("######0.0");
		int timeHeight = dip2px(context, 15);
		// Ticks are wight/6 apart from leftWight, so the five labels span the 4/6-wide data area
		// and mark 0, 25, 50, 75 and 100 percent of the session.
		canvas.drawText(df.format(0) + "", leftWight, height + timeHeight,
				textPaint_right);
		canvas.drawText(df.format(mSportsAllTime*0.25) + "", wight / 6 + leftWight,
				height + timeHeight, textPaint_right);
		canvas.drawText(df.format(mSportsAllTime*0.5) + "", wight / 6 * 2 + leftWight,
				height + timeHeight, textPaint_right);
		canvas.drawText(df.format(mSportsAllTime*0.75) + "", wight / 6 * 3 + leftWight,
				height + timeHeight, textPaint_right);
		canvas.drawText(df.format(mSportsAllTime) + "", wight / 6 * 4 + leftWight,
				height + timeHeight, textPaint_right);

		// 画单位文字
		textPaint.setColor(Color.parseColor("#666666"));
		textPaint.setTextSize(dip2px(context, 10));
		// Using minus ascent as the baseline puts the top of the text at y = 0.
		canvas.drawText("bmp", 25, -textPaint.ascent(), textPaint);
		canvas.drawText("min", wight - dip2px(context, 30), height + timeHeight,
				textPaint);

		// 开始画心率折线图
		drawLine(canvas);

	}

	private void drawLine(Canvas canvas) {
		//画图
		if(mHeartRateDetailList.size()>1){
			for(int i = 0 ; i < mHeartRateDetailList.size() ; i++){
				BeanHeartRateDeatilList beanHeartRateDeatilList1 = mHeartRateDetailList.get(i);
				int rate1 = beanHeartRateDeatilList1.getRate();
				double time1 = (double)i;
				if(i!=mHeartRateDetailList.size()-1){
					BeanHeartRateDeatilList beanHeartRateDeatilList2 = mHeartRateDetailList.get(i+1);
					int rate2 = beanHeartRateDeatilList2.getRate();
					double time2 = (double)(i+1);
					float startY = getY(rate1);
					float stopY = getY(rate2);
					// A segment is skipped when either end is below the plot bottom, that is, a
					// rate under FCMax*0.25; rates above FCMax are not filtered.
					if (startY <= height && stopY <= height) {
						canvas.drawLine(getX(time1), startY, getX(time2), stopY,
								linePaint);
					}
				}
			}
		}
	}

	private float getX(double time) {
		UtilLog.e("---", "-----time>"+(float) ((leftWight * mDuration + (wight - leftWight * 2)	* time)  / (mDuration /1f)));
		// Equals leftWight + dataWidth*time/mDuration; with leftWight 80, data width 400 and 10
		// samples, index 5 maps to 280 and the last index 9 to 440, one step short of the right
		// margin.
		return (float) ((leftWight * mDuration + (wight-leftWight-rightWight) * time) / (mDuration * 1f));
	}

	// 纵轴从底部的 FCMax*0.25 到顶部的 FCMax
	private float getY(int rate) {
		// Equals height*4/3*(1 - rate/FCMax): rate FCMax gives 0 at the top and rate FCMax*0.25
		// gives height at the bottom, so the axis runs from a quarter of FCMax up to FCMax.
		return height * 4f / 3 - (float) rate * height / FCMax * 4 / 3;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// No custom sizing; the parent's measure specs are used as given.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float X = event.getX();
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// Only arms the marker; nothing is redrawn until the first move.
			showCircle = true;
			break;
		case MotionEvent.ACTION_MOVE:
			// Touches in the margins keep the last snapped point, but the view still redraws.
			if (X >= leftWight && X <= wight - rightWight) {
				getHeartXValueOnTouch(X);
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			showCircle = false;
			 moveX = 0;
			 moveY = 0;
			 heartValue = 0;
			invalidate();
			break;
		default:
			break;
		}

		// Returning true for every event keeps the move and up events of the gesture coming to
		// this view.
		return true;
	}

	private void getHeartXValueOnTouch(float X) {
		// Same step as getX, so hearX1 and hearX2 below match where drawLine placed samples i and
		// i+1.
		float juli = (float)(wight  - leftWight - rightWight) / mDuration;
		UtilLog.e("----", "------juli>>"+juli);
		for(int i = 0 ; i < mDuration ; i++){
			if(i!=mDuration-1){
				float hearX1 = i * juli + leftWight;
				float hearX2 = (i+1) * juli + leftWight;
				UtilLog.e("----", "-----hearX1>>>"+hearX1);
				UtilLog.e("----", "-----hearX2>>>"+hearX2);
				
				float zhongjian = (hearX1 + hearX2)/2f;
				
				// Each interval is split at its midpoint: with leftWight 80 and juli 40, X = 95
				// snaps to sample 0 at 80 and X = 105 to sample 1 at 120; X past the last sample
				// matches nothing and leaves the previous values.
				if(X >= hearX1 && X < zhongjian){
					heartValue = mHeartRateDetailList.get(i).getRate();
					moveX = hearX1;
					moveY = getY(heartValue);
					break;
				}else if(X>= zhongjian && X < hearX2){
					heartValue = mHeartRateDetailList.get(i+1).getRate();
					moveX = hearX2;
					moveY = getY(heartValue);
					break;
				}
				UtilLog.e("----", "----moveX>>"+moveX);
				UtilLog.e("----", "----moveY>>"+moveY);
				
			}
		}
	}
	
	private void paintHintHeatValue(Canvas canvas){
		UtilLog.e("----", "----kaishihua>>");
				
		// The thresholds match the bands and labels; since onDraw only calls this at FCMax*0.25 or
		// above, one branch always sets the colors for all four paints.
		if(heartValue >= FCMax*0.9){
			hintHeatValuePaint_line.setColor(Color.parseColor("#a80307"));
			hintHeatValuePaint_circleFill.setColor(Color.parseColor("#a80307"));
			hintHeatValuePaint_circleStroke.setColor(Color.parseColor("#a80307"));
			hintHeatValuePaint_text.setColor(Color.parseColor("#a80307"));
		}else if(heartValue < FCMax*0.9 && heartValue >= FCMax*0.8){
			hintHeatValuePaint_line.setColor(Color.parseColor("#ff7200"));
			hintHeatValuePaint_circleFill.setColor(Color.parseColor("#ff7200"));
			hintHeatValuePaint_circleStroke.setColor(Color.parseColor("#ff7200"));
			hintHeatValuePaint_text.setColor(Color.parseColor("#ff7200"));
		}else if(heartValue < FCMax*0.8 & heartValue >= FCMax*0.7){
			hintHeatValuePaint_line.setColor(Color.parseColor("#4b9503"));
			hintHeatValuePaint_circleFill.setColor(Color.parseColor("#4b9503"));
			hintHeatValuePaint_circleStroke.setColor(Color.parseColor("#4b9503"));
			hintHeatValuePaint_text.setColor(Color.parseColor("#4b9503"));
		}else if(heartValue < FCMax*0.7 & heartValue >= FCMax*0.6){
			hintHeatValuePaint_line.setColor(Color.parseColor("#4227a5"));
			hintHeatValuePaint_circleFill.setColor(Color.parseColor("#4227a5"));
			hintHeatValuePaint_circleStroke.setColor(Color.parseColor("#4227a5"));
			hintHeatValuePaint_text.setColor(Color.parseColor("#4227a5"));
		}else if(heartValue < FCMax*0.6 & heartValue >= FCMax*0.5){
			hintHeatValuePaint_line.setColor(Color.parseColor("#067acb"));
			hintHeatValuePaint_circleFill.setColor(Color.parseColor("#067acb"));
			hintHeatValuePaint_circleStroke.setColor(Color.parseColor("#067acb"));
			hintHeatValuePaint_text.setColor(Color.parseColor("#067acb"));
		}else if(heartValue < FCMax*0.5 & heartValue >= FCMax*0.25){
			hintHeatValuePaint_line.setColor(Color.parseColor("#666666"));
			hintHeatValuePaint_circleFill.setColor(Color.parseColor("#666666"));
			hintHeatValuePaint_circleStroke.setColor(Color.parseColor("#666666"));
			hintHeatValuePaint_text.setColor(Color.parseColor("#666666"));
		}
		UtilLog.e("----", "----hehheheh");
		
		
		// Draws a drop line from the sample to the plot bottom, a 4 dp dot ringed at 6 dp, and the
		// value 35 px above the point.
		canvas.drawLine(moveX, moveY, moveX, height, hintHeatValuePaint_line);
		canvas.drawCircle(moveX, moveY, dip2px(context, 4), hintHeatValuePaint_circleFill);
		canvas.drawCircle(moveX, moveY, dip2px(context, 6), hintHeatValuePaint_circleStroke);
		canvas.drawText(heartValue+"",  moveX, moveY-35, hintHeatValuePaint_text);
		
	}
	
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives
		// 27.5 + 0.5, so 28.
		return (int) (dpValue * scale + 0.5f);
	}

}
