/*
 * Recolors a built dialog's three buttons when it is shown, using the mode and themeRes stored on
 * the ThemedDialog that built it. onShow looks up the positive, negative and neutral buttons and
 * stops each from following theme color. It then picks brand and muted color resources from the
 * mode and applies text and stroke colors according to themeRes. Every color is fetched with
 * supportTheme false.
 */
package com.vivo.content.widgets.ext.vdialog;

import android.content.DialogInterface;

import com.torviria.widget.button.VButton;
import com.torviria.widget.dialog.BuiltDialog;
import com.vivo.common.ui.Colors;
import com.vivo.content.VivoContent;
import com.vivo.content.utils.CornerRadiusUtils;

public class ButtonColorListener implements DialogInterface.OnShowListener {
    /**
     * Its mode and themeRes are read only inside onShow, so the values held when the dialog shows
     * are the ones used.
     */
    public final ThemedDialog config;
    public final BuiltDialog dialog;

    public ButtonColorListener(ThemedDialog config, BuiltDialog dialog) {
        this.config = config;
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // Nothing is recolored when resources are not loaded.
        if (dialog == null || VivoContent.resources == null) {
            return;
        }

        // Buttons are fetched and unlinked one at a time. If a later button is missing, the
        // earlier ones have already had setFollowColor(false), but none receives colors.
        VButton btn1 = dialog.b(DialogInterface.BUTTON_POSITIVE);
        if (btn1 == null) {
            return;
        } else {
            // 设置button是否跟随主题色
            btn1.setFollowColor(false);
        }
        VButton btn2 = dialog.b(DialogInterface.BUTTON_NEGATIVE);
        if (btn2 == null) {
            return;
        } else {
            btn2.setFollowColor(false);
        }

        VButton btn3 = dialog.b(DialogInterface.BUTTON_NEUTRAL);
        if (btn3 == null) {
            return;
        } else {
            btn3.setFollowColor(false);
        }

        int colorRes;
        //品牌色
        int brandRes;
        // Example: a mode for which isLevelOne holds selects vui_color_brand_day and
        // vui_color_txt_ic_1_day; one for which isLevelTwo holds selects the _night pair; any
        // other mode uses the plain resources.
        if (CornerRadiusUtils.isLevelOne(config.mode)) {
            brandRes = Colors.vui_color_brand_day;
        } else if (CornerRadiusUtils.isLevelTwo(config.mode)) {
            brandRes = Colors.vui_color_brand_night;
        } else {
            brandRes = Colors.vui_color_brand;
        }

        int ultraMutedRes;
        if (CornerRadiusUtils.isLevelOne(config.mode)) {
            ultraMutedRes = Colors.vui_color_txt_ic_1_day;
        } else if (CornerRadiusUtils.isLevelTwo(config.mode)) {
            ultraMutedRes = Colors.vui_color_txt_ic_1_night;
        } else {
            ultraMutedRes = Colors.vui_color_txt_ic_1;
        }

        //错误颜色
        int warning = Colors.vui_global_function_danger;

        // The cases come in pairs that share a style. -1 and -4 give brand text on all three
        // buttons. -2 and -5 give the positive button brand text and stroke, with muted text on
        // the others; -3 and -6 do the same with the danger color. -7 and -8 give brand text and
        // stroke to both positive and negative, with muted neutral text. Any other themeRes leaves
        // the buttons uncolored, for example 0 when ThemedDialog did not store its fields.
        switch (this.config.themeRes) {
            case -1:
            case -4:
                colorRes = brandRes;
                btn1.setTextColor(VivoContent.resources.getColor(colorRes, false));
                btn2.setTextColor(VivoContent.resources.getColor(colorRes, false));
                btn3.setTextColor(VivoContent.resources.getColor(colorRes, false));
                break;
            case -2:
            case -5:
                //btn1颜色描边字体
                colorRes = brandRes;
                btn1.setTextColor(VivoContent.resources.getColor(colorRes, false));
                btn1.setStrokeColor(VivoContent.resources.getColor(colorRes, false));

                btn2.setTextColor(VivoContent.resources.getColor(ultraMutedRes, false));
                btn3.setTextColor(VivoContent.resources.getColor(ultraMutedRes, false));
                break;
            case -3:
            case -6:
                // 警示样式
                //btn1颜色描边字体
                colorRes = warning;
                btn1.setTextColor(VivoContent.resources.getColor(colorRes, false));
                btn1.setStrokeColor(VivoContent.resources.getColor(colorRes, false));

                btn2.setTextColor(VivoContent.resources.getColor(ultraMutedRes, false));
                btn3.setTextColor(VivoContent.resources.getColor(ultraMutedRes, false));
                break;
            case -7:
            case -8:
                //btn1颜色描边字体
                colorRes = brandRes;
                btn1.setTextColor(VivoContent.resources.getColor(colorRes, false));
                btn1.setStrokeColor(VivoContent.resources.getColor(colorRes, false));

                btn2.setTextColor(VivoContent.resources.getColor(colorRes, false));
                btn2.setStrokeColor(VivoContent.resources.getColor(colorRes, false));

                btn3.setTextColor(VivoContent.resources.getColor(ultraMutedRes, false));
                break;
        }
    }
}
