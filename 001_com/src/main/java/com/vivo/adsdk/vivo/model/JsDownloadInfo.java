/*
 * Page-supplied download request: app data, report data and two error-handling fields.
 */
package com.vivo.adsdk.vivo.model;

import androidx.annotation.Keep;

@Keep
public class JsDownloadInfo {
    public AppInfo appInfo;
    public AdReportInfo reportInfo;
    public boolean localErrorCatch;
    public String webErrorCatch;
}
