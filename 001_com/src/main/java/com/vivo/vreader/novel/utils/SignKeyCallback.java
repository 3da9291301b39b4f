/*
 * Parses the key-fetch response and stores the toutiaoSign parameters in NovelUtils statics. It
 * also decrypts the yuewenSign parameters, stores them in NovelUtils and persists them to reader
 * prefs, then notifies a BookLoadListener. The listener's onLoadFailed is called only when a data
 * object is present and parses to non-null. A network error, a missing data object or a null parse
 * result call onLoadSuccess instead.
 */
package com.vivo.vreader.novel.utils;

import com.google.gson.Gson;
import com.vivo.vreader.common.net.ok.ThreadMode;
import com.vivo.vreader.common.net.ok.ThreadModeBinding;
import com.vivo.vreader.common.net.ok.call.BaseNetResult;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.novel.reader.model.ReaderListeners;
import com.vivo.vreader.novel.reader.model.bean.AesKeyData;
import com.vivo.vreader.novel.reader.sp.ReaderConfigPrefs;
import com.vivo.ad.adsdk.utils.AdSdkUtils;

import org.json.JSONObject;

public class SignKeyCallback extends BaseNetResult<JSONObject> {
    public final ReaderListeners.BookLoadListener callback;

    public SignKeyCallback(ReaderListeners.BookLoadListener listener) {
        this.callback = listener;
    }

    @Override
    public void onError(int code, String e) {
        if (callback != null) {
            callback.onLoadSuccess();
        }
    }

    /**
     * The binding puts this on a background thread, so the NovelUtils statics are written off the
     * main thread.
     */
    @ThreadModeBinding(threadMode = ThreadMode.BACKGROUND)
    @Override
    public void onSuccess(JSONObject o) {
        JSONObject response = o;

        JSONObject dataJson = JsonUtils.optJSONObject("data", response);
        if (dataJson != null) {
            Gson gson = new Gson();
            AesKeyData data = gson.fromJson(dataJson.toString(), AesKeyData.class);
            if (data == null) {
                if (callback != null) {
                    callback.onLoadSuccess();
                }
                return;
            }
            if (data.toutiaoSign != null && !data.toutiaoSign.isEmpty()) {
                NovelUtils.touTiaoUrlParams = data.toutiaoSign;
            }
            if (data.yuewenSign != null && !data.yuewenSign.isEmpty()) {
                if (data.yuewenSign != null) {
                    // The three fields are replaced in place by their AdSdkUtils.decryptString
                    // results before being published, so NovelUtils.yuewenParams and the saved
                    // prefs hold the converted values.
                    data.yuewenSign.appKey = AdSdkUtils.decryptString(AdSdkUtils.getCoreContext(), data.yuewenSign.appKey);
                    data.yuewenSign.contentKey = AdSdkUtils.decryptString(AdSdkUtils.getCoreContext(), data.yuewenSign.contentKey);
                    data.yuewenSign.contentIv = AdSdkUtils.decryptString(AdSdkUtils.getCoreContext(), data.yuewenSign.contentIv);
                }

                NovelUtils.yuewenParams = data.yuewenSign;
                // Stored as JSON under key_yuewen_params so the parameters outlive this in-memory
                // static.
                ReaderConfigPrefs.readerConfigPref.putString("key_yuewen_params", JsonUtils.toJsonString(NovelUtils.yuewenParams));
            }

            // Reached whenever data parsed, even when both sign fields were empty. With a
            // YuewenChapterLoader as listener, this is the call that sends the chapter request.
            if (callback != null) {
                callback.onLoadFailed();
            }
            return;
        }

        if (callback != null) {
            callback.onLoadSuccess();
        }
    }

}
