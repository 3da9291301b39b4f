/*
 * Plugin that makes a TextView focusable, in touch mode too, only while the system accessibility
 * service is on with touch exploration enabled. Otherwise the view is made not focusable. The
 * state is fixed when init runs. attach and detach do nothing, so a later change to the
 * accessibility settings does not update views already set up.
 */
package com.vivo.content.widgets.func;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.TextView;

import com.vivo.content.VivoContent;
import com.vivo.content.utils.CornerRadiusUtils;
import com.vivo.content.widgets.base.ViewPlugin;

// 盲人模式新增无障碍元素（可选择、可触感）
public class AccessibleFocusHelper implements ViewPlugin {

    @Override
    public void init(View view, AttributeSet attributeSet) {
        // The cast needs the plugin to be applied to a TextView; any other view throws
        // ClassCastException.
        TextView textView = (TextView) view;
        ColorDrawable emptyDrawable = CornerRadiusUtils.emptyDrawable;
        AccessibilityManager manager = (AccessibilityManager) VivoContent.application.getSystemService(Context.ACCESSIBILITY_SERVICE);
        boolean touchExplorationMode = manager != null && manager.isEnabled() && manager.isTouchExplorationEnabled();
        if (touchExplorationMode) {
            textView.setFocusable(true);
            textView.setFocusableInTouchMode(true);
        } else {
            textView.setFocusable(false);
            textView.setFocusableInTouchMode(false);
        }
    }

    @Override
    public void detach(View view) {

    }

    @Override
    public void attach(View view) {

    }

}
