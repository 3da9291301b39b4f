/*
 * Shows a string either collapsed, cut to two lines with an ellipsis and an expand button, or
 * expanded, in full inside a ScrollView capped at MAX_EXPANDED_HEIGHT. setExpand stores the mode
 * in expanded and then calls setContent, which reads that flag to pick the branch, so the flag
 * must be set first. The collapsed cut is cached in truncatedContent together with the text it
 * came from. While expanded, onInterceptTouchEvent classifies each drag and tells the parent
 * whether to stay out, so the inner ScrollView keeps vertical drags while it can still scroll that
 * way. The button and both text views share one click listener built in the constructor.
 */
package com.vivo.vreader.skit.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.vivo.ad.adsdk.utils.AdLog;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.common.utils.VivoFontHelper;

public class ExpandableTextView extends FrameLayout {
    public final Context context;
    public TextView expandButton;
    public TextView collapsedView;
    public TextView expandedView;
    public ScrollView scrollView;
    // 0:未确定 1:水平 2:向下 3:向上
    public int touchDirection = 0;
    public float downX;
    public float downY;
    // 记录视频详情简介默认收起的最大宽度
    public int outMeasuredWidth;

    public OnExpandListener expandListener;
    /**
     * Computed once when the class loads, from the core context rather than this view's context.
     */
    public static final int MAX_EXPANDED_HEIGHT = NovelUtils.dpToPx(AdSdkUtils.getCoreContext(), 320);
    public boolean expanded; // 是否展开状态
    public String content; // 原始文本内容
    public boolean truncated; // 是否已截断
    public String truncatedContent;
    private String truncatedSource; // truncatedContent 对应的原始文本

    public ExpandableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr, 0);
        this.context = context;
        View v = LayoutInflater.from(context).inflate(R.layout.expand_textview_layout, this, true);
        expandButton = v.findViewById(R.id.expand_txt);
        collapsedView = v.findViewById(R.id.not_expand_content);
        expandedView = v.findViewById(R.id.expand_content);
        scrollView = v.findViewById(R.id.expand_scroll_view);
        ExpandTextClickListener listener = new ExpandTextClickListener(this);
        expandButton.setOnClickListener(listener);
        expandedView.setOnClickListener(listener);
        collapsedView.setOnClickListener(listener);
        VivoFontHelper.applyFont(expandButton, 65, Typeface.DEFAULT);
        VivoFontHelper.applyFont(collapsedView, 55, Typeface.DEFAULT);
        VivoFontHelper.applyFont(expandedView, 55, Typeface.DEFAULT);
        collapsedView.setShadowLayer(4, 0, 2, SkinHelper.getColor(R.color.skit_desc_shadow_color));
        expandedView.setShadowLayer(4, 0, 2, SkinHelper.getColor(R.color.skit_desc_shadow_color));
    }

    /**
     * Before the first layout getMeasuredWidth() is 0, so the width set through
     * setOutMeasuredWidth is used instead. If neither is known this returns 0, and setContent then
     * shows the text uncut.
     */
    private int getWidthForMeasure() {
        int width = getMeasuredWidth();
        return width == 0 ? outMeasuredWidth : width;
    }

    /**
     * Colours only the first separator found; later ones keep the default colour, and text without
     * one is returned uncoloured.
     */
    public final SpannableStringBuilder createHighlightedText(String originalText) {
        SpannableStringBuilder spannable = SpannableStringBuilder.valueOf(originalText) ;
        int index = originalText.indexOf("丨"); // 查找分隔符位置
        if (index != -1) {
            // 为分隔符设置颜色
            spannable.setSpan(new ForegroundColorSpan(SkinHelper.getColor(R.color.skit_title_split_color)),
                    index,
                    index + 1, // 分隔符单字符，范围为[index, index+1)
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * Changes the mode and redraws, but does not call expandListener.
     */
    public void setExpand(boolean isExpand, String adaptedContent) {
        AdLog.d("ExpandableTextView", "setExpand:" + isExpand);
        expanded = isExpand;
        setContent(adaptedContent);
    }

    public String getContent() {
        return content;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When collapsed there is nothing to scroll, so no direction is tracked and the default
        // interception applies.
        if (!expanded) {
            return super.onInterceptTouchEvent(ev);
        }
        int action = ev.getAction();
        float x = ev.getRawX();
        float y = ev.getRawY();
        // Each new gesture starts with an unknown direction, and the parent is kept out at first
        // so this view sees the moves that follow.
        if (action == MotionEvent.ACTION_DOWN) {
            this.touchDirection = 0;
            this.downX = x;
            this.downY = y;
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            float mEventDownX = x - this.downX;
            float mEventDownY = y - this.downY;
            float absDownX = Math.abs(mEventDownX);
            float absDownY = Math.abs(mEventDownY);
            // Horizontal means at least 5 px sideways and no steeper than 45 degrees, e.g. dx=10,
            // dy=4 gives 0.4. With dx=0 the float ratio is infinite, so a pure vertical move of 8
            // px lands in the vertical branch. Moves under 5 px both ways leave the last direction
            // as it was. The direction is checked again on every move, not fixed after the first.
            if (absDownX >= 5.0f && absDownY / absDownX <= 1) {
                this.touchDirection = 1;
            } else if (absDownY >= 5.0f && absDownY / absDownX >= 1) {
                if (mEventDownY > 0) {
                    this.touchDirection = 2;
                } else {
                    this.touchDirection = 3;
                }
            }
        }
        int direction = this.touchDirection;
        if (direction != 0) {

            // A downward finger (2) needs room to scroll back up, and an upward finger (3) needs
            // room to scroll down. In any other case, such as a horizontal drag or a ScrollView
            // already at that edge, the parent may take the gesture.
            if (direction == 2 && this.scrollView.canScrollVertically(-1)) {
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            } else if (this.touchDirection == 3 && this.scrollView.canScrollVertically(1)) {
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            } else {

                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }
        // The result is always the default one; this method only steers the parent and never
        // claims the gesture for this view.
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 设置文本内容（仅处理UI展示）
     *
     * @param content 原始文本
     */
    public void setContent(String content) {
        AdLog.d("ExpandableTextView", "setContent, mIsExpand:" + expanded);
        this.content = content;
        if (expanded) {
            collapsedView.setVisibility(View.GONE);
            expandButton.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.VISIBLE);
            // The new text is set before measuring so that the measured height belongs to it.
            expandedView.setText(createHighlightedText(this.content));
            boolean isScroll = false;
            final View expandContent = expandedView;
            int widthMeasureSpec = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST);
            // An UNSPECIFIED height lets the text report its full height before the cap is
            // applied.
            int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            expandContent.measure(widthMeasureSpec, heightMeasureSpec);
            int contentHeight = expandContent.getMeasuredHeight();
            // 检查内容高度是否大于最大高度，如果是，则限制高度并滚动到顶部
            if (contentHeight > MAX_EXPANDED_HEIGHT) {
                contentHeight = MAX_EXPANDED_HEIGHT;
                isScroll = true;
            }
            // 设置ScrollView的高度
            ViewGroup.LayoutParams params = scrollView.getLayoutParams();
            // Short text makes the ScrollView exactly as tall as the text; longer text is held at
            // the cap and scrolls inside it.
            params.height = contentHeight;
            scrollView.requestLayout();
            if (isScroll) {
                scrollView.scrollTo(0, 0); // 滚动到顶部
            }
        } else {
            collapsedView.setVisibility(View.VISIBLE);
            // When truncated is false, or no cut was made for this content, the cut point is
            // recomputed from the current width. Otherwise the earlier truncatedContent is shown
            // again as it is.
            if (!truncated || truncatedContent == null || !TextUtils.equals(truncatedSource, this.content)) {
                truncatedContent = null;
                truncatedSource = this.content;
                // The button and the ScrollView start hidden and are shown again only when a cut
                // is made below.
                expandButton.setVisibility(View.GONE);
                scrollView.setVisibility(View.GONE);
                int measuredWidth = getWidthForMeasure();
                if (!TextUtils.isEmpty(this.content) && measuredWidth > 0) {
                    // breakText counts how many leading characters fit in one line of the given
                    // width.
                    int endIndex = collapsedView.getPaint().breakText(this.content, true, measuredWidth, null);
                    if (endIndex < this.content.length()) {
                        String seconeLine = this.content.substring(endIndex);
                        // Measuring the rest again adds the second line, so endIndex becomes the
                        // number of characters that fit in two lines.
                        endIndex = endIndex + collapsedView.getPaint().breakText(seconeLine, true, measuredWidth, null);
                        if (endIndex < this.content.length()) {
                            // Four characters are dropped to make room for the ellipsis. Example:
                            // 40 characters with 15 per line gives endIndex 30, which is less than
                            // 40, so the first 26 characters plus "..." are shown.
                            this.truncatedContent = this.content.substring(0, (endIndex - 4)) + "...";
                            expandButton.setVisibility(View.VISIBLE);
                            expandButton.setText("展开");
                            collapsedView.setText(createHighlightedText(this.truncatedContent));
                        }
                    }
                }
                // No cut was needed, or none could be made, so the full text is shown.
                if (this.truncatedContent == null) {
                    collapsedView.setText(createHighlightedText(this.content));
                }
            } else {
                // The same text is being collapsed again, so the stored cut is reused without
                // measuring.
                scrollView.setVisibility(View.GONE);
                expandButton.setVisibility(View.VISIBLE);
                expandButton.setText("展开");
                collapsedView.setText(createHighlightedText(this.truncatedContent));
            }
        }
        AdLog.d("ExpandableTextView", "setContent end");
    }

    /**
     * 设置展开监听
     *
     * @param listener 展开回调
     */
    public void setOnExpandableListener(OnExpandListener listener) {
        // Only stores the callback; no method of this class calls it.
        this.expandListener = listener;
    }

    /**
     * 展开状态改变回调接口
     */
    public interface OnExpandListener {
        void onExpandChanged(boolean isExpand);
    }

    /**
     * Needed when setContent runs before this view has been measured; it must be set before that
     * call for a cut to be made then.
     */
    public void setOutMeasuredWidth(int width) {
        outMeasuredWidth = width;
    }

}
