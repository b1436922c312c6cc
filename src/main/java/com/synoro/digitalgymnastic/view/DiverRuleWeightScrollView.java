/*
 * Horizontal twin of the height ruler: it mirrors its scroll onto the label row and reports a
 * value on each scroll change. After a lift it polls every newCheck ms until scrolling stops, then
 * snaps to the nearest tick.
 */
package com.synoro.digitalgymnastic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

/**
 * The weight ruler's horizontal scale (DiverRuleWeightLayout), counted in ticks of x10 px of 0.5
 * each, as the layout's initKeduScroll places them: keeps the label row level with the ticks, snaps
 * to a tick on release and reports startyear plus half the whole ticks scrolled.
 */
public class DiverRuleWeightScrollView extends HorizontalScrollView {

    Runnable scrollerTask;
    /**
     * Scroll position from the last poll; an unchanged reading ends the polling.
     */
    int initialX;
    int x10;
    View yearView;
    TextView selectedView;
    NotifationDp notifationDp;
    int newCheck = 50;
    float startyear;

    public DiverRuleWeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scrollerTask = new Runnable() {
            public void run() {
                int newX = getScrollX();
                if (initialX - newX == 0) {  // has stopped
                    int remainder = initialX % x10;
                    if (remainder != 0) {
                        // Rounds to the nearer tick and keeps y at 0: with x10 20, 47 goes to 40,
                        // 55 to 60 and 50 down to 40.
                        smoothScrollTo(remainder > x10 / 2 ? initialX - remainder + x10 : initialX - remainder, 0);
                    }
                } else {
                    initialX = getScrollX();
                    postDelayed(scrollerTask, newCheck);
                }
            }
        };
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A zero tick width means setKeduWidth has not run, and polling then would divide by zero
        // in the modulo.
        if (ev.getAction() == MotionEvent.ACTION_UP && x10 != 0) {
            initialX = getScrollX();
            postDelayed(scrollerTask, newCheck);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (yearView != null) {
            // The label row follows the scale so the numbers stay over their ticks.
            yearView.scrollTo(l, t);
        }
        if (x10 == 0 || notifationDp == null)
            return;
        // Ticks are counted whole before halving: startyear 30, x10 20 and scroll 130 give 6
        // ticks, so 33.0.
        notifationDp.changeValue(startyear + (l / x10) * 0.5);
    }

    public void setYearScrollView(View view) {
        yearView = view;
    }

    public void setSelectedView(TextView view) {
        selectedView = view;
    }

    public void setNotifationDp(NotifationDp notifationDp) {
        this.notifationDp = notifationDp;
    }

    public void setKeduWidth(int x10) {
        this.x10 = x10;
    }

    public void setStartyear(float startyear) {
        this.startyear = startyear;
    }
}
