/*
 * Resolves hostnames through HTTP DNS servers using signed queries on the v3/resolve path. lookUp
 * refuses to run unless HttpDnsConfig has an account id, at least one server and a secret. It then
 * hands off to getIpFromNetWork, which walks the server list, building each URL with
 * generateRequestUrl, sending it with the inherited doSendRequest and parsing it with
 * parseBaiduHttpDns. The caller's DnsMonitorDataInfoManager is updated with scheme, server,
 * response code and status on every attempt, so its final values belong to the last server tried.
 */
package com.vivo.network.okhttp3.vivo.httpdns.provider;

import android.text.TextUtils;

import com.vivo.network.okhttp3.vivo.httpdns.DomainJsonParser;
import com.vivo.network.okhttp3.vivo.httpdns.HostCacheEntry;
import com.vivo.network.okhttp3.vivo.httpdns.HttpDnsConfig;
import com.vivo.network.okhttp3.vivo.httpdns.HttpDnsConstants;
import com.vivo.network.okhttp3.vivo.httpdns.HttpDnsSign;
import com.vivo.network.okhttp3.vivo.httpdns.JsonParser;
import com.vivo.network.okhttp3.vivo.httpdns.SignModel;
import com.vivo.network.okhttp3.vivo.monitor.DnsMonitorDataInfoManager;
import com.vivo.network.okhttp3.vivo.utils.LogUtils;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;

public class BaiduHttpDns extends HttpDnsRequest {
    private static final String TAG = "BaiduHttpDns";
    /**
     * Both schemes send the same query (account id, host as dn, timestamp t and signature sign);
     * only the protocol prefix differs. The signature is computed from the configured secret and
     * the hostname. An empty string comes back when the signature is missing or invalid.
     */
    private String generateRequestUrl(String dnsServerIp, String hostname, DnsMonitorDataInfoManager dataInfo) {
        SignModel sign = HttpDnsSign.generateBaiduSign(HttpDnsConfig.getInstance().getSecret(), hostname);
        if (null != sign && !sign.isInvalid()) {
            String url = null;
            if (HttpDnsConfig.getInstance().isHttpsScheme()) {
                dataInfo.setHttpDnsScheme(HttpDnsConstants.PROTOCOL_HTTPS);
                url = HttpDnsConstants.PROTOCOL_HTTPS + dnsServerIp + "/v3/resolve?account_id=" + HttpDnsConfig.getInstance().getAccountId()
                        + "&dn=" + hostname + "&t=" + sign.getTimestamp() + "&sign=" + sign.getSign();
            } else {
                dataInfo.setHttpDnsScheme(HttpDnsConstants.PROTOCOL_HTTP);
                url = HttpDnsConstants.PROTOCOL_HTTP + dnsServerIp + "/v3/resolve?account_id=" + HttpDnsConfig.getInstance().getAccountId()
                        + "&dn=" + hostname + "&t=" + sign.getTimestamp() + "&sign=" + sign.getSign();
            }
            return url;
        } else {
            LogUtils.w(TAG, "sign failed");
            return "";
        }
    }
    @Override
    public String doSendRequest(String url,String host, DnsMonitorDataInfoManager dataInfo) throws IOException {
        return super.doSendRequest(url, host, dataInfo);
    }
    /**
     * Servers are tried in list order, with calls on one instance serialized by the lock. The
     * first parsed entry holding IPs is flagged fromNet and ends the loop. A null or empty parse,
     * an IOException or a JSONException records a status code and the loop continues with the next
     * server.
     */
    public synchronized HostCacheEntry getIpFromNetWork(String hostName, DnsMonitorDataInfoManager dataInfo) {
        JsonParser parser = new DomainJsonParser();
        HostCacheEntry parseHostEntry = null;
        ArrayList<String> dnsServerIpList = HttpDnsConfig.getInstance().getServerIpList();
        if (dnsServerIpList != null && dnsServerIpList.size() > 0) {
            for (String serverIp: dnsServerIpList) {
                try {
                    // When the hostname equals a configured server address, the method returns
                    // null immediately, so that address is never resolved through HTTP DNS.
                    if (TextUtils.equals(hostName, serverIp)) {
                        LogUtils.i(TAG, "can not use http dns because the request domain equals to http dns server");
                        return null;
                    }
                    dataInfo.setHttpDnsServerIp(serverIp);
                    // The server address doubles as the Host header value. An empty URL from a
                    // failed signature is rejected when the request is built, so that server
                    // counts as an I/O failure.
                    String res = doSendRequest(generateRequestUrl(serverIp, hostName, dataInfo), serverIp, dataInfo);
                    parseHostEntry = parser.parseBaiduHttpDns(res);
                    if (parseHostEntry == null) {
                        dataInfo.setHttpDnsStatusCode(HttpDnsConstants.HTTP_DNS_PARSE_IP_EMPTY);
                    }
                    if (parseHostEntry != null && !parseHostEntry.isResloveIpEmpty()) {
                        dataInfo.setHttpDnsStatusCode(HttpDnsConstants.HTTP_DNS_PARSE_SUCCESS);
                        parseHostEntry.fromNet = true;
                        break;
                    }
                } catch (IOException e) {
                    LogUtils.e(TAG, e);
                    dataInfo.setHttpDnsStatusCode(HttpDnsConstants.HTTP_DNS_IOEXCEPTION);
                } catch (JSONException e) {
                    LogUtils.e(TAG, e);
                    dataInfo.setHttpDnsStatusCode(HttpDnsConstants.HTTP_DNS_PARSE_SERVER_EXCEPTION);
                }
            }
        }
        // The loop may end holding an entry without addresses from an earlier server, even if
        // later servers failed. That case is turned into null with status parse-ip-empty,
        // replacing whatever status the last attempt set.
        if (parseHostEntry != null && parseHostEntry.isResloveIpEmpty()) {
            dataInfo.setHttpDnsStatusCode(HttpDnsConstants.HTTP_DNS_PARSE_IP_EMPTY);
            LogUtils.i(TAG, "http dns result ip is empty");
            parseHostEntry = null;
        }
        return parseHostEntry;
    }
    public String[] lookUp(String hostName, DnsMonitorDataInfoManager dataInfo) {
        // Missing account id, servers or secret is reported as HTTP_DNS_CONFIG_NULL, and no
        // request is made.
        if (HttpDnsConfig.getInstance().getAccountId().isEmpty() || HttpDnsConfig.getInstance().getServerIpList().size() == 0 || HttpDnsConfig.getInstance().getSecret().isEmpty()) {
            dataInfo.setHttpDnsStatusCode(HttpDnsConstants.HTTP_DNS_CONFIG_NULL);
            return null;
        }
        HostCacheEntry dnsEntry = null;
        String[] dnsIps = null;
        dnsEntry = getIpFromNetWork(hostName, dataInfo);
        // Only an entry that actually has addresses yields a result; otherwise null is returned.
        if (dnsEntry != null && !dnsEntry.isResloveIpEmpty()) {
            dnsIps = dnsEntry.getResolveIp();
        }
        return dnsIps;
    }
}
