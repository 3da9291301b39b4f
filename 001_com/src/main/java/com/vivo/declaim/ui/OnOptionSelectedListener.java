package com.vivo.declaim.ui;

/** A row of one of the reading screen's lists was picked. */
public interface OnOptionSelectedListener {
    void onPositionSelected(int position);
}
