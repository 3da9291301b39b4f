/*
 * Supplies dialog colours, drawables, dimensions and window layout, switching between two looks
 * based on whether the ROM is at least 4.0 and on the caller's rom4Style and onlyOldRom/constRom
 * flags. Colours and drawables come either from SkinResourceUtils when the const-ROM flag is true,
 * or from the passed Context's resources, with a null Context giving 0 or null.
 * getResolvedResourceId swaps a resource id for a same-named sibling ending in _rom4_0 when one
 * exists, caching the mapping in a static SparseArray. The ROM check, corner radius and margin are
 * cached lazily in static fields, so the first Context used decides the cached sizes for the rest
 * of the process.
 */
package com.vivo.browser.ui.widget.dialog;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.vivo.android.base.log.LogUtils;
import com.vivo.browser.common.support.R;
import com.vivo.browser.utils.DensityUtils;
import com.vivo.browser.utils.NavigationBarUtils2;
import com.vivo.browser.utils.proxy.AppContextProxy;
import com.vivo.content.base.skinresource.common.skin.SkinResourceUtils;

/**
 * 对话框的样式
 */
public class DialogStyle {

    /**
     * Cached result of the ROM version check; null until isRom4Compatible first runs, then
     * returned directly by it.
     */
    public static Boolean rom4Compatible;

    public enum BtnStyle {
        BLUE_TXT_WHITE_BG, //蓝色字体，白色背景
        WHITE_TXT_BLUE_BG, //白色字体，蓝色背景
        CORNER16_WHITE_BG //四个角圆角
    }

    /**
     * On a pre-4.0 ROM with rom4Style set, returns the selector drawable resource. Otherwise it
     * returns a 20dp rounded drawable: BLUE_TXT_WHITE_BG and CORNER16_WHITE_BG use the negative
     * colour, and WHITE_TXT_BLUE_BG uses the positive colour.
     */
    public static Drawable getButtonBackground(Context context, BtnStyle style,boolean rom4Style
            ,boolean onlyConstRom ){
        // The radius is converted with the application context from AppContextProxy, so it is
        // computed even when context is null.
        int radius = DensityUtils.dp2px(AppContextProxy.getContext(), 20f);
        // When onlyConstRom is false and context is null, both colours fall back to 0, which is
        // fully transparent in ARGB.
        int red = onlyConstRom? SkinResourceUtils.getColor(R.color.cl_dialog_negative_button)
                : context == null? 0: ContextCompat.getColor(context, R.color.cl_dialog_negative_button);
        int blue = onlyConstRom? SkinResourceUtils.getColor(R.color.cl_dialog_positive_button)
                : context == null? 0: ContextCompat.getColor(context, R.color.cl_dialog_positive_button);
        if(!isRom4Compatible() && rom4Style){
            return getDrawableById(context,R.drawable.selector_dialog_btn_bg, onlyConstRom);
        }else {
            Drawable drawable = null;
            switch (style){
                case BLUE_TXT_WHITE_BG:
                    drawable = SkinResourceUtils.createRoundedDrawable(red, radius);
                    break;
                case WHITE_TXT_BLUE_BG:
                    drawable =  SkinResourceUtils.createRoundedDrawable(blue, radius);
                    break;
                case CORNER16_WHITE_BG:
                    drawable = SkinResourceUtils.createRoundedDrawable(red, radius);
                    break;
            }
            return drawable;
        }
    }

    /**
     * Mirrors getButtonBackground for text. The old-ROM branch passes three values to
     * createColorStateList: the dialog_btn_text_color value, the same colour at alpha 128 and the
     * base colour again. The other branch gives a single-colour list in the negative or positive
     * text colour.
     */
    public static ColorStateList getButtonTextColor(Context context, BtnStyle style,boolean rom4Style
            ,boolean onlyConstRom) {
        int red = onlyConstRom ? SkinResourceUtils.getColor(R.color.cl_dialog_negative_text)
                : context == null ? 0: ContextCompat.getColor(context, R.color.cl_dialog_negative_text);
        int blue = onlyConstRom ? SkinResourceUtils.getColor(R.color.cl_dialog_positive_text)
                : context == null? 0: ContextCompat.getColor(context, R.color.cl_dialog_positive_text);
        if(!isRom4Compatible() && rom4Style){
            int color = getColorById(context,R.color.dialog_btn_text_color, onlyConstRom);
            return SkinResourceUtils.createColorStateList(color,
                    Color.argb(128, Color.red(color), Color.green(color), Color.blue(color)),
                    getColorById(context,R.color.dialog_btn_text_color, onlyConstRom));
        }else {
            switch (style){
                case BLUE_TXT_WHITE_BG:
                    return SkinResourceUtils.getSingleColorStateList(red);
                case WHITE_TXT_BLUE_BG:
                    return SkinResourceUtils.getSingleColorStateList(blue);
                case CORNER16_WHITE_BG:
                    return SkinResourceUtils.getSingleColorStateList(red);
            }
            return null;
        }
    }

    /**
     * Returns a resource id, not a colour value: the _rom4_0 variant of
     * cl_dialog_title_and_content when resolution applies, otherwise the original id.
     */
    public static int getTitleColor(Context context,boolean rom4Style){
            return getResolvedResourceId(context,rom4Style,
                    R.color.cl_dialog_title_and_content);
    }

    /**
     * Resolves the _rom4_0 variant of the item text colour, then turns the id into a colour value.
     * DEFAULT_PIC reads dialog_listview_item_text through SkinResourceUtils. DEFAULT, and any
     * other value including null, read dialog_listview_item_text_default with onlyOldRom choosing
     * the colour source.
     */
    public static int getListItemTextColor(Context context,boolean rom4Style,
           boolean onlyOldRom, ThemeType type) {
        if(type == ThemeType.DEFAULT_PIC){
            return getColorById(context, getResolvedResourceId(context,rom4Style,
                    R.color.dialog_listview_item_text), true);
        } else if(type == ThemeType.DEFAULT) {
            return getColorById(context, getResolvedResourceId(context, rom4Style,
                    R.color.dialog_listview_item_text_default), onlyOldRom);
        }
        return getColorById(context, getResolvedResourceId(context, rom4Style,
                R.color.dialog_listview_item_text_default), onlyOldRom);
    }

    /**
     * Resolves the same colour resource as getTitleColor, so title and content share one colour
     * id.
     */
    public static int getContentColor(Context context, boolean rom4Style){
        return getResolvedResourceId(context,rom4Style,
                R.color.cl_dialog_title_and_content);
    }

    /**
     * Builds the pressed/selected highlight for rows at the top of a dialog, or returns null
     * without a context.
     */
    public static Drawable getTopCornerSelector(Context context,
                                                boolean onlyOldRom) {
        if(context == null){
            return null;
        }
        return getTopCornerSelectorDrawableRom4(context,onlyOldRom);
    }

    private static Drawable getTopCornerSelectorDrawableRom4(Context context,
                                                             boolean onlyOldRom) {
        LogUtils.log("DialogStyle", "getTopCornerSelectorDrawableRom4");
        StateListDrawable selector = new StateListDrawable();
        Drawable drawable;
        drawable = getRoundedColorDrawable(context, R.color.white_sel_30, onlyOldRom);
        selector.addState(new int[]{android.R.attr.state_selected}, drawable);
        selector.addState(new int[]{android.R.attr.state_pressed}, drawable);
        drawable = getRoundedColorDrawable(context, android.R.color.transparent, onlyOldRom);
        // StateListDrawable picks the first entry that matches, and an empty state set matches
        // everything, so this fallback must be added after the selected and pressed entries.
        selector.addState(new int[] {}, drawable);
        return selector;
    }

    /**
     * Reads dialog_bg_corner_rom4_0 in pixels on the first call and keeps it in cornerRadiusCache.
     * Context must be non-null on that first call; later calls ignore it.
     */
    public static int getCornerRadius(Context context){
        if(cornerRadiusCache == null){
            cornerRadiusCache = context.getResources().getDimensionPixelOffset(R.dimen.dialog_bg_corner_rom4_0);
        }
        return cornerRadiusCache;
    }
    public static Integer cornerRadiusCache;


    /**
     * Same lazy caching as getCornerRadius, for the margin16 dimension.
     */
    public static int getMargin16(Context context) {
        if(margin16Cache == null){
            margin16Cache = context.getResources().getDimensionPixelOffset(R.dimen.margin16);
        }
        return margin16Cache;
    }
    public static Integer margin16Cache ;
    /**
     * Gravity matters only when the ROM is below 4.0 and onlyOldRom is set: BOTTOM then gets the
     * no-padding divider. In every other case the rom4_0 divider is returned.
     */
    public static int getDividerDrawableRes(DialogRomAttribute.CustomGravity gravity, boolean onlyOldRom) {

        if (!isRom4Compatible() && onlyOldRom) {
            if (gravity == DialogRomAttribute.CustomGravity.BOTTOM) {
                return R.drawable.dialog_listview_divider_nopadding;
            } else {
                return R.drawable.dialog_listview_divider;
            }
        } else {
            return R.drawable.dialog_listview_divider_rom4_0;
        }
    }
    /**
     * When onlyOlyConstRom is true, the drawable is loaded through SkinResourceUtils and context
     * is ignored. When it is false, the context's resources are used, and a null context gives
     * null.
     */
    public static Drawable getDrawableById(Context context,int id,boolean onlyOlyConstRom){
        if(onlyOlyConstRom){
            return SkinResourceUtils.getDrawable(id);
        }else {
            return  context == null ? null : context.getResources().getDrawable(id);
        }
    }

    /**
     * This context-only overload builds its selector from skin colours via getRoundedDrawableById
     * rather than through the onlyOldRom-aware overload below.
     */
    public static Drawable getBottomCornerSelector(Context context){
        if(context == null){
            return null;
        }
        return getBottomCornerSelectorDrawableOld(context);
    }

    public static Drawable getBottomCornerSelector(Context context,
                                                   boolean onlyOldRom) {
        if(context == null){
            return null;
        }
        return getBottomCornerSelectorDrawableRom4(context,onlyOldRom);
    }

    private static Drawable getBottomCornerSelectorDrawableRom4(Context context,
                                                                boolean onlyOldRom) {
        LogUtils.log("DialogStyle","getBottomCornerSelectorDrawableRom4");
        StateListDrawable selector = new StateListDrawable();
        // getRoundedDrawable puts the radius in the third argument of createRoundedColorDrawable.
        // The top selector's getRoundedColorDrawable puts it in the second.
        Drawable drawable = getRoundedDrawable(context,R.color.white_sel_30, onlyOldRom);
        selector.addState(new int[]{android.R.attr.state_selected}, drawable);
        selector.addState(new int[]{android.R.attr.state_pressed}, drawable);
        drawable = getRoundedDrawable(context,android.R.color.transparent, onlyOldRom);
        selector.addState(new int[] {}, drawable);
        return selector;
    }

    private static Drawable getBottomCornerSelectorDrawableOld(Context context) {
        LogUtils.log("DialogStyle","getBottomCornerSelectorDrawableRom4");
        StateListDrawable selector = new StateListDrawable();
        Drawable drawable = getRoundedDrawableById(context,R.color.white_sel_30);
        selector.addState(new int[]{android.R.attr.state_selected}, drawable);
        selector.addState(new int[]{android.R.attr.state_pressed}, drawable);
        drawable = getRoundedDrawableById(context,android.R.color.transparent);
        selector.addState(new int[] {}, drawable);
        return selector;
    }
    /**
     * Returns the dialog_bg drawable id, or dialog_bg_rom4_0 when that resource exists and
     * resolution is not skipped.
     */
    public static int getBackgroundRes(Context context,boolean onlyOldRom){
        return getResolvedResourceId(context,onlyOldRom,R.drawable.dialog_bg);
    }
    /**
     * Returns an ARGB colour value. constRom reads through SkinResourceUtils; otherwise the
     * context's resources are used, with 0 for a null context.
     */
    public static int getColorById(Context context, int id,boolean constRom){
        if(constRom){
            return SkinResourceUtils.getColor(id);
        }else {
            return  context == null ?0: context.getResources().getColor(id);
        }
    }
    /**
     * The colour always comes from SkinResourceUtils here; the context is needed only for the
     * corner radius.
     */
    public static Drawable getRoundedDrawableById(Context context, int resId) {
        if(context == null){
            return null;
        }
        int radius = getCornerRadius(context);
        int color = SkinResourceUtils.getColor(resId);
        return ActivityStateChecker.createRoundedColorDrawable(color, 0, radius);
    }
    /**
     * Passes the radius as the second argument and 0 as the third, the reverse of
     * getRoundedDrawable and getRoundedDrawableById.
     */
    public static Drawable getRoundedColorDrawable(Context context, int resId,boolean constRom) {
        if(context == null){
            return null;
        }
        int radius = getCornerRadius(context);
        int color = constRom ? SkinResourceUtils.getColor(resId):context.getResources().getColor(resId);
        return ActivityStateChecker.createRoundedColorDrawable(color, radius,0);
    }

    /**
     * If either id is 0, both are replaced by the default on/off images. A bitmap check image is
     * wrapped so that selected or checked shows it and any other state shows the unchecked image.
     * A check image that is already a StateListDrawable is returned unchanged and unCheckId is
     * ignored. Any other drawable type throws RuntimeException.
     */
    public static Drawable createCheckDrawable(@DrawableRes int checkId, @DrawableRes int unCheckId) {
        if(checkId == 0 || unCheckId == 0) {
            checkId = R.drawable.btn_check_on;
            unCheckId = R.drawable.btn_check_off;
        }

        Drawable background = SkinResourceUtils.getDrawable(checkId);
        if (background instanceof BitmapDrawable) {
            StateListDrawable dr = new StateListDrawable();
            dr.addState(new int[]{ android.R.attr.state_selected}, background);
            dr.addState(new int[]{ android.R.attr.state_checked}, background);
            dr.addState(new int[]{}, SkinResourceUtils.getDrawable(unCheckId));
            return dr;
        }else if(background instanceof StateListDrawable){
            return background;
        } else {
            throw new RuntimeException("createMenuBitmapDrawableSelector src must be BitmapDrawable");
        }
    }

    /**
     * This overload passes onlyOldRom as rom4Style and forces onlyConstRom to true. All colours
     * and drawables therefore come from SkinResourceUtils, so a null context is acceptable.
     */
    public static void applyButtonStyle(TextView view,BtnStyle style,boolean onlyOldRom) {
        if(view == null){
            return;
        }
        view.setTextColor(getButtonTextColor(null,style,onlyOldRom,true));
        view.setBackground(getButtonBackground(null,style,onlyOldRom,true));
    }
    public static void applyButtonStyle(Context context,TextView view,BtnStyle style, boolean rom4Style
            ,boolean onlyOldRom) {
        if(view == null){
            return;
        }
        view.setTextColor(getButtonTextColor(context,style,rom4Style, onlyOldRom));
        view.setBackground(getButtonBackground(context,style,rom4Style, onlyOldRom));
    }


    /**
     * Sets a transparent background, wrap_content unless a positive size is already set, a 0.6
     * dim, no title and zero decor padding, then picks gravity and animation. On a 4.0+ ROM, or
     * for a non-cancelable dialog, alternateGravity chooses centred or bottom placement. Otherwise
     * gravity chooses a full-width bottom sheet or a centred dialog.
     */
    public static void applyDialogWindowStyle(Context context, Window window,
                                              DialogRomAttribute dialogRomAttribute) {
        if(context == null || window == null){
            return;
        }
        // A null attribute object is replaced by a default one, so the field reads below have an
        // object to read.
        if(dialogRomAttribute == null){
            dialogRomAttribute = new DialogRomAttribute();
        }
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = lp.width > 0 ? lp.width : WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = lp.height > 0 ? lp.height : WindowManager.LayoutParams.WRAP_CONTENT;
        lp.dimAmount = 0.6f;
        View decorView = window.getDecorView();
        // requestFeature throws once the window content has been set, so the failure is caught and
        // the rest of the setup still runs.
        try {
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }catch (Exception e){
            e.printStackTrace();
        }
        decorView.setPadding(0, 0, 0, 0);
        if(isRom4Compatible() || !dialogRomAttribute.cancelable) {
            if(dialogRomAttribute.alternateGravity == DialogRomAttribute.CustomGravity.CENTER){
                lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
            }else {
                // The bottom gap is reduced by the navigation bar height. For example, a 40px
                // margin with a 30px bar gives y = 10, while a 48px bar gives -8, which is clamped
                // to 1.
                int bottomGap = context.getResources().getDimensionPixelOffset(R.dimen.dialog_margin_screen_bottom)
                        - NavigationBarUtils2.getNavigationBarHeight();
                lp.gravity = Gravity.BOTTOM;
                lp.y = bottomGap <= 0 ? 1: bottomGap;//不能为0
                // An animationStyle of 0 means the caller chose none, so the ROM 4 default bottom
                // animation is used.
                if(dialogRomAttribute.animationStyle == 0){
                    window.setWindowAnimations(R.style.DialogAnimRom4);
                }else {
                    window.setWindowAnimations(dialogRomAttribute.animationStyle);
                }
            }
        }else {
            if(dialogRomAttribute.gravity == DialogRomAttribute.CustomGravity.BOTTOM){
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.gravity = Gravity.BOTTOM;
                window.setWindowAnimations(R.style.DialogBottomAnimOld);
            }else {
                lp.gravity = Gravity.CENTER;
            }
        }
        // The lp edits apply to the window only once they are passed back through setAttributes.
        window.setAttributes(lp);
    }

    /**
     * Reads the ROM version from AppContextProxy on the first call and caches the answer in
     * rom4Compatible.
     */
    public static boolean isRom4Compatible(){
        if(rom4Compatible != null){
            return rom4Compatible;
        }
        rom4Compatible = AppContextProxy.isRomVersionAtLeast(4.0f);
        return rom4Compatible ;
    }

    public static Drawable getRoundedDrawable(Context context, int resId,
                                              boolean onlyConstRom) {
        if(context == null){
            return null;
        }
        int radius = getCornerRadius(context);
        int color = onlyConstRom ? SkinResourceUtils.getColor(resId)
                :context.getResources().getColor(resId);
        return ActivityStateChecker.createRoundedColorDrawable(color,0,  radius);
    }

    /**
     * Passes true as onlyForOldRom, so on a pre-4.0 ROM the id comes back unchanged. The result is
     * an id, not a colour.
     */
    public static int getResolvedColor(Context context,int id){
        return getResolvedResourceId(context,true,id);

    }

    // 查找带 _rom4_0 后缀的同名资源，结果会被缓存
    public static int getResolvedResourceId(Context context, boolean onlyForOldRom, int id) {
        // The id is returned unchanged in three cases: the ROM is below 4.0 with onlyForOldRom
        // set, context is null, or the id has no resource name.
        if(!isRom4Compatible() && onlyForOldRom){
            LogUtils.log("DialogStyle","old rom");
            return id;
        }
        if(context == null){
            LogUtils.log("DialogStyle","context is null");
            return id;
        }
        Resources resources = context.getResources();
        String entryName;
        String type ;
        try{
            entryName = resources.getResourceName(id);
            type = resources.getResourceTypeName(id);
        }catch (Resources.NotFoundException e){
            LogUtils.log("DialogStyle","not found id:"+id);
            return id;
        }
        // The public field can be cleared from outside, so it is rebuilt here before use.
        if(resourceIdCache == null){
            resourceIdCache = new SparseArray<>();
        }
        Integer cacheId = resourceIdCache.get(id);
        if(cacheId != null){
            LogUtils.log("DialogStyle","found cache id "+cacheId+" origin:"+ entryName+" type:"+type+" id:" +id);
            return cacheId;
        }
        // getResourceName returns the full package:type/entry form, so appending the suffix yields
        // a complete name such as the dialog_bg entry plus _rom4_0.
        String newEntryName = entryName+"_rom4_0";
        int identifier = resources.getIdentifier(newEntryName,type,
                "com.vivo.browser.ui.widget.dialog");
        LogUtils.log("DialogStyle","found new:"+entryName+" id:" +identifier);
        // A 0 from getIdentifier means no suffixed resource exists. Caching the original id in
        // that case lets later calls for the same id skip the lookup.
        if(identifier == 0){
            identifier = id;
        }
        resourceIdCache.put(id, identifier);
        return identifier;
    }

    public static int getResourceId(int id) {
        return id;
    }

    public enum ThemeType {
        DEFAULT,
        DEFAULT_PIC, // 颜色取自皮肤
    }

    /**
     * Maps an original resource id to its resolved id; getResolvedResourceId fills it and reads
     * it.
     */
    public static SparseArray<Integer> resourceIdCache = new SparseArray<>();
    public static Integer cachedDimension;
}
