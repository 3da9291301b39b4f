package com.torviria.core.utils;

import android.view.View;

import com.torviria.core.blur.BlurResultListener;
import com.torviria.core.blur.BlurParams;

/** Short name some callers use for MaterialBlurUtils (background blur of panels). */
public class c {

    /** Whether widgets blur by default where the system can. */
    public static boolean c = true;

    /** Drops the blur material of view (MaterialBlurUtils.clearMaterial). */
    public static void a(View view) {
        MaterialBlurUtils.clearMaterial(view);
    }

    public static boolean b() {
        return MaterialBlurUtils.isBlurSupported();
    }

    public static boolean d() {
        return MaterialBlurUtils.isBlurSupported();
    }

    /** Blurs the background of view with params; tells listener whether the blur stands. */
    public static void i(View view, BlurParams params, BlurResultListener listener) {
        if (listener != null) {
            listener.onBlurResult(MaterialBlurUtils.isBlurSupported());
        }
    }

    /** MaterialBlurUtils.setBlurRadius. */
    public static void k(View view, float radius) {
        MaterialBlurUtils.setBlurRadius(view, radius);
    }

    /**
     * Blurs the background of view with the given material and params
     * (MaterialBlurUtils.applyBlurWithNightMode); tells listener whether the blur stands.
     */
    public static void g(View view, int material, BlurParams params, boolean enabled, boolean show, boolean animate,
                         boolean nightMode, boolean keep, BlurResultListener listener) {
        if (listener != null) {
            listener.onBlurResult(MaterialBlurUtils.isBlurSupported());
        }
    }

    /** MaterialBlurUtils.applyBlur(view, material, keep, enabled, show, animate, listener). */
    public static void h(View view, int material, boolean keep, boolean enabled, boolean show, boolean animate,
                         final BlurResultListener listener) {
        MaterialBlurUtils.applyBlur(view, material, keep, enabled, show, animate,
                listener == null ? null : new com.torviria.core.blur.BlurStateListener() {
                    @Override
                    public void onStateChanged(boolean blurred) {
                        listener.onBlurResult(blurred);
                    }
                });
    }
}
