/*
 * Builds three account URLs once, at class load, by joining the configured protocol prefix, a host
 * and a path.
 */
package com.vivo.vreader.account;

import com.vivo.vreader.account.utils.AccountConstants;
import com.vivo.vreader.novel.NovelEnvConfig;

/**
 * 用户、账号及登陆相关url
 */
public class AccountUrls {
    //获取和更新用户资料信息接口
    public static final String UPDATE_USER_INFO_URL;

    //应用查询是否绑定接口
    public static final String AUTHENTICATE_URL;

    //实名认证页面
    public static final String REAL_NAME_AUTHENTICATE_URL;

    static {
        int defaultType = AccountConstants.DEFAULT_TYPE;
        UPDATE_USER_INFO_URL = NovelEnvConfig.protocolPrefix + "books-service.example" + "/client/news/updateUserInfo.do";
        AUTHENTICATE_URL = NovelEnvConfig.protocolPrefix + "books-service.example" + "/client/authenticate.do";
        // Unlike the other two, this URL uses a different host and points at an HTML page rather
        // than a .do endpoint.
        REAL_NAME_AUTHENTICATE_URL = NovelEnvConfig.protocolPrefix + "portal.example" + "/realname/authenticate.html";
    }
}
