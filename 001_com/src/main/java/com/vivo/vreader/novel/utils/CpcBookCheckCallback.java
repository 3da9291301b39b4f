/*
 * Handles the result of the CPC book request. On a network error, a non-zero code or success
 * alike, it calls openReaderOrNotify on NovelUtils.cpcBookCallback if one is set and clears
 * NovelUtils.cpcBookRequesting. Only a successful reply whose bookInfo has reportScene -1 also
 * stores the chapter order, chapter id and book id into NovelUtils. On the error path the flag is
 * cleared before the listener runs, while on both success paths it is still true during the call.
 */
package com.vivo.vreader.novel.utils;

import com.vivo.ad.adsdk.utils.AdLog;
import com.vivo.vreader.CpcBookCheckHandler;
import com.vivo.vreader.common.net.ok.ThreadMode;
import com.vivo.vreader.common.net.ok.ThreadModeBinding;
import com.vivo.vreader.common.net.ok.call.BaseNetResult;
import com.vivo.vreader.common.utils.JsonUtils;

import org.json.JSONObject;

public class CpcBookCheckCallback extends BaseNetResult<JSONObject> {
    @Override
    public void onError(int errType, String errMsg) {
        AdLog.d("NOVEL_VReaderCpcBookCheckUtils", "requestCpcBook failed errType " + errType);
        NovelUtils.cpcBookRequesting = false;
        CpcBookCheckListener cpcBookCallback = NovelUtils.cpcBookCallback;
        if (cpcBookCallback != null) {
            ((CpcBookCheckHandler) cpcBookCallback).openReaderOrNotify();
        }
    }

    @ThreadModeBinding(threadMode = ThreadMode.MAIN)
    @Override
    public void onSuccess(JSONObject obj) {
        JSONObject jsonObject = obj;
        // A code the reply lacks reads as 0 here, so such a reply takes the success branch.
        int retCode = JsonUtils.getIntOrZero("code", jsonObject);
        if (retCode != 0) {
            AdLog.d("NOVEL_VReaderCpcBookCheckUtils", "requestCpcBook ret code " + retCode);
            CpcBookCheckListener cpcBookCallback = NovelUtils.cpcBookCallback;
            if (cpcBookCallback != null) {
                ((CpcBookCheckHandler) cpcBookCallback).openReaderOrNotify();
            }
            NovelUtils.cpcBookRequesting = false;
        } else {
            JSONObject jsonResponse = JsonUtils.getJSONObjectSafe("data", jsonObject);
            if (jsonResponse != null) {
                // bookInfo is taken as a string and parsed into an object. If it is absent or does
                // not parse, reportScene stays 0 and nothing is stored.
                JSONObject jsonBookInfo = JsonUtils.parseJSONObject(JsonUtils.getString("bookInfo", jsonResponse));
                int reportScene = 0;
                if (jsonBookInfo != null) {
                    reportScene = JsonUtils.getIntOrZero("reportScene", jsonBookInfo);
                    AdLog.d("NOVEL_VReaderCpcBookCheckUtils", "requestCpcBook reportScene " + reportScene);
                    // Any reportScene other than -1 leaves the earlier cpcChapterOrder,
                    // cpcChapterId and cpcBookId values in place.
                    if (reportScene == -1) {
                        NovelUtils.cpcChapterOrder = JsonUtils.getIntOrZero("chapterOrder", jsonBookInfo);
                        NovelUtils.cpcChapterId = JsonUtils.getString("chapterId", jsonBookInfo);
                        NovelUtils.cpcBookId = JsonUtils.getString("bookId", jsonBookInfo);
                    }
                }
            }
            // The listener is called even when data or bookInfo was missing, so it must cope with
            // cpc fields left unchanged.
            CpcBookCheckListener cpcBookCallback = NovelUtils.cpcBookCallback;
            if (cpcBookCallback != null) {
                ((CpcBookCheckHandler) cpcBookCallback).openReaderOrNotify();
            }
            NovelUtils.cpcBookRequesting = false;
        }
    }
}
