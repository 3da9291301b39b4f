/*
 * Holds the parameters of a directory request and serializes them to JSON for sending.
 */
package com.vivo.vreader.teenager.reader.request;

import com.vivo.vreader.account.AccountManager;
import com.vivo.vreader.account.model.AccountToken;
import com.vivo.vreader.novel.utils.NovelUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DirectoryRequest {
    public static class DirectoryParams {
        public String bookId;

        @Override
        public String toString() {
            return toJson();
        }

        /**
         * Starts from the common base JSON and adds bookId, plus openId and token only when a
         * login token exists. If a JSONException occurs, it is printed and the JSON built so far
         * is returned.
         */
        public String toJson() {
            JSONObject json = NovelUtils.buildBaseJson();
            try {
                json.put("bookId", this.bookId);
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
}
