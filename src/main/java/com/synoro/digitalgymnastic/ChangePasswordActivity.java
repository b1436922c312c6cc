/*
 * Lets the user change their password: the old password, a new one and a confirmation are typed
 * into injected fields. While the new password is edited, a label shows a strong/medium/weak
 * rating from three regex checks. On submit, check() validates the fields and only then passes MD5
 * hashes of the old and new passwords to BaseDao. When the request succeeds, the screen returns to
 * ActivityAccount and finishes.
 */
package com.synoro.digitalgymnastic;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synoro.digitalgymnastic.request.BaseDao;
import com.synoro.digitalgymnastic.tools.UtilLog;
import com.synoro.digitalgymnastic.utils.Utils;
import com.dorletix.hosa.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@ContentView(R.layout.activity_change_password)
public class ChangePasswordActivity extends BaseActivity {
    @ViewInject(R.id.title)
    private TextView title;
    @ViewInject(R.id.btn_left)
    private ImageView btn_left;
    @ViewInject(R.id.et_old_password)
    private EditText et_old_password;
    @ViewInject(R.id.et_new_password)
    private EditText et_new_password;
    @ViewInject(R.id.et_password_ok)
    private EditText et_password_ok;
    @ViewInject(R.id.tv_info_hard)
    private TextView tv_info_hard;
    @ViewInject(R.id.ll_btn_left)
    private LinearLayout ll_btn_left;

    private BaseDao baseDao;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection fills the @ViewInject fields, so init() must run after it or every view field
        // would still be null.
        ViewUtils.inject(this);
        init();
    }

    private void init() {
        title.setText("修改密码");
        title.setTextColor(getResources().getColor(R.color.black));
        btn_left.setImageResource(R.mipmap.back_login_3x);
        tv_info_hard.setVisibility(View.GONE);
        et_new_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tv_info_hard.setVisibility(View.VISIBLE);
                // Strong is tested first because the medium pattern also matches every strong
                // password. For example, "ab1!" rates strong, "ab12" medium and "abc" weak. Text
                // with other characters, such as "abc?", matches none of the three, so the label
                // stays visible with its previous text.
                if (checkPasswordGao(s.toString())) {
                    tv_info_hard.setText("强");
                    tv_info_hard.setTextColor(Color.parseColor("#f01818"));
                } else {
                    if (checkPasswordZhong(s.toString())) {
                        tv_info_hard.setText("中");
                        tv_info_hard.setTextColor(Color.parseColor("#38d071"));
                    } else {
                        if (checkPasswordRuo(s.toString())) {
                            tv_info_hard.setText("弱");
                            tv_info_hard.setTextColor(Color.parseColor("#70d3cf"));
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both tests reject the same empty text. An empty field matches no pattern,
                // because each one needs at least one character, so the label is hidden here
                // instead.
                if ("".equals(et_new_password.getText().toString()) || TextUtils.isEmpty(et_new_password.getText().toString())) {
                    tv_info_hard.setVisibility(View.GONE);
                }
            }
        });
        baseDao = new BaseDao(this, this);
    }

    //弱
    public boolean checkPasswordRuo(String newPwd) {
        // Weak means the whole string comes from a single class: only digits, only ASCII letters,
        // or only the eight symbols !@#$%^&*.
        String regex = "^(?:\\d+|[a-zA-Z]+|[!@#$%^&*]+)$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(newPwd);
        return m.matches();
    }

    //中
    public boolean checkPasswordZhong(String newPwd) {
        // The negative lookaheads reject strings made of a single class, so any mix of at least
        // two of the three classes passes. Any other character fails the match.
        String regex = "^(?![a-zA-Z]+$)(?!\\d+$)(?![!@#$%^&*]+$)[a-zA-Z\\d!@#$%^&*]+$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(newPwd);
        return m.matches();
    }

    //强
    public boolean checkPasswordGao(String newPwd) {
        // The last three lookaheads also reject every two-class mix, so the string must contain
        // letters, digits and a symbol.
        String regex = "^(?![a-zA-Z]+$)(?!\\d+$)(?![!@#$%^&*]+$)(?![a-zA-Z\\d]+$)(?![a-zA-Z!@#$%^&*]+$)(?![\\d!@#$%^&*]+$)[a-zA-Z\\d!@#$%^&*]+$";

        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(newPwd);
        return m.matches();
    }

    @OnClick({R.id.ll_btn_left, R.id.btn_submit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_btn_left://返回键
                finish();
                break;
            case R.id.btn_submit://修改密码
                UtilLog.e("", "----submit change password");
                if (check()) {
                    // Only hashes are sent. The request runs only when check() returns true.
                    baseDao.ModifyPassword(Utils.md5(et_old_password.getText().toString()), Utils.md5(et_new_password.getText().toString()));
                }
        }
    }

    /**
     * 检查数据
     */
    private boolean check() {
        // Rules are checked in order, and only the first failure is shown as a message. The new
        // password must be 6 to 18 characters inclusive, so "abc12" (5) fails with newpwd_insert
        // before the confirmation is looked at.
        boolean state = false;
        if (et_old_password.getText().toString().length() == 0) {
            Utils.showMessage(this, getString(R.string.pwdisnullold));
        } else if (et_new_password.getText().toString().length() == 0) {
            Utils.showMessage(this, getString(R.string.pwdisnullnew));
        } else if (et_new_password.getText().toString().length() < 6 || et_new_password.getText().toString().length() > 18) {
            Utils.showMessage(this, getString(R.string.newpwd_insert));
        } else if (et_password_ok.getText().toString().length() == 0) {
            Utils.showMessage(this, getString(R.string.newpwd_insert_confirm));
        } else if (!et_new_password.getText().toString().equals(et_password_ok.getText().toString())) {
            Utils.showMessage(this, getString(R.string.error_pwd_input));
        } else {
            state = true;
        }
        return state;
    }

    @Override
    public void onRequestSuccess(int RequestID) {
        // This handler does not look at RequestID. The only request this class issues is
        // ModifyPassword, so any success is treated as a changed password.
        super.onRequestSuccess(RequestID);
        Utils.showMessage(this, "修改成功");
        Intent intent = new Intent(this, ActivityAccount.class);
        intent.putExtra("isBoundPhone", true);
        intent.putExtra("thirdType", "0");
        // The phone number is forwarded from the intent that opened this screen, and it is null if
        // that intent did not carry it.
        intent.putExtra("phoneNumber", getIntent().getStringExtra("phoneNumber"));
        // If ActivityAccount is already in the back stack, the activities above it are removed
        // instead of a second copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

}
