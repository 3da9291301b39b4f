/*
 * Keeps the settings store, the activity and a cancelQuery flag for one settings page. The
 * constructor takes the parent page but does not store it.
 */
package com.vivo.vreader.novel.setting;

import android.app.Activity;
import android.app.Dialog;

import com.vivo.vreader.upgrade.DialogHost;

import java.lang.ref.WeakReference;

public class VersionCheckHandler {
    public SettingStore config;
    public Activity activity;
    /**
     * Starts false; SettingDialogCancelListener sets it to true when its dialog is cancelled.
     */
    public boolean cancelQuery = false;
    public static class WeakDialogQueryListener implements DialogHost {

        /**
         * Weak references, so holding this DialogHost does not keep the handler or the dialog from
         * being garbage-collected.
         */
        public WeakReference<VersionCheckHandler> handlerRef;
        public WeakReference<Dialog> dialogRef;

        public WeakDialogQueryListener(VersionCheckHandler handler,Dialog dialog) {
            handlerRef = new WeakReference<>(handler);
            dialogRef = new WeakReference<>(dialog);
        }

    }

    public VersionCheckHandler(AbstractSettingPage parent, SettingStore settingStore, Activity activity) {
        this.activity = activity;
        this.config = settingStore;
    }

}
