/*
 * Replaces the CheckBox's look with a drawn switch but keeps its checked-state handling, so clicks
 * still toggle and each redraw reads isChecked().
 */
package com.synoro.digitalgymnastic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * 开关按钮：选中时绿色轨道、滑块在右，未选中时灰色轨道、滑块在左
 */
public class UISwitchButton extends CheckBox {

	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF mRect = new RectF();

	public UISwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Clearing the button drawable and the background leaves only what onDraw paints.
		setButtonDrawable(null);
		setBackground(null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float d = getResources().getDisplayMetrics().density;
		// Defaults to 52 by 30 dp, cut down to the parent's limit.
		setMeasuredDimension(resolveSize((int) (52 * d), widthMeasureSpec),
				resolveSize((int) (30 * d), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight(), w = getWidth(), r = h / 2;
		mRect.set(0, 0, w, h);
		mPaint.setColor(isChecked() ? Color.rgb(0x38, 0xd0, 0x71) : Color.rgb(0xcc, 0xcc, 0xcc));
		canvas.drawRoundRect(mRect, r, r, mPaint);
		mPaint.setColor(Color.WHITE);
		// The knob is inset 3 px and sits r from the chosen end, so it stays inside the rounded
		// track.
		canvas.drawCircle(isChecked() ? w - r : r, r, r - 3, mPaint);
	}
}
