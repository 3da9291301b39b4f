/*
 * Stores each chapter list delivered by a directory load into its SpeedReadHelper's
 * listenChapters, replacing the previous list.
 */
package com.vivo.vreader.novel.utils;

import com.vivo.vreader.novel.listen.manager.DirectoryLoadListener;

import java.util.List;

public final class ListenListCallback implements DirectoryLoadListener {
    public final SpeedReadHelper owner;

    public ListenListCallback(SpeedReadHelper owner) {
        this.owner = owner;
    }

    @Override
    public final void onDirectoryLoaded(List chapterList) {
        owner.listenChapters = chapterList;
    }


}
