/*
 * Page event for a tap, built from page, view and index exactly like its parent.
 */
package com.vivo.vreader.novel.reader.event;

import android.view.View;

import com.vivo.vreader.novel.reader.page.TextPage;

public class PageTapEvent extends PageViewEvent {

    public PageTapEvent(TextPage textPage, View view, int index) {
        super(textPage, view, index);
    }
}
