/*
 * Handles a click on one reader-menu entry, chosen by menuType. Type 2 opens the novel cover, 4
 * shows the user's comment or the comment editor, and 5 loads vote counts. Each of these hides the
 * menu first and then reports an event. Any other type only logs a warning.
 */
package com.vivo.vreader.novel.reader.widget;

import com.vivo.vreader.common.dataanalytics.datareport.DataAnalyticsMapUtil;
import android.view.View;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.presenter.ReaderMenuListener;
import com.vivo.vreader.novel.utils.SafeClickListener;

public class ReaderMenuClickListener extends SafeClickListener {

    public final ReaderMenuAdapter menuView;
    public final int menuType;

    public ReaderMenuClickListener(ReaderMenuAdapter menuView, int menuType) {
        super();
        this.menuView = menuView;
        this.menuType = menuType;
    }

    @Override
    public void onSafeClick(View v) {
        // Nothing happens while the adapter has no listener. Otherwise the click goes through the
        // listener's menuView to its presenter.
        ReaderMenuAdapter.MenuItemClickListener listener = menuView.listener;
        if (listener != null) {
            int type = menuType;
            // The cast requires the adapter's listener to be a MenuItemClickBridge.
            MenuItemClickBridge handler = (MenuItemClickBridge) listener;
            if (type != 2) {
                if (type != 4) {
                    if (type != 5) {
                        VivoLog.w("NOVEL_ReaderMenuView", "unknown novel menu type");
                    } else {
                        // The presenter casts require readModeMenuClickListener to be a
                        // ReaderMenuListener; here loadVoteCount is passed false.
                        handler.menuView.hideMenu();
                        ((ReaderMenuListener) handler.menuView.readModeMenuClickListener).presenter.loadVoteCount(false);
                        NovelReaderUtils.reportSimpleEvent("147|091|01|216");
                    }
                } else {
                    handler.menuView.hideMenu();
                    ReaderMenuView readerMenuView = handler.menuView;
                    String s;
                    // Show the user's comment if one exists, otherwise open the comment editor
                    if (readerMenuView.menuAdapter.showWatchComment) {
                        ((ReaderMenuListener) readerMenuView.readModeMenuClickListener).presenter.showMyComment("6");
                        s = "1";
                    } else {
                        ((ReaderMenuListener) readerMenuView.readModeMenuClickListener).presenter.showWriteComment("5");
                        s = "0";
                    }
                    // The type value records which path ran: "1" for showing the comment, "0" for
                    // writing one.
                    NovelReaderUtils.reportEvent("147|087|01|216", DataAnalyticsMapUtil.get().putString("type", s));
                }
            } else {
                // Every handled type hides the menu before calling the presenter.
                handler.menuView.hideMenu();
                ((ReaderMenuListener) handler.menuView.readModeMenuClickListener).presenter.openNovelCover();
                NovelReaderUtils.reportEvent("147|041|01|216", null);
            }
        }
    }
}
