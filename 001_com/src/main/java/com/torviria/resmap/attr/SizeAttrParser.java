/*
 * Reads a view's width, height, minWidth and minHeight resource ids from its layout attributes and
 * applies the remapped dimension for each id that MappedResources maps elsewhere. Minimum sizes go
 * straight to the view, while width and height go into its layout params. All four ids are then
 * copied to the view's config record.
 */
package com.torviria.resmap.attr;

import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.transition.UiUtils;
import com.torviria.resmap.ResourceIds;
import com.torviria.resmap.bridge.MappedResources;

public class SizeAttrParser implements ViewAttrParser<View> {

    /**
     * Ids from the latest applyAttrs call; each is 0 for an attribute that is absent or is not a
     * resource reference.
     */
    public int widthRes;
    public int minWidthRes;
    public int heightRes;
    public int minHeightRes;

    @Override
    public int[] getAttrIds() {
        return ResourceIds.LayoutAttr;
    }

    @Override
    public void applyAttrs(View view, TypedArray typedArray, MappedResources mappedResources) {
        boolean changed = false;
        widthRes = typedArray.getResourceId(ResourceIds.LayoutAttr_android_width, 0);
        heightRes = typedArray.getResourceId(ResourceIds.LayoutAttr_android_height, 0);
        minWidthRes = typedArray.getResourceId(ResourceIds.LayoutAttr_android_minWidth, 0);
        minHeightRes = typedArray.getResourceId(ResourceIds.LayoutAttr_android_minHeight, 0);
        boolean widthChanged = UiUtils.isValidResourceId(widthRes) && mappedResources.isRemapped(widthRes);
        boolean heightChanged = UiUtils.isValidResourceId(heightRes) && mappedResources.isRemapped(heightRes);
        boolean minWidth = UiUtils.isValidResourceId(minWidthRes) && mappedResources.isRemapped(minWidthRes);
        boolean minHeight = UiUtils.isValidResourceId(minHeightRes) && mappedResources.isRemapped(minHeightRes);
        // Minimum sizes are set directly and do not mark changed; only an edit to the layout
        // params leads to the requestLayout below.
        if (minHeight) {
            view.setMinimumHeight(mappedResources.getDimensionPixelSize(minHeightRes));
        }
        if (minWidth) {
            view.setMinimumWidth(mappedResources.getDimensionPixelSize(minWidthRes));
        }
        // Only the width or height whose resource is remapped is rewritten. A view without layout
        // params yet is left unchanged and gets no layout request.
        if (widthChanged || heightChanged) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = widthChanged ? mappedResources.getDimensionPixelSize(widthRes) : layoutParams.width;
                layoutParams.height = heightChanged ? mappedResources.getDimensionPixelSize(heightRes) : layoutParams.height;
                changed = true;
            }
        }
        if (changed) {
            view.requestLayout();
        }
        // The ids are copied even when none was remapped, so the record reflects the attributes as
        // they were written.
        ViewConfigAttrs viewAttrs = UiUtils.getViewAttrs(view);
        if (viewAttrs != null) {
            viewAttrs.widthRes = widthRes;
            viewAttrs.heightRes = heightRes;
            viewAttrs.minWidthRes = minWidthRes;
            viewAttrs.minHeightRes = minHeightRes;
        }
    }
}
