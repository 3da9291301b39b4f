/*
 * Connects a scrolling view to a blur engine and gives a header view either a blurred or a plain
 * background. The constructor picks an engine by the scroll view's type. For a RecyclerView or
 * NestedScrollView inside a NestedScrollLayout, it also registers nestedListener. Each nested
 * scroll delta then goes through the engine's applyBlur into scrollCallback.onBlurProgress, which
 * runs a blur pass on the header that reports to backgroundCallback. calculateBlur and
 * applySettings start this path on demand, and all of it shares one ScrollBlurState whose
 * headerView must be set first.
 */
package com.vivo.content.widgets.ext.blur;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.blur.BlurStrategy;
import com.torviria.core.blur.ListViewScrollBlur;
import com.torviria.core.blur.NestedScrollViewScrollBlur;
import com.torviria.core.blur.RecyclerViewScrollBlur;
import com.torviria.core.blur.ScrollViewScrollBlur;
import com.torviria.core.blur.WebViewScrollBlur;
import com.torviria.core.utils.LogUtils;
import com.vivo.content.VivoContent;
import com.vivo.content.resources.ResourceManager;
import com.vivo.content.utils.CornerRadiusUtils;
import com.vivo.content.widgets.ext.vtoolbar.VToolBar;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

import java.util.List;

public class ScrollBlurController {

    /**
     * Shared with PaddingLayoutListener and the callbacks below; the constructor stores the scroll
     * view here.
     */
    public final ScrollBlurState state = new ScrollBlurState();
    public final BlurTrigger trigger = new BlurTrigger();
    /**
     * Reused across passes; onBlurProgress writes the computed progress into it before each pass.
     */
    public final com.torviria.core.blur.BlurParams blurParams = new com.torviria.core.blur.BlurParams();
    public final boolean enabled;
    /**
     * Stays null when the scroll view is null or of an unhandled type; calculateBlur and
     * nestedListener then do nothing.
     */
    public BlurStrategy blurEngine;
    /**
     * Read once at construction; isBlurActive combines it with isBlurEnabled on each call.
     */
    public final boolean blurSupported;

    /**
     *
     * @param nestedLayout 上一层容器，只有NestedScrollLayout时生效
     * @param scrollView 当前需要滚动的View如 ScrollView , RecycleView , ListView ...
     */
    public ScrollBlurController(View nestedLayout, View scrollView, boolean enabled){
        // Instance field initializers such as nestedListener run before this body, so the listener
        // is non-null when it is registered.
        if (scrollView != null) {
            state.scrollable = scrollView;
            if(scrollView instanceof  RecyclerView){
                blurEngine = new RecyclerViewScrollBlur();
                // Only RecyclerView and NestedScrollView record a nested layout, so only they
                // receive nested scroll deltas.
                if(nestedLayout instanceof NestedScrollLayout){
                    state.nestedLayout = nestedLayout;
                    ((NestedScrollLayout) nestedLayout).setNestedListener(nestedListener);
                }
            }else if(scrollView instanceof  ListView){
                blurEngine = new ListViewScrollBlur();
            }else if(scrollView instanceof  ScrollView){
                blurEngine = new ScrollViewScrollBlur();
            }else if(scrollView instanceof  WebView){
                blurEngine = new WebViewScrollBlur();
            }else if(scrollView instanceof  NestedScrollView){
                blurEngine = new NestedScrollViewScrollBlur();
                if(nestedLayout instanceof NestedScrollLayout){
                    state.nestedLayout = nestedLayout;
                    ((NestedScrollLayout) nestedLayout).setNestedListener(nestedListener);
                }
            }
        }
        this.enabled = enabled;
        blurSupported = com.torviria.core.utils.c.d();
    }

    /**
     * calculateTrigger is stored as state.scrolling and reaches the background pass in
     * scrollCallback.onBlurProgress. Engine exceptions are logged and swallowed.
     */
    public void calculateBlur(boolean calculateTrigger){
        View targetView = state.scrollable;
        View originView = state.headerView;
        // Set before the engine runs, so callbacks it triggers read the new value.
        state.scrolling = calculateTrigger;
        try{
            // Only the engine types this class creates, plus DefaultScrollBlur, are driven here; a
            // null engine or a null scroll view does nothing.
            if(blurEngine instanceof DefaultScrollBlur){
                ((DefaultScrollBlur) blurEngine).applyInitialBlur(trigger,originView,null,scrollCallback);
            }else if(targetView != null && (blurEngine instanceof RecyclerViewScrollBlur || blurEngine instanceof ListViewScrollBlur
                    || blurEngine instanceof ScrollViewScrollBlur || blurEngine instanceof WebViewScrollBlur
                    || blurEngine instanceof NestedScrollViewScrollBlur )){
                blurEngine.computeBlur(targetView,originView,null,scrollCallback);
            }
        }catch (Exception e){
            LogUtils.error("CalculateScrollBlur","calculate scroll error");
        }
    }

    public final boolean isBlurEnabled() {
        // Returns false only when enabled is true and the resource manager reports the theme as
        // enabled. Every other case returns true, including enabled being false or no resource
        // manager.
        if (enabled) {
            ResourceManager rm = VivoContent.resources;
            if (rm != null && rm.delegate.isThemeEnabled()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Blur is active only when the support flag captured at construction and isBlurEnabled are
     * both true.
     */
    public final boolean isBlurActive() {
        return blurSupported && isBlurEnabled();
    }

    /**
     * Receives the result of each header blur pass and sets backgrounds: blurred views get an
     * empty drawable, unblurred ones their resource background.
     */
    public final com.torviria.core.blur.BlurResultListener backgroundCallback = new com.torviria.core.blur.BlurResultListener() {
        @Override
        public void onBlurResult(boolean blurred) {
            // scrollCallback.onBlurProgress sets overlayed before it starts this pass, so this branch is the
            // one taken after any radius callback.
            if (state.overlayed) {
                applyBackground(state.headerView, blurred, state.backgroundRes, false);
                // Extra targets always pass resource index 0, so when not blurred they get no
                // resource background.
                List<ScrollBlurState.BlurTarget> extras = state.extraTargets;
                if (extras != null && !extras.isEmpty()) {
                    for (ScrollBlurState.BlurTarget item : extras) {
                        // Null entries are skipped because item.view would throw.
                        if (item == null) continue;
                        applyBackground(item.view, blurred, 0, true);
                    }
                }
            } else {
                applyBackground(null, blurred, 0, false);
                List<ScrollBlurState.BlurOverlay> overlays = state.overlays;
                if (overlays != null && !overlays.isEmpty()) {
                    for (ScrollBlurState.BlurOverlay item : overlays) {
                        if (item == null) continue;
                        applyBackground(null, blurred, 0, true);
                    }
                }
            }
        }

        // 目标view, blurred（true模糊，false不模糊）, resIdx（不模糊时的背景资源）, isExtra（是否是额外的view）
        public final void applyBackground(View target, boolean blurred, int resIdx, boolean isExtra) {
            if (target == null) return;
            if (blurred) {
                // Only extra views get the extra call and, for a VToolBar, a background alpha of
                // 0; every blurred target then gets the empty drawable.
                if (isExtra) {
                    com.torviria.core.utils.c.a(target);
                    if(target instanceof VToolBar){
                        VToolBar toolbar = (VToolBar) target;
                        toolbar.setVToolBarBackgroundAlpha(0f);
                    }
                }
                target.setBackground(CornerRadiusUtils.emptyDrawable);
            } else {
                try {
                    com.torviria.core.utils.c.a(target);
                    ResourceManager rm = VivoContent.resources;
                    if(rm != null){
                        // With index 0 the method returns after the call above and sets no
                        // resource background.
                        if(resIdx == 0){
                            return;
                        }
                        // The resource's type name picks the setter; types other than color or
                        // drawable change nothing, and lookup errors are logged and swallowed.
                        final String type = rm.delegate.resourceTypeName(resIdx);
                        if (TextUtils.equals(type, "color")) {
                            target.setBackgroundColor(rm.delegate.getColor(resIdx, enabled));
                        } else if (TextUtils.equals(type, "drawable")) {
                            target.setBackground(rm.delegate.getDrawable(resIdx, enabled));
                        }
                    }
                } catch (Exception e) {
                    LogUtils.error("CalculateScrollBlur","set background trigger error");
                }
            }
        }
    };


    /**
     * Turns a radius from the engine into a blur pass on the header view.
     */
    public final BlurViewHelper.ScrollBlurCallback scrollCallback = new BlurViewHelper.ScrollBlurCallback() {
        @Override
        public void setBottomBlurPercent(float alpha) {

        }

        @Override
        public void onBlurProgress(float radius) {
            View container = state.headerView;
            if (container == null) return;
            state.overlayed = true;
            float progress;
            // A positive pendingOffset wins once and is then cleared. With pendingOffset 12 and
            // radius 5, this pass uses 12; the next call uses 5 if blur is active, else 0.
            if (state.pendingOffset > 0) {
                progress = state.pendingOffset;
                state.pendingOffset = 0;
            } else {
                progress = isBlurActive() ? radius : 0;
            }
            blurParams.j = progress;
            try{
                com.torviria.core.utils.c.g(container,
                        2, blurParams,
                        false, true, false,state.scrolling,
                        false, backgroundCallback);
            }catch (Exception e){
                LogUtils.error("CalculateScrollBlur","control scrolltop calculate error");
            }
        }
    };

    /**
     * Forwards each nested scroll delta, with the NestedScrollLayout's child bottom padding, to
     * the engine's applyBlur.
     */
    public final BlurNestedScrollHelper.ScrollCallback nestedListener = new BlurNestedScrollHelper.ScrollCallback() {
        @Override
        public void onScroll(final float delta) {
            View scrollable = state.nestedLayout;
            if(scrollable instanceof NestedScrollLayout && blurEngine != null){
                int bottomPadding = ((NestedScrollLayout) scrollable).getChildBottomPadding();
                blurEngine.applyBlur(delta,bottomPadding,scrollCallback);
            }
        }
    };

    /**
     * Reapplies clipping or overscroll from the current blur flags, then recomputes blur, passing
     * the resource-ready check on as calculateBlur's trigger.
     */
    public void applySettings(){
        final boolean restored = CornerRadiusUtils.isResourceReady();
        View nestedLayout = state.nestedLayout;
        View targetView = state.scrollable;
        // Follows PaddingLayoutListener's rules without touching padding; a WebView only gets the
        // recomputation.
        if (targetView instanceof  RecyclerView){
            RecyclerView recyclerView = (RecyclerView)targetView;
            if(nestedLayout instanceof NestedScrollLayout) {
                ((NestedScrollLayout) nestedLayout).setBottomOverScrollEnable(isBlurEnabled());
            }else {
                recyclerView.setClipToPadding(!isBlurActive());
            }
        }else if(targetView instanceof  ListView){
            ((ListView)targetView).setClipToPadding(!isBlurActive());
        }else if(targetView instanceof  ScrollView){
            ((ScrollView)targetView).setClipToPadding(!isBlurActive());
        }else if(targetView instanceof  NestedScrollView){
            NestedScrollView recyclerView = (NestedScrollView)targetView;
            if(nestedLayout instanceof NestedScrollLayout) {
                ((NestedScrollLayout) nestedLayout).setBottomOverScrollEnable(isBlurEnabled());
            }else {
                recyclerView.setClipToPadding(!isBlurActive());
            }
        }
        calculateBlur(restored);
    }
}
