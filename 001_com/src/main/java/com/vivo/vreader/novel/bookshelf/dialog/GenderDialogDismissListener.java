/*
 * Runs when the gender preference dialog closes. It first reports the current gender to the
 * dialog's listener, showing a toast and clearing the change flag when a new gender was picked.
 * Then, if the dialog has a host, it builds a guide popup on the host BookStoreFragment and shows
 * it above the tab bar. Finally it stores true under the guide key and goes on into the fragment's
 * cash task and cash dialog flow.
 */
package com.vivo.vreader.novel.bookshelf.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.utils.ToastUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.bookshelf.fragment.BookStoreFragment;
import com.vivo.vreader.novel.bookshelf.fragment.NoOpBookshelfCallback;
import com.vivo.vreader.novel.bookshelf.fragment.PopupClickListener;
import com.vivo.vreader.novel.bookshelf.fragment.PopupDismissListener;
import com.vivo.vreader.novel.bookshelf.fragment.PopupDismissRunnable;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;
import com.vivo.vreader.novel.bookshelf.sp.NovelBookshelfPrefs;
import com.vivo.vreader.novel.common.BrowserPopUpWindow;
import com.vivo.vreader.novel.utils.GeneralUtils;
import com.vivo.ad.adsdk.utils.AdSdkUtils;

public class GenderDialogDismissListener implements DialogInterface.OnDismissListener {
    public final GenderPreferenceDialog dialog;

    public GenderDialogDismissListener(GenderPreferenceDialog genderPreferenceDialog) {
        this.dialog = genderPreferenceDialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        GenderPreferenceDialog.GenderChangeListener genderChangeListener = this.dialog.listener;
        if (genderChangeListener != null) {
            // The stored preference is used only after a local choice has been made; otherwise the
            // value is "2", the same default the dialog starts with.
            String currentGender = NovelBookshelfPrefs.isGenderPreferenceLocalChosen() ? NovelBookshelfPrefs.getGenderPreference() : "2";
            boolean z = this.dialog.genderChanged;
            // The listener hands the gender on to the page that opened the dialog.
            genderChangeListener.onGenderChanged(currentGender);
            if (z) {
                ToastUtils.showToastResId(R.string.choose_gender_successful_and_goto_bookstore);
            }
            // Clearing the flag here makes the toast fire once per real change. With no listener
            // set, the flag is left as it is.
            this.dialog.genderChanged = false;
        }
        GenderPreferenceDialog.GenderPreferenceHost genderPreferenceHost = this.dialog.host;
        if (genderPreferenceHost != null) {
            // The host is taken to be a BookStoreFragment; any other host type fails this cast.
            BookStoreFragment f1 = (BookStoreFragment) genderPreferenceHost;
            f1.guideView = f1.getLayoutInflater().inflate(R.layout.novel_gender_preference_guide, (ViewGroup) null);
            f1.skinGuideImage = f1.guideView.findViewById(R.id.choose_gender_preference_in_my_region_hint);
            // Measuring with zero, that is unspecified, specs gives the guide its natural size,
            // which the offsets below need before the guide is ever laid out.
            f1.guideView.measure(0, 0);
            f1.popUpWindow = new BrowserPopUpWindow(f1.guideView, -2, -2, true);
            f1.popUpWindow.setOutsideTouchable(false);
            f1.popUpWindow.setFocusable(true);
            f1.popUpWindow.setBackgroundDrawable(new ColorDrawable(0));
            f1.popUpWindow.setOnDismissListener(new PopupDismissListener(f1));
            f1.skinGuideImage.setOnClickListener(new PopupClickListener(f1));
            f1.isCashListenerAdded = !f1.isCashListenerAdded;
            View view = f1.getActivity().findViewById(R.id.novel_tab_container);
            int measuredWidth = f1.guideView.getMeasuredWidth();
            // Example: a 200 px wide guide plus 30 dp at density 3 (90 px) gives an x offset of
            // -(200 + 90) = -290.
            int dpToPx = -(measuredWidth + GeneralUtils.dpToPx(AdSdkUtils.getCoreContext(), 30.0f));
            int height = view.getHeight();
            // Example: a 100 px guide over a 150 px tab bar gives -250. This lifts the popup by
            // the bar's height plus its own, so the popup's bottom meets the bar's top.
            int measuredHeight = -(f1.guideView.getMeasuredHeight() + height);
            // Show the guide above the tab bar, aligned to its end edge
            f1.popUpWindow.showAsDropDown(view, dpToPx, measuredHeight, 8388613);
            // Schedules PopupDismissRunnable to run 3000 ms later.
            ThreadManager.getInstance().postDelayed(new PopupDismissRunnable(f1), 3000L);
            BookshelfSp.SP.putBoolean2("KEY_gender_preference_guide", true);
            f1.handleCashTask();
            f1.showBookStoreCashDialog();
        }
    }
}
