/*
 * Shared base for book directory models. It holds the parsed chapter list, the callback that
 * receives directory events, and two requesters whose state decides whether results may be
 * delivered. Static helpers map a book key to its cache file, parse the server's directory JSON
 * into items, and queue saving on a handler thread through DirectorySaveTask.
 * LoadLocalDirectoryTask reads that cache back with getCacheFile and parseDirectory. onDestroy
 * clears both requesters, which turns isRequestEnabled off.
 */
package com.vivo.vreader.novel.directory.mvp.model;

import android.text.TextUtils;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.common.utils.ThreadHandlerManager;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.reader.model.request.ChapterCommentRequest;
import com.vivo.vreader.novel.reader.model.request.RequestAvailability;
import com.vivo.vreader.novel.reader.presenter.ReaderPresenter;
import com.vivo.vreader.novel.utils.GeneralUtils;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class NovelStoreDirBaseModel implements DirectoryResultListener {
    public final List<NovelStoreDirItem> items;

    public DirectoryCallback callback;

    public ChapterCommentRequest bookRequest;

    public RequestAvailability chapterRequest;

    /**
     * Token object for ThreadManager.postWithToken. LoadLocalDirectoryTask posts its follow-up
     * task with it, so the tasks for this model share one token.
     */
    public Object lock;

    public NovelStoreDirBaseModel(DirectoryCallback callback,
                                  ChapterCommentRequest bookRequest, RequestAvailability chapterRequest) {
        // Fails fast with a NullPointerException if the ThreadManager singleton is unavailable.
        Objects.requireNonNull(ThreadManager.getInstance());
        lock = new Object();
        items = new ArrayList<>();
        this.callback = callback;
        this.bookRequest = bookRequest;
        this.chapterRequest = chapterRequest;
    }

    public static File getCacheFile(String key) {
        // Names the file by the MD5 hex of the key's bytes, so a book URL of any length or
        // character set maps to a fixed-length name. A null key throws here.
        String fileName = NovelUtils.md5Hex(key.getBytes(Charset.defaultCharset()));
        fileName = GeneralUtils.getValidDownloadFileName(fileName);
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }

        // Returns null when the app's external files folder is missing. Otherwise it creates
        // novel_store_dir on demand and returns novel_store_dir_ plus the hash inside it, whether
        // or not that file exists yet.
        File dir = AdSdkUtils.getCoreContext().getExternalFilesDir(null);
        if (dir != null && dir.exists() && !TextUtils.isEmpty(fileName)) {
            File storeDir = new File(dir.getAbsolutePath() + File.separator + "novel_store_dir");
            if (!storeDir.exists()) {
                storeDir.mkdirs();
            }
            return new File(storeDir, "novel_store_dir_" + fileName);
        }
        return null;
    }

    /**
     * 解析目录
     */
    public static ParseResult parseDirectory(String result) {
        List<NovelStoreDirItem> items = new ArrayList<>();
        // Stays -1 unless parsing reaches the end of the try block, so a JSONException yields code
        // -1 together with any items parsed before it.
        int resultCode = -1;
        if (TextUtils.isEmpty(result)) {
            return new ParseResult(items, -1);
        }
        try {
            JSONObject jsonResult = new JSONObject(result);
            int code = JsonUtils.getIntOrMinusOne(jsonResult, "code");
            // Codes other than 0 and 20002 return an empty list carrying that code, so the caller
            // still learns the server's code.
            if (code != 0 && code != 20002) {
                return new ParseResult(items, code);
            }
            JSONArray array = JsonUtils.getJSONArray("data", jsonResult);
            if (array != null) {
                for (int index = 0; index < array.length();index++) {
                    JSONObject jsonObject = array.getJSONObject(index);
                    NovelStoreDirItem item = null;
                    // Null array entries are skipped. Each kept item gets its order, title,
                    // chapter id and version, and its other fields stay at their defaults.
                    if (jsonObject == null) {
                        continue;
                    }
                    item = new NovelStoreDirItem();
                    item.setOrder(JsonUtils.getIntOrMinusOne(jsonObject, "order"));
                    item.setTitle(JsonUtils.getString("title", jsonObject));
                    item.setChapterId(JsonUtils.getString("cpChapterId", jsonObject));
                    item.setChapterVersion(JsonUtils.getString("chapterVersion", jsonObject));
                    if (item != null) {
                        items.add(item);
                    }
                }
            }
            resultCode = code;
        } catch (JSONException e) {
            VivoLog.error("NOVEL_NovelStoreDirBaseModel", e.toString());
        }
        return new ParseResult(items, resultCode);
    }

    /**
     * 保存目录
     */
    public static void saveDirectory(String content, String bookUrl) {
        // Empty content is not saved, so an existing cache file is never overwritten with nothing.
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(bookUrl)) {
            VivoLog.info("NOVEL_NovelStoreDirBaseModel", "saveNovelDirectory failed !");
            return;
        }
        ThreadHandlerManager.getInstance().postToHandler(new DirectorySaveTask(bookUrl, content), "NOVEL_NovelStoreDirBaseModel");
    }

    /**
     * && binds tighter than ||. A non-null bookRequest must be a ReaderPresenter, or the cast
     * throws.
     */
    public boolean isRequestEnabled() {
        return bookRequest != null && ((ReaderPresenter) bookRequest).isResumed
             || chapterRequest != null && chapterRequest.isAvailable();
    }

    /**
     * Drops both requesters, so isRequestEnabled() is false and results still on their way are
     * not delivered.
     */
    public void onDestroy() {
        bookRequest = null;
        chapterRequest = null;
    }

    /**
     * 解析结果
     */
    public static class ParseResult {
        /**
         * 目录
         */
        public List<NovelStoreDirItem> items;

        /**
         * 处理得出的code
         */
        public int code;

        /**
         * 构造函数，基本的属性赋值
         * @param items 目录
         * @param code 返回的码
         */
        public ParseResult(List<NovelStoreDirItem> items, int code) {
            this.items = items;
            this.code = code;
        }
    }
}
