/*
 * Start callback for the play/pause switch. Once listening starts, it forces the switch to checked
 * and shows the control presenter's dialog if a presenter exists; chapter info is not refreshed.
 */
package com.vivo.vreader.novel.listen.activity;

import com.vivo.vreader.novel.listen.manager.ListenManager;

public final class StopPlayCallback implements ListenManager.DeclaimCallback{
    public final NovelListenActivity activity;

    public StopPlayCallback(NovelListenActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onStartListen() {
        activity.startPauseButton.setChecked(true);
        if(activity.controlPresenter != null){
            activity.controlPresenter.showInventiveDialog(true);
        }
    }
}
