/*
 * A plain mutable holder of blur settings with public fields and no logic. The offset, viewId and
 * progress fields start at -1. Every other field starts at Java's zero, false or null, so
 * cornerRadii is null until it is set.
 */
package com.torviria.core.blur;

/**
 * 模糊配置
 */
public class BlurConfig {
    public int tintColor;       // 叠加颜色
    public int overlayColor;    // 叠加色
    public int overlayAlpha;    // 透明度
    public int blurMode;        // 后底模式

    public CornerRadii cornerRadii;  // 圆角

    public boolean enabled;     // 后底开关
    public float blurRadius;    // 模糊半径

    public float minOffset = -1;
    public float maxOffset = -1;
    public int viewId = -1;
    public float progress = -1;
    public boolean forceRefresh = false;
    public boolean useRoundCorner = false;  // 圆角
    public boolean useClip = false;         // 裁剪
}
