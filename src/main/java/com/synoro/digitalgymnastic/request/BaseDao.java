/*
 * Wraps each server endpoint in a send method that builds form fields through params and post,
 * then keeps the parsed answer in a field that a getter returns later. Fields are written only in
 * onRequestSuccess, so a failed or still running request leaves the previous value, and each new
 * success of the same code replaces it. Besides HTTP, the class reads and writes unsent
 * heart-rate, rope and scale records in the per-user DBManager, and it sends QQ sleep data outside
 * post. Two lookup tables turn a number into an address: PERIOD_BODY_URLS by request code and
 * ONCE_SPORT_URLS by sport type.
 */
package com.synoro.digitalgymnastic.request;

import android.content.Context;
import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.synoro.digitalgymnastic.entitiy.HomeSleepData;
import com.synoro.digitalgymnastic.entitiy.HomeSportData;
import com.synoro.digitalgymnastic.entitiy.QQSleepData;
import com.synoro.digitalgymnastic.entitiy.ShareImageData;
import com.synoro.digitalgymnastic.tools.UtilLog;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.synoro.digitalgymnastic.entitiy.AllRemind;
import com.synoro.digitalgymnastic.entitiy.AppVersion;
import com.synoro.digitalgymnastic.entitiy.Customer;
import com.synoro.digitalgymnastic.entitiy.VerifyCode;
import com.synoro.digitalgymnastic.http.HttpConnectUtils;
import com.synoro.digitalgymnastic.http.INetResult;
import com.synoro.digitalgymnastic.http.IBaseRequest;
import com.synoro.digitalgymnastic.utils.Contants;
import com.synoro.digitalgymnastic.utils.LocalDataUtils;
import com.synoro.digitalgymnastic.utils.PreferencesUtils;

import java.io.File;
import java.util.List;
import java.util.Map;
// 心率
import com.synoro.digitalgymnastic.db.DBManager;
import com.synoro.digitalgymnastic.entitiy.BeanHeartRateClothData;
import com.synoro.digitalgymnastic.entitiy.BeanHeartRateDeatilList;
import com.synoro.digitalgymnastic.entitiy.BeanHeartRateHistoryDetail;
import com.synoro.digitalgymnastic.entitiy.HeartRateEntityUpload;
import com.synoro.digitalgymnastic.entitiy.HistoryHeartRateEntity;
import java.util.Collections;
import java.util.Comparator;
// 跳绳
import com.synoro.digitalgymnastic.entitiy.HistoryJumpEntitiy;
import com.synoro.digitalgymnastic.entitiy.TiaoSheng;
// 体脂秤与身体报告
import com.synoro.digitalgymnastic.entitiy.HomeBodyData;
import com.synoro.digitalgymnastic.entitiy.TiZhiData;
import com.synoro.digitalgymnastic.entitiy.PeriodBmiData;
import com.synoro.digitalgymnastic.entitiy.PeriodGuliangData;
import com.synoro.digitalgymnastic.entitiy.PeriodJiChuDaiXieLvData;
import com.synoro.digitalgymnastic.entitiy.PeriodJiroulvData;
import com.synoro.digitalgymnastic.entitiy.PeriodNeizangzhifangData;
import com.synoro.digitalgymnastic.entitiy.PeriodShuifenData;
import com.synoro.digitalgymnastic.entitiy.PeriodTizhongData;
import com.synoro.digitalgymnastic.entitiy.PeriodZhifanglvData;
// 消息与日记
import com.synoro.digitalgymnastic.entitiy.ActivityDiary;
import com.synoro.digitalgymnastic.entitiy.MessageContext;
import com.synoro.digitalgymnastic.entitiy.VenueDiary;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 业务请求。每个方法发送一个请求（附带本地保存的登录令牌），请求码写在方法注释里；
 * 应答成功时在 onRequestSuccess(JSONObject, int) 中按请求码把 data 解析成实体，
 * 调用者收到 onRequestSuccess(请求码) 后用对应的 getXxx() 取出。
 * 新的请求：在对应分区加发送方法和取值方法，并在 onRequestSuccess 的 switch 中加 case。
 */
public class BaseDao extends IBaseRequest {
	/**
	 * One Gson instance both parses responses and serializes the upload lists and QQSleepData.
	 */
	private Gson gson = new Gson();

	/**
	 * The context is kept by the base class and used here for the token, the preferences and the
	 * database.
	 */
	public BaseDao(INetResult activity, Context context) {
		super(activity, context);
	}

	/**
	 * True only while the handler is WAITING or STARTED, and false when no handler exists.
	 * setQQSleep also assigns httpHandler, so after it runs this check refers to that request.
	 */
	public boolean isRunning() {
		return httpHandler != null && (httpHandler.getState() == HttpHandler.State.WAITING
				|| httpHandler.getState() == HttpHandler.State.STARTED);
	}

	/**
	 * Does nothing when no handler exists; otherwise it cancels whichever request last set
	 * httpHandler.
	 */
	public void cancel() {
		if (httpHandler != null) {
			httpHandler.cancel();
		}
	}

	/** 发送请求，附带登录令牌 */
	private void post(String url, RequestParams params, int requestCode) {
		// Every send method except setQQSleep goes through here, so each server request carries
		// the token read at send time.
		params.addBodyParameter("loginToken", LocalDataUtils.getLoginToken(context));
		postRequest(url, params, requestCode);
	}

	/** 成对的参数名和值，值为 null 的参数不发送 */
	private static RequestParams params(String... nameValues) {
		RequestParams params = new RequestParams();
		// Reads names and values in pairs: params("phone", p, "type", null) sends only phone. An
		// odd number of arguments throws ArrayIndexOutOfBoundsException on the last name, and
		// params() gives an empty set.
		for (int i = 0; i < nameValues.length; i += 2) {
			if (nameValues[i + 1] != null) {
				params.addBodyParameter(nameValues[i], nameValues[i + 1]);
			}
		}
		return params;
	}

	@Override
	public void onRequestSuccess(JSONObject json, int requestCode) throws JSONException {
		// optString yields an empty string when data is absent, and Gson turns empty input into
		// null, so most getters then return null instead of throwing.
		String data = json.optString("data");
		// Codes that have no case here, such as 1, 5, 9, 69 to 71 or 901, store nothing in this
		// object.
		switch (requestCode) {
		// 系统、启动与账户
		case 4:
			appVersion = gson.fromJson(data, AppVersion.class);
			break;
		case 8:
		case 13:
		case 14:
			// Codes 8, 13 and 14 all answer with data.customer. getJSONObject throws JSONException
			// if either level is missing, and that exception leaves through this method's throws
			// clause.
			customer = gson.fromJson(json.getJSONObject("data").getJSONObject("customer").toString(), Customer.class);
			break;
		case 16:
			// Unlike most cases, this reads imageUrl as a plain string inside data.
			imageUrl = json.getJSONObject("data").getString("imageUrl");
			break;
		case 66:
			verifyCode = gson.fromJson(data, VerifyCode.class);
			break;
		// 菜单：设置与提醒
		case 72:
			// Stored directly in preferences rather than in a field, so code 72 has no getter.
			PreferencesUtils.putAllRemind(context, Contants.ALLREMIND, gson.fromJson(data, AllRemind.class));
			break;
		// 首页、睡眠与分享
		case 601:
			homeSportData = gson.fromJson(data, HomeSportData.class);
			break;
		case 602:
			homeSleepData = gson.fromJson(data, HomeSleepData.class);
			break;
		case 603:
			// TypeToken carries the generic List type, which Gson needs to build HomeSleepData
			// elements.
			periodSleepData = gson.fromJson(data, new TypeToken<List<HomeSleepData>>() {
			}.getType());
			break;
		case 78:
			shareImageData = gson.fromJson(data, ShareImageData.class);
			break;
		// 手环
		case 7:
			bandVersion = gson.fromJson(data, com.synoro.digitalgymnastic.entitiy.BandVersion.class);
			break;
		// 心率
		case 902:
			beanHeartRateClothData = gson.fromJson(data, BeanHeartRateClothData.class);
			break;
		case 101:
			beanHeartRateHistoryDetail = gson.fromJson(data, BeanHeartRateHistoryDetail.class);
			// The per-second list is parsed from getHeartRateData of the detail just parsed, so
			// both fields change together.
			beanHeartRateHistoryDetailList = gson.fromJson(beanHeartRateHistoryDetail.getHeartRateData(),
					new TypeToken<List<BeanHeartRateDeatilList>>() {
					}.getType());
			break;
		// 跳绳
		case 1002:
			historyJumpList = gson.fromJson(data, new TypeToken<List<HistoryJumpEntitiy>>() {
			}.getType());
			break;
		// 体脂秤与身体报告
		case 1102:
			homeBodyData = gson.fromJson(data, HomeBodyData.class);
			break;
		case 1103:
		case 1104:
		case 1105:
		case 1106:
		case 1107:
		case 1108:
		case 1109:
		case 1110:
			// The code picks both the class and the map key: 1105 gives index 2,
			// PeriodZhifanglvData, stored under 1105. Each of the eight kinds keeps its own last
			// answer.
			periodBodyData.put(requestCode, gson.fromJson(data, PERIOD_BODY_CLASSES[requestCode - 1103]));
			break;
		// 消息与日记
		case 95:
			mscontext = gson.fromJson(data, MessageContext.class);
			break;
		case 80:
		// Codes 80 and 81 fill the same diaryList, so whichever answered last is what getDiaryList
		// returns.
		case 81:
			diaryList = gson.fromJson(data, new TypeToken<List<VenueDiary>>() {
			}.getType());
			break;
		case 82:
			promotionList = gson.fromJson(data, new TypeToken<List<ActivityDiary>>() {
			}.getType());
			break;
		case 83:
			diaryDetail = gson.fromJson(data, VenueDiary.class);
			break;
		// 运动详情
		case 1301:
			// optJSONObject returns null when data is missing or not an object; that case and an
			// empty object both set both results to null.
			JSONObject once = json.optJSONObject("data");
			onceSportData = once == null || once.length() == 0 ? null
					: gson.fromJson(data, com.synoro.digitalgymnastic.entitiy.OnceSportData.class);
			// The same data is parsed a second time as TiaoShengOnceData, but only when a sport
			// was found.
			tiaoShengOnceData = onceSportData == null ? null
					: gson.fromJson(data, com.synoro.digitalgymnastic.entitiy.TiaoShengOnceData.class);
			break;
		case 1302:
			sportGifImageData = gson.fromJson(data, ShareImageData.class);
			break;
		default:
			break;
		}
	}

	// ---------------- 系统、启动与账户 ----------------

	private AppVersion appVersion;
	private Customer customer;
	private VerifyCode verifyCode;
	private String imageUrl;

	public AppVersion getAppVersion() {
		return appVersion;
	}

	/** GetCustomer、register、login 得到的用户（含 loginToken） */
	public Customer getCustomer() {
		return customer;
	}

	public VerifyCode getVerifyCode() {
		return verifyCode;
	}

	/** uploadImage 得到的图片地址，相对 HttpConnectUtils.image_ip */
	public String getImageUrl() {
		return imageUrl;
	}

	/** 请求码 4 */
	public void GetAppVersion() {
		post(HttpConnectUtils.api_getAppVersion, params("platform", "android"), 4);
	}

	/** 已有用户的启动上报，请求码 5 */
	public void CreportLaunch() {
		post(HttpConnectUtils.api_creportLaunch, launchParams(), 5);
	}

	/** 未登录用户的启动上报，请求码 6 */
	public void TreportLaunch() {
		post(HttpConnectUtils.api_treportLaunch, launchParams(), 6);
	}

	private RequestParams launchParams() {
		// Shared by both launch reports; model and OS version come from android.os.Build.
		return params("platform", "android", "model", Build.MODEL, "osVersion", Build.VERSION.RELEASE);
	}

	/** 请求码 8 */
	public void GetCustomer() {
		post(HttpConnectUtils.api_getCustomer, params(), 8);
	}

	/** 请求码 9 */
	public void ModifyCustomer(Customer c) {
		// Customer fields left null are dropped by params and are not sent.
		post(HttpConnectUtils.api_modifyCustomer, params("name", c.name, "avatar", c.avatar, "gender", c.gender,
				"year", c.year, "height", c.height, "weight", c.weight, "goalCalories", c.goalCalories,
				"description", c.description), 9);
	}

	/** 两个密码均为 md5，请求码 10 */
	public void ModifyPassword(String oldPassword, String newPassword) {
		post(HttpConnectUtils.api_modifyPassword, params("oldPassword", oldPassword, "newPassword", newPassword), 10);
	}

	/** 请求码 1（SetFragment 把 69–72 以外的请求码当作退出） */
	public void Logout() {
		post(HttpConnectUtils.api_logout, params(), 1);
	}

	/** type："1" 注册，"2" 找回密码等；需已登录。请求码 66 */
	public void GetVerifyCode(String phone, String type) {
		post(HttpConnectUtils.api_getVerifyCode, params("phone", phone, "type", type), 66);
	}

	/** 带图片验证码（ValidCodeImageActivity），请求码 66 */
	public void GetVerifyCode(String phone, String type, String imageCode) {
		post(HttpConnectUtils.api_getVerifyCode, params("phone", phone, "type", type, "imageCode", imageCode), 66);
	}

	/** 请求码 67 */
	public void CheckVerifyCode(String phone, String type, String code) {
		post(HttpConnectUtils.api_checkVerifyCode, params("phone", phone, "type", type, "verifyCode", code), 67);
	}

	/** 注册（供注册页），password 为 md5，verifyCode 为短信验证码；成功后 getCustomer()。请求码 13 */
	public void register(String phone, String password, String verifyCode) {
		post(HttpConnectUtils.api_register, params("phone", phone, "password", password, "verifyCode", verifyCode), 13);
	}

	/** 登录（供登录页），password 为 md5；成功后 getCustomer()。请求码 14 */
	public void login(String phone, String password) {
		post(HttpConnectUtils.api_login, params("phone", phone, "password", password), 14);
	}

	/** 找回密码（供找回密码页），password 为 md5，verifyCode 为短信验证码。请求码 15 */
	public void resetPassword(String phone, String password, String verifyCode) {
		post(HttpConnectUtils.api_resetPassword, params("phone", phone, "password", password, "verifyCode", verifyCode), 15);
	}

	/** 上传图片文件（头像等），成功后 getImageUrl()。请求码 16 */
	public void uploadImage(String imagePath) {
		// The image goes in as a file part named image, and post then adds loginToken.
		RequestParams params = params();
		params.addBodyParameter("image", new File(imagePath));
		post(HttpConnectUtils.api_uploadImage, params, 16);
	}

	// ---------------- 菜单：设置、提醒、反馈与手机号 ----------------

	/** 取所列的提醒（"SportRemind","SedentaryRemind","BodyRemind"），存为 PreferencesUtils 的 Contants.ALLREMIND。请求码 72 */
	public void getAllRemind(String type1, String type2, String type3) {
		// The three types are joined with commas, as "SportRemind,SedentaryRemind,BodyRemind"; a
		// null argument would appear as the text "null".
		post(HttpConnectUtils.api_getAllRemind, params("types", type1 + "," + type2 + "," + type3), 72);
	}

	/** isEnabled "true"/"false"，sedentaryTime 分钟，起止时间 "HH:mm:00"。请求码 69 */
	public void setSedentaryRemind(String isEnabled, String sedentaryTime, String bremindTime, String eremindTime) {
		post(HttpConnectUtils.api_setSedentaryRemind, params("isEnabled", isEnabled, "sedentaryTime", sedentaryTime,
				"bremindTime", bremindTime, "eremindTime", eremindTime), 69);
	}

	/** 请求码 70 */
	public void setSportRemind(String isEnabled, String remindTime) {
		// SportAlarmFrament passes "true" or "false" and a time such as "12:05:00".
		post(HttpConnectUtils.api_setSportRemind, params("isEnabled", isEnabled, "remindTime", remindTime), 70);
	}

	/** remindWeekday 1（周一）到 7（周日）。请求码 71 */
	public void setBodyRemind(String isEnabled, String remindWeekday, String remindTime) {
		post(HttpConnectUtils.api_setBodyRemind, params("isEnabled", isEnabled, "remindWeekday", remindWeekday,
				"remindTime", remindTime), 71);
	}

	/** 请求码 73 */
	public void commitFeedback(String content, String contact) {
		post(HttpConnectUtils.api_commitFeedback, params("content", content, "contact", contact), 73);
	}

	/** 换绑：新手机号及其短信验证码，oldVerifyCode 为原手机号已校验的验证码。请求码 74 */
	public void changePhone(String phone, String verifyCode, String oldVerifyCode) {
		post(HttpConnectUtils.api_changePhone, params("phone", phone, "verifyCode", verifyCode, "oldVerifyCode", oldVerifyCode), 74);
	}

	/** 第三方登录用户绑定手机号。请求码 75 */
	public void bindPhone(String phone, String verifyCode) {
		post(HttpConnectUtils.api_bindPhone, params("phone", phone, "verifyCode", verifyCode), 75);
	}

	// ---------------- 首页、睡眠与分享 ----------------

	private HomeSportData homeSportData;
	private HomeSleepData homeSleepData;
	private List<HomeSleepData> periodSleepData;
	private ShareImageData shareImageData;

	/** 今日运动汇总，请求码 601 */
	public void GetHomeSportData() {
		post(HttpConnectUtils.api_getHomeSportData, params(), 601);
	}

	public HomeSportData getHomeSportData() {
		return homeSportData;
	}

	/** 昨晚的睡眠，请求码 602 */
	public void GetHomeSleepDat() {
		post(HttpConnectUtils.api_getHomeSleepData, params(), 602);
	}

	public HomeSleepData getHomeSleepData() {
		return homeSleepData;
	}

	/** beginDate..endDate（yyyy-MM-dd）每天的睡眠，请求码 603 */
	public void getPeriodSleepData(String beginDate, String endDate) {
		post(HttpConnectUtils.api_getPeriodSleepData, params("beginDate", beginDate, "endDate", endDate), 603);
	}

	public List<HomeSleepData> getPeriodSleepData() {
		return periodSleepData;
	}

	/** type：1 运动类型，2 贴纸，3 卡路里食物，请求码 78 */
	public void getShareImageData(int type, int category) {
		// Both numbers are sent as decimal text.
		post(HttpConnectUtils.api_getShareImageData, params("type", String.valueOf(type), "category", String.valueOf(category)), 78);
	}

	public ShareImageData getShareImageData() {
		return shareImageData;
	}

	/** 上报一晚睡眠到 QQ 健康（QQ 的开放接口，不经本应用的服务器），结果只记日志 */
	public void setQQSleep(QQSleepData sleepData) {
		RequestParams params = new RequestParams();
		// Each top-level property of the serialized object becomes one form field. Gson leaves out
		// null properties by default, and getAsString works only on primitive values, so a nested
		// object in QQSleepData would throw here.
		for (Map.Entry<String, JsonElement> e : gson.toJsonTree(sleepData).getAsJsonObject().entrySet()) {
			params.addBodyParameter(e.getKey(), e.getValue().getAsString());
		}
		// Sent through its own HttpUtils with a 10-second timeout and without loginToken; the
		// outcome goes only to the log, not to the listener.
		httpHandler = new HttpUtils(10 * 1000).send(HttpRequest.HttpMethod.POST, HttpConnectUtils.QQ_HEALTH_SLEEP, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						UtilLog.e("BaseDao", "QQ 睡眠上报：" + responseInfo.result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						UtilLog.e("BaseDao", "QQ 睡眠上报失败：" + msg);
					}
				});
	}

	// ---------------- 手环数据上传 ----------------

	/** jsonArray：[{startTime,endTime,walkStep,runStep,distance,calories}]，请求码 11 */
	public void UploadWalkData(String jsonArray) {
		// The JSON array text is sent unchanged as a single data field.
		post(HttpConnectUtils.api_uploadWalkData, params("data", jsonArray), 11);
	}

	/** jsonArray：[{time,isSleepValid,sleepHour,...}]，请求码 12 */
	public void UploadSleepData(String jsonArray) {
		post(HttpConnectUtils.api_uploadSleepData, params("data", jsonArray), 12);
	}

	// ---------------- 心率（心率服训练、心率记录与详情）与解绑手环 ----------------

	private BeanHeartRateClothData beanHeartRateClothData;
	/**
	 * Set together with the list below by code 101.
	 */
	private BeanHeartRateHistoryDetail beanHeartRateHistoryDetail;
	private List<BeanHeartRateDeatilList> beanHeartRateHistoryDetailList;

	/** 当前用户的本地库 */
	private DBManager heartRateDB() {
		// Opened for the customer id stored by LocalDataUtils, so it needs a saved customer;
		// heart-rate, rope and scale records all share this database.
		return DBManager.getIntance(context, LocalDataUtils.readCustomer(context).id);
	}

	/** 上传心率记录（每条含每秒心率 detail），请求码 901 */
	public void uploadHeartRateData(List<HeartRateEntityUpload> list) {
		// The whole list is serialized into one JSON data field.
		post(HttpConnectUtils.api_uploadHeartRate, params("data", gson.toJson(list)), 901);
	}

	/** 本地保存的未上传心率记录 */
	public List<HeartRateEntityUpload> GetHeartRateDataFromDB() {
		return heartRateDB().getAllObject(HeartRateEntityUpload.class);
	}

	/** 保存未上传的心率记录，同一时间的记录被替换 */
	public void SaveHeartRateDataToDB(List<HeartRateEntityUpload> list) {
		heartRateDB().saveOrupdateAll(list);
	}

	/** 心率记录的一页（从第 start 条起 size 条，type 5 男式 6 女式，新的在前），请求码 902 */
	public void getHeartRateData(int start, int size, String type) {
		// Paging values go as decimal text, so getHeartRateData(0, 10, "5") sends start "0", size
		// "10" and type "5".
		post(HttpConnectUtils.api_getHeartRateData,
				params("start", String.valueOf(start), "size", String.valueOf(size), "type", type), 902);
	}

	public BeanHeartRateClothData getBeanHeartRateClothData() {
		return beanHeartRateClothData;
	}

	/** 缓存的心率记录，新的在前；没有时为 null */
	public List<HistoryHeartRateEntity> getHistoryHeartRateDataFromDB() {
		// Reads every HistoryHeartRateEntity row in the current user's database.
		List<HistoryHeartRateEntity> list = heartRateDB().getAllObject(HistoryHeartRateEntity.class);
		// An empty table gives null rather than an empty list, so callers must check for null.
		if (list.isEmpty()) {
			return null;
		}
		Collections.sort(list, new Comparator<HistoryHeartRateEntity>() {
			@Override
			public int compare(HistoryHeartRateEntity a, HistoryHeartRateEntity b) {
				// Compares the text of getDateTime with b before a, which gives descending order;
				// for fixed-width values this puts the newest first.
				return String.valueOf(b.getDateTime()).compareTo(String.valueOf(a.getDateTime()));
			}
		});
		return list;
	}

	/** 一条心率记录的详情（各心率区间分钟数、时长、每秒心率），请求码 101 */
	public void GetHeartReteHistoryDetail(String id) {
		post(HttpConnectUtils.api_request_heart_rate_detail, params("id", id), 101);
	}

	public BeanHeartRateHistoryDetail getBeanHeartRateHistoryDetail() {
		return beanHeartRateHistoryDetail;
	}

	public List<BeanHeartRateDeatilList> getBeanHeartRateHistoryDetailList() {
		return beanHeartRateHistoryDetailList;
	}

	/** 解除当前用户与手环（mac）的绑定，请求码 3（HttpConnectUtils.CODE_UNBIND_BAND） */
	public void UnBindWach(String mac) {
		// The MAC is sent as bandId, the same field that bindBand uses.
		post(HttpConnectUtils.api_unbindBand, params("bandId", mac), HttpConnectUtils.CODE_UNBIND_BAND);
	}

	// ---------------- 手环：绑定、固件版本 (band) ----------------

	private com.synoro.digitalgymnastic.entitiy.BandVersion bandVersion;

	/** 把手环（mac，不含冒号）绑定到当前用户；已绑定到其他用户时服务器拒绝，请求码 2 */
	public void bindBand(String mac) {
		post(HttpConnectUtils.api_bindBand, params("bandId", mac), 2);
	}

	/** 手环最新固件版本，请求码 7，应答后由 getBandVersion() 取出 */
	public void GetBandVersion() {
		post(HttpConnectUtils.api_getBandVersion, params(), 7);
	}

	public com.synoro.digitalgymnastic.entitiy.BandVersion getBandVersion() {
		return bandVersion;
	}

	// ---------------- 跳绳（跳绳训练与跳绳记录） ----------------

	private List<HistoryJumpEntitiy> historyJumpList;

	/** 上传跳绳记录，请求码 1001 */
	public void uploadTiaoShengtiData(List<TiaoSheng> list) {
		post(HttpConnectUtils.api_saveRopeSkipping, params("data", gson.toJson(list)), 1001);
	}

	/** 本地保存的未上传跳绳记录 */
	public List<TiaoSheng> GetTiaoShengDataFromDB() {
		// Reads from the same per-user database as the heart-rate records.
		return heartRateDB().getAllObject(TiaoSheng.class);
	}

	/** 保存未上传的跳绳记录，同一时间的记录被替换 */
	public void SaveTiaoShengToDB(List<TiaoSheng> list) {
		heartRateDB().saveOrupdateAll(list);
	}

	/** 当前用户的跳绳记录，新的在前，请求码 1002 */
	public void getRopeSkipping() {
		post(HttpConnectUtils.api_getRopeSkipping, params(), 1002);
	}

	public List<HistoryJumpEntitiy> getHistoryJumpList() {
		return historyJumpList;
	}

	// ---------------- 体脂秤（体脂秤测量与身体报告） (scale) ----------------

	/** 上传体脂秤测量记录，请求码 1101 */
	public void uploadTiZhiData(List<TiZhiData> list) {
		post(HttpConnectUtils.api_saveBodyFat, params("data", gson.toJson(list)), 1101);
	}

	/** 本地保存的未上传体脂秤记录 */
	public List<TiZhiData> GetTiZhiDataFromDB() {
		return heartRateDB().getAllObject(TiZhiData.class);
	}

	/** 保存未上传的体脂秤记录，同一时间的记录被替换 */
	public void SaveTiZhiDataToDB(List<TiZhiData> list) {
		heartRateDB().saveOrupdateAll(list);
	}

	/**
	 * Filled by code 1102.
	 */
	private HomeBodyData homeBodyData;
	/** 请求码 1103..1110 的地址和应答的类，依次为 BMI、体重、体脂率、水分、肌肉率、骨量、内脏脂肪、基础代谢 */
	private static final String[] PERIOD_BODY_URLS = { HttpConnectUtils.api_getPeriodBmiData,
			HttpConnectUtils.api_getPeriodTizhongData, HttpConnectUtils.api_getPeriodZhifanglvData,
			HttpConnectUtils.api_getPeriodShuifenData, HttpConnectUtils.api_getPeriodJiroulvData,
			HttpConnectUtils.api_getPeriodGuliangData, HttpConnectUtils.api_getPeriodNeizangzhifangData,
			HttpConnectUtils.api_getPeriodJiChuDaiXieLvData };
	/**
	 * Indexed like PERIOD_BODY_URLS by requestCode minus 1103, so both arrays must keep the same
	 * order and length. A new kind needs an entry in each array plus a case label in
	 * onRequestSuccess.
	 */
	private static final Class<?>[] PERIOD_BODY_CLASSES = { PeriodBmiData.class, PeriodTizhongData.class,
			PeriodZhifanglvData.class, PeriodShuifenData.class, PeriodJiroulvData.class, PeriodGuliangData.class,
			PeriodNeizangzhifangData.class, PeriodJiChuDaiXieLvData.class };
	/**
	 * Holds the latest answer for each period request code; a code that has not succeeded yet maps
	 * to nothing.
	 */
	private final java.util.Map<Integer, Object> periodBodyData = new java.util.HashMap<Integer, Object>();

	/** 最近一次体测的各项指标（值、标准、等级），请求码 1102 */
	public void GetHomeBodyData() {
		post(HttpConnectUtils.api_getHomeBodyData, params(), 1102);
	}

	public HomeBodyData getHomeBodyData() {
		return homeBodyData;
	}

	/** beginDate..endDate（yyyy-MM-dd）每天的一项指标与标准，请求码 1103..1110 见 PERIOD_BODY_URLS */
	public void getPeriodBodyData(int requestCode, String beginDate, String endDate) {
		// 1104 gives index 1, the weight address, and 1104 is also the code passed on. A code
		// outside 1103 to 1110 throws ArrayIndexOutOfBoundsException before anything is sent.
		post(PERIOD_BODY_URLS[requestCode - 1103], params("beginDate", beginDate, "endDate", endDate), requestCode);
	}

	/** 该请求码的应答，PERIOD_BODY_CLASSES 中对应的类 */
	public Object getPeriodBodyData(int requestCode) {
		// Callers cast the result to the class at the same index in PERIOD_BODY_CLASSES; it is
		// null until that code has succeeded.
		return periodBodyData.get(requestCode);
	}

	// ---------------- 消息与日记（圈子） (messages and diaries) ----------------

	private MessageContext mscontext;
	private List<VenueDiary> diaryList;
	private List<ActivityDiary> promotionList;
	private VenueDiary diaryDetail;

	/** 日记消息，从第 start 条起 size 条，新的在前；成功后 getMscontext()。请求码 95 */
	public void queryMessage(int start, int size) {
		// start and size go as decimal text, for example "0" and "20".
		post(HttpConnectUtils.api_queryMessage, params("start", String.valueOf(start), "size", String.valueOf(size)), 95);
	}

	public MessageContext getMscontext() {
		return mscontext;
	}

	/** 标记消息已读。请求码 96 */
	public void ReadMessage(String messageId) {
		post(HttpConnectUtils.api_readMessage, params("messageId", messageId), 96);
	}

	/** 圈子：所有人的日记，新的在前；成功后 getDiaryList()。请求码 80 */
	public void queryVenueDiary(int start, int size) {
		post(HttpConnectUtils.api_queryVenueDiary, params("start", String.valueOf(start), "size", String.valueOf(size)), 80);
	}

	/** 一个顾客的日记，新的在前；成功后 getDiaryList()。请求码 81 */
	public void queryDiaryHome(long customerId, int start, int size) {
		// Shares the answer handling of code 80, so both queries fill diaryList.
		post(HttpConnectUtils.api_queryDiaryHome, params("customerId", String.valueOf(customerId),
				"start", String.valueOf(start), "size", String.valueOf(size)), 81);
	}

	public List<VenueDiary> getDiaryList() {
		return diaryList;
	}

	/** 圈子里的活动；成功后 getPromotionList()。请求码 82 */
	public void getPromotion() {
		post(HttpConnectUtils.api_queryActivity, params(), 82);
	}

	public List<ActivityDiary> getPromotionList() {
		return promotionList;
	}

	/** 日记详情（含评论）；成功后 getDiaryDetail()。请求码 83 */
	public void getDiaryDetail(long diaryId) {
		post(HttpConnectUtils.api_getDiaryDetail, params("diaryId", String.valueOf(diaryId)), 83);
	}

	public VenueDiary getDiaryDetail() {
		return diaryDetail;
	}

	// ---------------- 运动详情（有氧与力量器械的最近一次运动） (sport detail) ----------------

	/** 各运动类型（utils/SportType 的 1..29）最近一次运动的地址 */
	private static final String[] ONCE_SPORT_URLS = { null, HttpConnectUtils.api_getLatestPaoBuJiData,
			HttpConnectUtils.api_getLatestBuXingData, HttpConnectUtils.api_getLatestYouYangWuDaoData,
			HttpConnectUtils.api_getLatestDongGanDanCheData, HttpConnectUtils.api_getLatestGangLingCaoData,
			HttpConnectUtils.api_getLatestBoJiCaoData, HttpConnectUtils.api_getLatestTuoYuanJiData,
			HttpConnectUtils.api_getLatestHuaTingLaLiData, HttpConnectUtils.api_getLatestJianBangHouZhanData,
			HttpConnectUtils.api_getLatestLaLiBeiJiData, HttpConnectUtils.api_getLatestBeiJiShenZhanData,
			HttpConnectUtils.api_getLatestZuoShiFeiNiaoData, HttpConnectUtils.api_getLatestZuoShiTiXiData,
			HttpConnectUtils.api_getLatestZuoShiDaTuiShenZhanData, HttpConnectUtils.api_getLatestZuoShiHouTuiQuShenData,
			HttpConnectUtils.api_getLatestDaTuiWaiCeJiData, HttpConnectUtils.api_getLatestDaTuiNeiCeJiData,
			HttpConnectUtils.api_getLatestJianBangTuiJuData, HttpConnectUtils.api_getLatestShuangXiangTuiXiongData,
			HttpConnectUtils.api_getLatestHuDieShiKuoXiongData, HttpConnectUtils.api_getLatestWoShiTuiQuZhanData,
			HttpConnectUtils.api_getLatestErTouJiShuangXiangData, HttpConnectUtils.api_getLatestSanTouJiShuangXiangData,
			HttpConnectUtils.api_getLatestLiShiDaTuiShenZhanData, HttpConnectUtils.api_getLatestTiaoJieDengTuiData,
			HttpConnectUtils.api_getLatestLiShiDaTuiQuShenData, HttpConnectUtils.api_getLatestYouYongData,
			HttpConnectUtils.api_getJianShenCaoOnceData, HttpConnectUtils.api_getRopeSkippingOnceData };

	private com.synoro.digitalgymnastic.entitiy.OnceSportData onceSportData;
	private com.synoro.digitalgymnastic.entitiy.TiaoShengOnceData tiaoShengOnceData;
	private ShareImageData sportGifImageData;

	/** 用户某类运动（SportType）最近一次的运动，请求码 1301 */
	public void getOnceSportData(int sportType) {
		// sportType is the array index: 1 picks the first address and 29 the rope-skipping one.
		// Slot 0 holds null, and a type above 29 throws ArrayIndexOutOfBoundsException. Every type
		// shares code 1301, so only the latest answer is kept.
		post(ONCE_SPORT_URLS[sportType], params(), 1301);
	}

	/** 最近一次的运动；没有这类运动时为 null */
	public com.synoro.digitalgymnastic.entitiy.OnceSportData getOnceSportData() {
		return onceSportData;
	}

	/** 最近一次跳绳的次数、速度、卡路里（同一应答，跳绳以外为空值） */
	public com.synoro.digitalgymnastic.entitiy.TiaoShengOnceData getTiaoShengOnceData() {
		return tiaoShengOnceData;
	}

	/** 某类运动的动作图（imageList 的 imageUrl 相对 HttpConnectUtils.image_ip），请求码 1302 */
	public void getSportGifImageData(int sportType) {
		// Code 1302 stores into sportGifImageData, separate from the shareImageData of code 78,
		// although both use ShareImageData.
		post(HttpConnectUtils.api_getSportGifImageData, params("sportType", String.valueOf(sportType)), 1302);
	}

	public ShareImageData getSportGifImageData() {
		return sportGifImageData;
	}

	/** 点赞（调用者都传 null callback，结果交给本 dao 的监听者）。请求码 84 */
	public void praiseDiary(INetResult callback, long diaryId) {
		post(HttpConnectUtils.api_praiseDiary, params("diaryId", String.valueOf(diaryId)), 84);
	}

	/** 取消点赞，同 praiseDiary。请求码 85 */
	public void unpraiseDiary(INetResult callback, long diaryId) {
		post(HttpConnectUtils.api_unpraiseDiary, params("diaryId", String.valueOf(diaryId)), 85);
	}

	/** 评论日记。请求码 86 */
	public void commentDiary(long diaryId, String content) {
		// A null content is left out by params.
		post(HttpConnectUtils.api_commentDiary, params("diaryId", String.valueOf(diaryId), "content", content), 86);
	}

	/** 删除自己的日记。请求码 87 */
	public void deleteDiary(long diaryId) {
		post(HttpConnectUtils.api_deleteDiary, params("diaryId", String.valueOf(diaryId)), 87);
	}

	/** 发布日记：idea 文字，photo 为 uploadImage 得到的图片地址。请求码 88 */
	public void saveDiary(String idea, String photo) {
		// A null photo drops the photo field, so a diary with text only can be posted.
		post(HttpConnectUtils.api_saveDiary, params("idea", idea, "photo", photo), 88);
	}
}
