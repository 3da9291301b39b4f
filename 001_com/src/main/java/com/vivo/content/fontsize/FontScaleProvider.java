/*
 * Defines a seven-level font scale: implementers supply the current level and a table of scale
 * factors, and the default methods look up the factor for a given level or for the current one.
 */
package com.vivo.content.fontsize;

/**
 * 字体大小的标准
 */
public interface FontScaleProvider {
    /**
     * 获取档位的缩放比例
     */
    default float scaleOfLevel(int level) {
        float[] scales = scales();
        // Any table that does not hold exactly seven entries gives a scale of 1 for every level;
        // otherwise level must lie in 0..6.
        if (scales.length != 7) {
            return 1f;
        }
        return scales[level];
    }

    /**
     * 是否处于第7档
     */
    default boolean isLevelSix() {
        return level() == 6;
    }

    /**
     * 当前的字体缩放比
     */
    default float currentScale() {
        return scaleOfLevel(level());
    }

    /**
     * 获取当前档位
     */
    int level();

    /**
     * 获取所有档位的缩放比例
     */
    float[] scales();

}
