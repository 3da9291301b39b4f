/*
 * Monitoring callback that logs the response code, the message and the dns_strategy value from the
 * report JSON, using -1 when the key is absent. A null response logs empty text, and any exception
 * inside is printed rather than thrown.
 */
package com.vivo.vreader.common.net.ok;

import com.vivo.android.base.log.VivoLog;
import okhttp3.Response;
import com.vivo.network.okhttp3.vivo.monitor.DataReceivedCallback;

import org.json.JSONObject;

public class ReportDataCallback implements DataReceivedCallback {
    @Override
    public void onReportData(Response response, JSONObject jsonObject) throws Exception {
        try {
            int dns = -1;
            if (jsonObject.has("dns_strategy")) {
                dns = jsonObject.getInt("dns_strategy");
            }
            VivoLog.d("OKHttpManager", "ok httpmanager DataReceivedCallback " +
                    (response == null ? "" : response.code()) + " " + (response == null ? "" : response.message()) + " " + dns);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
