/*
 * Builds a multipart form from the report parameters, the feedback fields and the attachment
 * files, posts it through NetCenter, and reports a single boolean to the caller. The fields go
 * through NovelUtils.addCommonParams before they become form parts, so a field must be put into
 * the map before that call to be sent. A network failure and any answer code other than 0 both
 * give false.
 */
package com.vivo.vreader.ui.module.feedback;

import android.text.TextUtils;

import com.vivo.vreader.common.net.ok.NetCenter;
import com.vivo.vreader.common.net.ok.callback.JsonCallback;
import com.vivo.vreader.novel.utils.NovelUtils;
import com.vivo.vreader.novel.utils.RequestParams;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Sends a feedback form (type, text, contact and the chosen attachments) to the feedback service
 * of the help site; the answer's code 0 means it was taken.
 */
public class FeedbackSubmitter {
    public static final String FEEDBACK_URL = "https://faq.maker-cn.example/feedback/submit.do";

    public interface Callback {
        void onResult(boolean success);
    }

    public void submit(int type, String content, String contact, List<File> attachments, Callback callback) {
        // A new map, so the puts below do not land in the map that getReportParams returned.
        HashMap<String, String> ps = new HashMap<>(RequestParams.getReportParams());
        ps.put("type", String.valueOf(type));
        ps.put("content", content);
        // An empty contact is left out of the form rather than sent as an empty value.
        if (!TextUtils.isEmpty(contact)) {
            ps.put("contact", contact);
        }
        // From here on the returned map, not ps, is what gets sent.
        Map<String, String> signed = NovelUtils.addCommonParams(ps, true);
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : signed.entrySet()) {
            // Entries with a null key or value are skipped, because OkHttp's addFormDataPart
            // cannot take null.
            if (e.getKey() != null && e.getValue() != null) {
                body.addFormDataPart(e.getKey(), e.getValue());
            }
        }
        for (File file : attachments) {
            // Each file becomes its own part under the same name "attachment", sent as raw bytes
            // with its file name. An empty list sends only the fields.
            body.addFormDataPart("attachment", file.getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), file));
        }
        Request.Builder req = new Request.Builder().url(FEEDBACK_URL).post(body.build());
        NetCenter.getInstance().enqueue(req, new JsonCallback() {
            @Override
            public void onFailureHook(IOException e) {
                callback.onResult(false);
            }

            @Override
            public void onSuccess(JSONObject data) {
                // A missing body, or a missing code (read as -1), counts as a failure, as does any
                // code but 0.
                callback.onResult(data != null && data.optInt("code", -1) == 0);
            }
        }, NetCenter.getInstance().isVivoHost(FEEDBACK_URL), false);
    }
}
