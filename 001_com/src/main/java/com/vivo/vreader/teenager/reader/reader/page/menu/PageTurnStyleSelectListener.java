/*
 * Turns a page-turn style number from the settings view into a saved preference, the scroll flag
 * and a PageMode, then asks the presenter to switch modes.
 */
package com.vivo.vreader.teenager.reader.reader.page.menu;

import com.vivo.vreader.novel.reader.model.local.ReaderSettings;
import com.vivo.vreader.novel.reader.page.PageMode;
import com.vivo.vreader.novel.reader.sp.ReaderConfigPrefs;
import com.vivo.vreader.novel.reader.widget.ReaderSettingsPageTurnStyleView;

public class PageTurnStyleSelectListener implements ReaderSettingsPageTurnStyleView.PageTurnStyleListener {
    public final TeenagerReaderMenuView readerMenuView;
    public PageTurnStyleSelectListener(TeenagerReaderMenuView readerMenuView) {
        this.readerMenuView = readerMenuView;
    }
    @Override
    public void onPageTurnStyleChanged(int pageTurnStyle) {
        ReaderMenuController controller = (ReaderMenuController) readerMenuView.readModeMenuClickListener;
        ReaderSettings settings = ReaderSettings.getInstance();
        // The raw style number is saved before mapping, so even a value the switch does not know
        // is persisted.
        ReaderConfigPrefs.readerConfigPref.putInt("key_new_reader_page_turn_style", pageTurnStyle);
        // scrollTurn is true only for style 3.
        settings.scrollTurn = pageTurnStyle == 3;

        // 翻页效果
        PageMode pageMode = PageMode.COVER;
        // The mapping is 1 to SLIDE, 2 to COVER, 3 to SCROLL and 4 to NONE. Any other value keeps
        // COVER; for example 5 is saved as 5 and gives COVER with scrollTurn false.
        switch (pageTurnStyle) {
            case 1:
                pageMode = PageMode.SLIDE;
                break;
            case 2:
                pageMode = PageMode.COVER;
                break;
            case 3:
                pageMode = PageMode.SCROLL;
                break;
            case 4:
                pageMode = PageMode.NONE;
                break;
        }
        // This needs a non-null ReaderMenuController as the menu's listener. The mode change is
        // made on its presenter.
        controller.session.changePageMode(pageMode);
    }
}
