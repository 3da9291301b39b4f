/*
 * Context wrapper that hands out a MappedResources built over the base context's resources and a
 * ResMapInflater bound to itself, so views inflated through it resolve resources through the
 * current ResMap. The map given to setResourceMap is stored here and pushed into the
 * MappedResources, which getResources rebuilds whenever the base Resources object changes.
 * setMapEnabled adds or removes the host activity's decor view in ConfigAttrParser's record for
 * the base context.
 */
package com.torviria.resmap.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;

import androidx.transition.UiUtils;
import com.torviria.resmap.ConfigAttrParser;
import com.torviria.resmap.map.ResMap;

public class ResMapContextWrapper extends ContextWrapper {
    public ResMap resourceMap;
    public MappedResources mappedResources;
    public boolean mapEnabled;
    private ResMapInflater resMapInflater;

    public ResMapContextWrapper(Context base) {
        super(base);
    }

    /**
     * Enabling registers the decor view only for a live activity, while disabling removes it even
     * from a finishing or destroyed one. The flag is set either way, even when no activity is
     * found.
     */
    public ResMapContextWrapper setMapEnabled(boolean val) {
        mapEnabled = val;
        if (mapEnabled) {
            ConfigAttrParser parser = ConfigAttrParser.getInstance();
            Context baseContext = getBaseContext();
            Activity activity = UiUtils.getActivityFromContext(baseContext);
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                View decorView = activity.getWindow().getDecorView();
                parser.getContextRecord(baseContext).decorViews.add(decorView);
            }
        } else {
            ConfigAttrParser parser = ConfigAttrParser.getInstance();
            Context baseContext = getBaseContext();
            Activity activity = UiUtils.getActivityFromContext(baseContext);
            if (activity != null) {
                View decorView = activity.getWindow().getDecorView();
                parser.getContextRecord(baseContext).decorViews.remove(decorView);
            }
        }
        return this;
    }

    public int mapResourceId(int resId) {
        Resources resources = getResources();
        if (resources instanceof MappedResources) {
            return ((MappedResources) resources).mapResourceId(resId);
        }
        return resId;
    }

    public ResMapContextWrapper setResourceMap(ResMap map) {
        // A null map becomes the identity map. The map is pushed into the current MappedResources
        // and reused when getResources builds a new one.
        resourceMap = map != null ? map : IdentityResourceMap.INSTANCE;
        Resources resources = getResources();
        if (resources instanceof MappedResources) {
            MappedResources mapped = (MappedResources) resources;
            mapped.resourceMap = resourceMap != null ? resourceMap : IdentityResourceMap.INSTANCE;
        }
        return this;
    }

    @Override
    public Resources getResources() {
        // The cached instance is reused, with its implementation re-synced, as long as the base
        // Resources object is the same. A different base Resources object gets a fresh
        // MappedResources carrying the current map.
        Resources resources = super.getResources();
        if (mappedResources != null
                && mappedResources.baseResources == resources) {
            mappedResources.syncResourcesImpl();
        } else {
            mappedResources = new MappedResources(resources);
            mappedResources.resourceMap = resourceMap != null
                    ? resourceMap
                    : IdentityResourceMap.INSTANCE;
        }
        return mappedResources;
    }

    public static class IdentityResourceMap implements ResMap {
        /**
         * Shared singleton that maps each id to itself.
         */
        public static final IdentityResourceMap INSTANCE = new IdentityResourceMap();

        @Override
        public int getMapId(Resources resources, int resId) {
            return resId;
        }
    }

    @Override
    public Object getSystemService(String service) {
        // A plain inflater is wrapped once in a ResMapInflater bound to this wrapper, which is then
        // reused on later calls. An
        // inflater that is already a ResMapInflater is returned as is, so it is not wrapped twice.
        Object ret = getBaseContext().getSystemService(service);
        if (ret instanceof LayoutInflater && !(ret instanceof ResMapInflater)) {
            if (resMapInflater == null) {
                resMapInflater = new ResMapInflater((LayoutInflater) ret, this);
            }
            ret = resMapInflater;
        }
        return ret;
    }
}
