/*
 * Applies a coin-count text change around a content transition animation on the top view. The sign
 * of paddingOffset decides when the text is swapped. A negative offset sets the new text and that
 * right padding at start, while a positive one sets the text at end and resets both paddings to 0.
 * The layout's minimum width is set to a dimension resource at start and to paddingLeft plus
 * extraWidth at end. The callback's onTransEnd runs on both end and cancel, each with a different
 * reset callback, and every step finishes with a skin refresh.
 */
package com.vivo.vreader.novel.reader.ui.view;

import android.animation.Animator;

import com.vivo.vreader.R;

import java.util.Objects;

public class TopViewTextAnimatorListener implements Animator.AnimatorListener {
    public final com.vivo.vreader.novel.reader.ui.view.ReaderTopView topView;
    public final com.vivo.vreader.novel.reader.ui.view.ReaderTopView.ContentTransCallback style;
    public final int paddingOffset;
    public final String text;
    public final int paddingLeft;
    public final int extraWidth;

    public TopViewTextAnimatorListener(com.vivo.vreader.novel.reader.ui.view.ReaderTopView topViewVar, com.vivo.vreader.novel.reader.ui.view.ReaderTopView.ContentTransCallback contentTransCallbackVar, int i, String str, int i2, int i3) {
        topView = topViewVar;
        style = contentTransCallbackVar;
        paddingOffset = i;
        text = str;
        paddingLeft = i2;
        extraWidth = i3;
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationCancel(Animator animator) {
        com.vivo.vreader.novel.reader.ui.view.ReaderTopView topViewVar = topView;
        // Cancel reports the end with a ProgressAnimResetCallback and refreshes the skin. The
        // padding and minimum width set at start are left as they were.
        style.onTransEnd(topViewVar.style, animator, new com.vivo.vreader.novel.reader.ui.view.ProgressAnimResetCallback(topViewVar));
        topView.refreshSkin();
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animator) {
        com.vivo.vreader.novel.reader.ui.view.ReaderTopView topViewVar = topView;
        style.onTransEnd(topViewVar.style, animator, new com.vivo.vreader.novel.reader.ui.view.CoinAnimResetCallback(topViewVar));
        int i = paddingOffset;
        // With paddingOffset of zero, neither start nor end changes the text; only the layout
        // padding and minimum width change.
        if (i > 0) {
            topView.coinNumText.setText(text);
            topView.coinNumText.setPadding(topView.coinNumText.getPaddingLeft(), topView.coinNumText.getPaddingTop(), 0, topView.coinNumText.getPaddingBottom());
            topView.coinNumLayout.setPadding(0, topView.coinNumLayout.getPaddingTop(), topView.coinNumLayout.getPaddingRight(), topView.coinNumLayout.getPaddingBottom());
        }
        // For example, paddingLeft 12 and extraWidth 40 leave a minimum width of 52 px after the
        // transition.
        topView.coinNumLayout.setMinWidth(paddingLeft + extraWidth);
        topView.refreshSkin();
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationRepeat(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationStart(Animator animator) {
        // A null callback fails here at start rather than later at end or cancel.
        Objects.requireNonNull(style);
        topView.refreshSkin();
        int i = paddingOffset;
        if (i < 0) {
            topView.coinNumText.setText(text);
            topView.coinNumText.setPadding(topView.coinNumText.getPaddingLeft(), topView.coinNumText.getPaddingTop(), i, topView.coinNumText.getPaddingBottom());
        }
        topView.coinNumLayout.setPadding(paddingLeft, topView.coinNumLayout.getPaddingTop(), topView.coinNumLayout.getPaddingRight(), topView.coinNumLayout.getPaddingBottom());
        // This minimum width applies only while the animation runs and is replaced at end.
        topView.coinNumLayout.setMinWidth(com.vivo.vreader.common.skin.skin.SkinHelper.getDimensionPixelOffset(R.dimen.module_novel_reader_top_view_min_width));
    }
}
