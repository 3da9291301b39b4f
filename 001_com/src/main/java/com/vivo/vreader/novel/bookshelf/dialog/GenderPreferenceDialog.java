/*
 * Asks the user to pick a gender preference and applies the choice. showDialog() builds the dialog
 * on first use, reports an exposure and, unless forced, records the showing in preferences.
 * Tapping the boy or girl icon or button calls selectGender with "0" or "1", and then the dialog
 * is dismissed. selectGender stores the preference, may start a background request, moves the
 * host's pager and posts a GenderChangeEvent. GenderDialogDismissListener reacts to the dismiss.
 * Each constructor sets either the listener or the host, never both, so only one of the two paths
 * in the dismiss listener runs for a given dialog.
 */
package com.vivo.vreader.novel.bookshelf.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.sp.SpStore;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.common.utils.VWorkThreadManager;
import com.vivo.vreader.dialog.BrowserAlertDialog;
import com.vivo.vreader.dialog.DialogParams;
import com.vivo.vreader.dialog.DialogRomAttribute;
import com.vivo.vreader.novel.bookshelf.event.GenderChangeEvent;
import com.vivo.vreader.novel.bookshelf.fragment.BookStoreFragment;
import com.vivo.vreader.novel.bookshelf.mvp.model.DailyGuideRequestTask;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;
import com.vivo.vreader.novel.bookshelf.sp.NovelBookshelfPrefs;
import com.vivo.vreader.novel.reader.NovelReaderUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Objects;

public class GenderPreferenceDialog implements View.OnClickListener {
    public ImageView boyIcon;
    public Button boyButton;
    public View contentView;
    public AlertDialog dialog;
    public Context context;
    /**
     * Last gender picked in this dialog: "0" from the boy controls, "1" from the girl controls,
     * and "2" until one is tapped.
     */
    public String gender = "2";
    public ImageView girlIcon;
    public Button girlButton;
    /**
     * Set when a pick differs from the stored preference. Only the dismiss listener clears it, and
     * only when a listener is present.
     */
    public boolean genderChanged = false;
    public GenderChangeListener listener;

    public interface GenderChangeListener {
        /**
         * Called when the dialog closes, with the gender now chosen ("2" until one is picked).
         */
        default void onGenderChanged(String gender) {
        }
    }

    public interface GenderPreferenceHost {
    }

    public TextView likeNovelText;
    public ImageView closeButton;
    public GenderPreferenceHost host;
    /**
     * Source tag sent as "src" with both the exposure report and the pick report.
     */
    public String source;

    public GenderPreferenceDialog(Context context, GenderChangeListener genderChangeListener, String str) {
        this.context = context;
        this.listener = genderChangeListener;
        this.source = str;
    }

    public GenderPreferenceDialog(Context context, GenderPreferenceHost genderPreferenceHost, String str) {
        this.context = context;
        this.host = genderPreferenceHost;
        this.source = str;
    }

    /**
     * Builds the dialog on the first call and reuses it afterwards. With force false, the show
     * also stores the current time and bumps the stored count, for example from 2 to 3. Forced
     * shows leave both values untouched.
     */
    public void showDialog(boolean force) {
        AlertDialog alertDialog = this.dialog;
        if (alertDialog == null && alertDialog == null) {
            initDialog();
        }
        this.dialog.show();
        HashMap<String, String> map = new HashMap<>();
        map.put("src", this.source);
        NovelReaderUtils.reportEvent("276|001|02|216", map);
        if (!force) {
            SpStore sp = BookshelfSp.SP;
            sp.putLong2("key_last_show_gender_preference_dialog_time", System.currentTimeMillis());
            sp.putInt3("key_show_gender_preference_dialog_times", sp.getInt("key_show_gender_preference_dialog_times", 0) + 1);
        }
    }

    /**
     * Does nothing before the dialog is built or while it is hidden. A real dismiss runs
     * GenderDialogDismissListener.
     */
    public void dismissDialog() {
        AlertDialog alertDialog = this.dialog;
        if (alertDialog == null || !alertDialog.isShowing()) {
            return;
        }
        this.dialog.dismiss();
    }

    public void dismiss() {
        dismissDialog();
    }

    public boolean isShowing() {
        return isDialogShowing();
    }

    public boolean isDialogShowing() {
        AlertDialog alertDialog = this.dialog;
        return alertDialog != null && alertDialog.isShowing();
    }

    private void initDialog() {
        this.contentView = LayoutInflater.from(this.context).inflate(R.layout.dialog_gender_preference, (ViewGroup) null);
        this.contentView.findViewById(R.id.gender_preference_dialog_container);
        this.boyIcon = (ImageView) this.contentView.findViewById(R.id.gender_preference_dialog_choose_boy_icon);
        this.boyButton = (Button) this.contentView.findViewById(R.id.gender_preference_dialog_choose_boy_button);
        this.girlIcon = (ImageView) this.contentView.findViewById(R.id.gender_preference_dialog_choose_girl_icon);
        this.girlButton = (Button) this.contentView.findViewById(R.id.gender_preference_dialog_choose_girl_button);
        this.closeButton = (ImageView) this.contentView.findViewById(R.id.gender_preference_dialog_close);
        this.likeNovelText = (TextView) this.contentView.findViewById(R.id.choose_like_novel);
        // Style 1 is bold, so the prompt text is drawn in bold.
        this.likeNovelText.setTypeface(Typeface.defaultFromStyle(1));
        // Skin is applied right after the lookups above, because it sets drawables on those views.
        applySkin();
        this.boyIcon.setOnClickListener(this);
        this.girlIcon.setOnClickListener(this);
        this.boyButton.setOnClickListener(this);
        this.girlButton.setOnClickListener(this);
        this.closeButton.setOnClickListener(this);
        // 8 dp converted to pixels for the current density, used for the spacing values below.
        int dpToPx = NovelUtils.dpToPx(this.context, 8.0f);
        BrowserAlertDialog.BrowserAlertDialogBuilder builder = new BrowserAlertDialog.BrowserAlertDialogBuilder(this.context);
        DialogRomAttribute dialogRomAttribute = new DialogRomAttribute();
        dialogRomAttribute.cancelable = true;
        dialogRomAttribute.secondaryGravity = DialogRomAttribute.CustomGravity.CENTER;
        builder.romAttribute(dialogRomAttribute);
        DialogParams dialogParams = builder.params;
        dialogParams.hasTitleBar = true;
        dialogParams.view = this.contentView;
        dialogParams.checkable = true;
        dialogParams.viewSpacingLeft = dpToPx;
        dialogParams.viewSpacingTop = 0;
        dialogParams.selectedItemIndex = dpToPx;
        dialogParams.maxHeight = 0;
        // The dismiss listener runs on every way the dialog closes: the close icon, a gender pick,
        // or cancelling the dialog, which is allowed because cancelable is true.
        dialogParams.dismissListener = new GenderDialogDismissListener(this);
        builder.customView(dialogParams.view);
        this.dialog = builder.create();
    }

    public void applySkin() {
        // Does nothing until initDialog has inflated the views, so a skin change before the first
        // show is harmless.
        View view = this.contentView;
        if (view != null) {
            view.setBackground(SkinHelper.getDrawable(R.drawable.search_feedback_dialog_bg));
            this.boyIcon.setImageDrawable(SkinHelper.getDrawable(R.drawable.gender_preference_dialog_boy_icon));
            this.girlIcon.setImageDrawable(SkinHelper.getDrawable(R.drawable.gender_preference_dialog_girl_icon));
            this.closeButton.setImageDrawable(SkinHelper.getDrawable(R.drawable.gender_preference_dialog_close));
            this.girlButton.setTextColor(SkinHelper.getColorStateList(R.color.gender_preference_dialog_girl_button_text_color));
            this.boyButton.setTextColor(SkinHelper.getColorStateList(R.color.gender_preference_dialog_boy_button_text_color));
            this.contentView.findViewById(R.id.gender_preference_dialog_cover).setBackground(SkinHelper.getDrawable(R.drawable.gender_preference_dialog_cover_color));
        }
    }

    public final void selectGender(String str) {
        // The comparison runs before the new value is stored; storing first would make every pick
        // look unchanged. Picking the stored gender again leaves the flag as it was.
        if (!TextUtils.equals(NovelBookshelfPrefs.getGenderPreference(), str)) {
            this.genderChanged = true;
        }
        if (this.genderChanged) {
            ThreadManager threadManager = ThreadManager.getInstance();
            DailyGuideRequestTask task = DailyGuideRequestTask.INSTANCE;
            Objects.requireNonNull(threadManager);
            // DailyGuideRequestTask runs on a worker thread, and only when the flag is set.
            VWorkThreadManager.runAsync("WorkerThread", task);
        }
        NovelBookshelfPrefs.setGenderPreference(str);
        // Marks the choice as made locally, which makes the dismiss listener report this value
        // instead of the "2" default.
        NovelBookshelfPrefs.setGenderPreferenceLocalChosen(true);
        VivoLog.info("NOVEL_GenderPreferenceDialog", " setCurrentGender is" + str);
        // For the report, "0" maps to "1", and every other value, "1" included, maps to "2".
        String str2 = "0".equals(str) ? "1" : "2";
        HashMap<String, String> map = new HashMap<>();
        map.put("src", this.source);
        map.put("button_name", str2);
        NovelReaderUtils.reportEvent("276|001|01|216", map);
        GenderPreferenceHost genderPreferenceHost = this.host;
        if (genderPreferenceHost != null) {
            BookStoreFragment f = (BookStoreFragment) genderPreferenceHost;
            // Example: "1" selects pageIdHotRank, while "0" and any other value select
            // pageIdBookMall.
            int i = "0".equals(str) ? f.pageIdBookMall : "1".equals(str) ? f.pageIdHotRank : f.pageIdBookMall;
            ViewPager viewPager = f.viewPager;
            if (viewPager != null) {
                // Scrolls smoothly to that page and refreshes the status bar, but only when the
                // pager exists.
                viewPager.setCurrentItem(i, true);
                f.updateStatusBar();
            }
        }
        // Posted on every pick, whether or not the gender changed.
        EventBus.getDefault().post(new GenderChangeEvent(str));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.gender_preference_dialog_close) {
            // Closing without a pick leaves the stored preference and the change flag alone.
            dismissDialog();
        } else if (id == R.id.gender_preference_dialog_choose_boy_button) {
            // The gender is stored before dismissing, so the dismiss listener sees the new
            // preference and the change flag.
            this.gender = "0";
            selectGender("0");
            dismissDialog();
        } else if (id == R.id.gender_preference_dialog_choose_girl_button) {
            this.gender = "1";
            selectGender("1");
            dismissDialog();
        } else if (id == R.id.gender_preference_dialog_choose_boy_icon) {
            // The icons act exactly like the buttons of the same gender.
            this.gender = "0";
            selectGender("0");
            dismissDialog();
        } else if (id == R.id.gender_preference_dialog_choose_girl_icon) {
            this.gender = "1";
            selectGender("1");
            dismissDialog();
        }
    }
}
