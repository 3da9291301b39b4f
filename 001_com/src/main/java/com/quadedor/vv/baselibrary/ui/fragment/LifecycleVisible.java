package com.quadedor.vv.baselibrary.ui.fragment;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

/**
 * A fragment's lifecycle as the user sees it: resumed while the fragment is visible, paused
 * while it is not. Child fragments find it on their container's tag and follow it.
 */
public class LifecycleVisible extends LifecycleRegistry {
    public final LifecycleRegistry fragmentLifecycle;

    public LifecycleVisible(LifecycleRegistry fragmentLifecycle, LifecycleOwner owner) {
        super(owner);
        this.fragmentLifecycle = fragmentLifecycle;
    }
}
