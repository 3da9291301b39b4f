/*
 * Handles an upgrade query result by deciding between stopping the query and starting the
 * download. With a dialog host, it looks up the weakly held VersionCheckHandler and its activity,
 * dismisses any pending dialog, and records the handler's cancel choice in
 * UpgradeManager.queryStopped. Without one, the existing flag decides.
 */
package com.vivo.vreader.upgrade;

import android.app.Activity;
import android.app.Dialog;

import com.vivo.upgradelibrary.UpgrageModleHelper;
import com.vivo.upgradelibrary.common.interfaces.OnUpgradeQueryListener;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;
import com.vivo.vreader.novel.setting.VersionCheckHandler;

import java.lang.ref.WeakReference;

public final class UpgradeQueryHandler implements OnUpgradeQueryListener {
    public final DialogHost dialogHost;

    @Override
    public final void onUpgradeQueryResult(AppUpdateInfo info) {
        if (this.dialogHost != null) {
            // Precondition: a non-null dialogHost must be an
            // VersionCheckHandler.WeakDialogQueryListener, or this cast throws.
            VersionCheckHandler.WeakDialogQueryListener queryListener = (VersionCheckHandler.WeakDialogQueryListener) this.dialogHost;
            WeakReference<VersionCheckHandler> handlerRef = queryListener.handlerRef;
            Dialog dialog = null;
            VersionCheckHandler handler;
            if (handlerRef == null) {
                handler = null;
            } else {
                handler = handlerRef.get();
            }
            // Defaults to stopping, so a collected handler or a missing or finishing activity ends
            // the query instead of downloading.
            boolean stopQuery = true;
            if (handler != null) {
                Activity activity = handler.activity;
                if (activity != null && !activity.isFinishing()) {
                    WeakReference<Dialog> dialogRef = queryListener.dialogRef;
                    if (dialogRef != null) {
                        dialog = dialogRef.get();
                    }
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // Only a live, non-finishing activity lets the handler's cancelQuery choose
                    // between download and stop.
                    stopQuery = handler.cancelQuery;
                }
            }
            UpgradeManager.queryStopped = stopQuery;
        }

        if (UpgradeManager.queryStopped) {
            UpgrageModleHelper.getInstance().doStopQuery();
            // Cleared after use so that one stop request affects only this result.
            UpgradeManager.queryStopped = false;
        } else {
            UpgrageModleHelper.getInstance().doDownloadProgress(info);
        }
    }

    public UpgradeQueryHandler(DialogHost dialogHost) {
        this.dialogHost = dialogHost;
    }
}
