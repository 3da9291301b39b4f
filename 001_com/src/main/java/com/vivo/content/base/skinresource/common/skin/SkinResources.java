package com.vivo.content.base.skinresource.common.skin;

import android.graphics.drawable.Drawable;

/** The name some pages use for SkinResourceUtils (skin-aware resources). */
public final class SkinResources {
    private SkinResources() {
    }

    public static Drawable getDrawable(int id) {
        return SkinResourceUtils.getDrawable(id);
    }
}
