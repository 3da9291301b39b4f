/*
 * Handles the start of a task app's download from the daily welfare sign-in dialog. It records
 * which page started the download in the shared DailyDialogManager.openFromInfo and persists that
 * record. It also registers OpenAppEarnGoldHelper's install listener for the package and asks the
 * web page to refresh. OpenAppEarnGoldHelper and DailyDialogManager.resumeDialogs later read this
 * record to show the open-app view.
 */
package com.vivo.vreader.novel.cashtask.utils;

import android.webkit.WebView;

import com.vivo.ad.adsdk.download.AppStatusManager;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.novel.ad.CpdAdObject;
import com.vivo.vreader.novel.ad.activation.TaskBean;
import com.vivo.vreader.novel.basewebview.WebViewJsCallback;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;
import com.vivo.vreader.novel.cashtask.CashTaskJsInterface;
import com.vivo.vreader.novel.cashtask.view.DailyWelfareSignInDialog;

/**
 * 开始下载任务应用时记录打开来源信息，并刷新书城页面
 */
public class OpenAppDownloadCallback implements DailyWelfareSignInDialog.DialogListener2 {
    public final CashTaskJsInterface.WebViewHolder webContainer;
    public final DailyDialogManager.DialogListener dialogListener;

    public OpenAppDownloadCallback(DailyDialogManager.DialogListener dialogListener,
                            CashTaskJsInterface.WebViewHolder webContainer) {
        this.dialogListener = dialogListener;
        this.webContainer = webContainer;
    }

    @Override
    public void startDownloadAndRefresh(CpdAdObject adObject, TaskBean task) {
        // Nothing is recorded or refreshed without a task and an ad, or when switchStatus is 0.
        if (task == null || task.switchStatus == 0 ||
                adObject == null) {
            return;
        }

        if (DailyDialogManager.openFromInfo != null) {
            AppStatusManager manager = AppStatusManager.INSTANCE;
            // Removing the listener first avoids registering the same listener twice when several
            // downloads start.
            manager.removeListener(OpenAppEarnGoldHelper.getInstance().downloadListener);
            manager.addListener(OpenAppEarnGoldHelper.getInstance().downloadListener);
            OpenAppEarnGoldHelper.getInstance().pendingPackageName = adObject.packageName;
            DailyDialogManager.openFromInfo.setStartDownloadTime(System.currentTimeMillis());
            DailyDialogManager.openFromInfo.setOpenFrom(dialogListener.getOpenFrom());
            DailyDialogManager.openFromInfo.setPackageName(adObject.packageName);
            // While needShowOpenAppView is false, showOpenAppView and resumeDialogs ignore this
            // record.
            DailyDialogManager.openFromInfo.setNeedShowOpenAppView(false);
            DailyDialogManager.openFromInfo.setCpdAdObject(adObject);
            DailyDialogManager.openFromInfo.setTaskBean(task);
            // Saved under the same key the static field loads from, so the record is read back the
            // next time that class loads.
            BookshelfSp.SP.putString("key_novel_daily_dialog_open_from_info",
                    JsonUtils.toJsonString(DailyDialogManager.openFromInfo));
        }
        if (webContainer != null) {
            // The cast expects the holder to be a WebViewJsCallback; the page is refreshed only if
            // its controller has a WebView.
            WebView webView = ((WebViewJsCallback) webContainer).controller.webView;
            if (webView != null) {
                // Calls BookStoreH5.updatePage only when the page defines it, so other pages are
                // left as they are.
                webView.evaluateJavascript(
                        "javascript:if(window.BookStoreH5 && window.BookStoreH5.updatePage){window.BookStoreH5.updatePage();}",
                        null);
            }
        }
    }
}
