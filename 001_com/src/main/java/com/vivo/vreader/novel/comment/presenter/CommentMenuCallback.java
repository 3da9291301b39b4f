/*
 * Shows the long-press menu for a comment after the account check returns the user's openId and
 * token. onSelect inflates a popup anchored to the pressed view. Its first item is Delete when the
 * user wrote the comment and Report otherwise; a second Modify item appears only for the user's
 * own comment at position 1 with comment type 0. Click listeners share one CommentItemArgs built
 * from the presenter and these fields. The popup is placed to the left of and above the anchor,
 * and a listener tied to the anchor's attach state holds it only weakly.
 */
package com.vivo.vreader.novel.comment.presenter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.novel.utils.GeneralUtils;
import com.vivo.vreader.novel.comment.model.bean.Comment;
import com.vivo.vreader.novel.comment.util.AccountCheckCallback;
import com.vivo.vreader.novel.comment.util.CommentMenuClickListener;
import com.vivo.vreader.novel.comment.util.DismissOnDetachListener;
import com.vivo.vreader.novel.comment.util.DismissPopUpClickListener;
import com.vivo.vreader.novel.comment.util.EditCommentClickListener;
import com.vivo.vreader.novel.common.BrowserPopUpWindow;
import com.vivo.vreader.novel.ui.widget.ShadowLayout;

import java.lang.ref.WeakReference;

/**
 * 评论长按弹窗点击回调
 */
public final class CommentMenuCallback implements AccountCheckCallback {
    public final CommentPresenter presenter;
    public final View anchorView;
    public final Comment comment;
    /**
     * Row position, sent on to the click listeners; together with commentType it decides whether
     * Modify is offered.
     */
    public final int position;
    public final int commentType;
    public final String source;
    /**
     * Passed unchanged into CommentItemArgs.
     */
    public final int flag;

    public CommentMenuCallback(CommentPresenter presenter, View anchorView,
        Comment comment, int position, int commentType, String source, int flag) {
        this.presenter = presenter;
        this.anchorView = anchorView;
        this.comment = comment;
        this.position = position;
        this.commentType = commentType;
        this.source = source;
        this.flag = flag;
    }

    @Override
    public final void onSelect(final String openId, final String token) {
        final CommentPresenter argPresenter = presenter;
        final int argPosition = position;
        final int argCommentType = commentType;
        final String argSource = source;
        final int argFlag = flag;
        final String bookId = argPresenter.bookId;
        final String nickName = argPresenter.nickName;
        // Built before the context check, so both menu listeners receive the same arguments,
        // openId and token included.
        final CommentItemArgs commentItemArgs = new CommentItemArgs(argPresenter, argPosition,
            argCommentType, comment, argSource, argFlag, openId, token);
        // If the anchor's context is no longer alive, the method returns and no popup is shown.
        if (!AdSdkUtils.isContextAlive(anchorView.getContext())) { // 弹窗需要依附的view已pause
            return;
        }
        View popView = LayoutInflater.from(anchorView.getContext()).inflate(R.layout.novel_all_book_comment_item_menu_pop_layout, null);
        BrowserPopUpWindow mPopupMenu = new BrowserPopUpWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Outside touches are off and the background is transparent, so the popup closes through
        // the shadow layout's click listener.
        mPopupMenu.setOutsideTouchable(false);
        mPopupMenu.setFocusable(true);
        mPopupMenu.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ShadowLayout shadowLayout = popView.findViewById(R.id.novel_comment_menu_shadow_layout);
        shadowLayout.setOnClickListener(new DismissPopUpClickListener(mPopupMenu));
        View menuLayout = popView.findViewById(R.id.menu_pop_layout);
        TextView tvFirst = popView.findViewById(R.id.pop_first_text);
        TextView tvSecond = popView.findViewById(R.id.pop_second_pop);
        // TextUtils.equals is null-aware, so two null values also count as a match.
        boolean isDelete = TextUtils.equals(openId, comment.userId);
        if (isDelete) {
            tvFirst.setText(SkinHelper.getText(R.string.novel_book_comment_menu_delete));
            // For example, the user's own comment at position 1 with type 0 shows Delete and
            // Modify; at position 2, only Delete.
            if (argPosition == 1 && argCommentType == 0) {
                tvSecond.setText(SkinHelper.getText(R.string.novel_book_comment_menu_modify));
            } else {
                tvSecond.setVisibility(View.GONE);
            }
        } else {
            tvFirst.setText(SkinHelper.getText(R.string.novel_book_comment_menu_report));
            tvSecond.setVisibility(View.GONE);
        }
        menuLayout.setBackground(SkinHelper.getDrawable(R.drawable.import_popwindow_bg));
        tvFirst.setTextColor(SkinHelper.getColor(R.color.novel_comment_pop_menu_text));
        tvSecond.setTextColor(SkinHelper.getColor(R.color.novel_comment_pop_menu_text));
        // isDelete tells this listener whether the first item means delete or report.
        final View.OnClickListener positiveClickListener =
                new CommentMenuClickListener(mPopupMenu, position, anchorView, isDelete, commentItemArgs,
                        comment, source, bookId, nickName);
        tvFirst.setOnClickListener(positiveClickListener);
        final View.OnClickListener neutralClickListener =
                new EditCommentClickListener(mPopupMenu, commentItemArgs, comment);
        tvSecond.setOnClickListener(neutralClickListener);
        // These casts need menuLayout's parent to be a FrameLayout.
        int defaultRightMargin = ((FrameLayout.LayoutParams) menuLayout.getLayoutParams()).rightMargin;
        int defaultTopMargin = ((FrameLayout.LayoutParams) menuLayout.getLayoutParams()).topMargin;
        int rightMargin = GeneralUtils.dpToPx(AdSdkUtils.getCoreContext(), 15f);
        int topMargin = GeneralUtils.dpToPx(AdSdkUtils.getCoreContext(), 26f);
        // The popup has not been laid out yet, so an unspecified measure gives its natural width
        // for the offset.
        popView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // At density 3, a 300 px popup with no default margins gets x = -(300 + 45 - 0) = -345 and
        // y = -(78 - 0) = -78.
        mPopupMenu.showAsDropDown( anchorView, -(popView.getMeasuredWidth() + rightMargin - defaultRightMargin),
                -(topMargin - defaultTopMargin), Gravity.END | Gravity.BOTTOM);
        // The attach-state listener sees the popup only through this weak reference, so the anchor
        // view does not hold it strongly.
        WeakReference<BrowserPopUpWindow> weakRefBrowserPopUpWindow = new WeakReference<>(mPopupMenu);
        anchorView.addOnAttachStateChangeListener(new DismissOnDetachListener(anchorView, weakRefBrowserPopUpWindow));
    }
}
