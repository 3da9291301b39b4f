/*
 * Adapts a TextView's text size to the global font level when the view is inflated. init reads the
 * size attributes into a Settings2 kept in config, then does one of three things: rescales the
 * inflated size by a ratio through scaleTextSize, sets an explicit pixel size for the level, or
 * leaves the inflated size. Level 6 with no cap below 7 takes its own branch and, like every
 * level-6 case, also gets a line limit. All work happens once in init; attach and detach do
 * nothing.
 */
package com.vivo.content.fontsize;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.vivo.common.ui.Styleable;
import com.vivo.content.VivoContent;
import com.vivo.content.widgets.base.ViewPlugin;

public class FontSizeHelper implements ViewPlugin {
    /**
     * Settings read by the last init; -1 in any field means the attribute was not set, and init
     * itself may reset maxTextSizeLevel to -1.
     */
    public Settings2 config;

    public static class Settings2 {
        public int maxTextSizeLevel;//最大字体档位
        public float maxScaleRatio;//最大字体放大比例
        public float fixLevel6ScaleRatio;//兼容6档
        /**
         * biggestTextSize is used only at level 6; the next five fields are explicit pixel sizes
         * for levels 0, 1, 3, 4 and 5 in that order.
         */
        public int biggestTextSize;
        public int smallestTextSize;
        public int smallTextSize;
        public int largerTextSize;
        public int largestTextSize;
        public int larger6TextSize;
        /**
         * Line limit applied only at level 6.
         */
        public int level7MaxLine;
    }

    @Override
    public void init(View target, AttributeSet attributeSet) {
        TextView view = (TextView) target;
        Context context = view.getContext();
        TypedArray typedArray;
        // With no AttributeSet, only the theme's values for these attributes are read.
        if (attributeSet == null) {
            typedArray = context.obtainStyledAttributes(Styleable.ViVoFontSize);
        } else {
            typedArray = context.obtainStyledAttributes(attributeSet, Styleable.ViVoFontSize);
        }
        Settings2 settings = new Settings2();
        settings.maxTextSizeLevel = typedArray.getInt(Styleable.ViVoFontSize_maxTextSizeLevel, -1);
        settings.maxScaleRatio = typedArray.getFloat(Styleable.ViVoFontSize_maxScaleRatio, -1f);
        settings.fixLevel6ScaleRatio = typedArray
                .getFloat(Styleable.ViVoFontSize_fixLevel6ScaleRation, -1f);
        settings.biggestTextSize = typedArray.getDimensionPixelSize(Styleable.ViVoFontSize_biggestTextSize, -1);
        settings.smallestTextSize = typedArray.getDimensionPixelSize(Styleable.ViVoFontSize_smallestTextSize, -1);
        settings.smallTextSize = typedArray.getDimensionPixelSize(Styleable.ViVoFontSize_smallTextSize, -1);
        settings.largerTextSize = typedArray.getDimensionPixelSize(Styleable.ViVoFontSize_largerTextSize, -1);
        settings.largestTextSize = typedArray.getDimensionPixelSize(Styleable.ViVoFontSize_largestTextSize, -1);
        settings.larger6TextSize = typedArray.getDimensionPixelSize(Styleable.ViVoFontSize_larger6TextSize, -1);
        settings.level7MaxLine = typedArray.getInt(Styleable.ViVoFontSize_level7MaxLine, -1);
        this.config = settings;

        //兼容7档V4对6的处理
        if (VivoContent.fontSize.isLevelSix()
                && (config.maxTextSizeLevel >= 7 || config.maxTextSizeLevel == -1)) {
            if (config.maxScaleRatio != -1f
                    && config.maxScaleRatio <= VivoContent.fontSize.scaleOfLevel(6)) {
                scaleTextSize(view, config.maxScaleRatio);
            } else if (config.biggestTextSize != -1) {
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.biggestTextSize);
            }
            //新档位的适配
        } else {
            int level = VivoContent.fontSize.level();
            // Level 2 leaves the inflated size untouched.
            if (level != 2) {
                int bestLevel = level;
                //6档->7档->1档的适配
                if (config.maxTextSizeLevel != -1) {
                    if (level > config.maxTextSizeLevel) {
                        bestLevel = config.maxTextSizeLevel;
                    } else {
                        config.maxTextSizeLevel = -1;
                    }
                }

                //6档可指定最大缩放比例的适配
                if (config.maxScaleRatio != -1f
                        && config.maxScaleRatio < VivoContent.fontSize.scaleOfLevel(bestLevel)) {
                    scaleTextSize(view, config.maxScaleRatio);
                } else {
                    int textSize = -1;
                    // Levels 2 and 6 have no case, so textSize stays -1 for them, as it does for
                    // any level whose attribute is absent.
                    switch (bestLevel) {
                        case 0:
                            textSize = config.smallestTextSize;
                            break;
                        case 1:
                            textSize = config.smallTextSize;
                            break;
                        case 3:
                            textSize = config.largerTextSize;
                            break;
                        case 4:
                            textSize = config.largestTextSize;
                            break;
                        case 5:
                            textSize = config.larger6TextSize;
                            break;
                    }
                    if (textSize != -1) {
                        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    } else if (config.maxTextSizeLevel != -1) {
                        //7档V4对6的兼容
                        scaleTextSize(view, VivoContent.fontSize.scaleOfLevel(bestLevel));
                    } else {
                        // Otherwise only level 5 can still change, through fixLevel6ScaleRatio;
                        // other levels keep the inflated size.
                        if (config.fixLevel6ScaleRatio != -1f && bestLevel == 5) {
                            scaleTextSize(view, config.fixLevel6ScaleRatio);
                        }
                    }
                }
            }

        }

        // Runs after whichever size branch was taken; a limit of 0 or below, including -1 for
        // absent, is ignored, and a limit above 1 also turns off single-line mode so lines can
        // wrap.
        if (VivoContent.fontSize.isLevelSix()) {
            if (config.level7MaxLine > 0) {
                if (config.level7MaxLine > 1) {
                    view.setSingleLine(false);
                }
                view.setMaxLines(config.level7MaxLine);
            }
        }

        // config already holds copies of every value, so nothing reads the array after this.
        typedArray.recycle();
    }

    /**
     * Treats the view's present pixel size as already carrying the current global scale: it
     * divides that out and applies the new one. Example: 26px at current scale 1.3 is a base of
     * 20px, so scale 1.15 gives 23px.
     */
    public static void scaleTextSize(TextView view, float scale) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                (view.getTextSize() / VivoContent.fontSize.currentScale()) * scale);
    }

    /**
     * All sizing happens once in init.
     */
    @Override
    public void attach(View view) {

    }

    @Override
    public void detach(View view) {

    }
}
