/*
 * Binds the first page of the dislike panel as a RecyclerView list of reason categories. Each row
 * is drawn from the category's icon, keyword and description, and its click action is chosen by
 * the category's type. The host sets colours, icons and listeners through the setters, because
 * onBindViewHolder reads those fields directly. A click ends in one of four callbacks: onlyClick
 * for a direct choice, nextPageClick, accuseClick or adClick. A null or empty list shows a single
 * default "not interested" row instead.
 */
package com.vivo.adsdk.view.dislike;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.adsdk.utils.ArrayUtils;
import com.vivo.adsdk.vivo.model.AdDislikeReasonCategory;
import com.vivo.browser.sdk.ad.R;

import java.util.ArrayList;
import java.util.List;

public class AdDislikeFirstPageAdapter extends RecyclerView.Adapter<AdDislikeFirstPageItemViewHolder> {
    /**
     * The constructor replaces this list with its argument, so it may be null; onBindViewHolder
     * and getItemCount both treat null the same as empty.
     */
    public List<AdDislikeReasonCategory> mFirstReasonList = new ArrayList<>();
    public NextPageClickListener mNextPageClickListener;
    public AccuseClickListener mAccuseClickListener;
    public OnlyClickListener mOnlyClickListener;
    public ADClickListener mADClickListener;
    public Context mContext;
    public Drawable mNotInterestedIcon;
    public Drawable mRubbishIcon;
    public Drawable mDelAuthorIcon;
    public Drawable mShieldIcon;
    public Drawable mAccuseIcon;
    public Drawable mAdIcon;
    /**
     * The colour ints are passed straight to setTextColor or setBackgroundColor, so they must be
     * resolved colours, not resource ids. Until a setter runs they stay 0, which is fully
     * transparent.
     */
    public int mCategoryTextColor;
    public int mDescriptionTextColor;
    public int mDividerLineColor;
    /**
     * When false, rows whose icon is "report" are hidden.
     */
    public boolean mIsShowAccuse = true;
    public boolean mIsNeedNightMode = true;

    /**
     * Values of a category's icon field. They pick the drawable and decide whether the arrow and
     * the description are shown.
     */
    public static final String NOT_INTEREST = "not_interest";
    public static final String DEL_AUTHOR = "del_author";
    public static final String RUBBISH = "rubbish";
    public static final String SHIELD = "shield";
    public static final String REPORT = "report";
    public static final String AD = "ad";
    /**
     * Values of a category's type field. They pick which listener a row click reaches.
     */
    public static final String CLICK = "click";
    public static final String JUMP = "jump";
    public static final String JUMP_REPORT = "jump_report";
    public static final String JUMP_AD = "jump_ad";
    /**
     * Row count used for the single default row when the list is null or empty.
     */
    public static final int DEFAULT_ITEM_COUNT = 1;

    public AdDislikeFirstPageAdapter(List<AdDislikeReasonCategory> reasonList, Context context){
        mFirstReasonList = reasonList;
        mContext = context;
    }

    @NonNull
    @Override
    public AdDislikeFirstPageItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AdDislikeFirstPageItemViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adsdk_first_page_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AdDislikeFirstPageItemViewHolder holder, final int position) {
        // Empty-list branch: one fixed row built from string resources and the not-interested
        // icon. Its click reports position 0 through onlyClick.
        if (mFirstReasonList == null || mFirstReasonList.size() == 0) {
            holder.mCategoryTv.setText(R.string.not_interested);
            holder.mCategoryTv.setTextColor(mCategoryTextColor);
            holder.mIconIv.setImageDrawable(mNotInterestedIcon);
            holder.mNextPageIv.setVisibility(View.INVISIBLE);
            holder.mDiscriptionTv.setText(R.string.reduce_this_category);
            holder.mDiscriptionTv.setTextColor(mDescriptionTextColor);
            holder.mLine.setBackgroundColor(mDividerLineColor);
            holder.mContainerRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnlyClickListener != null) {
                        mOnlyClickListener.onlyClick(position);
                    }
                }
            });
        } else {
            // Looks up the category by index; a null result returns early and leaves the recycled
            // row unchanged.
            AdDislikeReasonCategory reasonCategory = ArrayUtils.getListElement(mFirstReasonList, position);
            if (reasonCategory == null) {
                return;
            }
            reasonCategory.getId();
            // Holders are reused, so visibility is reset here before the checks below may hide the
            // row again.
            holder.mContainerRl.setVisibility(View.VISIBLE);
            holder.mDiscriptionTv.setVisibility(View.VISIBLE);
            final String category = reasonCategory.getKeyword();
            String description = reasonCategory.getDescription();
            String type = reasonCategory.getIcon();
            final String type2 = reasonCategory.getType();
            // A row needs both an icon and a description; if either is missing, the whole row is
            // hidden.
            if (type != null && description != null) {
                if (NOT_INTEREST.equals(type)) {
                    holder.mIconIv.setImageDrawable(mNotInterestedIcon);
                    holder.mNextPageIv.setVisibility(View.INVISIBLE);
                    holder.mDiscriptionTv.setText(description);
                    holder.mDiscriptionTv.setTextColor(mDescriptionTextColor);
                } else if (DEL_AUTHOR.equals(type)) {
                    holder.mIconIv.setImageDrawable(mDelAuthorIcon);
                    holder.mNextPageIv.setVisibility(View.INVISIBLE);
                    holder.mDiscriptionTv.setText(description);
                    holder.mDiscriptionTv.setTextColor(mDescriptionTextColor);
                } else if (RUBBISH.equals(type)) {
                    holder.mIconIv.setImageDrawable(mRubbishIcon);
                    holder.mNextPageIv.setVisibility(View.VISIBLE);
                    holder.mNextPageIv.setImageResource(R.drawable.right_icon);
                    holder.mDiscriptionTv.setText(description);
                    holder.mDiscriptionTv.setTextColor(mDescriptionTextColor);
                } else if (SHIELD.equals(type)) {
                    holder.mIconIv.setImageDrawable(mShieldIcon);
                    holder.mNextPageIv.setVisibility(View.VISIBLE);
                    holder.mNextPageIv.setImageResource(R.drawable.right_icon);
                    holder.mDiscriptionTv.setText(description);
                    holder.mDiscriptionTv.setTextColor(mDescriptionTextColor);
                } else if (REPORT.equals(type)) {
                    if (mIsShowAccuse) {
                        holder.mIconIv.setImageDrawable(mAccuseIcon);
                        holder.mDiscriptionTv.setVisibility(View.GONE);
                        holder.mNextPageIv.setVisibility(View.INVISIBLE);
                    } else {
                        holder.mContainerRl.setVisibility(View.GONE);
                    }
                } else if (AD.equals(type)) {
                    holder.mIconIv.setImageDrawable(mAdIcon);
                    holder.mDiscriptionTv.setVisibility(View.GONE);
                    holder.mNextPageIv.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.mContainerRl.setVisibility(View.GONE);
            }
            // A null keyword also hides the row, even when the icon branch above showed it.
            if (category != null) {
                holder.mCategoryTv.setText(category);
                holder.mCategoryTv.setTextColor(mCategoryTextColor);
            } else {
                holder.mContainerRl.setVisibility(View.GONE);
            }

            holder.mLine.setBackgroundColor(mDividerLineColor);
            // A new debounced listener is created on each bind, so a second tap on the same bound
            // row within one second is dropped. position is captured at bind time, so callers
            // receive the index from the last bind.
            holder.mContainerRl.setOnClickListener(new AdSafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    // The action follows the type field, not the icon. "click" calls onlyClick,
                    // "jump" calls nextPageClick, "jump_report" calls accuseClick and "jump_ad"
                    // calls adClick, each only when that listener is set. Any other type does
                    // nothing.
                    if (type2 != null) {
                        if (CLICK.equals(type2)) {
                            new AdDislikeReason();
                            if (mOnlyClickListener != null) {
                                mOnlyClickListener.onlyClick(position);
                            }
                        } else if (JUMP.equals(type2)) {
                            if (mNextPageClickListener != null) {
                                mNextPageClickListener.nextPageClick(position);
                            }
                        } else if (JUMP_REPORT.equals(type2)) {
                            if (mAccuseClickListener != null) {
                                mAccuseClickListener.accuseClick();
                            }
                        } else if (JUMP_AD.equals(type2)) {
                            if (mADClickListener != null) {
                                mADClickListener.adClick();
                            }
                        }
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        int itemCount = 0;
        // Example: an empty list gives 1 and a list of four categories gives 4, matching the two
        // branches of onBindViewHolder.
        if (mFirstReasonList == null || mFirstReasonList.size() == 0) {
            itemCount = DEFAULT_ITEM_COUNT;
        } else {
            itemCount = ArrayUtils.getSize(mFirstReasonList);
        }
        return itemCount;
    }

    /**
     * The setters only store values; rows already bound keep their old look until they are bound
     * again.
     */
    public void setDescriptionTextColor(int color) {
        mDescriptionTextColor = color;
    }

    public void setCategoryTextColor(int color) {
        mCategoryTextColor = color;
    }

    public void setDividerLineColor(int color) {
        mDividerLineColor = color;
    }

    /**
     * Each drawable is used for rows whose icon field matches, in parameter order: not_interest,
     * rubbish, del_author, shield, report, ad.
     */
    public void setIcons(Drawable notInterestedIcon, Drawable rubbishIcon, Drawable delAuthorIcon, Drawable shieldIcon, Drawable accuseIcon, Drawable adIcon) {
        mNotInterestedIcon = notInterestedIcon;
        mRubbishIcon = rubbishIcon;
        mDelAuthorIcon = delAuthorIcon;
        mShieldIcon = shieldIcon;
        mAccuseIcon = accuseIcon;
        mAdIcon = adIcon;
    }

    public void setIsShowAccuse(boolean isShowAccuse) {
        mIsShowAccuse = isShowAccuse;
    }

    public boolean isShowAccuse() {
        return mIsShowAccuse;
    }

    public void setIsNeedNightMode(boolean isNeedNightMode) {
        mIsNeedNightMode = isNeedNightMode;
    }

    public boolean isNeedNightMode() {
        return mIsNeedNightMode;
    }

    /**
     * Callback for rows of type "jump"; receives the index of the tapped row.
     */
    public interface NextPageClickListener {
        void nextPageClick(int position);
    }

    public interface AccuseClickListener {
        void accuseClick();
    }

    /**
     * Receives the row index for rows of type "click", and position 0 for the default row shown
     * when the list is empty.
     */
    public interface OnlyClickListener {
        void onlyClick(int position);
    }

    public interface ADClickListener {
        void adClick();
    }

    public void setOnNextPageListener(NextPageClickListener listener) {
        mNextPageClickListener = listener;
    }

    public void setOnAccuseClickListener(AccuseClickListener listener) {
        mAccuseClickListener = listener;
    }

    public void setOnOnlyClickListener(OnlyClickListener listener) {
        mOnlyClickListener = listener;
    }

    public void setOnADClickListener(ADClickListener listener) {
        mADClickListener = listener;
    }

}
