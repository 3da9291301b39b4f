/*
 * LayoutInflater that runs the ViewAttrRegistry parsers on each view it creates, passing the
 * view's MappedResources so the parsers can apply remapped values. Its own ViewFactory is
 * installed as the framework factory at construction. A factory that a caller sets later becomes
 * that ViewFactory's delegate and is asked first; when it returns null, fully qualified class
 * names are created directly. Views created through the onCreateView overrides are parsed too, and
 * a view tag ensures each view is parsed at most once.
 */
package com.torviria.resmap.bridge;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.transition.UiUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.resmap.ResMapTags;
import com.torviria.resmap.ViewAttrRegistry;
import com.torviria.resmap.attr.ViewAttrParser;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * LayoutInflater that runs the registered layout attribute parsers on every inflated view.
 */
public class ResMapInflater extends LayoutInflater {
    /**
     * Packages tried in this order for tags without a dot, before falling back to the base class.
     */
    public static final String[] WIDGET_PREFIXES = new String[] { "android.widget.", "android.webkit.", "android.app." };
    public final ViewFactory factory = new ViewFactory(this);

    public static class ViewFactory implements Factory2 {
        public final ResMapInflater inflater;
        /**
         * The caller's factory, at most one, consulted before this inflater creates the view
         * itself.
         */
        public Factory2 delegate;

        public ViewFactory(ResMapInflater inflater) {
            this.inflater = inflater;
        }

        @Override
        public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
            // Views built by the delegate are parsed as well, so a factory that creates its own
            // widgets does not bypass the parsers.
            View view = delegate != null ? delegate.onCreateView(parent, name, context, attrs) : null;
            if (view == null) {
                // A tag without a dot comes back null here, which leaves the framework to resolve
                // it through onCreateView.
                view = inflater.createFullyQualifiedView(name, attrs);
            }
            parseLayoutAttrs(view, attrs);
            return view;
        }

        @Override
        public View onCreateView(String name, Context context, AttributeSet attrs) {
            View view = delegate != null ? delegate.onCreateView(name, context, attrs) : null;
            if (view == null) {
                view = inflater.createFullyQualifiedView(name, attrs);
            }
            parseLayoutAttrs(view, attrs);
            return view;
        }
    }

    public ResMapInflater(Context context) {
        super(context);
        // super.setFactory2 is called directly because the override below would only store the
        // factory as a delegate.
        super.setFactory2(factory);
    }

    public ResMapInflater(LayoutInflater original, Context context) {
        super(original, context);
        super.setFactory2(factory);
    }

    public View createFullyQualifiedView(String name, AttributeSet attrs) {
        // Only dotted names are created here; a ClassNotFoundException also yields null so the
        // caller can fall back.
        if (-1 == name.indexOf('.')) {
            return null;
        }
        try {
            return createView(name, null, attrs);
        } catch (ClassNotFoundException e2) {
            return null;
        }
    }

    @Override
    public LayoutInflater cloneInContext(Context context) {
        // The clone copies this instance's factories, private factory and filter, then installs
        // its own factory alongside them.
        return new ResMapInflater(this, context);
    }

    @Override
    public View onCreateView(String name, AttributeSet attrs) throws ClassNotFoundException {
        // The first prefix whose class loads wins; for example, TextView resolves as
        // android.widget.TextView and never reaches the webkit or app packages.
        for (String prefix : WIDGET_PREFIXES) {
            try {
                View view = createView(name, prefix, attrs);
                if (view != null) {
                    parseLayoutAttrs(view, attrs);
                    return view;
                }
            } catch (ClassNotFoundException e) {
                // not found under this prefix, try the next one
            }
        }
        return super.onCreateView(name, attrs);
    }

    @Override
    public View onCreateView(View parent, String name, AttributeSet attrs) throws ClassNotFoundException {
        // The base implementation routes to onCreateView(name, attrs), which may already have
        // parsed the view; the tag check in parseLayoutAttrs turns the repeat into a no-op.
        View view = super.onCreateView(parent, name, attrs);
        parseLayoutAttrs(view, attrs);
        return view;
    }


    @Override
    public void setFactory2(Factory2 factory2) {
        // The first factory a caller sets fills an empty delegate slot instead of replacing
        // ViewFactory. Once that slot is taken, the factory goes to the framework's setFactory2,
        // which throws IllegalStateException because a factory was already set on this inflater.
        Factory2 current = getFactory2();
        boolean success;
        // When the installed factory is a ViewFactory, its slot is used; otherwise this instance's
        // own ViewFactory receives the factory.
        if (current instanceof ViewFactory) {
            ViewFactory myFactory = (ViewFactory) current;
            success = myFactory.delegate == null;
            if (success) {
                myFactory.delegate = factory2;
            }
        } else {
            success = factory.delegate == null;
            if (success) {
                factory.delegate = factory2;
            }
        }
        if (success) {
            return;
        }
        super.setFactory2(factory2);
    }

    public static void parseLayoutAttrs(View view, AttributeSet attrs) {
        if (view == null) {
            return;
        }
        int tag = ResMapTags.tag_origin_res_map_parser;
        // The tag marks a view as parsed. Views whose context does not supply MappedResources are
        // skipped without being tagged.
        if (view.getTag(tag) != null || !(view.getContext().getResources() instanceof MappedResources)) {
            return;
        }
        view.setTag(tag, true);
        // Double-checked lazy creation of the shared registry; the inner check stops two threads
        // from each creating one.
        if (ViewAttrRegistry.instance == null) {
            synchronized (ViewAttrRegistry.class) {
                if (ViewAttrRegistry.instance == null) {
                    ViewAttrRegistry.instance = new ViewAttrRegistry();
                }
            }
        }
        ViewAttrRegistry registry = ViewAttrRegistry.instance;
        MappedResources mappedResources = null;
        Context context = view.getContext();
        Resources resources = context != null ? context.getResources() : null;
        if (resources instanceof MappedResources) {
            mappedResources = (MappedResources) resources;
        }
        if (mappedResources != null) {
            // The record is created before any parser runs; the parsers look it up with
            // UiUtils.getViewAttrs and skip storing ids when it is null.
            UiUtils.getOrCreateViewAttrs(view);
            Class viewClass = view.getClass();
            Map parserMap = registry.parserMap;
            if (parserMap != null && parserMap.size() != 0) {
                for (Map.Entry entry : (Set<Map.Entry>) parserMap.entrySet()) {
                    Object key;
                    Object value;
                    try {
                        key = entry.getKey();
                        value = entry.getValue();
                    } catch (Exception e) {
                        LogUtils.error("ParserUtil", "forEach(), fail", e);
                        // A failure while reading an entry stops the whole loop, so later entries
                        // are not applied to this view.
                        break;
                    }
                    Class targetClass = (Class) key;
                    List parserClasses = (List) value;
                    // An entry applies when its key is the view's class or a supertype. For
                    // example, a View.class entry covers every view, and a TextView.class entry
                    // covers TextView and Button but not ImageView.
                    if (!targetClass.isAssignableFrom(viewClass)) {
                        continue;
                    }
                    for (Class parserClass : (List<Class>) parserClasses) {
                        try {
                            // A fresh parser is made for each view, so per-call state such as
                            // PaddingAttrParser.paddingState is not shared between views.
                            ViewAttrParser parser = (ViewAttrParser) parserClass.newInstance();
                            // Each parser reads only the attribute ids it declares, with no
                            // default style attribute or resource, and the array is recycled after
                            // use.
                            TypedArray typedArray = context.obtainStyledAttributes(attrs, parser.getAttrIds(), 0, 0);
                            parser.applyAttrs(view, typedArray, mappedResources);
                            typedArray.recycle();
                        } catch (IllegalAccessException | InstantiationException e) {
                            LogUtils.error("AttrParserFactory", "doParser(), fail:", e);
                        }
                    }
                }
            }
        }
        LogUtils.debug("ResMapManager", "doLayoutAttrParser(), View:" + view);
    }
}
