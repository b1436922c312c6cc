/*
 * Vertical ruler scroll view that mirrors its scroll onto a label view and reports a value on
 * every scroll change. After the finger lifts, it polls until motion stops and then snaps to the
 * nearest tick.
 */
package com.synoro.digitalgymnastic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * The height ruler's vertical scale (DiverRuleHeightLayout), counted in ticks of x10 px like
 * DiverRuleAgeScrollView: keeps the label column level with the ticks, snaps to a tick on release
 * and reports startyear minus the whole ticks scrolled.
 */
public class DiverRuleHeightScrollView extends ScrollView {

    Runnable scrollerTask;
    /**
     * Scroll position seen at the last poll; a poll that finds it unchanged treats the fling as
     * finished.
     */
    int initialY;
    int x10;
    View yearView;
    TextView selectedView;
    NotifationDp notifationDp;
    int newCheck = 50;
    int startyear;

    public DiverRuleHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scrollerTask = new Runnable() {
            public void run() {
                int newY = getScrollY();
                // Rounds to the nearer tick: with x10 20, 47 snaps to 40 and 55 snaps to 60, while
                // exactly half (50) goes down.
                if (initialY - newY == 0) {  // has stopped
                    int remainder = initialY % x10;
                    if (remainder != 0) {
                        smoothScrollTo(0, remainder > x10 / 2 ? initialY - remainder + x10 : initialY - remainder);
                    }
                } else {
                    initialY = getScrollY();
                    // Still moving, so check again after newCheck ms.
                    postDelayed(scrollerTask, newCheck);
                }
            }
        };
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only a lift starts polling, and a zero tick width skips it because the modulo by zero
        // would throw.
        if (ev.getAction() == MotionEvent.ACTION_UP && x10 != 0) {
            initialY = getScrollY();
            postDelayed(scrollerTask, newCheck);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (yearView != null) {
            yearView.scrollTo(l, t);
        }
        if (x10 == 0 || notifationDp == null)
            return;
        // A larger scroll means a smaller value. With startyear 180 and x10 20, scroll 70 gives
        // 180 - 3 = 177, because the division truncates.
        notifationDp.changeValue(startyear - t / x10);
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

    public void setStartyear(int startyear) {
        this.startyear = startyear;
    }
}
