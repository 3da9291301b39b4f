package com.vivo.vreader.declaim.ui;

/**
 * A choice in an option list (speed, sleep timer) was picked.
 */
public interface OptionSelectListener {
    void onOptionSelected(int index);
}
