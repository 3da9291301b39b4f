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
            // An empty name only shows a toast and leaves the dialog open.
            if (StreamUtils.isBlank(bookName)) {
                ToastUtils.show(R.string.please_enter_book_name);
            } else {
                BookshelfContentFragment contentFragment = itemCallback.contentFragment;
                ShelfBook book = contentFragment.editingBook;
                if (book != null) {
                    // The title changes in memory first. UpdateTitleTask persists it only when
                    // both the fragment and the presenter exist.
                    book.title = bookName;
                    BookshelfFragment bookshelfFragment = contentFragment.bookshelfFragment;
                    if (bookshelfFragment != null) {
                        BookshelfPresenter presenter = bookshelfFragment.presenter;
                        if (presenter != null) {
                            ThreadHandlerManager.getInstance()
                                    .execute(new UpdateTitleTask(presenter, book), presenter.taskTag);
                        }
                    }
                }
                // The dialog closes even when there is no editing book or presenter.
                itemCallback.contentFragment.editDialogView.dialog.dismiss();
            }
        }
    }

}
