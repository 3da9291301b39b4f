/*
 * Inflates a placeholder form of the book info panel, choosing the inner or standard loading
 * layout from the first styled attribute. It then looks up the placeholder views once and exposes
 * them as public fields. The class holds no book data and installs no click listeners.
 */
package com.vivo.vreader.novel.halfreader.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.vreader.R;
import com.vivo.vreader.Styleables;

public class BookInfoLoadingLayout extends FrameLayout {

    public final Context context;

    public final boolean inner;

    public View changeBookLoading;
    public View titleLoadingLayout;
    public View coverLoading;
    public View nameLoading;
    public View descLoading;

    public BookInfoLoadingLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public BookInfoLoadingLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr, 0);
        this.context = context;

        TypedArray ta = context.obtainStyledAttributes(attributeSet, Styleables.BookInfoLoadingLayout, defStyleAttr, 0);
        // Uses the same attribute scheme as BookInfoLayout: index 0, defaulting to false, and
        // fixed after construction.
        inner = ta.getBoolean(0, false);
        ta.recycle();

        LayoutInflater.from(context).inflate(inner
                        ? R.layout.module_novel_layout_half_reader_book_info_loading_inner
                        : R.layout.module_novel_layout_half_reader_book_info_loading
                , this);

        // findViewById returns null for an id missing from the chosen layout, so any of these
        // fields can be null if one variant omits that view.
        changeBookLoading = findViewById(R.id.change_book_loading);
        titleLoadingLayout = findViewById(R.id.book_title_loading_layout);
        coverLoading = findViewById(R.id.book_cover_loading);
        nameLoading = findViewById(R.id.book_name_loading);
        descLoading = findViewById(R.id.book_desc_loading);
    }
}
