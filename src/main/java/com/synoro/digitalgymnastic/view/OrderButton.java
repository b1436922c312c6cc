/*
 * A RadioButton that draws a short badge text near its top-right corner, above the normal button
 * drawing. setTopText stores the text and invalidates. onDraw then places a rectangle in dp units,
 * sizing it by text length, and centres the text in that rectangle. The text is drawn in
 * mCoverColor, bold at 12 dp. Empty or null text draws nothing extra.
 */
package com.synoro.digitalgymnastic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RadioButton;

//自定义按钮
public class OrderButton extends RadioButton {

    private String mShowText = ""; // 显示的文字
    private int mTextColor = 0xffffffff; // 文字颜色
    private int mCoverColor = 0xffd90000;// 覆盖层颜色
    private Paint mPaint;
    /**
     * Only used to position the badge text; the rectangle itself is never filled.
     */
    private Rect cover;

    public OrderButton(Context context) {
        super(context);
        cover = new Rect();
        mPaint = new Paint();
    }

    public OrderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // cover and mPaint are created in both constructors.
        cover = new Rect();
        mPaint = new Paint();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

    }

    /**
     * Rounds to nearest pixel; for example, 26 dp at density 3 gives 78.5 and becomes 78.
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    //设置右上角显示的文字
    public void setTopText(String strText) {
        mShowText = strText;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cover == null || TextUtils.isEmpty(mShowText)) {
            return;
        }

        //上边距
        cover.top = dip2px(getContext(), 6);

        //当数字少于2位和大于两位时两种显示方式
        if (mShowText.length() > 2) {
            // Width 300 px at density 2: long text gets left 248 and right 300, centre x 274;
            // short text ends 16 px from the edge, centre x 266.
            cover.left = getWidth() - dip2px(getContext(), 26);
            cover.right = getWidth();
        } else {
            cover.left = getWidth() - dip2px(getContext(), 26);
            cover.right = getWidth() - dip2px(getContext(), 8);
        }


        // With top 6 dp and bottom 24 dp the centre is at 15 dp, and the extra 4 dp sets the text
        // baseline a little below it, so the glyphs look vertically centred.
        cover.bottom = dip2px(getContext(), 24);
        canvas.save();
        mPaint.setAntiAlias(true);
        mPaint.setColor(mCoverColor);
        mPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mPaint.setTextSize(dip2px(getContext(), 12));
        canvas.drawText(mShowText, cover.centerX()
                        - mPaint.measureText(mShowText) / 2,
                cover.centerY() + dip2px(getContext(), 4), mPaint);

        canvas.restore();

    }
}
