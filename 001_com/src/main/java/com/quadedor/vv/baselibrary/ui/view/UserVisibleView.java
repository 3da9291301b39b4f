package com.quadedor.vv.baselibrary.ui.view;

/**
 * Marks a page part that tracks whether the user sees it (through its user-visible hint).
 */
public interface UserVisibleView {
}
