package com.vivo.content.widgets.ext.vbottomsheetdialog;

import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

import com.torviria.widget.sheet.VSheetDialog;
import com.vivo.content.VivoContent;
import com.vivo.content.utils.CornerRadiusUtils;

/**
 * Bottom sheet that sets the app-wide AppCompat night mode before the base setupViews runs.
 */
public class ThemedBottomSheetDialog extends VSheetDialog {

    public ThemedBottomSheetDialog(Context context) {
        super(context);
    }

    @Override
    public void setupViews() {
        // With no resources loaded, the night mode is not applied; the base setupViews always runs.
        if (VivoContent.resources != null) {
            int mMode = 0;
            if (CornerRadiusUtils.isLevelOne(mMode)) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            } else if (CornerRadiusUtils.isLevelTwo(mMode)) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            } else {
                AppCompatDelegate.setDefaultNightMode(VivoContent.resources.isDarkMode() ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
            }
        }
        super.setupViews();

    }
}
