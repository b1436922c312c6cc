/*
 * Holds the server base URL and the relative endpoint paths that request classes join to it.
 * IBaseRequest.postRequest builds each request URL as ip followed by one of these paths, so each
 * relative path here has no leading slash and starts with the gym-api/ prefix. Paths are grouped
 * by their second segment: system, message, customer, sport, sleep, body, diary and rank. Four
 * absolute URLs for an external health-report service sit among them and cannot go through that
 * join. Every member is static, and the class has no methods.
 */
package com.synoro.digitalgymnastic.http;

public class HttpConnectUtils {
	/**
	 * Read once, when the class is initialised, from the hosa.server system property, with a
	 * built-in default; setting the property later does not change this value. Paths are appended
	 * by plain string concatenation, so a value supplied through the property must end with a
	 * slash, as the default does.
	 */
	public static final String ip = System.getProperty("hosa.server", "http://server.example/");
	/**
	 * Built as ip followed by gym-api/, so callers append paths relative to that segment and must
	 * not repeat it. It is declared after ip, so static initialisation has already set ip when
	 * this is computed.
	 */
	public static final String image_ip = ip+"gym-api/";
	/**
	 * Final string literals, so their values are inlined into calling classes, and changing one
	 * here means rebuilding those callers. For example, api_register passed to postRequest becomes
	 * the base URL followed by gym-api/system/register.
	 */
	public static final String api_register = "gym-api/system/register";
	public static final String api_getVerifyCode = "gym-api/system/getVerifyCode";
	public static final String api_checkVerifyCode = "gym-api/system/checkVerifyCode";
	public static final String api_getVerifyImage= "gym-api/system/getVerifyImage";
	public static final String api_login= "gym-api/system/login";
	public static final String api_getNotice= "gym-api/message/getNotice";
	public static final String api_readNotice= "gym-api/message/readNotice";
	public static final String api_queryNotice= "gym-api/message/queryNotice";
	public static final String api_getMessage= "gym-api/message/getMessage";
	public static final String api_deleteMessage= "gym-api/message/deleteMessage";
	public static final String api_readMessage= "gym-api/message/readMessage";
	public static final String api_queryMessage= "gym-api/message/queryMessage";
	public static final String api_getUnreadMessageCount= "gym-api/message/getUnreadMessageCount";
	public static final String api_ackPushMessage= "gym-api/message/ackPushMessage";
	public static final String api_getAllRemind= "gym-api/customer/getAllRemind";
	public static final String api_setBodyRemind= "gym-api/customer/setBodyRemind";
	public static final String api_setSportRemind= "gym-api/customer/setSportRemind";
	public static final String api_setSedentaryRemind= "gym-api/customer/setSedentaryRemind";
	public static final String api_commitFeedback= "gym-api/customer/commitFeedback";
	public static final String api_getAppVersion= "gym-api/system/getAppVersion";
	public static final String api_getBandVersion= "gym-api/system/getBandVersion";
	public static final String api_checkbindBand= "gym-api/system/chechBindBand";
	public static final String api_bindBand= "gym-api/system/bindBand";
	public static final String api_unbindBand= "gym-api/system/unbindBand";
	public static final String api_getCustomer= "gym-api/customer/getCustomer";
	public static final String api_modifyCustomer= "gym-api/customer/modifyCustomer";
	public static final String api_modifyPassword= "gym-api/customer/modifyPassword";
	public static final String api_resetPassword= "gym-api/customer/resetPassword";
	public static final String api_logout= "gym-api/system/logout";
	/**
	 * Sport, sleep and body query paths. Each metric and each date or period variant has its own
	 * path, so a new metric needs a new constant here.
	 */
	public static final String api_getRopeSkippingOnceData="gym-api/sport/getRopeSkippingOnceData";
	public static final String api_getDateSportData="gym-api/sport/getDateSportData";
	public static final String api_getPeriodSportData="gym-api/sport/getPeriodSportData";
	public static final String api_getDateSleepData="gym-api/sleep/getDateSleepData";
	public static final String api_getPeriodSleepData="gym-api/sleep/getPeriodSleepData";
	public static final String api_getHomeSportData="gym-api/sport/getHomeSportData";
	public static final String api_getHomeSleepData="gym-api/sleep/getHomeSleepData";
	public static final String api_getHomeBodyData="gym-api/body/getHomeBodyData";
	public static final String api_getPeriodBmiData="gym-api/body/getPeriodBmiData";
	public static final String api_getPeriodTizhongData="gym-api/body/getPeriodTizhongData";
	public static final String api_getPeriodNeizangzhifangData="gym-api/body/getPeriodNeizangzhifangData";
	public static final String api_getPeriodFubufeipanglvData="gym-api/body/getPeriodFubufeipanglvData";
	public static final String api_getPeriodZhifanglvData="gym-api/body/getPeriodZhifanglvData";
	public static final String api_getPeriodGuliangData="gym-api/body/getPeriodGuliangData";
	public static final String api_getPeriodDanbaizhiData="gym-api/body/getPeriodDanbaizhiData";
	public static final String api_getPeriodShuifenData="gym-api/body/getPeriodShuifenData";
	public static final String api_getPeriodJiroulvData="gym-api/body/getPeriodJiroulvData";
	public static final String api_getPeriodJiChuDaiXieLvData="gym-api/body/getPeriodJiChuDaiXieLvData";
	public static final String api_getJianShenCaoOnceData="gym-api/sport/getJianShenCaoOnceData"; 
	
	/**
	 * From here to the blank line, the constants are named getLatest…Data, but their paths end in
	 * OnceData, like the two OnceData paths above. Search by path string, not constant name, when
	 * tracing a server route.
	 */
	public static final String api_getLatestBuXingData="gym-api/sport/getBuXingOnceData"; 
	public static final String api_getLatestWoShiTuiQuZhanData="gym-api/sport/getWoShiTuiQuZhanOnceData"; 
	public static final String api_getLatestZuoShiTiXiData="gym-api/sport/getZuoShiTiXiOnceData"; 
	public static final String api_getLatestPaoBuJiData="gym-api/sport/getPaoBuJiOnceData"; 
	public static final String api_getLatestTuoYuanJiData="gym-api/sport/getTuoYuanJiOnceData"; 
	public static final String api_getLatestYouYangWuDaoData="gym-api/sport/getYouYangWuDaoOnceData"; 
	public static final String api_getLatestYouYongData="gym-api/sport/getYouYongOnceData"; 
	public static final String api_getLatestDaTuiNeiCeJiData="gym-api/sport/getDaTuiNeiCeJiOnceData"; 
	public static final String api_getLatestDaTuiWaiCeJiData="gym-api/sport/getDaTuiWaiCeJiOnceData";  
	public static final String api_getLatestSanTouJiShuangXiangData="gym-api/sport/getSanTouJiShuangXiangOnceData"; 
	public static final String api_getLatestShuangXiangTuiXiongData="gym-api/sport/getShuangXiangTuiXiongOnceData"; 
	public static final String api_getLatestDongGanDanCheData="gym-api/sport/getDongGanDanCheOnceData"; 
	public static final String api_getLatestLiShiDaTuiQuShenData="gym-api/sport/getLiShiDaTuiQuShenOnceData"; 
	public static final String api_getLatestLiShiDaTuiShenZhanData="gym-api/sport/getLiShiDaTuiShenZhanOnceData"; 
	public static final String api_getLatestErTouJiShuangXiangData="gym-api/sport/getErTouJiShuangXiangOnceData";
	public static final String api_getLatestTiaoJieDengTuiData="gym-api/sport/getTiaoJieDengTuiOnceData"; 
	public static final String api_getLatestGangLingCaoData="gym-api/sport/getGangLingCaoOnceData"; 
	public static final String api_getLatestHuaTingLaLiData="gym-api/sport/getHuaTingLaLiOnceData"; 
	public static final String api_getLatestJianBangHouZhanData="gym-api/sport/getJianBangHouZhanOnceData"; 
	public static final String api_getLatestLaLiBeiJiData="gym-api/sport/getLaLiBeiJiOnceData"; 
	public static final String api_getLatestJianBangTuiJuData="gym-api/sport/getJianBangTuiJuOnceData"; 
	public static final String api_getLatestHuDieShiKuoXiongData="gym-api/sport/getHuDieShiKuoXiongOnceData"; 
	public static final String api_getLatestZuoShiHouTuiQuShenData="gym-api/sport/getZuoShiHouTuiQuShenOnceData";
	public static final String api_getLatestZuoShiDaTuiShenZhanData="gym-api/sport/getZuoShiDaTuiShenZhanOnceData"; 
	public static final String api_getLatestBeiJiShenZhanData="gym-api/sport/getBeiJiShenZhanOnceData";
	public static final String api_getLatestBoJiCaoData="gym-api/sport/getBoJiCaoOnceData"; 
	public static final String api_getLatestZuoShiFeiNiaoData="gym-api/sport/getZuoShiFeiNiaoOnceData";
	
	
	public static final String api_uploadWalkData="gym-api/sport/uploadWalkData";
	public static final String api_uploadSleepData="gym-api/sleep/uploadSleepData";
	public static final String api_uploadFile="gym-api/system/uploadFile";
	public static final String api_uploadImage="gym-api/system/uploadImage";
	public static final String api_thirdLogin="gym-api/system/thirdLogin";
	public static final String api_treportLaunch="gym-api/system/treportLaunch";
	public static final String api_creportLaunch="gym-api/system/creportLaunch";
	public static final String api_reportPushToken="gym-api/system/reportPushToken";

	/**
	 * These four are absolute https URLs on an external service, not paths under ip. Passing one
	 * to postRequest would put the server base in front of it, so they need a sender that uses the
	 * full URL. They are not final, so any class can reassign them.
	 */
	public static String QQ_HEALTH_RUN = "https://openmobile.qq.com/v3/health/report_running";
	public static String QQ_HEALTH_STEPS = "https://openmobile.qq.com/v3/health/report_steps";
	public static String QQ_HEALTH_SLEEP = "https://openmobile.qq.com/v3/health/report_sleep";
	public static String QQ_HEALTH_WEIGHT = "https://openmobile.qq.com/v3/health/report_weight";
	
	/**
	 * From here to the last path, the fields are public static but not final. Callers read their
	 * current value at runtime instead of an inlined copy, so a change here takes effect without
	 * rebuilding callers.
	 */
	public static String api_getSportGifImageData = "gym-api/sport/getSportGifImageData";
	public static String api_getShareImageData = "gym-api/sport/getShareImageData";
	public static String api_getBodyImageData = "gym-api/sport/getBodyImageData";
	/**
	 * The constant name says getSumSportData, but the path is sport/getSportData.
	 */
	public static String api_getSumSportData = "gym-api/sport/getSportData";
	
	public static String  api_queryVenueDiary ="gym-api/diary/queryVenueDiary";
	public static String  api_getVenueList ="gym-api/customer/getVenueList";
	/**
	 * The constant name says queryActivity, but the path is system/getPromotion; match by path
	 * when tracing the route.
	 */
	public static String  api_queryActivity ="gym-api/system/getPromotion";
	public static String  api_saveDiary ="gym-api/diary/saveDiary";
	public static String  api_getDiaryDetail ="gym-api/diary/getDiaryDetail";
	public static String  api_unpraiseDiary ="gym-api/diary/unpraiseDiary";
	public static String  api_praiseDiary ="gym-api/diary/praiseDiary";
	public static String  api_commentDiary ="gym-api/diary/commentDiary";
	public static String  api_uncommentDiary ="gym-api/diary/uncommentDiary";
	public static String  api_deleteDiary ="gym-api/diary/deleteDiary";
	public static String  api_queryDiaryHome ="gym-api/diary/queryDiaryHome";

	public static String api_getVenueAllRank = "gym-api/rank/getVenueAllRank";
	public static String api_getAllRank = "gym-api/rank/getAllRank";
	public static String api_queryAchievement = "gym-api/rank/queryAchievement";
	
	/**
	 * This path is body/getHeartRateDetail, separate from body/getHeartRateData further down.
	 */
	public static String api_request_heart_rate_detail = "gym-api/body/getHeartRateDetail";
	
	//更换手机号绑定手机号
	public static String api_changePhone = "gym-api/system/changePhone";
	public static String api_bindPhone = "gym-api/system/bindPhone";
	
	public static String api_saveBodyFat = "gym-api/body/saveBodyFat"; 
	
	//跳绳api
	public static String api_saveRopeSkipping="gym-api/sport/saveRopeSkipping";

	//根据日期获取手环绘制跳绳时间
	public static String api_getRopeSkipping="gym-api/sport/getRopeSkipping";
	//上传详细心跳数据
	public static String api_uploadHeartRate="gym-api/body/uploadHeartRate";
	//根据日期移动心跳详细数据
	public static String api_getHeartRateData="gym-api/body/getHeartRateData";
	
	/**
	 * The only int member. As a final compile-time constant, its value is copied into each class
	 * that uses it, so changing it requires recompiling those classes.
	 */
	public final static int CODE_UNBIND_BAND = 3;
}
