/*
 * Acts as a drag handle for a bottom sheet. It inflates one icon view, presents itself to
 * accessibility services as a scrollable seek bar, and turns scroll-backward and scroll-forward
 * actions into setState calls on the attached VBottomSheetBehavior. The state field is kept
 * current through setState, which announces real transitions, and the node info reads the same
 * field to describe the sheet's position. setBehavior has to run before any accessibility scroll
 * action arrives, because performAccessibilityAction uses behavior directly.
 */
package com.torviria.widget.sheet;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.torviria.core.utils.ViewUtils;

/**
 * Basic feature: The handle bar of the BottomSheetDialog
 *
 * 基本作用: BottomSheetDialog的抽屉条
 **/
public class VSheetHandleBar extends RelativeLayout {

    /**
     * Assigned by initView during construction; the background setters redirect to it once it is
     * non-null.
     */
    public ImageView handleBarIcon;
    /**
     * Stays null until setBehavior is called; only performAccessibilityAction reads it.
     */
    public VBottomSheetBehavior behavior;

    /**
     * Kept because initView runs inside the constructor and inflates the layout with it.
     */
    public Context context;
    // 3 = expanded, 4 = collapsed, 5 = hidden, 6 = half expanded
    public int state = 5;

    /**
     * A background from attrs set during super() reaches the layout itself, since handleBarIcon is
     * still null until initView runs.
     */
    public VSheetHandleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public VSheetHandleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /** 初始化 */
    public final void initView() {
        //抽屉条
        handleBarIcon = (ImageView) LayoutInflater.from(context).inflate(SheetLayouts.torviria_sheet_handle_bar_rom14_0, this).findViewById(SheetIds.sheet_bar_icon);
        ImageView handleBarIcon = this.handleBarIcon;
        ViewUtils.setImportantForAccessibility(handleBarIcon, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Stops the system's forced dark mode from recoloring the icon; the call exists only
            // from API 29.
            handleBarIcon.setForceDarkAllowed(false);
        }
    }

    public ImageView getHandleBarIcon() {
        return handleBarIcon;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.getExtras()
                .putCharSequence(
                        "AccessibilityNodeInfo.roleDescription",
                        getResources().getString(SheetStrings.torviria_sheet_drag_view_roledescription_rom14_0));
        info.setScrollable(true);
        // Reporting the SeekBar class makes services offer adjust gestures, which arrive as the
        // two scroll actions added below.
        info.setClassName(SeekBar.class.getName());
        info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_BACKWARD);
        info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_FORWARD);
        // setStateDescription exists only from API 30; hidden or any other state gets no
        // description.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            switch (state) {
                case 3:
                    info.setStateDescription(
                            getResources().getString(SheetStrings.torviria_sheet_expand_state_rom14_0));
                    break;
                case 6:
                    info.setStateDescription(
                            getResources().getString(SheetStrings.torviria_sheet_half_expand_state_rom14_0));
                    break;
                case 4:
                    info.setStateDescription(
                            getResources().getString(SheetStrings.torviria_sheet_collapse_state_rom14_0));
                    break;
            }
        }
    }

    @Override
    public boolean performAccessibilityAction(int action, Bundle bundle) {
        // Backward moves one step down. For example, state 3 with fitToContents false calls
        // setState(6), then state 6 calls setState(4); with fitToContents true, 3 goes straight to
        // 4.
        if (action == AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD) {
            switch (state) {
                case 3:
                    if (behavior.fitToContents) {
                        behavior.setState(4);
                    } else {
                        behavior.setState(6);
                    }
                    break;
                case 6:
                    behavior.setState(4);
                    break;
                default:
                    break;
            }
            // Returns true even when the state is 4 or 5, so the action is consumed with no
            // change.
            return true;
        } else if (action == AccessibilityNodeInfo.ACTION_SCROLL_FORWARD) {
            // Forward mirrors backward: 4 goes to 3 when fitToContents is set and to 6 otherwise,
            // and 6 goes to 3.
            switch (state) {
                case 4:
                    if (behavior.fitToContents) {
                        behavior.setState(3);
                    } else {
                        behavior.setState(6);
                    }
                    break;
                case 6:
                    behavior.setState(3);
                    break;
                default:
                    break;
            }
            return true;
        }
        return super.performAccessibilityAction(action, bundle);
    }

    @Override
    public void setBackground(Drawable background) {
        // Once the icon exists, backgrounds are applied to it rather than to this layout.
        if (handleBarIcon == null) {
            super.setBackground(background);
            return;
        }
        handleBarIcon.setBackground(background);
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        if (handleBarIcon == null) {
            super.setBackgroundDrawable(background);
            return;
        }
        handleBarIcon.setBackgroundDrawable(background);
    }

    @Override
    public void setBackgroundResource(int resid) {
        // Unlike the two setters above, this always targets the icon, so it relies on initView
        // having set handleBarIcon.
        handleBarIcon.setBackgroundResource(resid);
    }

    /** 设置持有的VBottomSheetBehavior */
    public void setBehavior(VBottomSheetBehavior bottomSheetBehavior) {
        behavior = bottomSheetBehavior;
    }

    /** 设置状态，状态改变时进行无障碍播报 */
    public void setState(int newState) {
        // While the handle is not visible, updates are dropped and state keeps its last value.
        if (getVisibility() != VISIBLE) {
            return;
        }

        // dragging (1) and settling (2) are ignored
        if (newState == 1 || newState == 2) {
            return;
        }

        // The first state after the initial hidden value, or a repeat of the current state, is
        // stored silently. For example, 5 then 4 is silent, but a following 3 announces the
        // changed prefix plus the expanded text.
        if (state == 5 || state == newState) {
            state = newState;
        } else {
            state = newState;
            Resources resources = getResources();
            String baseMsg = resources.getString(SheetStrings.torviria_sheet_state_changed_rom14_0);
            // A change to 5 (hidden) or any other value is stored without an announcement.
            switch (state) {
                case 3:
                    announceForAccessibility(
                            baseMsg
                                    + resources.getString(
                                            SheetStrings.torviria_sheet_expand_state_rom14_0));
                    break;
                case 6:
                    announceForAccessibility(
                            baseMsg
                                    + resources.getString(
                                            SheetStrings.torviria_sheet_half_expand_state_rom14_0));
                    break;
                case 4:
                    announceForAccessibility(
                            baseMsg
                                    + resources.getString(
                                            SheetStrings.torviria_sheet_collapse_state_rom14_0));
                    break;

                default:
                    break;
            }
        }
    }
}
