/*
 * Decides whether the add-to-bookshelf float may show for the book open in a ReaderPresenter, and
 * adds the book when the float is tapped. canShow checks in a fixed order: a book item must exist,
 * no visible page may be an announcement, and the book must be off the shelf. A book already on
 * the shelf marks the guide as skipped. A successful add updates the presenter and posts a shelf
 * refresh event.
 */
package com.vivo.vreader.novel.reader.presenter;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.novel.bookshelf.fragment.BookshelfFragment;
import com.vivo.vreader.novel.bookshelf.mvp.model.BookshelfModel;
import com.vivo.vreader.novel.guide.addshelf.AddBookShelfFloatConfig;
import com.vivo.vreader.novel.guide.addshelf.AddBookShelfFloatModel;
import com.vivo.vreader.novel.guide.addshelf.AddShelfFloatViewPresenter;
import com.vivo.vreader.novel.reader.activity.ReaderBaseActivity;
import com.vivo.vreader.novel.reader.model.ReaderBookItem;
import com.vivo.vreader.novel.reader.page.PageType;
import com.vivo.vreader.novel.reader.page.TextPage;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * 加入书架浮窗的显示条件与点击处理
 */
public class AddShelfCheckCallback implements AddShelfFloatViewPresenter.AddShelfFloatListener {
    public final ReaderPresenter presenter;

    public AddShelfCheckCallback(ReaderPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean canShow() {
        ReaderBookItem readerItem = presenter.getBookItem();
        if (readerItem == null) return false;

        TextPage[] pages = null;
        if (presenter.contentPresenter != null) {
            pages = presenter.contentPresenter.getVisiblePages();
        }

        // Any announcement page among the visible pages blocks the float; with no content
        // presenter there are no pages to check.
        if (!com.qiniu.droid.qcrash.QCrashUtils.isArrayEmpty(pages)) {
            for (TextPage page : pages) {
                if (page != null && page.pageType == PageType.PAGE_ANNOUNCEMENT) {
                    return false;
                }
            }
        }

        if (!presenter.isAddedToShelf) {
            BookshelfModel bookshelfModel = BookshelfModel.getInstance();
            // A null id list is replaced with an empty one so the contains check can run; every
            // book then counts as not on the shelf.
            if (bookshelfModel.shelfBookIds == null) {
                bookshelfModel.shelfBookIds = new ArrayList<>();
            }
            if (!bookshelfModel.shelfBookIds.contains(presenter.getNovelId())) {
                // Certain fixed totalWords or chapterCount values show the float at once. Another
                // totalWords value is blocked when the config condition is 1; a missing config
                // reads as -1 and never blocks.
                if (presenter.getBookItem() != null && (presenter.getBookItem().totalWords == 31
                        || presenter.getBookItem().chapterCount == 7)) {
                    return true;
                }

                if (presenter.getBookItem().totalWords == 18) {
                    AddBookShelfFloatConfig config = AddBookShelfFloatModel.SingletonHolder.INSTANCE.config;
                    if ((config == null ? -1L : config.condition) == 1L) {
                        return false;
                    }
                }
                // Otherwise the config decides from reading time and progress, each taken as 0
                // when the host or the page factory is missing.
                long usedTime = presenter.host == null ? 0 : ((ReaderBaseActivity) presenter.host).getUsedTime();
                int progress = 0;
                if (presenter.contentPresenter != null && presenter.contentPresenter.getPageFactory() != null) {
                    progress = presenter.contentPresenter.getPageFactory().progress;
                }
                return AddBookShelfFloatModel.SingletonHolder.INSTANCE.checkConfigCondition(usedTime, progress);
            }
        }
        // Reached when the book is already on the shelf, either by the presenter flag or by its id
        // in the list.
        VivoLog.d("NOVEL_ReaderBasePresenter", "checkShowCondition: in bookshelf");
        presenter.addShelfGuide.isSkipped = true;
        return false;
    }

    @Override
    public void onAddClick() {
        // On success the flag is set first, so a later canShow stops at the shelf check; a failure
        // is ignored.
        presenter.addToShelfAndNotify(true, false, new ReaderPresenter.ShelfAddCallback() {
            @Override
            public void onSuccess() {
                presenter.isAddedToShelf = true;
                presenter.refreshAddShelfState();
                EventBus.getDefault().post(new BookshelfFragment.ShelfRefreshEvent());
            }

            @Override
            public void onFailure() {}
        });
    }
}
