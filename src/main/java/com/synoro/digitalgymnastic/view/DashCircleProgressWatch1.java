/*
 * A custom Android view draws a circular device widget that switches between a battery-level
 * display and a data-sync status display. Public calls set `state` and its related fields, and
 * onDraw dispatches on `state` to one drawing routine. setPowerRate starts a ValueAnimator that
 * runs from min to value; its update listener reports each value to an OnValueChangeListener and
 * recomputes mAnimAngle. showSynDataIng starts a Timer that steps through ten progress bitmaps
 * every 150 ms and posts redraws, and every showSynData call cancels and replaces that Timer. A
 * tap in the sync-init state, with the finger lifted within 10 px of where it went down, calls the
 * OnTouchSyncListener.
 */
package com.synoro.digitalgymnastic.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;

import com.dorletix.hosa.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DashCircleProgressWatch1 extends View {

    private Context mContext;
    /**
     * The default is overwritten in onSizeChanged once the real size is known.
     */
    private int mRadius = 200;//半径
    private RectF mRectf;//容纳圈的矩形，默认外切正方形
    private Paint mRingPaint;//画笔
    private Paint mRingAnimPaint;
    private int mRingPaintColor = Color.RED;//动画画笔
    private int mRingColor = Color.WHITE;//内圈画笔
    private int mHeartPaintWidth = 20;//心跳画笔的宽度
    /**
     * -1 is the sentinel that drawAnimal checks to skip the arc entirely.
     */
    private int mAnimAngle = -1;//动画角度
    private float mPeriodFraction = 0;//周期变化量
    /**
     * onDraw sends both power states to drawPowerRate, so the colour of the battery outline is
     * chosen there from the computed percentage, not from this state.
     */
    public static final int state_powerLow = -1;
    public static final int state_powerRate = 0;
    public static final int state_syn_init = 1;
    public static final int state_syn_ing = 2;
    public static final int state_syn_ed = 3;
    public static final int state_syn_failed = 4;

    Paint paint;

    int powerColor;
    int powerLowerColor;
    int powerRateColor;
    int synColor;
    int powerRateTextSize;
    Bitmap bitmap_success;
    Bitmap bitmap_failed;
    private int index;

    private List<Bitmap> bitmapList = new ArrayList<>();

    private float[] mOriginalYPositon;//原Y坐标集合
    private float[] mDefaultYPostion;//当前Y坐标集合
    private final int OFFSET_Y = 0;//心跳偏移
    private float AmplitudeA = 200;//振幅A,振动的幅度
    private int mTotalHeight;//默认高度
    private int mTotalWidth;//默认宽度
    private int mHeartBeatWidth;

    Path path = new Path();
    private int x;//中心点x坐标
    private int y;//中心点y坐标
    int startAngle = 135;
    ValueAnimator valueAnimator = new ValueAnimator();
    Interpolator interpolator;
    /**
     * Divisor for the percentage text, the battery fill and the arc angle; set from an attribute,
     * from setMax or from setPowerRate.
     */
    float max = 1000;//功率最大值
    float min;//功率最小值
    float value;//当前功率值
    /**
     * Sync progress in percent; kept so onAttachedToWindow can restart the sync animation with the
     * same value.
     */
    int rate;
    long duration = 500;//属性动画执行时长

    private int state = 0;

    private OnValueChangeListener valueChangeListener;
    private OnTouchSyncListener listener;

    float lastX;
    float lastY;

    /**
     * Replaced after each cancel because a cancelled java.util.Timer throws IllegalStateException
     * on any further schedule call.
     */
    Timer timer = new Timer();

    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {

        }
    };

    public DashCircleProgressWatch1(Context context) {
        super(context);
        this.mContext = context;
        init(null);
    }

    public DashCircleProgressWatch1(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init(attrs);
    }

    public DashCircleProgressWatch1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // Attributes are read before the paints are built, so the stroke width and colours from
        // XML reach the paints.
        TypedArray attributes = mContext.obtainStyledAttributes(attrs, R.styleable.DashCircleProgress);
        initAttr(attributes);
        initPainter();
        initValueAnimator();
    }

    private void initAttr(TypedArray attributes) {
        if (attributes != null) {
            // Reads by position within the DashCircleProgress styleable array. Defaults are a 20
            // px stroke, a grey ring, a red animation colour, max 1000, min 0 and 500 ms; position
            // 4 is not read.
            mHeartPaintWidth = attributes.getDimensionPixelSize(6, 20);
            mRingColor = attributes.getColor(0, Color.parseColor("#999999"));
            mRingPaintColor = attributes.getColor(1, Color.RED);
            max = attributes.getInt(2, 1000);
            min = attributes.getInt(3, 0);
            duration = attributes.getInt(5, 500);
            attributes.recycle();
        }
    }

    private void initPainter() {
        setLayerType(LAYER_TYPE_SOFTWARE, null);//关闭硬件加速
        mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (!this.isInEditMode()) //防止布局预览出错
            mRingPaint.setColor(mRingColor);
        mRingPaint.setStrokeWidth(mHeartPaintWidth);
        // 76 of 255 is about 30% opacity. setColor resets alpha from the colour, so this has to
        // come after the colour is set.
        mRingPaint.setAlpha(76);
        mRingPaint.setStyle(Paint.Style.STROKE);

        // The copy inherits stroke width, style and alpha, but the following setColor replaces the
        // alpha with that of mRingPaintColor, which is opaque for the red default.
        mRingAnimPaint = new Paint(mRingPaint);
        mRingAnimPaint.setColor(mRingPaintColor);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);

        powerRateColor = getResources().getColor(R.color.device_rel_text_normal);
        powerColor = Color.parseColor("#00bea3");
        powerLowerColor = Color.parseColor("#d7685c");
        synColor = Color.parseColor("#00bea3");
        paint.setColor(powerRateColor);
        paint.setTextAlign(Paint.Align.CENTER);

        bitmap_success = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_success);
        bitmap_failed = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_failed);

        // Looks up icon_progress_1 to icon_progress_10 by name, so list position 0 holds frame 1;
        // showSynDataIng cycles index over this list.
        String name = "icon_progress_";
        int i = 1;
        while (i <= 10) {
            int resourceId = getResources().getIdentifier(name + i, "mipmap", mContext.getPackageName());
            bitmapList.add(BitmapFactory.decodeResource(getResources(), resourceId));
            i++;
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mTotalHeight = h;
        mTotalWidth = w;
        // Example: width 400 with a 20 px stroke gives 400 - 40 - 40 = 320 samples.
        mHeartBeatWidth = mTotalWidth - mHeartPaintWidth * 2 - 40;//心跳的动画周期宽度

        // Integer division happens before the float conversion, so a height of 400 with a 20 px
        // stroke gives (400 - 40) / 4 = 90.
        AmplitudeA = (mTotalHeight - mHeartPaintWidth * 2) / 4;
        // The width must be at least 2 * mHeartPaintWidth + 40, otherwise the array size is
        // negative and creation throws.
        mOriginalYPositon = new float[mHeartBeatWidth];
        mDefaultYPostion = new float[mHeartBeatWidth];
        Arrays.fill(mOriginalYPositon, 0);
        Arrays.fill(mDefaultYPostion, -1);
        // Three sine periods span the width. The loop fills only the last third, from 320 / 3 * 2
        // = 213 to 319, which is one period of about 107 px; the earlier entries stay 0.
        mPeriodFraction = (float) (2 * Math.PI / mHeartBeatWidth * 3);
        for (int i = mHeartBeatWidth / 3 * 2; i < mHeartBeatWidth; i++) {
            mOriginalYPositon[i] = (float) (AmplitudeA * Math.sin(mPeriodFraction * i) + OFFSET_Y);
        }
        x = w / 2;
        y = h / 2;
        // The radius comes from the width alone and is inset by half the stroke so the stroke
        // stays inside the view. With w = 400 and a 20 px stroke it is 190, giving a rect from 10
        // to 390 around a centre of 200.
        mRadius = w / 2 - mHeartPaintWidth / 2;
        mRectf = new RectF(x - mRadius, y - mRadius, x + mRadius, y + mRadius);

        // Text size scales with the width, so 400 px gives 50 px; the battery icon and the sync
        // labels are all sized from it.
        powerRateTextSize = mTotalWidth / 8;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // There is no default branch, so any other state value draws nothing.
        switch (state) {
            case state_powerLow:
                drawPowerRate(canvas);
                break;
            case state_powerRate:
                drawPowerRate(canvas);
                break;
            case state_syn_init:
                drawSynInit(canvas);
                break;
            case state_syn_ing:
                drawSynIng(canvas);
                break;
            case state_syn_ed:
                drawSynFinshed(canvas);
                break;
            case state_syn_failed:
                drawSynFailed(canvas);
                break;
        }
    }

    private void drawAnimal(Canvas canvas) {
        if (mAnimAngle != -1) {
            // Draws 1-degree ticks every 3 degrees clockwise from 135 degrees (lower left).
            // mAnimAngle 90 gives 30 ticks at 135, 138 and on through 222.
            for (int i = startAngle; i < mAnimAngle + startAngle; i += 3) {
                canvas.drawArc(mRectf, i, 1, false, mRingAnimPaint);
            }
        }
    }

    private void drawPowerRate(Canvas canvas) {
        // Example: value 50 with max 200 gives 25%. The text baseline sits at the view centre.
        int rate = (int) (value * 100 / max);
        String rateValue = rate + "%";
        Rect rect = new Rect();
        paint.setTextSize(powerRateTextSize);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(powerRateColor);
        paint.getTextBounds(rateValue, 0, rateValue.length(), rect);
        canvas.drawText(rateValue, getWidth() / 2, getHeight() / 2, paint);

        if (rate <= 5) {
            paint.setColor(powerLowerColor);
        } else {
            paint.setColor(powerColor);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        // The battery outline is one text-size wide and half a text-size tall, just below the
        // text. In a 400x400 view with size 50 it spans 175..225 horizontally and 225..250
        // vertically.
        RectF bound = new RectF();
        bound.left = getWidth() / 2 - powerRateTextSize / 2;
        bound.right = getWidth() / 2 + powerRateTextSize / 2;
        bound.top = getHeight() / 2 + powerRateTextSize / 2;
        bound.bottom = getHeight() / 2 + powerRateTextSize;

        canvas.drawRoundRect(bound, 5, 5, paint);

        paint.setStyle(Paint.Style.FILL);
        RectF currentValue = new RectF();
        currentValue.left = getWidth() / 2 - powerRateTextSize / 2 + 5;
        // The fill is inset 5 px and scales (size - 10) by value/max. Size 50, value 100 and max
        // 200 give 20 px, so right = 180 + 20 = 200.
        currentValue.right = getWidth() / 2 - powerRateTextSize / 2 + 5 + (powerRateTextSize - 10) * value / max;
        currentValue.top = getHeight() / 2 + powerRateTextSize / 2 + 5;
        currentValue.bottom = getHeight() / 2 + powerRateTextSize - 5;

        canvas.drawRoundRect(currentValue, 5, 5, paint);

        // A 5 px wide nub right of the outline, inset 7 px top and bottom, forms the battery
        // terminal.
        Rect electrode = new Rect();
        electrode.left = getWidth() / 2 + powerRateTextSize / 2;
        electrode.right = getWidth() / 2 + powerRateTextSize / 2 + 5;
        electrode.top = getHeight() / 2 + powerRateTextSize / 2 + 7;
        electrode.bottom = getHeight() / 2 + powerRateTextSize - 7;

        canvas.drawRect(electrode, paint);
    }

    private void drawSynInit(Canvas canvas) {
        paint.setColor(synColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(powerRateTextSize * 0.7f);
        String value = "轻触同步数据";
        Rect rect = new Rect();
        paint.getTextBounds(value, 0, value.length(), rect);
        // Adding half the text height to the baseline roughly centres the glyphs vertically.
        canvas.drawText(value, getWidth() / 2, getHeight() / 2 + rect.height() / 2, paint);
    }

    private void drawSynIng(Canvas canvas) {

        for (int i = startAngle; i < -360 * rate / 100 + startAngle; i -= 3) {
            canvas.drawArc(mRectf, i, 1, false, mRingAnimPaint);
        }

        int size_bitmap = getWidth() / 5;
        int space = getWidth() / 15;

        // index is written on the Timer thread, so it is read once. The bound check covers the
        // moment after index++ and before the wrap back to 0, when it equals the list size.
        int frame = index;
        if (frame < bitmapList.size()) {
            Bitmap bmp = bitmapList.get(frame);
            Rect rect = new Rect();
            rect.left = getWidth() / 2 - size_bitmap / 2;
            rect.right = getWidth() / 2 + size_bitmap / 2;
            rect.bottom = getHeight() / 2 - dp2px(5);
            // Height keeps the bitmap's aspect ratio. A 100x80 frame drawn 80 px wide becomes 64
            // px tall. Its bottom sits 5 dp above the centre, with the label below the centre.
            rect.top = rect.bottom - bmp.getHeight() * size_bitmap / bmp.getWidth();
            canvas.drawBitmap(bmp, null, rect, paint);
        }

        paint.setColor(synColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(powerRateTextSize * 0.7f);
        String value = "数据同步中...";
        Rect rect = new Rect();
        paint.getTextBounds(value, 0, value.length(), rect);
        // A baseline one text-height below the centre places the label under the icon.
        canvas.drawText(value, getWidth() / 2, getHeight() / 2 + rect.height(), paint);

    }


    private void drawSynFinshed(Canvas canvas) {
        int size_bitmap = getWidth() / 5;
        Rect rect = new Rect();
        rect.left = getWidth() / 2 - size_bitmap / 2;
        rect.right = getWidth() / 2 + size_bitmap / 2;
        rect.bottom = getHeight() / 2 - dp2px(5);
        // Same layout as the sync-in-progress icon, with the success bitmap scaled to a fifth of
        // the width.
        rect.top = rect.bottom - bitmap_success.getHeight() * size_bitmap / bitmap_success.getWidth();
        canvas.drawBitmap(bitmap_success, null, rect, paint);

        paint.setColor(synColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(powerRateTextSize * 0.7f);
        String value = "数据同步完成";
        Rect value_rect = new Rect();
        paint.getTextBounds(value, 0, value.length(), value_rect);
        canvas.drawText(value, getWidth() / 2, getHeight() / 2 + value_rect.height(), paint);
    }

    private void drawSynFailed(Canvas canvas) {
        int size_bitmap = getWidth() / 5;
        Rect rect = new Rect();
        rect.left = getWidth() / 2 - size_bitmap / 2;
        rect.right = getWidth() / 2 + size_bitmap / 2;
        rect.bottom = getHeight() / 2 - dp2px(5);
        rect.top = rect.bottom - bitmap_failed.getHeight() * size_bitmap / bitmap_failed.getWidth();
        canvas.drawBitmap(bitmap_failed, null, rect, paint);

        paint.setColor(synColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(powerRateTextSize * 0.7f);
        String value = "数据同步失败";
        Rect value_rect = new Rect();
        paint.getTextBounds(value, 0, value.length(), value_rect);
        canvas.drawText(value, getWidth() / 2, getHeight() / 2 + value_rect.height(), paint);
    }

    /**
     * 动态显示数字
     */
    private void animateValue() {
        if (valueAnimator != null) {
            // Each call restarts from min, not from the previously shown value.
            valueAnimator.setFloatValues(min, value);
            valueAnimator.setDuration(duration);
            valueAnimator.start();
        }

    }

    /**
     * 设置属性动画
     */
    private void initValueAnimator() {
        valueAnimator = new ValueAnimator();
        // interpolator is still null here, and ValueAnimator treats null as linear interpolation
        // until setInterpolator supplies one.
        valueAnimator.setInterpolator(interpolator);
        valueAnimator.addUpdateListener(new ValueAnimatorListenerImp());
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        if (valueAnimator != null)
            valueAnimator.setInterpolator(interpolator);
    }

    public float getMin() {
        return min;
    }

    public void setMin(float min) {
        this.min = min;
    }

    public float getMax() {
        return max;
    }

    public void setMax(float max) {
        this.max = max;
    }

    public void setPowerRate(int power, int maxPower) {
        // The state is picked from the raw power value (at most 5 means low), while the outline
        // colour in drawPowerRate uses the percentage. Zero power redraws at once without
        // animating.
        this.max = maxPower;
        this.value = power;
        if (power <= 5) {
            state = state_powerLow;
        } else {
            state = state_powerRate;
        }
        if (power == 0) {
            invalidate();
        } else if (power <= maxPower || power >= min) {
            animateValue();
        }
    }

    public void showSynDataInit() {
        state = state_syn_init;
        // Stops any running frame task from the syncing state before showing the static prompt.
        timer.cancel();
        timer = new Timer();
        invalidate();
    }

    public void showSynDataIng(int currentRate) {
        state = state_syn_ing;
        rate = currentRate;
        // Integer math, so 50% gives 180 degrees.
        mAnimAngle = (int) (currentRate * 360 / 100);
        index = 0;
        timer.cancel();
        timer = new Timer();
        // Runs on the Timer thread, so it uses postInvalidate rather than invalidate, and wraps
        // index over 0..9.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                postInvalidate();
                index++;
                if (index >= bitmapList.size()) {
                    index = 0;
                }
            }
        };
        // Runs immediately, then every 150 ms, so the ten frames loop every 1.5 s.
        timer.schedule(timerTask, 0, 150);

    }

    public void showSynDataEd() {
        state = state_syn_ed;
        timer.cancel();
        timer = new Timer();
        invalidate();
    }

    public void showSynDataFailed() {
        state = state_syn_failed;
        timer.cancel();
        timer = new Timer();
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onDetachedFromWindow cancels the Timer, so a view reattached during a sync restarts the
        // frame task with the saved rate.
        if (state == state_syn_ing) {
            showSynDataIng(rate);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        timer.cancel();
        super.onDetachedFromWindow();
    }

    /**
     * This overloads rather than overrides View.setOnTouchListener, since the parameter type
     * differs; only this listener receives the tap callback.
     */
    public void setOnTouchListener(OnTouchSyncListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for ACTION_DOWN keeps the gesture coming to this view, so the matching
        // ACTION_UP arrives.
        boolean result = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (state == state_syn_init) {
                    // More than 10 raw pixels of movement on either axis counts as a drag, not a
                    // tap, and the event is reported as unhandled.
                    if (Math.abs(lastX - event.getX()) > 10 || Math.abs(lastY - event.getY()) > 10) {
                        result = false;
                    } else {
                        if (listener != null) {
                            listener.onTouchSyncData();
                        }
                    }
                }
                break;
        }
        return result;
    }

    public void setValueChangeListener(OnValueChangeListener valueChangeListener) {
        this.valueChangeListener = valueChangeListener;
    }

    private class ValueAnimatorListenerImp implements ValueAnimator.AnimatorUpdateListener {

        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            // Boxed Float because setFloatValues makes the animator produce floats.
            Float floatValue = (Float) valueAnimator.getAnimatedValue();
            if (valueChangeListener != null)
                valueChangeListener.onValueChange(floatValue);
            // Value 500 with max 1000 gives 180 degrees. Values above max would exceed a full
            // circle, so they are clamped to 360.
            mAnimAngle = (int) (floatValue * 360 / max);
            if (mAnimAngle > 360)
                mAnimAngle = 360;
            // postInvalidate works whichever thread delivers the update.
            postInvalidate();
        }
    }

    private int dp2px(int dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 5 dp at density 2.75 is 13.75 + 0.5, truncated
        // to 14.
        return (int) (dp * density + 0.5f);
    }

    private int sp2px(int sp) {
        // Uses scaledDensity so the result follows the user's font-size setting.
        float density = getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * density + 0.5f);
    }

    /**
     * Receives each animated power value from ValueAnimatorListenerImp.
     */
    public interface OnValueChangeListener {
        void onValueChange(float value);
    }

    /**
     * Called from onTouchEvent when a tap ends while the view is in the sync-init state.
     */
    public interface OnTouchSyncListener {
        void onTouchSyncData();
    }
}
