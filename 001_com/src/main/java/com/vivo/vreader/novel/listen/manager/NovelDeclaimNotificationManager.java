/*
 * Builds the background-listening notification from ListenManager's current chapter and book, and
 * handles its buttons. updateNotification reads the static listenManager and fills a string map
 * with cover, titles, play status and previous/next availability. It picks icons from that map,
 * wires broadcast intents to CloseReceiver and an activity intent to the content view, then posts
 * a start or update task to DeclaimDaemonGuard's handler. Pause and stop callbacks and screen-off
 * broadcasts refresh it, and onListenStopped releases it. The static listenManager and
 * currentChapter are shared with CloseReceiver, which pauses, resumes, skips, stops or opens the
 * listen page.
 */
package com.vivo.vreader.novel.listen.manager;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.declaim.audio.DeclaimListener;
import com.vivo.vreader.declaim.data.DeclaimItem;
import com.vivo.vreader.novel.NovelTransitActivity;
import com.vivo.vreader.novel.listen.activity.NovelListenActivity;
import com.vivo.vreader.novel.listen.data.ListenBookInfo;
import com.vivo.vreader.novel.listen.data.ListenChapterInfo;
import com.vivo.vreader.novel.listen.notification.DeclaimDaemonGuard;
import com.vivo.vreader.novel.listen.notification.StartGuardTask;
import com.vivo.vreader.novel.listen.notification.StopGuardTask;
import com.vivo.vreader.novel.listen.notification.UpdateNotificationTask;
import com.vivo.vreader.novel.utils.NovelUtils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 后台播放时，负责处理通知的notificationManager
 */
public class NovelDeclaimNotificationManager implements DeclaimListener
        , ListenManager.ListenStateListener {
    /**
     * Shared with the static CloseReceiver. While it is null, updateNotification returns at once
     * and the previous, play and next actions only cancel notification 8000; release clears it.
     */
    public static ListenManager listenManager;
    public Context context;
    /**
     * Set by each updateNotification; CloseReceiver reads its status to choose between pause and
     * resume.
     */
    public static ListenChapterInfo currentChapter;
    /**
     * Rebuilt from scratch on every updateNotification call rather than patched.
     */
    public RemoteViews remoteViews;
    public ListenBookInfo bookInfo;
    /**
     * release unregisters and clears it; the unregister is skipped when context is null.
     */
    public ScreenStateReceiver screenReceiver;

    @Override
    public void onPlayPause(DeclaimItem listenArticle, int status) {
        // Redraws with isPlaying true whatever the status; the cast throws ClassCastException for
        // an item that is not a ListenChapterInfo.
        ListenChapterInfo listenChapterInfo = (ListenChapterInfo) listenArticle;
        updateNotification(true);
    }


    /**
     * Tears down in order: unregister the screen receiver, post StopGuardTask with a 200 ms delay,
     * then clear listenManager so later updates and receiver taps find no manager.
     */
    public void release() {
        if (screenReceiver != null) {
            try {
                if (context != null) {
                    // unregisterReceiver throws IllegalArgumentException for a receiver that is
                    // not registered; any exception is ignored and the field is still cleared.
                    context.unregisterReceiver(screenReceiver);
                }
            } catch (Exception e) {
            }
            screenReceiver = null;
        }

        VivoLog.debug("NOVEL_NovelDeclaimNotificationManager", "unRegiste Receiver");
        DeclaimDaemonGuard guard = DeclaimDaemonGuard.INSTANCE;
        guard.getHandler().postDelayed(new StopGuardTask(guard), 200L);
        if (listenManager != null) {
            listenManager = null;
        }
    }


    public void updateNotification(boolean isPlaying) {
        // Nothing to draw once release has cleared the manager.
        if (listenManager == null) {
            return;
        }
        currentChapter = listenManager.getCurrentChapter();
        bookInfo = listenManager.currentBook;
        // Without a chapter or book the guard is stopped after 200 ms, as in release, and nothing
        // is drawn.
        if (currentChapter == null || bookInfo == null) {
            VivoLog.warn("NOVEL_NovelDeclaimNotificationManager", "mListenChapterInfo or mListenBookInfo is null");
            VivoLog.warn("NOVEL_NovelDeclaimNotificationManager", "mCurDeclaimArticle is null");
            DeclaimDaemonGuard guard = DeclaimDaemonGuard.INSTANCE;
            guard.getHandler().postDelayed(new StopGuardTask(guard), 200L);
            return;
        }

        // Status 1 leaves the existing notification as it is; comparing its string with "1" equals
        // status == 1.
        if (TextUtils.equals("1", String.valueOf(currentChapter.getStatus()))) {
            return;
        }
        int layoutId;
        // Devices below Android O (API 26) get the low layout.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            layoutId = R.layout.novel_declaim_notification_low;
        } else {
            layoutId = R.layout.novel_declaim_notification;
        }
        // Needs context to be set before the first update.
        remoteViews = new RemoteViews(context.getPackageName(), layoutId);
        // Seven entries, matching the initial capacity. Booleans are stored as "true"/"false"
        // strings, and previous/next availability comes from ListenManager.getInstance() rather
        // than the static field.
        HashMap<String, String> messageBuffer = new HashMap<>(7);
        messageBuffer.put("novel_cover", bookInfo.book.cover);
        messageBuffer.put("novel_title", bookInfo.book.title);
        messageBuffer.put("novel_chapter", currentChapter.getTitle());
        messageBuffer.put("novel_play_status", String.valueOf(currentChapter.getStatus()));
        messageBuffer.put("novel_has_pre", String.valueOf(ListenManager.getInstance().hasPrevious()));
        messageBuffer.put("novel_has_next", String.valueOf(ListenManager.getInstance().hasNext()));
        messageBuffer.put("novel_action", "com.vivo.vreader.novel.action.out.declaim.notification");

        // Icon types: 0 play/pause, 1 previous, 2 next, 3 close.
        remoteViews.setImageViewResource(R.id.novel_notification_play, getNotificationIcon(0, messageBuffer));
        remoteViews.setImageViewResource(R.id.novel_notification_pre, getNotificationIcon(1, messageBuffer));
        remoteViews.setImageViewResource(R.id.novel_notification_next, getNotificationIcon(2, messageBuffer));
        remoteViews.setImageViewResource(R.id.novel_notification_close, getNotificationIcon(3, messageBuffer));

        // 1 为夜间模式 (system night mode)
        int bookNameTextColorId = (NovelUtils.isSystemNightModeOn() == 1) ?
                R.color.declaim_notification_text_color_night : R.color.declaim_notification_text_color;
        // Both conditions pick the night color when system night mode is 1, so book name and chapter
        // title always share a color.
        int chapterTitleTextColorId = (NovelUtils.isSystemNightModeOn() != 1) ?
                R.color.declaim_notification_text_color : R.color.declaim_notification_text_color_night;
        remoteViews.setTextColor(R.id.declaim_book_name, SkinHelper.getColor(bookNameTextColorId));
        remoteViews.setTextColor(R.id.declaim_chapter_title,
                SkinHelper.getColor(chapterTitleTextColorId));
        remoteViews.setTextViewText(R.id.declaim_book_name, bookInfo.book.title);
        remoteViews.setTextViewText(R.id.declaim_chapter_title, currentChapter.getTitle());


        // One Intent is reused with a new action per button. PendingIntent matching compares
        // actions, so the four broadcasts stay distinct despite sharing request code CODE, and
        // FLAG_UPDATE_CURRENT updates an existing match instead of adding one.
        Intent intent = new Intent(context, CloseReceiver.class);
        intent.setAction("com.vivo.vreader.novel.action.previous.declaim.notification");
        PendingIntent preIntent = PendingIntent.getBroadcast(context, CloseReceiver.CODE, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.novel_notification_pre, preIntent);

        intent.setAction("com.vivo.vreader.novel.action.play.declaim.notification");
        PendingIntent playIntent = PendingIntent.getBroadcast(context, CloseReceiver.CODE, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.novel_notification_play, playIntent);

        intent.setAction("com.vivo.vreader.novel.action.next.declaim.notification");
        PendingIntent nextIntent = PendingIntent.getBroadcast(context, CloseReceiver.CODE, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.novel_notification_next, nextIntent);

        intent.setAction("com.vivo.vreader.novel.action.cancel.declaim.notification");
        PendingIntent cancelIntent = PendingIntent.getBroadcast(context, CloseReceiver.CODE, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.novel_notification_close, cancelIntent);

        // Tapping the body launches NovelTransitActivity for the current book and its type.
        Intent intent1 = NovelTransitActivity.createIntentWithBookType(context, "listen_button_type", "0", bookInfo.book.bookId, bookInfo.book.bookType);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intent1, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.content_view, pendingIntent);

        DataReportUtil.reportTrace("017|014|02|216");
        DeclaimDaemonGuard guard = DeclaimDaemonGuard.INSTANCE;
        // A guard that is running with a service gets an UpdateNotificationTask; otherwise
        // StartGuardTask is posted. Both take the same views, flag and map, but in different
        // argument orders.
        if (guard.guarding && guard.service != null) {
            // Captures this call's views, since the field is replaced by the next update before
            // the posted task may run.
            final RemoteViews remote = remoteViews;
            guard.getHandler().post(new UpdateNotificationTask(guard, messageBuffer, remote, isPlaying));
        } else {
            final RemoteViews remote = remoteViews;
            guard.getHandler().post(new StartGuardTask(guard, remote, isPlaying, messageBuffer));
        }
    }

    /**
     * Example: novel_play_status "2" (playing) gives the pause icon and any other value the start
     * icon; novel_has_pre "false" or missing gives the disabled previous icon. Types outside 0 to
     * 3 return -1.
     */
    public static int getNotificationIcon(int iconType, Map<String, String> messageBuffer) {
        int res = -1;
        switch (iconType) {
            case 0:
                // 状态 2 为正在播放
                boolean isPlaying = TextUtils.equals(String.valueOf(2), messageBuffer.get("novel_play_status"));
                res = isPlaying ? R.drawable.notification_pause : R.drawable.notification_start;
                break;
            case 1:
                boolean hasPre = TextUtils.equals("true", messageBuffer.get("novel_has_pre"));
                res = hasPre ? R.drawable.notification_pre : R.drawable.notification_pre_disable;
                break;
            case 2:
                boolean hasNext = TextUtils.equals("true", messageBuffer.get("novel_has_next"));
                res = hasNext ? R.drawable.notification_next : R.drawable.notification_next_disable;
                break;
            case 3:
                res = R.drawable.notification_close;
                break;
            default:
                break;
        }
        return res;
    }


    /**
     * Static, unlike ScreenStateReceiver, so it has no enclosing instance and reaches playback
     * only through listenManager, currentChapter and ListenManager.getInstance().
     */
    public static class CloseReceiver extends BroadcastReceiver {
        public static final int CODE = 0;

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Close works even without the static manager: it stops through the singleton and
            // cancels notification 8000 directly, reporting "4".
            if (action.equals("com.vivo.vreader.novel.action.cancel.declaim.notification")) {
                ListenManager.getInstance().stop();
                ((NotificationManager) AdSdkUtils.getCoreContext()
                        .getSystemService(Context.NOTIFICATION_SERVICE))
                        .cancel(8000);
                reportButtonClick("4");
            } else if (action.equals("com.vivo.vreader.novel.action.previous.declaim.notification")) {
                // With no manager the notification is removed and nothing is reported; play and
                // next do the same.
                if (listenManager == null) {
                    ((NotificationManager) AdSdkUtils.getCoreContext().getSystemService(Context.NOTIFICATION_SERVICE))
                            .cancel(8000);
                    return;
                }

                // With no previous chapter the tap is ignored and not reported.
                if (!listenManager.hasPrevious()) {
                    return;
                }

                listenManager.playPrevious(new NotificationDismissHandler(context));
                reportButtonClick("1");
            } else if (action.equals("com.vivo.vreader.novel.action.play.declaim.notification")) {
                if (listenManager == null) {
                    ((NotificationManager) AdSdkUtils.getCoreContext().getSystemService(Context.NOTIFICATION_SERVICE))
                            .cancel(8000);
                    return;
                }

                // Toggles using the chapter saved by the last updateNotification: status 2
                // (playing) pauses, anything else resumes.
                if (currentChapter.getStatus() == 2) {
                    listenManager.pause();
                } else {
                    listenManager.resume(new NotificationCloseHandler(context));
                }
                reportButtonClick("3");
            } else if (action.equals("com.vivo.vreader.novel.action.next.declaim.notification")) {
                if (listenManager == null) {
                    ((NotificationManager) AdSdkUtils.getCoreContext().getSystemService(Context.NOTIFICATION_SERVICE))
                            .cancel(8000);
                    return;
                }

                // With no next chapter the tap is ignored and not reported.
                if (!listenManager.hasNext()) {
                    return;
                }

                listenManager.playNext(new NotificationCancelHandler(context));
                reportButtonClick("2");
            } else if (action.equals("com.vivo.vreader.novel.action.out.declaim.notification")) {
                openListenActivity(context);
                // 收起顶部下拉框
                Object statusBarService = AdSdkUtils.getCoreContext().getSystemService("statusbar");
                // StatusBarManager.collapsePanels is not in the public SDK, so it is looked up by
                // reflection; a failure is printed and the click is still reported.
                if (statusBarService != null) {
                    try {
                        Class<?> forName = Class.forName("android.app.StatusBarManager");
                        Method method = forName.getMethod("collapsePanels");
                        method.setAccessible(true);
                        method.invoke(statusBarService);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                reportButtonClick("0");
            }
        }
    }

    /**
     * The context may not be an activity, so FLAG_ACTIVITY_NEW_TASK is required; CLEAR_TOP reuses
     * an existing listen page by closing the activities above it. The extras pass from_source 9
     * and turn reader_show_bot_listen off.
     */
    public static void openListenActivity(Context context) {
        // 打开听书页
        Intent closeDialogIntent = new Intent(context, NovelListenActivity.class);
        closeDialogIntent.putExtra("from_source", 9);
        closeDialogIntent.putExtra("reader_show_bot_listen", false);
        closeDialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(closeDialogIntent);
    }

    /**
     * Button types sent by CloseReceiver: 0 open, 1 previous, 2 next, 3 play/pause, 4 close.
     */
    public static void reportButtonClick(String name) {
        HashMap<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("button_type", name);
        DataReportUtil.reportTraceDelayed("017|014|01|216", 1, dataMap);
    }

    /**
     * Inner class, so it can call the enclosing instance's updateNotification. Screen off redraws
     * with isPlaying false, and action keeps the last action received.
     */
    public class ScreenStateReceiver extends BroadcastReceiver {
        public String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            action = intent.getAction();
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                updateNotification(false);
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                // 解锁时不做处理
            }
        }
    }

    /**
     * Leaves the notification as it is.
     */
    @Override
    public void onListenIdle() {

    }

    /**
     * Stopped playback releases the receiver, the guard and the manager reference.
     */
    @Override
    public void onListenStopped() {
        release();
    }

    /**
     * 暂停/停止播放
     */
    @Override
    public void onPlayStart(DeclaimItem listenArticle, int status) {
        // Playback start makes no redraw, unlike pause and stop; the cast still throws for an item
        // that is not a ListenChapterInfo.
        ListenChapterInfo listenChapterInfo = (ListenChapterInfo) listenArticle;
    }

    @Override
    public void onPlayStop(DeclaimItem listenArticle, int status) {
        ListenChapterInfo listenChapterInfo = (ListenChapterInfo) listenArticle;
        // Passes isPlaying true, as onPlayPause does; the play icon follows the chapter status in
        // the map.
        updateNotification(true);
    }

}
