/*
 * Draws ticks for every integer from minValue to maxValue, placed relative to currentValue at the
 * centre and shifted by offset, the part of a drag smaller than one step. Horizontal drags add to
 * offset, and whole steps of lineSpace are moved into the value through setValue. Releasing clears
 * offset so the scale snaps back to the pointer.
 */
package com.synoro.digitalgymnastic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 横向刻度尺：左右拖动在 min 到 max 之间选一个整数，中间的竖线指向当前值；
 * 每 mod 格一条长刻度并标出数值。值改变时回调 OnValueChangeListener。
 */
public class Ruler extends View {
	private int minValue = 0;
	private int maxValue = 100;
	private int currentValue = 50;
	private int mod = 10;
	/** 相邻两格的间距（像素） */
	private float lineSpace;
	private float lastX;
	/** 拖动中不足一格的距离 */
	private float offset;
	private Paint paint;
	private OnValueChangeListener listener;

	public interface OnValueChangeListener {
		void onValueChange(float value);
	}

	public Ruler(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		lineSpace = 8 * density;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(12 * density);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * @param min   最小值
	 * @param value 初始值
	 * @param max   最大值
	 * @param mod   每隔多少格画一条长刻度
	 */
	public void initViewParam(int min, int value, int max, int mod) {
		this.minValue = min;
		this.maxValue = max;
		this.mod = mod;
		// Out-of-range start values are clamped; mod must not be zero, since onDraw takes the
		// remainder by it and would throw ArithmeticException.
		this.currentValue = Math.max(min, Math.min(max, value));
		offset = 0;
		invalidate();
	}

	public int getCurrentValue() {
		return currentValue;
	}

	public void setValueChangeListener(OnValueChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getWidth();
		int h = getHeight();
		float density = getResources().getDisplayMetrics().density;
		float cx = w / 2f;
		paint.setStrokeWidth(density);
		paint.setColor(Color.rgb(153, 153, 153));
		canvas.drawLine(0, 0, w, 0, paint);
		for (int v = minValue; v <= maxValue; v++) {
			// With 16 px steps and value 50, tick 52 lands 32 px right of centre, minus offset;
			// ticks past either edge are skipped.
			float x = cx + (v - currentValue) * lineSpace - offset;
			if (x < 0 || x > w) {
				continue;
			}
			// Long, labelled ticks count from minValue, so min 5 with mod 10 marks 5, 15, 25.
			if ((v - minValue) % mod == 0) {
				paint.setColor(Color.rgb(102, 102, 102));
				canvas.drawLine(x, 0, x, h * 0.45f, paint);
				canvas.drawText(String.valueOf(v), x, h * 0.45f + paint.getTextSize() + 2 * density, paint);
			} else {
				paint.setColor(Color.rgb(187, 187, 187));
				canvas.drawLine(x, 0, x, h * 0.25f, paint);
			}
		}
		// 当前值指针
		paint.setColor(Color.rgb(0, 190, 163));
		paint.setStrokeWidth(3 * density);
		canvas.drawLine(cx, 0, cx, h * 0.6f, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			// Moving the finger left makes offset positive and raises the value.
			offset += lastX - event.getX();
			lastX = event.getX();
			// The cast truncates toward zero: 40 px of offset with 16 px steps gives 2 units and
			// leaves 8 px.
			int units = (int) (offset / lineSpace);
			if (units != 0) {
				offset -= units * lineSpace;
				setValue(currentValue + units);
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			offset = 0;
			invalidate();
			return true;
		}
		return super.onTouchEvent(event);
	}

	private void setValue(int value) {
		int v = Math.max(minValue, Math.min(maxValue, value));
		// At either bound the remainder is dropped, so the scale cannot be dragged past its end.
		if (v == minValue || v == maxValue) {
			offset = 0;
		}
		// The listener fires only on a real change, with the int passed as a float.
		if (v != currentValue) {
			currentValue = v;
			if (listener != null) {
				listener.onValueChange(v);
			}
		}
	}
}
