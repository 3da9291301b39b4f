/*
 * An abstract ViewGroup tagged with the Exposable marker, carrying the same observer list and
 * settings and helper lookups as the other exposable views. It stays abstract because ViewGroup
 * leaves onLayout abstract, so a concrete subclass must supply layout.
 */
package com.vivo.expose.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.vivo.expose.model.DefaultExposeSettings;
import com.vivo.expose.model.ExposeHelper;
import com.vivo.expose.model.ExposeObserver;
import com.vivo.expose.model.ExposeSettings;

public abstract class ExposableViewGroup extends ViewGroup implements Exposable {

    /**
     * Empty rather than null by default, so callers can iterate it directly.
     */
    public ExposeObserver[] items = new ExposeObserver[0];

    public ExposableViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExposableViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ExposeObserver[] getItemsToDoExpose() {
        return items;
    }

    /**
     * Returns whatever getDefaultPromptlyOption gives, which is null here unless a subclass
     * overrides it.
     */
    public ExposeSettings getPromptlyOption() {
        return getDefaultPromptlyOption();
    }

    public DefaultExposeSettings getDefaultPromptlyOption() {
        return null;
    }

    public ExposeHelper getReportType() {
        return null;
    }
}
