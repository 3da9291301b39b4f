/*
 * Opens HTTP connections with OkHttp for a data spec: it builds the URL with encoded query
 * parameters, copies the spec's headers, runs the call synchronously and follows redirects itself,
 * then wraps call and response in an OkHttpDataConnection. The client comes from the ClientFactory
 * registered for the spec's app id. parseTotalLength separately reads the full length from a
 * Content-Range value.
 */
package com.vivo.popcorn.io.okhttp;

import android.text.TextUtils;

import com.vivo.mediabase.proxy.ProxyInfoManager;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import com.vivo.playersdk.common.PlaySDKConfig;
import com.vivo.popcorn.base.Utils;
import com.vivo.popcorn.base.log.LogProxy;
import com.vivo.popcorn.export.PlayerService;
import com.vivo.popcorn.export.events.StatsBroadcaster;
import com.vivo.popcorn.export.settings.PlayerSettings;
import com.vivo.popcorn.io.DataSource2;
import com.vivo.popcorn.io.ValuePair;
import com.vivo.popcorn.io.cache.CronetManager;
import com.vivo.popcorn.io.http.HttpDataSpec;
import com.vivo.popcorn.io.network.ClientFactory;
import com.vivo.popcorn.io.network.ClientRegistry;
import com.vivo.popcorn.io.network.DownloadReportCallback;
import com.vivo.popcorn.io.network.OkHttpDataConnection;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpConnector {
	public static final Pattern contentRangePattern = Pattern.compile("^bytes (\\d+)-(\\d+)/(\\d+)$");

	public static long parseTotalLength(String contentRange) {
		long contentRangeTotal = -1L;
		if (!TextUtils.isEmpty(contentRange)) {
			Matcher matcher = contentRangePattern.matcher(contentRange);
			if (matcher.find()) {
				try {
					contentRangeTotal = Long.parseLong(matcher.group(3));
				} catch (NumberFormatException e) {
					LogProxy.error("ConnProvider", "Unexpected Content-Range [" + contentRange + "]");
				}
			}
		}
		return contentRangeTotal;
	}

	/**
	 * Returns null for a null spec; otherwise the returned connection holds the still-open
	 * response.
	 */
	public static DataSource2 connect(HttpDataSpec spec) throws Exception {
		Map<String, ClientFactory> clients = ClientRegistry.clients;
		DataSource2 connection = null;

		if (spec != null) {
			ClientFactory factory = ClientRegistry.getFactory(spec.appId());
			LogProxy.info("OkHttps", "makeConnection appId " + factory.playerId+", range:" + spec.range());
			PlayerSettings playerSettings = PlayerService.get(factory.playerId).settings().playerSettings;
			StatsBroadcaster listener = PlayerService.get(factory.playerId).listeners().statsBroadcaster;
			String url = spec.url();
			Iterable<ValuePair> params = spec.params();
			// Parameters are added only when the URL is non-empty and at least one pair exists;
			// pairs with an empty name or value are dropped and only values are URL-encoded, e.g.
			// a=1 and b="x y" give "?a=1&b=x+y".
			if (!(TextUtils.isEmpty(url) || params == null || params.iterator() == null || !params.iterator().hasNext())) {
			    StringBuilder paramStr = new StringBuilder();
			    for (ValuePair pair : params) {
				String name = pair.name();
				String value = pair.value();
				if (!(TextUtils.isEmpty(name) || TextUtils.isEmpty(value))) {
				    if (paramStr.length() > 0) {
					paramStr.append('&');
				    }
				    paramStr.append(name);
				    paramStr.append('=');
				    paramStr.append(URLEncoder.encode(value));
				}
			    }
			    if (!TextUtils.isEmpty(paramStr)) {
				url = url + "?" + paramStr.toString();
			    }
			}
			int redirectTimes = 0;
			Response response = null;

			try {
				do {
					// Each pass builds a client for the current URL and re-adds every spec header,
					// so redirected requests carry the same headers.
					OkHttpClient client = factory.buildClient(url);
					Request.Builder requestBuilder = (new Request.Builder()).url(url);

					// The proxy decision uses the spec's original URL, while the auth value is
					// requested for the current, possibly redirected, URL.
					if (ProxyInfoManager.getInstance().shouldUseProxy(spec.url())) {
						requestBuilder.addHeader("Proxy-Authorization", ProxyInfoManager.getInstance().getProxyAuthInfo(url));
					}

					Iterable<ValuePair> headers = spec.headers();
					Iterator headerIterator = headers.iterator();

					while(headerIterator.hasNext()) {
						ValuePair h = (ValuePair)headerIterator.next();
						String name = h.name();
						String value = h.value();
						if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
							requestBuilder.addHeader(name, value);
							if (PlaySDKConfig.getInstance().isDebug()) {
								LogProxy.info("OkHttps", " name = " + name + " value = " + value);
							}
						}
					}

					Request request = requestBuilder.build();
					// OkHttp 3.14.9 calls take no report callback, retry flag, Cronet, speed evaluation
					// or report parameters: the call is made plain.
					Call call = client.newCall(request);
					// execute() blocks the calling thread until the response headers arrive.
					response = call.execute();
					if (response != null) {
						int status = response.code();
						if (!spec.isIgnoreRedirect() && (status == 300 || status == 301 || status == 302 || status == 303 || status == 307 || status == 308)) {
							String byLocation = response.header("Location");
							// ++redirectTimes < 20 follows at most 19 redirects; the 20th, or any
							// redirect without a Location, is returned as the response, and
							// continue re-enters the loop with the Location URL.
							if (!TextUtils.isEmpty(byLocation) && ++redirectTimes < 20) {
								Utils.closeQuietly(response);
								response = null;
								url = byLocation;
								continue;
							}
						}
					}
					return new OkHttpDataConnection(call, response);
				} while(true);
			}catch (Exception e) {
				// The response is closed before rethrowing so a failed attempt leaves no open
				// body.
				LogProxy.warn("OkHttps", e.getMessage(), e);
				if (response != null) {
					Utils.closeQuietly(response);
				}
				throw e;
			}
		}

		return connection;
	}
}
