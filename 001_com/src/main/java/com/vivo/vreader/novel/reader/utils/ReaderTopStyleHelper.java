/*
 * Changes the reader top view's gold-coin style when a content transition starts, and runs the
 * transition's action when it ends. The change applies only while the new gold style is enabled
 * and "key_gold_style_has_show" is unset. ReaderTopViewManager sets that flag when a type-4 cash
 * task starts, which ends these changes.
 */
package com.vivo.vreader.novel.reader.utils;

import android.animation.Animator;

import com.vivo.vreader.R;
import com.vivo.vreader.common.Action;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;
import com.vivo.vreader.novel.bookshelf.sp.NovelBookshelfPrefs;
import com.vivo.vreader.novel.reader.ui.view.ReaderTopView;

public class ReaderTopStyleHelper implements ReaderTopView.ContentTransCallback {

    public boolean goldStyleHighlighted;

    public ReaderTopStyleHelper(ReaderTopViewManager readerTopViewManager) {

    }

    @Override
    public void onTransStart(ReaderTopView.ViewStyle style) {
        if (NovelBookshelfPrefs.isNewGoldStyleEnabled() && !BookshelfSp.SP.getBoolean("key_gold_style_has_show", false)) {
            // Highlighting follows the progress drawable the style already holds: the obtained
            // drawable picks the first resource of each pair below, any other drawable the second.
            // The static icon is set either way.
            goldStyleHighlighted = style.rectProgressDrawable == R.drawable.novel_reader_top_progressbar_rect_obtained;// 进度为满时

            style.coinLayerBg = goldStyleHighlighted
                    ? R.drawable.novel_reader_top_progressbar_rect_obtained_highlight_bg
                    : R.drawable.novel_reader_top_progressbar_rect_not_obtained_highlight_bg;
            style.coinArrowIcon = goldStyleHighlighted
                    ? R.drawable.novel_reader_top_view_not_obtained_arrow
                    : R.drawable.novel_reader_top_view_not_obtained_highlight_arrow;
            style.coinTextColor = goldStyleHighlighted
                    ? R.color.module_novel_reader_gold_text_color_not_obtained
                    : R.color.module_novel_reader_gold_text_color_not_obtained_highlight;

            style.staticIconBg = R.drawable.ic_reader_top_week_task_complete_coin;
        }
    }

    @Override
    public void onTransEnd(ReaderTopView.ViewStyle style, Animator animator, Action action) {
        // The action runs at once; the style and animator are not read.
        action.invoke();
    }
}
