/*
 * Holds splash ad settings read from JSON. Its getters replace missing, blank or non-positive
 * values with the public DEFAULT_ fields. @Keep keeps the class and its fields from being renamed
 * or removed by shrinking, so that mapping still finds them.
 */
package com.vivo.vreader.novel.splashad;

import androidx.annotation.Keep;

import com.vivo.vreader.common.utils.StreamUtils;

@Keep
public class AdSplashConfig {
    /**
     * Enter-ad type codes; "1" is also the default returned by getEnterAdTypesStr.
     */
    public static final String ENTER_AD_TYPES_MOVE = "2";
    public static final String ENTER_AD_TYPE_CLICK = "1";
    public int DEFAULT_SPLASH_AD_WELCOME_TIME = 1000;                // 服务器获取错误 默认闪屏显示时间
    public int DEFAULT_SPLASH_AD_OCCUR_SKIP_BTN_TIME = 1;            // 服务器获取错误 默认调出跳过按钮时间
    public int DEFAULT_SPLASH_AD_SKIP_BTN_DISPLAY_TIME = 2;         // 服务器获取错误 默认跳过按钮显示时间
    public int DEFAULT_SPLASH_AD_INTERVAL_TIME = 300;                // 服务器获取错误 默认广告间隔秒数
    public int DEFAULT_SPLASH_AD_DAILY_DISPLAY_LIMIT = 5;            // 服务器获取错误 默认广告每日展示次数
    public String DEFAULT_SPLASH_AD_ENTER_AD_TYPES_STR = "1"; // 默认点击闪屏进展示详情页
    /**
     * Has no default: a config without this flag reports false from isShow, which makes
     * SplashAdManager refuse every splash ad.
     */
    private boolean isShow;
    private int adOvertime;
    private int occurSkipBtnTime;
    private int skipBtnDisplayTime;
    private int intervalTime;
    private String adId;
    private String enterAdTypesStr;

    private int dailyDisplayLimit;

    public String getAdId() {
        return this.adId;
    }

    public int getAdOvertime() {
        // Example: an adOvertime of 0 or -5 gives 1000, and 2500 gives 2500; SplashAdManager
        // compares the result against elapsed milliseconds.
        int adOvertime = this.adOvertime <= 0 ? this.DEFAULT_SPLASH_AD_WELCOME_TIME : this.adOvertime;
        return adOvertime;
    }

    public int getDailyDisplayLimit() {
        int dailyDisplayLimit =
                this.dailyDisplayLimit <= 0 ? this.DEFAULT_SPLASH_AD_DAILY_DISPLAY_LIMIT : this.dailyDisplayLimit;
        return dailyDisplayLimit;
    }

    public String getEnterAdTypesStr() {
        // A blank value, not just a null one, falls back to the default.
        return StreamUtils.isBlank(this.enterAdTypesStr) ? this.DEFAULT_SPLASH_AD_ENTER_AD_TYPES_STR : this.enterAdTypesStr;
    }

    public int getIntervalTime() {
        // In seconds: SplashAdManager multiplies by 1000, so a missing value gives 300 s, or
        // 300000 ms between shows.
        int intervalTime = this.intervalTime <= 0 ? this.DEFAULT_SPLASH_AD_INTERVAL_TIME : this.intervalTime;
        return intervalTime;
    }

    public int getOccurSkipBtnTime() {
        int occurSkipBtnTime =
                this.occurSkipBtnTime <= 0 ? this.DEFAULT_SPLASH_AD_OCCUR_SKIP_BTN_TIME : this.occurSkipBtnTime;
        return occurSkipBtnTime;
    }

    public int getSkipBtnDisplayTime() {
        int skipBtnDisplayTime =
                this.skipBtnDisplayTime <= 0 ? this.DEFAULT_SPLASH_AD_SKIP_BTN_DISPLAY_TIME : this.skipBtnDisplayTime;
        return skipBtnDisplayTime;
    }

    public boolean isShow() {
        return this.isShow;
    }
}
