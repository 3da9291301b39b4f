/*
 * Shows dialogs for an activity one at a time through a first-in, first-out queue, and forwards
 * configuration and multi-window changes to the dialog on screen. showDialog appends to
 * dialogQueue. When no dialog is current, it polls the head into currentDialog, wraps its dismiss
 * listener and shows it. On dismissal the wrapper clears currentDialog and then calls showDialog
 * again, or asks DownloadDialogManager, so the next dialog appears. The lifecycle callbacks read
 * only currentDialog, and onDestroy empties the queue so nothing still queued is shown later.
 */
package com.vivo.browser.ui.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Build;

import com.vivo.browser.common.ActivityDestroyHelper;
import com.vivo.browser.common.BrowserPopUpWindow;
import com.vivo.browser.utils.proxy.AppContextProxy;
import com.vivo.content.common.download.DownloadDialogManager;
import com.vivo.content.common.download.ui.DownloadDialogDismissCallback;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 基类：BaseSkinChangeableActivity -> BaseNavActivity -> BaseActivity
 *
 * 此类主要管理弹框队列（依次显示，前一个关闭后再显示下一个），
 *         并把配置变化和多窗口变化分发给实现了IBrowserDialog的弹框
 */

public class BaseActivity extends BaseSkinChangeableActivity {

    /**
     * 对话框队列
     */
    public Queue<DialogHolder> dialogQueue = new LinkedList<>();

    /**
     * 当前对话框
     */
    public DialogHolder currentDialog = null;


    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    /**
     * onDestroy
     * 1.收起PW
     * 2.销毁Dialog队列
     */
    @Override
    public void onDestroy() {
        // Helper cleanup and popup dismissal run before the framework's onDestroy; the queue is
        // cleared only afterwards.
        ActivityDestroyHelper.onActivityDestroy(this);

        //收起PW
        BrowserPopUpWindow.dismissInActivity(this);

        // Clearing after super drops every dialog still waiting, so none of them is shown; the
        // dialog already on screen is not touched here.
        super.onDestroy();

        //销毁Dialog队列
        dialogQueue.clear();
    }

    /**
     * 1.调用IBrowserDialog onConfigurationChanged
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only the dialog currently showing is notified; dialogs still in the queue get no
        // configuration call.
        if (currentDialog != null && currentDialog.dialog != null && currentDialog.dialog instanceof IBrowserDialog) {
            final IBrowserDialog iBrowserDialog = (IBrowserDialog) currentDialog.dialog;
            iBrowserDialog.onConfigurationChanged();
        }
    }

    @Override
    public boolean isInMultiWindowMode() {
        // The platform method exists only from API 24 (N), so older devices report false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return super.isInMultiWindowMode();
        }
        return false;
    }

    /**
     * 1.调用IBrowserDialog onMultiWindowModeChanged
     */
    @Override
    public void onMultiWindowModeChanged(boolean inMultiWindowMode) {
        super.onMultiWindowModeChanged(inMultiWindowMode);
        if (currentDialog != null && currentDialog.dialog != null && currentDialog.dialog instanceof IBrowserDialog) {
            IBrowserDialog iBrowserDialog = (IBrowserDialog) currentDialog.dialog;
            iBrowserDialog.onMultiWindowModeChanged(inMultiWindowMode);
        }
    }

    /**
     * 对象持有者，持有弹框Dialog和弹框OnDismissListener对象
     */
    public static class DialogHolder {
        /**
         * showDialog replaces this dialog's dismiss listener, so the caller's listener is kept
         * separately in dismissListener and invoked from the wrapper.
         */
        public Dialog dialog;
        public DialogInterface.OnDismissListener dismissListener;

        public DialogHolder(final Dialog dialog, final DialogInterface.OnDismissListener dismissListener) {
            this.dialog = dialog;
            this.dismissListener = dismissListener;
        }
    }

    /**
     * Has no methods; showDialog casts any non-null value to DownloadDialogDismissCallback and
     * reads its context.
     */
    public interface DismissCallback {
    }

    /**
     * 在队列中显示弹框
     * @param dialog 对话框对象
     * @param dismissListener 弹框dismiss监听事件对象
     * @param dismissCallback 用于处理弹框dismiss回调
     */
    public void showDialog(final Dialog dialog,
                           final DialogInterface.OnDismissListener dismissListener,
                           final DismissCallback dismissCallback) {
        // While finishing, the new dialog is discarded and the queue emptied, so nothing more is
        // shown.
        if (isFinishing()) {
            // Activity正在结束时清空队列，不再显示弹框
            dialogQueue.clear();
            return;
        }
        // A null dialog adds nothing and only tries to advance the queue; the dismiss wrapper
        // relies on this with showDialog(null, null, null).
        if (dialog != null) {
            DialogHolder holder = new DialogHolder(dialog, dismissListener);
            dialogQueue.offer(holder); //将新进的弹框加入队列尾部
        }

        // Example: dialogs A then B are passed while idle. A is polled and shown, and B waits.
        // When A is dismissed, currentDialog becomes null and showDialog(null...) polls and shows
        // B. On an empty queue poll returns null and nothing shows.
        if (currentDialog == null) {
            currentDialog = dialogQueue.poll();//取出队首的弹框

            if (currentDialog != null && currentDialog.dialog != null) {
                // This overwrites any dismiss listener already set on the dialog, which is why the
                // caller's listener travels in the holder.
                currentDialog.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (currentDialog != null && currentDialog.dialog != null && currentDialog.dismissListener != null) {
                            currentDialog.dismissListener.onDismiss(dialog);
                        }

                        // Must be cleared before advancing, or the recursive showDialog would see
                        // a current dialog and show nothing.
                        currentDialog = null;

                        // With a callback, the next dialog is requested from DownloadDialogManager
                        // for the callback's activity, if that activity is still alive; without
                        // one, this activity's own queue is advanced.
                        if (dismissCallback != null) {
                            //处理弹框dismiss回调
                            DownloadDialogDismissCallback downloadDialogManager  = (DownloadDialogDismissCallback) dismissCallback;
                            if (AppContextProxy.isActivityAlive(downloadDialogManager.context)) {
                                DownloadDialogManager.getInstance().showDialog((BaseActivity) downloadDialogManager.context, (Dialog) null);
                            }
                        } else {
                            showDialog(null, null, null);
                        }
                        // The dialog just shown did not receive any earlier multi-window
                        // notification, so in multi-window mode it is told now with true.
                        if (isInMultiWindowMode() && currentDialog != null && currentDialog.dialog != null && currentDialog.dialog instanceof IBrowserDialog) {
                            ((IBrowserDialog) currentDialog.dialog).onMultiWindowModeChanged(isInMultiWindowMode());
                        }
                    }
                });

                currentDialog.dialog.show();
            }
        }
    }


}
