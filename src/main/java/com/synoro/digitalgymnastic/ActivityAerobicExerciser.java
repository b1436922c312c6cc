/*
 * Menu of aerobic sports. Each tile opens ActivitySportAllDetail and passes a numeric sport type
 * and a localized title, and the back row closes the screen.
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

@ContentView(R.layout.layout_activity_aerobice)
public class ActivityAerobicExerciser extends BaseActivity {
    private static String TAG = "ActivityAerobicExerciser";
    @ViewInject(R.id.ll_btn_left)
    LinearLayout mLeft;
    @ViewInject(R.id.title)
    TextView mTitleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        mTitleText.setText(R.string.string_aerobic_exerciser);
        // The back row is wired here by hand. The sport tiles are bound through the OnClick
        // annotation below.
        mLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @OnClick({R.id.id_walk_layout, R.id.id_tyj_layout, R.id.id_swm_layout,
            R.id.id_run_layout, R.id.id_skip_layout, R.id.id_bicycle_layout})
    public void onClick(View view) {
        // If the view id matches no case, these stay null and -1 and are sent as they are.
        String titlName = null;
        int sportType = -1;
        // Codes sent per tile: walk 2, tyj 7, swm 27, run 1, skip 29, bicycle 4. For example,
        // tapping the bicycle tile sends 4 with the bicycle string.
        switch (view.getId()) {
            case R.id.id_walk_layout:
                sportType = 2;
                titlName = getResources().getString(R.string.string_walk);
                break;
            case R.id.id_tyj_layout:
                sportType = 7;
                titlName = getResources().getString(R.string.string_tyj);
                break;
            case R.id.id_swm_layout:
                sportType = 27;
                titlName = getResources().getString(R.string.string_swm);
                break;
            case R.id.id_run_layout:
                sportType = 1;
                titlName = getResources().getString(R.string.string_running);
                break;
            case R.id.id_skip_layout:
                sportType = 29;
                titlName = getResources().getString(R.string.string_skip);
                break;
            case R.id.id_bicycle_layout:
                sportType = 4;
                titlName = getResources().getString(R.string.string_bicycle);
                break;

            default:
                break;
        }
        Intent _intent = new Intent(ActivityAerobicExerciser.this, ActivitySportAllDetail.class);
        // The detail screen receives the type and title under these two keys.
        _intent.putExtra("oncesporttype", sportType);
        _intent.putExtra("oncesportname", titlName);
        startActivity(_intent);
    }
}
