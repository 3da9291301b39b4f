/*
 * Holds cold-start configuration as public fields grouped into nested value classes, with no logic
 * except toString. Home-page floats, tab styles and search animations share an effect start and
 * end time window, and several features are controlled by integer switches whose codes are noted
 * beside each field. @Keep stops code shrinking from removing or renaming the class and its
 * members.
 */
package com.vivo.browser.common.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class ColdStartConfig {
    /**
     * Compile-time constant, since it is static final; the two key strings below are static but
     * not final, so they can be reassigned at runtime.
     */
    public static final int DEFAULT_WEBVIEW_MAX_COUNT_LOW_RAM = 7;
    public static String KEY_LOWRAM_MAX_WEBVIEW_MAX_COUNT = "key_lowram_max_webview_count";
    public static String SP_KEY_IMMERIVE_DOMIAN = "immserive_h5_domian_list";
    /**
     * Stored as a long with no unit stated; callers decide how to read it.
     */
    public long requestTime;
    public String version;					//版本号，如"1"
    /**
     * Each list and object field stays null until it is assigned.
     */
    public List<HomepageFloat> homepageFloats; //浮层配置
    public List<TabStyle> tabStyles; //底部tab样式
    public List<SearchDynamic> searchDynamics; //搜索框动画配置
    public OpenLastSearchPageConfig openLastSearchPageConfig; //是否返回上次访问页面
    public int defaultEnterChannel; //浏览器默认渠道id
    public List<BrandLogo> brandLogoList;//优选网址logo列表
    public int adRequestTimeGap;//用来控制请求广告接口的时间间隔
    /**
     * Unlike the neighbouring switches, this field has no documented codes here, so its values can
     * only be learned from the code that reads it.
     */
    public int guidePageJumpStrategy;
    public int clipboardPromptGraySwitch;//1=只开启搜索功能-只走表格化外链
    public List<ClipFunction> clipboardPromptFunctionList;
    public int searchBarGraySwitch;
    public int searchSuggestSpacingSwitch;//链接联想词排列间距是否宽松处理
    public int downloadAlertStyle;//1：全屏蒙层,2：apk下载完成界面
    public int advertiseActivationFloatGrayLevel;//0/-1不拦截, 1拦截
    public List<BlackApp> advertiseActivationBlackList; //广告应的黑名单列表(包名)
    public List<String> searchBarBlackList; //搜索框黑框版名单
    
    public int noticeConfigEntrance;  // 0 - 仅状态栏  1 - 状态栏+设置菜单
    public int resultsPageSwitchSearchEngine;// 搜索结果页切换搜索引擎功能开关;0 - 关闭  1 - 打开
    public List<videoRelatedRecommendConfigureList> videoRelatedRecommendConfigureList; // 短视频播放完后相关推荐配置
    /**
     * Defaults to true, so it stays true when it is never assigned.
     */
    public boolean supportFastEngine = true;
    /**
     * May be null; when the object exists but openPolicy is never set, openPolicy keeps its
     * default of -1.
     */
    public SearchResultBackPolicyVO searchResultBackPolicyVO;
    public static class SearchResultBackPolicyVO {
        public int openPolicy = -1; //-1,0,1  	-1:无结果页返回上一次搜索, 0: 无结果页问搜索引擎,1:搜索框focus
    }
    /**
     * One entry per item of videoRelatedRecommendConfigureList, each tagged with its own
     * channelId; the class keeps its lower-case name as it stands.
     */
    public static class videoRelatedRecommendConfigureList {
        public int channelId;
        /**
         * Only the name describes this value; no unit or range is stated.
         */
        public int playProgress;
        public int dailyConsecutiveNum;
        public int consecutiveNum; // 连续播放的短视频数量
        public int limitPlan; //    0 - 短视频连播有限制 1 - 短视频连播无限制
        public int remainTime; //    多少秒后结束连播
    }

    /**
     * Prints only a subset of the fields; list fields print through each element's toString, and
     * the nested classes shown here do not override it.
     */
    @Override
    public String toString() {
        return "ColdStartConfig{" +
                "advertiseActivationFloatGrayLevel=" + advertiseActivationFloatGrayLevel +
                ", advertiseActivationBlackList=" + advertiseActivationBlackList +
                ", guidePageJumpStrategy=" + guidePageJumpStrategy +
                ", clipboardPromptGraySwitch=" + clipboardPromptGraySwitch +
                ", clipboardPromptFunctionList=" + clipboardPromptFunctionList +
                ", searchBarGraySwitch=" + searchBarGraySwitch +
                ", version='" + version +
                ", searchBarBlackList" + searchBarBlackList +
                ", noticeConfigEntrance" + noticeConfigEntrance +
                ", resultsPageSwitchSearchEngine" + resultsPageSwitchSearchEngine +
                '\'' +
                '}';
    }

    /**
     * Configuration for one search-box animation, combining an image, an animation resource, a
     * word list, jump targets and a time window.
     */
    public static class SearchDynamic{
        public String image;               //下载图片URL地址（非分辨率字段）, 如http://xxxxxx.jpg
        public String dynamic; //当前图片用到的动画，如”dynamic.zip”
        public List<String> searchWords;   //搜索词库，如[“搜电影”]
        public String jumpUrl; //跳转的链接URL地址
        public String deeplinkJumpUrl;
        public long effectStartTime;   //生效时间，如”1526210269302”，为0时，立即生效
        public long effectEndTime; 	 //失效时间，如”2526210269302” 为0时，永久生效
        public int threshold;		 //动画播放次数
    }
    public static class TabStyle {
        public long effectStartTime;   //生效时间，如”1526210269302”，为0时，立即生效
        public long effectEndTime;   //失效时间，如”1526210269302” 为0时，永久生效
        public String image;               //下载图片URL地址（非分辨率字段）, 如http://xxxxxx.jpg
    }
    public static class HomepageFloat{
        public long effectStartTime;   //生效时间，如”1526210269302”，为0时，立即生效
        public long effectEndTime; 	 //失效时间，如”2526210269302” 为0时，永久生效
        public String image;			 //下载图片URL地址（非分辨率字段）, 如http://xxxxxx.jpg
        public String jumpUrl;			 //跳转连接地址
        public String deeplinkJumpUrl;
    }
    /**
     * Both values are integer codes, so a new time limit needs a new code here and in whatever
     * reads it.
     */
    public static class OpenLastSearchPageConfig {
        public int searchSwitch; //1、开启，0：关闭
        public int timeLimit; //0:不限时  1:1小时  2：5小时  3：24小时
    }
    /**
     * type and dataVersion have no documented codes here.
     */
    public static class BrandLogo {
        public String sourceUrl; //下载图片URL地址（非分辨率字段）, 如http://xxxxxx.jpg
        public String filePath; //本地缓存地址
        public String textDescChn; //中文文字描述
        public String textDescEng; //英文文字描述
        public int type;
        public String dataVersion;
    }
    /**
     * A name and value pair, both stored as strings.
     */
    public static class ClipFunction{
        public String configName;
        public String configValue;
    }
    /**
     * Entries of advertiseActivationBlackList.
     */
    public static class BlackApp {
        public String appName;
        public String packageName;
    }
}
