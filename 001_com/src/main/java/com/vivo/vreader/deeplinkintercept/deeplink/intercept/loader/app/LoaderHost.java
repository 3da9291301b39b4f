package com.vivo.vreader.deeplinkintercept.deeplink.intercept.loader.app;

/**
 * Marker type. ApplyRulesTask expects the host to be a CompositeLoader.
 */
public interface LoaderHost {
}
