/*
 * Bottom sheet that shows the replies to a single comment. onCreateView builds a
 * SecondReplyPresenter from the book fields and commentId and binds it to firstReply. Through
 * SecondReplyCloseListener, any update the presenter reports closes the sheet. It remembers the
 * logged-in open id. onResume hides the sheet when a previous account logged out or switched, and
 * redraws the replies after a fresh login. In onDestroy the presenter is unbound and then
 * destroyed, and the skin listener is removed.
 */
package com.vivo.vreader.novel.comment.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vreader.R;
import com.vivo.vreader.account.AccountManager;
import com.vivo.vreader.account.model.AccountToken;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.skin.SkinManager;
import com.vivo.vreader.novel.comment.model.bean.FirstReply;
import com.vivo.vreader.novel.comment.presenter.SecondReplyPresenter;

/**
 * Standalone sheet for one comment's replies. bookId, bookName, bookCover, bookAuthor, commentId
 * and firstReply must be set before the view is created.
 */
public class SecondReplyDialogFragment extends BaseBottomSheetFragment implements SkinManager.SkinChangedListener, View.OnClickListener {

    public String bookId;
    public String bookName;
    public String bookAuthor;
    public String bookCover;
    public long commentId;
    public FirstReply firstReply;
    public View rootView;
    public TextView pageTitle;
    public ImageView closeImage;
    public View divider;
    public SecondReplyPresenter secondReplyPresenter;
    /**
     * Empty means no one is logged in. onCreate sets it only when both the open id and the token
     * exist.
     */
    public String openId = "";

    /**
     * Reapplies theme colors to the background, header and divider, and lets the presenter restyle
     * the reply list. It first runs at the end of onCreateView.
     */
    @Override
    public void onSkinChanged() {
        this.rootView.setBackground(SkinHelper.getDrawable(R.drawable.comment_dialog_fragment_bg));
        this.pageTitle.setTextColor(SkinHelper.getColor(R.color.standard_black_0));
        this.closeImage.setImageDrawable(SkinHelper.getDrawable(R.drawable.comment_dialog_close));
        this.divider.setBackgroundColor(SkinHelper.getColor(R.color.novel_book_comment_divide_line_color));
        this.secondReplyPresenter.refreshSkin();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.close_img) {
            this.sheetBehavior.setState(5);
        }
    }

    /**
     * Skin registration happens here and is undone in onDestroy, so it spans the whole fragment
     * lifetime rather than just the view's.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        SkinManager.instance.addChangeListener(this);
        // Login info is refreshed before it is read, so the stored id matches the account at
        // creation time.
        AccountManager.getInstance().refreshLoginInfo();
        AccountToken accountToken = AccountManager.getInstance().loginInfo;
        if (accountToken != null && !TextUtils.isEmpty(accountToken.openId) && !TextUtils.isEmpty(accountToken.vivoToken)) {
            this.openId = accountToken.openId;
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.second_reply_dialog_fragment, viewGroup, false);
        this.rootView = view;
        this.pageTitle = (TextView) view.findViewById(R.id.page_title);
        this.closeImage = (ImageView) view.findViewById(R.id.close_img);
        this.divider = view.findViewById(R.id.divider);
        this.closeImage.setOnClickListener(this);
        // Arguments go in the presenter's order: book id, name, cover, author, then the comment
        // id.
        this.secondReplyPresenter = new SecondReplyPresenter(getActivity(), view.findViewById
        (R.id.second_reply_list_layout), this.bookId, this.bookName, this.bookCover, this.bookAuthor, this.commentId, false, false, 0, -1L, -1L, null);
        // Set before bind, so the close listener is in place for any update that follows.
        this.secondReplyPresenter.replyUpdateListener = new SecondReplyCloseListener(this);
        this.secondReplyPresenter.bind(this.firstReply);
        onSkinChanged();
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is unbound from the comment before it is destroyed.
        this.secondReplyPresenter.bind(null);
        this.secondReplyPresenter.onDestroy();
        SkinManager.instance.removeChangeListener(this);
    }

    /**
     * If the open id is unchanged, nothing happens. If an account was logged in before, the sheet
     * hides, whether the user logged out or switched. If none was, the reply list is redrawn for
     * the new login.
     */
    @Override
    public void onResume() {
        super.onResume();
        AccountManager.getInstance().refreshLoginInfo();
        String openId = AccountManager.getInstance().getOpenId();
        if (TextUtils.equals(this.openId, openId)) {
            return;
        }
        boolean wasLoggedIn = !TextUtils.isEmpty(this.openId);
        this.openId = openId;
        String vivoToken = AccountManager.getInstance().loginInfo.vivoToken;
        if (wasLoggedIn) {
            this.sheetBehavior.setState(5);
        } else {
            RecyclerView.Adapter replyAdapter = this.secondReplyPresenter.replyAdapter;
            if (replyAdapter != null) {
                replyAdapter.notifyDataSetChanged();
            }
        }
    }
}
