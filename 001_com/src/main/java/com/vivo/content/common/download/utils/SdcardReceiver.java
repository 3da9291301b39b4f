/*
 * Relays the system's media mounted and unmounted broadcasts into the app's in-process
 * LocalBroadcastManager, so components inside the app can listen for them locally. Null intents
 * and intents with no action are logged and dropped.
 */
package com.vivo.content.common.download.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.vivo.android.base.log.LogUtils;

public class SdcardReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            LogUtils.logWithTag("SdcardReceiver", "onReceive(): intent null");
            return;
        }
        String action = intent.getAction();
        if (action == null || action.length() <= 0) {
            LogUtils.logWithTag("SdcardReceiver", "onReceive(): action null");
            return;
        }
        LogUtils.log("SdcardReceiver onReceive " + action);
        // A fresh intent carrying only the action is sent, so the data and extras of the system
        // intent are not passed on.
        if (Intent.ACTION_MEDIA_UNMOUNTED.equals(action)) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(Intent.ACTION_MEDIA_UNMOUNTED));
        } else if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED));
        }
    }
}
