/*
 * Fetches one chapter from the "TOUTIAO" source using the signing values held in
 * NovelUtils.touTiaoUrlParams. StoreBookModel.requestChapterContent either calls onLoadFailed
 * directly, when those values already exist, or hands this object to NovelUtils.requestTokenSig.
 * onLoadFailed builds a signed query string and passes it through NovelUtils.encryptAes with the
 * key, then posts it. It decrypts the reply and parses it into a BookChapterBean for the
 * ChapterLoadListener. A reply without data or content clears touTiaoUrlParams and asks for new
 * ones before failure is reported.
 */
package com.vivo.vreader.novel.reader.model;

import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.net.ok.NetCenter;
import com.vivo.vreader.common.net.ok.callback.BytesCallback;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.model.bean.BookChapterBean;
import com.vivo.vreader.novel.reader.model.bean.TouTiaoUrlParams;
import com.vivo.vreader.novel.utils.NovelUtils;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONObject;

public class TouTiaoChapterRequest implements ReaderListeners.BookLoadListener {
    public final String chapterId;
    public final ReaderListeners.ChapterLoadListener listener;
    public final String cpBookId;
    public final String bookId;
    public final boolean flag;
    public final String ext;
    public final int order;

    public TouTiaoChapterRequest(
            String chapterId,
            ReaderListeners.ChapterLoadListener listener,
            String cpBookId, String bookId, boolean flag, String ext, int order) {
        this.chapterId = chapterId;
        this.listener = listener;
        this.cpBookId = cpBookId;
        this.bookId = bookId;
        this.flag = flag;
        this.ext = ext;
        this.order = order;
    }

    /**
     * A success callback from the token step only reports onDataNotAvailable; the chapter is
     * fetched only through onLoadFailed.
     */
    @Override
    public void onLoadSuccess() {
        listener.onDataNotAvailable();
    }

    @Override
    public void onLoadFailed() {
        // With no chapter id there is nothing to request.
        if (TextUtils.isEmpty(chapterId)) {
            listener.onDataNotAvailable();
            return;
        }

        // The shared field is read once. Later resets by the reply handler below do not change the
        // values this request uses.
        TouTiaoUrlParams touTiaoUrlParams = NovelUtils.touTiaoUrlParams;
        if (touTiaoUrlParams != null) {
            final String aesKey = touTiaoUrlParams.getAesKey();
            final HashMap<String, String> params = new HashMap<>();
            // partner is the only value placed on the URL; the signing values go into the string
            // passed to encryptAes.
            params.put("partner", touTiaoUrlParams.getPartner());

            String url = "https://open.snssdk.com/novel/chapter/content/v1/";
            String tempUrl = "https://open.snssdk.com/novel/chapter/content/v1/?bookId=";

            // The field order is fixed: timestamp, signature, nonce, access_token and chapter_id,
            // with book_id appended below. The whole string goes to encryptAes.
            final StringBuilder paramsBuilder = new StringBuilder("timestamp=")
                    .append(touTiaoUrlParams.getTimestamp())
                    .append("&signature=")
                    .append(touTiaoUrlParams.getSignature())
                    .append("&nonce=")
                    .append(touTiaoUrlParams.getNonce())
                    .append("&access_token=")
                    .append(touTiaoUrlParams.getAccessToken())
                    .append("&chapter_id=")
                    .append(chapterId);
            String newCpBookId;
            // With no cpBookId, the store bookId is used after NovelUtils.stripNPrefix.
            if (TextUtils.isEmpty(cpBookId)) {
                newCpBookId = NovelUtils.stripNPrefix(bookId);
            } else {
                newCpBookId = cpBookId;
            }
            paramsBuilder.append("&book_id=")
                    .append(newCpBookId);
            final String adRequest = NovelUtils.encryptAes(paramsBuilder.toString(), aesKey);
            url = NovelUtils.appendParams(url, params);
            // tempUrl is only the label for reportTransResult, built from the book id and chapter
            // id.
            tempUrl = tempUrl + newCpBookId + "&chapterId=" + chapterId;
            final String chapterUrl = tempUrl;
            final HashMap<String, String> headers = new HashMap<>();
            // Salt comes from the same params object as the key; AesType is always "gcm".
            headers.put("Salt", touTiaoUrlParams.getSalt());
            headers.put("AesType", "gcm");

            // 记录请求开始时间
            final long startTime = SystemClock.elapsedRealtime();

            // The reply is handled in onSuccessHook and onFailureHook; onSuccess is left empty.
            NetCenter.getInstance().postBody(url, headers, adRequest, new BytesCallback() {

                @Override
                public void onSuccessHook(byte[] ob) {
                    byte[] data = ob;
                    long cost = SystemClock.elapsedRealtime() - startTime;
                    if (data == null) {
                        listener.onDataNotAvailable();
                        NovelReaderUtils.reportTransResult(chapterUrl, "2", "1", flag, cost, "2", ext);
                        return;
                    }

                    try {
                        String newResponse = NovelUtils.decryptAes(data, aesKey);
                        if(!TextUtils.isEmpty(newResponse)) {
                            // Each double ASCII space in the decrypted text, JSON included,
                            // becomes two ideographic spaces before parsing, so indentation inside
                            // the content arrives full-width.
                            String formattedResponse = newResponse.replaceAll("  ", "　　");
                            VivoLog.debug("BaseOkCallback", "TouTiaoChapterData:" + newResponse);
                            VivoLog.debug("BaseOkCallback", "TouTiaoChapterData:" + formattedResponse);
                            JSONObject object = new JSONObject(formattedResponse);
                            String requestId = JsonUtils.getString("req_id", object);
                            // ret falls back to -1 when absent, so such a reply is handled by the
                            // data and content checks below.
                            int code = JsonUtils.getIntOrDefault("ret", object, -1);
                            JSONObject dataObject = JsonUtils.getJSONObjectSafe("data", object);
                            // ret 22 ends in onChapterOffShelf. Unlike the store path, it is
                            // reported with errno "1" and also through reportChapterLoadError with
                            // the reply's req_id.
                            if (code == 22) {
                                listener.onChapterOffShelf();
                                NovelReaderUtils.reportChapterLoadError(bookId, chapterId , requestId, code);
                                NovelReaderUtils.reportTransResult(chapterUrl, "2", "1", flag, cost, "2", ext);
                                return;
                            }
                            if (dataObject == null) {
                                // A reply without data clears the shared params, and
                                // requestTokenSig(null) asks for new ones. The next
                                // requestChapterContent call then goes through requestTokenSig
                                // instead of running at once.
                                NovelUtils.touTiaoUrlParams = null;
                                NovelUtils.requestTokenSig(null);
                                listener.onDataNotAvailable();
                                NovelReaderUtils.reportChapterLoadError(bookId, chapterId , requestId, code);
                                NovelReaderUtils.reportTransResult(chapterUrl, "2", "1", flag, cost, "2", ext);
                                return;
                            }
                            // parseTouTiaoChapter gets the store bookId and order, not the cp id
                            // used in the request.
                            BookChapterBean chapterBean = NovelUtils.parseTouTiaoChapter(bookId, order, dataObject);
                            String content = chapterBean.content;
                            if (!TextUtils.isEmpty(content)) {
                                VivoLog.info("BaseOkCallback","requestTouTiaoChapter：onAsynSuccess");

                                // Content under 25 characters is still delivered but is also sent
                                // to reportChapterContent; a 10-character body, for example,
                                // triggers the report.
                                if (content.length() < 25) {
                                    NovelReaderUtils.reportChapterContent(bookId, chapterId, order, requestId, content);
                                }

                                listener.onChapterDataLoaded(chapterBean);
                                NovelReaderUtils.reportTransResult(chapterUrl, "2", "0", flag, cost, "2", ext);
                            } else {
                                // Empty content is handled like missing data, including the reset
                                // of the shared params.
                                listener.onDataNotAvailable();
                                NovelUtils.touTiaoUrlParams = null;
                                NovelUtils.requestTokenSig(null);
                                //失败，需要把返回的数据上传
                                NovelReaderUtils.reportChapterLoadError(bookId, chapterId , requestId, code);
                                // 性能上报
                                NovelReaderUtils.reportTransResult(chapterUrl, "2", "1", flag, cost, "2", ext);
                            }
                        } else {
                            listener.onDataNotAvailable();
                            NovelReaderUtils.reportTransResult(chapterUrl, "2", "1", flag, cost, "2", ext);
                        }
                    } catch (Exception e) {
                        // Decryption and JSON errors land here and are reported as "1", without
                        // resetting the params.
                        VivoLog.warn("BaseOkCallback","parse data error",e);
                        listener.onDataNotAvailable();
                        NovelReaderUtils.reportTransResult(chapterUrl, "2", "1", flag, cost, "2", ext);
                    }
                }

                @Override
                public void onSuccess(byte[] object) {

                }

                @Override
                public void onFailureHook(IOException e) {
                    // A network failure reports "2" and leaves touTiaoUrlParams unchanged.
                    long cost = SystemClock.elapsedRealtime() - startTime;
                    listener.onDataNotAvailable();
                    // 性能上报
                    NovelReaderUtils.reportTransResult(chapterUrl, "2", "2", flag, cost, "2", ext);
                }
            });

        } else {
            // Reached only when the shared params were null at call time.
            listener.onDataNotAvailable();
        }
    }

}
