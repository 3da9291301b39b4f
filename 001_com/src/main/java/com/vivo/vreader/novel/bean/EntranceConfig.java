/*
 * Copy configuration for one login entrance. entranceType takes the TYPE_STORE to TYPE_WELFARE
 * codes, and homeType takes TYPE_NORMAL_HOME or TYPE_TEENAGER_HOME. The two constant sets share
 * the values 1 and 2, so each field should be compared only with its own set.
 */
package com.vivo.vreader.novel.bean;

import androidx.annotation.Keep;

/**
 * <pre>
 * 登录入口文案配置
 * </pre>
 */
@Keep
public class EntranceConfig {
    public static final int TYPE_STORE = 1;
    public static final int TYPE_SHELF = 2;
    public static final int TYPE_SEARCH = 3;
    public static final int TYPE_LISTEN = 4;
    public static final int TYPE_WELFARE = 5;

    // 入口文案图标：1-普通首页; 2-青少年模式；3~n 保留
    public static final int TYPE_NORMAL_HOME = 1;
    public static final int TYPE_TEENAGER_HOME = 2;

    // 入口类型：1-书城；2-书架；3-搜索；4-听书；5-福利；
    public int entranceType;
    // 图标：1-普通首页; 2-青少年模式；3~n 保留
    public int homeType;
    // 引导文案
    public String copyWriting;
}
