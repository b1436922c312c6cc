/*
 * Shows a vertical list of strings with the selected index drawn at the view's centre. A drag
 * shifts every row by mMoveLen and steps the selected index each time the drag passes half a row.
 * Release clears the shift and reports the selected string to the listener.
 */
package com.synoro.digitalgymnastic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动选择器：竖直排列的文字，中间一项为选中项，上下拖动切换，松手时回调 onSelect
 */
public class PickerView extends View {

	public interface onSelectListener {
		void onSelect(String text);
	}

	private List<String> mDataList = new ArrayList<String>();
	private int mCurrentSelected;
	private onSelectListener mSelectListener;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mItemHeight;
	private float mLastDownY;
	private float mMoveLen;

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mItemHeight = 40 * getResources().getDisplayMetrics().density;
	}

	public void setOnSelectListener(onSelectListener listener) {
		mSelectListener = listener;
	}

	public void setData(List<String> datas) {
		mDataList = datas;
		// Starts at the middle index: 5 items select index 2, and 4 items also select index 2.
		mCurrentSelected = datas.size() / 2;
		invalidate();
	}

	public void setSelected(int selected) {
		if (selected >= 0 && selected < mDataList.size()) {
			mCurrentSelected = selected;
			invalidate();
		}
	}

	public void setSelected(String mSelectItem) {
		setSelected(mDataList.indexOf(mSelectItem));
	}

	public String getSelected() {
		return mDataList.isEmpty() ? null : mDataList.get(mCurrentSelected);
	}

	public String getMiddleText() {
		return getSelected();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// getDefaultSize uses the two-row width only under an unspecified spec; the height asks
		// for five rows (400 px at density 2), capped by the parent's limit.
		setMeasuredDimension(getDefaultSize((int) (mItemHeight * 2), widthMeasureSpec),
				resolveSize((int) (mItemHeight * 5), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centerY = getHeight() / 2f + mMoveLen;
		for (int i = 0; i < mDataList.size(); i++) {
			int offset = i - mCurrentSelected;
			float y = centerY + offset * mItemHeight;
			if (y < -mItemHeight || y > getHeight() + mItemHeight) {
				continue;
			}
			boolean middle = offset == 0;
			mPaint.setTextSize(mItemHeight * (middle ? 0.6f : 0.45f));
			mPaint.setColor(middle ? Color.rgb(0x33, 0x33, 0x33) : Color.rgb(0xaa, 0xaa, 0xaa));
			Paint.FontMetrics fm = mPaint.getFontMetrics();
			// Subtracting the mean of ascent (negative) and descent centres the glyphs vertically
			// on y.
			canvas.drawText(mDataList.get(i), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastDownY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			mMoveLen += event.getY() - mLastDownY;
			mLastDownY = event.getY();
			// 每拖过一项，选中项随之移动
			while (mMoveLen > mItemHeight / 2 && mCurrentSelected > 0) {
				mCurrentSelected--;
				mMoveLen -= mItemHeight;
			}
			while (mMoveLen < -mItemHeight / 2 && mCurrentSelected < mDataList.size() - 1) {
				mCurrentSelected++;
				mMoveLen += mItemHeight;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Clearing the shift snaps the list back to the selected row; the listener fires on
			// every release, changed or not.
			mMoveLen = 0;
			invalidate();
			if (mSelectListener != null && !mDataList.isEmpty()) {
				mSelectListener.onSelect(getSelected());
			}
			break;
		}
		return true;
	}
}
