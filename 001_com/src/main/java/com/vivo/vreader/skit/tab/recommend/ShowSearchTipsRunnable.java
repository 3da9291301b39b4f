/*
 * Builds and shows a one-time search tips popup anchored to the first tab of the tab strip. It
 * returns early unless the tab callback says tips should show, the tab fragment is visible and no
 * popup is already held. It then inflates and styles the tips view for the platform level and
 * theme, and picks a top-left or top-right arrow by layout direction. Next it limits text width
 * and content height to the space around the anchor and shows the popup as a drop-down. Finally it
 * schedules a DismissPopupTask and stores a preference flag.
 */
package com.vivo.vreader.skit.tab.recommend;

import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.Size;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.vivo.content.VivoContent;
import com.vivo.content.widgets.ext.vtipspopupwindow.SearchTipsPopup;
import com.vivo.vreader.R;
import com.vivo.vreader.common.ui.widget.BrowserPagerSlidingTabStrip;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.skit.common.SkitSpHolder;
import com.vivo.vreader.skit.tab.DismissPopupTask;
import com.vivo.vreader.skit.tab.RecommendTipsCallback;
import com.vivo.vreader.skit.tab.SkitTabFragment;

public final class ShowSearchTipsRunnable implements Runnable {
    public final SkitRecommendFragment fragment;

    public ShowSearchTipsRunnable(SkitRecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // tabCallback must be a RecommendTipsCallback; any other type throws ClassCastException
        // here.
        RecommendTipsCallback cb = (RecommendTipsCallback) this.fragment.tabCallback;

        if (!cb.shouldShowTips()) {
            return;
        }

        SkitTabFragment f = cb.tabFragment;
        // tipsPopup acts as a guard: while it is non-null, later runs skip this whole block.
        if (f.visible && f.tipsPopup == null) {
            SearchTipsPopup popup = new SearchTipsPopup(f.activity);
            // The popup is stored before the anchor check, so it is set back to null below when
            // there is no anchor and a later run can try again.
            f.tipsPopup = popup;
            String tipsTxt = f.getString(R.string.skit_more_search_tips);
            BrowserPagerSlidingTabStrip tabStrip = f.tabStrip;

            View target = null;
            // The anchor is the strip's first tab child. A missing container or an empty one means
            // there is no anchor.
            if (tabStrip.tabsContainer != null && tabStrip.tabsContainer.getChildCount() > 0) {
                target = tabStrip.tabsContainer.getChildAt(0);
            }
            if (target == null) {
                f.tipsPopup = null;
                return;
            }

            // Mode 1 selects the background-and-elevation branch further down instead of the mode
            // 0 branch.
            popup.mode = 1;
            View tipsView = LayoutInflater.from(popup.context).inflate(com.vivo.vreader.R.layout.torviria_tipspopupwindow_text_rom14_0, null, false);
            TextView tipsText = (TextView) tipsView.findViewById(com.vivo.vreader.R.id.tips_text);
            View scrollView = tipsView.findViewById(com.vivo.vreader.R.id.scroll_view);
            // When state is not -1, it caps the tips text width.
            if (popup.state != -1) {
                tipsText.setMaxWidth(popup.state);
            }
            com.torviria.core.utils.FontUtils.setFontWeight(tipsText, 60);
            int primaryTextColor = popup.context.getResources().getColor(com.vivo.vreader.R.color.torviria_vtipspopupwindow_tool_text_color_rom14_0);
            tipsText.setTextColor(primaryTextColor);
            ImageButton imageButton = (ImageButton) tipsView.findViewById(com.vivo.vreader.R.id.tips_img);
            // A preset click listener takes priority; otherwise the close button gets a
            // DismissClickListener bound to this popup.
            if (popup.clickListener != null) {
                imageButton.setOnClickListener(popup.clickListener);
            } else {
                imageButton.setOnClickListener(new com.torviria.widget.tipspopupwindow.DismissClickListener(popup));
            }
            imageButton.setImageDrawable(popup.context.getDrawable(com.vivo.vreader.R.drawable.torviria_vtipspopupwindow_tool_exit_rom14_0));
            // The holder ties the icon, title and scroll view together. Later width and height
            // limits are applied through it.
            com.torviria.widget.tipspopupwindow.TipsViewHolder contentHolder = new com.torviria.widget.tipspopupwindow.TipsViewHolder();
            popup.contentHolder = contentHolder;

            contentHolder.iconView = imageButton;
            contentHolder.titleView = tipsText;
            contentHolder.contentView = scrollView;

            // index stores a 65 dp allowance, which every setMaxWidth call below subtracts from
            // the available width.
            contentHolder.index = com.torviria.core.utils.DisplayUtils.dp2Px(65);
            tipsText.setText(tipsTxt);
            com.torviria.core.utils.ViewClickUtils.setClickAnimation(imageButton);
            if (popup.contentHolder != null) {
                // Registers a LineCountLayoutListener on the title view for later layout passes.
                popup.contentHolder.titleView.addOnLayoutChangeListener(new com.torviria.widget.tipspopupwindow.LineCountLayoutListener(popup));
            }
            popup.setFocusable(false);
            // Clears any earlier content so the popup holds only this tips view.
            popup.contentLayout.removeAllViews();
            popup.contentLayout.addView(tipsView);
            popup.container.setTipType(popup.mode);
            popup.container.setViewWrap(popup.contentHolder);
            if (popup.mode == 0) {
                popup.setBackgroundDrawable(new ColorDrawable(0));
                popup.setElevation(0.0f);
                popup.container.setImportantForAccessibility(4);
            } else if (popup.mode == 1) {
                // On API 34 and later the background is a plain ColorDrawable. Older levels use
                // TipsBackgroundDrawable with a separate shadow color.
                boolean atLeastApi34 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE;

                if (atLeastApi34) {
                    int backgroundColor = popup.context.getResources().getColor(com.vivo.vreader.R.color.torviria_vtipspopupwindow_tool_background_color_rom14_0);
                    popup.setBackgroundDrawable(new ColorDrawable(backgroundColor));
                } else {
                    int shadowColor = popup.context.getResources().getColor(com.vivo.vreader.R.color.torviria_vtipspopupwindow_tool_shadow_color_rom_14_0);
                    popup.setBackgroundDrawable(new com.torviria.widget.tipspopupwindow.TipsBackgroundDrawable(
                            popup.context.getResources().getColor(com.vivo.vreader.R.color.torviria_vtipspopupwindow_tool_background_color_rom14_0),
                            shadowColor));
                }
                popup.setElevation(com.torviria.core.utils.DimenUtils.getDimension(popup.context, com.vivo.vreader.R.dimen.torviria_vtipspopupwindow_elevation_rom14_0));
                popup.container.setImportantForAccessibility(4);
            }

            popup.container.setFollowSystemColor(popup.animationEnabled);
            popup.container.setFollowSystemRadius(popup.adaptiveOffset);

            // When the shared resources object is available, its pop and text colors replace the
            // colors set above for the container, the tips layout and the title.
            if (VivoContent.resources != null) {
                int bgColor = VivoContent.resources.getColor(com.vivo.vreader.R.color.vui_color_pop, false);

                if (popup.tipsLayout != null) {
                    popup.tipsLayout.setBackgroundColor(bgColor);
                }
                popup.container.setBackgroundColor(bgColor);
                int textColor = VivoContent.resources.getColor(com.vivo.vreader.R.color.vui_color_txt_ic_1, false);
                com.torviria.widget.tipspopupwindow.TipsViewHolder holder = popup.contentHolder;
                // When an icon is present, the title view is colored directly; otherwise the
                // container's tip text color is set.
                if (holder != null && holder.iconView != null) {
                    holder.titleView.setTextColor(textColor);
                } else {
                    popup.container.setTipTextColor(textColor);
                }
            }

            // Right-to-left layouts place the popup and arrow at top-right, and other layouts at
            // top-left. The gravity switches below branch on these two values.
            if (popup.isLayoutRtl(popup.context)) {
                popup.gravity = Gravity.TOP | Gravity.RIGHT;
                popup.tipsLayout.setArrowGravity(Gravity.TOP | Gravity.RIGHT);
            } else {
                popup.gravity = Gravity.TOP | Gravity.LEFT;
                popup.tipsLayout.setArrowGravity(Gravity.TOP | Gravity.LEFT);
            }

            // location receives the anchor's top-left corner in window coordinates, and anchorSize
            // its measured width and height.
            int[] location = new int[2];
            int[] anchorSize = new int[2];
            target.getLocationInWindow(location);

            anchorSize[0] = target.getMeasuredWidth();
            anchorSize[1] = target.getMeasuredHeight();

            // Horizontal room on each side of the anchor, each reduced by a 24 dp margin. For
            // example, an anchor at x=100 that is 200 wide, in a 1080-wide root with a 72 px
            // margin, gives leftSpace 28 and rightSpace 1080-100-200-72 = 708.
            int maxArrowMargin = com.torviria.core.utils.DisplayUtils.dp2Px(24);
            int leftSpace = (location[0] - maxArrowMargin);
            int rightSpace = (target.getRootView().getMeasuredWidth() - location[0] - anchorSize[0]
                    - maxArrowMargin);
            // When window insets are available, the right stable inset is also taken off
            // rightSpace.
            if (target.getRootWindowInsets() != null && target.getRootWindowInsets() != null) {
                int rightInset = target.getRootWindowInsets().getStableInsetRight();
                rightSpace -= rightInset;
            }

            int targetWidth = target.getRootView().getMeasuredWidth();
            // targetWidth is the root width minus (right inset minus left inset). For example,
            // 1080 with a right inset of 0 and a left inset of 40 gives 1080 - (0 - 40) = 1120.
            if (target.getRootWindowInsets() != null) {
                int rightInset3 = target.getRootWindowInsets().getStableInsetRight();

                int allInsetRight = rightInset3 - target.getRootWindowInsets().getStableInsetLeft();

                targetWidth = targetWidth - allInsetRight;
            }

            // maxHeight holds preferredHeight and acts below as the upper bound on popup width in
            // every case.
            int maxHeight = popup.preferredHeight;

            // 按箭头方向限制文字宽度，并计算箭头偏移带来的水平位移
            int arrowShift = 0;

            // Each case sets the title's max width. When the content would overflow its side, the
            // case offsets the arrow with setArrowOffset and records the opposite shift in
            // arrowShift, which is applied to the show offset.
            switch (popup.gravity) {
                case Gravity.LEFT: {
                    // Side gravities limit the width to the room beside the anchor, minus the
                    // arrow height.
                    int rightMaxWidth = rightSpace - popup.getArrowHeight();
                    int newWidth = Math.min(rightMaxWidth, maxHeight);
                    popup.contentHolder.titleView.setMaxWidth(newWidth - popup.contentHolder.index);
                    break;
                }
                case Gravity.RIGHT: {
                    int leftMaxWidth = leftSpace - popup.getArrowHeight();
                    int newWidth2 = Math.min(leftMaxWidth, maxHeight);
                    popup.contentHolder.titleView.setMaxWidth(newWidth2 - popup.contentHolder.index);
                    break;
                }
                case Gravity.TOP:
                case Gravity.BOTTOM: {
                    // For centered gravity, the widest fit is twice the smaller side space plus
                    // the anchor width.
                    int bottomMaxWidth = Math.min(leftSpace, rightSpace) * 2 + anchorSize[0];
                    int newWidth5 = Math.min(bottomMaxWidth, maxHeight);

                    int newWidth7 = Math.min(targetWidth - com.torviria.core.utils.DisplayUtils.dp2Px(48), maxHeight);
                    popup.contentHolder.titleView.setMaxWidth(newWidth7 - popup.contentHolder.index);
                    int contentWidth = popup.getContentSize().getWidth();

                    // If the content is wider than the centered fit, the popup moves by half of
                    // (newWidth7 - newWidth5) toward the roomier side, and the arrow is offset by
                    // the same amount the other way.
                    if (contentWidth > newWidth5) {
                        if (rightSpace <= leftSpace) {

                            int delta = (newWidth7 - newWidth5) / 2;

                            popup.setArrowOffset(delta);

                            arrowShift = 0 - delta;
                        } else {

                            int delta = newWidth7 - newWidth5;

                            popup.setArrowOffset(-delta / 2);

                            arrowShift = delta / 2 + 0;
                        }
                    }
                    break;
                }
                case Gravity.TOP | Gravity.LEFT:
                case Gravity.BOTTOM | Gravity.LEFT: {
                    int halfAnchorWidth = anchorSize[0] / 2;

                    // Room from the anchor's center to the right edge, plus TipsPopupWindow.ARROW_EDGE_MARGIN.
                    int xOverSpace = halfAnchorWidth + rightSpace + com.torviria.widget.tipspopupwindow.TipsPopupWindow.ARROW_EDGE_MARGIN;

                    // For example, a 200-wide anchor with rightSpace 500 and an edge margin of 20
                    // gives xOverSpace 620, and with maxHeight 800 newMaxWidth2 stays 620.
                    int newMaxWidth2 = Math.min(xOverSpace, maxHeight);

                    int topTotal = Math.min(targetWidth - com.torviria.core.utils.DisplayUtils.dp2Px(48), maxHeight);
                    popup.contentHolder.titleView.setMaxWidth(topTotal - popup.contentHolder.index);
                    int contentWidth1 = popup.getContentSize().getWidth();
                    // If the content fits within that room, nothing shifts. Otherwise topTotal
                    // 1000 and newMaxWidth2 620 give an arrow offset of +380 and an arrowShift of
                    // -380.
                    if (contentWidth1 <= newMaxWidth2) {
                        break;
                    }
                    popup.setArrowOffset(topTotal - newMaxWidth2);
                    arrowShift = newMaxWidth2 - topTotal + 0;
                    break;
                }
                case Gravity.TOP | Gravity.RIGHT:
                case Gravity.BOTTOM | Gravity.RIGHT: {
                    int halfAnchorWidth = anchorSize[0] / 2;

                    // Mirror of the left-aligned case: the room is measured from the anchor's
                    // center to the usable left edge. On overflow, the arrow offset is negative
                    // and arrowShift is positive by the same amount.
                    int xOverSpace = halfAnchorWidth + leftSpace + com.torviria.widget.tipspopupwindow.TipsPopupWindow.ARROW_EDGE_MARGIN;

                    int topTotal = Math.min(targetWidth - com.torviria.core.utils.DisplayUtils.dp2Px(48), maxHeight);
                    popup.contentHolder.titleView.setMaxWidth(topTotal - popup.contentHolder.index);
                    int contentWidth1 = popup.getContentSize().getWidth();
                    if (contentWidth1 <= xOverSpace) {
                        break;
                    }
                    popup.setArrowOffset(xOverSpace - topTotal);
                    arrowShift = topTotal - xOverSpace + 0;
                    break;
                }
                default:
                    break;
            }

            // The popup's attach-state listener is registered on the anchor before the popup is
            // shown.
            target.addOnAttachStateChangeListener(popup.attachStateListener);

            int anchorWidth = target.getMeasuredWidth();
            int anchorHeight = target.getMeasuredHeight();
            // The content size is read after the max widths above have been set.
            Size contentSize = popup.getContentSize();

            int xOffset;
            int yOffset;

            switch (popup.gravity) {
                case Gravity.LEFT:
                    yOffset = -(contentSize.getHeight() + anchorHeight) / 2;
                    xOffset = anchorWidth;
                    break;
                case Gravity.RIGHT: {
                    int width = contentSize.getWidth();
                    xOffset = (popup.getArrowHeight() + width) * -1;
                    yOffset = -(contentSize.getHeight() + anchorHeight) / 2;
                    break;
                }
                case Gravity.TOP:
                    xOffset = (contentSize.getWidth() - anchorWidth) * -1 / 2;
                    yOffset = 0;
                    break;
                // Top-left places the popup's left edge the edge margin short of the anchor's
                // center. For example, a 200-wide anchor with a margin of 20 gives xOffset 80.
                case Gravity.TOP | Gravity.LEFT:
                    xOffset = anchorWidth / 2 - com.torviria.widget.tipspopupwindow.TipsPopupWindow.ARROW_EDGE_MARGIN;
                    yOffset = 0;
                    break;
                // Top-right right-aligns the popup around the anchor's center. For example,
                // content 500 wide, a 200-wide anchor and a margin of 20 give xOffset -(500 - 100
                // - 20) = -380.
                case Gravity.TOP | Gravity.RIGHT:
                    xOffset = (contentSize.getWidth() - anchorWidth / 2 - com.torviria.widget.tipspopupwindow.TipsPopupWindow.ARROW_EDGE_MARGIN) * -1;
                    yOffset = 0;
                    break;
                // Bottom gravities raise the popup above the anchor by the anchor height, content
                // height and arrow height, since showAsDropDown measures from the anchor's bottom.
                case Gravity.BOTTOM:
                    xOffset = (contentSize.getWidth() - anchorWidth) * -1 / 2;
                    yOffset = -anchorHeight - contentSize.getHeight() - popup.getArrowHeight();
                    break;
                case Gravity.BOTTOM | Gravity.LEFT:
                    xOffset = anchorWidth / 2 - com.torviria.widget.tipspopupwindow.TipsPopupWindow.ARROW_EDGE_MARGIN;
                    yOffset = -anchorHeight - contentSize.getHeight() - popup.getArrowHeight();
                    break;
                case Gravity.BOTTOM | Gravity.RIGHT:
                    xOffset = (contentSize.getWidth() - anchorWidth / 2 - com.torviria.widget.tipspopupwindow.TipsPopupWindow.ARROW_EDGE_MARGIN) * -1;
                    yOffset = -anchorHeight - contentSize.getHeight() - popup.getArrowHeight();
                    break;
                default:
                    yOffset = 0;
                    xOffset = 0;
                    break;
            }

            // In right-to-left layouts, the x offset moves a further anchor width to the left.
            if (popup.isLayoutRtl(popup.context)) {
                xOffset -= anchorWidth;
            }

            // 可用空间不足时限制内容高度
            com.torviria.widget.tipspopupwindow.TipsViewHolder scrollHolder = popup.contentHolder;
            // Resizing happens only when the holder has a scroll view.
            if (scrollHolder != null && scrollHolder.contentView != null) {
                int[] screenLocation = new int[2];
                int[] anchorDimens = new int[]{target.getMeasuredWidth(), target.getMeasuredHeight()};
                target.getLocationOnScreen(screenLocation);
                Rect displayFrame = new Rect();
                target.getRootView().getWindowVisibleDisplayFrame(displayFrame);
                int[] rootViewLocation = new int[2];
                target.getRootView().getLocationOnScreen(rootViewLocation);
                int[] windowLocation = new int[]{screenLocation[0] - rootViewLocation[0], screenLocation[1] - rootViewLocation[1]};
                // anchorTop reduces to rootViewLocation[1], so yPos is the anchor's bottom in
                // screen coordinates. For example, a screen y of 360 with the root at 60 and
                // height 100 gives 300 + 100 + 60 = 460.
                int anchorTop = screenLocation[1] - (screenLocation[1] - rootViewLocation[1]);
                int yPos = windowLocation[1] + anchorDimens[1] + anchorTop;
                // The space below is the smaller of (maxWidth + 10 dp + arrow height) and the
                // distance from yPos to the display frame's bottom. The space above mirrors this,
                // from the anchor's top up to the frame's top.
                int idealHeightBelow = popup.maxWidth + com.torviria.core.utils.DisplayUtils.dp2Px(10);
                int targetHeightBelow = idealHeightBelow + popup.getArrowHeight();
                int maxHeightBelow = Math.min(targetHeightBelow, displayFrame.bottom - yPos);
                int availableSpaceBelow = maxHeightBelow - 0;
                int idealHeightAbove = popup.maxWidth + com.torviria.core.utils.DisplayUtils.dp2Px(10);
                int targetHeightAbove = idealHeightAbove + popup.getArrowHeight();
                int maxHeightAbove = Math.min(targetHeightAbove, yPos - anchorDimens[1] - displayFrame.top);
                int availableSpaceAbove = maxHeightAbove + 0;
                ViewGroup.LayoutParams layoutParams = popup.contentHolder.contentView.getLayoutParams();
                // The height is reset before the checks, so each branch reads the content size
                // from the same starting layout params.
                layoutParams.height = -2;


                popup.contentHolder.contentView.setLayoutParams(layoutParams);

                switch (popup.gravity) {
                    case Gravity.LEFT:
                    case Gravity.RIGHT: {
                        int margin = com.torviria.core.utils.DisplayUtils.dp2Px(52);
                        int arrowHeight = popup.getArrowHeight();
                        int firstPadding = margin + arrowHeight;

                        // Side gravities compare against the total vertical room. Content taller
                        // than that room minus 20 dp is capped at the room minus 52 dp and the
                        // arrow height.
                        int finalHeight = availableSpaceAbove + availableSpaceBelow + anchorDimens[1];
                        int nearlyCalculateHeight = popup.getContentSize().getHeight();
                        int finalHeightDiff = com.torviria.core.utils.DisplayUtils.dp2Px(20);
                        int totalInches = finalHeight - finalHeightDiff;
                        if (nearlyCalculateHeight <= totalInches) {
                            break;
                        }

                        layoutParams.height = finalHeight - firstPadding;
                        popup.contentHolder.contentView.setLayoutParams(layoutParams);
                        break;
                    }
                    case Gravity.TOP:
                    case Gravity.TOP | Gravity.LEFT:
                    case Gravity.TOP | Gravity.RIGHT: {
                        int topMargin = com.torviria.core.utils.DisplayUtils.dp2Px(42);
                        int arrowHeight = popup.getArrowHeight();
                        int verticallyPadding = topMargin + arrowHeight;
                        // Top gravities fit below the anchor. With availableSpaceBelow 400 and 10
                        // dp as 30 px, content up to 370 stays as it is, and taller content is
                        // capped at 400 minus 42 dp and the arrow height.
                        int nearlyCalculateHeight = popup.getContentSize().getHeight();
                        int finalHeightDiff = com.torviria.core.utils.DisplayUtils.dp2Px(10);
                        int totalPadding = availableSpaceBelow - finalHeightDiff;
                        if (nearlyCalculateHeight <= totalPadding) {
                            break;
                        }

                        layoutParams.height = availableSpaceBelow - verticallyPadding;
                        popup.contentHolder.contentView.setLayoutParams(layoutParams);
                        break;
                    }
                    case Gravity.BOTTOM:
                    case Gravity.BOTTOM | Gravity.LEFT:
                    case Gravity.BOTTOM | Gravity.RIGHT: {
                        int bottomMargin = com.torviria.core.utils.DisplayUtils.dp2Px(42);
                        int arrowHeight = popup.getArrowHeight();
                        int verticallyPadding = bottomMargin + arrowHeight;
                        // Bottom gravities cap the height against the space above, then recompute
                        // yOffset from the new content height so the popup still ends just above
                        // the anchor.
                        int nearlyCalculateHeight = popup.getContentSize().getHeight();
                        int finalHeightDiff = com.torviria.core.utils.DisplayUtils.dp2Px(10);
                        int totalPadding = availableSpaceAbove - finalHeightDiff;
                        if (nearlyCalculateHeight <= totalPadding) {
                            break;
                        }

                        layoutParams.height = availableSpaceAbove - verticallyPadding;
                        popup.contentHolder.contentView.setLayoutParams(layoutParams);

                        int negativeAnchorHeight = anchorHeight * -1;
                        int contentHeight = popup.getContentSize().getHeight();
                        int heightPadding = negativeAnchorHeight - contentHeight;
                        int arrowHeight2 = popup.getArrowHeight();
                        yOffset = heightPadding - arrowHeight2;
                        break;
                    }
                    default:
                        break;
                }
            }

            // arrowShift moves the popup opposite to the arrow offset chosen in the first switch.
            // yOffset comes from the gravity switch or from the bottom-case recomputation.
            popup.showAsDropDown(target, xOffset + arrowShift, yOffset + 0);
            // Runs a DismissPopupTask for the tab fragment 5000 ms later on the shared
            // ThreadManager.
            ThreadManager.getInstance().postDelayed(new DismissPopupTask(f), 5000L);
            // The flag is written only after a popup is shown, so an early return for a missing
            // anchor leaves it unset.
            SkitSpHolder.sp.putBoolean("KEY_HAS_SHOWN_SKIT_SEARCH_TIPS", true);
        }
    }
}
