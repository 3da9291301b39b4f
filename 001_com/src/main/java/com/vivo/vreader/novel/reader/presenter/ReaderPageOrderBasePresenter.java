/*
 * Keeps a reader's ordered chapter list and tracks the chapter shown by list position
 * (currentChapterPos) and by chapter order. Moves to the next or previous chapter, or jumps to a
 * chosen order. Two content listeners are built in the constructor. loadListener acts on the shown
 * chapter: it pages it, flags login, or shows an off-shelf, error or no-network state.
 * preloadListener updates flags on the other chapters and reloads a neighbour that changed.
 * lastChapterPos keeps the position before the latest move, so that a failed online load or a
 * cancelled turn can step back, and updateChapters swaps in a new catalogue while keeping the
 * shown chapter by its order.
 */
package com.vivo.vreader.novel.reader.presenter;

import android.view.LayoutInflater;
import android.view.View;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.utils.ToastUtils;
import com.vivo.vreader.common.utils.CommonUtils;
import com.vivo.vreader.common.utils.NetworkUtilities;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.dialog.BrowserAlertDialog;
import com.vivo.vreader.novel.bean.ReaderSwitchConfig;
import com.vivo.vreader.novel.directory.mvp.presenter.BaseDirectoryPresenter;
import com.vivo.vreader.novel.directory.mvp.presenter.DirectoryPresenter;
import com.vivo.vreader.novel.directory.mvp.view.DirectoryView;
import com.vivo.vreader.novel.directory.mvp.view.NovelDirectoryView;
import com.vivo.vreader.novel.download.bean.DownloadCatalogueBean;
import com.vivo.vreader.novel.guide.addshelf.AddShelfFloatViewPresenter;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.animation.ScrollAnimation;
import com.vivo.vreader.novel.reader.model.ReaderBookItem;
import com.vivo.vreader.novel.reader.model.ReaderListeners;
import com.vivo.vreader.novel.reader.model.bean.BookChapterBean;
import com.vivo.vreader.novel.reader.model.bean.BookRecord;
import com.vivo.vreader.novel.reader.page.PageLayer;
import com.vivo.vreader.novel.reader.page.TextChapter;
import com.vivo.vreader.novel.reader.page.TextPage;
import com.vivo.vreader.novel.reader.presenter.ad.BottomAdPresenter;
import com.vivo.vreader.novel.reader.presenter.contract.ReaderControlPresenter;
import com.vivo.vreader.novel.reader.presenter.contract.ReaderPageView;
import com.vivo.vreader.novel.reader.ui.view.ReaderViewImpl;
import com.vivo.vreader.novel.reader.widget.ReaderMenuView;
import com.vivo.ad.adsdk.utils.AdSdkUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class ReaderPageOrderBasePresenter extends ReaderEventHub {
    /**
     * An index into chapters, not a chapter order. getPageFactory returns null while this lies
     * outside 0 to size-1.
     */
    public int currentChapterPos;
    /**
     * The position whose online load failed; it is set only in loadListener.onChapterRemoved.
     * clearCache compares it with the neighbours of currentChapterPos to choose how to retry.
     */
    public int errorChapterPos;
    /**
     * The order recorded by the last successful updateChapterUi. onChapterRemoved uses it, minus
     * one, to put the chapter bar back.
     */
    public int currentChapterOrder;
    public List<TextChapter> chapters;
    /**
     * The position held before the latest move, swap or jump; it starts at 0. Online rollback and
     * cancelled turns read it.
     */
    public int lastChapterPos;

    public ReaderPageOrderBasePresenter(View view, ReaderControlPresenter readerControlPresenter, PageLayer pageLayer, int i, ReaderSwitchConfig readerSwitchConfig) {
        super(view, readerControlPresenter, pageLayer, i, readerSwitchConfig);
        this.lastChapterPos = 0;
        // loadListener serves the shown chapter only. Its load and removal callbacks first need a
        // live context and currentChapterPos below the chapter count, and they ignore any order
        // other than the shown chapter's.
        this.loadListener = new ReaderListeners.ContentLoadListener() {

            @Override
            public boolean isCacheNeeded() {
                return ReaderPageOrderBasePresenter.isChapterLoadable(ReaderPageOrderBasePresenter.this);
            }

            @Override
            public void onContentLoaded(int i2, BookChapterBean bookChapterBean, boolean z) {
                if (AdSdkUtils.isContextAlive(ReaderPageOrderBasePresenter.this.context) && ReaderPageOrderBasePresenter.this.currentChapterPos < ReaderPageOrderBasePresenter.this.chapters.size()) {
                    // While the off-shelf layer is shown, loads are dropped, so the layer stays
                    // up.
                    if (((ReaderViewImpl) ReaderPageOrderBasePresenter.this.readerView).isOffShelfShown()) {
                        VivoLog.info("NOVEL_ReaderPageOrderBasePresenter", "isOffShelfStatus");
                        return;
                    }
                    VivoLog.info("NOVEL_ReaderPageOrderBasePresenter", "onChapterLoaded: currentChapterPos = " + ReaderPageOrderBasePresenter.this.currentChapterPos + ", chapterOrder = " + i2);
                    TextChapter pageFactory = ReaderPageOrderBasePresenter.this.getPageFactory();
                    if (pageFactory == null) {
                        VivoLog.error("NOVEL_ReaderPageOrderBasePresenter", "onChapterLoaded: curChapter is null");
                    } else if (i2 == pageFactory.order) {
                        int i3 = bookChapterBean.type;
                        // Type 30020 shows the off-shelf layer instead of paging. So in the other
                        // branch, the first argument to updateOffBookshelf is always false, and
                        // needLogin is true only for type 20002.
                        if (i3 == 30020) {
                            ((ReaderViewImpl) ReaderPageOrderBasePresenter.this.readerView).showOffShelfLayer();
                        } else {
                            pageFactory.needLogin = i3 == 20002;
                            pageFactory.updateOffBookshelf(i3 == 30020, ReaderPageOrderBasePresenter.this.getDownloadCatalogues());
                            // When z is true the reader jumps to the first page of the reloaded
                            // chapter. Otherwise the chapter is paged from the content just cached.
                            if (z) {
                                ReaderPageOrderBasePresenter.this.moveToOffset(0);
                            } else {
                                ReaderPageOrderBasePresenter.this.reloadChapter(false);
                            }
                        }
                    }
                }
            }

            @Override
            public void onChapterRemoved(int i2) {
                if (AdSdkUtils.isContextAlive(ReaderPageOrderBasePresenter.this.context) && ReaderPageOrderBasePresenter.this.currentChapterPos < ReaderPageOrderBasePresenter.this.chapters.size()) {
                    if (((ReaderViewImpl) ReaderPageOrderBasePresenter.this.readerView).isOffShelfShown()) {
                        VivoLog.info("NOVEL_ReaderPageOrderBasePresenter", "isOffShelfStatus");
                        return;
                    }
                    // Only the removal of the chapter now shown is acted on.
                    if (ReaderPageOrderBasePresenter.this.getPageFactory().order == i2) {
                        ((ReaderViewImpl) ReaderPageOrderBasePresenter.this.readerView).showLoading(false, ReaderPageOrderBasePresenter.this.isOnlineMode());
                        if (ReaderPageOrderBasePresenter.this.isOnlineMode()) {
                            // Online with no network: only a toast is shown, and errorChapterPos
                            // keeps whatever value it had before.
                            if (!NetworkUtilities.isNetworkAvailable(ReaderPageOrderBasePresenter.this.context)) {
                                ToastUtils.show(R.string.reader_price_calculation_failed_hint);
                            } else {
                                // This is stored before the rollback below, so errorChapterPos
                                // keeps the failed position while currentChapterPos may go back.
                                // Example: lastChapterPos 4, moved to 5, chapter at 5 removed.
                                // errorChapterPos becomes 5 and currentChapterPos returns to 4, so
                                // clearCache then sees 5 == 4 + 1 and calls reloadWithNext(false).
                                ReaderPageOrderBasePresenter.this.errorChapterPos = ReaderPageOrderBasePresenter.this.currentChapterPos;
                                ReaderMenuView menuView = ((ReaderPresenter) ReaderPageOrderBasePresenter.this.menuCallback).menuView;
                                // The error dialog is used only when the menu popup is not
                                // showing; otherwise a toast asks for a retry.
                                if (menuView == null || !menuView.popShowing) {
                                    ReaderViewImpl readerViewImpl = (ReaderViewImpl) ReaderPageOrderBasePresenter.this.readerView;
                                    // The error holder and its dialog are each built once on first
                                    // use and then reused for later errors.
                                    if (readerViewImpl.tipPresenter == null) {
                                        View errorView = LayoutInflater.from(readerViewImpl.context).inflate(R.layout.module_novel_layout_reader_loading_error, null);
                                        (readerViewImpl.tipPresenter = new LoadErrorHolder(errorView, new com.vivo.vreader.novel.reader.ui.view.ReaderPresenterCallback(readerViewImpl))).bind(null);
                                    }
                                    LoadErrorHolder errorPresenter = readerViewImpl.tipPresenter;
                                    if (AdSdkUtils.isContextAlive(errorPresenter.context)) {
                                        if (errorPresenter.dialog == null) {
                                            BrowserAlertDialog.BrowserAlertDialogBuilder builder = NovelReaderUtils.createDialogBuilder(errorPresenter.context);
                                            builder.customView(errorPresenter.view);
                                            (errorPresenter.dialog = builder.create()).setCanceledOnTouchOutside(true);
                                            errorPresenter.dialog.setCancelable(true);
                                        }
                                        // The retry view is made visible every time. The dialog
                                        // can be dismissed by back or by an outside touch.
                                        errorPresenter.retryView.setVisibility(View.VISIBLE);
                                        errorPresenter.dialog.show();
                                    }
                                    // The layer state and the pending retry are set even when the
                                    // holder's context is dead and no dialog appeared.
                                    readerViewImpl.updateLayerState(1);
                                    readerViewImpl.presenter.markRetryPending();
                                } else {
                                    ToastUtils.show(R.string.reader_content_load_error_please_retry);
                                }
                            }
                            // In every online outcome, the chapter bar returns to the chapter last
                            // shown. Progress is currentChapterOrder minus one, so order 12 gives
                            // 11.
                            ReaderPresenter readerPresenter = ((ReaderPresenter) ReaderPageOrderBasePresenter.this.readerHostCallback);
                            ReaderMenuView chapterMenuView = readerPresenter.menuView;
                            if (chapterMenuView != null) {
                                ReaderPageView pagePresenter = readerPresenter.contentPresenter;
                                if (pagePresenter instanceof ReaderPageOrderBasePresenter) {
                                    chapterMenuView.setChapterBarProgress(((ReaderPageOrderBasePresenter) pagePresenter).currentChapterOrder - 1);
                                }
                            }
                            ReaderPageOrderBasePresenter.this.pageState = 2;
                        } else {
                            // Offline: the bottom ad is animated out and its holder dropped before
                            // the no-network page is shown.
                            BottomAdPresenter bottomAdPresenter = ((ReaderPresenter) ReaderPageOrderBasePresenter.this.readerHostCallback).bottomAdPresenter;
                            if (bottomAdPresenter != null) {
                                VivoLog.info("NOVEL_ReaderBottomViewPresenter", "onHideBottomAd");
                                bottomAdPresenter.animateBottomAd(false);
                                if (bottomAdPresenter.bottomAdView != null) {
                                    bottomAdPresenter.bottomAdView.adHolder = null;
                                }
                            }
                            ((ReaderViewImpl) ReaderPageOrderBasePresenter.this.readerView).showNoNetwork(true);
                            ReaderPageOrderBasePresenter.this.pageState = 4;
                        }
                        int i3 = ReaderPageOrderBasePresenter.this.currentChapterPos;
                        ReaderPageOrderBasePresenter readerPageOrderBasePresenter = ReaderPageOrderBasePresenter.this;
                        // Online only: the move into the removed chapter is undone, so the reader
                        // stays where it came from. Offline, the position is kept.
                        if (i3 != readerPageOrderBasePresenter.lastChapterPos && readerPageOrderBasePresenter.isOnlineMode()) {
                            readerPageOrderBasePresenter.currentChapterPos = readerPageOrderBasePresenter.lastChapterPos;
                        }
                        // This runs after the rollback, so the menu, the directory and
                        // currentChapterOrder follow the restored position. It returns early if no
                        // current page list exists.
                        ReaderPageOrderBasePresenter.this.updateChapterUi();
                    }
                }
            }

            @Override
            public void onChapterPreload(int i2) {
                // This callback has no context or position check. A null from getPageFactory
                // covers an invalid position.
                TextChapter pageFactory = ReaderPageOrderBasePresenter.this.getPageFactory();
                if (pageFactory == null) {
                    return;
                }
                if (pageFactory.order == i2) {
                    // The shown chapter is marked off shelf and repaginated at once.
                    pageFactory.updateChapterOffShelf(true, ReaderPageOrderBasePresenter.this.getDownloadCatalogues());
                    ReaderPageOrderBasePresenter.this.refreshPages(false);
                }
            }
        };
        // preloadListener serves chapters other than the shown one. It updates the off-shelf flags
        // of the matching chapter and reloads that chapter when it is the previous or next
        // neighbour.
        this.preloadListener = new ReaderListeners.ContentLoadListener() {

            @Override
            public boolean isCacheNeeded() {
                return ReaderPageOrderBasePresenter.isChapterLoadable(ReaderPageOrderBasePresenter.this);
            }

            @Override
            public void onContentLoaded(int i2, BookChapterBean bookChapterBean, boolean z) {
                if (AdSdkUtils.isContextAlive(ReaderPageOrderBasePresenter.this.context) && ReaderPageOrderBasePresenter.this.currentChapterPos < ReaderPageOrderBasePresenter.this.chapters.size()) {
                    VivoLog.info("NOVEL_ReaderPageOrderBasePresenter", "onChapterLoaded: currentChapterPos = " + ReaderPageOrderBasePresenter.this.currentChapterPos + ", chapterOrder = " + i2);
                    ReaderPageOrderBasePresenter readerPageOrderBasePresenter = ReaderPageOrderBasePresenter.this;
                    // getChapter returns null at either end. But chapter.order is read only after
                    // isAutoTurning confirms a previous position, and chapter2.order only after
                    // isPageLoaded confirms a next one.
                    TextChapter chapter = readerPageOrderBasePresenter.getChapter(readerPageOrderBasePresenter.currentChapterPos - 1);
                    ReaderPageOrderBasePresenter readerPageOrderBasePresenter2 = ReaderPageOrderBasePresenter.this;
                    TextChapter chapter2 = readerPageOrderBasePresenter2.getChapter(readerPageOrderBasePresenter2.currentChapterPos + 1);
                    // The previous neighbour is checked first, then the next. Example: at position
                    // 5, an order matching position 4 updates that chapter and runs
                    // reloadPrevChapter.
                    if (ReaderPageOrderBasePresenter.this.isAutoTurning() && i2 == chapter.order) {
                        chapter.updateOffBookshelf(bookChapterBean.type == 30020, ReaderPageOrderBasePresenter.this.getDownloadCatalogues());
                        ReaderPageOrderBasePresenter.this.reloadPrevChapter();
                    } else if (ReaderPageOrderBasePresenter.this.isPageLoaded() && i2 == chapter2.order) {
                        chapter2.updateOffBookshelf(bookChapterBean.type == 30020, ReaderPageOrderBasePresenter.this.getDownloadCatalogues());
                        ReaderPageOrderBasePresenter.this.reloadNextChapter();
                    } else {
                        // Any other chapter only has its flag updated, with no reload. The scan
                        // stops at the first chapter with a matching order.
                        for (int i3 = 0; i3 < ReaderPageOrderBasePresenter.this.chapters.size(); i3++) {
                            TextChapter chapter3 = ReaderPageOrderBasePresenter.this.getChapter(i3);
                            if (chapter3.order == i2) {
                                chapter3.updateOffBookshelf(bookChapterBean.type == 30020, ReaderPageOrderBasePresenter.this.getDownloadCatalogues());
                                return;
                            }
                        }
                    }
                }
            }

            // This listener takes no action when a chapter is removed.
            @Override
            public void onChapterRemoved(int i2) {
            }

            // Picks the chapter the same way as onContentLoaded, but always marks it off shelf
            // instead of checking the content type.
            @Override
            public void onChapterPreload(int i2) {
                if (AdSdkUtils.isContextAlive(ReaderPageOrderBasePresenter.this.context) && ReaderPageOrderBasePresenter.this.currentChapterPos < ReaderPageOrderBasePresenter.this.chapters.size()) {
                    VivoLog.info("NOVEL_ReaderPageOrderBasePresenter", "onChapterOffShelf: currentChapterPos = " + ReaderPageOrderBasePresenter.this.currentChapterPos + ", chapterOrder = " + i2);
                    ReaderPageOrderBasePresenter readerPageOrderBasePresenter = ReaderPageOrderBasePresenter.this;
                    TextChapter chapter = readerPageOrderBasePresenter.getChapter(readerPageOrderBasePresenter.currentChapterPos - 1);
                    ReaderPageOrderBasePresenter readerPageOrderBasePresenter2 = ReaderPageOrderBasePresenter.this;
                    TextChapter chapter2 = readerPageOrderBasePresenter2.getChapter(readerPageOrderBasePresenter2.currentChapterPos + 1);
                    if (ReaderPageOrderBasePresenter.this.isAutoTurning() && i2 == chapter.order) {
                        chapter.updateChapterOffShelf(true, ReaderPageOrderBasePresenter.this.getDownloadCatalogues());
                        ReaderPageOrderBasePresenter.this.reloadPrevChapter();
                    } else if (ReaderPageOrderBasePresenter.this.isPageLoaded() && i2 == chapter2.order) {
                        chapter2.updateChapterOffShelf(true, ReaderPageOrderBasePresenter.this.getDownloadCatalogues());
                        ReaderPageOrderBasePresenter.this.reloadNextChapter();
                    } else {
                        for (int i3 = 0; i3 < ReaderPageOrderBasePresenter.this.chapters.size(); i3++) {
                            TextChapter chapter3 = ReaderPageOrderBasePresenter.this.getChapter(i3);
                            if (chapter3.order == i2) {
                                chapter3.updateChapterOffShelf(true, ReaderPageOrderBasePresenter.this.getDownloadCatalogues());
                                return;
                            }
                        }
                    }
                }
            }
        };
    }

    /**
     * Online books (source type 0) are read chapter by chapter from the network.
     */
    public boolean isOnlineMode() {
        ReaderBookItem item = getBookItem();
        return item != null && item.getSourceType() == 0;
    }

    /**
     * Backs both listeners' isCacheNeeded. It is true when a book item exists and either its
     * totalWords is exactly 22 or the host presenter reports the book on the shelf. It is false
     * with no book item.
     */
    public static boolean isChapterLoadable(ReaderPageOrderBasePresenter readerPageOrderBasePresenter) {
        ReaderBookItem readerModel = readerPageOrderBasePresenter.getBookItem();
        if (readerModel != null && (22 == readerModel.totalWords || (readerPageOrderBasePresenter.readerHostCallback != null && ((ReaderPresenter) readerPageOrderBasePresenter.readerHostCallback).isAddedToShelf))) {
            return true;
        }
        return false;
    }

    /**
     * True whenever a chapter exists before the current position, that is currentChapterPos >= 1.
     * It is false with no chapter list.
     */
    @Override
    public boolean isAutoTurning() {
        if (this.chapters == null) {
            return false;
        }
        if (this.currentChapterPos - 1 >= 0) {
            return true;
        }
        return false;
    }

    /**
     * True whenever a chapter follows the current position: with 10 chapters, positions 0 to 8.
     */
    @Override
    public boolean isPageLoaded() {
        if (this.chapters == null) {
            return false;
        }
        if (this.currentChapterPos + 1 < getChapterCount()) {
            return true;
        }
        return false;
    }

    /**
     * True only on the last chapter: with 10 chapters, only position 9.
     */
    @Override
    public boolean canTurnPage() {
        if (this.chapters == null) {
            return false;
        }
        if (this.currentChapterPos + 1 == getChapterCount()) {
            return true;
        }
        return false;
    }

    /**
     * Returns null, instead of throwing, for a null list or an index outside 0 to size-1.
     */
    public TextChapter getChapter(int i) {
        List<TextChapter> list = this.chapters;
        if (list == null) {
            return null;
        }
        if (i >= 0 && i < list.size()) {
            return this.chapters.get(i);
        }
        return null;
    }

    /**
     * Sets the mark state of the page shown; a newly loaded chapter starts unmarked.
     */
    public void refreshBookmark(boolean marked) {
        this.isMarked = marked;
    }

    /**
     * This map is passed to every off-shelf update; it is null when no book item is set.
     */
    public Map<String, DownloadCatalogueBean> getDownloadCatalogues() {
        if (getBookItem() != null) {
            return getBookItem().downloadCatalogue;
        }
        return null;
    }

    /**
     * Exchanges the current and last positions. setTextOnly uses this to step back across a
     * chapter border when a turn is cancelled.
     */
    public void swapChapterPos() {
        int i = this.lastChapterPos;
        this.lastChapterPos = this.currentChapterPos;
        this.currentChapterPos = i;
    }

    /**
     * Both moves first record the old position in lastChapterPos, then change currentChapterPos by
     * one with no range check. At the last position, a next move leaves getPageFactory returning
     * null.
     */
    @Override
    public void moveToNextChapter() {
        this.lastChapterPos = this.currentChapterPos;
        this.currentChapterPos++;
    }

    @Override
    public void moveToPrevChapter() {
        this.lastChapterPos = this.currentChapterPos;
        this.currentChapterPos--;
    }

    /**
     * Retries the position that failed in onChapterRemoved. A failed neighbour is reloaded through
     * reloadWithPrev or reloadWithNext. Any other valid position is reopened by its order via
     * showChapterRecommend, with source "other". Example: currentChapterPos 7 with errorChapterPos
     * 6 calls reloadWithPrev(false).
     */
    @Override
    public void clearCache() {
        int i = this.errorChapterPos;
        if (i == this.currentChapterPos - 1) {
            reloadWithPrev(false);
        } else if (i == this.currentChapterPos + 1) {
            reloadWithNext(false);
        } else if (this.chapters != null && i >= 0 && i < getChapterCount()) {
            showChapterRecommend(getChapter(this.errorChapterPos).order, null, "other");
        }
        // onChapterRetry gets the book id in every case, even when no branch above ran.
        NovelReaderUtils.onChapterRetry(getBookItem().bookId);
    }

    @Override
    public void updateChapterUi() {
        List<TextChapter> list = this.chapters;
        // The position is checked before super and before getPageFactory, so pageFactory below is
        // non-null. A catalogue that arrives before the first chapter is paged finds no pages yet.
        if (list == null || this.currentChapterPos < 0 || list.size() <= this.currentChapterPos
                || this.currentPageList == null) {
            return;
        }
        super.updateChapterUi();
        TextChapter pageFactory = getPageFactory();
        ReaderPresenterCallback pageListener = this.readerHostCallback;
        if (pageListener != null) {
            // The chapter bar takes the order minus one, so order 8 sets progress 7.
            int order = pageFactory.order;
            ReaderPresenter callback = (ReaderPresenter) pageListener;
            ReaderMenuView menuView = callback.menuView;
            if (menuView != null) {
                menuView.setChapterBarProgress(order - 1);
                ReaderMenuView menuView2 = callback.menuView;
                ReaderMenuView.BookshelfClient downloadTypeProvider = menuView2.bookshelfClient;
                if (downloadTypeProvider != null) {
                    menuView2.topMenuView.setDownloadType(downloadTypeProvider.isDownloadable());
                }
            }
            // The directory list keeps the shown order even while hidden, and it refreshes its
            // adapter only when visible.
            BaseDirectoryPresenter directoryPresenter = (BaseDirectoryPresenter) callback.directoryPresenter;
            if (directoryPresenter != null) {
                NovelDirectoryView directoryView = directoryPresenter.view;
                DirectoryView chapterListView = directoryView.listController;
                chapterListView.currentOrder = order;
                if (directoryView.isShowing) {
                    chapterListView.refreshAdapter();
                }
            }
            // The add-to-shelf guide is offered again on every chapter UI update.
            AddShelfFloatViewPresenter addShelfPresenter = callback.addShelfGuide;
            if (addShelfPresenter != null) {
                addShelfPresenter.showIfEligible();
            }
        }
        // This is recorded last, so onChapterRemoved restores the bar to the chapter shown before
        // a failed move.
        this.currentChapterOrder = pageFactory.order;
    }

    /**
     * Restores the current page after a cancelled page turn, switching back to the
     * neighbouring chapter's pages when the turn had already crossed a chapter border.
     */
    @Override
    public void setTextOnly(boolean z) {
        // Nothing happens while either the current page or its page list is null.
        if (this.currentPage != null && this.currentPageList != null) {
            // Case: first page, z true, and the latest move went forward. The positions are
            // swapped back and the page lists shift by one: nextPageList becomes current, and the
            // old current becomes prevPageList.
            if (this.currentPage.position == 0 && z && this.currentChapterPos > this.lastChapterPos) {
                if (this.nextPageList != null) {
                    swapChapterPos();
                    this.prevPageList = this.currentPageList;
                    this.currentPageList = this.nextPageList;
                    this.nextPageList = null;
                    this.currentPage = createCurrentPage();
                    VivoLog.info("NOVEL_ReaderPageBasePresenter", "cancelNextChapter: mCancelPage is null");
                    this.previousPage = null;
                    reloadPrevChapter();
                } else if (loadNextGroup()) {
                    this.currentPage = createCurrentPage();
                } else {
                    this.currentPage = new TextPage();
                }
            } else if (this.currentPage.position == this.currentPageList.size() - 1 && !z && this.currentChapterPos < this.lastChapterPos) {
                if (this.prevPageList != null) {
                    swapChapterPos();
                    this.nextPageList = this.currentPageList;
                    CopyOnWriteArrayList<TextPage> copyOnWriteArrayList = this.prevPageList;
                    this.currentPageList = copyOnWriteArrayList;
                    this.prevPageList = null;
                    // Guards get(0) against an empty list.
                    if (copyOnWriteArrayList != null && copyOnWriteArrayList.size() > 0) {
                        this.currentPage = this.currentPageList.get(0);
                    } else {
                        this.currentPage = new TextPage();
                    }
                    VivoLog.info("NOVEL_ReaderPageBasePresenter", "cancelPreChapter: mCancelPage is null");
                    this.previousPage = null;
                    reloadNextChapter();
                } else if (loadPrevGroup()) {
                    this.currentPage = this.currentPageList.get(0);
                } else {
                    this.currentPage = new TextPage();
                }
            } else {
                // No chapter border was crossed, so previousPage is put back. It may be null,
                // which the log line records.
                this.currentPage = this.previousPage;
                StringBuilder message = new StringBuilder("pageCancel mCurPage is null ");
                message.append(this.currentPage == null);
                VivoLog.info("NOVEL_ReaderPageOrderBasePresenter", message.toString());
            }
            // Only with scroll animation is the restored page pushed to the view here.
            if (getPageAnimation() instanceof ScrollAnimation) {
                ((ReaderViewImpl) this.readerView).showPages(new TextPage[]{this.currentPage}, false);
            }
        }
    }

    @Override
    public List<TextChapter> getChapters() {
        return this.chapters;
    }

    /**
     * Jumps to the chapter with order i, passing str as the turn source.
     */
    @Override
    public void setChapterName(int i, String str) {
        showChapterRecommend(i, null, str);
    }

    @Override
    public int getCurrentChapterIndex() {
        return this.currentChapterPos;
    }

    /**
     * Collects up to i chapters after the current one, in reading order. With 6 chapters, position
     * 3 and i = 5, it returns positions 4 and 5. An invalid current position gives an empty list.
     */
    @Override
    public List<TextChapter> getNextChapters(int i) {
        int i2 = this.currentChapterPos;
        if (i2 < 0 || i2 >= this.chapters.size()) {
            return new ArrayList<>();
        }
        int i3 = this.currentChapterPos + 1;
        ArrayList<TextChapter> arrayList = new ArrayList<>();
        for (int i4 = 0; i4 < i; i4++) {
            int i5 = i3 + i4;
            if (i5 >= this.chapters.size()) {
                break;
            }
            TextChapter chapter = getChapter(i5);
            if (chapter != null) {
                arrayList.add(chapter);
            }
        }
        return arrayList;
    }

    /**
     * Collects up to i chapters before the current one, nearest first. Position 1 with i = 3
     * returns only position 0.
     */
    @Override
    public List<TextChapter> getPrevChapters(int i) {
        int i2 = this.currentChapterPos;
        if (i2 < 0 || i2 >= this.chapters.size()) {
            return new ArrayList<>();
        }
        int i3 = this.currentChapterPos - 1;
        ArrayList<TextChapter> arrayList = new ArrayList<>();
        for (int i4 = 0; i4 < i; i4++) {
            int i5 = i3 - i4;
            if (i5 >= 0) {
                TextChapter chapter = getChapter(i5);
                if (chapter != null) {
                    arrayList.add(chapter);
                }
            } else {
                return arrayList;
            }
        }
        return arrayList;
    }

    /**
     * Jumps to the chapter with order i. The scan covers every chapter and the last match wins; if
     * no order matches, position 0 is used. A non-null bookRecord is stored on the book item and
     * sets needRestore. Nothing happens with a dead context or no chapter list.
     */
    @Override
    public void showChapterRecommend(int i, BookRecord bookRecord, String str) {
        if (!AdSdkUtils.isContextAlive(this.context) || this.chapters == null) {
            return;
        }
        this.turnSource = str;
        if (bookRecord != null) {
            getBookItem().localRecord = bookRecord;
            this.needRestore = true;
        }
        // The old position is kept, so a failed online load after this jump can roll back to it.
        this.lastChapterPos = this.currentChapterPos;
        this.isPrevTurn = false;
        this.currentChapterPos = 0;
        for (int i2 = 0; i2 < this.chapters.size(); i2++) {
            if (getChapter(i2).order == i) {
                this.currentChapterPos = i2;
            }
        }
        // The neighbour page lists belong to the old position, so both are dropped before the
        // chapter's content is asked for and paged.
        this.nextPageList = null;
        this.prevPageList = null;
        restoreState();
    }

    @Override
    public int getChapterCount() {
        List<TextChapter> list = this.chapters;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    /**
     * True when i equals the order of the last chapter in the list. It is false for a null or
     * empty list.
     */
    @Override
    public boolean isSecondChapterOrder(int i) {
        if (CommonUtils.isEmpty(this.chapters)) {
            return false;
        }
        List<TextChapter> list = this.chapters;
        if (i == list.get(list.size() - 1).order) {
            return true;
        }
        return false;
    }

    /**
     * Merges a new catalogue into the existing list while keeping the shown chapter. The method is
     * synchronized, so two merges on one instance cannot interleave. It does nothing when either
     * list is null.
     */
    @Override
    public synchronized void updateChapters(List<TextChapter> list) {
        boolean z;
        boolean z2;
        if (list != null && this.chapters != null) {
            TextChapter pageFactory = getPageFactory();
            int i = 0;
            // The shown order is remembered, or 0 when no chapter is shown. An order of 0
            // therefore also skips the relocation below.
            if (pageFactory == null) {
                z = true;
            } else {
                z = false;
            }
            if (!z) {
                i = pageFactory.order;
            }
            // A one-chapter list in online mode is repaged once the merge is done.
            if (this.chapters.size() == 1 && this.isOnlineMode()) {
                z2 = true;
            } else {
                z2 = false;
            }
            // Each new chapter calls copyFrom with the old chapter of the same order. New chapters
            // with no old match are left as given.
            for (TextChapter chapter : list) {
                Iterator<TextChapter> it = this.chapters.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    TextChapter next = it.next();
                    if (chapter.order == next.order) {
                        chapter.copyFrom(next);
                        break;
                    }
                }
            }
            // Old entries are overwritten in place, and then the list grows or is cut. Example: 3
            // old and 5 new sets positions 0 to 2 and appends 3 and 4. 5 old and 3 new sets 0 to 2
            // and keeps a sublist of the first 3.
            int min = Math.min(list.size(), this.chapters.size());
            for (int i2 = 0; i2 < min; i2++) {
                this.chapters.set(i2, list.get(i2));
            }
            if (list.size() >= this.chapters.size()) {
                List<TextChapter> list2 = this.chapters;
                list2.addAll(list.subList(list2.size(), list.size()));
            } else {
                this.chapters = this.chapters.subList(0, list.size());
            }
            // currentChapterPos follows the remembered order to its new index. If that order is
            // gone, the old index stays.
            if (i != 0) {
                for (int i3 = 0; i3 < this.chapters.size(); i3++) {
                    TextChapter chapter = getChapter(i3);
                    if (chapter != null && chapter.order == i) {
                        this.currentChapterPos = i3;
                        break;
                    }
                }
            }
            if (z2) {
                // The pages are views, redrawn on the main thread.
                ThreadManager.getInstance().runOnMainThread(() -> refreshPages(false));
                ThreadManager.getInstance().postToMainThread(new ChapterUpdateRunnable(this));
            }
        }
    }

    /**
     * Returns the chapter at currentChapterPos, or null when the list is null or the position is
     * out of range. Most of this class reads the shown chapter through it.
     */
    @Override
    public TextChapter getPageFactory() {
        TextChapter chapter;
        int i = this.currentChapterPos;
        if (i < 0 || this.chapters == null || i >= getChapterCount() || (chapter = getChapter(this.currentChapterPos)) == null) {
            return null;
        }
        return chapter;
    }
}
