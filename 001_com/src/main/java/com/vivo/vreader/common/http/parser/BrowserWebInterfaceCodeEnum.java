/*
 * Lists web-server endpoints in the same shape as the configuration endpoint enum: one code and
 * one path per constant. url() prefixes the base address for the "browser.example" key, and
 * getName(int) maps a code back to its path.
 */
package com.vivo.vreader.common.http.parser;

import com.vivo.browser.common.BrowserConstant;
import com.vivo.browser.common.IInterfaceCode;
import com.vivo.content.base.network.ok.compose.IComposeInterface;

public enum BrowserWebInterfaceCodeEnum implements IComposeInterface, IInterfaceCode {

    /**
     * Code 7 is unused, so getName(7) returns null. Unlike the other paths, ENGINE's path has no
     * .do suffix.
     */
    GETIPLOCATION(  1,  "/client/location.do"),
    // 推吧新闻内推新闻推送开关、消息推送配置
    GETINNERPUSHNEWS(  2,  "/client/news/inner/push.do"),
    // 视频频道配置
    GETVIDEOTABCHANNELS( 3, "/client/video/tab/channels.do"),
    COMMENTBARSWITCHES( 4, "/client/news/commentBarSwitches.do"),
    MESSAGESWITCHES( 5, "/client/news/messageSwitch.do"),
    // 广告监控域名配置
    GETMONITORDOMAIN( 6, "/client/advertise/monitor/domain.do"),
    // 获取默认搜索引擎地址
    ENGINE( 8, "/client/home/engine"),
    //信息流缓存配置
    FEEDSCACHINGSTRATEGY( 9, "/client/feeds/cache/strategy.do"),
    // 冷启动配置
    COLDSTARTCONFIGMESSAGESWITCHES( 10, "/client/initialize/configs.do"),
    GETREPORTPOLICY( 11, "/client/report/policy.do");

    /**
     * 枚举类的构造方法一定要用private修饰
     */
    BrowserWebInterfaceCodeEnum(int code, String name) {
        this.code = code;
        this.name = name;
    }

    public int code;
    public String name;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the path of the first constant with the given code, or null if none matches. For
     * example, getName(11) gives "/client/report/policy.do".
     */
    public static String getName(int code) {
        String name = null;
        BrowserWebInterfaceCodeEnum[] codes = BrowserWebInterfaceCodeEnum.values();
        for (BrowserWebInterfaceCodeEnum c : codes) {
            if (c.getCode() == code) {
                name = c.name;
                break;
            }
        }
        return name;
    }

    public String url() {
        return BrowserConstant.getServerUrl("browser.example") + getName();
    }

    public int index() {
        return getCode();
    }

    @Override
    public String path() {
        return getName();
    }
}
