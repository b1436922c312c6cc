/*
 * Shows one web page inside a WebView. The URL and title depend on the isFrom extra: with none, it
 * loads detailUrl under the activity-detail title, and with "rl_body_data" or "rl_member_right" it
 * loads the url extra under a matching title. A progress indicator stays up until the page reports
 * full progress. Links open inside the same view, and the back key steps back through page history
 * before it leaves the screen.
 */
package com.synoro.digitalgymnastic;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorletix.hosa.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.activity_detail)
public class ActivityDetail extends BaseActivity implements View.OnClickListener {

    private final String HOST = "";
    private String htmlurl;
    private String isFrom;

    @ViewInject(R.id.webView)
    WebView webView;

    @ViewInject(R.id.btn_left)
    ImageView btn_left;
    @ViewInject(R.id.ll_btn_left)
    LinearLayout ll_btn_left;
    @ViewInject(R.id.title)
    TextView title;
    @ViewInject(R.id.ll_btn_right)
    RelativeLayout ll_btn_right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {
        String detailUrl = getIntent().getStringExtra("detailUrl");
        isFrom = getIntent().getStringExtra("isFrom");
        // Any other isFrom value leaves htmlurl null and keeps the title text from the layout.
        if (TextUtils.isEmpty(isFrom)) {
            htmlurl = detailUrl;
        } else if (isFrom.equals("rl_body_data")) {
            htmlurl = getIntent().getStringExtra("url");
        } else if (isFrom.equals("rl_member_right")) {
            htmlurl = getIntent().getStringExtra("url");
        }
        initTopTitle();
        // Shown before loading starts and hidden by the chrome client when progress reaches 100.
        showProgress(this, true);
        initWebView();
    }

    private void initTopTitle() {
        btn_left.setBackgroundResource(R.mipmap.back_login_3x);
        title.setTextColor(getResources().getColor(R.color.picker_tophint));
        if (TextUtils.isEmpty(isFrom)) {
            title.setText(getString(R.string.string_activity_detail));
        } else if (isFrom.equals("rl_body_data")) {
            title.setText(getString(R.string.string_body_data));
        } else if (isFrom.equals("rl_member_right")) {
            title.setText(getString(R.string.string_member_right));
        }
        ll_btn_right.setVisibility(View.GONE);
    }

    private void initWebView() {
        webView = (WebView) findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link loads in this same view. Returning true tells the WebView the app has
                // handled the navigation.
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Values below 100 leave the indicator showing.
                if (progress == 100) {
                    showProgress(ActivityDetail.this, false);
                }
            }
        });
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back is consumed on key-down only while there is history. Otherwise returning
                // false lets the activity handle back and close.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                        webView.goBack();
                        return true;
                    }
                }
                return false;
            }
        });
        webView.loadUrl(htmlurl);
    }

    /**
     * Both the arrow image and its row close the screen.
     */
    @Override
    @OnClick({R.id.ll_btn_left, R.id.btn_left})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_btn_left:
            case R.id.btn_left:
                finish();
                break;
        }
    }
}
