/*
 * A circular button that shows the state of a rope device search. onDraw always paints a white
 * background circle that pulses in size, then a state layer: a plain ring with a prompt, a dashed
 * ring, a rotating progress bitmap, or a finished ring. A Timer thread advances currentAngle and
 * posts redraws; the angle drives both the rotation and the pulse. initSearch, startSearch,
 * stopSearch and finishSearch set the state and start or stop that timer. Attaching and detaching
 * from the window resume or cancel it. A tap in the idle states calls this class's
 * OnTouchListener.
 */
package com.synoro.digitalgymnastic.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.dorletix.hosa.R;

import java.util.Timer;
import java.util.TimerTask;

public class RopeDeviceSearchImageView extends View {
    Paint paint;
    private OnTouchListener listener;
    /**
     * One of the four status_* constants, chosen in onDraw; starts in the not-yet-searched state.
     */
    private int state = status_search;

    /**
     * Field initialisers run after the super constructor, so getContext() is already available to
     * dp2px; at density 2 this is 3 × 2 + 0.5 = 6.5, stored as 6 px.
     */
    int stokeWidth = dp2px(3);
    /**
     * Scale of the background circle between 0.80 and 1; isSacalSmall says whether it is currently
     * shrinking.
     */
    float rate = 1.00f;
    boolean isSacalSmall = true;
    /**
     * Set in onMeasure; every draw method sizes and centres its shapes from these two values.
     */
    int width;
    int height;
    Timer timer = new Timer();
    Bitmap bitmap_progress;

    public static final int status_search = 0;
    public static final int status_research = 1;
    public static final int status_search_ing = 2;
    public static final int status_search_ed = 3;
    Context context;

    public RopeDeviceSearchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public RopeDeviceSearchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public RopeDeviceSearchImageView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    /**
     * Written by the timer thread and read in onDraw; steps through 0, -5, …, -360 before wrapping
     * to 0.
     */
    int currentAngle;
    public void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        bitmap_progress = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_searching);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawCircleBg(canvas);
        switch (state) {
            case status_search:
                drawSearchView(canvas);
                break;
            case status_research:
                drawResearchView(canvas);
                break;
            case status_search_ing:
                drawSearchingView(canvas);
                break;
            case status_search_ed:
                drawSearchedView(canvas);
                break;
        }

    }

    private void drawCircleBg(Canvas canvas) {
        // The direction flips only when the previous frame ended on exactly 1 or 0.80. Shrinking
        // gives 1 − 0.2 × angle / −360, so -180 gives 0.9 and -360 gives 0.80. On the next frame,
        // at angle 0, it switches to growing, which reaches 1.0 at -360.
        if (rate == 1f) {
            isSacalSmall = true;
        } else if (rate == 0.80f) {
            isSacalSmall = false;
        }
        if (isSacalSmall) {
            rate = 1f - 0.2f * currentAngle / -360;
        } else {
            rate = 0.80f + 0.2f * currentAngle / -360;
        }
        // Example: width 200 and rate 0.9 give 200 × 0.85 / 2 × 0.9 = 76 px.
        int radius = (int) (width * 0.85 / 2 * rate);
        int radiux = width / 2;
        int radiuy = height / 2;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(radiux,radiuy,radius,paint);
    }

    /**
     * 搜索未开始
     *
     * @param canvas
     */
    private void drawSearchView(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#E9E9E9"));
        paint.setStrokeWidth(stokeWidth);
        // The radius is reduced by the stroke width, which keeps the ring inside the view. The
        // text is centred horizontally by the CENTER alignment set in init, and height / 2 is its
        // baseline.
        canvas.drawCircle(width/2,height/2,width/2-stokeWidth,paint);
        paint.setColor(context.getResources().getColor(R.color.device_unbind_btncolor));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawText(getResources().getText(R.string.string_please_connect_rope).toString(),width / 2, height / 2, paint);
    }

    /**
     * 重新搜索
     *
     * @param canvas
     */
    private void drawResearchView(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stokeWidth);
        paint.setColor(Color.parseColor("#00bea3"));
        // 40 arcs of 4.5°, each starting 9° after the last, make a dashed ring of equal dashes and
        // gaps.
        int total = 40;
        float partAngel = 360f / total;
        float realAngel = partAngel / 2;
        int startAngel = 0;
        // The arc box is inset by 2.5% of each side plus the stroke width.
        RectF rectf = new RectF(width*0.025f+stokeWidth, height*0.025f+stokeWidth,width-stokeWidth-width*0.025f,height-stokeWidth-height*0.025f);
        for (int i = 0; i < total; i++) {
            canvas.drawArc(rectf, 2 * realAngel * i + startAngel, realAngel, false, paint);
        }
        paint.setColor(context.getResources().getColor(R.color.device_unbind_btncolor));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawText("重新搜索", width / 2,height / 2, paint);

    }

    /**
     * 搜索中
     *
     * @param canvas
     */
    private void drawSearchingView(Canvas canvas) {
        String str = "搜索中";
        paint.setColor(context.getResources().getColor(R.color.device_unbind_btncolor));
        canvas.drawText(str,  width / 2, height / 2, paint);
        // 画图片，就是贴图
        Matrix matrix = new Matrix();
        // Dividing and multiplying by the bitmap size cancel, so both values are about width ×
        // 0.95. The translation uses width for both axes, so the image is vertically centred only
        // in a square view.
        int imgWidth= (int)(width*0.95f/bitmap_progress.getWidth()*bitmap_progress.getWidth());
        int imgHeight= (int)(width*0.95f/bitmap_progress.getHeight()*bitmap_progress.getHeight());
        // Points are rotated about the bitmap centre first, then scaled to 95% of the view, then
        // translated.
        matrix.preScale(width*0.95f/bitmap_progress.getWidth(), height*0.95f/bitmap_progress.getHeight());
        matrix.postTranslate((width-imgWidth)/2,(width-imgWidth)/2);
        matrix.preRotate(currentAngle, bitmap_progress.getWidth() / 2, bitmap_progress.getHeight() / 2);
        canvas.drawBitmap(bitmap_progress, matrix, paint);
    }

    /**
     * 搜索完成
     *
     * @param canvas
     */
    private void drawSearchedView(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#E9E9E9"));
        paint.setStrokeWidth(stokeWidth);
        canvas.drawCircle(width/2,height/2,width/2-stokeWidth,paint);
        paint.setColor(Color.GRAY);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawText("搜索完成", width / 2, height / 2, paint);
    }

    /**
     * Returns to the idle prompt with the animation reset. Exceptions are swallowed, and
     * stopSearch and finishSearch differ only in their target state.
     */
    public void initSearch() {
        try{
            currentAngle = 0;
            rate = 1.0f;
            isSacalSmall = true;
            state = status_search;
            timer.cancel();
            timerTask.cancel();
            invalidate();
        }catch (Exception e){

        }
    }

    public void startSearch() {
        try{
            currentAngle = 0;
            rate = 1.0f;
            isSacalSmall = true;
            state = status_search_ing;
            // No invalidate is needed here, because the new task runs at once (delay 0) and posts
            // a redraw.
            restartTimer();
        }catch (Exception e){

        }
    }

    public void stopSearch() {
        try{
            currentAngle = 0;
            rate = 1.0f;
            isSacalSmall = true;
            state = status_research;
            timer.cancel();
            timerTask.cancel();
            invalidate();
        }catch (Exception e){

        }
    }

    public void finishSearch(){
        Log.d("MyLog","finishSearch==");
        try{
            currentAngle = 0;
            rate = 1.0f;
            isSacalSmall = true;
            state = status_search_ed;
            timer.cancel();
            timerTask.cancel();
            invalidate();
        }catch (Exception e){

        }
    }

    /**
     * An unscheduled instance, so the cancel calls above work before any search has started.
     */
    TimerTask timerTask = new MyTimerTask();

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes the animation only if a search was running when the view was detached.
        if (state == status_search_ing) {
            restartTimer();
        }
    }

    /**
     * A cancelled Timer cannot schedule again, and a TimerTask runs only once, so each start
     * creates both anew. Runs every 30 ms at 5° per tick, so one full turn takes 72 ticks, about
     * 2.16 s.
     */
    private void restartTimer() {
        timer.cancel();
        timerTask.cancel();
        timer = new Timer();
        timerTask = new MyTimerTask();
        timer.schedule(timerTask, 0, 30);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer thread so it no longer posts redraws to a detached view.
        timer.cancel();
        timerTask.cancel();
        super.onDetachedFromWindow();
    }

    class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            // After -360 the next tick gives -365, which is below -360 and resets to 0.
            // postInvalidate is used because run() executes on the Timer thread, not the UI
            // thread.
            currentAngle -= 5;
            if (currentAngle < -360) {
                currentAngle = 0;
            }

            postInvalidate();
        }
    }

    /**
     * Takes this class's own OnTouchListener, so it overloads View.setOnTouchListener rather than
     * replacing it.
     */
    public void setOnTouchListener(OnTouchListener listener) {
        this.listener = listener;
    }

    float lastX;
    float lastY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        boolean b = true;
        // Returning true on ACTION_DOWN keeps the rest of the gesture, including ACTION_UP, coming
        // to this view.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                if (state == status_research || state == status_search) {
                    // A press counts as a tap only if it moved 10 px or less on both axes; for
                    // example, down at (100,100) and up at (105,112) moves 12 in y, so it returns
                    // false with no callback.
                    if (Math.abs(lastX - event.getX()) > 10 || Math.abs(lastY - event.getY()) > 10) {
                        b = false;
                    } else {
                        if (listener != null) {
                            listener.onTouch();
                        }
                    }
                }

                break;
            default:
                break;
        }
        return b;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the spec sizes whatever the measure mode is. The text size is 8.5% of the height,
        // so 400 px gives 34 px.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        paint.setTextSize((float) (height * 0.85 / 10));
    }

    public interface OnTouchListener {
        public void onTouch();
    }

    private int dp2px(int value) {
        float v = getContext().getResources().getDisplayMetrics().density;
        return (int) (v * value + 0.5f);
    }

    private int sp2px(int value) {
        float v = getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (v * value + 0.5f);
    }

}
