package com.vivo.vreader.novel.readermode.widget;

import com.vivo.vreader.novel.readermode.view.ReadModeTitleView;

/** The menu's title bar hands its taps to the menu (see ReadModeTitleView). */
public class ReadModeTitleClickAdapter implements ReadModeTitleView.ReadModeTitleClickListener {
    public final ReadModeMenuNewDialog dialog;

    public ReadModeTitleClickAdapter(ReadModeMenuNewDialog dialog) {
        this.dialog = dialog;
    }
}
