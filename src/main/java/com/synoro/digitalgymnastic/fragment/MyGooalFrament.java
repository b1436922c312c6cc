/*
 * Lets the user choose a daily calorie goal on a seek bar, shows it as equivalent steps, running
 * distance and swim minutes, and submits it with the stored customer profile through BaseDao.
 * onCreateView inflates and injects the layout, then onActivityCreated runs initView before
 * initData, which creates the dao and loads the starting goal; the finish button relies on both
 * having run. The server answer comes back through the request callbacks, and onRequestSuccess and
 * btn_back choose their next step by whether the host is a MainMenuActivity or a MainFragment.
 */
package com.synoro.digitalgymnastic.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.synoro.digitalgymnastic.MainActivity;
import com.synoro.digitalgymnastic.MainFragment;
import com.synoro.digitalgymnastic.MainMenuActivity;
import com.synoro.digitalgymnastic.activity.bound.ActivitySelectDeviceType;
import com.synoro.digitalgymnastic.entitiy.Customer;
import com.synoro.digitalgymnastic.request.BaseDao;
import com.synoro.digitalgymnastic.utils.LocalDataUtils;
import com.synoro.digitalgymnastic.utils.PreferencesUtils;
import com.synoro.digitalgymnastic.utils.Utils;
import com.dorletix.hosa.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Registered as the click listener both through the xUtils OnClick annotation and by hand in
 * initView, so all taps go through onClick.
 */
public class MyGooalFrament extends BaseFragment implements
        View.OnClickListener {

    @ViewInject(R.id.seek_bar)
    private SeekBar seek_bar;

    @ViewInject(R.id.kcal_value)
    private TextView kcal_value;

    @ViewInject(R.id.tv_step)
    private TextView tv_step;

    @ViewInject(R.id.tv_run)
    private TextView tv_run;

    @ViewInject(R.id.tv_swim)
    private TextView tv_swim;

    @ViewInject(R.id.btn_finish)
    private Button btn_finish;
    /**
     * Current goal in kilocalories; set from the host's stored value in initData and then from
     * every seek bar move.
     */
    private int goalCalories;
    /**
     * Conversion factors per kilocalorie used for the three equivalents: steps, kilometres run and
     * minutes swum.
     */
    private int stepRate = 26;
    private float runRate = 0.018f;
    private float SwipRate = 0.11f;

    @ViewInject(R.id.btn_left)
    private ImageView btn_left;

    @ViewInject(R.id.title)
    private TextView title;

    @ViewInject(R.id.ll_btn_left)
    private LinearLayout ll_btn_left;
    @ViewInject(R.id.ll_btn_right)
    private LinearLayout ll_btn_right;

    @ViewInject(R.id.top)
    private View top;

    private BaseDao dao;
    private Customer changecustomer;

    @Override
    @OnClick({R.id.btn_finish,R.id.ll_btn_left,R.id.btn_left})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_finish:
                // A goal of 0, reachable by dragging the seek bar fully left, is rejected with a
                // message instead of being sent.
                if(goalCalories>0){
                    this.showProgress(true);
                    // Starts from the locally saved customer so fields not set here keep their
                    // stored values.
                    changecustomer=LocalDataUtils.readCustomer(activity);
                    // Only when the host is a MainFragment are the profile fields entered there
                    // copied in, each turned into a String by concatenation.
                    if (activity instanceof MainFragment) {
                        changecustomer.setGender(""+((MainFragment) activity).getGender());
                        changecustomer.setYear(""+((MainFragment) activity).getYear());
                        changecustomer.setHeight(""+((MainFragment)     activity).getHeight());
                        changecustomer.setWeight(""+((MainFragment) activity).getWeight());
                        changecustomer.setName(""+((MainFragment) activity).getName());
                        SimpleDateFormat formatter = new SimpleDateFormat ("yyyy");
                        String mYear = formatter.format(new Date());
                        // Stores an age as the current four-digit year minus the year returned by
                        // the host's getYear.
                        PreferencesUtils.putInt((MainFragment) activity,"customer_age",Integer.parseInt(mYear)-((MainFragment) activity).getYear());
                    }

                    if (activity instanceof MainMenuActivity) {
                    }

                    changecustomer.setGoalCalories(""+goalCalories);

                    // Sends the change; the progress shown above is hidden again by whichever of
                    // onRequestSuccess, onRequestFaild or onNoConnect fires.
                    dao.ModifyCustomer(changecustomer);
                }else{
                    Utils.showMessage(activity, "请选择目标");
                }
                break;
            case R.id.ll_btn_left:
                btn_back();
                break;
            case R.id.btn_left:
                btn_back();
                break;

            default:
                break;
        }
    }
    View mView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater=inflater;
        mView=inflater.inflate(R.layout.activity_targetset, container, false);
        ViewUtils.inject(this,mView);

        // Marks the first-entry flag as set each time this view is created.
        LocalDataUtils.setIsFirstEntered(activity,true);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
    }



    public void initView() {
        this.kcal_value = (TextView)this. mView.findViewById(R.id.kcal_value);
        this. tv_step = (TextView) mView.findViewById(R.id.tv_step);
        this. tv_run = (TextView)  mView.findViewById(R.id.tv_run);
        this. tv_swim = (TextView)  mView.findViewById(R.id.tv_swim);
        this. btn_left = (ImageView)  mView.findViewById(R.id.btn_left);
        this. title = (TextView)  mView.findViewById(R.id.title);
        this. ll_btn_left = (LinearLayout)  mView.findViewById(R.id.ll_btn_left);
        this. ll_btn_right = (LinearLayout)  mView.findViewById(R.id.ll_btn_right);
        this. top = (View)  mView.findViewById(R.id.top);
        this. btn_finish = (Button)  mView.findViewById(R.id.btn_finish);
        ll_btn_left.setOnClickListener(this);
        btn_finish.setOnClickListener(this);
    }

    /**
     * Must run after the views are bound, since it writes to them and attaches the seek bar
     * listener.
     */
    private void initData() {
        btn_left.setImageResource(R.mipmap.back_login_3x);
        title.setText("每日运动目标");
        title.setTextColor(getResources().getColor(R.color.umeng_socialize_text_share_content));
        dao = new BaseDao(this,activity);
        String calorie = null;
        if (activity instanceof MainMenuActivity) {
            calorie=((MainMenuActivity) activity).getGoalCalories();
        }
        // Falls back to 500 when the host is not a MainMenuActivity or gives an empty value.
        calorie =TextUtils.isEmpty(calorie)?"500":calorie;

        // Rounds half up to a whole number, so "499.5" becomes 500 before the int is taken.
        BigDecimal dd = new BigDecimal(calorie ).setScale(0, BigDecimal.ROUND_HALF_UP);
        goalCalories = dd.intValue();
        kcal_value.setText(goalCalories + "");
        DecimalFormat decimal = new DecimalFormat("#.#");
        // With the default 500 this shows 13000 steps, 9 km (500 × 0.018) and 55 minutes (500 ×
        // 0.11); "#.#" keeps at most one decimal and drops a trailing zero.
        tv_step.setText(String.valueOf(stepRate * goalCalories) + "步");
        tv_run.setText(decimal.format(goalCalories * runRate) + "km");
        tv_swim.setText(decimal.format(goalCalories * SwipRate) + "分钟");

        // Caps the goal at 1500; setProgress then clamps a larger stored value to that maximum.
        seek_bar.setMax(1500);
        seek_bar.setProgress(goalCalories);

        seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Keeps goalCalories in step with the bar so the finish button submits what is
                // shown; for progress 1234 the text reads 32084 steps, 22.2 km and 135.7 minutes.
                goalCalories = progress;
                DecimalFormat decimal = new DecimalFormat("#.#");
                kcal_value.setText(String.valueOf(progress));
                tv_step.setText(String.valueOf(stepRate * progress) + "步");
                tv_run.setText(decimal.format(progress * runRate) + "km");
                tv_swim.setText(decimal.format(progress * SwipRate) + "分钟");
            }

        });
    }

    @Override
    public void onNoConnect() {
        super.onNoConnect();
        this.showProgress(false);
    }

    @Override
    public void onRequestFaild(String errorNo, String errorMessage) {
        super.onRequestFaild(errorNo, errorMessage);
        this.showProgress(false);
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        // Clears the progress indicator first, whatever request code arrived.
        this.showProgress(false);
        // 9: customer modification request
        if (requestCode == 9) {
            if (activity instanceof MainMenuActivity) {

                Utils.showMessage(activity, "修改成功");
                // Saves the profile locally only after the server accepted it, so the stored copy
                // matches what was sent.
                LocalDataUtils.saveCustomer(activity,changecustomer);
                ((MainMenuActivity) activity).fragmentBack();
            }
            if (activity instanceof MainFragment) {
                Utils.showMessage(activity, "提交成功！");
                LocalDataUtils.saveCustomer(activity,changecustomer);
                Intent intent=new Intent(activity,ActivitySelectDeviceType.class);
                // Below API level 18 MainActivity is opened without extras; otherwise the
                // device-type screen gets the customer and a true flag under the key "1".
                if(Build.VERSION.SDK_INT<18){
                    intent=new Intent(activity,MainActivity.class);
                }else{
                    intent.putExtra("customer", changecustomer);
                    intent.putExtra("1", true);
                }
                startActivity(intent);
                // Removes this fragment from the back stack right away so going back does not
                // return to the goal screen.
                activity.getFragmentManager().popBackStackImmediate();
            }
        }
    }

    /**
     * Shared by both back controls; each host type has its own way to leave this screen.
     */
    public void btn_back(){
        if (activity instanceof MainMenuActivity) {
            ((MainMenuActivity) activity).fragmentBack();
        }
        if (activity instanceof MainFragment) {
            ((MainFragment) activity).exitTargetAtivity();
        }
    }
}
