/*
 * Shows how one personal information item is used, with a popup for picking the time window of its
 * usage counts. onCreate reads a title and a serialized PersonalInfo from the intent, styles the
 * headings, fills timerOptions from a string array and loads the default window. loadInfoUsage
 * turns the selected index into a start time of now minus durations[index]. It posts a
 * PersonalInfoUsageCountsLoader for that range to the "PersonalInfoDetail" handler. Picking a
 * popup option updates the selection and the shown label, reloads and closes the popup. Back
 * closes an open popup before it finishes the page.
 */
package com.vivo.vreader.novel.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vivo.ad.adsdk.utils.TextStyleUtils;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.NetworkUtilities;
import com.vivo.vreader.common.utils.ThreadHandlerManager;
import com.vivo.vreader.novel.base.BaseFullScreenPage;
import com.vivo.vreader.novel.common.BrowserPopUpWindow;
import com.vivo.vreader.novel.personal.PersonalInfo;
import com.vivo.vreader.novel.ui.widget.ShadowLayout;
import com.vivo.vreader.novel.ui.widget.TitleViewNew;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @Description: 个人信息使用详情页面
 */
public class PersonalInformationDetailActivity extends BaseFullScreenPage implements View.OnClickListener {
    public TextView contentDocView;
    public TextView collectDaysDocView;
    public TextView sceneDocView;
    public TextView purposeDocView;

    public PersonalInfo personalInfo;
    public String title;
    public TextView timeShowView;

    public BrowserPopUpWindow popupWindow;
    public View popupView;
    /**
     * Labels for the time windows; their order must line up with durations, since both are indexed
     * by selectedIndex.
     */
    public final List<String> timerOptions = new ArrayList<>();
    /**
     * Starts at 0, the 7-day window, which is loaded first.
     */
    public int selectedIndex = 0;
    /**
     * Window lengths in milliseconds, one per option. Example: 7 * 24 * 60 * 60 * 1000L =
     * 604,800,000. The trailing L makes the last multiplication long; 10950 days is
     * 946,080,000,000 ms, beyond int range.
     */
    public final long[] durations = {
            7 * 24 * 60 * 60 * 1000L,       // 7天
            30 * 24 * 60 * 60 * 1000L,      // 30天
            90 * 24 * 60 * 60 * 1000L,      // 90天
            10950 * 24 * 60 * 60 * 1000L    // 已使用期间
    };

    /**
     * Example: index 1 gives a range from now minus 2,592,000,000 ms (30 days) up to now. An index
     * outside 0 to 3 throws ArrayIndexOutOfBoundsException.
     */
    public final void loadInfoUsage(PersonalInfo info, int selectedIndex) {
        long startTime = System.currentTimeMillis()- durations[selectedIndex];
        long endTime = System.currentTimeMillis();
        ThreadHandlerManager.getInstance().postToHandler(new PersonalInfoUsageCountsLoader(this, info, startTime, endTime), "PersonalInfoDetail");
    }

    @Override
    public void onBackPressed() {
        // A showing popup takes the first back press; only the next one finishes the page.
        if(popupWindow != null && popupWindow.isShowing()){
            popupWindow.dismiss();
            return;
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_information_detail);
        // A failed read finishes the page; the layout has already been set by then.
        try {
            Intent intent = getIntent();
            title = intent.getStringExtra("personal_info_title");
            // Null when the extra is absent; it is passed to the loader as is.
            personalInfo = (PersonalInfo) intent.getSerializableExtra("personal_info");
        } catch (Exception e) {
            finish();

            return;
        }

        timeShowView = findViewById(R.id.time_show);

        TitleViewNew titleView = findViewById(R.id.title_view_new);
        titleView.setCenterTitleText(title);
        com.vivo.vreader.common.utils.StatusBarUtils.setStatusBarColor(this, com.vivo.vreader.common.utils.StatusBarUtils.TRANSPARENT_WHITE);
        titleView.refresh();
        titleView.showCenterTitle();
        titleView.setShowBottomDivider(false);
        titleView.setLeftButtonClickListener(new DetailBackListener(this));

        // The whole timer row opens the picker; onClick ignores which view was tapped.
        findViewById(R.id.timer_root).setOnClickListener(this);

        TextView purposeView = findViewById(R.id.title_usage_purpose);
        purposeDocView = findViewById(R.id.title_usage_purpose_doc);

        TextView sceneView = findViewById(R.id.title_usage_scene);
        sceneDocView = findViewById(R.id.title_usage_scene_doc);

        TextView collectDayView = findViewById(R.id.title_usage_collectDays);
        collectDaysDocView = findViewById(R.id.title_usage_collectDays_doc);
        TextView contentTitleView = findViewById(R.id.title_usage_content);
        contentDocView = findViewById(R.id.title_usage_content_doc);

        TextStyleUtils.applyTextStyle(purposeView);
        TextStyleUtils.applyTextStyle(sceneView);
        TextStyleUtils.applyTextStyle(collectDayView);
        TextStyleUtils.applyTextStyle(contentTitleView);
        TextStyleUtils.applyTextStyle(timeShowView);

        String[] timerArray = SkinHelper.getStringArray(R.array.personal_timer);
        // Filled before the adapter is built; the adapter keeps this same list.
        timerOptions.addAll(new ArrayList<>(Arrays.asList(timerArray)));

        // Loads counts for the default window.
        loadInfoUsage(personalInfo, selectedIndex);

        popupView = LayoutInflater.from(this).inflate(R.layout.popup_radio_list, null);
        ShadowLayout pop_layout = popupView.findViewById(R.id.pop_layout);
        // Clicks on the popup layout also reach onClick, but showPopupWindow does nothing while
        // the popup is showing.
        pop_layout.setOnClickListener(this);

        ListView listView = popupView.findViewById(R.id.list_view);
        RadioOptionAdapter adapter = new RadioOptionAdapter(this, timerOptions, selectedIndex);

        listView.setAdapter(adapter);
        listView.setDivider(new ColorDrawable(0x26000000)); // 分割线颜色
        listView.setDividerHeight(1); // 分割线高度
        // popupWindow is assigned below, before any row can be clicked, so it is set when this
        // lambda runs.
        listView.setOnItemClickListener((parent, view, index, id) -> {
            selectedIndex = index;
            // No notify is needed here because showPopupWindow syncs and notifies the adapter
            // before the next show.
            adapter.selectedIndex = selectedIndex;
            timeShowView.setText(timerOptions.get(index));
            loadInfoUsage(personalInfo, index);
            popupWindow.dismiss();
        });

        // Sized to its content and focusable, so it takes key events such as back while shown.
        popupWindow = new BrowserPopUpWindow(popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // Together with focusable, a touch outside the popup dismisses it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick(View v) {
        showPopupWindow(timeShowView);
    }

    /**
     * Re-syncs the adapter's selection before each show. Nothing happens if the popup is missing
     * or already showing.
     */
    public void showPopupWindow(View anchor) {
        if (popupWindow != null && !popupWindow.isShowing()) {
            ListView listView = popupView.findViewById(R.id.list_view);
            RadioOptionAdapter adapter = (RadioOptionAdapter) listView.getAdapter();
            adapter.selectedIndex = selectedIndex; // 刷新选中项
            adapter.notifyDataSetChanged();
            // Offsets are in pixels: 60 left and 50 up from the anchor's lower-left corner.
            popupWindow.showAsDropDown(anchor, -60, -50);
        }
    }

    /**
     * Single-choice list adapter: the row at selectedIndex shows its check icon and a selected
     * label, and every other row hides the icon.
     */
    public static class RadioOptionAdapter extends BaseAdapter {
        public final List<String> items;
        public final Context context;
        public int selectedIndex;

        public RadioOptionAdapter(Context context, List<String> items, int selectedIndex) {
            this.context = context;
            this.items = items;
            this.selectedIndex = selectedIndex;
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // Recycled rows reuse the holder stored in their tag; new rows are inflated and
            // tagged.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_popup_radio, parent, false);
                holder = new ViewHolder();
                holder.label = convertView.findViewById(R.id.tv_item_text);
                holder.checkIcon = convertView.findViewById(R.id.iv_check);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            String item = items.get(position);
            // Style, text, selection and icon are set on every bind, because recycled rows carry
            // an earlier row's state.
            TextStyleUtils.applyTextStyle(holder.label);
            holder.label.setText(item);
            holder.label.setSelected(position == selectedIndex);

            holder.checkIcon.setVisibility(position == selectedIndex ? View.VISIBLE : View.GONE);

            return convertView;
        }

        /**
         * Views of one row, cached in the row's tag.
         */
        public static class ViewHolder {
            public TextView label;
            public ImageView checkIcon;
        }
    }
}
