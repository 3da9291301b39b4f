/*
 * Holds client configuration as a tree of public fields, extending the cold-start configuration
 * with tool lists, banners, switches and blacklists. Each nested class serves as the type of a
 * field, either here or inside another nested class. @Keep on the outer class and most nested
 * classes stops the code shrinker from removing or renaming them, so their field names stay
 * exactly as written.
 */
package com.vivo.vreader.common.bean;

import androidx.annotation.Keep;

import com.vivo.browser.base.weex.bean.WeexPageConfig;
import com.vivo.browser.common.bean.ColdStartConfig;
import com.vivo.browser.common.bean.GraySwitchBean;
import com.vivo.browser.feeds.WidgetImageConfig;
import com.vivo.browser.webkit.adshare.FriendCircleConfigBO;

import java.util.List;
import java.util.Map;

@Keep
public class BrowserConfig extends ColdStartConfig {

    /**
     * Typed by the nested HttpsProxyIntercept, which holds an int enabled value and a list of
     * blacklisted strings.
     */
    public HttpsProxyIntercept middleHijack;

    public static class ShareCopywriting {
    }

    @Keep
    public static class OlympicsAtmosphereOrnBO {
        public int userAvatarOrnSwitch;

        public WidgetImageConfig avatarOrnamentsConfigsBO;

        /**
         * Banners live in this nested list rather than directly in BrowserConfig.
         */
        public List<BannerConfigsBO> bannerSwitchTagsBO;
    }

    @Keep
    public static class BannerConfigsBO {

        public String intoImage;

        public String url;

        public long startTime;

        public long endTime;

        /**
         * Maps each key to a list of strings. Like every object field in this class, it is null
         * until something assigns it.
         */
        public Map<String, List<String>> partnerArticleType;
    }


    @Keep
    public static class DetailPageGeneralSurveyVO {
        public String cId;
        public String surveyTitle;
    }

    @Keep
    public static class CommercialSwitch {
        public int switchStatus;
        public int seconds;
    }

    @Keep
    public static class HttpsProxyIntercept {
        public int enabled;
        public List<String> blackList;
    }

    /**
     * Element type of both myPageToolList and pendantToolConfig, so any change here affects both
     * lists.
     */
    @Keep
    public static class PageToolItem {
        public int id;
        public int type;
        public String img;
        public String url;
        public String safeUrl;
        public String name;
        /**
         * The TYPE_ constants are static, so they are not per-item state. Their values fall into
         * two disjoint ranges, 0 to 8 and -1 to -4.
         */
        public static final int TYPE_H5 = 0;
        public static final int TYPE_DEEPLINK = 1;
        public static final int TYPE_QUICK = 2;
        public static final int TYPE_NATIVE_DOC_MANAGER = 3;
        public static final int TYPE_SPACE_CLEAR = 4;
        public static final int TYPE_FREE_WIFI = 5;
        public static final int TYPE_DISTRIBUTE_HYBRID_GAME = 6;
        public static final int TYPE_PENDANT_INCOGNITO = 7;
        public static final int TYPE_PENDANT_DAY_OR_NIGHT_CHANGE = 8;
        public static final int TYPE_MARK_HISTORY = -1;
        public static final int TYPE_BOOK_SHELF = -2;
        public static final int TYPE_MY_VIDEO = -3;
        public static final int TYPE_DOWNLOAD = -4;
        /**
         * An ordinary instance field of each item, even though it is declared after the static
         * constants.
         */
        public int iconId;
    }

    @Keep
    public static class PageVItem {
        public String img;
        public String url;
        public String title;
        public String summary;
    }

    @Keep
    public static class PageIconItem {
        public int id;
        public String title;
        public String subTitle;
        public String url;
        public String img;
    }

    @Keep
    public static class OxygenShortcutConfig {
        public String name;
        public String icon;
        public int videoCount;
        public int offCount;
        public int interval;
        public int position;
    }

    @Keep
    public static class ActivityBanner {
        public int id;
        public String url;
        public String img;
    }

    public static class FeedsColdStartConfigRecovery {
    }

    @Keep
    public static class CareUpdateSwitch {
        /**
         * A String here, unlike the int switchStatus in CommercialSwitch, so the two are not read
         * the same way.
         */
        public String switchStatus;
        /**
         * 更新文案
         */
        public String toastCopywriting;
        public String switchDescription;
        public int updateCount;
        public int pullUpRefresh;
    }

    public List<ActivityBanner> myPageActivityBannerList;
    public List<PageToolItem> myPageToolList;
    public List<PageToolItem> pendantToolConfig;
    public List<PageIconItem> myPageIconList;
    public List<OxygenShortcutConfig> shortVideoShortCutsVOList;
    public PageVItem vbanner;
    public List<String> forbiddenApkList;
    public List<String> invokedFloatDomainBlackList;
    public List<FriendCircleConfigBO> advertiserShareFriendCircleList;
    public List<String> immersiveH5DomainWhiteList;
    public GraySwitchBean graySwitch;
    public CareUpdateSwitch careUpdateSwitch;

    /**
     * Primitive fields such as this one start as false or 0 when nothing assigns them.
     */
    public boolean wukongSwitch;

    public AppPushProgramme appPushProgramme;

    public FeedsColdStartConfigRecovery feedsColdStartConfigRecovery;

    public List<WeexPageConfig> weexPageConfig;
    public int addressBarSwitch;
    // 是否支持cover加载图片, false=不开启,true=开启，默认不开启
    public boolean supportLoadCoverImage;

    public ShareCopywriting shareCopywriting;

    public int openScreenUiSwitch;

    public int scanType;

    public CommercialSwitch commercialSwitch;
    public int joviSwitch;
    /**
     * Field initializers run at construction, so a new instance starts with this switch at 1 while
     * the other int fields start at 0. The explicit 0s below only restate the default.
     */
    public int advertisementPreloadSwitch = 1;
    public int advertisementPreloadMemorySize = 0;
    public int advertisementDetailSwitch = 0;
    public int searchPageHotSearchConfigSwitch;

    public int channelGuideToastSwitch;

    /**
     * Null until assigned, so readers of this object or its bannerSwitchTagsBO list need null
     * checks.
     */
    public OlympicsAtmosphereOrnBO olympicsAtmosphereOrnBO;

    public int lowModuleRAMOptimize;

    public int shieldPendantEntrance;

    public DetailPageGeneralSurveyVO detailPageGeneralSurveyVO;

    public int pendantHiddenTopNewsSwitch;
}
