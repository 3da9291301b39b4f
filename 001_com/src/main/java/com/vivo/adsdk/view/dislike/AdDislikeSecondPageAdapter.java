/*
 * Binds the second page of the dislike panel as a flat RecyclerView list of reasons, and each row
 * shows only its keyword. The host sets the colours and a SecondPageClickListener. A tap on a row
 * passes the row index back, so the host can match it to the reason in its own list.
 */
package com.vivo.adsdk.view.dislike;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.adsdk.utils.ArrayUtils;
import com.vivo.browser.sdk.ad.R;

import java.util.ArrayList;
import java.util.List;

public class AdDislikeSecondPageAdapter extends RecyclerView.Adapter<AdDislikeSecondPageItemViewHolder> {
    /**
     * The constructor replaces this list with its argument; every read goes through an ArrayUtils
     * lookup by index.
     */
    public List<AdDislikeReason> mSecondReasonList = new ArrayList<>();
    public SecondPageClickListener mSecondPageClickListener;
    public int mCategoryTextColor;
    public int mDescriptionTextColor;
    public int mDividerLineColor;
    public Context mContext;
    public boolean mIsNeedNightMode = true;

    public AdDislikeSecondPageAdapter(List<AdDislikeReason> reasonList, Context context) {
        mSecondReasonList = reasonList;
        mContext = context;
    }

    @NonNull
    @Override
    public AdDislikeSecondPageItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AdDislikeSecondPageItemViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adsdk_second_page_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AdDislikeSecondPageItemViewHolder holder, final int position) {
        // A null element leaves the recycled row unchanged.
        AdDislikeReason reason = ArrayUtils.getListElement(mSecondReasonList, position);
        if (reason != null) {
            reason.getId();
            String category = reason.getKeyword();
            reason.getType();

            // Rows that have a keyword are made visible again, because a reused holder may have
            // been hidden earlier for a reason without one.
            if (category != null) {
                holder.mContainerRl.setVisibility(View.VISIBLE);
                holder.mReasonsTv.setText(category);
                holder.mReasonsTv.setTextColor(mCategoryTextColor);
                holder.mLine.setBackgroundColor(mDividerLineColor);

                holder.mContainerRl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A plain listener with no debounce, unlike the first page; position is
                        // the index captured at bind time.
                        if (mSecondPageClickListener != null) {
                            mSecondPageClickListener.secondPageClickPosition(position);
                        }
                    }
                });
            } else {
                // Hidden rows also lose their listener, so a recycled holder cannot report an old
                // position.
                holder.mContainerRl.setVisibility(View.GONE);
                holder.mContainerRl.setOnClickListener(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        return ArrayUtils.getSize(mSecondReasonList);
    }

    public void setCategoryTextColor(int color) {
        mCategoryTextColor = color;
    }

    public void setDescriptionTextColor(int color) {
        mDescriptionTextColor = color;
    }

    public void setDividerLineColor(int color) {
        mDividerLineColor = color;
    }

    public void setIsNeedNightMode(boolean isNeedNightMode) {
        mIsNeedNightMode = isNeedNightMode;
    }

    public boolean isNeedNightMode() {
        return mIsNeedNightMode;
    }

    public interface SecondPageClickListener {
        void secondPageClickPosition(int position);
    }

    public void setOnSecondPageClickListener(SecondPageClickListener listener) {
        mSecondPageClickListener = listener;
    }
}
