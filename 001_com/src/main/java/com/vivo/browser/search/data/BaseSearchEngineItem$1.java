/*
 * HashMap prefilled with five string pairs, where each key maps to itself except ".sm.", which
 * maps to "shenma".
 */
package com.vivo.browser.search.data;

import java.util.HashMap;

public class BaseSearchEngineItem$1 extends HashMap<String, String> {
  public BaseSearchEngineItem this$0;

  public BaseSearchEngineItem$1(BaseSearchEngineItem this$0) {
    put("sogou", "sogou");
    put("baidu", "baidu");
    put(".sm.", "shenma");
    put("google", "google");
    put("toutiao", "toutiao");
  }
}
