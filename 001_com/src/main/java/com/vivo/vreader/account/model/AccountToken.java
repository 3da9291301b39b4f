/*
 * Holds four token strings and writes them as JSON under lowercase keys. JSONObject.put leaves out
 * null fields, and a JSON error returns an empty string.
 */
package com.vivo.vreader.account.model;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountToken {
    public String vivoToken;
    public String openId;
    public String userName;
    public String uuid;

    @Override
    public String toString() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("vivotoken", this.vivoToken);
            jSONObject.put("openid", this.openId);
            jSONObject.put("username", this.userName);
            jSONObject.put("uuid", this.uuid);
            return jSONObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }
}
