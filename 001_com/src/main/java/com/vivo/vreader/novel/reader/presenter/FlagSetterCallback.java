/*
 * Reports that listening has started by setting element 0 of an array shared with the caller,
 * which can read it once the callback has fired.
 */
package com.vivo.vreader.novel.reader.presenter;

import com.vivo.vreader.novel.listen.manager.ListenManager;

public class FlagSetterCallback implements ListenManager.DeclaimCallback {
    public final boolean[] flag;

    public FlagSetterCallback(ReaderPresenter presenter, boolean[] flagHolder) {
        flag = flagHolder;
    }

    @Override
    public void onStartListen() {
        flag[0] = true;
    }
}
