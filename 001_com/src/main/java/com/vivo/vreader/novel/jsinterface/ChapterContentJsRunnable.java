/*
 * Main-thread task that sendChapterContent posts when chapter text arrives off the main thread. It
 * builds the same guarded callback script that method builds inline and passes it to the owner's
 * view through setTitle.
 */
package com.vivo.vreader.novel.jsinterface;

public class ChapterContentJsRunnable implements Runnable {

    public final NovelReaderJsInterface owner;
    public final String jsName;
    public final String chapterContent;

    public ChapterContentJsRunnable(NovelReaderJsInterface owner, String jsName, String chapterContent) {
        this.owner = owner;
        this.jsName = jsName;
        this.chapterContent = chapterContent;
    }

    @Override
    public void run() {
        if (owner.webView != null) {
            owner.webView.setTitle("javascript:if(" + jsName + "){" + jsName + "(\"" + chapterContent + "\")}");
        }
    }
}
