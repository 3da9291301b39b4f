/*
 * Asks for confirmation before deleting one comment from the my-comments list. A click builds an
 * alert dialog on the list's context with the delete title and description. Cancel only dismisses
 * the dialog, while delete hands off to CommentDeleteClickListener, which is built with the
 * controller and the comment. A null comment makes the click do nothing.
 */
package com.vivo.vreader.novel.comment.me.comment;

import android.content.DialogInterface;
import android.view.View;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.R;
import com.vivo.vreader.dialog.BrowserAlertDialog;
import com.vivo.vreader.novel.comment.me.model.NovelCommentItem;
import com.vivo.vreader.novel.reader.NovelReaderUtils;

public final class DeleteCommentClickListener implements View.OnClickListener {
    public final MyCommentController.CommentAdapter owner;
    public final NovelCommentItem.Comment comment;

    public DeleteCommentClickListener(MyCommentController.CommentAdapter commentAdapter, NovelCommentItem.Comment comment) {
        this.owner = commentAdapter;
        this.comment = comment;
    }

    @Override
    public final void onClick(View view) {
        MyCommentController.CommentAdapter adapter = owner;
        NovelCommentItem.Comment inner = comment;
        MyCommentController outer = adapter.outer;

        // With no comment there is nothing to delete, so no dialog is shown.
        if (inner == null) {
            return;
        }

        DialogInterface.OnClickListener
                deleteCommentClickListener =
                new CommentDeleteClickListener(outer, inner);

        BrowserAlertDialog.BrowserAlertDialogBuilder
                builder =
                NovelReaderUtils.createDialogBuilder(outer.recyclerView.getContext());

        String
                string =
                AdSdkUtils.getCoreContext().getString(R.string.delete_comment_title);
        builder.params.title = string;

        String
                string1 =
                AdSdkUtils.getCoreContext().getString(R.string.delete_comment_desc);
        builder.params.message = string1;

        builder.negativeButtonRes(R.string.cancel, DismissClickListener.INSTANCE);

        // A method reference adapts the delete listener to the builder's positive-button callback.
        builder.positiveButtonRes(R.string.delete, deleteCommentClickListener::onClick);

        builder.create().show();
    }


}
