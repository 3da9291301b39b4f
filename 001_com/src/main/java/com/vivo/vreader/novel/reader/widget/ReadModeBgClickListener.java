/*
 * Click handler for the reading background swatches. The swatch's Integer tag is the theme type,
 * which updates the selection mark, then the listen-book background, then the reader skin.
 */
package com.vivo.vreader.novel.reader.widget;

import android.view.View;

import com.vivo.vreader.novel.reader.presenter.ReaderMenuListener;

public class ReadModeBgClickListener implements View.OnClickListener {
        public final ReaderMenuView menuView;

        public ReadModeBgClickListener(ReaderMenuView menuView) {
            this.menuView = menuView;
        }

        @Override
        public void onClick(View view) {
            // Views without an Integer tag are ignored.
            if (view.getTag() instanceof Integer) {
                Integer themeType = (Integer) view.getTag();
                if (themeType != null) {
                    menuView. updateReadModeBgSelection(themeType);
                    menuView. updateListenBookBackground(themeType);
                    // With no menu listener set, only the menu's own visuals change.
                    if (menuView. readModeMenuClickListener != null) {
                        ((ReaderMenuListener) menuView. readModeMenuClickListener).onSkinSelected(
                                themeType, true, true);
                    }
                }
            }
        }
    }
