/*
 * Extends the base blank view with skin and theme handling. The constructors read the
 * autoChangeSkin, isSupportTheme and mode attributes and create the helper. After that,
 * setIconResource and setLottieJson push an icon drawable or a mode-suffixed Lottie file name into
 * the view held by that helper. While autoChangeSkin is set, attaching to a window adds the view
 * to SkinManager's shared skinViews list, and detaching removes it. supportTheme and mode are read
 * only when a setter runs, so a later change to either is picked up by the next set call, not by
 * values already pushed.
 */
package com.vivo.content.widgets.ext.vblankview;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.vivo.common.ui.Styleable;
import com.vivo.content.VivoContent;
import com.vivo.content.ui.skin.SkinManager;
import com.vivo.content.utils.CornerRadiusUtils;

import java.util.List;
import java.util.WeakHashMap;

public class VBlankView extends com.torviria.widget.blank.VBlankView {

    public boolean autoChangeSkin = false; // 是否自适应换肤，true 自适应
    public boolean supportTheme = false; // true 支持主题
    /**
     * Set once the view has joined skinViews, so detaching only removes views that were registered
     * on some attach.
     */
    public boolean registeredForSkin = false;
    /**
     * Display mode from VivoView_mode (default 0) or from setForceMode; getLottieResNameByMode
     * tests it through CornerRadiusUtils.
     */
    public int mode;
    public com.torviria.widget.blank.VBlankView.d helper;
    /**
     * Base Lottie name with no suffix or extension; while it is empty, setLottieJson passes an
     * empty path.
     */
    public String resName = "";
    /**
     * Last icon id given to setIconResource; it is stored even when it is 0.
     */
    public int iconResId2 = 0;

    public VBlankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new WeakHashMap<>();
        initAttributes(context, attrs);
    }

    public VBlankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        new WeakHashMap<>();
        initAttributes(context, attrs);
    }

    /**
     * Called by both constructors after super returns, so it overwrites the field defaults above;
     * supportTheme falls back to true when the attribute is absent. The helper is created here, so
     * the set methods find it non-null for any view built through these constructors.
     */
    public final void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleable.VivoView);
        autoChangeSkin = typedArray.getBoolean(Styleable.VivoView_autoChangeSkin, false);
        supportTheme = typedArray.getBoolean(Styleable.VivoView_isSupportTheme, true);
        mode = typedArray.getInt(Styleable.VivoView_mode, 0);
        typedArray.recycle();
        helper = new com.torviria.widget.blank.VBlankView.d(this);
    }

    @Override
    public void setActivity(Activity activity) {

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The contains check keeps a view that is attached twice from appearing twice in the
        // shared list; skinViews is cast to a raw List for the add.
        if (autoChangeSkin) {
            SkinManager skinManager = SkinManager.instance;
            if (!skinManager.skinViews.contains(this)) {
                ((List) skinManager.skinViews).add(this);
            }
            registeredForSkin = true;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (registeredForSkin) {
            SkinManager.instance.skinViews.remove(this);
        }
    }


    /**
     * 设置当前view是否支持主题
     */
    public void setSupportTheme(boolean supportTheme) {
        this.supportTheme = supportTheme;
    }

    /**
     * 设置是否自适应换肤
     */
    public void setAutoChangeSkin(boolean autoChangeSkin) {
        this.autoChangeSkin = autoChangeSkin;
    }

    /**
     * 设置图标资源
     */
    public void setIconResource(int resId) {
        // Without loaded resources nothing is updated, not even iconResId2.
        if (VivoContent.resources == null) {
            return;
        }

        iconResId2 = resId;
        // A resId of 0 is recorded but loads no drawable, so field q keeps its value; otherwise
        // the drawable is fetched through the delegate with the current supportTheme.
        if (helper != null && resId != 0) {
            Drawable drawable = VivoContent.resources.delegate.getDrawable(resId, supportTheme);
            com.torviria.widget.blank.VBlankView blankView = helper.a;
            if (blankView != null) {
                blankView.q = drawable;
                // l is static, so clearing it here affects every base VBlankView, not just this
                // one.
                com.torviria.widget.blank.VBlankView.l = false;
            }
        }
    }

    /**
     * 设置白天和黑夜的Lottie图
     */
    public void setLottieJson(String resName) {
        // The name is stored first so the path is built from it; unlike setIconResource, this runs
        // even when VivoContent.resources is null.
        this.resName = resName;
        if (helper != null) {
            String path = getLottieResNameByMode();
            com.torviria.widget.blank.VBlankView blankView = helper.a;
            if (blankView != null) {
                blankView.p = path;
                com.torviria.widget.blank.VBlankView.l = false;
            }
        }
    }

    /**
     * 根据显示模式，获取Lottie的文件名
     */
    private String getLottieResNameByMode() {
        // Example: resName "loading" gives "loading_night.json" when isLevelTwo(mode) or
        // isResourceReady() is true, and "loading.json" otherwise; an empty resName gives "" with
        // no extension.
        if (TextUtils.isEmpty(resName)) {
            return "";
        }
        StringBuilder resNameMode = new StringBuilder(resName);
        if (CornerRadiusUtils.isLevelTwo(mode)
                || CornerRadiusUtils.isResourceReady()) {
            resNameMode.append("_night");
        }
        resNameMode.append(".json");
        return resNameMode.toString();
    }

    /**
     * Builds the name without an extension, with three outcomes: "_night" when isLevelTwo(mode),
     * else "_day" when isLevelOne(mode), else the bare name.
     */
    private String getDrawableResNameByMode() {
        if (TextUtils.isEmpty(resName)) {
            return "";
        }
        StringBuilder resNameMode = new StringBuilder(resName);
        if (CornerRadiusUtils.isLevelTwo(mode)) {
            resNameMode.append("_night");
        } else if (CornerRadiusUtils.isLevelOne(mode)) {
            resNameMode.append("_day");
        }
        return resNameMode.toString();
    }

    /**
     * 设置强制模式--忽略APP界面模式，独立显示界面模式
     */
    public void setForceMode(int forceMode) {
        // Only stores the mode; it takes effect when setLottieJson next builds a path.
        this.mode = forceMode;
    }
}
