package com.vivo.vreader.ui.module.frontpage.nativepage.ui;

/** The adapter of a CategoryGridView; an observer hears of its changes. */
public class GridAdapter {
    public interface GridAdapterObserver {
    }
}
