/*
 * Common contract for a toggle control: checked state, change listener, visibility, enablement and
 * theming. Content description is optional and does nothing by default.
 */
package com.vivo.vreader.novel.widget.checkbox;

import com.vivo.vreader.novel.reader.widget.OnCheckedChangeListener;

public interface CheckableView {

    void setChecked(boolean checked);

    void setCheckedChangeListener(OnCheckedChangeListener listener);

    void setVisibility(int visibility);

    void setEnabled(boolean enabled);

    void applyTheme();

    default void setContentDescription(String text){};

}
