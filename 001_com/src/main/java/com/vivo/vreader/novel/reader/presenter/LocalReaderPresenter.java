/*
 * Presents a local .txt file whose path is stored as the book id of a PackageBookItem. bindData
 * installs that model, and loadBookInfoInBackground then checks the file and restores the read
 * position from a requested byte offset, the shelf entry or a saved record. It also builds or
 * updates the ShelfBook and posts LoadBookRunnable, NotExistErrorRunnable or an unsupported-file
 * error to the main thread. convertDirItems turns directory entries into byte-ranged TextChapters
 * and sets the isLocked and isAutoPlay flags that later drive isNovelBook, isOnlineReader and
 * exitReader. Progress is written straight to the books table, and shelf adds run on a worker
 * thread.
 */
package com.vivo.vreader.novel.reader.presenter;

import com.vivo.vreader.common.utils.VWorkThreadManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.core.content.FileProvider;

import com.android.tools.r8.GeneratedOutlineSupport;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.common.utils.CommonUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.common.utils.TimeSource;
import com.vivo.vreader.novel.bookshelf.activity.NovelBookshelfActivity;
import com.vivo.vreader.novel.bookshelf.mvp.model.BookshelfModel;
import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;
import com.vivo.vreader.novel.directory.DirectoryItemListener;
import com.vivo.vreader.novel.directory.mvp.model.NovelStoreDirItem;
import com.vivo.vreader.novel.directory.mvp.presenter.DirectoryPresenter;
import com.vivo.vreader.novel.directory.mvp.presenter.ReaderDirectoryPresenter;
import com.vivo.vreader.novel.importText.FileSortUtil.FileOpener;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.activity.ReaderBaseActivity;
import com.vivo.vreader.novel.reader.model.PackageBookItem;
import com.vivo.vreader.novel.reader.model.ReaderBookItem;
import com.vivo.vreader.novel.reader.model.bean.BookInfoBean;
import com.vivo.vreader.novel.reader.model.bean.BookRecord;
import com.vivo.vreader.novel.reader.page.GeneralPagePainter;
import com.vivo.vreader.novel.reader.page.PageLayer;
import com.vivo.vreader.novel.reader.page.TextChapter;
import com.vivo.vreader.novel.reader.presenter.contract.ReaderControlPresenter;
import com.vivo.vreader.novel.reader.presenter.contract.ReaderPageView;
import com.vivo.vreader.novel.reader.ui.view.ReaderViewImpl;
import com.vivo.vreader.novel.reminder.NovelUpdateReminder;
import com.vivo.vreader.novel.skins.NovelSkinResources;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LocalReaderPresenter extends ReaderPresenter {
    private static final String TAG = "NOVEL_ReaderLocalPresenter";
    /**
     * Set by bindData and onReadModelChanged; many methods dereference it without a null check, so
     * a model must be bound before they run.
     */
    public PackageBookItem mBookModel;

    public LocalReaderPresenter(ReaderHost host) {
        super(host, 3);
    }

    @Override
    public ReaderPageView createContentPresenter(View view, ReaderControlPresenter controlPresenter,
            PageLayer se) {
        return new LocalBookReaderPresenter(view, controlPresenter, se, switchConfig);
    }

    @Override
    public DirectoryPresenter createDirPresenter() {
        return new ReaderDirectoryPresenter(context, (ViewGroup) findView(R.id.directory_container),
                new DirectoryItemListener() {
                    @Override
                    public void onItemSelected(String shelfBookId, int order) {
                        // Forwards only the selected chapter order, tagged with the source
                        // "directory_inside"; the shelf book id passed in is not used.
                        contentPresenter.setChapterName(order, "directory_inside");
                    }
                }, dirCallback, true);
    }

    @Override
    public void loadBookInfoInBackground() {
        // Runs off the main thread, and every UI outcome is posted to the main thread. An empty
        // id, a missing file or a non-.txt name each end in an error view instead of a load.
        if (TextUtils.isEmpty(mBookModel.bookId)) {
            ThreadManager.getInstance().postToMainThread(new NotExistErrorRunnable(this));
            return;
        }

        // The book id doubles as the absolute file path.
        File bookFile = new File(mBookModel.bookId);
        if (!bookFile.exists()) {
            ThreadManager.getInstance().postToMainThread(new NotExistErrorRunnable(this));
            return;
        }
        // Kept for reportLoadResult and reportReadDuration.
        mBookModel.fileSize = bookFile.length();
        String fileName = bookFile.getName();
        // The suffix check is case-sensitive, so a name ending in ".TXT" takes the unsupported
        // branch.
        if (!TextUtils.isEmpty(fileName) && fileName.endsWith(".txt")) {
            // 能支持的本地图书类型
            BookInfoBean bookInfoBean = new BookInfoBean();
            // 获取文件修改时间
            bookInfoBean.setUpdateTime(bookFile.lastModified());
            // Drops the four-character suffix, e.g. "story.txt" becomes the title "story".
            bookInfoBean.setTitle(fileName.substring(0, fileName.length() - 4));

            // Clears the failure flag that the error paths set, so a successful retry is treated
            // as loaded.
            bookInfoLoaded = true;
            dirLoadFailed = false;
            // 获取阅读进度
            ShelfBook bookshelfItem = BookshelfModel.getInstance().findBookByIdAndType(mBookModel.bookId, 2);
            NovelUpdateReminder.getInstance().onUpgradeUpdateStateToExpire();
            if (bookshelfItem != null) {
                VivoLog.debug(TAG, "loadBookRecord: is in bookshelf.");
                BookRecord record = BookRecord.parseJson(bookshelfItem.pageOffset);
                isAddedToShelf = true;

                mBookModel.book = bookshelfItem;
                // A non-negative bytePosition on the model wins over the shelf record. For
                // example, bytePosition 0 opens at the file start even if the shelf saved a later
                // offset; a negative value falls back to the shelf record.
                if (mBookModel.bytePosition >= 0) {
                    BookRecord localRecord = new BookRecord();
                    localRecord.bookId = mBookModel.bookId;
                    localRecord.byteOffset = mBookModel.bytePosition;
                    mBookModel.localRecord = localRecord;
                } else if (record != null) {
                    mBookModel.localRecord = record;
                }
            } else {
                VivoLog.debug(TAG, "loadBookRecord: not in bookshelf.");
                isAddedToShelf = false;
                // A book not on the shelf uses a record that BookshelfModel keeps under the same
                // path, unless an offset was given.
                if (mBookModel.bytePosition >= 0) {
                    BookRecord localRecord = new BookRecord();
                    localRecord.bookId = mBookModel.bookId;
                    localRecord.byteOffset = mBookModel.bytePosition;
                    mBookModel.localRecord = localRecord;
                } else {
                    BookRecord record = BookshelfModel.getInstance().getBookRecord(mBookModel.bookId);
                    if (record != null) {
                        VivoLog.debug(TAG, "record: " + record.toString());
                        mBookModel.localRecord = record;
                    }
                }
            }
            // For a .txt file, mBookModel.book always ends up holding a ShelfBook carrying the
            // file's title and modification time. A newly built one is only kept in memory here.
            if (bookshelfItem != null) {
                bookshelfItem.title = bookInfoBean.getTitle();
                bookshelfItem.updateTime = bookInfoBean.getUpdateTime();
            } else {
                bookshelfItem = new ShelfBook();
                bookshelfItem.bookId = mBookModel.bookId;
                bookshelfItem.bookType = 2;

                bookshelfItem.title = bookInfoBean.getTitle();
                bookshelfItem.updateTime = bookInfoBean.getUpdateTime();

                mBookModel.book = bookshelfItem;
            }

            // Chapter loading starts only after the book model is fully prepared above.
            ThreadManager.getInstance().postToMainThread(new LoadBookRunnable(this));
        } else {
            VivoLog.warn(TAG, "file extension not match.");
            // Shows the same error layer as NotExistErrorRunnable, but with the not-supported hint
            // and layer state 5 instead of 4.
            ThreadManager.getInstance().postToMainThread(new Runnable() {
                @Override
                public void run() {
                    // The cast requires readerView to be a ReaderViewImpl.
                    ReaderViewImpl rv = ((ReaderViewImpl) readerView);
                    // A ViewStub can be inflated only once, so the error layer is created on first
                    // use, registered in the layer list and reused afterwards.
                    if (rv.bottomPresenter == null) {
                        rv.bottomPresenter = new PageErrorViewHolder(
                                ((ViewStub) rv.rootView.findViewById(R.id.layer_reader_page_error)).inflate());
                        rv.bottomPresenter.bind(null);
                        rv.layers.add(rv.bottomPresenter);
                    }
                    rv.hideAllLayers();
                    PageErrorViewHolder errorPresenter = rv.bottomPresenter;
                    errorPresenter.iconResId = R.drawable.empty_file;
                    errorPresenter.pageErrorIcon.setImageDrawable(NovelSkinResources.getDrawable(R.drawable.empty_file));
                    errorPresenter.pageErrorHint.setText(R.string.local_book_not_support);
                    rv.bottomPresenter.onVisibilityChanged(true);
                    rv.updateLayerState(5);
                    rv.presenter.showSettings();
                    // These flags make reportReadDuration skip its report for this failed load.
                    dirLoadFailed = true;
                    dirRetryPending = true;
                }
            });
        }
    }

    /**
     * Sends the local-file load result. is_success is "1" on success and "2" otherwise, file_name
     * is null while no ShelfBook is attached, and a null request id or topic name is sent as an
     * empty string.
     */
    public void reportLoadResult(boolean success) {
        PackageBookItem bookModel = mBookModel;
        ShelfBook book = bookModel.book;
        String fileName = book == null ? null : book.title;
        long fileSize = bookModel.fileSize;
        String filePath = bookModel.bookId;
        String requestId = bookModel.requestId;
        String topicName = bookModel.fromPositionTopicName;
        int fromPosition = bookModel.fromPosition;
        int fromPage = bookModel.fromPage;
        HashMap<String, String> map = new HashMap<>(5);
        map.put("file_name", fileName);
        GeneratedOutlineSupport.x0(fileSize, map, "file_size", "file_path", filePath);
        map.put("is_success", success ? "1" : "2");
        map.put("novel_type", "4");
        map.put("request_id", requestId == null ? "" : requestId);
        map.put("from_position_topicname", topicName == null ? "" : topicName);
        map.put("from_position", String.valueOf(fromPosition));
        map.put("from_page", String.valueOf(fromPage));
        DataReportUtil.reportSingleDefault("147|000|21|216", map);
    }

    /**
     * isLocked is true only when the first item is real rather than fake, and isAutoPlay only with
     * more than one item. A single fake item gives both false and leaves its chapter untitled; two
     * fake items give isAutoPlay true and keep their titles. Null data yields an empty list.
     */
    @Override
    public List<TextChapter> convertDirItems(List<NovelStoreDirItem> data) {
        mBookModel.isLocked = !CommonUtils.isListEmpty(data) && !data.get(0).isFake();
        mBookModel.isAutoPlay = data != null && data.size() > 1;
        List<TextChapter> chapters = new ArrayList<>();
        int size = data != null ? data.size() : 0;
        NovelStoreDirItem item;
        TextChapter chapter;
        for (int pos = 0; pos < size; ++pos) {
            item = data.get(pos);
            chapter = new TextChapter();
            chapter.bookId = mBookModel.bookId;
            chapter.fake = item.isFake();
            if (!item.isFake() || mBookModel.isAutoPlay) {
                chapter.title = item.getTitle();
            }
            chapter.order = item.getOrder();
            chapter.bookType = 2;
            chapter.chapterId = item.getChapterId();
            // Header start, content start and content length are byte positions within the local
            // file.
            chapter.headerStartByte = item.getHeaderStartBytePosition();
            chapter.contentStartByte = item.getContentStartBytePosition();
            chapter.contentByteLength = item.getContentByteLength();
            chapters.add(chapter);
        }
        return chapters;
    }

    @Override
    public boolean isNovelBook() {
        // A local book counts as a novel only when convertDirItems found a real first chapter.
        return mBookModel.isLocked;
    }

    /**
     * Saves the record as JSON in page_offset. Returns true only when a row whose book_id equals
     * this path was updated, so a book not on the shelf returns false. Database errors are logged
     * and also return false.
     */
    @Override
    public boolean checkReadRecord(BookRecord record, boolean saveOnServer) {
        BookshelfModel model = BookshelfModel.getInstance();
        String bookId = mBookModel.bookId;
        String pageOffset = record.toJson();
        String time = String.valueOf(TimeSource.INSTANCE.currentTimeMillis());
        // 更新数据库中的阅读进度并将书籍排到最前
        ContentValues values = new ContentValues();
        values.put("page_offset", pageOffset);
        values.put("last_read_time", time);
        // Uses the current maximum plus one, e.g. a maximum of 7 gives 8, so the book outranks
        // every existing order value.
        values.put("sort_order", Long.valueOf(model.getMaxBookOrder() + 1L));
        values.put("last_order_modified_time", time);
        values.put("last_operator_time", time);
        boolean updated = false;
        try {
            int count = model.dbHelper.getWritableDatabase().update("books", values, "book_id=?", new String[]{bookId});
            // The bookshelf update event fires only when a stored row changed, so shelf views
            // refresh only for shelved books.
            if (count > 0) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new com.vivo.vreader.novel.bookshelf.fragment.BookshelfFragment.BookshelfUpdateEvent());
            }
            if (count > 0) {
                updated = true;
            }
        } catch (Exception e) {
            GeneratedOutlineSupport.K0(e, GeneratedOutlineSupport.d0("updateStoreBookProgress: "),
                    "NOVEL_BookshelfModel");
        }
        return updated;
    }

    @Override
    public void applyReadRecord(BookRecord record) {
    }

    /**
     * The insert runs on a worker thread. cb receives onSuccess for a positive row id and
     * onFailure otherwise.
     */
    @Override
    public void addToShelf(ShelfBook item, boolean isNeedHint, boolean stopReceiveStopEvent,
            ShelfAddCallback cb) {
        VWorkThreadManager.runAsync("WorkerThread", new UpdateBookRunnable(this, item, isNeedHint, cb));
    }

    /**
     * The base binding always runs, but only a PackageBookItem replaces mBookModel; other data
     * leaves the previous model in place. The directory presenter is optional and skipped when
     * absent.
     */
    @Override
    public void bindData(Object data) {
        super.bindData(data);
        if (!(data instanceof PackageBookItem)) {
            return;
        }
        mBookModel = (PackageBookItem) data;
        if (directoryPresenter != null) {
            directoryPresenter.bindReaderModel(mBookModel);
        }
        contentPresenter.setPageConfig(mBookModel);
        ((GeneralPagePainter) pageBuilder).showChWidth = mBookModel.isFavorite;
    }

    @Override
    public ReaderBookItem getBookItem() {
        return mBookModel;
    }

    /**
     * Queries the shelf on every call, so it returns null for a book that was never added, even
     * though mBookModel.book holds an in-memory entry.
     */
    @Override
    public ShelfBook getShelfBook() {
        return BookshelfModel.getInstance().findBookByIdAndType(mBookModel.bookId, 2);
    }

    @Override
    public boolean isFullScreenBook() {
        return !mBookModel.isEpub;
    }

    /**
     * Reuses isAutoPlay, so a file with more than one directory entry reports as online.
     */
    @Override
    public boolean isOnlineReader() {
        return mBookModel.isAutoPlay;
    }

    /**
     * The base report always runs first. The local duration event is skipped once an error path
     * set dirRetryPending. The duration is elapsed realtime since lastActionTime, e.g. an action
     * at 5000 and a report at 65000 send "60000".
     */
    @Override
    public void reportReadDuration() {
        super.reportReadDuration();
        if (dirRetryPending) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        if (isAddedToShelf) {
            map.put("is_shelfnovel", "1");
        } else {
            map.put("is_shelfnovel", "0");
        }
        if (hasChapterList) {
            map.put("is_catalogcache", "1");
        } else {
            map.put("is_catalogcache", "0");
        }
        map.put("duration", String.valueOf(SystemClock.elapsedRealtime() - lastActionTime));
        map.put("file_size", String.valueOf(mBookModel.fileSize));
        DataReportUtil.reportSingleDefault("00385|216", map);
        NovelReaderUtils.reportToCashTask("00385|216", map);
    }

    public void onReaderStop() {
    }

    /**
     * Local books request no chapter comments, so no request parameters are given.
     */
    @Override
    public java.util.Map<String, Object> getRequestParams() {
        return new HashMap<>();
    }

    @Override
    public void onRetryLoad() {
        // 本地书重试即重新读取文件信息
        ThreadManager.getInstance().runOnBackground(this::loadBookInfoInBackground);
    }

    /**
     * Without a host the used time stays 0, so the reader simply closes.
     */
    @Override
    public void exitReader() {
        long userdTime = 0;
        if (host != null) {
            userdTime = ((ReaderBaseActivity) host).getUsedTime();
        }
        VivoLog.debug(TAG, "exitReader: userdTime = " + userdTime);
        // The add-to-shelf dialog appears only when every check passes: the book is not shelved,
        // at least one page was turned, the used time is at least 20000, and the book is locked.
        if (!isAddedToShelf && pageTurnCount > 0 && userdTime >= 20000
                && mBookModel.isLocked) {
            showAddShelfDialog();
        } else {
            closeReader();
        }
    }

    /**
     * Leaving a local book always opens the bookshelf activity.
     */
    @Override
    public void onExitReader() {
        Intent intent = NovelBookshelfActivity.createIntentWithBook(context, "22", null, -1, "1", null);
        context.startActivity(intent);
    }

    /**
     * Opens the file in another app through a chooser, exposing it as a FileProvider content URI.
     * Each activity that resolves the view intent is granted access to that URI first, since it
     * cannot read the content URI otherwise. Any failure, such as a path outside the provider's
     * configured roots, is printed and swallowed, and the event is reported either way.
     */
    @Override
    public void onPrepareDone() {
        Context context = this.context;
        String path = mBookModel.bookId;
        // 通过 FileProvider 授权后用其他应用打开本地文件
        try {
            Intent intent = new Intent();
            intent.addFlags(268435456);
            intent.setAction("android.intent.action.VIEW");
            File file = new File(path);
            String mimeType = FileOpener.getMimeType(file);
            Uri uriForFile = FileProvider.getUriForFile(context, FileOpener.AUTHORITY, file);
            intent.setDataAndType(uriForFile, mimeType);
            for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, 65536)) {
                context.grantUriPermission(info.activityInfo.packageName, uriForFile, 3);
            }
            context.startActivity(Intent.createChooser(intent,
                    AdSdkUtils.getAppContext().getResources().getString(R.string.open_type)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        NovelReaderUtils.reportEvent("147|043|01|216", null);
    }

    @Override
    public void onBookReady() {
    }

    @Override
    public void onMenuShown() {
        // The menu event goes to both the delayed trace and the cash task, and only for landscape
        // models.
        if (mBookModel.isLandscape) {
            DataReportUtil.reportTraceDelayed("147|043|02|216", 1, null);
            NovelReaderUtils.reportToCashTask("147|043|02|216", null);
        }
    }

    /**
     * Swapping models restarts book info loading; the cast throws ClassCastException for any item
     * that is not a PackageBookItem.
     */
    @Override
    public void onReadModelChanged(ReaderBookItem pm) {
        mBookModel = (PackageBookItem) pm;
        loadBookInfo();
    }

    /**
     * Carries the book, hint flag and callback from addToShelf to the worker thread.
     */
    private static class UpdateBookRunnable implements Runnable {
        private final ShelfBook mBook;
        private final boolean mIsNeedHint;
        private final ShelfAddCallback mCallback;

        private UpdateBookRunnable(LocalReaderPresenter outer, ShelfBook item, boolean isNeedHint, ShelfAddCallback cb) {
            this.mBook = item;
            this.mIsNeedHint = isNeedHint;
            this.mCallback = cb;
        }

        @Override
        public void run() {
            BookshelfModel.getInstance().insertBookWithCallback(this.mBook, this.mIsNeedHint, new BookRecordCallback(this));
        }

        private static class BookRecordCallback implements BookshelfModel.AddBookCallback {
            private final UpdateBookRunnable owner;

            private BookRecordCallback(UpdateBookRunnable owner) {
                this.owner = owner;
            }

            /**
             * A positive row id counts as success; zero or a negative id reports onFailure.
             */
            @Override
            public void onSuccess(long id) {
                if (id > 0) {
                    this.owner.mCallback.onSuccess();
                } else {
                    this.owner.mCallback.onFailure();
                }
            }
        }
    }
}
