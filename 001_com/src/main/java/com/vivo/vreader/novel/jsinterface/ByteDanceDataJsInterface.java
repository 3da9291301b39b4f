/*
 * Exposes two JavaScript-callable reports. Each one turns a book id and a source tag into click
 * tag, track name and city name, builds a common-params JSON from them and sends it.
 * bookExposureReport passes event 0 and clickBookReport passes event 1.
 */
package com.vivo.vreader.novel.jsinterface;

import android.webkit.JavascriptInterface;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.novel.basewebview.WebViewCallback;
import com.vivo.vreader.novel.utils.ByteDanceDataReportUtil;
import com.vivo.vreader.novel.utils.NovelReportUtils;

import org.json.JSONObject;

public class ByteDanceDataJsInterface extends NovelBaseJsInterface {

    /**
     * Must be set before either report is called, because both read its title to derive the city
     * name; a null field throws.
     */
    public WebViewCallback webView;

    @JavascriptInterface
    public void bookExposureReport(String bookId, String from) {
        VivoLog.info("NOVEL_ByteDanceDataJsInterface",
                " bookExposureReport() BookId = " + bookId + " From = " + from);
        // The click tag and track name both come from the same from value, and the city name comes
        // from the current page title.
        String clickTagName = NovelReportUtils.getClickTag(from);
        String trackName = NovelReportUtils.getTrackName(from);
        String cityName = NovelReportUtils.getCityName(webView.getTitle());
        com.android.tools.r8.a_2.O0(" createCommonParams() event = ", 0, "NOVEL_ByteDanceDataReportUtil");
        JSONObject commonParamsJson = ByteDanceDataReportUtil.INSTANCE.createCommonParamsJson(
                0,
                bookId, clickTagName, trackName, cityName);
        ByteDanceDataReportUtil.INSTANCE.request(commonParamsJson);
    }

    @JavascriptInterface
    public void clickBookReport(String bookId, String from) {
        VivoLog.info("NOVEL_ByteDanceDataJsInterface",
                " clickBookReport() BookId = " + bookId + " From = " + from);
        // Same derivation as the exposure report; only the event number passed on differs.
        String clickTagName = NovelReportUtils.getClickTag(from);
        String trackName = NovelReportUtils.getTrackName(from);
        String cityName = NovelReportUtils.getCityName(webView.getTitle());
        com.android.tools.r8.a_2.O0(" createCommonParams() event = ", 1, "NOVEL_ByteDanceDataReportUtil");
        JSONObject commonParamsJson = ByteDanceDataReportUtil.INSTANCE.createCommonParamsJson(
                1,
                bookId, clickTagName, trackName, cityName);
        ByteDanceDataReportUtil.INSTANCE.request(commonParamsJson);
    }
}
