/*
 * Checks the persisted ad-free state and either ends it or keeps it running. It does nothing
 * unless is_advertising_free is set. Once start_advertising_free_time has passed, it clears the
 * flag, re-enables ads, reports the end and removes the handler keyed by the CountDownUtils
 * hashCode. Before that point it keeps ads off and asks CountDownUtils to schedule the end.
 */
package com.vivo.vreader.novel.ad;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.sp.SpStore;
import com.vivo.vreader.common.utils.ThreadHandlerManager;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;
import com.vivo.vreader.novel.reader.ad.ReaderAdUtils;

/**
 * Description:免广过期检查
 *
 */
public class AdFreeExpireTask implements Runnable {
    private static final String TAG = "NOVEL_CountDownUtils";
    public final CountDownUtils countDownUtils;

    public AdFreeExpireTask(CountDownUtils countDownUtils) {
        this.countDownUtils = countDownUtils;
    }

    @Override
    public void run() {
        SpStore sp = BookshelfSp.SP;
        boolean isFree = sp.getBoolean("is_advertising_free", false);
        // This value is compared as the end moment; when it is missing, 0 makes a set flag expire
        // at once.
        long end = sp.getLong("start_advertising_free_time", 0);
        if (isFree) {
            if (System.currentTimeMillis() >= end) {
                sp.putBoolean2("is_advertising_free", false);
                ReaderAdUtils.adEnabled = true;
                countDownUtils.reportEndAdFree();
                VivoLog.debug(TAG, "removeAllTimeTask");
                // The key matches the one startRecord posts endTask under, so a pending end task
                // is dropped.
                ThreadHandlerManager.getInstance().removeHandler(String.valueOf(countDownUtils.hashCode()));
            } else {
                ReaderAdUtils.adEnabled = false;
                boolean time = sp.getBoolean("key_advertising_free_from_incentive", true);
                countDownUtils.startRecord(time);
            }
        }
    }
}
