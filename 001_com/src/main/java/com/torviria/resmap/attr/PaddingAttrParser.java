/*
 * Reads a view's padding attributes from its layout XML and replaces each side whose padding
 * resource the MappedResources remaps with the remapped dimension. A single android:padding value
 * wins over the per-side attributes. Otherwise the start/end pair is used when either of them is
 * present, and left/right when neither is. Sides whose resource is not remapped keep the padding
 * the view already has. The resource ids that were read are stored on the view's config record
 * afterwards.
 */
package com.torviria.resmap.attr;

import android.content.res.TypedArray;
import android.view.View;

import androidx.transition.UiUtils;
import com.torviria.resmap.ResourceIds;
import com.torviria.resmap.bridge.MappedResources;

public class PaddingAttrParser implements ViewAttrParser<View> {

    /**
     * Holds the ids read by the latest applyAttrs call. Fields that a call does not read keep
     * their earlier values; for example, the per-side ids are left alone when android:padding is
     * set.
     */
    public final SpacingAttrs paddingState = new SpacingAttrs();

    @Override
    public int[] getAttrIds() {
        return ResourceIds.LayoutAttr;
    }

    @Override
    public void applyAttrs(View view, TypedArray typedArray, MappedResources mappedResources) {
        boolean changed = false;
        // getResourceId yields 0 when the attribute is absent or holds a literal value instead of
        // a resource reference.
        paddingState.paddingRes = typedArray.getResourceId(ResourceIds.LayoutAttr_android_padding, 0);
        // hasValue is also true for a literal such as 8dp, so hasPadding can be true while
        // paddingRes is 0.
        paddingState.hasPadding = typedArray.hasValue(ResourceIds.LayoutAttr_android_padding);
        if (!paddingState.hasPadding) {
            paddingState.paddingTopRes = typedArray.getResourceId(ResourceIds.LayoutAttr_android_paddingTop, 0);
            paddingState.paddingBottomRes = typedArray.getResourceId(ResourceIds.LayoutAttr_android_paddingBottom, 0);
            // Either relative attribute switches the whole horizontal pair to start/end. For
            // example, with only paddingStart set, paddingEnd is still read (as 0) and
            // paddingLeft/paddingRight are ignored.
            if (typedArray.hasValue(ResourceIds.LayoutAttr_android_paddingStart) || typedArray.hasValue(ResourceIds.LayoutAttr_android_paddingEnd)) {
                paddingState.paddingStartRes = typedArray.getResourceId(ResourceIds.LayoutAttr_android_paddingStart, 0);
                paddingState.paddingEndRes = typedArray.getResourceId(ResourceIds.LayoutAttr_android_paddingEnd, 0);
                paddingState.useRelative = true;
            } else {
                paddingState.paddingLeftRes = typedArray.getResourceId(ResourceIds.LayoutAttr_android_paddingLeft, 0);
                paddingState.paddingRightRes = typedArray.getResourceId(ResourceIds.LayoutAttr_android_paddingRight, 0);
                paddingState.useRelative = false;
            }
        }
        if (paddingState.hasPadding) {
            // The uniform value is applied to all four sides only when its resource is remapped;
            // an unmapped padding leaves the view as it was inflated.
            if (mappedResources.isRemapped(paddingState.paddingRes)) {
                int paddingParam = mappedResources.getDimensionPixelSize(paddingState.paddingRes);
                view.setPadding(paddingParam, paddingParam, paddingParam, paddingParam);
                changed = true;
            }
        } else {
            // Each side starts from the view's current padding and is overwritten only when its id
            // passes UiUtils.isValidResourceId and is remapped. For example, a remapped top with
            // nothing else remapped keeps bottom, start and end as they are.
            int paddingTop = view.getPaddingTop();
            boolean isTopChanged = UiUtils.isValidResourceId(paddingState.paddingTopRes) && mappedResources.isRemapped(paddingState.paddingTopRes);
            if (isTopChanged) {
                paddingTop = mappedResources.getDimensionPixelSize(paddingState.paddingTopRes);
            }
            int paddingBottom = view.getPaddingBottom();
            boolean isBottomChanged = UiUtils.isValidResourceId(paddingState.paddingBottomRes) && mappedResources.isRemapped(paddingState.paddingBottomRes);
            if (isBottomChanged) {
                paddingBottom = mappedResources.getDimensionPixelSize(paddingState.paddingBottomRes);
            }
            // isVertChanged ends up collecting every side, not only top and bottom, so any single
            // remapped side triggers the setter below.
            boolean isVertChanged = isBottomChanged || isTopChanged;
            if (paddingState.useRelative) {
                int paddingStart = view.getPaddingStart();
                boolean isStartChanged = UiUtils.isValidResourceId(paddingState.paddingStartRes) && mappedResources.isRemapped(paddingState.paddingStartRes);
                if (isStartChanged) {
                    paddingStart = mappedResources.getDimensionPixelSize(paddingState.paddingStartRes);
                }
                isVertChanged = isStartChanged || isVertChanged;
                int paddingEnd = view.getPaddingEnd();
                boolean isEndChanged = UiUtils.isValidResourceId(paddingState.paddingEndRes) && mappedResources.isRemapped(paddingState.paddingEndRes);
                if (isEndChanged) {
                    paddingEnd = mappedResources.getDimensionPixelSize(paddingState.paddingEndRes);
                }
                isVertChanged = isEndChanged || isVertChanged;
                if (isVertChanged) {
                    // setPaddingRelative keeps the start/end meaning under right-to-left layout,
                    // which matches the attributes that were read on this path.
                    view.setPaddingRelative(paddingStart, paddingTop, paddingEnd, paddingBottom);
                    changed = true;
                }
            } else {
                int paddingLeft = view.getPaddingLeft();
                boolean isStartChanged = UiUtils.isValidResourceId(paddingState.paddingLeftRes) && mappedResources.isRemapped(paddingState.paddingLeftRes);
                if (isStartChanged) {
                    paddingLeft = mappedResources.getDimensionPixelSize(paddingState.paddingLeftRes);
                }
                isVertChanged = isStartChanged || isVertChanged;
                int paddingRight = view.getPaddingRight();
                boolean isEndChanged = UiUtils.isValidResourceId(paddingState.paddingRightRes) && mappedResources.isRemapped(paddingState.paddingRightRes);
                if (isEndChanged) {
                    paddingRight = mappedResources.getDimensionPixelSize(paddingState.paddingRightRes);
                }
                isVertChanged = isEndChanged || isVertChanged;
                if (isVertChanged) {
                    view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                    changed = true;
                }
            }
        }
        // The layout request is made once, after whichever setter ran.
        if (changed) {
            view.requestLayout();
        }
        // The ids are stored whether or not anything was remapped, but only when the view already
        // has a config record.
        ViewConfigAttrs viewConfig = UiUtils.getViewAttrs(view);
        if (viewConfig != null) {
            viewConfig.paddingAttrs = paddingState.toPaddingAttrs();
        }
    }
}
