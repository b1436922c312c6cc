/*
 * Shows the dialog_custom_jump_ok layout with one OK button and passes its clicks, with the
 * clicked view, to the listener given to the constructor.
 */
package com.synoro.digitalgymnastic.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.synoro.digitalgymnastic.utils.CallBackDialogExitListener;
import com.dorletix.hosa.R;

public class DialogJumpFail extends Dialog implements View.OnClickListener{

    private Context context;
    private Button btn_ok;

    private CallBackDialogExitListener listener;

    public DialogJumpFail(Context context, int themeResId, CallBackDialogExitListener listener){
        super(context, themeResId);
        setContentView(R.layout.dialog_custom_jump_ok);

        this.context = context;
        this.listener = listener;
        btn_ok = (Button) findViewById(R.id.btn_ok);
        // The button is wired in the constructor, so it works on the first show; a null listener
        // makes the click throw.
        btn_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        listener.onClick(v);
    }
}
