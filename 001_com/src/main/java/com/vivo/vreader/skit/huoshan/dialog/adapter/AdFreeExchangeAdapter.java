/*
 * Lists gold-for-ad-free exchange options as cards sized three to a row. Each GoldExcAdvConfig
 * item is drawn with selected or unselected styling and its optional corner title.
 * selectedPosition is the single selection: AdFreeExchangeDialog reads it when pricing the
 * exchange button, and ExchangeItemClickListener changes it. Each bind attaches one of those
 * listeners to its card. getSelectedExchangeText turns the selected item into the text used in
 * click reports.
 */
package com.vivo.vreader.skit.huoshan.dialog.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.ui.widget.BaseListAdapter;
import com.vivo.vreader.common.utils.VivoFontHelper;
import com.vivo.vreader.novel.utils.ScreenUtils;
import com.vivo.vreader.skit.huoshan.bean.GoldExcAdvConfig;
import com.vivo.vreader.skit.huoshan.common.SkitHelper;

/**
 * 剧集广告兑换Item适配器
 */
public class AdFreeExchangeAdapter extends BaseListAdapter {
    /**
     * Static, so it is resolved from the skin once at class initialisation and then used in every
     * width calculation.
     */
    public static final int ITEM_MARGIN =
            SkinHelper.getDimensionPixelSize(R.dimen.skit_ad_free_exchange_item_margin);
    /**
     * ExchangeItemClickListener casts this to FilterAdapterCallback to reach the dialog.
     */
    public final AdFreeExchangeListener listener;

    /**
     * Starts at 0, so the first option is preselected.
     */
    public int selectedPosition = 0;

    public AdFreeExchangeAdapter(Context context, AdFreeExchangeListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * 获取选中的兑换项的文本
     */
    public String getSelectedExchangeText() {
        // Returns null when the selected position yields no item. Otherwise goldNum 100, advNum 30
        // and advUnit 2 give "100-30-2".
        GoldExcAdvConfig config = (GoldExcAdvConfig) getItem(selectedPosition);
        if (config == null) {
            return null;
        }
        return config.goldNum + "-" + config.advNum + "-" + config.advUnit;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AdFreeExchangeViewHolder vh = (AdFreeExchangeViewHolder) holder;
        // Takes the screen width, subtracts the two horizontal dialog margins and the two gaps
        // between three cards, and splits the rest in three. For example, 1080 - 2*48 - 2*24 =
        // 936, so each card is 312 px; integer division drops any remainder.
        int exchangeItemWidth = (ScreenUtils.instance.screenWidth
                - SkinHelper.getDimensionPixelSize(R.dimen.skit_ad_free_dialog_margin_hor) * 2
                - 2 * ITEM_MARGIN)
                / 3;
        // Relies on the params the parent supplied when inflating in onCreateViewHolder.
        ViewGroup.LayoutParams layoutParams = vh.itemView.getLayoutParams();
        layoutParams.width = exchangeItemWidth;
        vh.itemView.setLayoutParams(layoutParams);
        GoldExcAdvConfig config = (GoldExcAdvConfig) getItem(position);
        boolean currentSelected = position == selectedPosition;
        // A null item hides all three texts, leaving a blank card that still gets a click
        // listener.
        if (config == null) {
            vh.cornerText.setVisibility(View.GONE);
            vh.freeTimeText.setVisibility(View.GONE);
            vh.goldNumText.setVisibility(View.GONE);
        } else {
            // Both branches set every background and colour, because recycled holders keep
            // whatever the previous bind set.
            if (!currentSelected) {
                vh.itemView.setBackground(null);
                vh.freeTimeText.setBackground(
                        SkinHelper.getDrawable(R.drawable.skit_ad_free_exchange_gold_item_top_bg));
                vh.goldNumText.setBackground(
                        SkinHelper.getDrawable(R.drawable.skit_ad_free_exchange_gold_item_bot_bg));
                vh.freeTimeText
                        .setTextColor(SkinHelper.getColor(R.color.vui_color_txt_ic_2));
                vh.goldNumText
                        .setTextColor(SkinHelper.getColor(R.color.vui_color_txt_ic_2));
            } else {
                vh.itemView.setBackground(SkinHelper.getDrawable(
                        R.drawable.skit_ad_free_exchange_gold_chosen_item_bg));
                vh.freeTimeText.setBackground(SkinHelper.getDrawable(
                        R.drawable.skit_ad_free_exchange_gold_chosen_item_top_bg));
                vh.goldNumText.setBackground(SkinHelper.getDrawable(
                        R.drawable.skit_ad_free_exchange_gold_chosen_item_bot_bg));
                vh.freeTimeText
                        .setTextColor(SkinHelper.getColor(R.color.vui_color_brand));
                vh.goldNumText
                        .setTextColor(SkinHelper.getColor(R.color.vui_color_dark_txt_ic_1));
            }
            vh.freeTimeText.setVisibility(View.VISIBLE);
            vh.goldNumText.setVisibility(View.VISIBLE);
            // The corner label is shown only when cornTitle has text.
            if (!TextUtils.isEmpty(config.cornTitle)) {
                vh.cornerText.setVisibility(View.VISIBLE);
                vh.cornerText.setText(config.cornTitle);
            } else {
                vh.cornerText.setVisibility(View.GONE);
            }
            // The duration text comes from SkitHelper, built from the ad count and unit.
            vh.freeTimeText.setText(SkinHelper.getFormattedString(
                    R.string.skit_duration_desc_ad_free_suffix,
                    SkitHelper.getDurationDesc(config.advNum, config.advUnit)));
            vh.goldNumText.setText(SkinHelper.getFormattedString(
                    R.string.skit_ad_free_gold_with_prefix, config.goldNum));
        }
        // A new listener per bind captures this card's position.
        vh.itemView.setOnClickListener(new ExchangeItemClickListener(this, position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the root the layout params that
        // onBindViewHolder then resizes.
        View root = LayoutInflater.from(context)
                .inflate(R.layout.skit_ad_free_exchange_gold_item_layout, parent, false);

        return new AdFreeExchangeViewHolder(root);
    }

    /**
     * Empty marker type; the click listener casts it to reach the dialog.
     */
    public interface AdFreeExchangeListener {
    }

    /**
     * 剧集广告兑换ViewHolder
     */
    public static class AdFreeExchangeViewHolder extends RecyclerView.ViewHolder {
        public final TextView cornerText;
        public final TextView freeTimeText;
        public final TextView goldNumText;

        public AdFreeExchangeViewHolder(@NonNull View itemView) {
            super(itemView);
            cornerText = itemView.findViewById(R.id.red_corner_img);
            freeTimeText = itemView.findViewById(R.id.exchange_free_time_txt);
            goldNumText = itemView.findViewById(R.id.exchange_gold_num_txt);
            // The gold count text gets a bold font through VivoFontHelper.
            VivoFontHelper.applyFont(goldNumText, 60, Typeface.DEFAULT_BOLD);
        }
    }
}
