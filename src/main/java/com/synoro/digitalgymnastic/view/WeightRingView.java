/*
 * Draws a value ring with its number in the middle and turns touches into values by their angle
 * around the centre. DOWN and MOVE both map the angle onto the MIN to MAX range and store it
 * through setCurrentValue, which clamps and rounds before redrawing.
 */
package com.synoro.digitalgymnastic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 体重圆环：沿圆环拖动选择体重（从顶部顺时针一圈为 MIN 到 MAX 公斤，步长 0.5），
 * 圆环中间显示当前体重。
 */
public class WeightRingView extends View {
	private static final float MIN = 10f;
	private static final float MAX = 300f;
	private float currentValue = MIN;
	private Paint paint;
	private RectF oval = new RectF();

	public WeightRingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public float getCurrentValue() {
		return currentValue;
	}

	public void setCurrentValue(float value) {
		value = Math.max(MIN, Math.min(MAX, value));
		// Rounds to the nearest half: 65.3 becomes 130.6, then 131, then 65.5.
		currentValue = Math.round(value * 2) / 2f;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float density = getResources().getDisplayMetrics().density;
		float ring = 16 * density;
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float r = Math.min(cx, cy) - ring;
		oval.set(cx - r, cy - r, cx + r, cy + r);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(ring);
		paint.setColor(Color.rgb(224, 224, 224));
		canvas.drawCircle(cx, cy, r, paint);
		paint.setColor(Color.rgb(0, 190, 163));
		// The sweep is the value's share of the range, so 155 kg covers half the circle.
		canvas.drawArc(oval, -90, (currentValue - MIN) / (MAX - MIN) * 360f, false, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.rgb(51, 51, 51));
		paint.setTextSize(40 * density);
		canvas.drawText(String.valueOf(currentValue), cx, cy + 12 * density, paint);
		paint.setTextSize(16 * density);
		canvas.drawText("kg", cx, cy + 40 * density, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			// 触点相对圆心的角度：顶部为 0，顺时针增大
			double degree = Math.toDegrees(Math.atan2(event.getX() - getWidth() / 2f,
					getHeight() / 2f - event.getY()));
			// A touch straight right of the centre gives 90 degrees, so the value is 10 + 0.25 ×
			// 290 = 82.5; a touch straight left gives -90, raised here to 270, so the value is
			// 227.5.
			if (degree < 0) {
				degree += 360;
			}
			setCurrentValue(MIN + (float) degree / 360f * (MAX - MIN));
			return true;
		}
		return super.onTouchEvent(event);
	}
}
