/*
 * Holds the views of one reader setting row and wires up its tap and its checkbox. The type given
 * shows the checkbox for 2, and the summary and arrow for 3. When clickListener is set, a row tap
 * opens the line spacing choice dialog if the handler's view carries the line spacing tag. When
 * checkListener is set, a checkbox change saves whichever of volume-key page turning,
 * navigation-key hiding or gold-coin display matches the handler's view tag. applyTheme colours
 * every part from the current skin.
 */
package com.vivo.vreader.novel.reader.widget;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.R;
import com.vivo.vreader.common.dataanalytics.datareport.DataAnalyticsMapUtil;
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.novel.reader.activity.ChoiceItemClickListener;
import com.vivo.vreader.novel.reader.activity.LineSpaceChoiceListener;
import com.vivo.vreader.novel.reader.activity.ReaderBaseActivity;
import com.vivo.vreader.novel.reader.activity.ReaderSettingActivity;
import com.vivo.vreader.novel.reader.activity.ToggleItemClickListener;
import com.vivo.vreader.novel.reader.model.local.ReaderSettings;
import com.vivo.vreader.novel.reader.model.setting.ReaderSettingItem;
import com.vivo.vreader.novel.reader.model.setting.SettingOptionGroup;
import com.vivo.vreader.novel.reader.sp.ReaderConfigPrefs;
import com.vivo.vreader.novel.utils.GeneralUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;

public class SettingItemHolder {
    public View itemView;
    
    public View dividerLine;
    public TextView titleText;
    public TextView subTitleText;
    public TextView summaryText;
    public ImageView expandArrow;
    public MonsterUiCheckbox checkBox;

    public ClickListener clickListener;
    public CheckListener checkListener;

    /**
     * Views are bound by id, so the layout must contain all six ids. A type other than 2 or 3
     * hides the checkbox, summary and arrow.
     */
    public SettingItemHolder(View itemView, int type) {
        this.itemView = itemView;
        this.dividerLine = itemView.findViewById(R.id.divider_line);
        this.titleText = itemView.findViewById(R.id.title);
        this.subTitleText = itemView.findViewById(R.id.sub_title);
        this.summaryText = itemView.findViewById(R.id.summary);
        this.expandArrow = itemView.findViewById(R.id.expand_arrow);
        this.checkBox = itemView.findViewById(R.id.checkBox);

        this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at click time, so it can be set after construction. It must
                // be a ChoiceItemClickListener, whose view, item and holder are used.
                ClickListener listener = clickListener;
                if (listener != null) {
                    String tag = (String) view.getTag();
                    ChoiceItemClickListener handler = (ChoiceItemClickListener) listener;
                    ReaderSettingActivity activity = handler.activity;
                    String itemTag = (String) handler.view.getTag();
                    ReaderSettingItem settingItem = handler.item;
                    SettingItemHolder holder = handler.holder;
                    // Only the line spacing item is handled; taps on rows with other tags do
                    // nothing here.
                    if (TextUtils.equals(itemTag, activity.getResources().getString(R.string.reader_line_space))) {
                        // Show the line space choice dialog
                        SettingOptionGroup optionGroup = new SettingOptionGroup();
                        optionGroup.name = settingItem.label;
                        optionGroup.values = Arrays.asList(AdSdkUtils.getAppContext().getResources()
                                .getStringArray(R.array.reader_line_choices));
                        // selectedValues gets three entries with the default hint in the middle,
                        // and selectedIndex comes from the saved line space index.
                        optionGroup.selectedValues = Arrays.asList(new String[]{"",
                                AdSdkUtils.getAppContext().getResources()
                                .getString(R.string.reader_line_space_default_hint), ""});
                        optionGroup.selectedIndex = ReaderSettings.getInstance().getLineSpaceIndex();
                        SettingChoiceDialog choiceDialog = new SettingChoiceDialog(activity, optionGroup);
                        choiceDialog.build();
                        // The choice listener is attached after build() and before the dialog is
                        // shown.
                        choiceDialog.choiceListener = new LineSpaceChoiceListener(activity, settingItem, holder);
                        // The dialog is shown only when it was built and isActivityActive reports
                        // the activity as active.
                        if (choiceDialog.dialog != null && com.vivo.ad.adsdk.utils.AdSdkUtils.isActivityActive(choiceDialog.activity)) {
                            choiceDialog.dialog.show();
                        }
                        AlertDialog alertDialog = choiceDialog.dialog;
                        if (alertDialog != null) {
                            // The divider lookups run after show() and are each null-checked,
                            // which covers an unshown dialog or a layout without that id.
                            View bottomDivider = alertDialog.findViewById(R.id.title_bottom_divider);
                            View titleDivider = choiceDialog.dialog.findViewById(R.id.titleDivider);
                            if (bottomDivider != null) {
                                bottomDivider.setVisibility(View.VISIBLE);
                            }
                            if (titleDivider != null) {
                                titleDivider.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        });
        // applyTheme at the end of the constructor replaces this background with the divider
        // drawable.
        dividerLine.setVisibility(View.VISIBLE);
        dividerLine.setBackgroundColor(SkinHelper.getColor(R.color.global_setting_line_color_heavy));
        checkBox.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        checkBox.setCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(View v, boolean isChecked) {
                // Must be a ToggleItemClickListener; its view tag selects which setting the
                // checkbox controls.
                CheckListener listener = checkListener;
                if (listener != null) {
                    ToggleItemClickListener handler = (ToggleItemClickListener) listener;
                    AppCompatActivity activity = handler.activity;
                    String tag = (String) handler.view.getTag();
                    ReaderSettingItem settingItem = handler.item;
                    boolean equals = TextUtils.equals(tag,
                            activity.getResources().getString(R.string.reader_turn_page_by_volume_key));
                    String s = "1";
                    if (equals) {
                        // Writes only when the stored value differs, so a repeated notification
                        // with the same state neither saves nor reports again.
                        if (ReaderSettings.getInstance().isTurnPageByVolume() != isChecked) {
                            settingItem.enabled = isChecked;
                            ReaderConfigPrefs.readerConfigPref.putBoolean("key_turn_page_by_volume_key", isChecked);
                            // Reports "1" when switched on and "0" when switched off.
                            DataReportUtil.reportTraceDelayed("147|014|01|216", 1,
                                    DataAnalyticsMapUtil.get().putString("volume_flip", !isChecked ? "0" : s));
                        }
                    } else if (TextUtils.equals(tag, activity.getResources().getString(R.string.reader_hide_navigation_keys))) {
                        if (ReaderSettings.getInstance().isHideNavigationKey() != isChecked) {
                            settingItem.enabled = isChecked;
                            ReaderConfigPrefs.readerConfigPref.putBoolean("key_hide_navigation_key", isChecked);
                            // HideNavigationEvent is posted on the default EventBus after the
                            // preference is written.
                            EventBus.getDefault().post(new ReaderBaseActivity.HideNavigationEvent());
                            DataReportUtil.reportTraceDelayed("147|015|01|216", 1,
                                    DataAnalyticsMapUtil.get().putString("hide_navigation", !isChecked ? "0" : s));
                        }
                    } else if (TextUtils.equals(tag, activity.getResources().getString(R.string.reader_gold_exhibit))
                            && ReaderSettings.getInstance().isShowGoldCoinKey() != isChecked) {
                        // Gold-coin display updates the item and the preference but sends no
                        // report.
                        settingItem.enabled = isChecked;
                        ReaderConfigPrefs.readerConfigPref.putBoolean("key_show_gold_coin_key", isChecked);
                    }
                }
            }
        });
        summaryText.setVisibility(type == 3 ? View.VISIBLE : View.GONE);
        expandArrow.setVisibility(type == 3 ? View.VISIBLE: View.GONE);

        applyTheme();
    }

    /**
     * Sets every colour and drawable from SkinHelper, including the checkbox's own theme, so a
     * later call picks up the current skin.
     */
    public void applyTheme() {
        itemView.setBackground(SkinHelper.getDrawable(R.drawable.preference_both));
        dividerLine.setBackground(SkinHelper.getDrawable(R.color.novel_setting_item_divider_color));
        titleText.setTextColor(SkinHelper.getColor(R.color.preference_title_color));
        subTitleText.setTextColor(SkinHelper.getColor(R.color.preference_summary_color));
        summaryText.setTextColor(SkinHelper.getColor(R.color.preference_summary_color));
        expandArrow.setBackground(SkinHelper.getDrawable(R.drawable.setting_arrow));
        checkBox.applyTheme();
    }

    /**
     * Empty markers: the handlers cast them to ChoiceItemClickListener and
     * ToggleItemClickListener.
     */
    public interface ClickListener {
    }

    public interface CheckListener {
    }
}
