/*
 * Process-wide holder of the deeplink intercept rules. getInstance lazily builds one manager, and
 * its constructor creates the shared static rule store. Loader tasks refill that store and
 * getAppInterceptStatus queries it.
 */
package com.vivo.vreader.deeplinkintercept.deeplink.intercept;

import com.vivo.vreader.deeplinkintercept.deeplink.intercept.loader.InterceptLoader;
import com.vivo.vreader.deeplinkintercept.deeplink.intercept.rule.InterceptRule;

public class InterceptManager {

    /**
     * Static so that ApplyRulesTask can replace its items without an instance; null until the
     * first manager is built.
     */
    public static InterceptRule ruleStore;

    public static volatile InterceptManager instance;

    public InterceptLoader loader;

    /**
     * Declares no callbacks. ApplyRulesTask applies loaded rules only when its CompositeLoader
     * holds a non-null listener.
     */
    public InterceptLoader.Listener loaderListener = new InterceptLoader.Listener() {

    };

    public InterceptManager() {
        if (ruleStore == null) {
            ruleStore = new InterceptRule();
        }
    }

    public static InterceptManager getInstance() {
        if (instance == null) {
            synchronized (InterceptManager.class) {
                if (instance == null) {
                    instance = new InterceptManager();
                }
            }
        }
        return instance;
    }

    /**
     * The intercept status (1 open, 2 block, 3 ask first) the rules give for the app, URL and
     * ad position.
     */
    public int getAppInterceptStatus(String packageName, String url, int position) {
        // Calling through an instance guarantees that the constructor already created ruleStore.
        return ruleStore.filterType(packageName, url, position);
    }
}
