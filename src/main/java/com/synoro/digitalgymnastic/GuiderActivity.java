/*
 * Shows a three-page swipeable intro where each page holds a video, with login and register
 * buttons. onCreate finishes the other activities registered in the application's shared map,
 * wires the pager and its listener, attaches media controllers and points each video view at a
 * bundled raw resource. onResume opens all three videos, selecting a page rewinds and plays its
 * video, and scrolling moves the page indicator. Leaving the screen by a button or by onStop ends
 * in finish, which releases the video views.
 */
package com.synoro.digitalgymnastic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;

import com.synoro.digitalgymnastic.tools.AnimUtil;
import com.synoro.digitalgymnastic.view.CustomerVideoView;
import com.dorletix.hosa.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@ContentView(R.layout.activity_guider)
public class GuiderActivity extends Activity {
    @ViewInject(R.id.btn_login)
    Button btn_login;
    @ViewInject(R.id.btn_register)
    Button btn_register;
    @ViewInject(R.id.ll_videoView_one)
    LinearLayout ll_videoView_one;
    @ViewInject(R.id.ll_videoView_two)
    LinearLayout ll_videoView_two;
    @ViewInject(R.id.ll_videoView_three)
    LinearLayout ll_videoView_three;
    @ViewInject(R.id.videoView_one)
    CustomerVideoView videoView_one;
    @ViewInject(R.id.videoView_two)
    CustomerVideoView videoView_two;
    @ViewInject(R.id.videoView_three)
    CustomerVideoView videoView_three;
    //页码指示器
    @ViewInject(R.id.page0)
    ImageView iv_page0;
    @ViewInject(R.id.page1)
    ImageView iv_page1;
    @ViewInject(R.id.page2)
    ImageView iv_page2;
    /**
     * 引导页面容器
     */
    @ViewInject(R.id.viewPager)
    private ViewPager mViewPager;
    /**
     * 屏幕尺寸
     */
    int screenWidth;
    int screenHeight;
    //视频地址
    Uri uri_one;
    Uri uri_two;
    Uri uri_three;
    private static final int ALL = 3;
    HikoDigitalgyApplication application;
    int one = 1;
    int two = 2;
    int three = 3;
    List<View> list = new ArrayList<View>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first, because every later step in onCreate reads the injected view fields.
        ViewUtils.inject(this);
        closeAllActivity();
        initViews();
        mViewPager.setAdapter(new MyAdapter());
        mViewPager.setOnPageChangeListener(listener);
        mViewPager.setCurrentItem(0);
        mViewPager.setOffscreenPageLimit(2);
        initMediaPlayer();
        checkSdkVersion();
    }

    /**
     * 关闭所有Activity
     */
    private void closeAllActivity() {
        try {
            // The shared static map pairs a class name with an activity. This copies its keys into
            // a fixed array so the loop reads a snapshot of them.
            Set<String> set = HikoDigitalgyApplication.map.keySet();
            String key[] = new String[100];
            set.toArray(key);
            for (String k : key) {
                Activity activity = HikoDigitalgyApplication.map.get(k);
                if (activity != null) {
                    // Skips the entry keyed by this class's own name, so only the other registered
                    // activities are finished.
                    if (!TextUtils.equals(k, this.getClass().getName())) {
                        activity.finish();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化视频播放器准备工作
     */
    private void initMediaPlayer() {
        // The screen size is stored but not read by the shown code.
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        //初始化
        MediaController mMediaControllerOne = new MediaController(this);
        videoView_one.setMediaController(mMediaControllerOne);
        MediaController mMediaControllerTwo = new MediaController(this);
        videoView_two.setMediaController(mMediaControllerTwo);
        MediaController mMediaControllerThree = new MediaController(this);
        videoView_three.setMediaController(mMediaControllerThree);
        // Runs after the controllers are attached, so each view already has its controller when
        // its URI is set.
        initUrl();
    }

    /**
     * 检查sdk版本
     */
    private void checkSdkVersion() {
        // 要求最低版本API18，即Android4.3
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // The negative button has a null listener, so pressing it only dismisses the dialog.
            new AlertDialog.Builder(this)
                    .setMessage("当前系统版本过低，应用部分功能无法正常使用！")
                    .setNegativeButton("确定", null).show();
        }
    }

    /**
     * 初始化视频地址
     */
    private void initUrl() {
        uri_one = Uri.parse("android.resource://" + getPackageName()
                + "/" + R.raw.one);
        uri_two = Uri.parse("android.resource://" + getPackageName()
                + "/" + R.raw.two);
        uri_three = Uri.parse("android.resource://" + getPackageName()
                + "/" + R.raw.three);
        videoView_one.setVideoURI(uri_one);
        videoView_two.setVideoURI(uri_two);
        videoView_three.setVideoURI(uri_three);
    }

    /**
     * Activity 生命周期：onResume()被调用之后播放视频
     */
    @Override
    protected void onResume() {
        super.onResume();
        // onCreate has already set each view's URI, so all three videos can be opened here, not
        // just the visible one.
        play(0);
        play(1);
        play(2);
    }

    private void initViews() {
        // Only the first dot is set here. The listener updates the dots once the pager scrolls.
        iv_page0.setImageDrawable(getResources().getDrawable(R.mipmap.page_indicator_focused));
    }

    @OnClick({R.id.btn_register, R.id.btn_login})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_register:
                Intent intent = new Intent(this, RegisterActivity.class);
                startActivity(intent);
                AnimUtil.intentPushUp(this);
                // Finishing here also releases the videos through the overridden finish.
                finish();
                break;
            case R.id.btn_login:
                Intent intent2 = new Intent(this, LoginActivity.class);
                startActivity(intent2);
                AnimUtil.intentPushUp(this);
                finish();
                break;
        }
    }

    /**
     * Maps page index 0, 1 or 2 to its video view. Any other value does nothing.
     */
    void play(int order) {
        switch (order) {
            case 0:
                videoView_one.openVideo();
                break;
            case 1:
                videoView_two.openVideo();
                break;
            case 2:
                videoView_three.openVideo();
                break;
        }
    }

    /**
     * 关闭该Activity
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen for any reason ends the activity, so the intro is not kept in the
        // back stack.
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, so every finish path also releases the three video views.
        gc();
    }

    /**
     * 资源回收
     */
    private void gc() {
        try {
            if (videoView_one != null) {
                // Each view is null-checked. A failed release is printed and swallowed, and
                // System.gc still runs after it.
                videoView_one.release(true);
            }
            if (videoView_two != null) {
                videoView_two.release(true);
            }
            if (videoView_three != null) {
                videoView_three.release(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.gc();
    }

    /**
     * 滑动页面监听：更新页码指示器并播放当前页视频
     */
    ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Position is the index of the leftmost visible page while dragging, so the dot can
            // change before a page is selected.
            switch (position) {
                case 0:
                    iv_page0.setImageDrawable(getResources().getDrawable(R.mipmap.page_indicator_focused));
                    iv_page1.setImageDrawable(getResources().getDrawable(R.mipmap.page_indicator_unfocused));
                    break;
                case 1:
                    iv_page0.setImageDrawable(getResources().getDrawable(R.mipmap.page_indicator_unfocused));
                    iv_page1.setImageDrawable(getResources().getDrawable(R.mipmap.page_indicator_focused));
                    iv_page2.setImageDrawable(getResources().getDrawable(R.mipmap.page_indicator_unfocused));
                    break;
                case 2:
                    iv_page1.setImageDrawable(getResources().getDrawable(R.mipmap.page_indicator_unfocused));
                    iv_page2.setImageDrawable(getResources().getDrawable(R.mipmap.page_indicator_focused));
                    break;
            }
        }

        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case 0:
                    // Rewinds to the start so the selected page's video always plays from its
                    // beginning.
                    videoView_one.seekTo(0);
                    videoView_one.play();
                    break;
                case 1:
                    videoView_two.seekTo(0);
                    videoView_two.play();
                    break;
                case 2:
                    videoView_three.seekTo(0);
                    videoView_three.play();
                    break;
            }
        }
    };

    /**
     * 引导页面适配器，页面即ViewPager中已有的子View
     */
    class MyAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Pages are the pager's own child views from the layout, so the page count is its
            // child count, three here.
            return mViewPager.getChildCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity works because instantiateItem returns the page view itself as its key
            // object.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Returns the child view that already exists at that index instead of inflating and
            // adding a new one.
            View view = container.getChildAt(position);
            return view;
        }
    }
}
