/*
 * Dialog-styled activity that reads its text, buttons and result codes from the starting intent.
 * It sets a default result up front and changes it only on a button click, just before finishing.
 */
package com.synoro.digitalgymnastic.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorletix.hosa.R;

/**
 * 提示框（对话框样式的页面），用户的选择由调用者的 onActivityResult 收到。
 * 参数：msg 提示内容；okButtonText / cancleButtonText 两个按钮的文字（默认“确定”/“取消”）；
 * cancel 为 true 时显示取消按钮；titleIsCancel 为 true 时不显示标题“提示”；
 * position 选择时返回的结果码（见下）。
 * 结果：确定按钮 RESULT_OK(-1)，取消按钮和返回键 RESULT_CANCELED(0)。
 * 带 position 打开时，取消按钮返回 position，确定按钮和返回键返回 0。
 */
public class AlertDialog extends Activity implements View.OnClickListener {

    private int mPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_alert_dialog);
        // Without the extra, mPosition is RESULT_CANCELED, so the cancel button then returns 0.
        mPosition = getIntent().getIntExtra("position", RESULT_CANCELED);
        if (getIntent().getBooleanExtra("titleIsCancel", false)) {
            findViewById(R.id.title).setVisibility(View.GONE);
        }
        ((TextView) findViewById(R.id.alert_message)).setText(getIntent().getStringExtra("msg"));
        Button _ok = (Button) findViewById(R.id.btn_confirm);
        Button _cancel = (Button) findViewById(R.id.btn_cancel);
        // An empty or missing button text keeps the one in the layout.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("okButtonText"))) {
            _ok.setText(getIntent().getStringExtra("okButtonText"));
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("cancleButtonText"))) {
            _cancel.setText(getIntent().getStringExtra("cancleButtonText"));
        }
        _cancel.setVisibility(getIntent().getBooleanExtra("cancel", false) ? View.VISIBLE : View.GONE);
        _ok.setOnClickListener(this);
        _cancel.setOnClickListener(this);
        // Set before any click so that the back key, which finishes without onClick, returns
        // RESULT_CANCELED.
        setResult(RESULT_CANCELED);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            // Checks presence, not value: an intent carrying position 0 still makes the confirm
            // button return 0 rather than RESULT_OK. For example, position 3 gives confirm 0 and
            // cancel 3.
            setResult(getIntent().hasExtra("position") ? RESULT_CANCELED : RESULT_OK);
        } else {
            setResult(mPosition);
        }
        finish();
    }
}
