/*
 * Draws a round search indicator whose look depends on one of four states, over a white disc that
 * pulses in size while a search runs. A java.util.Timer task lowers currentAngle by 5 every 30 ms
 * and asks for a redraw. onDraw derives the disc scale from that angle and, while searching, also
 * rotates the progress bitmap by it. initSearch, startSearch, stopSearch and finishSearch reset
 * the angle and scale and choose the state; only startSearch, or reattaching during a search,
 * starts a new timer. A short tap in the search or re-search state is reported to the nested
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

public class DeviceSearchImageView extends View {

    public static final int status_search = 0;
    public static final int status_research = 1;
    public static final int status_search_ing = 2;
    public static final int status_search_ed = 3;

    private int state = status_search_ing;//0:搜索;   1:重新搜索      2:搜索中     3:搜索完成
    Context context;
    /**
     * Stroke width of the outline rings, 3 dp in pixels; field initializers run after super(), so
     * getContext() is already set when dp2px needs it.
     */
    int stokeWidth = dp2px(3);

    int width;
    int height;
    float rate = 1;
    /**
     * Degrees from 0 down to -360, reset to 0 once it passes -360; drives both the bitmap rotation
     * and the disc scale.
     */
    int currentAngle;
    /**
     * True while the disc shrinks from full size toward 80%, false while it grows back.
     */
    boolean isSacalSmall = true;
    /**
     * Set by startSearch and read in onAttachedToWindow so a search resumes after the view is
     * reattached.
     */
    boolean searchRunning;
    Paint paint;
    Bitmap bitmap_progress;

    Timer timer = new Timer();
    TimerTask timerTask = new MyTimerTask() {
        @Override
        public void run() {
            currentAngle -= 5;
            if (currentAngle < -360) {
                currentAngle = 0;
            }
            postInvalidate();
        }
    };

    public DeviceSearchImageView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public DeviceSearchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public DeviceSearchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    /**
     * Every constructor calls this, so paint exists before onMeasure sets its text size; the
     * bitmap is decoded once and reused for each frame.
     */
    public void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        bitmap_progress = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_searching);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The disc is drawn first so each state's ring, text or bitmap lands on top of it.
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
        // The checks are exact, so the direction flips only on a frame that sees an end value,
        // e.g. shrinking with currentAngle -360 gives 1 - 0.2 = 0.8 and the next frame starts
        // growing.
        if (rate == 1)
            isSacalSmall = true;
        else if (rate == 0.8f) {
            isSacalSmall = false;
        }

        // At currentAngle -180, shrinking gives 1 - 0.1 = 0.9 and growing gives 0.8 + 0.1 = 0.9,
        // so each pass of the angle moves the scale by 0.2.
        if (isSacalSmall) {
            //大变小
            rate = 1 - (0.2f * currentAngle) / (-360f);
        } else {
            //小变大
            rate = 0.8f + (0.2f * currentAngle) / (-360f);
        }
        int radius;
        // E.g. width 400 gives a radius of 170 px at rate 1 and 136 px at rate 0.8.
        radius = (int) ((width * 0.85 / 2) * rate);

        int radiux = width / 2;
        int radiuy = height / 2;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(radiux, radiuy, radius, paint);
    }

    private void drawSearchView(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#E9E9E9"));
        paint.setStrokeWidth(stokeWidth);
        // The stroke is centred on its path, so this inset leaves half a stroke width between the
        // ring and the view edge.
        canvas.drawCircle(width / 2, height / 2, width / 2 - stokeWidth, paint);

        paint.setColor(context.getResources().getColor(R.color.device_unbind_btncolor));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawText(getResources().getText(R.string.device_connect).toString(), width / 2, height / 2, paint);
    }

    private void drawResearchView(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stokeWidth);
        paint.setColor(Color.parseColor("#00bea3"));
        float degress = 9f / 2;
        // Each side is inset by 2.5% plus one stroke, e.g. width 400 and a 6 px stroke put the
        // left edge at 16.
        RectF rectf = new RectF(width * 0.025f + stokeWidth, height * 0.025f + stokeWidth, width - stokeWidth - width * 0.025f, height - stokeWidth - height * 0.025f);
        // dashed ring: arcs of degress with equal gaps
        for (int i = 0; i < 40; i++) {
            // Arc i starts at 9*i degrees and spans 4.5, so the 40 dashes at 0, 9, ..., 351 fill
            // exactly 360 degrees.
            canvas.drawArc(rectf, 2 * (i * degress), degress, false, paint);
        }

        paint.setColor(context.getResources().getColor(R.color.device_unbind_btncolor));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawText("重新搜索", width / 2, height / 2, paint);
    }

    private void drawSearchingView(Canvas canvas) {
        paint.setColor(context.getResources().getColor(R.color.device_unbind_btncolor));
        // Drawn before the bitmap, so the rotating image paints over the text; the fill style set
        // in drawCircleBg still applies.
        canvas.drawText("搜索中", width / 2, height / 2, paint);

        Matrix matrix = new Matrix();
        // The divide and multiply cancel, leaving 95% of the width, e.g. 380 for width 400.
        int dist_width = (int) ((width) * 0.95f / bitmap_progress.getWidth() * bitmap_progress.getWidth());
        int dist_height = (int) ((width) * 0.95f / bitmap_progress.getHeight() * bitmap_progress.getHeight());
        // Points are rotated first, then scaled, then translated.
        matrix.preScale(((float) ((width) * 0.95f) / (bitmap_progress.getWidth())), (float) (height * 0.95f) / (bitmap_progress.getHeight()));
        // Both axes are offset by half the leftover width, 10 px for width 400, which centres the
        // image when the view is square.
        matrix.postTranslate((width - dist_width) / 2, (width - dist_width) / 2);
        matrix.preRotate(currentAngle, bitmap_progress.getWidth() / 2, bitmap_progress.getHeight() / 2);
        canvas.drawBitmap(bitmap_progress, matrix, paint);
    }

    private void drawSearchedView(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#E9E9E9"));
        paint.setStrokeWidth(stokeWidth);
        canvas.drawCircle(width / 2, height / 2, width / 2 - stokeWidth, paint);

        paint.setColor(Color.GRAY);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawText("搜索完成", width / 2, height / 2, paint);
    }

    /**
     * With currentAngle 0 and isSacalSmall true, drawCircleBg computes rate 1, so the stopped disc
     * stays at full size.
     */
    public void initSearch() {
        try {
            currentAngle = 0;
            rate = 1;
            isSacalSmall = true;
            state = status_search;
            timer.cancel();
            timerTask.cancel();
            invalidate();
        } catch (Exception e) {
        }
    }

    /**
     * No invalidate is needed here: the new timer's first run has no delay and posts the redraw
     * itself.
     */
    public void startSearch() {
        try {
            currentAngle = 0;
            rate = 1;
            isSacalSmall = true;
            state = status_search_ing;
            restartTimer();
            searchRunning = true;
        } catch (Exception e) {
        }
    }

    public void stopSearch() {
        try {
            currentAngle = 0;
            rate = 1;
            isSacalSmall = true;
            state = status_research;
            timer.cancel();
            timerTask.cancel();
            invalidate();
        } catch (Exception e) {
        }
    }


    /**
     * The finished state is not one of the tap states in onTouchEvent, so taps no longer reach the
     * listener.
     */
    public void finishSearch() {
        Log.d("MyLog", "finishSearch==");
        try {
            currentAngle = 0;
            rate = 1;
            isSacalSmall = true;
            state = status_search_ed;
            timer.cancel();
            timerTask.cancel();
            invalidate();
        } catch (Exception e) {
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onDetachedFromWindow cancels the timer, so an active search needs a fresh one when the
        // view comes back.
        if (state == status_search_ing && searchRunning) {
            restartTimer();
        }
    }

    /** A cancelled Timer cannot schedule again, so each start replaces the timer and its task. */
    private void restartTimer() {
        // The old timer and task are cancelled first so that only one timer steps currentAngle.
        timer.cancel();
        timerTask.cancel();
        timer = new Timer();
        timerTask = new MyTimerTask();
        timer.schedule(timerTask, 0, 30);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        timer.cancel();
        timerTask.cancel();
    }

    /**
     * Runs on the Timer's own thread, so it redraws through postInvalidate; at 5 degrees per 30
     * ms, a pass of 73 steps takes about 2.2 s.
     */
    class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            currentAngle -= 5;
            if (currentAngle < -360) {
                currentAngle = 0;
            }
            postInvalidate();
        }
    }

    /**
     * Holds the nested interface's callback; setOnTouchListener below overloads the View method
     * rather than replacing it.
     */
    private OnTouchListener listener;
    float lastX, lastY;

    public void setOnTouchListener(OnTouchListener listener) {
        this.listener = listener;
    }

    public interface OnTouchListener {
        void onTouch();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Only the search (0) and re-search (1) states accept taps; a move over 10 px on
                // either axis counts as a drag, e.g. down at (100,100), up at (100,115).
                if (state == 1 || state == 0) {
                    if (Math.abs(lastX - event.getX()) > 10 || Math.abs(lastY - event.getY()) > 10) {
                        return false;
                    }
                    if (listener != null)
                        listener.onTouch();
                }
                break;
        }
        // Consuming ACTION_DOWN is what makes the view receive the later ACTION_UP.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec sizes are taken as they are for every measure mode.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        this.setMeasuredDimension(width, height);
        // The text is 8.5% of the view height, e.g. 34 px at height 400.
        paint.setTextSize((float) (height * 0.85 / 10));//字体
    }

    private int dp2px(int dipValue) {
        float m = getContext().getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel, e.g. 3 dp at density 2.75 gives 8.25 + 0.5, truncated to 8.
        return (int) (dipValue * m + 0.5f);
    }

    private int sp2px(int spValue) {
        final float fontScale = getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

}
