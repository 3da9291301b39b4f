/*
 * Holds the state of one open skit and starts the network and database work around it. That state
 * is the bean, the id, the source and one slot per chapter id. Results go back through
 * skitCallback, which the callback classes cast to HuoshanSkitActivity. SkitLoadCallback sizes
 * chapterIds once the bean loads; chapter list, chapter info and video detail requests then fill
 * slots and refresh items. pendingRequests holds the keys of requests in flight: chapter info and
 * video detail calls add a key and skip duplicates, and their main-thread runnables remove it when
 * the result or the failure arrives.
 */
package com.vivo.vreader.skit.huoshan;

import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.net.ok.NetRequester;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.utils.NovelUtils;
import com.vivo.vreader.skit.SkitCallback;
import com.vivo.vreader.skit.SkitObserver;
import com.vivo.vreader.skit.common.SkitSpHolder;
import com.vivo.vreader.skit.huoshan.bean.HuoshanSkitBean;
import com.vivo.vreader.skit.huoshan.bean.HuoshanSkitChapterInfo;
import com.vivo.vreader.skit.huoshan.bean.SkitBeanHolder;
import com.vivo.vreader.skit.huoshan.db.DatabaseExecutor;
import com.vivo.vreader.skit.huoshan.db.QueryHistoryByIdTask;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HuoshanSkitPresenter implements SkitObserver {
    /**
     * 当前短剧实体对象
     */
    public HuoshanSkitBean skitBean;

    /**
     * 当前短剧id
     */
    public String skitId;

    /**
     * Set by SkitLoadCallback from the loaded bean and sent with the chapter list, chapter info,
     * video detail and collect count requests.
     */
    public String skitSource;

    /**
     * 用于存储视频的剧集id
     */
    public final List<String> chapterIds = new ArrayList<>();

    /**
     * Receives all results; the callback classes cast it to HuoshanSkitActivity or SkitActivity,
     * so on those paths it must be an instance of that class.
     */
    public final SkitCallback skitCallback;

    /**
     * Failure counter read and incremented by ChapterListCallback, which retries while the old
     * value is below 3.
     */
    public int retryCount = 0;

    /**
     * 外部接口请求去重
     */
    public final List<String> pendingRequests = new LinkedList<>();

    public HuoshanSkitPresenter(SkitCallback skitCallback) {
        this.skitCallback = skitCallback;
    }

    /**
     * Posts a request for 50 chapters starting at chapterId, going forward when down is true and
     * backward otherwise. The response goes to SkitChapterListCallback, which receives the start
     * time, the request URL and the ChapterListCallback as its listener.
     */
    public static void requestChapterList(final HuoshanSkitPresenter presenter, final String skitId,
                                          final String chapterId, final boolean down) {
        VivoLog.debug("SKIT_HuoshanSkitPresenter", "requestSkitChapterList, skitId:" + skitId
                + ", chapterId:" + chapterId + ", down:" + down);
        String skitSource = presenter.skitSource;
        // 1：向后加载，2：向前加载
        int direction;
        if (down) {
            direction = 1;
        } else {
            direction = 2;
        }
        ChapterListCallback callback = new ChapterListCallback(presenter, skitId, chapterId, down);
        VivoLog.debug("SKIT_HuoshanSkitModel", "requestSkitChapterList, skitId:" + skitId
                + ", chapterId:" + chapterId + ", skitSource:" + skitSource + ", count:" + 50
                + ", direction:" + direction + ", callback:" + callback);
        // An empty skitId skips the network and reports error -1000 through the same callback,
        // which retries with the same empty id. If the activity stays alive, that gives four
        // failing calls: the first call plus three retries.
        if (!TextUtils.isEmpty(skitId) && direction != 0) {
            JSONObject params = NovelUtils.buildBaseJson();
            try {
                params.put("skitId", skitId);
                params.put("chapterId", chapterId);
                params.put("skitSource", skitSource);
                params.put("count", 50);
                params.put("direction", direction);
            } catch (JSONException e) {
                VivoLog.error("SKIT_HuoshanSkitModel", "json put error", e);
            }
            // elapsedRealtime is monotonic, so a duration measured from it is not shifted by
            // wall-clock changes.
            long startTime = SystemClock.elapsedRealtime();
            // This URL with its query string is given only to the response handler; the request
            // itself goes to the path without a query string, with the parameters in the JSON
            // body.
            String requestUrl = "https://skit.api.example/skit/chapter/list.do?skitId=" + skitId
                    + "&skitSource=" + skitSource;
            NetRequester.NetRequest builder = NetRequester.newRequest();
            String body = params.toString();
            SkitChapterListCallback responseHandler =
                    new SkitChapterListCallback(startTime, requestUrl, callback);
            builder.requestType = 200;
            builder.url = "https://skit.api.example/skit/chapter/list.do";
            builder.body = body;
            builder.callback.callback = responseHandler;
            builder.execute();
        } else {
            callback.onError(-1000, "requestSkitChapterList params error");
        }
    }

    /**
     * Adds the current skit to favourites and refreshes its collect count; it does nothing until
     * skitBean has loaded.
     */
    public void favourite(boolean cancelFavouritePending, boolean showSuccessToast) {
        if (this.skitBean == null) {
            return;
        }
        // The local count rises at once; the server count replaces it only when it is positive.
        this.skitBean.collectNum++;
        // cancelFavouritePending becomes FavouriteLoadedConsumer's refreshPage flag.
        HuoshanSkitApi.addFavourite(this.skitId, this.skitBean,
                new FavouriteLoadedConsumer(this, cancelFavouritePending, showSuccessToast));
        // The count request is started right after addFavourite returns, not from its consumer.
        HuoshanSkitApi.requestCollectCount(this.skitId, this.skitSource, 1,
                new HuoshanSkitApi.CollectCountCallback() {
                    @Override
                    public void onCollectCount(int collectNum) {
                        // For example, a local count of 10 is bumped to 11. A reply of 0 leaves it
                        // at 11, while a reply of 12 sets it to 12 and posts ActivityFinishTask.
                        if (collectNum > 0) {
                            HuoshanSkitPresenter.this.skitBean.collectNum = collectNum;
                            ThreadManager.getInstance()
                                    .runOnMainThread(new ActivityFinishTask(
                                            HuoshanSkitPresenter.this.skitCallback));
                        }
                    }

                    @Override
                    public void onCollectFailed() { // default empty
                    }
                });
    }

    /**
     * Records the chapter id of a 1-based order in its slot; out-of-range orders and empty ids
     * leave the slots unchanged.
     */
    public void recordChapter(String skitId, int order, String chapterId) {
        VivoLog.debug("SKIT_HuoshanSkitPresenter", "recordChapter, skitId:" + skitId + ", order:" + order
                + ", chapterId:" + chapterId);
        // For example, order 1 maps to index 0; order 0, or an order above the slot count, is
        // ignored.
        int index = order - 1;
        if (index >= 0 && index < chapterIds.size() && !TextUtils.isEmpty(chapterId)) {
            chapterIds.set(index, chapterId);
        }
    }

    /**
     * Returns null both for an out-of-range order and for a slot not filled yet, so callers cannot
     * tell the two apart. For example, with 20 slots, order 21 gives index 20 and returns null.
     */
    public String getChapterIdByOrder(int order) {
        int index = order - 1;
        if (index < 0 || index >= chapterIds.size()) {
            return null;
        }
        return chapterIds.get(index);
    }

    /**
     * Queues a background chapter info request unless one for the same chapterId is already in
     * flight. The key depends only on chapterId, so a second call with another order but the same
     * id is dropped, and only the first order is refreshed. A null chapterId turns into the string
     * "null" in the key, so two null requests also count as duplicates.
     */
    public void requestChapterInfo(String skitId, int order, String chapterId) {
        VivoLog.debug("SKIT_HuoshanSkitPresenter",
                "requestSkitChapterInfo, skitId:" + skitId + ", chapterId:" + chapterId);
        String key = "chapter_" + chapterId;
        if (this.pendingRequests.contains(key)) {
            // 相同内容请求中，直接返回
            return;
        }
        // The key is added before the task is queued, and ChapterInfoDeliverRunnable or
        // ChapterInfoFailRunnable removes it on the main thread.
        this.pendingRequests.add(key);
        ThreadManager.getInstance()
                .runOnBackground(new ChapterInfoRequestRunnable(this, skitId, chapterId, key,
                        order));
    }

    /**
     * Same dedup scheme as requestChapterInfo. The video_ prefix keeps video keys apart from
     * chapter keys in the shared list, so a chapter and a video with equal ids do not block each
     * other.
     */
    public void requestVideoDetail(int order, String videoId) {
        VivoLog.debug("SKIT_HuoshanSkitPresenter", "requestVideoDetail, order:" + order
                + ", videoId:" + videoId);
        String key = "video_" + videoId;
        if (this.pendingRequests.contains(key)) {
            // 相同内容请求中，直接返回
            return;
        }
        this.pendingRequests.add(key);
        ThreadManager.getInstance()
                .runOnBackground(new VideoDetailRequestRunnable(this, videoId, key, order));
    }

    /**
     * Writes a SkitBeanHolder under key_skit_info_for_crash and does nothing before skitBean has
     * loaded. With no chapter info, the write waits for a history lookup run on DatabaseExecutor;
     * otherwise it happens at once on the calling thread.
     */
    public void handleCrashInfo(HuoshanSkitChapterInfo chapterInfo) {
        if (this.skitBean == null) {
            return;
        }
        SkitBeanHolder holder = new SkitBeanHolder();
        if (chapterInfo == null) {
            // 获取历史记录任务
            DatabaseExecutor.getInstance().execute(
                    new QueryHistoryByIdTask(new HistoryCrashConsumer(holder), this.skitId));
        } else {
            SkitSpHolder.sp.putString("key_skit_info_for_crash",
                    JsonUtils.toJsonString(holder));
        }
    }
}
