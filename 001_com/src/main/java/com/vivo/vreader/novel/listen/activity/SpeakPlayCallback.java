/*
 * Playback-start callback used by PlayClickListener. It reaches the activity through its owner,
 * shows the control presenter's dialog when a presenter exists, and refreshes chapter info.
 */
package com.vivo.vreader.novel.listen.activity;

import com.vivo.vreader.novel.listen.manager.ListenManager;

public final class SpeakPlayCallback implements ListenManager.DeclaimCallback{
    public final PlayClickListener owner;
    @Override public final void onStartListen() {
        NovelListenActivity ensure = owner.activity;
        if(ensure.controlPresenter != null){
            ensure.controlPresenter.showInventiveDialog(true);
        }
        ensure.refreshChapterInfo();
    }

    public SpeakPlayCallback(PlayClickListener owner) {
        this.owner = owner;
    }
}
