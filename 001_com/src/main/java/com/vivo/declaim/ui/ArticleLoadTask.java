/*
 * Background step of an article load: when asked, it rebuilds the activity's paragraph list and
 * ContentAdapter from currentArticle, then posts a ScrollRunnable to the UI thread; a null
 * currentArticle stops it before either step.
 */
package com.vivo.declaim.ui;

import com.vivo.content.base.utils.DownloadNotifyManager;

public class ArticleLoadTask implements Runnable {
    public final ReadDetailActivity activity;
    public final boolean rebuildAdapter;

    public ArticleLoadTask(ReadDetailActivity activity, boolean rebuildAdapter) {
        this.activity = activity;
        this.rebuildAdapter = rebuildAdapter;
    }

    @Override
    public void run() {
        if (activity.currentArticle == null) return;

        if (rebuildAdapter) {
            activity.paragraphs = activity.currentArticle.getParagraphs();
            activity.contentAdapter = new ContentAdapter(activity, activity.paragraphs);
        }
        DownloadNotifyManager.getInstance().runOnUiThread(new ScrollRunnable(this));
    }
}
