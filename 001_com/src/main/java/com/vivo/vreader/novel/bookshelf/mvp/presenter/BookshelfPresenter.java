/*
 * Loads shelf books from the model, pushes them into the bookshelf fragment, and runs a one-time
 * full sync of the local shelf with the server. loadBooks and refreshAndSync read
 * model.getAllBooks off the main thread through the handler tagged with tag, then pass the list to
 * updateView. updateView splits the list between the reader and listen pages on the UI thread.
 * fullSyncStarted gates doFullSync so it posts at most once. checkUserChanged compares the stored
 * user id with the current openId to choose plain loading, a fresh sync for a new account, or
 * cleanup after logout, and it reports account switches.
 */
package com.vivo.vreader.novel.bookshelf.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.vreader.account.AccountManager;
import com.vivo.vreader.account.model.AccountToken;
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.common.net.ok.NetCenter;
import com.vivo.vreader.common.utils.VWorkThreadManager;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.common.utils.ThreadHandlerManager;
import com.vivo.vreader.novel.bookshelf.fragment.BookshelfContentFragment;
import com.vivo.vreader.novel.bookshelf.fragment.BookshelfListController;
import com.vivo.vreader.novel.bookshelf.fragment.DownloadCountLoadTask;
import com.vivo.vreader.novel.bookshelf.fragment.NovelBaseFragment;
import com.vivo.vreader.novel.bookshelf.mvp.model.BookshelfModel;
import com.vivo.vreader.novel.bookshelf.mvp.model.FullSyncCallback;
import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;
import com.vivo.vreader.novel.bookshelf.mvp.view.ShelfViewMarker;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reminder.NovelUpdateReminder;
import com.vivo.vreader.novel.reminder.model.Task;
import com.vivo.vreader.novel.utils.GeneralUtils;
import com.vivo.vreader.novel.utils.RequestParams;
import com.vivo.vreader.novel.utils.NovelUtils;
import com.vivo.android.base.log.VivoLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 书架的三要素之一：Presenter。
 * Presenter 作为沟通 View 和 Model 的桥梁，它从 Model 层检索数据后，返回给 View 层。
 * 使 View 不依赖于 Model。这样的好处是 View 不需要直接访问model数据，
 * 而Presenter可以提供数据，也可以对view的操作做出响应。
 */
public class BookshelfPresenter implements BookshelfModel.SyncCallback {
    public final Context context;
    public final ShelfViewMarker view;
    public final BookshelfModel model;
    public boolean autoSync = true;
    public String lastUserId; // 记录上次的用户ID
    /**
     * Set by doFullSync before the request is built and cleared only by checkUserChanged when a
     * different logged-in user appears, so a sync that fails while building its params is not
     * retried until then.
     */
    public boolean fullSyncStarted; // 全同步是否执行过
    /**
     * Last list handed to doFullSync, kept before the recommend and type filter is applied.
     */
    public List<ShelfBook> books;
    /**
     * String form of this instance's hashCode, used as the tag on every task this presenter posts
     * to ThreadHandlerManager.
     */
    public final String tag = String.valueOf(hashCode());

    public BookshelfPresenter(Context context, ShelfViewMarker view) {
        this.context = context;
        this.view = view;
        this.model = BookshelfModel.getInstance();
        // When no key_user_id is stored yet, the current openId is saved first, so lastUserId
        // below matches the current user and checkUserChanged takes the same-user path instead of
        // reporting a switch.
        if (!BookshelfSp.SP.contains("key_user_id")) {
            BookshelfModel.saveUserId(getUserOpenId());
        }

        // Read before the next save overwrites the stored id, so lastUserId holds the id stored
        // before this presenter was created; nothing in this class assigns it again.
        lastUserId = BookshelfSp.SP.getString("key_user_id", "");
        BookshelfModel.saveUserId(getUserOpenId());
    }

    @Override
    public void onSyncSuccess() {
        if (!GeneralUtils.isContextAlive(context)) {
            return;
        }
        if (AccountManager.getInstance().isLogin()) {
            Objects.requireNonNull(model);
        }
    }

    @Override
    public void onDataNoChange() {
        if (!GeneralUtils.isContextAlive(context)) {
            return;
        }
        if (AccountManager.getInstance().isLogin()) {
            Objects.requireNonNull(model);
        }
        loadBooks();
    }

    // ********** 书架数据管理 **********
    public void loadBooks() {
        // On the main thread the database read is posted to the handler under tag; on any other
        // thread it runs inline. Either way updateView later moves the UI work onto the UI thread.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            ThreadHandlerManager.getInstance().postToHandler(
                    new Runnable() {
                        @Override
                        public void run() {
                            List<ShelfBook> list = model.getAllBooks();
                            updateView(list);
                        }
                    }, tag);
        } else {
            List<ShelfBook> list = model.getAllBooks();
            updateView(list);
        }
    }

    /**
     * Follows the same thread rule as loadBooks, but the freshly read list also goes to
     * doFullSync, which sends it only if no full sync has run yet; isPush is passed on to
     * FullSyncCallback.
     */
    public final void refreshAndSync(final boolean isPush) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            ThreadHandlerManager.getInstance().postToHandler(
                    new Runnable() {
                        @Override
                        public void run() {
                            List<ShelfBook> list = model.getAllBooks();
                            updateView(list);
                            doFullSync(list, isPush);
                        }
                    }, tag);
        } else {
            List<ShelfBook> list = model.getAllBooks();
            updateView(list);
            doFullSync(list, isPush);
        }
    }

    /**
     * Splits the list into regular and special-type books and fills the two page controllers on
     * the UI thread. Example: [A, B(special), C] puts A and C on readerPage and B on listenPage,
     * and starts a download count task for A and C. A null or empty list clears both pages.
     */
    public final void updateView(final List<ShelfBook> books) {
        ShelfViewMarker currentView = view;
        Runnable refreshTask = new Runnable() {
            @Override
            public void run() {
                BookshelfContentFragment fragment = (BookshelfContentFragment) view;
                // Nothing changes unless the fragment is user-visible or the page is active.
                // dataLoaded is set here too.
                if (fragment.visible2 || fragment.visible) {
                    fragment.dataLoaded = true;
                    ArrayList<ShelfBook> primaryBooks = new ArrayList<>();
                    ArrayList<ShelfBook> secondaryBooks = new ArrayList<>();
                    if (!GeneralUtils.isListEmpty(books)) {
                        for (ShelfBook book : books) {
                            if (book.isSpecialType()) {
                                secondaryBooks.add(book);
                                continue;
                            }
                            primaryBooks.add(book);
                        }
                    }
                    // Each controller's list is cleared and refilled in place rather than
                    // replaced, so the controllers keep the same list objects.
                    BookshelfListController primaryController = fragment.readerPage;
                    primaryController.books.clear();
                    primaryController.books.addAll(primaryBooks);
                    BookshelfListController secondaryController = fragment.listenPage;
                    secondaryController.books.clear();
                    secondaryController.books.addAll(secondaryBooks);
                    fragment.currentPage.refreshList();
                    if (primaryBooks.size() != 0) {
                        // Download counts are loaded on a worker thread only for regular books,
                        // and only when there is at least one.
                        DownloadCountLoadTask loadTask = new DownloadCountLoadTask(fragment, primaryBooks);
                        VWorkThreadManager.runAsync("WorkerThread", loadTask);
                    }
                    // A pending reminder is handled only when books are present; while the
                    // reminder is updating, the contains check keeps the same task from being
                    // queued twice.
                    if (fragment.pendingUpdateReminder && !GeneralUtils.isListEmpty(books)) {
                        NovelUpdateReminder reminder = NovelUpdateReminder.getInstance();
                        Task updateTask = fragment.updateReminder;
                        Objects.requireNonNull(reminder);
                        if (updateTask == null) {
                            VivoLog.debug("NOVEL_NovelUpdateReminder",
                                    "offerRunnable : null, return ");
                        } else if (reminder.isUpdating) {
                            // 更新进行中，排队等待更新结束后再执行
                            VivoLog.debug("NOVEL_NovelUpdateReminder",
                                    "offerRunnable : run after update end, updateRunable = " + updateTask);
                            if (!reminder.pendingUpdates.contains(updateTask)) {
                                reminder.pendingUpdates.offer(updateTask);
                            }
                        } else {
                            updateTask.run();
                            VivoLog.debug("NOVEL_NovelUpdateReminder",
                                    "offerRunnable : run right now, updateRunable = " + updateTask);
                        }
                        // The flag is cleared in every branch, including a null task, so each
                        // request is attempted only once.
                        fragment.pendingUpdateReminder = false;
                    }
                    // Removing before reposting means repeated updates within 800 ms leave a
                    // single pending exposure run.
                    if (fragment.needRefresh) {
                        ThreadManager.getInstance().removeCallbacks(fragment.exposureRunnable);
                        ThreadManager.getInstance().postDelayed(fragment.exposureRunnable, 800L);
                    }
                }
            }
        };
        // The refresh is dropped, not deferred, when the activity is no longer alive; nothing here
        // retries it.
        NovelBaseFragment fragment = (BookshelfContentFragment) currentView;
        if (GeneralUtils.isActivityAlive((Activity) fragment.activity)) {
            ((Activity) fragment.activity).runOnUiThread(refreshTask);
        }
    }

    // ********** 书架数据同步 **********
    public final void doFullSync(List<ShelfBook> books, boolean isPush) {
        // Only the first call after construction, or after checkUserChanged resets the flag, goes
        // past this guard.
        if (fullSyncStarted) {
            return;
        }
        fullSyncStarted = true;
        this.books = books;
        // The upload list excludes books flagged isRecommend or with bookType 2.
        List<ShelfBook> bookList = new ArrayList<>();
        for (ShelfBook book : books) {
            if (!book.isRecommend && book.bookType != 2) {
                // 筛选掉书架推荐静态书籍
                bookList.add(book);
            }
        }
        // The callback reaches the presenter only through a weak reference, so a pending request
        // does not keep it reachable.
        WeakReference<BookshelfModel.SyncCallback> reference = new WeakReference<>(this);
        Objects.requireNonNull(model);
        if (reference.get() != null) {
            AccountToken accountToken = AccountManager.getInstance().loginInfo;
            JSONObject params = NovelUtils.buildBaseJson();
            try {
                // A missing openId or token is sent as an empty string rather than left out.
                params.put("openId", !TextUtils.isEmpty(accountToken.openId) ? accountToken.openId : "");
                params.put("token", !TextUtils.isEmpty(accountToken.vivoToken) ? accountToken.vivoToken : "");
                params.put("dataVersion", BookshelfModel.getDataVersion());
                JSONArray array = new JSONArray();
                for (ShelfBook book : bookList) {
                    if (book != null) {
                        array.put(model.bookToJson(book));
                    }
                }
                // The book array is serialized to a JSON string and URL-encoded, then stored as
                // one string field.
                params.put("bookListJSON", RequestParams.encodeUrl(array.toString()));
                RequestParams.putCommonParams(params);
            } catch (Exception e) {
                // Any failure while building params is logged and aborts without posting, and
                // fullSyncStarted stays true.
                VivoLog.error("NOVEL_BookshelfModel", "doFullSyncBooks: " + e.getMessage());
                return;
            }
            NetCenter.getInstance().postJson("https://reader-api.example/book/shelf/full/sync.do", params.toString(),
                    new FullSyncCallback(model, reference, isPush));
        }
    }

    /**
     * Turns a null openId into an empty string, which the TextUtils checks in checkUserChanged
     * treat as logged out.
     */
    public final String getUserOpenId() {
        return AccountManager.getInstance().loginInfo.openId == null
                ? "" : AccountManager.getInstance().loginInfo.openId;
    }

    public final void reportUserSwitch(String scene, String lastUser, String newUser) {
        HashMap<String, String> map = new HashMap<>(3);
        map.put("scene", scene); // 上报切换账号的场景：(1,登出；2,切换)
        // 切换前的 openid
        map.put("openid", lastUser);
        if (!TextUtils.isEmpty(newUser)) {
            // 新登录的 openid，登出时为空，不上报
            map.put("newopenid", newUser);
        }
        // The same map goes to both the data report and the cash task reporter under one event id.
        DataReportUtil.reportSingleDefault("00363|216", map);
        NovelReaderUtils.reportToCashTask("00363|216", map);
    }

    public void checkUserChanged() {
        // 检查用户ID是否变化
        String currentUserId = getUserOpenId();
        // Example: lastUserId "a" with current "b" resets fullSyncStarted, posts RefreshSyncTask
        // and reports scene 2. An empty lastUserId with current "b" does the same without a
        // report. "a" with an empty current id posts LoginChangeTask and reports scene 1.
        if (TextUtils.equals(lastUserId, currentUserId)) {
            // 两次用户一致
            if (!TextUtils.isEmpty(currentUserId)) {
                // 已经登录，刷新同步
                refreshAndSync(false);
            } else {
                // 未登录，加载书籍
                loadBooks();
            }
        } else if (!TextUtils.isEmpty(currentUserId)) {
            // 两次用户不一致，新用户已登录
            fullSyncStarted = false;
            // Posted after fullSyncStarted is cleared above; otherwise the task's refreshAndSync
            // would find the flag set and skip the upload for the new account.
            ThreadHandlerManager.getInstance().postToHandler(new RefreshSyncTask(this), tag);
            if (!TextUtils.isEmpty(lastUserId)) {
                reportUserSwitch("2", lastUserId, currentUserId);
            }
        } else { // 已登出
            // Logout cleanup is posted to the handler, then the logout is reported with no new
            // openid.
            ThreadHandlerManager.getInstance().postToHandler(new LoginChangeTask(this), tag);
            reportUserSwitch("1", lastUserId, null);
        }
    }
}
