/*
 * Static environment settings for the novel module, read once when the class initializes. These
 * are the user-agent prefix, the operator flags from a system property, and the parts of the
 * domain-config URL.
 */
package com.vivo.vreader.novel;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.common.utils.SystemPropertiesReader;

public final class NovelEnvConfig {

    ///////////////小说模块的配置信息，请注意区分开////////////////
    public static String userAgentPrefix = "VivoVreader/";
    /**
     * Read once from the system property. isUnicom and isCtcc are substring checks on this one
     * value, so both can be true at once.
     */
    public static final String operatorEntry = SystemPropertiesReader.get("ro.vivo.op.entry", "");
    public static final boolean isUnicom = operatorEntry.contains("UNICOM");// 联通标记
    public static final boolean isCtcc = operatorEntry.contains("CTCC");// 电信标记

    /**
     * 从配置文件下载的配置域名+path完整路径
     */
    public static String protocolPrefix = "https://";
    public static String domainConfigPath = "/client/novel/domainConfig.do";

    static{
        // Runs after the field initializers above and replaces the user-agent prefix only when the
        // core context's package name matches.
        if ("com.vivo.minibrowser".equals(AdSdkUtils.getCoreContext().getPackageName())) {
            userAgentPrefix = "VivoMiniBrowser/";
        }
    }


}
