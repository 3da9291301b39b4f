package com.quadedor.vv.baselibrary.ui.fragment;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

/**
 * ColorManager's entry for a fragment outside a BaseActivity; it holds the fragment weakly.
 */
public class FragmentRef {
    public final WeakReference<Fragment> fragment;

    public FragmentRef(Fragment fragment) {
        this.fragment = new WeakReference<>(fragment);
    }
}
