/*
 * Main-thread runnable posted when the cached chapter has no content; it calls the listener's
 * onPageListStart.
 */
package com.vivo.vreader.novel.reader.model;

public class LoadEmptyTask implements Runnable {
    public final ChapterLoadTask chapterLoadTask;

    public LoadEmptyTask(ChapterLoadTask chapterLoadTask) {
        this.chapterLoadTask = chapterLoadTask;
    }

    @Override
    public void run() {
        chapterLoadTask.listener.onPageListStart();
    }
}
