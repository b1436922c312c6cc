/*
 * Custom view that draws a sleep chart: a header row with an icon, a title and the total sleep
 * time, a row with the begin and end times, ruled rows, and bars for the sleep sections placed by
 * clock time. initData stores the data and sizes the rects and texts arrays to the section list.
 * onDraw fills rects with each bar's bounds and reads texts to highlight the selected section and
 * print its details. On release after moving less than 10 px, a tap selects the bar under it,
 * marks only that index in texts and redraws. Taps are then ignored for 500 ms until reset's
 * delayed post re-enables them.
 */
package com.synoro.digitalgymnastic.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.synoro.digitalgymnastic.entitiy.HomeSleepData;
import com.synoro.digitalgymnastic.entitiy.SectionSleepData;
import com.dorletix.hosa.R;

import java.util.List;

public class HomeSleepStateView extends View {
	
	private Paint paint,titlePaint;
	private Bitmap bitmap_horiLine,bitmap_xingxing;	
	 
    HomeSleepData homeSleepData;    
    List<SectionSleepData> dataList;
	/**
	 * stepCount splits the height into seven equal rows; hor_padding and iconSize are in dp and
	 * the text sizes in sp, converted at draw time by dp2px and sp2px.
	 */
	int stepCount=7,hPerWidth, hor_padding=20,leftCount=6,textSize=12,stepTextSize=12,topMargin=20,bottmoMargin=20,iconSize=10;
	float lastX;
	/**
	 * rects keeps each section's bar bounds from the last draw for the touch hit test, and texts
	 * flags the selected section by the same index as dataList.
	 */
	Rect[] rects;
	boolean[] texts;	
	String totalTime="10小时45分";

	int virtual_veriLine_width;
	/**
	 * homeSleepData must not be null; a fresh list resets the selection because the new flags all
	 * start false, and a null or empty list nulls both arrays so onDraw and onTouchEvent skip the
	 * bars and selection.
	 */
	public void initData(HomeSleepData homeSleepData){
		this.homeSleepData=homeSleepData;
		this.dataList = homeSleepData.getDataList();
		if (dataList != null&&dataList.size()>0) {
			rects = new Rect[dataList.size()];	
			texts =new boolean[dataList.size()];		
		} else {
			rects = null;
			texts = null;
		}
		// postInvalidate lets this be called from any thread.
		postInvalidate();
	}

	public HomeSleepStateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public HomeSleepStateView(Context context){
		super(context);
		init();
	}
	 
	public void reDrawWithData(int flag) {
		
	}	
	/**
	 * Paints and bitmaps are created once here; onDraw relies on bitmap_horiLine's height for
	 * every row position.
	 */
	void init(){
		titlePaint = new Paint();   
		titlePaint.setAntiAlias(true);
		titlePaint.setStyle(Paint.Style.FILL);	
		titlePaint.setTextSize(sp2px(textSize));
		titlePaint.setTextAlign(Paint.Align.CENTER);
		titlePaint.setColor(getResources().getColor(R.color.text_bodypage_color));
		
		paint = new Paint();
		bitmap_horiLine=BitmapFactory.decodeResource(getResources(), R.mipmap.history_chart_iv_horizontalline);
		bitmap_xingxing=BitmapFactory.decodeResource(getResources(), R.mipmap.icon_sleep_moom);
	}
	
	@Override
	@SuppressLint("DrawAllocation")
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width=getWidth();
		int height=getHeight();	
		int virtual_horiLine_height=bitmap_horiLine.getHeight();	
		// Each row pitch is height/stepCount, split into a cell plus a line gap: with height 700
		// px and a 2 px line bitmap the cell is 98 px and rows repeat every 100 px.
		int vert_space_height=height/stepCount-virtual_horiLine_height;  //表格中每个格子高度		 
		 
		 //标题
		 titlePaint.setTextSize(sp2px(textSize));
		 Rect textBounds =new Rect();		
		 titlePaint.getTextBounds("00.00", 0, "00.00".length(), textBounds);		
		 Rect rect_icon=new Rect();			//画标题icon
		 rect_icon.left=dp2px(hor_padding);
		 rect_icon.right=dp2px(hor_padding)+dp2px(iconSize);
		 // Centres the icon vertically in the first cell: with a 98 px cell and a 30 px icon, top
		 // is 34 and bottom 64.
		 rect_icon.top=(vert_space_height-dp2px(iconSize))/2;
		 rect_icon.bottom=(dp2px(iconSize)+vert_space_height)/2;
		 canvas.drawBitmap(bitmap_xingxing, null, rect_icon, paint);
		 //标题Text
		 Rect rect_icon_text=new Rect();			
		 titlePaint.getTextBounds("0000", 0, 4, rect_icon_text);
		 // titlePaint centres text on x, so placing x one four-digit width past the icon keeps the
		 // centred title clear of the icon.
		 int rect_icon_text_x=dp2px(hor_padding)+dp2px(iconSize)+rect_icon_text.width();
		 int rect_icon_text_Y=vert_space_height/2+rect_icon_text.height()/2;
		 canvas.drawText("睡眠详图", rect_icon_text_x,rect_icon_text_Y, titlePaint);		 
		 
		//画表格背景					
		 titlePaint.setColor(getResources().getColor(R.color.text_bodypage_color));		
		 paint.setAntiAlias(true);
		 paint.setStyle(Paint.Style.FILL);			
		 paint.setTextSize(sp2px(stepTextSize));	
		 paint.setStrokeWidth(virtual_horiLine_height);
		 paint.setColor(getResources().getColor(R.color.white));
		 canvas.drawLine(0, vert_space_height, width,vert_space_height, paint);  //画顶部横线
		 
		 //画中间的线
		for(int i=1;i<leftCount;i++){
			 Rect rect_icon_= new Rect();
			 rect_icon_.left=0;
			 rect_icon_.right=width;
			 // For rows 1 to 5 the bitmap is stretched into the gap below each cell: with a 100 px
			 // pitch and a 98 px cell, i=1 gives top 198 and bottom 200.
			 rect_icon_.top=(vert_space_height+virtual_horiLine_height)*i+vert_space_height;
			 rect_icon_.bottom=(vert_space_height+virtual_horiLine_height)*(i+1);
			 canvas.drawBitmap(bitmap_horiLine, null,rect_icon_, paint);
		 }
		//画最后一条线
		 paint.setAntiAlias(true);
		 paint.setStyle(Paint.Style.FILL);			
		 paint.setTextSize(sp2px(stepTextSize));
		 paint.setStrokeWidth(virtual_horiLine_height);
		 paint.setColor(getResources().getColor(R.color.white));
		 canvas.drawLine(0, height-virtual_horiLine_height, width, height-virtual_horiLine_height, paint);  //画底部横线
		 
		
		 if (homeSleepData!=null) {						
		//总时间
			 titlePaint.setColor(getResources().getColor(R.color.white));
			 Rect rect_icon_text1=new Rect();			
			 titlePaint.getTextBounds("0000000", 0, "0000000".length(), rect_icon_text1);
			 // The total is centre-aligned half a seven-digit width inside the right padding.
			 rect_icon_text_x=width-dp2px(hor_padding)-rect_icon_text1.width()/2;
			 rect_icon_text_Y=vert_space_height/2+rect_icon_text1.height()/2;			 
			 // getTotalTime is in seconds: 38700 gives 10 hours and (645 % 60) = 45 minutes.
			 int hour=(int)(homeSleepData.getTotalTime()/3600);
			 int min=(int)((homeSleepData.getTotalTime()/60)%60);
			 canvas.drawText(hour+"小时"+min+"分", rect_icon_text_x,rect_icon_text_Y, titlePaint);
			 titlePaint.setColor(getResources().getColor(R.color.text_bodypage_color));
		//开始结束时间
			 Rect rect_icon_text2=new Rect();		//开始时间		
			 titlePaint.getTextBounds("00000", 0, "00000".length(), rect_icon_text2);
			 rect_icon_text_x=dp2px(hor_padding)+rect_icon_text2.width()/2;
			 // Baseline for the second row: one cell plus one line, then half a cell plus half the
			 // text height.
			 rect_icon_text_Y=vert_space_height+virtual_horiLine_height+vert_space_height/2+rect_icon_text2.height()/2;
			 canvas.drawText(homeSleepData.getBeginTime(), rect_icon_text_x,rect_icon_text_Y, titlePaint);	
			 
			 Rect rect_icon_text3=new Rect();	//结束时间			
			 titlePaint.getTextBounds("00000", 0, "00000".length(), rect_icon_text3);
			 rect_icon_text_x=width-dp2px(hor_padding)-rect_icon_text3.width()/2;
			 rect_icon_text_Y=vert_space_height+virtual_horiLine_height+vert_space_height/2+rect_icon_text3.height()/2;
			 canvas.drawText(homeSleepData.getEndTime(), rect_icon_text_x,rect_icon_text_Y, titlePaint);	
			 
		//当前选中的睡眠状态
			if (texts!=null) {
			for(int j=0;j<texts.length;j++){
				 if (texts[j]) {
					 SectionSleepData dat=dataList.get(j);
					 String type="清醒";
					 if (dat.getStatus()==3) {
						 type="深度睡眠";
					}
					 if (dat.getStatus()==0) {
						 type="轻度睡眠";
					}
					 String value=type+" "+dat.getBeginTime()+"-"+dat.getEndTime()+" 时长"+(dat.getDuration()/60)+"分钟";
					 canvas.drawText(value, width/2, rect_icon_text_Y, titlePaint);	
					 }
			}
			}
	
	//画柱状图
		 int leftX=dp2px(hor_padding)+rect_icon_text3.width()/2;
		 int i=width-dp2px(hor_padding)-rect_icon_text3.width()/2;
		 int totalWidth=width-dp2px(hor_padding)*2-rect_icon_text3.width();
		 // Pixels per second over the whole night: 22:00 to 07:00 is 32400 s, so a 900 px span
		 // gives about 0.0278 px per second.
		 float eachSecondWidth=(float)totalWidth/getDistance(homeSleepData.getBeginTime(), homeSleepData.getEndTime());
		 String startTime=homeSleepData.getBeginTime();
		 if (dataList!=null&&dataList.size()>0) {
			 int j=0;
			 for(SectionSleepData d:dataList){
				 // A section beginning at 23:30 on a 22:00 chart is 5400 s in, about 150 px right
				 // of leftX at the rate above.
				 int curLeftX=leftX+(int)(getDistance(startTime,d.getBeginTime())*eachSecondWidth);
				 Rect rect=new Rect();
				 rect.left=curLeftX;
				 rect.right=(int)(rect.left+d.getDuration()*eachSecondWidth);
				 // Bars fill from the top of the third row down to the bottom line; status 0
				 // sections keep only the lower half.
				 rect.top=vert_space_height*2+virtual_horiLine_height*3;
				 rect.bottom=height-virtual_horiLine_height;
				 // Stored before drawing so any bar, even one not drawn, can be hit-tested.
				 rects[j]=rect;
				 // The selected bar takes the highlight colour whatever its status; unselected
				 // status 0 and 3 bars get their own colours, and other statuses are not drawn.
				 if (texts[j])  {
					 paint.setColor(Color.rgb(216, 96, 143));
					 if (d.getStatus()==0) {
						 rect.top=(rect.bottom+rect.top)/2;
						}
					 canvas.drawRect(rect, paint); 
					 }else{
							 if (d.getStatus()==0) {
								 paint.setColor(Color.rgb(113, 98, 177));
								 rect.top=(rect.bottom+rect.top)/2;
								 canvas.drawRect(rect, paint); 
								}else if (d.getStatus()==3) {
									paint.setColor(Color.rgb(70, 58, 117));
									 canvas.drawRect(rect, paint);
								}
				 }	 
				 j++;
		 }
	}
}
}
	/**
	 * Returns the seconds from one "HH:mm" time to another, ignoring anything after the minutes;
	 * when the first hour is past 18 and the second is 0 to 18, the second is taken as the next
	 * day: 22:00 to 07:00 gives 111600 - 79200 = 32400. Otherwise it is a same-day difference and
	 * can be negative, and a malformed time throws NumberFormatException.
	 */
	private long getDistance(String beginTime, String currentTime) {
		String[] hms = beginTime.split(":", -1);
		String[] hmc = currentTime.split(":", -1);
		long s = 0l;
		long c = 0l;
		
		if(Integer.parseInt(hms[0]) > 18 && Integer.parseInt(hmc[0]) >= 0 && Integer.parseInt(hmc[0]) <= 18){
			s = Integer.parseInt(hms[0]) * 60 * 60 + Integer.parseInt(hms[1]) * 60;
			c = (Integer.parseInt(hmc[0]) + 24) * 60 * 60 + Integer.parseInt(hmc[1]) * 60;
		}else{
			s = Integer.parseInt(hms[0]) * 60 * 60 + Integer.parseInt(hms[1]) * 60;
			c = Integer.parseInt(hmc[0]) * 60 * 60 + Integer.parseInt(hmc[1]) * 60;
		}
		
		return  c - s;
	}
	private int dp2px(int value) {
        // 获取当前手机的像素密度（1个dp对应几个px）
        float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds non-negative values to the nearest pixel.
        return (int) (value * scale + 0.5f); // 四舍五入取整
    }
    private int sp2px(int value) {      
         float scale=    getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (value * scale + 0.5f); // 四舍五入取整
    } 
    
    /**
     * Gates tap selection: cleared when a bar is picked and set again by reset after 500 ms.
     */
    boolean enabled=true;
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX=event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
			// Horizontal movement under 10 px between down and up counts as a tap; lastX holds the
			// down position.
			if (Math.abs(lastX-event.getX())<10) {
				int x=(int)event.getX();
				if (dataList!=null&&dataList.size()>0) {
					for(int i=0;i<dataList.size();i++){
						// The bounds checks are strict, so a tap exactly on a bar's edge misses;
						// once enabled is cleared, later sections in the loop cannot match, so a
						// tap selects at most one bar.
						if (x>rects[i].left&&x<rects[i].right&&enabled) {
							 enabled=false;
							 texts[i]=true;
							for(int j=0;j<texts.length;j++){
								if (i!=j) {
									texts[j]=false;
								}
							}
							// invalidate is used on the main thread and postInvalidate elsewhere.
							if (Looper.getMainLooper()==Looper.myLooper()) {
								invalidate();
							}else{
								postInvalidate();
							}
							reset();
						}
				}
			}
		}
		default:
			break;
		}
		// Returning true for every event keeps MOVE and UP events coming after DOWN.
		return true;
	}
	private void reset(){
		// The Handler is bound to the looper of the thread handling the touch, so the re-enable
		// runs there after 500 ms.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				enabled=true;				
			}
		}, 500);
	}
}
