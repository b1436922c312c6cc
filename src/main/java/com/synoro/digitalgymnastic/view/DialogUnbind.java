/*
 * Asks the user to confirm unbinding in a two-button dialog built in onCreate; OK and cancel both
 * forward their click to the CallBackDialogExitListener, which tells them apart by the view it
 * receives.
 */
package com.synoro.digitalgymnastic.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.synoro.digitalgymnastic.utils.CallBackDialogExitListener;
import com.dorletix.hosa.R;

public class DialogUnbind extends Dialog implements View.OnClickListener {

    private Context context;
    private Button btn_cancel;
    private Button btn_ok;
    private TextView title;

    private CallBackDialogExitListener listener;

    /**
     * Sets no listener, and onClick calls it unchecked, so clicks need the three-argument
     * constructor.
     */
    public DialogUnbind(Context context) {
        super(context);
    }

    public DialogUnbind(Context context, int themeResId, CallBackDialogExitListener listener) {
        super(context, themeResId);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom_view);
        // Views exist only after setContentView, so these lookups must follow it; onCreate runs
        // the first time the dialog is shown.
        initView();
        setListener();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.tip);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        title.setText("真的要解绑吗?");
    }

    private void setListener() {
        btn_ok.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        listener.onClick(v);
    }

}
