/*
 * Fetches one chapter from the "YUEWEN" source, signing each request with values from
 * NovelUtils.yuewenParams. It is started like the TOUTIAO request:
 * StoreBookModel.requestChapterContent calls onLoadFailed directly when the params exist, or
 * passes this object to NovelUtils.requestTokenSig. onLoadFailed posts a JSON body with a
 * timestamp, a random nonce and a sign from YuewenCrypto.hmacSha256Hex. The reply's content is
 * decrypted, stripped of NUL characters and typeset into a BookChapterBean. Codes 0 and 1010
 * deliver content; any other code, a decrypt failure or a transport error ends in
 * onDataNotAvailable.
 */
package com.vivo.vreader.novel.reader.model;

import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.net.ok.NetRequester;
import com.vivo.vreader.common.net.ok.ThreadMode;
import com.vivo.vreader.common.net.ok.ThreadModeBinding;
import com.vivo.vreader.common.net.ok.call.BaseNetResult;
import com.vivo.vreader.common.utils.DeviceInfo;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.common.utils.RandomUtils;
import com.vivo.vreader.common.utils.TimeSource;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.model.bean.BookChapterBean;
import com.vivo.vreader.novel.reader.model.bean.YuewenParams;
import com.vivo.vreader.novel.reader.page.PageTypesetter;
import com.vivo.vreader.novel.utils.NovelUtils;
import com.vivo.vreader.novel.utils.YuewenCrypto;
import com.vivo.ad.adsdk.utils.AdSdkUtils;

import org.json.JSONObject;

public class YuewenChapterRequest implements ReaderListeners.BookLoadListener {

    public final ReaderListeners.ChapterLoadListener listener;
    public final String chapterId;
    public final String bookId;

    public final int order;
    public final String cpBookId;

    public final boolean flag;
    public final String ext;

    public YuewenChapterRequest(ReaderListeners.ChapterLoadListener listener, String chapterId,
                                String cpBookId, String bookId, int order, boolean flag, String ext) {
        this.listener = listener;
        this.chapterId = chapterId;
        this.cpBookId = cpBookId;
        this.bookId = bookId;
        this.order = order;
        this.flag = flag;
        this.ext = ext;
    }

    /**
     * As with the TOUTIAO request, a success from the token step only yields onDataNotAvailable.
     */
    @Override
    public void onLoadSuccess() {
        listener.onDataNotAvailable();
    }

    @Override
    public void onLoadFailed() {
        // The shared params are read once; when they are null there is no signing data, so the
        // listener is told at once.
        YuewenParams yuewenParams = NovelUtils.yuewenParams;
        if (yuewenParams == null) {
            listener.onDataNotAvailable();
            return;
        }
        JSONObject obj = new JSONObject();
        try {
            // Integer division by 1000 drops the remainder; for example 12345678 becomes 12345.
            long timestamp = TimeSource.INSTANCE.now() / 1000;
            String nonce = RandomUtils.randomString(64);
            // The sign is computed from exactly the timestamp string and the 64-character nonce
            // sent beside it, keyed with appKey.
            String sign = YuewenCrypto.hmacSha256Hex(String.valueOf(timestamp),
                    nonce, yuewenParams.appKey);
            obj.put("timestamp", timestamp);
            obj.put("nonce", nonce);
            obj.put("sign", sign);
            // uin comes from DeviceInfo, using the ad SDK's core context.
            obj.put("uin", DeviceInfo.getInstance().getUserId(AdSdkUtils.getCoreContext()));
            obj.put("ccid", chapterId);
            // cbid prefers cpBookId and otherwise falls back to the store bookId after
            // stripNPrefix, as in the TOUTIAO request.
            if (TextUtils.isEmpty(cpBookId)) {
                obj.put("cbid", NovelUtils.stripNPrefix(bookId));
            } else {
                obj.put("cbid", cpBookId);
            }
        } catch (Exception e) {
            // If building the body throws, the request is still sent with whatever fields were
            // already added.
            e.printStackTrace();
        }

        // Only a report label; the ids travel in the body.
        final String url = "https://coopmain.reader.qq.com/read/vivo/chapter/content?bookId="
                + bookId + "&order=" + order;

        final long start = SystemClock.elapsedRealtime();
        VivoLog.info("NOVEL_StoreBookModel", "requestYuewenChapterData：prepare");

        BaseNetResult baseNetResult = new BaseNetResult<JSONObject>() {
            @Override
            @ThreadModeBinding(threadMode = ThreadMode.BACKGROUND)
            public void onSuccess(JSONObject object) {
                JSONObject root = object;
                long cost = SystemClock.elapsedRealtime() - start;
                int code = JsonUtils.getIntOrMinusOne(root, "code");
                VivoLog.info("NOVEL_StoreBookModel", "requestYuewenChapterData：onSuccess, code = " + code);
                // Only codes 0 and 1010 carry content; every other code is reported as "1".
                if (code != 0 &&
                        code != 1010) {
                    listener.onDataNotAvailable();
                    // 性能上报
                    NovelReaderUtils.reportTransResult(url, "2", "1", flag, cost, "2", ext);
                } else {
                    JSONObject data = JsonUtils.getJSONObjectSafe("data", root);
                    BookChapterBean chapterBean = new BookChapterBean();
                    chapterBean.bookId = bookId;
                    chapterBean.chapterOrder = order;
                    try {
                        chapterBean.chapterTitle = JsonUtils.getString("title", data);
                        // Decryption runs first, then NUL runs are removed and the text is
                        // typeset. A null result goes to formatParagraph as it is.
                        String content = YuewenCrypto.decrypt(JsonUtils.getString("content", data));
                        // 去掉内容中的空字符
                        chapterBean.content = PageTypesetter.formatParagraph(
                                content != null ? content.replaceAll("[\0]+", "") : content);
                    } catch (Exception e) {
                        // Any throw while reading or decrypting drops the chapter instead of
                        // delivering a partial bean.
                        VivoLog.error("NOVEL_YuewenUtils", "parseYuewenChapterContent: " + e.getMessage());
                        listener.onDataNotAvailable();
                        // 性能上报
                        NovelReaderUtils.reportTransResult(url, "2", "1", flag, cost, "2", ext);
                        return;
                    }
                    // 1010 is stored as type 30020, a code the store path keeps in type as it is,
                    // so listeners see one value from both sources. It is reported with errno "3".
                    if (code == 1010) {
                        chapterBean.type = 30020;
                    } else {
                        chapterBean.type = code;
                    }
                    listener.onChapterDataLoaded(chapterBean);
                    // 性能上报
                    String errnoFlag = code == 1010 ?
                            "3" : "0";
                    NovelReaderUtils.reportTransResult(url, "2", errnoFlag, flag, cost, "2", ext);
                }
            }

            @Override
            @ThreadModeBinding(threadMode = ThreadMode.BACKGROUND)
            public void onError(int code, String e) {
                VivoLog.info("NOVEL_StoreBookModel","requestYuewenChapterData：onError, e = " + e);
                long cost = SystemClock.elapsedRealtime() - start;
                listener.onDataNotAvailable();
                // 性能上报
                NovelReaderUtils.reportTransResult(url, "2", "2", flag, cost, "2", ext);
            }
        };
        NetRequester.NetRequest builder = NetRequester.newRequest();
        String body = obj.toString();
        builder.requestType = 200;
        // Posted to the bare endpoint, like the store requests: requestType 200 with the JSON
        // string as body.
        builder.url = "https://coopmain.reader.qq.com/read/vivo/chapter/content";
        builder.body = body;
        builder.callback.callback = baseNetResult;
        builder.execute();
    }
}
