/*
 * Turns a string network reply into a ResultCallback call, passing on the JSON retcode and message
 * with ok true only for retcode 0; a network failure goes to onError.
 */
package com.vivo.vreader.account;

import com.vivo.vreader.common.net.ok.callback.StringCallback;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class RetcodeCallback extends StringCallback {

    public final AccountManager manager;
    public final AccountManager.ResultCallback callback;

    public RetcodeCallback(AccountManager manager, AccountManager.ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onFailureHook(IOException exception) {
        if (this.callback != null) {
            this.callback.onError(exception.getMessage());
        }
    }

    @Override
    public void onSuccess(String result) {
        try {
            JSONObject json = new JSONObject(result);
            // A missing retcode becomes -1, so ok is false.
            int retcode = json.optInt("retcode", -1);
            String message = json.optString("message", "");

            if (this.callback != null) {
                this.callback.onResult(0 == retcode, (long) retcode, message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A non-JSON reply reports -1 with an empty message.
            if (this.callback != null) {
                this.callback.onResult(false, -1L, "");
            }
        }
    }
}
