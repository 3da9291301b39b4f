/*
 * Ad download button styled for the novel reader. It drops the stroke, uses small text mode, takes
 * every color from the reader skin and picks text and background colors by download state.
 * refreshColors fills the inherited color fields and then calls updateTextColor, so the colors are
 * loaded before the text color is chosen. setIsFixNight reruns refreshColors when the night flag
 * flips, and subclasses override refreshColors and updateTextColor to change the palette and text
 * size.
 */
package com.vivo.vreader.novel.reader.presenter.ad;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.vivo.ad.adsdk.view.download.btn.ADAppDownButtonNew;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.novel.skins.NovelSkinResources;

public class NovelAppDownloadButton extends ADAppDownButtonNew {

    public int initTextColor;
    public int progressBgColor;
    public int progressTextColor;

    /**
     * When true, an unpressed button outside states 2 and 4 uses the vertical-ad bottom button
     * color as its background instead of blueColor.
     */
    public boolean transparentBackground;

    /**
     * When true, getSkinColor reads colors with getThemeColor instead of getThemeOrAppColor.
     */
    public boolean fixNight;

    public NovelAppDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NovelAppDownloadButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    public void setHasChangedState(boolean hasChangedState) {
    }
    @Override
    public boolean shouldShowStroke() {
        return false;
    }

    @Override
    public boolean isSmallTextMode() {
        return true;
    }

    /**
     * whether can startable or not
     */
    public boolean isStartable() {
        // Only states 0, 1 and 13 count as startable; every other state returns false.
        return state == 0
                || state == 1
                || state == 13;
    }


    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    @Override
    public void initAttrs(Context context, AttributeSet attrs) {
        super.initAttrs(context, attrs);
        // Set to zero after the parent reads its attributes, so no stroke width from XML survives;
        // this matches shouldShowStroke returning false.
        strokeWidth = 0;
    }

    @Override
    public void refreshColors() {
        blueColor = getSkinColor(R.color.module_novel_reader_ad_btn_normal_color);
        primaryColor = getSkinColor(R.color.module_novel_reader_ad_btn_normal_color);
        defaultColor = getSkinColor(R.color.module_novel_reader_ad_btn_normal_color);
        whiteColor = getSkinColor(R.color.module_novel_reader_ad_btn_normal_color);
        pressTextColor = getSkinColor(R.color.module_novel_reader_ad_txt_normal_color);
        grayColor = getSkinColor(R.color.module_novel_reader_ad_btn_normal_color);
        secondaryColor = getSkinColor(R.color.module_novel_reader_ad_btn_progress);
        initTextColor = getSkinColor(R.color.module_novel_reader_ad_init_text_color);
        // Button style 1 shows progress on the normal button color; any other style uses the
        // dedicated progress background color.
        progressBgColor = getSkinColor(buttonStyle == 1 ?
                R.color.module_novel_reader_ad_btn_normal_color : R.color.module_novel_reader_ad_progress_bg_color);
        progressTextColor = getSkinColor(R.color.module_novel_reader_ad_progress_txt_color);
        updateTextColor(false, state);
    }

    @Override
    public void refreshShader() {
        recycleShader();
        Drawable drawable = SkinHelper.getDrawable(R.drawable.novel_shader_small);
        // The cast is unchecked, so the skin drawable must be a BitmapDrawable or a
        // ClassCastException is thrown.
        shaderBitmap = ((BitmapDrawable) drawable).getBitmap();
        shaderSrcRect = new Rect(0, 0, shaderBitmap.getWidth(), shaderBitmap.getHeight());
    }

    @Override
    public void updateTextColor(boolean isPressed, int preState) {
        // The text size is forced to 12dp except when the style is 1 and the state is 2; in that
        // case the current size is kept.
        if (buttonStyle != 1 || state != 2) {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
        }
        // The state checks read the current state field, while the fifth-state check reads the
        // preState argument. Unpressed in state 2 or 4 gives the progress text color, unpressed
        // with preState 5 gives the initial text color, and any pressed case falls to
        // pressTextColor. refreshColors passes state for both values.
        if (!isPressed && (2 == state || 4 == state)) {
            setTextColor(progressTextColor);
        } else if (!isPressed && preState == 5) {
            setTextColor(initTextColor);
        } else {
            setTextColor(pressTextColor);
        }
    }

    public int getSkinColor(int colorId) {
        return fixNight ? NovelSkinResources.getThemeColor(colorId) :
                NovelSkinResources.getThemeOrAppColor(colorId);
    }

    @Override
    public boolean isDownloading() {
        return 5 == state;
    }

    @Override
    public int getStateColor(int preState, boolean isPressed) {
        if (isPressed) {
            // Pressed colors come straight from the parent, ignoring progressBgColor and
            // transparentBackground.
            return super.getStateColor(preState, isPressed);
        }
        if (2 == state || 4 == state) {
            return progressBgColor;
        } else {
            return transparentBackground ? SkinHelper.getColor(R.color.vertical_ad_bottom_button_bg)
                    : blueColor;
        }
    }

    /**
     * 设置是否忽略夜间模式
     */
    public void setIsFixNight(boolean isFixNight) {
        // Skips the recolor when the flag is already set to this value.
        if (fixNight == isFixNight) {
            return;
        }
        fixNight = isFixNight;
        refreshColors();
    }
}
