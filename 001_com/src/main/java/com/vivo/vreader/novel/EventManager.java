/*
 * Process-wide event bus keyed by the Event enum. post looks up the listeners for an event under a
 * shared lock, copies the list and calls each listener in turn on the posting thread. An exception
 * thrown by one listener is logged, and the remaining listeners still run.
 */
package com.vivo.vreader.novel;

import com.vivo.android.base.log.VivoLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventManager {

    /**
     * Each constant is a key into listenersByEvent; posting a constant with no listeners does
     * nothing.
     */
    public static enum Event {
        PersonalCenterActivityClose,
        MyCommentsActivityClose,
        MyMessageActivityClose,
        CommentDataReady,
        ShowCommentDialog,
        AuthenticateSuccess,
        DeleteComment,
        DeleteCommentByDetail,
        DeleteRelyByDetail,
        GotoCommentDetail,
        DetailCommentLiked,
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
        MainActivityEnterWeb,//进入网页容器全屏显示
        MainActivityEnterCustomFragment,//进入Activty的Fragment容器全屏显示
        MainActivityExitCustomFragment,//退出Activty的Fragment容器全屏显示
        ChangeDayAndNightModeStart, //开始夜间模式切换
        ChangeDayAndNightModeEnd, //夜间模式切换结束
        LocalPageViewSwiched, // 本地导航栏切换
        RecommendVideoClicked, // 视频推荐事件
        RecommendVideoListLoaded,//视频推荐列表加载
        DialogShowStatus,//弹窗显示状态
        ShareMoreDialogShowStatus,//分享更多弹窗显示状态
        WebViewScrollY,//WebView Y方向滚动偏移
        RefreshDetailWebPage,//详情页刷新当前页面
        SyncPlayStatus,//Webview与听书状态同步
        WifiAuthSuccess,//Wifi认证通过
        SmallVideoControllerViewShow,//小视频控制栏显示
        SmallVideoControllerViewHide,//小视频控制栏隐藏
        SmallVideoPageClick,//小视频界面点击
        SmallVideoPageBtnClick,//小视频界面按钮点击，需要显示控制栏
        ShowRealNameDialog,
        SmallVideoPlay,//小视频播放
        AccuseArticle,//资讯举报中心
        AppDetailActivityDestroy,
        PendantShowCommentDialog,
        PendantShowRealNameDialog,
        PendantNewsCommentAreaChange,
        PendantDeleteComment,
        SaveApkDownloadWebUrl,
        PointTaskJumpLogin,
        VerifyCode,
        ShowVideoCustomToast,
        PendantSideBar,
        LOADURL, /*加载URL，切换TAB之类的情况会用到*/

        /********小说模块Event***/
        WebTextSizeChanged, /*修改H5字体大小*/
        RECEIVE_WIFI_SMS, /*接收 免流短信通知*/
        DISMISS_WIFI_SMS, /*免流验证码无效，消失*/
        OnColledtedCoolShadow,
        FullScreenSwitchInTopicNews,//专栏正文切换全屏
        SkinModeSwitchInTopicNews,//夜间模式切换活动区域颜色
        TrimMemory,// onTrimMemory通知
        H5RecordPageRendered,// H5历史记录页渲染完成
    }



    /**
     * Receives the event together with its optional argument. The type of the argument depends on
     * the event posted.
     */
    public interface EventListener2 {
        public void onEvent(Event e, Object arg);
    }

    /**
     * A plain HashMap, not thread-safe. post reads it while holding LOCK.
     */
    public final Map<Event, List<EventListener2>> listenersByEvent = new HashMap();

    /**
     * This method locks the class object, not LOCK, so creating the instance and posting do not
     * block each other.
     */
    public static synchronized EventManager getInstance() {
        if (instance == null) {
            instance = new EventManager();
        }
        return instance;
    }

    /**
     * Listeners run while LOCK is held, so a slow listener delays every other post. A listener
     * that posts again on the same thread re-enters, because Java monitors are reentrant. Copying
     * into a new list lets a listener change the registered list without breaking this loop.
     */
    public void post(Event e, Object arg) {
        synchronized (LOCK) {
            List<EventListener2> listeners = listenersByEvent.get(e);
            if (listeners == null) return;
            final List<EventListener2> l = new ArrayList<EventListener2>(listeners);
            int count = l.size();
            for (int i = 0; i < count; i++) {
                try {
                    EventListener2 listener = l.get(i);
                    if (listener != null) {
                        listener.onEvent(e, arg);
                    }
                } catch (Exception err) {
                    // Only Exception is caught. An Error thrown by a listener ends the dispatch.
                    VivoLog.debug("EventManager", "post error: " + err.getMessage());
                }
            }
        }
    }

    public static EventManager instance;
    /**
     * Used only as the monitor object for post.
     */
    public final static byte[] LOCK = new byte[0];

}
