package com.vivo.vreader.novel.themes;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.vivo.vreader.novel.themes";
  public static final String BUILD_TYPE = "blackColorTheme";
}
