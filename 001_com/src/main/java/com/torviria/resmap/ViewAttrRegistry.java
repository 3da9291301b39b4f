package com.torviria.resmap;

import android.view.View;

import com.torviria.resmap.attr.PaddingAttrParser;
import com.torviria.resmap.attr.SizeAttrParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The attribute parsers for each kind of view: every view gets its padding and size re-read.
 */
public class ViewAttrRegistry {

    public static volatile ViewAttrRegistry instance;

    public final Map<Class<?>, List<Class<?>>> parserMap = new LinkedHashMap<>();

    public ViewAttrRegistry() {
        List<Class<?>> viewParsers = new ArrayList<>();
        viewParsers.add(PaddingAttrParser.class);
        viewParsers.add(SizeAttrParser.class);
        parserMap.put(View.class, viewParsers);
    }
}
