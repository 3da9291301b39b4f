/*
 * Runnable that attaches the shared DeclaimBallManager to the fragment's activity when it runs.
 */
package com.vivo.vreader.novel.bookshelf.fragment;

import com.vivo.vreader.novel.listen.manager.DeclaimBallManager;

/**
 * 监听Activity管理任务
 */
public final class ListenManagerActivityTask implements Runnable {
    public final NovelMultiTypeFragment fragment;

    public ListenManagerActivityTask(NovelMultiTypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // getActivity is read at run time, so it returns null if the fragment is no longer
        // attached by then.
        DeclaimBallManager.getInstance().attachToActivity(this.fragment.getActivity());
    }
}
