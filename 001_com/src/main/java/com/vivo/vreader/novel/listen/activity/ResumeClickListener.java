/*
 * Handles the control that calls ListenManager.playNext and reports event 3. The title shown is
 * the activity's chapter info at call time, and ListenPlayCallback refreshes chapter info once
 * listening starts.
 */
package com.vivo.vreader.novel.listen.activity;

import android.view.View;

import com.vivo.vreader.novel.listen.manager.ListenManager;
import com.vivo.vreader.novel.utils.SafeClickListener;

public class ResumeClickListener extends SafeClickListener {
    public final NovelListenActivity activity;

    public ResumeClickListener(NovelListenActivity activity) { this.activity = activity; }

    @Override
    public void onSafeClick(View v) {
        activity.reportButtonEvent("3");
        ListenManager.getInstance().playNext(new ListenPlayCallback(this));
        activity.chapterTitleView.setText(activity.listenChapterInfo != null ? activity.listenChapterInfo.getTitle() : "");
    }
}
