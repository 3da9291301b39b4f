/*
 * Turns Weex render callbacks into analytics reports and stage records. A render error is reported
 * with its code, message and page name, logged, and recorded as a stage through NovelUtils. A
 * render success is reported with its page name and total render time and recorded as a stage the
 * same way. A gone render process is only logged, and a refresh success does nothing.
 */
package com.vivo.vreader.common.weex.baseclass;

import com.android.tools.r8.a_2;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.common.utils.NovelUtils;

import java.util.HashMap;

import org.apache.weex.IWXRenderListener;
import org.apache.weex.WXSDKInstance;

public abstract class WeexRenderListenerBase implements IWXRenderListener {
    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        // Page name falls back to an empty string when the instance or its APM record is null, so
        // the report is still sent.
        String pageName = instance != null && instance.getApmForInstance() != null ? instance.getApmForInstance().reportPageName : "";
        HashMap<String, String> params = a_2.m0("errorCode", errCode, "errorMsg", msg);
        params.put("pageName", pageName);
        DataReportUtil.reportSingleDefault("00359|216", params);
        NovelUtils.recordWeexStage(instance, "onRenderError");
        VivoLog.error("weex_exception", "error code: " + errCode + ", msg: " + msg);
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int arg1, int arg2) {
        String pageName = instance != null && instance.getApmForInstance() != null ? instance.getApmForInstance().reportPageName : "";
        // The performance total time is truncated to a long; with no instance or no performance
        // data the reported time is 0.
        long renderTime = instance != null && instance.getWXPerformance() != null ? (long) instance.getWXPerformance().totalTime : 0L;
        HashMap<String, String> params = new HashMap<>();
        a_2.x0(renderTime, params, "renderTime", "pageName", pageName);
        DataReportUtil.reportSingleDefault("00397|216", params);
        NovelUtils.recordWeexStage(instance, "onRenderSuccess");
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int i, int i1) {
    }

    @Override
    public void onRenderProcessGone(WXSDKInstance instance, int status) {
        VivoLog.error("weex_exception", "onRenderProcessGone: " + status);
    }
}
