package com.torviria.resmap.attr;

import android.content.res.TypedArray;
import android.view.View;

import com.torviria.resmap.bridge.MappedResources;

/**
 * Re-applies layout attributes of a view that refer to remapped resources. getAttrIds names the
 * attributes (sorted ids) the typed array passed to applyAttrs holds.
 */
public interface ViewAttrParser<T extends View> {
    int[] getAttrIds();

    void applyAttrs(T view, TypedArray typedArray, MappedResources mappedResources);
}
