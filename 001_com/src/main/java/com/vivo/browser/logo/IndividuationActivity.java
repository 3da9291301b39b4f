/*
 * Shows a full-screen page with one on/off switch backed by the boolean preference
 * "com.vivo.browser.open_individuation" (default true), plus a title, subtitle and document text.
 * Turning the switch on saves at once. Turning it off, unless the hint is suppressed, opens a hint
 * dialog and returns without saving; when the dialog is dismissed, restoreSwitchState sets the
 * switch back to the stored value. saveSwitchState writes the preference and reports the stored
 * value as an event. onResume re-reads the preference, and onSkinChanged reapplies the skin
 * colours.
 */
package com.vivo.browser.logo;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.vivo.browser.common.support.R;
import com.vivo.vreader.novel.ui.base.BaseFullScreenPage;
import com.vivo.browser.ui.widget.CommonTitleView;
import com.vivo.browser.ui.widget.checkbox.CheckedChangeListener;
import com.vivo.browser.ui.widget.checkbox.CommonUiCheckBox;
import com.vivo.browser.ui.widget.dialog.DialogUtils;
import com.vivo.browser.utils.proxy.AppContextProxy;
import com.vivo.content.base.datareport.DataReport;
import com.vivo.content.base.skinresource.common.skin.SkinResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndividuationActivity extends BaseFullScreenPage {
    public CommonTitleView titleView;
    public CommonUiCheckBox checkBox;

    /**
     * Created the first time the user tries to switch off, then reused; its dismiss listener
     * resets the switch from the stored preference.
     */
    public Dialog switchHintDialog;
    /**
     * When true, switching off skips the dialog and saves directly; turning the switch on clears
     * it, here and in onResume.
     */
    public boolean switchHintSuppressed;

    public TextView titleText;
    public TextView subTitleText;
    public TextView contentText;

    /**
     * The dialog argument is not used; the switch is set from the stored value, so it shows what
     * was saved rather than the tap that opened the dialog.
     */
    public void restoreSwitchState(DialogInterface dialog) {
        boolean state = IndividuationPrefs.getBoolean("com.vivo.browser.open_individuation", true);
        checkBox.setChecked(state);
    }

    /**
     * The value is read back after writing, so button_state reports "1" or "0" for what is
     * actually stored.
     */
    public void saveSwitchState(boolean checked) {
        IndividuationPrefs.putBoolean("com.vivo.browser.open_individuation", checked);
        Map<String, String> map = new HashMap<>();
        map.put("button_state", IndividuationPrefs.getBoolean("com.vivo.browser.open_individuation", true)?"1":"0");
        DataReport.reportEvent("003|002|01|216", 1, map);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_individuation);
        titleView = findViewById(R.id.title_view_new);
        titleView.setCenterTitleText(getString(R.string.individuation_service_title));
        titleView.setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // From API 24 the title bar refreshes for the current window configuration.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            isInMultiWindowMode();
            titleView.refreshConfiguration();
        }

        boolean isChecked = IndividuationPrefs.getBoolean("com.vivo.browser.open_individuation", true);

        // One switch widget per UI style is looked up; only the chosen one is made visible and
        // wired.
        if (AppContextProxy.isOsEleven()) {
            this.checkBox = findViewById(R.id.osElevenCheckBox);
        } else {
            this.checkBox = findViewById(R.id.monsteruiCheckBox);
        }
        checkBox.setVisibility(View.VISIBLE);
        checkBox.setChecked(isChecked);
        checkBox.setCheckedChangeListener(new CheckedChangeListener() {
            @Override
            public void onCheckedChanged(View v, boolean isChecked) {
                // Switch-off with the hint active returns before saveSwitchState, so the
                // preference keeps its old value while the dialog is shown.
                if (!isChecked && !switchHintSuppressed) {
                    if (switchHintDialog == null) {
                        switchHintDialog = DialogUtils.createDialog(IndividuationActivity.this,
                                getString(R.string.individuation_switch_hint),
                                new SwitchHintClickListener(IndividuationActivity.this));
                        switchHintDialog.setCanceledOnTouchOutside(false);
                        switchHintDialog.setOnDismissListener(d -> restoreSwitchState(d));
                    }
                    switchHintDialog.show();
                    return;
                }
                // Switching on re-arms the hint, so a later switch-off asks again.
                if (isChecked) {
                    switchHintSuppressed = false;
                }
                saveSwitchState(isChecked);
            }
        });

        titleText = findViewById(R.id.title);
        subTitleText = findViewById(R.id.sub_title);
        contentText = findViewById(R.id.txt_content);
        // onSkinChanged uses checkBox, titleView and the three text views, so it must run only
        // after all of them are bound.
        onSkinChanged();

        String content = getString(R.string.individuation_service_doc);
        if (!TextUtils.isEmpty(content)) {
            List<Integer> position = null;
            // Text between pairs of $ markers is made bold and coloured. Positions are recorded in
            // the marked string and the markers are removed afterwards.
            int firstNum = content.indexOf("$");
            if (firstNum >= 0) {
                // The list is created only when a $ exists; otherwise position stays null and both
                // span loops are skipped.
                position = new ArrayList<Integer>(100);
            }
            while (firstNum >= 0) {
                int secondNum = content.indexOf("$", firstNum + 1);
                // An unpaired trailing $ ends the scan; replace still removes it, but it gets no
                // span.
                if (secondNum < 0) {
                    break;
                }
                position.add(firstNum);
                position.add(secondNum);
                firstNum = content.indexOf("$", secondNum + 1);
            }
            content = content.replace("$", "");

            SpannableString spanText = new SpannableString(content);

            if (position != null) {
                // Before pair i/2 opens, i markers have been removed, so start = open - i and end
                // = close - i - 1. Example: "a$bc$d" gives 1 and 4; after removal "abcd" is
                // spanned from 1 to 3, which is "bc".
                for (int i = 0; i < position.size(); i = i + 2) {
                    spanText.setSpan(new StyleSpan(Typeface.BOLD), position.get(i) - i,
                            position.get(i + 1) - i - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }


            if (position != null) {
                for (int i = 0; i < position.size(); i = i + 2) {
                    spanText.setSpan(new ForegroundColorSpan(SkinResourceUtils.getColor(
                            R.color.preference_title_color)), position.get(i) - i,
                            position.get(i + 1) - i - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            contentText.setText(spanText);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The preference may have changed while the page was hidden, so the switch is re-synced
        // each time the page resumes.
        boolean isChecked = IndividuationPrefs.getBoolean("com.vivo.browser.open_individuation", true);

        if (isChecked) {
            switchHintSuppressed = false;
        }

        if (checkBox != null) {
            checkBox.setChecked(isChecked);
        }
    }

    /**
     * None of the views is null-checked here, so this must not run before onCreate has bound them.
     */
    @Override
    public void onSkinChanged() {
        super.onSkinChanged();
        checkBox.applySkin();
        titleView.applyTheme();
        titleText.setTextColor(SkinResourceUtils.getColor(R.color.preference_title_color));
        subTitleText.setTextColor(SkinResourceUtils.getColor(R.color.preference_second_title_color));
        contentText.setTextColor(SkinResourceUtils.getColor(R.color.preference_title_color));
    }
}
