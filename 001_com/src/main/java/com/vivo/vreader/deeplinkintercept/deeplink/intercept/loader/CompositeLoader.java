/*
 * Runs every registered loader in list order when load is called. The constructor registers an
 * AppNameListLoader with this object as its host.
 */
package com.vivo.vreader.deeplinkintercept.deeplink.intercept.loader;

import com.vivo.vreader.deeplinkintercept.deeplink.intercept.loader.app.AppNameListLoader;
import com.vivo.vreader.deeplinkintercept.deeplink.intercept.loader.app.LoaderHost;

import java.util.ArrayList;
import java.util.List;

public class CompositeLoader implements InterceptLoader, LoaderHost {

    public List<Loadable> loaders = new ArrayList<>();

    /**
     * ApplyRulesTask skips applying rules while this is null.
     */
    public Listener listener;

    public CompositeLoader(Listener listener) {
        this.listener = listener;
        this.loaders.add(new AppNameListLoader(this));
    }

    @Override
    public void load() {
        for (Loadable loadable : this.loaders) {
            loadable.load();
        }
    }
}
