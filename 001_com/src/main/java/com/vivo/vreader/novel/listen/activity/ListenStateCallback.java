/*
 * Playback-start callback used after a directory pick. When listening starts, it shows the control
 * presenter's dialog if a presenter exists, then refreshes the activity's chapter info.
 */
package com.vivo.vreader.novel.listen.activity;

import com.vivo.vreader.novel.listen.manager.ListenManager;

public final class ListenStateCallback implements ListenManager.DeclaimCallback{
    public final NovelListenActivity activity;

    public ListenStateCallback(NovelListenActivity activity) {
        this.activity = activity;
    }
    @Override public final void onStartListen() {
        if(activity.controlPresenter != null){
            activity.controlPresenter.showInventiveDialog(true);
        }
        activity.refreshChapterInfo();
    }

}
