/*
 * Pair of argument-free start and stop callbacks that return nothing.
 */
package com.quadedor.vv.baselibrary.ui.listener;

public interface ViewPagerActionListener {
    void onStart();

    void onStop();
}
