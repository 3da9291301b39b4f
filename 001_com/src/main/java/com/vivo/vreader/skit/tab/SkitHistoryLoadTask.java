/*
 * Background step of the speed-skit flow: queries watch history from HistoryDatabase with a time
 * value derived from the config, and hands a non-empty result to ShowSpeedSkitDialogTask on the
 * main thread. A database exception is logged and treated as no result, so no card appears.
 */
package com.vivo.vreader.skit.tab;

import com.qiniu.droid.qcrash.QCrashUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.bean.QuickSkitConfig;
import com.vivo.vreader.skit.huoshan.bean.HistoryBean;
import com.vivo.vreader.skit.huoshan.db.HistoryDatabase;

import java.util.List;

/**
 * 极速版短剧查询历史记录任务
 */
public final class SkitHistoryLoadTask implements Runnable {

    public final SkitSearchFragment fragment;
    public final QuickSkitConfig config;

    public SkitHistoryLoadTask(SkitSearchFragment fragment, QuickSkitConfig config) {
        this.fragment = fragment;
        this.config = config;
    }

    @Override
    public final void run() {
        SkitSearchFragment f = fragment;
        QuickSkitConfig cfg = config;
        // playDurationTimes is scaled by 1000 before the query, e.g. 30 becomes 30000.
        long time = cfg.playDurationTimes * 1000L;
        List<HistoryBean> beanList;
        try {
            beanList = HistoryDatabase.getInstance().queryWatchedSince(1, time, true);
        } catch (Exception e) {
            VivoLog.e("SkipDbHelper", e.getMessage());
            beanList = null;
        }
        // An empty result ends the flow here without touching the UI.
        if (!QCrashUtils.isListEmpty(beanList)) {
            ThreadManager.getInstance().postToMainThread(new ShowSpeedSkitDialogTask(f, beanList, cfg));
        }
    }

}
