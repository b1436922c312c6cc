/*
 * Shows the light guide layout with the soft keyboard hidden, and closes on the first touch.
 */
package com.synoro.digitalgymnastic;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.dorletix.hosa.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;

/**
 * 轻松引导页
 */
@ContentView(R.layout.dialog_lightguider)
public class LightGuiderActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        ViewUtils.inject(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
        // Any touch event reaching the activity, including the initial press, closes it. Returning
        // true consumes the event.
        finish();
        return true;
    }
}
