/*
 * Playback-start callback used by ResumeClickListener. Once listening starts, it reaches the
 * activity through its owner, shows the control presenter's dialog if a presenter exists, and
 * refreshes chapter info.
 */
package com.vivo.vreader.novel.listen.activity;

import com.vivo.vreader.novel.listen.manager.ListenManager;

public final class ListenPlayCallback implements ListenManager.DeclaimCallback{
    public final ResumeClickListener owner;
    @Override public final void onStartListen() {
        NovelListenActivity ensure = owner.activity;
        if(ensure.controlPresenter != null){
            ensure.controlPresenter.showInventiveDialog(true);
        }
        ensure.refreshChapterInfo();
    }

    public ListenPlayCallback(ResumeClickListener owner) {
        this.owner = owner;
    }
}
