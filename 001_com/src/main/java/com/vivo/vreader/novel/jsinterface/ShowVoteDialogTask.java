/*
 * Shows the vote dialog on the bridge with freshly loaded vote data. If a vote dialog is already
 * on screen, nothing happens. Otherwise any previous dialog is dismissed, a new one is created for
 * the callback's book id and source, filled from the bean and shown. When it closes, the page's
 * update hook is called.
 */
package com.vivo.vreader.novel.jsinterface;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.vivo.vreader.novel.vote.BookVoteDataBean;
import com.vivo.vreader.novel.vote.BookVoteDialog;

public class ShowVoteDialogTask implements Runnable {
    public final BookVoteDataBean bean;
    public final VoteDataCallback callback;

    public ShowVoteDialogTask(VoteDataCallback voteDataCallback, BookVoteDataBean bookVoteDataBean) {
        this.callback = voteDataCallback;
        this.bean = bookVoteDataBean;
    }

    @Override
    public void run() {
        // The bridge keeps at most one vote dialog; a showing dialog wins over new data.
        BookVoteDialog currentDialog = this.callback.jsBridge.voteDialog;
        if (currentDialog != null) {
            AlertDialog shownDialog = currentDialog.dialog;
            // keep the dialog that is already on screen
            if (shownDialog != null && shownDialog.isShowing()) {
                return;
            }
            this.callback.jsBridge.voteDialog.dialog.dismiss();
        }
        NovelBookStoreJsBridge novelBookStoreJsBridge = this.callback.jsBridge;
        // The new dialog replaces the bridge's reference, so later tasks check this instance.
        novelBookStoreJsBridge.voteDialog = new BookVoteDialog(novelBookStoreJsBridge.webView, this.callback.bookId, this.callback.fromSource);
        BookVoteDialog voteDialog = this.callback.jsBridge.voteDialog;
        // On dismiss, the page's updatePage is run only if window.BookStoreH5 and its updatePage
        // exist, so pages without the hook see no error.
        DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (ShowVoteDialogTask.this.callback.jsBridge.webView != null) {
                    ShowVoteDialogTask.this.callback.jsBridge.webView.loadUrl("javascript:if(window.BookStoreH5 && window.BookStoreH5.updatePage) {window.BookStoreH5.updatePage();}");
                }
            }
        };
        AlertDialog alertDialog = voteDialog.dialog;
        if (alertDialog != null) {
            alertDialog.setOnDismissListener(dismissListener);
        }
        // Data is loaded into the dialog before showDialog(false) displays it.
        this.callback.jsBridge.voteDialog.updateDataFromBean(this.bean);
        this.callback.jsBridge.voteDialog.showDialog(false);
    }
}
