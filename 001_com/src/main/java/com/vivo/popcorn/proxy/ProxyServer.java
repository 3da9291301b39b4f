/*
 * Runs a local proxy on a loopback port and builds the URLs that route media requests through it.
 * The constructor opens the server socket and starts a ConnectionAcceptor thread, whose
 * SocketHandler tasks run on a fixed pool. buildUrl packs the source URL, headers, extras, app id
 * and an auth key into a loopback URL. handlers maps unique keys to the ProcessorFactory serving
 * them under lock, and stats records start, end and error per key.
 */
package com.vivo.popcorn.proxy;

import android.text.TextUtils;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.popcorn.base.Utils;
import com.vivo.popcorn.base.log.LogProxy;
import com.vivo.popcorn.proxy.keys.KeyGenerator;
import com.vivo.popcorn.thirdparty.ThirdPartyCacheWriterFactory;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ProxyServer {
  public Object lock = new Object();
  public int port;
  public ServerSocket serverSocket;
  public Map<String, ProcessorFactory> handlers = new HashMap<>();
  public ThreadPoolExecutor executor;
  public DownloadStateTracker stats = new DownloadStateTracker();

  public String baseUrl;

  /**
   * Backed by the Holder enum, so the server is created once, with 8 connections, on first use.
   */
  public static ProxyServer getInstance() {
    return Holder.INSTANCE.getServer();
  }

  public ProxyServer(int maxConnections, ConnectionAcceptor connectionAcceptor) {
    try {
      // Because core and maximum sizes are equal, the pool stays at maxConnections threads, and
      // extra connections wait in the queue rather than being rejected.
      executor =
          new ThreadPoolExecutor(
              maxConnections,
              maxConnections, // 最大线程数都是8
              0L,
              TimeUnit.MILLISECONDS, // 允许线程存活的最大时间是0
              new LinkedBlockingQueue<>()); // LinkedBlockingQueue没有容量限制
      InetAddress inetAddress = InetAddress.getByName("127.0.0.1");

      // Port 0 takes any free port, with maxConnections as the backlog, and the socket is bound to
      // loopback only.
      serverSocket = new ServerSocket(0, maxConnections, inetAddress);
      port = serverSocket.getLocalPort();
      baseUrl = Utils.formatUrl("", "127.0.0.1", port);
      CountDownLatch startLatch =
          new CountDownLatch(1); // 只有一个线程需要阻塞等待
      Thread t = new Thread(new ConnectionAcceptor(this, startLatch));
      t.start();
      // Blocks until the acceptor thread has started; a failure anywhere above is only logged,
      // leaving the later fields unset.
      startLatch.await();
    } catch (Exception ex) {
      LogProxy.warn("ProxyCacheServer", ex.getMessage(), ex);
    }
  }

  public void removeHandler(String contentId) {
    if (TextUtils.isEmpty(contentId)) {
      return;
    }
    synchronized (lock) {
      ProcessorFactory creator = handlers.remove(contentId);
      if (creator != null && creator.processor != null) {
        creator.processor.release();
        creator.processor = null;
      }
    }
  }

  public String buildUrl(
      String appId,
      String sourceUrl,
      Map<String, String> headers,
      Map<String, Object> extras) {
    ProxyRequest proxyRequest = new ProxyRequest();
    proxyRequest.url = sourceUrl;
    proxyRequest.params = new ProxyRequest.RequestParams();
    if (!headers.isEmpty()) {
      proxyRequest.params.headers.putAll(headers);
    }
    if (!extras.isEmpty()) {
      proxyRequest.params.extras.putAll(extras);
    }

    // SocketHandler recomputes this unique key and rejects any request whose auth extra differs
    // from the key generated here.
    String uniqueKey = AdSdkUtils.getUniqueKey(proxyRequest);
    String key = KeyGenerator.getInstance().generateKey(uniqueKey);
    if (!TextUtils.isEmpty(key)) {
      proxyRequest.params.extras.put("auth", key);
    }
    proxyRequest.params.extras.put("appId", appId);

    String url = null;
    if (TextUtils.isEmpty(proxyRequest.url)) {
      url = proxyRequest.url;
    } else {
      StringBuilder string = new StringBuilder(proxyRequest.url);
      if (!proxyRequest.params.extras.isEmpty()
          || !proxyRequest.params.headers.isEmpty()) {
        // appId is always added, so every non-empty source URL gets the $PROXY$ marker followed by
        // the params JSON.
        string.append("$PROXY$");
        string.append(Utils.gson().toJson(proxyRequest.params));
      }
      url = string.toString();
    }

    return Utils.formatUrl(url, "127.0.0.1", port);
  }


  public ProcessorFactory getHandler(ProxyRequest proxyRequest) {
    // A request whose third_party extra is "1" gets a fresh ThirdPartyCacheWriterFactory and skips
    // the map; any other request looks up its factory by unique key and gets null when the key is
    // empty or unregistered.
    if (TextUtils.equals(
        "1", AdSdkUtils.getStringParam(proxyRequest.params.extras, "third_party"))) {
      return new ThirdPartyCacheWriterFactory();
    }
    String uniqueKey = AdSdkUtils.getUniqueKey(proxyRequest);
    ProcessorFactory handler = null;
    if (!TextUtils.isEmpty(uniqueKey)) {
      synchronized (lock) {
        handler = handlers.get(uniqueKey);
      }
    }
    return handler;
  }

  public void recordStart(String key, long startTime, long endTime, Exception error) {
    stats.updateState(key, startTime, endTime, error);
  }

  public void recordEnd(String url, long startTime, long endTime, Exception error) {
    String key;
    DownloadStateTracker downloadStateTracker = stats;
    synchronized (downloadStateTracker) {
      // Only loopback proxy URLs are mapped back to a unique key; any other URL is recorded under
      // the empty key.
      if (TextUtils.isEmpty(url) || !url.startsWith("http://127.0.0.1")) {
        key = "";
      } else {
        key = AdSdkUtils.getUniqueKey(ProxyRequest.fromUrl(url));
      }
      downloadStateTracker.updateState(key, startTime, endTime, error);
    }
  }

  public enum Holder {
    INSTANCE;

    private ProxyServer server;

    Holder() {
      this.server = new ProxyServer(8, null);
    }

    private ProxyServer getServer() {
      return this.server;
    }
  }
}
