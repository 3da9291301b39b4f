/*
 * Intercepts navigation to novel links. When the activity is alive and the URL is a link-path or
 * novel deep-link URI, it parses open parameters, shows the bookshelf fragment, opens the reader
 * or starts the bookshelf activity, and reports the load as handled. Any other URL, unparseable
 * parameters or a thrown exception fall through to the default WebViewClient handling. Load errors
 * go to the controller's webViewCallback with the failing URL.
 */
package com.vivo.vreader.novel.basewebview;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VLog;
import com.vivo.vreader.novel.bookshelf.activity.NovelBookshelfActivity;
import com.vivo.vreader.novel.bookshelf.activity.NovelJumpUtils;
import com.vivo.vreader.novel.bookshelf.activity.NovelOpenParams;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;
import com.vivo.vreader.novel.reader.activity.ReaderActivity;
import com.vivo.vreader.novel.reader.model.ChapterInfo;
import com.vivo.vreader.novel.utils.GeneralUtils;
import com.vivo.vreader.novel.utils.NovelUtils;

public class NovelWebViewClient extends WebViewClient {
    /**
     * 控制器引用。
     */
    public final NovelBaseWebViewController controller;

    /**
     * 构造 NovelWebViewClient 时，需要传入对应的控制器。
     *
     * @param controller 负责管理此 WebView 客户端的核心控制器
     */
    public NovelWebViewClient(NovelBaseWebViewController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Becomes true only after the parameters parse and a jump branch has run; it decides
        // whether the WebView is told the URL was handled.
        boolean existNovel = false;
        // A finished activity or an empty URL skips all parsing.
        if (GeneralUtils.isActivityAlive(controller.activity) && !TextUtils.isEmpty(url)) {
            try {
                Uri urlUri = Uri.parse(url);
                if (NovelUtils.isLinkPathUri(urlUri) || NovelUtils.isNovelDeepLinkUri(urlUri)) {
                    NovelOpenParams openParams = CashTaskUtils.parseNovelOpenParams(urlUri.toString());
                    // Unparseable parameters are only logged, and the URL then gets default
                    // handling.
                    if (openParams == null) {
                        VLog.w("NOVEL_BaseWebView", "openParams is null");
                    } else {
                        // With a transparent background, page "2" stays in place, and onShow runs
                        // only when the item for openMode is not already selected.
                        // bookshelfFragment must be set for this branch, or the exception handler
                        // catches the failure.
                        if (controller.transparentBg &&
                                TextUtils.equals(openParams.novelJumpPage, "2")) {
                            if (!controller.bookshelfFragment.isItemSelected(openParams.openMode)) {
                                controller.bookshelfFragment.onShow();
                            }
                        } else if ("8".equals(openParams.novelJumpPage) || "7".equals(openParams.novelJumpPage)) {
                            // 先尝试直接打开阅读器，失败时再跳转书架页
                            ChapterInfo chapterInfo = NovelJumpUtils.buildReaderParams(openParams);
                            if (chapterInfo == null ||
                                    !ReaderActivity.startReader(controller.activity, chapterInfo)) {
                                // Existing extras are reused, and is_finish_activity is set to
                                // true in them before the intent is built with the core context.
                                Bundle bundle = openParams.extras != null ? openParams.extras : new Bundle();
                                bundle.putBoolean("is_finish_activity", true);
                                openParams.extras = bundle;
                                Intent toBookshelfIntent = NovelBookshelfActivity.createIntent(
                                        AdSdkUtils.getCoreContext(), openParams
                                );
                                controller.activity.startActivity(toBookshelfIntent);
                            }
                        } else {
                            // Every other jump page opens the bookshelf activity directly with the
                            // same is_finish_activity flag.
                            Bundle bundle = openParams.extras != null ? openParams.extras : new Bundle();
                            bundle.putBoolean("is_finish_activity", true);
                            openParams.extras = bundle;
                            Intent toBookshelfIntent = NovelBookshelfActivity.createIntent(
                                    AdSdkUtils.getCoreContext(), openParams);
                            controller.activity.startActivity(toBookshelfIntent);
                        }
                        // Counted as handled even when the page "2" branch did nothing because the
                        // item was already selected.
                        existNovel = true;
                    }
                }
            } catch (Exception e) {
                // Any exception, including one from starting an activity, is logged and leaves
                // existNovel false, so the WebView handles the URL itself.
                VLog.e("NOVEL_BaseWebView", "shouldOverrideUrlLoading error", e);
            }
        }

        if (existNovel) {
            return true;
        } else {
            // The base WebViewClient returns false here, so the WebView loads the URL itself.
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * @param view      WebView实例
     * @param errorCode 错误代码
     * @param description 错误描述
     * @param failingUrl 发生错误的URL
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Only the failing URL is forwarded; the error code and description are not.
        if (controller.webViewCallback != null) {
            controller.webViewCallback.onLoadError(failingUrl);
        }
    }
}
