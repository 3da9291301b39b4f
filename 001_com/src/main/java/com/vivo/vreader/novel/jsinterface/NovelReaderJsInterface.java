/*
 * JavaScript bridge for a novel page. The page asks for a chapter, by book id and order or by book
 * id and chapter id, and names a callback. The bridge fetches the text over the network, escapes
 * it, and returns it by building a script string that calls that callback. Failures call the same
 * callback with an empty string. Both result paths move to the main thread before touching the
 * view, and two more methods open the native reader at a chapter and word offset.
 */
package com.vivo.vreader.novel.jsinterface;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.account.AccountManager;
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.common.net.ok.NetCenter;
import com.vivo.vreader.common.net.ok.callback.BytesCallback;
import com.vivo.vreader.common.net.ok.callback.JsonCallback;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.common.utils.StreamUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.novelcenter.view.NovelCenterItem;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.activity.ReaderActivity;
import com.vivo.vreader.novel.reader.model.ChapterInfo;
import com.vivo.vreader.novel.reader.model.ReaderListeners;
import com.vivo.vreader.novel.reader.model.bean.TouTiaoUrlParams;
import com.vivo.vreader.novel.utils.NovelUtils;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the context used to start the reader and the view that receives callback scripts. Both are
 * set in the constructor and read by the result methods and the tasks they post.
 */
public class NovelReaderJsInterface {
    public NovelCenterItem webView;
    public Context context;

    public NovelReaderJsInterface(Context context, NovelCenterItem webView) {
        this.context = context;
        this.webView = webView;
    }

    /**
     * Page calls arrive on the WebView's bridge thread, not the main thread. A blank bookId or an
     * order below 1 fails at once with no request. Otherwise the body is the base JSON plus
     * bookId, the order as a string, and the account's token and openId.
     */
    @JavascriptInterface
    public void getChapterContent(String bookId, int chapterOrder, final String jsName) {
        VivoLog.info("NOVEL_NovelReaderJsInterface", "getBookContent, bookId:" + bookId
                + ", order:" + chapterOrder + ", jsName:" + jsName);
        if (TextUtils.isEmpty(bookId) || chapterOrder <= 0) {
            notifyContentFailed(jsName);
            return;
        }

        JSONObject jsonObject = NovelUtils.buildBaseJson();
        try {
            jsonObject.put("bookId", bookId);
            jsonObject.put("order", String.valueOf(chapterOrder));
            jsonObject.put("token", AccountManager.getInstance().loginInfo.vivoToken);
            jsonObject.put("openId", AccountManager.getInstance().loginInfo.openId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "https://books.example/book/chapter/content.do";
        NetCenter.getInstance().postJson(url, jsonObject.toString(), new JsonCallback() {
            @Override
            public void onFailureHook(IOException e) {
                notifyContentFailed(jsName);
            }

            @Override
            public void onSuccess(JSONObject obj) {
                JSONObject res = obj;

                // A missing code reads as -1 and goes to the failure branch. Codes 0, 20002 and
                // 30020 all go on to read data.content.
                int code = JsonUtils.getIntOrMinusOne(res, "code");
                if (code != 0 && code != 20002 && code != 30020) {
                    notifyContentFailed(jsName);
                } else {
                    JSONObject data = JsonUtils.getJSONObjectSafe("data", res);
                    String chapterContent = JsonUtils.getString("content", data);
                    if (TextUtils.isEmpty(chapterContent)) {
                        notifyContentFailed(jsName);
                    } else {
                        // The text is pasted between double quotes in the callback script, so an
                        // unescaped quote or newline would end the literal early.
                        chapterContent = escapeJsString(chapterContent);
                        sendChapterContent(NovelReaderJsInterface.this, jsName, chapterContent);
                    }
                    // The 20002 report is sent whether or not the content was empty, to both the
                    // data report and the cash-task report, with scene 1.
                    if (code == 20002) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("scene", "1");
                        DataReportUtil.reportSingleDefault("00177|216", params);
                        NovelReaderUtils.reportToCashTask("00177|216", params);
                    }
                }
            }
        });
    }

    /**
     * Uses the parameters cached in NovelUtils.touTiaoUrlParams when present; otherwise it
     * requests a token first.
     */
    @JavascriptInterface
    public void getToutiaoChapterContent(String bookId, String chapterId, final String jsName) {
        VivoLog.info("NOVEL_NovelReaderJsInterface", "getToutiaoBookContent, bookId:" + bookId
                + ", chapterId:" + chapterId + ", jsName:" + jsName);
        if (TextUtils.isEmpty(bookId) || TextUtils.isEmpty(chapterId)) {
            notifyContentFailed(jsName);
            return;
        }
        TouTiaoUrlParams params = NovelUtils.touTiaoUrlParams;
        if (params != null) {
            fetchToutiaoContent(params, bookId, chapterId, jsName);
        } else {
            // Only the onLoadFailed path checks the cache again and fetches if parameters are now
            // set; if they are still null, the page gets the empty failure callback.
            NovelUtils.requestTokenSig(new ReaderListeners.BookLoadListener() {
                @Override
                public void onLoadFailed() {
                    TouTiaoUrlParams params = NovelUtils.touTiaoUrlParams;
                    if (params != null) {
                        fetchToutiaoContent(params, bookId, chapterId, jsName);
                    } else {
                        notifyContentFailed(jsName);
                    }
                }

                @Override
                public void onLoadSuccess() {
                    notifyContentFailed(jsName);
                }
            });
        }
    }

    /**
     * The signature fields, chapter id and book id are joined into one form-style string and
     * AES-encrypted with the key from params. The same key decrypts the reply, which is why it is
     * captured as final. partner goes to NovelUtils.appendParams for the URL, while Salt and
     * AesType gcm are sent as headers.
     */
    public final void fetchToutiaoContent(TouTiaoUrlParams params, String bookId, String chapterId, final String jsName) {
        final String aesKey = params.getAesKey();
        HashMap<String, String> headers = new HashMap<>();
        headers.put("partner", params.getPartner());
        String body = NovelUtils.encryptAes("timestamp=" + params.getTimestamp() + "&signature=" + params.getSignature()
                + "&nonce=" + params.getNonce() + "&access_token=" + params.getAccessToken()
                + "&chapter_id=" + chapterId + "&book_id=" + bookId, aesKey);
        String chapterContentUrl = NovelUtils.appendParams("https://open.snssdk.com/novel/chapter/content/v1/", headers);
        HashMap<String, String> headers2 = new HashMap<>();
        headers2.put("Salt", params.getSalt());
        headers2.put("AesType", "gcm");
        NetCenter.getInstance().postBody(chapterContentUrl, headers2, body, new BytesCallback() {
            @Override
            public void onSuccess(byte[] obj) {
                byte[] bytes = obj;
                if (bytes == null) {
                    notifyContentFailed(jsName);
                } else {
                    try {
                        String chapterContent = NovelUtils.decryptAes(bytes, aesKey);
                        if (!TextUtils.isEmpty(chapterContent)) {
                            // Every pair of spaces in the decrypted text becomes two U+3000
                            // characters before JSON parsing, so "a  b" turns into "a" + U+3000
                            // U+3000 + "b".
                            chapterContent = chapterContent.replaceAll("  ", "\u3000\u3000");
                            JSONObject res = new JSONObject(chapterContent);
                            JSONObject data = JsonUtils.getJSONObjectSafe("data", res);
                            if (data != null) {
                                String chapterContent1 = JsonUtils.getString("content", data);
                                if (!TextUtils.isEmpty(chapterContent1)) {
                                    chapterContent1 = escapeJsString(chapterContent1);
                                    sendChapterContent(NovelReaderJsInterface.this, jsName, chapterContent1);
                                    return;
                                }
                            }
                        }
                        // Reached when the decrypted text is empty, data is missing or content is
                        // empty; on success the return above skips it.
                        notifyContentFailed(jsName);
                    } catch (Exception e) {
                        VivoLog.warn("BaseOkCallback", "parse data error", e);
                        notifyContentFailed(jsName);
                    }
                }
            }

            @Override
            public void onFailureHook(IOException e) {
                notifyContentFailed(jsName);
            }
        });
    }

    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '"':
                    sb.append("\\\"");
                    break;
                case '\'':
                    sb.append("\\'");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                default:
                    if (c < 0x20 || c == 0x2028 || c == 0x2029) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
                    break;
            }
        }
        return sb.toString();
    }

    /**
     * Static so the anonymous callbacks can pass the outer instance. A blank jsName sends nothing.
     * On the main thread the script goes straight to the view, and from any other thread an
     * equivalent ChapterContentJsRunnable is posted. For example, cb and abc give
     * javascript:if(cb){cb("abc")}.
     */
    public static void sendChapterContent(NovelReaderJsInterface jsInterface, String jsName, String chapterContent) {
        if (StreamUtils.isBlank(jsName)) {
            return;
        }
        VivoLog.debug("NOVEL_NovelReaderJsInterface", "onLoadContentSuccess, com.vivo.content:" + chapterContent);
        // 调用需要返回主线程
        if (Looper.getMainLooper() == Looper.myLooper()) {
            NovelCenterItem webView = jsInterface.webView;
            if (webView != null) {
                webView.setTitle("javascript:if(" + jsName + "){" + jsName + "(\"" + chapterContent + "\")}");
            }
        } else {
            ThreadManager.getInstance().postToMainThread(new ChapterContentJsRunnable(jsInterface, jsName, chapterContent));
        }
    }

    /**
     * Same thread handling as sendChapterContent, but the callback gets an empty string. In the
     * posted runnable the view field is read when it runs.
     */
    public final void notifyContentFailed(final String jsName) {
        if (StreamUtils.isBlank(jsName)) {
            return;
        }
        VivoLog.debug("NOVEL_NovelReaderJsInterface", "onLoadContentFailed");
        if (Looper.getMainLooper() == Looper.myLooper()) {
            if (webView != null) {
                webView.setTitle("javascript:if(" + jsName + "){" + jsName + "(\"" + "\")}");
            }
        } else {
            ThreadManager.getInstance().postToMainThread(new Runnable() {
                @Override
                public void run() {
                    if (webView != null)
                        webView.setTitle("javascript:if(" + jsName + "){" + jsName + "(\"" + "\")}");
                }
            });
        }
    }

    /**
     * Builds a ChapterInfo from bookId, chapterOrder and wordOffset and starts ReaderActivity with
     * this bridge's context.
     */
    @JavascriptInterface
    public void openStoreBookReader(String bookId, int order, int wordOffset) {
        VivoLog.info("NOVEL_NovelReaderJsInterface", " openStoreBookReader bookId: " + bookId
                + " order: " + order + " wordOffset: " + wordOffset);

        ChapterInfo.ChapterInfoBuilder builder = new ChapterInfo.ChapterInfoBuilder();
        builder.bookId = bookId;
        builder.chapterOrder = order;
        builder.wordOffset = wordOffset;
        ChapterInfo chapterInfo = builder.build();

        ReaderActivity.startReader(context, chapterInfo);
    }

    /**
     * Differs from openStoreBookReader only in setting chapterId instead of chapterOrder.
     */
    @JavascriptInterface
    public void openToutiaoBookReader(String bookId, String chapterId, int wordOffset) {
        VivoLog.info("NOVEL_NovelReaderJsInterface", " openStoreBookReader bookId: " + bookId
                + " chapterId: " + chapterId + " wordOffset: " + wordOffset);

        ChapterInfo.ChapterInfoBuilder builder = new ChapterInfo.ChapterInfoBuilder();
        builder.bookId = bookId;
        builder.wordOffset = wordOffset;
        builder.chapterId = chapterId;
        ChapterInfo chapterInfo = builder.build();

        ReaderActivity.startReader(context, chapterInfo);
    }
}
