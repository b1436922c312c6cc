/*
 * A ViewFlipper that turns vertical swipes into open and close requests for a list it hosts.
 * onInterceptTouchEvent and onTouchEvent share lastY. The intercept step records the press and
 * takes over a swipe of more than 20 px when it should toggle the list. onTouchEvent then reports
 * the swipe to the ViewFlipperOnTouchListener. The caller must keep isOpened in step through
 * setOpened, because both methods decide the swipe direction from it.
 */
package com.synoro.digitalgymnastic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ViewFlipper;

public class MyViewFlipper extends ViewFlipper{

    /**
     * Y of the last press; -1 means the current swipe has already been reported and must not fire
     * again until the next ACTION_DOWN.
     */
    float lastY = -1;
    ViewFlipperOnTouchListener listener;
    /**
     * While true, onTouchEvent ignores every event but still returns true, so events are consumed
     * without any swipe handling.
     */
    boolean isScrolling = false;
    public ViewFlipperOnTouchListener getListener() {
        return listener;
    }

    public void setListener(ViewFlipperOnTouchListener listener) {
        this.listener = listener;
    }

    boolean isOpened = false;
    boolean isFirstEnter = true;

    public MyViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyViewFlipper(Context context) {
        super(context);
    }

    public boolean isScrolling() {
        return isScrolling;
    }

    public void setScrolling(boolean isScrolling) {
        this.isScrolling = isScrolling;
    }

    /**
     * 列表是否展开
     * @param isOpened
     */
    public void setOpened(boolean isOpened) {
        this.isOpened = isOpened;
    }

    @Override
    public boolean dispatchTouchEvent(android.view.MotionEvent ev) {
        boolean result = super.dispatchTouchEvent(ev);
        return result;
    };

    // 手指触摸这就会自动调用
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean b = true;
        // The ACTION_DOWN usually reaches only onInterceptTouchEvent, because interception starts
        // on a MOVE, so the lastY tested here is normally the one stored there.
        if (!isScrolling) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastY = event.getY();
                    break;

                case MotionEvent.ACTION_MOVE:

                    float y = event.getY();
                    // Example: press at y=300 and move to y=275 gives 25 > 20, an upward swipe;
                    // when closed this calls onTouch(true) and clears lastY, so further moves in
                    // the same gesture do nothing.
                    if ((lastY - y) > 20 && lastY != -1) {

                        if (!isOpened) {
                            if (listener != null) {
                                listener.onTouch(true);
                                lastY = -1;
                            }
                        } else {
                            b = super.onTouchEvent(event);
                        }
                    } else if ((y - lastY) > 20 && lastY != -1) {
                        if (isOpened) {
                            if (listener != null) {
                                listener.onTouch(false);
                                lastY = -1;
                            }
                        } else {
                            b = super.onTouchEvent(event);
                        }
                    } else {
                        b = super.onTouchEvent(event);
                    }
                    break;

                default:
                    break;
            }
        }
        return b;
    }

    // 手指滑动就会调用
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        boolean b = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:

                if (getChildCount() > 1) {
                    // Child 1 is cast to ScrollViewInner; its scroll position decides whether a
                    // downward swipe may close the open list.
                    ScrollViewInner scrollViewInner = (ScrollViewInner) getChildAt(1);
                    float y = event.getY();
                    // Returning true here steals the gesture from the children, so the following
                    // MOVE events go to onTouchEvent, which reports them; with no listener the
                    // code falls through to the default intercept.
                    if ((lastY - y) > 20) {
                        if (!isOpened) {
                            if (listener != null) {
                                return b;
                            }
                        } else {
                            return super.onTouchEvent(event);
                        }
                    } else if ((y - lastY) > 20) {
                        // A downward swipe closes the list only when the inner scroll is at its
                        // top (scrollY 0); otherwise the child keeps scrolling.
                        if (isOpened && scrollViewInner.getScrollY() == 0) {
                            if (listener != null) {
                                return b;
                            }
                        } else {
                            return super.onTouchEvent(event);
                        }
                    } else {
                        return super.onTouchEvent(event);
                    }

                    break;

                } ;

            default:
                break;
        }
        b = super.onInterceptTouchEvent(event);
        return b;

    }

    /**
     * onTouch(true) asks to open after an upward swipe while closed; onTouch(false) asks to close
     * after a downward swipe while open.
     */
    public interface ViewFlipperOnTouchListener {
        public void onTouch(boolean isUp);
    }
}
