package com.dorletix.hosa;

public final class R {

    public static final class styleable {
        public static final int[] DashCircleProgress = {
                0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
                0x7f010004, 0x7f010005, 0x7f010006,
                0x7f010007,
        };

        public static final int DashCircleProgress_mRingColor = 0;
        public static final int DashCircleProgress_mRingPaintColor = 1;
        public static final int DashCircleProgress_max = 2;
        public static final int DashCircleProgress_min = 3;
        public static final int DashCircleProgress_progress_icon = 4;
        public static final int DashCircleProgress_duration = 5;
        public static final int DashCircleProgress_mHeartPaintWidth = 6;
        public static final int DashCircleProgress_zhizhen = 7;


        public static final int[] MyRadioButton = {
                0x7f010008, 0x7f010009,
                0x7f01000a, 0x7f01000b, 0x7f01000c,
                0x7f01000d
        };
        /**
         * <p>This symbol is the offset where the {@link com.dorletix.hosa.R.attr#drawableWidth}
         * attribute's value can be found in the MyRadioButton array.
         *
         * @attr ref com.dorletix.hosa.R.styleable#MyRadioButton_drawableWidth
         */
        public static final int MyRadioButton_drawableWidth = 0;
        /**
         * <p>This symbol is the offset where the {@link com.dorletix.hosa.R.attr#drawableHeight}
         * attribute's value can be found in the MyRadioButton array.
         *
         * @attr ref com.dorletix.hosa.R.styleable#MyRadioButton_drawableHeight
         */
        public static final int MyRadioButton_drawableHeight = 1;
        /**
         * <p>This symbol is the offset where the {@link com.dorletix.hosa.R.attr#drawableBottom}
         * attribute's value can be found in the MyRadioButton array.
         *
         * @attr ref com.dorletix.hosa.R.styleable#MyRadioButton_drawableBottom
         */
        public static final int MyRadioButton_drawableBottom = 2;
        /**
         * <p>This symbol is the offset where the {@link com.dorletix.hosa.R.attr#drawableRight}
         * attribute's value can be found in the MyRadioButton array.
         *
         * @attr ref com.dorletix.hosa.R.styleable#MyRadioButton_drawableRight
         */
        public static final int MyRadioButton_drawableRight = 3;
        /**
         * <p>This symbol is the offset where the {@link com.dorletix.hosa.R.attr#drawableLeft}
         * attribute's value can be found in the MyRadioButton array.
         *
         * @attr ref com.dorletix.hosa.R.styleable#MyRadioButton_drawableLeft
         */
        public static final int MyRadioButton_drawableLeft = 4;
        /**
         * <p>This symbol is the offset where the {@link com.dorletix.hosa.R.attr#drawableTop}
         * attribute's value can be found in the MyRadioButton array.
         *
         * @attr ref com.dorletix.hosa.R.styleable#MyRadioButton_drawableTop
         */
        public static final int MyRadioButton_drawableTop = 5;


        public static final int[] PullToRefresh = {
                0x7f01000e,
                0x7f01000f, 0x7f010010, 0x7f010011,
                0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015,
                0x7f010016, 0x7f010017, 0x7f010018,
                0x7f010019, 0x7f01001a, 0x7f01001b,
                0x7f01001c, 0x7f01001d,
                0x7f01001e, 0x7f01001f, 0x7f010020
        };

        /**
         * <p>This symbol is the offset where the {@link com.dorletix.hosa.R.attr#ptrRefreshableViewBackground}
         * attribute's value can be found in the PullToRefresh array.
         *
         * @attr ptrRefreshableViewBackground
         */
        public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
        /**
         * <p>This symbol is the offset where the {@link com.dorletix.hosa.R.attr#ptrHeaderBackground}
         * attribute's value can be found in the PullToRefresh array.
         *
         * @attr ptrHeaderBackground
         */
        public static final int PullToRefresh_ptrHeaderBackground = 1;
        /**
         * <p>This symbol is the offset where the {@link com.dorletix.hosa.R.attr#ptrHeaderTextColor}
         * attribute's value can be found in the PullToRefresh array.
         *
         * @attr ptrHeaderTextColor
         */
        public static final int PullToRefresh_ptrHeaderTextColor = 2;
        /**
         * <p>This symbol is the offset where the {@link com.dorletix.hosa.R.attr#ptrHeaderSubTextColor}
         * attribute's value can be found in the PullToRefresh array.
         *
         * @attr ptrHeaderSubTextColor
         */
        public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
        /**
         * <p>This symbol is the offset where the {@link com.dorletix.hosa.R.attr#ptrMode}
         * attribute's value can be found in the PullToRefresh array.
         *
         * @attr ptrMode
         */
        public static final int PullToRefresh_ptrMode = 4;
        /**
         * <p>This symbol is the offset where the {@link com.dorletix.hosa.R.attr#ptrShowIndicator}
         * attribute's value can be found in the PullToRefresh array.
         *
         * @attr ptrShowIndicator
         */
        public static final int PullToRefresh_ptrShowIndicator = 5;
        /**
         * <p>This symbol is the offset where the {@link com.dorletix.hosa.R.attr#ptrDrawable}
         * attribute's value can be found in the PullToRefresh array.
         *
         * @attr ptrDrawable
         */
        public static final int PullToRefresh_ptrDrawable = 6;
        /**
         * <p>This symbol is the offset where the {@link com.dorletix.hosa.R.attr#ptrDrawableStart}
         * attribute's value can be found in the PullToRefresh array.
         *
         * @attr ptrDrawableStart
         */
        public static final int PullToRefresh_ptrDrawableStart = 7;
        /**
         * <p>This symbol is the offset where the {@link com.dorletix.hosa.R.attr#ptrDrawableEnd}
         * attribute's value can be found in the PullToRefresh array.
         *
         * @attr ptrDrawableEnd
         */
        public static final int PullToRefresh_ptrDrawableEnd = 8;
        /**
         * <p>This symbol is the offset where the {@link com.dorletix.hosa.R.attr#ptrOverScroll}
         * attribute's value can be found in the PullToRefresh array.
         *
         * @attr ptrOverScroll
         */
        public static final int PullToRefresh_ptrOverScroll = 9;
        /**
         * <p>This symbol is the offset where the {@link com.dorletix.hosa.R.attr#ptrHeaderTextAppearance}
         * attribute's value can be found in the PullToRefresh array.
         *
         * @attr ptrHeaderTextAppearance
         */
        public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
        /**
         * <p>This symbol is the offset where the {@link com.dorletix.hosa.R.attr#ptrSubHeaderTextAppearance}
         * attribute's value can be found in the PullToRefresh array.
         *
         * @attr ptrSubHeaderTextAppearance
         */
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
        /**
         * <p>This symbol is the offset where the {@link com.dorletix.hosa.R.attr#ptrAnimationStyle}
         * attribute's value can be found in the PullToRefresh array.
         *
         * @attr ptrAnimationStyle
         */
        public static final int PullToRefresh_ptrAnimationStyle = 12;
        /**
         * <p>This symbol is the offset where the {@link com.dorletix.hosa.R.attr#ptrScrollingWhileRefreshingEnabled}
         * attribute's value can be found in the PullToRefresh array.
         *
         * @attr ptrScrollingWhileRefreshingEnabled
         */
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
        /**
         * <p>This symbol is the offset where the {@link com.dorletix.hosa.R.attr#ptrListViewExtrasEnabled}
         * attribute's value can be found in the PullToRefresh array.
         *
         * @attr ptrListViewExtrasEnabled
         */
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
        /**
         * <p>This symbol is the offset where the {@link com.dorletix.hosa.R.attr#ptrRotateDrawableWhilePulling}
         * attribute's value can be found in the PullToRefresh array.
         *
         * @attr ptrRotateDrawableWhilePulling
         */
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
        /**
         * <p>This symbol is the offset where the {@link com.dorletix.hosa.R.attr#ptrAdapterViewBackground}
         * attribute's value can be found in the PullToRefresh array.
         *
         * @attr ptrAdapterViewBackground
         */
        public static final int PullToRefresh_ptrAdapterViewBackground = 16;
        /**
         * <p>This symbol is the offset where the {@link com.dorletix.hosa.R.attr#ptrDrawableTop}
         * attribute's value can be found in the PullToRefresh array.
         *
         * @attr ptrDrawableTop
         */
        public static final int PullToRefresh_ptrDrawableTop = 17;
        /**
         * <p>This symbol is the offset where the {@link com.dorletix.hosa.R.attr#ptrDrawableBottom}
         * attribute's value can be found in the PullToRefresh array.
         *
         * @attr ptrDrawableBottom
         */
        public static final int PullToRefresh_ptrDrawableBottom = 18;

        public static final int[] RoundProgressBar={
                0x7f010021,
                0x7f010022,
                0x7f010023,
                0x7f010024,
                0x7f010025,
                0x7f010026,
                0x7f010027,
                0x7f010028
        };

        /**
         * 后台背景
         */
        public static final int RoundProgressBar_roundColor = 0;
        /**
         * 前景
         */
        public static final int RoundProgressBar_roundProgressColor = 1;
        public static final int RoundProgressBar_roundWidth = 2;

        /**
         * 字体颜色
         */
        public static final int RoundProgressBar_textColor =3;
        /**
         * 字体大小
         */
        public static final int RoundProgressBar_textSize = 4;

        /**
         * 最大
         */
        public static final int RoundProgressBar_maxx = 5;
        /**
         * 字是否可以显示
         */
        public static final int RoundProgressBar_textIsDisplayable = 6;

        /**
         * 风格
         */
        public static final int RoundProgressBar_style = 7;




        public static final int[] SlideListView = {
                0x7f010029, 0x7f01002a, 0x7f01002b,
                0x7f01002c
        };
        /**
         * <p>This symbol is the offset where the {@link com.dorletix.hosa.R.attr#slideAnimationTime}
         * attribute's value can be found in the SlideListView array.
         *
         * @attr ref com.dorletix.hosa.R.styleable#SlideListView_slideAnimationTime
         */
        public static final int SlideListView_slideAnimationTime = 0;
        /**
         * <p>This symbol is the offset where the {@link com.dorletix.hosa.R.attr#slideMode}
         * attribute's value can be found in the SlideListView array.
         *
         * @attr ref com.dorletix.hosa.R.styleable#SlideListView_slideMode
         */
        public static final int SlideListView_slideMode = 1;
        /**
         * <p>This symbol is the offset where the {@link com.dorletix.hosa.R.attr#slideLeftAction}
         * attribute's value can be found in the SlideListView array.
         *
         * @attr ref com.dorletix.hosa.R.styleable#SlideListView_slideLeftAction
         */
        public static final int SlideListView_slideLeftAction = 2;
        /**
         * <p>This symbol is the offset where the {@link com.dorletix.hosa.R.attr#slideRightAction}
         * attribute's value can be found in the SlideListView array.
         *
         * @attr ref com.dorletix.hosa.R.styleable#SlideListView_slideRightAction
         */
        public static final int SlideListView_slideRightAction = 3;






        public static final int[] SwitchButton = {
                0x7f01002d, 0x7f01002e
        };
        /**
         * <p>This symbol is the offset where the {@link com.dorletix.hosa.R.attr#bmWidth}
         * attribute's value can be found in the SwitchButton array.
         *
         * @attr ref com.dorletix.hosa.R.styleable#SwitchButton_bmWidth
         */
        public static final int SwitchButton_bmWidth = 0;
        /**
         * <p>This symbol is the offset where the {@link com.dorletix.hosa.R.attr#bmHeight}
         * attribute's value can be found in the SwitchButton array.
         *
         * @attr ref com.dorletix.hosa.R.styleable#SwitchButton_bmHeight
         */
        public static final int SwitchButton_bmHeight = 1;


        public static final int[] TextSport = {
                0x7f01002f, 0x7f010030, 0x7f010031,
                0x7f010032, 0x7f010033, 0x7f010034,
                0x7f010035,0x7f010036,0x7f010037
        };
        /**
         * <p>This symbol is the offset where the {@link com.dorletix.hosa.R.attr#normalWidth}
         * attribute's value can be found in the TextSport array.
         *
         * @attr ref com.dorletix.hosa.R.styleable#TextSport_normalWidth
         */
        public static final int TextSport_normalWidth = 0;
        /**
         * <p>This symbol is the offset where the {@link com.dorletix.hosa.R.attr#normalHeight}
         * attribute's value can be found in the TextSport array.
         *
         * @attr ref com.dorletix.hosa.R.styleable#TextSport_normalHeight
         */
        public static final int TextSport_normalHeight = 1;
        /**
         * <p>This symbol is the offset where the {@link com.dorletix.hosa.R.attr#checkedWidth}
         * attribute's value can be found in the TextSport array.
         *
         * @attr ref com.dorletix.hosa.R.styleable#TextSport_checkedWidth
         */
        public static final int TextSport_checkedWidth = 2;
        /**
         * <p>This symbol is the offset where the {@link com.dorletix.hosa.R.attr#checkedHeight}
         * attribute's value can be found in the TextSport array.
         *
         * @attr ref com.dorletix.hosa.R.styleable#TextSport_checkedHeight
         */
        public static final int TextSport_checkedHeight = 3;
        /**
         * <p>This symbol is the offset where the {@link com.dorletix.hosa.R.attr#normalBackground}
         * attribute's value can be found in the TextSport array.
         *
         * @attr ref com.dorletix.hosa.R.styleable#TextSport_normalBackground
         */
        public static final int TextSport_normalBackground = 4;
        /**
         * <p>This symbol is the offset where the {@link com.dorletix.hosa.R.attr#checkedBackground}
         * attribute's value can be found in the TextSport array.
         *
         * @attr ref com.dorletix.hosa.R.styleable#TextSport_checkedBackground
         */
        public static final int TextSport_checkedBackground = 5;

        public static final int TextSport_during = 6;
        public static final int TextSport_textsize_big = 7;
        public static final int TextSport_textsize_small = 8;

        public static final int[] com_facebook_like_view = {
                0x7f010038,
                0x7f010039, 0x7f01003a,
                0x7f01003b, 0x7f01003c,
                0x7f01003d
        };
        /**
         * <p>This symbol is the offset where the {@link com.dorletix.hosa.R.attr#com_facebook_foreground_color}
         * attribute's value can be found in the com_facebook_like_view array.
         *
         * @attr com_facebook_foreground_color
         */
        public static final int com_facebook_like_view_com_facebook_foreground_color = 0;
        /**
         * <p>This symbol is the offset where the {@link com.dorletix.hosa.R.attr#com_facebook_object_id}
         * attribute's value can be found in the com_facebook_like_view array.
         *
         * @attr com_facebook_object_id
         */
        public static final int com_facebook_like_view_com_facebook_object_id = 1;
        /**
         * <p>This symbol is the offset where the {@link com.dorletix.hosa.R.attr#com_facebook_object_type}
         * attribute's value can be found in the com_facebook_like_view array.
         *
         * @attr com_facebook_object_type
         */
        public static final int com_facebook_like_view_com_facebook_object_type = 2;
        /**
         * <p>This symbol is the offset where the {@link com.dorletix.hosa.R.attr#com_facebook_style}
         * attribute's value can be found in the com_facebook_like_view array.
         *
         * @attr com_facebook_style
         */
        public static final int com_facebook_like_view_com_facebook_style = 3;
        /**
         * <p>This symbol is the offset where the {@link com.dorletix.hosa.R.attr#com_facebook_auxiliary_view_position}
         * attribute's value can be found in the com_facebook_like_view array.
         *
         * @attr com_facebook_auxiliary_view_position
         */
        public static final int com_facebook_like_view_com_facebook_auxiliary_view_position = 4;
        /**
         * <p>This symbol is the offset where the {@link com.dorletix.hosa.R.attr#com_facebook_horizontal_alignment}
         * attribute's value can be found in the com_facebook_like_view array.
         *
         * @attr com_facebook_horizontal_alignment
         */
        public static final int com_facebook_like_view_com_facebook_horizontal_alignment = 5;
        public static final int[] com_facebook_login_view = {
                0x7f01003e,
                0x7f01003f, 0x7f010040,
                0x7f010041
        };
        /**
         * <p>This symbol is the offset where the {@link com.dorletix.hosa.R.attr#com_facebook_confirm_logout}
         * attribute's value can be found in the com_facebook_login_view array.
         *
         * @attr com_facebook_confirm_logout
         */
        public static final int com_facebook_login_view_com_facebook_confirm_logout = 0;
        /**
         * <p>This symbol is the offset where the {@link com.dorletix.hosa.R.attr#com_facebook_login_text}
         * attribute's value can be found in the com_facebook_login_view array.
         *
         * @attr com_facebook_login_text
         */
        public static final int com_facebook_login_view_com_facebook_login_text = 1;
        /**
         * <p>This symbol is the offset where the {@link com.dorletix.hosa.R.attr#com_facebook_logout_text}
         * attribute's value can be found in the com_facebook_login_view array.
         *
         * @attr com_facebook_logout_text
         */
        public static final int com_facebook_login_view_com_facebook_logout_text = 2;
        /**
         * <p>This symbol is the offset where the {@link com.dorletix.hosa.R.attr#com_facebook_tooltip_mode}
         * attribute's value can be found in the com_facebook_login_view array.
         *
         * @attr com_facebook_tooltip_mode
         */
        public static final int com_facebook_login_view_com_facebook_tooltip_mode = 3;
        public static final int[] com_facebook_profile_picture_view = {
                0x7f010042, 0x7f010043
        };
        /**
         * <p>This symbol is the offset where the {@link com.dorletix.hosa.R.attr#com_facebook_preset_size}
         * attribute's value can be found in the com_facebook_profile_picture_view array.
         *
         * @attr com_facebook_preset_size
         */
        public static final int com_facebook_profile_picture_view_com_facebook_preset_size = 0;
        /**
         * <p>This symbol is the offset where the {@link com.dorletix.hosa.R.attr#com_facebook_is_cropped}
         * attribute's value can be found in the com_facebook_profile_picture_view array.
         *
         * @attr com_facebook_is_cropped
         */
        public static final int com_facebook_profile_picture_view_com_facebook_is_cropped = 1;
    };
    public static final class xml {
        public static final int alertinfo_service_config=0x7f060000;
    };
    public static final class style {
        public static final int AppBaseTheme = 0x7f0a0000;
        public static final int AppTheme = 0x7f0a0001;
        /**
         * CustomRadioButton
         */
        public static final int CustomRadioBtn = 0x7f0a0002;
        public static final int Dialog_Fullscreen = 0x7f0a0003;
        public static final int MessengerButton = 0x7f0a0004;
        public static final int MessengerButton_Blue = 0x7f0a0005;
        public static final int MessengerButton_Blue_Large = 0x7f0a0006;
        public static final int MessengerButton_Blue_Small = 0x7f0a0007;
        public static final int MessengerButton_White = 0x7f0a0008;
        public static final int MessengerButton_White_Large = 0x7f0a0009;
        public static final int MessengerButton_White_Small = 0x7f0a000a;
        public static final int MessengerButtonText = 0x7f0a000b;
        public static final int MessengerButtonText_Blue = 0x7f0a000c;
        public static final int MessengerButtonText_Blue_Large = 0x7f0a000d;
        public static final int MessengerButtonText_Blue_Small = 0x7f0a000e;
        public static final int MessengerButtonText_White = 0x7f0a000f;
        public static final int MessengerButtonText_White_Large = 0x7f0a0010;
        public static final int MessengerButtonText_White_Small = 0x7f0a0011;
        public static final int MyCustomDialog = 0x7f0a0012;
        public static final int MyDialog = 0x7f0a0013;
        public static final int MyDialogStyle = 0x7f0a0014;
        public static final int MyDialog_custom = 0x7f0a0015;
        public static final int Notitle_Fullscreen = 0x7f0a0016;
        public static final int PopupAnimation = 0x7f0a0017;
        public static final int ProgressHUD = 0x7f0a0018;
        public static final int Tab_RadioButton = 0x7f0a0019;
        public static final int Tab_RadioGroup = 0x7f0a001a;
        public static final int Theme_Start = 0x7f0a001b;
        public static final int Theme_UMDefault = 0x7f0a001c;
        /**
         * dialog样式
         */
        public static final int Theme_UMDialog = 0x7f0a001d;
        public static final int Transparent_Dialog = 0x7f0a001e;
        /**
         * <p>动画
         */
        public static final int animPopBottom = 0x7f0a001f;
        public static final int com_facebook_button = 0x7f0a0020;
        public static final int com_facebook_button_like = 0x7f0a0021;
        public static final int com_facebook_button_send = 0x7f0a0022;
        public static final int com_facebook_button_share = 0x7f0a0023;
        public static final int com_facebook_loginview_default_style = 0x7f0a0024;
        public static final int com_facebook_loginview_silver_style = 0x7f0a0025;
        public static final int dialogTheme = 0x7f0a0026;
        /**
         * <p>
         * drawer
         */
        public static final int drawer_left = 0x7f0a0027;
        /**
         * <p>
         * drawer
         */
        public static final int drawer_right = 0x7f0a0028;
        /**
         * 字体使用的主题
         */
        public static final int fontTheme = 0x7f0a0029;
        public static final int item_huoban_shuzi = 0x7f0a002a;
        public static final int item_huoban_tupian = 0x7f0a002b;
        public static final int item_huoban_wenzi = 0x7f0a002c;
        public static final int item_ivzaocan = 0x7f0a002d;
        public static final int lan_DialogWindowAnim = 0x7f0a002e;
        public static final int mainpage_tv_value_style1 = 0x7f0a002f;
        public static final int mainpage_tv_value_style2 = 0x7f0a0030;
        public static final int menu_clock_rbtn_style = 0x7f0a0031;
        public static final int menu_my_message_iv_style = 0x7f0a0032;
        public static final int menu_my_message_tv_key_style = 0x7f0a0033;
        public static final int menu_my_message_tv_value_style = 0x7f0a0034;
        public static final int menu_style_rl = 0x7f0a0035;
        public static final int menu_style_tv = 0x7f0a0036;
        public static final int more_rlstyle = 0x7f0a0037;
        public static final int nickDialog = 0x7f0a0038;
        /**
         * 没有标题栏
         */
        public static final int notitleDialog = 0x7f0a0039;
        /**
         * 个人信息左侧
         */
        public static final int personalinfo_left = 0x7f0a003a;
        public static final int pickDialog_style = 0x7f0a003b;
        /**
         * 进度对话框
         */
        public static final int processDialog = 0x7f0a003c;
        public static final int raidobutton_style = 0x7f0a003d;
        public static final int rl_container = 0x7f0a003e;
        /**截屏对话框
         */
        public static final int scrshot_dlg_style = 0x7f0a003f;
        /**<p>
         * 分享对话框
         * */
        public static final int shareDialog = 0x7f0a0040;
        /**<p>设置截屏popwindow样式
         * */
        public static final int snapshotDialogWindowAnim = 0x7f0a0041;
        public static final int style_menu_rbtn = 0x7f0a0042;
        /**<p>
         * 排行榜前三名卡路里
         * */
        public static final int style_paihangbang_topthree_cal = 0x7f0a0043;
        /**<p>
         * 排行榜前三名姓名
         * */
        public static final int style_paihangbang_topthree_name = 0x7f0a0044;
        public static final int style_texttop = 0x7f0a0045;
        public static final int tooltip_bubble_text = 0x7f0a0046;
        /**<p>
         * 各模块顶栏右侧按钮
         * */
        public static final int topbar_btn_right_style = 0x7f0a0047;
        /**<p>
         *各模块顶栏标题
         * */
        public static final int topbar_tv_style = 0x7f0a0048;
        public static final int tv_tzc_style = 0x7f0a0049;
        public static final int tv_tzc_style_1 = 0x7f0a004a;
        public static final int umeng_socialize_action_bar_item_im = 0x7f0a004b;
        public static final int umeng_socialize_action_bar_item_tv = 0x7f0a004c;
        public static final int umeng_socialize_action_bar_itemlayout = 0x7f0a004d;
        public static final int umeng_socialize_dialog_anim_fade = 0x7f0a004e;
        public static final int umeng_socialize_dialog_animations = 0x7f0a004f;
        public static final int umeng_socialize_divider = 0x7f0a0050;
        public static final int umeng_socialize_edit_padding = 0x7f0a0051;
        public static final int umeng_socialize_list_item = 0x7f0a0052;
        public static final int umeng_socialize_popup_dialog = 0x7f0a0053;
        public static final int umeng_socialize_popup_dialog_anim = 0x7f0a0054;
        public static final int umeng_socialize_shareboard_animation = 0x7f0a0055;
        public static final int validcodeinputTheme = 0x7f0a0056;
    };
    public static final class string {
        public static final int about_us = 0x7f080006;
        public static final int access_apple_health = 0x7f080007;
        public static final int access_qq_health = 0x7f080008;
        public static final int accessibility_description = 0x7f080009;
        /**
         * 年龄字符串
         */
        public static final int age_str = 0x7f08000a;
        public static final int alarm_body_test_tip = 0x7f08000b;
        public static final int alarm_sit_long_tip = 0x7f08000c;
        public static final int alarm_sport_tip = 0x7f08000d;
        public static final int alarminfo = 0x7f08000e;
        public static final int alermnotlight = 0x7f08000f;
        public static final int app_name = 0x7f080010;
        /**
         * 出生日期
         */
        public static final int birth_year = 0x7f080011;
        public static final int body_baogao_title_str = 0x7f080012;
        public static final int body_data_title_str = 0x7f080013;
        public static final int body_test_alarm = 0x7f080014;
        public static final int bodyattack = 0x7f080015;
        public static final int bodyattack_fh = 0x7f080016;
        public static final int bodybcombat = 0x7f080017;
        public static final int bodybcombat_fh = 0x7f080018;
        public static final int bodyblance = 0x7f080019;
        public static final int bodyblance_fh = 0x7f08001a;
        public static final int bodyjam = 0x7f08001b;
        public static final int bodyjam_fh = 0x7f08001c;
        public static final int bodypump = 0x7f08001d;
        public static final int bodypump_fh = 0x7f08001e;
        public static final int buxing = 0x7f08001f;
        public static final int can_not_find_version_name = 0x7f080020;
        public static final int changedevice = 0x7f080021;
        public static final int close_service_button = 0x7f080022;
        public static final int close_service_title = 0x7f080023;
        /**
         * cm
         */
        public static final int cm = 0x7f080024;
        public static final int com_facebook_dialogloginactivity_ok_button = 0x7f080025;
        public static final int com_facebook_image_download_unknown_error = 0x7f080026;
        public static final int com_facebook_internet_permission_error_message = 0x7f080027;
        public static final int com_facebook_internet_permission_error_title = 0x7f080028;
        public static final int com_facebook_like_button_liked = 0x7f080029;
        public static final int com_facebook_like_button_not_liked = 0x7f08002a;
        public static final int com_facebook_loading = 0x7f08002b;
        public static final int com_facebook_loginview_cancel_action = 0x7f08002c;
        public static final int com_facebook_loginview_log_in_button = 0x7f08002d;
        public static final int com_facebook_loginview_log_in_button_long = 0x7f08002e;
        public static final int com_facebook_loginview_log_out_action = 0x7f08002f;
        public static final int com_facebook_loginview_log_out_button = 0x7f080030;
        public static final int com_facebook_loginview_logged_in_as = 0x7f080031;
        public static final int com_facebook_loginview_logged_in_using_facebook = 0x7f080032;
        public static final int com_facebook_requesterror_password_changed = 0x7f080033;
        public static final int com_facebook_requesterror_permissions = 0x7f080034;
        public static final int com_facebook_requesterror_reconnect = 0x7f080035;
        public static final int com_facebook_send_button_text = 0x7f080036;
        public static final int com_facebook_share_button_text = 0x7f080037;
        public static final int com_facebook_tooltip_default = 0x7f080038;
        /**
         * <p></p>
         * 确定
         */
        public static final int confirm = 0x7f080039;
        public static final int datuineiceji = 0x7f08003a;
        public static final int datuineiceji_fh = 0x7f08003b;
        public static final int datuiwaiceji = 0x7f08003c;
        public static final int datuiwaiceji_fh = 0x7f08003d;
        /**
         * <p>睡眠
         */
        public static final int deep_sleep = 0x7f08003e;
        /**
         * <p>默认IP
         */
        public static final int default_ip = 0x7f08003f;
        public static final int device_confirm = 0x7f080040;
        public static final int device_connect = 0x7f080041;
        public static final int device_failed_pipei = 0x7f080042;
        /**
         * 附近设备
         */
        public static final int device_near = 0x7f080043;
        public static final int device_near_phone = 0x7f080044;
        public static final int device_near_power = 0x7f080045;
        public static final int device_notfound = 0x7f080046;
        public static final int device_round = 0x7f080047;
        public static final int device_search = 0x7f080048;
        public static final int device_searching = 0x7f080049;
        public static final int device_select_error = 0x7f08004a;
        public static final int device_select_error_action = 0x7f08004b;
        public static final int device_succ_pipei = 0x7f08004c;
        public static final int doing_pipei = 0x7f08004d;
        public static final int doing_share = 0x7f08004e;
        public static final int donggandanche = 0x7f08004f;
        public static final int donggandanche_fh = 0x7f080050;
        public static final int dupiwu = 0x7f080051;
        public static final int dupiwu_fh = 0x7f080052;
        public static final int edit_personal_info = 0x7f080053;
        public static final int error_mobile_insert = 0x7f080054;
        public static final int error_mobileorpwd = 0x7f080055;
        public static final int error_mobilerule = 0x7f080056;
        public static final int error_pwd = 0x7f080057;
        public static final int error_pwd_input = 0x7f080058;
        public static final int ertoujishuangxiang = 0x7f080059;
        public static final int ertoujishuangxiang_fh = 0x7f08005a;
        public static final int exception_parsejson = 0x7f08005b;
        /**
         * <p>意见反馈
         */
        public static final int feedback = 0x7f08005c;
        public static final int finish = 0x7f08005d;
        public static final int flickr_content = 0x7f08005e;
        public static final int flickr_no_client = 0x7f08005f;
        public static final int flickr_no_content = 0x7f080060;
        public static final int flickr_showword = 0x7f080061;
        public static final int foc = 0x7f080062;
        public static final int foc_fh = 0x7f080063;
        public static final int foursquare_content = 0x7f080064;
        public static final int foursquare_no_client = 0x7f080065;
        public static final int foursquare_showword = 0x7f080066;
        public static final int gaolalibeiji = 0x7f080067;
        public static final int gaolalibeiji_fh = 0x7f080068;
        /**
         * 性别
         */
        public static final int gender = 0x7f080069;
        public static final int gudianwu = 0x7f08006a;
        public static final int gudianwu_fh = 0x7f08006b;
        public static final int head_tip = 0x7f08006c;
        /**
         * 身高
         */
        public static final int height = 0x7f08006d;
        /**
         * <p>身高字符串
         */
        public static final int heigth_str = 0x7f08006e;
        public static final int help = 0x7f08006f;
        public static final int help_desc1 = 0x7f080070;
        public static final int help_desc2 = 0x7f080071;
        public static final int help_desc3 = 0x7f080072;
        public static final int help_desc4 = 0x7f080073;
        public static final int help_desc5 = 0x7f080074;
        public static final int help_title1 = 0x7f080075;
        public static final int help_title2 = 0x7f080076;
        public static final int help_title3 = 0x7f080077;
        public static final int help_title4 = 0x7f080078;
        public static final int help_title5 = 0x7f080079;
        public static final int hint_camear = 0x7f08007a;
        public static final int history_title_str = 0x7f08007b;
        public static final int home_frament = 0x7f08007c;
        public static final int hudieshikuoxiong = 0x7f08007d;
        public static final int hudieshikuoxiong_fh = 0x7f08007e;
        public static final int input_nick = 0x7f08007f;
        public static final int jueshiwu = 0x7f080080;
        public static final int jueshiwu_fh = 0x7f080081;
        public static final int kakao_content = 0x7f080082;
        public static final int kakao_no_client = 0x7f080083;
        public static final int kakao_no_content = 0x7f080084;
        public static final int kakao_showword = 0x7f080085;
        public static final int kcal = 0x7f080086;
        /**
         * <p>千克
         */
        public static final int kg = 0x7f080087;
        public static final int ladingwu = 0x7f080088;
        public static final int ladingwu_fh = 0x7f080089;
        /**
         * <p>睡眠
         */
        public static final int light_sleep = 0x7f08008a;
        public static final int line_content = 0x7f08008b;
        public static final int line_no_client = 0x7f08008c;
        public static final int line_no_content = 0x7f08008d;
        public static final int line_showword = 0x7f08008e;
        public static final int linkedin_content = 0x7f08008f;
        public static final int linkedin_no_client = 0x7f080090;
        public static final int linkedin_showword = 0x7f080091;
        public static final int lishidatuiqushen = 0x7f080092;
        public static final int lishidatuiqushen_fh = 0x7f080093;
        /**
         * <p>下拉刷新
         */
        public static final int little_touch_refresh = 0x7f080094;
        /**
         * <p>登陆
         */
        public static final int login = 0x7f080095;
        /**
         * <p>正在登陆
         */
        public static final int logining = 0x7f080096;
        public static final int menu_add_my_clock = 0x7f080097;
        public static final int menu_clock_btn_str = 0x7f080098;
        public static final int menu_clock_str = 0x7f080099;
        public static final int menu_clock_time_str = 0x7f08009a;
        public static final int menu_feedback = 0x7f08009b;
        public static final int menu_feedback_bottom_ed_hint_str = 0x7f08009c;
        public static final int menu_feedback_ed_hint_str = 0x7f08009d;
        public static final int menu_feedback_middle_str = 0x7f08009e;
        public static final int menu_feedback_top_str = 0x7f08009f;
        public static final int menu_frament = 0x7f0800a0;
        public static final int menu_login_out = 0x7f0800a1;
        public static final int menu_message = 0x7f0800a2;
        public static final int menu_message_str = 0x7f0800a3;
        public static final int menu_my_clock = 0x7f0800a4;
        public static final int menu_my_goal = 0x7f0800a5;
        public static final int menu_my_message = 0x7f0800a6;
        public static final int menu_my_watch = 0x7f0800a7;
        public static final int menu_set = 0x7f0800a8;
        public static final int menu_set_feedback_cummit = 0x7f0800a9;
        public static final int menu_set_str = 0x7f0800aa;
        public static final int messenger_send_button_text = 0x7f0800ab;
        public static final int minute = 0x7f0800ac;
        public static final int minzuwu = 0x7f0800ad;
        public static final int minzuwu_fh = 0x7f0800ae;
        /**
         * <p>手机号
         */
        public static final int mobile = 0x7f0800af;
        /**
         * <p>请输入手机号
         */
        public static final int mobile_insert = 0x7f0800b0;
        public static final int myhomepage = 0x7f0800b1;
        public static final int newpwd_insert = 0x7f0800b2;
        public static final int newpwd_insert_confirm = 0x7f0800b3;
        /**
         * <p></p>
         *下一步
         */
        public static final int next = 0x7f0800b4;
        public static final int no_connect_pause = 0x7f0800b5;
        public static final int no_connect_str = 0x7f0800b6;
        public static final int open_notify_service = 0x7f0800b7;
        public static final int open_service_button = 0x7f0800b8;
        public static final int open_service_message = 0x7f0800b9;
        public static final int open_service_title = 0x7f0800ba;
        public static final int paobu = 0x7f0800bb;
        public static final int paobu_fh = 0x7f0800bc;
        public static final int per_info = 0x7f0800bd;
        public static final int persioninfo = 0x7f0800be;
        public static final int pichead = 0x7f0800bf;
        public static final int please_select_colock_time = 0x7f0800c0;
        public static final int pocket_content = 0x7f0800c1;
        public static final int pocket_no_client = 0x7f0800c2;
        public static final int pocket_showword = 0x7f0800c3;
        public static final int popdance = 0x7f0800c4;
        public static final int popdance_fh = 0x7f0800c5;
        public static final int power_enable = 0x7f0800c6;
        public static final int pull_to_refresh_from_bottom_pull_label = 0x7f080003;
        public static final int pull_to_refresh_from_bottom_refreshing_label = 0x7f080004;
        public static final int pull_to_refresh_from_bottom_release_label = 0x7f080005;
        public static final int pull_to_refresh_pull_label = 0x7f080000;
        public static final int pull_to_refresh_refreshing_label = 0x7f080001;
        public static final int pull_to_refresh_release_label = 0x7f080002;
        public static final int pull_to_refresh_tap_label = 0x7f0800c7;
        public static final int pwd_forget = 0x7f0800c8;
        public static final int pwd_insert = 0x7f0800c9;
        public static final int pwd_resset = 0x7f0800ca;
        public static final int pwd_setting = 0x7f0800cb;
        public static final int pwdisnull = 0x7f0800cc;
        public static final int pwdisnullnew = 0x7f0800cd;
        public static final int pwdisnullold = 0x7f0800ce;
        public static final int qq_appid = 0x7f0800cf;
        public static final int qq_appid_fit = 0x7f0800d0;
        public static final int qq_appkey = 0x7f0800d1;
        public static final int qq_appkey_fit = 0x7f0800d2;
        public static final int register = 0x7f0800d3;
        public static final int research = 0x7f0800d4;
        public static final int research_device = 0x7f0800d5;
        public static final int resend = 0x7f0800d6;
        public static final int santoujishuangxiang = 0x7f0800d7;
        public static final int santoujishuangxiang_fh = 0x7f0800d8;
        public static final int scan_text = 0x7f0800d9;
        public static final int selcetage = 0x7f0800da;
        public static final int selcetheigth = 0x7f0800db;
        public static final int selcetsex = 0x7f0800dc;
        public static final int selcetweigth = 0x7f0800dd;
        public static final int service_name = 0x7f0800de;
        /**
         * <p>历史记录
         */
        public static final int setphistory_frament = 0x7f0800df;
        public static final int sex_str = 0x7f0800e0;
        /**
         * <p>久坐持续闹钟时间
         */
        public static final int sit_alarm_end_time = 0x7f0800e1;
        /**
         * <p>久坐持续闹钟时间
         */
        public static final int sit_alarm_start_time = 0x7f0800e2;
        /**
         * <p>久坐提醒时间
         */
        public static final int sit_alarm_time_set = 0x7f0800e3;
        public static final int sit_long_alarm = 0x7f0800e4;
        public static final int sport_alarm = 0x7f0800e5;
        public static final int sport_alarm_time = 0x7f0800e6;
        public static final int string_activate_your_band = 0x7f0800e7;



        /**
         * <p>活动
         */
        public static final int string_activity_detail = 0x7f0800e8;
        /**
         * <p>添加
         */
        public static final int string_add = 0x7f0800e9;
        /**
         * <p>添加
         */
        public static final int string_add_more = 0x7f0800ea;
        /**
         * <p>有氧运动者
         */
        public static final int string_aerobic_exerciser = 0x7f0800eb;
        /**
         * <p>提醒
         */
        public static final int string_alert = 0x7f0800ec;
        /**
         * <p>应用警告
         */
        public static final int string_app_alert = 0x7f0800ed;
        public static final int string_app_alert_hint = 0x7f0800ee;
    };
}
