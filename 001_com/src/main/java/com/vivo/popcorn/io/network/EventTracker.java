/*
 * Turns OkHttp call events into timings for one URL. callStart stores the start time, and each
 * later event passes the milliseconds elapsed since then to a StatsReporter method fixed per
 * event. The same instance serves every call of the client it is set on, and each callStart
 * overwrites the start time. Every handler first lets the base listener run and then skips
 * reporting when there is no reporter.
 */
package com.vivo.popcorn.io.network;

import android.text.TextUtils;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import com.vivo.popcorn.export.events.stats.StatsReporter;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

/**
 * 继承EventListener, 记录每个事件所消耗的时间
 */
public class EventTracker extends EventListener {

	public final String url;
	public final StatsReporter listener;
	public long startNanos;

	public EventTracker(String url, StatsReporter listener) {
		this.url = url;
		this.listener = listener;
	}

	/**
	 * Nanoseconds are cut to whole milliseconds: 2,499,999 ns gives 2.
	 */
	public final long elapsedMillis() {
		return (System.nanoTime() - startNanos) / 1000000L;
	}

	// 定义需要重写的方法

	@Override
	public void callEnd(Call call) {
		super.callEnd(call);

		if (listener != null) {
			listener.recordCacheHitTime(url, elapsedMillis());
		}
	}

	@Override
	public void callFailed(Call call, IOException ioe) {
		super.callFailed(call, ioe);

		if (listener != null) {
			listener.recordFailure(url, elapsedMillis(), ioe);
		}
	}

	@Override
	public void callStart(Call call) {
		super.callStart(call);

		// The request's Range header, when present, is sent as a string stat before timing begins.
		String rangeInfo = call.request().header("Range");
		if (!TextUtils.isEmpty(rangeInfo) && listener != null) {
			listener.addStringStat(url, rangeInfo);
		}
		// Set last, so the time spent on the range stat is not counted.
		startNanos = System.nanoTime();
	}

	/**
	 * The pairing of each event with a reporter method is fixed here, so changing a pairing
	 * changes what the reporter stores under that name.
	 */
	@Override
	public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy,
		Protocol protocol) {
		super.connectEnd(call, inetSocketAddress, proxy, protocol);

		if (listener != null) {
			listener.recordBytesWritten(url, elapsedMillis());
		}
	}

	@Override
	public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol,
		IOException ioe) {
		super.connectFailed(call, inetSocketAddress, proxy, null, ioe);

		if (listener != null) {
			listener.recordError(url, elapsedMillis(), ioe);
		}
	}

	@Override
	public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
		super.connectStart(call, inetSocketAddress, proxy);

		// DNS and connect events fire only when a new connection is opened; a call that reuses a
		// pooled connection goes straight to connectionAcquired.
		if (listener != null) {
			listener.recordFinish(url, elapsedMillis());
		}
	}

	@Override
	public void connectionAcquired(Call call, Connection connection) {
		super.connectionAcquired(call, connection);

		// Fires for both new and pooled connections, so this timing exists on every call that gets
		// a connection.
		if (listener != null) {
			listener.recordSeekTime(url, elapsedMillis());
		}
	}

	@Override
	public void connectionReleased(Call call, Connection connection) {
		super.connectionReleased(call, connection);

		if (listener != null) {
			listener.recordStallTime(url, elapsedMillis());
		}
	}

	@Override
	public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
		super.dnsEnd(call, domainName, inetAddressList);

		if (listener != null) {
			listener.recordBytesRead(url, elapsedMillis());
		}
	}

	@Override
	public void dnsStart(Call call, String domainName) {
		super.dnsStart(call, domainName);

		if (listener != null) {
			listener.recordStop(url, elapsedMillis());
		}
	}

	@Override
	public void requestBodyEnd(Call call, long byteCount) {
		super.requestBodyEnd(call, byteCount);

		if (listener != null) {
			listener.recordConnectTime(url, elapsedMillis());
		}
	}

	@Override
	public void requestBodyStart(Call call) {
		super.requestBodyStart(call);

		// Body events fire only for requests that carry a body, so a GET reports neither body
		// timing.
		if (listener != null) {
			listener.recordCacheMiss(url, elapsedMillis());
		}
	}

	@Override
	public void requestHeadersEnd(Call call, Request request) {
		super.requestHeadersEnd(call, request);

		if (listener != null) {
			listener.addLongStat(url, elapsedMillis());
		}
	}

	@Override
	public void requestHeadersStart(Call call) {
		super.requestHeadersStart(call);

		if (listener != null) {
			listener.recordDownloadTime(url, elapsedMillis());
		}
	}

	@Override
	public void responseBodyEnd(Call call, long byteCount) {
		super.responseBodyEnd(call, byteCount);

		if (listener != null) {
			// Fires once the response body has been fully read or the stream has been closed.
			listener.recordFirstByteTime(url, elapsedMillis());
		}
	}

	@Override
	public void responseBodyStart(Call call) {
		super.responseBodyStart(call);

		if (listener != null) {
			listener.recordRetryCount(url, elapsedMillis());
		}
	}

	@Override
	public void responseHeadersEnd(Call call, Response response) {
		super.responseHeadersEnd(call, response);

		if (listener != null) {
			listener.recordReadTime(url, elapsedMillis());
		}
	}

	@Override
	public void responseHeadersStart(Call call) {
		super.responseHeadersStart(call);

		if (listener != null) {
			listener.recordStart(url, elapsedMillis());
		}
	}

	/**
	 * The TLS handshake events record nothing beyond the base listener.
	 */
	@Override
	public void secureConnectEnd(Call call, Handshake handshake) {
		super.secureConnectEnd(call, handshake);
	}

	@Override
	public void secureConnectStart(Call call) {
		super.secureConnectStart(call);
	}
}
