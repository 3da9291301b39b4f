/*
 * An AppCompat edit text that hands text skinning, font size, accessibility focus, background
 * skinning and font weight to a fixed array of plugins. Each plugin is initialized with the
 * inflation attributes right after the superclass constructor, then attached and detached in step
 * with the window. The setters forward skin resource ids to the matching plugin and reapply them
 * at once.
 */
package com.vivo.content.widgets.base;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.vivo.content.fontsize.FontSizeHelper;
import com.vivo.content.fontweight.FontWeightHelper;
import com.vivo.content.ui.skin.BackgroundSkin;
import com.vivo.content.ui.skin.TextSkin;
import com.vivo.content.widgets.func.AccessibleFocusHelper;

public class VEditText extends AppCompatEditText {

    public TextSkin textSkin = new TextSkin();
    public FontSizeHelper fontSizeHelper = new FontSizeHelper();
    public AccessibleFocusHelper widgetFunc = new AccessibleFocusHelper();
    public BackgroundSkin backgroundSkin = new BackgroundSkin();
    public final FontWeightHelper fontWeight = new FontWeightHelper();

    /**
     * This order is the order in which every plugin is initialized, attached and detached. The
     * array keeps the instances present at construction, so later reassigning a public field such
     * as textSkin does not change which object receives these calls.
     */
    public final ViewPlugin[] plugins = new ViewPlugin[]{
            textSkin,
            fontSizeHelper,
            widgetFunc,
            backgroundSkin,
            fontWeight
    };

    public VEditText(Context context, AttributeSet attrs) {
        // Uses the platform edit-text style as the default, so the view gets stock EditText
        // styling when no style is given.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public VEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after super(...) returns, by which point the field initializers have built the
        // plugin array and the superclass has applied attrs.
        for (int i = 0, plugins1Length = plugins.length; i < plugins1Length; i++) {
            ViewPlugin plugin = plugins[i];
            plugin.init(this, attrs);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        for (ViewPlugin plugin : plugins) {
            plugin.attach(VEditText.this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        for (ViewPlugin plugin : plugins) {
            plugin.detach(VEditText.this);
        }
    }

    public void setBackgroundSkinRes(int resId) {
        backgroundSkin.setBackgroundResId(resId);
    }

    public void setTextColorSkinRes(int resId) {
        // A resId of -1 means no resource and is ignored, so the current color id and color stay
        // as they are.
        if (resId != -1) {
            textSkin.textColorResId = resId;
            textSkin.applyTextColor();
        }
    }

    public void setTextHintColorSkinRes(int resId) {
        // Uses the same -1 guard as the text color, and the hint color is reapplied immediately.
        if (resId != -1) {
            textSkin.hintColorResId = resId;
            textSkin.applyHintColor();
        }
    }
}
