/*
 * Lets accessibility services dismiss the sheet. The node gets a dismiss action and is marked
 * dismissable only while the dialog's cancelable flag is set. Performing that action calls the
 * dialog's cancel(), so it follows the same animated hide path as other cancels. The flag is read
 * on every call, so later setCancelable changes take effect.
 */
package com.torviria.widget.sheet;

import android.os.Bundle;
import android.view.View;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

/**
 * 无障碍模式下处理 ACTION_DISMISS。
 */
public class SheetAccessibilityDelegate extends AccessibilityDelegateCompat {

    public final VSheetDialog dialog;

    public SheetAccessibilityDelegate(VSheetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        // 只有当前 dialog 可以被取消才添加取消操作
        if (dialog.cancelable) {
            info.addAction(AccessibilityNodeInfoCompat.ACTION_DISMISS);
            // 设置当前组件可以被取消
            info.setDismissable(true);
        } else {
            // 设置当前组件不可以被取消
            info.setDismissable(false);
        }
    }

    /**
     * 执行无障碍操作
     *
     * @param host 执行操作的控件
     * @param action 操作标识
     * @param args 操作参数
     * @return true：已处理该操作
     */
    @Override
    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        // 当前 dialog 可以被取消且为取消操作
        if (action == AccessibilityNodeInfoCompat.ACTION_DISMISS && dialog.cancelable) {
            // Consumes the action; any other action, or dismiss on a non-cancelable dialog, goes
            // to the default handling.
            dialog.cancel();
            return true;
        }
        return super.performAccessibilityAction(host, action, args);
    }
}
