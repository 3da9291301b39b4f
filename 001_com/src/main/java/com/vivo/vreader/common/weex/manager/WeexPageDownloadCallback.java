/*
 * Receives a downloaded bundle for one page and drops it if it is empty or its MD5 differs from
 * the expected one. Otherwise it queues a background write to the page's file path. It then stores
 * the expected MD5 under the page's key, so later cacheJsBundle calls skip the page.
 */
package com.vivo.vreader.common.weex.manager;

import android.text.TextUtils;

import com.android.tools.r8.a_2;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.net.ok.callback.StringCallback;
import com.vivo.vreader.common.utils.FileWriteTask;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.common.weex.sp.WeexSpConfig;

public class WeexPageDownloadCallback extends StringCallback {

    public final WeexPageCacheManager manager;

    public final String expectedMd5;

    public final String filePath;

    public final String pageId;

    public WeexPageDownloadCallback(WeexPageCacheManager WeexPageCacheManager, String expectedMd5, String filePath, String WEEX_ID) {
        this.manager = WeexPageCacheManager;
        this.expectedMd5 = expectedMd5;
        this.filePath = filePath;
        this.pageId = WEEX_ID;
    }

    @Override
    public void onSuccessHook(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        // A mismatched body is neither written nor recorded, so the stored MD5 keeps its old value
        // and the next refresh downloads again.
        if (!this.manager.checkMd5(data, this.expectedMd5)) {
            VivoLog.error("BaseOkCallback", "md5 not match");
            return;
        }
        String path = this.filePath;
        ThreadManager threadManager = ThreadManager.getInstance();
        threadManager.runOnBackground(new FileWriteTask(path, false, data));
        WeexSpConfig.weexPrefs.putString(this.manager.getMd5Key(this.pageId), this.expectedMd5);
        a_2.h(new StringBuilder().append("file path: "), this.filePath, "BaseOkCallback");
    }

    @Override
    public void onSuccess(String o) {
    }
}
