/*
 * Runs the proxy's accept loop on its own thread. It signals the start latch, then hands each
 * accepted socket to the server's executor as a SocketHandler until the server socket closes.
 */
package com.vivo.popcorn.proxy;

import com.vivo.popcorn.base.log.LogProxy;

import java.net.Socket;
import java.util.concurrent.CountDownLatch;

public class ConnectionAcceptor implements Runnable {

  public final ProxyServer server;
  public final CountDownLatch latch;

  public ConnectionAcceptor(ProxyServer server, CountDownLatch startLatch) {
    this.server = server;
    this.latch = startLatch;
  }

  @Override
  public void run() {
    // Counted down before the loop so the waiting ProxyServer constructor returns once this thread
    // runs.
    latch.countDown();
    try {
      while (!server.serverSocket.isClosed()) {
        Socket socket = server.serverSocket
            .accept();

        String str = "ProxyCacheServer";
        if (server.executor.getQueue() != null) {
          LogProxy.info(str, "activeCount " + server.executor.getActiveCount() + " maxCount " + server.executor
              .getMaximumPoolSize() + " queueSize " + server.executor.getQueue().size());
        } else {
          LogProxy.info(str, "activeCount " + server.executor.getActiveCount() + " maxCount " + server.executor
              .getMaximumPoolSize());
        }

        server.executor
            .execute(
                new SocketHandler(server, socket));
      }
    } catch (Exception e) {
      // Any exception, including accept failing once the socket is closed, ends the loop for good.
      LogProxy.warn("ProxyCacheServer", e.getMessage(), e);
    }
  }
}
