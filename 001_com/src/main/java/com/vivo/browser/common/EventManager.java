/*
 * Provides a process-wide event bus: callers post an Event with an optional argument, and each
 * listener stored under that Event in listeners is called synchronously on the posting thread.
 * Lookup and delivery both happen while holding the shared lock, so posts from different threads
 * are delivered one after another. What arg carries is decided by the posters and listeners of
 * each event.
 */
package com.vivo.browser.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vivo.android.base.log.LogUtils;

public class EventManager {
    /**
     * Created lazily by getInstance; public, so it can also be read directly and may still be
     * null.
     */
    public static EventManager instance;
    /**
     * A plain HashMap, which is not thread-safe; post reads it only while holding lock.
     */
    public final Map<Event, List<EventListener>> listeners = new HashMap<Event, List<EventListener>>();
    /**
     * A zero-length array used only as the monitor object for post.
     */
    public static final byte[] lock = new byte[0];

    /**
     * Event keys for listeners; the enum adds no data to them.
     */
    public enum Event {
        /**
         * "个人中心页"关闭事件
         */
        PersonalCenterActivityClose,
        /**
         * "我的评论页"关闭事件
         */
        MyCommentsActivityClose,
        /**
         * "我的消息页"关闭事件
         */
        MyMessageActivityClose,
        /**
         * "评论数据已准备好"事件
         */
        CommentDataReady,
        /**
         * "显示评论悬浮框"
         */
        ShowCommentDialog,
        /**
         * "实名认证成功"
         */
        AuthenticateSuccess,
        /**
         * "删除评论"
         */
        DeleteComment,
        DeleteCommentByDetail,
        DeleteRelyByDetail,
        /**
         * "跳转评论详情"
         */
        GotoCommentDetail,

        DetailCommentLiked,
        /**
         * 点赞我的评论
         */
        DetailMyCommentLiked, 
        CommentByDetail,

        ReplyByDetail,

        ReaderModeActivityClosed,
        NightModeChangedByReaderMode,

        WebViewBgChanged,

        ChangeStatusBarColor,

        HomepageNomalMode,
        HomepageNewsMode,
        HomepageNewsDetailMode,
        HomepageNewsSeletedChannel,
        HomepageNewsUnSeletedChannel,

        MainActivityOnResumed,
        MainActivityOnPaused,

        MainActivityCardModeExit,

        MainActivityEnterWeb,
        MainActivityEnterCustomFragment,
        MainActivityExitCustomFragment,
        ChangeDayAndNightModeStart,
        ChangeDayAndNightModeEnd,
        LocalPageViewSwiched,
        RecommendVideoClicked,
        RecommendVideoListLoaded,
        DialogShowStatus,
        ShareMoreDialogShowStatus,

        WebViewScrollY,

        RefreshDetailWebPage,

        SyncPlayStatus,

        WifiAuthSuccess,
        SmallVideoControllerViewShow,
        SmallVideoControllerViewHide,
        SmallVideoPageClick,
        SmallVideoPageBtnClick,
        ShowRealNameDialog,
        SmallVideoPlay,
        /**
         * 举报
         */
        AccuseArticle,

        /**
         * appdetail activity destroy
         */
        AppDetailActivityDestroy,
        PendantShowCommentDialog,
        PendantShowRealNameDialog,
        /**
         * 舆论导向新闻栏目是否可以评论
         */
        PendantNewsCommentAreaChange,

        PendantDeleteComment,

        SaveApkDownloadWebUrl,
        PointTaskJumpLogin,

        VerifyCode,
        /**
         * 短视频CustomToast
         */
        ShowVideoCustomToast,

        /**
         * 悬浮侧边栏
         */
        PendantSideBar,
        LOADURL,
        WebTextSizeChanged,

        /**
         * 接受WIFI SMS广播
         */
        RECEIVE_WIFI_SMS,

        /**
         * 停止WIFI SMS广播
         */
        DISMISS_WIFI_SMS,
        OnColledtedCoolShadow,
        /**
         * 全屏播放
         */
        FullScreenSwitchInTopicNews,
        /**
         * 全屏播放皮肤切换
         */
        SkinModeSwitchInTopicNews,
        /**
         * trim memory
         */
        TrimMemory,

        /**
         * h5 页面加载 状态
         */
        H5RecordPageRendered,
    }

    /**
     * onEvent runs on the posting thread while lock is held, so a slow listener delays every other
     * post.
     */
    public interface EventListener {
        void onEvent(Event event, Object arg);
    }

    /**
     * Synchronized on the class, so two threads asking at the same time for the first instance
     * still share one object.
     */
    public static synchronized EventManager getInstance() {
        if (instance == null) {
            instance = new EventManager();
        }
        return instance;
    }

    public void post(Event event, Object arg) {
        synchronized (lock) {
            List<EventListener> list = listeners.get(event);
            if (list != null) {
                // A snapshot copy lets a listener add or remove entries in this list during
                // onEvent without disturbing the loop; such changes take effect on the next post.
                // Because Java monitors are reentrant, a listener may post again on the same
                // thread.
                List<EventListener> toRemove = new ArrayList<>(list);
                final int size = toRemove.size();
                for (int i = 0; i < size; ++i) {
                    EventListener l = toRemove.get(i);
                    // Null entries in a list are skipped.
                    if (l != null) {
                        // Exceptions from one listener are logged and the remaining listeners
                        // still run; Errors are not caught.
                        try {
                            l.onEvent(event, arg);
                        } catch (Exception e) {
                            LogUtils.i("EventManager", "post error: " + e.getMessage());
                        }
                    }
                }
            }
        }

    }
}
