/*
 * Runs the vertical short-drama player page for one skit. The static start method caches any bean
 * and chapter info passed in, may start the player in the background, packs the playback data into
 * intent extras and begins the ad config request. When the presenter delivers the skit bean,
 * refreshSkitBean builds one placeholder row per episode and scrolls to the episode applyHistory
 * chose. It also requests related novels, subject to daily counts kept in shared preferences.
 * Per-episode results come through refreshChapterInfo and refreshVideoDetail and go to
 * notifyChapterChanged, which plays, patches or preloads rows. The lifecycle methods track
 * foreground time, report progress and favourite state, and trim the chapter cache on destroy.
 */
package com.vivo.vreader.skit.huoshan;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.account.AccountManager;
import com.vivo.vreader.common.net.ok.NetRequester;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.utils.ToastUtils;
import com.vivo.vreader.common.sp.SpStore;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.dialog.BrowserAlertDialog;
import com.vivo.vreader.novel.dislike.DislikeResultCallback;
import com.vivo.vreader.novel.dislike.DislikeUtils;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.utils.NovelUtils;
import com.vivo.vreader.novel.utils.RequestParams;
import com.vivo.vreader.skit.SkitActivity;
import com.vivo.vreader.skit.SkitAdapter;
import com.vivo.vreader.skit.SkitCallback;
import com.vivo.vreader.skit.SkitGestureListener;
import com.vivo.vreader.skit.SkitLayoutManager;
import com.vivo.vreader.skit.SkitRecyclerListener;
import com.vivo.vreader.skit.SkitScrollListener;
import com.vivo.vreader.skit.common.SkitSpHolder;
import com.vivo.vreader.skit.data.SkitData;
import com.vivo.vreader.skit.data.SkitPayloads;
import com.vivo.vreader.skit.huoshan.bean.HistoryBean;
import com.vivo.vreader.skit.huoshan.bean.HuoshanSkitBean;
import com.vivo.vreader.skit.huoshan.bean.HuoshanSkitChapterInfo;
import com.vivo.vreader.skit.huoshan.bean.HuoshanSkitChapterRecord;
import com.vivo.vreader.skit.huoshan.bean.HuoshanSkitVideoDetail;
import com.vivo.vreader.skit.huoshan.bean.RecommendBook;
import com.vivo.vreader.skit.huoshan.bean.ReportEventBean;
import com.vivo.vreader.skit.huoshan.bean.SkitInitConfig;
import com.vivo.vreader.skit.huoshan.common.HuoshanAdManager;
import com.vivo.vreader.skit.huoshan.common.HuoshanCashTaskManager;
import com.vivo.vreader.skit.huoshan.common.HuoshanSkitDataManager;
import com.vivo.vreader.skit.huoshan.common.PlayerStartTask;
import com.vivo.vreader.skit.huoshan.common.SkitConfigRequestTask;
import com.vivo.vreader.skit.huoshan.common.SkitHelper;
import com.vivo.vreader.skit.huoshan.data.SkitChapterResult;
import com.vivo.vreader.skit.huoshan.data.SkitPlaybackData;
import com.vivo.vreader.skit.huoshan.db.DatabaseExecutor;
import com.vivo.vreader.skit.huoshan.db.QueryFavouriteTask;
import com.vivo.vreader.skit.huoshan.dialog.adapter.EpisodeSelectorAdapter;
import com.vivo.vreader.skit.huoshan.model.RecommendBookCallback;
import com.vivo.vreader.skit.huoshan.model.SkitNovelRecommendModel;
import com.vivo.vreader.skit.huoshan.model.StringIntMapTypeToken;
import com.vivo.vreader.skit.player.PurePlayManager;
import com.vivo.vreader.skit.player.VideoPlayState;
import com.vivo.vreader.skit.viewholder.SkitViewHolder;
import com.vivo.vreader.skit.viewholder.VideoViewHolder;
import com.vivo.vreader.skit.widget.EpisodesSelectorDialog;
import com.vivo.vreader.skit.widget.ShowAnimationUpdateListener;
import com.vivo.vreader.skit.widget.ShowAnimatorListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HuoshanSkitActivity extends SkitActivity implements SkitCallback {
    private static final String TAG = "SKIT_HuoshanSkitActivity";

    /**
     * 打开短剧播放页
     *
     * @return 是否执行跳转操作
     */
    public static boolean start(Context context, SkitPlaybackData playback) {
        VivoLog.debug(TAG, "startActivity");
        // Returns false without caching, starting or launching anything when the context is gone
        // or videoId is empty; playback itself must be non-null because its fields are read first.
        if (!AdSdkUtils.isContextAlive(context) || TextUtils.isEmpty(playback.videoId)) {
            return false;
        }
        VivoLog.debug("SKIT_HuoshanSkitDataManager", "prepareSkitVideo");
        // The background player start runs only when the launch is neither an ad nor autoPlay; an
        // autoPlay launch passes that flag on as the "skit_need_share_player" extra instead.
        if (!playback.isAd && !playback.autoPlay) {
            ThreadManager.getInstance().runOnBackground(new PlayerStartTask(playback));
        }
        HuoshanSkitBean skitBean = playback.skitBean;
        // Bean and chapter info are cached under videoId before the page opens, so the page can
        // fill its resume row from the cache before any network result arrives.
        if (skitBean != null) {
            HuoshanSkitDataManager.cacheSkitBean(playback.videoId, skitBean, false);
        }
        HuoshanSkitChapterInfo chapterInfo = playback.chapterInfo;
        if (chapterInfo != null) {
            HuoshanSkitDataManager.cacheChapterInfo(playback.videoId, chapterInfo.chapterId, chapterInfo, false);
        }

        // Each extra key is paired with the playback field written beside it; the page reads these
        // exact keys, so a changed pairing changes what the page receives.
        Intent intent = new Intent(context, HuoshanSkitActivity.class);
        intent.putExtra("skit_id", playback.videoId);
        intent.putExtra("skit_source", playback.chapterId);

        intent.putExtra("skit_from", playback.sourceType);
        intent.putExtra("skit_resource_page", playback.retryCount);
        intent.putExtra("req_id", playback.cacheKey);
        Map<String, String> reportParams = playback.extras;
        if (reportParams != null) {
            // The report map is sent as one JSON string and is omitted entirely when extras is
            // null.
            intent.putExtra("skit_report_params", JsonUtils.toJsonString(reportParams));
        }
        intent.putExtra("back_tab", playback.lastPosition);
        intent.putExtra("skit_order", playback.chapterIndex);
        intent.putExtra("skit_chapter_id", playback.playSource);
        intent.putExtra("skit_play_position", playback.lastIndex);
        intent.putExtra("skit_need_share_player", playback.autoPlay);
        intent.putExtra("skit_play_speed", playback.playbackSpeed);
        // channel_id is written explicitly as a null String, so the key is present with no value.
        intent.putExtra("channel_id", (String) null);
        intent.putExtra("skit_category_type", playback.speedType);
        intent.putExtra("animation_type", playback.position);
        intent.putExtra("skit_order_first", playback.isAd);
        intent.putExtra("skit_need_auto_favor", playback.isFinished);

        AdSdkUtils.startActivitySafely(context, intent);

        // The play key joins videoId and the launch time in milliseconds; videoId 42 gives "42-"
        // followed by that time.
        HuoshanSkitApi.playKey = playback.videoId + "-" + System.currentTimeMillis();

        // 跳转时预先请求广告配置和广告
        HuoshanAdManager adManager = HuoshanAdManager.getInstance();
        // bookId is set before the background task is queued, so the config and ad request use
        // this launch's chapterId.
        adManager.bookId = playback.chapterId;
        VivoLog.debug("SKIT_HuoshanAdManager", "requestAdConfigAndAd");
        ThreadManager.getInstance().runOnBackground(new SkitConfigRequestTask(adManager));

        return true;
    }

    /**
     * The value 0 is used as the first adapter position and as the reset value of resumePosition.
     */
    public static final int DEFAULT_POSITION;

    static {
        DEFAULT_POSITION = 0;
    }

    /**
     * Created by onPlayerRelease; its showing flag is read by back handling, resetState,
     * checkSkitExpose, onVideoPrepared and isAdFreeBlocked.
     */
    public EpisodesSelectorDialog episodeDialog;

    public boolean pendingRebind; // 推荐内容是否还未展示到视图上
    public long startTime;  // 最近一次onStart的时间
    public long totalPlayTime;  // 累计的前台时长
    /**
     * Set once in refreshSkitBean before any limit check, so the related-novel request is tried at
     * most once per page even when a limit blocks it.
     */
    public boolean recommendRequested;
    // 记录播放历史
    public HistoryBean history;
    public boolean favorChanged;
    // 最近一次通知的集数位置，-1 表示没有
    public int lastNotifiedOrder = -1;
    /**
     * Holds the favourite hint that onBackPressed shows; favorHintShown turns true right after it
     * is shown.
     */
    public Dialog favorHintDialog;
    public boolean favorHintShown;
    /**
     * Holds the report dialog from onReportClick; hasPendingDialog is true only when that dialog
     * came back non-null and showing.
     */
    public Dialog secondaryDialog;
    public boolean hasPendingDialog;
    public boolean isGoldDialogShowing;

    /**
     * 上报当前剧集的播放进度
     *
     * @param progress 累计时长，单位毫秒
     */
    public void onProgressTick(long progress) {
        // Nothing is reported unless the current row has chapter info.
        if (currentData != null && currentData.huoshanData != null
                && currentData.huoshanData.chapterInfo != null) {
            HuoshanSkitChapterInfo chapterInfo = currentData.huoshanData.chapterInfo;
            // The chapter offset comes from currentProgress only when the play state belongs to
            // the current row; otherwise 0 is sent so another row's progress is not attributed
            // here.
            int milliSecondsOfChapter = currentPlayState != null
                    && currentPosition == currentPlayState.position ? (int) currentProgress : 0;
            HuoshanSkitPresenter presenter = (HuoshanSkitPresenter) this.presenter;
            // The skit bean must already be loaded; the chapter is copied into a record that
            // carries the in-chapter offset.
            if (presenter.skitBean != null && chapterInfo != null) {
                HuoshanSkitChapterRecord record = new HuoshanSkitChapterRecord(chapterInfo);
                record.milliSecondsOfChapter = milliSecondsOfChapter;
                // progress is the accumulated foreground time that onStop passes in, while the
                // record carries the position inside the episode.
                HuoshanSkitApi.reportPlayProgress(presenter.skitId, progress, presenter.skitBean, record, null);
            }
        }
    }

    /**
     * order is the 1-based episode number; the chapter id is looked up from it through the
     * presenter.
     */
    public final ReportEventBean buildReportEvent(int order) {
        HuoshanSkitChapterInfo info = getCurrentChapterInfo();
        // Duration falls back to 0 when the chapter or its video detail is not loaded yet.
        int duration = info != null && info.videoDetail != null ?
                info.videoDetail.getVideoDurationMilliSecond() : 0;
        // The isPaid field is filled from the play state's episodeIndex, or 0 when there is no
        // play state, and skitSource is set to null.
        return new ReportEventBean()
                .setGroupId(skitId)
                .setCategoryName(categoryName)
                .setReqId(reqId)
                .setOrder(order)
                .setChapterId(((HuoshanSkitPresenter) presenter).getChapterIdByOrder(order))
                .setSkitSource(null)
                .setVideoDuration(duration)
                .setIsPaid(currentPlayState != null ? currentPlayState.episodeIndex : 0);
    }

    /**
     * 刷新历史播放信息
     *
     * @param record 历史播放信息
     */
    public void applyHistory(HistoryBean record) {
        // The sources are tried in this order: the intent values when orderFirst is set, then the
        // saved history record, then the intent order and chapterId when order > 0 and chapterId
        // is non-empty, and finally episode 1 with no chapter key. history and resumePosition are
        // reset first, so history holds only a record that won, and the last branch starts at 0.
        history = null;
        resumePosition = DEFAULT_POSITION;
        if (orderFirst) {
            resumeOrder = skitOrder;
            resumeChapterId = skitChapterId;
            resumePosition = playPosition;
        } else if (record != null && record.getRecord() != null) {
            // The record is kept so refreshSkitBean can fill the resume row with its chapter info
            // without a request.
            history = record;
            HuoshanSkitChapterRecord chapterInfo = record.getRecord();
            resumeOrder = chapterInfo.order;
            resumeChapterId = chapterInfo.chapterId;
            // 取历史播放进度
            resumePosition = chapterInfo.milliSecondsOfChapter;
        } else if (skitOrder > 0 && !TextUtils.isEmpty(skitChapterId)) {
            resumeOrder = skitOrder;
            resumeChapterId = skitChapterId;
            resumePosition = playPosition;
        } else {
            // The null chapter id is later replaced by the bean's startChargeChapter when
            // refreshSkitBean first builds the list.
            resumeOrder = 1;
            resumeChapterId = null;
        }
    }

    public void refreshSkitBean(HuoshanSkitBean skitBean) {
        VivoLog.debug(TAG, "refreshSkitBean");
        // Source and the ad manager's bookId are updated before the state check, so they change
        // even when the method returns early.
        skitSource = skitBean.source;
        HuoshanAdManager.getInstance().bookId = skitSource;
        // In load states 1 and 2 nothing else is touched; state 3 means the list is already built;
        // any other state takes the first-build path below.
        if (loadState == 2 || loadState == 1) {
            return;
        }
        // Adapter header fields are refreshed from the new bean before any rows are appended.
        if (loadState == 3) {
            SkitAdapter adapter = this.adapter;
            adapter.skitId = skitBean.skitName;
            adapter.cpName = skitBean.brief;
            adapter.sourcePage = skitBean.chapterCount;
            adapter.category = skitBean.updateStatus;
            // The list is already shown, so only placeholders for new episodes are appended. With
            // lastEpisodeOrder 10 and chapterCount 12, rows for episodes 11 and 12 are added.
            if (skitBean.chapterCount > lastEpisodeOrder) {
                ArrayList<SkitData> items = new ArrayList<>();
                for (int i = lastEpisodeOrder + 1; i <= skitBean.chapterCount; i++) {
                    SkitChapterResult result = new SkitChapterResult();
                    SkitData item = new SkitData(result);
                    result.index = i;
                    items.add(item);
                }
                // Appended rows need a full data-set change because positions past the old end are
                // new.
                this.adapter.items.addAll(items);
                this.adapter.notifyDataSetChanged();
            }

            // A payload refresh over every row lets bound holders redraw the bean fields without a
            // full rebind.
            SkitPayloads payloads = new SkitPayloads();
            payloads.refreshSkitBeanInfo = true;
            adapter.notifyItemRangeChanged(DEFAULT_POSITION, adapter.getItemCount(), payloads);
        } else {
            // Moving to state 3 makes later calls take the append path instead of rebuilding.
            loadState = 3;
            loading = false;
            skitList.setVisibility(View.VISIBLE);
            loadingProgress.setVisibility(View.GONE);
            offShelfLayout.setVisibility(View.GONE);

            // Adapter, layout manager, snap helper and listeners are created only once; the
            // PagerSnapHelper settles the list on one episode per page.
            if (adapter == null) {
                adapter = new SkitAdapter(this, from,
                        adapterListener, new SkitGestureListener(this));
                skitList.setAdapter(adapter);
                skitList.setCallback(new SkitRecyclerListener(this));
                layoutManager = new SkitLayoutManager(this, this, LinearLayoutManager.VERTICAL, false);
                skitList.setLayoutManager(layoutManager);
                androidx.recyclerview.widget.PagerSnapHelper snapHelper = new androidx.recyclerview.widget.PagerSnapHelper();
                snapHelper.attachToRecyclerView(skitList);
                skitList.addOnScrollListener(new SkitScrollListener(this));
            }

            SkitAdapter adapter = this.adapter;
            adapter.skitId = skitBean.skitName;
            adapter.cpName = skitBean.brief;
            adapter.sourcePage = skitBean.chapterCount;
            adapter.category = skitBean.updateStatus;

            // Row count comes from the presenter's cached bean, which must be non-null here, not
            // from the argument.
            HuoshanSkitBean skitBeanCache = ((HuoshanSkitPresenter) presenter).skitBean;
            lastEpisodeOrder = skitBeanCache.chapterCount;
            ArrayList<SkitData> items = new ArrayList<>();
            for (int i = 1; i <= lastEpisodeOrder; i++) {
                SkitChapterResult result = new SkitChapterResult();
                SkitData item = new SkitData(result);
                item.huoshanData.index = i;
                // Episode 1 always starts with the bean's startChargeChapter as its chapter key; a
                // resume row may overwrite it below.
                if (i == 1) {
                    item.huoshanData.source = skitBeanCache.startChargeChapter;
                }
                // 要播放的那一集先填入已有的章节信息
                if (resumeOrder == i) {
                    // With orderFirst the cached chapter info from start is used; recordChapter
                    // tells the presenter which chapter id belongs to this episode.
                    if (orderFirst) {
                        HuoshanSkitChapterInfo chapterInfo =
                                HuoshanSkitDataManager.getChapterInfo(skitId, skitChapterId);
                        if (chapterInfo != null) {
                            item.huoshanData.chapterInfo = chapterInfo;
                            item.huoshanData.source = chapterInfo.chapterId;
                            ((HuoshanSkitPresenter) presenter).recordChapter(skitId, i, item.huoshanData.source);
                        }
                    } else if (history != null) {
                        HuoshanSkitChapterInfo chapterInfo = history.getRecord();
                        if (chapterInfo != null) {
                            item.huoshanData.chapterInfo = chapterInfo;
                            item.huoshanData.source = chapterInfo.chapterId;
                            ((HuoshanSkitPresenter) presenter).recordChapter(skitId, i, item.huoshanData.source);
                        }
                    }
                }
                items.add(item);
            }
            // An empty resume chapter id falls back to the bean's startChargeChapter, matching the
            // default episode-1 row.
            if (TextUtils.isEmpty(resumeChapterId)) {
                resumeChapterId = skitBeanCache.startChargeChapter;
            }
            // Clearing first means a rebuild replaces any earlier rows instead of duplicating
            // them.
            this.adapter.items.clear();
            this.adapter.items.addAll(items);
            this.adapter.notifyDataSetChanged();

            // 滑到指定位置
            int scrollPosition = DEFAULT_POSITION;
            // Episode numbers are 1-based and positions 0-based, so resumeOrder 5 scrolls to
            // position 4. A resumeOrder of 0, set by resetPlayState, leaves the list at the top.
            if (resumeOrder != 0) {
                scrollPosition = resumeOrder - 1;
                skitList.scrollToPosition(scrollPosition);
            }
            // The recommend refresh is posted to the main thread with the chosen position, so it
            // runs after this method returns instead of inside it.
            ThreadManager.getInstance().postToMainThread(new RecommendRefreshRunnable(
                    this, scrollPosition));

            // 设置播放信息
            if (!TextUtils.isEmpty(resumeChapterId)) {
                ((HuoshanSkitPresenter) presenter).recordChapter(skitBean.skitId, resumeOrder, resumeChapterId);
            }
        }

        // Each path that reaches here stores the latest count, so the next append starts right
        // after the last row shown.
        lastEpisodeOrder = skitBean.chapterCount;

        // 请求短剧相关的推荐小说，每个页面只请求一次
        HuoshanAdManager adManager = HuoshanAdManager.getInstance();
        // The request needs an initialized ad manager; recommendRequested is set before the daily
        // checks, so a blocked request is not retried on this page.
        if (adManager.initialized && !recommendRequested) {
            recommendRequested = true;
            SkitNovelRecommendModel model = SkitNovelRecommendModel.getInstance();
            int openFrom = from;
            String id = skitBean.skitId;
            String source = skitBean.source;
            String name = skitBean.skitName;
            SkitHolder callback = new SkitHolder(this, skitBean);
            // The id, name and source must all be non-empty; otherwise no request is made.
            if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(source)) {
                // The stored date key is read from preferences once per model and becomes "" when
                // absent.
                if (model.dateKey == null) {
                    model.dateKey = SkitSpHolder.sp.getString("key_recommend_novel_date_key", "");
                }
                // An empty date key means no counts are stored, so the limit check is skipped and
                // the request goes out.
                if (!TextUtils.isEmpty(model.dateKey)) {
                    String todayKey = "key_recommend_detail_"
                            + AdSdkUtils.formatDate(System.currentTimeMillis());
                    // A stored key equal to today's key means the counts belong to today and
                    // apply.
                    if (TextUtils.equals(model.dateKey, todayKey)) {
                        // Counts load lazily from the JSON saved under the date key; unparsable or
                        // missing data becomes an empty map.
                        if (model.countMap == null) {
                            Map<String, Integer> map = (Map<String, Integer>) JsonUtils.fromJsonType(
                                    SkitSpHolder.sp.getString(model.dateKey, ""),
                                    new StringIntMapTypeToken(model).getType());
                            if (map != null) {
                                model.countMap = map;
                            } else {
                                model.countMap = new HashMap<>();
                            }
                        }
                        // 当天推荐次数已达上限时不再请求
                        if (model.countMap.size() > 0 && adManager.getRelatedTimesLimit() > 0
                                && adManager.getRelatedImpressionLimit() > 0
                                && (model.countMap.get(id) != null
                                && model.countMap.get(id).intValue() >= adManager.getRelatedImpressionLimit()
                                || model.countMap.get("key_all_count") != null
                                && model.countMap.get("key_all_count").intValue() >= adManager.getRelatedTimesLimit())) {
                            VivoLog.debug("SkitNovelRecommendModel", "KEY_ALL_COUNT = "
                                    + model.countMap.get("key_all_count") + " SkitCount = "
                                    + model.countMap.get(id));
                            return;
                        }
                    } else {
                        // 日期变了，清掉之前的计数
                        SpStore sp = SkitSpHolder.sp;
                        // Clearing the stored key and the counts and setting dateKey to "" makes
                        // the next check treat the day as having no counts.
                        sp.remove("key_recommend_novel_date_key");
                        sp.remove(model.dateKey);
                        model.dateKey = "";
                        Map<String, Integer> countMap = model.countMap;
                        if (countMap != null) {
                            countMap.clear();
                        }
                    }
                }
                VivoLog.debug("SkitNovelRecommendModel", "requestSkitAdConfig, openFrom:" + openFrom);
                // The body adds the skit name, id and source plus scene 2 to the common request
                // fields.
                JSONObject object = RequestParams.buildCommonJson();
                try {
                    object.put("skitName", name);
                    object.put("skitId", id);
                    object.put("skitSource", source);
                    object.put("scene", 2);
                } catch (JSONException e) {
                    VivoLog.error("SkitNovelRecommendModel", "json put error", e);
                }
                NetRequester.NetRequest builder = NetRequester.newRequest();
                String body = object.toString();
                // The response reaches the SkitHolder through RecommendBookCallback, which also
                // has the model.
                RecommendBookCallback requestCallback = new RecommendBookCallback(model, callback);
                builder.requestType = 200;
                builder.url = "https://reader.example/skit/rec/related/book.do";
                builder.body = body;
                builder.callback.callback = requestCallback;
                builder.execute();
            }
        }
    }

    /**
     * 刷新章节基本信息
     *
     * @param order       集数
     * @param chapterInfo 章节信息，为空表示加载失败
     */
    public void refreshChapterInfo(int order, HuoshanSkitChapterInfo chapterInfo) {
        VivoLog.debug(TAG, "refreshSkitChapterInfo, order:" + order);
        if (adapter == null) {
            return;
        }

        // -1 marks "not found"; notifyChapterChanged ignores that value, so no row is touched.
        int position = -1;
        SkitData item = null;
        // Episode n is looked for first at position n-1 and the scan moves forward, skipping rows
        // of other view types or other indexes.
        for (int i = order - 1; i < adapter.getItemCount(); i++) {
            item = adapter.getItem(i);
            // A null row ends the method at once, with no notify and no error shown.
            if (item == null) {
                return;
            }
            if (item.viewType == 2
                    && item.huoshanData != null && item.huoshanData.index == order) {
                // 已有完整数据时，加载失败不覆盖
                if (item.huoshanData.chapterInfo != null
                        && item.huoshanData.chapterInfo.videoDetail != null && chapterInfo == null) {
                    return;
                }
                // A failed load leaves existing data in place but still marks the row, so it gets
                // the error payload.
                if (chapterInfo != null) {
                    item.huoshanData.chapterInfo = chapterInfo;
                }
                position = i;
                break;
            }
        }

        SkitPayloads payloads = new SkitPayloads();
        // When the scan finds no match, item may hold the last row scanned, but the -1 position
        // keeps it from being used.
        if (chapterInfo == null) {
            payloads.showError = true;
        } else {
            payloads.refreshChapterInfo = true;
        }
        notifyChapterChanged(position, item, payloads);
    }

    public void refreshFavorItems() {
        // Returns when the activity is finishing or destroyed; the adapter must already exist.
        if (!AdSdkUtils.isActivityAlive(this)) {
            return;
        }
        SkitPayloads payloads = new SkitPayloads();
        payloads.refreshFavor = true;
        // Every row gets a favour-only payload, so holders update the favour state without
        // rebinding.
        adapter.notifyItemRangeChanged(DEFAULT_POSITION, adapter.getItemCount(), payloads);
    }

    /**
     * 刷新章节的视频信息
     *
     * @param order       集数
     * @param videoDetail 视频信息，为空表示加载失败
     */
    public void refreshVideoDetail(int order, HuoshanSkitVideoDetail videoDetail) {
        VivoLog.debug(TAG, "refreshVideoDetail, order:" + order);
        if (adapter == null) {
            return;
        }

        int position = -1;
        SkitData item = null;
        for (int i = order - 1; i < adapter.getItemCount(); i++) {
            item = adapter.getItem(i);
            if (item == null) {
                return;
            }
            if (item.viewType == 2
                    && item.huoshanData != null && item.huoshanData.index == order) {
                HuoshanSkitChapterInfo chapterInfo = item.huoshanData.chapterInfo;
                // 已有视频信息，则不更新数据
                if (chapterInfo == null || chapterInfo.videoDetail != null) {
                    return;
                }
                if (videoDetail != null) {
                    // The detail is attached and the chapter is written back to the shared cache,
                    // so a later page for this skit can reuse it.
                    chapterInfo.videoDetail = videoDetail;
                    HuoshanSkitDataManager.cacheChapterInfo(skitId, chapterInfo.chapterId, chapterInfo, true);
                }
                position = i;
                break;
            }
        }

        SkitPayloads payloads = new SkitPayloads();
        if (videoDetail == null) {
            payloads.showError = true;
        } else {
            payloads.refreshVideoDetail = true;
        }
        notifyChapterChanged(position, item, payloads);
    }

    public final void refreshRecommendItem(RecommendBook item, HuoshanSkitBean skitBeanCache) {
        if (layoutManager != null) {
            // Only the first visible row is checked; the pager shows one episode at a time.
            int currentItem = layoutManager.findFirstVisibleItemPosition();
            RecyclerView.ViewHolder holder = skitList.findViewHolderForAdapterPosition(currentItem);
            // With no bound holder yet, the flag is set so the recommendation can be shown on a
            // later bind.
            if (holder == null) {
                pendingRebind = true;
            } else if (holder instanceof SkitViewHolder) {
                SkitData data = adapter.getItem(currentItem);
                if (data != null) {
                    HuoshanSkitChapterInfo chapterInfo = data.huoshanData.chapterInfo;
                    // 视频已可播放且界面未隐藏时才算曝光
                    if (chapterInfo != null && chapterInfo.videoDetail != null && !clearMode) {
                        // Exposure is reported only when the video is playable and the page is not
                        // in clear mode; the recommendation is shown either way.
                        recommendReported = true;
                        HuoshanSkitApi.reportRecommendShow(false, item, skitBeanCache);
                    }
                }
                pendingRebind = false;
                ((SkitViewHolder) holder).showRecommend(item, skitBeanCache, true);
            }
        }
    }

    /**
     * 章节数据变化后刷新对应的条目
     *
     * @param position 条目下标，-1表示未找到
     * @param item     条目数据
     * @param payloads 刷新内容
     */
    public final void notifyChapterChanged(final int position, final SkitData item, SkitPayloads payloads) {
        if (position != -1 && item != null) {
            // For the current row: when it is not playing it is rebound and, without an error, a
            // play attempt follows.
            if (position == currentPosition) {
                if (!playManager.isItemPlaying(item)) {
                    adapter.notifyItemChanged(position, payloads);
                    if (!payloads.showError) {
                        // The play attempt is posted so it runs on a later main-thread turn, not
                        // inside this notify.
                        ThreadManager.getInstance().postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                tryPlayVideo(position, item, false);
                            }
                        });
                    }
                } else {
                    // 正在播放时只刷新点赞信息
                    if (payloads.refreshChapterInfo && item.huoshanData.chapterInfo != null) {
                        HuoshanSkitChapterInfo chapterInfo = item.huoshanData.chapterInfo;
                        // A chapter refresh becomes a like-only payload, so the playing holder is
                        // patched instead of rebound and playback is not disturbed.
                        payloads.refreshChapterInfo = false;
                        payloads.refreshLike = true;
                        payloads.refreshIsLike = chapterInfo.myLike;
                        payloads.likeText = NovelUtils.formatLikeCount(chapterInfo.likeNum);
                        payloads.favorText = AccountManager.getInstance().getOpenId();
                        adapter.notifyItemChanged(position, payloads);
                    }
                }
            } else {
                // Other rows are rebound; a successful update for the next or second-next row also
                // preloads its video, so with the current row at 3, rows 4 and 5 preload.
                adapter.notifyItemChanged(position, payloads);
                // 预加载后面两集
                if (!payloads.showError && (position == currentPosition + 1 || position == currentPosition + 2)) {
                    PurePlayManager.preloadVideo(SkitHelper.buildSkitPlayParams(
                            item.huoshanData.chapterInfo, skitSource));
                }
            }
        }
    }

    /**
     * 点击收藏、取消收藏按钮
     *
     * @param count   收藏数
     */
    @Override
    public void toggleFavor(int count, boolean isFavor, boolean isLogin) {
        // Nothing happens, not even the base handling, until the skit bean is loaded.
        HuoshanSkitBean skitBeanCache = ((HuoshanSkitPresenter) presenter).skitBean;
        if (skitBeanCache == null) {
            return;
        }

        int position = currentPosition;
        // The reported position moves back one when the last notified order is between 0 and the
        // current row; with lastNotifiedOrder 2 and currentPosition 5, position 4 is used and
        // order 5 is reported.
        if (lastNotifiedOrder >= 0 && lastNotifiedOrder < currentPosition) {
            position = currentPosition - 1;
        }
        ReportEventBean bean = buildReportEvent(position + 1);
        // The base class's favored flag picks the branch: set means remove the favourite, clear
        // means add it.
        if (favored) {// 取消收藏
            HuoshanSkitPresenter presenter = (HuoshanSkitPresenter) this.presenter;
            if (presenter.skitBean != null) {
                // The shown count is lowered locally before the server calls.
                presenter.skitBean.collectNum--;
            }
            // Removal clears the local favour cache, deletes the favourite, shows a toast, sends
            // an update with action 2 and reports click type 4.
            HuoshanSkitDataManager.removeFavor(presenter.skitId);
            HuoshanSkitApi.deleteFavorite(presenter.skitId, null);
            ToastUtils.showToastResId(com.vivo.vreader.R.string.skit_remove_favor_success);
            HuoshanSkitApi.updateFavor(presenter.skitId, presenter.skitSource,
                    2, new FavouriteCallback(presenter));
            HuoshanSkitApi.reportFavorClick(skitBeanCache.skitId, skitBeanCache.source,
                    position + 1, 4,
                    String.valueOf(count), bean, categoryType);
            // The extra real-time event is sent only when SkitHelper's source check passes for
            // skitSource.
            if (SkitHelper.isToutiaoSource(skitSource)) {
                HuoshanSkitApi.reportRtEvent("rtDisfavour", bean);
            }
        } else {
            ((HuoshanSkitPresenter) this.presenter).favourite(false, isLogin);
            HuoshanSkitApi.reportFavorClick(skitBeanCache.skitId, skitBeanCache.source,
                    position + 1, 3,
                    String.valueOf(count), bean, categoryType);
            if (SkitHelper.isToutiaoSource(skitSource)) {
                HuoshanSkitApi.reportRtEvent("rtFavourite", bean);
            }
        }
        // The base class runs after the reports, so they see the favored state from before the
        // toggle.
        super.toggleFavor(count, isFavor, isLogin);
    }

    @Override
    public void requestLike(int likeNum, boolean myLike, int position, boolean cancel) {
        // Here the given position is used directly as the order, with no lastNotifiedOrder
        // adjustment; a cancel reports type 5, otherwise 6.
        ReportEventBean bean = buildReportEvent(position);
        HuoshanSkitApi.reportFavorClick(skitId, skitSource,
                position, cancel ? 5 : 6,
                String.valueOf(likeNum), bean, categoryType);
        super.requestLike(likeNum, myLike, position, cancel);
    }

    /**
     * 选集弹窗展示时同步选中当前集
     */
    @Override
    public void checkSkitExpose(final int targetPosition) {
        super.checkSkitExpose(targetPosition);
        if (currentData != null && currentData.huoshanData != null
                && episodeDialog != null && episodeDialog.showing) {
            // Episode numbers are 1-based and selector rows 0-based, so episode 7 selects row 6.
            int realOrder = currentData.huoshanData.index - 1;
            EpisodeSelectorAdapter episodeAdapter = episodeDialog.adapter;
            if (episodeAdapter != null) {
                int oldPosition = episodeAdapter.selectedPosition;
                // Old and new rows are both redrawn only when the selection really changes.
                if (oldPosition != realOrder) {
                    episodeAdapter.selectedPosition = realOrder;
                    episodeAdapter.notifyItemChanged(oldPosition);
                    episodeDialog.adapter.notifyItemChanged(realOrder);
                }
            }
        }
    }

    /**
     * 重置初始播放信息
     */
    @Override
    public void resetResumeInfo() {
        // resumeOrder 0 keeps refreshSkitBean from scrolling, and the null resumeChapterId falls back to
        // startChargeChapter.
        resumeOrder = 0;
        resumePosition = DEFAULT_POSITION;
        resumeChapterId = null;
        history = null;
    }

    /**
     * @return 收藏数文案
     */
    @Override
    public String getSkitSourceName() {
        // With no bean loaded the count shown is formatted from 0.
        HuoshanSkitBean skitBean = ((HuoshanSkitPresenter) this.presenter).skitBean;
        return NovelUtils.formatCollectCount(skitBean != null ? skitBean.collectNum : 0);
    }

    @Override
    public String getCpName() {
        // Returns the bean's source, or null when there is no presenter or no bean.
        if (this.presenter != null) {
            Object skit = ((HuoshanSkitPresenter) this.presenter).skitBean;
            if (skit instanceof HuoshanSkitBean) {
                return ((HuoshanSkitBean) skit).source;
            }
        }
        return null;
    }

    @Override
    public String getPageName() {
        return "huoshan_skit";
    }

    /**
     * 重新拉取短剧信息
     */
    @Override
    public void reloadSkit() {
        // The loader runs in the background with the current orderFirst flag and skit id.
        ThreadManager.getInstance().runOnBackground(
                new SkitInfoLoader((HuoshanSkitPresenter) presenter, orderFirst, skitId));
    }

    @Override
    public void initPresenter() {
        presenter = new HuoshanSkitPresenter(this);
    }

    /**
     * True only while the episode selector dialog is showing.
     */
    public boolean isAdFreeBlocked() {
        return episodeDialog != null && episodeDialog.showing;
    }

    @Override
    public void onVideoPrepared(VideoPlayState state) {
        super.onVideoPrepared(state);

        int chapterIndex = currentData.huoshanData != null ? currentData.huoshanData.index : 0;
        // lastIndex 0 refills the remaining ad count from the config. lastIndex 1 counts down only
        // past the free episodes: with freeEpisodes 3, episode 4 and later each use one.
        // currentData must be non-null.
        if (state.lastIndex == 0) {
            HuoshanAdManager adManager = HuoshanAdManager.getInstance();
            adManager.adCount = adManager.getConfig().skitConfigVO.episodes;
        } else if (state.lastIndex == 1) {
            HuoshanAdManager adManager = HuoshanAdManager.getInstance();
            if (chapterIndex > adManager.getConfig().skitConfigVO.freeEpisodes) {
                adManager.adCount--;
            }
            // Ad preloading for the prepared episode is posted to the main thread only when
            // lastIndex is 1.
            ThreadManager.getInstance().postToMainThread(new AdPreloadTask(this, chapterIndex));
        }

        // The open selector redraws its selected row so it shows the newly prepared episode.
        if (episodeDialog != null && episodeDialog.showing) {
            EpisodeSelectorAdapter episodeAdapter = episodeDialog.adapter;
            if (episodeAdapter != null) {
                episodeAdapter.notifyItemChanged(episodeAdapter.selectedPosition);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Foreground time is added from the last onStart; with startTime 10000 and a stop at
        // 25000, 15000 ms is added.
        totalPlayTime += (System.currentTimeMillis() - startTime);
        // The accumulated total is reported, and then the current chapter info goes to the
        // presenter.
        onProgressTick(totalPlayTime);
        onPlayStarted();
        if (cashWidget != null) {
            cashWidget.onStop();
        }
    }

    @Override
    public void onBackPressed() {
        // The video holder's presenter may consume back first, but only while the holder is still
        // attached.
        if (currentHolder instanceof VideoViewHolder
                && currentHolder.itemView.getParent() != null
                && ((VideoViewHolder) currentHolder).presenter.handleBackPressed()) {
            return;
        }
        // 选集弹窗展开时先收起
        if (episodeDialog != null && episodeDialog.showing) {
            episodeDialog.hideWithAnimation();
            return;
        }
        if (lockClearMode) {
            lockClearMode = false;
            setClearMode(false);
            return;
        }
        // 未收藏且观看时长超过配置时，退出前提示收藏
        SkitInitConfig config = HuoshanAdManager.getInstance().getConfig();
        // The hint appears only if the skit is not favourited, startTime is set, and the stay
        // exceeds the configured seconds. A duration of 60 needs more than 60000 ms. The page
        // stays open, and the dialog listeners take over.
        if (presenter != null && ((HuoshanSkitPresenter) presenter).skitBean != null && !favored
                && startTime != 0L
                && System.currentTimeMillis() - startTime > config.skitConfigVO.duration * 1000L) {
            int order;
            // Order is currentPosition+1 when nothing was notified; otherwise currentPosition,
            // moved up one when lastNotifiedOrder is larger. With currentPosition 4,
            // lastNotifiedOrder 2 gives 4 and lastNotifiedOrder 6 gives 5.
            if (lastNotifiedOrder != -1) {
                order = currentPosition;
                if (lastNotifiedOrder > order) {
                    order = currentPosition + 1;
                }
            } else {
                order = currentPosition + 1;
            }
            ReportEventBean bean = buildReportEvent(order);
            BrowserAlertDialog.BrowserAlertDialogBuilder builder = new BrowserAlertDialog.BrowserAlertDialogBuilder(this);
            builder.setTitle(com.vivo.vreader.R.string.skit_favor_hint);
            builder.setPositiveButton(com.vivo.vreader.R.string.skit_favor_positive_txt,
                    new FavouriteConfirmListener(this, order, bean));
            builder.setNegativeButton(SkinHelper.getString(com.vivo.vreader.R.string.cancel),
                    new ReportConfirmListener(this, order, bean));
            builder.params.dismissListener = new SkitDialogDismissListener(this);
            favorHintDialog = builder.create();
            favorHintDialog.setCanceledOnTouchOutside(true);
            favorHintDialog.show();
            favorHintShown = true;
            // The exposure report carries group, cp name, order, the bean fields and the category
            // type.
            HashMap<String, String> params = new HashMap<>();
            params.put("group_id", skitId);
            params.put("cp_name", getCpName());
            params.put("order", String.valueOf(order));
            HuoshanSkitApi.addReportBean(params, bean);
            params.put("category_type", String.valueOf(categoryType));
            NovelReaderUtils.reportEvent("613|013|02|216", params);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        String currentChapterId;
        // The current chapter key is null when no row data is loaded.
        if (currentData != null && currentData.huoshanData != null) {
            currentChapterId = currentData.huoshanData.source;
        } else {
            currentChapterId = null;
        }
        // 只保留当前章节的缓存
        Map<String, Map<String, HuoshanSkitChapterInfo>> cache = HuoshanSkitDataManager.chapterInfoCache;
        Map<String, HuoshanSkitChapterInfo> chapters = cache.get(skitId);
        if (chapters != null) {
            // If the current chapter is cached, it is kept alone; otherwise the skit's whole entry
            // is dropped.
            HuoshanSkitChapterInfo info = chapters.get(currentChapterId);
            if (info != null) {
                chapters.clear();
                chapters.put(currentChapterId, info);
            } else {
                cache.remove(skitId);
            }
        }
        // The singleton counters are reset here because they outlive the page.
        HuoshanAdManager.getInstance().adCount = 0;
        HuoshanCashTaskManager.getInstance().exposureCounter = 0;
    }

    @Override
    public void onStart() {
        super.onStart();
        // startTime feeds both the foreground time in onStop and the stay check in onBackPressed.
        startTime = System.currentTimeMillis();
        if (presenter != null) {
            HuoshanSkitPresenter skitPresenter = (HuoshanSkitPresenter) presenter;
            String id = skitPresenter.skitId;
            FavouriteStateConsumer callback = new FavouriteStateConsumer(skitPresenter);
            // Favourite state is queried again on each start through the database executor, and
            // the result goes to the presenter.
            DatabaseExecutor.getInstance().execute(new QueryFavouriteTask(callback, id));
        }
        if (cashWidget != null) {
            cashWidget.onStart();
        }
    }

    @Override
    public void resetState() {
        super.resetState();
        // An open selector is closed with its animation after the base reset.
        if (episodeDialog != null && episodeDialog.showing) {
            episodeDialog.hideWithAnimation();
        }
    }

    /**
     * 上报当前章节的播放数据
     */
    public void onPlayStarted() {
        // Returns when there is no current row or the page is finishing.
        if (currentData == null || isFinishing()) {
            return;
        }
        // The presenter gets the current chapter info, or null when the row has none.
        if (currentData.huoshanData != null && currentData.huoshanData.chapterInfo != null) {
            HuoshanSkitChapterInfo chapterInfo = currentData.huoshanData.chapterInfo;
            ((HuoshanSkitPresenter) presenter).handleCrashInfo(chapterInfo);
        } else {
            ((HuoshanSkitPresenter) presenter).handleCrashInfo(null);
        }
    }

    /**
     * 广告展示不感兴趣弹窗，短剧展示举报弹窗
     */
    @Override
    public void onReportClick() {
        // Ad rows get the dislike dialog and return; listeners are created once and reused.
        if (currentData != null && currentData.adObject != null) {
            if (dismissListener == null) {
                dismissListener = new SkitDialogDismissListener(this);
            }
            if (clickListener == null) {
                clickListener = new ActivityRetryListener(this);
            }
            DislikeUtils.showDislikeDialog(this, currentData.adObject.mIsLeague,
                    currentData.adObject.getJsonString(), clickListener, dismissListener);
            return;
        }

        // Skit rows get the report dialog, but only once the bean is loaded.
        HuoshanSkitBean skitBean = ((HuoshanSkitPresenter) this.presenter).skitBean;
        if (skitBean != null) {
            if (dismissListener == null) {
                dismissListener = new SkitDialogDismissListener(this);
            }
            // 拉起举报弹窗
            String chapterName = null;
            int chapterOrder = 0;
            // The order stays 0 and the title null when the current row has no data.
            SkitData currentItem = adapter.getItem(currentPosition);
            if (currentItem != null && currentItem.huoshanData != null) {
                chapterOrder = currentItem.huoshanData.index;
                if (currentItem.huoshanData.chapterInfo != null) {
                    chapterName = currentItem.huoshanData.chapterInfo.chapterTitle;
                }
            }
            Dialog temp = SkitHelper.showReportDialog(this, skitBean.skitId,
                    skitBean.skitName, "author",
                    chapterName, String.valueOf(chapterOrder), dismissListener,
                    new DislikeResultCallback() {
                        @Override
                        public void onResult(String reason, int reasonCode) {
                            // The chosen reason and its code are reported with the category,
                            // source and resource page.
                            HuoshanSkitApi.reportDislike(reasonCode, reason, categoryType,
                                    from, resourcePage, 1);
                        }
                    });
            secondaryDialog = temp;
            // The pending flag is true only when the dialog came back non-null and is showing.
            hasPendingDialog = temp != null && temp.isShowing();
            HuoshanSkitApi.reportDislikeShow(categoryType, from,
                    resourcePage, 1);
        }
    }

    /**
     * 打开选集弹窗
     */
    @Override
    public void onPlayerRelease() {
        // Opens the episode selector; nothing opens until the bean is loaded.
        final HuoshanSkitBean skitBean = ((HuoshanSkitPresenter) presenter).skitBean;
        if (skitBean == null) {
            return;
        }
        int position = currentPosition;
        // Same position adjustment as toggleFavor, so both report the same order for the same
        // state.
        if (lastNotifiedOrder >= 0 && lastNotifiedOrder < currentPosition) {
            position = currentPosition - 1;
        }
        final int order = position + 1;
        EpisodesSelectorDialog dialog = new EpisodesSelectorDialog(contentLayout, skitBean, position,
                new ActivityHolder(this, skitBean) {
                    @Override
                    public void onDialogClosed(boolean reported) {
                        // 恢复播放区域大小
                        if (currentHolder != null && currentHolder.itemView.getParent() != null) {
                            ViewGroup.LayoutParams layoutParams = currentHolder.contentContainer.getLayoutParams();
                            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            currentHolder.contentContainer.requestLayout();

                            if (currentHolder instanceof SkitViewHolder && !clearMode) {
                                ((SkitViewHolder) currentHolder).titleDescLayout.setVisibility(View.VISIBLE);
                            }
                        }
                        // The top bar and widget order 0 come back only outside clear mode.
                        if (!clearMode) {
                            topOperationLayout.setVisibility(View.VISIBLE);
                            if (cashWidget != null) {
                                cashWidget.setOrder(0);
                            }
                        }
                        // -1 marks that no drag offset is active; onDragOffset stores the latest
                        // offset.
                        holderState = -1;

                        if (reported) {
                            ReportEventBean bean = buildReportEvent(order);
                            HuoshanSkitApi.reportFavorClick(skitBean.skitId, skitBean.source,
                                    order, 1,
                                    null, bean, categoryType);
                        }
                    }

                    @Override
                    public void onDragOffset(int order) {
                        if (currentHolder != null && currentHolder.itemView.getParent() != null) {
                            // The content height follows the dialog's drag offset while the width
                            // stays full.
                            currentHolder.setContentSize(ViewGroup.LayoutParams.MATCH_PARENT, order);
                        }
                        holderState = order;
                    }
                });
        episodeDialog = dialog;
        // The show animation runs only while the dialog's context is alive: the animator counts 0
        // to 1000 over 300 ms with deceleration.
        if (AdSdkUtils.isContextAlive(dialog.context)) {
            VivoLog.debug("HuoshanSkitEpisodesSelectorDialog", "show: ");
            dialog.showing = true;
            dialog.hiding = false;
            dialog.showAnimator = ValueAnimator.ofInt(0, 1000);
            dialog.showAnimator.addUpdateListener(new ShowAnimationUpdateListener(dialog));
            dialog.showAnimator.addListener(new ShowAnimatorListener(dialog));
            DecelerateInterpolator interpolator = new DecelerateInterpolator();
            dialog.showAnimator.setInterpolator(interpolator);
            dialog.showAnimator.setDuration(300L);
            dialog.showAnimator.start();
        }
        if (cashWidget != null) {
            // The widget uses order 4 while the selector is open; closing resets it to 0.
            cashWidget.setOrder(4);
        }
        if (currentHolder instanceof SkitViewHolder) {
            if (currentHolder.itemView.getParent() != null) {
                ((SkitViewHolder) currentHolder).titleDescLayout.setVisibility(View.INVISIBLE);
            }
        }

        // 上报曝光数据
        ReportEventBean bean = buildReportEvent(order);
        HashMap<String, String> params = new HashMap<>();
        params.put("group_id", skitBean.skitId);
        params.put("cp_name", skitBean.source);
        params.put("order", String.valueOf(order));
        HuoshanSkitApi.addReportBean(params, bean);
        params.put("category_type", String.valueOf(categoryType));
        NovelReaderUtils.reportEvent("613|011|02|216", params);
        // The top bar hides while the selector is open; onDialogClosed shows it again unless clear
        // mode is on.
        topOperationLayout.setVisibility(View.GONE);
    }

    /**
     * Callback of the episode selector dialog, bound to this activity and the skit it lists.
     */
    public abstract static class ActivityHolder implements EpisodesSelectorDialog.EpisodesDialogCallback {
        public final HuoshanSkitActivity activity;
        public final HuoshanSkitBean skitBean;

        public ActivityHolder(HuoshanSkitActivity activity, HuoshanSkitBean skitBean) {
            this.activity = activity;
            this.skitBean = skitBean;
        }

        /** The dialog closed; reported is true when the close is to be reported. */
        public abstract void onDialogClosed(boolean reported);

        /** The dialog's top moved to this offset; the playing area follows it. */
        public abstract void onDragOffset(int offset);

        public void setDialogShowing(boolean showing) {
            // Writes the showing state straight to the activity's catalogDialogShowing flag.
            activity.catalogDialogShowing = showing;
        }
    }
}
