/*
 * Shows one night of sleep data on a two-page view flipper: a summary with a completion ring
 * against an eight-hour target, and a detail page with a sleep-state chart, deep and light sleep
 * times and the start-end range. buildViewFromLoacalData picks the source: a JSON cache in
 * SharedPreferences, or a BaseDao network request whose result comes back through
 * onRequestSuccess. Every source ends in fillData, which fills the views and turns swipe and tap
 * navigation on or off. The flipper's slide animations move the bottom panel and update the page
 * number sent to the SleepListener. Sharing captures several views into one saved picture on a
 * worker thread, then hands its path to a Handler that opens the share screen.
 */
package com.synoro.digitalgymnastic.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.synoro.digitalgymnastic.http.HttpConnectUtils;
import com.synoro.digitalgymnastic.HikoDigitalgyApplication;
import com.synoro.digitalgymnastic.HistorySleepActivity;
import com.synoro.digitalgymnastic.MainActivity;
import com.synoro.digitalgymnastic.SleepDefineActivity;
import com.synoro.digitalgymnastic.entitiy.Customer;
import com.synoro.digitalgymnastic.entitiy.HomeSleepData;
import com.synoro.digitalgymnastic.entitiy.QQSleepData;
import com.synoro.digitalgymnastic.entitiy.SectionSleepData;
import com.synoro.digitalgymnastic.entitiy.SleepQuality;
import com.synoro.digitalgymnastic.request.BaseDao;
import com.synoro.digitalgymnastic.tools.AnimUtil;
import com.synoro.digitalgymnastic.tools.UtilLog;
import com.synoro.digitalgymnastic.utils.LocalDataUtils;
import com.synoro.digitalgymnastic.utils.PreferencesUtils;
import com.synoro.digitalgymnastic.utils.Utils;
import com.synoro.digitalgymnastic.utils.UtilsSharePreference;
import com.synoro.digitalgymnastic.view.DashCircleProgress;
import com.synoro.digitalgymnastic.view.HomeSleepStateView;
import com.synoro.digitalgymnastic.view.ImageHelper;
import com.synoro.digitalgymnastic.view.MyViewFlipper;
import com.synoro.digitalgymnastic.view.ScrollViewInner;
import com.dorletix.enterprisedigital.SocialShareActivity;
import com.dorletix.hosa.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SleepFragment extends BaseFragment implements View.OnClickListener, MyViewFlipper.ViewFlipperOnTouchListener {
    private static final String TAG = "SleepFragment";

    private View rootView;

    @ViewInject(R.id.ll_chart)
    LinearLayout ll_chart;

    @ViewInject(R.id.viewFlipper)
    MyViewFlipper viewFlipper;

    @ViewInject(R.id.iv_completionRate)
    DashCircleProgress iv_completionRate;

    @ViewInject(R.id.handleView)
    View handleView;

    /**
     * Each refers to an arrow image with id iv_top, one inside frament_sleep_bottom and one inside
     * handleView; both are looked up in initData, and both hit the same case in onClick.
     */
    ImageView iv_top, iv_top_handle;

    float lastY;

    /**
     * Target sleep duration in seconds (8 × 3600 = 28800), used as the completion ring's maximum
     * in both branches of fillData.
     */
    long total = 8 * 60 * 60;

    @ViewInject(R.id.tv_deep_sleep_time)
    TextView tv_deep_sleep_time;
    @ViewInject(R.id.tv_light_sleep_time)
    TextView tv_light_sleep_time;
    TextView tv_deep_sleep_time_handle, tv_light_sleep_time_handle;
    @ViewInject(R.id.ll1)
    LinearLayout ll1;
    @ViewInject(R.id.tv_time_start_end)
    TextView tv_time_start_end;
    @ViewInject(R.id.tv_sleep_quality)
    TextView tv_sleep_quality;

    @ViewInject(R.id.fl)
    FrameLayout fl;

    @ViewInject(R.id.frament_sleep_bottom)
    View frament_sleep_bottom;

    // 底部图表
    @ViewInject(R.id.view_sleepState)
    HomeSleepStateView view_sleepState;

    // 标题title
    @ViewInject(R.id.title)
    TextView title;
    // 昨日睡眠
    @ViewInject(R.id.id_yesteday_text)
    TextView mYesterdayTextView;

    MainActivity ma;

    @ViewInject(R.id.frament_sleep_top)
    View frament_sleep_top;
    @ViewInject(R.id.frament_sleep_top)
    View mFramentSleepTop;
    @ViewInject(R.id.ll_top)
    LinearLayout ll_top;
    BitmapUtils bitmapUtils;
    @ViewInject(R.id.tv_today_info)
    TextView tv_today_info;

    @ViewInject(R.id.tv_sleep_total_time)
    TextView tv_sleep_total_time;

    /**
     * Quality code from the last HomeSleepData; 1 to 4 map to the four SleepQuality labels, and
     * any other value adds no label.
     */
    public int sleepQuality = 1;

    private String titlename;

    private SleepListener sListener = null;

    Button btn_share;

    /**
     * 1 while the summary page is shown and 2 after showNextView; it is changed only when a
     * SleepListener is set, and notifyUpdateTitle uses it to choose which title to send.
     */
    private int sleeppage = 1;

    @ViewInject(R.id.btn_left)
    ImageView btn_left;
    @ViewInject(R.id.ll_btn_left)
    private LinearLayout ll_btn_left;
    
    @ViewInject(R.id.ll_btn_right)
    private LinearLayout ll_btn_right;

    @ViewInject(R.id.btn_right)
    ImageView btn_right;

    @ViewInject(R.id.tv_sleep_time)
    TextView tv_sleep_time;
    Customer cusomter;
    
    @ViewInject(R.id.center_layout_actual)
    LinearLayout center_layout_actual;
    @ViewInject(R.id.center_layout_target)
    LinearLayout center_layout_target;
    
    @ViewInject(R.id.ll_backgroud_alpha)
    LinearLayout ll_backgroud_alpha;
    /**
     * Callback the host uses to receive this fragment's title text and the current page number, 1
     * or 2.
     */
    public interface SleepListener {
        public void change(String title, int page);
    }

    /**
     * Broadcast action that makes the receiver below reload the view from cached data.
     */
    public static final String sleepAction = "com.hikodigital.sleepdata";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.activity_main_frament_sleep, container, false);
        ViewUtils.inject(this, rootView);
        return rootView;
    }

    /**
     * The cast requires the host to be MainActivity; any other host activity throws
     * ClassCastException here.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ma = (MainActivity) activity;
    }

    /**
     * Returns null when the "sleeptime" preferences file has no "sleeptime" entry; an empty or
     * null result selects the today-cache or network path in buildViewFromLoacalData and the dated
     * default title in onResume.
     */
    String getSleepTime() {
        String _time = HikoDigitalgyApplication.getInstance().getApplicationContext().getSharedPreferences("sleeptime", 0)
                .getString("sleeptime", null);
        return _time;
    }

    /**
     * On each resume, while visible, this undoes the share background colours, schedules a data
     * reload and sends the page-1 title to the listener.
     */
    @Override
    public void onResume() {
        super.onResume();
        UtilLog.e(TAG, "onresume----sleep--33333333333>");
       
        if (!isHidden()) {
            // jump2ShareActivity paints fl and ll1 with the share background before capturing
            // them; setting them back to transparent here restores the normal look after returning
            // from sharing.
            fl.setBackgroundColor(getResources().getColor(R.color.transparent));
            ll1.setBackgroundColor(getResources().getColor(R.color.transparent));
            // The reload is posted 500 ms later rather than run inline; buildViewFromLoacalData
            // checks isHidden again when it runs.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    buildViewFromLoacalData();

                }
            }, 500);
            // A stored sleep time replaces the default title text; without one, the title is the
            // yesterday label plus the date from Utils.dateAdd(-1) formatted as yyyy.MM.dd, with
            // sizes set by getSpan.
            String _time = getSleepTime();
            // Only the summary page updates the title here; on page 2 the existing title is left
            // as it is.
            if (sleeppage == 1) {
                if (TextUtils.isEmpty(_time)) {
                    titlename = getString(R.string.yestoday_sleep_title_str) + "\n" + format.format(Utils.dateAdd(-1));
                    title.setText(getSpan(titlename));
                } else {
                    titlename = _time;
                    mYesterdayTextView.setText(_time);
                    title.setText(_time);
                }
                title.setVisibility(View.VISIBLE);
                String sleepQualityStr = "昨晚睡眠质量为";
                if (sleepQuality == 1) {
                    sleepQualityStr += SleepQuality.优质;
                } else if (sleepQuality == 2) {
                    sleepQualityStr += SleepQuality.良好;
                } else if (sleepQuality == 3) {
                    sleepQualityStr += SleepQuality.一般;
                } else if (sleepQuality == 4) {
                    sleepQualityStr += SleepQuality.较差;
                }
                if (sListener != null) {
                    sListener.change(titlename, 1);
                }

            }

        }
    }

    @Override
    public void notifyUpdateTitle() {

        // Does nothing without a listener; page 1 gets the dated yesterday title, and page 2 gets
        // the quality sentence built from sleepQuality, e.g. code 2 appends SleepQuality.良好.
        if (!isHidden()) {
            if (sListener != null) {
                if (sleeppage == 1) {
                    titlename = getString(R.string.yestoday_sleep_title_str) + "\n" + format.format(Utils.dateAdd(-1));
                    if (sListener != null) {
                        sListener.change(titlename, 1);
                    }
                } else {
                    String sleepQualityStr = "昨晚睡眠质量为";
                    if (sleepQuality == 1) {
                        sleepQualityStr += SleepQuality.优质;
                    } else if (sleepQuality == 2) {
                        sleepQualityStr += SleepQuality.良好;
                    } else if (sleepQuality == 3) {
                        sleepQualityStr += SleepQuality.一般;
                    } else if (sleepQuality == 4) {
                        sleepQualityStr += SleepQuality.较差;
                    }
                    titlename = sleepQualityStr;
                    if (sListener != null) {
                        sListener.change(titlename, 2);
                    }
                }
            }

        }

    }

    /**
     * Cancels a running sleep-data request so its result is not delivered while the fragment is
     * paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        UtilLog.e(TAG, "onpause222222222222");
        if (dao != null && dao.isRunning()) {
            dao.cancel();
        }
    }

    /**
     * initData runs here because it needs both the injected views from onCreateView and the
     * attached activity.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    /**
     * Formats the title so its first four characters are drawn at 12 dp and the rest at 9 dp; str
     * must be at least four characters long, or setSpan throws IndexOutOfBoundsException.
     */
    private SpannableString getSpan(String str) {
        SpannableString spanString = new SpannableString(str);
        AbsoluteSizeSpan spanTitle = new AbsoluteSizeSpan(dp2px(12));
        AbsoluteSizeSpan spanTime = new AbsoluteSizeSpan(dp2px(9));

        spanString.setSpan(spanTitle, 0, 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spanString.setSpan(spanTime, 4, str.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return spanString;
    }

    /**
     * Converts dp to pixels with rounding; e.g. 12 dp at density 2.0 gives (int)(24 + 0.5) = 24
     * px, and 9 dp at density 1.5 gives (int)(13.5 + 0.5) = 14 px.
     */
    private int dp2px(int value) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (value * scale + 0.5f);
    }

    /**
     * One-time setup: wires the navigation buttons, creates the BaseDao used by every load, reads
     * the stored customer for the share picture, binds views and shows the empty state until data
     * arrives.
     */
    private void initData() {

        btn_right.setVisibility(View.VISIBLE);
        btn_right.setOnClickListener(this);
        
        ll_btn_right.setOnClickListener(this);
        ll_btn_left.setOnClickListener(this);
        btn_left.setOnClickListener(this);

        btn_right.setImageResource(R.mipmap.sleep_3x);
        btn_left.setImageResource(R.mipmap.btn_back);

        title.setVisibility(View.VISIBLE);
        title.setText("昨日睡眠");
        // The dao created here is used by buildViewFromLoacalData, onPause, onRequestSuccess and
        // uploadQQSleepData, so none of them may run before this line.
        dao = new BaseDao(this, activity);

        // 读取本地用户信息
        cusomter = LocalDataUtils.readCustomer(activity);
        initBitmapUtils();
        // 上面那个
        iv_top = (ImageView) frament_sleep_bottom.findViewById(R.id.iv_top);
        // Both arrows are found by the same id in different parents, so each lookup is done on its
        // own container.
        iv_top_handle = (ImageView) handleView.findViewById(R.id.iv_top);

        ImageView iv_xingxing = (ImageView) frament_sleep_bottom.findViewById(R.id.iv_xingxing);
        iv_xingxing.setOnClickListener(this);

        // handleView and the bottom panel contain views with the same ids; these lookups bind each
        // TextView to its own container, and the bottom pair replace the views the injection bound
        // by id.
        tv_deep_sleep_time_handle = (TextView) handleView.findViewById(R.id.tv_deep_sleep_time);
        tv_light_sleep_time_handle = (TextView) handleView.findViewById(R.id.tv_light_sleep_time);

        tv_deep_sleep_time = (TextView) frament_sleep_bottom.findViewById(R.id.tv_deep_sleep_time);
        tv_light_sleep_time = (TextView) frament_sleep_bottom.findViewById(R.id.tv_light_sleep_time);

        // The translucent background strip starts invisible; nothing else in this class makes it
        // visible.
        ll_backgroud_alpha = (LinearLayout) frament_sleep_bottom.findViewById(R.id.ll_backgroud_alpha);
        ll_backgroud_alpha.setVisibility(View.INVISIBLE);
        btn_share = (Button) frament_sleep_bottom.findViewById(R.id.btn_share);
        btn_share.setOnClickListener(this);

        // Swipes reach onTouch through this listener; fillData(null), which runs next, clears it
        // again until real detail data is loaded.
        viewFlipper.setListener(this);

        // 构造数据
        fillData(null);
        
        // Registration happens once per initData and is undone in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(sleepAction);
        activity.registerReceiver(receiver, intentFilter);
        

    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
        // for example if initData never ran; the catch keeps onDestroy from failing.
        try {
            activity.unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any broadcast with sleepAction triggers a reload through the same path as onResume.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(sleepAction)) {
                UtilLog.e(TAG, "receive->"+sleepAction);
                //获取到本地数据，更新view
                buildViewFromLoacalData();
            }
        }
    };

    /**
     * Chooses the data source and always cancels a running request first, so only the latest load
     * can reach fillData; while hidden it only cancels.
     */
    public void buildViewFromLoacalData() {

        showProgress(false);
        if (isHidden()) {
            // activity 隐藏的时候，请求如果正在状态，就取消
            if (dao.isRunning()) {
                dao.cancel();
            }
        } else {

            // 请求数据前，把请求中取消
            if (dao.isRunning()) {
                dao.cancel();
            }
            // 没有睡眠时间时先取当天缓存，没有缓存再请求网络
            if (TextUtils.isEmpty(getSleepTime())) {
                // This local yyyy-MM-dd pattern shadows the yyyy.MM.dd field; the key in the
                // "sleep" preferences is today's date in this dashed form.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                SharedPreferences shp = activity.getSharedPreferences("sleep", Context.MODE_PRIVATE);
                // A cache hit is parsed with Gson and shown at once; a miss starts
                // dao.GetHomeSleepDat(), whose result arrives later through onRequestSuccess.
                String homeString = shp.getString(format.format(new Date()), null);
                if (homeString != null) {
                    Gson gson = new Gson();
                    HomeSleepData homeSleepData = gson.fromJson(homeString, HomeSleepData.class);
                    fillData(homeSleepData);
                } else {
                    // 请求网络数据
                    dao.GetHomeSleepDat();
                }
            } else {
                // With a stored sleep time the data comes only from the one-day JSON; when that is
                // empty nothing is requested and the current views stay as they are.
                String _json = UtilsSharePreference.getInstance().getOneDaySleepJson();
                if (!TextUtils.isEmpty(_json)) {

                    Gson gson = new Gson();
                    HomeSleepData homeSleepData = gson.fromJson(_json, HomeSleepData.class);
                    fillData(homeSleepData);
                }
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Date pattern for title text, e.g. "2.5" days aside, a date prints as yyyy.MM.dd such as
     * 2020.03.07 style digits with dots.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");

    @SuppressLint("NewApi")
    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        // The result is ignored if the activity is finishing or the fragment is hidden; it is
        // shown only while both are usable.
        if (activity != null && !activity.isFinishing()) {
            if (!isHidden()) {
                showProgress(false);
                HomeSleepData sleepData = dao.getHomeSleepData();
                fillData(sleepData);
            }
        }
    }

    /**
     * 根据睡眠数据 上传QQ睡眠
     * 
     * @param homeSleepData
     */
    private void uploadQQSleepData(HomeSleepData homeSleepData) {

        // An empty QQSleepData is created even for null input, but it is sent only when at least
        // one section exists.
        QQSleepData sleepData = new QQSleepData();
        if (homeSleepData != null)
            try {

                // Credentials are read with "" as the default, so missing keys are sent as empty
                // strings.
                String QQ_oauth_consumer_key = PreferencesUtils.getString(ma, "QQ_oauth_consumer_key", "");
                String QQ_access_token = PreferencesUtils.getString(ma, "QQ_access_token", "");
                String QQ_openid = PreferencesUtils.getString(ma, "QQ_openid", "");

                // start_time 开始时间
                // end_time 结束时间
                // total_time 总睡眠时间
                // deep_sleep 深度睡眠时间
                // light_sleep 浅睡时间
                // awake_time 清醒时间

                // detail 数据明细

                List<SectionSleepData> sleepList = homeSleepData.getDataList();

                sleepData.setAccess_token(QQ_access_token);
                sleepData.setOauth_consumer_key(QQ_oauth_consumer_key);
                sleepData.setOpenid(QQ_openid);
                // Builds detail as "[begin,status]" pairs joined by commas and sums the durations
                // of status-0 sections as awake time; a null data list throws
                // NullPointerException, which the catch below prints.
                StringBuffer buffer = new StringBuffer();
                int awakeTime = 0;
                for (SectionSleepData sectionSleepData : sleepList) {
                    buffer.append("[");
                    buffer.append(sectionSleepData.getBeginTime());
                    buffer.append(",");
                    buffer.append(sectionSleepData.getStatus());
                    buffer.append("]");
                    buffer.append(",");
                    if (sectionSleepData.getStatus() == 0) {
                        awakeTime += sectionSleepData.getDuration();
                    }

                }
                // A non-empty buffer means at least one section; removing the last character drops
                // the trailing comma, e.g. "[a,1],[b,0]," becomes "[a,1],[b,0]".
                if (buffer.length() > 0) {
                    buffer.deleteCharAt(buffer.length() - 1);

                    sleepData.setEnd_time(homeSleepData.getEndTime());
                    sleepData.setStart_time(homeSleepData.getBeginTime());

                    // Times are divided by 60 with integer division, so 27030 seconds becomes
                    // "450" minutes and leftover seconds are dropped.
                    sleepData.setTotal_time("" + homeSleepData.getTotalTime() / 60);
                    sleepData.setLight_sleep("" + homeSleepData.getLightTime() / 60);
                    sleepData.setDeep_sleep("" + homeSleepData.getDeepTime() / 60);
                    sleepData.setAwake_time("" + awakeTime / 60);

                    sleepData.setDetail(buffer.toString());

                    dao.setQQSleep(sleepData);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

    }

    // 设置完成率后，view 可点击，执行动画
    void fillData(HomeSleepData hsd) {
        // 已从activity分离则不处理
        if (isDetached()) {
            return;
        }
        // Both branches first show the target layout, so the ring always starts on the target side
        // after new data.
        center_layout_target.setVisibility(View.VISIBLE);
        // Data counts as present only with a positive total time; null or a total of zero or less
        // takes the no-data branch below.
        if (hsd != null && hsd.getTotalTime() > 0) {

            // The blank alert and the handler area are switched in both handleView and the bottom
            // panel because each holds its own copy of these ids.
            handleView.findViewById(R.id.ll_blank_alert).setVisibility(View.GONE);
            handleView.findViewById(R.id.rl_handler).setVisibility(View.VISIBLE);

            frament_sleep_bottom.findViewById(R.id.ll_blank_alert).setVisibility(View.GONE);
            frament_sleep_bottom.findViewById(R.id.rl_handler).setVisibility(View.VISIBLE);
            

            handleView.findViewById(R.id.iv_top).setVisibility(View.VISIBLE);
            TextView tv_nodata_alert = (TextView) handleView.findViewById(R.id.tv_nodata_alert);
            tv_nodata_alert.setVisibility(View.INVISIBLE);

            // 睡眠质量
            this.sleepQuality = hsd.getSleepQuality();
            // 睡眠总时长 完成率

            int totalHour = (int) (hsd.getTotalTime() / (60 * 60));
            // Splits seconds into hours and minutes, e.g. 27000 s gives 27000 / 3600 = 7 and
            // (27000 / 60) % 60 = 30, shown as "7小时30分".
            int totalMin = (int) (hsd.getTotalTime() / 60) % 60;
            String totalValue = totalHour + "小时" + totalMin + "分";
            tv_sleep_total_time.setText(totalValue);
            // The ring is given the total in seconds and the 28800-second target as its maximum,
            // e.g. 27000 of 28800.
            iv_completionRate.setValue(hsd.getTotalTime());

            iv_completionRate.setMax(total);

            tv_today_info.setText(hsd.getAdviceTitle());

            // 深睡 浅睡
            int deepHour = (int) (hsd.getDeepTime() / (60 * 60));
            int deepMin = (int) (hsd.getDeepTime() / 60) % 60;
            int lightHour = (int) (hsd.getLightTime() / (60 * 60));
            int lightMin = (int) (hsd.getLightTime() / 60) % 60;

            String deepValue = deepHour + "小时" + deepMin + "分";
            String lightValue = lightHour + "小时" + lightMin + "分";
            tv_deep_sleep_time.setText(deepValue);
            tv_light_sleep_time.setText(lightValue);

            tv_deep_sleep_time_handle.setText(deepValue);
            tv_light_sleep_time_handle.setText(lightValue);

            tv_sleep_time.setText(totalValue);

            // Swiping, the arrows and the ring toggle are enabled only when detail sections exist;
            // with a total but no sections they are cleared and the arrows hidden.
            if (hsd.getDataList() != null && hsd.getDataList().size() > 0) {

                //圆环点击切换
                iv_completionRate.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        // Each tap swaps which of the target and actual layouts is visible, using
                        // the target layout's current visibility to decide.
                        if(center_layout_target.isShown()){
                            center_layout_target.setVisibility(View.INVISIBLE);
                            center_layout_actual.setVisibility(View.VISIBLE);
                        }else{
                            center_layout_target.setVisibility(View.VISIBLE);
                            center_layout_actual.setVisibility(View.INVISIBLE);
                        }
                        
                    }
                });

                String time = hsd.getBeginTime() + "-" + hsd.getEndTime();

                String qualityStr = "";

                // Quality codes 1 to 4 choose the label; any other code leaves the label empty.
                switch (hsd.getSleepQuality()) {
                case 1:
                    qualityStr = "睡眠优质";
                    break;
                case 2:
                    qualityStr = "睡眠良好";
                    break;
                case 3:
                    qualityStr = "睡眠一般";
                    break;
                case 4:
                    qualityStr = "睡眠较差";
                    break;
                default:
                    break;
                }

                tv_time_start_end.setText(time);
                tv_sleep_quality.setText(qualityStr);

                iv_top.setVisibility(View.VISIBLE);
                iv_top_handle.setVisibility(View.VISIBLE);

                // Restores the flipper listener, which the no-data branch or an earlier fillData
                // may have cleared.
                viewFlipper.setListener(this);
                iv_top.setOnClickListener(this);
                iv_top_handle.setOnClickListener(this);

                // The sleep-state chart is filled only in this branch, so with no sections it
                // keeps whatever it showed before.
                view_sleepState.initData(hsd);
            } else {
                iv_completionRate.setOnClickListener(null);
                viewFlipper.setListener(null);
                iv_top.setOnClickListener(null);
                iv_top_handle.setOnClickListener(null);

                iv_top.setVisibility(View.INVISIBLE);
                iv_top_handle.setVisibility(View.INVISIBLE);
            }
        } else {

            // Zero state: the ring value is 0 of the 28800 maximum and a no-data message replaces
            // the advice title.
            String totalValue = "00小时00分钟";
            tv_sleep_total_time.setText(totalValue);

            tv_sleep_time.setText(totalValue);
            iv_completionRate.setValue(0.0F);
            iv_completionRate.setMax(total);
            tv_today_info.setText("暂无数据，你可能昨天晚上没有佩戴手环");
            
            handleView.findViewById(R.id.rl_handler).setVisibility(View.INVISIBLE);
            handleView.findViewById(R.id.iv_top).setVisibility(View.VISIBLE);
            TextView tv_nodata_alert = (TextView) handleView.findViewById(R.id.tv_nodata_alert);
            tv_nodata_alert.setVisibility(View.VISIBLE);
            
            tv_nodata_alert.setText("检测睡眠会让你更加了解自己的睡眠质量");
            
            // The later GONE settings decide the final state, leaving the handler areas gone and
            // the blank alerts visible in both containers.
            handleView.findViewById(R.id.ll_blank_alert).setVisibility(View.VISIBLE);
            handleView.findViewById(R.id.rl_handler).setVisibility(View.GONE);
            
            frament_sleep_bottom.findViewById(R.id.ll_blank_alert).setVisibility(View.VISIBLE);
            frament_sleep_bottom.findViewById(R.id.rl_handler).setVisibility(View.GONE);

            
            
            // Clearing the flipper listener stops swipes from reaching onTouch, so the detail page
            // cannot be opened without data.
            iv_completionRate.setOnClickListener(null);
            viewFlipper.setListener(null);
            iv_top.setVisibility(View.INVISIBLE);
            iv_top_handle.setVisibility(View.INVISIBLE);

        }

    }


    /**
     * Builds the flipper's out animation that slides the bottom panel back down when returning to
     * page 1, and restores scrolling once it ends.
     */
    public void dissmissAnimation() {

        int currentTop = frament_sleep_bottom.getTop();
        // The panel's top ends y150 + 10 pixels above where its bottom edge was, e.g. top 0,
        // height 1000 and y150 = 150 give endTop 840.
        int endTop = currentTop + frament_sleep_bottom.getHeight() - getResources().getDimensionPixelSize(R.dimen.y150) - 10;

        // The animation moves the panel from currentTop to endTop with an overshoot over 1000 ms.
        TranslateAnimation animation = new TranslateAnimation(0, 0, currentTop, endTop);
        animation.setInterpolator(new OvershootInterpolator());
        animation.setDuration(1000);
        animation.setStartOffset(0l);

        final int end = endTop;

        // During the animation the bottom scroll view runs at its maximum speed rate and does not
        // scroll, and the flipper is marked as scrolling.
        ScrollViewInner scrollView = (ScrollViewInner) frament_sleep_bottom;
        scrollView.setSpeedMaxRate();
        scrollView.setNeedScroll(false);

        viewFlipper.setScrolling(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                iv_top.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Once finished, the speed rate goes back to the minimum and the panel is laid out
                // at the end position, with the top panel's width and height.
                ScrollViewInner scrollView = (ScrollViewInner) frament_sleep_bottom;
                scrollView.setSpeedMinRate();

                int left = frament_sleep_bottom.getLeft();
                int top = end;
                int right = frament_sleep_top.getWidth();
                int bottom = frament_sleep_top.getHeight();

                // A zero-distance animation replaces the finished one, so the panel stays where
                // layout placed it instead of jumping back.
                TranslateAnimation anim = new TranslateAnimation(0, 0, 0, 0);
                frament_sleep_bottom.setAnimation(anim);
                frament_sleep_bottom.layout(left, top, left + right, top + bottom);

                handleView.setVisibility(View.VISIBLE);

                // Scrolling is re-enabled and the flipper marked closed 100 ms later, after the
                // layout change has taken effect.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        scrollView.setNeedScroll(true);
                        viewFlipper.setOpened(false);
                        viewFlipper.setScrolling(false);
                    }
                }, 100);
            }
        });

        viewFlipper.setOutAnimation(animation);
    }

    /**
     * Mirror of dissmissAnimation for page 2: the bottom panel slides up from y150 pixels above
     * the top panel's bottom edge to the top panel's top, then is laid out there.
     */
    public void showingAnimation() {

        // E.g. top 0, height 1000 and y150 = 150 give a start of 850 and an end of 0.
        int currentTop = frament_sleep_top.getTop() + frament_sleep_top.getHeight() - getResources().getDimensionPixelSize(R.dimen.y150);
        int endTop = frament_sleep_top.getTop();

        TranslateAnimation animation = new TranslateAnimation(0, 0, currentTop, endTop);
        animation.setInterpolator(new OvershootInterpolator());
        animation.setDuration(1000);
        animation.setStartOffset(0l);

        final int endTo = endTop;

        ScrollViewInner scrollView = (ScrollViewInner) frament_sleep_bottom;
        scrollView.setSpeedMaxRate();
        scrollView.setNeedScroll(false);

        viewFlipper.setScrolling(true);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The handle and the arrow are hidden while the panel rises and shown again by
                // dissmissAnimation when it goes back down.
                handleView.setVisibility(View.INVISIBLE);
                iv_top.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ScrollViewInner scrollView = (ScrollViewInner) frament_sleep_bottom;
                scrollView.setSpeedMinRate();
                int left = frament_sleep_top.getLeft();
                int top = endTo;

                int right = frament_sleep_bottom.getWidth();
                int bottom = frament_sleep_top.getHeight();

                // Same fix as on the way down: a zero-distance animation plus an explicit layout
                // keep the panel at its final position.
                TranslateAnimation anim = new TranslateAnimation(0, 0, 0, 0);
                frament_sleep_bottom.setAnimation(anim);

                frament_sleep_bottom.layout(left, top, left + right, top + bottom);

                String sleepQualityStr = "昨晚睡眠质量为";
                if (sleepQuality == 1) {
                    sleepQualityStr += SleepQuality.优质;
                } else if (sleepQuality == 2) {
                    sleepQualityStr += SleepQuality.良好;
                } else if (sleepQuality == 3) {
                    sleepQualityStr += SleepQuality.一般;
                } else if (sleepQuality == 4) {
                    sleepQualityStr += SleepQuality.较差;
                }

                // The flipper is marked opened and not scrolling only after 100 ms, matching the
                // delay in dissmissAnimation.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.setNeedScroll(true);
                        viewFlipper.setOpened(true);
                        viewFlipper.setScrolling(false);
                    }
                }, 100);
            }
        });

        viewFlipper.setInAnimation(animation);

    }

    /**
     * The order matters: showingAnimation sets the in animation and the out animation is set next,
     * both before showNext uses them.
     */
    private void showNextView() {
        Log.e("向下滑动", "OK");
        showingAnimation();
        viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(activity, R.anim.push_top_out));
        viewFlipper.showNext();
        // The page is switched to 2 only when a listener is set; without one sleeppage keeps its
        // old value.
        if (sListener != null) {
            sleeppage = 2;
            sListener.change(getString(R.string.yestoday_sleep_title_str), sleeppage);
        }
    }

    /**
     * The in animation is set here and dissmissAnimation sets the out animation, both before
     * showPrevious runs.
     */
    private void showPreviousView() {
        UtilLog.e(TAG, "向上滑动 OK");
        viewFlipper.setInAnimation(AnimationUtils.loadAnimation(activity, R.anim.push_bot_in));
        dissmissAnimation();
        viewFlipper.showPrevious();

        // Page 1 sends the dated yesterday title, the same text onResume uses when no sleep time
        // is stored.
        if (sListener != null) {
            sleeppage = 1;
            titlename = getString(R.string.yestoday_sleep_title_str) + "\n" + format.format(Utils.dateAdd(-1));
            sListener.change(titlename, sleeppage);
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Both arrows share the id iv_top, so a tap on either opens page 2.
        case R.id.iv_top:
            
            showNextView();
            isOpened = true;
            lastY = -1;
            break;
        case R.id.iv_xingxing:
            jump2DefineActivity();
            break;
        case R.id.btn_share:
            // isSaving blocks a second share while one capture is running. It is cleared only in
            // the handler, when the save result arrives.
            if (!isSaving) {
                jump2ShareActivity();
            }
            break;
        case R.id.btn_left:
        case R.id.ll_btn_left:
            // Replaces the current fragment in id_rlyt_fragment with a new HomeFragment and adds
            // it to the back stack, so back returns here.
            FragmentTransaction _ft = ma.getManager().beginTransaction();
            _ft.replace(R.id.id_rlyt_fragment, new HomeFragment(), "HomeFragment");
            _ft.addToBackStack(null);
            _ft.commit();
            break;
            
        case R.id.btn_right:
        case R.id.ll_btn_right:
            // The history screen opens with the slide-in transition from AnimUtil.
            Intent intent = new Intent(activity, HistorySleepActivity.class);
            startActivity(intent);
            AnimUtil.intentSlidIn(activity);
            break;
        default:
            break;
        }
    }

    private void jump2DefineActivity() {
        Intent intent = new Intent(activity, SleepDefineActivity.class);
        startActivity(intent);
    }

    /**
     * Set to true when an arrow opens page 2; nothing shown here sets it back to false.
     */
    boolean isOpened = false;

    private BaseDao dao;

    /**
     * Set in jump2ShareActivity and cleared only in the handler when the save result arrives, so a
     * share tap is ignored while a capture runs.
     */
    boolean isSaving = false;

    /**
     * Builds the share picture from a header, the captured sleep views and a footer, and saves it
     * off the main thread; the handler then opens the share screen.
     */
    private synchronized void jump2ShareActivity() {
        
        if(!isSaving){
            showProgress(true);
            // The guard is checked again inside the synchronized method, so two calls cannot both
            // start a capture.
            isSaving=true;
            final List<Bitmap> bmpsList = new ArrayList<Bitmap>();
            LayoutInflater inflater = activity.getLayoutInflater();
            final View view_head = inflater.inflate(R.layout.share_pic_head, null);
            final View view_bottom = inflater.inflate(R.layout.share_pic_bottom, null);
            TextView tv_appname = (TextView) view_bottom.findViewById(R.id.tv_appname);
            TextView tv_desp = (TextView) view_bottom.findViewById(R.id.tv_desp);
            // 获取头像
            final ImageView iv_head = (ImageView) view_head.findViewById(R.id.iv_head);
            TextView tv_name = (TextView) view_head.findViewById(R.id.tv_name);
            
            tv_name.setText(cusomter.getName());
            tv_appname.setText(getString(R.string.app_name));
            tv_desp.setText("你从未如此了解自己");

            // The share background colour is painted before capture so it appears in the picture;
            // onResume sets it back to transparent.
            fl.setBackgroundColor(getResources().getColor(R.color.color_sleep_share_bg));
            ll1.setBackgroundColor(getResources().getColor(R.color.color_sleep_share_bg));

            // The avatar URL is the image host prefix plus the customer's avatar path; both
            // callbacks then run the same capture steps.
            bitmapUtils.display(iv_head, HttpConnectUtils.image_ip + cusomter.getAvatar(), new BitmapLoadCallBack<View>() {

                @Override
                public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {

                    iv_head.setImageBitmap(ImageHelper.toRoundBitmap(bitmap));
                    // Capture order sets the picture from top to bottom: header, fl, ll1, the
                    // bottom scroll view on #413355, then the footer.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            bmpsList.add(Utils.getBitmapByViewCache(view_head, 0));
                            bmpsList.add(Utils.getBitmapByView(fl, 0));
                            bmpsList.add(Utils.getBitmapByView(ll1, 0));
                            ScrollView svi = (ScrollView) frament_sleep_bottom;
                            Bitmap bmp = Utils.getBitmapByView(svi, Color.parseColor("#413355"), 0);
                            bmpsList.add(bmp);
                            bmpsList.add(Utils.getBitmapByViewCache(view_bottom, 0));
                         
                            // Utils.getBitmapSportList joins the bitmaps on a #413355 background
                            // and Utils.savePic stores them under "sleep"; the returned path goes
                            // to the handler as message 0.
                            String filePath = Utils.savePic(Utils.getBitmapSportList(Color.parseColor("#413355"), bmpsList), "sleep");
                             Message msg = new Message();
                             msg.what = 0;
                             msg.obj = filePath;
                             handler.sendMessage(msg);
                             
                           
                        }
                    }).start();
                }

                @Override
                public void onLoadFailed(View container, String uri, Drawable drawable) {

                    // If the avatar cannot load, a built-in head is used: boy_head when gender is
                    // "1", girl_head for any other value, including null.
                    Resources res = getResources();
                    Bitmap bitmap = null;
                    if ("1".equals(customer.getGender())) {
                        bitmap = BitmapFactory.decodeResource(res, R.mipmap.boy_head);
                    } else {
                        bitmap = BitmapFactory.decodeResource(res, R.mipmap.girl_head);
                    }
                    iv_head.setImageBitmap(ImageHelper.toRoundBitmap(bitmap));

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            bmpsList.add(Utils.getBitmapByViewCache(view_head, 0));
                            bmpsList.add(Utils.getBitmapByView(fl, 0));
                            bmpsList.add(Utils.getBitmapByView(ll1, 0));
                            ScrollView svi = (ScrollView) frament_sleep_bottom;
                            Bitmap bmp = Utils.getBitmapByView(svi, Color.parseColor("#413355"), 0);
                            bmpsList.add(bmp);

                            
                            bmpsList.add(Utils.getBitmapByViewCache(view_bottom, 0));
                            
                            String filePath = Utils.savePic(Utils.getBitmapSportList(Color.parseColor("#413355"), bmpsList), "sleep");
                             Message msg = new Message();
                             msg.what = 0;
                             msg.obj = filePath;
                             handler.sendMessage(msg);
                        }
                    }).start();

                }
            });
        }
        
    }

    /**
     * Created when the fragment is built, so messages run on that thread's looper and not on the
     * capture thread.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            showProgress(false);
            switch (msg.what) {
            case 0:
                // isSaving is cleared for every result, so a failed save with a null path still
                // allows another share.
                isSaving = false;
                if (msg.obj != null) {
                    String filePath = (String) msg.obj;
                    // The share screen opens only when a path came back; it gets the picture
                    // through the "filePath" extra.
                    Intent intent = new Intent(activity, SocialShareActivity.class);
                    intent.putExtra("filePath", filePath);
                    startActivity(intent);
                }
                
                break;

            default:
                break;
            }
        }
    };

    /**
     * Avatar loader with a disk cache in an app-named "cacher" folder on external storage, the
     * avatar icon as loading and failure placeholder, images capped at screen size and five loader
     * threads.
     */
    private void initBitmapUtils() {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getString(R.string.app_name) + "/cacher";
        bitmapUtils = new BitmapUtils(activity, path);
        bitmapUtils.configDefaultLoadFailedImage(R.mipmap.icon_touxiang);
        bitmapUtils.configDefaultShowOriginal(false);
        // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, halving avatar memory but
        // dropping transparency.
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        bitmapUtils.configDefaultBitmapMaxSize(BitmapCommonUtils.getScreenSize(activity));
        bitmapUtils.configDefaultLoadingImage(R.mipmap.icon_touxiang);
        bitmapUtils.configThreadPoolSize(5);

    }

    /**
     * Called by MyViewFlipper on a swipe; opened true goes to page 2 and false back to page 1, and
     * it stops firing once fillData clears the listener.
     */
    @Override
    public void onTouch(boolean opened) {
        viewFlipper.setOpened(opened);
        if (opened) {
            showNextView();
        } else {
            showPreviousView();
        }
    }

    /**
     * The listener set here receives every title and page change; while it is null, the page
     * navigation methods also leave sleeppage unchanged.
     */
    public void setsListener(SleepListener sListener) {
        this.sListener = sListener;
    }
}
