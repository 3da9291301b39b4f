/*
 * Page event subtype with no state of its own beyond the shared page, view and index.
 */
package com.vivo.vreader.novel.reader.event;

import android.view.View;

import com.vivo.vreader.novel.reader.page.TextPage;

public class ViewPageEvent extends PageViewEvent {

    public ViewPageEvent(TextPage textPage, View view, int index) {
        super(textPage, view, index);
    }
}
