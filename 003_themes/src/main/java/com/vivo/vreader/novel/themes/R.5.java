package com.vivo.vreader.novel.themes;

/**
 *  automatic generated file
 **/
public final class R {
  private R() {}
}
