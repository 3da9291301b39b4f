/*
 * Implements DeclaimCallback so that the start of listening opens the listen activity via
 * NovelDeclaimNotificationManager, with the stored context.
 */
package com.vivo.vreader.novel.listen.manager;

import android.content.Context;

public final class NotificationDismissHandler implements ListenManager.DeclaimCallback {

    public final Context context;

    public NotificationDismissHandler(Context context) {
        this.context = context;
    }

    @Override
    public final void onStartListen() {
        NovelDeclaimNotificationManager.openListenActivity(context);
    }
}
