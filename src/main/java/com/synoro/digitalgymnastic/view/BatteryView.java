/*
 * Draws a battery outline with a terminal nub, plus a fill bar whose length is the clamped charge
 * share of the inner width.
 */
package com.synoro.digitalgymnastic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 电池图标：外框加按电量（0-100）填充的电芯，电量低于 20 显示红色
 */
public class BatteryView extends View {

	private int mPower;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public BatteryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPower(int power) {
		// Out-of-range input such as 150 or -5 draws a full or an empty bar.
		mPower = Math.max(0, Math.min(100, power));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Example at 120x40: cap 10 and stroke 4, so the fill spans 98 px of inner width from x 6.
		// Power 50 ends it near 55, half a stroke clear of the outline.
		float w = getWidth(), h = getHeight(), cap = w / 12, stroke = Math.max(2, h / 10);
		mPaint.setColor(Color.rgb(0x66, 0x66, 0x66));
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(stroke);
		canvas.drawRect(stroke / 2, stroke / 2, w - cap - stroke / 2, h - stroke / 2, mPaint);
		mPaint.setStyle(Paint.Style.FILL);
		canvas.drawRect(w - cap, h / 3, w, h * 2 / 3, mPaint);
		mPaint.setColor(mPower < 20 ? Color.rgb(0xf0, 0x18, 0x18) : Color.rgb(0x38, 0xd0, 0x71));
		float inner = w - cap - stroke * 3;
		canvas.drawRect(stroke * 1.5f, stroke * 1.5f, stroke * 1.5f + inner * mPower / 100f, h - stroke * 1.5f, mPaint);
	}
}
