/*
 * Builds one settings row from a PreferenceItem. The constructor looks up the row's child views,
 * shows only those its viewType needs, sizes the content area, and then calls applySkin and
 * bindData. bindData writes the item's text and state into those views and can run again after the
 * item changes. It relies on the visibility the constructor already set, since it never hides the
 * views the constructor showed. Rows with viewType 5 get a SwitchCheckListener, which reads the
 * public tag field to route toggles back to the settings page.
 */
package com.vivo.vreader.novel.setting.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qiniu.droid.qcrash.QCrashUtils;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.novel.setting.item.CenterItem;
import com.vivo.vreader.novel.setting.item.CheckItem;
import com.vivo.vreader.novel.setting.item.PreferenceItem;
import com.vivo.vreader.novel.setting.item.ProgressItem;
import com.vivo.vreader.novel.setting.item.SwitchItem;
import com.vivo.vreader.novel.setting.item.TipItem;
import com.vivo.vreader.novel.ui.widget.StaticListView;
import com.vivo.vreader.novel.utils.GeneralUtils;
import com.vivo.vreader.novel.widget.checkbox.CheckableView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：根据item的不同显示对应的类型View
 */
public class PreferenceViewHolder {
    public View itemView;
    public Context context;

    public PreferenceItem item;
    /**
     * Holds the title then the subtitle view, and is rebuilt in the constructor.
     */
    public List<TextView> titleViews;

    public LinearLayout contentLayout;
    public FrameLayout dividerLayout;
    public TextView titleView;
    public TextView subTitleView;
    public TextView summaryView;
    public ImageView expandArrow;
    public TextView tipView;
    public ImageView choiceView;
    public ImageView threePointView;
    public CheckableView checkBox;
    public FrameLayout divider2Layout;

    /**
     * Set from outside this class. SwitchCheckListener casts it to SettingItemViewListener and
     * ignores toggles while it is null.
     */
    public ItemTag tag;

    public PreferenceViewHolder(View view, PreferenceItem item) {
        context = view.getContext();
        this.itemView = view;
        contentLayout = (LinearLayout) view.findViewById(R.id.item_content_layout);
        dividerLayout = (FrameLayout) view.findViewById(R.id.divider_line_layout);
        view.findViewById(R.id.divider_line);
        titleView = (TextView) view.findViewById(R.id.title);
        subTitleView = (TextView) view.findViewById(R.id.sub_title);
        summaryView = (TextView) view.findViewById(R.id.summary);
        expandArrow = (ImageView) view.findViewById(R.id.expand_arrow);
        tipView = (TextView) view.findViewById(R.id.tip);
        choiceView = (ImageView) view.findViewById(R.id.choice);
        threePointView = (ImageView) view.findViewById(R.id.three_point);
        StaticListView listView = (StaticListView) view.findViewById(R.id.select_dialog_listview);
        divider2Layout = (FrameLayout) view.findViewById(R.id.divider_line2_layout);
        // The layout holds two checkbox views. QCrashUtils.isFuntouchOs12() decides which one this
        // row uses, and the other is never shown or bound here.
        int checkBoxId;
        if (QCrashUtils.isFuntouchOs12()) {
            checkBoxId = R.id.osElevenCheckBox;
        } else {
            checkBoxId = R.id.monsteruiCheckBox;
        }
        checkBox = (CheckableView) view.findViewById(checkBoxId);
        this.item = item;
        // Each viewType only turns views on, and the layout's own visibility applies to the rest.
        // Types 2, 3, 4 and 5 must be paired with TipItem, ProgressItem, CheckItem and SwitchItem,
        // because bindData casts to those classes and would throw otherwise.
        switch (item.viewType) {
            case 9:
                threePointView.setVisibility(View.VISIBLE);
                break;
            case 1:
                summaryView.setVisibility(View.VISIBLE);
                // Centering needs both viewType 1 and a CenterItem with layoutMode 1. The left
                // margins are zeroed so that gravity alone places the text.
                if (this.item instanceof CenterItem && ((CenterItem) this.item).layoutMode == 1) {
                    LinearLayout.LayoutParams leftParams =
                            (LinearLayout.LayoutParams) titleView.getLayoutParams();
                    leftParams.gravity = Gravity.CENTER;
                    leftParams.leftMargin = 0;
                    titleView.setLayoutParams(leftParams);
                    LinearLayout.LayoutParams subTitleLp =
                            (LinearLayout.LayoutParams) subTitleView.getLayoutParams();
                    subTitleLp.leftMargin = 0;
                    subTitleLp.gravity = Gravity.CENTER;
                    subTitleView.setLayoutParams(subTitleLp);
                }
                break;
            case 3:
                summaryView.setVisibility(View.VISIBLE);
                expandArrow.setVisibility(View.VISIBLE);
                break;
            case 5:
                checkBox.setVisibility(View.VISIBLE);
                // The listener keeps this holder and reads its tag when a toggle happens, so the
                // tag may be set after construction.
                checkBox.setCheckedChangeListener(new SwitchCheckListener(this));
                break;
            case 4:
                choiceView.setVisibility(View.VISIBLE);
                Drawable drawable = AdSdkUtils.createReplyDrawable();
                choiceView.setImageDrawable(drawable);
                break;
            case 6:
                expandArrow.setVisibility(View.VISIBLE);
                break;
            case 2:
                tipView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        // This is the only place the subtitle is made visible, and bindData never changes it. Its
        // visibility is therefore fixed by whether the item had a subtitle at construction time.
        if (!TextUtils.isEmpty(this.item.subTitle)) {
            subTitleView.setVisibility(View.VISIBLE);
        }
        if (null == titleViews) {
            titleViews = new ArrayList<>();
        }
        titleViews.clear();
        titleViews.add(titleView);
        titleViews.add(subTitleView);
        // Content height: viewType 10 always gets 68dp and adds a 4dp top margin to a visible
        // subtitle. Every other type gets 68dp with a visible subtitle and 52dp without one.
        // Example: viewType 3 with an empty subTitle gives 52dp.
        if (10 == item.viewType) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    GeneralUtils.dpToPx(context, 68f));
            contentLayout.setLayoutParams(layoutParams);
            if (subTitleView.getVisibility() == View.VISIBLE) {
                LinearLayout.LayoutParams LayoutParams =
                        (LinearLayout.LayoutParams) subTitleView.getLayoutParams();
                LayoutParams.topMargin = GeneralUtils.dpToPx(context, 4f);
                subTitleView.setLayoutParams(LayoutParams);
            }
        } else {
            if (subTitleView.getVisibility() == View.VISIBLE) {
                RelativeLayout.LayoutParams itemParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        GeneralUtils.dpToPx(context, 68f));
                contentLayout.setLayoutParams(itemParams);
            } else {
                RelativeLayout.LayoutParams itemParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        GeneralUtils.dpToPx(context, 52f));
                contentLayout.setLayoutParams(itemParams);
            }
        }
        // applySkin runs before bindData, and bindData then sets the same three text colors again.
        applySkin();
        bindData();
    }

    /**
     * Reloads the backgrounds, colors and arrow drawable from SkinHelper and rethemes the
     * checkbox. It touches no item data, so it can run again to repaint the row without rebinding.
     */
    public void applySkin() {
        contentLayout.setBackground(SkinHelper.getDrawable(R.drawable.preference_both));
        dividerLayout.setBackground(SkinHelper.getDrawable(R.drawable.preference_both));
        divider2Layout.setBackground(SkinHelper.getDrawable(R.drawable.preference_both));
        titleView.setTextColor(SkinHelper.getColor(R.color.preference_title_color));
        subTitleView.setTextColor(SkinHelper.getColor(R.color.preference_second_title_color));
        summaryView.setTextColor(SkinHelper.getColor(R.color.preference_summary_color));
        tipView.setTextColor(SkinHelper.getColor(R.color.preference_summary_color));
        expandArrow.setBackground(SkinHelper.getDrawable(R.drawable.setting_arrow));
        checkBox.applyTheme();
    }

    /**
     * Pushes the item's data into the views on every call. It returns early only when the item is
     * null.
     */
    public void bindData() {
        if (this.item == null) {
            return;
        }
        // A false visible flag hides the whole row with GONE, so the row takes no space in the
        // list.
        if (item.visible) { //若已经识别到该项本应该被屏蔽，则直接隐藏
            this.itemView.setVisibility(View.VISIBLE);
        } else {
            this.itemView.setVisibility(View.GONE);
        }
        titleView.setText(item.title);
        subTitleView.setText(item.subTitle);
        // The subtitle is excluded from accessibility for every row type.
        subTitleView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        switch (item.viewType) {
            case 2:
                tipView.setText(((TipItem) item).tip);
                break;
            case 3:
                summaryView.setText(((ProgressItem) item).summary);
                break;
            case 5:
                // Switch rows show subTitle when on and offSummary when off. The title's
                // description is the title plus the open or close string, and the checkbox's
                // description also appends the switch string. Example: title "A" with checked true
                // gives "A" followed by talkback_open.
                boolean checked = ((SwitchItem) item).checked;
                checkBox.setChecked(checked);
                subTitleView.setText(checked ? item.subTitle : ((SwitchItem) item).offSummary);
                titleView.setContentDescription(item.title + (checked ? context.getResources()
                        .getString(R.string.talkback_open) : context.getResources()
                        .getString(R.string.talkback_close)));
                checkBox.setContentDescription(item.title + (checked ? context.getResources()
                        .getString(R.string.talkback_open) : context.getResources()
                        .getString(R.string.talkback_close)) + context.getResources()
                        .getString(R.string.talkback_switch));
                break;
            case 4:
                // This case falls into default, which does nothing more.
                choiceView.setSelected(((CheckItem) item).selected);
            default:
                break;
        }
        // A visible subtitle makes bindData apply the 68dp height again, using fresh layout
        // params.
        if (subTitleView.getVisibility() == View.VISIBLE) {
            if (contentLayout == null) {
                return;
            }
            final int height = GeneralUtils.dpToPx(context, 68f);
            RelativeLayout.LayoutParams itemParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, height);
            contentLayout.setLayoutParams(itemParams);
        }
        // Every bind ends with all views enabled and the skin's default text colors, whatever
        // state they had before.
        itemView.setEnabled(true);
        titleView.setEnabled(true);
        subTitleView.setEnabled(true);
        summaryView.setEnabled(true);
        checkBox.setEnabled(true);
        titleView.setTextColor(SkinHelper.getColor(R.color.preference_title_color));
        subTitleView.setTextColor(SkinHelper.getColor(R.color.preference_second_title_color));
        summaryView.setTextColor(SkinHelper.getColor(R.color.preference_summary_color));
    }

    /**
     * ViewHolder 标识Tag
     */
    public interface ItemTag {
    }
}
