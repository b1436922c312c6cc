/*
 * Draws a single body-measurement panel inside a View, choosing what to draw from a BodeStateType
 * and reading the numbers from a HomeBodyData. Callers set the data, the type, the qualified flag
 * and an optional OnTitleClickListener. Each onDraw reloads the shared bitmaps and geometry, then
 * hands off to one per-type method. That method gathers a value, a list of threshold strings and a
 * grade text, then calls baseDraw; the 细胞重量 type calls baseDraw2 instead. baseDraw paints the
 * icon, the value with its unit and a segmented progress bar with scale marks, a label and a flag
 * marker. It also stores the icon bounds in startXY/endXY, which onTouchEvent uses to report taps
 * on the icon.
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
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.synoro.digitalgymnastic.entitiy.BodeStateType;
import com.synoro.digitalgymnastic.entitiy.HomeBodyData;
import com.synoro.digitalgymnastic.utils.PreferencesUtils;
import com.dorletix.hosa.R;

import java.util.ArrayList;

/**
 * DrawAllocation is suppressed because onDraw and the draw helpers create bitmaps, paints and
 * rects on every pass. ClickableViewAccessibility is suppressed because onTouchEvent handles taps
 * without calling performClick.
 */
@SuppressLint({ "DrawAllocation", "ClickableViewAccessibility" })
public class BodyStateView extends View {

	// circlePaint is set up in init as a ring stroke, and baseDraw later recolours it. linePaint
	// is rebuilt on every baseDraw and baseDraw2 call.
	private Paint circlePaint, linePaint;
	// These paints are shared and changed in place while drawing. titieTextPaint switches to 18sp
	// for the value and then 10sp for the unit. progressTextPaint switches between 7sp and 10sp
	// and between two colours. After the first draw their sizes and colours no longer match init,
	// so each draw step must set size and colour before it measures or draws.
	private TextPaint titieTextPaint, othertTextPaint, middleTextPaint,
			progressTextPaint;
	// All of these are decoded again at the start of every onDraw. hongqi_3x and tuanyuan each
	// pick one of two resources according to isbodystatequalified, so a changed flag only shows on
	// the next draw.
	private Bitmap bitmap, tuanyuan, bitmap_state, jidutiao_3x, hongqi_3x;

	// 控件宽度
	int width;
	// 控件高度
	int height;

	// 进度条宽度
	private int hFlength;

	// While this is null, onDraw paints nothing beyond what the base View draws.
	private HomeBodyData homeBodyData;

	// Chooses the draw method in onDraw and is the value handed to the click listener. When it is
	// null, nothing is drawn and taps fall through to the default View handling.
	BodeStateType bodeStateType;

	// This runs during field initialisation, which Java performs after the View superclass
	// constructor returns, so getContext() already works here. The same holds for MARGIN_KEDU and
	// bitmapstatepadding.
	private int zhizheLength = dp2px(45);

	// 刻度之间的距离 默认是40
	private float paddingDegree = 40;

	// 标题字体大小
	int middleTextSize = 16;

	// 顶部文字大小
	int titieTextSize = 14;
	// 底部文字大小
	int othertTextSize = 12;
	// 外环宽
	int ringWidth = 2;
	// 内径
	int radius_inner, radius_outer;
	// Both are split from the view height on each draw: titleHeight is one eighth and circleHeight
	// is the remaining seven eighths.
	int titleHeight, circleHeight;
	int progress;
	// These are the circle centres, computed from the current view size in onDraw.
	float radiusX_outer, radiusY_outer;
	float radiusX_inner, radiusY_inner;
	float lastY, lastX;
	float rate;
	String acturevalue;
	// 百分比
	String danwei = "%";
	// 千克
	String kg = "kg";
	// 后缀
	String suffix = "%";
	String suffixKg = "kg";

	// Loaded once in init from string-array resources. The draw methods index these arrays with
	// grade + 1, so grade 0 reads element 1 and grade -1 reads element 0. A grade outside the
	// array throws ArrayIndexOutOfBoundsException.
	public String[] bodyStateBMI;
	public String[] bodyStateZhiFangLv;
	public String[] bodystateneizangzhifang;
	public String[] bodystateFubufeipanglv;
	public String[] bodystateJiroulvlv;
	public String[] bodystateDanbaizhi;
	public String[] bodystateShuifenData;
	public String[] bodystateGuliang;
	public String[] bodystateJichudaixielv;
	public String[] bodystateKuangwuzhi;

	// Vertical gap between the bottom edge of the progress bar and the top of each scale-mark
	// bitmap.
	private int MARGIN_KEDU = dp2px(2);

	// 点击区域 左上
	float[] startXY = new float[2];
	// 右下
	float[] endXY = new float[2];

	// Set to 20dp in onDraw. It serves as the horizontal gap between the icon and the bar, and it
	// is also part of the value text's baseline height.
	private int progresspadding;

	// 状态与进度条间隙
	int bitmapstatepadding = dp2px(3);

	// 达标 未达标
	private Boolean isbodystatequalified = true;

	// Only stores the data and does not trigger a redraw, so the caller must invalidate afterwards
	// or call setValue.
	public void setHomeBodyData(HomeBodyData homeBodyData) {
		this.homeBodyData = homeBodyData;
	}

	// Each of the three constructors calls init, so the paints and string arrays are ready however
	// the view is created.
	public BodyStateView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init();
	}

	public BodyStateView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init();
	}

	public BodyStateView(Context context) {
		super(context);

		init();
	}

	// Builds the reusable paints, converting text sizes from sp to pixels, and caches the ten
	// grade-label arrays. No drawing state is set up here.
	private void init() {

		titieTextPaint = new TextPaint();
		titieTextPaint.setAntiAlias(true);
		titieTextPaint.setStyle(Paint.Style.FILL);
		titieTextPaint.setTextAlign(Paint.Align.CENTER);
		titieTextPaint.setColor(Color.rgb(170, 172, 205));
		titieTextPaint.setTextSize(sp2px(middleTextSize));
		titieTextPaint.setStrokeWidth(3);

		middleTextPaint = new TextPaint();
		middleTextPaint.setAntiAlias(true);
		middleTextPaint.setStyle(Paint.Style.FILL);
		middleTextPaint.setTextAlign(Paint.Align.CENTER);
		middleTextPaint.setColor(Color.WHITE);
		middleTextPaint.setTextSize(sp2px(middleTextSize));
		titieTextPaint.setStrokeWidth(3);

		othertTextPaint = new TextPaint();
		othertTextPaint.setAntiAlias(true);
		othertTextPaint.setStyle(Paint.Style.FILL);
		othertTextPaint.setTextAlign(Paint.Align.CENTER);
		othertTextPaint.setColor(Color.rgb(170, 172, 205));
		othertTextPaint.setTextSize(sp2px(othertTextSize));

		circlePaint = new Paint();
		circlePaint.setAntiAlias(true);
		circlePaint.setStyle(Paint.Style.STROKE);
		circlePaint.setTextAlign(Paint.Align.CENTER);
		circlePaint.setColor(getResources().getColor(R.color.aver_color));
		circlePaint.setStrokeWidth(dp2px(ringWidth));

		progressTextPaint = new TextPaint();
		progressTextPaint.setAntiAlias(true);
		progressTextPaint.setStyle(Paint.Style.FILL);
		progressTextPaint.setTextAlign(Paint.Align.CENTER);
		progressTextPaint.setColor(Color.rgb(170, 172, 205));
		progressTextPaint.setTextSize(sp2px(7));
		progressTextPaint.setStrokeWidth(3);

		bodyStateBMI = getResources().getStringArray(R.array.bodystatebmi);
		bodyStateZhiFangLv = getResources().getStringArray(
				R.array.bodystatezhifanglv);
		bodystateneizangzhifang = getResources().getStringArray(
				R.array.bodystateneizangzhifang);
		bodystateFubufeipanglv = getResources().getStringArray(
				R.array.bodystateFubufeipanglv);
		bodystateJiroulvlv = getResources().getStringArray(
				R.array.bodystateJiroulvlv);
		bodystateDanbaizhi = getResources().getStringArray(
				R.array.bodystateDanbaizhi);
		bodystateShuifenData = getResources().getStringArray(
				R.array.bodystateShuifenData);
		bodystateGuliang = getResources().getStringArray(
				R.array.bodystateGuliang);

		bodystateJichudaixielv = getResources().getStringArray(
				R.array.bodystateJichudaixielv);
		bodystateKuangwuzhi = getResources().getStringArray(
				R.array.bodystateKuangwuzhi);
	}

	// Converts dp to pixels using display density and rounds to the nearest pixel by adding 0.5
	// before truncating. For example, 45dp at density 2.75 gives 123.75 + 0.5 = 124.25, which
	// becomes 124.
	private int dp2px(int dpValue) {
		float scale = getContext().getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	// Works like dp2px but uses scaledDensity, which includes the user's font-size setting. For
	// example, 16sp at a scaledDensity of 3.0 becomes 48px.
	private int sp2px(int spVal) {
		float fontScale = getContext().getResources().getDisplayMetrics().scaledDensity;
		return (int) (spVal * fontScale + 0.5f);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Decoded on every draw pass rather than cached, so any change to these resources shows up
		// on the next draw.
		bitmap = BitmapFactory.decodeResource(getResources(),
				R.mipmap.icon_body_needle);

		bitmap_state = BitmapFactory.decodeResource(getResources(),
				R.mipmap.icon_bodystate);

		jidutiao_3x = BitmapFactory.decodeResource(getResources(),
				R.mipmap.jindutiao_3x);

		// The qualified flag picks both the marker flag bitmap and the nine-patch used to fill the
		// bar.
		if (isbodystatequalified) {

			hongqi_3x = BitmapFactory.decodeResource(getResources(),
					R.mipmap.lvqi_3x);
			tuanyuan = BitmapFactory.decodeResource(getResources(),
					R.mipmap.green_yuan);
		} else {

			hongqi_3x = BitmapFactory.decodeResource(getResources(),
					R.mipmap.hongqi_3x);
			tuanyuan = BitmapFactory.decodeResource(getResources(),
					R.mipmap.white_yuan);
		}

		// hFlength is the progress bar's thickness, read from a dimension resource. Most vertical
		// offsets in baseDraw are multiples of it.
		hFlength = (int) getResources().getDimension(R.dimen.x9);
		progresspadding = dp2px(20);

		width = getWidth();
		height = getHeight();
		// Example: at a height of 800, titleHeight is 100 and circleHeight is 700, so the circle
		// centre sits at 50 + 350 = 400.
		titleHeight = height / 8;
		circleHeight = height * 7 / 8;

		radius_outer = circleHeight / 2;
		radiusX_outer = width / 2;
		radiusY_outer = titleHeight / 2 + circleHeight / 2;

		radius_inner = circleHeight / 2 / 2;
		radiusX_inner = width / 2;
		radiusY_inner = titleHeight / 2 + circleHeight / 2;

		// When the view is too narrow for the circle area, the width limits the radii instead. For
		// example, at width 600 the outer radius is 300 and the inner radius is 300 * 2 / 3 = 200.
		if (circleHeight >= width) {

			radius_outer = width / 2;
			radiusX_outer = width / 2;
			radiusY_outer = titleHeight / 2 + width / 2;

			radius_inner = width / 2 * 2 / 3;
			radiusX_inner = width / 2;
			radiusY_inner = titleHeight / 2 + width / 2;
		}

		// Recomputes radius_inner, replacing the values above, from the diagonal of the text
		// bounds of "0000". Example: a diagonal of 100 and an outer radius of 300 give a rate of 1
		// - 0.333 - 0.15 = 0.517, so the inner radius is 155.
		Rect rect = new Rect();
		othertTextPaint.getTextBounds("0000", 0, "0000".length(), rect);
		float rate = 1 - (float) Math.sqrt(rect.width() * rect.width()
				+ rect.height() * rect.height())
				/ radius_outer - 0.15f;
		radius_inner = (int) (radius_outer * rate);

		// This filter turns on anti-aliasing and bitmap filtering for every draw call on this
		// canvas, whatever flags each paint carries. That keeps the stretched icons and bitmaps
		// smooth.
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

		// Each branch reads only the part of homeBodyData that belongs to its type. A type that
		// matches no branch draws nothing.
		if (homeBodyData != null) {
			if (bodeStateType == BodeStateType.体质指数BMI) {
				drawBMIView(canvas);
			} else if (bodeStateType == BodeStateType.身体脂肪率) {
				drawZhifanglvView(canvas);
			} else if (bodeStateType == BodeStateType.内脏脂肪水平) {
				drawNeizangzhifangView(canvas);
			} else if (bodeStateType == BodeStateType.腹部肥胖率) {
				drawFubufeipanglvView(canvas);
			} else if (bodeStateType == BodeStateType.肌肉率) {
				drawJiroulvView(canvas);
			} else if (bodeStateType == BodeStateType.蛋白质重量比) {
				drawDanbaizhiView(canvas);
			} else if (bodeStateType == BodeStateType.身体水分) {
				drawShuifenView(canvas);
			} else if (bodeStateType == BodeStateType.骨量) {
				drawGuliangView(canvas);
			} else if (bodeStateType == BodeStateType.身体年龄) {
				drawShenTiNianLingView(canvas);
			} else if (bodeStateType == BodeStateType.细胞重量) {
				drawXiBaoZhongLiangView(canvas);
			} else if (bodeStateType == BodeStateType.矿物质含量) {
				drawKuangwuzhiView(canvas);
			} else if (bodeStateType == BodeStateType.基础代谢率) {
				drawJiChuDaiXieLv(canvas);
			}
		}
	}

	private void drawTopView(Canvas canvas, String name, String value) {
	}

	// 体质指数BMI
	private void drawBMIView(Canvas canvas) {

		// The icon variant follows the qualified flag. The other per-type methods do the same,
		// except for the fixed-icon cases further down.
		Bitmap bitmap_BMI = null;
		if (isbodystatequalified) {
			bitmap_BMI = BitmapFactory.decodeResource(getResources(),
					R.mipmap.bmi_green_3x);

		} else {
			bitmap_BMI = BitmapFactory.decodeResource(getResources(),
					R.mipmap.bmi_white_3x);
		}

		double bmiValue = homeBodyData.getBmiData().getValue();
		double normalFloor = homeBodyData.getBmiData().getStandard()
				.getNormalFloor();
		double heavierFloor = homeBodyData.getBmiData().getStandard()
				.getHeavierFloor();
		double fatFloor = homeBodyData.getBmiData().getStandard().getFatFloor();
		double veryFatFloor = homeBodyData.getBmiData().getStandard()
				.getVeryFatFloor();
		// The thresholds are passed as strings built with "" + double, and baseDraw parses them
		// back with Double.parseDouble. The first and last entries bound the standard zone of the
		// bar, and the two middle entries get proportional tick marks inside it.
		ArrayList<String> gradelist = new ArrayList<String>();
		gradelist.add("" + normalFloor);
		gradelist.add("" + heavierFloor);
		gradelist.add("" + fatFloor);
		gradelist.add("" + veryFatFloor);
		// grade + 1 shifts the grade into the label array, so grade 0 shows bodyStateBMI[1].
		String value = bodyStateBMI[homeBodyData.getBmiData().getGrade() + 1];
		// An empty unit and an empty mode name mean the value prints as a plain double with no
		// suffix, and it sits at 4/7 of the width.
		baseDraw(canvas, bitmap_BMI, bmiValue, gradelist, value, "", "");
	}

	// 身体脂肪率
	private void drawZhifanglvView(Canvas canvas) {

		Bitmap bitmap_Zhifanglv = null;
		if (isbodystatequalified) {

			bitmap_Zhifanglv = BitmapFactory.decodeResource(getResources(),
					R.mipmap.zhifanglv_green_3x);
		} else {
			bitmap_Zhifanglv = BitmapFactory.decodeResource(getResources(),
					R.mipmap.zhifanglv_white_3x);
		}

		double zhiFangLvValue = homeBodyData.getZhifanglvData().getValue();
		double standardFloor = homeBodyData.getZhifanglvData().getStandard()
				.getStandardFloor();
		double mildFatFloor = homeBodyData.getZhifanglvData().getStandard()
				.getMildFatFloor();
		double fatFloor = homeBodyData.getZhifanglvData().getStandard()
				.getFatFloor();

		// Three thresholds give one middle tick. The "%" unit appears only next to the main value,
		// because tick labels add a unit only for "kg" or "kcal".
		ArrayList<String> gradelist = new ArrayList<String>();
		gradelist.add("" + standardFloor);
		gradelist.add("" + mildFatFloor);
		gradelist.add("" + fatFloor);

		String value = bodyStateZhiFangLv[homeBodyData.getZhifanglvData()
				.getGrade() + 1];
		baseDraw(canvas, bitmap_Zhifanglv, zhiFangLvValue, gradelist, value,
				danwei, "");

	}

	// 内脏脂肪水平
	private void drawNeizangzhifangView(Canvas canvas) {

		// The green icon is decoded first and replaced when the flag is false, which has the same
		// effect as the if/else used in drawBMIView.
		Bitmap bitmap_neizang = BitmapFactory.decodeResource(getResources(),
				R.mipmap.neizangzhifang_green_3x);

		if (!isbodystatequalified) {

			bitmap_neizang = BitmapFactory.decodeResource(getResources(),
					R.mipmap.neizangzhifang_white_3x);
		}
		double balancedFloor = homeBodyData.getNeizangzhifangData()
				.getStandard().getBalancedFloor();
		double warningFloor = homeBodyData.getNeizangzhifangData()
				.getStandard().getWarningFloor();

		double fatFloor = homeBodyData.getNeizangzhifangData().getStandard()
				.getFatFloor();
		double veryFatFloor = homeBodyData.getNeizangzhifangData()
				.getStandard().getVeryFatFloor();

		double neiZangZhiFangValue = homeBodyData.getNeizangzhifangData()
				.getValue();

		ArrayList<String> gradelist = new ArrayList<String>();
		gradelist.add("" + balancedFloor);
		gradelist.add("" + warningFloor);
		gradelist.add("" + fatFloor);
		gradelist.add("" + veryFatFloor);

		String value = bodystateneizangzhifang[homeBodyData
				.getNeizangzhifangData().getGrade() + 1];

		baseDraw(canvas, bitmap_neizang, neiZangZhiFangValue, gradelist, value,
				"", "");

	}

	// 腹部肥胖率
	private void drawFubufeipanglvView(Canvas canvas) {
		Bitmap bitmap_fubu = BitmapFactory.decodeResource(getResources(),
				R.mipmap.fubufeipang_green_3x);

		if (!isbodystatequalified) {
			bitmap_fubu = BitmapFactory.decodeResource(getResources(),
					R.mipmap.fubufeipang_white_3x);
		}

		double fuBuZhiFangValue = homeBodyData.getFubufeipanglvData()
				.getValue();
		double standardFloor = homeBodyData.getFubufeipanglvData()
				.getStandard().getStandardFloor();
		double StandardCeil = homeBodyData.getFubufeipanglvData().getStandard()
				.getStandardCeil();

		// With only two thresholds the bar shows just the floor and ceiling ticks and no middle
		// ones.
		ArrayList<String> gradelist = new ArrayList<String>();
		gradelist.add("" + standardFloor);
		gradelist.add("" + StandardCeil);

		String value = bodystateFubufeipanglv[homeBodyData
				.getFubufeipanglvData().getGrade() + 1];
		baseDraw(canvas, bitmap_fubu, fuBuZhiFangValue, gradelist, value,
				danwei, "");
	}

	// 肌肉量率
	private void drawJiroulvView(Canvas canvas) {
		Bitmap bitmap_JiRouLv = BitmapFactory.decodeResource(getResources(),
				R.mipmap.jiroulv_green_3x);

		if (!isbodystatequalified) {
			bitmap_JiRouLv = BitmapFactory.decodeResource(getResources(),
					R.mipmap.jiroulv_white_3x);
		}

		double jiRouLvValue = homeBodyData.getJiroulvData().getValue();
		double standardFloor = homeBodyData.getJiroulvData().getStandard()
				.getStandardFloor();
		double excellentFloor = homeBodyData.getJiroulvData().getStandard()
				.getExcellentFloor();

		// Here the floor and the excellent threshold bound the standard zone of the bar.
		ArrayList<String> gradelist = new ArrayList<String>();
		gradelist.add("" + standardFloor);
		gradelist.add("" + excellentFloor);

		String value = bodystateJiroulvlv[homeBodyData.getJiroulvData()
				.getGrade() + 1];
		baseDraw(canvas, bitmap_JiRouLv, jiRouLvValue, gradelist, value,
				danwei, "");
	}

	// 蛋白质重量比
	private void drawDanbaizhiView(Canvas canvas) {
		Bitmap bitmap_DanBaiZhi = BitmapFactory.decodeResource(getResources(),
				R.mipmap.danbaizhi_green_3x);

		if (!isbodystatequalified) {

			bitmap_DanBaiZhi = BitmapFactory.decodeResource(getResources(),
					R.mipmap.danbaizhi_white_3x);
		}

		double danBaiZhiValue = homeBodyData.getDanbaizhiData().getValue();
		double standardFloor = homeBodyData.getDanbaizhiData().getStandard()
				.getStandardFloor();
		double standardCeil = homeBodyData.getDanbaizhiData().getStandard()
				.getStandardCeil();
		// Two thresholds, so only the zone edges get ticks, and the value carries the "%" unit.
		ArrayList<String> gradelist = new ArrayList<String>();
		gradelist.add("" + standardFloor);
		gradelist.add("" + standardCeil);

		String gradeLevel = bodystateDanbaizhi[homeBodyData.getDanbaizhiData()
				.getGrade() + 1];
		baseDraw(canvas, bitmap_DanBaiZhi, danBaiZhiValue, gradelist,
				gradeLevel, danwei, "");
	}

	// 身体水分
	private void drawShuifenView(Canvas canvas) {
		Bitmap bitmap_ShenTiShuiFen = BitmapFactory.decodeResource(
				getResources(), R.mipmap.shentishuifen_green_3x);

		if (!isbodystatequalified) {

			bitmap_ShenTiShuiFen = BitmapFactory.decodeResource(getResources(),
					R.mipmap.shentishuifen_white_3x);
		}

		double shuiFenValue = homeBodyData.getShuifenData().getValue();
		double normalFloor = homeBodyData.getShuifenData().getStandard()
				.getNormalFloor();
		double normaldCeil = homeBodyData.getShuifenData().getStandard()
				.getNormalCeil();

		// The normal floor and ceiling bound the bar's standard zone.
		ArrayList<String> gradelist = new ArrayList<String>();
		gradelist.add("" + normalFloor);
		gradelist.add("" + normaldCeil);

		String gradeLevel = bodystateShuifenData[homeBodyData.getShuifenData()
				.getGrade() + 1];
		baseDraw(canvas, bitmap_ShenTiShuiFen, shuiFenValue, gradelist,
				gradeLevel, danwei, "");
	}

	// 骨量
	private void drawGuliangView(Canvas canvas) {
		Bitmap bitmap_Guliang = BitmapFactory.decodeResource(getResources(),
				R.mipmap.guliang_green_3x);
		if (!isbodystatequalified) {

			bitmap_Guliang = BitmapFactory.decodeResource(getResources(),
					R.mipmap.guliang_white_3x);

		}
		double guLiangValue = homeBodyData.getGuliangData().getValue();
		double normalFloor = homeBodyData.getGuliangData().getStandard()
				.getNormalFloor();
		double normaldCeil = homeBodyData.getGuliangData().getStandard()
				.getNormalCeil();

		ArrayList<String> gradelist = new ArrayList<String>();
		gradelist.add("" + normalFloor);
		gradelist.add("" + normaldCeil);

		String gradeLevel = bodystateGuliang[homeBodyData.getGuliangData()
				.getGrade() + 1];
		// Because the unit is "kg", baseDraw adds "kg" to the tick labels as well as to the main
		// value.
		baseDraw(canvas, bitmap_Guliang, guLiangValue, gradelist, gradeLevel,
				kg, "");
	}

	// Only stores the type, so the caller must trigger a redraw for the change to show.
	public void setBodyStateType(BodeStateType bodyStateType) {
		this.bodeStateType = bodyStateType;
	}

	// Stores the value and immediately schedules a redraw on whichever thread is calling.
	public void setValue(String acturevalue) {
		this.acturevalue = acturevalue;
		reDraw();
	}

	// invalidate may only be called on the UI thread, so any other thread goes through
	// postInvalidate, which queues the redraw onto the UI thread.
	private void reDraw() {
		if (Looper.getMainLooper() == Looper.myLooper()) {
			invalidate();
		} else {
			postInvalidate();
		}
	}

	/**
	 * 设置事件监听处理 触摸事件 onTouchEvent 处理
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Starts as true, so ACTION_DOWN and any action the switch does not handle return true.
		// Returning true on DOWN keeps this view receiving the gesture through to ACTION_UP.
		boolean issuper = true;
		System.out.println("event.getAction()==" + event.getAction());
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			System.out.println("event.getAction()=lastY=zoule" + lastY);
			break;

		case MotionEvent.ACTION_UP:

			float moveX = event.getX();
			float moveY = event.getY();

			// Both the down point and the up point must fall inside the icon rectangle that
			// baseDraw last recorded. Until baseDraw has run, both arrays are zero and the region
			// is just the origin.
			if (lastX >= startXY[0] && lastX <= endXY[0]
					&& moveX >= startXY[0] && moveX <= endXY[0]
					&& lastY >= startXY[1] && lastY <= endXY[1]
					&& moveY >= startXY[1] && moveY <= endXY[1]) {

				// Only horizontal drift is limited here; vertical movement is bounded only by the
				// rectangle. For example, a down at x = 40 and an up at x = 48 drift 8px and count
				// as a click.
				if (Math.abs(lastX - event.getX()) < 10) {
					if (onTitleClickListener != null && bodeStateType != null) {
						onTitleClickListener.OnTitleClick(bodeStateType);

						System.out.println("event.getAction()==zoule");
					} else {
						// With no listener, or with no type set, the tap goes to the default View
						// handling.
						return super.onTouchEvent(event);
					}
				} else {
					issuper = super.onTouchEvent(event);
					return issuper;
				}
			} else {
				issuper = super.onTouchEvent(event);
				return issuper;

			}
			break;
		}
		return issuper;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// The measured height is half of what measureHeight returns. For example, an EXACTLY spec
		// of 400 gives a measured height of 200.
		setMeasuredDimension(measureWidth(widthMeasureSpec),
				measureHeight(heightMeasureSpec) / 2);
	}

	// EXACTLY uses the spec size as given. In any other mode the result is the current width plus
	// horizontal padding, capped by the spec size under AT_MOST. Before the first layout
	// getWidth() is 0, so that result is only the padding.
	private int measureWidth(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			result = getWidth() + getPaddingLeft() + getPaddingRight();
			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specSize);
			}
		}

		return result;
	}

	// Follows the same rules as measureWidth, using the current height plus vertical padding.
	private int measureHeight(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			result = getHeight() + getPaddingTop() + getPaddingBottom();
			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specSize);
			}
		}

		return result;
	}

	// 矿物质含量
	private void drawKuangwuzhiView(Canvas canvas) {
		// Always uses the white icon, whatever the flag. The bar range is fixed at 2.8 to 4.0, and
		// the grade text is always element 1 of the array.
		Bitmap bitmap_kuangwuzhi = BitmapFactory.decodeResource(getResources(),
				R.mipmap.kuangwuzhi_white_3x);

		double value = homeBodyData.getKuangwuzhi();
		ArrayList<String> gradelist = new ArrayList<String>();
		gradelist.add("2.8");
		gradelist.add("4.0");

		String gradeLevel = "";
		int age = PreferencesUtils.getInt(getContext(), "customer_age");

		gradeLevel = bodystateKuangwuzhi[1];
		// No branch in baseDraw checks the mode name "矿物质含量", so the value is formatted as a
		// double at 4/7 of the width.
		baseDraw(canvas, bitmap_kuangwuzhi, value, gradelist, gradeLevel, kg,
				"矿物质含量");
	}

	// 基础代谢率
	private void drawJiChuDaiXieLv(Canvas canvas) {
		Bitmap bitmap_JiChuDaiXieLv = BitmapFactory.decodeResource(
				getResources(), R.mipmap.jichudaixie_white_3x);

		// The bar range is fixed at 100 to 9999, and the grade text is always element 1 of the
		// array.
		double value = homeBodyData.getJichudaixie();

		ArrayList<String> gradelist = new ArrayList<String>();
		gradelist.add("100");
		gradelist.add("9999");

		String gradeLevel = "";

		gradeLevel = bodystateJichudaixielv[1];
		// The mode name "基础代谢率" moves the value to 3/7 of the width. It also makes baseDraw
		// rewrite the unit to "kcal/d". Because that no longer equals "kcal", the tick labels for
		// this type carry no unit.
		baseDraw(canvas, bitmap_JiChuDaiXieLv, value, gradelist, gradeLevel,
				"kcal", "基础代谢率");
	}

	// 细胞重量
	private void drawXiBaoZhongLiangView(Canvas canvas) {
		Bitmap bmp = BitmapFactory.decodeResource(getResources(),
				R.mipmap.xibaohanliang_3x);
		// This local string shadows the field of the same name. The value and its unit are joined
		// here because baseDraw2 draws a single string.
		String danwei = "kg";
		String value = homeBodyData.getXibaozhongliang() + danwei;
		baseDraw2(canvas, bmp, value);
	}

	// 身体年龄
	private void drawShenTiNianLingView(Canvas canvas) {
		Bitmap bitmap_ShenTiNianLing = BitmapFactory.decodeResource(
				getResources(), R.mipmap.shentinianling_green_3x);

		String s = "" + homeBodyData.getShentinianling();

		// The bar runs from 10 to 100. These strings must hold whole numbers, because baseDraw
		// parses them with Integer.parseInt in this mode, and a decimal string would throw
		// NumberFormatException.
		ArrayList<String> gradelist = new ArrayList<String>();
		gradelist.add("10");
		gradelist.add("100");

		String gradeLevel = "";
		int age = PreferencesUtils.getInt(getContext(), "customer_age");
		// Only a body age strictly below the stored customer age takes the first branch. An equal
		// or higher age takes the second branch, which reports body age minus customer age.
		if (homeBodyData.getShentinianling() <= age
				&& homeBodyData.getShentinianling() != age) {
			gradeLevel = "您比实际年龄年轻" + (age - homeBodyData.getShentinianling())
					+ "岁";
		} else {
			gradeLevel = "超过您的实际年龄"
					+ (homeBodyData.getShentinianling() - age) + "岁";
		}

		// The mode name "身体年龄" makes baseDraw print the value as a truncated int, place it at 3/7
		// of the width, and label the ticks as integers.
		baseDraw(canvas, bitmap_ShenTiNianLing,
				homeBodyData.getShentinianling(), gradelist, gradeLevel, "岁",
				"身体年龄");
	}

	/**
	 * 绘制图标、指标值、单位、标准值刻度、描述和进度条
	 * 
	 * @param canvas
	 * @param bmp 图标
	 * @param stateValue 指标值
	 * @param grade 标准值list
	 * @param Label 描述
	 * @param danw 单位（kg %）
	 * @param modeName 指标名称
	 */
	@SuppressWarnings("deprecation")
	private void baseDraw(Canvas canvas, Bitmap bmp, double stateValue,
			ArrayList<String> grade, String Label, String danw, String modeName) {

		// Draws a one-pixel divider across the full width along the top edge of the view.
		linePaint = new Paint();
		linePaint.setAntiAlias(true);
		linePaint.setStyle(Paint.Style.FILL);
		linePaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setColor(Color.rgb(170, 172, 205));
		linePaint.setStrokeWidth(1);

		canvas.drawLine(0, 0, width, 0, linePaint);

		// The value is cast to int only in body-age mode, so 35.0 prints as "35" instead of
		// "35.0".
		int int_niangling = 0;
		if (modeName.equals("身体年龄")) {
			int_niangling = (int) stateValue;
		}

		double fuBuZhiFangValue = stateValue;

		RectF rectf = new RectF();

		// The icon is drawn into a square running from one third of the bitmap's height to its
		// full height on both axes. It ignores the bitmap's width, which can distort a non-square
		// icon. For example, a bitmap 90px high is drawn at 30..90 on each axis.
		rectf.left = bmp.getHeight() / 3;
		rectf.right = bmp.getHeight();
		rectf.top = bmp.getHeight() / 3;
		rectf.bottom = bmp.getHeight();

		canvas.drawBitmap(bmp, null, rectf, titieTextPaint);

		// This same rectangle becomes the tap region that onTouchEvent checks, so the icon is the
		// clickable title.
		startXY[0] = rectf.left;
		startXY[1] = rectf.top;

		endXY[0] = rectf.right;
		endXY[1] = rectf.bottom;

		Rect rect = new Rect();
		String value = "";

		if (modeName.equals("身体年龄")) {
			value = "" + int_niangling;
		} else {
			value = "" + fuBuZhiFangValue;

		}
		titieTextPaint.setColor(getResources().getColor(R.color.white_cce7ec));

		float startWidth;
		// Integer arithmetic is used here. At a width of 700, 3/7 gives 300 and 4/7 gives 400.
		// Since the paint is centre-aligned, this is the centre of the value text.
		if (modeName.equals("身体年龄") || modeName.equals("基础代谢率")) {
			startWidth = width * 3 / 7;
		} else {
			startWidth = width * 4 / 7;
		}

		titieTextPaint.setTextSize(sp2px(18));
		titieTextPaint.getTextBounds(value, 0, value.length(), rect);

		// The value's baseline sits at the text height plus progresspadding plus twice the bar
		// thickness. For example, 40 + 60 + 2 * 27 = 154. The grade label at the end reuses this
		// baseline.
		int height2 = rect.height() + progresspadding + hFlength * 2;
		canvas.drawText(value, startWidth, height2, titieTextPaint);

		// The unit's centre is placed half the value's right edge plus half the unit's width past
		// the value's centre. With centre-aligned text, this lands the unit just to the right of
		// the value.
		float valuefValue = rect.right;
		if (modeName.equals("基础代谢率")) {
			danw = danw + "/d";
		}
		titieTextPaint.setTextSize(sp2px(10));
		titieTextPaint.getTextBounds(danw, 0, danw.length(), rect);
		canvas.drawText(danw, startWidth + valuefValue / 2 + rect.width() / 2,
				height2, titieTextPaint);

		// 图例
		progressTextPaint.getTextBounds(Label, 0, Label.length(), rect);
		progressTextPaint.setColor(Color.rgb(246, 154, 157));
		progressTextPaint.setTextSize(sp2px(10));
		float strWidth = rect.width();

		Rect rectp = new Rect();
		// The bar starts progresspadding to the right of the icon and ends the icon's left margin
		// short of the view's right edge. Its bottom lines up with the icon's bottom, and it is
		// hFlength tall.
		rectp.left = (int) (rectf.right + progresspadding);
		rectp.right = (int) (width - rectf.left);
		rectp.top = (int) rectf.bottom - hFlength;
		rectp.bottom = (int) (rectf.bottom - hFlength + hFlength);
		canvas.drawBitmap(jidutiao_3x, null, rectp, titieTextPaint);

		circlePaint.setColor(getResources().getColor(R.color.aver_cal_color));

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		if (isbodystatequalified) {
			paint.setColor(getResources().getColor(R.color.green_73dcff));
		} else {
			paint.setColor(getResources().getColor(R.color.white_cce7ec));
		}
		paint.setStyle(Paint.Style.FILL);

		// 割线
		int length = rectp.right - rectp.left;
		int midlength = length * 5 / 7;
		int othlength = length * 1 / 7;

		int gradelength = grade.size();
		// The first and last thresholds bound the standard zone, and any entries in between are
		// only used for ticks.
		double standardFloor = Double.parseDouble(grade.get(0));
		double StandardCeil = Double.parseDouble(grade.get(gradelength - 1));

		// 身体年龄
		int standardFloor_int = 0;
		int StandardCeil_int = 0;
		if (modeName.equals("身体年龄")) {
			standardFloor_int = Integer.parseInt(grade.get(0));
			StandardCeil_int = Integer.parseInt(grade.get(gradelength - 1));
		}
		// 指标值在进度条上的长度
		int fuBuZhiFanglength;
		// Maps the value to a position along the bar. Example with floor 20, ceiling 30, othlength
		// 70 and midlength 350: a value of 10 maps to 70 * 10 / 20 = 35, and a value of 25 maps to
		// 70 + 0.5 * 350 = 245. Any value at or above 30 is pinned to the bar's end at 490.
		if (fuBuZhiFangValue < standardFloor) {
			fuBuZhiFanglength = (int) (othlength * fuBuZhiFangValue / standardFloor);
		} else if (fuBuZhiFangValue < StandardCeil) {

			fuBuZhiFanglength = (int) ((othlength + ((fuBuZhiFangValue - standardFloor) / (StandardCeil - standardFloor) * midlength)));
		} else {
			fuBuZhiFanglength = othlength * 2 + midlength;
		}

		// A vertical offset, read from a dimension resource, that pushes the tick labels below the
		// bar.
		int extra = (int) getResources().getDimension(R.dimen.x5);
		progressTextPaint.setTextSize(sp2px(7));
		progressTextPaint.setColor(getResources().getColor(R.color.white_cce7ec));
		RectF kedu_rect = new RectF();
		Bitmap kedu_3x = BitmapFactory.decodeResource(getResources(),
				R.mipmap.kedu_3x);
		// Every threshold gets three things: a text label below the bar, a scale-mark bitmap just
		// under the bar, and a 2px dot above the bar, all at the same x position. A label adds the
		// unit only when the unit is "kg" or "kcal".
		for (int i = 0; i < gradelength; i++) {

			Double level = Double.parseDouble(grade.get(i));

			// The floor tick sits where the standard zone begins, at othlength from the bar's left
			// edge.
			if (i == 0) {
				Rect rect1 = new Rect();
				if (modeName.equals("身体年龄")) {
					if (danw.equals("kg") || danw.equals("kcal")) {
						value = String.valueOf(standardFloor_int) + danw;
					} else {
						value = String.valueOf(standardFloor_int);
					}
				} else {
					if (danw.equals("kg") || danw.equals("kcal")) {
						value = String.valueOf(standardFloor) + danw;
					} else {
						value = String.valueOf(standardFloor);
					}

				}
				progressTextPaint.getTextBounds(value, 0, value.length(), rect1);
				canvas.drawText(value, rectp.left + othlength, rectp.bottom
						+ hFlength + extra, progressTextPaint);

				kedu_rect.left = rectp.left + othlength;
				kedu_rect.right = rectp.left + othlength + kedu_3x.getWidth();
				kedu_rect.top = rectp.top + hFlength + MARGIN_KEDU;
				kedu_rect.bottom = rectp.top + hFlength + kedu_3x.getHeight()
						+ MARGIN_KEDU;
				canvas.drawBitmap(kedu_3x, null, kedu_rect, progressTextPaint);

				canvas.drawCircle(rectp.left + othlength, rectp.top - hFlength,
						2, paint);
			} else if (i == gradelength - 1) {
				Rect rect1 = new Rect();

				if (modeName.equals("身体年龄")) {

					if (danw.equals("kg") || danw.equals("kcal")) {
						value = String.valueOf(StandardCeil_int) + danw;
					} else {
						value = String.valueOf(StandardCeil_int);
					}
				} else {

					if (danw.equals("kg") || danw.equals("kcal")) {
						value = String.valueOf(StandardCeil) + danw;
					} else {
						value = String.valueOf(StandardCeil);
					}
				}

				progressTextPaint.getTextBounds(value, 0, value.length(), rect1);
				canvas.drawText(value, rectp.left + othlength + midlength,
						rectp.bottom + hFlength + extra, progressTextPaint);

				kedu_rect.left = rectp.left + othlength + midlength;
				kedu_rect.right = rectp.left + othlength + kedu_3x.getWidth()
						+ midlength;
				kedu_rect.top = rectp.top + hFlength + MARGIN_KEDU;
				kedu_rect.bottom = rectp.top + hFlength + kedu_3x.getHeight()
						+ MARGIN_KEDU;
				canvas.drawBitmap(kedu_3x, null, kedu_rect, progressTextPaint);
				canvas.drawCircle(rectp.left + othlength + midlength,
						rectp.top - hFlength, 2, paint);
			} else {
				if (modeName.equals("身体年龄")) {
					// In body-age mode middle thresholds are parsed as ints so their labels carry
					// no decimal.
					int level_niangling = Integer.parseInt(grade.get(i));
					Rect rect1 = new Rect();
					if (danw.equals("kg") || danw.equals("kcal")) {
						value = String.valueOf(level_niangling) + danw;
					} else {
						value = String.valueOf(level_niangling);
					}
					progressTextPaint.getTextBounds(value, 0, value.length(),
							rect1);
					canvas.drawText(
							value,
							(float) (rectp.left
									+ othlength
									+ midlength
									* (level_niangling - standardFloor)
									/ (StandardCeil - standardFloor)),
							rectp.bottom + hFlength + extra, progressTextPaint);
					kedu_rect.left = (float) (rectp.left
							+ othlength
							+ midlength
							* (level_niangling - standardFloor)
							/ (StandardCeil - standardFloor));
					kedu_rect.right = (float) (rectp.left
							+ othlength
							+ kedu_3x.getWidth()
							+ midlength
							* (level_niangling - standardFloor)
							/ (StandardCeil - standardFloor));
					kedu_rect.top = rectp.top + hFlength + MARGIN_KEDU;
					kedu_rect.bottom = rectp.top + hFlength
							+ kedu_3x.getHeight() + MARGIN_KEDU;
					canvas.drawBitmap(kedu_3x, null, kedu_rect,
							progressTextPaint);
					canvas.drawCircle(
							(float) (rectp.left
									+ othlength
									+ midlength
									* (level_niangling - standardFloor)
									/ (StandardCeil - standardFloor)),
							rectp.top - hFlength, 2, paint);
				} else {
					Rect rect1 = new Rect();
					if (danw.equals("kg") || danw.equals("kcal")) {
						value = String.valueOf(level) + danw;
					} else {
						value = String.valueOf(level);
					}
					progressTextPaint.getTextBounds(value, 0, value.length(),
							rect1);
					canvas.drawText(
							value,
							(float) (rectp.left
									+ othlength
									+ midlength
									* (level - standardFloor) / (StandardCeil - standardFloor)),
							rectp.bottom + hFlength + extra, progressTextPaint);
					kedu_rect.left = (float) (rectp.left
							+ othlength + midlength
							* (level - standardFloor) / (StandardCeil - standardFloor));
					kedu_rect.right = (float) (rectp.left
							+ othlength
							+ kedu_3x.getWidth()
							+ midlength
							* (level - standardFloor) / (StandardCeil - standardFloor));
					kedu_rect.top = rectp.top + hFlength + MARGIN_KEDU;
					kedu_rect.bottom = rectp.top + hFlength
							+ kedu_3x.getHeight() + MARGIN_KEDU;
					canvas.drawBitmap(kedu_3x, null, kedu_rect,
							progressTextPaint);
					canvas.drawCircle((float) (rectp.left
							+ othlength
							+ midlength
							* (level - standardFloor) / (StandardCeil - standardFloor)),
							rectp.top - hFlength, 2, paint);
				}
			}
		}

		progressTextPaint.setColor(Color.rgb(255, 255, 255));
		progressTextPaint.setTextSize(sp2px(10));
		// Draws the grade label, centred, about half its measured width in from the bar's right
		// end, on the same baseline as the value.
		canvas.drawText(Label, rectp.left + othlength * 2 + midlength
				- strWidth / 2, height2, progressTextPaint);

		// Fills the bar from its left edge to the value's position, plus bitmapstatepadding so the
		// fill reaches under the marker. This relies on the tuanyuan resource being a nine-patch,
		// so that getNinePatchChunk supplies the stretch data and the rounded ends keep their
		// shape.
		RectF rectpro = new RectF();
		rectpro.left = rectp.left;
		rectpro.right = rectp.left + fuBuZhiFanglength + bitmapstatepadding;
		rectpro.top = rectp.top;
		rectpro.bottom = rectp.top + hFlength;
		NinePatch np = new NinePatch(tuanyuan, tuanyuan.getNinePatchChunk(),
				null);
		np.draw(canvas, rectpro);

		// The flag marker's left edge sits at the value's position. Its bottom floats hFlength
		// plus twice bitmapstatepadding above the bar, which puts it above the threshold dots.
		RectF recthongqi = new RectF();

		recthongqi.left = rectp.left + fuBuZhiFanglength;
		recthongqi.right = rectp.left + fuBuZhiFanglength
				+ hongqi_3x.getWidth();
		recthongqi.top = rectp.top - hongqi_3x.getHeight() - hFlength
				- bitmapstatepadding * 2;
		recthongqi.bottom = rectp.top - hFlength - bitmapstatepadding * 2;
		canvas.drawBitmap(hongqi_3x, null, recthongqi, titieTextPaint);

	}

	// 细胞重量只显示图标和数值，单独绘制
	private void baseDraw2(Canvas canvas, Bitmap bmp, String value) {

		// Draws the same top divider as baseDraw, but with no bar, ticks or tap region.
		// startXY/endXY keep their values from any earlier baseDraw call.
		linePaint = new Paint();
		linePaint.setAntiAlias(true);
		linePaint.setStyle(Paint.Style.FILL);
		linePaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setColor(Color.rgb(170, 172, 205));
		linePaint.setStrokeWidth(1);
		canvas.drawLine(0, 0, width, 0, linePaint);
		RectF rectf = new RectF();

		// The icon is placed at the same horizontal span as in baseDraw, but centred vertically.
		// Its height is two thirds of the bitmap's height.
		rectf.left = bmp.getHeight() / 3;
		rectf.right = bmp.getHeight();
		rectf.top = height / 2 - bmp.getHeight() / 3;
		rectf.bottom = height / 2 + bmp.getHeight() / 3;

		canvas.drawBitmap(bmp, null, rectf, titieTextPaint);

		linePaint.setColor(Color.rgb(0, 188, 163));
		int i = (int) getResources().getDimension(R.dimen.x30);
		linePaint.setTextSize(sp2px(30));
		Rect rect = new Rect();
		linePaint.getTextBounds(value, 0, value.length(), rect);
		// The text is centre-aligned at two thirds of the width. Adding half its measured height
		// to the vertical middle centres it vertically.
		canvas.drawText(value, width * 2 / 3, height / 2 + rect.height() / 2,
				linePaint);
	}

	// Stays null until it is set, and while it is null taps on the icon fall through to the
	// default View handling.
	private OnTitleClickListener onTitleClickListener;

	// Called from onTouchEvent on the UI thread with the type currently shown, when the icon is
	// tapped.
	public interface OnTitleClickListener {
		void OnTitleClick(BodeStateType bodeStateType);
	}

	public void setOnTitleClickListener(
			OnTitleClickListener onTitleClickListener) {
		this.onTitleClickListener = onTitleClickListener;
	}

	// Pass a non-null value: onDraw and the draw methods unbox this flag in their if conditions.
	// The setter does not redraw, so the new flag only affects bitmaps and dot colour on the next
	// draw.
	public void setIsBodystatequalified(Boolean isbodystatequalified) {

		this.isbodystatequalified = isbodystatequalified;
	}

}
