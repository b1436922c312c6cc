/*
 * Keeps a separate header view painted over the top of an expandable list. The list is its own
 * scroll listener, and every scroll and layout pass maps the first visible row to its group and
 * child. It then asks the adapter how the header should look, positions the header and stores
 * whether it is visible. Drawing and touch handling read only that stored flag: the header is
 * painted after the rows, and taps on it are taken from the list.
 */
package com.synoro.digitalgymnastic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * 分组列表：滚动时当前分组的标题（setHeaderView 给出的视图）固定在列表顶部，
 * 下一个分组到达时把它推上去。标题显示什么由适配器（HeaderAdapter）决定；
 * 点击固定的标题收起该分组。
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    /**
     * 列表的适配器实现它。getHeaderState 返回 0 不显示标题，1 标题显示在顶部，2 标题被下一分组推上去。
     */
    public interface HeaderAdapter {
        int getHeaderState(int groupPosition, int childPosition);

        void configureHeader(View header, int groupPosition, int childPosition, int alpha);

        void setGroupClickStatus(int groupPosition, int status);

        int getGroupClickStatus(int groupPosition);
    }

    private View mHeaderView;
    private boolean mHeaderVisible;
    private HeaderAdapter mAdapter;

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setHeaderView(View view) {
        mHeaderView = view;
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        requestLayout();
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // An adapter that does not implement HeaderAdapter leaves mAdapter null, which keeps the
        // header hidden.
        mAdapter = adapter instanceof HeaderAdapter ? (HeaderAdapter) adapter : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            // The header is not a real child, so it is measured here with the list's own specs.
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mHeaderView != null) {
            mHeaderView.layout(0, 0, mHeaderView.getMeasuredWidth(), mHeaderView.getMeasuredHeight());
            configureHeaderView(getFirstVisiblePosition());
        }
    }

    /** 按第一个可见行所在的分组和子项摆放标题 */
    private void configureHeaderView(int firstVisiblePosition) {
        if (mHeaderView == null || mAdapter == null || getChildCount() == 0) {
            mHeaderVisible = false;
            return;
        }
        long packed = getExpandableListPosition(firstVisiblePosition);
        int group = getPackedPositionGroup(packed);
        int child = getPackedPositionChild(packed);
        int height = mHeaderView.getMeasuredHeight();
        int y = 0;
        // Any state other than 1 or 2 hides the header.
        switch (mAdapter.getHeaderState(group, child)) {
        case 1:
            break;
        case 2:
            int bottom = getChildAt(0).getBottom();
            // In state 2 the header follows the first row's bottom once that bottom is above the
            // header's height. With a 100 px header and the first row ending at 40, y is -60 and
            // the alpha passed is 255 * 40 / 100 = 102.
            y = bottom < height ? bottom - height : 0;
            break;
        default:
            mHeaderVisible = false;
            return;
        }
        // A header measured at zero height gets full alpha, which also avoids dividing by zero.
        mAdapter.configureHeader(mHeaderView, group, child, height == 0 ? 255 : 255 * (height + y) / height);
        mHeaderView.layout(0, y, mHeaderView.getMeasuredWidth(), height + y);
        mHeaderVisible = true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderVisible) {
            // Drawn after the rows so it covers them.
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event above the header's bottom is consumed, so rows under the header get no
        // touches; only the release collapses the group, and a negative group from an empty
        // position is ignored.
        if (mHeaderVisible && ev.getY() < mHeaderView.getBottom()) {
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                int group = getPackedPositionGroup(getExpandableListPosition(getFirstVisiblePosition()));
                if (group >= 0) {
                    collapseGroup(group);
                    mAdapter.setGroupClickStatus(group, 0);
                    // After collapsing and clearing the adapter's click status, selecting the
                    // group brings that group's own row into view.
                    setSelectedGroup(group);
                }
            }
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        configureHeaderView(firstVisibleItem);
    }
}
