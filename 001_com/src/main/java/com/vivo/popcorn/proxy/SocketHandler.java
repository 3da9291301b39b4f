/*
 * Serves one accepted proxy connection. It parses the request and records its start time under the
 * request's unique key. It continues only when the auth extra equals the key regenerated from that
 * unique key. It then gets the factory from ProxyServer, creates a processor and lets it write the
 * response. An exception may be recorded as a failure, and finally always shuts down and closes
 * the socket.
 */
package com.vivo.popcorn.proxy;

import android.text.TextUtils;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.mediabase.trace.TraceManager;
import com.vivo.popcorn.base.log.LogProxy;
import com.vivo.popcorn.proxy.keys.KeyGenerator;

import java.net.Socket;

public class SocketHandler implements Runnable {

  public final ProxyServer server;
  public final Socket socket;

  public SocketHandler(ProxyServer server, Socket socket) {
    this.server = server;
    this.socket = socket;
  }

  @Override
  public void run() {
    long now = -1;
    String uniqueKey = null;
    try {
      ProxyServer myServer = server;
      Socket socket = this.socket;
      ProxyRequest request = ProxyRequest.parse(socket.getInputStream());
      uniqueKey = AdSdkUtils.getUniqueKey(request);
      // Set only after a successful parse; if parsing throws, uniqueKey stays null and no failure
      // is recorded.
      now = System.currentTimeMillis();

      myServer.recordStart(uniqueKey, now, -1L, null);

      String auth = AdSdkUtils.getStringParam(request.params.extras, "auth");

      KeyGenerator keyGenerator = KeyGenerator.getInstance();

      boolean validate = false;
      if (!TextUtils.isEmpty(uniqueKey) && !TextUtils.isEmpty(auth)) {
        String gKey = keyGenerator.generateKey(uniqueKey);
        if (auth.equals(gKey)) {
           validate = true;
        }
      }
      if (!validate) {
        LogProxy.info("ProxyCacheServer", " author failed");
        // Returning here still runs finally, so a rejected connection is closed.
        return;
      }
      TraceManager.getInstance().addPlaybackPathTrace(uniqueKey, "s_rv");
      ProcessorFactory handler = myServer.getHandler(request);
      if (handler != null) {
        // The processor is stored on the factory so that ProxyServer.removeHandler can release it.
        handler.processor = handler.createProcessor();
        handler.processor.writeResponse(request, socket.getOutputStream());
      }
    } catch (Exception e) {
      LogProxy.warn("ProxyCacheServer", e.getMessage() + " " + uniqueKey, e);
      if (!TextUtils.isEmpty(uniqueKey)) {
        long lastStart = -1L;
        DownloadStateTracker tracker = server.stats;
        synchronized (tracker) {
          if (!TextUtils.isEmpty(uniqueKey)) {
            // The stored offset is compared below with this connection's start time, and the
            // failure is recorded only when they match.
            DownloadStateTracker.State state = tracker.states.get(uniqueKey);
            if (state != null) {
              lastStart = state.offset;
            }
          }
        }
        // 仅当记录未被其他连接更新时才记录失败
        if (now == lastStart) {
          server.recordStart(uniqueKey, now, System.currentTimeMillis(), e);
        }
      }
    } finally {
      TraceManager.getInstance().addPlaybackPathTrace(uniqueKey, "s_fi");
      try {
        // Input, output and close each have their own try, so a failing shutdown step still lets
        // the socket close.
        this.socket.shutdownInput();
      } catch (Exception ex) {
        LogProxy.warn("ProxyCacheServer", ex.getMessage(), ex);
      }

      try {
        this.socket.shutdownOutput(); // 关闭输出流
      } catch (Exception ex) {
        LogProxy.warn("ProxyCacheServer", ex.getMessage(), ex);
      }

      try {
        this.socket.close(); // 关闭socket
      } catch (Exception ex) {
        LogProxy.warn("ProxyCacheServer", ex.getMessage(), ex);
      }
    }
  }
}
