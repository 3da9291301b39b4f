/*
 * Main-thread step for a failed locate request: it passes null to handleLocateResult, so that one
 * handler covers both outcomes. The json field is kept but not read here.
 */
package com.vivo.vreader.novel.comment.presenter;

import org.json.JSONObject;

public final class LoadFailRunnable implements Runnable {
    public final MyCommentLocateCallback presenter;
    public final JSONObject json;

    public LoadFailRunnable(MyCommentLocateCallback presenter, JSONObject json) {
        this.presenter = presenter;
        this.json = json;
    }

    @Override
    public final void run() {
        presenter.presenter.handleLocateResult(null);
    }
}
