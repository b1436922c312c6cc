/*
 * Draws a full background ring with a round-capped arc on top, whose sweep is value over max,
 * clamped to a full turn. setValue and setMax each trigger a redraw.
 */
package com.synoro.digitalgymnastic.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dorletix.hosa.R;

/**
 * 完成率圆环：底环为 mRingColor，按 value/max 画出 mRingPaintColor 的进度弧（从正上方顺时针）
 */
public class DashCircleProgress extends View {

    float max = 1000;
    float value;

    int mRingColor;
    int mRingPaintColor;
    int mHeartPaintWidth;

    Paint mRingPaint, mRingAnimPaint;
    RectF oval = new RectF();

    public DashCircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.DashCircleProgress);
        mRingColor = attributes.getColor(R.styleable.DashCircleProgress_mRingColor, Color.parseColor("#5a4d7a"));
        mRingPaintColor = attributes.getColor(R.styleable.DashCircleProgress_mRingPaintColor, Color.parseColor("#f2b84b"));
        mHeartPaintWidth = attributes.getDimensionPixelSize(R.styleable.DashCircleProgress_mHeartPaintWidth, 20);
        // The layout attribute max overrides the field default; both are 1000.
        max = attributes.getInt(R.styleable.DashCircleProgress_max, 1000);
        attributes.recycle();

        mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(mHeartPaintWidth);
        mRingPaint.setColor(mRingColor);
        // Copied from the ring paint so it keeps the stroke style and width; only the colour and
        // the round cap differ.
        mRingAnimPaint = new Paint(mRingPaint);
        mRingAnimPaint.setColor(mRingPaintColor);
        mRingAnimPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setValue(float value) {
        this.value = value;
        invalidate();
    }

    public void setMax(float max) {
        this.max = max;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = mHeartPaintWidth / 2f;
        float size = Math.min(getWidth(), getHeight());
        // Centres a square of the shorter side and insets it by half the stroke so the ring stays
        // inside the view. For example, 200x150 with width 20 gives the oval 35,10 to 165,140.
        oval.set((getWidth() - size) / 2 + half, (getHeight() - size) / 2 + half,
                (getWidth() + size) / 2 - half, (getHeight() + size) / 2 - half);
        canvas.drawArc(oval, 0, 360, false, mRingPaint);
        // A max of 0 or less draws no progress instead of dividing by it. Value 500 of 1000 gives
        // a 180 degree arc starting from the top.
        float rate = max > 0 ? Math.min(value / max, 1f) : 0f;
        if (rate > 0) {
            canvas.drawArc(oval, -90, 360 * rate, false, mRingAnimPaint);
        }
    }
}
