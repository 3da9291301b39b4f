/*
 * Reads the "code" of a JSON reply. Only code 20002 triggers a report, with scene "9", sent both
 * to data reporting and to the cash-task reporter. Any other code, including -1 for a missing
 * code, is ignored.
 */
package com.vivo.vreader.novel.bookshelf.mvp.model;

import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.common.net.ok.callback.JsonCallback;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.novel.reader.NovelReaderUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class ErrorCodeReportCallback extends JsonCallback {

    public ErrorCodeReportCallback(BookshelfModel model) {
    }

    @Override
    public void onSuccess(JSONObject data) {
        JSONObject json = data;
        final int resultCode = JsonUtils.getIntOrMinusOne(json, "code");

        if (resultCode == 20002) {
            HashMap<String, String> reportParam = new HashMap<>();
            reportParam.put("scene", "9");
            DataReportUtil.reportSingleDefault("00177|216", reportParam);
            NovelReaderUtils.reportToCashTask("00177|216", reportParam);
        }
    }

}
