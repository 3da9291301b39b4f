/*
 * Base for deeplink interception hooks: subclasses must supply the host activity, launch intents
 * and release resources, while intent and dialog interception both return false unless overridden.
 */
package com.vivo.vreader.deeplinkintercept.deeplink.intercept.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

public abstract class DeeplinkInterceptor {


    public boolean shouldInterceptIntent(Intent intent) {
        return false;
    }


    public boolean interceptDialog(AlertDialog dialog) {
        return false;
    }

    public abstract Activity getActivity();

    public abstract boolean launchIntent(Intent intent, boolean quitForLaunch);

    public abstract void onDestroy();

}
