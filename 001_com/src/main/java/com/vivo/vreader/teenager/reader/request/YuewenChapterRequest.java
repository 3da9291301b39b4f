package com.vivo.vreader.teenager.reader.request;

import android.text.TextUtils;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.net.ok.NetRequester;
import com.vivo.vreader.common.net.ok.ThreadMode;
import com.vivo.vreader.common.net.ok.ThreadModeBinding;
import com.vivo.vreader.common.net.ok.call.BaseNetResult;
import com.vivo.vreader.common.utils.DeviceInfo;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.common.utils.RandomUtils;
import com.vivo.vreader.common.utils.TimeSource;
import com.vivo.vreader.novel.reader.model.ReaderListeners;
import com.vivo.vreader.novel.reader.model.bean.YuewenParams;
import com.vivo.vreader.novel.reader.page.PageTypesetter;
import com.vivo.vreader.novel.utils.NovelUtils;
import com.vivo.vreader.novel.utils.YuewenCrypto;
import com.vivo.vreader.teenager.reader.model.BookChapterBean;

import org.json.JSONObject;

public class YuewenChapterRequest implements ReaderListeners.BookLoadListener {

    public final RequestParams chapterInfo;

    public final RequestResultCallback callback;

    public YuewenChapterRequest(ChapterRequestHost host, RequestParams chapterInfo, RequestResultCallback callback) {
        this.chapterInfo = chapterInfo;
        this.callback = callback;
    }

    @Override
    public void onLoadSuccess() {
        if (callback != null) {
            callback.onFailure("", 2147483644);
        }
    }

    @Override
    public void onLoadFailed() {
        if (TextUtils.isEmpty(chapterInfo.chapterId)) {
            if (callback != null) {
                callback.onFailure("", 2147483646);
            }
            return;
        }
        YuewenParams params = NovelUtils.yuewenParams;
        if (params == null) {
            if (callback != null) {
                callback.onFailure("YuewenParams null", -1);
            }
            return;
        }

        JSONObject bodyJson = new JSONObject();
        try {
            long timestamp = TimeSource.INSTANCE.currentTimeMillis() / 1000L;
            String nonce = RandomUtils.randomString(64);
            String sign = YuewenCrypto.hmacSha256Hex(String.valueOf(timestamp), nonce, params.appKey);
            bodyJson.put("timestamp", timestamp);
            bodyJson.put("nonce", nonce);
            bodyJson.put("sign", sign);
            bodyJson.put("uin", DeviceInfo.getInstance().getUin(AdSdkUtils.getAppContext()));
            bodyJson.put("ccid", chapterInfo.chapterId);
            if (TextUtils.isEmpty(chapterInfo.cpBookId)) {
                bodyJson.put("cbid", NovelUtils.stripNPrefix(chapterInfo.bookId));
            } else {
                bodyJson.put("cbid", chapterInfo.cpBookId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        VivoLog.info("YueWenChapterDataRequest", "requestYuewenChapterData\uff1aprepare");
        BaseNetResult<JSONObject> netCallback = new BaseNetResult<JSONObject>() {
            @ThreadModeBinding(threadMode = ThreadMode.BACKGROUND)
            @Override
            public void onError(int errorCode, String errorMsg) {
                VivoLog.error("YueWenChapterDataRequest", "requestYuewenChapterData\uff1aonError, e = " + errorMsg);
                if (YuewenChapterRequest.this.callback != null) {
                    YuewenChapterRequest.this.callback.onFailure(errorMsg, errorCode);
                }
            }

            @ThreadModeBinding(threadMode = ThreadMode.BACKGROUND)
            @Override
            public void onSuccess(JSONObject obj) {
                JSONObject resultJson = obj;
                // code 为 0 或 1010 时解析章节内容，其余按失败处理
                int code = JsonUtils.getIntOrMinusOne(resultJson, "code");
                VivoLog.info("YueWenChapterDataRequest", "requestYuewenChapterData\uff1aonSuccess, code = " + code);
                if ((code == 0 || code == 1010)) {
                    RequestParams chapterInfoLocal = YuewenChapterRequest.this.chapterInfo;
                    String bookId = chapterInfoLocal.bookId;
                    int chapterOrder = chapterInfoLocal.order;
                    JSONObject data = JsonUtils.getJSONObjectSafe("data", resultJson);
                    BookChapterBean result = new BookChapterBean();
                    result.bookId = bookId;
                    result.chapterOrder = chapterOrder;
                    try {
                        result.title = JsonUtils.getString("title", data);
                        String content = JsonUtils.getString("content", data);
                        String decrypt = YuewenCrypto.decrypt(content);
                        if(decrypt != null){
                            decrypt = decrypt.replaceAll("[\u0000]+", "");
                        }
                        result.content = PageTypesetter.formatParagraph(decrypt);
                    } catch (Exception e) {
                        VivoLog.error("BookChapterBean","parseYuewenChapterContent: "+e);
                        if (YuewenChapterRequest.this.callback != null) {
                            YuewenChapterRequest.this.callback.onFailure(String.valueOf(e), -1);
                        }
                        return;
                    }
                    if (YuewenChapterRequest.this.callback != null) {
                        YuewenChapterRequest.this.callback.onResult(result);
                    }
                } else {
                    if (YuewenChapterRequest.this.callback != null) {
                        YuewenChapterRequest.this.callback.onFailure("", code);
                    }
                }
            }
        };
        NetRequester.NetRequest netRequest = NetRequester.newRequest();
        String body = bodyJson.toString();
        netRequest.requestType = 200;
        netRequest.url = "https://coopmain.reader.qq.com/read/vivo/chapter/content";
        netRequest.body = body;
        netRequest.callback.callback = netCallback;
        netRequest.execute();
    }
}
