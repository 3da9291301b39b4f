/*
 * Decides whether a URL's host belongs to an allowed domain: one of three fixed constants, a
 * caller-given domain, or a caller-given domain also tried as a regular expression. All three
 * checks get the host from getDomain. They reject an empty host or one containing a backslash. A
 * host passes when it equals the domain or ends with a dot followed by the domain.
 */
package com.vivo.adsdk.vivo.js;

import android.net.Uri;
import android.text.TextUtils;

import com.vivo.adsdk.utils.LogUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 白名单校验
 */
public class JsInterfaceUtils {


    public static final String VIVO_DOMAIN_1 = "vivo.com";
    public static final String VIVO_DOMAIN_2 = "vivo.com.cn";
    public static final String VIVO_DOMAIN_3 = "vivoglobal.com";


    public static final String TAG = "JsInterfaceUtils";


    /**
     * Only http and https URLs can pass. The suffix test includes the leading dot, so a host that
     * merely ends in the same letters with no dot before them fails.
     */
    public static boolean isSafeUrl(String uri) {

        if (TextUtils.isEmpty(uri)) {
            return false;
        }

        if (!uri.startsWith("http://") && !uri.startsWith("https://")) {
            return false;
        }

        String domain = getDomain(uri);
        if (TextUtils.isEmpty(domain) || domain.contains("\\")) {              //host判空，全黑前过滤
            return false;
        }

        if (TextUtils.equals(VIVO_DOMAIN_1, domain)
                || TextUtils.equals(VIVO_DOMAIN_2, domain)
                || TextUtils.equals(VIVO_DOMAIN_3, domain)) {          //host在白名单里即可用
            return true;
        } else {
            return (!TextUtils.isEmpty(domain)
                    && (domain.endsWith("." + VIVO_DOMAIN_1) || domain.endsWith("." + VIVO_DOMAIN_2) || domain.endsWith("." + VIVO_DOMAIN_3))); //host是白名单中的子域名即可用
        }
    }

    /**
     * 提前传入可信域名
     */
    public static boolean isDomainMatch(String credibleDomain, String uri) {
        if (TextUtils.isEmpty(uri) || TextUtils.isEmpty(credibleDomain)) {
            return false;
        }
        String domain = getDomain(uri);
        if (TextUtils.isEmpty(domain) || domain.contains("\\")) {              //host判空，全黑前过滤
            return false;
        }
        if (domain.equals(credibleDomain)) {          //host在白名单里即可用
            return true;
        } else {
            return (!TextUtils.isEmpty(domain) && (domain.endsWith("." + credibleDomain))); //host是白名单中的子域名即可用
        }
    }


    public static boolean domainMatchUrl(String domain, String url) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(domain)) {
            return false;
        }
        String domainFromUrl = getDomain(url);
        // 断言正则匹配不安全链接中的"\"
        if (TextUtils.isEmpty(domainFromUrl) || domainFromUrl.contains("\\")) {
            return false;
        }
        if (domainFromUrl.equals(domain)) {
            return true;
        }
        if (domainFromUrl.endsWith("." + domain)) {
            return true;
        }
        // As a last step the domain is compiled as a regular expression and searched anywhere in
        // the host. A pattern that fails to compile returns false.
        try {
            Pattern p = Pattern.compile(domain);
            Matcher m = p.matcher(domainFromUrl);
            return m.find();
        } catch (Exception e) {
            // ignore
        }
        return false;
    }

    /**
     * Returns the parsed host, or null for an empty URL, a parse error, or any URL with user info
     * before an @. Because every caller rejects a null host, such URLs never match.
     */
    public static String getDomain(String url) {
        String host = null;
        if (TextUtils.isEmpty(url)) {
            return host;
        }
        try {
            Uri uri = Uri.parse(url);
            host = uri.getHost();
            String userInfo = uri.getUserInfo();
            if (!TextUtils.isEmpty(userInfo)) {
                LogUtils.w(TAG, "get domain error by userinfo " + userInfo);
                return null;
            }
        } catch (Exception e) {
            LogUtils.w(TAG, "get domain error ", e);
            return null;
        }
        return host;
    }

}
