// Stands in for PullToRefresh's PullToRefreshBase: a view that a pull down at its top (or up at its bottom) refreshes.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tracks one vertical drag through IDLE, PULLING, RELEASE_TO_REFRESH and REFRESHING: startPull
 * claims the gesture once a move passes the touch slop at a ready end, a drag beyond 60 dp arms
 * the release, and lifting then calls the listener and ignores new pulls until onRefreshComplete.
 * setState shows labels only on the pulled end. Unlike the library, which scrolls its header or
 * footer into view, this class adds only the refreshable view and shows a label by changing its
 * padding and visibility.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** Which ends can be pulled. */
	public enum Mode {
		/**
		 * There are only two modes here, where the library also has disabled, end-only and
		 * manual-refresh modes; anything but BOTH allows only the top pull.
		 */
		PULL_DOWN_TO_REFRESH, BOTH
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	static final int IDLE = 0;
	static final int PULLING = 1;
	static final int RELEASE_TO_REFRESH = 2;
	static final int REFRESHING = 3;

	/** The labels shown at the start (top) and the end (bottom); the subclass places them. */
	final LoadingLayout headerLayout;
	final LoadingLayout footerLayout;
	private final T refreshableView;
	private final int touchSlop;
	private final int releaseDistance;
	private Mode mode = Mode.PULL_DOWN_TO_REFRESH;
	private OnRefreshListener2<T> listener;
	private int state = IDLE;
	private boolean fromStart = true;
	private float downY;

	/**
	 * The mode is not read from attrs here, unlike the library's ptrMode attribute, so it stays
	 * PULL_DOWN_TO_REFRESH until setMode.
	 */
	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		releaseDistance = (int) (60 * getResources().getDisplayMetrics().density);
		headerLayout = new LoadingLayout(context, "下拉刷新");
		footerLayout = new LoadingLayout(context, "上拉加载更多");
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** The view shows its first row at the top: a pull down starts here. */
	protected abstract boolean isReadyForPullStart();

	/** The view shows its last row at the bottom: a pull up starts here. */
	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		this.listener = listener;
	}

	/** Ends the refresh: the header or footer labels hide. */
	public final void onRefreshComplete() {
		setState(IDLE);
	}

	public final ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
		return new ILoadingLayout() {
			@Override
			public void setLastUpdatedLabel(CharSequence label) {
				for (LoadingLayout l : layouts()) {
					l.setLastUpdatedLabel(label);
				}
			}

			@Override
			public void setPullLabel(CharSequence pullLabel) {
				for (LoadingLayout l : layouts()) {
					l.setPullLabel(pullLabel);
				}
			}

			@Override
			public void setRefreshingLabel(CharSequence refreshingLabel) {
				for (LoadingLayout l : layouts()) {
					l.setRefreshingLabel(refreshingLabel);
				}
			}

			@Override
			public void setReleaseLabel(CharSequence releaseLabel) {
				for (LoadingLayout l : layouts()) {
					l.setReleaseLabel(releaseLabel);
				}
			}

			private LoadingLayout[] layouts() {
				if (includeStart && includeEnd) {
					return new LoadingLayout[]{headerLayout, footerLayout};
				}
				return includeStart ? new LoadingLayout[]{headerLayout}
						: includeEnd ? new LoadingLayout[]{footerLayout} : new LoadingLayout[0];
			}
		};
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return startPull(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (state != PULLING && state != RELEASE_TO_REFRESH) {
			// the gesture reaches here when no child took it (an empty list)
			return startPull(ev) || ev.getActionMasked() == MotionEvent.ACTION_DOWN;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			float distance = fromStart ? ev.getY() - downY : downY - ev.getY();
			setState(distance > releaseDistance ? RELEASE_TO_REFRESH : PULLING);
			break;
		case MotionEvent.ACTION_UP:
			if (state == RELEASE_TO_REFRESH) {
				refresh(fromStart);
			} else {
				setState(IDLE);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			setState(IDLE);
			break;
		}
		return true;
	}

	private boolean startPull(MotionEvent ev) {
		if (state == REFRESHING) {
			return false;
		}
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
			float dy = ev.getY() - downY;
			if (dy > touchSlop && isReadyForPullStart()) {
				fromStart = true;
				setState(PULLING);
				return true;
			}
			if (dy < -touchSlop && mode == Mode.BOTH && isReadyForPullEnd()) {
				fromStart = false;
				setState(PULLING);
				return true;
			}
		}
		return false;
	}

	private void refresh(boolean start) {
		fromStart = start;
		setState(REFRESHING);
		if (listener != null) {
			if (start) {
				listener.onPullDownToRefresh(this);
			} else {
				listener.onPullUpToRefresh(this);
			}
		}
	}

	private void setState(int newState) {
		state = newState;
		headerLayout.show(fromStart ? newState : IDLE);
		footerLayout.show(fromStart ? IDLE : newState);
	}

	/** A label and the last-updated line; both hidden (no height) while idle. */
	static class LoadingLayout extends LinearLayout implements ILoadingLayout {
		private final TextView label;
		private final TextView lastUpdated;
		private CharSequence pullLabel;
		private CharSequence releaseLabel = "松开刷新";
		private CharSequence refreshingLabel = "正在加载...";
		private final int pad;
		private int shown = IDLE;

		LoadingLayout(Context context, CharSequence pullLabel) {
			super(context);
			this.pullLabel = pullLabel;
			setOrientation(VERTICAL);
			setGravity(Gravity.CENTER_HORIZONTAL);
			pad = (int) (10 * getResources().getDisplayMetrics().density);
			label = new TextView(context);
			lastUpdated = new TextView(context);
			addView(label);
			addView(lastUpdated);
			show(IDLE);
		}

		void show(int state) {
			shown = state;
			setPadding(0, state == IDLE ? 0 : pad, 0, state == IDLE ? 0 : pad);
			label.setVisibility(state == IDLE ? GONE : VISIBLE);
			label.setText(state == RELEASE_TO_REFRESH ? releaseLabel : state == REFRESHING ? refreshingLabel : pullLabel);
			lastUpdated.setVisibility(state == IDLE || TextUtils.isEmpty(lastUpdated.getText()) ? GONE : VISIBLE);
		}

		@Override
		public void setLastUpdatedLabel(CharSequence label) {
			lastUpdated.setText(label);
			show(shown);
		}

		@Override
		public void setPullLabel(CharSequence pullLabel) {
			this.pullLabel = pullLabel;
			show(shown);
		}

		@Override
		public void setRefreshingLabel(CharSequence refreshingLabel) {
			this.refreshingLabel = refreshingLabel;
			show(shown);
		}

		@Override
		public void setReleaseLabel(CharSequence releaseLabel) {
			this.releaseLabel = releaseLabel;
			show(shown);
		}
	}
}
