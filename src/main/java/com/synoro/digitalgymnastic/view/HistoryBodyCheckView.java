/*
 * Draws a seven-column line chart of dated readings for one of eight Type values, with a row of
 * date labels along the bottom and state labels on the left. A caller passes a Type and a data
 * object whose class matches it through init or reDrawByType, which store them and ask for a
 * redraw. onDraw then casts the object for that Type, scans its date-keyed map for the largest
 * value, smallest value and count of nonzero values, writes each column's date label, and picks a
 * mode. A matching ...ByMode method maps values to pixel heights and paints the frame, polyline,
 * dots and labels. The fields mode, xy, xyCircle, text and dataStringArray are shared by these
 * passes and by onTouchEvent: a tap near a column's stored point marks it in text so the next draw
 * shows its value, and a horizontal drag reports a direction to OnTouchWeekListener.
 */
package com.synoro.digitalgymnastic.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.synoro.digitalgymnastic.entitiy.BmiStandard;
import com.synoro.digitalgymnastic.entitiy.GuliangStandard;
import com.synoro.digitalgymnastic.entitiy.JiroulvStandard;
import com.synoro.digitalgymnastic.entitiy.NeizangzhifangStandard;
import com.synoro.digitalgymnastic.entitiy.PeriodBmiData;
import com.synoro.digitalgymnastic.entitiy.PeriodGuliangData;
import com.synoro.digitalgymnastic.entitiy.PeriodJiChuDaiXieLvData;
import com.synoro.digitalgymnastic.entitiy.PeriodJiroulvData;
import com.synoro.digitalgymnastic.entitiy.PeriodNeizangzhifangData;
import com.synoro.digitalgymnastic.entitiy.PeriodShuifenData;
import com.synoro.digitalgymnastic.entitiy.PeriodTizhongData;
import com.synoro.digitalgymnastic.entitiy.PeriodZhifanglvData;
import com.synoro.digitalgymnastic.entitiy.ShuifenStandard;
import com.synoro.digitalgymnastic.entitiy.TizhongStandard;
import com.synoro.digitalgymnastic.entitiy.ZhifanglvStandard;
import com.synoro.digitalgymnastic.utils.Utils;
import com.dorletix.hosa.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Chart state lives in fields rather than locals so that a draw pass and the touch handler read
 * the same column positions and selection. All painting happens inside onDraw on the canvas it is
 * given.
 */
public class HistoryBodyCheckView extends View {

	/**
	 * Picks which scan method onDraw calls; object must be the data class that method casts to,
	 * otherwise the cast throws ClassCastException during drawing.
	 */
	Type type;
	Object object;
	/**
	 * Sentinel compared with mode. When mode equals -100, onDraw paints the placeholder chart, and
	 * each scan method sets mode to this value when its map has no nonzero reading.
	 */
	private int blankMode = -100;
	private Paint textPaint;
	private Paint datePaint;
	private Paint dotPaint;
	private Paint bimapPaint;
	private Bitmap bitmap_horiLine;
	private Bitmap bitmap_vertLine;
	/**
	 * Shared draw state: 0, 1, -1 and -11 describe where readings sit against a standard's normal
	 * range, and blankMode selects the placeholder. The public init(type, object) sets it to 1,
	 * and several scan methods overwrite it on every draw.
	 */
	int mode = 0;
	int width;
	int height;
	/**
	 * Column spacing, recomputed as width / 8 on every draw so the seven columns sit at 1/8
	 * through 7/8 of the width; an 800 px view puts them at x = 100, 200, ... 700, leaving one
	 * empty part at each edge.
	 */
	int itemDataWidth;
	int bg_color = getResources().getColor(R.color.app_bg);
	int textSize = 12;// sp
	/**
	 * Set to 3 dp in px by each ...ByMode method. It stays 0 until the first data draw, so until
	 * then the tap hit box in onTouchEvent has no size and no tap can select a column.
	 */
	int dotRadius;// px
	int dateSize = 12;// sp
	int alertTextSize = 10;// sp
	int colorCircleBlankID = this.getResources().getColor(R.color.banlkid);
	int colorCircleID = this.getResources().getColor(R.color.colorCircleID);
	int colorCircleLine = Color.WHITE;
	int colorAlert = this.getResources().getColor(R.color.banlkid);
	/**
	 * Dimmed colour for unselected date labels; the selected column's date is drawn in
	 * colorCircleLine (white) instead.
	 */
	int colorDate = Color.argb(180, 225, 225, 225);
	public static final int colorLine = Color.argb(150, 225, 225, 225);
	private Paint linePaint;
	/**
	 * One point per column, [column][0] = x and [column][1] = y. The ...ByMode methods fill it for
	 * every column, zero readings included, and onTouchEvent reads it to find the tapped column.
	 */
	float[][] xy = new float[7][2];
	/**
	 * Points for nonzero readings only, packed in column order. Each scan method resizes it to the
	 * nonzero count before drawing, so the polyline and dots skip days without a reading.
	 */
	float[][] xyCircle = new float[7][2];
	/**
	 * Value stored in text[] for the single selected column; every other slot holds 0.
	 */
	private final int TRUE = 1;
	/**
	 * Selection flags, one per column. onTouchEvent sets one slot to TRUE and clears the rest, and
	 * the draw methods then brighten that column's date and print its value above its point.
	 */
	private int[] text = new int[7];
	/**
	 * X of the last ACTION_DOWN, or -1 once a drag has been reported; -1 stops further reports
	 * until the next press stores a fresh position.
	 */
	float lastX;
	OnTouchWeekListener onTouchWeekListener;
	/**
	 * Headroom factor for the vertical scale. With 1.4, most ...ByMode methods keep readings
	 * inside the middle 60% of the plot, leaving (rate - 1) / 2 = 20% of the height empty above
	 * the largest value and 20% below the smallest.
	 */
	float rate = 1.4f;
	/**
	 * Units appended to the selected value: kg for tizhong, and % for jiroulv, shentizhifanglv,
	 * guliang and shentishuifen.
	 */
	String suffix_kg = "kg";
	String suffix_100 = "%";
	/**
	 * Label arrays loaded from string resources in init(). The ...ByMode methods index them by
	 * band number or by mode, so each array needs enough entries for the highest index used: for
	 * example, up to 4 for bodyStateBMI and bodystateneizangzhifang, and up to 2 for
	 * bodystateGuliang and bodystateShuifenData.
	 */
	public String[] bodyStateBMI;
	public String[] bodyStateZhiFangLv;
	public String[] bodystateneizangzhifang;
	public String[] bodystateFubufeipanglv;
	public String[] bodystateJiroulvlv;
	public String[] bodystateJiChuDaiXieLv;
	public String[] bodystateShuifenData;
	public String[] bodystateGuliang;

	/**
	 * Vertical gap in dp between the chart band's edges and the plot area. startY equals this
	 * value in px, and endY is the band's bottom minus it.
	 */
	int upOrDownPadding = 7;// dp

	/**
	 * All three constructors end in init(), so the paints, label arrays and line bitmap exist
	 * before the first onDraw.
	 */
	public HistoryBodyCheckView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public HistoryBodyCheckView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public HistoryBodyCheckView(Context context) {
		super(context);
		init();
	}

	/**
	 * The listener is optional; onTouchEvent checks it for null before reporting a drag.
	 */
	public void setOnTouchWeekListener(OnTouchWeekListener onTouchWeekListener) {
		this.onTouchWeekListener = onTouchWeekListener;
	}

	/**
	 * Builds the paints once and loads the label arrays and line bitmaps. Text sizes go through
	 * sp2px, so 12 sp at a scaledDensity of 3 becomes (int)(36 + 0.5) = 36 px.
	 */
	private void init() {
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setColor(colorCircleLine);
		textPaint.setTextSize(sp2px(textSize));

		datePaint = new Paint();
		datePaint.setAntiAlias(true);
		datePaint.setStyle(Paint.Style.FILL);
		datePaint.setTextAlign(Paint.Align.CENTER);
		datePaint.setColor(colorCircleLine);
		datePaint.setTextSize(sp2px(dateSize));

		bimapPaint = new Paint();
		bimapPaint.setAntiAlias(true);
		bimapPaint.setStyle(Paint.Style.FILL);
		bimapPaint.setTextAlign(Paint.Align.CENTER);
		bimapPaint.setColor(Color.WHITE);

		dotPaint = new Paint();
		dotPaint.setAntiAlias(true);
		dotPaint.setStyle(Paint.Style.FILL);
		dotPaint.setTextAlign(Paint.Align.CENTER);
		dotPaint.setColor(Color.rgb(170, 172, 205));

		bodyStateBMI = getResources().getStringArray(R.array.bodystatebmi);
		bodyStateZhiFangLv = getResources().getStringArray(
				R.array.bodystatezhifanglv);
		bodystateneizangzhifang = getResources().getStringArray(
				R.array.bodystateneizangzhifang);
		bodystateFubufeipanglv = getResources().getStringArray(
				R.array.bodystateFubufeipanglv);
		bodystateJiroulvlv = getResources().getStringArray(
				R.array.bodystateJiroulvlv);
		bodystateJiChuDaiXieLv = getResources().getStringArray(
				R.array.bodystateJichudaixielv);
		bodystateShuifenData = getResources().getStringArray(
				R.array.bodystateShuifenData);
		bodystateGuliang = getResources().getStringArray(
				R.array.bodystateGuliang);

		// The horizontal-line bitmap is stretched into a 1 px high rectangle for every grid line
		// the chart draws.
		bitmap_horiLine = BitmapFactory.decodeResource(this.getResources(),
				R.mipmap.history_chart_iv_horizontalline);
		bitmap_vertLine = BitmapFactory.decodeResource(this.getResources(),
				R.mipmap.history_chart_iv_verticalline);

		linePaint = new Paint();
		linePaint.setAntiAlias(true);
		linePaint.setStyle(Paint.Style.FILL);
		linePaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setColor(colorLine);
	}

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	/**
	 * Entry point for new data. It stores type and object, drops the previous selection and column
	 * positions by allocating fresh arrays, and sets mode to 1, so a blankMode left by an earlier
	 * draw no longer sends onDraw to the placeholder.
	 */
	public void init(Type type, Object object) {
		this.type = type;
		this.object = object;

		xy = new float[7][2];
		xyCircle = new float[7][2];
		text = new int[7];

		mode = 1;
		// invalidate may only be called on the main thread, so calls from any other thread go
		// through postInvalidate instead.
		if (Looper.getMainLooper() == Looper.myLooper()) {
			this.invalidate();
		} else {
			this.postInvalidate();
		}
	}

	/**
	 * Works like init(type, object), except that mode takes the passed value, because the
	 * parameter hides the blankMode field. Passing -100 makes onDraw paint the placeholder, and
	 * any other value leads to a data draw. xyCircle is left as it was until a scan method resizes
	 * it.
	 */
	public void init(Type type, Object object, int blankMode) {
		this.type = type;
		this.object = object;

		xy = new float[7][2];

		text = new int[7];

		mode = blankMode;
		if (Looper.getMainLooper() == Looper.myLooper()) {
			this.invalidate();
		} else {
			this.postInvalidate();
		}
	}

	/**
	 * Swaps type and data without clearing text or changing mode. A selected column therefore
	 * stays highlighted, and a blankMode set by an earlier draw still routes onDraw to
	 * drawBlankView until init runs.
	 */
	public void reDrawByType(Type type, Object object) {
		this.type = type;
		this.object = object;

		if (Looper.getMainLooper() == Looper.myLooper()) {
			this.invalidate();
		} else {
			this.postInvalidate();
		}
	}

	/**
	 * Date labels for the seven columns. Each scan method writes them in map order, and the
	 * matching ...ByMode method reads them back at the same column index.
	 */
	String[] dataStringArray = new String[7];

	/**
	 * Fills the chart band with the bg_chart colour. It stops two date-text heights above the
	 * bottom so the date row stays on the view's own background.
	 */
	void drawBackground(Canvas canvas) {
		int width = this.getWidth();
		int height = this.getHeight();
		Paint paintBg = new Paint();
		paintBg.setAntiAlias(true);
		paintBg.setColor(getResources().getColor(R.color.bg_chart));
		paintBg.setStyle(Paint.Style.FILL);
		Rect rect = new Rect();
		// The height of the sample text "00.00" in datePaint sizes the date row; every layout here
		// reserves twice that height at the bottom.
		datePaint.getTextBounds("00.00", 0, 5, rect);
		int dataTextHeight = rect.height();
		Rect rectBg = new Rect();
		rectBg.left = 0;
		rectBg.top = 0;
		rectBg.right = this.getWidth();
		rectBg.bottom = height - dataTextHeight * 2;
		canvas.drawRect(rectBg, paintBg);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The mode check comes first, so blankMode overrides every Type and the data object is not
		// read at all.
		if (mode == blankMode) {
			drawBlankView(canvas);
			return;
		}

		// Each Type has its own scan method because each casts object to a different data class
		// and compares against a different standard. With a null type none of the branches match
		// and nothing is drawn.
		if (type == Type.tizhong) {
			drawTiZhong(canvas);
		} else if (type == Type.tizhizhishu) {
			drawTiZhiBmi(canvas);
		} else if (type == Type.shentizhifanglv) {
			drawZhiFanglv(canvas);
		} else if (type == Type.neizangzhifangshuiping) {
			drawNeiZangZhiFanglv(canvas);
		} else if (type == Type.guliang) {
			drawPeriodGuLiang(canvas);
		} else if (type == Type.jiroulv) {
			drawJiroulv(canvas);
		} else if (type == Type.shentishuifen) {
			drawShuiFen(canvas);
		} else if (type == Type.jichudaixielv) {
			drawJiChuDaiXieLvData(canvas);
		}
	}

	/**
	 * Placeholder used when no data is available. It draws the same frame and date row as a data
	 * chart, with MM.dd dates from Utils.dateAdd at offsets -6 to -1 and a fixed today label in
	 * the last column, plus reference lines and labels chosen by type.
	 */
	private void drawBlankView(Canvas canvas) {
		int width = this.getWidth();
		int height = this.getHeight();
		Rect rect = new Rect();
		datePaint.getTextBounds("00.00", 0, 5, rect);
		int dataTextHeight = rect.height();
		// The plot area runs from startY to endY. For example, in a 300 px view at density 2 with
		// a 20 px date text, startY = (int)(14 + 0.5) = 14 and endY = 300 - 40 - 14 = 246.
		int startY = (int) dp2px(upOrDownPadding);
		int endY = height - dataTextHeight * 2 - dp2px(upOrDownPadding);

		bimapPaint.setStrokeWidth(1);
		// Top edge of the chart band, and the line between the band and the date row, both drawn
		// in the translucent colorLine.
		canvas.drawLine(0, 0, width, 0, linePaint);
		canvas.drawLine(0, height - dataTextHeight * 2, width, height
				- dataTextHeight * 2, linePaint);

		// Bitmap lines at startY and endY mark the limits of the plot area.
		Rect rect_hl = new Rect();
		rect_hl.left = 0;
		rect_hl.top = dp2px(upOrDownPadding);
		rect_hl.right = width;
		rect_hl.bottom = dp2px(upOrDownPadding) + 1;
		canvas.drawBitmap(bitmap_horiLine, null, rect_hl, bimapPaint);
		rect_hl = new Rect();
		rect_hl.left = 0;
		rect_hl.top = endY;
		rect_hl.right = width;
		rect_hl.bottom = endY + 1;
		canvas.drawBitmap(bitmap_horiLine, null, rect_hl, bimapPaint);

		itemDataWidth = width / 8;
		SimpleDateFormat sdf = new SimpleDateFormat("MM.dd");
		String[] dataStringArray = new String[] {
				sdf.format(Utils.dateAdd(-6)),
				sdf.format(Utils.dateAdd(-5)),
				sdf.format(Utils.dateAdd(-4)),
				sdf.format(Utils.dateAdd(-3)),
				sdf.format(Utils.dateAdd(-2)),
				sdf.format(Utils.dateAdd(-1)),
				"今天" };
		for (int i = 0; i < dataStringArray.length; i++) {
			// datePaint centres text on x, so each date sits centred under its column; the
			// baseline is half a text height above the view's bottom.
			canvas.drawText(dataStringArray[i], (i + 1) * itemDataWidth,
					height - dataTextHeight / 2, datePaint);
		}

		// tizhong gets one middle line with a fixed label. Every other type gets lines at (startY
		// + endY) / 4 and (startY + endY) * 3 / 4, each with a fixed value, plus a state label
		// between them. With startY 14 and endY 246, the lines fall at y = 65 and 195 and the
		// middle label near y = 130.
		if (type == Type.tizhong) {
			Rect rect_bl = new Rect();
			rect_bl.left = 0;
			rect_bl.top = (startY + endY) / 2;
			rect_bl.right = width;
			rect_bl.bottom = (startY + endY) / 2 + 1;
			canvas.drawBitmap(bitmap_horiLine, null, rect_bl, bimapPaint);

			String alertStr = "最佳";
			Rect rect_value = new Rect();
			textPaint.getTextBounds(alertStr, 0, alertStr.length(), rect_value);
			// Because textPaint centres text, an x of half the text width plus 3 dp puts the
			// label's left edge 3 dp from the view's left. Adding half the text height to the
			// line's y centres the glyphs on the line, and the extra 2 dp lifts middle labels
			// slightly.
			canvas.drawText(alertStr,
					rect_value.width() / 2 + dp2px(3),
					(startY + endY) / 2 + rect_value.height() / 2
							- dp2px(2), textPaint);
		} else if (type == Type.tizhizhishu) {
			Rect rect_bl = new Rect();
			rect_bl.left = 0;
			rect_bl.top = (startY + endY) / 4;
			rect_bl.right = width;
			rect_bl.bottom = (startY + endY) / 4 + 1;
			canvas.drawBitmap(bitmap_horiLine, null, rect_bl, bimapPaint);

			// The numbers beside the placeholder lines are fixed strings, not read from any
			// standard, because no data object is consulted on this path.
			String alertStr = String.valueOf("25.0");
			Rect rect_value = new Rect();
			textPaint.getTextBounds(alertStr, 0, alertStr.length(), rect_value);
			canvas.drawText(alertStr,
					rect_value.width() / 2 + dp2px(3),
					(startY + endY) / 4 + rect_value.height() / 2,
					textPaint);

			rect_bl = new Rect();
			rect_bl.left = 0;
			rect_bl.top = (startY + endY) * 3 / 4;
			rect_bl.right = width;
			rect_bl.bottom = (startY + endY) * 3 / 4 + 1;
			canvas.drawBitmap(bitmap_horiLine, null, rect_bl, bimapPaint);

			alertStr = String.valueOf("20.0");
			rect_value = new Rect();
			textPaint.getTextBounds(alertStr, 0, alertStr.length(), rect_value);
			canvas.drawText(alertStr,
					rect_value.width() / 2 + dp2px(3),
					(startY + endY) * 3 / 4 + rect_value.height() / 2,
					textPaint);

			// The middle label for this type comes from entry 2 of the resource array, not from a
			// literal.
			alertStr = bodyStateBMI[2];
			rect_value = new Rect();
			textPaint.getTextBounds(alertStr, 0, alertStr.length(), rect_value);
			canvas.drawText(alertStr,
					rect_value.width() / 2 + dp2px(3),
					(startY + endY) / 2 + rect_value.height() / 2
							- dp2px(2), textPaint);
		} else if (type == Type.shentizhifanglv) {
			Rect rect_bl = new Rect();
			rect_bl.left = 0;
			rect_bl.top = (startY + endY) / 4;
			rect_bl.right = width;
			rect_bl.bottom = (startY + endY) / 4 + 1;
			canvas.drawBitmap(bitmap_horiLine, null, rect_bl, bimapPaint);

			String alertStr = String.valueOf("20.0%");
			Rect rect_value = new Rect();
			textPaint.getTextBounds(alertStr, 0, alertStr.length(), rect_value);
			canvas.drawText(alertStr,
					rect_value.width() / 2 + dp2px(3),
					(startY + endY) / 4 + rect_value.height() / 2,
					textPaint);

			rect_bl = new Rect();
			rect_bl.left = 0;
			rect_bl.top = (startY + endY) * 3 / 4;
			rect_bl.right = width;
			rect_bl.bottom = (startY + endY) * 3 / 4 + 1;
			canvas.drawBitmap(bitmap_horiLine, null, rect_bl, bimapPaint);

			alertStr = String.valueOf("10.0%");
			rect_value = new Rect();
			textPaint.getTextBounds(alertStr, 0, alertStr.length(), rect_value);
			canvas.drawText(alertStr,
					rect_value.width() / 2 + dp2px(3),
					(startY + endY) * 3 / 4 + rect_value.height() / 2,
					textPaint);

			alertStr = bodyStateZhiFangLv[1];
			rect_value = new Rect();
			textPaint.getTextBounds(alertStr, 0, alertStr.length(), rect_value);
			canvas.drawText(alertStr,
					rect_value.width() / 2 + dp2px(3),
					(startY + endY) / 2 + rect_value.height() / 2
							- dp2px(2), textPaint);
		} else if (type == Type.neizangzhifangshuiping) {
			Rect rect_bl = new Rect();
			rect_bl.left = 0;
			rect_bl.top = (startY + endY) / 4;
			rect_bl.right = width;
			rect_bl.bottom = (startY + endY) / 4 + 1;
			canvas.drawBitmap(bitmap_horiLine, null, rect_bl, bimapPaint);

			String alertStr = String.valueOf("8");
			Rect rect_value = new Rect();
			textPaint.getTextBounds(alertStr, 0, alertStr.length(), rect_value);
			canvas.drawText(alertStr,
					rect_value.width() / 2 + dp2px(3),
					(startY + endY) / 4 + rect_value.height() / 2,
					textPaint);

			rect_bl = new Rect();
			rect_bl.left = 0;
			rect_bl.top = (startY + endY) * 3 / 4;
			rect_bl.right = width;
			rect_bl.bottom = (startY + endY) * 3 / 4 + 1;
			canvas.drawBitmap(bitmap_horiLine, null, rect_bl, bimapPaint);

			alertStr = String.valueOf("5");
			rect_value = new Rect();
			textPaint.getTextBounds(alertStr, 0, alertStr.length(), rect_value);
			canvas.drawText(alertStr,
					rect_value.width() / 2 + dp2px(3),
					(startY + endY) * 3 / 4 + rect_value.height() / 2,
					textPaint);

			alertStr = "均衡型";
			rect_value = new Rect();
			textPaint.getTextBounds(alertStr, 0, alertStr.length(), rect_value);
			canvas.drawText(alertStr,
					rect_value.width() / 2 + dp2px(3),
					(startY + endY) / 2 + rect_value.height() / 2
							- dp2px(2), textPaint);
		} else if (type == Type.guliang) {
			Rect rect_bl = new Rect();
			rect_bl.left = 0;
			rect_bl.top = (startY + endY) / 4;
			rect_bl.right = width;
			rect_bl.bottom = (startY + endY) / 4 + 1;
			canvas.drawBitmap(bitmap_horiLine, null, rect_bl, bimapPaint);

			String alertStr = String.valueOf("90.0%");
			Rect rect_value = new Rect();
			textPaint.getTextBounds(alertStr, 0, alertStr.length(), rect_value);
			canvas.drawText(alertStr,
					rect_value.width() / 2 + dp2px(3),
					(startY + endY) / 4 + rect_value.height() / 2,
					textPaint);

			rect_bl = new Rect();
			rect_bl.left = 0;
			rect_bl.top = (startY + endY) * 3 / 4;
			rect_bl.right = width;
			rect_bl.bottom = (startY + endY) * 3 / 4 + 1;
			canvas.drawBitmap(bitmap_horiLine, null, rect_bl, bimapPaint);

			alertStr = String.valueOf("75.0%");
			rect_value = new Rect();
			textPaint.getTextBounds(alertStr, 0, alertStr.length(), rect_value);
			canvas.drawText(alertStr,
					rect_value.width() / 2 + dp2px(3),
					(startY + endY) * 3 / 4 + rect_value.height() / 2,
					textPaint);

			alertStr = "标准";
			rect_value = new Rect();
			textPaint.getTextBounds(alertStr, 0, alertStr.length(), rect_value);
			canvas.drawText(alertStr,
					rect_value.width() / 2 + dp2px(3),
					(startY + endY) / 2 + rect_value.height() / 2
							- dp2px(2), textPaint);
		} else if (type == Type.jiroulv) {
			Rect rect_bl = new Rect();
			rect_bl.left = 0;
			rect_bl.top = (startY + endY) / 4;
			rect_bl.right = width;
			rect_bl.bottom = (startY + endY) / 4 + 1;
			canvas.drawBitmap(bitmap_horiLine, null, rect_bl, bimapPaint);

			String alertStr = String.valueOf("34.0%");
			Rect rect_value = new Rect();
			textPaint.getTextBounds(alertStr, 0, alertStr.length(), rect_value);
			canvas.drawText(alertStr,
					rect_value.width() / 2 + dp2px(3),
					(startY + endY) / 4 + rect_value.height() / 2,
					textPaint);

			rect_bl = new Rect();
			rect_bl.left = 0;
			rect_bl.top = (startY + endY) * 3 / 4;
			rect_bl.right = width;
			rect_bl.bottom = (startY + endY) * 3 / 4 + 1;
			canvas.drawBitmap(bitmap_horiLine, null, rect_bl, bimapPaint);

			alertStr = String.valueOf("31.0%");
			rect_value = new Rect();
			textPaint.getTextBounds(alertStr, 0, alertStr.length(), rect_value);
			canvas.drawText(alertStr,
					rect_value.width() / 2 + dp2px(3),
					(startY + endY) * 3 / 4 + rect_value.height() / 2,
					textPaint);

			alertStr = bodyStateZhiFangLv[1];
			rect_value = new Rect();
			textPaint.getTextBounds(alertStr, 0, alertStr.length(), rect_value);
			canvas.drawText(alertStr,
					rect_value.width() / 2 + dp2px(3),
					(startY + endY) / 2 + rect_value.height() / 2
							- dp2px(2), textPaint);
		} else if (type == Type.shentishuifen) {
			Rect rect_bl = new Rect();
			rect_bl.left = 0;
			rect_bl.top = (startY + endY) / 4;
			rect_bl.right = width;
			rect_bl.bottom = (startY + endY) / 4 + 1;
			canvas.drawBitmap(bitmap_horiLine, null, rect_bl, bimapPaint);

			String alertStr = String.valueOf("67.0%");
			Rect rect_value = new Rect();
			textPaint.getTextBounds(alertStr, 0, alertStr.length(), rect_value);
			canvas.drawText(alertStr,
					rect_value.width() / 2 + dp2px(3),
					(startY + endY) / 4 + rect_value.height() / 2,
					textPaint);

			rect_bl = new Rect();
			rect_bl.left = 0;
			rect_bl.top = (startY + endY) * 3 / 4;
			rect_bl.right = width;
			rect_bl.bottom = (startY + endY) * 3 / 4 + 1;
			canvas.drawBitmap(bitmap_horiLine, null, rect_bl, bimapPaint);

			alertStr = String.valueOf("53.0%");
			rect_value = new Rect();
			textPaint.getTextBounds(alertStr, 0, alertStr.length(), rect_value);
			canvas.drawText(alertStr,
					rect_value.width() / 2 + dp2px(3),
					(startY + endY) * 3 / 4 + rect_value.height() / 2,
					textPaint);

			alertStr = "正常";
			rect_value = new Rect();
			textPaint.getTextBounds(alertStr, 0, alertStr.length(), rect_value);
			canvas.drawText(alertStr,
					rect_value.width() / 2 + dp2px(3),
					(startY + endY) / 2 + rect_value.height() / 2
							- dp2px(2), textPaint);
		} else if (type == Type.jichudaixielv) {
			Rect rect_bl = new Rect();
			rect_bl.left = 0;
			rect_bl.top = (startY + endY) / 4;
			rect_bl.right = width;
			rect_bl.bottom = (startY + endY) / 4 + 1;
			canvas.drawBitmap(bitmap_horiLine, null, rect_bl, bimapPaint);

			String alertStr = String.valueOf("9999");
			Rect rect_value = new Rect();
			textPaint.getTextBounds(alertStr, 0, alertStr.length(), rect_value);
			canvas.drawText(alertStr,
					rect_value.width() / 2 + dp2px(3),
					(startY + endY) / 4 + rect_value.height() / 2,
					textPaint);

			rect_bl = new Rect();
			rect_bl.left = 0;
			rect_bl.top = (startY + endY) * 3 / 4;
			rect_bl.right = width;
			rect_bl.bottom = (startY + endY) * 3 / 4 + 1;
			canvas.drawBitmap(bitmap_horiLine, null, rect_bl, bimapPaint);

			alertStr = String.valueOf("100");
			rect_value = new Rect();
			textPaint.getTextBounds(alertStr, 0, alertStr.length(), rect_value);
			canvas.drawText(alertStr,
					rect_value.width() / 2 + dp2px(3),
					(startY + endY) * 3 / 4 + rect_value.height() / 2,
					textPaint);

			alertStr = "标准";
			rect_value = new Rect();
			textPaint.getTextBounds(alertStr, 0, alertStr.length(), rect_value);
			canvas.drawText(alertStr,
					rect_value.width() / 2 + dp2px(3),
					(startY + endY) / 2 + rect_value.height() / 2
							- dp2px(2), textPaint);
		}
	}

	/**
	 * Scans a PeriodJiroulvData map from date string to value in insertion order. Each nonzero
	 * value counts toward dataLenth, updates the maximum and minimum of the absolute values, and
	 * is stored in data[]. Every entry, zero or not, gets a column date label. Each stored value
	 * is then sorted into a band against the standard's two floors, and the bands found are passed
	 * on to drawJiroulvByMode.
	 */
	private void drawJiroulv(Canvas canvas) {
		PeriodJiroulvData periodJiroulvData = (PeriodJiroulvData) object;
		LinkedHashMap<String, Double> dataMap = (LinkedHashMap) periodJiroulvData.getDataMap();
		JiroulvStandard standard = periodJiroulvData.getStandard();
		int width = this.getWidth();
		int height = this.getHeight();

		// Ascending band boundaries: below the first floor is band 0, from the first up to the
		// second is band 1, and at or above the second is band 2.
		double[] xAxies = new double[] { standard.getStandardFloor(),
				standard.getExcellentFloor() };
		// Seven slots, one per column. The map must hold at most seven nonzero values, or
		// data[index++] throws ArrayIndexOutOfBoundsException; the same limit applies to
		// dataStringArray for all entries.
		double[] data = new double[7];
		int dataLenth = 0;
		int index = 0;
		// maxData starts at 0 and minData at 1000000, so the first nonzero reading replaces both.
		// If they still hold 0 and 1000000 after the loop, no nonzero reading was seen.
		double maxData = 0;
		double minData = 1000000;
		Set<String> keySet = dataMap.keySet();
		int xyRealIndex = 0;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat sdf2 = new SimpleDateFormat("MM.dd");

		for (String s : keySet) {
			try {
				// Zero marks a missing reading: it gets a date label but no point. A null map
				// value would throw NullPointerException here when it is unboxed.
				if (dataMap.get(s) != 0) {
					dataLenth++;
					if (maxData <= Math.abs(dataMap.get(s))) {
						maxData = Math.abs(dataMap.get(s));
					}
					if (minData >= Math.abs(dataMap.get(s))) {
						minData = Math.abs(dataMap.get(s));
					}
					data[index++] = Math.abs(dataMap.get(s));
				}
				// The key that equals today's date in yyyy-MM-dd form gets the fixed today label
				// instead of its two-digit month.day form.
				if (sdf.format(new Date()).equals(s)) {
					dataStringArray[xyRealIndex++] = "今天";
				} else {
					dataStringArray[xyRealIndex++] = sdf2.format(sdf.parse(s));
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		// Sized to the nonzero count so the point loops in the ...ByMode method cover only real
		// readings.
		xyCircle = new float[dataLenth][2];
		int[] modeArray = new int[] { 0, 1, 2, 3 };
		Map<Integer, String> textMap = new HashMap<Integer, String>();
		// For each nonzero value, marks its band as a key in textMap, which serves as a set of the
		// bands present. For example, with floors 10 and 20, readings of 5 and 15 add bands 0 and
		// 1.
		for (int i = 0; i < data.length; i++) {
			if (data[i] > 0) {
				for (int j = 0; j < xAxies.length; j++) {
					if (j == 0) {
						if (data[i] < xAxies[j]) {
							textMap.put(modeArray[j], "");
						}
					} else if (j == xAxies.length - 1) {
						// The at-or-above test comes first, so a reading equal to the second floor
						// lands in band 2 rather than band 1.
						if (data[i] >= xAxies[j]) {
							textMap.put(modeArray[j + 1], "");
						} else if (data[i] >= xAxies[j - 1]
								&& data[i] < xAxies[j]) {
							textMap.put(modeArray[j], "");
						}
					} else if (j > 0 && j < xAxies.length - 1) {
						if (data[i] >= xAxies[j - 1] && data[i] < xAxies[j]) {
							textMap.put(modeArray[j], "");
						}
					}
				}
			}
		}

		// With no nonzero reading, switching to blankMode makes drawJiroulvByMode draw the
		// reference lines instead of a line chart. Later onDraw calls go straight to drawBlankView
		// until init resets mode.
		if (maxData == 0 && minData == 1000000) {
			mode = blankMode;
		}
		drawJiroulvByMode(canvas, maxData, minData, standard, dataMap, textMap);
	}

	/**
	 * Same scan as drawJiroulv, but over an Integer map with four ascending floors giving bands 0
	 * to 4. The readings are ints, so the extremes passed to drawNeiZangZhiFanglvByMode are ints
	 * too.
	 */
	private void drawNeiZangZhiFanglv(Canvas canvas) {
		PeriodNeizangzhifangData periodNeizangzhifangData = (PeriodNeizangzhifangData) object;
		LinkedHashMap<String, Integer> dataMap = (LinkedHashMap) periodNeizangzhifangData.getDataMap();
		NeizangzhifangStandard standard = periodNeizangzhifangData
				.getStandard();
		int width = this.getWidth();
		int height = this.getHeight();

		int[] xAxies = new int[] { standard.getBalancedFloor(),
				standard.getWarningFloor(), standard.getFatFloor(),
				standard.getVeryFatFloor() };
		int[] data = new int[7];
		int dataLenth = 0;
		int index = 0;
		int maxData = 0;
		int minData = 1000000;
		Set<String> keySet = dataMap.keySet();
		int xyRealIndex = 0;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat sdf2 = new SimpleDateFormat("MM.dd");

		for (String s : keySet) {
			try {
				if (dataMap.get(s) != 0) {
					dataLenth++;
					if (maxData <= Math.abs(dataMap.get(s))) {
						maxData = Math.abs(dataMap.get(s));
					}
					if (minData >= Math.abs(dataMap.get(s))) {
						minData = Math.abs(dataMap.get(s));
					}
					data[index++] = Math.abs(dataMap.get(s));
				}
				if (sdf.format(new Date()).equals(s)) {
					dataStringArray[xyRealIndex++] = "今天";
				} else {
					dataStringArray[xyRealIndex++] = sdf2.format(sdf.parse(s));
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		xyCircle = new float[dataLenth][2];
		int[] modeArray = new int[] { 0, 1, 2, 3, 4 };
		Map<Integer, String> textMap = new HashMap<Integer, String>();
		for (int i = 0; i < data.length; i++) {
			if (data[i] > 0) {
				for (int j = 0; j < xAxies.length; j++) {
					if (j == 0) {
						if (data[i] < xAxies[j]) {
							textMap.put(modeArray[j], "");
						}
					} else if (j == xAxies.length - 1) {
						// At the last floor, a reading between the last two floors is band 3 and
						// one at or above the last is band 4. For example, floors 10, 15, 20 and
						// 30 put 25 in band 3 and 30 in band 4; the middle floors never match
						// either value.
						if (data[i] >= xAxies[j - 1] && data[i] < xAxies[j]) {
							textMap.put(modeArray[j], "");
						} else if (data[i] >= xAxies[j]) {
							textMap.put(modeArray[j + 1], "");
						}
					} else if (j > 0 && j <= xAxies.length - 1) {
						if (data[i] >= xAxies[j - 1] && data[i] < xAxies[j]) {
							textMap.put(modeArray[j], "");
						}
					}
				}
			}
		}

		if (maxData == 0 && minData == 1000000) {
			mode = blankMode;
		}
		drawNeiZangZhiFanglvByMode(canvas, maxData, minData, standard, dataMap,
				textMap);
	}

	// 身体脂肪率
	private void drawZhiFanglv(Canvas canvas) {
		// Scans a PeriodZhifanglvData map the same way as drawJiroulv. Three floors from the
		// standard give bands 0 to 3, which drawZhiFanglvByMode turns into labels.
		PeriodZhifanglvData periodZhifanglvData = (PeriodZhifanglvData) object;
		LinkedHashMap<String, Double> dataMap = (LinkedHashMap) periodZhifanglvData.getDataMap();
		ZhifanglvStandard standard = periodZhifanglvData.getStandard();
		int width = this.getWidth();
		int height = this.getHeight();

		double[] xAxies = new double[] { standard.getStandardFloor(),
				standard.getMildFatFloor(), standard.getFatFloor() };
		double[] data = new double[7];
		int dataLenth = 0;
		int index = 0;
		double maxData = 0;
		double minData = 1000000;
		Set<String> keySet = dataMap.keySet();
		int xyRealIndex = 0;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat sdf2 = new SimpleDateFormat("MM.dd");

		for (String s : keySet) {
			try {
				if (dataMap.get(s) != 0) {
					dataLenth++;
					if (maxData <= Math.abs(dataMap.get(s))) {
						maxData = Math.abs(dataMap.get(s));
					}
					if (minData >= Math.abs(dataMap.get(s))) {
						minData = Math.abs(dataMap.get(s));
					}
					data[index++] = Math.abs(dataMap.get(s));
				}
				if (sdf.format(new Date()).equals(s)) {
					dataStringArray[xyRealIndex++] = "今天";
				} else {
					dataStringArray[xyRealIndex++] = sdf2.format(sdf.parse(s));
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		xyCircle = new float[dataLenth][2];
		int[] modeArray = new int[] { 0, 1, 2, 3 };
		Map<Integer, String> textMap = new HashMap<Integer, String>();
		for (int i = 0; i < data.length; i++) {
			if (data[i] > 0) {
				for (int j = 0; j < xAxies.length; j++) {
					if (j == 0) {
						if (data[i] < xAxies[j]) {
							textMap.put(modeArray[j], "");
						}
					} else if (j == xAxies.length - 1) {
						if (data[i] >= xAxies[j - 1] && data[i] < xAxies[j]) {
							textMap.put(modeArray[j], "");
						} else if (data[i] >= xAxies[j]) {
							textMap.put(modeArray[j + 1], "");
						}
					} else if (j > 0 && j <= xAxies.length - 1) {
						if (data[i] >= xAxies[j - 1] && data[i] < xAxies[j]) {
							textMap.put(modeArray[j], "");
						}
					}
				}
			}
		}

		if (maxData == 0 && minData == 1000000) {
			mode = blankMode;
		}
		drawZhiFanglvByMode(canvas, maxData, minData, standard, dataMap,
				textMap);
	}

	/**
	 * Same scan over a PeriodBmiData map with four floors, so textMap can hold bands 0 to 4; these
	 * are later used as indices into bodyStateBMI.
	 */
	private void drawTiZhiBmi(Canvas canvas) {
		PeriodBmiData periodMonthBmiData = (PeriodBmiData) object;
		LinkedHashMap<String, Double> dataMap = (LinkedHashMap) periodMonthBmiData.getDataMap();
		BmiStandard standard = periodMonthBmiData.getStandard();
		int width = this.getWidth();
		int height = this.getHeight();

		double[] xAxies = new double[] { standard.getNormalFloor(),
				standard.getHeavierFloor(), standard.getFatFloor(),
				standard.getVeryFatFloor() };
		double[] data = new double[7];
		int dataLenth = 0;
		int index = 0;
		double maxData = 0;
		double minData = 1000000;
		Set<String> keySet = dataMap.keySet();
		int xyRealIndex = 0;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat sdf2 = new SimpleDateFormat("MM.dd");

		for (String s : keySet) {
			try {
				if (dataMap.get(s) != 0) {
					dataLenth++;
					if (maxData <= Math.abs(dataMap.get(s))) {
						maxData = Math.abs(dataMap.get(s));
					}
					if (minData >= Math.abs(dataMap.get(s))) {
						minData = Math.abs(dataMap.get(s));
					}
					data[index++] = Math.abs(dataMap.get(s));
				}
				if (sdf.format(new Date()).equals(s)) {
					dataStringArray[xyRealIndex++] = "今天";
				} else {
					dataStringArray[xyRealIndex++] = sdf2.format(sdf.parse(s));
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		xyCircle = new float[dataLenth][2];
		int[] modeArray = new int[] { 0, 1, 2, 3, 4 };
		Map<Integer, String> textMap = new HashMap<Integer, String>();
		for (int i = 0; i < data.length; i++) {
			if (data[i] > 0) {
				for (int j = 0; j < xAxies.length; j++) {
					if (j == 0) {
						if (data[i] < xAxies[j]) {
							textMap.put(modeArray[j], "");
						}
					} else if (j == xAxies.length - 1) {
						if (data[i] >= xAxies[j - 1] && data[i] < xAxies[j]) {
							textMap.put(modeArray[j], "");
						} else if (data[i] >= xAxies[j]) {
							textMap.put(modeArray[j + 1], "");
						}
					} else if (j > 0 && j <= xAxies.length - 1) {
						if (data[i] >= xAxies[j - 1] && data[i] < xAxies[j]) {
							textMap.put(modeArray[j], "");
						}
					}
				}
			}
		}

		if (maxData == 0 && minData == 1000000) {
			mode = blankMode;
		}
		drawTiZhiBmiByMode(canvas, maxData, minData, standard, dataMap, textMap);
	}

	/**
	 * Scans a PeriodTizhongData map for extremes and the nonzero count only, with no per-reading
	 * bands. It then compares the extremes with the standard's normal floor and ceiling to set
	 * mode, which drawTiZhongByMode uses to choose its labels.
	 */
	private void drawTiZhong(Canvas canvas) {
		PeriodTizhongData periodMonthTizhongData = (PeriodTizhongData) object;
		LinkedHashMap<String, Double> dataMap = (LinkedHashMap) periodMonthTizhongData.getDataMap();
		TizhongStandard standard = periodMonthTizhongData.getStandard();
		int width = this.getWidth();
		int height = this.getHeight();

		double xAxies1 = standard.getNormalFloor();
		double xAxies3 = standard.getNormalCeil();

		int dataLenth = 0;
		double maxData = 0;
		double minData = 1000000;
		Set<String> keySet = dataMap.keySet();
		int xyRealIndex = 0;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat sdf2 = new SimpleDateFormat("MM.dd");

		for (String s : keySet) {
			try {
				if (dataMap.get(s) != 0) {
					dataLenth++;
					if (maxData <= Math.abs(dataMap.get(s))) {
						maxData = Math.abs(dataMap.get(s));
					}
					if (minData >= Math.abs(dataMap.get(s))) {
						minData = Math.abs(dataMap.get(s));
					}
				}
				if (sdf.format(new Date()).equals(s)) {
					dataStringArray[xyRealIndex++] = "今天";
				} else {
					dataStringArray[xyRealIndex++] = sdf2.format(sdf.parse(s));
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		xyCircle = new float[dataLenth][2];
		// 0: all in range, 1: above, -1: below, -11: both above and below
		if (maxData == 0 && minData == 1000000) {
			mode = blankMode;
		} else {
			// The cases are tested in order, so out-of-range on both sides is caught before the
			// one-sided cases. With a normal range of 50 to 60, readings 48 and 62 give -11,
			// readings 55 and 62 give 1, and readings 48 and 55 give -1.
			if (maxData <= xAxies3 && minData >= xAxies1) {
				mode = 0;
			} else if (maxData > xAxies3 && minData < xAxies1) {
				mode = -11;
			} else if (maxData > xAxies3) {
				mode = 1;
			} else if (minData < xAxies1) {
				mode = -1;
			}
		}

		drawTiZhongByMode(canvas, maxData, minData, standard, dataMap);
	}

	/**
	 * Uses the same extremes scan and mode choice as drawTiZhong, but picks the mode before the
	 * empty check; when nothing was read, that check then overwrites the mode with blankMode.
	 */
	private void drawPeriodGuLiang(Canvas canvas) {
		PeriodGuliangData periodguliangdata = (PeriodGuliangData) object;
		LinkedHashMap<String, Double> dataMap = (LinkedHashMap) periodguliangdata.getDataMap();
		GuliangStandard standard = periodguliangdata.getStandard();
		int width = this.getWidth();
		int height = this.getHeight();

		double xAxies1 = standard.getNormalFloor();
		double xAxies3 = standard.getNormalCeil();

		int dataLenth = 0;
		double maxData = 0;
		double minData = 1000000;
		Set<String> keySet = dataMap.keySet();
		int xyRealIndex = 0;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat sdf2 = new SimpleDateFormat("MM.dd");

		for (String s : keySet) {
			try {
				if (dataMap.get(s) != 0) {
					dataLenth++;
					if (maxData <= Math.abs(dataMap.get(s))) {
						maxData = Math.abs(dataMap.get(s));
					}
					if (minData >= Math.abs(dataMap.get(s))) {
						minData = Math.abs(dataMap.get(s));
					}
				}
				if (sdf.format(new Date()).equals(s)) {
					dataStringArray[xyRealIndex++] = "今天";
				} else {
					dataStringArray[xyRealIndex++] = sdf2.format(sdf.parse(s));
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		xyCircle = new float[dataLenth][2];
		if (maxData <= xAxies3 && minData >= xAxies1) {
			mode = 0;
		} else if (maxData > xAxies3 && minData < xAxies1) {
			mode = -11;
		} else if (maxData > xAxies3) {
			mode = 1;
		} else if (minData < xAxies1) {
			mode = -1;
		}

		if (maxData == 0 && minData == 1000000) {
			mode = blankMode;
		}

		drawPeriodGuLiangDataByMode(canvas, maxData, minData, standard, dataMap);
	}

	/**
	 * Scans a PeriodJiChuDaiXieLvData map for extremes and date labels, but reads no standard and
	 * leaves mode unchanged. drawJiChuDaiXieLvDataByMode therefore draws data or the placeholder
	 * according to what init or an earlier draw last set.
	 */
	private void drawJiChuDaiXieLvData(Canvas canvas) {
		PeriodJiChuDaiXieLvData periodJiChuDaiXieLvData = (PeriodJiChuDaiXieLvData) object;
		LinkedHashMap<String, Double> dataMap = (LinkedHashMap) periodJiChuDaiXieLvData.getDataMap();
		int width = this.getWidth();
		int height = this.getHeight();

		int dataLenth = 0;
		double maxData = 0;
		double minData = 1000000;
		Set<String> keySet = dataMap.keySet();
		int xyRealIndex = 0;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat sdf2 = new SimpleDateFormat("MM.dd");

		for (String s : keySet) {
			try {
				if (dataMap.get(s) != 0) {
					dataLenth++;
					if (maxData <= Math.abs(dataMap.get(s))) {
						maxData = Math.abs(dataMap.get(s));
					}
					if (minData >= Math.abs(dataMap.get(s))) {
						minData = Math.abs(dataMap.get(s));
					}
				}
				if (sdf.format(new Date()).equals(s)) {
					dataStringArray[xyRealIndex++] = "今天";
				} else {
					dataStringArray[xyRealIndex++] = sdf2.format(sdf.parse(s));
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		xyCircle = new float[dataLenth][2];
		drawJiChuDaiXieLvDataByMode(canvas, maxData, minData, dataMap);
	}

	/**
	 * Scans a PeriodShuifenData map and sets mode from the standard's normal floor and ceiling, in
	 * the same way as drawTiZhong.
	 */
	private void drawShuiFen(Canvas canvas) {
		PeriodShuifenData periodShuifenData = (PeriodShuifenData) object;
		LinkedHashMap<String, Double> dataMap = (LinkedHashMap) periodShuifenData.getDataMap();
		ShuifenStandard standard = periodShuifenData.getStandard();
		int width = this.getWidth();
		int height = this.getHeight();

		double xAxies1 = standard.getNormalFloor();
		double xAxies3 = standard.getNormalCeil();

		int dataLenth = 0;
		double maxData = 0;
		double minData = 1000000;
		Set<String> keySet = dataMap.keySet();
		int xyRealIndex = 0;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat sdf2 = new SimpleDateFormat("MM.dd");

		for (String s : keySet) {
			try {
				if (dataMap.get(s) != 0) {
					dataLenth++;
					if (maxData <= Math.abs(dataMap.get(s))) {
						maxData = Math.abs(dataMap.get(s));
					}
					if (minData >= Math.abs(dataMap.get(s))) {
						minData = Math.abs(dataMap.get(s));
					}
				}
				if (sdf.format(new Date()).equals(s)) {
					dataStringArray[xyRealIndex++] = "今天";
				} else {
					dataStringArray[xyRealIndex++] = sdf2.format(sdf.parse(s));
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		xyCircle = new float[dataLenth][2];
		if (maxData == 0 && minData == 1000000) {
			mode = blankMode;
		} else {
			if (maxData <= xAxies3 && minData >= xAxies1) {
				mode = 0;
			} else if (maxData > xAxies3 && minData < xAxies1) {
				mode = -11;
			} else if (maxData > xAxies3) {
				mode = 1;
			} else if (minData < xAxies1) {
				mode = -1;
			}
		}
		drawShuifenByMode(canvas, maxData, minData, standard, dataMap);
	}

	/**
	 * Lays out and paints the chart for integer readings. It draws the frame first, then walks the
	 * map to label each column and compute its point, and then draws either the blankMode
	 * placeholder or the polyline, dots, selected value and band labels taken from textMap.
	 */
	@SuppressWarnings("deprecation")
	private void drawNeiZangZhiFanglvByMode(Canvas canvas, int maxData,
			int minData, NeizangzhifangStandard standard,
			Map<String, Integer> dataMap, Map<Integer, String> textMap) {
		int width = this.getWidth();
		int height = this.getHeight();
		Rect rect = new Rect();
		datePaint.getTextBounds("00.00", 0, 5, rect);
		int dataTextHeight = rect.height();
		int startY = (int) dp2px(upOrDownPadding);
		int endY = (int) (height - dataTextHeight * 2 - dp2px(upOrDownPadding));
		// This scale multiplies by rate instead of reserving (rate - 1) of the height. With plot
		// height H, the maximum lands H / 1.4 ≈ 0.71 H above the minimum, leaving about 0.09 H at
		// the top. When the extremes are equal the scale is 0, and the loop takes its middle-line
		// branch instead of dividing by it.
		float averageData = (float) (maxData - minData) / (endY - startY);
		averageData = averageData * rate;

		bimapPaint.setStrokeWidth(1);
		canvas.drawLine(0, 0, width, 0, linePaint);
		canvas.drawLine(0, height - dataTextHeight * 2, width, height
				- dataTextHeight * 2, linePaint);

		Rect rect_hl = new Rect();
		rect_hl.left = 0;
		rect_hl.top = (int) dp2px(upOrDownPadding);
		rect_hl.right = width;
		rect_hl.bottom = (int) dp2px(upOrDownPadding) + 1;
		canvas.drawBitmap(bitmap_horiLine, null, rect_hl, bimapPaint);
		rect_hl = new Rect();
		rect_hl.left = 0;
		rect_hl.top = endY;
		rect_hl.right = width;
		rect_hl.bottom = endY + 1;
		canvas.drawBitmap(bitmap_horiLine, null, rect_hl, bimapPaint);

		itemDataWidth = width / 8;
		int index = 0;
		int xyRealIndex = 0;
		Set<String> keySet = dataMap.keySet();
		dotRadius = (int) dp2px(3);
		String dotText = "";
		boolean[] dotAlertIndexArray = new boolean[xyCircle.length];

		// Walks the map in the same order as the scan, so index matches both the dataStringArray
		// slot and the column. xyRealIndex counts only nonzero readings into xyCircle.
		for (String s : keySet) {
			int data = dataMap.get(s);
			// For the selected column, dotText becomes its reading and its date is drawn in white.
			// datePaint goes back to the dim colour right after each date, so the highlight never
			// carries over to the next column.
			if (text[index] == TRUE) {
				dotText = String.valueOf(Math.abs(data));
				datePaint.setColor(colorCircleLine);
			} else {
				datePaint.setColor(colorDate);
			}
			canvas.drawText(dataStringArray[index], (index + 1) * itemDataWidth,
					height - dataTextHeight / 2, datePaint);
			datePaint.setColor(colorDate);
			boolean isBlank = false;
			if (data < 0) {
				data = Math.abs(data);
				isBlank = false;
			}
			// Equal extremes, from one reading or identical readings, give a zero scale, so every
			// point goes on the middle line of the plot.
			if (maxData == minData) {
				xy[index][0] = (index + 1) * itemDataWidth;
				xy[index][1] = (startY + endY) / 2;
				if (data != 0) {
					xyCircle[xyRealIndex][0] = (index + 1) * itemDataWidth;
					xyCircle[xyRealIndex][1] = xy[index][1];
					dotAlertIndexArray[xyRealIndex] = isBlank;
					if (text[index] == TRUE) {
						dotAlertIndexArray[xyRealIndex] = true;
					}
					xyRealIndex++;
				}
			} else {
				// The minimum sits 0.2 H above endY, and each unit above it rises 1 / averageData
				// px, where H = endY - startY.
				float y = endY - (rate - 1) * (endY - startY) / 2
						- (data - minData) / averageData;
				if (data != 0) {
					xyCircle[xyRealIndex][0] = (index + 1) * itemDataWidth;
					xyCircle[xyRealIndex][1] = y;
					dotAlertIndexArray[xyRealIndex] = isBlank;
					if (text[index] == TRUE) {
						dotAlertIndexArray[xyRealIndex] = true;
					}
					xyRealIndex++;
				}
				// xy is set for every column, zero or not, so a tap test in onTouchEvent can still
				// match that column's computed position.
				xy[index][0] = (index + 1) * itemDataWidth;
				xy[index][1] = y;
			}
			index++;
		}

		// The placeholder repeats this type's reference lines and labels from drawBlankView, drawn
		// over the date row that was just written.
		if (mode == blankMode) {
			Rect rect_bl = new Rect();
			rect_bl.left = 0;
			rect_bl.top = (startY + endY) / 4;
			rect_bl.right = width;
			rect_bl.bottom = (startY + endY) / 4 + 1;
			canvas.drawBitmap(bitmap_horiLine, null, rect_bl, bimapPaint);

			String alertStr = String.valueOf("8");
			Rect rect_value = new Rect();
			textPaint.getTextBounds(alertStr, 0, alertStr.length(), rect_value);
			canvas.drawText(alertStr,
					rect_value.width() / 2 + dp2px(3),
					(startY + endY) / 4 + rect_value.height() / 2,
					textPaint);

			rect_bl = new Rect();
			rect_bl.left = 0;
			rect_bl.top = (startY + endY) * 3 / 4;
			rect_bl.right = width;
			rect_bl.bottom = (startY + endY) * 3 / 4 + 1;
			canvas.drawBitmap(bitmap_horiLine, null, rect_bl, bimapPaint);

			alertStr = String.valueOf("5");
			rect_value = new Rect();
			textPaint.getTextBounds(alertStr, 0, alertStr.length(), rect_value);
			canvas.drawText(alertStr,
					rect_value.width() / 2 + dp2px(3),
					(startY + endY) * 3 / 4 + rect_value.height() / 2,
					textPaint);

			alertStr = "均衡型";
			rect_value = new Rect();
			textPaint.getTextBounds(alertStr, 0, alertStr.length(), rect_value);
			canvas.drawText(alertStr,
					rect_value.width() / 2 + dp2px(3),
					(startY + endY) / 2 + rect_value.height() / 2
							- dp2px(2), textPaint);
		} else {
			bimapPaint.setStrokeWidth(dp2px(1));
			// Joins consecutive nonzero points only, so a day without a reading is bridged by a
			// single segment from the previous reading to the next.
			for (int i = 0; i < xyCircle.length - 1; i++) {
				bimapPaint.setColor(colorCircleLine);
				canvas.drawLine(xyCircle[i][0], xyCircle[i][1],
						xyCircle[i + 1][0], xyCircle[i + 1][1], bimapPaint);
			}

			for (int i = 0; i < xyCircle.length; i++) {
				canvas.drawCircle(xyCircle[i][0], xyCircle[i][1], dotRadius,
						bimapPaint);
			}

			// Prints dotText one text height above the selected column's xy point; only one slot
			// of text can be TRUE after a tap.
			for (int i = 0; i < text.length; i++) {
				if (text[i] == TRUE) {
					bimapPaint.setColor(Color.WHITE);
					Rect rect_dot_text = new Rect();
					bimapPaint.getTextBounds(dotText, 0, dotText.length(),
							rect_dot_text);
					bimapPaint.setTextSize(dp2px(alertTextSize));
					canvas.drawText(dotText, xy[i][0],
							xy[i][1] - rect_dot_text.height(), bimapPaint);
				}
			}

			bimapPaint.setColor(colorCircleLine);
			Set<Integer> keySetd = textMap.keySet();
			List<Integer> listdd = new ArrayList<Integer>();
			for (Integer i : keySetd) {
				listdd.add(i);
			}
			// Orders band numbers from highest to lowest, so the highest band's label is drawn at
			// the top of the plot.
			Collections.sort(listdd, new Comparator() {
				public int compare(Object o1, Object o2) {
					boolean isBigToSmall = true;
					int d1 = (Integer) o1;
					int d2 = (Integer) o2;
					if (d1 > d2) {
						return isBigToSmall ? -1 : 1;
					} else {
						return isBigToSmall ? 1 : -1;
					}
				}
			});
			// Splits the plot into n = listdd.size() equal rows. Label i is centred at (2i + 1) /
			// (2n) of the height, and a separator follows every row except the last. With bands
			// {1, 3}, startY 14 and endY 246, band 3 sits near y = 72, band 1 near y = 188, and
			// the separator at y = 130.
			for (int i = 0; i < listdd.size(); i++) {
				String alertStr = bodystateneizangzhifang[listdd.get(i)];
				Rect rect_alert = new Rect();
				textPaint.getTextBounds(alertStr, 0, alertStr.length(),
						rect_alert);
				canvas.drawText(alertStr,
						rect_alert.width() / 2 + dp2px(3),
						(endY - startY) * (2 * i + 1) / (2 * listdd.size())
								+ startY + rect_alert.height() / 2
								- dp2px(2), textPaint);
				if (i != listdd.size() - 1) {
					Rect rect_bl = new Rect();
					rect_bl.left = 0;
					rect_bl.top = (endY - startY) * (i + 1) / listdd.size()
							+ startY;
					rect_bl.right = width;
					rect_bl.bottom = (endY - startY) * (i + 1) / listdd.size()
							+ startY + 1;
					canvas.drawBitmap(bitmap_horiLine, null, rect_bl, bimapPaint);
				}
			}
		}
	}

	/**
	 * Paints the jiroulv chart with the same steps as drawNeiZangZhiFanglvByMode, but for double
	 * readings. The selected value gets a % suffix, the band labels come from bodystateJiroulvlv,
	 * and the headroom scale keeps readings inside the middle 60% of the plot.
	 */
	@SuppressWarnings("deprecation")
	private void drawJiroulvByMode(Canvas canvas, double maxData,
			double minData, JiroulvStandard standard,
			Map<String, Double> dataMap, Map<Integer, String> textMap) {
		int width = this.getWidth();
		int height = this.getHeight();
		Rect rect = new Rect();
		datePaint.getTextBounds("00.00", 0, 5, rect);
		int dataTextHeight = rect.height();
		int startY = (int) dp2px(upOrDownPadding);
		int endY = (int) (height - dataTextHeight * 2 - dp2px(upOrDownPadding));
		// Spreads max - min across (2 - rate) of the plot height, which is 60% with rate 1.4. For
		// a 232 px plot and readings from 30 to 36, averageData = 6 / 139.2 ≈ 0.043 per px, so the
		// 36 sits 139 px above the 30.
		float averageData = (float) (maxData - minData)
				/ (endY - startY - (rate - 1) * (endY - startY));

		bimapPaint.setStrokeWidth(1);
		canvas.drawLine(0, 0, width, 0, linePaint);
		canvas.drawLine(0, height - dataTextHeight * 2, width, height
				- dataTextHeight * 2, linePaint);

		Rect rect_hl = new Rect();
		rect_hl.left = 0;
		rect_hl.top = (int) dp2px(upOrDownPadding);
		rect_hl.right = width;
		rect_hl.bottom = (int) dp2px(upOrDownPadding) + 1;
		canvas.drawBitmap(bitmap_horiLine, null, rect_hl, bimapPaint);
		rect_hl = new Rect();
		rect_hl.left = 0;
		rect_hl.top = endY;
		rect_hl.right = width;
		rect_hl.bottom = endY + 1;
		canvas.drawBitmap(bitmap_horiLine, null, rect_hl, bimapPaint);

		itemDataWidth = width / 8;
		int index = 0;
		int xyRealIndex = 0;
		Set<String> keySet = dataMap.keySet();
		dotRadius = (int) dp2px(3);
		String dotText = "";
		boolean[] dotAlertIndexArray = new boolean[xyCircle.length];

		for (String s : keySet) {
			double data = dataMap.get(s);
			if (text[index] == TRUE) {
				// String.valueOf on a double prints Java's default form, so 32.5 shows as 32.5%
				// and 32 as 32.0%.
				dotText = String.valueOf(Math.abs(data)) + suffix_100;
				datePaint.setColor(colorCircleLine);
			} else {
				datePaint.setColor(colorDate);
			}
			canvas.drawText(dataStringArray[index], (index + 1) * itemDataWidth,
					height - dataTextHeight / 2, datePaint);
			datePaint.setColor(colorDate);
			boolean isBlank = false;
			if (data < 0) {
				data = Math.abs(data);
				isBlank = false;
			}
			// With equal extremes the scale is 0, so the points are placed on the middle line
			// rather than computed from it.
			if (maxData == minData) {
				xy[index][0] = (index + 1) * itemDataWidth;
				xy[index][1] = (startY + endY) / 2;
				if (data != 0) {
					xyCircle[xyRealIndex][0] = (index + 1) * itemDataWidth;
					xyCircle[xyRealIndex][1] = xy[index][1];
					dotAlertIndexArray[xyRealIndex] = isBlank;
					if (text[index] == TRUE) {
						dotAlertIndexArray[xyRealIndex] = true;
					}
					xyRealIndex++;
				}
			} else {
				// Places the minimum at endY - 0.2 H and the maximum at startY + 0.2 H; with
				// startY 14 and endY 246 those are y ≈ 199.6 and y ≈ 60.4.
				float y = endY - (rate - 1) * (endY - startY) / 2
						- (float) (data - minData) / averageData;
				if (data != 0) {
					xyCircle[xyRealIndex][0] = (index + 1) * itemDataWidth;
					xyCircle[xyRealIndex][1] = y;
					dotAlertIndexArray[xyRealIndex] = isBlank;
					if (text[index] == TRUE) {
						dotAlertIndexArray[xyRealIndex] = true;
					}
					xyRealIndex++;
				}
				// xy is stored even for zero readings, so the tap test covers all seven columns.
				xy[index][0] = (index + 1) * itemDataWidth;
				xy[index][1] = y;
			}
			index++;
		}

		// Placeholder lines and labels for this type, the same as in drawBlankView but drawn after
		// the date row built from the map.
		if (mode == blankMode) {
			Rect rect_bl = new Rect();
			rect_bl.left = 0;
			rect_bl.top = (startY + endY) / 4;
			rect_bl.right = width;
			rect_bl.bottom = (startY + endY) / 4 + 1;
			canvas.drawBitmap(bitmap_horiLine, null, rect_bl, bimapPaint);

			String alertStr = String.valueOf("34.0%");
			Rect rect_value = new Rect();
			textPaint.getTextBounds(alertStr, 0, alertStr.length(), rect_value);
			canvas.drawText(alertStr,
					rect_value.width() / 2 + dp2px(3),
					(startY + endY) / 4 + rect_value.height() / 2,
					textPaint);

			rect_bl = new Rect();
			rect_bl.left = 0;
			rect_bl.top = (startY + endY) * 3 / 4;
			rect_bl.right = width;
			rect_bl.bottom = (startY + endY) * 3 / 4 + 1;
			canvas.drawBitmap(bitmap_horiLine, null, rect_bl, bimapPaint);

			alertStr = String.valueOf("31.0%");
			rect_value = new Rect();
			textPaint.getTextBounds(alertStr, 0, alertStr.length(), rect_value);
			canvas.drawText(alertStr,
					rect_value.width() / 2 + dp2px(3),
					(startY + endY) * 3 / 4 + rect_value.height() / 2,
					textPaint);

			alertStr = bodyStateZhiFangLv[1];
			rect_value = new Rect();
			textPaint.getTextBounds(alertStr, 0, alertStr.length(), rect_value);
			canvas.drawText(alertStr,
					rect_value.width() / 2 + dp2px(3),
					(startY + endY) / 2 + rect_value.height() / 2
							- dp2px(2), textPaint);
		} else {
			bimapPaint.setStrokeWidth(dp2px(1));
			// Segments connect only the packed nonzero points; with a single reading this loop
			// draws nothing and only the dot appears.
			for (int i = 0; i < xyCircle.length - 1; i++) {
				bimapPaint.setColor(colorCircleLine);
				canvas.drawLine(xyCircle[i][0], xyCircle[i][1],
						xyCircle[i + 1][0], xyCircle[i + 1][1], bimapPaint);
			}

			for (int i = 0; i < xyCircle.length; i++) {
				canvas.drawCircle(xyCircle[i][0], xyCircle[i][1], dotRadius,
						bimapPaint);
			}

			for (int i = 0; i < text.length; i++) {
				if (text[i] == TRUE) {
					bimapPaint.setColor(Color.WHITE);
					Rect rect_dot_text = new Rect();
					bimapPaint.getTextBounds(dotText, 0, dotText.length(),
							rect_dot_text);
					bimapPaint.setTextSize(dp2px(alertTextSize));
					canvas.drawText(dotText, xy[i][0],
							xy[i][1] - rect_dot_text.height(), bimapPaint);
				}
			}

			bimapPaint.setColor(colorCircleLine);
			Set<Integer> keySetd = textMap.keySet();
			List<Integer> listdd = new ArrayList<Integer>();
			for (Integer i : keySetd) {
				listdd.add(i);
			}
			// Sorting from highest to lowest band puts the highest band's label on the top row.
			Collections.sort(listdd, new Comparator() {
				public int compare(Object o1, Object o2) {
					boolean isBigToSmall = true;
					int d1 = (Integer) o1;
					int d2 = (Integer) o2;
					if (d1 > d2) {
						return isBigToSmall ? -1 : 1;
					} else {
						return isBigToSmall ? 1 : -1;
					}
				}
			});
			for (int i = 0; i < listdd.size(); i++) {
				// Band keys 0 to 2 from drawJiroulv index bodystateJiroulvlv directly.
				String alertStr = bodystateJiroulvlv[listdd.get(i)];
				Rect rect_alert = new Rect();
				textPaint.getTextBounds(alertStr, 0, alertStr.length(),
						rect_alert);
				canvas.drawText(alertStr,
						rect_alert.width() / 2 + dp2px(3),
						(endY - startY) * (2 * i + 1) / (2 * listdd.size())
								+ startY + rect_alert.height() / 2
								- dp2px(2), textPaint);
				if (i != listdd.size() - 1) {
					Rect rect_bl = new Rect();
					rect_bl.left = 0;
					rect_bl.top = (endY - startY) * (i + 1) / listdd.size()
							+ startY;
					rect_bl.right = width;
					rect_bl.bottom = (endY - startY) * (i + 1) / listdd.size()
							+ startY + 1;
					canvas.drawBitmap(bitmap_horiLine, null, rect_bl, bimapPaint);
				}
			}
		}
	}

	/**
	 * Paints the shentizhifanglv chart with the same layout and headroom scale as
	 * drawJiroulvByMode. The selected value gets a % suffix and band labels come from
	 * bodyStateZhiFangLv.
	 */
	@SuppressWarnings("deprecation")
	private void drawZhiFanglvByMode(Canvas canvas, double maxData,
			double minData, ZhifanglvStandard standard,
			Map<String, Double> dataMap, Map<Integer, String> textMap) {
		int width = this.getWidth();
		int height = this.getHeight();
		Rect rect = new Rect();
		datePaint.getTextBounds("00.00", 0, 5, rect);
		int dataTextHeight = rect.height();
		int startY = (int) dp2px(upOrDownPadding);
		int endY = (int) (height - dataTextHeight * 2 - dp2px(upOrDownPadding));
		float averageData = (float) (maxData - minData)
				/ (endY - startY - (rate - 1) * (endY - startY));

		bimapPaint.setStrokeWidth(1);
		canvas.drawLine(0, 0, width, 0, linePaint);
		canvas.drawLine(0, height - dataTextHeight * 2, width, height
				- dataTextHeight * 2, linePaint);

		Rect rect_hl = new Rect();
		rect_hl.left = 0;
		rect_hl.top = (int) dp2px(upOrDownPadding);
		rect_hl.right = width;
		rect_hl.bottom = (int) dp2px(upOrDownPadding) + 1;
		canvas.drawBitmap(bitmap_horiLine, null, rect_hl, bimapPaint);
		rect_hl = new Rect();
		rect_hl.left = 0;
		rect_hl.top = endY;
		rect_hl.right = width;
		rect_hl.bottom = endY + 1;
		canvas.drawBitmap(bitmap_horiLine, null, rect_hl, bimapPaint);

		itemDataWidth = width / 8;
		int index = 0;
		int xyRealIndex = 0;
		Set<String> keySet = dataMap.keySet();
		dotRadius = (int) dp2px(3);
		String dotText = "";
		boolean[] dotAlertIndexArray = new boolean[xyCircle.length];

		for (String s : keySet) {
			double data = dataMap.get(s);
			if (text[index] == TRUE) {
				dotText = String.valueOf(Math.abs(data)) + suffix_100;
				datePaint.setColor(colorCircleLine);
			} else {
				datePaint.setColor(colorDate);
			}
			canvas.drawText(dataStringArray[index], (index + 1) * itemDataWidth,
					height - dataTextHeight / 2, datePaint);
			datePaint.setColor(colorDate);
			boolean isBlank = false;
			if (data < 0) {
				data = Math.abs(data);
				isBlank = false;
			}
			// A single distinct reading goes on the middle line, because the scale would otherwise
			// be 0.
			if (maxData == minData) {
				xy[index][0] = (index + 1) * itemDataWidth;
				xy[index][1] = (startY + endY) / 2;
				if (data != 0) {
					xyCircle[xyRealIndex][0] = (index + 1) * itemDataWidth;
					xyCircle[xyRealIndex][1] = xy[index][1];
					dotAlertIndexArray[xyRealIndex] = isBlank;
					if (text[index] == TRUE) {
						dotAlertIndexArray[xyRealIndex] = true;
					}
					xyRealIndex++;
				}
			} else {
				// Same headroom mapping as the other double charts: the smallest reading sits 20%
				// of the plot height above endY and the largest 20% below startY.
				float y = endY - (rate - 1) * (endY - startY) / 2
						- (float) (data - minData) / averageData;
				if (data != 0) {
					xyCircle[xyRealIndex][0] = (index + 1) * itemDataWidth;
					xyCircle[xyRealIndex][1] = y;
					dotAlertIndexArray[xyRealIndex] = isBlank;
					if (text[index] == TRUE) {
						dotAlertIndexArray[xyRealIndex] = true;
					}
					xyRealIndex++;
				}
				xy[index][0] = (index + 1) * itemDataWidth;
				xy[index][1] = y;
			}
			index++;
		}

		// With no readings, draws this type's fixed reference lines and middle label in place of
		// the line chart.
		if (mode == blankMode) {
			Rect rect_bl = new Rect();
			rect_bl.left = 0;
			rect_bl.top = (startY + endY) / 4;
			rect_bl.right = width;
			rect_bl.bottom = (startY + endY) / 4 + 1;
			canvas.drawBitmap(bitmap_horiLine, null, rect_bl, bimapPaint);

			String alertStr = String.valueOf("20.0%");
			Rect rect_value = new Rect();
			textPaint.getTextBounds(alertStr, 0, alertStr.length(), rect_value);
			canvas.drawText(alertStr,
					rect_value.width() / 2 + dp2px(3),
					(startY + endY) / 4 + rect_value.height() / 2,
					textPaint);

			rect_bl = new Rect();
			rect_bl.left = 0;
			rect_bl.top = (startY + endY) * 3 / 4;
			rect_bl.right = width;
			rect_bl.bottom = (startY + endY) * 3 / 4 + 1;
			canvas.drawBitmap(bitmap_horiLine, null, rect_bl, bimapPaint);

			alertStr = String.valueOf("10.0%");
			rect_value = new Rect();
			textPaint.getTextBounds(alertStr, 0, alertStr.length(), rect_value);
			canvas.drawText(alertStr,
					rect_value.width() / 2 + dp2px(3),
					(startY + endY) * 3 / 4 + rect_value.height() / 2,
					textPaint);

			alertStr = bodyStateZhiFangLv[1];
			rect_value = new Rect();
			textPaint.getTextBounds(alertStr, 0, alertStr.length(), rect_value);
			canvas.drawText(alertStr,
					rect_value.width() / 2 + dp2px(3),
					(startY + endY) / 2 + rect_value.height() / 2
							- dp2px(2), textPaint);
		} else {
			bimapPaint.setStrokeWidth(dp2px(1));
			for (int i = 0; i < xyCircle.length - 1; i++) {
				bimapPaint.setColor(colorCircleLine);
				canvas.drawLine(xyCircle[i][0], xyCircle[i][1],
						xyCircle[i + 1][0], xyCircle[i + 1][1], bimapPaint);
			}

			for (int i = 0; i < xyCircle.length; i++) {
				canvas.drawCircle(xyCircle[i][0], xyCircle[i][1], dotRadius,
						bimapPaint);
			}

			for (int i = 0; i < text.length; i++) {
				if (text[i] == TRUE) {
					bimapPaint.setColor(Color.WHITE);
					Rect rect_dot_text = new Rect();
					bimapPaint.getTextBounds(dotText, 0, dotText.length(),
							rect_dot_text);
					bimapPaint.setTextSize(dp2px(alertTextSize));
					canvas.drawText(dotText, xy[i][0],
							xy[i][1] - rect_dot_text.height(), bimapPaint);
				}
			}

			bimapPaint.setColor(colorCircleLine);
			Set<Integer> keySetd = textMap.keySet();
			List<Integer> listdd = new ArrayList<Integer>();
			for (Integer i : keySetd) {
				listdd.add(i);
			}
			Collections.sort(listdd, new Comparator() {
				public int compare(Object o1, Object o2) {
					boolean isBigToSmall = true;
					int d1 = (Integer) o1;
					int d2 = (Integer) o2;
					if (d1 > d2) {
						return isBigToSmall ? -1 : 1;
					} else {
						return isBigToSmall ? 1 : -1;
					}
				}
			});
			for (int i = 0; i < listdd.size(); i++) {
				// Band keys 0 to 3 from drawZhiFanglv index bodyStateZhiFangLv directly, highest
				// band first.
				String alertStr = bodyStateZhiFangLv[listdd.get(i)];
				Rect rect_alert = new Rect();
				textPaint.getTextBounds(alertStr, 0, alertStr.length(),
						rect_alert);
				canvas.drawText(alertStr,
						rect_alert.width() / 2 + dp2px(3),
						(endY - startY) * (2 * i + 1) / (2 * listdd.size())
								+ startY + rect_alert.height() / 2
								- dp2px(2), textPaint);
				if (i != listdd.size() - 1) {
					Rect rect_bl = new Rect();
					rect_bl.left = 0;
					rect_bl.top = (endY - startY) * (i + 1) / listdd.size()
							+ startY;
					rect_bl.right = width;
					rect_bl.bottom = (endY - startY) * (i + 1) / listdd.size()
							+ startY + 1;
					canvas.drawBitmap(bitmap_horiLine, null, rect_bl, bimapPaint);
				}
			}
		}
	}

	/**
	 * Paints the tizhizhishu chart with the layout of drawJiroulvByMode. The selected value is
	 * printed with no unit suffix, and band labels come from bodyStateBMI.
	 */
	@SuppressWarnings("deprecation")
	private void drawTiZhiBmiByMode(Canvas canvas, double maxData,
			double minData, BmiStandard standard, Map<String, Double> dataMap,
			Map<Integer, String> textMap) {
		int width = this.getWidth();
		int height = this.getHeight();
		Rect rect = new Rect();
		datePaint.getTextBounds("00.00", 0, 5, rect);
		int dataTextHeight = rect.height();

		// 容纳主圆点的范围
		int startY = (int) dp2px(upOrDownPadding);
		int endY = (int) (height - dataTextHeight * 2 - dp2px(upOrDownPadding));
		float averageData = (float) (maxData - minData)
				/ (endY - startY - (rate - 1) * (endY - startY));

		bimapPaint.setStrokeWidth(1);
		canvas.drawLine(0, 0, width, 0, linePaint);
		canvas.drawLine(0, height - dataTextHeight * 2, width, height
				- dataTextHeight * 2, linePaint);

		Rect rect_hl = new Rect();
		rect_hl.left = 0;
		rect_hl.top = (int) dp2px(upOrDownPadding);
		rect_hl.right = width;
		rect_hl.bottom = (int) dp2px(upOrDownPadding) + 1;
		canvas.drawBitmap(bitmap_horiLine, null, rect_hl, bimapPaint);
		rect_hl = new Rect();
		rect_hl.left = 0;
		rect_hl.top = endY;
		rect_hl.right = width;
		rect_hl.bottom = endY + 1;
		canvas.drawBitmap(bitmap_horiLine, null, rect_hl, bimapPaint);

		itemDataWidth = width / 8;
		int index = 0;
		int xyRealIndex = 0;
		Set<String> keySet = dataMap.keySet();
		dotRadius = (int) dp2px(3);
		String dotText = "";
		boolean[] dotAlertIndexArray = new boolean[xyCircle.length];

		for (String s : keySet) {
			double data = dataMap.get(s);
			// The selected reading is shown as a bare number, e.g. 21.5 prints as 21.5.
			if (text[index] == TRUE) {
				dotText = String.valueOf(Math.abs(data));
				datePaint.setColor(colorCircleLine);
			} else {
				datePaint.setColor(colorDate);
			}
			canvas.drawText(dataStringArray[index], (index + 1) * itemDataWidth,
					height - dataTextHeight / 2, datePaint);
			datePaint.setColor(colorDate);
			boolean isBlank = false;
			if (data < 0) {
				data = Math.abs(data);
				isBlank = false;
			}
			// Equal extremes put every point at (startY + endY) / 2.
			if (maxData == minData) {
				xy[index][0] = (index + 1) * itemDataWidth;
				xy[index][1] = (startY + endY) / 2;
				if (data != 0) {
					xyCircle[xyRealIndex][0] = (index + 1) * itemDataWidth;
					xyCircle[xyRealIndex][1] = xy[index][1];
					dotAlertIndexArray[xyRealIndex] = isBlank;
					if (text[index] == TRUE) {
						dotAlertIndexArray[xyRealIndex] = true;
					}
					xyRealIndex++;
				}
			} else {
				float y = endY - (rate - 1) * (endY - startY) / 2
						- (float) (data - minData) / averageData;
				if (data != 0) {
					xyCircle[xyRealIndex][0] = (index + 1) * itemDataWidth;
					xyCircle[xyRealIndex][1] = y;
					dotAlertIndexArray[xyRealIndex] = isBlank;
					if (text[index] == TRUE) {
						dotAlertIndexArray[xyRealIndex] = true;
					}
					xyRealIndex++;
				}
				xy[index][0] = (index + 1) * itemDataWidth;
				xy[index][1] = y;
			}
			index++;
		}

		// The placeholder for this type shows the fixed values 25.0 and 20.0 and entry 2 of
		// bodyStateBMI as its middle label.
		if (mode == blankMode) {
			Rect rect_bl = new Rect();
			rect_bl.left = 0;
			rect_bl.top = (startY + endY) / 4;
			rect_bl.right = width;
			rect_bl.bottom = (startY + endY) / 4 + 1;
			canvas.drawBitmap(bitmap_horiLine, null, rect_bl, bimapPaint);

			String alertStr = String.valueOf("25.0");
			Rect rect_value = new Rect();
			textPaint.getTextBounds(alertStr, 0, alertStr.length(), rect_value);
			canvas.drawText(alertStr,
					rect_value.width() / 2 + dp2px(3),
					(startY + endY) / 4 + rect_value.height() / 2,
					textPaint);

			rect_bl = new Rect();
			rect_bl.left = 0;
			rect_bl.top = (startY + endY) * 3 / 4;
			rect_bl.right = width;
			rect_bl.bottom = (startY + endY) * 3 / 4 + 1;
			canvas.drawBitmap(bitmap_horiLine, null, rect_bl, bimapPaint);

			alertStr = String.valueOf("20.0");
			rect_value = new Rect();
			textPaint.getTextBounds(alertStr, 0, alertStr.length(), rect_value);
			canvas.drawText(alertStr,
					rect_value.width() / 2 + dp2px(3),
					(startY + endY) * 3 / 4 + rect_value.height() / 2,
					textPaint);

			alertStr = bodyStateBMI[2];
			rect_value = new Rect();
			textPaint.getTextBounds(alertStr, 0, alertStr.length(), rect_value);
			canvas.drawText(alertStr,
					rect_value.width() / 2 + dp2px(3),
					(startY + endY) / 2 + rect_value.height() / 2
							- dp2px(2), textPaint);
		} else {
			bimapPaint.setStrokeWidth(dp2px(1));

			// Segments, then dots, are drawn with the same paint, so the dots sit on top of the
			// line ends.
			for (int i = 0; i < xyCircle.length - 1; i++) {
				bimapPaint.setColor(colorCircleLine);
				canvas.drawLine(xyCircle[i][0], xyCircle[i][1],
						xyCircle[i + 1][0], xyCircle[i + 1][1], bimapPaint);
			}

			for (int i = 0; i < xyCircle.length; i++) {
				canvas.drawCircle(xyCircle[i][0], xyCircle[i][1], dotRadius,
						bimapPaint);
			}

			for (int i = 0; i < text.length; i++) {
				if (text[i] == TRUE) {
					bimapPaint.setColor(Color.WHITE);
					Rect rect_dot_text = new Rect();
					bimapPaint.getTextBounds(dotText, 0, dotText.length(),
							rect_dot_text);
					bimapPaint.setTextSize(dp2px(alertTextSize));
					canvas.drawText(dotText, xy[i][0],
							xy[i][1] - rect_dot_text.height(), bimapPaint);
				}
			}

			bimapPaint.setColor(colorCircleLine);
			Set<Integer> keySetd = textMap.keySet();
			List<Integer> listdd = new ArrayList<Integer>();
			for (Integer i : keySetd) {
				listdd.add(i);
			}
			Collections.sort(listdd, new Comparator() {
				public int compare(Object o1, Object o2) {
					boolean isBigToSmall = true;
					int d1 = (Integer) o1;
					int d2 = (Integer) o2;
					if (d1 > d2) {
						return isBigToSmall ? -1 : 1;
					} else {
						return isBigToSmall ? 1 : -1;
					}
				}
			});
			for (int i = 0; i < listdd.size(); i++) {
				// Band keys 0 to 4 from drawTiZhiBmi index bodyStateBMI, so that array needs at
				// least five entries.
				String alertStr = bodyStateBMI[listdd.get(i)];
				Rect rect_alert = new Rect();
				textPaint.getTextBounds(alertStr, 0, alertStr.length(),
						rect_alert);
				canvas.drawText(alertStr,
						rect_alert.width() / 2 + dp2px(3),
						(endY - startY) * (2 * i + 1) / (2 * listdd.size())
								+ startY + rect_alert.height() / 2
								- dp2px(2), textPaint);
				if (i != listdd.size() - 1) {
					Rect rect_bl = new Rect();
					rect_bl.left = 0;
					rect_bl.top = (endY - startY) * (i + 1) / listdd.size()
							+ startY;
					rect_bl.right = width;
					rect_bl.bottom = (endY - startY) * (i + 1) / listdd.size()
							+ startY + 1;
					canvas.drawBitmap(bitmap_horiLine, null, rect_bl, bimapPaint);
				}
			}
		}
	}

	/**
	 * Paints the guliang chart. The frame, points and selected value work as in drawJiroulvByMode,
	 * but the left labels come from mode rather than from bands: one label for 1, 0 or -1, and two
	 * labels split by a middle line for -11.
	 */
	@SuppressWarnings("deprecation")
	private void drawPeriodGuLiangDataByMode(Canvas canvas, double maxData,
			double minData, GuliangStandard standard,
			Map<String, Double> dataMap) {
		int width = this.getWidth();
		int height = this.getHeight();
		Rect rect = new Rect();
		datePaint.getTextBounds("00.00", 0, 5, rect);
		int dataTextHeight = rect.height();

		// 容纳主圆点的范围
		int startY = (int) dp2px(upOrDownPadding);
		int endY = (int) (height - dataTextHeight * 2 - dp2px(upOrDownPadding));
		float averageData = (float) (maxData - minData)
				/ (endY - startY - (rate - 1) * (endY - startY));

		bimapPaint.setStrokeWidth(1);
		canvas.drawLine(0, 0, width, 0, linePaint);
		canvas.drawLine(0, height - dataTextHeight * 2, width, height
				- dataTextHeight * 2, linePaint);

		Rect rect_hl = new Rect();
		rect_hl.left = 0;
		rect_hl.top = (int) dp2px(upOrDownPadding);
		rect_hl.right = width;
		rect_hl.bottom = (int) dp2px(upOrDownPadding) + 1;
		canvas.drawBitmap(bitmap_horiLine, null, rect_hl, bimapPaint);
		rect_hl = new Rect();
		rect_hl.left = 0;
		rect_hl.top = endY;
		rect_hl.right = width;
		rect_hl.bottom = endY + 1;
		canvas.drawBitmap(bitmap_horiLine, null, rect_hl, bimapPaint);

		itemDataWidth = width / 8;
		int index = 0;
		int xyRealIndex = 0;
		Set<String> keySet = dataMap.keySet();
		dotRadius = (int) dp2px(3);
		String dotText = "";
		boolean[] dotAlertIndexArray = new boolean[xyCircle.length];

		for (String s : keySet) {
			double data = dataMap.get(s);
			if (text[index] == TRUE) {
				dotText = String.valueOf(Math.abs(data)) + suffix_100;
				datePaint.setColor(colorCircleLine);
			} else {
				datePaint.setColor(colorDate);
			}
			canvas.drawText(dataStringArray[index], (index + 1) * itemDataWidth,
					height - dataTextHeight / 2, datePaint);
			datePaint.setColor(colorDate);
			boolean isBlank = false;
			if (data < 0) {
				data = Math.abs(data);
				isBlank = false;
			}
			// When the extremes are equal, points sit on the middle line instead of being scaled.
			if (maxData == minData) {
				xy[index][0] = (index + 1) * itemDataWidth;
				xy[index][1] = (startY + endY) / 2;
				if (data != 0) {
					xyCircle[xyRealIndex][0] = (index + 1) * itemDataWidth;
					xyCircle[xyRealIndex][1] = xy[index][1];
					dotAlertIndexArray[xyRealIndex] = isBlank;
					if (text[index] == TRUE) {
						dotAlertIndexArray[xyRealIndex] = true;
					}
					xyRealIndex++;
				}
			} else {
				float y = endY - (rate - 1) * (endY - startY) / 2
						- (float) (data - minData) / averageData;
				if (data != 0) {
					xyCircle[xyRealIndex][0] = (index + 1) * itemDataWidth;
					xyCircle[xyRealIndex][1] = y;
					dotAlertIndexArray[xyRealIndex] = isBlank;
					if (text[index] == TRUE) {
						dotAlertIndexArray[xyRealIndex] = true;
					}
					xyRealIndex++;
				}
				xy[index][0] = (index + 1) * itemDataWidth;
				xy[index][1] = y;
			}
			index++;
		}

		// With no readings, draws the fixed reference lines and the fixed middle label for this
		// type.
		if (mode == blankMode) {
			Rect rect_bl = new Rect();
			rect_bl.left = 0;
			rect_bl.top = (startY + endY) / 4;
			rect_bl.right = width;
			rect_bl.bottom = (startY + endY) / 4 + 1;
			canvas.drawBitmap(bitmap_horiLine, null, rect_bl, bimapPaint);

			String alertStr = String.valueOf("90.0%");
			Rect rect_value = new Rect();
			textPaint.getTextBounds(alertStr, 0, alertStr.length(), rect_value);
			canvas.drawText(alertStr,
					rect_value.width() / 2 + dp2px(3),
					(startY + endY) / 4 + rect_value.height() / 2,
					textPaint);

			rect_bl = new Rect();
			rect_bl.left = 0;
			rect_bl.top = (startY + endY) * 3 / 4;
			rect_bl.right = width;
			rect_bl.bottom = (startY + endY) * 3 / 4 + 1;
			canvas.drawBitmap(bitmap_horiLine, null, rect_bl, bimapPaint);

			alertStr = String.valueOf("75.0%");
			rect_value = new Rect();
			textPaint.getTextBounds(alertStr, 0, alertStr.length(), rect_value);
			canvas.drawText(alertStr,
					rect_value.width() / 2 + dp2px(3),
					(startY + endY) * 3 / 4 + rect_value.height() / 2,
					textPaint);

			alertStr = "标准";
			rect_value = new Rect();
			textPaint.getTextBounds(alertStr, 0, alertStr.length(), rect_value);
			canvas.drawText(alertStr,
					rect_value.width() / 2 + dp2px(3),
					(startY + endY) / 2 + rect_value.height() / 2
							- dp2px(2), textPaint);
		} else {
			bimapPaint.setStrokeWidth(dp2px(1));
			for (int i = 0; i < xyCircle.length - 1; i++) {
				bimapPaint.setColor(colorCircleLine);
				canvas.drawLine(xyCircle[i][0], xyCircle[i][1],
						xyCircle[i + 1][0], xyCircle[i + 1][1], bimapPaint);
			}

			for (int i = 0; i < xyCircle.length; i++) {
				canvas.drawCircle(xyCircle[i][0], xyCircle[i][1], dotRadius,
						bimapPaint);
			}

			for (int i = 0; i < text.length; i++) {
				if (text[i] == TRUE) {
					bimapPaint.setColor(Color.WHITE);
					Rect rect_dot_text = new Rect();
					bimapPaint.getTextBounds(dotText, 0, dotText.length(),
							rect_dot_text);
					bimapPaint.setTextSize(dp2px(alertTextSize));
					canvas.drawText(dotText, xy[i][0],
							xy[i][1] - rect_dot_text.height(), bimapPaint);
				}
			}

			bimapPaint.setColor(colorCircleLine);
			String alertStr;
			// mode + 1 maps -1, 0 and 1 to entries 0, 1 and 2 of bodystateGuliang; an above-range
			// or below-range chart draws one label at the vertical middle.
			if (mode == 1 || mode == -1) {
				alertStr = bodystateGuliang[mode + 1];
				Rect rect_alert = new Rect();
				textPaint.getTextBounds(alertStr, 0, alertStr.length(),
						rect_alert);
				canvas.drawText(alertStr,
						rect_alert.width() / 2 + dp2px(3),
						(startY + endY) / 2 + rect_alert.height() / 2
								- dp2px(2), textPaint);
			} else if (mode == 0) {
				alertStr = bodystateGuliang[mode + 1];
				Rect rect_alert = new Rect();
				textPaint.getTextBounds(alertStr, 0, alertStr.length(),
						rect_alert);
				canvas.drawText(alertStr,
						rect_alert.width() / 2 + dp2px(3),
						(startY + endY) / 2 + rect_alert.height() / 2,
						textPaint);
				Rect rect_bl = new Rect();
				rect_bl.left = 0;
				rect_bl.top = (startY + endY) / 2;
				rect_bl.right = width;
				rect_bl.bottom = (startY + endY) / 2 + 1;
				canvas.drawBitmap(bitmap_horiLine, null, rect_bl, bimapPaint);
			} else {
				alertStr = bodystateGuliang[2];
				Rect rect_alert = new Rect();
				textPaint.getTextBounds(alertStr, 0, alertStr.length(),
						rect_alert);
				canvas.drawText(alertStr,
						rect_alert.width() / 2 + dp2px(3),
						(endY - startY) / 4 + startY + rect_alert.height()
								/ 2, textPaint);
				alertStr = bodystateGuliang[0];
				canvas.drawText(alertStr,
						rect_alert.width() / 2 + dp2px(3),
						(endY - startY) * 3 / 4 + startY
								+ rect_alert.height() / 2, textPaint);
				Rect rect_bl = new Rect();
				rect_bl.left = 0;
				rect_bl.top = (startY + endY) / 2;
				rect_bl.right = width;
				rect_bl.bottom = (startY + endY) / 2 + 1;
				canvas.drawBitmap(bitmap_horiLine, null, rect_bl, bimapPaint);
			}
		}
	}

	/**
	 * Paints the jichudaixielv chart with the shared layout and headroom scale. The selected value
	 * gets a kcal suffix, and outside blankMode no state labels are drawn on the left.
	 */
	@SuppressWarnings("deprecation")
	private void drawJiChuDaiXieLvDataByMode(Canvas canvas, double maxData,
			double minData, Map<String, Double> dataMap) {
		int width = this.getWidth();
		int height = this.getHeight();
		Rect rect = new Rect();
		datePaint.getTextBounds("00.00", 0, 5, rect);
		int dataTextHeight = rect.height();
		// 容纳主圆点的范围
		int startY = (int) dp2px(upOrDownPadding);
		int endY = (int) (height - dataTextHeight * 2 - dp2px(upOrDownPadding));
		float averageData = (float) (maxData - minData)
				/ (endY - startY - (rate - 1) * (endY - startY));
		bimapPaint.setStrokeWidth(1);
		canvas.drawLine(0, 0, width, 0, linePaint);
		canvas.drawLine(0, height - dataTextHeight * 2, width, height
				- dataTextHeight * 2, linePaint);

		Rect rect_hl = new Rect();
		rect_hl.left = 0;
		rect_hl.top = (int) dp2px(upOrDownPadding);
		rect_hl.right = width;
		rect_hl.bottom = (int) dp2px(upOrDownPadding) + 1;
		canvas.drawBitmap(bitmap_horiLine, null, rect_hl, bimapPaint);
		rect_hl = new Rect();
		rect_hl.left = 0;
		rect_hl.top = endY;
		rect_hl.right = width;
		rect_hl.bottom = endY + 1;
		canvas.drawBitmap(bitmap_horiLine, null, rect_hl, bimapPaint);

		itemDataWidth = width / 8;
		int index = 0;
		int xyRealIndex = 0;
		Set<String> keySet = dataMap.keySet();
		dotRadius = (int) dp2px(3);
		String dotText = "";
		// Sized at seven, one per column, rather than from xyCircle.
		boolean[] dotAlertIndexArray = new boolean[7];

		for (String s : keySet) {
			double data = dataMap.get(s);
			if (text[index] == TRUE) {
				// The selected reading is printed with a kcal suffix, e.g. 1500.0kcal for a
				// reading of 1500.
				dotText = String.valueOf(Math.abs(data)) + "kcal";
				datePaint.setColor(colorCircleLine);
			} else {
				datePaint.setColor(colorDate);
			}
			canvas.drawText(dataStringArray[index], (index + 1) * itemDataWidth,
					height - dataTextHeight / 2, datePaint);
			datePaint.setColor(colorDate);
			boolean isBlank = false;
			if (data < 0) {
				data = Math.abs(data);
				isBlank = false;
			}
			// Equal extremes place the points on the middle line, which avoids scaling by a zero
			// range.
			if (maxData == minData) {
				xy[index][0] = (index + 1) * itemDataWidth;
				xy[index][1] = (startY + endY) / 2;
				if (data != 0) {
					xyCircle[xyRealIndex][0] = (index + 1) * itemDataWidth;
					xyCircle[xyRealIndex][1] = xy[index][1];
					dotAlertIndexArray[xyRealIndex] = isBlank;
					if (text[index] == TRUE) {
						dotAlertIndexArray[xyRealIndex] = true;
					}
					xyRealIndex++;
				}
			} else {
				float y = endY - (rate - 1) * (endY - startY) / 2
						- (float) (data - minData) / averageData;
				if (data != 0) {
					xyCircle[xyRealIndex][0] = (index + 1) * itemDataWidth;
					xyCircle[xyRealIndex][1] = y;
					dotAlertIndexArray[xyRealIndex] = isBlank;
					if (text[index] == TRUE) {
						dotAlertIndexArray[xyRealIndex] = true;
					}
					xyRealIndex++;
				}
				xy[index][0] = (index + 1) * itemDataWidth;
				xy[index][1] = y;
			}
			index++;
		}

		// With blankMode, fixed reference values and a fixed middle label stand in for the data.
		if (mode == blankMode) {
			Rect rect_bl = new Rect();
			rect_bl.left = 0;
			rect_bl.top = (startY + endY) / 4;
			rect_bl.right = width;
			rect_bl.bottom = (startY + endY) / 4 + 1;
			canvas.drawBitmap(bitmap_horiLine, null, rect_bl, bimapPaint);

			String alertStr = String.valueOf("9999");
			Rect rect_value = new Rect();
			textPaint.getTextBounds(alertStr, 0, alertStr.length(), rect_value);
			canvas.drawText(alertStr,
					rect_value.width() / 2 + dp2px(3),
					(startY + endY) / 4 + rect_value.height() / 2,
					textPaint);

			rect_bl = new Rect();
			rect_bl.left = 0;
			rect_bl.top = (startY + endY) * 3 / 4;
			rect_bl.right = width;
			rect_bl.bottom = (startY + endY) * 3 / 4 + 1;
			canvas.drawBitmap(bitmap_horiLine, null, rect_bl, bimapPaint);

			alertStr = String.valueOf("100");
			rect_value = new Rect();
			textPaint.getTextBounds(alertStr, 0, alertStr.length(), rect_value);
			canvas.drawText(alertStr,
					rect_value.width() / 2 + dp2px(3),
					(startY + endY) * 3 / 4 + rect_value.height() / 2,
					textPaint);

			alertStr = "标准";
			rect_value = new Rect();
			textPaint.getTextBounds(alertStr, 0, alertStr.length(), rect_value);
			canvas.drawText(alertStr,
					rect_value.width() / 2 + dp2px(3),
					(startY + endY) / 2 + rect_value.height() / 2
							- dp2px(2), textPaint);
		} else {
			bimapPaint.setStrokeWidth(dp2px(1));
			for (int i = 0; i < xyCircle.length - 1; i++) {
				bimapPaint.setColor(colorCircleLine);
				canvas.drawLine(xyCircle[i][0], xyCircle[i][1],
						xyCircle[i + 1][0], xyCircle[i + 1][1], bimapPaint);
			}

			for (int i = 0; i < xyCircle.length; i++) {
				canvas.drawCircle(xyCircle[i][0], xyCircle[i][1], dotRadius,
						bimapPaint);
			}

			for (int i = 0; i < text.length; i++) {
				if (text[i] == TRUE) {
					bimapPaint.setColor(Color.WHITE);
					Rect rect_dot_text = new Rect();
					bimapPaint.getTextBounds(dotText, 0, dotText.length(),
							rect_dot_text);
					bimapPaint.setTextSize(dp2px(alertTextSize));
					canvas.drawText(dotText, xy[i][0],
							xy[i][1] - rect_dot_text.height(), bimapPaint);
				}
			}

			bimapPaint.setColor(colorCircleLine);
		}
	}

	/**
	 * Paints the shentishuifen chart with the shared layout. Its left labels follow mode in the
	 * same way as drawPeriodGuLiangDataByMode, reading bodystateShuifenData.
	 */
	@SuppressWarnings("deprecation")
	private void drawShuifenByMode(Canvas canvas, double maxData,
			double minData, ShuifenStandard standard, Map<String, Double> dataMap) {
		int width = this.getWidth();
		int height = this.getHeight();
		Rect rect = new Rect();
		datePaint.getTextBounds("00.00", 0, 5, rect);
		int dataTextHeight = rect.height();

		// 容纳主圆点的范围
		int startY = (int) dp2px(upOrDownPadding);
		int endY = (int) (height - dataTextHeight * 2 - dp2px(upOrDownPadding));
		float averageData = (float) (maxData - minData)
				/ (endY - startY - (rate - 1) * (endY - startY));

		bimapPaint.setStrokeWidth(1);
		canvas.drawLine(0, 0, width, 0, linePaint);
		canvas.drawLine(0, height - dataTextHeight * 2, width, height
				- dataTextHeight * 2, linePaint);

		Rect rect_hl = new Rect();
		rect_hl.left = 0;
		rect_hl.top = (int) dp2px(upOrDownPadding);
		rect_hl.right = width;
		rect_hl.bottom = (int) dp2px(upOrDownPadding) + 1;
		canvas.drawBitmap(bitmap_horiLine, null, rect_hl, bimapPaint);
		rect_hl = new Rect();
		rect_hl.left = 0;
		rect_hl.top = endY;
		rect_hl.right = width;
		rect_hl.bottom = endY + 1;
		canvas.drawBitmap(bitmap_horiLine, null, rect_hl, bimapPaint);

		itemDataWidth = width / 8;
		int index = 0;
		int xyRealIndex = 0;
		Set<String> keySet = dataMap.keySet();
		dotRadius = (int) dp2px(3);
		String dotText = "";
		boolean[] dotAlertIndexArray = new boolean[xyCircle.length];

		for (String s : keySet) {
			double data = dataMap.get(s);
			if (text[index] == TRUE) {
				dotText = String.valueOf(Math.abs(data)) + suffix_100;
				datePaint.setColor(colorCircleLine);
			} else {
				datePaint.setColor(colorDate);
			}
			canvas.drawText(dataStringArray[index], (index + 1) * itemDataWidth,
					height - dataTextHeight / 2, datePaint);
			datePaint.setColor(colorDate);
			boolean isBlank = false;
			if (data < 0) {
				data = Math.abs(data);
				isBlank = false;
			}
			// A single distinct reading goes to the middle line of the plot.
			if (maxData == minData) {
				xy[index][0] = (index + 1) * itemDataWidth;
				xy[index][1] = (startY + endY) / 2;
				if (data != 0) {
					xyCircle[xyRealIndex][0] = (index + 1) * itemDataWidth;
					xyCircle[xyRealIndex][1] = xy[index][1];
					dotAlertIndexArray[xyRealIndex] = isBlank;
					if (text[index] == TRUE) {
						dotAlertIndexArray[xyRealIndex] = true;
					}
					xyRealIndex++;
				}
			} else {
				float y = endY - (rate - 1) * (endY - startY) / 2
						- (float) (data - minData) / averageData;
				if (data != 0) {
					xyCircle[xyRealIndex][0] = (index + 1) * itemDataWidth;
					xyCircle[xyRealIndex][1] = y;
					dotAlertIndexArray[xyRealIndex] = isBlank;
					if (text[index] == TRUE) {
						dotAlertIndexArray[xyRealIndex] = true;
					}
					xyRealIndex++;
				}
				xy[index][0] = (index + 1) * itemDataWidth;
				xy[index][1] = y;
			}
			index++;
		}

		if (mode == blankMode) {
			Rect rect_bl = new Rect();
			rect_bl.left = 0;
			rect_bl.top = (startY + endY) / 4;
			rect_bl.right = width;
			rect_bl.bottom = (startY + endY) / 4 + 1;
			canvas.drawBitmap(bitmap_horiLine, null, rect_bl, bimapPaint);

			String alertStr = String.valueOf("67.0%");
			Rect rect_value = new Rect();
			textPaint.getTextBounds(alertStr, 0, alertStr.length(), rect_value);
			canvas.drawText(alertStr,
					rect_value.width() / 2 + dp2px(3),
					(startY + endY) / 4 + rect_value.height() / 2,
					textPaint);

			rect_bl = new Rect();
			rect_bl.left = 0;
			rect_bl.top = (startY + endY) * 3 / 4;
			rect_bl.right = width;
			rect_bl.bottom = (startY + endY) * 3 / 4 + 1;
			canvas.drawBitmap(bitmap_horiLine, null, rect_bl, bimapPaint);

			alertStr = String.valueOf("53.0%");
			rect_value = new Rect();
			textPaint.getTextBounds(alertStr, 0, alertStr.length(), rect_value);
			canvas.drawText(alertStr,
					rect_value.width() / 2 + dp2px(3),
					(startY + endY) * 3 / 4 + rect_value.height() / 2,
					textPaint);

			alertStr = "正常";
			rect_value = new Rect();
			textPaint.getTextBounds(alertStr, 0, alertStr.length(), rect_value);
			canvas.drawText(alertStr,
					rect_value.width() / 2 + dp2px(3),
					(startY + endY) / 2 + rect_value.height() / 2
							- dp2px(2), textPaint);
		} else {
			bimapPaint.setStrokeWidth(dp2px(1));
			for (int i = 0; i < xyCircle.length - 1; i++) {
				bimapPaint.setColor(colorCircleLine);
				canvas.drawLine(xyCircle[i][0], xyCircle[i][1],
						xyCircle[i + 1][0], xyCircle[i + 1][1], bimapPaint);
			}

			for (int i = 0; i < xyCircle.length; i++) {
				canvas.drawCircle(xyCircle[i][0], xyCircle[i][1], dotRadius,
						bimapPaint);
			}

			for (int i = 0; i < text.length; i++) {
				if (text[i] == TRUE) {
					bimapPaint.setColor(Color.WHITE);
					Rect rect_dot_text = new Rect();
					bimapPaint.getTextBounds(dotText, 0, dotText.length(),
							rect_dot_text);
					bimapPaint.setTextSize(dp2px(alertTextSize));
					canvas.drawText(dotText, xy[i][0],
							xy[i][1] - rect_dot_text.height(), bimapPaint);
				}
			}

			bimapPaint.setColor(colorCircleLine);
			String alertStr;
			// mode + 1 maps -1 and 1 to entries 0 and 2 of bodystateShuifenData, drawn once at the
			// vertical middle.
			if (mode == 1 || mode == -1) {
				alertStr = bodystateShuifenData[mode + 1];
				Rect rect_alert = new Rect();
				textPaint.getTextBounds(alertStr, 0, alertStr.length(),
						rect_alert);
				canvas.drawText(alertStr,
						rect_alert.width() / 2 + dp2px(3),
						(startY + endY) / 2 + rect_alert.height() / 2
								- dp2px(2), textPaint);
			} else if (mode == 0) {
				alertStr = bodystateShuifenData[mode + 1];
				Rect rect_alert = new Rect();
				textPaint.getTextBounds(alertStr, 0, alertStr.length(),
						rect_alert);
				canvas.drawText(alertStr,
						rect_alert.width() / 2 + dp2px(3),
						(startY + endY) / 2 + rect_alert.height() / 2
								- dp2px(2), textPaint);
				Rect rect_bl = new Rect();
				rect_bl.left = 0;
				rect_bl.top = (startY + endY) / 2;
				rect_bl.right = width;
				rect_bl.bottom = (startY + endY) / 2 + 1;
				canvas.drawBitmap(bitmap_horiLine, null, rect_bl, bimapPaint);
			} else {
				alertStr = bodystateShuifenData[2];
				Rect rect_alert = new Rect();
				textPaint.getTextBounds(alertStr, 0, alertStr.length(),
						rect_alert);
				canvas.drawText(alertStr,
						rect_alert.width() / 2 + dp2px(3),
						(endY - startY) / 4 + startY + rect_alert.height()
								/ 2, textPaint);
				alertStr = bodystateShuifenData[0];
				canvas.drawText(alertStr,
						rect_alert.width() / 2 + dp2px(3),
						(endY - startY) * 3 / 4 + startY
								+ rect_alert.height() / 2, textPaint);
				Rect rect_bl = new Rect();
				rect_bl.left = 0;
				rect_bl.top = (startY + endY) / 2;
				rect_bl.right = width;
				rect_bl.bottom = (startY + endY) / 2 + 1;
				canvas.drawBitmap(bitmap_horiLine, null, rect_bl, bimapPaint);
			}
		}
	}

	/**
	 * Paints the tizhong chart with the shared layout and a kg suffix on the selected value. When
	 * all readings are equal it shifts them 20 dp off the middle line, and when mode is 0 it
	 * labels that line with the standard's normal value.
	 */
	@SuppressWarnings("deprecation")
	private void drawTiZhongByMode(Canvas canvas, double maxData,
			double minData, TizhongStandard standard, Map<String, Double> dataMap) {
		int width = this.getWidth();
		int height = this.getHeight();
		Rect rect = new Rect();
		datePaint.getTextBounds("00.00", 0, 5, rect);
		int dataTextHeight = rect.height();

		// 容纳主圆点的范围
		int startY = (int) dp2px(upOrDownPadding);
		int endY = (int) (height - dataTextHeight * 2 - dp2px(upOrDownPadding));
		float averageData = (float) (maxData - minData)
				/ (endY - startY - (rate - 1) * (endY - startY));

		bimapPaint.setStrokeWidth(1);
		canvas.drawLine(0, 0, width, 0, linePaint);
		canvas.drawLine(0, height - dataTextHeight * 2, width, height
				- dataTextHeight * 2, linePaint);

		Rect rect_hl = new Rect();
		rect_hl.left = 0;
		rect_hl.top = (int) dp2px(upOrDownPadding);
		rect_hl.right = width;
		rect_hl.bottom = (int) dp2px(upOrDownPadding) + 1;
		canvas.drawBitmap(bitmap_horiLine, null, rect_hl, bimapPaint);
		rect_hl = new Rect();
		rect_hl.left = 0;
		rect_hl.top = endY;
		rect_hl.right = width;
		rect_hl.bottom = endY + 1;
		canvas.drawBitmap(bitmap_horiLine, null, rect_hl, bimapPaint);

		itemDataWidth = width / 8;
		int index = 0;
		int xyRealIndex = 0;
		Set<String> keySet = dataMap.keySet();
		dotRadius = (int) dp2px(3);
		String dotText = "";
		boolean[] dotAlertIndexArray = new boolean[xyCircle.length];

		for (String s : keySet) {
			double data = dataMap.get(s);
			if (text[index] == TRUE) {
				dotText = String.valueOf(Math.abs(data)) + suffix_kg;
				datePaint.setColor(colorCircleLine);
			} else {
				datePaint.setColor(colorDate);
			}
			canvas.drawText(dataStringArray[index], (index + 1) * itemDataWidth,
					height - dataTextHeight / 2, datePaint);
			datePaint.setColor(colorDate);
			boolean isBlank = false;
			if (data < 0) {
				data = Math.abs(data);
				isBlank = false;
			}
			if (maxData == minData) {
				xy[index][0] = (index + 1) * itemDataWidth;
				// With one distinct reading, the middle line stands for the normal value. The
				// points go 20 dp below it when the normal value is larger and 20 dp above it
				// otherwise; for example, a normal value of 60 with readings of 58 puts the dots
				// under the line.
				if (Math.abs(standard.getNormalValue()) > maxData) {
					xy[index][1] = (startY + endY) / 2 + dp2px(20);
				} else {
					xy[index][1] = (startY + endY) / 2 - dp2px(20);
				}
				if (data != 0) {
					xyCircle[xyRealIndex][0] = (index + 1) * itemDataWidth;
					xyCircle[xyRealIndex][1] = xy[index][1];
					dotAlertIndexArray[xyRealIndex] = isBlank;
					if (text[index] == TRUE) {
						dotAlertIndexArray[xyRealIndex] = true;
					}
					xyRealIndex++;
				}
			} else {
				// Readings that differ use the same headroom mapping as the other double charts,
				// between 20% and 80% of the plot height.
				float y = endY - (rate - 1) * (endY - startY) / 2
						- (float) (data - minData) / averageData;
				if (data != 0) {
					xyCircle[xyRealIndex][0] = (index + 1) * itemDataWidth;
					xyCircle[xyRealIndex][1] = y;
					dotAlertIndexArray[xyRealIndex] = isBlank;
					if (text[index] == TRUE) {
						dotAlertIndexArray[xyRealIndex] = true;
					}
					xyRealIndex++;
				}
				xy[index][0] = (index + 1) * itemDataWidth;
				xy[index][1] = y;
			}
			index++;
		}

		// The placeholder for tizhong is a single middle line with a fixed label, matching
		// drawBlankView for this type.
		if (mode == blankMode) {
			Rect rect_bl = new Rect();
			rect_bl.left = 0;
			rect_bl.top = (startY + endY) / 2;
			rect_bl.right = width;
			rect_bl.bottom = (startY + endY) / 2 + 1;
			canvas.drawBitmap(bitmap_horiLine, null, rect_bl, bimapPaint);

			String alertStr = "最佳";
			Rect rect_value = new Rect();
			textPaint.getTextBounds(alertStr, 0, alertStr.length(), rect_value);
			canvas.drawText(alertStr,
					rect_value.width() / 2 + dp2px(3),
					(startY + endY) / 2 + rect_value.height() / 2
							- dp2px(2), textPaint);
		} else {
			bimapPaint.setStrokeWidth(dp2px(1));
			for (int i = 0; i < xyCircle.length - 1; i++) {
				bimapPaint.setColor(colorCircleLine);
				canvas.drawLine(xyCircle[i][0], xyCircle[i][1],
						xyCircle[i + 1][0], xyCircle[i + 1][1], bimapPaint);
			}

			for (int i = 0; i < xyCircle.length; i++) {
				canvas.drawCircle(xyCircle[i][0], xyCircle[i][1], dotRadius,
						bimapPaint);
			}

			for (int i = 0; i < text.length; i++) {
				if (text[i] == TRUE) {
					bimapPaint.setColor(Color.WHITE);
					Rect rect_dot_text = new Rect();
					bimapPaint.getTextBounds(dotText, 0, dotText.length(),
							rect_dot_text);
					bimapPaint.setTextSize(dp2px(alertTextSize));
					canvas.drawText(dotText, xy[i][0],
							xy[i][1] - rect_dot_text.height(), bimapPaint);
				}
			}

			bimapPaint.setColor(colorCircleID);
			String alertStr;
			if (mode == 1 || mode == -1) {
				alertStr = bodystateShuifenData[mode + 1];
				Rect rect_alert = new Rect();
				textPaint.getTextBounds(alertStr, 0, alertStr.length(),
						rect_alert);
				canvas.drawText(alertStr,
						rect_alert.width() / 2 + dp2px(3),
						(startY + endY) / 2 + rect_alert.height() / 2
								- dp2px(2), textPaint);
			} else if (mode == 0) {
				Rect rect_bl = new Rect();
				rect_bl.left = 0;
				rect_bl.top = (startY + endY) / 2;
				rect_bl.right = width;
				rect_bl.bottom = (startY + endY) / 2 + 1;
				canvas.drawBitmap(bitmap_horiLine, null, rect_bl, bimapPaint);

				// In range, the middle line is labelled with the magnitude of the standard's
				// normal value followed by kg.
				alertStr = String.valueOf(Math.abs(standard.getNormalValue()))
						+ suffix_kg;
				Rect rect_alert = new Rect();
				textPaint.getTextBounds(alertStr, 0, alertStr.length(),
						rect_alert);
				canvas.drawText(alertStr,
						rect_alert.width() / 2 + dp2px(3),
						(startY + endY) / 2 + rect_alert.height() / 2
								- dp2px(2), textPaint);
			} else {
				alertStr = bodystateShuifenData[2];
				Rect rect_alert = new Rect();
				textPaint.getTextBounds(alertStr, 0, alertStr.length(),
						rect_alert);
				canvas.drawText(alertStr,
						rect_alert.width() / 2 + dp2px(3),
						(endY - startY) / 4 + startY + rect_alert.height()
								/ 2, textPaint);
				alertStr = bodystateShuifenData[0];
				canvas.drawText(alertStr,
						rect_alert.width() / 2 + dp2px(3),
						(endY - startY) * 3 / 4 + startY
								+ rect_alert.height() / 2, textPaint);
				Rect rect_bl = new Rect();
				rect_bl.left = 0;
				rect_bl.top = (startY + endY) / 2;
				rect_bl.right = width;
				rect_bl.bottom = (startY + endY) / 2 + 1;
				canvas.drawBitmap(bitmap_horiLine, null, rect_bl, bimapPaint);
			}
		}
	}

	/**
	 * Uses an exact size as given. Otherwise it asks for the current size plus padding, capped by
	 * any AT_MOST limit.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = measureWidth(widthMeasureSpec);
		int heightSize = measureHeight(heightMeasureSpec);

		setMeasuredDimension(widthSize, heightSize);
	}

	private int measureWidth(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			// Before the first layout getWidth() returns 0, so a side without an exact size
			// measures to its padding alone. For example, with a current width of 600, 10 px
			// padding on each side and an AT_MOST limit of 500, the result is min(620, 500) = 500.
			result = getWidth() + getPaddingLeft() + getPaddingRight();
			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specSize);
			}
		}

		return result;
	}

	private int measureHeight(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			// Height follows the same rule as width: current height plus vertical padding, capped
			// by an AT_MOST limit.
			result = getHeight() + getPaddingTop() + getPaddingBottom();
			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specSize);
			}
		}

		return result;
	}

	/**
	 * Converts dp to px, rounding by adding 0.5 before truncation; 3 dp at density 1.5 gives 4.5 +
	 * 0.5 = 5 px. The paddings, dot radius, line width and label offsets all go through it.
	 */
	private int dp2px(int dpValue) {
		DisplayMetrics displayMetrics = this.getContext().getResources()
				.getDisplayMetrics();
		float density = displayMetrics.density;

		return (int) (dpValue * density + 0.5f);
	}

	/**
	 * Same conversion using scaledDensity, which includes the user's font scale; it is used for
	 * the text sizes set in init().
	 */
	private int sp2px(int spValue) {
		DisplayMetrics displayMetrics = this.getContext().getResources()
				.getDisplayMetrics();
		float scaledDensity = displayMetrics.scaledDensity;

		return (int) (spValue * scaledDensity + 0.5f);
	}

	/**
	 * One constant per chart kind. onDraw maps each constant to its scan method, and drawBlankView
	 * maps it to its placeholder lines.
	 */
	public enum Type {
		tizhong, tizhizhishu, shentizhifanglv, neizangzhifangshuiping, guliang, jiroulv, shentishuifen, jichudaixielv
	}

	/**
	 * Callback for the host. onTouchEvent calls onWeekFiller with 1 for a leftward drag and -1 for
	 * a rightward drag.
	 */
	public interface OnTouchWeekListener {
		public void onWeekTouch(Object obj, Object clx);

		public void onWeekFiller(int date);
	}

	/**
	 * Always returns true, so the view keeps receiving the move and up events of every gesture
	 * that starts on it.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
			// A release within 10 px of the press counts as a tap. Any column whose stored xy
			// point lies within 3 × dotRadius on both axes (±9 dp with the 3 dp radius) is
			// selected and the others are cleared; if several match, the last one in column order
			// stays selected.
			if (Math.abs(lastX - event.getX()) < 10) {
				Paint paint = new Paint();
				paint.setStyle(Paint.Style.FILL);
				paint.setTextSize(sp2px(textSize));
				paint.setColor(Color.parseColor("#6DCAEC"));
				Rect rect_str = new Rect();
				paint.getTextBounds("00", 0, 2, rect_str);
				int x = (int) event.getX();
				int y = (int) (event.getY());
				for (int i = 0; i < 7; i++) {
					if (x > (xy[i][0] - dotRadius * 3)
							&& x < (xy[i][0] + dotRadius * 3)
							&& y > (xy[i][1] - dotRadius * 3)
							&& y < (xy[i][1] + dotRadius * 3)) {
						text[i] = TRUE;
						for (int j = 0; j < 7; j++) {
							if (i != j) {
								text[j] = 0;
							}
						}
						if (Looper.getMainLooper() == Looper.myLooper()) {
							this.invalidate();
						} else {
							this.postInvalidate();
						}
					}
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// A drag of more than 20 px is reported once: leftward calls onWeekFiller(1) and
			// rightward calls onWeekFiller(-1). lastX then becomes -1, so the rest of the gesture
			// is ignored until the next press stores a new position.
			if (lastX - event.getX() > 20 && lastX != -1) {
				if (onTouchWeekListener != null) {
					onTouchWeekListener.onWeekFiller(1);
				}
				lastX = event.getX();
				lastX = -1;
			} else if (event.getX() - lastX > 20 && lastX != -1) {
				if (onTouchWeekListener != null) {
					onTouchWeekListener.onWeekFiller(-1);
				}
				lastX = event.getX();
				lastX = -1;
			}
			break;
		default:
			break;
		}
		return true;
	}
}
