package com.vivo.vreader.novel.incentive;

import androidx.core.util.Consumer;

import com.vivo.vreader.common.utils.AppPackageHelper;

/**
 * Receives the ad app's use time and counts the time it ran after it was opened from the dialog
 * against the experience time still owed.
 */
public class AppUsageCallback implements Consumer<AppPackageHelper.AppUseTimeInfo> {
    public final IncentiveAdDialog dialog;

    public AppUsageCallback(IncentiveAdDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void accept(AppPackageHelper.AppUseTimeInfo info) {
        if (info == null || dialog.openAppTime <= 0) {
            return;
        }
        // Only use after the app was opened from the dialog counts, and only once.
        long usedSinceOpen = info.getLastRuntime() - dialog.openAppTime;
        if (usedSinceOpen > dialog.stayTime) {
            dialog.remainingTime -= usedSinceOpen - dialog.stayTime;
            dialog.stayTime = usedSinceOpen;
        }
    }
}
