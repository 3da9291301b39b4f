package com.quadedor.vv.baselibrary.ui.fragment;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Follows the visible lifecycle of the parent view: the fragment is shown to the user while the
 * parent is resumed and its menu is visible.
 */
public class FragmentVisibleObserver implements LifecycleEventObserver {
    public final BaseFragment fragment;

    public FragmentVisibleObserver(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            boolean visible = fragment.isMenuVisible();
            if (fragment.getUserVisibleHint() != visible) {
                fragment.setUserVisibleHint(visible);
            }
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            if (fragment.getUserVisibleHint()) {
                fragment.setUserVisibleHint(false);
            }
        }
    }
}
