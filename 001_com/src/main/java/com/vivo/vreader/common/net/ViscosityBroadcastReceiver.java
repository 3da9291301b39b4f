package com.vivo.vreader.common.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A {@link BroadcastReceiver} which won't ignore the first broadcast.
 */
public abstract class ViscosityBroadcastReceiver extends BroadcastReceiver {
    public boolean firstReceive = true;

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (firstReceive) {
            firstReceive = false;
            handleFirstReceive(context, intent);
            onFirstReceive();
        } else {
            handleReceive(context, intent);
        }
    }

    /**
     * Once the first broadcast is received, {@link ViscosityBroadcastReceiver#handleFirstReceive(Context, Intent)}
     * and then this method will be called. Override this method to do something after the first
     * broadcast is received.
     */
    public void onFirstReceive() {

    }

    /**
     * Like normal {@link BroadcastReceiver#onReceive(Context, Intent)} method, used to
     * handle first broadcast.
     *
     * @param context context
     * @param intent  intent
     */
    public abstract void handleFirstReceive(Context context, Intent intent);

    /**
     * Like normal {@link BroadcastReceiver#onReceive(Context, Intent)} method, used to
     * handle broadcast which is not first.
     *
     * @param context context
     * @param intent  intent
     */
    public abstract void handleReceive(Context context, Intent intent);
}
