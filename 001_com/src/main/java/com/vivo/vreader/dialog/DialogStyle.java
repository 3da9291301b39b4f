/*
 * Builds the colors, drawables and resource ids that style dialog backgrounds, buttons, dividers
 * and list text. An isSkin flag chooses between skin-aware SkinHelper lookups and plain Context
 * resources. Most builders branch on isRomVersionAtLeast4() combined with a full-corner flag. When
 * that check is false and the dialog is full-corner, fixed older resources are used; otherwise the
 * code builds styles itself or picks resources with a "_rom4_0" suffix. Values that do not vary
 * per call stay in static fields: the ROM check, the corner radius, the 16dp margin and a map from
 * original to resolved resource ids. The first call therefore fixes them for all later ones.
 */
package com.vivo.vreader.dialog;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.SparseArray;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.CommonUtils;
import com.vivo.vreader.common.utils.NovelUtils;

/**
 * 统一封装ROM4.0样式修饰策略
 */
public class DialogStyle {

    /**
     * Null until isRomVersionAtLeast4() first runs; after that it holds the first answer, and
     * every later call returns it.
     */
    public static Boolean romVersionAtLeast4Cache;

    /**
     * Maps an original resource id to the id resolveRom4ResourceId chose for it. That is either
     * the "_rom4_0" variant or the original itself when no variant exists, so each id is looked up
     * by name only once.
     */
    public static SparseArray<Integer> resourceIdCache = new SparseArray<>();

    /** 按钮风格 */
    public enum BtnStyle {
        /** 白色文本，蓝色背景 */
        WHITE_TXT_BLUE_BG,

        /** 白色背景，16dp圆角 */
        CORNER16_WHITE_BG,

        /** 白色文本，红色背景 */
        WHITE_TXT_RED_BG,

        /** 红色文本，白色背景 */
        RED_TXT_WHITE_BG,

        /** 黑色文本，无背景 */
        BLACK_TXT_NO_BG,

        /** 红色文本，红色边框 */
        RED_TXT_RED_STROKE,
    }

    /** 列表条目文本颜色的主题类型 */
    public enum ThemeType {
        DEFAULT,
        DEFAULT_PIC
    }

    /**
     * Filled on first use by getCornerRadius and shared by every rounded drawable built here.
     */
    public static Integer cachedCornerRadius;
    public static Integer romVerticalPadding;
    /**
     * Filled on first use by getMargin16.
     */
    public static Integer cachedMargin16;
    public static Integer cachedDimenUnused = null;

    /** 创建带圆角的矩形背景 */
    public static Drawable createCornerDrawable(Context context, int argbColorId) {
        Drawable bg = null;
        // The color here always comes from the skin, unlike createCornerDrawableOrColor. The
        // radius goes in the third argument of createRoundedDrawable, while
        // createTopCornerDrawable passes it as the second.
        int radius = getCornerRadius(context);
        int color = SkinHelper.getColor(argbColorId);
        bg = DialogUtils.createRoundedDrawable(color, 0, radius);

        return bg;
    }

    /**
     * Same shape as createCornerDrawable, but it returns null for a null context. It takes the
     * color from the skin when isSkin is true and straight from the context's resources otherwise.
     */
    public static Drawable createCornerDrawableOrColor(Context context, int argbColorId, boolean isSkin) {
        Drawable bg = null;
        if (context == null) {
            return null;
        }

        int radius = getCornerRadius(context);
        int color = 0;
        if (isSkin) {
            color = SkinHelper.getColor(argbColorId);
        } else {
            color =  context.getResources().getColor(argbColorId);
        }
        bg = DialogUtils.createRoundedDrawable(color, 0, radius);

        return bg;
    }

    /** 创建带顶部圆角的矩形背景 */
    public static Drawable createTopCornerDrawable(Context context, int argbColorId, boolean isSkin) {
        Drawable bg = null;
        if (context == null) {
            return null;
        }

        int radius = getCornerRadius(context);
        int color = 0;
        if (isSkin) {
            color = SkinHelper.getColor(argbColorId);
        } else {
            color =  context.getResources().getColor(argbColorId);
        }
        // The radius is passed as the second argument here, the reverse of
        // createCornerDrawableOrColor.
        bg = DialogUtils.createRoundedDrawable(color, radius, 0);

        return bg;
    }

    /**
     * Returns null for a null context. Otherwise it builds a state list in which the selected and
     * pressed states share one white_sel_30 rounded drawable and every other state gets a
     * transparent one.
     */
    public static Drawable createBottomCornerSelector(Context context, boolean isSkin) {
        StateListDrawable sld = null;
        if (context == null) {
            return sld;
        }

        VivoLog.info("DialogStyle", "getBottomCornerSelectorDrawableRom4");
        sld = new StateListDrawable();

        Drawable prsd = createCornerDrawableOrColor(context, R.color.white_sel_30, isSkin);
        sld.addState(new int[] { android.R.attr.state_selected }, prsd);
        sld.addState(new int[] { android.R.attr.state_pressed }, prsd);

        // The empty state set matches every state, and a StateListDrawable uses the first entry
        // that matches. This fallback must therefore be added last, or it would hide the selected
        // and pressed look.
        sld.addState(new int[] {}, createCornerDrawableOrColor(context, android.R.color.transparent, isSkin));

        return sld;
    }

    /** 创建带顶部圆角的选择器（按压按钮） */
    public static Drawable createTopCornerSelector(Context context, boolean isSkin) {
        if (context == null) {
            return null;
        }

        VivoLog.info("DialogStyle", "getTopCornerSelectorDrawableRom4");
        StateListDrawable sld = new StateListDrawable();

        // Mirrors createBottomCornerSelector with createTopCornerDrawable shapes, using the same
        // state order and the same null result for a null context.
        Drawable prsd = createTopCornerDrawable(context, R.color.white_sel_30, isSkin);
        sld.addState(new int[] { android.R.attr.state_selected }, prsd);
        sld.addState(new int[] { android.R.attr.state_pressed }, prsd);

        sld.addState(new int[] {},
                createTopCornerDrawable(context, android.R.color.transparent, isSkin));

        return sld;
    }


    public static Drawable createButtonBackground(Context context, BtnStyle style,
                                           boolean isFullCornerDialog, boolean isSkin) {
        Drawable drawable = null;

        // The 20dp radius is always converted with the core context, so it does not depend on the
        // context argument, which may be null.
        int radius = NovelUtils.dpToPx(AdSdkUtils.getCoreContext(), 20.0F);
        int colorBlueNormal;
        int colorBlueOken;
        int colorBlueError = 0;
        int colorTextBlack;

        if(isSkin) {
            colorBlueNormal = SkinHelper.getColor(R.color.cl_dialog_negative_button);
            colorBlueOken = SkinHelper.getColor(R.color.cl_dialog_positive_button);
            colorBlueError = SkinHelper.getColor(R.color.cl_dialog_red_positive_button);
            colorTextBlack = SkinHelper.getColor(R.color.cl_dialog_red_negative_button);
        } else {
            // With no skin and no context, every color falls back to 0, which is fully transparent
            // in ARGB.
            if(context == null) {
                colorBlueNormal = 0;
                colorBlueOken = 0;
                colorBlueError = 0;
                colorTextBlack = 0;
            }else {
                colorBlueNormal = ContextCompat.getColor(context, R.color.cl_dialog_negative_button);
                colorBlueOken = ContextCompat.getColor(context, R.color.cl_dialog_positive_button);
                colorBlueError = ContextCompat.getColor(context, R.color.cl_dialog_red_positive_button);
                colorTextBlack = ContextCompat.getColor(context, R.color.cl_dialog_red_negative_button);
            }
        }

        // This red is always read from the skin, whatever isSkin says. Only RED_TXT_RED_STROKE
        // uses it.
        int colorRed = SkinHelper.getColor(R.color.cl_dialog_warning_text_originos2_0);
        // When isRomVersionAtLeast4() is false and the dialog is full-corner, every style gets the
        // same selector_dialog_btn_bg resource and the switch is skipped.
        if (!isRomVersionAtLeast4() && isFullCornerDialog) {
            drawable = getDialogDrawable(context, R.drawable.selector_dialog_btn_bg, isSkin);
        } else {
            // BLACK_TXT_NO_BG has no case here, so it falls to default and the method returns
            // null, which leaves the button without a background.
            switch (style) {
                case CORNER16_WHITE_BG: // normal, cancel button
                    drawable = SkinHelper.createPressedSelector(colorBlueNormal, radius);
                    break;
                case WHITE_TXT_RED_BG: // positive
                    drawable = SkinHelper.createPressedSelector(colorBlueError, radius);

                    break;
                case WHITE_TXT_BLUE_BG: // positive
                    drawable = SkinHelper.createPressedSelector(colorBlueOken, radius);
                    break;
                case RED_TXT_RED_STROKE:
                    // A 6dp stroke outlines the button instead of filling it.
                    int strokeWidth = NovelUtils.dpToPx(AdSdkUtils.getCoreContext(), 6.0F);
                    Paint.Style paintStyle = Paint.Style.STROKE;

                    ShapeDrawable normalBg = SkinHelper.createStyledRoundRectDrawable(colorRed, radius, paintStyle, strokeWidth);
                    ShapeDrawable pressedBg = SkinHelper.createStyledRoundRectDrawable(colorRed, radius, paintStyle, strokeWidth);
                    // The pressed copy keeps the stroke but halves its alpha, and the cast
                    // truncates: an alpha of 255 becomes 127.
                    pressedBg.getPaint().setAlpha((int)(pressedBg.getPaint().getAlpha() * 0.5F));
                    StateListDrawable selector = new StateListDrawable();
                    selector.addState(new int[]{android.R.attr.state_pressed}, pressedBg);
                    // The minus sign negates the attribute, so this entry matches a disabled
                    // button and shows it with the faded stroke too.
                    selector.addState(new int[]{-android.R.attr.state_enabled}, pressedBg);
                    // The empty state array must stay last, as the catch-all for the normal look.
                    selector.addState(new int[0], normalBg);
                    drawable = selector;
                    break;
                case RED_TXT_WHITE_BG: // negative
                    drawable = SkinHelper.createPressedSelector(colorTextBlack, radius);
                    break;
                default:
                    break;
            }
        }
        return drawable;
    }

    /**
     * Text colors for the same BtnStyle values as createButtonBackground. It uses the same skin,
     * context and null-context fallbacks and the same override for old-ROM full-corner dialogs.
     */
    public static ColorStateList createButtonTextColor(Context context, BtnStyle style, boolean isFullCornerDialog, boolean isSkin) {
        int colorTextGray;
        int colorTextBule;
        int colorTextWhite;
        int colorRed;
        if(isSkin) {
            colorTextGray = SkinHelper.getColor(R.color.cl_dialog_negative_text_originos2_0);
            colorTextBule = SkinHelper.getColor(R.color.cl_dialog_positive_text);
            // Blue and white text read the same cl_dialog_positive_text resource, so
            // WHITE_TXT_BLUE_BG and WHITE_TXT_RED_BG end up with identical text colors.
            colorTextWhite = SkinHelper.getColor(R.color.cl_dialog_positive_text);
            colorRed = SkinHelper.getColor(R.color.cl_dialog_red_negative_text);
        } else {
            if (context == null) {
                colorTextGray = 0;
                colorTextBule = 0;
                colorTextWhite = 0;
                colorRed = 0;
            } else {
                colorTextGray = ContextCompat.getColor(context, R.color.cl_dialog_negative_text_originos2_0);
                colorTextBule = ContextCompat.getColor(context, R.color.cl_dialog_positive_text);
                colorTextWhite = ContextCompat.getColor(context, R.color.cl_dialog_positive_text);
                colorRed = ContextCompat.getColor(context, R.color.cl_dialog_red_negative_text);
            }
        }

        ColorStateList colorStateList;
        if (!isRomVersionAtLeast4() && isFullCornerDialog) {
            int textColor = getDialogColor(context, R.color.dialog_btn_text_color, isSkin);
            // The second color keeps the RGB of textColor at alpha 128, roughly half opacity; an
            // opaque 0xFF336699 becomes 0x80336699.
            colorStateList = SkinHelper.buildColorStateList(textColor, Color.argb(128, Color.red(textColor), Color.green(textColor), Color.blue(textColor)),
                    getDialogColor(context, R.color.dialog_btn_text_color, isSkin));
        } else {
            // Every BtnStyle value has a case, and each case is a 0.5 alpha variant of one base
            // color. A null style makes this switch throw NullPointerException.
            switch (style) {
                case WHITE_TXT_BLUE_BG: // positive
                    colorStateList = SkinHelper.createAlphaColorStateList(colorTextBule, 0.5f);
                    break;

                case CORNER16_WHITE_BG: // normal, cancel button
                case BLACK_TXT_NO_BG:  // normal, cancel button
                    colorStateList = SkinHelper.createAlphaColorStateList(colorTextGray, 0.5f);
                    break;
                case WHITE_TXT_RED_BG: // positive
                    colorStateList = SkinHelper.createAlphaColorStateList(colorTextWhite, 0.5f);
                    break;

                case RED_TXT_RED_STROKE:
                case RED_TXT_WHITE_BG: // negative
                    colorStateList = SkinHelper.createAlphaColorStateList(colorRed, 0.5f);
                    break;

                default:
                    colorStateList = null;
                    break;
            }
        }
        return colorStateList;
    }

    /**
     * 获取CheckBox的选择器Drawable，任一资源ID为0时使用默认的勾选图标
     *
     * @param selectedId 选中状态的图片资源ID
     * @param unselectedId 未选中状态的图片资源ID
     * @return 选择器Drawable
     */
    public static Drawable createCheckBoxDrawable(int selectedId, int unselectedId) {
        if (selectedId == 0 || unselectedId == 0) {
            selectedId = R.drawable.btn_check_on;
            unselectedId = R.drawable.btn_check_off;
        }

        // The type of the selected drawable decides the result. A BitmapDrawable is wrapped in a
        // new selector, and a StateListDrawable is returned as it is with unselectedId ignored.
        // Any other type throws.
        Drawable selected = SkinHelper.getDrawable(selectedId);
        if (selected instanceof BitmapDrawable) {
            StateListDrawable sds = new StateListDrawable();
            sds.addState(new int[] { android.R.attr.state_selected }, selected);
            // Both the selected and checked states show the selected image, so the selector reacts
            // to views that set either state.
            sds.addState(new int[] { android.R.attr.state_checked }, selected);
            sds.addState(new int[] {}, SkinHelper.getDrawable(unselectedId));
            return sds;
        } else if (!(selected instanceof StateListDrawable)) {
            throw new RuntimeException("createMenuBitmapDrawableSelector src must be BitmapDrawable");
        }

        return selected;
    }

    /**
     * With isSkin false and a null context, it returns 0 rather than throwing.
     */
    public static int getDialogColor(Context context, int origin, boolean isSkin) {
        if (isSkin) {
            return SkinHelper.getColor(origin);
        } else {
            return context == null ? 0 : context.getResources().getColor(origin);
        }
    }

    public static int getDialogBackgroundResId(Context context, boolean isFullCornerDialog) {
        return resolveRom4ResourceId(context, isFullCornerDialog, R.drawable.dialog_bg);
    }

    /**
     * Reads the dimension once from the first context passed, so that first call needs a non-null
     * context. Later calls return the cached pixel value and never touch their context.
     */
    public static int getCornerRadius(Context context) {
        if (cachedCornerRadius == null) {
            cachedCornerRadius = context.getResources().getDimensionPixelOffset(R.dimen.dialog_bg_corner_rom4_0);
        }
        return cachedCornerRadius;
    }

    /**
     * Same one-time caching as getCornerRadius, for R.dimen.margin16.
     */
    public static int getMargin16(Context context) {
        if (cachedMargin16 == null) {
            cachedMargin16 = context.getResources().getDimensionPixelOffset(R.dimen.margin16);
        }
        return cachedMargin16;
    }

    /**
     * Old-ROM full-corner dialogs choose their divider by gravity: BOTTOM gets the one without
     * padding and any other gravity the padded one. All other cases share the rom4_0 divider.
     */
    public static int getDividerResId(DialogRomAttribute.CustomGravity gravity, boolean isFullCornerDialog) {
        if (!isRomVersionAtLeast4() && isFullCornerDialog) {
            return gravity == DialogRomAttribute.CustomGravity.BOTTOM ? R.drawable.dialog_listview_divider_nopadding : R.drawable.dialog_listview_divider;
        } else {
            return R.drawable.dialog_listview_divider_rom4_0;
        }
    }

    /**
     * Like getDialogColor, but a non-skin lookup without a context returns null.
     */
    public static Drawable getDialogDrawable(Context context, int resId, boolean isSkin) {
        if (isSkin) {
            return SkinHelper.getDrawable(resId);
        } else {
            return context == null ? null : context.getResources().getDrawable(resId);
        }
    }

    /**
     * Computed once from NovelUtils.isLowVersionRom(4.0F) and cached in romVersionAtLeast4Cache.
     */
    public static boolean isRomVersionAtLeast4() {
        // Once the Boolean is set, later calls return it without calling NovelUtils again.
        if (romVersionAtLeast4Cache != null) {
            return romVersionAtLeast4Cache;
        } else {
            romVersionAtLeast4Cache = NovelUtils.isLowVersionRom(4.0F);
            return romVersionAtLeast4Cache;
        }
    }


    /**
     * Forces useRom4Resource to true, so when isRomVersionAtLeast4() is false the input id comes
     * back unchanged.
     */
    public static int getRom4ResId(Context context, int resId) {
        return resolveRom4ResourceId(context, true, resId);
    }

    /** 查找同名带"_rom4_0"后缀的资源，找不到时返回原资源ID */
    public static int resolveRom4ResourceId(Context context, boolean useRom4Resource, int originalResId) {
        // This check runs before the cache, so such calls neither read nor fill the cache.
        if (!isRomVersionAtLeast4() && useRom4Resource) {
            VivoLog.info("DialogStyle", "old rom");
            return originalResId;
        }
        // Without a context the resources cannot be queried, so the original id is returned and
        // not cached.
        if (context == null) {
            VivoLog.info("DialogStyle", "context is null");
            return originalResId;
        }
        Resources res = context.getResources();

        String name;
        String type;
        try {
            name = res.getResourceName(originalResId);
            type = res.getResourceTypeName(originalResId);
        } catch (Resources.NotFoundException e) {
            com.android.tools.r8.a_2.O0("not found id:", originalResId, "DialogStyle");
            return originalResId;
        }
        // Recreates the map when the static field is null.
        if (resourceIdCache == null) {
            resourceIdCache = new SparseArray<>();
        }
        // The cache is keyed by the original id alone, so a hit returns the earlier answer
        // whatever context is passed now.
        Integer cachedId = resourceIdCache.get(originalResId);
        if (cachedId != null) {
            VivoLog.info("DialogStyle", "found cache id " + cachedId + " origin:" + name + " type:" + type + " id:" + originalResId);
            return cachedId;
        }

        // getResourceName gives a fully qualified "package:type/entry" name, and getIdentifier
        // accepts such a name, using its type and package arguments only as defaults. For example,
        // "pkg:drawable/dialog_bg" becomes "pkg:drawable/dialog_bg_rom4_0".
        String newName = name + "_rom4_0";
        int id = res.getIdentifier(newName, type, "com.vivo.browser.ui.widget.dialog");
        VivoLog.info("DialogStyle", "found new:" + name + " id:" + id);
        // getIdentifier returns 0 when no such resource exists. The original id is then stored, so
        // the cache remembers misses as well as hits.
        if (id == 0) {
            id = originalResId;
        }

        resourceIdCache.put(originalResId, id);
        return id;
    }

    /** 获取对话框列表条目文本颜色 */
    public static int getListItemTextColor(Context context, boolean isFullCornerDialog, boolean isSkin, ThemeType type) {
        // DEFAULT_PIC always reads the color through the skin and ignores isSkin; DEFAULT follows
        // isSkin.
        if (type == ThemeType.DEFAULT_PIC) {
            int colorId = resolveRom4ResourceId(context, isFullCornerDialog, R.color.dialog_listview_item_text);
            return getDialogColor(context, colorId, true);
        } else {
            int colorId = resolveRom4ResourceId(context, isFullCornerDialog, R.color.dialog_listview_item_text_default);
            return getDialogColor(context, colorId, isSkin);
        }
    }

    /**
     * 获取标题和内容文本颜色的资源ID
     */
    public static int getTitleContentColor(Context context, boolean isFullCornerDialog) {
        // Returns a color resource id, not a color, so callers resolve it themselves.
        return resolveRom4ResourceId(context, isFullCornerDialog, R.color.cl_dialog_title_and_content);
    }

    /**
     * 仅修改按钮样式
     */
    public static void applyButtonStyle(TextView button, BtnStyle buttonStyle,
                                        boolean isFullCornerDialog) {
        if (button == null) {
            return;
        }

        // 按钮文本色
        ColorStateList textColor = createButtonTextColor(null, buttonStyle, isFullCornerDialog, true);
        // Both helpers receive a null context with isSkin true, so every color and drawable comes
        // from SkinHelper and the null context is never dereferenced on these paths.
        button.setTextColor(textColor);

        Drawable drawable = createButtonBackground(null, buttonStyle, isFullCornerDialog, true);
        button.setBackground(drawable);
    }

}
