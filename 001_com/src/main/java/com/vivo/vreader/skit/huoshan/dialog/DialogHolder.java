/*
 * Keeps what the dialog's button listeners need: the activity to finish, the group id and cp name
 * for reports, and the dialog to dismiss.
 */
package com.vivo.vreader.skit.huoshan.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 退出二次弹框
 */
public class DialogHolder {

    public final String groupId;

    public final String cpName;
    public final Activity activity;
    /**
     * Assigned after construction; the listeners treat null as nothing to dismiss.
     */
    public AlertDialog dialog;

    public DialogHolder(Activity activity, String group, String cpName, DialogInterface.OnDismissListener dismissListener) {
        this.activity = activity;
        this.groupId = group;
        this.cpName = cpName;
    }

    public static class DialogRefreshEvent {
    }
}
