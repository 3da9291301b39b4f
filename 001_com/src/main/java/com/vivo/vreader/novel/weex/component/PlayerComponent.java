/*
 * Weex component that plays short-drama chapters inside a FrameLayout. When the host view is
 * initialized, it gets its own PurePlayManager, registers the state listener and EventBus, and
 * reads its attributes. The chapter is then resolved on a background handler. The chapter flows
 * through playVideo(chapterInfo, progress) into a VideoPlayState and reaches the manager on the
 * main thread. Listener callbacks show or hide the view, send reports, and retry once. Activity
 * pause saves the position and releases the item, and resume replays it; destroy undoes the
 * registrations and sets a flag that stops pending work.
 */
package com.vivo.vreader.novel.weex.component;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.annotation.Keep;

import com.vivo.android.base.log.VivoLog;
import com.vivo.playengine.engine.VideoSizeType;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.common.utils.ThreadHandlerManager;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.skit.common.SkitPlayParams;
import com.vivo.vreader.skit.huoshan.bean.HuoshanSkitBean;
import com.vivo.vreader.skit.huoshan.bean.HuoshanSkitChapterInfo;
import com.vivo.vreader.skit.huoshan.bean.ReportEventBean;
import com.vivo.vreader.skit.huoshan.common.ChapterDetailCallback;
import com.vivo.vreader.skit.huoshan.common.SkitHelper;
import com.vivo.vreader.skit.huoshan.HuoshanSkitApi;
import com.vivo.vreader.skit.player.VideoPlayState;
import com.vivo.vreader.skit.player.PurePlayManager;
import com.vivo.vreader.skit.player.PurePlayStateListener;

import java.util.HashMap;
import java.util.Map;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.annotation.JSMethod;
import org.apache.weex.ui.action.BasicComponentData;
import org.apache.weex.ui.component.WXComponent;
import org.apache.weex.ui.component.WXVContainer;
import org.apache.weex.utils.WXUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Keep
public class PlayerComponent extends WXComponent<FrameLayout> {

    private static final String TAG = "NOVEL_PlayerComponent";

    public static final String COMPONENT_NAME = "browser-player";

    public static final String EVENT_ON_VIDEO_PREPARED = "onVideoPrepared";

    private PurePlayManager mPlayManager;
    private HuoshanSkitBean mSkitBean;
    /**
     * Defaults to true; copied into each play item's paused flag in convert2PurePlayItem and
     * onActivityResume.
     */
    private boolean mIsMute = true;
    /**
     * Position taken from the item's sourceType on pause. It is written back into sourceType and
     * bufferedProgress on resume, used as the retry position, and reset to 0 in destroy.
     */
    private int mPlayPosition;
    private int mFrom;
    private String mReqId;
    private Map<String, String> mReportParams;
    /**
     * Set when state code 102 triggers a re-request; nothing shown clears it, so a component
     * retries at most once.
     */
    private boolean mHasRetry = false;
    private int mCategoryType;
    /**
     * Item last handed to the manager; listener callbacks compare incoming items to it by
     * reference.
     */
    private VideoPlayState mPurePlayItem;
    private HuoshanSkitChapterInfo mCurrentSkitChapterInfo;
    /**
     * Checked by posted tasks and playVideo so work queued before destroy does not start playback
     * afterwards; cleared again in onHostViewInitialized.
     */
    private boolean mDestroyed = false;
    /**
     * Set by prepareShare. While set, updateSkitVideo swaps chapters and the next resume marks the
     * item completed; that resume then clears it.
     */
    private boolean mPrepareShare;

    public PlayerComponent(WXSDKInstance instance, WXVContainer parent,
                           BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public PlayerComponent(WXSDKInstance instance, WXVContainer parent,
                           int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    @Override
    public FrameLayout initComponentHostView(Context context) {
        return new FrameLayout(context);
    }

    @Override
    public void updateAttrs(Map<String, Object> attrs) {
        // Updates that arrive before the host view exists are dropped; the initial attributes are
        // read in onHostViewInitialized instead.
        if (getHostView() == null) {
            return;
        }

        super.updateAttrs(attrs);
    }

    /**
     * Key for this component's PurePlayManager instance; the same key is used in destroy to remove
     * the instance.
     */
    private final String mPurePlayHashCode = TAG + hashCode();

    @Override
    public void onHostViewInitialized(FrameLayout host) {
        super.onHostViewInitialized(host);

        mDestroyed = false;
        // The manager must exist before applyProperties runs, because playVideo(VideoPlayState)
        // returns early while mPlayManager is null.
        mPlayManager = PurePlayManager.getInstance(mPurePlayHashCode);
        mPlayManager.clearActivityPaused();
        // Registered through a static method, so the listener itself filters by comparing items
        // with mPurePlayItem.
        PurePlayManager.registerStateCallback(mPurePlayerStateChangeCallback);
        // Stays invisible until state code 2 reaches onVideoPrepared, which sets alpha to 1;
        // onVideoReleased hides it again.
        getHostView().setAlpha(0f);

        Map<String, Object> attrs = getAttrs();
        applyProperties(attrs);
        // Needed for updateSkitVideo to receive SkitPlayParams; paired with the unregister call in
        // destroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void destroy() {
        VivoLog.debug(TAG, "destroy");
        super.destroy();

        if (mPlayManager != null) {
            mPlayManager.releaseIfCurrent(mPurePlayItem);
        }
        PurePlayManager.unregisterStateCallback(mPurePlayerStateChangeCallback);
        mPurePlayItem = null;
        mPlayPosition = 0;
        PurePlayManager.removeInstance(mPurePlayHashCode);
        // Set after release so any resolve or playVideo task still queued returns early.
        mDestroyed = true;
        EventBus.getDefault().unregister(this);
        mPrepareShare = false;
    }

    @Override
    public void onActivityDestroy() {
        VivoLog.debug(TAG, "onActivityDestroy");
        super.onActivityDestroy();

        if (mPlayManager != null) {
            mPlayManager.releaseItem(mPurePlayItem);
        }
    }

    @Override
    public void onActivityPause() {
        VivoLog.debug(TAG, "onActivityPause");
        super.onActivityPause();

        if (mPlayManager != null) {
            mPlayManager.onActivityPause();
            mPlayManager.setShared(false);
            if (mPurePlayItem != null) {
                // sourceType holds the play position, set by playVideo and onPlayProgress. It is
                // saved here and in the static pending fields before the item is released.
                mPlayPosition = mPurePlayItem.sourceType;
                PurePlayManager.pendingVideoId = mPurePlayItem.videoId;
                PurePlayManager.pendingPosition = mPurePlayItem.sourceType;
                mPlayManager.releaseIfCurrent(mPurePlayItem);
            }
        }
    }

    @Override
    public void onActivityResume() {
        VivoLog.debug(TAG, "onActivityResume");
        super.onActivityResume();

        if (mPlayManager != null) {
            mPlayManager.onActivityResume();
        }
        if (mPurePlayItem != null) {
            // The paused flag follows the mute setting, the same rule convert2PurePlayItem
            // applies.
            mPurePlayItem.paused = mIsMute;

            if (mPlayManager == null) {
                return;
            }

            // restart from the position saved on pause
            mPurePlayItem.selectIndex = 0;
            mPurePlayItem.retryCount = 0;
            mPurePlayItem.errorCode = 0;
            // For example, a position of 42000 saved on pause makes both sourceType and
            // bufferedProgress 42000, so onVideoReleased later reports its start progress from the
            // resume point.
            mPurePlayItem.sourceType = mPlayPosition;
            mPurePlayItem.bufferedProgress = mPlayPosition;
            mPurePlayItem.completed = mPrepareShare;
            // Posted rather than run inline, so playback starts after the resume callback has
            // returned.
            ThreadManager.getInstance().postToMainThread(() -> {
                playVideo(mPurePlayItem);
            });
        }
        mPrepareShare = false;
    }

    /**
     * Called from JS before sharing. Tells the manager sharing is on; onActivityPause turns this
     * off again.
     */
    @JSMethod(uiThread = true)
    public void prepareShare() {
        VivoLog.debug(TAG, "prepareShare");
        mPrepareShare = true;
        if (mPlayManager != null) {
            mPlayManager.setShared(true);
        }
    }

    @JSMethod(uiThread = true)
    public void setMute(boolean muted) {
        VivoLog.debug(TAG, "setMute:" + muted);
        mIsMute = muted;
        if (mPlayManager != null) {
            mPlayManager.setMute(muted);
        }
    }

    /**
     * Missing attributes fall back to defaults: isMute true, reqId null, and WXUtils.getInt
     * defaults for from and categoryType. The parsed bean only gates on a non-empty skitId;
     * SkitHelper resolves the raw JSON string. The duration argument of its callback becomes the
     * play progress.
     */
    private void applyProperties(Map<String, Object> attrs) {
        Object skitBeanObj = attrs.get("skitBean");
        final Object fromObj = attrs.get("from");
        Object isMuteObj = attrs.get("isMute");
        Object reqIdObj = attrs.get("reqId");
        Object categoryTypeObj = attrs.get("categoryType");
        Object reportParamsObj = attrs.get("reportParams");
        final String skitBeanStr = WXUtils.getString(skitBeanObj, "");
        mFrom = WXUtils.getInt(fromObj);
        mIsMute = WXUtils.getBoolean(isMuteObj, true);
        mReqId = WXUtils.getString(reqIdObj, null);
        mCategoryType = WXUtils.getInt(categoryTypeObj);
        mReportParams = JsonUtils.parseToMap(WXUtils.getString(reportParamsObj, ""));
        mSkitBean = JsonUtils.fromJsonString(skitBeanStr, HuoshanSkitBean.class);
        if (mSkitBean != null && !TextUtils.isEmpty(mSkitBean.skitId)) {
            ThreadHandlerManager.getInstance().postToHandler(() -> {
                // The task runs later on VHandlerThread, so the component may have been destroyed
                // by then.
                if (mDestroyed) {
                    return;
                }
                SkitHelper.resolveChapter(skitBeanStr,
                        (chapterInfo, source, duration) -> playVideo(chapterInfo, duration));
            }, "VHandlerThread");
        }
    }

    /**
     * Called by chapter callbacks, from applyProperties or the retry path, which may run off the
     * main thread. It stores the chapter and the converted item, puts the progress into
     * sourceType, and then switches to the main thread. A null conversion sets mPurePlayItem to
     * null and nothing plays.
     */
    final void playVideo(HuoshanSkitChapterInfo chapterInfo, int progress) {
        VivoLog.debug(TAG, "playVideo:" + chapterInfo);
        if (mDestroyed) {
            return;
        }

        if (chapterInfo != null) {
            this.mCurrentSkitChapterInfo = chapterInfo;
            mPurePlayItem = convert2PurePlayItem(chapterInfo);
            if (mPurePlayItem != null) {
                mPurePlayItem.sourceType = progress;
                ThreadManager.getInstance()
                        .runOnMainThread(() -> playVideo(mPurePlayItem));
            }
        }
    }

    private VideoPlayState convert2PurePlayItem(HuoshanSkitChapterInfo chapterInfo) {
        // Uses mSkitBean.source, which applyProperties sets from the parsed skitBean attribute.
        VideoPlayState playItem = SkitHelper.buildSkitPlayParams(chapterInfo, mSkitBean.source);
        if (playItem != null) {
            playItem.paused = mIsMute;
            playItem.muted = true;
            playItem.sizeType = VideoSizeType.FIX_WIDTH;
        }
        return playItem;
    }

    private void playVideo(VideoPlayState playItem) {
        VivoLog.debug(TAG, "playVideo:" + playItem);
        // Returns after destroy, when no manager exists, or when the instance's isViewDisAppear()
        // is false.
        if (mDestroyed || !getInstance().isViewDisAppear() || mPlayManager == null) {
            return;
        }
        mPlayManager.playVideo(getContext(), getHostView(), playItem);
    }

    public PurePlayStateListener mPurePlayerStateChangeCallback = new PurePlayStateListener() {
        @Override
        public void onPlayerStateChanged(VideoPlayState item) {
            if (mPurePlayItem == null) {
                return;
            }

            // An item that is not ours and carries state code 0 makes this component release its
            // own manager.
            if (mPurePlayItem != item) {
                if (item.selectIndex == 0 && mPlayManager != null) {
                    mPlayManager.release();
                }
                return;
            }
            // selectIndex carries the state code here; only codes 2, 6 and 102 are acted on.
            int stateCode = item.selectIndex;
            VivoLog.debug(TAG, "onVideoPlayStateChanged:" + stateCode);
            switch (stateCode) {
                case 2:
                    onVideoPrepared();
                    break;
                case 6:
                    onVideoReleased(item);
                    break;
                case 102:
                    // retry once with a freshly requested chapter detail
                    if (!mHasRetry && mCurrentSkitChapterInfo != null) {
                        // Set before the request, so another 102 that arrives while the request is
                        // pending does not re-request.
                        mHasRetry = true;
                        HuoshanSkitChapterInfo chapterInfo = mCurrentSkitChapterInfo;
                        String source = mSkitBean != null ? mSkitBean.source : "";
                        int position = mPlayPosition;
                        // The PlayVideoCallback passed in plays a non-null chapter at the given
                        // position, so playback resumes from mPlayPosition.
                        HuoshanSkitApi.requestChapterDetail(chapterInfo.videoId, source,
                                new ChapterDetailCallback(chapterInfo, new PlayVideoCallback(PlayerComponent.this),
                                        source, position));
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPlayProgress(VideoPlayState item, long progress, long duration) {
            if (mPurePlayItem == null) {
                return;
            }

            // Only a different item with the same videoId updates ours. Its progress goes into
            // sourceType, and progress only grows: a report of 5000 and then 3000 leaves
            // sourceType at 3000 and progress at 5000.
            if (mPurePlayItem == item) {
                return;
            }

            if (TextUtils.equals(mPurePlayItem.videoId, item.videoId)) {
                mPurePlayItem.sourceType = (int) progress;
                if (mPurePlayItem.progress < progress) {
                    mPurePlayItem.progress = (int) progress;
                }
            }
        }

        @Override
        public void onPlayerPrepared(VideoPlayState item) {
        }
    };

    /**
     * The view becomes visible even without bean or chapter data; the JS event and the reports
     * need both.
     */
    private void onVideoPrepared() {
        VivoLog.debug(TAG, "onVideoPrepared");
        getHostView().setAlpha(1f);
        Map<String, Object> configMap = new HashMap<>();
        if (mSkitBean != null && mCurrentSkitChapterInfo != null) {
            configMap.put("order", mCurrentSkitChapterInfo.order);
            configMap.put("chapterId", mCurrentSkitChapterInfo.chapterId);
            fireEvent(EVENT_ON_VIDEO_PREPARED, configMap);
            ReportEventBean reportEventBean = new ReportEventBean()
                    .setCategoryName(SkitHelper.getSkitSource(mFrom, mReqId))
                    .setReqId(mReqId)
                    .setChapterId(mCurrentSkitChapterInfo.chapterId)
                    .setGroupId(mSkitBean.skitId)
                    .setOrder(mCurrentSkitChapterInfo.order);
            HashMap<String, String> reportMap = new HashMap<>();
            if (mReportParams != null) {
                reportMap.putAll(mReportParams);
            }
            // These puts come after putAll, so they override matching keys supplied through
            // reportParams.
            reportMap.put("category_name", String.valueOf(mFrom));
            reportMap.put("group_id", mSkitBean.skitId);
            reportMap.put("cp_name", mSkitBean.source);
            reportMap.put("order", String.valueOf(mCurrentSkitChapterInfo.order));
            reportMap.put("category_type", String.valueOf(mCategoryType));
            reportMap.put("chapter_id", reportEventBean.getChapterId());
            NovelReaderUtils.reportEvent("613|008|94|216", reportMap);
            // The extra report is sent only for sources that SkitHelper.isToutiaoSource accepts.
            if (SkitHelper.isToutiaoSource(mSkitBean.source)) {
                HuoshanSkitApi.reportEvent("videoPlayDraw", reportEventBean);
            }
        }
    }

    private void onVideoReleased(VideoPlayState item) {
        VivoLog.debug(TAG, "onVideoReleased");
        // Hidden first, so a released video disappears even when nothing gets reported.
        getHostView().setAlpha(0f);
        if (item == null || mSkitBean == null || mCurrentSkitChapterInfo == null) {
            return;
        }
        int duration = item.retryCount;
        // A zero retryCount means nothing is reported.
        if (duration == 0) {
            return;
        }

        // For example, retryCount 8000 and errorCode 2000 give a progressDuration of 10000.
        int progressDuration = duration + item.errorCode;
        int percent = item.getProgressPercent();
        // bufferedProgress is set to the saved position on resume, so the start values describe
        // where this playback began.
        int startProgressDuration = item.bufferedProgress;
        int startPercent = item.getBufferedPercent();
        ReportEventBean reportEventBean = new ReportEventBean()
                .setCategoryName(SkitHelper.getSkitSource(mFrom, mReqId))
                .setReqId(mReqId)
                .setChapterId(mCurrentSkitChapterInfo.chapterId)
                .setDuration(duration)
                .setGroupId(mSkitBean.skitId)
                .setOrder(mCurrentSkitChapterInfo.order)
                .setPercent(percent)
                .setProgressDuration(progressDuration)
                .setStartPercent(startPercent)
                .setStartProgressDuration(startProgressDuration)
                .setIsPaid(item.episodeIndex);
        HashMap<String, String> reportMap = new HashMap<>();
        if (mReportParams != null) {
            reportMap.putAll(mReportParams);
        }
        reportMap.put("category_name", String.valueOf(mFrom));
        reportMap.put("duration", String.valueOf(duration));
        reportMap.put("group_id", mSkitBean.skitId);
        reportMap.put("cp_name", mSkitBean.source);
        reportMap.put("order", String.valueOf(mCurrentSkitChapterInfo.order));
        reportMap.put("percent", String.valueOf(percent));
        reportMap.put("progress_duration", String.valueOf(progressDuration));
        reportMap.put("start_percent", String.valueOf(startPercent));
        reportMap.put("start_progress_duration", String.valueOf(startProgressDuration));
        reportMap.put("category_type", String.valueOf(mCategoryType));
        reportMap.put("chapter_id", reportEventBean.getChapterId());
        NovelReaderUtils.reportEvent("613|008|253|216", reportMap);
        if (SkitHelper.isToutiaoSource(mSkitBean.source)) {
            HuoshanSkitApi.reportEvent("videoOverDraw", reportEventBean);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateSkitVideo(final SkitPlayParams params) {
        if (mPrepareShare) {
            mCurrentSkitChapterInfo = params.chapterInfo;
            if (mCurrentSkitChapterInfo != null) {
                mPurePlayItem = convert2PurePlayItem(mCurrentSkitChapterInfo);
                Map<String, Object> configMap = new HashMap<>();
                configMap.put("order", mCurrentSkitChapterInfo.order);
                configMap.put("chapterId", mCurrentSkitChapterInfo.chapterId);
                fireEvent(EVENT_ON_VIDEO_PREPARED, configMap);
            }
        }
    }
}
