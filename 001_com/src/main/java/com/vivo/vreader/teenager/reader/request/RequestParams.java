/*
 * Parameters of a chapter request: book, chapter and content-provider book ids, the chapter order
 * and an optional page. toJson builds on the common base JSON and adds the login openId and token
 * only when a token exists. toString returns the same JSON.
 */
package com.vivo.vreader.teenager.reader.request;

import com.vivo.vreader.account.AccountManager;
import com.vivo.vreader.account.model.AccountToken;
import com.vivo.vreader.novel.reader.page.TextChapter;
import com.vivo.vreader.novel.utils.NovelUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestParams {
    public String bookId;
    public String chapterId;
    public String cpBookId;
    public int order;
    /**
     * Not serialized. The chapter callbacks write the fetched text into this page when it is set.
     */
    public TextChapter readerPage;

    @Override
    public String toString() {
        return toJson();
    }

    public String toJson() {
        JSONObject json = NovelUtils.buildBaseJson();
        try {
            json.put("bookId", this.bookId);
            json.put("cpBookId", this.cpBookId);
            // The order is sent as a string, so order 3 becomes "3".
            json.put("order", String.valueOf(this.order));
            AccountToken token = AccountManager.getInstance().loginInfo;
            if (token != null) {
                json.put("openId", token.openId);
                json.put("token", token.vivoToken);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
