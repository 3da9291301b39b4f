/*
 * A radio button for dialogs that, when system color settings are supported, looks up a named
 * dialog text color and applies it at construction. It applies that color again after every text
 * appearance change, because a text appearance can carry its own text color.
 */
package com.torviria.widget.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

import com.torviria.core.utils.DisplayUtils;
import com.torviria.core.utils.SystemColorUtils;
import com.torviria.widget.selection.VRadioButton;

public class VDialogCustomRadioButton extends VRadioButton {

    public int uiMode = 0;
    public int textColorResId = 0;

    public VDialogCustomRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VDialogCustomRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);
        uiMode = context.getResources().getConfiguration().uiMode;
        if(SystemColorUtils.isSystemSettingSupported()){
            int textColorId = DisplayUtils.getIdentifier(context, "dialog_text_color", "color", "vivo");
            this.textColorResId = textColorId;
            // A zero id is treated as no such color, so the inherited text color stays.
            if (textColorId != 0) {
                setTextColor(context.getResources().getColor(textColorResId));
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
    }

    @Override
    public void setTextAppearance(Context context, int resid) {
        super.setTextAppearance(context, resid);
        // The text color is applied after super.setTextAppearance, so it replaces whatever color
        // the appearance just set; with no id stored, the appearance's color stays.
        if(this.textColorResId != 0) {
            setTextColor(context.getResources().getColor(textColorResId));
        }
    }

    /**
     * Only stores the id; the new color shows up at the next setTextAppearance call, not
     * immediately.
     */
    public void setTextColorResId(int textColorResId){
        this.textColorResId = textColorResId;
    }
}
