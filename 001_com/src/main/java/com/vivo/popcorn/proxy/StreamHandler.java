/*
 * Base for processors that write one request's response to an output stream and are later
 * released.
 */
package com.vivo.popcorn.proxy;

import java.io.OutputStream;

public abstract class StreamHandler {
  public StreamHandler() {}

  public abstract void writeResponse(ProxyRequest proxyRequest, OutputStream outputStream)
      throws Exception;

  public abstract void release();
}
