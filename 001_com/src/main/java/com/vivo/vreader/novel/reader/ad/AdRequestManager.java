/*
 * Limits the number of concurrent ad requests per reader type and splits a request for count ads
 * across ad positions. requestAds does the splitting on the handler keyed by this manager's tag,
 * and submitRequest either runs a RequestAdTask at once or queues it under its group when
 * MAX_REQUEST tasks are active. updateCount, posted under the same tag, adjusts the active-request
 * total and the per-group count. AdManager.AdLoadListener calls updateCount to free a slot after
 * each result and then posts a PendingRequestRunnable to resume queued work.
 */
package com.vivo.vreader.novel.reader.ad;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.CommonUtils;
import com.vivo.vreader.common.utils.ThreadHandlerManager;
import com.vivo.vreader.novel.reader.ad.model.AdConfigModel;
import com.vivo.vreader.novel.reader.ad.model.AdListener;
import com.vivo.vreader.novel.reader.ad.model.PositionDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

public class AdRequestManager {
    private static final String TAG = "NOVEL_AdRequestManager";
    /**
     * Once mActiveRequest reaches this value, new tasks wait in pendingTasks instead of running.
     */
    private static final int MAX_REQUEST = 12;
    /**
     * Derived from the identity hash, so each instance posts its work under its own handler key.
     */
    public final String tag;
    /**
     * 请求数达到上限时，按广告组排队等待执行的请求。
     */
    public final Map<Integer, ConcurrentLinkedQueue<Runnable>> pendingTasks = new HashMap<>();
    /**
     * 各广告组的请求计数。
     */
    public final Map<Integer, Integer> mGroupAdCount = new HashMap<>();
    public int mActiveRequest = 0;

    public int mRequestTime = 1;

    public AdRequestManager() {
        tag = String.valueOf(hashCode());
    }

    /**
     * Only READER and LOCAL are reachable here: type 3 maps to LOCAL and anything else to READER.
     */
    public static AdRequestManager getManager(int type) {
        switch (type) {
            case 3:
                return AdRequestManagerEnum.LOCAL.createAdRequestManager();
            default:
                return AdRequestManagerEnum.READER.createAdRequestManager();
        }
    }

    /**
     * 请求广告接口
     *
     * @param count     数量
     * @param group     广告组
     * @param type      阅读器类型
     * @param readerId  阅读器id
     * @param positions 广告位
     */
    public void requestAds(int count, int group, int type, int readerId,
                           List<PositionDetail> positions, AdManager.AdLoadListener listener) {
        ThreadHandlerManager.getInstance().postToHandler(new Runnable() {
            @Override
            public void run() {
                VivoLog.info(TAG, "requestAd");
                // A count below 1 or an empty position list posts work that does nothing.
                if (count < 1 || CommonUtils.isListEmpty(positions)) {
                    return;
                }
                // The per-position share is rounded up: for example, 5 ads over 2 positions gives
                // 3 per position.
                int requestCount = (int) Math.ceil((double) count / positions.size());

                // 批量请求时每个广告位单次最多加载的数量
                int maxRequestCount = 5;

                boolean batchRequest = AdConfigModel.getInstance(type).adConfig == null ? false : AdConfigModel.getInstance(type).adConfig.getIsBatch(readerId);
                if (batchRequest) {
                    for (int i = 0; i < positions.size(); i++) {
                        List<PositionDetail> requestAdObj = new ArrayList<>();
                        requestAdObj.add(positions.get(i));
                        // Batch mode sends one request per position, each asking for its share
                        // capped at 5, so a share of 7 asks for 5.
                        submitRequest(AdRequestManager.this, group, requestAdObj, type, listener, requestCount > maxRequestCount ? maxRequestCount : requestCount, false);
                    }
                } else {

                    // Non-batch mode sends requestCount rounds with one request per position per
                    // round, each passing count 0: 5 ads over 2 positions means 3 rounds of 2, or
                    // 6 requests.
                    for (int i = 0; i < requestCount; i++) {
                        for (int j = 0; j < positions.size(); j++) {
                            List<PositionDetail> requestAdObj = new ArrayList<>();
                            requestAdObj.add(positions.get(j));
                            submitRequest(AdRequestManager.this, group, requestAdObj, type, listener, 0, false);
                        }
                    }
                }
            }
        }, tag);
    }

    public static void submitRequest(AdRequestManager requestManager, int group, List<PositionDetail> requestAdObj,
                                     int type, AdListener listener, int count, boolean needCheckDisplayQuantity) {
        RequestAdTask requestAdTask = new RequestAdTask(requestManager, group, needCheckDisplayQuantity, requestAdObj, type, listener, count);
        // The check reads mActiveRequest without changing it; the counter only moves through
        // updateCount.
        if (requestManager.mActiveRequest >= MAX_REQUEST) {
            ConcurrentLinkedQueue<Runnable> tasks = requestManager.pendingTasks.get(group);
            if (tasks == null) {
                tasks = new ConcurrentLinkedQueue<>();
                tasks.add(requestAdTask);
                requestManager.pendingTasks.put(group, tasks);
            } else {
                tasks.add(requestAdTask);
            }
        } else {
            // Runs synchronously on the calling thread, which for requestAds is the handler under
            // this tag.
            requestAdTask.run();
        }
    }

    public void updateCount(final int count, final int group, final boolean isRelease, final boolean needCheckDisplayQuantity) {
        // Counter changes are posted under the same tag as requestAds rather than applied on the
        // caller's thread.
        ThreadHandlerManager.getInstance().postToHandler(new Runnable() {
            @Override
            public void run() {
                VivoLog.info(TAG, "count:" + count + ", group:" + group + ", isSubtract:" + isRelease);
                // A release clamps the active total at 0, so an extra release cannot make it
                // negative.
                if (isRelease) {
                    mActiveRequest -= count;
                    if (mActiveRequest < 0) {
                        mActiveRequest = 0;
                    }
                    if (!needCheckDisplayQuantity) {
                        Integer adCount = mGroupAdCount.get(group);
                        // Releasing more than is stored floors the group count at 0: a stored 1
                        // released by 2 becomes 0, and a missing entry also becomes 0.
                        adCount = adCount != null && adCount >= count ? adCount - count : 0;
                        mGroupAdCount.put(group, adCount);
                    }
                } else {
                    mActiveRequest += count;
                    // Group counts are tracked only when needCheckDisplayQuantity is false;
                    // otherwise just the active total changes.
                    if (!needCheckDisplayQuantity) {
                        Integer adCount = mGroupAdCount.get(group);
                        adCount = (adCount != null ? adCount : 0) + count;
                        mGroupAdCount.put(group, adCount);
                    }
                }
            }
        }, tag);
    }

    /**
     * Each constant holds one AdRequestManager made when the enum is initialized, so every tag and
     * set of counters stays fixed per constant.
     */
    public enum AdRequestManagerEnum {
        CLOUD {
            private AdRequestManager manager = new AdRequestManager();

            @Override
            public AdRequestManager createAdRequestManager() {
                return manager;
            }
        },
        READER {
            private AdRequestManager manager = new AdRequestManager();

            @Override
            public AdRequestManager createAdRequestManager() {
                return manager;
            }
        },
        CORE {
            private AdRequestManager manager = new AdRequestManager();

            @Override
            public AdRequestManager createAdRequestManager() {
                return manager;
            }
        },
        LOCAL {
            private AdRequestManager manager = new AdRequestManager();

            @Override
            public AdRequestManager createAdRequestManager() {
                return manager;
            }
        };

        public abstract AdRequestManager createAdRequestManager();
    }
}
