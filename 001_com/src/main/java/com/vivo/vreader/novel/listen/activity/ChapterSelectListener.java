/*
 * Reacts to a chapter picked in the directory by finding the matching listen chapter and starting
 * playback of it.
 */
package com.vivo.vreader.novel.listen.activity;

import com.vivo.vreader.novel.directory.DirectoryItemListener;
import com.vivo.vreader.novel.listen.data.ListenChapterInfo;
import com.vivo.vreader.novel.listen.manager.ListenManager;

import java.util.Iterator;
import java.util.List;

public final class ChapterSelectListener implements DirectoryItemListener {
    public final NovelListenActivity activity;

    public ChapterSelectListener(NovelListenActivity activity) { this.activity = activity; }

    @Override public final void onItemSelected(String id, int chapterOrder) {
        List<ListenChapterInfo> allListenChapterInfo = activity.listenBookInfo.allListenChapterInfo;
        // Without a loaded chapter list the pick is ignored.
        if (allListenChapterInfo == null) return;
        Iterator<ListenChapterInfo> it = allListenChapterInfo.iterator();
        // This is a linear scan where the first chapter whose order equals the picked order wins;
        // for example, picking order 12 loads the entry whose getChapterOrder() is 12, and if none
        // matches nothing happens.
        while (true) {
            if (!it.hasNext()) break;
            ListenChapterInfo chapterInfo = it.next();
            if (chapterInfo.getChapterOrder() == chapterOrder) {
                // Loads the chapter with 0 as the second argument; the title view is updated right
                // away rather than waiting for the start callback.
                ListenManager.getInstance().loadChapter(chapterInfo, 0, new ListenStateCallback(activity));
                if (activity.chapterTitleView != null) {
                    activity.chapterTitleView.setText(chapterInfo.getTitle());
                }
                return;
            }
        }
    }
}
