/*
 * Rewrites each request's host to a configured primary or backup domain and counts failures per
 * original host. A host that keeps failing moves from its primary domain (type 0) through a list
 * of backups (type 1) and finally back to its own name (type 2). All state lives in MultiActPrefs
 * under keys suffixed with the original host: type, failure count, failure window start, switch
 * time and backup index. Once recoverTime milliseconds have passed since the last switch, a host
 * returns to type 0. Each call goes through proceedOrFallback, whose synthetic 500 is counted as a
 * failure.
 */
package com.vivo.vreader.common.net.ok;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.android.base.log.VivoLog;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.Util;
import com.vivo.vreader.common.net.MultiActivities;
import com.vivo.vreader.common.utils.NetworkUtilities;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MultiActInterceptor implements Interceptor {

    private static final String TAG = "MultiActInterceptor";

    /**
     * A field still at zero is read again from prefs on each call. timeThreshold is the failure
     * window in milliseconds, countThreshold the failures that trigger a switch, and recoverTime
     * the wait before returning to the primary.
     */
    public int timeThreshold;
    public int countThreshold;
    public int recoverTime;

    /**
     * Parsed from key_host_list on the first call that reaches the lookup, then reused. It is
     * volatile so other threads see the parsed list. A parse failure leaves it null, and a later
     * call tries again.
     */
    public volatile List<MultiActivities.HostsBean> hostList;

    public MultiActInterceptor() {
    }

    /**
     * An IOException is rethrown so OkHttp reports a normal network failure. Any other exception
     * becomes a 500 response with an empty body tied to the original request, and intercept counts
     * that as a failure because 500 is above 308.
     */
    public final Response proceedOrFallback(Chain chain, Request newRequest) throws IOException {
        try {
            return chain.proceed(newRequest);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                    .code(500).message("net check err " + e).body(Util.EMPTY_RESPONSE)
                    .sentRequestAtMillis(-1L)
                    .receivedResponseAtMillis(System.currentTimeMillis()).build();
        }
    }


    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // With no network, or with no configured host list below, the request passes through
        // unchanged and no counter changes.
        if (!NetworkUtilities.isNetworkAvailable(OkHttpManager.appContext)) {
            return proceedOrFallback(chain, request);
        }
        String hostListStr = MultiActPrefs.prefs.getString("key_host_list", null);
        VivoLog.d(TAG, "hostList : " + hostListStr);
        if (TextUtils.isEmpty(hostListStr)) {
            return proceedOrFallback(chain, request);
        }
        if (timeThreshold == 0) {
            timeThreshold = MultiActPrefs.prefs.getInt("key_time_threshold", 0);
        }
        if (countThreshold == 0) {
            countThreshold = MultiActPrefs.prefs.getInt("key_count_threshold", 0);
        }
        if (recoverTime == 0) {
            recoverTime = MultiActPrefs.prefs.getInt("key_recover_time", 1800000);
        }

        HttpUrl httpUrl = request.url();
        String url = httpUrl.toString();
        String host = httpUrl.host();
        // hostType：0 主域名，1 备用域名，2 原域名
        int type = MultiActPrefs.prefs.getInt("key_host_type" + host, 0);
        long errorTime = MultiActPrefs.prefs.getLong("key_error_time" + host, 0L);
        long switchTime = MultiActPrefs.prefs.getLong("key_switch_time" + host, 0L);
        int errorCont = MultiActPrefs.prefs.getInt("key_failure_num" + host, 0);
        VivoLog.d(TAG, "host : " + host + " , errorTimeMillis = " + errorTime + " , timeLimit = " + timeThreshold + " , countLimit = " + countThreshold + " , errorCount = " + errorCont);
        long curTime = System.currentTimeMillis();
        // 检测恢复
        if ((type == 2 || type == 1) && switchTime > 0 && Math.abs(curTime - switchTime) > recoverTime) {
            MultiActPrefs.prefs.putInt("key_failure_num" + host, 0);
            MultiActPrefs.prefs.putInt("key_host_type" + host, 0);
            MultiActPrefs.prefs.putLong("key_switch_time" + host, curTime);
            errorCont = 0;
            type = 0;
        }

        // 全部异常，直接走原域名
        if (type == 2) {
            return proceedOrFallback(chain, request);
        }

        // Example: with countThreshold 3, three stored failures on the primary move the host to
        // the first backup (index 0) and clear the count.
        if (type == 0 && errorCont >= countThreshold) {
            MultiActPrefs.prefs.putInt("key_failure_num" + host, 0);
            MultiActPrefs.prefs.putLong("key_switch_time" + host, curTime);
            MultiActPrefs.prefs.putInt("key_host_type" + host, 1);
            MultiActPrefs.prefs.putInt("key_domain_num" + host, 0);
            type = 1;
            errorCont = 0;
        }

        VivoLog.d(TAG, "hostType = " + type + " , host : " + host + " , hostListStr : " + hostListStr);

        String realHost = null;
        if (hostList == null) {
            try {
                hostList = new Gson().fromJson(hostListStr, new HostsBeanListToken(this).getType());
            } catch (Exception e) {
                VivoLog.e(TAG, "GSON PARSE Err ", e);
            }
        }
        if (hostList != null) {
            boolean isValidHost = false;
            // Only the first bean whose host equals the request host is used, and the loop stops
            // after it.
            for (MultiActivities.HostsBean hostsBean : hostList) {
                if (TextUtils.equals(host, hostsBean.getHost())) {
                    isValidHost = true;
                    if (type == 0) {
                        realHost = hostsBean.getMaster();
                    } else if (type == 2) {
                        realHost = hostsBean.getHost();
                    } else {
                        // key_domain_num holds the index of the backup in use. When failures on
                        // that backup reach the limit, the index moves on by one and is stored
                        // with a fresh switch time and a cleared count; for example, index 0 with
                        // 3 failures and a limit of 3 gives index 1.
                        int slaveDomainNum = MultiActPrefs.prefs.getInt("key_domain_num" + host, 0);
                        int countLimit = MultiActPrefs.prefs.getInt("key_count_threshold", 0);
                        VivoLog.d(TAG, "slaveDomainNum = " + slaveDomainNum + " , errorCount = " + errorCont + " , countLimit = " + countLimit);
                        if (errorCont >= countLimit) {
                            slaveDomainNum++;
                            MultiActPrefs.prefs.putLong("key_switch_time" + host, System.currentTimeMillis());
                            MultiActPrefs.prefs.putInt("key_host_type" + host, type);
                            MultiActPrefs.prefs.putInt("key_domain_num" + host, slaveDomainNum);
                            MultiActPrefs.prefs.putInt("key_failure_num" + host, 0);
                        }
                        // The backup string is split on ASCII commas if it has any, otherwise on
                        // full-width commas, otherwise taken as one domain. For example,
                        // "a.com,b.com" gives [a.com, b.com], and the entries are not trimmed.
                        String covertSlaveDomain = hostsBean.getSlave();
                        VivoLog.d(TAG, "covertSlaveDomain : " + covertSlaveDomain);
                        List<String> domainList;
                        if (TextUtils.isEmpty(covertSlaveDomain)) {
                            domainList = Collections.emptyList();
                        } else {
                            domainList = new ArrayList<>();
                            try {
                                if (covertSlaveDomain.contains(",")) {
                                    domainList.addAll(Arrays.asList(covertSlaveDomain.split(",")));
                                } else if (covertSlaveDomain.contains("，")) {
                                    domainList.addAll(Arrays.asList(covertSlaveDomain.split("，")));
                                } else {
                                    domainList.add(covertSlaveDomain);
                                }
                            } catch (Exception e) {
                                domainList.clear();
                            }
                            VivoLog.d(TAG, "slaveDomainList : " + Arrays.toString(domainList.toArray()));
                        }

                        // When the index runs past the list, every backup is used up. The host is
                        // then marked type 2 with a new switch time and a cleared count, and it
                        // uses its own name until recovery.
                        if (domainList.size() > slaveDomainNum) {
                            VivoLog.d(TAG, "domainList : " + Arrays.toString(domainList.toArray()) + " , slaveDomainNum = " + slaveDomainNum);
                            MultiActPrefs.prefs.putInt("key_domain_num", slaveDomainNum);
                            realHost = domainList.get(slaveDomainNum);
                        } else {
                            MultiActPrefs.prefs.putLong("key_switch_time" + host, System.currentTimeMillis());
                            MultiActPrefs.prefs.putInt("key_host_type" + host, 2);
                            MultiActPrefs.prefs.putInt("key_failure_num" + host, 0);
                            realHost = hostsBean.getHost();
                            break;
                        }
                    }
                    break;
                }
            }
            if (!isValidHost) {
                VivoLog.d(TAG, "no match host !");
            }
        } else {
            VivoLog.d(TAG, "mHostList is null !");
        }

        // A count that has reached the threshold is cleared, so the value stored before the call
        // starts the next round at zero.
        if (errorCont >= countThreshold) {
            errorCont = 0;
        }

        VivoLog.d(TAG, "realHost : " + realHost);

        // A missing list, no matching bean or an empty domain all send the original request
        // unchanged.
        if (TextUtils.isEmpty(realHost)) {
            return proceedOrFallback(chain, request);
        }

        // Only the first occurrence of the host text in the URL, the authority, is changed. The
        // path and query are kept as they are.
        String realUrl = url.replaceFirst(Pattern.quote(host), Matcher.quoteReplacement(realHost));

        Request.Builder realRequest = request.newBuilder();
        realRequest.url(realUrl);


        // The count is stored before the call and read back after it, so the failure update below
        // starts from whatever the store holds once the response arrives.
        MultiActPrefs.prefs.putInt("key_failure_num" + host, errorCont);
        Response response = proceedOrFallback(chain, realRequest.build());
        errorCont = MultiActPrefs.prefs.getInt("key_failure_num" + host, 0);

        VivoLog.d(TAG, "realHost : " + realHost + " http code = " + (response == null ? " null" : response.code()));

        // Any status below 200 or above 308 is a failure, including the synthetic 500 from
        // proceedOrFallback.
        if (response == null || response.code() > 308 || response.code() < 200) {
            VivoLog.d(TAG, "Response Err Code  : " + (response == null ? "--" : response.code()));
            curTime = System.currentTimeMillis();
            // errorTime is the start of the current failure window, read before the call. Example:
            // with timeThreshold 60000 and a window started at 0, a failure at 30000 adds one,
            // while a failure at 70000 starts a new window with count 1.
            if (curTime - errorTime > timeThreshold) {
                MultiActPrefs.prefs.putLong("key_error_time" + host, curTime);
                errorCont = 1;
            } else {
                ++errorCont;
            }
            VivoLog.d(TAG, "mErrorCont = " + errorCont + " host =>" + host);
            MultiActPrefs.prefs.putInt("key_failure_num" + host, errorCont);
        }
        return response;
    }
}
