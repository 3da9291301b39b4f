/*
 * Owns one stats broadcaster and one proxy-cache listener broadcaster, both created at
 * construction.
 */
package com.vivo.popcorn.export.events;

public class EventHub {
  public StatsBroadcaster statsBroadcaster;
  public ProxyListenerBroadcaster proxyListenerBroadcaster;

  public EventHub() {
    statsBroadcaster = new StatsBroadcaster();
    proxyListenerBroadcaster = new ProxyListenerBroadcaster();
  }
}
