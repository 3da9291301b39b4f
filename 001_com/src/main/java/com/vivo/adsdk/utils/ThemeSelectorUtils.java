/*
 * Builds state-dependent drawables and color lists for buttons, labels, check boxes, radio items,
 * retry outlines and menu icons. Each factory makes one drawable or color per visual state and
 * registers them in a StateListDrawable or ColorStateList. The first state set that matches the
 * view's current state wins, so the specific sets are added before the empty catch-all set. Colors
 * and icons come from the skin resource helper, from the caller's Context, or from either one
 * depending on whether color mode or a skin is active. Nothing is stored in fields between calls.
 */
package com.vivo.adsdk.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;

import com.vivo.browser.sdk.ad.R;
import com.vivo.content.base.skinresource.app.skin.SkinModeHelper;
import com.vivo.content.base.skinresource.common.skin.SkinResourceUtils;

public class ThemeSelectorUtils {
    /**
     * Both shapes start from normalColor; the pressed one is repainted with normalColor passed
     * through withAlpha with 76. The radius is passed to createShape as given, with no dp
     * conversion.
     */
    public static Drawable createButtonDrawableSelector(int normalColor, int radius) {
        ShapeDrawable normal = SkinResourceUtils.createShape(normalColor, radius);
        normal.getPaint().setStyle(Paint.Style.FILL);
        normal.getPaint().setColor(normalColor);

        ShapeDrawable pressed = SkinResourceUtils.createShape(normalColor, radius);
        pressed.getPaint().setStyle(Paint.Style.FILL);
        pressed.getPaint().setColor(SkinResourceUtils.withAlpha(76, normalColor));

        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled},
                pressed);
        // A disabled view shows the pressed shape whether or not it is touched, because this set
        // only requires the enabled flag to be absent.
        selector.addState(new int[]{-android.R.attr.state_enabled}, pressed);
        // The empty state set matches every state, so it must stay last; any set added after it
        // could never be chosen.
        selector.addState(new int[0], normal);

        return selector;
    }
    /**
     * The selected look stacks a circle filled with the primary color under the selected icon.
     * LayerDrawable draws its array in order, so the icon is painted over the circle.
     */
    public static Drawable createColorModeCheckBoxBg() {
        Drawable defaultDr = SkinResourceUtils.getSkinDrawable(R.drawable.icon_reply_to_original_selected);
        ShapeDrawable selectCircle = null;
        LayerDrawable ld = null;
        OvalShape circle = new OvalShape();
        selectCircle = new ShapeDrawable(circle);
        selectCircle.getPaint().setColor(SkinResourceUtils.getPrimaryColor());
        selectCircle.getPaint().setStyle(Paint.Style.FILL);
        // The oval is sized to the icon's intrinsic width and height so the filled circle sits
        // directly behind the icon.
        circle.resize(defaultDr.getIntrinsicWidth(), defaultDr.getIntrinsicHeight());
        ld = new LayerDrawable(new Drawable[]{selectCircle, defaultDr});
        StateListDrawable selector = new StateListDrawable();
        // The same layer is used for both selected and checked, so views that use setSelected and
        // checkable views both show it. Either flag only counts while the view is enabled.
        selector.addState(new int[]{android.R.attr.state_selected, android.R.attr.state_enabled},
                ld);
        selector.addState(new int[]{android.R.attr.state_checked, android.R.attr.state_enabled},
                ld);
        selector.addState(new int[0],
                SkinResourceUtils.getSkinDrawable(R.drawable.icon_reply_to_original));
        return selector;
    }

    /**
     * Same layering as createColorModeCheckBoxBg. The only difference is the unchecked icon, which
     * comes from the skin only while color mode is on and otherwise from the caller's own
     * resources.
     */
    public static Drawable createColorModeCheckBoxBgWithoutBaseMode(Context context) {
        Drawable defaultDr = SkinResourceUtils.getSkinDrawable(R.drawable.icon_reply_to_original_selected);
        ShapeDrawable selectCircle = null;
        LayerDrawable ld = null;
        OvalShape circle = new OvalShape();
        selectCircle = new ShapeDrawable(circle);
        selectCircle.getPaint().setColor(SkinResourceUtils.getPrimaryColor());
        selectCircle.getPaint().setStyle(Paint.Style.FILL);
        circle.resize(defaultDr.getIntrinsicWidth(), defaultDr.getIntrinsicHeight());
        ld = new LayerDrawable(new Drawable[]{selectCircle, defaultDr});

        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{android.R.attr.state_selected, android.R.attr.state_enabled},
                ld);
        selector.addState(new int[]{android.R.attr.state_checked, android.R.attr.state_enabled},
                ld);
        if (SkinModeHelper.isColorModeEnabled()){
            selector.addState(new int[0],
                    SkinResourceUtils.getSkinDrawable(R.drawable.icon_reply_to_original));
        } else {
            selector.addState(new int[0],
                    context.getResources().getDrawable(R.drawable.icon_reply_to_original));
        }
        return selector;
    }

    /**
     * The shapes are created with the primary color and then immediately repainted. The final
     * fills are therefore normalColor and selectColor.
     */
    public static Drawable createColorModeNewsDislickButtonSelector(int normalColor, int selectColor, int radius) {
        ShapeDrawable normal = SkinResourceUtils.createShape(SkinResourceUtils.getPrimaryColor(), radius);
        normal.getPaint().setColor(normalColor);
        normal.getPaint().setStrokeWidth(2f);
        normal.getPaint().setStyle(Paint.Style.FILL);

        ShapeDrawable selec = SkinResourceUtils.createShape(SkinResourceUtils.getPrimaryColor(), radius);
        selec.getPaint().setColor(selectColor);
        selec.getPaint().setStrokeWidth(2f);
        selec.getPaint().setStyle(Paint.Style.FILL);

        StateListDrawable selector = new StateListDrawable();
        // Only the checked flag is tested, with no enabled requirement, so a checked disabled view
        // still shows selectColor.
        selector.addState(new int[]{android.R.attr.state_checked}, selec);
        selector.addState(new int[0], normal);
        return selector;
    }

    /**
     * Unlike the round check box, there is no background circle: the selected square icon is used
     * as it is for the selected and checked states.
     */
    public static Drawable createColorModeSquareCheckBoxBg() {
        Drawable defaultDr = SkinResourceUtils.getSkinDrawable(com.vivo.browser.common.support.R.drawable.icon_reply_to_squarel_selected);
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{android.R.attr.state_selected, android.R.attr.state_enabled},
                defaultDr);
        selector.addState(new int[]{android.R.attr.state_checked, android.R.attr.state_enabled},
                defaultDr);
        selector.addState(new int[0],
                SkinResourceUtils.getSkinDrawable(com.vivo.browser.common.support.R.drawable.icon_reply_to_square));
        return selector;
    }

    /**
     * States and colors pair by index: selected and enabled gives selected, and anything else
     * gives normal. For example, a selected but disabled view shows normal.
     */
    public static ColorStateList createLabelColorListSelector(int normal, int selected) {
        return new ColorStateList(new int[][]{
                new int[]{android.R.attr.state_selected, android.R.attr.state_enabled},
                new int[0]
        }, new int[]{selected, normal});
    }

    /**
     * 根据设置的颜色值，生成标签的背景色
     *
     * @param normalColor 非选中状态的颜色
     * @param selectColor 选中状态下的颜色
     * @param radius      根据需要填入，单位dp
     * @return 标签背景色的selector
     */
    public static Drawable createLabelDrawableSelector(int normalColor,
                                                       int selectColor, int radius) {
        // The radius is converted from dp to pixels before the shape is built.
        ShapeDrawable normal = SkinResourceUtils.createShape(normalColor, SkinResourceUtils.dpToPx(radius));
        normal.getPaint().setStyle(Paint.Style.FILL);
        normal.getPaint().setColor(normalColor);

        ShapeDrawable selected = SkinResourceUtils.createShape(selectColor, SkinResourceUtils.dpToPx(radius));
        selected.getPaint().setStyle(Paint.Style.FILL);
        selected.getPaint().setColor(selectColor);

        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{android.R.attr.state_selected, android.R.attr.state_enabled},
                selected);
        selector.addState(new int[0], normal);

        return selector;
    }

    /**
     * Colors are read from the application context's resources while a skin is applied, and from
     * the caller's resources otherwise. The icon itself is always loaded through the caller's
     * context.
     */
    public static Drawable createMenuBitmapDrawableSelector(Context context, int drawableId) {
        Resources res = null;
        if (SkinModeHelper.isSkinApplied()){
            res = SkinResourceUtils.appContext.getResources();
        } else {
            res = context.getResources();
        }
        Drawable drawable = context.getResources().getDrawable(drawableId);
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable img = (BitmapDrawable) drawable;
            // Each state gets its own BitmapDrawable over the same bitmap, so each one can carry
            // its own color filter and alpha. SRC_IN keeps the bitmap's transparency and replaces
            // its color with the filter color.
            Drawable checked = new BitmapDrawable(res, img.getBitmap());
            checked.setColorFilter(res.getColor(R.color.global_color_blue),
                    PorterDuff.Mode.SRC_IN);
            Drawable normalPressed = new BitmapDrawable(res, img.getBitmap());
            normalPressed.setColorFilter(res.getColor(R.color.global_menu_icon_color_nomal),
                    PorterDuff.Mode.SRC_IN);
            // An alpha of 76 out of 255 draws the pressed icon at about 30% opacity.
            normalPressed.setAlpha(76);
            Drawable checkedPressed = new BitmapDrawable(res, img.getBitmap());
            checkedPressed.setColorFilter(res.getColor(R.color.global_color_blue),
                    PorterDuff.Mode.SRC_IN);
            checkedPressed.setAlpha(76);
            StateListDrawable selector = new StateListDrawable();
            // The two pressed entries must come before the plain selected entry. Otherwise a
            // selected, pressed view would match selected and enabled first and never look
            // pressed.
            selector.addState(new int[]{-android.R.attr.state_selected,
                    android.R.attr.state_pressed, android.R.attr.state_enabled}, normalPressed);
            selector.addState(new int[]{android.R.attr.state_selected,
                            android.R.attr.state_pressed, android.R.attr.state_enabled},
                    checkedPressed);
            selector.addState(new int[]{android.R.attr.state_selected, android.R.attr.state_enabled},
                    checked);
            Drawable disable = new BitmapDrawable(res, img.getBitmap());
            disable.setColorFilter(res.getColor(R.color.global_menu_icon_color_disable),
                    PorterDuff.Mode.SRC_IN);
            // Adding the disabled entry after the selected ones is harmless, because those entries
            // all require state_enabled.
            selector.addState(new int[]{-android.R.attr.state_enabled}, disable);
            // mutate gives this drawable its own state, so the color filter does not change other
            // drawables loaded from the same resource.
            drawable = drawable.mutate();
            drawable.setColorFilter(res.getColor(R.color.global_menu_icon_color_nomal),
                    PorterDuff.Mode.SRC_IN);
            selector.addState(new int[0], drawable);

            return selector;
        }

        // A state-list resource is returned unchanged and untinted. Any other drawable type falls
        // through to the exception.
        if (drawable instanceof StateListDrawable) {
            return drawable;
        }

        throw new RuntimeException("createMenuBitmapDrawableSelector src must be BitmapDrawable");
    }

    /**
     * Mirrors the states of createMenuBitmapDrawableSelector as colors, choosing resources by the
     * same skin test.
     */
    public static ColorStateList createMenuColorListSelector(Context context) {
        Resources res = null;
        if (SkinModeHelper.isSkinApplied()){
            res = SkinResourceUtils.appContext.getResources();
        } else {
            res = context.getResources();
        }
        int normalColor = res.getColor(R.color.global_menu_icon_color_nomal);
        int checkedColor = res.getColor(R.color.global_color_blue);
        int disableColor = res.getColor(R.color.global_menu_icon_color_disable);
        int un = Color.alpha(normalColor);
        int ck = Color.alpha(checkedColor);
        // The pressed colors keep their RGB and scale alpha to 30%. For example, an alpha of 255
        // gives (int)(255 × 0.3F) = 76, the same value the drawable version uses.
        int unD = Color.argb((int) (un * 0.3F),
                Color.red(normalColor), Color.green(normalColor), Color.blue(normalColor));
        int ckD = Color.argb((int) (ck * 0.3F),
                Color.red(checkedColor), Color.green(checkedColor), Color.blue(checkedColor));
        // The state sets pair by index with the color array: unpressed selected gives unD, pressed
        // selected gives ckD, selected gives checkedColor, disabled gives disableColor, and
        // anything else gives normalColor.
        return new ColorStateList(new int[][]{
                new int[]{-android.R.attr.state_selected, android.R.attr.state_pressed,
                        android.R.attr.state_enabled},
                new int[]{android.R.attr.state_selected, android.R.attr.state_pressed,
                        android.R.attr.state_enabled},
                new int[]{android.R.attr.state_selected, android.R.attr.state_enabled},
                new int[]{-android.R.attr.state_enabled},
                new int[0]
        }, new int[]{unD, ckD, checkedColor, disableColor, normalColor});
    }

    public static Drawable createNetRetryDrawableSelector(int normalColor,
                                                          int strokeWidth, int radius) {
        // Draws an outline only: both the radius and the stroke width are converted from dp to
        // pixels.
        ShapeDrawable normal = SkinResourceUtils.createShape(normalColor, SkinResourceUtils.dpToPx(radius));
        normal.getPaint().setStyle(Paint.Style.STROKE);
        normal.getPaint().setStrokeJoin(Paint.Join.ROUND);
        normal.getPaint().setStrokeWidth(SkinResourceUtils.dpToPx(strokeWidth));

        ShapeDrawable pressed = SkinResourceUtils.createShape(normalColor, SkinResourceUtils.dpToPx(radius));
        pressed.getPaint().setStyle(Paint.Style.STROKE);
        pressed.getPaint().setStrokeJoin(Paint.Join.ROUND);
        // Paint alpha 76 of 255 keeps the color's RGB at about 30% opacity while the view is
        // pressed.
        pressed.getPaint().setAlpha(76);
        pressed.getPaint().setStrokeWidth(SkinResourceUtils.dpToPx(strokeWidth));

        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled},
                pressed);
        selector.addState(new int[0], normal);
        return selector;
    }

    /**
     * A selected but disabled view gets disable, because the first set also requires enabled.
     */
    public static ColorStateList createRadioColorListSelector(int normal, int select, int disable) {
        return new ColorStateList(new int[][]{
                new int[]{android.R.attr.state_selected, android.R.attr.state_enabled},
                new int[]{-android.R.attr.state_enabled},
                new int[0]
        }, new int[]{select, disable, normal});
    }

    /**
     * strokeWidth goes to the paint as passed, without the dp conversion used for radius. The
     * disabled state is a solid fill rather than an outline.
     */
    public static Drawable createRadioDrawableSelector(int normalColor,
                                                       int selectColor, int disableColor, int strokeWidth, int radius) {
        ShapeDrawable normal = SkinResourceUtils.createShape(normalColor, SkinResourceUtils.dpToPx(radius));
        normal.getPaint().setStyle(Paint.Style.STROKE);
        normal.getPaint().setStrokeJoin(Paint.Join.ROUND);
        normal.getPaint().setStrokeWidth(strokeWidth);

        ShapeDrawable checked = SkinResourceUtils.createShape(selectColor, SkinResourceUtils.dpToPx(radius));
        checked.getPaint().setStyle(Paint.Style.STROKE);
        checked.getPaint().setStrokeJoin(Paint.Join.ROUND);
        checked.getPaint().setStrokeWidth(strokeWidth);

        ShapeDrawable disable = SkinResourceUtils.createShape(disableColor, SkinResourceUtils.dpToPx(radius));
        disable.getPaint().setStyle(Paint.Style.FILL);
        disable.getPaint().setColor(disableColor);

        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{android.R.attr.state_selected, android.R.attr.state_enabled},
                checked);
        selector.addState(new int[]{-android.R.attr.state_enabled}, disable);
        selector.addState(new int[0], normal);
        return selector;
    }

    /**
     * Same layering as the no-argument overload, but every icon comes from the caller's resources
     * and the circle uses the blue color resource, so the skin is not consulted.
     */
    public static Drawable createColorModeCheckBoxBg(Context context) {
        Drawable defaultDr = context.getResources().getDrawable(R.drawable.icon_reply_to_original_selected);
        ShapeDrawable selectCircle = null;
        LayerDrawable ld = null;
        OvalShape circle = new OvalShape();
        selectCircle = new ShapeDrawable(circle);
        selectCircle.getPaint().setColor(context.getResources().getColor(R.color.global_color_blue));
        selectCircle.getPaint().setStyle(Paint.Style.FILL);
        circle.resize(defaultDr.getIntrinsicWidth(), defaultDr.getIntrinsicHeight());
        ld = new LayerDrawable(new Drawable[]{selectCircle, defaultDr});
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{android.R.attr.state_selected, android.R.attr.state_enabled},
                ld);
        selector.addState(new int[]{android.R.attr.state_checked, android.R.attr.state_enabled},
                ld);
        selector.addState(new int[0],
                context.getResources().getDrawable(R.drawable.icon_reply_to_original));
        return selector;

    }

}
