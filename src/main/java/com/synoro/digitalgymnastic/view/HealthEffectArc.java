/*
 * Draws a dashed arc that starts at twelve o'clock and sweeps mDegree degrees clockwise, with a
 * filled marker at its tip: a triangle, or a small circle after setType(false). Its size comes
 * from setWidth and setHeigth, which must be called before layout, because the oval and triangle
 * path are computed only in onLayout when the bounds change. setDegree only stores the angle and
 * does not invalidate, so a new sweep shows at the next draw.
 */
package com.synoro.digitalgymnastic.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.synoro.digitalgymnastic.HikoDigitalgyApplication;
import com.dorletix.hosa.R;

public class HealthEffectArc extends View {
	private Path mShapePath = new Path();
	private RectF mOvalRect = new RectF();
	private float mWidth;
	private float mHeight;
	private Paint mArcPaint;
	private Paint mTrianglePaint;
	private Paint mCirclePaint;
	private float mDegree;
	private boolean isType = true;

	public HealthEffectArc(Context context, AttributeSet attrs) {
		super(context, attrs);

		mArcPaint = new Paint();
		mArcPaint.setAntiAlias(true);
		mArcPaint.setStyle(Paint.Style.STROKE);
		// Dashes of 3 pixels with 6-pixel gaps, phase 1, on a 3-pixel stroke.
		PathEffect pathEffect = new DashPathEffect(new float[] { 3, 6, 3, 6 },
				1);
		mArcPaint.setPathEffect(pathEffect);
		mArcPaint.setColor(Color.rgb(216, 255, 203));
		mArcPaint.setStrokeWidth(3);

		mTrianglePaint = new Paint();
		mTrianglePaint.setAntiAlias(true);
		mTrianglePaint.setStyle(Paint.Style.FILL);
		mTrianglePaint.setColor(getResources().getColor(R.color.color_94fd71));
		mTrianglePaint.setStrokeWidth(1 * HikoDigitalgyApplication.mDensity);

		mCirclePaint = new Paint();
		mCirclePaint.setAntiAlias(true);
		mCirclePaint.setStyle(Paint.Style.FILL);
		mCirclePaint.setColor(getResources().getColor(R.color.color_ff7a7a));
		mCirclePaint.setStrokeWidth(1 * HikoDigitalgyApplication.mDensity);
		
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawArc(mOvalRect, -90, mDegree, false, mArcPaint);
		canvas.save();
		// The marker sits at the top of the oval and the canvas is turned by the sweep about the
		// oval centre, so it lands on the arc's end; save and restore keep the rotation from
		// affecting later drawing.
		canvas.rotate(mDegree, mOvalRect.left + mOvalRect.width() / 2,
				mOvalRect.top + mOvalRect.height() / 2);
		if (isType)
			canvas.drawPath(mShapePath, mTrianglePaint);
		else
			canvas.drawCircle(mOvalRect.left + mOvalRect.width() / 2,
					mOvalRect.top, 2 * HikoDigitalgyApplication.mDensity,
					mCirclePaint);
		canvas.restore();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Recomputed only on changed bounds, so width or height set after layout has no effect
		// until the next changed layout.
		if (changed)
			calculateChartParams();
	}

	/**
	 * 计算弧形区域以及三角形路径
	 */
	private void calculateChartParams() {
		// Both insets use the width: with mWidth 300 and density 2 the inset is 16 + 20 = 36, so
		// left is 36, right 264, top 36 and bottom mHeight - 36.
		mOvalRect.top = 8 * HikoDigitalgyApplication.mDensity + 1
				* mWidth / 15;
		mOvalRect.left = 8 * HikoDigitalgyApplication.mDensity + 1
				* mWidth / 15;
		mOvalRect.right = mWidth - mOvalRect.left;
		mOvalRect.bottom = mHeight - mOvalRect.top;

		// 绘制三角形
		mShapePath.reset();
		// The triangle points clockwise along the arc: its base spans 3 density units above and
		// below the oval's top centre, and its tip is 4 units to the right.
		mShapePath.moveTo(mOvalRect.left + mOvalRect.width() / 2, mOvalRect.top
				- 3 * HikoDigitalgyApplication.mDensity);
		mShapePath.lineTo(mOvalRect.left + mOvalRect.width() / 2 + 4
				* HikoDigitalgyApplication.mDensity, mOvalRect.top);
		mShapePath.lineTo(mOvalRect.left + mOvalRect.width() / 2, mOvalRect.top
				+ 3 * HikoDigitalgyApplication.mDensity);
		mShapePath.close();
	}

	public void setWidth(float _width) {
		mWidth = _width;
	}

	public void setHeigth(float _height) {
		mHeight = _height;
	}

	public void setDegree(float _degree) {
		mDegree = _degree;
	}

	/**
	 * True draws the triangle; false draws a circle of radius 2 density units at the arc's tip.
	 */
	public void setType(boolean _type) {
		isType = _type;
	}


}
