/*
 * Handles the reply to the profile update post. A failure logs the exception message; a success
 * parses the body, reads its "code" and logs the parsed object. A body that is not JSON logs a
 * null object and gives an empty code.
 */
package com.vivo.vreader.account;

import android.text.TextUtils;

import com.android.tools.r8.a_2;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.net.ok.callback.StringCallback;
import com.vivo.vreader.common.utils.JsonUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonInfoPostCallback extends StringCallback {
    public PersonInfoPostCallback(HeadlinesAccountSync headlinesAccountSync) {
    }

    @Override
    public void onFailureHook(IOException iOException) {
        VivoLog.info("BaseOkCallback", a_2.newStringBuilder("postPersonInfo: ").append(iOException.getMessage()).toString());
    }

    @Override
    public void onSuccess(String str2) {
        String str;
        JSONObject jSONObject = null;
        try {
            jSONObject = new JSONObject(str2);
            str = JsonUtils.getString("code", jSONObject);
        } catch (JSONException e) {
            e.printStackTrace();
            str = "";
        }
        VivoLog.info("BaseOkCallback", "postPersonInfo result " + jSONObject);
        TextUtils.equals(str, "0");
    }
}
