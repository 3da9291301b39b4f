package com.vivo.content.widgets.base;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.vivo.content.fontsize.FontSizeHelper;
import com.vivo.content.fontweight.FontWeightHelper;
import com.vivo.content.ui.skin.BackgroundSkin;
import com.vivo.content.ui.skin.TextSkin;
import com.vivo.content.widgets.func.AccessibleFocusHelper;

/**
 * An AppCompat text view that hands text skinning, font size, accessibility focus, background
 * skinning and font weight to a fixed array of plugins. The plugins are initialized with the
 * inflation attributes after construction and attached or detached with the window. The skin
 * setters store a resource id and reapply it at once. The font-size setters write into the size
 * helper's config without recomputing anything.
 */
public class VTextView extends AppCompatTextView {

    public final TextSkin textSkin = new TextSkin();
    public final FontSizeHelper fontSizeHelper = new FontSizeHelper();
    public final AccessibleFocusHelper widgetFunc = new AccessibleFocusHelper();
    public final BackgroundSkin backgroundSkin = new BackgroundSkin();
    public final FontWeightHelper fontWeight = new FontWeightHelper();

    /**
     * This order fixes the sequence of init, attach and detach calls for every plugin.
     */
    public final ViewPlugin[] plugins = new ViewPlugin[]{
            textSkin,
            fontSizeHelper,
            widgetFunc,
            backgroundSkin,
            fontWeight
    };

    public VTextView(Context context, AttributeSet attrs) {
        // Uses the platform text-view style as the default, giving stock TextView styling when no
        // style is passed.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public VTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after super(...) has applied attrs and the field initializers have filled the
        // plugin array.
        for (int i = 0, plugins1Length = plugins.length; i < plugins1Length; i++) {
            ViewPlugin plugin = plugins[i];
            plugin.init(this, attrs);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        for (ViewPlugin plugin : plugins) {
            plugin.attach(VTextView.this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        for (ViewPlugin plugin : plugins) {
            plugin.detach(VTextView.this);
        }
    }

    public void setBackgroundSkinRes(int resId) {
        backgroundSkin.setBackgroundResId(resId);
    }

    public void setTextColorSkinRes(int resId) {
        // A resId of -1 is ignored, so the current text color id and color stay as they are.
        if (resId != -1) {
            textSkin.textColorResId = resId;
            textSkin.applyTextColor();
        }
    }

    public void setTextHintColorSkinRes(int resId) {
        // The same -1 guard applies here, and the hint color is reapplied immediately.
        if (resId != -1) {
            textSkin.hintColorResId = resId;
            textSkin.applyHintColor();
        }
    }

    public void setBiggestTextSizeNoApply(int biggestTextSize) {
        // Only stores the value in the helper's config; no text size is recomputed here. If config
        // is null, the call does nothing.
        FontSizeHelper.Settings2 settings = fontSizeHelper.config;
        if (settings != null) {
            settings.biggestTextSize = biggestTextSize;
        }
    }


    public void setMaxTextSizeLevelNoApply(int maxTextSizeLevel) {
        // Like the biggest-size setter, this writes only to a non-null config and triggers no
        // recalculation.
        FontSizeHelper.Settings2 settings = fontSizeHelper.config;
        if (settings != null) {
            settings.maxTextSizeLevel = maxTextSizeLevel;
        }
    }

    /**
     *  Level6适配的ScaleRatio
     */
    public void setFixLevel6ScaleRationNoApply(float value) {
        // The ratio is stored only when config exists, and nothing is reapplied by this call.
        FontSizeHelper.Settings2 settings = fontSizeHelper.config;
        if (settings != null) {
            settings.fixLevel6ScaleRatio = value;
        }
    }

}
