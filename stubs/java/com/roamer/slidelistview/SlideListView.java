// Stands in for SlideListView's SlideListView: a ListView whose rows (from SlideBaseAdapter) slide sideways to show their back views.
package com.roamer.slidelistview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

import com.example.swiplistview.R;

public class SlideListView extends ListView {

	// slideMode: which back views can be shown (attrs_slidelistview.xml)
	private static final int MODE_LEFT = 1;
	private static final int MODE_RIGHT = 2;
	private static final int MODE_BOTH = 3;
	// slideLeftAction / slideRightAction: reveal = the back view stays put, scroll = it slides in with the front
	private static final int ACTION_REVEAL = 0;
	private static final int ACTION_SCROLL = 1;

	private final int slideMode;
	private final int leftAction;
	private final int rightAction;
	private final long animationTime;
	private final int touchSlop;
	private float downX;
	private float downY;
	private float startOffset;
	private boolean swiping;
	private View touched;
	private View openRow;

	public SlideListView(Context context) {
		this(context, null);
	}

	public SlideListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlideListView);
		slideMode = a.getInt(R.styleable.SlideListView_slideMode, MODE_BOTH);
		leftAction = a.getInt(R.styleable.SlideListView_slideLeftAction, ACTION_REVEAL);
		rightAction = a.getInt(R.styleable.SlideListView_slideRightAction, ACTION_REVEAL);
		animationTime = a.getInt(R.styleable.SlideListView_slideAnimationTime,
				getResources().getInteger(android.R.integer.config_shortAnimTime));
		a.recycle();
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// a row put back for reuse shows its front again
		setRecyclerListener(new AbsListView.RecyclerListener() {
			@Override
			public void onMovedToScrapHeap(View view) {
				if (view.findViewById(R.id.slide_id_front_view) != null) {
					apply(view, 0);
				}
				if (view == openRow) {
					openRow = null;
				}
			}
		});
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return startSwipe(ev) || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!swiping) {
			if (!startSwipe(ev)) {
				return super.onTouchEvent(ev);
			}
			// the list stops its own handling of this gesture
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			float offset = startOffset + ev.getX() - downX;
			apply(touched, Math.max(limit(touched, false), Math.min(limit(touched, true), offset)));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			swiping = false;
			float now = touched.findViewById(R.id.slide_id_front_view).getTranslationX();
			float left = limit(touched, true);
			float right = limit(touched, false);
			slideTo(touched, left > 0 && now > left / 2 ? left : right < 0 && now < right / 2 ? right : 0);
			break;
		}
		return true;
	}

	/** A sideways move on a slidable row starts a swipe; a touch elsewhere closes the open row. */
	private boolean startSwipe(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			int position = pointToPosition((int) downX, (int) downY);
			touched = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
			if (touched != null && touched.findViewById(R.id.slide_id_front_view) == null) {
				touched = null;
			}
			if (openRow != null && openRow != touched) {
				slideTo(openRow, 0);
			}
			startOffset = touched == null ? 0 : touched.findViewById(R.id.slide_id_front_view).getTranslationX();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && touched != null && !swiping) {
			float dx = ev.getX() - downX;
			if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)
					&& (limit(touched, true) != 0 || limit(touched, false) != 0)) {
				swiping = true;
				return true;
			}
		}
		return false;
	}

	/** How far the front may slide: right (left = true) over the left back view, or left over the right one. */
	private float limit(View row, boolean left) {
		View back = row.findViewById(left ? R.id.slide_id_left_back_view : R.id.slide_id_right_back_view);
		if (back == null || (slideMode & (left ? MODE_LEFT : MODE_RIGHT)) == 0) {
			return 0;
		}
		return left ? back.getWidth() : -back.getWidth();
	}

	private void apply(View row, float offset) {
		row.findViewById(R.id.slide_id_front_view).setTranslationX(offset);
		View left = row.findViewById(R.id.slide_id_left_back_view);
		if (left != null) {
			left.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
			left.setTranslationX(leftAction == ACTION_SCROLL ? offset - left.getWidth() : 0);
		}
		View right = row.findViewById(R.id.slide_id_right_back_view);
		if (right != null) {
			right.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
			right.setTranslationX(rightAction == ACTION_SCROLL ? offset + right.getWidth() : 0);
		}
	}

	private void slideTo(final View row, float target) {
		if (target != 0) {
			openRow = row;
		} else if (openRow == row) {
			openRow = null;
		}
		ValueAnimator animator = ValueAnimator.ofFloat(row.findViewById(R.id.slide_id_front_view).getTranslationX(), target);
		animator.setDuration(animationTime);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				apply(row, (Float) animation.getAnimatedValue());
			}
		});
		animator.start();
	}
}
