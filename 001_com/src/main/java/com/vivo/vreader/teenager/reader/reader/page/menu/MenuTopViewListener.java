/*
 * Gives the top bar a route to the menu view, which its click handlers reach by casting to this
 * class.
 */
package com.vivo.vreader.teenager.reader.reader.page.menu;

public class MenuTopViewListener implements TeenagerReaderMenuTopView.TitleClickListener {
    public final TeenagerReaderMenuView readerMenuView;

    public MenuTopViewListener(TeenagerReaderMenuView readerMenuView) {
        this.readerMenuView = readerMenuView;
    }
}
