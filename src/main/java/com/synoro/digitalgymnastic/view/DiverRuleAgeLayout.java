/*
 * Builds a vertical year ruler and shows the year picked by scrolling it. init inflates the layout
 * and links the tick column hsv_kedu (a DiverRuleAgeScrollView) to the two year-label columns, to
 * the selected-year text and to this layout as its NotifationDp. It then fills all three columns
 * in setUpView. Scrolling hsv_kedu moves both label columns with it and calls changeValue(int),
 * which clamps the year and displays it. Call setStartYear and setEndYear before init, and call
 * initKeduScroll only after init and setDefaultYear, since it needs x10 and hsv_kedu.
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

public class DiverRuleAgeLayout extends LinearLayout implements NotifationDp {
    Activity context;
    DiverRuleAgeScrollView hsv_kedu;
    /**
     * Holds a year, not an age: the last value passed to changeValue(int) after clamping, for
     * example 1990.
     */
    public int currentAge;
    TextView tv_selected_year;
    ScrollView hsv_year, hsv_year_right;
    /**
     * Inclusive bounds of the selectable years; setUpView and changeValue(int) read them, so the
     * setters must run before init to change the ruler.
     */
    int startYear = 1935, endYear = 2015;
    LinearLayout ll_hsv_year, ll_hsv_kedu, ll_hsv_year_right;
    FrameLayout fl_kedu;
    LayoutInflater inflater;
    /**
     * Reciprocal of the display density, the factor that turns pixels into density-independent
     * pixels.
     */
    float nDensity;
    int screenWidth, screenHeight;
    /**
     * x10 is the pixel height of one year on the ruler, a tenth of one tick row; defaultX is the
     * scroll offset derived from defaultYear.
     */
    int x10, defaultYear, defaultX;
    int validWidth;

    public int getDefaultYear() {
        return defaultYear;
    }

    public void setDefaultYear(int defaultYear) {
        this.defaultYear = defaultYear;
    }

    public int getStartYear() {
        return startYear;
    }

    public void setStartYear(int startYear) {
        this.startYear = startYear;
    }

    public int getEndYear() {
        return endYear;
    }

    public void setEndYear(int endYear) {
        this.endYear = endYear;
    }

    public DiverRuleAgeLayout(Activity context) {
        super(context);
        this.context = context;
    }

    public DiverRuleAgeLayout(Activity context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public DiverRuleAgeLayout(Activity context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Must run once after construction and before initKeduScroll; it inflates diverruleage into
     * this layout, so the findViewById lookups below search that inflated tree.
     */
    public void init() {
        inflater = context.getLayoutInflater();
        inflate(context, R.layout.diverruleage, this);

        fl_kedu = (FrameLayout) findViewById(R.id.fl_kedu);
        tv_selected_year = (TextView) findViewById(R.id.tv_selected_year);
        hsv_year = (ScrollView) findViewById(R.id.hsv_year);
        hsv_kedu = (DiverRuleAgeScrollView) findViewById(R.id.hsv_kedu);
        hsv_year_right = (ScrollView) findViewById(R.id.hsv_year_right);

        // The scroll view mirrors its offset into both label columns and reports its value back
        // here, so these links are set before setUpView adds content and before any scrolling.
        hsv_kedu.setYearScrollView(hsv_year, hsv_year_right);
        hsv_kedu.setSelectedView(tv_selected_year);
        hsv_kedu.setNotifationDp(this);

        ll_hsv_year = (LinearLayout) findViewById(R.id.ll_hsv_year);
        ll_hsv_kedu = (LinearLayout) findViewById(R.id.ll_hsv_kedu);
        ll_hsv_year_right = (LinearLayout) findViewById(R.id.ll_hsv_year_right);

        // The label columns consume every touch, so only the tick column can be dragged; they move
        // solely when hsv_kedu scrolls them.
        hsv_year.setOnTouchListener(hsv_year_ontouch_listener);
        hsv_year_right.setOnTouchListener(hsv_year_right_ontouch_listener);
        hsv_kedu.setOnTouchListener(hsv_kedu_ontouch_listener);

        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay()
                .getMetrics(mDisplayMetrics);
        nDensity = 1 / mDisplayMetrics.density;

        screenWidth = context.getWindowManager().getDefaultDisplay()
                .getWidth();
        screenHeight = context.getWindowManager().getDefaultDisplay()
                .getHeight();
        // Screen width minus twice the x9 dimension, in pixels.
        validWidth = screenWidth - this.getResources().getDimensionPixelSize(R.dimen.x9) * 2;
        setUpView();
    }

    /**
     * Fills the three columns from the top down, highest decade first, with padding rows and
     * spacers before and after the labelled decades.
     */
    private void setUpView() {
        ll_hsv_kedu.measure(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ll_hsv_kedu.getMeasuredHeight();
        View view = View.inflate(context, R.layout.ruleitembig_horizontal, null);
        // The measured row height is rounded down to a multiple of ten so each year gets exactly
        // x10 pixels; a 205 px row gives x10 = 20 and perHeight = 200.
        int perHeight = Utils.getHeight(view);
        x10 = (int) (1.0 * perHeight / 10);
        perHeight = x10 * 10;
        hsv_kedu.setKeduWidth(x10);
        // Scroll offset 0 maps to endYear: the scroll view reports endYear - scrollY / x10, so
        // years fall as the ruler scrolls further.
        hsv_kedu.setStartyear(endYear);
        TextView tv;
        // With the defaults, 2015 / 10 - 1935 / 10 = 201 - 193 = 8 decades, and four padding rows
        // make 12 rows (i = 0..11).
        int count = endYear / 10 - startYear / 10;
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
            tv.setTextColor(getResources().getColor(R.color.umeng_socialize_text_share_content));

            // The first and last rows are padding: an unlabelled year view in each label column
            // and a half-height empty view in the tick column.
            if (i == 0 || i == count - 1) {
                view_year = View.inflate(context, R.layout.ruleitembig_horizontal_year, null);
                view_year.setLayoutParams(params_rl);
                ll_hsv_year.addView(view_year);

                view_year = View.inflate(context, R.layout.ruleitembig_horizontal_year, null);
                view_year.setLayoutParams(params_rl);
                ll_hsv_year_right.addView(view_year);

                tv = new TextView(context);
                tv.setLayoutParams(params_half);
                ll_hsv_kedu.addView(tv);
            } else {
                // Row 1 is an unlabelled row whose tick uses the blank image.
                if (i == 1) {
                    view_year = View.inflate(context, R.layout.ruleitembig_horizontal_year, null);
                    view_year.setLayoutParams(params_rl);
                    ll_hsv_year.addView(view_year);
                    view_year = View.inflate(context, R.layout.ruleitembig_horizontal_year, null);
                    view_year.setLayoutParams(params_rl);
                    ll_hsv_year_right.addView(view_year);
                    ll_hsv_kedu.addView(view, LayoutParams.MATCH_PARENT, perHeight);
                    iv_kedu.setImageResource(R.mipmap.item_height_blank);
                } else {
                    view_year = View.inflate(context, R.layout.ruleitembig_horizontal_year, null);
                    view_year.setLayoutParams(params_rl);
                    TextView tv_year = (TextView) view_year.findViewById(R.id.tv_year);
                    // Labels fall by ten per row from (endYear / 10) * 10; with endYear 2015, row
                    // 2 reads 2010 and row 10 reads 1930.
                    tv_year.setText((endYear / 10 - i + 2) * 10 + "");
                    ll_hsv_year.addView(view_year);

                    view_year = View.inflate(context, R.layout.ruleitembig_horizontal_year, null);
                    view_year.setLayoutParams(params_rl);
                    TextView tv_year1 = (TextView) view_year.findViewById(R.id.tv_year);
                    tv_year1.setText((endYear / 10 - i + 2) * 10 + "");
                    ll_hsv_year_right.addView(view_year);

                    ll_hsv_kedu.addView(view, LayoutParams.MATCH_PARENT, perHeight);
                    iv_kedu.setImageResource(R.mipmap.item_height_0);
                }
            }
            // Each padding row is followed by one x10-high spacer in every column.
            if (i == 0 || i == count - 1) {
                tv = new TextView(context);
                tv.setLayoutParams(error_params);
                ll_hsv_kedu.addView(tv);
                tv = new TextView(context);
                tv.setLayoutParams(error_params);
                ll_hsv_year.addView(tv);
                tv = new TextView(context);
                tv.setLayoutParams(error_params);
                ll_hsv_year_right.addView(tv);
            }
        }

        // Trailing padding after the loop: two unlabelled rows in each label column and one in the
        // tick column.
        view_year = View.inflate(context, R.layout.ruleitembig_horizontal_year, null);
        view_year.setLayoutParams(params_rl);
        ll_hsv_year.addView(view_year);
        view_year = View.inflate(context, R.layout.ruleitembig_horizontal_year, null);
        view_year.setLayoutParams(params_rl);
        ll_hsv_year.addView(view_year);
        view_year = View.inflate(context, R.layout.ruleitembig_horizontal_year, null);
        view_year.setLayoutParams(params_rl);
        ll_hsv_year_right.addView(view_year);
        view_year = View.inflate(context, R.layout.ruleitembig_horizontal_year, null);
        view_year.setLayoutParams(params_rl);
        ll_hsv_year_right.addView(view_year);
        view_year = View.inflate(context, R.layout.ruleitembig_horizontal_year, null);
        view_year.setLayoutParams(params_rl);
        ll_hsv_kedu.addView(view_year);

        Log.d("MyLog", ll_hsv_year.getHeight() + "");
        Log.d("MyLog", ll_hsv_kedu.getHeight() + "");
    }

    View.OnTouchListener hsv_year_ontouch_listener = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent envetn) {

            return true;
        }
    };
    View.OnTouchListener hsv_year_right_ontouch_listener = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent envetn) {

            return true;
        }
    };
    /**
     * Returning false lets hsv_kedu handle the touch itself, so dragging, flinging and its snap
     * after lift-off still run.
     */
    View.OnTouchListener hsv_kedu_ontouch_listener = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent envetn) {

            return false;
        }
    };

    /**
     * Scrolls so that defaultYear is the reported value; endYear 2015, defaultYear 1990 and x10 =
     * 20 give (2015 - 1990) * 20 = 500 px. The scroll is posted to the view's queue instead of
     * running during this call.
     */
    public void initKeduScroll() {
        defaultX = (endYear - defaultYear) * x10;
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
        // Receives endYear - scrollY / x10 on every scroll change; scrollY 505 with x10 = 20 gives
        // 2015 - 25 = 1990.
        currentAge = value;
        // The value is clamped to the range startYear..endYear.
        if (currentAge > endYear)
            currentAge = endYear;
        if (currentAge < startYear)
            currentAge = startYear;
        tv_selected_year.setText(currentAge + "");
    }

    /**
     * Like the float overload, this ignores its value; only changeValue(int) updates the display.
     */
    @Override
    public void changeValue(double value) {
    }
}
