/*
 * Fixed string keys and small int codes shared by the download data reports, so each field is
 * written and read under one name.
 */
package com.vivo.ic.dm.datareport;

public class DataReportKeys {
  public static final String TERRITORY_KEY = "territory";
  public static final String END_TIME_KEY = "etime";
  public static final String DELETE_COUNT_KEY = "delcount";
  /**
   * Modes run 0 to 2 and states 0 to 1; the two groups reuse the same numbers, so a bare 0 cannot
   * show which group it came from.
   */
  public static final int MODE_PRIMARY = 0;
  public static final int MODE_SECONDARY = 1;
  public static final int MODE_TERTIARY = 2;
  public static final int STATE_IDLE = 0;
  public static final int STATE_ACTIVE = 1;
  public static final String NETWORK_TYPE_KEY = "nt";
  public static final String DOWN_SDK_VERSION_KEY = "downSdkversion";
  public static final String APP_NAME_KEY = "an";
  public static final String APP_VERSION_KEY = "av";
  public static final String ID_KEY = "id";
  public static final String IDS_KEY = "ids";
  public static final String STATUS_KEY = "status";
  public static final String DATA_KEY = "data";
  public static final String DOWNLOAD_PATH_KEY = "dpath";
  public static final String MIME_TYPE_KEY = "mimetype";
  public static final String TOTAL_BYTES_KEY = "totalbytes";
  public static final String CURRENT_BYTES_KEY = "curbytes";
  public static final String FAILED_KEY = "failed";
  public static final String ERROR_KEY = "error";
  public static final String REASON_KEY = "reason";
  /**
   * Holds the same string as REASON_KEY, so putting both into one map keeps only the value written
   * last.
   */
  public static final String REASON_DETAIL_KEY = "reason";
  public static final String SPEED_KEY = "speed";
  public static final String URL_KEY = "url";
  public static final String REDIRECT_URL_KEY = "redirect_url";
  public static final String ZONE_KEY = "zone";
  public static final String TIME_KEY = "time";
}
