/*
 * Requests the contents of a batch of chapters for one book and turns the reply into
 * BookChapterBean objects for a RequestCallback. onLoadFailed builds a signed JSON body from
 * NovelUtils.yuewenParams and posts it. The body holds a timestamp, a 64-character nonce, an HMAC
 * sign, the device uin, numeric chapter ids and the book id. onLoadSuccess, absent parameters, a
 * non-zero code, an empty list and a network error all end in requestCallback.onLoadStart. Reply
 * parsing is bound to a background thread, so onChaptersLoaded is called there too.
 */
package com.vivo.vreader.novel.utils;

import android.text.TextUtils;

import com.vivo.vreader.common.net.ok.ThreadMode;
import com.vivo.vreader.common.net.ok.ThreadModeBinding;
import com.vivo.vreader.common.net.ok.NetRequester;
import com.vivo.vreader.common.net.ok.call.BaseNetResult;
import com.vivo.vreader.common.utils.DeviceInfo;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.common.utils.RandomUtils;
import com.vivo.vreader.common.utils.TimeSource;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.novel.reader.model.ReaderListeners;
import com.vivo.vreader.novel.reader.model.bean.BookChapterBean;
import com.vivo.vreader.novel.reader.model.bean.YuewenParams;
import com.vivo.vreader.novel.reader.model.request.RequestCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YuewenChapterLoader implements ReaderListeners.BookLoadListener {
    /**
     * Sent as cbid when non-empty; otherwise sourceId, after NovelUtils.stripNPrefix, is sent
     * instead.
     */
    public final String bookId;

    public final String sourceId;

    /**
     * 请求的章节ID
     */
    public final List chapterIds;
    public final RequestCallback requestCallback;

    public YuewenChapterLoader(RequestCallback requestCallback, List chapterIds, String bookId, String sourceId) {
        this.requestCallback = requestCallback;
        this.chapterIds = chapterIds;
        this.bookId = bookId;
        this.sourceId = sourceId;
    }

    @Override
    public void onLoadSuccess() {
        requestCallback.onLoadStart();
    }

    @Override
    public void onLoadFailed() {

        YuewenParams params = NovelUtils.yuewenParams;
        if (params == null) {
            requestCallback.onLoadStart();
            return;
        }
        JSONObject json = new JSONObject();
        try {
            // Converted to whole seconds, so a reading of 1234567 becomes 1234. That one value is
            // both signed and sent, so the two always match.
            long timestamp = TimeSource.INSTANCE.now() / 1000L;
            String nonce = RandomUtils.randomString(64);
            // Signs nonce followed by timestamp with appKey, and the same timestamp and nonce are
            // put into the body next to the sign.
            String sign = YuewenCrypto.hmacSha256Hex(String.valueOf(timestamp), nonce, params.appKey);
            json.put("timestamp", timestamp);
            json.put("nonce", nonce);
            json.put("sign", sign);
            json.put("uin", DeviceInfo.getInstance().getUin(AdSdkUtils.getCoreContext()));
            JSONArray ccidArray = new JSONArray();
            // Each element is cast to String, and ids that parse to 0 are dropped, so ["12","0"]
            // sends [12]. A non-String element throws, which the catch below logs, and the body
            // then keeps only the fields put so far.
            for (Object s : chapterIds) {
                long l = JsonUtils.parseLong((String) s, 0L);
                if (l != 0) {
                    ccidArray.put(l);
                }
            }
            json.put("ccids", ccidArray);
            if (TextUtils.isEmpty(bookId)) {
                json.put("cbid", NovelUtils.stripNPrefix(sourceId));
            } else {
                json.put("cbid", bookId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        BaseNetResult callback = new BaseNetResult<JSONObject>() {
            @Override
            @ThreadModeBinding(threadMode = ThreadMode.BACKGROUND)
            public void onSuccess(JSONObject o) {
                JSONObject response = o;
                int code = JsonUtils.getIntOrMinusOne(response, "code");
                com.android.tools.r8.a_2.N0("batchRequestYuewenChapterData：onSuccess, code = ", code,
                        "NOVEL_YuewenUtils");
                // Only code 0 is treated as success; any other value goes to onError with the
                // response's msg text.
                if (code == 0) {
                    try {
                        JSONObject data = JsonUtils.getJSONObjectSafe("data", response);
                        JSONArray list = JsonUtils.getJSONArray("contentList", data);
                        // A code 0 reply with no contentList entries is still routed to onError,
                        // so the caller gets onLoadStart rather than an empty list.
                        if (list == null || list.length() == 0) {
                            onError(code, "list empty");
                        } else {
                            ArrayList<BookChapterBean> chapterList = new ArrayList<>();
                            for (int i = 0; i < list.length(); i++) {
                                JSONObject object = list.getJSONObject(i);
                                String title = JsonUtils.getString("title", object);
                                String content = JsonUtils.getString("content", object);
                                String ccid = JsonUtils.getString("ccid", object);
                                // cid becomes chapterOrder, and the chapter id ccid is kept in
                                // sourceUrl.
                                int order = JsonUtils.getIntOrZero("cid", object);

                                BookChapterBean chapter = new BookChapterBean();
                                chapter.chapterTitle = title;
                                chapter.content = content;
                                chapter.sourceUrl = ccid;
                                chapter.chapterOrder = order;
                                chapterList.add(chapter);

                            }
                            requestCallback.onChaptersLoaded(chapterList);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    onError(code, JsonUtils.getString("msg", response));
                }
            }

            @Override
            @ThreadModeBinding(threadMode = ThreadMode.BACKGROUND)
            public void onError(int code, String e) {
                com.android.tools.r8.a_2.T0("batchRequestYuewenChapterData：onError, e = ", e, "NOVEL_YuewenUtils");
                // Every failure path of the request ends here, the same call made by onLoadSuccess
                // and by the absent-parameters case.
                requestCallback.onLoadStart();
            }
        };

        NetRequester.NetRequest request = NetRequester.newRequest();
        String body = json.toString();
        request.requestType = 200;
        request.url = "https://coopmain.reader.qq.com/read/vivo/chapter/batchContent";
        request.body = body;
        request.callback.callback = callback;
        request.execute();

    }
}
