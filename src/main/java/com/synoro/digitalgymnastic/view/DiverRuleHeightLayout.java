/*
 * Builds a vertical height ruler and shows the value picked by scrolling it, with one label column
 * beside the tick column. init inflates diverruleheight and wires hsv_kedu (a
 * DiverRuleHeightScrollView) to the label column, to the selected-value text and to this layout as
 * its NotifationDp. setUpView then fills both columns. Values fall from startValue at scroll
 * offset 0 to endValue at the bottom, and changeValue(int) clamps and displays what hsv_kedu
 * reports. initKeduScroll needs init to have run, since it uses x10 and hsv_kedu.
 */
package com.synoro.digitalgymnastic.view;

import android.app.Activity;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.synoro.digitalgymnastic.utils.Utils;
import com.dorletix.hosa.R;

public class DiverRuleHeightLayout extends LinearLayout implements NotifationDp {
    Activity context;
    DiverRuleHeightScrollView hsv_kedu;
    /**
     * The last value passed to changeValue(int), after clamping.
     */
    public int currentHeight;
    TextView tv_selected_year;
    ScrollView hsv_year;
    /**
     * Here startValue is the top (largest) value and endValue the bottom, the reverse of the age
     * ruler. The setters only take effect if called before init().
     */
    int startValue = 250, endValue = 50;
    LinearLayout ll_hsv_year, ll_hsv_kedu;
    FrameLayout fl_kedu;
    LayoutInflater inflater;
    float nDensity;
    int screenWidth, screenHeight;
    /**
     * x10 is the pixel height of one value unit, a tenth of one tick row; defaultX is the scroll
     * offset derived from defaultValue.
     */
    int x10, defaultValue, defaultX;
    int validWidth;

    public int getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(int defaultValue) {
        this.defaultValue = defaultValue;
    }

    public int getStartValue() {
        return startValue;
    }

    public void setStartValue(int startValue) {
        this.startValue = startValue;
    }

    public int getEndValue() {
        return endValue;
    }

    public void setEndValue(int endValue) {
        this.endValue = endValue;
    }

    public DiverRuleHeightLayout(Activity context) {
        super(context);
        this.context = context;
    }

    public DiverRuleHeightLayout(Activity context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public DiverRuleHeightLayout(Activity context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Must run once before initKeduScroll; the findViewById calls below search the tree just
     * inflated into this layout.
     */
    public void init() {
        inflater = context.getLayoutInflater();
        inflate(context, R.layout.diverruleheight, this);

        fl_kedu = (FrameLayout) findViewById(R.id.fl_kedu);
        tv_selected_year = (TextView) findViewById(R.id.tv_selected_year);
        hsv_year = (ScrollView) findViewById(R.id.hsv_year);
        hsv_kedu = (DiverRuleHeightScrollView) findViewById(R.id.hsv_kedu);

        // The tick column moves the label column with it and reports back here, so these links are
        // set before any scrolling.
        hsv_kedu.setYearScrollView(hsv_year);
        hsv_kedu.setSelectedView(tv_selected_year);
        hsv_kedu.setNotifationDp(this);

        ll_hsv_year = (LinearLayout) findViewById(R.id.ll_hsv_year);
        ll_hsv_kedu = (LinearLayout) findViewById(R.id.ll_hsv_kedu);

        // The label column consumes every touch and moves only with hsv_kedu, while hsv_kedu's
        // listener returns false so its own scrolling still handles touches.
        hsv_year.setOnTouchListener(hsv_year_ontouch_listener);
        hsv_kedu.setOnTouchListener(hsv_kedu_ontouch_listener);

        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay()
                .getMetrics(mDisplayMetrics);
        nDensity = 1 / mDisplayMetrics.density;

        screenWidth = context.getWindowManager().getDefaultDisplay()
                .getWidth();
        screenHeight = context.getWindowManager().getDefaultDisplay()
                .getHeight();
        // Taken directly from the y187 dimension, in pixels.
        validWidth = this.getResources().getDimensionPixelSize(R.dimen.y187);
        setUpView();
    }

    private void setUpView() {
        ll_hsv_kedu.measure(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ll_hsv_kedu.getMeasuredHeight();
        View view = View.inflate(context, R.layout.ruleitembig_horizontal, null);
        // The measured row height is rounded down to a multiple of ten so each unit gets exactly
        // x10 pixels; a 205 px row gives x10 = 20 and perHeight = 200.
        int perHeight = Utils.getHeight(view);
        x10 = (int) (1.0 * perHeight / 10);
        perHeight = x10 * 10;
        hsv_kedu.setKeduWidth(x10);
        // This passes the largest value, matching initKeduScroll, where offset 0 is startValue.
        hsv_kedu.setStartyear(startValue);
        TextView tv;
        // With the defaults, 250 / 10 - 50 / 10 + 4 = 24 rows (i = 0..23).
        int count = startValue / 10 - endValue / 10;
        count += 4;
        LinearLayout.LayoutParams params_rl = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, perHeight);
        LinearLayout.LayoutParams params_half = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, perHeight / 2);
        LinearLayout.LayoutParams error_params = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, x10);
        View view_year;
        for (int i = 0; i < count; i++) {
            view = View.inflate(context, R.layout.ruleitembig_horizontal, null);
            ImageView iv_kedu = (ImageView) view.findViewById(R.id.iv_kedu);
            tv = new TextView(context);
            tv.setTextColor(getResources().getColor(R.color.white));
            // The first and last rows are padding: a half-height empty view in the label column
            // and a tick row with the blank image.
            if (i == 0 || i == count - 1) {
                tv.setLayoutParams(params_half);
                ll_hsv_year.addView(tv);
                iv_kedu.setImageResource(R.mipmap.item_height_blank);
            } else {
                // Row 1 has an unlabelled label view and its own tick image.
                if (i == 1) {
                    view_year = View.inflate(context, R.layout.ruleitembig_horizontal_year, null);
                    view_year.setLayoutParams(params_rl);
                    ll_hsv_year.addView(view_year);
                    iv_kedu.setImageResource(R.mipmap.item_height_1);
                } else if (i == count - 2) {
                    view_year = View.inflate(context, R.layout.ruleitembig_horizontal_year, null);
                    view_year.setLayoutParams(params_rl);
                    TextView tv_year = (TextView) view_year.findViewById(R.id.tv_year);
                    tv_year.setText((startValue / 10 - i + 2) * 10 + "");
                    ll_hsv_year.addView(view_year);
                    iv_kedu.setImageResource(R.mipmap.item_height_2);
                } else {
                    view_year = View.inflate(context, R.layout.ruleitembig_horizontal_year, null);
                    view_year.setLayoutParams(params_rl);
                    TextView tv_year = (TextView) view_year.findViewById(R.id.tv_year);
                    // Labels fall by ten per row from startValue; with the defaults, i = 2 reads
                    // 250 and i = 21 reads 60.
                    tv_year.setText((startValue / 10 - i + 2) * 10 + "");
                    ll_hsv_year.addView(view_year);
                    iv_kedu.setImageResource(R.mipmap.item_height_0);
                }
            }
            // Each padding row gets an x10-high spacer in both columns, added before this
            // iteration's tick row.
            if (i == 0 || i == count - 1) {
                tv = new TextView(context);
                tv.setLayoutParams(error_params);
                ll_hsv_kedu.addView(tv);
                tv = new TextView(context);
                tv.setLayoutParams(error_params);
                ll_hsv_year.addView(tv);
            }
            // Every iteration, padding rows included, adds one perHeight-high tick row.
            ll_hsv_kedu.addView(view, LayoutParams.MATCH_PARENT, perHeight);
        }

        // One extra unlabelled view closes the label column; the tick column gets none.
        view_year = View.inflate(context, R.layout.ruleitembig_horizontal_year, null);
        view_year.setLayoutParams(params_rl);
        ll_hsv_year.addView(view_year);

        Log.d("MyLog", ll_hsv_year.getHeight() + "");
        Log.d("MyLog", ll_hsv_kedu.getHeight() + "");
    }

    View.OnTouchListener hsv_year_ontouch_listener = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent envetn) {

            return true;
        }
    };
    View.OnTouchListener hsv_kedu_ontouch_listener = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent envetn) {

            return false;
        }
    };

    public void initKeduScroll() {
        // For example, defaultValue 170 and x10 = 20 give (250 - 170) * 20 = 1600 px. It is posted
        // so the scroll runs after layout.
        defaultX = (startValue - defaultValue) * x10;
        hsv_kedu.post(new Runnable() {
            @Override
            public void run() {
                hsv_kedu.scrollTo(0, defaultX);
            }
        });
    }

    @Override
    public void changeValue(float value) {
    }

    @Override
    public void changeValue(int value) {
        currentHeight = value;
        // The value is clamped to the fixed range 50..250, independent of startValue and endValue.
        if (currentHeight > 250)
            currentHeight = 250;
        if (currentHeight < 50)
            currentHeight = 50;
        // The text shows the clamped value, so a reported 300 appears as 250.
        tv_selected_year.setText(currentHeight + "");
    }

    @Override
    public void changeValue(double value) {
    }
}
