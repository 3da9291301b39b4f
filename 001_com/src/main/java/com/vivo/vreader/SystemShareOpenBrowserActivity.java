/*
 * Forwards a shared item onward: it marks the intent as share type 2, puts the first web URL from
 * the shared text into EXTRA_TEXT, adds the referrer when known, then relaunches the same intent
 * and closes itself. It also posts a ShareOpenTask to DownloadNotifyManager before reading the
 * intent.
 */
package com.vivo.vreader;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import android.util.Patterns;
import com.vivo.vreader.novel.base.BaseActivity;
import com.vivo.browser.utils.proxy.AppContextProxy;
import com.vivo.content.base.utils.DownloadNotifyManager;
import com.vivo.content.base.utils.WindowUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SystemShareOpenBrowserActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        WindowUtils.setupWindow(this);
        super.onCreate(savedInstanceState);
        DownloadNotifyManager.getInstance().post(new ShareOpenTask(this));
        Intent i = getIntent();
        // 标记intent来源为分享类型
        i.putExtra("intent_extra_share_type", 2);
        Pattern webPattern = Patterns.WEB_URL;
        String tmpUrl = null;
        Matcher webMatcher = null;
        // EXTRA_TEXT takes priority; EXTRA_STREAM is only searched when there is no text, and
        // getStringExtra gives null when that extra is not a String.
        if (i.getStringExtra(Intent.EXTRA_TEXT) != null) {
            webMatcher = webPattern.matcher(i.getStringExtra(Intent.EXTRA_TEXT).trim());
        } else if (i.getStringExtra(Intent.EXTRA_STREAM) != null) {
            webMatcher = webPattern.matcher(i.getStringExtra(Intent.EXTRA_STREAM).trim());
        }
        // Only the first match is kept, so a text containing several links forwards just the
        // earliest one.
        if (webMatcher != null && webMatcher.find()) {
            tmpUrl = webMatcher.group();
        }
        // When no URL is found, the shared EXTRA_TEXT is forwarded unchanged.
        if (tmpUrl != null) {
            i.putExtra(Intent.EXTRA_TEXT, tmpUrl);
        }

        String intentFrom = AppContextProxy.getReferrer(this);
        if (!TextUtils.isEmpty(intentFrom)) {
            i.putExtra("intent_from", intentFrom);
        }
        // Without the component that names this page, so it goes where its action and data lead.
        i.setComponent(null);
        startActivity(i);
        overridePendingTransition(0, android.R.anim.fade_out);
        // Finishing right after the relaunch keeps this page out of the back stack.
        finish();
    }
}
