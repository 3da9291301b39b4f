/*
 * On every layout change of the tab strip's scroll view, turns the spring effect on only when the
 * content overflows in either horizontal direction. When there is overflow, it then reads a
 * private HorizontalScrollView field by reflection and switches the effect back off if that field
 * is null. The Field object is cached in EdgeGlowReflection, and a failed lookup sets a shared
 * flag so the reflection is never retried.
 */
package com.torviria.widget.moduletab;

import android.content.Context;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.vivo.springkit.nestedScroll.SpringEffectHelper;

import vivo.util.VLog;

public class SpringEffectLayoutListener implements View.OnLayoutChangeListener {

    public final VModuleTabLayout tabLayout;

    public SpringEffectLayoutListener(VModuleTabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // scrollView is non-null here because setMode registers this listener only in scroll mode.
        // canScrollHorizontally(1) tests for hidden content to the right and (-1) for hidden
        // content to the left; either one means the tabs are wider than the view.
        boolean hasOverflow = tabLayout.scrollView.canScrollHorizontally(1) || tabLayout.scrollView.canScrollHorizontally(-1);
        Context context = tabLayout.getContext();
        View v = tabLayout.scrollView;
        if (!hasOverflow) {
            SpringEffectHelper.setSpringEffect(v.getContext(), v, false);
        } else {
            SpringEffectHelper.setSpringEffect(context, v, true);

            boolean edgeGlowIsNull = false;
            // Once reflectionFailed is set, this block is skipped. edgeGlowIsNull then stays
            // false, so the effect stays on.
            if (v instanceof HorizontalScrollView && !EdgeGlowReflection.reflectionFailed) {
                try {
                    if (EdgeGlowReflection.edgeGlowLeftField == null) {
                        // The lookup happens once and is stored statically, so later layouts of
                        // any instance reuse the accessible Field.
                        EdgeGlowReflection.edgeGlowLeftField = HorizontalScrollView.class.getDeclaredField("mEdgeGlowLeft");
                        EdgeGlowReflection.edgeGlowLeftField.setAccessible(true);
                    }
                    Object fieldValue = EdgeGlowReflection.edgeGlowLeftField.get(v);
                    edgeGlowIsNull = fieldValue == null;
                } catch (Exception e) {
                    EdgeGlowReflection.reflectionFailed = true;
                }
            }

            if (edgeGlowIsNull) {
                VLog.d("VSpringEffectUtil", "mEdgeGlowLeft is null");
                SpringEffectHelper.setSpringEffect(v.getContext(), v, false);
            }
        }
    }

}
