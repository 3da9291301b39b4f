/*
 * Lays out search-history views in wrapped rows, stops at maxLines rows, and can put an expand or
 * collapse icon at the end of the last row. Callers fill childViews. Each onMeasure detaches every
 * child, measures childViews in order into allLines and lineHeights until the row cap is reached,
 * then reattaches only the views that fit. onLayout reads those lists to place rows from top to
 * bottom, and uses hasMoreLines, expanded and supportFold to pick the icon. The callback is told
 * how many views fit after each measure pass.
 */
package com.vivo.vreader.novel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.NovelUtils;

import java.util.ArrayList;
import java.util.List;

public class NovelSearchHistoryFlowLayout extends ViewGroup {

    /**
     * Optional; when null, the measured count is not reported.
     */
    public FlowLayoutCallback callback;


    /**
     * Sizes from the last measure specs; onLayout uses availableWidth to check whether the fold
     * icon fits beside the last item.
     */
    public int availableWidth;
    public int availableHeight;
    /**
     * Both icons are created lazily on first use in onLayout and then reused in later passes.
     */
    public ImageView unfoldView;
    public ImageView packUpView;


    //水平间距
    public int horizontalSpacing = NovelUtils.dpToPx(AdSdkUtils.getCoreContext(), 8.0F);
    //竖直间距
    public int verticalSpacing = NovelUtils.dpToPx(AdSdkUtils.getCoreContext(), 9.0F);
    //所有行的view集合
    public List<List<View>> allLines = new ArrayList<>();
    //行高
    public List<Integer> lineHeights = new ArrayList<>();
    //孩子集合
    public List<View> childViews = new ArrayList<>();
    /**
     * Subset of childViews that fit within maxLines on the last measure; it is rebuilt on every
     * measure and becomes the attached children.
     */
    public List<View> measuredViews = new ArrayList<>();
    //是否展开
    public boolean expanded = false;
    //是否还有更多
    public boolean hasMoreLines = false;
    //是否支持折叠
    public boolean supportFold = false;
    //初始值
    public int maxLines = 2;

    /**
     * Setting this does not trigger a new measure, so the first report comes on the next measure
     * pass.
     */
    public void setFlowLayoutCallBack(FlowLayoutCallback callback) {
        this.callback = callback;
    }


    public interface FlowLayoutCallback {
        /** Told the number of measured child views on every measure pass. */
        default void onViewsMeasured(int count) {
        }
    }

    /**
     * setWillNotDraw(false) turns off the ViewGroup default that skips drawing, so onDraw runs.
     */
    public NovelSearchHistoryFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public NovelSearchHistoryFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }


    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    public int getMaxLines() {
        return maxLines;
    }

    /**
     * Takes effect on the next measure, since this setter does not request a relayout.
     */
    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    @Override
    public void onDraw(Canvas canvas) {
        VivoLog.debug("NOVEL_NovelSearchHistoryFlowLayout",
                "FlowLayout item " + "com.vivo.content" + " is layout = OnDraw");
        super.onDraw(canvas);


    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Works only from the lines built by the last onMeasure; each item sits at the top of its
        // row and is not centred within the row height.
        int currentLines = allLines.size();

        int currentLeft = getPaddingLeft();
        int currentTop = getPaddingTop();

        for (int i = 0; i < currentLines; i++) {
            List<View> itemViews = allLines.get(i);
            int lineHeight = lineHeights.get(i);

            for (int j = 0; j < itemViews.size(); j++) {
                View itemView = itemViews.get(j);
                int right = currentLeft + itemView.getMeasuredWidth();
                int bottom = currentTop + itemView.getMeasuredHeight();

                //布局item
                itemView.layout(currentLeft, currentTop, right, bottom);
                // The cast means every laid-out item must be a TextView, or this log line throws.
                VivoLog.debug("NOVEL_NovelSearchHistoryFlowLayout",
                        "FlowLayout item com.vivo.content is layout = " + ((TextView) itemView).getText());
                //更新左侧位置
                currentLeft = right + horizontalSpacing;
                //最后一行的最后一个item后面放置展开/收起按钮，放不下时替换掉该item
                if (supportFold && i == currentLines - 1) {
                    if (expanded) {
                        if (j == itemViews.size() - 1) {
                            // The click listener is given this layout.
                            if (packUpView == null) {
                                packUpView = new ImageView(AdSdkUtils.getCoreContext());
                                packUpView.setImageDrawable(SkinHelper.getDrawable(R.drawable.pack_up_icon));
                                packUpView.setOnClickListener(new CollapseClickListener(this));
                            }
                            // Earlier copies were detached by removeAllViews in onMeasure, so
                            // adding here does not duplicate the icon.
                            addView(packUpView);
                            // currentLeft already includes the spacing after the item. Example:
                            // availableWidth 360, item right edge 300, spacing 8, icon 48 gives
                            // 308 + 48 = 356 < 360, so the icon goes at 308..356. The check uses
                            // the full spec width with no right padding.
                            if (availableWidth > currentLeft + packUpView.getDrawable().getIntrinsicWidth()) {
                                packUpView.layout(currentLeft, currentTop, currentLeft + packUpView.getDrawable().getIntrinsicWidth(), bottom);
                            } else {
                                // The item no longer fits, so it is detached and the icon takes
                                // its place. It stays in childViews and measuredViews, so the next
                                // measure attaches it again.
                                removeView(itemView);
                                // right minus the item's width is the item's left edge, so the
                                // icon starts where the item began; its height runs to the item's
                                // bottom.
                                packUpView.layout(right - itemView.getMeasuredWidth(), currentTop, right - itemView.getMeasuredWidth() + packUpView.getDrawable().getIntrinsicWidth(), bottom);

                            }

                        }
                    } else {
                        // Same placement rule as the collapse icon, but shown only when
                        // hasMoreLines marks items left out.
                        if (hasMoreLines && j == itemViews.size() - 1) {
                            {
                                if (unfoldView == null) {
                                    unfoldView = new ImageView(AdSdkUtils.getCoreContext());
                                    unfoldView.setImageDrawable(SkinHelper.getDrawable(R.drawable.unfold_icon));

                                    unfoldView.setOnClickListener(new ExpandClickListener(this));

                                }

                                addView(unfoldView);
                                if (availableWidth > currentLeft + unfoldView.getDrawable().getIntrinsicWidth()) {
                                    unfoldView.layout(currentLeft, currentTop, currentLeft + unfoldView.getDrawable().getIntrinsicWidth(), bottom);
                                } else {

                                    removeView(itemView);
                                    unfoldView.layout(right - itemView.getMeasuredWidth(), currentTop, right - itemView.getMeasuredWidth() + unfoldView.getDrawable().getIntrinsicWidth(), bottom);


                                }

                            }
                        }
                    }

                }


            }

            //更新左侧位置，重新开始新的行，更新顶部位置
            currentLeft = getPaddingLeft();
            // Rows advance by their tallest item plus verticalSpacing.
            currentTop = currentTop + lineHeight + verticalSpacing;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        allLines.clear();
        lineHeights.clear();
        //当前行已占用的宽度
        int lineUsedWidth = 0;
        //计算自己要占用的最小宽度
        int minParentUsedWidth = 0;
        //计算自己要占用的最小高度
        int minParentNeededHeight = 0;
        //当前行的item集合
        List<View> lineViews = new ArrayList<>();
        //当前行的行高
        int lineHeight = 0;
        int childCount = this.getChildCount();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        availableWidth = MeasureSpec.getSize(widthMeasureSpec);
        availableHeight = MeasureSpec.getSize(heightMeasureSpec);
        // All children, including any fold icon, are detached; the views that fit are reattached
        // at the end of this method.
        this.removeAllViews();
        measuredViews.clear();
        for (int i = 0; i < childViews.size(); i++) {
            View itemView = childViews.get(i);
            // Each view in childViews must already have LayoutParams, since its width and height
            // feed getChildMeasureSpec.
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            int childWidthMeasureSpec = ViewGroup.getChildMeasureSpec(widthMeasureSpec, paddingLeft
                            + paddingRight,
                    layoutParams.width);
            int childHeightMeasureSpec = ViewGroup.getChildMeasureSpec(heightMeasureSpec,
                    paddingTop + paddingBottom,
                    layoutParams.height);
            itemView.measure(childWidthMeasureSpec, childHeightMeasureSpec);
            int itemMeasuredWidth = itemView.getMeasuredWidth();
            int itemMeasuredHeight = itemView.getMeasuredHeight();

            // lineUsedWidth already carries a trailing spacing after each item, so no more
            // spacing is added here. With spacing 8 and items 100 wide, after one item the check
            // is 108 + 100 = 208 against availableWidth less the horizontal padding. If the first
            // item of a line is already too wide, it stays alone on that line.
            if (!lineViews.isEmpty() && lineUsedWidth + itemMeasuredWidth > availableWidth - paddingLeft - paddingRight) {
                //开始换行
                allLines.add(lineViews);
                lineHeights.add(lineHeight);
                minParentNeededHeight += lineHeight + verticalSpacing;
                // lineUsedWidth already ends with one spacing, and another is added here. Two
                // items 100 wide with spacing 8 give 216 + 8 = 224.
                minParentUsedWidth = Math.max(minParentUsedWidth, lineUsedWidth + horizontalSpacing);
                VivoLog.debug("NOVEL_NovelSearchHistoryFlowLayout",
                        "FlowLayout change low" + ",  parentNeededHeight = " + minParentNeededHeight + " mAllLines.size() =  " + allLines.size() + " i =" + i);
                //開啓新的一行
                lineViews = new ArrayList<>();
                lineUsedWidth = 0;
                lineHeight = 0;
                // Checked only right after a row is closed. The item that caused the wrap is not
                // added, so the loop stops with exactly maxLines rows. Example: usable width 316,
                // spacing 8, items 100 wide, maxLines 2. Items 0–2 fill row one, because 216 + 100
                // = 316 is not over the limit. Items 3–5 fill row two. Item 6 closes row two and
                // the loop breaks.
                if (allLines.size() == getMaxLines()) {
                    //已达到最大行数，停止测量
                    for (int j = 0; j < allLines.size(); j++) {
                        List<View> views = allLines.get(j);
                        for (View view : views) {
                            VivoLog.debug("NOVEL_NovelSearchHistoryFlowLayout", "FlowLayout item " + "com.vivo.content is" + ((TextView) view).getText());
                        }
                    }
                    break;
                }

            }

            // After a break this keeps the value set for the previous item, which was not the
            // last, so it stays true. With an empty childViews it keeps its old value.
            if (i < childViews.size() - 1) {
                hasMoreLines = true;
            } else {
                hasMoreLines = false;
            }

            //記錄當前行的信息
            lineViews.add(itemView);
            measuredViews.add(itemView);
            lineUsedWidth += itemMeasuredWidth + horizontalSpacing;
            lineHeight = Math.max(lineHeight, itemMeasuredHeight);


            // Only the last item closes the final partial row; after a break, the new empty row is
            // never added.
            if (i == childViews.size() - 1) {
                //遍歷到最後一個,也要把數據加上
                allLines.add(lineViews);
                lineHeights.add(lineHeight);
                minParentNeededHeight += lineHeight + verticalSpacing;
                minParentUsedWidth = Math.max(minParentUsedWidth, lineUsedWidth + horizontalSpacing);
            }
        }

        if (callback != null) {
            int num = measuredViews.size();
            // The count is reported on every measure pass; the intro page reports it as the
            // cover exposure.
            callback.onViewsMeasured(num);

        }


        //指定自己占用的宽度和高度
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        // EXACTLY uses the given size; otherwise the size is computed from the rows. Example: two
        // rows 40 high with spacing 9 give 49 + 49 = 98, plus the vertical padding, because a
        // spacing is counted after every row, including the last.
        setMeasuredDimension(modeWidth == MeasureSpec.EXACTLY ? availableWidth : minParentUsedWidth + paddingLeft + paddingRight,
                modeHeight == MeasureSpec.EXACTLY ? availableHeight : minParentNeededHeight + paddingTop + paddingBottom);
        // Only views that fit are reattached, so views left out of the rows are not children until
        // a later measure fits them.
        for (View view : measuredViews) {
            this.addView(view);
        }


    }


    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);


    }


    /**
     * Turns the fold icons on or off; it is read in onLayout and needs a later layout pass to
     * show.
     */
    public void setSupport(boolean v) {
        supportFold = v;
    }


    /**
     * Values are in pixels and replace the dp-derived defaults; like the other setters, they apply
     * on the next measure.
     */
    public void setHorizontalSpacing(int space) {
        this.horizontalSpacing = space;
    }

    public void setVerticalSpacing(int space) {
        this.verticalSpacing = space;
    }


}
