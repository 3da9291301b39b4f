/*
 * Handles the publish button in the comment editor. When publishing is not enabled, it shows a
 * toast and nothing else happens. A new comment is published at once. An edited comment first
 * needs confirmation in a dialog, which warns that the original comment and its replies will be
 * deleted, and the dialog is reported with the comment id.
 */
package com.vivo.vreader.novel.comment.view.activity;

import android.view.View;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.utils.ToastUtils;
import com.vivo.vreader.dialog.BrowserAlertDialog;
import com.vivo.vreader.dialog.DialogParams;
import com.vivo.vreader.novel.reader.NovelReaderUtils;

import java.util.HashMap;

public class PublishClickListener implements View.OnClickListener {

    public final BookCommentEditActivity activity;

    public PublishClickListener(BookCommentEditActivity bookCommentEditActivity) {
        this.activity = bookCommentEditActivity;
    }

    @Override
    public void onClick(View v) {
        BookCommentEditActivity bookCommentEditActivity = this.activity;
        // publishEnabled is set elsewhere on the activity; when it is false, the only effect is
        // the toast from novel_book_comment_publish_num_over_least_number.
        if (bookCommentEditActivity.publishEnabled) {
            if (!bookCommentEditActivity.isEditingComment) {
                bookCommentEditActivity.publish();
            } else {
                // The title asks the user to confirm modifying the book review, and the message
                // says the original review and its replies will be deleted after the change.
                BrowserAlertDialog.BrowserAlertDialogBuilder builder = NovelReaderUtils.createDialogBuilder(bookCommentEditActivity);
                DialogParams params = builder.params;
                params.title = "确认修改书评？";
                params.message = "修改后原书评和回复将被删除";
                // Cancel only dismisses the dialog, and the modify button hands the activity to
                // BookCommentEditSubmitClickListener to submit.
                builder.negativeButtonRes(R.string.cancel, BookCommentEditNoopClickListener.DISMISS_LISTENER);
                builder.positiveButtonRes(R.string.novel_book_comment_menu_modify, new BookCommentEditSubmitClickListener(bookCommentEditActivity));
                // The dialog is kept on the activity so the activity can reach it after this
                // listener returns.
                bookCommentEditActivity.dialog = (BrowserAlertDialog) builder.create();
                bookCommentEditActivity.dialog.show();
                HashMap<String, String> reportParams = new HashMap<>();
                if (bookCommentEditActivity.isEditingComment) {
                    reportParams.put("comment_id", String.valueOf(bookCommentEditActivity.originCommentId));
                }
                NovelReaderUtils.reportEvent("337|002|02|216", reportParams);
            }
        } else {
            ToastUtils.showToast(SkinHelper.getString(R.string.novel_book_comment_publish_num_over_least_number));
        }
    }
}
