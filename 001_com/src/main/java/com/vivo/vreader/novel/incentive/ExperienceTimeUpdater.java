/*
 * Recomputes how much of the required in-app experience time is left for a downloaded reward ad,
 * then runs the callback on the main thread. It reads today's usage of the advertised package from
 * AppUsageHelper and logs it. It then updates the presenter's experienceLeftTime and
 * downloadedRewardAdLastAppExperienceTime in place, so those presenter fields are state shared
 * with whoever reads them after the callback.
 */
package com.vivo.vreader.novel.incentive;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.Action;
import com.vivo.vreader.common.utils.AppPackageHelper;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.novel.utils.AppUsageHelper;

public final class ExperienceTimeUpdater implements Runnable {
    public final IncentiveAdVideoPresenter presenter;
    public final AdObject adObject;
    public final Action callback;

    public ExperienceTimeUpdater(IncentiveAdVideoPresenter presenter, AdObject adObject, Action callback) {
        this.presenter = presenter;
        this.adObject = adObject;
        this.callback = callback;
    }

    @Override
    public final void run() {
        IncentiveAdVideoPresenter presenter = this.presenter;
        AdObject adObject = this.adObject;
        Action callback = this.callback;
        AppPackageHelper.AppUseTimeInfo info = AppUsageHelper.InstanceHolder.INSTANCE
                .getAppUseTime(presenter.context, adObject.appInfo.appPackage);
        VivoLog.info("IncentiveAdVideoControllerViewPresenter",
                new StringBuilder("app lastRuntime = ").append(info.getLastRuntime())
                        .append(", todayRunTime = ").append(info.getTodayRuntime())
                        .append(", mFirstOpenDownloadedAppTime = ").append(presenter.firstOpenDownloadedAppTime)
                        .append(",mDownloadedRewardAdLastAppExperienceTime = ")
                        .append(presenter.downloadedRewardAdLastAppExperienceTime)
                        .append(",mExperienceLeftTime =").append(presenter.experienceLeftTime).toString());
        // 应用被打开后，扣除今日已体验的时长
        if (presenter.firstOpenDownloadedAppTime > 0L
                && info.getLastRuntime() > presenter.firstOpenDownloadedAppTime) {
            // Only usage added since the last check is subtracted, and only once the app has run
            // after its first open: e.g. today 90000, stored baseline 60000, left 30000 gives left
            // 0. 90000 then becomes the new baseline, so the next run does not subtract it again.
            presenter.experienceLeftTime -= info.getTodayRuntime() - presenter.downloadedRewardAdLastAppExperienceTime;
            presenter.downloadedRewardAdLastAppExperienceTime = info.getTodayRuntime();
        }
        ThreadManager.getInstance().runOnMainThread(callback::invoke);
    }
}
