/*
 * Presents a menu of strength-training equipment entries. Tapping one maps the tapped layout id to
 * a numeric sport type and a display name, then opens ActivitySportAllDetail with them as the
 * extras "oncesporttype" and "oncesportname". The back layout closes the screen through a listener
 * set in initView, while the equipment entries are bound through the @OnClick annotation once
 * ViewUtils.inject has run.
 */
package com.synoro.digitalgymnastic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorletix.hosa.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 力量健身页面
 *
 *
 */
@ContentView(R.layout.layout_activity_power)
public class ActivityPowerExerciser extends BaseActivity {
    @ViewInject(R.id.title)
    TextView mTitleText;
    @ViewInject(R.id.ll_btn_left)
    LinearLayout mLeft;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to run before initView, because initView uses the injected title and back
        // views.
        ViewUtils.inject(this);
        initView();
    }

    /**
     * Sets the title from string_power_equipment and makes the left layout finish the activity.
     */
    void initView() {
        mTitleText.setText(R.string.string_power_equipment);
        mLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityPowerExerciser.this.finish();
            }
        });
    }

    /**
     * Each of the 19 bound layout ids has its own case, and the cases assign distinct sport types
     * covering 8 through 26, so every tap sends a type in that range.
     */
    @OnClick({R.id.id_huting_layout, R.id.id_hudie_layout, R.id.id_jbhz_layout, R.id.id_wsqt_layout, R.id.id_glbj_layout,
            R.id.id_etsx_layout, R.id.id_zsbj_layout, R.id.id_etst_layout, R.id.id_zsfn_layout, R.id.id_stsx_layout,
            R.id.id_zstx_layout, R.id.id_stxy_layout, R.id.id_zsst_layout, R.id.id_lsst_layout, R.id.id_zsqt_layout,
            R.id.id_zsdt_layout, R.id.id_dtnc_layout, R.id.id_jbtj_layout, R.id.id_zstxx_layout})
    public void onClick(View view) {
        // These defaults, -1 and null, would reach ActivitySportAllDetail only for an id bound
        // here that has no matching case.
        int sportType = -1;
        String titlName = null;
        switch (view.getId()) {
            case R.id.id_huting_layout:
                sportType = 8;
                titlName = getResources().getString(R.string.string_zsht);
                break;
            case R.id.id_hudie_layout:
                sportType = 20;
                titlName = getResources().getString(R.string.string_hdkx);
                break;

            case R.id.id_jbhz_layout:
                sportType = 9;
                titlName = getResources().getString(R.string.string_jbhz);
                break;
            case R.id.id_wsqt_layout:
                sportType = 21;
                titlName = getResources().getString(R.string.string_wsqt);
                break;

            case R.id.id_glbj_layout:
                sportType = 10;
                titlName = getResources().getString(R.string.string_glbj);
                break;
            case R.id.id_etsx_layout:
                sportType = 22;
                titlName = getResources().getString(R.string.string_etsx);
                break;

            case R.id.id_zsbj_layout:
                sportType = 11;
                titlName = getResources().getString(R.string.string_zsbj);
                break;

            case R.id.id_etst_layout:
                sportType = 24;
                titlName = getResources().getString(R.string.string_lsst);
                break;
            case R.id.id_zsfn_layout:
                sportType = 12;
                // Unlike the other cases, this entry's name is an inline literal rather than a
                // string resource.
                titlName = "\u5750\u5f0f\u98de\u9e1f";
                break;
            case R.id.id_stsx_layout:
                sportType = 23;
                titlName = getResources().getString(R.string.string_stsx);
                break;
            case R.id.id_zstx_layout:
                sportType = 13;
                titlName = getResources().getString(R.string.string_zstx);
                break;

            case R.id.id_stxy_layout:
                sportType = 25;
                titlName = getResources().getString(R.string.string_zsdt);
                break;
            case R.id.id_zsst_layout:
                sportType = 14;
                titlName = getResources().getString(R.string.string_zsst);
                break;
            case R.id.id_lsst_layout:
                sportType = 26;
                titlName = getResources().getString(R.string.string_lsbt);
                break;
            case R.id.id_zsqt_layout:
                sportType = 15;
                titlName = getResources().getString(R.string.string_zsqt);
                break;

            case R.id.id_zsdt_layout:
                sportType = 16;
                titlName = getResources().getString(R.string.string_dtwz);
                break;
            case R.id.id_jbtj_layout:
                sportType = 18;
                titlName = getResources().getString(R.string.string_jbtj);
                break;
            case R.id.id_dtnc_layout:
                sportType = 17;
                titlName = getResources().getString(R.string.string_dtns);
                break;
            case R.id.id_zstxx_layout:
                sportType = 19;
                titlName = getResources().getString(R.string.string_zstxx);
                break;


        }
        // A new ActivitySportAllDetail is started on each tap; this screen is not finished, so it
        // stays on the back stack.
        Intent _intent = new Intent(this, ActivitySportAllDetail.class);
        _intent.putExtra("oncesporttype", sportType);
        _intent.putExtra("oncesportname", titlName);
        startActivity(_intent);
    }
}
