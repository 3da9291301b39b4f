/*
 * Cancels a showing, cancelable dialog when the area around the sheet is tapped and
 * cancelOnTouchOutside is set. That flag comes from setCanceledOnTouchOutside or, if that was
 * never called, from the theme on the first qualifying tap.
 */
package com.torviria.widget.sheet;

import android.content.res.TypedArray;
import android.view.View;

/**
 * 点击弹框以外区域时，按配置取消弹框。
 */
public class TouchOutsideClickListener implements View.OnClickListener {

    public final VSheetDialog dialog;

    public TouchOutsideClickListener(VSheetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // 当前 dialog 可以取消且正在显示
        if (dialog.cancelable && dialog.isShowing()) {
            // 是否已经获取过点击外部消失属性
            if (!dialog.outsideTouchAttrRead) {
                TypedArray ta = dialog.getContext()
                        .obtainStyledAttributes(new int[]{
                                android.R.attr.windowCloseOnTouchOutside
                        });
                // Defaults to true when the theme does not define the attribute; setting
                // outsideTouchAttrRead caches the result so the theme is read once.
                dialog.cancelOnTouchOutside = ta.getBoolean(0, true);
                ta.recycle();
                dialog.outsideTouchAttrRead = true;
            }
            if (dialog.cancelOnTouchOutside) {
                dialog.cancel();
            }
        }
    }
}
