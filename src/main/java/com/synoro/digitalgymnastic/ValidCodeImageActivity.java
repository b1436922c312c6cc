/*
 * Shows an image captcha for a phone number and sends the code the user types to the server as the
 * first step of a verification flow. init reads the phone and a reset-password flag from the
 * intent, maps the flag to request type "2" (reset) or "1" (otherwise) and fetches the first image
 * at once. Each image is downloaded on a new thread and passed as a Message to a Handler, which
 * decodes it into the ImageView or shows an error. A successful check with request code 66 opens
 * ValidCodeActivity with the phone, the flag and the code held by the dao.
 */
package com.synoro.digitalgymnastic;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synoro.digitalgymnastic.http.HttpConnectUtils;
import com.synoro.digitalgymnastic.request.BaseDao;
import com.synoro.digitalgymnastic.utils.HttpUtil;
import com.synoro.digitalgymnastic.utils.Utils;
import com.dorletix.hosa.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.activity_validcode_image)
public class ValidCodeImageActivity extends BaseActivity {
    @ViewInject(R.id.ll_root)
    LinearLayout ll_root;
    @ViewInject(R.id.title)
    TextView title;
    @ViewInject(R.id.et_input_validcode)
    EditText et_input_validcode;
    @ViewInject(R.id.iv_validcode_image)
    ImageView iv_validcode_image;
    @ViewInject(R.id.btn_confirm)
    Button btn_confirm;
    BaseDao dao;
    @ViewInject(R.id.ll_btn_left)
    private LinearLayout ll_btn_left;
    @ViewInject(R.id.btn_left)
    ImageView btn_left;
    @ViewInject(R.id.btn_right)
    ImageView btn_right;
    @ViewInject(R.id.ll_btn_right)
    private LinearLayout ll_btn_right;
    /**
     * type is the value sent with every check and is fixed once in init.
     */
    String phone,type;
    /**
     * isSending is set while an image download thread runs, so repeated taps on the image start no
     * second download.
     */
    boolean isFormResetPwd,isSending=false;

    @OnClick({R.id.iv_validcode_image, R.id.btn_left, R.id.btn_confirm,R.id.ll_btn_left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                validCodeCheck();
                break;
            case R.id.iv_validcode_image:
                getValidCodeImage();
                break;
            case R.id.ll_btn_left:
            case R.id.btn_left:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status bar is only applied on API level 19 or higher.
        if (Build.VERSION.SDK_INT >= 19) {
            Utils.setTranslucentStatus(true, this);
        }
        ViewUtils.inject(this);
        init();
    }

    private void init() {
        title.setTextColor(getResources().getColor(R.color.umeng_socialize_list_item_textcolor));
        title.setText(getString(R.string.title_pwd_find));
        btn_left.setImageResource(R.mipmap.back_login_3x);
        btn_left.setVisibility(View.VISIBLE);
        btn_right.setVisibility(View.INVISIBLE);
        phone = getIntent().getStringExtra("phone");
        btn_confirm.setBackgroundResource(R.drawable.btn_selector);
        isFormResetPwd = getIntent().getBooleanExtra("isFormResetPwd", false);
        if (isFormResetPwd) {
            type = "2";
        } else {
            type = "1";
        }
        dao = new BaseDao(this, this);
        // An image is requested as soon as the screen opens; tapping the image fetches a new one.
        getValidCodeImage();
    }


    private void validCodeCheck() {
        // Surrounding whitespace is trimmed from the typed code before it is sent.
        dao.GetVerifyCode(phone, type, et_input_validcode.getText().toString().trim());
    }

    // Downloads the captcha image on a worker thread and hands the bytes to the handler
    private void getValidCodeImage() {
        // While a download is running, a tap only shows a message and does not start another
        // thread.
        if(!isSending) {
            isSending=true;
            new Thread(new Runnable() {
                @Override
                public void run() {

                    String url = HttpConnectUtils.ip + HttpConnectUtils.api_getVerifyImage;
                    byte[] imageByte = null;
                    try {
                        // Any exception leaves imageByte null, so it is reported the same way as
                        // an empty result.
                        imageByte = HttpUtil.getImage(ValidCodeImageActivity.this, url, phone);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // what 0 carries the downloaded bytes in obj; what 1 signals that no bytes
                    // were received.
                    Message msg = new Message();
                    if (imageByte != null) {
                        msg.what = 0;
                        msg.obj = imageByte;
                    } else
                        msg.what = 1;
                    handler.sendMessage(msg);
                    // The flag is cleared only after the result message has been posted.
                    isSending=false;
                }
            }).start();
        }else
            Utils.showMessage(this,"正在获取验证码！");
    }


    /**
     * Built without a Looper, this Handler binds to the thread that constructs the Activity, so
     * image updates run on the UI thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                byte[] imageByte = (byte[]) msg.obj;
                setImageView(imageByte);
            } else {
                Utils.showMessage(ValidCodeImageActivity.this, "获取验证码失败");
            }

        }
    };

    private void setImageView(byte[] imageByte) {
        // decodeByteArray returns null for bytes that are not a decodable image, which leads to
        // the failure message.
        Bitmap bitmap = BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length);
        if (bitmap != null)
            iv_validcode_image.setImageBitmap(bitmap);
        else
            Utils.showMessage(this, "获取验证码失败");
    }


    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        // Responses with any other request code cause no navigation here.
        if (requestCode == 66) {
            Intent intent = new Intent(this, ValidCodeActivity.class);
            intent.putExtra("mobile", phone);
            intent.putExtra("isFormResetPwd", isFormResetPwd);
            intent.putExtra("vertifyCode", dao.getVerifyCode().getVerifyCode());
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onRequestFaild(String errorNo, String errorMessage) {
        super.onRequestFaild(errorNo, errorMessage);
    }
}
