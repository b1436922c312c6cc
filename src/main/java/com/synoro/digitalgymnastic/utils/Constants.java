/*
 * Holds shared string keys, numeric codes and default values used across the app. It also has two
 * lookups that turn a device type code into a display name from the app's string resources. The
 * string constants act as keys or action names. The ints are codes that are compared by value.
 * getDeviceName and getDeviceHoShaName read resources through the application instance, so that
 * instance must exist first. Both return null for any type other than HANDE or HANDS.
 */
package com.synoro.digitalgymnastic.utils;

import com.synoro.digitalgymnastic.HikoDigitalgyApplication;
import com.dorletix.hosa.R;

public class Constants {
    //用户id的值 key
    public static final String defaultID = "defaultID";
    //token的Key
    public static final String ID = "ID";
    //是否接受到推送
    public static final String unread = "unread";
    public static final String isHasTop = "isHasTop";
    //当软件关闭后，进入软件是否跳转
    public static final String ISGOTO = "ISGOTO";
    //记录该跳哪个界面
    public static final String path = "path";
    //客户名
    public static final String customerName = "customerName";
    //客户头像
    public static final String customerAvator = "customerAvator";
    //客户id
    public static final String customerId = "customerId";
    //模式
    public static final String mode = "mode";
    //ip
    public static final String IP = "IP";
    //改变流程
    public static final String fromToggle = "fromToggle";
    //来自哪里的key
    public static final String FROM = "whereFrom";
    //onreceiver
    public static final String datasyn = "android.intent.action.MYDATA_BROADCAST";
    //发送短信的广播事件
    public static final String ISNUMBER = "isNumber";
    //登录是否过期 如果过期的话在已经发送验证码的时候就是点击了登录
    public static final int ISTIMEOUT = -1000;
    //登录
    public static final String ISNAME = "isName";
    /**
     * The six codes 0 through 5 are all distinct, so one int picks exactly one message operation.
     */
    public final static int getUnreadMessageCount = 0;// from==0 只获取计数
    public final static int getMessage = 1;// from==1 获取消息列表 分别是默认换大早加载是itemback是读一条添加
    public final static int queryMessage = 2;// from==2 点击单个item，二次加载
    public final static int readMessage = 3;// from==3 标为已读
    public final static int deleteMessage = 4;// from==4 删除
    public final static int ackPushMessage = 5;// from==5 push到来，回执推送，调用服务
    //diaryid
    public static final String diaryId = "diaryId";
    public static final String venue = "venue";
    //首页运动
    public static final String homesport = "homesport";
    public static final String xuanyao = "xuanyao";
    //路径
    public static final String image_url = "image_url";
    public static final String response_vertifyCode = "response_vertifyCode";
    //钟
    public static final String ClockData = "ClockData";
    //跳绳和手操
    public static final String deviceList = "DEVICELIST";
    public static final String deviceName = "DEVICENAME";
    //从那跳转详情
    public static final int diaryDetail = 1;
    //修改密码来自审核失败的判断
    public static final String isFormResetPwd = "isFormResetPwd";
    //用户信息
    public static final String CilentInfo = "CilentInfo";
    //一次性三个判断
    public static final String watchconnected = "watchconnected";
    public static final String customer = "customer";
    public static final String step = "step";
    //手表的判断模式 在页面显示
    public static final int NONE = -1;
    /**
     * HANDE (1) and HANDS (2) are the only codes the two name lookups map. NONE (-1) and every
     * other value give null.
     */
    public static final int HANDE = 1;
    public static final int HANDS = 2;
    /**
     * swim and run are string keys, unlike the int mode codes just above.
     */
    public static final String swim = "swim";
    public static final String run = "run";
    //手环的一次性运动数据
    public static final String oncesportdata = "oncesportdata";
    //一次性运动的名字
    public static final String oncesportname = "oncesportname";
    //一次性运动的类型
    public static final String oncesporttype = "oncesporttype";
    /**
     * Result codes: 0 success, 1 command failure, 2 sign error, -1 general error, 9999 any other
     * error.
     */
    public static final int isCommandFail = 1;
    public static final int isSuccess = 0;
    public static final int isSignError = 2;
    public static final int isError = -1;
    public static final int isOtherError = 9999;
    //默认年龄
    public static final int defaultAge = 1985;
    //默认男性身高
    public static final int defaultMaleHeight = 170;
    //默认女性身高
    public static final int defaultSexHeight = 160;
    //默认开始年龄
    public static final int defaultStartYear = 1935;
    //默认结束年龄
    public static final int defaultEndYear = 2015;
    //默认开始身高
    public static final int defaultStartHeight = 50;
    //默认结束身高
    public static final int defaultEndHeight = 250;
    //默认开始体重
    public static final float defaultStartWeigth = 10f;
    //默认结束体重
    public static final float defaultEndWeigth = 300f;
    //默认男性
    public static final String gender_male = "1";
    //默认女性
    public static final String gender_sex = "2";
    //默认没有
    public static final String gender_none = "0";
    //默认男性体重
    public static final Float defaultMaleWeight = 65f;
    //默认男性体重（整数）
    public static final int defaultMaleWeightint = 65;
    //默认女性体重
    public static final Float defaultSexWeight = 50f;
    //默认女性体重（整数）
    public static final int defaultSexWeightint = 50;
    //自己的心律的id
    public static String heart_history_id = "heart_history_id";
    //服务器的心律id
    public static final String heart_reate_history_id = "dataId";
    /**
     * Signed direction values: -1 means left and +1 means right.
     */
    public static final int _toLeft = -1;
    public static final int _toRight = 1;
    //跳绳设备名
    public static final String ROPE_BLE_NAME = "SR428";
    //电子秤
    public static final String SCALE_BLE_NAME = "VScale";
    //图片后缀
    public static final String suffix = "@!small";
    // sp中的名字
    public static final String sharedInfo = "HIKO";

    /**
     * The init and finish states both equal 0, so comparing against either one matches both; only
     * the showing state (1) is distinct.
     */
    public static final int progress_init_state = 0;
    public static final int progress_finish_state = 0;
    public static final int progress_showing_state = 1;

    public static final int toms = 666;
    public static final String vertifyCode = "vertifyCode";
    public static final String mobile = "mobile";
    public static final String download = "download";
    public static final String DETAILURL = "detailUrl";
    //注册
    public static final String isRegister = "1";
    //忘记密码
    public static final String isForgetPwd = "2";
    /**
     * Width and height are equal, which gives a square 400 by 400 target.
     */
    public static final int imgWidth = 400;
    public static final int imgHeight = 400;
    // request code
    public static final int requestCode_pickpicture = 100;
    //闹钟
    public static final String MY_RTC_ALARM = "hikodigitalgymnastic";


    /**
     *
     * 设备名
     */
    public static String getDeviceName(int pType) {
        // Only the two hand types produce a name. Because the text comes from app resources, it
        // follows the device locale.
        String _deviceName = null;
        switch (pType) {
            case Constants.HANDE:
                _deviceName = HikoDigitalgyApplication.getInstance().getResources().getString(R.string.string_taiku_b1);
                break;
            case Constants.HANDS:
                _deviceName = HikoDigitalgyApplication.getInstance().getResources().getString(R.string.string_peldatec_b1sp);
                break;
            default:
                break;
        }
        return _deviceName;
    }

    /**
     * Same mapping as getDeviceName, but it reads the other pair of resource strings for HANDE and
     * HANDS.
     */
    public static String getDeviceHoShaName(int pType) {
        String _deviceName = null;
        switch (pType) {
            case Constants.HANDE:
                _deviceName = HikoDigitalgyApplication.getInstance().getResources().getString(R.string.string_hosha_b1);
                break;
            case Constants.HANDS:
                _deviceName = HikoDigitalgyApplication.getInstance().getResources().getString(R.string.string_hosha_b1sp);
                break;
            default:
                break;
        }
        return _deviceName;
    }
    //手表的手和脚
    public static final int HEART_RATE_CLOTH_MAN = 5;//	平角短裤
    public static final int HEART_RATE_CLOTH_WOMAN = 6;  //胸罩


}
