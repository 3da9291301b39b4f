/*
 * One shared holder, reached through Holder.instance, for the SDK's connection flag, service
 * handle and application context provider.
 */
package com.evmerel.appstore.sdk;

import com.evmerel.appstore.sdk.context.AppContextProvider;
import com.evmerel.appstore.sdk.core.ServiceApi;

public class SdkManager {
    public boolean connected = false;
    public ServiceApi service;
    public AppContextProvider appContext;
    private SdkManager(){};

    public static class Holder {
        public static final SdkManager instance = new SdkManager();
    }

}
