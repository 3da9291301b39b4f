/*
 * Keeps the bar it belongs to and is set as the edit box's post-paste listener. It declares no
 * methods of its own.
 */
package com.vivo.vreader.novel.ui.module.search.view.viewcontroller;

import com.vivo.vreader.novel.ui.module.search.widget.NovelSearchUrlEditText;

public class SearchPasteListener implements NovelSearchUrlEditText.OnPostPasteActionListener {
    public final SearchBarView host;

    public SearchPasteListener(SearchBarView searchBarView) {
        this.host = searchBarView;
    }

}
