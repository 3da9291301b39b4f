/*
 * Holds the listening activity as the presenter's listen-state listener; this class overrides none
 * of the interface's methods.
 */
package com.vivo.vreader.novel.listen.activity;

import com.vivo.vreader.novel.listen.activity.presenter.ListenInventivePresenter;

/**
 * 听书页面接收 presenter 状态的回调
 */
public class ListenPresenterCallback implements ListenInventivePresenter.ListenStateListener {
    public final NovelListenActivity activity;

    public ListenPresenterCallback(NovelListenActivity activity) {
        this.activity = activity;
    }
}
