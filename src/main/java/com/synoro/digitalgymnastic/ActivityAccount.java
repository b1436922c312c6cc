/*
 * Account-management screen. It reads the login type, the phone-bound flag and the phone number
 * from the launching intent, then picks the visible controls and a hint text and shows the number
 * masked. Taps open the password, change-phone or bind-phone screens, close this screen, or show a
 * confirm dialog whose OK sends a logout request through dao. When the base class reports success
 * for action 1, logout clears stored login data, opens the guide screen, finishes every activity
 * in the application's map and this one, and calls application.logout.
 */
package com.synoro.digitalgymnastic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synoro.digitalgymnastic.db.DBManager;
import com.synoro.digitalgymnastic.request.BaseDao;
import com.synoro.digitalgymnastic.tools.UtilLog;
import com.synoro.digitalgymnastic.utils.CallBackDialogExitListener;
import com.synoro.digitalgymnastic.utils.LocalDataUtils;
import com.synoro.digitalgymnastic.view.DialogExit;
import com.dorletix.hosa.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Set;

@ContentView(R.layout.activity_account)
public class ActivityAccount extends BaseActivity {

    @ViewInject(R.id.btn_left)
    ImageView btn_left;
    @ViewInject(R.id.ll_btn_left)
    LinearLayout ll_btn_left;
    @ViewInject(R.id.title)
    private TextView title;
    @ViewInject(R.id.btn_bound_phone)
    Button btn_bound_phone;
    @ViewInject(R.id.btn_change_password)
    Button btn_change_password;
    @ViewInject(R.id.ll_change)
    LinearLayout ll_change;
    @ViewInject(R.id.tv_phone_number)
    TextView tv_phone_number;
    @ViewInject(R.id.tv_hint)
    TextView tv_hint;

    private boolean isBoundPhone;
    private String phoneNumber;
    /**
     * Replaced in getIntentInfo and may become null. The equals calls below are made on literals,
     * so null only leaves the hint empty.
     */
    private String thirdType = "";
    private DialogExit dialogExit;
    private BaseDao dao;
    public static boolean isFromAccount=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the annotated view fields and click bindings. init reads those views, so it must
        // run after this.
        ViewUtils.inject(this);
        init();
    }

    private void init() {
        initView();
        title.setText("账号管理");
        title.setTextColor(getResources().getColor(R.color.black));
        btn_left.setImageResource(R.mipmap.back_login_3x);
        // Must exist before the exit dialog's OK button is pressed, because that handler calls
        // dao.Logout.
        dao=new BaseDao(ActivityAccount.this,this);
    }

    private void initView() {
        getIntentInfo();
        String content="";
        // isBoundPhone is true when the intent has no such extra. When bound, "0" means phone
        // login and "1" to "3" mean third-party logins. When unbound there is no "0" case. Any
        // other type leaves the hint empty.
        if (isBoundPhone) {
            ll_change.setVisibility(View.VISIBLE);
            btn_bound_phone.setVisibility(View.GONE);
            if("0".equals(thirdType)){
                content="你已使用手机号登录浩沙健康";
            }else if("1".equals(thirdType)){
                content="你已使用微信登录浩沙健康";
            }else if("2".equals(thirdType)){
                content="你已使用QQ登录浩沙健康";
            }else if("3".equals(thirdType)){
                content="你已使用微博登录浩沙健康";
            }
        } else {
            ll_change.setVisibility(View.GONE);
            btn_bound_phone.setVisibility(View.VISIBLE);
            if("1".equals(thirdType)){
                content="你已使用微信登录浩沙健康。绑定手机，可用手机号直接登录。";
            }else if("2".equals(thirdType)){
                content="你已使用QQ登录浩沙健康。绑定手机，可用手机号直接登录";
            }else if("3".equals(thirdType)){
                content="你已使用微博登录浩沙健康。绑定手机，可用手机号直接登录";
            }
        }
        tv_hint.setText(content);
        tv_phone_number.setText(setNumber(phoneNumber));
    }

    /** 将手机号第4到第7位替换为****显示 */
    public static String setNumber(String bytes) {
        if(bytes==null || bytes.length()<=0 || TextUtils.isEmpty(bytes))
            return null;
        UtilLog.e("","---bytes>"+bytes.substring(3,7));
        return bytes.substring(0,3)+"****"+bytes.substring(7);
    }

    private void getIntentInfo() {
        Intent intent = getIntent();
        thirdType = intent.getStringExtra("thirdType");
        isBoundPhone = intent.getBooleanExtra("isBoundPhone", true);
        phoneNumber = intent.getStringExtra("phoneNumber");
    }

    @OnClick({R.id.btn_exit, R.id.btn_bound_phone, R.id.btn_change_password, R.id.ll_btn_left, R.id.ll_change_phone})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_change_password:
                // The password screen gets only the phone number. The change-phone screen below
                // also gets the bound flag.
                Intent intent88=new Intent(this, ChangePasswordActivity.class);
                intent88.putExtra("phoneNumber",phoneNumber);
                startActivity(intent88);
                break;
            case R.id.ll_change_phone:
                Intent intent1 = new Intent(this, OldPhoneActivity.class);
                intent1.putExtra("phoneNumber", phoneNumber);
                intent1.putExtra("isBoundPhone", isBoundPhone);
                startActivity(intent1);
                break;
            case R.id.btn_bound_phone:
                Intent intent = new Intent(this, AddNewPhoneActivity.class);
                intent.putExtra("isBoundPhone", isBoundPhone);
                startActivity(intent);
                break;
            case R.id.btn_exit:
                // A new dialog is built on each tap. Its OK branch shows progress and starts the
                // logout request. onRequestSuccess hides the progress and completes the logout.
                dialogExit=new DialogExit(ActivityAccount.this, R.style.MyDialog_custom, new CallBackDialogExitListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()){
                            case R.id.btn_ok:
                                DBManager.getIntance(ActivityAccount.this, null);
                                showProgress(ActivityAccount.this, true);
                                dao.Logout();
                                dialogExit.dismiss();
                                break;
                            case R.id.btn_cancel:
                                dialogExit.dismiss();
                                break;
                            default:
                                break;
                        }
                    }
                });
                dialogExit.show();
                break;
            case R.id.ll_btn_left:
                finish();
                break;
        }
    }

    @Override
    public void onRequestSuccess(int action) {
        super.onRequestSuccess(action);
        showProgress(this, false);
        // Action 1 is the logout reply. Other actions only hide the progress after the base
        // handler runs.
        if(action==1){
            logout();
        }
    }

    void logout(){
        try {
            LocalDataUtils.saveLoginInfo(this, false);
            LocalDataUtils.clearClock();
            LocalDataUtils.clearSleepTime();
            Intent intentlogin = new Intent(this, GuiderActivity.class);
            startActivity(intentlogin);
            Set<String> set = HikoDigitalgyApplication.map.keySet();
            // toArray copies the keys into the front of this array. Unused slots stay null and are
            // skipped by the null check below.
            String[] keyArray = new String[100];
            set.toArray(keyArray);
            for (String key : keyArray) {
                Activity ac = HikoDigitalgyApplication.map.get(key);
                if (ac != null) ac.finish();
            }
            // Runs after the other activities are told to finish. Any exception in this block
            // stops the remaining steps and only prints the stack trace.
            application.logout();
            System.gc();
            if (this instanceof Activity) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
