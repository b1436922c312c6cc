/*
 * A ScrollView whose touch handling can be switched off and whose fling speed is scaled by one of
 * two fixed rates.
 */
package com.synoro.digitalgymnastic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 睡眠页下方可滚动的面板（MyViewFlipper 的第 2 个子 view）：面板移动时不滚动（setNeedScroll），
 * 惯性滑动的速度按当前的倍率（setSpeedMaxRate / setSpeedMinRate）缩放
 */
public class ScrollViewInner extends ScrollView {

    private static final float MAX_RATE = 1.0f;
    private static final float MIN_RATE = 0.5f;

    boolean needScroll = true;
    float speedRate = MIN_RATE;

    public ScrollViewInner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNeedScroll(boolean needScroll) {
        this.needScroll = needScroll;
    }

    public void setSpeedMaxRate() {
        speedRate = MAX_RATE;
    }

    public void setSpeedMinRate() {
        speedRate = MIN_RATE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While needScroll is false, both methods return false without calling the ScrollView
        // versions, so touches pass to other views and no scroll state is updated.
        return needScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return needScroll && super.onTouchEvent(ev);
    }

    @Override
    public void fling(int velocityY) {
        // Only fling velocity is scaled: 4000 px/s becomes 2000 at the minimum rate, which is the
        // starting default.
        super.fling((int) (velocityY * speedRate));
    }
}
