package com.vivo.vreader.novel.reader.widget;

public class FontSelectListener implements ReaderSelectFontView.OnItemSelectedListener  {

    /**
     * Holds the menu view for font selection callbacks.
     */
    public final ReaderMenuView menuView;

    public FontSelectListener(ReaderMenuView menuView) {
        this.menuView = menuView;
    }
}
