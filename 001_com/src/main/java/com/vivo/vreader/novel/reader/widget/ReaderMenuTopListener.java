package com.vivo.vreader.novel.reader.widget;

/**
 * The top bar's click listener: it holds the menu view, so the top bar's click handlers reach the
 * menu and, through it, the reader's menu listener.
 */
public class ReaderMenuTopListener implements ReaderMenuTopView.ReadModeTitleClickListener {
    public final ReaderMenuView menuView;

    public ReaderMenuTopListener(ReaderMenuView menuView) {
        this.menuView = menuView;
    }
}
