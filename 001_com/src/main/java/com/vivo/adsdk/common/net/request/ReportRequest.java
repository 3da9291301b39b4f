/*
 * Sends a report and judges success by status code alone, never reading the body. Instances come
 * from from(), start with 10000 connect and read timeouts and priority 1, and add general
 * parameters in appendGeneralInfo only after setAppendGeneralInfo(true).
 */
package com.vivo.adsdk.common.net.request;

import android.content.Context;

import com.vivo.adsdk.common.net.GeneralParamsHelper;
import com.vivo.adsdk.common.net.NetworkException;
import com.vivo.adsdk.common.util.CommonHelper;
import com.vivo.adsdk.common.util.VAdContext;
import com.vivo.adsdk.vivohttp.HttpMethod;
import com.vivo.adsdk.vivohttp.Request;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class ReportRequest extends Request<Boolean> {

    /**
     * False by default, so appendGeneralInfo adds nothing unless a caller opts in.
     */
    private boolean appendGeneralInfo = false;

    public static ReportRequest from() {
        return new ReportRequest();
    }

    private ReportRequest() {
        setConnectTimeout(10000);
        setReadTimeout(10000);
        setRequestedPriority(1);
    }

    @Override
    public void appendGeneralInfo() {
        if (isAppendGeneralInfo()) {
            HashMap<String, String> params = new HashMap<>();
            GeneralParamsHelper.appendGeneralParams(params);
            Context context = VAdContext.getGAppContext();
            if (context != null) {
                params.put("appstoreVersion", String.valueOf(CommonHelper.getAppStoreVersionCode(context)));
            }
            // GET gets query parameters and POST gets post parameters; any other method gets
            // neither.
            if (getMethod() == HttpMethod.GET) {
                addParams(params);
            } else if (getMethod() == HttpMethod.POST) {
                addPostParams(params);
            }
        }
    }

    public boolean isAppendGeneralInfo() {
        return appendGeneralInfo;
    }

    public ReportRequest setAppendGeneralInfo(boolean appendGeneralInfo) {
        this.appendGeneralInfo = appendGeneralInfo;
        return this;
    }

    /**
     * 上报没有返回，根据状态码
     * 成功code：200-399
     * 返回值是true 表示上报成功
     */
    @Override
    public Boolean parseNetworkResponse(int statusCode, InputStream stream, Map<String, String> headers) throws NetworkException {
        // Any status outside 200-399 returns false rather than throwing; e.g. 302 gives true and
        // 404 gives false.
        if (statusCode >= 200 && statusCode <= 399) {
            return true;
        } else {
            return false;
        }
    }
}
