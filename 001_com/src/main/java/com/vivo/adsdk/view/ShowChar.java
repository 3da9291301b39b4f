/*
 * Holds one character with its measured width and squeeze state for layout.
 */
package com.vivo.adsdk.view;

/**
 * 字信息
 */
public class ShowChar {

  public char data;
  public float width = 0;
  @TypeSettingHelper.ExtrusionDirection
  public int extrusionDirection; // 挤压模式：本字需要额外挤压的方向
  public boolean isExtrusion; // 标记字是否已经被挤压过
}
