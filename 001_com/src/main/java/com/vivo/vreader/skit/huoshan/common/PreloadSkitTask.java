/*
 * Preloads skit data for a batch of beans. It keeps beans not yet cached or in progress, then
 * reads their history from the local database. It caches what is found and queues detail requests
 * for records lacking video details, split by source. Beans still unresolved at the end go to
 * fetchMissingChapters.
 */
package com.vivo.vreader.skit.huoshan.common;

import android.text.TextUtils;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.skit.huoshan.bean.HistoryBean;
import com.vivo.vreader.skit.huoshan.bean.HuoshanSkitBean;
import com.vivo.vreader.skit.huoshan.bean.HuoshanSkitChapterInfo;
import com.vivo.vreader.skit.huoshan.bean.PreloadSkitBean;
import com.vivo.vreader.skit.huoshan.db.HistoryDatabase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class PreloadSkitTask implements Runnable {
    public final List beans;
    public PreloadSkitTask(List list) {
        this.beans = list;
    }

    public final void run() {
        List list = this.beans;
        ArrayList arrayList = new ArrayList();
        LinkedList linkedList = new LinkedList();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            PreloadSkitBean preloadSkitBean = (PreloadSkitBean) it.next();
            // Keeps beans with an id whose skit has no cached chapters and is not already being
            // preloaded. Marking the id at once also skips a second bean with the same id in this
            // list.
            if (!TextUtils.isEmpty(preloadSkitBean.skitId) && !HuoshanSkitDataManager.chapterInfoCache.containsKey(preloadSkitBean.skitId) && !HuoshanSkitDataManager.preloadingSkitIds.contains(preloadSkitBean.skitId)) {
                linkedList.add(preloadSkitBean);
                arrayList.add(preloadSkitBean.skitId);
                HuoshanSkitDataManager.preloadingSkitIds.add(preloadSkitBean.skitId);
            }
        }
        if (!com.qiniu.droid.qcrash.QCrashUtils.isListEmpty(linkedList)) {
            PreloadSkitBean preloadSkitBean2 = null;
            List<HistoryBean> list2 = null;
            try {
                // A failed query is logged and treated like an empty result.
                list2 = HistoryDatabase.getInstance().queryByIds(arrayList);
            } catch (Exception e) {
                VivoLog.debug("SkipDbHelper", e.getMessage());
            }
            // With no history rows, every kept bean goes straight to the chapter request path.
            if (com.qiniu.droid.qcrash.QCrashUtils.isListEmpty(list2)) {
                HuoshanSkitDataManager.fetchMissingChapters(linkedList);
                return;
            }
            ArrayList arrayList2 = new ArrayList();
            ArrayList arrayList3 = new ArrayList();
            for (HistoryBean historyBean : list2) {
                HuoshanSkitBean bean = historyBean.getBean();
                HuoshanSkitDataManager.cacheSkitBean(historyBean.id, historyBean.getBean(), false);
                HuoshanSkitChapterInfo record = historyBean.getRecord();
                // Finds the kept bean for this history row by skit id.
                Iterator it2 = linkedList.iterator();
                while (true) {
                    if (it2.hasNext()) {
                        PreloadSkitBean preloadSkitBean3 = (PreloadSkitBean) it2.next();
                        if (TextUtils.equals(preloadSkitBean3.skitId, historyBean.id)) {
                            preloadSkitBean2 = preloadSkitBean3;
                            break;
                        }
                    } else {
                        break;
                    }
                }
                // A saved record makes the chapter request unnecessary. Its video details are
                // still fetched when the record is past the first chapter, or when no bean
                // supplies chapter info. For example, an order-1 record whose bean carries chapter
                // info triggers no detail request.
                if (record != null) {
                    if (preloadSkitBean2 != null) {
                        linkedList.remove(preloadSkitBean2);
                    }
                    HuoshanSkitDataManager.cacheChapterInfo(historyBean.id, record.chapterId, record, false);
                    if ((record.order > 1 || preloadSkitBean2 == null || preloadSkitBean2.chapterInfo == null) && record.videoDetail == null) {
                        HuoshanSkitDataManager.videoInfoCache.put(record.videoId, record);
                        if (SkitHelper.isToutiaoSource(bean.getSource())) {
                            arrayList2.add(record.videoId);
                        } else {
                            arrayList3.add(record.videoId);
                        }
                    }
                } else if (preloadSkitBean2 != null && preloadSkitBean2.chapterInfo != null) {
                    linkedList.remove(preloadSkitBean2);
                }
            }
            // The two source groups are requested separately, then any remaining beans go to
            // fetchMissingChapters, which skips those that already have video details.
            HuoshanSkitDataManager.fetchVideoDetails(arrayList2, "TOUTIAO");
            HuoshanSkitDataManager.fetchVideoDetails(arrayList3, "VIVO");
            HuoshanSkitDataManager.fetchMissingChapters(linkedList);
        }
    }
}
