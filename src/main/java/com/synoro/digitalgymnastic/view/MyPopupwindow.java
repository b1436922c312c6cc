/*
 * Bottom popup holding two buttons from an inflated layout; a click on either is forwarded to the
 * listener given to the constructor, which tells them apart by the view. The window fills the
 * width, wraps its height, takes focus and uses a slide animation style.
 */
package com.synoro.digitalgymnastic.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.synoro.digitalgymnastic.utils.CallBackDialogExitListener;
import com.dorletix.hosa.R;

/**
 * 通用的，底部弹出框
 */
public class MyPopupwindow extends PopupWindow implements View.OnClickListener{

	private Context context;
	private CallBackDialogExitListener listener;
	private Button btn_hand,btn_tizhongcheng;
	
	public MyPopupwindow(Context context, CallBackDialogExitListener listener) {
		this.context = context;
		this.listener = listener;
		View view = LayoutInflater.from(context).inflate(R.layout.layout_pop_tizhong, null);
		btn_hand = (Button) view.findViewById(R.id.btn_hand);
		btn_hand.setOnClickListener(this);
		// Alpha 255 makes both button backgrounds fully opaque.
		btn_hand.getBackground().setAlpha(255);
		btn_tizhongcheng = (Button) view.findViewById(R.id.btn_tizhongcheng);
		btn_tizhongcheng.setOnClickListener(this);
		btn_tizhongcheng.getBackground().setAlpha(255);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setAnimationStyle(R.style.animPopBottom);
		// A background drawable is set so that outside touches, enabled below, can dismiss the
		// window.
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);
	}
	@Override
	public void onClick(View view) {
		// The listener from the constructor must not be null, or any button click throws.
		listener.onClick(view);
	}
}
