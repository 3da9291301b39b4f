/*
 * A Loadable paired with a Listener type that declares no methods.
 */
package com.vivo.vreader.deeplinkintercept.deeplink.intercept.loader;

public interface InterceptLoader extends Loadable {
    
    public interface Listener {}
}
