package com.vivo.vreader.novel.reader.widget;

public class FontSelectListener implements ReaderSelectFontView.OnItemSelectedListener  {

    /**
     * Holds the menu view for font selection callbacks.
     */
    public final ReaderMenuView menuView;

    public FontSelectListener(ReaderMenuView menuView) {
        this.menuView = menuView;
    }

    /**
     * Applies the chosen font to the open book through the reader presenter of the menu.
     */
    @Override
    public void onFontSelected(int index, String path) {
        if (menuView.readModeMenuClickListener instanceof com.vivo.vreader.novel.reader.presenter.ReaderMenuListener) {
            ((com.vivo.vreader.novel.reader.presenter.ReaderMenuListener) menuView.readModeMenuClickListener)
                    .presenter.contentPresenter.showTipMessage(index, path);
        }
    }
}
