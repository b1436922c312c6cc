// Stands in for SlideListView's SlideBaseAdapter: builds a row from a front layout over optional left and right back layouts.
package com.roamer.slidelistview;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.example.swiplistview.R;

public abstract class SlideBaseAdapter extends BaseAdapter {

	private final Context context;

	public SlideBaseAdapter(Context context) {
		this.context = context;
	}

	/** Layout of the row's front view. */
	public abstract int getFrontViewId(int position);

	/** Layout shown when the front slides right; 0 for none. */
	public abstract int getLeftBackViewId(int position);

	/** Layout shown when the front slides left; 0 for none. */
	public abstract int getRightBackViewId(int position);

	/** The row: each part in a holder with its slide_id_ id; the back views stay hidden. */
	protected View createConvertView(int position) {
		FrameLayout row = new FrameLayout(context);
		addPart(row, getLeftBackViewId(position), R.id.slide_id_left_back_view, Gravity.LEFT);
		addPart(row, getRightBackViewId(position), R.id.slide_id_right_back_view, Gravity.RIGHT);
		addPart(row, getFrontViewId(position), R.id.slide_id_front_view, Gravity.NO_GRAVITY);
		return row;
	}

	private void addPart(FrameLayout row, int layoutId, int holderId, int gravity) {
		if (layoutId == 0) {
			return;
		}
		boolean front = gravity == Gravity.NO_GRAVITY;
		FrameLayout holder = new FrameLayout(context);
		holder.setId(holderId);
		LayoutInflater.from(context).inflate(layoutId, holder, true);
		if (!front) {
			holder.setVisibility(View.INVISIBLE);
		}
		row.addView(holder, new FrameLayout.LayoutParams(front ? ViewGroup.LayoutParams.MATCH_PARENT
				: ViewGroup.LayoutParams.WRAP_CONTENT, front ? ViewGroup.LayoutParams.WRAP_CONTENT
				: ViewGroup.LayoutParams.MATCH_PARENT, gravity));
	}
}
