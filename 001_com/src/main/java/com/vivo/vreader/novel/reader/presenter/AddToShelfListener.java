/*
 * Reacts to a successful add-to-shelf result for the book open in the reader. A success shows a
 * toast, marks the book as on the shelf, updates the menu's bookshelf entry and tells the
 * bookshelf to refresh. A failure does nothing.
 */
package com.vivo.vreader.novel.reader.presenter;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.utils.ToastUtils;
import com.vivo.vreader.novel.bookshelf.fragment.BookshelfFragment;

import org.greenrobot.eventbus.EventBus;

public class AddToShelfListener implements ReaderPresenter.ShelfAddCallback {
    public final ReaderPresenter presenter;

    public AddToShelfListener(ReaderPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess() {
        ToastUtils.showToast(SkinHelper.getString(R.string.novel_download_and_add_bookshelf));
        // The flag is set before the menu is updated, so updateBookshelfType sees the new shelf
        // state; the menu may not exist yet, hence the null check.
        presenter.isAddedToShelf = true;
        if (presenter.menuView != null) {
            presenter.menuView.updateBookshelfType();
        }
        // Any subscriber to ShelfRefreshEvent, such as the bookshelf list, reloads without a
        // direct reference to it.
        EventBus.getDefault().post(new BookshelfFragment.ShelfRefreshEvent());
    }

    @Override
    public void onFailure() {
    }
}
