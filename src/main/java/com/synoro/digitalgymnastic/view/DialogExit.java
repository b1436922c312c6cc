/*
 * Logout confirmation dialog that sets its own question text and routes clicks from both buttons
 * to the listener. The listener receives the clicked view, so it can tell the buttons apart by id.
 */
package com.synoro.digitalgymnastic.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.synoro.digitalgymnastic.utils.CallBackDialogExitListener;
import com.dorletix.hosa.R;

/**
 * 退出登录确认框：确定(btn_ok)与取消(btn_cancel)都交给 listener 处理
 */
public class DialogExit extends Dialog implements View.OnClickListener {

    private CallBackDialogExitListener listener;

    public DialogExit(Context context, int themeResId, CallBackDialogExitListener listener) {
        super(context, themeResId);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must hold tip, btn_ok and btn_cancel, or the lookups below return null.
        setContentView(R.layout.dialog_custom_view);
        ((TextView) findViewById(R.id.tip)).setText("确定要退出登录吗?");
        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Nothing here dismisses the dialog; closing it is left to the listener.
        listener.onClick(v);
    }
}
