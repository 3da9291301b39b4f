/*
 * onReceive returns at once for a null intent or when isPushEnabled is false. Otherwise one
 * broadcast can trigger, in this order, onReceiveCommand, the click path and onReceiveRegId, each
 * judged by its own extra. A click is dropped only when shouldIgnoreTarget returns a non-null
 * result with ignored set, and the default here never ignores. An empty or missing reg_id calls
 * nothing.
 */
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.vivo.push.model.CommandMessage;
import com.vivo.push.model.FilterResult;
import com.vivo.push.model.PushNotification;

import java.util.List;

/**
 * Push SDK stand-in (no push server on this machine): the receiver the push client delivers to.
 * A broadcast with the extra "command" is a pass-through message (onReceiveCommand); one with
 * "skip_content" is a clicked notification ("msg_id", "target_type", "target_content" optional),
 * passed to onNotificationMessageClicked unless shouldIgnoreTarget drops it; one with "reg_id"
 * tells the registration id. The other callbacks do nothing unless a receiver overrides them.
 */
public abstract class BasePushMessageReceiver extends BroadcastReceiver implements PushCallbacks {
    public static final String EXTRA_COMMAND = "command";
    public static final String EXTRA_SKIP_CONTENT = "skip_content";
    public static final String EXTRA_MSG_ID = "msg_id";
    public static final String EXTRA_TARGET_TYPE = "target_type";
    public static final String EXTRA_TARGET_CONTENT = "target_content";
    public static final String EXTRA_REG_ID = "reg_id";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !isPushEnabled(context)) {
            return;
        }
        if (intent.hasExtra(EXTRA_COMMAND)) {
            onReceiveCommand(context, new CommandMessage(intent.getStringExtra(EXTRA_COMMAND)));
        }
        if (intent.hasExtra(EXTRA_SKIP_CONTENT)) {
            PushNotification notification = new PushNotification();
            notification.msgId = intent.getLongExtra(EXTRA_MSG_ID, 0L);
            notification.targetType = intent.getIntExtra(EXTRA_TARGET_TYPE, 0);
            notification.targetContent = intent.getStringExtra(EXTRA_TARGET_CONTENT);
            notification.skipContent = intent.getStringExtra(EXTRA_SKIP_CONTENT);
            FilterResult result = shouldIgnoreTarget(context, notification);
            if (result == null || !result.ignored) {
                onNotificationMessageClicked(context, notification);
            }
        }
        String regId = intent.getStringExtra(EXTRA_REG_ID);
        if (!TextUtils.isEmpty(regId)) {
            onReceiveRegId(context, regId);
        }
    }

    /** A notification of this app was clicked. */
    public void onNotificationMessageClicked(Context context, PushNotification notification) {
    }

    @Override
    public void onDelTagsResult(Context context, int resultCode, List<String> successTags, List<String> originalTags, String subscribeId) {
    }

    @Override
    public void onRegisterResult(Context context, int resultCode, String regId) {
    }

    @Override
    public void onNotificationMessageArrived(Context context, PushNotification notification) {
    }

    @Override
    public void onDelAliasResult(Context context, int resultCode, List<String> successTags, List<String> originalTags, String subscribeId) {
    }

    @Override
    public void onReceiveCommand(Context context, CommandMessage cm) {
    }

    @Override
    public void onSetAliasResult(Context context, int resultCode, List<String> successTags, List<String> originalTags, String subscribeId) {
    }

    @Override
    public void onSetTagsResult(Context context, int resultCode, List<String> successTags, List<String> originalTags, String subscribeId) {
    }

    @Override
    public void onUnBindResult(Context context, int resultCode, String requestId) {
    }

    @Override
    public void onUnsubscribeResult(Context context, int resultCode, List<String> tags, String subscribeId) {
    }

    @Override
    public void onReceiveRegId(Context context, String regId) {
    }

    @Override
    public void onBindResult(Context context, int resultCode, String requestId) {
    }

    @Override
    public void onPushStatusChanged(Context context, String subscribeId, int statusCode, boolean isEnable) {
    }

    @Override
    public FilterResult shouldIgnoreTarget(Context context, PushNotification notification) {
        return new FilterResult(null, false);
    }

    @Override
    public boolean isPushEnabled(Context context) {
        return true;
    }
}
