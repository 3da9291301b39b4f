/*
 * Animation property that stores an animated Integer as a FadeSelectorItem's opacity and redraws
 * the owning drawable. Subclasses supply the getter.
 */
package com.torviria.widget.vclickdrawable;

import android.util.Property;

public abstract class OpacityProperty<T> extends Property {
    public OpacityProperty(String name) {
        super(Integer.class, name);
    }

    @Override
    public void set(Object object, Object value) {
        FadeSelectorItem item = (FadeSelectorItem) object;
        int opacity = (Integer) value;
        item.opacity = opacity;
        item.owner.redraw();
    }
}
