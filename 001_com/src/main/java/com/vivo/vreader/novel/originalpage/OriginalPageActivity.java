/*
 * Shows the original web page of a page read in reader mode, full screen in a single web view. The
 * static start method packs the address, the night-mode flag, the reader-mode flag and the offset
 * into intent extras. onCreate reads the address back and closes at once if it is empty. Back
 * presses walk the web view's own history before leaving the activity, and onDestroy detaches and
 * destroys the view.
 */
package com.vivo.vreader.novel.originalpage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.ic.webview.CommonWebView;
import com.vivo.vreader.novel.ui.base.BaseFullScreenPage;

/**
 * The original web page of a page read in reader mode, in a web view (dark behind the page in
 * night mode).
 */
public class OriginalPageActivity extends BaseFullScreenPage {
    public CommonWebView webView;

    /** fromReaderMode and offset go with the page for the caller's way back. */
    public static void start(Context context, String url, boolean isNightMode, boolean fromReaderMode, int offset) {
        // A null context or an empty address starts nothing.
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, OriginalPageActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("is_night_mode", isNightMode);
        intent.putExtra("from_reader_mode", fromReaderMode);
        intent.putExtra("offset", offset);
        // A context that is not an activity has no task to join, so it needs the new-task flag to
        // start this activity.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        FrameLayout container = new FrameLayout(this);
        webView = new CommonWebView(this);
        if (getIntent().getBooleanExtra("is_night_mode", false)) {
            webView.setBackgroundColor(Color.BLACK);
        }
        container.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(container);
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back first steps through pages visited inside the web view; only when there is no
        // history left does the activity close.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view is taken out of its parent before destroy, and the field is nulled so the null
        // check in onBackPressed skips it afterwards.
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
    }
}
