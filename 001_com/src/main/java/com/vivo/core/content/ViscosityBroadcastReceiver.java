/*
 * Splits broadcast delivery into a first call and later calls, with an optional one-time skip. The
 * final onReceive routes each intent using two public flags.
 */
package com.vivo.core.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 代替BroadcastReceiver，首次接收与后续接收分开回调
 *
 */
public abstract class ViscosityBroadcastReceiver extends BroadcastReceiver {
    public boolean skipNextReceive = false;
    public boolean firstReceive = true;

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The skip is checked first. If it is set before any broadcast arrives, that broadcast is
        // consumed, firstReceive stays true, and the next broadcast goes to onFirstReceive.
        if (skipNextReceive) {
            skipNextReceive = false;
            onSkip();
            return;
        }

        if (firstReceive) {
            firstReceive = false;
            onFirstReceive(context, intent);

            // onSkip also runs right after the first delivery, not only for skipped broadcasts.
            onSkip();
        } else {
            onReceiveNext(context, intent);
        }
    }

    public abstract void onFirstReceive(Context context, Intent intent);

    public abstract void onReceiveNext(Context context, Intent intent);

    public void onSkip() {

    }
}
