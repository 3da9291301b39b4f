/*
 * Builds a map of "1"/"0" flags for notification permission, the notification switch and the read
 * reminder, and reports it as one event under a fixed event id. If the cash-task user is logged
 * in, it adds three subscription flags looked up by that user's open id; otherwise those keys are
 * left out. The shared INSTANCE can be posted wherever a Runnable is taken.
 */
package com.vivo.vreader;

import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.common.utils.NetworkUtilities;
import com.vivo.vreader.novel.cashtask.CashTaskManager;
import com.vivo.vreader.novel.cashtask.utils.CashTaskPrefs;
import com.vivo.vreader.novel.utils.IpUtils;

import java.util.HashMap;

public final class NotificationStatusReporter implements Runnable {
    public static final NotificationStatusReporter INSTANCE = new NotificationStatusReporter();

    @Override
    public final void run() {
        int i = VreaderHomeActivity.CLASS_INIT_MARKER;
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("notification_permission", NetworkUtilities.areNotificationsEnabled() ? "1" : "0");
        hashMap.put("notification", IpUtils.isNotificationSwitchOn() ? "1" : "0");
        hashMap.put("read_reminder", IpUtils.isReadReminderOn() ? "1" : "0");
        if (CashTaskManager.getInstance().isLoggedIn()) {
            String openId = CashTaskManager.getInstance().getOpenId();
            String str = "1";
            hashMap.put("subscription_activity", CashTaskPrefs.isTaskSubscribed(openId) ? str : "0");
            hashMap.put("lottery_reminder", CashTaskPrefs.isDrawSubscribed(openId) ? str : "0");
            // str is reused here, so sign_reminder stays "1" only when the sign subscription is
            // on.
            if (!CashTaskPrefs.isSignSubscribed(openId)) {
                str = "0";
            }
            hashMap.put("sign_reminder", str);
        }
        DataReportUtil.reportSingleDefault("00768|216", hashMap);
    }
}
