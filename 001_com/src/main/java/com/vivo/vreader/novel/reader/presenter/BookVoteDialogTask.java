/*
 * Shows the book vote dialog for the callback's presenter. If a previous dialog is visible it does
 * nothing; otherwise the old dialog is unregistered and replaced by a new BookVoteDialog filled
 * with the bean's data.
 */
package com.vivo.vreader.novel.reader.presenter;

import android.app.AlertDialog;

import com.vivo.vreader.novel.vote.BookVoteDataBean;
import com.vivo.vreader.novel.vote.BookVoteDialog;

public class BookVoteDialogTask implements Runnable {
    public final NovelReaderPresenter.VoteCallback callback;
    public final BookVoteDataBean bean;

    public BookVoteDialogTask(NovelReaderPresenter.VoteCallback callback, BookVoteDataBean bean) {
        this.callback = callback;
        this.bean = bean;
    }

    @Override
    public void run() {
        NovelReaderPresenter self = callback.presenter;
        BookVoteDataBean bean = this.bean;
        boolean show = callback.showFlag;
        // The visibility check stops a second dialog from stacking on a visible one; a non-visible
        // old dialog is unregistered before its field is overwritten.
        if (self.voteDialog != null) {
            AlertDialog dialog = self.voteDialog.dialog;
            if (dialog != null && dialog.isShowing()) {
                return;
            } else {
                self.voteDialog.unregister();
            }
        }
        self.voteDialog = new BookVoteDialog(self.view, self.getNovelId(), self.getBookId());
        // The new dialog's inner AlertDialog may be null, so only setCancelable is guarded;
        // updateData and showDialog run regardless.
        if (self.voteDialog.dialog != null) {
            self.voteDialog.dialog.setCancelable(true);
        }
        self.voteDialog.updateData(bean.data);
        self.voteDialog.showDialog(show);
    }
}
