/*
 * A View whose constructors all run an empty init and whose drawing and measuring fall through to
 * View's defaults, so it draws no content of its own.
 */
package com.synoro.digitalgymnastic.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class UiSliderWidget extends View {
	Bitmap bitmap_left, bitmap_rigth;

	public UiSliderWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public UiSliderWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public UiSliderWidget(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Size comes entirely from View's default measuring of the given specs.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
