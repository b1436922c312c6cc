/*
 * Shows an introduction screen for the wristband, then sends the user forward to the activation
 * screen or back to device-type selection. Views are bound through xUtils annotations. The boolean
 * "1" extra read at start is kept and passed back whenever the user returns to device-type
 * selection, so the flag from that flow is not lost on the way back.
 */
package com.synoro.digitalgymnastic.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synoro.digitalgymnastic.BaseFragmentActivity;
import com.synoro.digitalgymnastic.activity.bound.ActivitySelectDeviceType;
import com.synoro.digitalgymnastic.utils.UtilsSharePreference;
import com.dorletix.hosa.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.to_know_your_band)
public class KnowYourBandFragment extends BaseFragmentActivity {

    @ViewInject(R.id.button)
    Button button;
    @ViewInject(R.id.ll_top)
    LinearLayout ll_top;
    @ViewInject(R.id.ll_btn_left)
    LinearLayout linearLayout;
    @ViewInject(R.id.title)
    TextView title;
    @ViewInject(R.id.btn_left)
    ImageView btn_left;

    @ViewInject(R.id.iv_know_your_band)
    ImageView iv_know_your_band;

    /**
     * Read once in onCreate from the "1" extra, and stays false when the extra is absent.
     */
    private boolean isFromRegister;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the title and image calls below, because the annotated fields stay null
        // until injection fills them.
        ViewUtils.inject(this);
        title.setText("认识您的手环");
        title.setTextColor(getResources().getColor(R.color.device_rel_text_normal));
        btn_left.setImageResource(R.mipmap.back_login_3x);
        if(null != getIntent()){
            isFromRegister = getIntent().getBooleanExtra("1",false);
        }
        // device type 2 uses the sport band picture
        if(2 == UtilsSharePreference.getInstance().getNeedScanDeviceType()){
            iv_know_your_band.setImageResource(R.mipmap.know_your_band_sport_3x);
        }
    }

    @OnClick({R.id.button,R.id.ll_btn_left,R.id.btn_left})
    public void onClick(View v){
        Intent _intent;
        switch (v.getId()){
            case R.id.button:
                // Calling finish() takes this screen off the back stack, so pressing Back on the
                // activation screen does not return here.
                _intent = new Intent(this, ActivateYourBandFragment.class);
                startActivity(_intent);
                finish();
                break;
            case R.id.ll_btn_left:
            case R.id.btn_left:
                _intent = new Intent(this,ActivitySelectDeviceType.class);
                // The extra is added only when the flag is true, so a false flag leaves the intent
                // without it.
                if(isFromRegister){
                    _intent.putExtra("1",true);
                }
                startActivity(_intent);
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Uses the same target and flag as the back buttons in onClick, so the hardware Back key
        // and the on-screen arrow lead to the same screen.
        Intent _intent = new Intent(this,ActivitySelectDeviceType.class);
        if(isFromRegister){
            _intent.putExtra("1",true);
        }
        startActivity(_intent);
        finish();
    }
}
