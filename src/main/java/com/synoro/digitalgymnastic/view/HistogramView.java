/*
 * Draws a seven-column calorie bar chart with a labelled value axis, an optional goal line and one
 * selectable column. Before the first draw, either initData or init must fill the labels, value
 * scale, selection flags, paints and nine-patch bitmaps. start then runs HistogramAnimation, which
 * copies or scales progress into aniProgress and redraws each frame. Taps pick a column, swipes
 * report a direction through OnTouchWeekListener, and two delayed Handler callbacks re-enable
 * those two gestures afterwards.
 */
package com.synoro.digitalgymnastic.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.synoro.digitalgymnastic.entitiy.DailyTotalSportData;
import com.synoro.digitalgymnastic.utils.Utils;
import com.dorletix.hosa.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint("DrawAllocation")
public class HistogramView extends View {

    /**
     * onWeekTouch receives the DailyTotalSportData of the picked column; onWeekFiller receives 1
     * for a leftward swipe and -1 for a rightward swipe.
     */
    public interface OnTouchWeekListener{
        void onWeekTouch(Object data);
        void onWeekFiller(int result);
    }

	/**
	 * Duration of the bar animation in milliseconds.
	 */
	long animTime = 1500l;
	private Paint xLinePaint;
	private Paint hLinePaint;
	private Paint titlePaint;
    private Paint paint;
    private float perPixKcal;
    
    private String[] xWeeks;
    private int[] progress;
    private int[] aniProgress;
    /**
     * Per-column selection flags: 1 draws the column's label fully opaque and its highlighted bar
     * with the kcal text, 0 draws neither highlight.
     */
    private int[] text;
    private int[] ySteps;
    private HistogramAnimation ani;
    private int flag;
    /**
     * Used as the swipe direction sign and as the end value of the animation time.
     */
    private final int TRUE = 1;
    NinePatch np_normal,np_checked;
    private Bitmap bitmap_normal,bitmap_checked,bitmap_horiLine,bitmap_vertLine,bitmap_history_chart_left_aimline,bitmap_history_chart_right_aimline;
    private OnTouchWeekListener onTouchWeekListener;
    float leftMarginRate = 1.5f;
    boolean isNeedClear = false;
    int hor_padding = 0;
    int ver_padding = 50;
    /**
     * Rounds up to a six-step axis. Example: maxValue 1000 and targetCal 300 give cal 166,
     * maxValue 1166, 1166/6 = 194, so cal = 200 and the steps are {1000,800,600,400,200,0};
     * targetCal 2000 instead forces maxValue 4000, giving cal 700 and {3500,…,0}.
     */
    private int[] getYSteps(int maxValue, double targetCal) {
    	int[] ySteps=new int[6];
    	int cal=maxValue/ySteps.length;
    	// Adds one step of headroom so the largest value does not sit on the top line.
    	maxValue=maxValue+cal;
    	if(targetCal>=maxValue){
    		maxValue=(int) (targetCal*2);
    	}
    	// Truncates the per-step value to its leading digit's power of ten and adds one unit, so
    	// the step is always a round number above the raw share.
    	if(maxValue/ySteps.length>=0&&maxValue/ySteps.length<100){
		    cal=maxValue/ySteps.length/10*10+10;
	    }else if(maxValue/ySteps.length>=100&&maxValue/ySteps.length<1000) {
		    cal=maxValue/ySteps.length/100*100+100;
	    }else if(maxValue/ySteps.length>=1000&&maxValue/ySteps.length<10000){
		    cal=maxValue/ySteps.length/1000*1000+1000;
	    }else if(maxValue/ySteps.length>=10000&&maxValue/ySteps.length<100000){
		    cal=maxValue/ySteps.length/10000*10000+10000;
	    }else{
		    cal=maxValue/ySteps.length/100000*100000+100000;
	    }
	    for (int i = 0; i < ySteps.length; i++) {
    		// Fills descending, so index 0 is the top label and the last index is always 0.
    		ySteps[i] = (ySteps.length-1 - i) * cal;
	    }
		return ySteps;
	}

	public List<DailyTotalSportData> getDataList() {
		return dataList;
	}

	List<DailyTotalSportData> dataList;
	List<Object> list;
	public void setOnTouchWeekListener(OnTouchWeekListener onTouchWeekListener) {
		this.onTouchWeekListener = onTouchWeekListener;
	}

	public int[] getProgress() {
		return progress;
	}
	int textSize = 12;
   /**
    * A list of exactly seven is used as given; a shorter or null list gets nulls prepended so its
    * entries stay in the rightmost columns, e.g. five entries fill columns 2 to 6.
    */
   public void initData(List<DailyTotalSportData>  dataList, int[] ySteps){
		if(dataList!=null&&dataList.size()==7){
			this.dataList=dataList;
		}else{
			this.dataList=new ArrayList<DailyTotalSportData>();
			int size=dataList==null?0:dataList.size();
			for(int i=0;i<7-size;i++){
				this.dataList.add(null);
			}
			if(dataList!=null)this.dataList.addAll(dataList);
		}
		this.ySteps = ySteps;
		xWeeks = new String[] {"","","","","","",""};
		progress = new int[] {0,0,0,0,0,0,0};
		SimpleDateFormat format=new SimpleDateFormat("MM.dd");
		SimpleDateFormat formatBack=new SimpleDateFormat("yyyy-MM-dd");
		// Null entries keep an empty label and zero progress.
		for(int i=this.dataList.size()-1;i>=0;i--){
			DailyTotalSportData dtsd=this.dataList.get(i);
			if(dtsd!=null){
				try {
					// An entry whose date string equals today's date formatted as yyyy-MM-dd gets
					// the fixed today label; others are reparsed and shown as MM.dd.
					if(formatBack.format(new Date()).equals(dtsd.getStatDate())){
                        xWeeks[i]="今天";
					}else{
						Date date=formatBack.parse(dtsd.getStatDate());
						xWeeks[i]=format.format(date);
					}
					// Rounds to the nearest kcal, e.g. 123.6 becomes 124.
					progress[i]=(int) (dtsd.getTotalCalories()+0.5);
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		}

        text = new int[xWeeks.length];
		aniProgress = new int[xWeeks.length];
        for (int i = 0; i < xWeeks.length; i++) {
            text[i] = 0;
            aniProgress[i] = 0;
        }
		// The number of row bands the plot height is divided into follows the supplied axis.
		leftCount = this.ySteps.length;
		ani = new HistogramAnimation();
		ani.setDuration(animTime);
		xLinePaint = new Paint();
		hLinePaint = new Paint();
		titlePaint = new Paint();
        paint = new Paint();
		xLinePaint.setColor(Color.WHITE);
		hLinePaint.setColor(Color.LTGRAY);
		titlePaint.setColor(Color.BLACK);
		bitmap_normal= BitmapFactory.decodeResource(getResources(),R.mipmap.icon_history_normal);
		bitmap_checked= BitmapFactory.decodeResource(getResources(),R.mipmap.icon_history_hong);
		np_normal=new NinePatch(bitmap_normal,bitmap_normal.getNinePatchChunk(),null);
		np_checked=new NinePatch(bitmap_checked,bitmap_checked.getNinePatchChunk(),null);
		bitmap_horiLine=BitmapFactory.decodeResource(getResources(),R.mipmap.history_chart_iv_horizontalline);
		bitmap_vertLine=BitmapFactory.decodeResource(getResources(),R.mipmap.history_chart_iv_verticalline);
		bitmap_history_chart_left_aimline=BitmapFactory.decodeResource(getResources(),R.mipmap.history_chart_iv_aimline1);
		bitmap_history_chart_right_aimline=BitmapFactory.decodeResource(getResources(),R.mipmap.history_chart_iv_aimline2);
	}

	public void setProgress(int[] progress) {
		this.progress = progress;
	}

    int goalCalories;

	/**
	 * Builds a fixed axis from 1000 and the goal, and labels the seven columns with the dates
	 * seven days ago to yesterday; progress is not touched, so bars stay empty until setProgress
	 * supplies values.
	 */
	public void init(double goalCalories) {
		this.goalCalories = (int) goalCalories;
        ySteps = getYSteps(1000, goalCalories);
		SimpleDateFormat format=new SimpleDateFormat("MM.dd");
		xWeeks = new String[] {format.format(Utils.dateAdd(-7)),format.format(Utils.dateAdd(-6)),format.format(Utils.dateAdd(-5)),format.format(Utils.dateAdd(-4)),format.format(Utils.dateAdd(-3)),format.format(Utils.dateAdd(-2)),format.format(Utils.dateAdd(-1))};
		text = new int[] {0,0,0,0,0,0,0};
		aniProgress = new int[xWeeks.length];
		for (int i = 0; i < xWeeks.length; i++) {
			text[i]=0;
			aniProgress[i] = 0;
		}
		leftCount = ySteps.length;
		ani = new HistogramAnimation();
		ani.setDuration(animTime);
		xLinePaint = new Paint();
		hLinePaint = new Paint();
		titlePaint = new Paint();
		paint = new Paint();
		xLinePaint.setColor(Color.WHITE);
		hLinePaint.setColor(Color.LTGRAY);
		titlePaint.setColor(Color.BLACK);
		bitmap_normal= BitmapFactory.decodeResource(getResources(),R.mipmap.icon_history_normal);
		bitmap_checked= BitmapFactory.decodeResource(getResources(),R.mipmap.icon_history_hong);
		np_normal=new NinePatch(bitmap_normal,bitmap_normal.getNinePatchChunk(),null);
		np_checked=new NinePatch(bitmap_checked,bitmap_checked.getNinePatchChunk(),null);
		bitmap_horiLine=BitmapFactory.decodeResource(getResources(),R.mipmap.history_chart_iv_horizontalline);
		bitmap_vertLine=BitmapFactory.decodeResource(getResources(),R.mipmap.history_chart_iv_verticalline);
		bitmap_history_chart_left_aimline=BitmapFactory.decodeResource(getResources(),R.mipmap.history_chart_iv_aimline1);
		bitmap_history_chart_right_aimline=BitmapFactory.decodeResource(getResources(),R.mipmap.history_chart_iv_aimline2);
	}

	public HistogramView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HistogramView(Context context) {
		super(context);
	}
    //目标数
    public HistogramView(Context context, double goalCalories) {
        super(context);
        this.goalCalories = (int) goalCalories;
    }

    /**
     * flag 2 makes the bars grow during the animation; any other value shows them at full height
     * on every frame. Marks the rightmost column as selected and reports its data when present.
     */
    public void start(int flag) {
		this.flag = flag;
        text[text.length - 1] = 1;
		startAnimation(ani);
		if(onTouchWeekListener!=null&&dataList!=null&&dataList.size()>0&&dataList.get(dataList.size()-1)!=null)onTouchWeekListener.onWeekTouch(dataList.get(dataList.size()-1));
	}

	/**
	 * Hides all bars and selections on the next draw; the next animation frame clears isNeedClear
	 * again.
	 */
	public void clear() {
        isNeedClear=true;
        for (int i = 0; i < xWeeks.length; i++) {
            text[i] = 0;
        }
        invalidate();
    }

    @Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawPage(canvas);
	}

	void drawBackground(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
        final Paint painta = new Paint();
        painta.setAntiAlias(true);
        painta.setColor(getResources().getColor(R.color.bg_chart));
        canvas.drawColor(getResources().getColor(R.color.bg_chart));
	}
   int topMargin=10;
	int bottmoMargin=3;

    int hPerWidth;
	int virtual_veriLine_width;
    
	/**
	 * Lays out top to bottom: the plot area of height leftHeight starting below the top margin,
	 * then the bottom margin, then the date labels.
	 */
	private void drawPage(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		int virtual_horiLine_height=bitmap_horiLine.getHeight();
		virtual_veriLine_width=bitmap_vertLine.getWidth();
		int xAxisLength = width;
		int yAxisLength = height;
		int columCount = xWeeks.length;

		int leftHeight = 0;

		int i = xAxisLength / (columCount+1);
		// 画题目
		titlePaint.setAntiAlias(true);
		titlePaint.setStyle(Paint.Style.FILL);
		titlePaint.setTextSize(sp2px(textSize)*2);
		titlePaint.setTextAlign(Paint.Align.CENTER);
		titlePaint.setColor(Color.WHITE);
		Rect r = new Rect();
		titlePaint.getTextBounds("00.00", 0, 5, r);
		int line_topPadding=dp2px(topMargin) + 1;
		// leftHeight is the view height minus the top margin, label text height and bottom margin,
		// with single-pixel gaps; week_topPadding is the text baseline below the plot.
		int week_topPadding=line_topPadding+ (leftHeight = yAxisLength - (dp2px(topMargin) + 1 + r.height() + 1+dp2px(bottmoMargin)))+1+dp2px(bottmoMargin)+r.height()*2/3;
		//画星期
        hPerWidth= (int) ((width-virtual_veriLine_width*columCount)/(columCount+leftMarginRate));
		titlePaint.setTextSize(sp2px(textSize));
		for (i = 0; i < columCount; i++) {
			if(text[i]==1){
				titlePaint.setAlpha(255);
			}else{
				int a= (int) (255*0.8);
				titlePaint.setAlpha(a);
			}
			canvas.drawText(xWeeks[i],  (int)(hPerWidth*(i+leftMarginRate)+virtual_veriLine_width*i) , week_topPadding, titlePaint);
		}

		//画分隔线
		int hPerHeight=(leftHeight-(ySteps.length+1)*virtual_horiLine_height)/leftCount;
		// Kcal represented by one vertical pixel across the labelled range.
		perPixKcal= (float) (((float)(ySteps[0]-ySteps[ySteps.length-1]))/((ySteps.length-1)*hPerHeight+ySteps.length*virtual_horiLine_height));
		//最上面分割线
        paint.setColor(Color.WHITE);
		paint.setAlpha(40);
        canvas.drawLine(0, virtual_horiLine_height, width,  virtual_horiLine_height, paint);
		//最下面分割线
        canvas.drawLine(0, leftHeight+line_topPadding+dp2px(bottmoMargin), width,  leftHeight+line_topPadding+dp2px(bottmoMargin), paint);
		 // 画左边的文字
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(sp2px(stepTextSize));
        paint.setColor(Color.WHITE);
		paint.setAlpha(127);
        Rect rect_leftText = new Rect();
        paint.getTextBounds("00000", 0, 5, rect_leftText);
        for (i = 0; i < ySteps.length; i++) {
            int x = rect_leftText.width() / 2+dp2px(2);
            // Labels sit on band boundaries 1 to n, so the largest value is one band below the top
            // padding and 0 is at the plot bottom.
            int y = line_topPadding+(i + 1) * hPerHeight;
            canvas.drawText(String.valueOf(ySteps[i]), x, y, paint);
        }
		if(goalCalories>0) {
			// Maps the goal linearly between the bottom label and the top label over (n-1) bands
			// measured up from the plot bottom. Example: steps 1000 to 0, hPerHeight 100, goal
			// 300: y = top + 600 - 500*0.3 = top + 450.
			int y_line=line_topPadding+hPerHeight*ySteps.length-(int) ((hPerHeight*(ySteps.length-1))*((goalCalories-ySteps[ySteps.length-1])/(((float)(ySteps[0]-ySteps[ySteps.length-1])))));
			int y_text=y_line-virtual_horiLine_height;
			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.FILL);
			paint.setTextSize(sp2px(textSize));
			paint.setColor(Color.WHITE);
			paint.setAlpha((int) (255 * 0.3));
			paint.setTextAlign(Paint.Align.CENTER);
			Rect rect = new Rect();
			paint.getTextBounds("00000", 0, 5, rect);

			paint.setTextSize(sp2px(textSize-2));
			canvas.drawLine(0, y_line, width, y_line, paint);
			Rect rect_left=new Rect();
			rect_left.left=0;
			rect_left.right=rect.width();
			rect_left.top=y_line-rect.height()/2-dp2px(1);
			rect_left.bottom=y_line+rect.height()/2+dp2px(1);
			// Draws the left marker image centred on the goal line, sized to the width of a
			// five-digit label, then the goal number over it.
			canvas.drawBitmap(bitmap_history_chart_left_aimline,null,rect_left,paint);
			Rect rect_text=new Rect();
			rect_text.left=0;
			rect_text.right=rect.width();
			rect_text.top=y_line-rect.height()/2;
			rect_text.bottom=y_line+rect.height()/2;
			paint.setColor(Color.parseColor("#d83b5c"));
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			 canvas.drawText(String.valueOf(goalCalories), rect.width()/2, y_line+rect.height()/2-dp2px(1), paint);
		}
		// Bars are skipped after clear() until an animation frame resets isNeedClear.
		if (aniProgress != null && aniProgress.length > 0&&!isNeedClear) {
			isNeedClear=false;
			for (i = 0; i < aniProgress.length; i++) {
				int score = aniProgress[i];
				// 画文字
	            paint.setAntiAlias(true);
	            paint.setStyle(Paint.Style.FILL);
	    		paint.setTextSize(sp2px(textSize));
	    		paint.setColor(Color.WHITE);
	            Rect rect_score = new Rect();
	            paint.getTextBounds("00", 0, 1, rect_score);
				//画柱子
				Rect rect1=new Rect();
				// The bar spans the column's label x to the x plus one line bitmap width, widened
				// by 10 pixels on each side.
				rect1.left= (int) (hPerWidth*(i+leftMarginRate)+virtual_veriLine_width*i-10);
				rect1.right=(int)(hPerWidth*(i+leftMarginRate)+virtual_veriLine_width*(i+1))+10;
				rect1.bottom=line_topPadding+hPerHeight*ySteps.length;
				// Uses the same linear mapping as the goal line, so a bar at the goal value ends
				// exactly on it.
				int _y=(int) ((hPerHeight*(ySteps.length-1))*((score-ySteps[ySteps.length-1])/(((float)(ySteps[0]-ySteps[ySteps.length-1])))));
				rect1.top=rect1.bottom-_y;
				// Values above the top label are clamped so the bar stays inside the plot.
				if(rect1.top<=line_topPadding)rect1.top=line_topPadding;
				// Days with zero calories get no normal bar.
				if(dataList!=null&&dataList.get(i)!=null&&dataList.get(i).getTotalCalories()>0){
					np_normal.draw(canvas,rect1,paint);
				}
	            // The selected column draws the highlighted nine-patch over the normal one, with
	            // its animated value shown 5dp above the bar top.
	            if(dataList!=null&&dataList.get(i)!=null&&text[i]==1){
					paint.setTextAlign(Paint.Align.CENTER);
	            	canvas.drawText(score + "kcal", (int) (hPerWidth * (i + leftMarginRate) + virtual_veriLine_width * i),rect1.top-dp2px(5), paint);
	                np_checked.draw(canvas,rect1,paint);
	            }
			}
		}

	}
	private void drawMiddleLine(){
	}
	/**
	 * Rounds to the nearest pixel; e.g. 10dp at density 2.75 gives 28.
	 */
	private int dp2px(int dipValue) {
		final float scale = getContext().getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}
	int stepTextSize=11;
	/**
	 * Same rounding as dp2px but with the font scale, so text follows the user's font size
	 * setting.
	 */
	private int sp2px(int spValue) {
		final float scale = getContext().getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * scale + 0.5f);
	}
	float lastX;

	@Override
	public boolean onTouchEvent(MotionEvent event) {

	switch (event.getAction()){
	case MotionEvent.ACTION_DOWN:
		lastX= event.getX();
	break;
	case MotionEvent.ACTION_UP:
		// After a selection, further taps are consumed without effect until reset() re-enables
		// them 200ms later.
		if(!enabled)return true;

        // Releases at least 10 pixels from the press point are treated as drags, not taps.
        if(Math.abs(lastX-event.getX())>=10)break;
		Paint paint=new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(sp2px(textSize));
		paint.setColor(Color.parseColor("#6DCAEC"));
		Rect r = new Rect();
		paint.getTextBounds("0000", 0, 4, r);
		int x=(int)(event.getX());
		for (int i = 0; i < xWeeks.length; i++) {
			// Hit zones start at (i+1) pitches, not the 1.5-pitch label position, and are widened
			// on both sides by the width of a four-digit text; the first matching column wins.
			int            x1=(int) ((i+1)*hPerWidth+i*virtual_veriLine_width-r.width());
			int            x2=(int) (hPerWidth*(i+1)+virtual_veriLine_width*(i+1)+r.width());
			if(x>(x1)&&x<(x2)){
				// Columns without data ignore taps but still end the search.
				if(dataList!=null&&dataList.get(i)!=null){
					enabled=false;
					text[i] = 1;
					for (int j = 0; j < xWeeks.length; j++) {
						if (i != j) {
							text[j] = 0;
						}
					}
					if (onTouchWeekListener != null&&dataList!=null&&dataList.get(i)!=null){
						onTouchWeekListener.onWeekTouch(dataList.get(i));
					}
					// Touch events normally arrive on the main thread; postInvalidate covers the
					// other case.
					if (Looper.getMainLooper() == Looper.myLooper()) {
						invalidate();
					} else {
						postInvalidate();
					}
					reset();
				}
				break;
			}
		}
	break;
		case MotionEvent.ACTION_MOVE:

			// A horizontal drag over 20 pixels fires once per gesture; lastX = -1 marks it used
			// until the next ACTION_DOWN, and isFillabled blocks repeats until resetFillabled
			// re-arms it.
			if(lastX-event.getX() > 20&&lastX!=-1){
				if (onTouchWeekListener != null&&isFillabled) {
					isFillabled=false;
					onTouchWeekListener.onWeekFiller(TRUE);

				}
				lastX = -1;
			}else if(event.getX() -lastX > 20&&lastX!=-1){
				if (onTouchWeekListener != null&&isFillabled) {
					isFillabled=false;
					onTouchWeekListener.onWeekFiller(-TRUE);

				}
				lastX = -1;
			}
			resetFillabled();
		break;
		}
		return true;
	}

	/**
	 * Re-enables swipe callbacks one second after posting; a Handler is created on each call,
	 * bound to the calling thread's Looper.
	 */
	private void resetFillabled(){
	    Handler handler=new Handler();
		Runnable run=new Runnable() {
			@Override
			public void run() {
                isFillabled=true;
			}
		};
		handler.postDelayed(run, 1000l);
	}
	/**
	 * Restores tap handling 200ms after a selection.
	 */
	private void reset(){
	    Handler handler=new Handler();
	    Runnable run=new Runnable() {
			@Override
			public void run() {
                enabled=true;
			}
		};
        handler.postDelayed(run,200l);
	}
	/**
	 * Default band count until initData or init copies the axis length.
	 */
	int leftCount=6;
	boolean enabled=true;
     boolean isFillabled=true;

	private class HistogramAnimation extends Animation {
		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			super.applyTransformation(interpolatedTime, t);
			if (progress != null) {
				// Scales every target value by the elapsed fraction, e.g. 500 kcal at time 0.4
				// draws 200; the final frame, or any flag other than 2, copies the exact targets.
				if (interpolatedTime < TRUE && flag == 2) {
					for (int i = 0; i < aniProgress.length; i++) {
						aniProgress[i] = (int) (progress[i] * interpolatedTime);
					}
				} else {
					for (int i = 0; i < aniProgress.length; i++) {
						aniProgress[i] = progress[i];
					}
				}
			}
			// Each frame ends any clear() state and forces a redraw with the updated heights.
			isNeedClear = false;
			invalidate();
		}
	}
}
