package com.vivo.vreader.upgrade;

import com.vivo.android.base.log.VivoLog;
import com.vivo.upgradelibrary.UpgrageModleHelper;
import com.vivo.upgradelibrary.common.interfaces.OnUpgradeQueryListener;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

/**
 * Shared, stateless listener used by the launch-gated query in checkUpgrade.
 */
public final class UpgradeQueryLogger implements OnUpgradeQueryListener {
    public static final UpgradeQueryLogger INSTANCE = new UpgradeQueryLogger();

    @Override
    public final void onUpgradeQueryResult(AppUpdateInfo info) {
        VivoLog.debug("VivoGame.VersionUpgradeManager", "" + info);
        UpgrageModleHelper.getInstance().doDownloadProgress(info);
    }
}
