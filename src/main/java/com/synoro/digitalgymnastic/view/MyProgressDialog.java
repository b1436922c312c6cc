/*
 * Dialog with a progress layout that cannot be cancelled by the user, so callers must dismiss it;
 * setMessage shows the given text or a default loading text for null or empty input.
 */
package com.synoro.digitalgymnastic.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.dorletix.hosa.R;

public class MyProgressDialog extends Dialog {
	TextView message;

	public MyProgressDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.progressdialog);
		message = (TextView) findViewById(R.id.message);
		setCancelable(false);
	}
	
	public void setMessage(String msg){
		if(msg != null && msg.length()>0)
			message.setText(msg);
		else
			message.setText("加载中....");
	}

}
