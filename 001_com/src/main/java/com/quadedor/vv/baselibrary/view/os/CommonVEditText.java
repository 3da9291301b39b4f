/*
 * Edit text that reads an optional size limit level from the UgcCommonEditText attributes. When a
 * level is set, is at most 7 and the context is an Activity, FontScaleUtils applies the limit once
 * during construction and sizes every later setTextSize(float) call. The explicit-unit overload
 * always goes straight to the superclass.
 */
package com.quadedor.vv.baselibrary.view.os;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.quadedor.vv.base.StyleableResIds;
import com.quadedor.vv.baselibrary.common.view.KxkEditText;
import com.quadedor.vv.baselibrary.utils.font.FontScaleUtils;

/**
 * Basic edittext.
 */
public class CommonVEditText extends KxkEditText {

    /**
     * -1 means no level; it is also the default when the attribute is absent from the layout.
     */
    public int sizeLimitLevel = -1;

    public Context viewContext;

    public CommonVEditText(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    @SuppressLint("CustomViewStyleable")
    public CommonVEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewContext = context;
        TypedArray tA = null;
        try {
            // The finally block recycles the TypedArray even if reading the attribute throws.
            tA = context.obtainStyledAttributes(attrs, StyleableResIds.UgcCommonEditText);
            sizeLimitLevel = tA.getInteger(StyleableResIds.UgcCommonEditText_edit_size_limit, -1);

        } finally {
            if (tA != null) {
                tA.recycle();
            }
        }
        // For example, level 3 with an Activity context applies the limit now, while level 8 or a
        // non-Activity context leaves the view as inflated.
        if (sizeLimitLevel != -1 && sizeLimitLevel <= 7) {
            if (viewContext instanceof Activity) {
                FontScaleUtils.applyEditTextLimit((Activity) viewContext, this, sizeLimitLevel);
            }
        }
    }

    /**
     * With a limit level and an Activity context, sizes are routed through FontScaleUtils;
     * otherwise the superclass applies them.
     */
    @Override
    public void setTextSize(float size) {
        if (sizeLimitLevel != -1 && sizeLimitLevel <= 7) {
            if (viewContext instanceof Activity) {

                FontScaleUtils.applyEditTextSize((Activity) viewContext, this, size, sizeLimitLevel);
                return;
            }
        }
        super.setTextSize(size);
    }

    @Deprecated
    @Override
    public final void setTextSize(int unit, float size) {
        // This overload is final and never routed through FontScaleUtils, so sizes given with an
        // explicit unit ignore the limit level.
        super.setTextSize(unit, size);
    }

    /**
     * Only stores the level; applyEditTextLimit is not rerun, so the new level affects only later
     * setTextSize(float) calls.
     */
    public void setTextSizeLimitLevel(int level) {
        this.sizeLimitLevel = level;
    }
}
