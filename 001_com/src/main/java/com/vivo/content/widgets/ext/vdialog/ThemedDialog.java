/*
 * Dialog builder that records a theme id and a display mode and sets the app-wide AppCompat night
 * mode from that mode during construction; ButtonColorListener later reads themeRes and mode to
 * color the buttons.
 */
package com.vivo.content.widgets.ext.vdialog;

import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

import com.torviria.widget.dialog.DialogBuilder;
import com.torviria.widget.dialog.DialogSettings;
import com.torviria.widget.selection.VCheckBox;
import com.vivo.content.VivoContent;
import com.vivo.content.utils.CornerRadiusUtils;

/***
 * 可以设置主题的Dialog
 */
public class ThemedDialog extends DialogBuilder {

    public int mode;
    public int themeRes;

    /**
     * @param themeRes dialog的主题
     * @param mode     显示模式
     **/
    public ThemedDialog(Context context, int themeRes, int mode) {
        super(context, themeRes);
        // With no resources loaded, themeRes and mode stay 0, and the night mode and checkbox
        // setting are left unchanged.
        if (VivoContent.resources != null) {
            DialogSettings.checkBoxCompat = VCheckBox.defaultCompatType;
            this.themeRes = themeRes;
            this.mode = mode;
            // isLevelOne forces MODE_NIGHT_NO, isLevelTwo forces MODE_NIGHT_YES, and any other
            // mode follows isDarkMode().
            if (CornerRadiusUtils.isLevelOne(mode)) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            } else if (CornerRadiusUtils.isLevelTwo(this.mode)) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            } else {
                AppCompatDelegate.setDefaultNightMode(VivoContent.resources.isDarkMode() ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
            }
        }

    }


}
