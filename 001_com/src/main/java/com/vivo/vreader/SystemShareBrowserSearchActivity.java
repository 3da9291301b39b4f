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

/**
 * Pass-through page that rewrites the incoming share intent, launches it again and finishes
 * itself.
 */
public class SystemShareBrowserSearchActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        WindowUtils.setupWindow(this);
        super.onCreate(savedInstanceState);
        DownloadNotifyManager.getInstance().post(new ShareSearchTask(this));
        Intent i = getIntent();
        // 标记intent来源为分享类型
        i.putExtra("intent_extra_share_type", 1);
        Pattern webPattern = Patterns.WEB_URL;
        String tmpUrl = null;
        if (i.getStringExtra(Intent.EXTRA_TEXT) != null) {
            String text = i.getStringExtra(Intent.EXTRA_TEXT).trim();
            // For text "Read this <url>", the url is at index 10, so EXTRA_TEXT becomes
            // substring(0, 9) = "Read this", dropping the separator. A link at index 0 is kept
            // alone, and text with no link is left unchanged.
            Matcher webMatcher = webPattern.matcher(i.getStringExtra(Intent.EXTRA_TEXT));
            if (webMatcher.find()) {
                tmpUrl = webMatcher.group();
            }
            if (tmpUrl != null) {
                int index = text.indexOf(tmpUrl);
                // Text shared in front of the link is used instead of the link itself
                if (index >= 1) {
                    i.putExtra(Intent.EXTRA_TEXT, text.substring(0, index - 1));
                } else {
                    i.putExtra(Intent.EXTRA_TEXT, tmpUrl);
                }
            }
        }
        String intentFrom = AppContextProxy.getReferrer(this);
        if (!TextUtils.isEmpty(intentFrom)) {
            i.putExtra("intent_from", intentFrom);
        }
        // Relaunches the same intent object with the extras added above, without the component
        // that names this page, so it goes where its action and data lead.
        i.setComponent(null);
        startActivity(i);
        // No enter animation, and this page fades out.
        overridePendingTransition(0, android.R.anim.fade_out);
        finish();
    }
}
