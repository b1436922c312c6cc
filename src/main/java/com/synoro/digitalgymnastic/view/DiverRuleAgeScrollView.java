/*
 * Vertical scroll view that serves as the tick column of a ruler: it converts its scroll offset
 * into a whole-unit value, reports that value, and snaps onto a unit after the finger lifts. Each
 * onScrollChanged copies the offset into the two attached label views and passes startyear -
 * scrollY / x10 to the NotifationDp listener. On ACTION_UP it starts scrollerTask, which re-reads
 * the offset every newCheck ms until two readings match and then smooth-scrolls onto a unit. Call
 * setKeduWidth, setStartyear, setNotifationDp and setYearScrollView before the user scrolls; until
 * x10 is set, changes are only mirrored.
 */
package com.synoro.digitalgymnastic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

public class DiverRuleAgeScrollView extends ScrollView {

    Runnable scrollerTask;

    /**
     * Offset from the previous poll; the view counts as stopped when the next poll reads the same
     * value.
     */
    int initialY;
    int x10;
    View yearView, yearView_right;
    TextView selectedView;
    float scrollIndex;
    int scrollIndexInt;
    NotifationDp notifationDp;
    public int currentAge;
    /**
     * Poll interval for scrollerTask, in milliseconds.
     */
    int newCheck = 50;
    /**
     * Cleared whenever scrollY / x10 enters a new unit; the direction checks in onScrollChanged
     * then run once and set it again.
     */
    boolean isScrolling = false;
    /**
     * Value at scroll offset 0; the reported value drops by one for each x10 pixels scrolled.
     */
    int startyear;

    public NotifationDp getNotifationDp() {
        return notifationDp;
    }

    public void setNotifationDp(NotifationDp notifationDp) {
        this.notifationDp = notifationDp;
    }

    public int getStartyear() {
        return startyear;
    }

    public void setStartyear(int startyear) {
        this.startyear = startyear;
    }

    public DiverRuleAgeScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public DiverRuleAgeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DiverRuleAgeScrollView(Context context) {
        super(context);
        init();
    }

    private void init() {
        scrollerTask = new Runnable() {

            public void run() {

                int newY = getScrollY();
                if (initialY - newY == 0) {  // has stopped
                    // With x10 = 20, resting at 513 leaves remainder 13, which is over 10, so the
                    // view moves to 500 + 20 + 5 = 525; resting at 506 moves it to 500 + 5 = 505.
                    // The extra quarter unit stays inside the chosen unit, so scrollY / x10
                    // becomes 26 or 25.
                    int remainder = initialY % x10;

                    if (remainder == 0)
                    // on the line, do nothing
                    {
                    } else {
                        if (remainder > x10 / 2)
                        // if past half, scroll up
                        {
                            DiverRuleAgeScrollView.this.post(new Runnable() {
                                @Override
                                public void run() {
                                    smoothScrollTo(0, initialY - remainder + x10 + x10 / 4);
                                }
                            });
                        } else
                        // scroll down
                        {
                            DiverRuleAgeScrollView.this.post(new Runnable() {
                                @Override
                                public void run() {
                                    smoothScrollTo(0, initialY - remainder + x10 / 4);
                                }
                            });
                        }
                    }
                } else {
                    // Still moving: record this reading and poll again after newCheck ms.
                    initialY = getScrollY();
                    DiverRuleAgeScrollView.this.postDelayed(scrollerTask, newCheck);
                }
            }
        };
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only a lift-off starts the settle polling, and the event still goes to ScrollView so
        // dragging and flinging work.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            startScrollerTask();
        }
        return super.onTouchEvent(ev);
    }

    int initialX;

    public void startScrollerTask() {

        initialY = getScrollY();
        postDelayed(scrollerTask, newCheck);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Both label views receive the same offset, so their content moves in step with the ticks.
        if (yearView != null && yearView_right != null) {
            yearView.scrollTo(l, t);
            yearView_right.scrollTo(l, t);
        }
        // Without a unit size the value can't be computed, so only the mirroring above takes
        // place.
        if (x10 == 0)
            return;
        // Because t / x10 is integer division, scrollIndex - t / x10 is the fraction of the
        // current unit that has been scrolled.
        scrollIndex = (float) t / x10;
        if (scrollIndexInt != t / x10) {
            isScrolling = false;
            scrollIndexInt = t / x10;
        }
        if (t >= oldt) {// 如果 向上滑动
            if (!isScrolling) {
                isScrolling = false;
                if (scrollIndex - t / x10 > 0.01 && scrollIndex - t / x10 <= 0.5) {
                    isScrolling = true;
                } else {
                    isScrolling = true;
                }
            }
        } else if (!isScrolling) { // 如果 向下滑动
            if (scrollIndex - t / x10 < 0.99 && scrollIndex - t / x10 >= 0.5) {
                isScrolling = true;
            } else {
                isScrolling = true;
                // With x10 = 20 and a fraction of 0.2, the distance is -(int)(-0.3 * 20) + 20 =
                // 26, passed as the x argument.
                smoothScrollBy(-(int) ((0.5 - (1.0F - (scrollIndex - t / x10))) * x10) + x10, 0);

            }
        }
        // startyear 2015, x10 = 20 and t = 505 give 2015 - 25 = 1990, which is reported on every
        // scroll change.
        currentAge = startyear - t / x10;

        notifationDp.changeValue(currentAge);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void setYearScrollView(View view, View view1) {
        yearView = view;
        yearView_right = view1;

    }

    public void setSelectedView(TextView view) {
        selectedView = view;
    }

    public void setKeduWidth(int x10) {
        this.x10 = x10;
    }
}
