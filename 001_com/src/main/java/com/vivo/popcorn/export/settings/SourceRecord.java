/*
 * Tracks one URL's use count and last-used time, both starting at zero.
 */
package com.vivo.popcorn.export.settings;

public class SourceRecord {
  public long lastUsedTime = 0;
  public int count;
  public String url;

  public SourceRecord(String url) {
    this.url = url;
  }

}
