/*
 * Draws a progress ring in two passes over the same oval: a full grey circle, then a green arc
 * starting at the top whose sweep is the stored percentage of 360 degrees.
 */
package com.synoro.digitalgymnastic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条：灰色底环上按 progress/100 画出绿色进度弧（从正上方顺时针）。
 * setProgress 可在任意线程调用（倒计时在工作线程里更新它）。
 */
public class RoundProgressBar extends View {

    private static final int MAX = 100;

    private volatile int mProgress;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    public void setProgress(int progress) {
        // postInvalidate queues the redraw on the UI thread, and the volatile field lets onDraw
        // see the latest write.
        mProgress = Math.max(0, Math.min(progress, MAX));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float ringWidth = Math.min(getWidth(), getHeight()) / 10f;
        // The radius leaves one ring width from the edge: a 200 px view gives a 20 px ring centred
        // 80 px out, and progress 25 sweeps 90 degrees.
        float radius = Math.min(getWidth(), getHeight()) / 2f - ringWidth;
        mOval.set(getWidth() / 2f - radius, getHeight() / 2f - radius, getWidth() / 2f + radius, getHeight() / 2f + radius);
        mPaint.setStrokeWidth(ringWidth);
        mPaint.setColor(Color.parseColor("#DDDDDD"));
        canvas.drawOval(mOval, mPaint);
        mPaint.setColor(Color.parseColor("#00BEA3"));
        canvas.drawArc(mOval, -90, 360f * mProgress / MAX, false, mPaint);
    }
}
