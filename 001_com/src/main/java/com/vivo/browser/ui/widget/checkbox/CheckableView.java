package com.vivo.browser.ui.widget.checkbox;

/** A switch view of the browser pages. */
public interface CheckableView {
    void setChecked(boolean checked);

    void setVisibility(int visibility);

    void setCheckedChangeListener(CheckedChangeListener listener);

    /** Takes the colours of the current skin. */
    void onSkinChanged();
}
