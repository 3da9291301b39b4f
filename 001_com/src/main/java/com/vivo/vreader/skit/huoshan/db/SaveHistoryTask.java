/*
 * Runnable that stores a skit and adds a history entry for it at the given timestamp. Both writes
 * happen only when skitId is non-empty and equals bean.skitId, and the skit row is written with
 * insertOrReplace before the history entry. The callback gets the new HistoryBean. It gets null
 * when the ids differ, the bean is null or a write throws, since the exception is caught.
 */
package com.vivo.vreader.skit.huoshan.db;

import android.text.TextUtils;

import androidx.core.util.Consumer;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.skit.huoshan.bean.HistoryBean;
import com.vivo.vreader.skit.huoshan.bean.HuoshanSkitBean;
import com.vivo.vreader.skit.huoshan.bean.HuoshanSkitChapterRecord;

public final class SaveHistoryTask implements Runnable {
    public final String skitId;
    public final long timestamp;
    public final HuoshanSkitBean bean;
    public final HuoshanSkitChapterRecord record;
    public final Consumer callback;

    public SaveHistoryTask(String skitId, long timestamp, HuoshanSkitBean bean, HuoshanSkitChapterRecord record, Consumer callback) {
        this.skitId = skitId;
        this.timestamp = timestamp;
        this.bean = bean;
        this.record = record;
        this.callback = callback;
    }

    @Override
    public void run() {
        HistoryBean ret = null;
        try {
            // insertOrReplace refreshes an existing skit row instead of failing on the duplicate
            // key.
            if (!TextUtils.isEmpty(skitId) && TextUtils.equals(skitId, bean.skitId)) {
                HuoshanSkitDatabase.getInstance().getGreenDao().insertOrReplace(bean);
                ret = HistoryDatabase.getInstance().addHistory(skitId, timestamp, record);
            }
        } catch (Exception e) {
            VivoLog.debug("SkipDbHelper", e.getMessage());
        }

        if (callback != null) {
            callback.accept(ret);
        }
    }
}
