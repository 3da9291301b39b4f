/*
 * Accepts a context only when it is a ResMapContextWrapper, the wrapper that supplies remapped
 * resources.
 */
package com.torviria.resmap.attr;

import android.content.Context;

import com.torviria.resmap.bridge.ResMapContextWrapper;

public class ResMapContextFilter implements ContextFilter<Context> {
    @Override
    public boolean accept(Context context) {
        return context instanceof ResMapContextWrapper;
    }
}
