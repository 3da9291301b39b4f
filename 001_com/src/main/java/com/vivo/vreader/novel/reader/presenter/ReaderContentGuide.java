/*
 * Finds the reader content layout and its add-to-shelf guide, hooks the guide's click to a
 * ReaderRetryClickListener and reports a page event when the layout is attached while the guide is
 * visible.
 */
package com.vivo.vreader.novel.reader.presenter;

import android.view.View;
import android.widget.TextView;

import com.vivo.vreader.R;
import com.vivo.vreader.novel.reader.NovelReaderUtils;

public class ReaderContentGuide {
    public Callback callback;

    // 阅读内容根布局
    public View contentLayout;
    // 加入书架引导
    public TextView addShelfGuide;

    public ReaderContentGuide(View rootView, Callback callback) {
        this.callback = callback;
        contentLayout = rootView.findViewById(R.id.reader_content_layout);
        contentLayout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // The report is repeated on every attach that finds the guide visible, not only
                // the first.
                if (addShelfGuide.getVisibility() == View.VISIBLE) {
                    NovelReaderUtils.reportDefaultPageEvent();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {

            }
        });
        addShelfGuide = contentLayout.findViewById(R.id.add_bookshelf_guide);
        // The listener receives this guide itself rather than the callback.
        addShelfGuide.setOnClickListener(new ReaderRetryClickListener(this));
    }

    public interface Callback {
        void onGuideClick(boolean clicked);
    }
}
