/*
 * A plain View tagged with the Exposable marker that offers an observer list and settings and
 * helper lookups. By default the observer array is empty and both lookups return null.
 */
package com.vivo.expose.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.expose.model.DefaultExposeSettings;
import com.vivo.expose.model.ExposeHelper;
import com.vivo.expose.model.ExposeObserver;
import com.vivo.expose.model.ExposeSettings;

public class ExposableView extends View implements Exposable {

    /**
     * Zero-length by default so loops need no null check; the public field lets callers install
     * observers without subclassing.
     */
    public ExposeObserver[] items = new ExposeObserver[0];

    public ExposableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExposableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ExposeObserver[] getItemsToDoExpose() {
        return items;
    }

    /**
     * Forwards to getDefaultPromptlyOption, so overriding that one method is enough to change what
     * this returns.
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
