/*
 * Registers the app's notification channels with the system on Android 8.0 and later. The channel
 * IDs are built from the core context's package name when the class loads.
 * createNotificationChannels registers a quiet reader-reminder channel and a high-importance
 * vibrating default channel on every call. It registers a third install channel with the same
 * settings as the default one only on the first call per process, guarded by a static flag.
 */
package com.vivo.vreader.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;

/**
 * 通知按渠道
 */
public class NotificationChannelHelper {
    /**
     * The IDs are computed once, when the class initializes, so AdSdkUtils.getCoreContext() must
     * already return a context at that point. For example, package "a.b" gives "a.b_READER", "a.b"
     * and "a.b_INSTALL".
     */
    public static final String READER_CHANNEL_ID = AdSdkUtils.getCoreContext().getPackageName() + "_READER";
    public static final String DEFAULT_CHANNEL_ID = AdSdkUtils.getCoreContext().getPackageName();
    public static final String INSTALL_CHANNEL_ID = AdSdkUtils.getCoreContext().getPackageName() + "_INSTALL";
    /**
     * This flag guards only the install channel; the reader and default channels are registered
     * again on each call. It is static, so the guard lasts for the life of the process.
     */
    public static transient volatile boolean channelsCreated = false;

    /**
     * A null context only logs and returns. Below API 26 nothing is registered apart from setting
     * the install flag. Re-registering an existing channel ID through NotificationManager updates
     * only its name and description, so repeated calls keep the user's per-channel settings.
     */
    public static void createNotificationChannels(Context context) {
        // 检查context是否为null，避免传入的参数为空
        if (null == context) {
            VivoLog.debug("NotificationChannels", "context is null");
            return;
        }
        // 如果当前系统为Android Oreo即8.0或更高版本，创建通知方式
        if (isOreoOrLater()) {
            NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
            //检查mNotificationManager是否为null
            if (mNotificationManager != null) {
                //阅读提醒渠道初始化
                CharSequence nameEtA = context.getString(R.string.read_reminder);
                //创建NotificationChannel
                NotificationChannel channel = new NotificationChannel(READER_CHANNEL_ID, nameEtA, NotificationManager.IMPORTANCE_DEFAULT);
                // The reader channel reuses its display name as its description.
                channel.setDescription(nameEtA.toString());
                //设置通知是否应触发震动
                channel.enableVibration(false);
                //声音None
                channel.setSound(null, null);
                //在通知管理器中注册通道
                mNotificationManager.createNotificationChannel(channel);
            }
        }

        // 如果当前系统为Android Oreo即8.0或更高版本，创建通知方式
        if (isOreoOrLater()) {
            NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
            //检查mNotificationManager是否为null
            if (mNotificationManager != null) {
                //默认渠道初始化
                CharSequence nameEtB = context.getString(R.string.tab_free_novel);
                String descriptionText = context.getString(R.string.tab_free_novel);
                // IMPORTANCE_HIGH lets notifications on this channel make sound and appear as
                // heads-up alerts, unlike the reader channel's default importance.
                int importance = NotificationManager.IMPORTANCE_HIGH;
                //创建NotificationChannel
                NotificationChannel channel = new NotificationChannel(DEFAULT_CHANNEL_ID, nameEtB, importance);
                channel.setDescription(descriptionText);
                //启用通知是否应触发震动
                channel.enableVibration(true);
                //长震动
                long[] vibrationPattern = {100, 200, 300, 400, 500, 400, 300, 200, 400};
                // The pattern is in milliseconds and starts with a wait before the first buzz,
                // then alternates vibrate and pause: wait 100, vibrate 200, pause 300, and so on.
                // The whole pattern runs 2800 ms.
                channel.setVibrationPattern(vibrationPattern);
                //在通知管理器中注册通道
                mNotificationManager.createNotificationChannel(channel);
            }
        }

        // 安装渠道只创建一次
        if (!channelsCreated) {
            // The flag is set before the version and manager checks. A call that registers nothing
            // still marks the install channel as handled, so later calls skip it.
            channelsCreated = true;
            if (isOreoOrLater()) {
                NotificationManager mNotificationManager =
                        (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
                //检查mNotificationManager是否为null
                if (mNotificationManager != null) {
                    //安装渠道初始化
                    CharSequence nameEtB = context.getString(R.string.tab_free_novel);
                    String descriptionText = context.getString(R.string.tab_free_novel);
                    int importance = NotificationManager.IMPORTANCE_HIGH;
                    //创建NotificationChannel
                    NotificationChannel channel = new NotificationChannel(INSTALL_CHANNEL_ID, nameEtB, importance);
                    channel.setDescription(descriptionText);
                    //启用通知是否应触发震动
                    channel.enableVibration(true);
                    //长震动
                    long[] vibrationPattern = {100, 200, 300, 400, 500, 400, 300, 200, 400};
                    channel.setVibrationPattern(vibrationPattern);
                    //在通知管理器中注册通道
                    mNotificationManager.createNotificationChannel(channel);
                }
            }
        }
    }

    /**
     * 判断手机是否是8.0或高于8.0的手机
     */
    public static boolean isOreoOrLater() {
        // Build.VERSION_CODES.O is API level 26, the first level that has NotificationChannel.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
