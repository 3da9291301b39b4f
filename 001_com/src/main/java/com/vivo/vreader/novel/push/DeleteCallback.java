/*
 * JSON response callback for batch delete requests. The constructor takes the helper but keeps no
 * reference to it.
 */
package com.vivo.vreader.novel.push;

import com.vivo.vreader.common.net.ok.callback.JsonCallback;

import java.io.IOException;

import org.json.JSONObject;

/** 
 * 删除回调
 */
public class DeleteCallback extends JsonCallback {

    public DeleteCallback(PushRequestHelper helper) {
    }

    @Override
    public void onSuccess(JSONObject response) {
        JSONObject resultJson = response;
    }

    @Override
    public void onFailureHook(IOException error) {

    }
}
