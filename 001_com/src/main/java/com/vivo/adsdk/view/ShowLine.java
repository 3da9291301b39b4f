/*
 * Holds one laid-out line: its characters, paragraph-end flag and extra spacing.
 */
package com.vivo.adsdk.view;

import java.util.ArrayList;
import java.util.List;

/**
 * 行信息
 */
public class ShowLine {

  public List<ShowChar> charList = new ArrayList<>();
  public boolean isParaEnd; // 是否段落最终行
  public float spacing = 0; // 额外增长的间距
}
