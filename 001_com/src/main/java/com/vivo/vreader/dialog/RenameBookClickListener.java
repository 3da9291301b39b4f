/*
 * Applies a new book name from the rename dialog when its confirm control is tapped. It reads the
 * text from the owner's InputDialogListener and rejects a blank name with a toast, leaving the
 * dialog open. Otherwise it sets the selected shelf book's custom title, queues an UpdateTitleTask
 * on the presenter's handler and closes the rename dialog. A null owner callback makes the tap do
 * nothing.
 */
package com.vivo.vreader.dialog;

import android.view.View;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.utils.ToastUtils;
import com.vivo.vreader.common.utils.StreamUtils;
import com.vivo.vreader.common.utils.ThreadHandlerManager;
import com.vivo.vreader.novel.bookshelf.fragment.BookshelfContentFragment;
import com.vivo.vreader.novel.bookshelf.fragment.BookshelfFragment;
import com.vivo.vreader.novel.bookshelf.fragment.BookshelfItemCallback;
import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;
import com.vivo.vreader.novel.bookshelf.mvp.presenter.BookshelfPresenter;
import com.vivo.vreader.novel.bookshelf.mvp.presenter.UpdateTitleTask;
import com.vivo.vreader.novel.bookshelf.ui.InputDialogListener;

/** 确认重命名书籍 */
public class RenameBookClickListener implements View.OnClickListener {

    public final CustomEditDialogView owner;

    /** owner外部类传递 */
    public RenameBookClickListener(CustomEditDialogView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Object callback = owner.callback;
        if (callback != null) {
            // The callback must be an InputDialogListener whose callback is a
            // BookshelfItemCallback.
            InputDialogListener listener = (InputDialogListener) callback;
            String bookName = listener.editText.getText().toString();
            BookshelfItemCallback itemCallback = (BookshelfItemCallback) listener.callback;
            // When StreamUtils.isBlank reports the name blank, only a toast is shown and the
            // dialog stays open for another try.
            if (StreamUtils.isBlank(bookName)) {
                ToastUtils.show(R.string.please_enter_book_name);
            } else {
                BookshelfFragment bookshelfFragment = itemCallback.owner;
                ShelfBook book = bookshelfFragment.selectedBook;
                if (book != null) {
                    // The custom title (the name the shelf shows) changes in memory first.
                    // UpdateTitleTask persists it only when both the shelf list and its presenter
                    // exist.
                    book.customTitle = bookName;
                    BookshelfContentFragment contentFragment = bookshelfFragment.shelfListFragment;
                    if (contentFragment != null) {
                        BookshelfPresenter presenter = contentFragment.presenter;
                        if (presenter != null) {
                            // The task is handed to ThreadHandlerManager under presenter.tag
                            // instead of being run inside this method.
                            ThreadHandlerManager.getInstance()
                                    .postToHandler(new UpdateTitleTask(presenter, book), presenter.tag);
                        }
                    }
                }
                // The dialog closes for any non-blank name, even when no book is selected and
                // nothing was changed.
                itemCallback.owner.renameDialogHelper.dialog.dismiss();
            }
        }
    }

}
