package com.vivo.declaim.ui;

/** Set on the playlist's rows by the reading screen. */
public interface ItemClickListener {
}
