/*
 * Copies the title reported by the loaded page into the detail view's title widget, after
 * stripping invisible characters from it.
 */
package com.vivo.ad.adsdk.vivo;

import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.vivo.ad.adsdk.utils.AdLog;
import com.vivo.ad.adsdk.view.detail.AdDetailBaseView;

import java.util.Objects;

public class DetailChromeClient extends WebChromeClient {

    public final AdDetailWebPage detail;

    public DetailChromeClient(AdDetailWebPage detail) {
        this.detail = detail;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        Objects.requireNonNull(detail);
        AdLog.d("AdDetailHandler", "receive title: " + title);
        // \p{C} matches control, format, unassigned and private-use characters, so a title made
        // only of such characters ends up empty and leaves the current title in place.
        String trimmedTitle = title.replaceAll("\\p{C}", "");
        if (!TextUtils.isEmpty(trimmedTitle)) {
            AdDetailBaseView detailView = detail.detailView;
            if (detailView != null && detailView.getTitle() != null) {
                detail.detailView.getTitle().setText(trimmedTitle);
            }
        }
    }
}
