/*
 * Draws a circular dial that shows either a battery-style charge percentage or a data-sync status,
 * chosen by the private state field. The public methods setPowerRate and the showSynData* family
 * set that state and request a redraw. onDraw always paints a faint ring of tick marks, then
 * dispatches by state to the matching draw routine. Percentages are animated by a ValueAnimator
 * whose listener turns the animated value into the sweep angle that drawAnimal reads. The syncing
 * state runs a java.util.Timer that cycles through ten progress bitmaps. Geometry and text size
 * are set in onSizeChanged, so drawing depends on a layout pass having run first.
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

public class DashCircleProgressWatch extends View {

    /**
     * Lower bound of the animated range; each percentage animation starts from here and
     * setPowerRate only animates values between min and max.
     */
    float min;
    float max = 1000;

    float value;

    Interpolator interpolator;

    int powerRateColor;

    int powerLowerColor;

    int synColor;

    ValueAnimator valueAnimator = new ValueAnimator();

    Paint paint;

    long duration = 500;

    /**
     * Sync progress in percent, kept so onAttachedToWindow can restart the syncing display with
     * the same value.
     */
    int rate;

    private OnValueChangeListener valueChangeListener;

    public DashCircleProgressWatch(Context context) {
        super(context);
        mContext = context;
        init(null);
    }

    public DashCircleProgressWatch(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(attrs);
    }

    public DashCircleProgressWatch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // Attributes are read into the ring width, colours, range and duration before initPainter,
        // because the paints copy those fields when they are created.
        TypedArray attributes = mContext.obtainStyledAttributes(attrs, R.styleable.DashCircleProgress);
        initAttr(attributes);
        initPainter();
        initValueAnimator();
    }

    private void initAttr(TypedArray attributes) {
        if (attributes != null) {
            // Values are fetched by raw index into the DashCircleProgress styleable, so the index
            // order must match the declared attribute order.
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
        // Software layering is forced here, so hardware acceleration is not used when this view is
        // drawn.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (!isInEditMode()) {
            mRingPaint.setColor(mRingColor);
        }
        mRingPaint.setStrokeWidth(mHeartPaintWidth);
        // The alpha is set after the colour, so it is not overwritten; the background ticks
        // therefore stay faint.
        mRingPaint.setAlpha(76);
        mRingPaint.setStyle(Paint.Style.STROKE);

        // Copies the stroke width, style and alpha of the base ring paint; only the colour
        // differs, and onDraw changes it again per state.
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

        String name = "icon_progress_";
        // Loads progress frames icon_progress_1 to icon_progress_10 by resource name in order;
        // list position i holds frame i+1, and drawSynIng cycles through them by index.
        for(int i=1;i<=10;i++){
            int id = getResources().getIdentifier(name + i, "mipmap", mContext.getPackageName());
            bitmapList.add(BitmapFactory.decodeResource(getResources(), id));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mTotalHeight = h;
        mTotalWidth = w;

        // With w = 400 and a ring width of 20, this gives 400 - 40 - 40 = 320 sample columns.
        mHeartBeatWidth = w - mHeartPaintWidth*2 - 40;
        // Integer division runs before the float assignment; h = 400 gives (400 - 40) / 4 = 90.
        AmplitudeA = (mTotalHeight-mHeartPaintWidth*2)/4;

        //计算除心跳效果view外原始点的坐标
        mOriginalYPositon = new float[mHeartBeatWidth];
        mDefaultYPostion = new float[mHeartBeatWidth];
        Arrays.fill(mOriginalYPositon, 0f);
        Arrays.fill(mDefaultYPostion, -1f);

        // This fits three full sine periods across mHeartBeatWidth columns, so the phase step per
        // column is 6π / 320 for the example width.
        mPeriodFraction = (float) (2.0*Math.PI/mHeartBeatWidth*3.0); //Y=Asin(wx+b)+h

        // Only the last third of the columns get sine values; for 320 columns, i runs from 320/3*2
        // = 212 up to 319, and the rest stay at 0.
        for (int i = mHeartBeatWidth/3*2; i < mHeartBeatWidth; i++) {
            mOriginalYPositon[i] = (float) (0 + AmplitudeA * Math.sin(mPeriodFraction*i));
        }

        x = w/2;
        y = h/2;
        // Half the stroke width is subtracted so the stroked ring fits inside the view; w = 400
        // and width 20 give radius 190 around (200, 200).
        mRadius = w/2-mHeartPaintWidth/2;
        mRectf = new RectF(x-mRadius, y-mRadius, x+mRadius, y+mRadius);

        // Every text and battery size is derived from this value; a 400 px wide view gives 50 px.
        powerRateTextSize = mTotalWidth/8;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Draws 120 one-degree arcs spaced every 3 degrees, which makes the dashed background
        // ring.
        for (int i=0;i<360;i=i+3){
            canvas.drawArc(mRectf, i, 1, false, mRingPaint);
        }

        // States 0 and -1 share the same drawing and differ only in arc colour; any state value
        // not listed draws only the background ring.
        switch (state){
            case 0:
                mRingAnimPaint.setColor(powerColor);
                drawAnimal(canvas);
                drawPowerRate(canvas);
                break;
            case -1:
                mRingAnimPaint.setColor(powerLowerColor);
                drawAnimal(canvas);
                drawPowerRate(canvas);
                break;
            case 1:
                drawSynInit(canvas);
                break;
            case 2:
                mRingAnimPaint.setColor(powerColor);
                drawAnimal(canvas);
                drawSynIng(canvas);
                break;
            case 3:
                drawSynFinshed(canvas);
                break;
            case 4:
                drawSynFailed(canvas);
                break;
        }
    }

    private void drawAnimal(Canvas canvas){
        //绘制动画弧线
        if (mAnimAngle != -1){
            // Canvas angles run clockwise from three o'clock, so ticks start at the lower left
            // (135°); mAnimAngle 180 draws ticks at 135, 138 … 312, 60 in all.
            for (int i= startAngle; i< mAnimAngle+ startAngle; i=i+3){
                canvas.drawArc(mRectf, i, 1, false, mRingAnimPaint);
            }
        }
    }

    private void drawPowerRate(Canvas canvas){
        // value 300 with max 1000 gives (int) 30.0 = 30, shown as "30%".
        int rate = (int) (100*value/max);
        String rateValue = rate + "%";

        Rect rect = new Rect();
        paint.setTextSize(powerRateTextSize);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(powerRateColor);
        paint.getTextBounds(rateValue, 0, rateValue.length(), rect);
        // The text is centred horizontally and its baseline sits on the view's vertical centre, so
        // the battery below it starts half a text size under that line.
        canvas.drawText(rateValue, getWidth()/2, getHeight()/2, paint);

        // The same five-percent cut-off that setPowerRate uses picks the battery colour, so the
        // colour and state agree.
        if (rate <=5){
            paint.setColor(powerLowerColor);
        }else {
            paint.setColor(powerColor);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);

        RectF rectf = new RectF();
        // The battery outline is one text size wide and half a text size tall, directly below the
        // centre; with size 50 it spans 25 px on each side of the centre.
        rectf.left = getWidth()/2 - powerRateTextSize/2;
        rectf.right = getWidth()/2 + powerRateTextSize/2;
        rectf.top = getHeight()/2 + powerRateTextSize/2;
        rectf.bottom = getHeight()/2 + powerRateTextSize;

        canvas.drawRoundRect(rectf, 5, 5, paint);

        paint.setStyle(Paint.Style.FILL);

        RectF rectf1 = new RectF();
        rectf1.left = getWidth()/2 - powerRateTextSize/2 + 5;
        // The fill is inset 5 px on each side and scales with value/max; size 50 at 30% gives (50
        // - 10) * 0.3 = 12 px of fill.
        rectf1.right = getWidth()/2 - powerRateTextSize/2 +5+ (powerRateTextSize - 10) * value / max;
        rectf1.top = getHeight()/2 + powerRateTextSize/2 + 5;
        rectf1.bottom = getHeight()/2 + powerRateTextSize - 5;

        canvas.drawRoundRect(rectf1, 5, 5, paint);

        Rect rect1 = new Rect();
        // A 5 px wide terminal nub sits against the right edge of the outline, inset 7 px top and
        // bottom.
        rect1.left = getWidth()/2 + powerRateTextSize/2 ;
        rect1.right = getWidth()/2 + powerRateTextSize/2 +5;
        rect1.top = getHeight()/2 + powerRateTextSize/2 + 7;
        rect1.bottom = getHeight()/2 + powerRateTextSize - 7;

        canvas.drawRect(rect1, paint);
    }

    private void drawSynInit(Canvas canvas){
        paint.setColor(synColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(powerRateTextSize*0.7f);
        String value="轻触同步数据";
        Rect rect = new Rect();
        paint.getTextBounds(value, 0, value.length(), rect);
        // Adding half the text bounds height moves the baseline down, so the prompt sits roughly
        // centred vertically.
        canvas.drawText(value, getWidth()/2, getHeight()/2+ rect.height()/2,paint);
    }

    private void drawSynIng(Canvas canvas){
        //绘制动画弧线
        for (int i= startAngle; i< rate*-360/100+ startAngle; i=i-3){
            canvas.drawArc(mRectf, i, 1, false, mRingAnimPaint);
        }

        int size_bitmap = getWidth()/5;
        int i = getWidth()/15;

        // index is written by the timer thread; the value is copied once, so the bounds check and
        // the list lookup use the same frame.
        int frame = index;
        if (frame < bitmapList.size()){
            Bitmap bmp = bitmapList.get(frame);

            Rect rect = new Rect();
            rect.left = getWidth()/2 - size_bitmap / 2;
            rect.right = getWidth()/2 + size_bitmap / 2;
            rect.bottom = getHeight()/2 - dp2px(5);
            // The frame is scaled to a width of one fifth of the view and keeps its aspect ratio;
            // width 400 and a 100x50 bitmap give an 80x40 rectangle ending 5 dp above the centre.
            rect.top = rect.bottom - size_bitmap*bmp.getHeight()/bmp.getWidth();

            canvas.drawBitmap(bmp, null, rect, paint);
        }

        paint.setColor(synColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(powerRateTextSize*0.7f);
        String value="数据同步中...";
        Rect rect = new Rect();
        paint.getTextBounds(value, 0, value.length(), rect);
        // The status text baseline sits one text height below the centre, under the icon drawn
        // above the centre.
        canvas.drawText(value, getWidth()/2, getHeight()/2+ rect.height(),paint);
    }

    private void drawSynFinshed(Canvas canvas){
        int size_bitmap = getWidth()/5;

        Rect rect = new Rect();
        rect.left = getWidth()/2 - size_bitmap / 2;
        rect.right = getWidth()/2 + size_bitmap / 2;
        rect.bottom = getHeight()/2 - dp2px(5);
        // Same sizing as the progress frames: one fifth of the view wide, aspect kept, bottom 5 dp
        // above the centre.
        rect.top = rect.bottom - size_bitmap*bitmap_success.getHeight()/bitmap_success.getWidth();

        canvas.drawBitmap(bitmap_success, null, rect, paint);

        paint.setColor(synColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(powerRateTextSize*0.7f);
        String value="数据同步完成";
        Rect rect1 = new Rect();
        paint.getTextBounds(value, 0, value.length(), rect1);
        canvas.drawText(value, getWidth()/2, getHeight()/2+ rect1.height(),paint);
    }

    private void drawSynFailed(Canvas canvas){
        int size_bitmap = getWidth()/5;

        Rect rect = new Rect();
        rect.left = getWidth()/2 - size_bitmap / 2;
        rect.right = getWidth()/2 + size_bitmap / 2;
        rect.bottom = getHeight()/2 - dp2px(5);
        // Same icon placement as the success case, using the failure bitmap.
        rect.top = rect.bottom - size_bitmap*bitmap_failed.getHeight()/bitmap_failed.getWidth();

        canvas.drawBitmap(bitmap_failed, null, rect, paint);

        paint.setColor(synColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(powerRateTextSize*0.7f);
        String value="数据同步失败";
        Rect rect1 = new Rect();
        paint.getTextBounds(value, 0, value.length(), rect1);
        canvas.drawText(value, getWidth()/2, getHeight()/2+ rect1.height(),paint);
    }

    private void animateValue(){
        if (valueAnimator != null) {
            // Each run starts from min rather than from the previous value, so the arc refills
            // from empty on every update.
            valueAnimator.setFloatValues(min, value);
            valueAnimator.setDuration(duration);
            valueAnimator.start();
        }
    }

    private void initValueAnimator() {
        valueAnimator = new ValueAnimator();
        // At construction time interpolator has not been set yet; setInterpolator updates the
        // animator later.
        valueAnimator.setInterpolator(this.interpolator);
        valueAnimator.addUpdateListener(new ValueAnimatorListenerImp());
    }

    public void setInterpolator(Interpolator value) {
        this.interpolator = value;
        if (this.valueAnimator != null) {
            this.valueAnimator.setInterpolator(value);
        }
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

    public void setPowerRate(int value, int max){
        this.max = max;
        this.value = value;
        // The low state is picked from the same percentage that drawPowerRate uses to colour the
        // battery.
        if ((int) (100*this.value/this.max)<=5)
            state = -1;
        else
            state = 0;

        // A zero value stops any running animation and sets the sweep to 0, so drawAnimal's loop
        // draws no arcs at all.
        if (value ==0){
            valueAnimator.cancel();
            mAnimAngle = 0;
            invalidate();
        }else {
            // Values outside the range keep the new state and the percentage text but leave the
            // arc at its last angle.
            if (value <= max && value >= min) {
                animateValue();
            }
        }
    }

    public void showSynDataInit(){
        state = 1;
        // A cancelled java.util.Timer cannot accept new tasks, so every state change replaces it
        // with a fresh one after stopping the old one.
        timer.cancel();
        timer = new Timer();
        invalidate();
    }

    public void showSynDataIng(int rate){
        state=2;
        // Any running percentage animation is stopped so its listener cannot overwrite mAnimAngle
        // while syncing; rate 50 gives an angle of 180.
        valueAnimator.cancel();
        this.rate = rate;
        mAnimAngle = rate*360/100;
        index=0;
        timer.cancel();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // The task runs on the timer's own thread, so it must use postInvalidate instead
                // of invalidate.
                postInvalidate();

                index++;

                // Wraps the frame counter, so the ten frames repeat every 1.5 s at the 150 ms
                // period.
                if (index >= bitmapList.size()){
                    index=0;
                }
            }
        };
        // A zero delay draws the first frame at once, then one frame every 150 ms.
        timer.schedule(timerTask, 0, 150);
    }

    public void showSynDataEd(){
        state = 3;
        timer.cancel();
        timer = new Timer();
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the frame timer while detached so it no longer posts redraws for a view that is
        // off screen.
        timer.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the frame animation that detaching stopped, using the last rate passed to
        // showSynDataIng.
        if (state == state_syn_ing) {
            showSynDataIng(rate);
        }
    }

    public void showSynDataFailed(){
        state = 4;
        timer.cancel();
        timer = new Timer();
        invalidate();
    }

    /**
     * This overloads View.setOnTouchListener with a different listener type; it does not replace
     * the View touch listener.
     */
    public void setOnTouchListener(OnTouchSyncListener listener){
        this.listener=listener;
    }

    private OnTouchSyncListener listener;

    float lastX;

    float lastY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for ACTION_DOWN is what makes the matching ACTION_UP reach this method.
        boolean result = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Taps count only while the view shows the tap-to-sync prompt (state 1).
                if (state == 1) {
                    float currX = event.getX();
                    float currY = event.getY();
                    // Movement of more than 10 px on either axis between down and up is treated as
                    // a drag, and the listener is not called.
                    if (Math.abs(lastX - currX) > 10 || Math.abs(lastY - currY) > 10) {
                        return false;
                    }
                    if (listener != null) {
                        listener.onTouchSyncData();
                    }
                }
                break;
        }
        return result;
    }

    public interface OnTouchSyncListener{
        void onTouchSyncData();
    }

    private class ValueAnimatorListenerImp implements ValueAnimator.AnimatorUpdateListener {

        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            // The animated value is reported to the listener before being turned into an angle.
            Float value = (Float) valueAnimator.getAnimatedValue();
            if (valueChangeListener != null) {
                valueChangeListener.onValueChange(value);
            }

            // For value 250 of max 1000 this gives 90 degrees; the cap below stops the arc from
            // wrapping past a full circle.
            mAnimAngle = (int) (360*value/max);

            if (mAnimAngle > 360){
                mAnimAngle = 360;
            }

            // Called on whatever thread the animator reports on, so postInvalidate is used to
            // schedule the redraw.
            postInvalidate();
        }
    }

    /**
     * set the listener notified of animated value changes
     *
     * @param valueChangeListener
     */
    public void setValueChangeListener(OnValueChangeListener valueChangeListener) {
        this.valueChangeListener = valueChangeListener;
    }

    //====================心跳效果view===================

    private int mRadius = 200;
    private Paint mRingPaint; //画笔a
    //进度条颜色
    private int mRingPaintColor = Color.RED;
    //内圈颜色
    private int mRingColor = Color.WHITE;
    private int mHeartPaintWidth = 20;

    private float[] mOriginalYPositon; //实时Y坐标
    private float[] mDefaultYPostion; //实时Y坐标
    private int index;
    private final int OFFSET_Y = 0; //偏移量
    private float AmplitudeA = 200; //振幅
    private float mPeriodFraction = 0;  //周期
    private int mTotalWidth; //控件总宽度
    private int mTotalHeight;  //控件总高度
    private Paint mRingAnimPaint; //画笔a
    /**
     * -1 means no angle has been set yet, and drawAnimal skips drawing in that case.
     */
    private int mAnimAngle = -1;
    private RectF mRectf;
    /**
     * Start of every progress arc in canvas degrees, measured clockwise from three o'clock.
     */
    int startAngle=135;

    private int x;
    private int y;

    private int mHeartBeatWidth;

    private List<Bitmap> bitmapList = new ArrayList<>();
    Bitmap bitmap_success;
    Bitmap bitmap_failed;

    Path path = new Path();

    /**
     * Values held by state; onDraw, onTouchEvent and onAttachedToWindow compare against them,
     * partly as bare literals.
     */
    public static final int state_powerRate=0;
    public static final int state_powerLow=-1;
    public static final int state_syn_init=1;
    public static final int state_syn_ing=2;
    public static final int state_syn_ed=3;
    public static final int state_syn_failed=4;

    /**
     * Defaults to 0, so a fresh view draws the percentage display until another state is set.
     */
    private int state;

    Timer timer = new Timer();

    /**
     * Replaced with the frame-cycling task each time showSynDataIng runs.
     */
    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {

        }
    };

    private Context mContext;

    int powerRateTextSize;

    int powerColor;

    private int dp2px(int dp){
        float scale = this.getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel; 5 dp at density 2.75 gives
        // 13.75 + 0.5 = 14.25, so 14.
        int px = (int)(dp * scale + 0.5f);
        return px;
    }

    private int sp2px(int sp){
        float fontScale = this.getContext().getResources().getDisplayMetrics().scaledDensity;
        // Same rounding as dp2px but uses the font scale, so it follows the user's text-size
        // setting.
        int px = (int)(sp * fontScale + 0.5f);
        return px;
    }

    public interface OnValueChangeListener {
        /**
         * This method will be invoked when the current value is changed
         * by animation.
         *
         * @param value The current value
         */
        void onValueChange(float value);
    }
    //====================心跳效果view end===================
}
