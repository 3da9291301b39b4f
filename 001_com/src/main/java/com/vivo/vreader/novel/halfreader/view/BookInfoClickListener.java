/*
 * Forwards clicks from the book info panel to the callback held by its BookInfoLayout. The text
 * and cover areas call onClickContext, and the change button calls onClickChange.
 */
package com.vivo.vreader.novel.halfreader.view;

import android.view.View;

import com.vivo.vreader.R;
import com.vivo.vreader.novel.utils.SafeClickListener;

public class BookInfoClickListener extends SafeClickListener {

    public final BookInfoLayout layout;

    public BookInfoClickListener(BookInfoLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onSafeClick(View view) {
        switch (view.getId()) {
            case R.id.book_txt_layout:
            case R.id.book_cover_layout:
                // The callback is read from the layout on each click rather than captured at
                // construction, so one set later still gets the click, and a null callback makes
                // the click do nothing.
                if (layout.callback != null) {
                    layout.callback.onClickContext();
                }
                break;
            case R.id.change_book:
                if (layout.callback != null) {
                    layout.callback.onClickChange();
                }
                break;
        }
    }
}
