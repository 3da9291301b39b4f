/*
 * Builds the reader settings screen from a list of setting items. The list holds a line-spacing
 * choice, a volume-key page turn toggle, a navigation-key toggle on devices with a navigation bar,
 * and a gold-coin display toggle. Each item is inflated into a row under the container, wrapped in
 * a SettingItemHolder and given a choice or toggle listener according to its type. The holders are
 * kept so that onSkinChanged can re-theme them later. The activity is registered with
 * BookshelfReaderActivityManager in onCreate and removed in onDestroy.
 */
package com.vivo.vreader.novel.reader.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.NavigationBarUtils;
import com.vivo.vreader.novel.bookshelf.BookshelfReaderActivityManager;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.model.local.ReaderSettings;
import com.vivo.vreader.novel.reader.model.setting.ReaderSettingItem;
import com.vivo.vreader.novel.reader.widget.SettingItemHolder;
import com.vivo.vreader.novel.ui.base.BaseFullScreenPage;
import com.vivo.vreader.novel.ui.widget.TitleViewNew;

import java.util.ArrayList;
import java.util.List;

public class ReaderSettingActivity extends BaseFullScreenPage {
    public static final int DEFAULT_INDEX = 0;

    public TitleViewNew titleView;
    public LinearLayout container;
    /**
     * Created in onCreate if still null; items are appended in display order, and each becomes one
     * row.
     */
    public List<ReaderSettingItem> settingItems;
    /**
     * Filled only as rows are inflated, so it is still empty when onCreate first calls
     * onSkinChanged.
     */
    public List<SettingItemHolder> settingHolders = new ArrayList<SettingItemHolder>();

    @Override
    public void onSkinChanged() {
        super.onSkinChanged();
        View rootView = findViewById(R.id.novel_setting_rootView);
        rootView.setBackgroundColor(SkinHelper.getColor(R.color.novel_setting_more_bg));

        // applyTheme re-themes each row, and updateSkin re-themes the title bar.
        if (settingHolders != null) {
            for (SettingItemHolder holder : settingHolders) {
                holder.applyTheme();
            }
        }
        if (titleView != null) {
            titleView.updateSkin();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reader_setting);
        titleView = (TitleViewNew) findViewById(R.id.title_view_new);
        titleView.setCenterTitleText(getResources().getString(R.string.novel_more_reader_settings));
        titleView.setLeftButtonClickListener(new CloseClickListener(this));

        container = (LinearLayout) findViewById(R.id.container);
        if (settingItems == null) {
            settingItems = new ArrayList<ReaderSettingItem>();
        }

        // Type 3: item with a choice summary, type 2: item with a toggle
        ReaderSettingItem item = new ReaderSettingItem();
        // Type 3 rows show a summary and get a ChoiceItemClickListener; type 2 rows show a
        // checkbox and get a ToggleItemClickListener.
        item.label = getResources().getString(R.string.reader_line_space);
        item.type = 3;
        int lineIndex = ReaderSettings.getInstance().getLineSpaceIndex();
        String[] choices = AdSdkUtils.getCoreContext().getResources().getStringArray(R.array.reader_line_choices);
        // The stored line-space index picks the summary label, so it must lie within the
        // reader_line_choices array.
        item.value = choices[lineIndex];
        // The key equals the label and becomes the row view's tag, so rows can be told apart by
        // their localized title.
        item.key = item.label;
        settingItems.add(item);

        item = new ReaderSettingItem();
        item.label = getResources().getString(R.string.reader_turn_page_by_volume_key);
        item.type = 2;
        item.enabled = ReaderSettings.getInstance().isTurnPageByVolume();
        item.key = item.label;
        settingItems.add(item);

        // This toggle is added only on devices that report a navigation bar, so the number of rows
        // is three or four.
        if (NavigationBarUtils.hasNavigationBar()) {
            item = new ReaderSettingItem();
            item.label = getResources().getString(R.string.reader_hide_navigation_keys);
            item.type = 2;
            item.enabled = ReaderSettings.getInstance().isHideNavigationKey();
            item.key = item.label;
            settingItems.add(item);
        }

        item = new ReaderSettingItem();
        item.label = getResources().getString(R.string.reader_gold_exhibit);
        item.description = getResources().getString(R.string.reader_gold_exhibit_subTitle);
        item.type = 2;
        item.enabled = ReaderSettings.getInstance().isShowGoldCoinKey();
        item.key = item.label;
        settingItems.add(item);

        // Runs before any row exists, so here it only colours the root and the title; rows get
        // their colours in the loop below.
        onSkinChanged();

        LayoutInflater inflater = LayoutInflater.from(this);
        for (ReaderSettingItem settingItem : settingItems) {
            ViewGroup parent = container;
            // Inflated with attachToRoot false so the row gets the container's layout params, then
            // it is added explicitly.
            View convertView = inflater.inflate(R.layout.novel_setting_item_layout, parent, false);
            convertView.setTag(settingItem.key);
            parent.addView(convertView);

            // The holder receives the item type so it can set up either the summary or the
            // checkbox for the row.
            SettingItemHolder holder = new SettingItemHolder(convertView, settingItem.type);
            holder.titleText.setText(settingItem.label);
            // The subtitle is shown only for items with a description; here only the gold-coin row
            // has one.
            if (!TextUtils.isEmpty(settingItem.description)) {
                holder.subTitleText.setText(settingItem.description);
                holder.subTitleText.setVisibility(View.VISIBLE);
            }
            // The listeners are stored on the holder rather than on the view; items of any other
            // type get no listener.
            if (settingItem.type == 3) {
                holder.summaryText.setText(settingItem.value);
                holder.clickListener = new ChoiceItemClickListener(this, convertView, settingItem, holder);
            } else if (settingItem.type == 2) {
                holder.checkBox.setChecked(settingItem.enabled);
                holder.checkListener = new ToggleItemClickListener(this, convertView, settingItem);
            }

            // Every row and its child views are enabled unconditionally, since no setting here is
            // dependent on another.
            holder.itemView.setEnabled(true);
            holder.titleText.setEnabled(true);
            holder.subTitleText.setEnabled(true);
            holder.summaryText.setEnabled(true);
            holder.checkBox.setEnabled(true);

            // Text colours come from the current skin when the row is built; later skin changes go
            // through holder.applyTheme.
            holder.titleText.setTextColor(SkinHelper.getColor(R.color.preference_title_color));
            holder.subTitleText.setTextColor(SkinHelper.getColor(R.color.preference_second_title_color));
            holder.summaryText.setTextColor(SkinHelper.getColor(R.color.preference_summary_color));

            settingHolders.add(holder);
        }
        // Registered here and removed in onDestroy, so the manager holds only live instances.
        BookshelfReaderActivityManager.getInstance().addActivity(this);

        // Applies the reader's brightness setting, either following the system or using the saved
        // custom value.
        NovelReaderUtils.setScreenBrightness(this, ReaderSettings.getInstance().isFollowSystemBrightness(),
                ReaderSettings.getInstance().getCustomBrightness());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BookshelfReaderActivityManager.getInstance().removeActivity(this);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        // The title bar is refreshed when the window enters or leaves multi-window mode.
        titleView.refresh();
    }
}
