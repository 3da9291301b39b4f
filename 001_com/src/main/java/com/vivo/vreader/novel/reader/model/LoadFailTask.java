/*
 * Main-thread runnable posted when the chapter is missing from the memory cache; it calls the
 * listener's onPageListStart.
 */
package com.vivo.vreader.novel.reader.model;

public class LoadFailTask implements Runnable {
    public final ChapterLoadTask chapterLoadTask;

    public LoadFailTask(ChapterLoadTask chapterLoadTask) {
        this.chapterLoadTask = chapterLoadTask;
    }

    @Override
    public void run() {
        chapterLoadTask.listener.onPageListStart();
    }
}
