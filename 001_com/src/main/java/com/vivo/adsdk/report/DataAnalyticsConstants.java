package com.vivo.adsdk.report;

/**
 * Holds the string event keys, parameter names and value codes, plus integer click-type codes,
 * that report code puts into analytics maps, grouped into nested interfaces and classes by
 * feature. It has no behaviour: interface fields are implicitly public static final, and the
 * nested classes declare theirs that way explicitly. Event keys are pipe-separated strings passed
 * as the key argument of IDataAnalyticsUtil calls. Parameter names are map keys, so two constants
 * with the same text address the same map entry. AdVideoReportManger writes several of these names
 * as literals, and those literals must stay equal to the constants here.
 */
public final class DataAnalyticsConstants {

    /**
     * 广告点击数据上报相关常量
     */
    public interface AdITEM {
        /**
         * 以下是上报的key
         */
        String KEY_AD_CLICK = "001|002|01|216";
        /**
         * This is a separate click event key from KEY_AD_CLICK. Which of the two a click is sent
         * under is decided by calling code, not here.
         */
        String KEY_AD_CLICK_NEW_PLATFORM = "013|002|95|216";

        /**
         * 游戏预约点击上报
         */
        String KEY_AD_GAME_APPOINTMENT_CLICK = "001|062|88|216";

        /**
         * 上报参数公共部分
         */
        String PARAM_U = "u";
        /**
         * The map-key names from here on are shared by several events. reportVideoAdPlay writes
         * the same text, for example "token", as literals.
         */
        String PARAM_TOKEN = "token";

        /**
         * The value is the text of an int. reportVideoAdPlay fills "category" with
         * String.valueOf(template.getCategory()).
         */
        String PARAM_CATEGORY = "category";
        /**
         * This is not the same key as PARAM_POSITION_ID, which is "positionid"; putting one does
         * not fill the other.
         */
        String PARAM_POSITION = "position";
        String PARAM_ID = "id";
        /**
         * reportVideoAdPlay copies model.materialids into this key unchanged.
         */
        String PARAM_MATERIALIDS = "materialids";
        /**
         * This has the same text as PARAM_U, so both constants address one map entry, and putting
         * both overwrites the first value. reportVideoAdPlay fills it with DeviceDetail's ufs id.
         */
        String PARAM_UFSID = "u";
        /**
         * reportVideoAdPlay fills this from the config's getLocationDegree().
         */
        String PARAM_LOCATION = "location";

        /**
         * 以下是信息流的点击上报参数
         */
        String PARAM_BUTTON_NAME = "button_name";
        String PARAM_PENDANT_VERSION = "pendant_version";
        //广告点击方式 TYPE_ITEM,TYPE_OPEN,TYPE_OPEN_DETAIL,TYPE_DOWNLOAD
        String PARAM_CLICK_NEW = "click_new";


        /**
         * 以下全部为点击类型定义
         */
        /**
         * 默认点击item，广告列表的item
         */
        int AD_CLICK_TYPE_ITEM = 0;
        /**
         * 点击了下载
         */
        int AD_CLICK_TYPE_DOWNLOAD = 1;
        /**
         * 点击了立即打开
         */
        int AD_CLICK_TYPE_OPEN = 2;
        /**
         * 点击了查看详情,进入广告落地页
         */
        int AD_CLICK_TYPE_OPEN_DETAIL = 3;


        /**
         * This is distinct from PARAM_CLICK_NEW ("click_new"), so one map can carry both keys.
         */
        String PARAM_CLICK = "click";

        /**
         * 上报参数的key
         */
        String PARAM_TIME = "time";
        /**
         * reportVideoAdPlay sets this to "-1", together with sub2 and source1, only when the ad
         * model has video info.
         */
        String PARAM_SRC = "src";
        String PARAM_REASON = "reason";
        String PARAM_RESULT = "result";
        String PARAM_URL = "url";
        /**
         * For video play, reportVideoAdPlay puts the play status as text. AdVisibleReporter passes
         * 5, which gives "5".
         */
        String PARAM_STATUS = "status";
        /**
         * Values are the VALUE_PLAYWAY_* codes. reportVideoAdPlay chooses among "1" to "4" with
         * literals, so renumbering these constants does not change what it sends.
         */
        String PARAM_PLAYWAY = "playway";
        /**
         * This key is left out of the map, rather than set to null, when the ad model has no video
         * object.
         */
        String PARAM_VIDEO_URL = "video_url";
        /**
         * This holds the ad model's positionId. AdVisibleReporter also uses positionId as the
         * ReportMode uuid.
         */
        String PARAM_POSITION_ID = "positionid";
        String PARAM_ARITHMETIC_ID = "arithmetic_id";
        String PARAM_DOCID = "docid";
        /**
         * reportVideoAdPlay fills this with the text of the config's getSubFrom() value.
         */
        String PARAM_SUB2 = "sub2";
        String PARAM_SUB4 = "sub4";
        String PARAM_TOP_FEED = "top_feed";
        String PARAM_TRANSFER_FROM = "transferFrom";
        /**
         * 新闻大图点击速度
         */
        String PARAM_DURATION = "duration";
        /**
         * reportVideoAdPlay sets "source1" to "1", and only when video info is present.
         */
        String PARAM_SOURCE1 = "source1";
        String PARAM_TITLE = "title";
        String PARAM_MATERIAL_TYPE = "material_type";
        // 三方预约, 打开游戏中心传入的上报字段。
        String PARAM_SCENE = "scene";
        String PARAM_GAME_CENTER_VERSION = "gcenterVersion";
        String PARAM_GAME_APPOINTMENT_ID = "gameId";
        String PARAM_GAME_APPOINTMENT_PKG = "gamePackage";
        String PARAM_GAME_APPOINTMENT_NAME = "gameName";


        /**
         * 上报参数的value
         */
        String VALUE_PLAYWAY_LIST = "1";
        String VALUE_PLAYWAY_DETAIL = "2";
        String VALUE_PLAYWAY_FULL = "3";
        String VALUE_PLAYWAY_IMMERSIVE = "4";
        /**
         * reportVideoAdPlay never produces this value, because its playway choice stops at "4".
         */
        String VALUE_PLAYWAY_SMALL_VIDEO = "5";


        /**
         * 用于点击事件上报数据，大图双列上报用，表示不同的事件
         */
        int VALUE_POSITION_OTHER = 0;
        /**
         * These are ints, not strings. They must be converted, for example with String.valueOf,
         * before going into the Map<String, String> that IDataAnalyticsUtil takes.
         */
        int VALUE_POSITION_IMMERSIVE = 1;
        int VALUE_POSITION_NEWSLIST = 2;
        /**
         * 信息流用新的source1的标识
         */
        String VALUE_SOURCE1_NEWSLIST = "1";
        /**
         * These use the same text as VALUE_PLAYWAY_LIST to VALUE_PLAYWAY_FULL ("1" to "3") but
         * have a different meaning. The key a value is put under decides which table applies.
         */
        String VALUE_SOURCE1_NEWSTOPIC = "2";
        String VALUE_SOURCE1_IMMERSIVE = "3";

        /**
         * 广告反馈点击
         */
        String KEY_ADS_DISLIKE_CLICK = "001|018|01|216";
        // 点击了下面的文字.文字区域没定义,暂时不用,先定义
        int AD_CLICK_TYPE_ITEM_END = 5;

        // 点击跳大图下载
        int AD_CLICK_TYPE_VIDEO_DOWNLOAD = 6;
        // 点击跳视频打开
        int AD_CLICK_TYPE_VIDEO_OPEN = 7;
        // 点击跳视频详情
        int AD_CLICK_TYPE_VIDEO_DETAIL = 8;

        // 大图点击按钮
        int AD_CLICK_TYPE_ITEM_PLAYING = 4;

        // 小图点击跳H5下载
        int AD_CLICK_TYPE_H5_BTN_INSTALL = 9;

        // 小图点击跳H5打开
        int AD_CLICK_TYPE_H5_BTN_OPEN = 10;

        // 小图点击跳H5详情
        int AD_CLICK_TYPE_H5_BTN_DETAIL = 11;

        // 小视频点击
        int AD_CLICK_SMALL_VIDEO_HEAD = 12;

        // 大图点击左滑
        int AD_SMALL_VIDEO_SCROLL_LEFT = 13;

        // 点击打开详情
        int AD_CLICK_A_OPEN_DETAIL = 14;

        // 点击立即安装
        int AD_CLICK_A_TO_INSTALL = 15;

        // 点击立即打开
        int AD_CLICK_A_NORMAL_OPEN = 16;

        // 【广告x】正在下载
        int AD_CLICK_A_DOWNLOADING = 17;

        // 【广告x】当前继续
        int AD_CLICK_A_CONTINUE = 18;

        // 【广告y】跳转立即安装
        int AD_CLICK_B_TO_INSTALL = 19;

        // 【广告y】次点击展示为立即打开
        int AD_CLICK_B_NORMAL_OPEN = 20;

        // 【广告y】打开详情
        int AD_CLICK_B_OPEN_DETAIL = 21;

        // 【点击广告y】其他区域，打开详情
        int AD_CLICK_B_AREA = 22;

        // 【点击信息】展示A标题,进入详情页
        int AD_CLICK_A_AD_NAME = 23;
        /**
         * H5 native 按钮点击
         */
        int AD_CLICK_TYPE_H5_HOT = 29;

        // 【点击媒资】广告点击
        int AD_CLICK_TYPE_GEMINI_MAIN = 25;
        // 【点击媒资】左侧按钮
        int AD_CLICK_TYPE_GEMINI_LEFT_BTN = 26;
        // 【点击媒资】右侧按钮
        int AD_CLICK_TYPE_GEMINI_RIGHT_BTN = 27;
        // 【点击媒资】下拉选项
        int AD_CLICK_DROP_DOWN = 28;

        // 激励视频横幅点击
        int AD_CLICK_INCENTIVE_BANNER = 30;
        // 激励视频横幅按钮点击
        int AD_CLICK_INCENTIVE_BANNER_BUTTON = 31;
        // 激励视频结束卡片点击
        int AD_CLICK_INCENTIVE_ENDINGCARD = 32;
        // 激励视频结束卡片按钮点击
        int AD_CLICK_INCENTIVE_ENDINGCARD_BUTTON = 33;

        /**
         * 打开大图下载按钮
         */
        String DLFROM_BUTTON = "1";
        /**
         * This is marked deprecated, so uses of DLFROM_PAGE draw compiler warnings. DLFROM_BUTTON
         * is the value that is not deprecated.
         */
        @Deprecated
        String DLFROM_PAGE = "2";

        /**
         * 上报参数的value
         * 点击广告类型-跳下载
         */
        String VALUE_CLICK_NEW_AD = "0";
        /**
         * 点击广告类型-跳按钮的action/url
         */
        String VALUE_CLICK_NEW_BUTTON = "1";

        /**
         * 信息流，新流中出现广告，上报事件
         */
        String KEY_AD_EXPOSURE = "001|002|02|216";

        /**
         * 信息流，广告反馈事件上报
         */
        String KEY_AD_DISLIKE = "00094|216";

        //视频播放上报数据
        String KEY_VIDEO_AD_PLAY = "001|009|05|216";
    }

    /**
     * 信息流，广告反馈事件上报
     */
    public interface AdDisLike {
        /**
         * 反馈类型 不感兴趣
         */
        String PARAM_BUTTON_NAME_WHY = "1";
        /**
         * 反馈类型 激励金币
         */
        String PARAM_BUTTON_NAME_INCENTIVE = "2";
        /**
         * 反馈类型 关闭广告
         */
        String PARAM_BUTTON_NAME_CLOSE_AD = "3";
        /**
         * 反馈类型
         */
        String PARAM_BUTTON_NAME_FEEDBACK = "4";

        /**
         * 信息流，广告反馈事件key
         */
        String PARAM_BUTTON_NAME = "button_name";

        /**
         * 原因
         */
        String PARAM_FEEDBACK_REASON = "reason";
        /**
         * 反馈的类型
         */
        String PARAM_FEEDBACK_TYPE = "type";
        /**
         * 用户联系方式
         */
        String PARAM_FEEDBACK_CONTACT = "contact";
        /**
         * 是否激励视频广告
         */
        String PARAM_IS_INCENTIVE_VIDEO = "is_Incentive_video";

        /**
         * 小说类型
         */
        String PARAM_NOVEL_TYPE = "novel_type";
        /**
         * 一级弹窗点击上报事件
         */
        String DISLIKE_PRIMARY_POPUP_CLICK = "312|002|01|216";

        /**
         * 一级弹窗曝光上报事件
         */
        String DISLIKE_PRIMARY_POPUP_EXPOSURE = "312|002|02|216";

        /**
         * 二级弹窗曝光上报事件
         */
        String DISLIKE_SECONDARY_POPUP_EXPOSURE = "409|001|02|216";

        /**
         * 二级弹窗提交点击上报事件
         */
        String DISLIKE_SECONDARY_POPUP_SUBMIT_CLICK = "409|002|01|216";

        /**
         * 一级弹窗附带的上报参数
         */
        String PARAM_POPUP_SOURCE = "popup_source";
        /**
         * Note the different text from AdITEM's "positionid" and "position"; this key fills
         * neither of them.
         */
        String PARAM_AD_POSITION = "ad_position";
    }


    /**
     * The key names here match AdITEM's ("positionid", "token", "id", "materialids"), so share
     * maps use the same field names as click and play maps.
     */
    public static class Share {

        public static final String PARAM_POSITION_ID = "positionid";
        public static final String PARAM_TOKEN = "token";
        public static final String PARAM_ID = "id";
        public static final String PARAM_MATERIALIDS_ID = "materialids";
        /**
         * Takes SUCCESS or FAILURE below.
         */
        public static final String PARAM_SHARE_STATUS = "share_status";
        public static final String PARAM_ERROR = "error";

        /**
         * Here success is "1" and failure "0", the reverse of ChannelTicketEvent_Feeds, where
         * RESULT_OK is "0". Check which table a field uses before writing its value.
         */
        public static final String SUCCESS = "1";
        public static final String FAILURE = "0";
    }

    /**
     * 信息流排序&广告请求参数的上报Key
     */
    public interface FeedsAdParams {
        /**
         * 广告ID
         */
        String PARAMS_AD_UUID = "id";

        /**
         * 广告token
         */
        String PARAMS_AD_TOKEN = "token";

        /**
         * 广告物料ID
         */
        String PARAMS_AD_MATERIALIDS = "materialids";

        /**
         * 来源
         */
        String PARAMS_AD_SOURCE1 = "source1";

        /**
         * 时长
         */
        String PARAMS_AD_DURATION = "duration";

        /**
         * 位置
         */
        String PARAMS_POSITION = "positionid";

        /**
         * This is the only event key in this interface. The parameter names above share their text
         * with AdITEM's, such as "id" and "positionid".
         */
        String FEED_AD_EXIT_ID = "001|002|30|216";

    }

    /**
     * 下载相关
     */
    public interface AdDownload {
        String KEY_AD_DOWNLOAD = "001|002|261|216";
        String PARAM_ID = "id";
        /**
         * PARAM_TYPE codes line up with VALUE_PLAYWAY_* for 1, 2, 4 and 5, but code 3 is novel
         * here and full screen there, so the two tables cannot be swapped.
         */
        String PARAM_TYPE = "type";
        String VALUE_TYPE_FEEDS = "1";
        String VALUE_TYPE_DETAIL = "2";
        String VALUE_TYPE_NOVEL = "3";
        String VALUE_TYPE_IMMERSIVE = "4";
        String VALUE_TYPE_SMALL_VIDEO = "5";

        String PARAM_CP = "cp";
        String PARAM_CPDPS = "cpdps";

        /**
         * 暂停和继续
         */
        String PARAM_BUTTON_STATUS = "button_status";
        /**
         * Progress is sent as text, since report maps hold only strings.
         */
        String PARAM_PROGRESS = "progress";
        String VALUE_STATUS_DOWNLOADING = "0";
        String VALUE_STATUS_PAUSE = "1";
    }

    /**
     * These keys reuse common text ("id", "src", "url", "position") that also appears in AdITEM
     * under other meanings. Mixing both sets in one map makes the entries collide.
     */
    public interface AccuseParams {
        /**
         * 文档id
         */
        String DOC_ID = "id";
        /**
         * 举报选择的理由
         */
        String REASON_USER_CHOICE = "reason1";
        /**
         * 举报用户输入理由
         */
        String REASON_USER_INPUT = "reason2";
        /**
         * 文档来源
         */
        String DOC_SOURCE = "src";
        /**
         * 用户ID
         */
        String USER_ID = "userid";
        /**
         * 用户位置
         */
        String POSITION = "position";
        /**
         * 文档对应的链接
         */
        String DOC_URL = "url";

        /**
         * 点击事件
         */
        String DECLARE_CLICK = "001|033|01|216";
        /**
         * 分享
         */
        String EVENT_SHARE = "068|002|85|216";
        /**
         * 返回
         */
        String EVENT_BACK = "068|001|01|216";
    }

    /**
     * 新闻广告详情页点击数据上报相关常量
     */
    public interface AdDetailPage {
        /**
         * This click key is deprecated; the exit and expose keys below are not.
         */
        @Deprecated
        String KEY_FEED_AD_DETAIL_PAGE_CLICK = "00346|216";
        String KEY_FEED_AD_DETAIL_PAGE_EXIT = "00345|216";
        String KEY_FEED_AD_DETAIL_PAGE_EXPOSE = "00347|216";

        String PARAM_ID = "id";
        String PARAM_TOKEN = "token";
        String PARAM_POSITION_ID = "positionid";
        /**
         * This has the same text as AdITEM.PARAM_DURATION. In reportVideoAdPlay that key holds the
         * milliseconds since the play start time it is given.
         */
        String PARAM_DURATION = "duration";
        String PARAM_CLICK_AREA = "click_area";
        String PARAM_CLICK_EXPECT = "click_expect";
        String PARAM_MATERIALIDS = "materialids";
        String PARAM_PRE_LOAD = "pre_load";

        /**
         * H5落地页上报参数
         */
        String PARAM_LOAD_RESULT = "load_result";
        /**
         * This has the same text as AdITEM.PARAM_URL and AccuseParams.DOC_URL.
         */
        String PARAM_LOAD_URL = "url";
        /**
         * This is a different key from PARAM_DURATION, so a load time and a duration can both be
         * put into one map.
         */
        String PARAM_LOAD_DURATION = "load_duration";

        // H5 GEMINI Page
        String BACK_BTN_CLICK = "075|004|01|216";

        String KEY_FEED_AD_DETAIL_PAGE_LOAD_FINISH = "00475|216";
    }

    /**
     * 下载时候拦截广告详情页http/https URL
     */
    public interface AdHttpUrlIntercept {
        /**
         * 下载时拦截广告详情页上报事件Id
         */
        String KEY_OF_INTERCEPT_EVENT_ID = "00449|216";
        /**
         * 拦截广告详情页所在的代码位置Id
         */
        String PARAM_CODE_POSITION = "code_positon";
        /**
         * APP详情Activity
         */
        String CODE_POSITION_OF_APPDETAILACTIVITY = "1";
        /**
         * 下载控制器
         */
        String CODE_POSITION_OF_DOWNLOADPROXYCONTROLLER = "2";
        /**
         * VivoCommentJs Bridge拦截广告详情页
         */
        String CODE_POSITION_OF_VIVOCOMMENTJS = "3";
        /**
         * 下载包名
         */
        String PARAM_DOWNLOAD_PACKAGE_NAME = "download_package_name";
        /**
         * 下载版本号packageCode
         */
        String PARAM_DOWNLOAD_PACKAGE_VERSION = "download_package_version";
        /**
         * 拦截的http/https URL地址
         */
        String PARAM_URL = "url";
        /**
         * 附加信息
         */
        String PARAM_EXTRA = "extra";
    }


    /**
     * 小视频广告相关上报
     */
    public interface SmallVideoAd {
        // 广告信息曝光上报
        String KEY_AD_EXPOSED = "120|008|02|216";

        String MUUID = "muuid";             // 手机唯一码
        String TOKEN = "token";             // 模型信息的token
        String UUID = "uuid";               // 标识产生的位置
        String PUUID = "puuid";             // 请求时传进来的 UUID
        /**
         * The client timestamp goes under "clientTimestamp", not "time" as AdITEM.PARAM_TIME uses.
         */
        String TIME = "clientTimestamp";    // 客户端时间戳
    }

    /**
     * Most field names here are camelCase, except errorcode and errormsg, which are all lowercase.
     * The PAGE_* constants below are event keys, not map keys.
     */
    public static class AppDetailMonitor {
        public static final String URL = "url";
        public static final String DOWNLOAD_SRC = "downloadSrc";
        public static final String TIME_CONSUMING = "timeConsuming";
        public static final String ERROR_CODE = "errorcode";
        public static final String ERROR_MSG = "errormsg";
        public static final String IS_SPLASH_AD = "isSplashAd";
        public static final String SRC_FROM = "srcFrom";
        public static final String PACKAGE_NAME = "packageName";
        public static final String FROM_VIDEO_H5 = "fromVideoH5";
        public static final String AD_STYLE = "adStyle";

        /**
         * 打开落地页
         */
        public static final String PAGE_BRING_UP = "00424|216";
        /**
         * 落地页创建
         */
        public static final String PAGE_CREATE = "00425|216";
        /**
         * 首次调用js
         */
        public static final String PAGE_FIRST_JS_CALL = "00426|216";
        /**
         * 落地页首帧
         */
        public static final String PAGE_FIRST_FRAME = "00427|216";
        /**
         * 页面加载完成
         */
        public static final String PAGE_LOAD_FINISH = "00428|216";
        /**
         * 页面错误
         */
        public static final String PAGE_ERROR = "00429|216";
        /**
         * 落地页销毁
         */
        public static final String PAGE_DESTROY = "00430|216";
    }

    /**
     * IAdExposureMaterialType
     */
    public interface IAdExposureMaterialType {
        /**
         * 大图
         */
        int TYPE_PIC = 1;


        /**
         * 视频
         */
        int TYPE_VIDEO = 2;
    }
    /**
     * 订单安全检测相关上报
     */
    public interface ChannelTicketEvent_Feeds {
        /**
         * ID and the other field names reuse "id", "positionid", "token" and "materialids" from
         * AdITEM.
         */
        String ID = "id";
        String EVENT_RECEIVE_AD = "00231|216";//收到广告
        String EVENT_RECEIVE = "00232|216";//收到订单
        String EVENT_CHECK = "00233|216";//检测订单信息
        String POSITION_ID = "positionid";
        String TOKEN = "token";
        String MATERIAL_IDS = "materialids";
        String PACKAGE = "package";
        String THIRD_ST_PARAM = "thirdstparam";
        String CHECK_RESULT = "checkresult";
        String FAIL_REASON = "failreason";
        String PARAM_CHANNEL_TICKET = "channelticket";
        String PARAM_PENDANT_VERSION = "pendant_version";
        /**
         * CHECK_RESULT takes these values; here "0" means success.
         */
        String RESULT_OK = "0";
        String RESULT_FAILED = "1";
    }

    /**
     * FILTER_AD is the event key, and the other constants are its map keys.
     */
    public interface AdFilter{
        String POSITION_ID = "positionid";
        String TOKEN = "token";
        String ID = "id";
        String THIRD_ST_PARAM = "thirdstparam";
        String SUB2 = "sub2";
        String FILTER_AD = "001|003|23";
    }
}
