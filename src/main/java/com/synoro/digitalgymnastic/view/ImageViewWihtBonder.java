/*
 * Compound view that inflates a layout with an image and flips a checked state on each click,
 * showing a border drawable when checked and a flat colour when not. After each click an optional
 * listener receives the new state and the view itself. setChecked applies the same backgrounds
 * without notifying the listener. The resource id or bitmap last set is kept so callers can read
 * it back.
 */
package com.synoro.digitalgymnastic.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorletix.hosa.R;

public class ImageViewWihtBonder extends LinearLayout {
	
	public ImageViewWihtBonder(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		// The context must be stored before init, which inflates with it.
		this.context=context;
		init();
	}

	public ImageViewWihtBonder(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		init();
	}

	public ImageViewWihtBonder(Context context) {
		super(context);
		this.context=context;
		init();
	}

	boolean isChecked;
	ImageView iv_type;
	int resId;
	Bitmap bitmap;
	OnCheckStateChangedListener listener;
	Context context;
	
	 LinearLayout root;
	/**
	 * root and iv_type come from the inflated layout, so every setter and the click handler depend
	 * on this running first.
	 */
	private void init(){
		inflate(context, R.layout.sporttype_item, this);
		root=(LinearLayout)findViewById(R.id.root);
		iv_type=(ImageView)findViewById(R.id.iv_type);
		setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isChecked=!isChecked;
				if (isChecked) {
					root.setBackgroundResource(R.drawable.bg_border);
				}else{
					root.setBackgroundColor(Color.parseColor("#3b3f4a"));
				}
				if (listener!=null) {
					listener.onCheckStateChanged(isChecked,ImageViewWihtBonder.this);
				}
			}
		});
	}
	
	/**
	 * Unlike a click, this does not call the listener.
	 */
	public void setChecked(boolean isChecked){
		this.isChecked=isChecked;
		if (isChecked) {
			root.setBackgroundResource(R.drawable.bg_border);
		}else{
			root.setBackgroundColor(Color.parseColor("#3b3f4a"));
		}
	}
	public boolean isChecked(){
		return this.isChecked;
	}
	public Bitmap getBitmap(){
		return bitmap;
	}
	public int getResId(){
		return resId;
	}
	 public void setImageResouce(int resId){
		this.resId=resId;
		iv_type.setImageResource(resId);
	}
	 public void setImageBitmap(Bitmap bitmap){
		 this.bitmap=bitmap;
		 iv_type.setImageBitmap(bitmap);
	 }
	 
	 public interface OnCheckStateChangedListener{
				void onCheckStateChanged(boolean isChecked,ImageViewWihtBonder buttonWithBonder);
	 }
	 
	 
	public OnCheckStateChangedListener getListener() {
		return listener;
	}

	public void setListener(OnCheckStateChangedListener listener) {
		this.listener = listener;
	}
}
