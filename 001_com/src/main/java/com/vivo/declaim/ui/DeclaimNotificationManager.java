/*
 * Shows and refreshes one notification for the article the controller is currently reading aloud,
 * with previous, play/pause, next and close buttons. The controller callbacks onArticlesLoaded,
 * onPlayStart and onPlayPause all call updateNotification. That method rebuilds the whole
 * notification from the controller's current article and progress, then posts it under one fixed
 * id so each new one replaces the old. Every button sends a broadcast whose action matches one of
 * the inner receiver classes. Those receivers reach the controller or cancelNotification through
 * their manager field. context must be non-null whenever controller is set, because
 * updateNotification uses it right after the controller checks.
 */
package com.vivo.declaim.ui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.vivo.browser.utils.proxy.AppContextProxy;
import com.vivo.content.base.skinresource.common.skin.SkinResourceUtils;
import com.vivo.declaim.R;
import com.vivo.declaim.audio.PlaybackListener;
import com.vivo.declaim.control.DeclaimController;
import com.vivo.vreader.declaim.data.DeclaimItem;
import com.vivo.declaim.data.db.model.DeclaimArticle;
import com.vivo.declaim.utils.DeclaimReporter;
import app.common.notification.system.utils.BundleHelper;

import java.util.List;

public class DeclaimNotificationManager implements PlaybackListener, DeclaimController.ArticleListener {
    /**
     * notify and cancel share this id, so each refresh replaces the shown notification instead of
     * adding another.
     */
    private static final int NOTIFICATION_ID = 200050;

    public Context context;

    /**
     * updateNotification reloads this from the controller each time it runs; PlayReceiver reads
     * its status to choose between resume and pause.
     */
    public DeclaimArticle article;

    /**
     * The notification manager is fetched inside updateNotification, so it stays null until the
     * first update gets past the early returns.
     */
    public NotificationManager notificationManager;
    public NotificationCompat.Builder notificationBuilder;

    public CloseReceiver closeReceiver;
    public NextReceiver nextReceiver;
    public PreviousReceiver previousReceiver;
    public PlayReceiver playReceiver;
    public ClickNotificationOut clickNotificationOut;
    public DeclaimController controller;

    @Override
    public void onArticlesLoaded(List<DeclaimArticle> articleList) {
        updateNotification();
    }

    @Override
    public void onPlayStart(DeclaimItem item, int index) {
        DeclaimArticle article = (DeclaimArticle)item;
        updateNotification();
    }
    @Override
    public void onPlayPause(DeclaimItem item, int index) {
        DeclaimArticle article = (DeclaimArticle)item;
        updateNotification();
    }

    /**
     * Progress ticks do not rebuild the notification, so its progress bar only changes on the next
     * start, pause or article load.
     */
    @Override
    public void onPlayProgress(DeclaimItem item, int index) {
        DeclaimArticle article = (DeclaimArticle)item;
    }

    /**
     * onReceive dereferences manager without a check, so the field must be set before any
     * broadcast arrives; the same holds for the play, next and close receivers.
     */
    public class PreviousReceiver extends BroadcastReceiver {
        public DeclaimNotificationManager manager;
        @Override
        public void onReceive(Context context, Intent intent) {
            if(manager.controller == null) {
                return;
            }
            manager.controller.playPrevious();
        }
    }

    public class PlayReceiver extends BroadcastReceiver {
        public DeclaimNotificationManager manager;
        @Override
        public void onReceive(Context context, Intent intent) {
            if(manager.controller == null) {
                return;
            }
            // Status 3 is the state in which updateNotification shows the start icon, so a tap
            // there resumes and any other status pauses. Both calls go to the DeclaimController
            // singleton rather than to manager.controller.
            if(manager.article.status == 3) {
                DeclaimController.getInstance().resumePlay();

            } else {
                DeclaimController.getInstance().pausePlay();
            }
        }
    }

    public class NextReceiver extends BroadcastReceiver {
        public DeclaimNotificationManager manager;
        @Override
        public void onReceive(Context context, Intent intent) {
            if(manager.controller == null) {
                return;
            }
            manager.controller.playNext();
        }
    }

    /**
     * Close only removes the notification and reports action "1"; nothing here stops playback.
     */
    public class CloseReceiver extends BroadcastReceiver {
        public DeclaimNotificationManager manager;

        @Override
        public void onReceive(Context context, Intent intent) {
            manager.cancelNotification();
            DeclaimReporter.reportNotificationAction("1");
        }
    }

    public class ClickNotificationOut extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A receiver's context is not an activity, so FLAG_ACTIVITY_NEW_TASK is required to
            // start ReadDetailActivity from it.
            Intent intent1 = new Intent(context, ReadDetailActivity.class);
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent1);
            DeclaimReporter.reportNotificationAction("2");
            DeclaimController.getInstance().onNotificationClicked();
        }
    }

    /**
     * unregisterReceiver throws if the receiver is not registered, and the exception is swallowed
     * here, so repeated or early calls do no harm.
     */
    public final void unregisterSafely(BroadcastReceiver receiver) {
        if(context == null || receiver == null) {
            return;
        }
        try {
            context.unregisterReceiver(receiver);
        } catch(Exception e) {
        }
    }

    /**
     * Returns early when there is no controller. It cancels the notification when there is no
     * current article, and leaves the shown notification untouched when the article status is 1.
     */
    public void updateNotification() {
        if(controller == null) {
            return;
        }
        article = controller.getCurrentArticle();
        if(article == null) {
            cancelNotification();
            return;
        }
        if(1 == article.status) {
            return;
        }
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // On O and later a notification needs a channel. Re-creating a channel that already exists
        // only updates its name and description, so doing it on every refresh is harmless.
        // setChannelId replaces the id passed to the builder with the package name, which is the
        // channel actually created.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            notificationBuilder = new NotificationCompat.Builder(context, "com.vivo.browser.declaim");
            String name = context.getString(R.string.application_name);
            NotificationChannel mChannel = new NotificationChannel(context.getPackageName(), name, NotificationManager.IMPORTANCE_LOW);
            mChannel.setDescription(name);
            notificationManager.createNotificationChannel(mChannel);
            notificationBuilder.setChannelId(context.getPackageName());
        } else {
            notificationBuilder = new NotificationCompat.Builder(context, "com.vivo.browser.declaim");
            // Before O there are no channels, so importance is given through priority instead.
            notificationBuilder.setPriority(Notification.PRIORITY_HIGH);
        }

        notificationBuilder.setTicker(context.getText(R.string.application_name));
        // The notification is reposted on every playback change, so it alerts only the first time
        // it is shown.
        notificationBuilder.setOnlyAlertOnce(true);

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.declaim_notification);
        // Play button icon: status 2 shows a pause icon and status 3 a start icon; other statuses
        // keep the layout's default. White variants apply on SDK 21–23 with ROM version 2.5 or
        // 2.6, and the plain ones when ROM version 3.1 matches.
        if(2 == article.status) {
            if ((Build.VERSION.SDK_INT == Build.VERSION_CODES.M
                    || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP
                    || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) && (AppContextProxy.matchesRomVersion(2.6f) || AppContextProxy.matchesRomVersion(2.5f))) {
                views.setImageViewResource(R.id.notification_play, R.drawable.notification_pause_white);
            }
            if(AppContextProxy.matchesRomVersion(3.1f)) {
                views.setImageViewResource(R.id.notification_play, R.drawable.notification_pause);
            }
        } else if(3 == article.status) {
            if ((Build.VERSION.SDK_INT == Build.VERSION_CODES.M
                    || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP
                    || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) && (AppContextProxy.matchesRomVersion(2.6f) || AppContextProxy.matchesRomVersion(2.5f))) {
                views.setImageViewResource(R.id.notification_play, R.drawable.notification_start_white);
            }
            if(AppContextProxy.matchesRomVersion(3.1f)) {
                views.setImageViewResource(R.id.notification_play, R.drawable.notification_start);
            }

        }

        // 设置滚动条
        views.setProgressBar(R.id.declaim_progress,100,controller.progress,false);
        // The line above sets a 0–100 progress bar from controller.progress. The same SDK and ROM
        // test then gives the title a light colour and the other three buttons white icons.
        if ((Build.VERSION.SDK_INT == Build.VERSION_CODES.M
                || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP
                || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) && (AppContextProxy.matchesRomVersion(2.6f) || AppContextProxy.matchesRomVersion(2.5f))) {
            views.setTextColor(R.id.declaim_tittle, SkinResourceUtils.getColor(R.color.declaim_notification_low_color));
            views.setImageViewResource(R.id.notification_pre, R.drawable.notification_pre_white);
            views.setImageViewResource(R.id.notification_next, R.drawable.notification_next_white);
            views.setImageViewResource(R.id.notification_close, R.drawable.notification_close_white);
        }
        // ROM 3.1 follows the system theme: a theme mode of 1 selects the night title colour, any
        // other value the day colour.
        if (AppContextProxy.matchesRomVersion(3.1f)){
            boolean isNight = BundleHelper.getSystemThemeMode() == 1;
            if(isNight){
                views.setTextColor(R.id.declaim_tittle, SkinResourceUtils.getColor(R.color.declaim_notification_text_color_night));
            }else{
                views.setTextColor(R.id.declaim_tittle, SkinResourceUtils.getColor(R.color.declaim_notification_text_color));
            }
            views.setImageViewResource(R.id.notification_pre, R.drawable.notification_pre);
            views.setImageViewResource(R.id.notification_next, R.drawable.notification_next);
            views.setImageViewResource(R.id.notification_close, R.drawable.notification_close);
        }

        views.setTextViewText(R.id.declaim_tittle, article.getTitle());
        Intent recoveryIntent = new Intent();
        recoveryIntent.setAction(DeclaimNotificationManager.ACTION_CLOSE_NOTIFICATION);
        Intent preIntent = new Intent(DeclaimNotificationManager.ACTION_PREVIOUS_NOTIFICATION);
        // The four button PendingIntents share request code 0 but differ by action, so they stay
        // distinct; FLAG_UPDATE_CURRENT reuses an existing one instead of creating a duplicate.
        PendingIntent prePendingIntent = PendingIntent.getBroadcast(context, 0,
                preIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        views.setOnClickPendingIntent(R.id.notification_pre, prePendingIntent);

        Intent playIntent = new Intent(DeclaimNotificationManager.ACTION_PLAY_NOTIFICATION);
        PendingIntent playPendingIntent = PendingIntent.getBroadcast(context, 0,
                playIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        views.setOnClickPendingIntent(R.id.notification_play, playPendingIntent);

        Intent nextIntent = new Intent(DeclaimNotificationManager.ACTION_NEXT_NOTIFICATION);
        PendingIntent nextPendingIntent = PendingIntent.getBroadcast(context, 0,
                nextIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        views.setOnClickPendingIntent(R.id.notification_next, nextPendingIntent);

        Intent closeIntent = new Intent(DeclaimNotificationManager.ACTION_CLOSE_NOTIFICATION);
        PendingIntent closePendingIntent = PendingIntent.getBroadcast(context, 0,
                closeIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        views.setOnClickPendingIntent(R.id.notification_close, closePendingIntent);
        notificationBuilder.setCustomContentView(views);

        Intent intentUnClick = new Intent(ACTION_UNCLICK_NOTIFICATION);
        // Tapping the notification body sends the unclick action; request code 1 keeps it apart
        // from the button intents.
        PendingIntent piUnClick = PendingIntent.getBroadcast(context,1,intentUnClick,0);

        int iconId;
        // ROM version is checked first, then SDK. ROM 4 on SDK above P uses the ard10 icon,
        // exactly P the ard9 icon and anything older the ard8 icon. ROM 3.0 and all remaining
        // cases use their own ROM icons.
        if (AppContextProxy.matchesRomVersion(4f)) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                iconId = R.drawable.vivo_push_ard10_icon;
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                iconId = R.drawable.vivo_push_ard9_icon;
            } else {
                iconId = R.drawable.vivo_push_ard8_icon;
            }
        } else if(AppContextProxy.matchesRomVersion(3.0f)){
            iconId = R.drawable.vivo_push_rom3_icon;
        } else {
            iconId = R.drawable.vivo_push_rom2_icon;
        }
        notificationBuilder.setSmallIcon(iconId);

        Bundle extraBundle = new Bundle();
        BundleHelper.putNotificationExtras(extraBundle);
        notificationBuilder.setExtras(extraBundle);
        notificationBuilder.setAutoCancel(true);
        // This replaces the LOW or HIGH setting made earlier; on O and later the channel's
        // importance still decides how it is shown.
        notificationBuilder.setPriority(Notification.PRIORITY_MAX);
        notificationBuilder.setContentIntent(piUnClick);
        if (null != notificationManager) {
            notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
        }
    }

    /**
     * Does nothing until updateNotification has fetched the NotificationManager.
     */
    public void cancelNotification() {
        if(notificationManager != null) {
            notificationManager.cancel(NOTIFICATION_ID);
        }
    }

    /**
     * These actions tie the notification buttons to the receivers, so each must match the filter
     * its receiver is registered with.
     */
    private static final String ACTION_PREVIOUS_NOTIFICATION = "com.vivo.browser.action.previous.declaim.notification";
    private static final String ACTION_PLAY_NOTIFICATION = "com.vivo.browser.action.play.declaim.notification";
    private static final String ACTION_NEXT_NOTIFICATION = "com.vivo.browser.action.next.declaim.notification";
    private static final String ACTION_CLOSE_NOTIFICATION = "com.vivo.browser.action.cancel.declaim.notification";
    private static final String ACTION_UNCLICK_NOTIFICATION = "com.vivo.browser.action.out.declaim.notification";
}
