package com.vivo.vreader.novel.reader.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

import com.vivo.vreader.novel.reader.model.setting.SettingOptionGroup;

import java.util.List;

/**
 * Single-choice dialog for a reader setting: lists the group's values (each followed by its hint
 * from selectedValues, when there is one), marks selectedIndex, and reports the picked index to
 * choiceListener before closing.
 */
public class SettingChoiceDialog {

    public interface ItemSelectListener {
        void onItemSelected(int index);
    }

    public final Activity activity;
    public final SettingOptionGroup optionGroup;
    public AlertDialog dialog;
    public ItemSelectListener choiceListener;

    public SettingChoiceDialog(Activity activity, SettingOptionGroup optionGroup) {
        this.activity = activity;
        this.optionGroup = optionGroup;
    }

    /**
     * Creates the dialog; it stays null without an activity or without values.
     */
    public void build() {
        if (activity == null || optionGroup == null || optionGroup.values == null || optionGroup.values.isEmpty()) {
            return;
        }
        List<String> values = optionGroup.values;
        List<String> hints = optionGroup.selectedValues;
        CharSequence[] items = new CharSequence[values.size()];
        for (int i = 0; i < items.length; i++) {
            String hint = hints != null && i < hints.size() ? hints.get(i) : null;
            items[i] = TextUtils.isEmpty(hint) ? values.get(i) : values.get(i) + " " + hint;
        }
        dialog = new AlertDialog.Builder(activity)
                .setTitle(optionGroup.name)
                .setSingleChoiceItems(items, optionGroup.selectedIndex, (d, which) -> {
                    if (choiceListener != null) {
                        choiceListener.onItemSelected(which);
                    }
                    d.dismiss();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
