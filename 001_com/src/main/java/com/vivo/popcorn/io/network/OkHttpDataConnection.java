/*
 * Wraps one OkHttp call and its response as a DataSource2. It gives the expected body length from
 * the response headers and a close that cancels the call and releases the body.
 */
package com.vivo.popcorn.io.network;

import android.text.TextUtils;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;
import com.vivo.popcorn.base.Utils;
import com.vivo.popcorn.base.log.LogProxy;
import com.vivo.popcorn.io.DataSource2;
import com.vivo.popcorn.io.okhttp.HttpConnector;

import java.io.InputStream;
import java.util.regex.Matcher;

public class OkHttpDataConnection implements DataSource2 {
	public boolean closed;
	public Call call;
	public Response response;

	public OkHttpDataConnection(Call call, Response response) {
		this.call = call;
		this.response = response;
	}

	//=====================================================================

	public long getContentLength() {
		// -1 means unknown and is returned when there is no response or neither header gives a
		// usable number.
		long contentLength = -1;
		if (response != null) {
			String lengthHeader = response.header("content-length");
			if (!TextUtils.isEmpty(lengthHeader)) {
				try {
					contentLength = Long.parseLong(lengthHeader);
				} catch (NumberFormatException e) {
					LogProxy.error("ConnProvider", "Unexpected Content-Length [" + lengthHeader + "]");
				}
			}
			String rangeHeader = null;
			if (response != null) {
				rangeHeader = response.header("content-range");
			}
			if (!TextUtils.isEmpty(rangeHeader)) {
				Matcher matcher = HttpConnector.contentRangePattern.matcher(rangeHeader);
				if (matcher.find()) {
					try {
						// The range length is group 2 minus group 1 plus one, so groups 0 and 99
						// give 100.
						long rangeLength = Long.parseLong(matcher.group(2)) - Long.parseLong(matcher.group(1)) + 1;
						// With both headers present but disagreeing, the larger value is kept: 100
						// and 120 give 120.
						if (contentLength < 0) {
							contentLength = rangeLength;
						} else if (contentLength != rangeLength) {
							LogProxy.warn("ConnProvider",
								"Inconsistent headers [" + lengthHeader + "] [" + rangeHeader + "]");
							contentLength = Math.max(contentLength, rangeLength);
						}
					} catch (NumberFormatException e) {
						LogProxy.error("ConnProvider", "Unexpected Content-Range [" + rangeHeader + "]");
					}
				}
			}
		}
		return contentLength;
	}

	//=====================================================================

	@Override
	public void close() {
		// The fields are cleared first, so a second close finds nulls and does nothing.
		Call call = this.call;
		Response response = this.response;
		this.call = null;
		this.response = null;

		if (call != null) {
			// Cancelling makes any read still blocked on this call fail instead of waiting.
			call.cancel();
		}
		if (response != null) {
			ResponseBody responseBody = response.body();
			InputStream ins = responseBody.byteStream();
			// The stream, the body and the response are all closed.
			Utils.closeQuietly(ins, responseBody, response);
		}
	}
}
