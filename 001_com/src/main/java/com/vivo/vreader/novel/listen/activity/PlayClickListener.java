/*
 * Handles the control that calls ListenManager.playPrevious and reports event 2. The title is set
 * from the activity's chapter info as it stands at the moment of the call, and SpeakPlayCallback
 * refreshes chapter info once listening starts.
 */
package com.vivo.vreader.novel.listen.activity;

import android.view.View;

import com.vivo.vreader.novel.listen.manager.ListenManager;
import com.vivo.vreader.novel.utils.SafeClickListener;

public class PlayClickListener extends SafeClickListener {
    public final NovelListenActivity activity;

    public PlayClickListener(NovelListenActivity activity) { this.activity = activity; }

    @Override
    public void onSafeClick(View v) {
        activity.reportButtonEvent("2");
        ListenManager.getInstance().playPrevious(new SpeakPlayCallback(this));
        activity.chapterTitleView.setText(activity.listenChapterInfo != null ? activity.listenChapterInfo.getTitle() : "");
    }
}
