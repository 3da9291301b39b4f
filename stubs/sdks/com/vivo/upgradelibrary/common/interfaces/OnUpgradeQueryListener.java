package com.vivo.upgradelibrary.common.interfaces;

import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

/** Upgrade SDK stand-in: receives the answer of an update check. */
public interface OnUpgradeQueryListener {
    void onUpgradeQueryResult(AppUpdateInfo info);
}
