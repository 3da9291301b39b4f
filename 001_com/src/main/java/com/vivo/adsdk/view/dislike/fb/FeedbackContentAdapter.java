/*
 * Shows each feedback reason in the given list as a checkbox labelled with its feedback type, with
 * its checked state read from the reason bean itself. The adapter keeps a reference to the
 * caller's list, not a copy, so whoever changes the beans' checked flags must call
 * notifyDataSetChanged to see them redrawn. Text colour follows the checked state, and the
 * background is reset on every bind.
 */
package com.vivo.adsdk.view.dislike.fb;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.adsdk.view.dislike.NewsDislikeReasonBean;
import com.vivo.browser.sdk.ad.R;
import com.vivo.browser.utils.proxy.AppContextProxy;

import java.util.List;

/**
 * @Description 反馈内容适配器
 */
public class FeedbackContentAdapter extends BaseAdapter {

    public List<NewsDislikeReasonBean> mReasons;

    public FeedbackContentAdapter(List<NewsDislikeReasonBean> reasons) {
        mReasons = reasons;
    }

    @Override
    public int getCount() {
        // Expects a non-null list; a null one would throw here.
        return mReasons.size();
    }

    @Override
    public Object getItem(int position) {
        return mReasons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SortViewHolder sortViewHolder;
        // A recycled view is reused only if its tag is a SortViewHolder; any other view is
        // replaced by a freshly inflated item with a new holder.
        if (convertView == null || !(convertView.getTag() instanceof SortViewHolder)) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.feedback_content_item, parent, false);
            sortViewHolder = new SortViewHolder(convertView);
            convertView.setTag(sortViewHolder);
        } else {
            sortViewHolder = (SortViewHolder) convertView.getTag();
        }
        sortViewHolder.mCheckbox.setText(mReasons.get(position).getFeedbackType());
        // Both branches set the state explicitly because a recycled checkbox would otherwise keep
        // the checked state of the row it showed before.
        if (mReasons.get(position).getChecked()){
            sortViewHolder.mCheckbox.setChecked(true);
        }else {
            sortViewHolder.mCheckbox.setChecked(false);
        }
        // Must run after setChecked, because the colour is chosen by reading isChecked.
        setToggleTextColor(sortViewHolder.mCheckbox);
        return convertView;
    }

    /**
     * Used only as a holder stored in the view tag to cache the checkbox lookup; it is not bound
     * through a RecyclerView.
     */
    public class SortViewHolder extends RecyclerView.ViewHolder {
        public CheckBox mCheckbox;

        public SortViewHolder(View itemView) {
            super(itemView);
            mCheckbox = (CheckBox) itemView.findViewById(R.id.check_box);
        }

    }

    /**
     * 调整checkbox颜色
     */
    private void setToggleTextColor(CompoundButton toggle)
    {
        if (toggle.isChecked())
        {
            toggle.setTextColor(AppContextProxy.getContext().getResources().getColor(R.color.feedback_ad_checkbox_selected_text_color));
        } else {
            toggle.setTextColor(AppContextProxy.getContext().getResources().getColor(R.color.feedback_ad_checkbox_unselected_text_color));
        }
        toggle.setBackground(AppContextProxy.getContext().getResources().getDrawable(R.drawable.feedback_type_button_bg));
    }
}
