package com.vivo.vreader.novel.reader.widget;

import com.vivo.vreader.novel.reader.model.local.ReaderSettings;
import com.vivo.vreader.novel.reader.page.PageMode;
import com.vivo.vreader.novel.reader.presenter.ReaderMenuListener;
import com.vivo.vreader.novel.reader.sp.ReaderConfigPrefs;

/**
 * Saves the page-turn style chosen in the reader menu and switches the page view to it:
 * 1 slide, 2 cover, 3 scroll, 4 none, as ReaderSettings.getPageMode maps them.
 */
public class PageTurnStyleListenerImpl implements ReaderSettingsPageTurnStyleView.PageTurnStyleListener {
    public final ReaderMenuView menuView;

    public PageTurnStyleListenerImpl(ReaderMenuView menuView) {
        this.menuView = menuView;
    }

    @Override
    public void onPageTurnStyleChanged(int pageTurnStyle) {
        ReaderConfigPrefs.readerConfigPref.putInt("key_new_reader_page_turn_style", pageTurnStyle);
        PageMode pageMode = ReaderSettings.getInstance().getPageMode();
        if (menuView.readModeMenuClickListener != null) {
            ((ReaderMenuListener) menuView.readModeMenuClickListener).presenter.contentPresenter.setPageMode(pageMode);
        }
    }
}
