/*
 * Receives a task request's result: the JSON body on success, or a code, message and possibly null
 * body on failure.
 */
package com.vivo.vreader.novel.cashtask.utils;

import org.json.JSONObject;

public interface TaskResponseListener {
    void onSuccess(JSONObject jo);
    void onFailure(int code, String desc, JSONObject jo);
}
