/*
 * Sets the image filter for the current night-mode state on an ImageView by delegating to
 * SkinColorFilters.
 */
package com.vivo.vreader.novel.reader.utils;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.widget.ImageView;

import com.vivo.vreader.common.skin.skin.SkinState;
import com.vivo.vreader.common.skin.skin.utils.SkinColorFilters;

/**
 * 阅读器通用皮肤适配工具类
 */
public class ReaderSkinUtils {

    private static final PorterDuffColorFilter sNightModeColorFilter =
            new PorterDuffColorFilter(0x7f000000, PorterDuff.Mode.SRC_ATOP);

    /**
     * 应用滤镜到图片
     * @param imageView 目标ImageView
     */
    public static void applySkinToImage(ImageView imageView) {
        boolean isNightMode = SkinState.isNightMode();
        // A null view is ignored; because night mode is read on every call, calling again after a
        // skin switch sets the filter for the new state.
        if (imageView != null) {
            SkinColorFilters.applyImageFilterByMode(imageView, isNightMode);
        }
    }

}
