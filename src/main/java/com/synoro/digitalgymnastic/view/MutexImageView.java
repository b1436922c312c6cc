/*
 * ImageView that shows one of two drawable resources by a checked flag: initImageSrcID stores the
 * normal and checked ids, and setChecked displays the matching one.
 */
package com.synoro.digitalgymnastic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MutexImageView extends ImageView {
	
	public MutexImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}	

	public MutexImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MutexImageView(Context context) {
		super(context);
	}

	private int resNormal;
	private int resChecked;
	
	private boolean isChecked=false;

	public void initImageSrcID(int resNormal,int resChecked){
		this.resChecked=resChecked;
		this.resNormal=resNormal;
	}
	public boolean isChecked(){
		return isChecked;
	}
	/**
	 * initImageSrcID should be called first; until then both ids are 0.
	 */
	public void setChecked(boolean isChecked){
		this.isChecked=isChecked;
		if (isChecked) {
			setImageResource(resChecked);
		}else{
			setImageResource(resNormal);
		}
	}
}
