/*
 * Builds a bottom-sheet "more" menu for a short-drama ad, with a report entry and a close entry
 * styled from the current skin. The constructor inflates and styles the content view once.
 * showMoreMenu wraps that same view in a dialog it creates on the first call and reuses
 * afterwards, so the click handlers set in the constructor stay attached across shows.
 */
package com.vivo.vreader.skit.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.content.widgets.ext.vbottomsheetdialog.ThemedBottomSheetDialog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.VivoFontHelper;

public class SkitAdMoreMenu {

    public final Context context;
    public final DialogInterface.OnDismissListener dismissListener;
    public final SkitAdMoreMenuCallback callback;

    public ViewGroup moreView;
    public ThemedBottomSheetDialog bottomSheet;

    public TextView reportView;
    public TextView closeView;

    /**
     * All inflation and styling runs here, not in showMoreMenu. The inflated view has no parent
     * until showMoreMenu hands it to the dialog as its custom view.
     */
    public SkitAdMoreMenu(Context context, DialogInterface.OnDismissListener dismissListener, SkitAdMoreMenuCallback callback) {
        this.context = context;
        this.dismissListener = dismissListener;
        this.callback = callback;

        // init view
        moreView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.skit_ad_bottom_more_layout, null);
        closeView = moreView.findViewById(R.id.close);
        reportView = moreView.findViewById(R.id.report);


        // Both listeners get the menu instance itself, which exposes callback and bottomSheet as
        // public fields.
        reportView.setOnClickListener(new PositiveButtonClickListener(this));
        closeView.setOnClickListener(new NegativeButtonClickListener(this));

        VivoFontHelper.applyFont(reportView, 55, Typeface.DEFAULT);
        VivoFontHelper.applyFont(closeView, 55, Typeface.DEFAULT);
        reportView.setTextColor(SkinHelper.getColor(R.color.vui_color_txt_ic_1));
        Drawable report = SkinHelper.getDrawable(R.drawable.skit_report_skit);
        reportView.setCompoundDrawablesWithIntrinsicBounds(null, report, null, null);

        closeView.setTextColor(SkinHelper.getColor(R.color.vui_color_txt_ic_1));
        Drawable close = SkinHelper.getDrawable(R.drawable.skit_close_ad);
        closeView.setCompoundDrawablesWithIntrinsicBounds(null, close, null, null);
    }

    public void showMoreMenu() {
        // If the context is no longer alive, nothing is shown and bottomSheet is left as it was.
        if (!AdSdkUtils.isContextAlive(context)) {
            return;
        }

        // The dialog is built and set up once. Later calls reuse it, so dismissListener and
        // moreView are bound on the first successful call and never rebound.
        if (bottomSheet == null) {
            bottomSheet = new ThemedBottomSheetDialog(context);
            bottomSheet.contentHolder.title = bottomSheet.context.getString(R.string.skit_menu_more);
            bottomSheet.contentHolder.titleResId = Gravity.START;
            bottomSheet.contentHolder.customView = moreView;
            bottomSheet.setOnDismissListener(dismissListener);
            bottomSheet.setupViews();
        }
        // Calling again while the sheet is visible does nothing.
        if (!bottomSheet.isShowing()) {
            bottomSheet.show();
        }

    }

    /**
     * Implemented by the owner of the menu; this class only stores it.
     */
    public interface SkitAdMoreMenuCallback {
        void onReport();

        void onCloseAd();
    }
}
