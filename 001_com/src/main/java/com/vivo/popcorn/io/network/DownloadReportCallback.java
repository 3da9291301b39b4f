/*
 * Takes a finished request's timing JSON and adds the requested byte range to it. It then passes
 * the JSON to the stats reporter under the tag and queues it as a download-info report for the
 * factory's player.
 */
package com.vivo.popcorn.io.network;

import android.text.TextUtils;

import com.vivo.mediabase.report.ReportConstants;
import com.vivo.mediabase.report.ReportManager;
import com.vivo.mediabase.utils.JsonParserUtils;
import okhttp3.Request;
import okhttp3.Response;
import com.vivo.network.okhttp3.vivo.monitor.DataReceivedCallback;
import com.vivo.popcorn.base.log.LogProxy;
import com.vivo.popcorn.export.events.stats.StatsReporter;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 把http请求耗时等信息通过埋点上报
 */
public class DownloadReportCallback implements DataReceivedCallback {
	public final ClientFactory factory;
	public final String tag;
	public final Request request;
	public final StatsReporter listener;

	public DownloadReportCallback(final ClientFactory factory, final Request request,
		final StatsReporter listener, final String tag) {
		this.factory = factory;
		this.request = request;
		this.listener = listener;
		this.tag = tag;
	}

	@Override
	public void onReportData(Response response, JSONObject obj) throws Exception {
		// For example, "bytes=100-199" gives start 100 and end 199; "bytes=100-" splits into one
		// part, since split drops trailing empty strings, so end stays -1.
		String range = request.header("Range");
		if (!TextUtils.isEmpty(range)) {
			try {
				String rangeInfo = range.substring("bytes=".length());
				String[] splits = rangeInfo.split("-");
				if (splits.length >= 1) {
					long rangeStart = Long.parseLong(splits[0]);
					long rangeEnd = -1;
					if (splits.length >= 2) {
						rangeEnd = Long.parseLong(splits[1]);
					}
					// The range goes into the last entry of requests_info. A missing array throws
					// and is only logged, like a malformed Range, and the event is still recorded
					// and reported.
					JSONArray requests_info = obj.getJSONArray("requests_info");
					if (requests_info != null && requests_info.length() > 0) {
						requests_info.getJSONObject(requests_info.length() - 1)
							.put("range_start", rangeStart);
						requests_info.getJSONObject(requests_info.length() - 1)
							.put("range_end", rangeEnd);
					}
				}
			} catch (Exception e) {
				LogProxy.warn("OkHttps", e.getMessage(), e);
			}
		}
		listener.recordJsonEvent(tag, obj);

		// 上报
		Map<String, String> items = JsonParserUtils.toMap(obj);
		final ReportManager.ReportInfo singleDelayEvent =
			new ReportManager.ReportInfo(ReportConstants.REPORT_NAME_DOWNLOAD_INFO, items);
		ReportManager.get(factory.playerId).onSingleDelayEvent(singleDelayEvent);
	}
}
