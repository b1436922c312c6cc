/*
 * Activity for the step after the know-your-band screen. It shows how to wake the band, using the
 * sport band's picture when the stored scan device type is 2. The button opens device scanning.
 * Back, whether the toolbar arrow or the system key, reopens the know-your-band screen. Both
 * routes finish this screen rather than leaving it on the back stack.
 */
package com.synoro.digitalgymnastic.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.synoro.digitalgymnastic.BaseActivity;
import com.synoro.digitalgymnastic.DeviceScanActivity;
import com.synoro.digitalgymnastic.utils.UtilsSharePreference;
import com.dorletix.hosa.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 激活手环（认识您的手环的下一步）：说明如何唤醒手环，按钮进入搜索手环页；返回回到认识您的手环。
 */
@ContentView(R.layout.activate_your_band)
public class ActivateYourBandFragment extends BaseActivity {
    @ViewInject(R.id.title)
    TextView title;
    @ViewInject(R.id.btn_left)
    ImageView btn_left;
    @ViewInject(R.id.iv_activate_your_band)
    ImageView iv_activate_your_band;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before the title and image are set, or those fields are still null.
        ViewUtils.inject(this);
        title.setText(getString(R.string.string_activate_your_band));
        btn_left.setImageResource(R.mipmap.back_login_3x);
        // 运动手环用运动手环的图片，同认识您的手环
        if (2 == UtilsSharePreference.getInstance().getNeedScanDeviceType()) {
            iv_activate_your_band.setImageResource(R.mipmap.know_your_band_sport_3x);
        }
    }

    /**
     * The action button goes on to scanning. Every other bound id, meaning the two back controls,
     * shares the back path.
     */
    @OnClick({R.id.button, R.id.ll_btn_left, R.id.btn_left})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button:
                startActivity(new Intent(this, DeviceScanActivity.class));
                // Finishing here means that backing out of the scan screen does not return to this
                // step.
                finish();
                break;
            default:
                onBackPressed();
                break;
        }
    }

    /**
     * Back does not pop the activity stack. It always starts the know-your-band screen and closes
     * this one, so the two steps replace each other.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, KnowYourBandFragment.class));
        finish();
    }
}
