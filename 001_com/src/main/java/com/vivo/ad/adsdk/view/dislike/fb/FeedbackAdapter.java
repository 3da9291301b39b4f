/*
 * Adapter that shows each DislikeItem as a checkbox cell in the feedback dialog's grid. getView
 * recycles cells through a ViewHolder kept in the view tag. It sets the label from feedbackType
 * and the checked state from the item's selected flag, and colours the text by that state.
 * Selection lives on the items, not on the checkboxes, so ReasonItemClickListener changes the
 * flags and calls notifyDataSetChanged to redraw.
 */
package com.vivo.ad.adsdk.view.dislike.fb;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.ad.adsdk.AdsdkResourceIds;
import com.vivo.ad.adsdk.ColorResources;
import com.vivo.ad.adsdk.DrawableResources;
import com.vivo.ad.adsdk.LayoutIds;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.ad.adsdk.view.dislike.DislikeItem;

import java.util.List;

public class FeedbackAdapter extends BaseAdapter {
    public List<DislikeItem> items;

    /**
     * Kept by reference and must be non-null, because getCount reads its size.
     */
    public FeedbackAdapter(List<DislikeItem> items) {

        this.items = items;
    }

    @Override
    public int getCount() {

        return items.size();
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
        ViewHolder vh;
        // A recycled view is reused only if its tag holds a ViewHolder; otherwise a new cell is
        // inflated and its holder is attached.
        if (convertView != null && convertView.getTag() instanceof ViewHolder) {
            vh = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.feedback_content_item, parent, false);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        }
        vh.checkBox.setText(items.get(position).feedbackType);
        // Checked state is reset from the item on every bind, since a recycled checkbox may still
        // show an earlier row's state.
        if (items.get(position).selected) {
            vh.checkBox.setChecked(true);
        } else {
            vh.checkBox.setChecked(false);
        }
        // Text colour follows the checked state just set, selected or unselected.
        if (vh.checkBox.isChecked()) {
            vh.checkBox.setTextColor(AdSdkUtils.getCoreContext().getResources().getColor(ColorResources.feedback_ad_checkbox_selected_text_color));
        } else {
            vh.checkBox.setTextColor(AdSdkUtils.getCoreContext().getResources().getColor(ColorResources.feedback_ad_checkbox_unselected_text_color));
        }
        vh.checkBox.setBackground(AdSdkUtils.getCoreContext().getResources().getDrawable(DrawableResources.feedback_type_button_bg));
        return convertView;
    }

    /**
     * Serves only as a holder for the checkbox lookup; the adapter itself is a BaseAdapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public CheckBox checkBox;

        public ViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(AdsdkResourceIds.check_box);
        }
    }
}
