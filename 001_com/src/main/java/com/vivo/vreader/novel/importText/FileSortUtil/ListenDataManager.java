/*
 * Static helpers that turn reader chapters and pages into listen-mode chapter data, load a book's
 * directory from its cache file or over the network, and build file comparators from a saved sort
 * rule. They also update reading history, shelf progress and push state. The class keeps no
 * fields; all shared state lives in singletons and preference stores such as ImportSpKeys.sp,
 * H5LocalStorageSp and BookshelfSp. Directory loading tries the local cache first and falls back
 * to requestNovelDirectory, whose callback delivers results to the same listener. The sort rule is
 * one stored integer: its tens digit picks the sort index and its units digit picks the order
 * index.
 */
package com.vivo.vreader.novel.importText.FileSortUtil;

import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.push.b.e;
import com.vivo.push.d_2;
import com.vivo.push.p;
import com.vivo.push.r;
import com.vivo.push.util.x;
import com.vivo.vreader.R;
import com.vivo.vreader.account.AccountManager;
import com.vivo.vreader.account.model.AccountToken;
import com.vivo.vreader.common.net.ok.NetCenter;
import com.vivo.vreader.common.utils.CommonUtils;
import com.vivo.vreader.common.utils.FileUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.common.utils.TimeSource;
import com.vivo.vreader.common.utils.VWorkThreadManager;
import com.vivo.vreader.novel.bookshelf.fragment.BookshelfFragment;
import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;
import com.vivo.vreader.novel.bookshelf.mvp.model.BookshelfModel;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;
import com.vivo.vreader.novel.directory.mvp.model.NovelStoreDirItem;
import com.vivo.vreader.novel.directory.mvp.model.NovelStoreDirBaseModel;
import com.vivo.vreader.novel.importText.sp.ImportSpKeys;
import com.vivo.vreader.novel.jsinterface.sp.H5LocalStorageSp;
import com.vivo.vreader.novel.jsinterface.sp.H5StoreSp;
import com.vivo.vreader.novel.listen.data.ListenChapterInfo;
import com.vivo.vreader.novel.listen.helper.ListenBookConfigHelper;
import com.vivo.vreader.novel.listen.manager.ChapterContentListener;
import com.vivo.vreader.novel.listen.manager.ChapterLoadCallbackBridge;
import com.vivo.vreader.novel.listen.manager.DirectoryLoadListener;
import com.vivo.vreader.novel.listen.manager.DirectoryRequestCallback;
import com.vivo.vreader.novel.listen.manager.ListenSettingsManager;
import com.vivo.vreader.novel.listen.manager.ShelfBookSortTask;
import com.vivo.vreader.novel.personal.PersonalInfoModel;
import com.vivo.vreader.novel.push.PushAckListener;
import com.vivo.vreader.novel.push.PushStatusListener;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.model.StoreBookModel;
import com.vivo.vreader.novel.reader.model.bean.BookRecord;
import com.vivo.vreader.novel.reader.page.TextChapter;
import com.vivo.vreader.novel.reader.page.TextLine;
import com.vivo.vreader.novel.reader.page.TextPage;
import com.vivo.vreader.novel.ui.module.history.model.NovelHistoryModel;
import com.vivo.vreader.novel.utils.GeneralUtils;
import com.vivo.vreader.novel.utils.NovelUtils;
import com.vivo.vreader.skit.huoshan.HuoshanSkitApi;
import com.vivo.vreader.sort.beans.AbstractFileComparator;
import com.vivo.android.base.log.VivoLog;
import com.vivo.android.base.sharedpreference.SpImpl;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 听书、文件排序等相关的工具方法
 */
public class ListenDataManager {

    /**
     * 根据传入对象是否为null，检查章节页面是否有章节内容
     * @param page 包含章节页面信息的对象（{@link TextPage}）。
     * @return true：有章节内容；false：无章节内容。
     */
    public static boolean hasChapterContent(TextPage page) {
        // A null page counts as empty; otherwise a page with only title lines or only text lines
        // still has content.
        if (page == null) {
            return false;
        }
        return !CommonUtils.isListEmpty(page.titleLines)
                || !CommonUtils.isListEmpty(page.textLines);
    }

    /**
     * 将 {@link com.vivo.vreader.novel.reader.page.TextChapter} 对象转换为
     * {@link com.vivo.vreader.novel.listen.data.ListenChapterInfo} 对象，并处理相关数据。
     * @param chapter {@link com.vivo.vreader.novel.reader.page.TextChapter}
     *                代表阅读器模式下的章节信息。
     * @return {@link com.vivo.vreader.novel.listen.data.ListenChapterInfo}
     *         转换后的新对象，包含用于听书模式的章节标题、内容、段落等信息。
     */
    public static ListenChapterInfo toListenChapterInfo(TextChapter chapter) {
        // Null input yields null rather than an empty info object, so callers must null-check the
        // result.
        if (chapter == null) {
            return null;
        }
        ListenChapterInfo info = new ListenChapterInfo();
        info.setTitle(chapter.title);
        info.setContent(chapter.content);
        info.setBookId(chapter.bookId);
        info.setChapterId(chapter.chapterId);
        info.setChapterOrder(chapter.order);
        // Called last, after title, content and ids are set, so it runs on the fully populated
        // object.
        info.generateParagraphs();
        return info;
    }

    /**
     * 使用传入的 {@link ShelfBook} 和 {@link NovelStoreDirItem} 对象，
     * 创建并返回一个新的 {@link ListenChapterInfo} 对象。
     *
     * @param book 包含书籍信息的对象（{@link ShelfBook}）。
     * @param item 包含章节信息的对象（{@link NovelStoreDirItem}）。
     * @return 新创建的 {@link ListenChapterInfo} 对象，包含传入对象中的信息。
     */
    public static ListenChapterInfo createListenChapterInfo(ShelfBook book, NovelStoreDirItem item) {
        // Both arguments are dereferenced without checks, so a null book or item throws
        // NullPointerException; content is left unset, so the info carries only ids, order and
        // title.
        ListenChapterInfo info = new ListenChapterInfo();
        info.setBookId(book.bookId);
        info.setChapterId(item.getChapterId());
        info.setChapterOrder(item.getOrder());
        info.setTitle(item.getTitle());
        return info;
    }

    /**
     * 获取缓存的书城卡片列表内容
     * @return 从 {@link H5StoreSp#SP} 中获取到的
     *         "key_bookstore_card_list" 对应的字符串值，或者空字符串 ("") 如果没有找到该值。
     */
    public static String getBookstoreCardList() {
        // A missing key returns the empty default, so callers see "" rather than null when no list
        // is cached.
        return ((SpImpl) H5StoreSp.SP).preferences.getString("key_bookstore_card_list", "");
    }

    /**
     * 从本地缓存中读取书籍目录信息并加载到指定监听器中。如果本地缓存为空或解析结果不合适，则发起网络请求获取目录信息。
     *
     * @param book 表示书籍对象（{@link ShelfBook}）。
     * @param listener 实现了 {@link DirectoryLoadListener} 接口的监听器对象，用于处理目录加载的结果。
     */
    public static void loadLocalDirectory(ShelfBook book, DirectoryLoadListener listener) {
        // Only book types 0 and 3 are handled; any other type returns without calling the listener
        // at all, so the caller gets no directory callback.
        if (book.bookType != 0
                && book.bookType != 3) {
            return;
        }
        // An empty or unreadable cache file leaves json empty and sends the request to the network
        // instead.
        String json = FileUtils.readFileToString(NovelStoreDirBaseModel.getCacheFile(book.bookId));
        if (TextUtils.isEmpty(json)) {
            requestNovelDirectory(book, listener);
            return;
        }
        VivoLog.d("NOVEL_ListenDataManager", "loadLocalDirectory success ! ");
        NovelStoreDirBaseModel.ParseResult result = NovelStoreDirBaseModel.parseDirectory(json);
        // Parse codes other than 0 and 20002 are treated as a bad cache and fall back to the
        // network request, as does an empty item list below.
        if (result.code != 0 && result.code != 20002) {
            requestNovelDirectory(book, listener);
            return;
        }
        if (GeneralUtils.isListEmpty(result.items)) {
            requestNovelDirectory(book, listener);
            return;
        }
        // Each cached directory item becomes one ListenChapterInfo in directory order, built by
        // createListenChapterInfo.
        ArrayList<ListenChapterInfo> infos = new ArrayList<>();
        for (NovelStoreDirItem storeDirItem : result.items) {
            infos.add(createListenChapterInfo(book, storeDirItem));
        }
        // The listener is called synchronously on the caller's thread before the sort task is
        // queued, so it sees the directory before ShelfBookSortTask runs on the worker thread.
        listener.onDirectoryLoaded(infos);
        ThreadManager threadManager = ThreadManager.getInstance();
        ShelfBookSortTask sortTask = new ShelfBookSortTask(book);
        // Throws NullPointerException if no ThreadManager instance exists; the task itself is
        // dispatched through VWorkThreadManager.runAsync.
        Objects.requireNonNull(threadManager);
        VWorkThreadManager.runAsync("WorkerThread", sortTask);
    }

    // 网络请求书籍目录
    public static void requestNovelDirectory(ShelfBook book, DirectoryLoadListener listener) {
        // Starts from the shared base JSON and adds bookId, plus openId and token only when a
        // login exists, so anonymous requests omit the account fields.
        JSONObject postBody = NovelUtils.buildBaseJson();
        try {
            postBody.put("bookId", book.bookId);
            AccountToken account = AccountManager.getInstance().loginInfo;
            if (account != null) {
                postBody.put("openId", account.openId);
                postBody.put("token", account.vivoToken);
            }
        } catch (JSONException e) {
            // A JSONException is only printed; the request is still posted with whatever fields
            // were put before the failure.
            e.printStackTrace();
        }

        // This address with the query string goes only to DirectoryRequestCallback; the POST
        // itself uses the address without the query string, and the JSON body carries bookId.
        String url = "https://books.example/book/catalogue.do?bookId=" + book.bookId;
        // elapsedRealtime is monotonic, so the start time handed to the callback is unaffected by
        // wall-clock changes.
        long startTime = SystemClock.elapsedRealtime();
        VivoLog.i("NOVEL_ListenDataManager", "requestNovelDirectory：prepare");

        // Results reach the listener through DirectoryRequestCallback, which is built here with
        // the start time, the query-string address, a false flag and the book.
        NetCenter.getInstance().postJson("https://books.example/book/catalogue.do",
                postBody.toString(), new DirectoryRequestCallback(startTime, listener, url, false, book));
    }

    /**
     * 获取当前的排序比较器
     */
    public static AbstractFileComparator getCurrentSortComparator() {
        // The rule packs two digits: the default 21 gives sortIndex 2 and orderIndex 1, and a
        // stored 30 would give sortIndex 3 and orderIndex 0.
        int sortRuleInt = ImportSpKeys.sp.getInt("KEY_TEXT_SORT_RULE", 21);
        int sortIndex = sortRuleInt / 10;
        int orderIndex = sortRuleInt % 10;
        VivoLog.d("NOVEL_TextFileManagerSortUtil", "===getComparator==orderIndex:" + orderIndex + "==sortIndex:" + sortIndex);
        // createComparator takes the order index first and the sort index second.
        return HuoshanSkitApi.createComparator(orderIndex, sortIndex);
    }

    public static AbstractFileComparator getComparatorByIndex(int sortIndex) {
        // Unlike getCurrentSortComparator, this ignores the stored rule: sortIndex 1 gets
        // orderIndex 0 and every other sortIndex gets 1, so sortIndex 2 becomes
        // createComparator(1, 2).
        int orderIndex = 1;
        if (sortIndex == 1) {
            orderIndex = 0;
        }
        VivoLog.d("NOVEL_TextFileManagerSortUtil", "choose ===getComparator==orderIndex:" + orderIndex + "==sortIndex:" + sortIndex);
        return HuoshanSkitApi.createComparator(orderIndex, sortIndex);
    }

    /**
     * 请求指定章节的内容。
     * @param bookId 表示书籍ID。
     * @param pageInfoStr 随请求一起传递的信息。
     * @param bookSource 表示书籍来源。
     * @param chapter 包含章节信息的对象（{@link TextChapter}）。
     * @param listener 实现了章节内容监听接口（{@link ChapterContentListener}）的监听器对象。
     */
    public static void loadChapterContent(String bookId,
                                          String pageInfoStr,
                                          String bookSource,
                                          TextChapter chapter,
                                          ChapterContentListener listener) {
        // chapter is dereferenced for logging before the request, so a null chapter throws
        // NullPointerException here.
        VivoLog.i("NOVEL_ListenDataManager", "getContent, bookId:" + bookId + ", source:" + bookSource
                + ", chapterId:" + chapter.chapterId + ", order:" + chapter.order);

        // The single chapter is wrapped in a one-element list for the batch API, and
        // ChapterLoadCallbackBridge forwards results to the given listener; the trailing false,
        // null, false and 0 are fixed arguments.
        StoreBookModel.batchRequestChapters(bookId, pageInfoStr, bookSource,
                Collections.singletonList(chapter), new ChapterLoadCallbackBridge(listener),
                false, null, false, 0);
    }

    /**
     * 获取当前排序规则中的排序方式下标
     * @return {@link ImportSpKeys#SP} 中key为"KEY_TEXT_SORT_RULE"的值，
     *         默认为21，除以10后返回整型数值。
     */
    public static int getSortOrderIndex() {
        int sortRuleInt = ImportSpKeys.sp.getInt("KEY_TEXT_SORT_RULE",
                21);
        // This is the tens digit, the same value getCurrentSortComparator passes as sortIndex; the
        // default 21 yields 2.
        return sortRuleInt / 10;
    }

    /**
     * 将传入字符串进行 URL 编码
     */
    public static String getEncodeString(String original) {
        String encodeString = "";
        // Null or empty input returns "" without encoding.
        if (TextUtils.isEmpty(original)) {
            return encodeString;
        }

        try {
            // Spaces become "+" and non-ASCII characters become percent-encoded UTF-8 bytes, as
            // URLEncoder does for form encoding.
            encodeString = URLEncoder.encode(original, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // On failure the error is logged with a new Throwable to capture a stack trace, and
            // the empty string is returned.
            VivoLog.e("NOVEL_Reporter", original + " getEncodeString ERROR " + e, new Throwable());
        }

        return encodeString;
    }

    /**
     * 判断offset偏移量相对于对应TextPage页面的位置
     * @param offset TextPage页位置偏移量
     * @param page 包含章节页面信息的对象（{@link TextPage}）。
     * @return 0：偏移量为0且页面仅有标题，或偏移量等于以段落结尾的最后一行的位置；
     *         -1：偏移量在最后一行的位置之前，或页面没有可用内容；
     *         1：偏移量超出页面范围
     */
    public static int getPageOffsetState(int offset, TextPage page) {
        // page is not null-checked, so it must be non-null. Offset 0 returns 0 only for a
        // title-only page; a page with text lines, or with no lines at all, returns -1.
        if (offset == 0) {
            return !CommonUtils.isListEmpty(page.titleLines) && CommonUtils.isListEmpty(page.textLines)
                    ? 0 : -1;
        }

        List<TextLine> lines = page.textLines;
        if (!CommonUtils.isListEmpty(lines)) {
            // 取最后一行
            TextLine lastLine = (TextLine) com.android.tools.r8.a_2.A(lines, 1);
            // The last line's wordCount is treated as the page's end offset, the same comparison
            // isInPageRange uses.
            int lastOffset = lastLine.wordCount;
            // With a last wordCount of 120, offset 100 gives -1. Offset 120 gives 0 if that line
            // ends a paragraph and 1 otherwise, and offset 130 gives 1.
            if (offset < lastOffset) {
                return -1;
            }
            if (lastLine.isParagraphEnd && offset == lastOffset) {
                return 0;
            }
            return 1;
        }
        // A non-zero offset on a page without text lines returns -1.
        return -1;
    }

    /**
     * 读取之前保存的语速。如果之前从未保存过该值，则默认返回1.0。
     * @return  保存的语速
     */
    public static float getReadSpeed() {
        // Throws NullPointerException if ListenSettingsManager has no instance, although the speed
        // itself is read from ListenBookConfigHelper's config preferences and defaults to 1.0F
        // when never saved.
        Objects.requireNonNull(ListenSettingsManager.getInstance());
        return ListenBookConfigHelper.getInstance().configSp.getFloat("read_speed", 1.0F);
    }

    /**
     * 从H5本地存储中读取键对应的值
     *
     * @return 键对应的值，或者空字符串如果没有找到该值。
     */
    public static String getSpString(String key) {
        // Reads the same H5 local storage preferences that putSpString writes to; a missing key
        // yields "".
        return ((SpImpl) H5LocalStorageSp.LOCAL_STORAGE_SP).preferences.getString(key, "");
    }

    /**
     * 返回与给定时间之前的时间段相对应的字符串资源ID。
     * @param time 从1970年1月1日以来的毫秒数。
     * @return 字符串资源ID，表示在时间范围内的情况
     */
    public static int getTimeAgoStringRes(long time) {
        // A time in the future gives a negative difference and is reported as within one week.
        long millis = System.currentTimeMillis() - time;
        if (millis < 0) {
            return R.string.within_one_week;
        }
        // Whole days are truncated, so 10.5 days becomes 10 and falls into within_one_month; each
        // bound is inclusive, so exactly 7, 30, 180 and 365 days stay in the shorter range.
        int daysAgo = (int) (millis / 86400000L);
        if (daysAgo <= 7) {
            return R.string.within_one_week;
        }
        if (daysAgo <= 30) {
            return R.string.within_one_month;
        }
        if (daysAgo <= 180) {
            return R.string.within_half_one_year;
        }
        if (daysAgo <= 365) {
            return R.string.within_one_year;
        }
        return R.string.long_time_ago;
    }

    /**
     * 获取当前音色类型
     */
    public static int getSpeakerType() {
        return ListenSettingsManager.getInstance().getVolumeType(1);
    }

    /**
     * 判断offSet是否在TextPage的字符范围中
     * @param textOffset TextPage页位置偏移量
     * @param slide 包含章节页面信息的对象（{@link TextPage}）。
     * @return true：在范围内；false：不在范围内
     */
    public static boolean isInPageRange(int textOffset, TextPage slide) {
        if (slide == null) {
            return false;
        }
        // Offset 0 is in range whenever the page has title lines, regardless of its text lines.
        if (textOffset == 0) {
            return !CommonUtils.isListEmpty(slide.titleLines);
        }
        List<TextLine> lines = slide.textLines;
        // Both bounds are inclusive and use wordCount as an offset: with first and last lines at
        // 40 and 120, offsets 40 through 120 are in range and 121 is not.
        return !CommonUtils.isListEmpty(lines) && lines.get(0).wordCount <= textOffset
                && textOffset <= ((TextLine) com.android.tools.r8.a_2.A(lines, 1)).wordCount;
    }

    /**
     * 将 {@link ListenChapterInfo} 转换为 {@link TextChapter}
     */
    public static TextChapter toTextChapter(ListenChapterInfo info) {
        // Unlike toListenChapterInfo, there is no null check, so a null info throws
        // NullPointerException; only title, ids, order and content are copied.
        TextChapter chapter = new TextChapter();
        chapter.title = info.getTitle();
        chapter.bookId = info.getBookId();
        chapter.order = info.getChapterOrder();
        chapter.content = info.getContent();
        chapter.chapterId = info.getChapterId();
        return chapter;
    }

    /**
     * 上报阅读的小说类型
     */
    public static void reportNovelType(int novelType, String novelId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("reader_novel_type", String.valueOf(novelType));
        // A null or empty novelId is reported as "", so the map never holds a null value.
        params.put("novel_id", TextUtils.isEmpty(novelId) ? "" : novelId);
        NovelReaderUtils.reportEvent("352|002|02|216", params);
    }

    /**
     * 向H5本地存储写入键值对
     */
    public static void putSpString(String key, String value) {
        // Writes to the same preferences object that getSpString reads, so a value stored here
        // comes back from getSpString under the same key.
        com.android.tools.r8.a_2.A0(((SpImpl) H5LocalStorageSp.LOCAL_STORAGE_SP).preferences,
                key, value);
    }

    /**
     * 判断保存的音色类型中是否包含男声。
     * @return true：包含男声；false：未保存或不包含男声
     */
    public static boolean isMaleVoice() {
        // The saved value is a comma-separated list; a null or empty value returns false.
        String list = BookshelfSp.SP.getString("key_voice_type", null);
        if (TextUtils.isEmpty(list)) {
            return false;
        }
        // Matching is by whole entry, so "female,male" gives true while "female" alone gives
        // false, and an entry with surrounding spaces such as " male" does not match.
        List<String> typeList = Arrays.asList(list.split(","));
        return typeList.contains("male");
    }

    /**
     * 开启或关闭推送权限
     * @param enable true为通知开启，false为通知关闭
     */
    public static void switchPushState(boolean enable) {
        // task stays null unless a branch below creates one, and only a non-null task is run.
        p.a_2 task = null;
        if (enable) {
            // Both branches follow the same shape: get the client for the core context, null-check
            // it, then act on the p.b() instance.
            d_2 pushClient = d_2.a(AdSdkUtils.getCoreContext());
            PushStatusListener listener = new PushStatusListener();
            Objects.requireNonNull(pushClient);
            p pushManager = p.b();
            // Proceeds only when all three conditions hold; the field on the next line is then set
            // to elapsedRealtime before the command is built.
            if (pushManager.d != null && TextUtils.isEmpty(pushManager.f = pushManager.n()) && p.i(pushManager.b)) {
                pushManager.b = SystemClock.elapsedRealtime();
                String packageName = pushManager.d.getPackageName();
                if (pushManager.d != null) {
                    e command = new e(true, packageName);
                    command.g = null;
                    command.j = null;
                    command.i = null;
                    command.f = 100;
                    if (pushManager.l) {
                        if (pushManager.p()) {
                            task = pushManager.a(command, listener);
                        }
                    } else if (command.e(pushManager.d) == 2) {
                        task = pushManager.a(command, listener);
                    } else {
                        pushManager.f(command);
                    }
                }
                // A created task gets its b field set from the manager and the task, then its
                // runnable runs synchronously on the calling thread; a missing runnable is only
                // logged.
                if (task != null) {
                    task.b = new r(pushManager, task);
                    Runnable runnable = task.c;
                    if (runnable == null) {
                        x.a("PushClientManager", "task is null");
                    } else {
                        runnable.run();
                    }
                }
            }
        } else {
            // Mirrors the enable branch but uses PushAckListener, builds the command with false,
            // and requires f to differ from "". In its first dispatch path it creates the task and
            // runnable inline instead of through pushManager.a.
            d_2 pushClient = d_2.a(AdSdkUtils.getCoreContext());
            PushAckListener listener = new PushAckListener();
            Objects.requireNonNull(pushClient);
            p pushManager = p.b();
            if (pushManager.d != null && !"".equals(pushManager.f) && p.i(pushManager.c_3)) {
                pushManager.c_3 = SystemClock.elapsedRealtime();
                String packageName = pushManager.d.getPackageName();
                if (pushManager.d != null) {
                    e command = new e(false, packageName);
                    command.j = null;
                    command.i = null;
                    command.g = null;
                    command.f = 100;
                    if (pushManager.l) {
                        if (pushManager.p()) {
                            task = new p.a_2(command, listener);
                            String taskId = command.c = pushManager.c(task);
                            task.c = new com.vivo.push.u(pushManager, command, taskId);
                        }
                    } else if (command.e(pushManager.d) == 2) {
                        task = pushManager.a(command, listener);
                    } else {
                        pushManager.f(command);
                    }
                }
                if (task != null) {
                    task.b = new com.vivo.push.t(pushManager);
                    Runnable runnable = task.c;
                    if (runnable == null) {
                        x.a("PushClientManager", "task is null");
                    } else {
                        runnable.run();
                    }
                }
            }
        }
    }

    /**
     * 更新听书模式进度记录以及本地书架和阅读顺序
     * @param bookId 表示书籍ID。
     * @param bookRecord 书籍的阅读进度记录
     * @param book 表示书籍对象（{@link ShelfBook}）。
     * @param isSync 是否进行同步操作
     */
    public static void updateProgress(String bookId, BookRecord bookRecord,
                                      ShelfBook book, boolean isSync) {
        // The log runs before validation, so calls with missing arguments are still logged.
        VivoLog.i("NOVEL_ListenDataManager", "updateProgress, bookId:" + bookId + ", bookRecord:" + bookRecord);
        if (TextUtils.isEmpty(bookId) || book == null || bookRecord == null) {
            return;
        }
        // History is recorded first, with the record's JSON and the current time from TimeSource,
        // before any shelf change.
        NovelHistoryModel.getInstance().addHistory(
                bookId,  //书籍ID
                book.title,
                book.author,
                book.cover,
                book.latestChapterName,
                null,
                -1,
                null,
                bookRecord.url,
                book.bookType,
                3,
                -1,
                bookRecord.toJson(),
                TimeSource.INSTANCE.now());
        // 更新本地书架&阅读顺序
        boolean append = BookshelfModel.getInstance().findBookByBookId(bookId) == null;
        // A book not yet on the shelf gets a saved record with "0" and the method returns, so no
        // refresh event is posted for it.
        if (append) {
            BookshelfModel.getInstance().saveBookRecord(bookId, bookRecord.toJson(),
                    "0");
            return;
        }
        // Type 0 is passed as type 3 when updating progress; any other type passes through
        // unchanged.
        int bookType = book.bookType == 0
                ? 3 : book.bookType;
        boolean update = BookshelfModel.getInstance().updateStoreBookProgress(
                bookId, bookType, bookRecord, isSync);
        // The shelf page is notified through EventBus only when updateStoreBookProgress reports a
        // change.
        if (update) { // 通知书架页刷新数据
            org.greenrobot.eventbus.EventBus.getDefault().post(new BookshelfFragment.RefreshEvent());
        }
    }

    /**
     * 清除评论信息数据
     */
    public static void clearCommentData() {
        // Stores null under the "comment" key of PersonalInfoModel.
        PersonalInfoModel.getInstance().saveData("comment", null);
    }

    /**
     * 判断传入值是否为1
     * @param orderIndex 传入值
     * @return true：传入值为1；false：其他整数
     */
    public static boolean isTypeOne(int orderIndex) {
        // Any value other than exactly 1, including 0 and negatives, gives false.
        return orderIndex == 1;
    }
}
