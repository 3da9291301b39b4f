/*
 * Sends HTTP DNS queries for the provider subclasses through one lazily built static OkHttpClient
 * that all instances share, with 3-second connect and read timeouts. Its hostname verifier checks
 * the configured server list from HttpDnsConfig and then the platform default verifier.
 */
package com.vivo.network.okhttp3.vivo.httpdns.provider;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import com.vivo.network.okhttp3.vivo.httpdns.HttpDnsConfig;
import com.vivo.network.okhttp3.vivo.monitor.DnsMonitorDataInfoManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class HttpDnsRequest {
    private static OkHttpClient sClient = null;

    /**
     * A null or empty server list means no host passes.
     */
    private boolean verifyHttpDnsDomain(String reqHost) {
        ArrayList<String> dnsServerIpList = HttpDnsConfig.getInstance().getServerIpList();
        boolean b = false;
        if (dnsServerIpList != null && dnsServerIpList.size() > 0) {
            b = dnsServerIpList.contains(reqHost);
        }
        return b;
    }

    /**
     * The HTTP status code is recorded before the body is read, so bodies of error responses still
     * go back to the parser. Any exception, including a malformed URL, is wrapped in IOException,
     * so callers handle a single type.
     */
    public String doSendRequest(String requestUrl, String hostname, DnsMonitorDataInfoManager dataInfo) throws IOException {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder().connectTimeout(3, TimeUnit.SECONDS)
                    .readTimeout(3, TimeUnit.SECONDS)
                    // Only the configured HTTP DNS server addresses whose certificate matches them pass hostname verification
                    .hostnameVerifier(new HostnameVerifier() {
                        @Override
                        public boolean verify(String hostname, SSLSession sslSession) {
                            return verifyHttpDnsDomain(hostname)
                                    && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslSession);
                        }
                    })
                    .build();
        }
        try {
            // The hostname argument becomes the Host header, and the providers pass the server
            // address here.
            Request request = new Request.Builder().url(requestUrl).addHeader("Accept-Language", "zh-CN,zh;q=0.9").addHeader("Host", hostname).get().build();
            Response response = sClient.newCall(request).execute();
            dataInfo.setHttpDnsResponseCode(response.code());
            return response.body().string();
        } catch (Exception e) {
            throw new IOException(e);
        }
    }
}
