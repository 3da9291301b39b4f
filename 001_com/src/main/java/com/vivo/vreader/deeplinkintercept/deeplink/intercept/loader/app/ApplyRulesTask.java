/*
 * Runs on the main thread to swap loaded rules into the shared rule store. It clears the existing
 * items and then adds the new list, so an empty or null list leaves no rules.
 */
package com.vivo.vreader.deeplinkintercept.deeplink.intercept.loader.app;

import com.vivo.vreader.deeplinkintercept.deeplink.intercept.InterceptManager;
import com.vivo.vreader.deeplinkintercept.deeplink.intercept.loader.CompositeLoader;
import com.vivo.vreader.deeplinkintercept.deeplink.intercept.rule.InterceptRule;

import java.util.List;

public final class ApplyRulesTask implements Runnable {
    
    public final AppNameListLoader owner;

    public final List rules;

    @Override public final void run() {
        AppNameListLoader owner = this.owner;
        List rules = this.rules;
        // Nothing changes when the host or its listener is missing; the host must be a
        // CompositeLoader for this cast.
        if (owner.host != null && ((CompositeLoader) owner.host).listener != null) {
            InterceptRule ruleStore = InterceptManager.ruleStore;
            ruleStore.items.clear();
            if (rules != null && rules.size() > 0) {
                ruleStore.items.addAll(rules);
            }
        }
    }

    public ApplyRulesTask(AppNameListLoader owner, List rules) {
        this.owner = owner;
        this.rules = rules;
    }
}
