/*
 * No-data placeholder. The constructor inflates a layout chosen by
 * PackageChecker.isUgcVideoPackage, then gives the btn_refresh view the theme text color and the
 * retry background drawable. No click listener is attached here.
 */
package com.quadedor.vv.baselibrary.ui.view.net;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.transition.UiUtils;

import com.quadedor.vv.VvManager;
import com.quadedor.vv.base.DrawableIds;
import com.quadedor.vv.base.LayoutIds;
import com.quadedor.vv.base.R;
import com.quadedor.vv.base.ViewIds;
import com.quadedor.vv.baselibrary.PackageChecker;

import java.util.Objects;

/**
 * 无数据时展示的视图
 */
public class OriginNoDataView extends LinearLayout {

    public OriginNoDataView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OriginNoDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, getLayoutId(), this);
        // Must follow inflate, because it looks btn_refresh up in the inflated tree.
        applyRetryButtonStyle();
    }

    /**
     * btn_refresh is cast and used without a null check, so both layouts from getLayoutId must
     * contain a TextView with that id.
     */
    public void applyRetryButtonStyle() {
        // 设置刷新按钮的文字颜色和背景
        TextView retryBtn = (TextView) findViewById(ViewIds.btn_refresh);
        Objects.requireNonNull(VvManager.getInstance());
        retryBtn.setTextColor(UiUtils.getColorSafe(R.color.vv_base_ugc_lib_theme_color));
        Objects.requireNonNull(VvManager.getInstance());
        retryBtn.setBackgroundResource(DrawableIds.vv_base_shape_origin_error_retry_bg);
    }

    /**
     * Called from the constructor before inflation; the UGC package gets the mini refresh layout,
     * other packages the small no-data layout.
     */
    public int getLayoutId() {
        return PackageChecker.isUgcVideoPackage() ? LayoutIds.mini_ugc_layout_small_no_data_refresh_view
                : LayoutIds.ugc_layout_small_no_data_view;
    }
}
