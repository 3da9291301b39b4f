/*
 * Handles the retry button on the directory's network-error page. It asks the presenter callback
 * to reload and then reports a retry event with the book id and a failure type. The event goes
 * both to the delayed trace report and to the cash-task report. When the directory has no
 * callback, nothing is retried or reported.
 */
package com.vivo.vreader.novel.directory.mvp.view;

import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.common.utils.NetworkUtilities;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.ui.base.NetErrorPage;

import java.util.HashMap;

public class NetErrorRetryListener implements NetErrorPage.RetryListener {

    public final DirectoryView directory;

    public NetErrorRetryListener(DirectoryView directory) {
        this.directory = directory;
    }

    @Override
    public void onRetry() {
        NovelDirectoryView.DirectoryCallback callback = directory.presenterCallback;
        if (callback != null) {
            callback.onRetry();
            HashMap<String, String> params = new HashMap<>();
            params.put("novel_id", callback.getCurrentBookId());
            // The failure type is "1" when the network is reachable at retry time and "2" when it
            // is not.
            params.put("fail_type", NetworkUtilities.isNetworkAvailable(callback.getContext()) ? "1" : "2");
            DataReportUtil.reportTraceDelayed("149|002|01|216", 1, params);
            NovelReaderUtils.reportToCashTask("149|002|01|216", params);
        }
    }
}
