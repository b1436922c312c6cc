/*
 * Shows the settings page inside MainMenuActivity, sends its rows to other tabs, and copies the
 * sedentary, exercise and body-test reminder settings into shared preferences. After the activity
 * is created, it registers QQ and QZone with the social SDK, creates a BaseDao bound to this
 * fragment and asks it for all reminders, then fills the title bar and the preferences through
 * initView and initData. BaseDao answers through onRequestSuccess or onRequestFaild: code 72
 * reruns initData, 69 to 71 do nothing, and any other code or any failure runs logout. The logout
 * button only starts a DAO request and shows progress; the page reacts when BaseDao calls back.
 */
package com.synoro.digitalgymnastic.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synoro.digitalgymnastic.GuiderActivity;
import com.synoro.digitalgymnastic.HikoDigitalgyApplication;
import com.synoro.digitalgymnastic.MainMenuActivity;
import com.synoro.digitalgymnastic.db.DBManager;
import com.synoro.digitalgymnastic.entitiy.AllRemind;
import com.synoro.digitalgymnastic.entitiy.BodyRemind;
import com.synoro.digitalgymnastic.entitiy.SedentaryRemind;
import com.synoro.digitalgymnastic.entitiy.SportRemind;
import com.synoro.digitalgymnastic.request.BaseDao;
import com.synoro.digitalgymnastic.utils.Contants;
import com.synoro.digitalgymnastic.utils.LocalDataUtils;
import com.synoro.digitalgymnastic.utils.PreferencesUtils;
import com.synoro.digitalgymnastic.utils.Utils;
import com.dorletix.hosa.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.Map;
import java.util.Set;

/**
 * activity, application, inflater and showProgress come from BaseFragment, which also routes the
 * DAO callbacks to the overrides below.
 */
public class SetFragment extends BaseFragment{
	
	/**
	 * Fields marked with ViewInject stay null until ViewUtils.inject runs in onCreateView, and
	 * initView and onClick depend on that.
	 */
	@ViewInject(R.id.menu_set_rl_feedback)
	private RelativeLayout menu_set_rl_feedback;
	
    @ViewInject(R.id.title)
    private TextView title;
    
    @ViewInject(R.id.menu_set_rl_aboutme)
	private RelativeLayout menu_set_rl_aboutme;
    
    @ViewInject(R.id.menu_set_bt_loginout)
	private Button menu_set_bt_loginout;
	
    @ViewInject(R.id.ll_btn_left)
    private LinearLayout ll_btn_left;

	@ViewInject(R.id.btn_left)
	private ImageView btn_left;
	
	@ViewInject(R.id.ll_btn_right)
	private LinearLayout ll_btn_right;
	

	/**
	 * Set in onActivityCreated, so the logout branch of onClick relies on that method having run
	 * first.
	 */
	private BaseDao dao;
	private View v;
	 
	/**
	 * 久坐提醒时间
	 */
	private String MM_sit_long_value;
	/**
	 * Hour and minute parts of the sedentary window's start and end, kept as the strings split out
	 * of the stored times, for example "08" and "05" from "08:05".
	 */
	private String start_HH_sit_long;
	private String start_MM_sit_long;
	private String end_HH_sit_long;
	private String end_MM_sit_long;
	
	
		
	private SedentaryRemind sedentaryRemind;
	private BodyRemind bodyremind;
	private SportRemind sportRemind;

	/**
	 * 锻炼提醒的时间
	 */
	private String HH_sport_value;
	private String MM_sport_value;

	/**
	 * 身体测试
	 */
	private String HH_body_test_value;
	private String MM_body_test_value;
	/**
	 * Weekday number of the body test; initData stores it as text and getWeek maps 1 to 7 onto a
	 * day character.
	 */
	private int remindWeek;
	
	private boolean ischecked_sport,ischecked_body,ischecked_sit;

	/**
	 * The same object as activity, cast once in onCreateView so the sitlong, sport and bodytest
	 * branches can call setTabSelection directly.
	 */
	private MainMenuActivity ma;
	

	/**
	 * One handler bound by xUtils to eight views: the five rows switch MainMenuActivity to another
	 * tab by passing a title string and 1, the two back controls call fragmentBack, and the logout
	 * button starts the DAO request.
	 */
	@OnClick({R.id.menu_set_rl_feedback,R.id.menu_set_rl_aboutme,
		R.id.menu_set_bt_loginout,R.id.ll_btn_left,R.id.btn_left,
		R.id.menu_set_rl_sitlong,R.id.menu_set_rl_sport,R.id.menu_set_rl_bodytest})
		
	public  void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_set_rl_feedback://意见反馈
		{
			((MainMenuActivity) this.activity).setTabSelection(getString(R.string.menu_feedback),1);
		}
		break;
		case R.id.menu_set_rl_aboutme://关于我们
		{
			((MainMenuActivity) this.activity).setTabSelection(getString(R.string.about_us),1);
		}
		break;
		case R.id.menu_set_rl_sitlong: ma.setTabSelection(getString(R.string.sit_long_alarm),1); break;
		case R.id.menu_set_rl_sport: ma.setTabSelection(getString(R.string.sport_alarm),1); break;
		case R.id.menu_set_rl_bodytest: ma.setTabSelection(getString(R.string.body_test_alarm),1); break;
		case R.id.menu_set_bt_loginout://退出
			DBManager.getIntance(activity, null);
			// Progress stays up until onRequestSuccess hides it when the DAO answers.
			showProgress(true);
			dao.Logout();
			break;
		case R.id.ll_btn_left:
			((MainMenuActivity)activity).fragmentBack();
			break;
		case R.id.btn_left:
			((MainMenuActivity)activity).fragmentBack();
			break;
		
		default:
			break;
		}
	}
	
	/**
	 * Keeps the inflater and the cast activity, then injects views and click handlers, so the
	 * annotated fields and onClick are live once the view is returned.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		ma = (MainMenuActivity) activity;
		v = inflater.inflate(R.layout.activity_menu_set, container,false);
		ViewUtils.inject(this, v);
		return v;
	}
   
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);	
		addQQQZonePlatform();
		dao = new BaseDao(this, activity);
		// initData runs right away from the cached AllRemind and again when request 72 succeeds,
		// so the preferences are filled before and after the DAO answers.
		dao.getAllRemind("SportRemind", "SedentaryRemind", "BodyRemind");
		initView();
		initData();
	}
	
    /**
     * Only restyles the title bar (text colour and back arrow image) and needs the injected views.
     */
    private void initView() {
  		title.setTextColor(getResources().getColor(R.color.umeng_socialize_list_item_textcolor));
        btn_left.setImageResource(R.mipmap.back_login_3x);
	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		title.setText(getString(R.string.menu_set_str));

		// If no AllRemind is cached, the three reminder fields keep their earlier values, which
		// are null on the first run, so the defaults below apply.
		AllRemind allremind = PreferencesUtils.getAllRemind((MainMenuActivity) this.activity, Contants.ALLREMIND);
		if (allremind != null) {
			bodyremind =allremind.getBodyRemind();
			sedentaryRemind =allremind.getSedentaryRemind();
			sportRemind = allremind.getSportRemind();
		}
		System.out.println(bodyremind+"====="+sedentaryRemind+"======"+sportRemind);
		// 久坐提醒时间
		if(sedentaryRemind!=null){
			MM_sit_long_value  = sedentaryRemind.getSedentaryTime()+"";		
			String startTime = sedentaryRemind.getBremindTime();
			String endTime = sedentaryRemind.getEremindTime();
			// Times are split on ":" and index 1 is read, so each stored time must hold a colon;
			// "08:05" gives hour "08" and minute "05".
			String start_sitTime[] = startTime.split(":");
			String end_sitTime[] = endTime.split(":");			
			ischecked_sit = sedentaryRemind.isEnabled();			
			start_HH_sit_long = start_sitTime[0];
			start_MM_sit_long = start_sitTime[1];			
			end_HH_sit_long = end_sitTime[0];
			end_MM_sit_long = end_sitTime[1];
		}else{
			// Defaults when no sedentary reminder exists: value "29", window 08:05 to 18:05,
			// switched off.
			MM_sit_long_value = "29";
			start_HH_sit_long = "08";
			start_MM_sit_long = "05";
			end_HH_sit_long = "18";
			end_MM_sit_long = "05";
			ischecked_sit = false;
		}
		// These keys are written whether the values came from the cached reminder or the defaults,
		// so they are always set after initData.
		PreferencesUtils.putString((MainMenuActivity) this.activity, "MM_sit_long_value",MM_sit_long_value);
		PreferencesUtils.putBoolean(ma, "sit_bt_is_enable", ischecked_sit);
		PreferencesUtils.putString((MainMenuActivity) this.activity, "start_HH_sit_long",start_HH_sit_long);
		PreferencesUtils.putString((MainMenuActivity) this.activity, "start_MM_sit_long",start_MM_sit_long);
		PreferencesUtils.putString((MainMenuActivity) this.activity, "end_HH_sit_long",end_HH_sit_long);
		PreferencesUtils.putString((MainMenuActivity) this.activity, "end_MM_sit_long",end_MM_sit_long);
		// 锻炼提醒时间
		if(sportRemind!=null){
			String sportTime = sportRemind.getRemindTime();
			String sportTimes[] = sportTime.split(":");
			ischecked_sport =sportRemind.isEnabled();
			HH_sport_value = sportTimes[0];
			MM_sport_value = sportTimes[1];
		}else{
			// Exercise default is 12:05, switched off.
			HH_sport_value = "12";
			MM_sport_value = "05";
			ischecked_sport = false;
		}
			
		PreferencesUtils.putString((MainMenuActivity) this.activity, "MM_sport_value",MM_sport_value);
		PreferencesUtils.putString((MainMenuActivity) this.activity, "HH_sport_value",HH_sport_value);		
		PreferencesUtils.putBoolean(ma, "sport_bt_is_enable", ischecked_sport);
		// 体侧提醒
		if(bodyremind!=null){
			ischecked_body = bodyremind.isEnabled();
			remindWeek = bodyremind.getRemindWeekday();
			String bodyTimes[] = bodyremind.getRemindTime().split(":");
			HH_body_test_value = bodyTimes[0];
			MM_body_test_value = bodyTimes[1];
		}else{
			// Body-test defaults: weekday 1 at 20:00, switched off; the weekday is stored as a
			// string under body_state_test_week.
			remindWeek = 1;
			ischecked_body = false;
			HH_body_test_value = "20";
			MM_body_test_value = "00";
		}			
		PreferencesUtils.putString(ma, "body_state_test_week", remindWeek + "");
		PreferencesUtils.putString(ma, "HH_body_test_value", HH_body_test_value);
		PreferencesUtils.putString(ma, "MM_body_test_value", MM_body_test_value);
		PreferencesUtils.putBoolean(ma, "body_bt_is_enable", ischecked_body);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		Utils.closeInputMetherUI(this.activity);


		if (!hidden) {
			if (application.isNeedUpdated) { // 如果用户数据有更新
				Log.i("onHiddenChanged","application.isNeedUpdated = " + application.isNeedUpdated);
				
				PreferencesUtils.getString(
						(MainMenuActivity) this.activity, "MM_sit_long_value", "60");
				PreferencesUtils.getString(
						(MainMenuActivity) this.activity, "start_HH_sit_long", "09");
				PreferencesUtils.getString(
						(MainMenuActivity) this.activity, "start_MM_sit_long", "00");
				PreferencesUtils.getString(
						(MainMenuActivity) this.activity, "end_HH_sit_long", "18");
				PreferencesUtils.getString(
						(MainMenuActivity) this.activity, "end_MM_sit_long", "00");

				PreferencesUtils.getString(
						(MainMenuActivity) this.activity, "MM_sport_value", "05");
				PreferencesUtils.getString(
						(MainMenuActivity) this.activity, "HH_sport_value", "12");

				// 上次设置的周几进行 身体重量测量
				PreferencesUtils.getString((MainMenuActivity) this.activity,
						"body_state_test_week", "1");
			}
		}
	}

	/**
	 * Nothing is done once the activity is finishing; after hiding progress it also returns if the
	 * fragment is detached.
	 */
	@Override
	public void onRequestSuccess(int requestCode) {
		super.onRequestSuccess(requestCode);
		if (!activity.isFinishing()) {
			showProgress(false);
			if (isDetached()) return;

			switch (requestCode) {
			// 这些请求成功后无需处理
			case 69:
				break;
			case 70:
				break;
			case 71:
				break;
			// 获取全部提醒后刷新数据
			case 72:
				initData();
				Log.d("MyLog", "setting page--------");
				break;
			default:
				logout();
				break;
			}
		}
	}

	/**
	 * Every failed request, whichever it was, ends the session through logout.
	 */
	@Override
	public void onRequestFaild(String errorNo, String errorMessage) {
		super.onRequestFaild(errorNo, errorMessage);
		logout();
	}

	/**
	 * Marks the user logged out, opens GuiderActivity, finishes each activity registered in
	 * HikoDigitalgyApplication.map, then calls application.logout and finishes the host activity;
	 * an exception is printed and skips the remaining steps.
	 */
	void logout() {
		try {
			LocalDataUtils.saveLoginInfo(activity, false);
			Intent intent = new Intent(activity, GuiderActivity.class);
			startActivity(intent);
			Set<String> keys = HikoDigitalgyApplication.map.keySet();
			// With at most 100 keys, toArray copies them into arr and the unused slots stay null,
			// so the loop also visits null entries and t is checked before finish.
			String[] arr = new String[100];
			keys.toArray(arr);
			for (String str : arr) {
				Activity t = HikoDigitalgyApplication.map.get(str);
				if (t != null) {
					t.finish();
				}
			}
			application.logout();
			System.gc();
			if (activity instanceof Activity)
			activity.finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Maps 1 to 7 onto a weekday character with 7 as Sunday ("日"); any other index returns an
	 * empty string. For example getWeek(3) returns "三".
	 */
	public String getWeek(int index) {
		String Weekday = "";
		switch (index) {
		case 1:
			Weekday = "一";
			break;
		case 2:
			Weekday = "二";
			break;
		case 3:
			Weekday = "三";
			break;
		case 4:
			Weekday = "四";
			break;
		case 5:
			Weekday = "五";
			break;
		case 6:
			Weekday = "六";
			break;
		case 7:
			Weekday = "日";
			break;
		default:
			break;
		}
		return Weekday;
	}
	
	/**
	 * Shared social SDK controller; login, getUserInfo and onActivityResult all go through this
	 * one instance.
	 */
	private UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");


	/**
	 * 添加qq qq空间
	 */
	private void addQQQZonePlatform() {
		// 参数1为当前Activity，参数2为开发者在QQ互联申请的APP ID，参数3为开发者在QQ互联申请的APP kEY.
		String appId = "YOUR_QQ_APP_ID";
		String appKey = "YOUR_QQ_APP_KEY";
		// 添加QQ支持, 并且设置QQ分享内容的target url
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(
				(MainMenuActivity) this.activity, appId, appKey);
		qqSsoHandler.setTargetUrl("http://www.umeng.com");
		qqSsoHandler.addToSocialSDK();

		// 添加QZone平台
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(
				(MainMenuActivity) this.activity, appId, appKey);
		// QZone reuses the QQ app id and key and gets no target URL here.
		qZoneSsoHandler.addToSocialSDK();
	}
	
	/**
	 * 授权。如果授权成功，则获取用户信息
	 */
	private void login(SHARE_MEDIA platform) {

		// Starts OAuth on the given platform; the result listener only logs start, error and
		// cancel, while onComplete saves the tokens and may go on to fetch the profile.
		mController.doOauthVerify((MainMenuActivity) this.activity, platform,
				new SocializeListeners.UMAuthListener() {
					@Override
					public void onStart(SHARE_MEDIA platform) {
						// 开始授权
						System.out.println("授权开始");
					}

					@Override
					public void onError(SocializeException e,
							SHARE_MEDIA platform) {
						// 授权失败
						System.out.println("授权失败");

					}

					@Override
					public void onComplete(Bundle value, SHARE_MEDIA platform) {
						// 授权成功，获取用户信息
						System.out.println("授权成功，获取用户信息");
						System.out.println("value第三方" +value.keySet());
						String uid = value.getString("uid");
						String access_token = value.getString("access_token");
						String openid = value.getString("openid");
						
						// Saved before the uid check, so a failed authorisation still overwrites
						// the stored QQ values, with null for any key the Bundle lacks.
						PreferencesUtils.putString(ma, "QQ_oauth_consumer_key", uid);
						PreferencesUtils.putString(ma, "QQ_access_token", access_token);
						PreferencesUtils.putString(ma, "QQ_openid", openid);
						
						if (!TextUtils.isEmpty(uid)) {
							/** 获取相关授权信息 */
							getUserInfo(platform);
						} else {
							System.out.println("授权失败");
						}
					}

					@Override
					public void onCancel(SHARE_MEDIA platform) {
						System.out.println("授权取消");
					}
				});
	}

	/**
	 * The platform is copied into a final local so the anonymous listener can read it; for QQ,
	 * screen_name and profile_image_url from the info map go into the listener's own fields with
	 * thirdType "2".
	 */
	private void getUserInfo(SHARE_MEDIA platform) {
		final SHARE_MEDIA platform_type = platform;
		mController.getPlatformInfo((MainMenuActivity) this.activity,
				platform, new SocializeListeners.UMDataListener() {
					private String access_token;
					private String avatar;
					private String name;
					private String thirdType;

					@Override
					public void onStart() {
					}

					@Override
					public void onComplete(int status,
							Map<String, Object> info) {
						if (info != null) {
							System.out.println("第三方登录" + info.toString());

							if (SHARE_MEDIA.QQ.equals(platform_type)) {
								thirdType = "2";
								name = info.get("screen_name").toString();
								avatar = info.get("profile_image_url").toString();
							}
						}
					}
				});
	}
	

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        /** 处理SSO授权回调 */
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(resultCode) ;
        if(ssoHandler != null){
           ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
