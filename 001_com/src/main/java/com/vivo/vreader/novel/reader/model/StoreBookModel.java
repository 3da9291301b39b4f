/*
 * Loads store book details and chapter text from the network and turns the JSON replies into
 * BookInfoBean and BookChapterBean objects. For a non-null listener, requestBookDetail first
 * answers from the process-wide bookCache or the shelf copy, then always posts a detail request.
 * That reply refreshes both the cache and the listener. requestChapterContent picks a path by
 * source: "YUEWEN" and "TOUTIAO" go to YuewenChapterRequest or TouTiaoChapterRequest, and any
 * other source is posted here and parsed by parseChapterContent. Each network path times its
 * request with SystemClock.elapsedRealtime and passes the outcome and cost to
 * NovelReaderUtils.reportTransResult.
 */
package com.vivo.vreader.novel.reader.model;

import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.account.AccountManager;
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.common.net.ok.NetRequester;
import com.vivo.vreader.common.net.ok.ThreadMode;
import com.vivo.vreader.common.net.ok.ThreadModeBinding;
import com.vivo.vreader.common.net.ok.call.BaseNetResult;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.model.bean.BookChapterBean;
import com.vivo.vreader.novel.reader.model.bean.BookInfoBean;
import com.vivo.vreader.novel.reader.page.PageTypesetter;
import com.vivo.vreader.novel.reader.page.TextChapter;
import com.vivo.vreader.novel.utils.NovelUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商店书籍相关数据处理类
 */
public class StoreBookModel {

    /**
     * Keyed by bookId and written from detail callbacks bound to background thread mode, hence the
     * synchronized wrapper. requestBookDetail stores only beans that were valid and not off-shelf,
     * and evicts the rest.
     */
    public static final Map<String, BookInfoBean> bookCache = Collections.synchronizedMap(new HashMap<>());

    /**
     * Returns a full bean for code 0, a bare bean flagged off-shelf for code 30020, and null for
     * any other code or when parsing throws. requestBookDetail treats null as failure.
     */
    public static BookInfoBean parseBookInfoResponse(JSONObject object) {
        BookInfoBean beanInfo = null;
        try {
            int code = JsonUtils.getIntOrMinusOne(object, "code");
            if (code == 0) {
                JSONObject data = JsonUtils.getJSONObjectSafe("data", object);
                // parseBookInfo can itself return null when "data" lacks a bookId, so code 0 does
                // not guarantee a bean.
                beanInfo = parseBookInfo(data);
            } else if (code == 30020) {
                // This bean has no id or title, only the off-shelf flag, which makes
                // requestBookDetail drop any cached entry for the book.
                beanInfo = new BookInfoBean();
                beanInfo.setOffShelf(true);
            }
        } catch (Exception e) {
            VivoLog.error("NOVEL_StoreBookModel", "parseBookInfo: " + e.getMessage());
        }
        return beanInfo;
    }

    /**
     * 解析详情的Bean
     */
    public static BookInfoBean parseBookInfo(JSONObject data) {
        // bookId is the only field checked; all later fields are copied without checks, so a
        // sparse object still yields a bean.
        String bookId = JsonUtils.getString("bookId", data);
        if (bookId == null) {
            VivoLog.error("NOVEL_StoreBookModel", "parseBookInfo error, bookId is null");
            return null;
        }
        BookInfoBean beanInfo = new BookInfoBean();
        beanInfo.setBookId(bookId);
        beanInfo.setAuthor(JsonUtils.getString("author", data));
        beanInfo.setTitle(JsonUtils.getString("title", data));
        beanInfo.setCover(JsonUtils.getString("cover", data));
        beanInfo.setFreeType(JsonUtils.getIntOrZero("freeType", data));
        beanInfo.setFromSource(JsonUtils.getString("source",data));
        beanInfo.setOffShelf(false);
        beanInfo.setLatestChapterName(JsonUtils.getString("latestChapter", data));
        beanInfo.setLatestChapterOrder(JsonUtils.getIntOrZero("latestChapterOrder", data));
        beanInfo.setUpdateTime(JsonUtils.getLong("bookUpdateTime", data));
        beanInfo.setCpBookId(JsonUtils.getString("cpBookId", data));
        beanInfo.setSecondCategory(JsonUtils.getString("secondCategory", data));
        beanInfo.setTheSameNetBookId(JsonUtils.getString("webBookId", data));
        beanInfo.setState(JsonUtils.getIntOrZero("state", data));
        beanInfo.setWordCount(JsonUtils.getIntOrZero("wordCount", data));
        beanInfo.setLabel(JsonUtils.getString("label", data));

        beanInfo.setScore(JsonUtils.getFloat("score", data));
        beanInfo.setPopularity(JsonUtils.getIntOrZero("popularity", data));
        beanInfo.setDescription(JsonUtils.getString("description", data));
        beanInfo.setCategoryLabel(JsonUtils.getString("categoryLabel", data));
        // channel falls back to -1, while the other integer fields here fall back to 0, so a
        // missing channel differs from channel 0.
        beanInfo.setChannel(JsonUtils.getIntOrDefault("channel", data, -1));
        beanInfo.setTotalAddShelf(JsonUtils.getIntOrDefault("totalAddShelf", data,0));
        beanInfo.setTicketNum(JsonUtils.getIntOrDefault("ticketNum", data,0));
        return beanInfo;
    }

    /**
     * Always returns a bean with bookId and order set from the arguments, even when reading the
     * JSON throws. In that case the title, source and content keep whatever was assigned before
     * the failure.
     */
    public static BookChapterBean parseChapterContent(String bookId,int order, JSONObject data) {
        BookChapterBean chapterBean = new BookChapterBean();
        chapterBean.bookId = bookId;
        chapterBean.chapterOrder = order;
        try {
            chapterBean.chapterTitle = JsonUtils.getString("title", data);
            // The reply's "chapterId" is stored in the sourceUrl field.
            chapterBean.sourceUrl = JsonUtils.getString("chapterId", data);
            String content = JsonUtils.getString("content", data);
            // Content is stored as PageTypesetter.formatParagraph returns it, not as the server
            // sent it.
            chapterBean.content = PageTypesetter.formatParagraph(content);
        } catch (Exception e) {
            VivoLog.error("NOVEL_StoreBookModel", "parseChapterContent: " + e.getMessage());
        }
        return chapterBean;
    }

    /**
     * With a null listener nothing happens, not even the request. A local hit fires onBookLoaded
     * before the request is sent. The reply then calls onBookDataReady, onBookChanged, or
     * onPrepared on failure, so a listener can hear twice. flag and ext are only forwarded to the
     * transfer report.
     */
    public static void requestBookDetail(String bookId, boolean getChapterData, ShelfBook shelfBook, ReaderListeners.BookInfoListener listener, final boolean flag, final String ext){
        if (listener == null) {
            return;
        }

        // 先从缓存和书架中寻找书籍信息数据，找到的话，就直接显示这些数据
        boolean loadedBook = false;
        // Lookup order is the cache first, then the shelf's stored JSON. An empty bookId skips
        // both and goes straight to the network.
        if (!TextUtils.isEmpty(bookId)) {
            BookInfoBean beanInfo = bookCache.get(bookId);
            if (beanInfo != null) {
                listener.onBookLoaded(beanInfo);
                loadedBook = true;
            } else {
                if (shelfBook != null) {
                    String infoJson = shelfBook.bookInfoJson;
                    if (!TextUtils.isEmpty(infoJson)) {
                        Gson gson = new Gson();
                        beanInfo = gson.fromJson(infoJson, BookInfoBean.class);
                        // The shelf copy counts only if Gson yields a bean that passes isValid;
                        // otherwise the book is treated as not loaded.
                        if (beanInfo != null && beanInfo.isValid()) {
                            listener.onBookLoaded(beanInfo);
                            loadedBook = true;
                        }
                    }
                }
            }
        }

        // 获取网络数据
        JSONObject params = NovelUtils.buildBaseJson();
        try {
            params.put("bookId", bookId);
            // Chapter data is asked for only when nothing was shown locally. The reply callback
            // later tests params.has("order") to decide whether to look for a chapter in the
            // reply.
            if (!loadedBook && getChapterData) {
                params.put("order", 1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Used only as the label given to reportTransResult. The request itself goes to the
        // endpoint set on builder.url, with the id in the body.
        final String url = "https://novel-api.example/book/detail.do?bookId=" + bookId;

        // elapsedRealtime is monotonic, so the measured cost stays correct if the wall clock
        // changes during the request.
        final long start = SystemClock.elapsedRealtime();
        NetRequester.NetRequest builder = NetRequester.newRequest();
        String body = params.toString();
        BaseNetResult callback = new BaseNetResult<JSONObject>() {
            @Override
            @ThreadModeBinding(threadMode = ThreadMode.BACKGROUND)
            public void onError(int code, String e) {
                long cost = SystemClock.elapsedRealtime() - start;
                listener.onPrepared();
                // 性能上报
                NovelReaderUtils.reportTransResult(url, "2", "2", flag, cost, "5", ext);
            }

            @Override
            @ThreadModeBinding(threadMode = ThreadMode.BACKGROUND)
            public void onSuccess(JSONObject object) {
                JSONObject root = object;
                long cost = SystemClock.elapsedRealtime() - start;
                // A null bean, from an unhandled code or a missing bookId, is reported with errno
                // "1" and ends in onPrepared. A transport error reports "2" instead.
                BookInfoBean beanInfo = parseBookInfoResponse(root);
                if (beanInfo == null) {
                    listener.onPrepared();
                    // 性能上报
                    NovelReaderUtils.reportTransResult(url, "2", "1", flag, cost, "5", ext);
                } else {
                    // 对全局缓存的配置
                    if (!beanInfo.isOffShelf() && beanInfo.isValid()) {
                        // Off-shelf or invalid replies evict any earlier entry, so a later call
                        // does not show the old cached bean.
                        bookCache.put(bookId, beanInfo);
                    } else {
                        bookCache.remove(bookId);
                    }

                    // 使用有效数据，刷新UI
                    VivoLog.info("NOVEL_StoreBookModel", "requestNovelDetail: onSuccess");
                    TextChapter chapter = null;
                    // Only when "order" was sent is data.chapter read into a TextChapter with its
                    // order, cpChapterId and title.
                    if (params.has("order")) {
                        JSONObject data = JsonUtils.getJSONObjectSafe("data", root);
                        if (data != null) {
                            JSONObject chap = JsonUtils.getJSONObjectSafe("chapter", data);
                            if (chap != null) {
                                chapter = new TextChapter();
                                chapter.order = JsonUtils.getIntOrZero("order", chap);
                                chapter.chapterId = JsonUtils.getString("cpChapterId", chap);
                                chapter.title = JsonUtils.getString("title", chap);
                            }
                        }
                    }
                    // onBookChanged also carries the chapter from the reply; without one, the
                    // listener gets only the bean through onBookDataReady.
                    if (chapter == null) {
                        listener.onBookDataReady(beanInfo);
                    } else {
                        listener.onBookChanged(beanInfo, chapter);
                    }
                    // 性能上报
                    String errnoFlag = beanInfo.isOffShelf() ? "3" : "0";
                    // errno is "3" for an off-shelf bean and "0" otherwise. The "2" and "5"
                    // arguments are the same on every path of this request.
                    NovelReaderUtils.reportTransResult(url, "2", errnoFlag, flag, cost, "5", ext);
                }
            }
        };
        builder.requestType = 200;
        builder.url = "https://novel-api.example/book/detail.do";
        builder.body = body;
        builder.callback.callback = callback;
        builder.execute();
    }

    /**
     * 请求获取书籍内容
     */
    public static void requestChapterContent(final String bookId, String cpBookId,
                                             final int order,
                                             final String chapterId,
                                             final ReaderListeners.ChapterLoadListener listener,
                                             String source, final boolean flag, final String ext) {
        // Source strings are compared exactly; null or any other value takes the generic store
        // path below.
        if ("YUEWEN".equals(source)) {
            // 如果是读者
            VivoLog.info("NOVEL_StoreBookModel", "requestYuewenChapterData");
            YuewenChapterRequest bookLoadListener = new YuewenChapterRequest(listener, chapterId,
                    cpBookId, bookId, order, flag, ext);
            // When yuewenParams already exists, the request runs at once through onLoadFailed, the
            // method that performs it. Otherwise the request object is handed to
            // NovelUtils.requestTokenSig as its BookLoadListener.
            if (NovelUtils.yuewenParams != null) {
                bookLoadListener.onLoadFailed();
            } else {
                NovelUtils.requestTokenSig(bookLoadListener);
            }
        } else if("TOUTIAO".equals(source)){
            // 如果是头条
            TouTiaoChapterRequest xToutiaoChapterRequest = new TouTiaoChapterRequest(chapterId, listener, cpBookId, bookId, flag, ext ,order);
            // Same pattern, keyed on touTiaoUrlParams. This constructor takes chapterId first and
            // order last.
            if (NovelUtils.touTiaoUrlParams != null) {
                xToutiaoChapterRequest.onLoadFailed();
            } else {
                NovelUtils.requestTokenSig(xToutiaoChapterRequest);
            }
        } else {
            // 其他来源
            JSONObject params = NovelUtils.buildBaseJson();
            try {
                params.put("bookId", bookId);
                // order is sent as a string here, while requestBookDetail sends it as an integer.
                params.put("order", String.valueOf(order));
                // The account token and openId are read from AccountManager's loginInfo at call
                // time.
                params.put("token", AccountManager.getInstance().loginInfo.vivoToken);
                params.put("openId", AccountManager.getInstance().loginInfo.openId);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // As in the detail request, this URL is only a report label; bookId and order travel
            // in the body.
            final String url =
                    "https://novel-api.example/book/chapter/content.do?bookId="
                            + bookId + "&order=" + order;

            final long start = SystemClock.elapsedRealtime();
            NetRequester.NetRequest builder = NetRequester.newRequest();
            String body = params.toString();
            BaseNetResult callback = new BaseNetResult<JSONObject>() {
                @Override
                @ThreadModeBinding(threadMode = ThreadMode.BACKGROUND)
                public void onError(int code, String e) {
                    VivoLog.error("NOVEL_StoreBookModel",
                            "requestStoreChapter：onError, e = " + e);
                    long cost = SystemClock.elapsedRealtime() - start;
                    listener.onDataNotAvailable();
                    // 性能上报
                    NovelReaderUtils.reportTransResult(url, "2", "2", flag, cost, "2", ext);
                }

                @Override
                @ThreadModeBinding(threadMode = ThreadMode.BACKGROUND)
                public void onSuccess(JSONObject object) {
                    JSONObject root = object;
                    long cost = SystemClock.elapsedRealtime() - start;
                    int code =
                            JsonUtils.getIntOrMinusOne(root, "code");
                    // Codes 0, 20002 and 30020 all deliver content. The code is kept in
                    // chapterBean.type so the listener can tell them apart, and 30020 is reported
                    // with errno "3".
                    if (code == 0 ||
                            code == 20002 ||
                            code == 30020) {
                        JSONObject data = JsonUtils.getJSONObjectSafe("data", root);
                        BookChapterBean chapterBean =
                                parseChapterContent(bookId, order, data);
                        chapterBean.type = code;
                        listener.onChapterDataLoaded(chapterBean);
                        // 性能上报
                        String errnoFlag =
                                code == 30020 ?
                                        "3" : "0";
                        NovelReaderUtils.reportTransResult(url, "2", errnoFlag, flag, cost, "2", ext);
                        // 20002 also sends event "00177|216" with scene "1", to both
                        // DataReportUtil and NovelReaderUtils.reportEvent.
                        if (code == 20002) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("scene","1");
                            DataReportUtil.reportSingleDefault("00177|216", map);
                            NovelReaderUtils.reportEvent("00177|216", map);
                        }
                    } else if (code == 30022) {
                        // 30022 is the only code routed to onChapterOffShelf, reported as "3".
                        listener.onChapterOffShelf();
                        NovelReaderUtils.reportTransResult(url, "2", "3", flag, cost, "2", ext);
                    } else {
                        // Any code not handled above ends here, with errno "1".
                        listener.onDataNotAvailable();
                        NovelReaderUtils.reportTransResult(url, "2", "1", flag, cost, "2", ext);
                    }
                }
            };
            builder.requestType = 200;
            builder.url = "https://novel-api.example/book/chapter/content.do";
            builder.body = body;
            builder.callback.callback = callback;
            builder.execute();
        }
    }

    /**
     * 批量请求章节数据
     */
    public static void batchRequestChapters(String bookId,
                                            String bookTitle,
                                            String openFrom,
                                            List<TextChapter> chapterList,
                                            ReaderListeners.ContentLoadListener listener,
                                            boolean needDownload,
                                            String source, boolean flag, int ext) {
        // chapterList must be non-null. It is copied into an array of the list's size and passed
        // to execute; the other arguments go to the ChapterRequestTask constructor.
        new ChapterRequestTask(bookId,
                bookTitle, openFrom,
                listener, needDownload, source, flag, ext)
                .execute(chapterList.toArray(new TextChapter[chapterList.size()]));
    }
}
