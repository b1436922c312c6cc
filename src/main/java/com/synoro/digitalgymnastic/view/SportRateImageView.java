/*
 * Draws a donut chart of up to six coloured arcs, each arc's sweep proportional to one input
 * value, with the selected entry's value (rounded up, followed by " kcal") and its label written
 * in the centre. Each setData overload turns raw numbers into formatted value strings and
 * one-decimal percentages, folds any surplus entries into a final combined slot, and requests a
 * redraw. onMeasure must run before drawing, because every radius and ring size comes from the
 * measured width. onDraw fills degrees with each arc's cumulative end angle, and onTouchEvent
 * later reads those angles to map a tap on the ring to an entry and toggle whether that entry is
 * pulled out.
 */
package com.synoro.digitalgymnastic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dorletix.hosa.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class SportRateImageView extends View{

	Context context;
	Paint paint;
	int width;
	int height;
	/**
	 * Set in onMeasure: ringWidth is width/10 and distance is ringWidth/4, so a 400-pixel view
	 * gets a 40-pixel ring inset 10 pixels.
	 */
	int ringWidth;


	/**
	 * Entry whose value and label appear in the centre; every setData resets it to 0 and a tap on
	 * the ring changes it.
	 */
	int selectIndex ;

	String[] values;
	int distance;
	//当前位置到开始位置的角度
	float[] degrees; 


	/**
	 * outRadius (width/4) positions the outer labels; radiusX and radiusY are both width/2, so the
	 * centre assumes a square view.
	 */
	int outRadius;
	int innerRadius;
	int radiusX;
	int radiusY;

	int lastX;
	int lastY;

	public final static float radiusRate = (float) Math.PI;

	//百分比
	private float[] rates;
	/**
	 * After setData, types, values, rates and degrees have equal lengths, with at most maxItem
	 * entries.
	 */
	private String[] types;
	private boolean[] selecteds;

	// 设置颜色
	private int[] colors = new int[] { R.color.circle_color_one,
			R.color.circle_color_two, R.color.circle_color_three,
			R.color.circle_color_four, R.color.circle_color_five,
			R.color.circle_color_six };
	/**
	 * A field initializer runs after the View constructor, so getResources() is available here;
	 * this colour is used for labels other than clickIndex.
	 */
	private int color_type = getResources().getColor(R.color.white);
	int colorId = R.color.white;
	int clickIndex = 0; //点击的第几个
	/**
	 * One {x, y} row per slice, filled with each label's drawing position.
	 */
	int [][] xy_names;  //项目的x,y轴坐标

	/**
	 * setMaxItem keeps this at 6 or less, which keeps types within the six entries of colors.
	 */
	int maxItem = 6; //默认显示的项数
	float transRate = 0.9f;

	public SportRateImageView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public SportRateImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public SportRateImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		init();
	}

	/**
	 * postInvalidate lets this be called from a non-UI thread.
	 */
	public void setClickIndex(int clickIndex){
		this.clickIndex = clickIndex;
		postInvalidate();
	}
	
	/**
	 * With duplicate labels the last match wins; an unmatched label leaves clickIndex unchanged,
	 * and no redraw is requested.
	 */
	public void setClickIndex(String type){
		if(TextUtils.isEmpty(type) || types == null){
			return;
		}
		for (int i = 0; i < types.length; i++) {
			if(TextUtils.equals(type, types[i])){
				clickIndex = i;
			}
		}
	}

	/**
	 * Centre alignment makes each drawText x coordinate the middle of the text, which
	 * drawMiddleText relies on.
	 */
	public void init(){
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextAlign(Align.CENTER);
	}

	/**
	 * The cap takes effect on the next setData call, since the current arrays are already built.
	 */
	public void setMaxItem(int maxItem){
		if(maxItem > 6){
			this.maxItem = 6;
		}else {
			this.maxItem = maxItem;
		}
	}
	
	/**
	 * Each rate is value*100/total, rounded to one decimal through the "##.#" pattern and parsed
	 * back: for {1, 2} the total is 3 and the rates become 33.3 and 66.7. Locale.US fixes the
	 * decimal point so Float.parseFloat can read the formatted string.
	 */
	public void setData(String[] types,int[] values){
		this.types = types;
		this.values = new String[types.length];
		rates = new float[types.length];
		selecteds = new boolean[types.length];
		degrees = new float[types.length];

		xy_names = new int[types.length][2];

		int total=0;
		for (int i : values) {
			total+=i;
		}
		selectIndex = 0;
		DecimalFormat df = new DecimalFormat("##.#", new DecimalFormatSymbols(Locale.US));
		int tmp=0;
		for (int i : values) {
			float f=(float)(i*100)/total;
			rates[tmp]= Float.parseFloat(df.format(f));//取1位小数
			selecteds[tmp] = false;
			this.values[tmp] = df.format(i);
			tmp++;
		}

		//多于maxItem项显示的逻辑
		if(types!=null && types.length > maxItem){
			// The first maxItem-1 entries are kept and the rest merge into one slot labelled "其它":
			// for eight entries and maxItem 6, entries 0-4 stay and 5-7 are summed into slot 5.
			// The merged rate sums unrounded shares and is not rounded itself.
			String[] cache_types = new String[maxItem];
			String[] cache_values = new String[maxItem];
			float[] cache_rates = new float[maxItem];
			float[] cache_degrees = new float[maxItem];
			xy_names = new int[maxItem][2];

			for (int i = 0; i < maxItem-1; i++) {
				cache_types[i] = types[i];
				cache_values[i] = df.format(values[i]);
				float f=(float)(values[i]*100)/total;
				cache_rates[i] = Float.parseFloat(df.format(f));//取1位小数
			}
			cache_types[maxItem-1] = "其它";
			this.types = cache_types;
			
			int extra_value_total = 0;
			float extra_rate_total = 0;
			for (int i = maxItem-1; i < types.length; i++) {
				extra_value_total += values[i];
				extra_rate_total+=(float)(values[i]*100)/total;
			}
			cache_values[maxItem-1] = df.format(extra_value_total);
			cache_rates[maxItem-1] = extra_rate_total;
			
			this.values = cache_values;
			rates = cache_rates;
			degrees = cache_degrees;
		}
		// invalidate must be called on the UI thread.
		invalidate();
	}

	/**
	 * Values are summed and divided as doubles, so fractional inputs keep their share until the
	 * one-decimal rounding.
	 */
	public void setData(String[] types,double[] values){
		this.types = types;
		this.values = new String[types.length];
		rates = new float[types.length];
		selecteds = new boolean[types.length];
		degrees = new float[types.length];

		xy_names = new int[types.length][2];

		double total=0;
		for (double i : values) {
			total+=i;
		}
		selectIndex = 0;
		DecimalFormat df = new DecimalFormat("##.#", new DecimalFormatSymbols(Locale.US));
		int tmp=0;
		for (double i : values) {
			float f=(float)(100 * i /total);
			rates[tmp]= Float.parseFloat(df.format(f));//取1位小数
			selecteds[tmp] = false;
			this.values[tmp] = df.format(i);
			tmp++;
		}

		//多于maxItem项显示的逻辑
		if(types!=null && types.length > maxItem){
			String[] cache_types = new String[maxItem];
			String[] cache_values = new String[maxItem];
			float[] cache_rates = new float[maxItem];
			float[] cache_degrees = new float[maxItem];
			xy_names = new int[maxItem][2];

			for (int i = 0; i < maxItem-1; i++) {
				cache_types[i] = types[i];
				cache_values[i] = df.format(values[i]);
				float f=(float)(values[i]*100 /total);
				cache_rates[i] = Float.parseFloat(df.format(f));//取1位小数
			}

			cache_types[maxItem-1] = "其它";
			this.types = cache_types;
			
			double extra_value_total = 0;
			float extra_rate_total = 0;
			for (int i = maxItem-1; i < types.length; i++) {
				extra_value_total+=values[i];
				extra_rate_total+=(float)(values[i]*100)/total;
			}
			cache_values[maxItem-1] = df.format(extra_value_total);
			cache_rates[maxItem-1] = extra_rate_total;
			
			this.values = cache_values;
			rates = cache_rates;
			degrees = cache_degrees;
		}
		
		invalidate();
	}

	/**
	 * Each long is widened to double before dividing, and its value string shows at most one
	 * decimal place.
	 */
	public void setData(String[] types,long[] values){
		this.types = types;
		this.values = new String[types.length];
		rates = new float[types.length];
		selecteds = new boolean[types.length];
		degrees = new float[types.length];

		xy_names = new int[types.length][2];

		long total=0;
		int tmp=0;
		for (long i : values) {
			total+=i;
			selecteds[tmp] = false;
		}

		selectIndex = 0;
		DecimalFormat df = new DecimalFormat("##.#", new DecimalFormatSymbols(Locale.US));
		tmp=0;
		for (long i : values) {
			double _f = (double) i;
			float f=(float)(100 * _f /total);
			rates[tmp]= Float.parseFloat(df.format(f));//取1位小数
			this.values[tmp] = df.format(_f);
			tmp++;
		}

		//多于maxItem项显示的逻辑
		if(types!=null && types.length > maxItem){
			String[] cache_types = new String[maxItem];
			String[] cache_values = new String[maxItem];
			float[] cache_rates = new float[maxItem];
			float[] cache_degrees = new float[maxItem];
			xy_names = new int[maxItem][2];

			for (int i = 0; i < maxItem-1; i++) {
				cache_types[i] = types[i];
				cache_values[i] = df.format(values[i]);
				float f=(float)(values[i]*100) /total;
				cache_rates[i] = Float.parseFloat(df.format(f));//取1位小数
			}

			cache_types[maxItem-1] = "其它";
			this.types = cache_types;

			int extra_value_total = 0;
			float extra_rate_total = 0;
			for (int i = maxItem-1; i < types.length; i++) {
				extra_value_total+=values[i];
				extra_rate_total+=(float)(values[i]*100)/total;
			}
			cache_values[maxItem-1] = df.format(extra_value_total);
			cache_rates[maxItem-1] = extra_rate_total;

			this.values = cache_values;
			rates = cache_rates;
			degrees = cache_degrees;
		}
		
		invalidate();
	}

	/**
	 * Values are widened to int for summing and dividing; postInvalidate lets this overload be
	 * called from a worker thread.
	 */
	public void setData(String[] types,short[] values){
		this.types = types;
		this.values = new String[types.length];
		rates = new float[types.length];
		selecteds = new boolean[types.length];
		degrees = new float[types.length];
		xy_names = new int[types.length][2];

		int total=0;
		int tmp=0;
		for (int i : values) {
			total+=i;
			selecteds[tmp] = false;
		}
		selectIndex = 0;
		DecimalFormat df = new DecimalFormat("##.#", new DecimalFormatSymbols(Locale.US));
		tmp=0;
		for (int i : values) {
			float f=(float)(i*100)/total;
			rates[tmp]= Float.parseFloat(df.format(f));//取1位小数
			this.values[tmp] = df.format(i);
			tmp++;
		}

		//多于maxItem项显示的逻辑
		if(types!=null && types.length > maxItem){
			String[] cache_types = new String[maxItem];
			String[] cache_values = new String[maxItem];
			float[] cache_rates = new float[maxItem];
			float[] cache_degrees = new float[maxItem];
			xy_names = new int[maxItem][2];

			for (int i = 0; i < maxItem-1; i++) {
				cache_types[i] = types[i];
				cache_values[i] = df.format(values[i]);
				float f=(float)(values[i]*100)/total;
				cache_rates[i] = Float.parseFloat(df.format(f));//取1位小数
			}

			cache_types[maxItem-1] = "其它";
			this.types = cache_types;

			int extra_value_total = 0;
			float extra_rate_total = 0;
			for (int i = maxItem-1; i < types.length; i++) {
				extra_value_total+=values[i];
				extra_rate_total+=(float)(values[i]*100)/total;
			}
			cache_values[maxItem-1] = df.format(extra_value_total);
			cache_rates[maxItem-1] = extra_rate_total;

			this.values = cache_values;
			rates = cache_rates;
			degrees = cache_degrees;
		}
		
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn until a setData call has filled the arrays.
		if(rates==null || types==null ||  values == null){
			return;
		}

		// drawCircle must run first because it refreshes degrees, which touch handling and label
		// placement read.
		drawCircle(canvas);
		drawMiddleText(canvas);
	}

	/**
	 * 画圈
	 */
	private void drawCircle(Canvas canvas) {
		// A stroke is centred on the arc's path, so insetting the rectangle by distance+ringWidth
		// keeps the ring's outer edge distance+ringWidth/2 inside the view; for width 400 the path
		// runs on a 300-pixel square from 50 to 350.
		paint.setStrokeWidth(ringWidth);
		RectF rectF = new RectF(distance+ringWidth, distance+ringWidth, width - (distance+ringWidth), height - (distance+ringWidth));// 圆环的外接矩形
		RectF rectF2 = new RectF();
		paint.setStyle(Style.STROKE);
		float startdegree = 0;

		for (int i = 0; i < types.length; i++) {
			// colors holds resource ids, resolved to colour values here.
			int colorid = getResources().getColor(colors[i]);
			paint.setColor(colorid);
			// d is the bisector of slice i: for a 25% slice starting at 90°, d is 90 + 45 = 135.
			float d =  startdegree + (rates[i] * 360 / 100 / 2);

			if(selecteds[i]){

				// The pulled-out square starts at ringWidth plus half of distance times the
				// bisector's cosine and sine, shifting it by up to distance/2 toward the slice;
				// for width 400 and d = 135° the left edge is about 36.5 and the square is 320
				// pixels wide.
				rectF2.left = (float) (ringWidth+(distance*Math.cos(Math.toRadians(d))) / 2);
				rectF2.right = rectF2.left + width - (ringWidth * 2);

				rectF2.top = (float) (ringWidth+(distance*Math.sin(Math.toRadians(d))) / 2);
				rectF2.bottom = rectF2.top + width - (ringWidth * 2);

				// Starting 2° later and sweeping 4° less leaves a gap on each side of the
				// pulled-out slice.
				canvas.drawArc(rectF2, (float)(startdegree+2 ), (float)(rates[i] * 360  / 100 + 0.5f - 4), false, paint);
			}else{
				// The extra 0.5° makes each arc overlap the next slightly, so no seam shows
				// between neighbours.
				canvas.drawArc(rectF, startdegree, (float)(rates[i] * 360  / 100 + 0.5f), false, paint);
			}
			// Angles run clockwise from 3 o'clock, as drawArc uses them: rates {25, 75} give
			// degrees {90, 360}.
			startdegree += (rates[i] * 360 / 100);
			degrees[i] = startdegree;
		}

	}
	
	/**
	 * 绘制中间文字
	 * @param canvas
	 */
	private void drawMiddleText(Canvas canvas){
		
		// The number is measured at width/8 and the unit at width/22, so both can be centred
		// together on radiusX before either is drawn.
		String text = values[selectIndex];
		paint.setStyle(Style.FILL);
		paint.setColor(0xFFFFFFFF);
		
		Rect rect = new Rect();
		Rect rect1 = new Rect();
		
		paint.setTextSize(width/8);
		paint.getTextBounds(text,0,text.length(),rect);
		
		text = " kcal";
		paint.setTextSize(width/22);
		paint.getTextBounds(text,0,text.length(),rect1);
		
		paint.setTextSize(width/8);
		text = values[selectIndex];
		// Rounding up before "#" formatting shows 12.3 as 13 but 12 as 12.
		canvas.drawText(new DecimalFormat("#").format(Math.ceil(Double.parseDouble(text))), radiusX - (rect.width()+rect1.width())/2+rect.width()/2, radiusY, paint);
		
		text = " kcal";
		paint.setTextSize(width/22);
		// The unit's x is the left edge of the combined text plus the number's width plus half its
		// own width: a 60-pixel number and a 40-pixel unit centred on 200 put the number at 180
		// and the unit at 230.
		canvas.drawText(text, radiusX-(rect.width()+rect1.width())/2+rect.width()+rect1.width()/2, radiusY, paint);
		
		text = types[selectIndex];
		paint.setTextSize(width/15);
		// The label sits below the baseline by 1.2 times the number's measured height.
		canvas.drawText(text, radiusX, (int)(radiusY+rect.height()*1.2), paint);
	}

	/**
	 * 保存各个文字的位置坐标
	 * @param canvas
	 */
	private void getPositions(Canvas canvas){

		// Each label goes at its slice's end angle, at outRadius·4/3 from the centre, or
		// outRadius·3/2 for angles strictly between 135° and 225°; with outRadius 100, a label at
		// 180° sits 150 pixels left of centre.
		paint.setStyle(Style.FILL);
		paint.setTextSize(width / 25);
		//以圆心为中心，半径为outRadius+outRadius/3
		int radius = (int)(outRadius+(outRadius/3));
		int index = 0;
		// Before the first onDraw every angle is still 0, so all labels land on the same spot.
		for (float fp : degrees) {
			if(index == clickIndex){
				paint.setColor(0xFFFFFFFF);
			}else {
				paint.setColor(color_type);
			}
			int tempR ;
			if(fp > 135 && fp < 225){
				tempR = (int)(outRadius+(outRadius/2));
			}else {
				tempR = (int)(outRadius+(outRadius/3));
			}

			int posX = (int) (radiusX + (tempR * Math.cos(Math.toRadians(fp))));
			int posY = (int) (radiusY + (tempR* Math.sin(Math.toRadians(fp))));

			String text = types[index];
			Rect rect = new Rect();
			paint.getTextBounds(text,0,text.length(), rect);

			canvas.drawText(text, posX , posY, paint);

			xy_names[index][0] = posX;
			xy_names[index][1] = posY;

			index++;
		}
	}


	/**
	 * 绘制名称
	 * @param canvas
	 */
	private void drawNames(Canvas canvas){

		// Uses the same placement, colouring and xy_names recording as getPositions.
		paint.setStyle(Style.FILL);
		paint.setTextSize(width / 25);
		//以圆心为中心，半径为outRadius+outRadius/3
		int radius = (int)(outRadius+(outRadius/3));
		int index = 0;
		for (float fp : degrees) {
			if(index == clickIndex){
				paint.setColor(0xFFFFFFFF);
			}else {
				paint.setColor(color_type);
			}
			int tempR ;
			if(fp > 135 && fp < 225){
				tempR = (int)(outRadius+(outRadius/2));
			}else {
				tempR = (int)(outRadius+(outRadius/3));
			}

			int posX = (int) (radiusX + (tempR * Math.cos(Math.toRadians(fp))));
			int posY = (int) (radiusY + (tempR* Math.sin(Math.toRadians(fp))));

			String text = types[index];
			Rect rect = new Rect();
			paint.getTextBounds(text,0,text.length(), rect);

			canvas.drawText(text, posX , posY, paint);

			xy_names[index][0] = posX;
			xy_names[index][1] = posY;

			index++;
		}
	}


	private boolean isInsideProgress(float x, float y) {
		// The band is the arc's path radius ±ringWidth/2: for width 400 the path is at 150, so
		// truncated distances 130 to 170 count as inside.
		int radius = (int) Math.sqrt((x - radiusX) * (x - radiusX) + (y - radiusY) * (y - radiusY));// 获取触摸的大致半径
		if (radius >= radiusX-(distance+ringWidth+(ringWidth/2)) && radius <= radiusX-(distance+(ringWidth/2))) {
			return true;
		}
		return false;
	}


	/**
	 * 获取点击的序列
	 * @param x
	 * @param y
	 * @return
	 */
	private int getClickIndex(float x , float y){
		//点击的下标
		int index = -1;

		int radius = (int) Math.sqrt((x - radiusX) * (x - radiusX) + (y - radiusY) * (y - radiusY));// 获取触摸的半径
		
		// Taps exactly on the horizontal or vertical line through the centre return -1.
		if(y != radiusY && x != radiusX){
			double sin = (double)(y-radiusY) / radius;
			double cos = (double)(x-radiusX) / radius;
			//点击的角度，按象限换算到0~360度
			double rad = Math.toDegrees(Math.asin(sin));
			
			// asin gives -90° to 90°; the signs of sine and cosine map it onto 0-360° clockwise.
			// Example: offset (-10, 10) gives radius 14, sine 0.714, asin about 45.6°, and with
			// negative cosine 180 - 45.6 = 134.4°.
			if(sin>0 && cos>0){
				// 第一象限，asin的结果即为角度
			} else if(sin>0 && cos<0){
				rad = 180-Math.abs(rad);
			}else if(sin<0 && cos<0){
				rad = 180+Math.abs(rad);
			}else if(sin<0 && cos>0){
				rad = rad+360;
			}
			// The first slice whose cumulative end angle reaches the tap angle wins; an angle past
			// the last end angle, possible when rounded rates sum below 100, yields -1.
			for (int i = 0; i < degrees.length; i++) {
				if(i==0){
					if(rad <= degrees[i] ){
						index = i;
						return index;
					}
				}else if(i==degrees.length-1){
					if(rad > degrees[i-1] && rad<= degrees[i]){
						index = i;
						return index;
					}
				}else {
					if(rad > degrees[i-1] && rad<=degrees[i]){
						index = i;
						return index;
					}
				}
			}
		}

		return index;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the release decides the selection.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = (int) event.getX();
			lastY = (int) event.getY();
			break;
		case MotionEvent.ACTION_UP:
			int x = (int) event.getX();
			int y = (int) event.getY();
			// With no data or a single entry, taps change nothing.
			if(types == null || types.length == 1){
				break;
			}
			if (isInsideProgress(x, y) == true) {
				int clicked = getClickIndex(x, y);
				
				//切换选中状态
				if(clicked!=-1){
					selectIndex = clicked;
					int preIndex = -1;
					// All flags are cleared while remembering the previously pulled-out slice, so
					// after a tap at most one is set; tapping that slice again pushes it back
					// while it stays the centre entry.
					for(int i=0; i<selecteds.length; i++){
						if(selecteds[i] == true){
							preIndex = i;
						}
						selecteds[i] = false;
					}
					if(preIndex == selectIndex){
						selecteds[selectIndex] = false;
					}else {
						selecteds[selectIndex] = true;
					}
					postInvalidate();
				}

			}
			break;
		}
		// Returning true for every event keeps the rest of the gesture, including ACTION_UP,
		// coming to this view.
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width= 0;
		int height = 0;
		width = measureWidth(widthMeasureSpec);
		height = measureHeight(heightMeasureSpec);
		setMeasuredDimension(width, height);

		// All geometry follows from the width: for 400, ringWidth 40, distance 10, outRadius 100,
		// centre (200, 200).
		this.width = width;
		this.height = height;
		ringWidth = this.width/10;
		distance = ringWidth/4;  //圆环间距

		outRadius = this.width/4;
		innerRadius = outRadius - ringWidth;
		this.radiusX = this.width/2;
		this.radiusY = this.width/2;

	}

	private int measureWidth(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		if (specMode == MeasureSpec.EXACTLY) { // 如果是精确的值,也就是match_parent或者明确的值 
			result = specSize;
		} else {
			// Before the first layout getWidth() is 0, so wrap_content yields only the padding,
			// capped by the parent's size.
			result = getWidth() + getPaddingLeft() + getPaddingRight();
			if (specMode == MeasureSpec.AT_MOST) { // 如果是wrap_content
				result = Math.min(result,specSize); // 取最小值
			}
		}
		return result;
	}

	private int measureHeight(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		// 获得测量的高度大小
		int specSize = MeasureSpec.getSize(measureSpec);
		if (specMode == MeasureSpec.EXACTLY) { // 如果是精确的值,也就是match_parent或者明确的值
			result = specSize;
		} else {
			// 默认的高度为当前高度+上下padding
			result = getHeight() + getPaddingTop() + getPaddingBottom();
			if (specMode == MeasureSpec.AT_MOST) { // 如果是wrap_content
				result = Math.min(result, specSize); // 取最小值
			}
		}
		return result;
	}

}
