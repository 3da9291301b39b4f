/*
 * Adapter for a row of playback-speed chips built entirely in code. Each item is a Float speed,
 * shown without decimals when it is a whole number and followed by a fixed suffix, and each bind
 * attaches a click listener carrying that speed. The chip equal to selectedSpeed gets the brand
 * text colour and a highlighted background. Backgrounds depend on position: the first and last
 * chips use left and right drawables, the others a flat colour.
 */
package com.vivo.vreader.skit.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.ui.widget.BaseListAdapter;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.common.utils.VivoFontHelper;

import java.util.concurrent.ConcurrentHashMap;

public class SpeedAdapter extends BaseListAdapter {

    public final SpeedListener listener;
    /**
     * Compared with each item by exact float equality, so it must hold the very same value as the
     * list entry, such as 1.5f, for that chip to be highlighted.
     */
    public float selectedSpeed;

    public interface SpeedListener {
    }

    /**
     * Holder whose item view is the label TextView itself.
     */
    public static class SpeedViewHolder extends RecyclerView.ViewHolder {

        public final TextView label;

        public SpeedViewHolder(TextView itemView) {
            super(itemView);
            label = itemView;
            // Fixed chip size of 40 x 32 dp with a 2 dp gap on the left, converted to pixels
            // through the core context.
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(-2, -2);
            layoutParams.width = NovelUtils.dpToPx(AdSdkUtils.getCoreContext(), 40.0f);
            layoutParams.height = NovelUtils.dpToPx(AdSdkUtils.getCoreContext(), 32.0f);
            layoutParams.leftMargin = NovelUtils.dpToPx(AdSdkUtils.getCoreContext(), 2.0f);
            label.setLayoutParams(layoutParams);
            label.setGravity(Gravity.CENTER);
            label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0f);
            ConcurrentHashMap<String, Typeface> typefaceCache = VivoFontHelper.typefaceCache;
            VivoFontHelper.applyFont(label, 65, Typeface.DEFAULT);
        }
    }


    public SpeedAdapter(Context context, SpeedListener speedListener) {
        super(context);
        this.listener = speedListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Nothing is inflated; the holder sets the size, gravity, text size and font.
        TextView label = new TextView(context, null);
        return new SpeedViewHolder(label);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SpeedViewHolder holder = (SpeedViewHolder) viewHolder;
        int speedInt;
        String speedStr;
        // Items must be non-null Float values; anything else fails the cast or the unboxing.
        Float speed = (Float) getItem(position);
        float speedFloat = speed;
        // A whole number drops its decimal: 2.0 prints as "2", while 1.25 stays "1.25".
        if (speedFloat == (speedInt = (int) speedFloat)) {
            speedStr = String.valueOf(speedInt);
        } else {
            speedStr = String.valueOf(speedFloat);
        }
        holder.label.setText(speedStr + "倍");

        // A new listener is created on every bind and carries this row's speed.
        holder.label.setOnClickListener(new ReasonItemClickListener(this, speedFloat));
        com.torviria.core.utils.ViewClickUtils.setClickAnimation(holder.label);

        if (speedFloat == selectedSpeed) {
            holder.label.setTextColor(SkinHelper.getColor(R.color.vui_color_brand));
            // A one-item list takes the left branch, because position 0 is checked before the last
            // position.
            if (position == 0) {
                holder.label.setBackground(SkinHelper.getDrawable(R.drawable.skit_speed_left_chosen_bg));
            } else if (position == getItemCount() - 1) {
                holder.label.setBackground(SkinHelper.getDrawable(R.drawable.skit_speed_right_chosen_bg));
            } else {
                holder.label.setBackgroundColor(SkinHelper.getColor(R.color.vui_color_brand_weaken));
            }
        } else {
            holder.label.setTextColor(SkinHelper.getColor(R.color.skit_speed_default_txt_color));
            if (position == 0) {
                holder.label.setBackground(SkinHelper.getDrawable(R.drawable.skit_speed_left_default_bg));
            } else if (position == getItemCount() - 1) {
                holder.label.setBackground(SkinHelper.getDrawable(R.drawable.skit_speed_right_default_bg));
            } else {
                holder.label.setBackgroundColor(SkinHelper.getColor(R.color.skit_speed_default_bg_color));
            }
        }
    }
}
