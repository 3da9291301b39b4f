/*
 * Loads a chapter's text from a remote chapter-content service when the onLoadFailed hook runs,
 * using the shared credentials in NovelUtils.touTiaoUrlParams. The request fields are joined into
 * a query-style string, AES-encrypted with the credentials' key, and posted with salt and
 * cipher-type headers. The reply is decrypted with the same key, parsed into a BookChapterBean,
 * copied into the request's page, cached in the shared chapter cache and passed to the callback.
 * When the reply has no data or no text, the shared credentials are cleared and a new token
 * request is started.
 */
package com.vivo.vreader.teenager.reader.request;

import android.text.TextUtils;

import com.vivo.vreader.common.net.ok.NetCenter;
import com.vivo.vreader.common.net.ok.callback.BytesCallback;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.novel.reader.model.ReaderListeners;
import com.vivo.vreader.novel.reader.model.bean.TouTiaoUrlParams;
import com.vivo.vreader.novel.utils.NovelUtils;
import com.vivo.vreader.teenager.reader.cache.CacheHolder;
import com.vivo.vreader.teenager.reader.cache.ChapterCache;
import com.vivo.vreader.teenager.reader.model.BookChapterBean;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONObject;

public class ChapterContentLoader implements ReaderListeners.BookLoadListener {

    public final RequestParams params;
    public final RequestResultCallback callback;

    public ChapterContentLoader(LoaderContext loader, RequestParams params, RequestResultCallback callback) {
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void onLoadSuccess() {
        if (this.callback != null) {
            this.callback.onFailure("", 2147483644);
        }
    }

    @Override
    public void onLoadFailed() {
        // Without a chapter id, no request is sent and the caller gets 2147483646 straight away.
        if (TextUtils.isEmpty(this.params.chapterId)) {
            if (this.callback != null) {
                this.callback.onFailure("", 2147483646);
            }
        } else {
            // The credentials are a static shared by all loaders. When they are null, for example
            // after an earlier failure cleared them, nothing is sent and the callback gets -1.
            TouTiaoUrlParams touTiaoUrlParams = NovelUtils.touTiaoUrlParams;
            if (touTiaoUrlParams != null) {
                String aesKey = touTiaoUrlParams.getAesKey();
                HashMap<String, String> queryParams = new HashMap<>();
                queryParams.put("partner", touTiaoUrlParams.getPartner());
                // Builds the plaintext body as key=value pairs joined by &, with values appended
                // as they are and not URL-encoded. For chapterId "7" and bookId "42", the string
                // ends with "&chapter_id=7&book_id=42".
                StringBuilder sb = new StringBuilder("");
                sb.append("timestamp=");
                sb.append(touTiaoUrlParams.getTimestamp());
                sb.append("&signature=");
                sb.append(touTiaoUrlParams.getSignature());
                sb.append("&nonce=");
                sb.append(touTiaoUrlParams.getNonce());
                sb.append("&access_token=");
                sb.append(touTiaoUrlParams.getAccessToken());
                sb.append("&chapter_id=");
                sb.append(this.params.chapterId);
                sb.append("&book_id=");
                sb.append(this.params.bookId);
                // aesKey is captured here and reused by the anonymous callback to decrypt the
                // reply. Both directions therefore use the key that was current when the request
                // was built, even if the shared credentials are replaced in the meantime.
                String body = NovelUtils.encryptAes(sb.toString(), aesKey);
                // Only the partner value goes into the URL query; every other field travels in the
                // encrypted body.
                String url = NovelUtils.appendParams("https://open.snssdk.com/novel/chapter/content/v1/", queryParams);
                HashMap<String, String> headers = new HashMap<>();
                // The salt and the AesType value gcm are sent as headers alongside the encrypted
                // body.
                headers.put("Salt", touTiaoUrlParams.getSalt());
                headers.put("AesType", "gcm");
                NetCenter.getInstance().postBody(url, headers, body, new BytesCallback() {
                    @Override
                    public void onSuccess(byte[] response) {
                        byte[] bytes = response;
                    }

                    @Override
                    public void onSuccessHook(byte[] response) {
                        byte[] bytes = response;
                        try {
                            String decrypted = NovelUtils.decryptAes(bytes, aesKey);
                            if (!TextUtils.isEmpty(decrypted)) {
                                // Replaces each non-overlapping pair of ASCII spaces anywhere in
                                // the decrypted text with two full-width ideographic spaces before
                                // parsing. Four spaces become four full-width spaces, while three
                                // become two full-width spaces and one ASCII space.
                                String text = decrypted.replaceAll("  ", "　　");
                                JSONObject json = new JSONObject(text);
                                JsonUtils.getString("req_id", json);
                                // A missing ret reads as -1, and that value is what the failure
                                // branches below report.
                                int ret = JsonUtils.getIntOrDefault("ret", json, -1);
                                // ret 22 fails with 22 and leaves the shared credentials in place,
                                // unlike the missing-data and empty-text cases.
                                if (ret == 22) {
                                    if (ChapterContentLoader.this.callback != null) {
                                        ChapterContentLoader.this.callback.onFailure("", ret);
                                    }
                                } else {
                                    JSONObject data = JsonUtils.getJSONObjectSafe("data", json);
                                    if (data == null) {
                                        // Clears the credentials and starts a new token request
                                        // before calling back, so onFailure runs after the reset.
                                        NovelUtils.touTiaoUrlParams = null;
                                        NovelUtils.requestTokenSig(null);
                                        if (ChapterContentLoader.this.callback != null) {
                                            ChapterContentLoader.this.callback.onFailure("", ret);
                                        }
                                    } else {
                                        BookChapterBean chapter = BookChapterBean.parseTouTiaoChapterContent(ChapterContentLoader.this.params.bookId, ChapterContentLoader.this.params.order, data);
                                        if (!TextUtils.isEmpty(chapter.content)) {
                                            // Each chapter delivered on this path is marked free
                                            // and given the requested order before it is cached
                                            // and reported.
                                            chapter.isFree = true;
                                            if (ChapterContentLoader.this.params.readerPage != null) {
                                                ChapterContentLoader.this.params.readerPage.content = chapter.content;
                                            }
                                            chapter.chapterOrder = ChapterContentLoader.this.params.order;
                                            String key = ChapterCache.buildKey(ChapterContentLoader.this.params.bookId, ChapterContentLoader.this.params.chapterId);
                                            if (!TextUtils.isEmpty(key)) {
                                                CacheHolder.chapterCache.chapters.put(key, chapter);
                                            }
                                            if (ChapterContentLoader.this.callback != null) {
                                                ChapterContentLoader.this.callback.onResult(chapter);
                                            }
                                        } else {
                                            // In the empty-text case the callback comes first and
                                            // the credentials are reset afterwards, which is the
                                            // opposite order to the missing-data branch.
                                            if (ChapterContentLoader.this.callback != null) {
                                                ChapterContentLoader.this.callback.onFailure("", ret);
                                            }
                                            NovelUtils.touTiaoUrlParams = null;
                                            NovelUtils.requestTokenSig(null);
                                        }
                                    }
                                }
                            } else if (ChapterContentLoader.this.callback != null) {
                                ChapterContentLoader.this.callback.onFailure("", -1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (ChapterContentLoader.this.callback != null) {
                                ChapterContentLoader.this.callback.onFailure("", -1);
                            }
                        }
                    }

                    @Override
                    public void onFailureHook(IOException e) {
                        if (ChapterContentLoader.this.callback != null) {
                            ChapterContentLoader.this.callback.onFailure(e.getMessage(), -1);
                        }
                    }
                });
            } else if (this.callback != null) {
                this.callback.onFailure("", -1);
            }
        }
    }
}
