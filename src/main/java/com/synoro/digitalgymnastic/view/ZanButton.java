/*
 * A Button that stores a count and shows one background drawable when the count is positive and
 * another for zero or negative counts.
 */
package com.synoro.digitalgymnastic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.dorletix.hosa.R;

public class ZanButton extends Button {
	int zanCount;

	public ZanButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ZanButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ZanButton(Context context) {
		super(context);
	}

	public int getZanCount() {
		return zanCount;
	}

	/**
	 * The background is chosen only here, so it reflects whichever count was set last.
	 */
	public void setZanCount(int zanCount) {
		this.zanCount = zanCount;
		if (zanCount > 0) {
			setBackgroundResource(R.mipmap.zan_click);
		} else {
			setBackgroundResource(R.mipmap.zan_normal);
		}

	}

}
