/*
 * Engine that only stores configuration in one Bundle: init returns the engine unchanged,
 * destroyEngine does nothing, and both state checks report false.
 */
package com.vivo.speechsdk.core.portinglayer.service;

import android.os.Bundle;
import android.text.TextUtils;

public class ServiceEngineImpl implements ServiceEngine {

    public Bundle mParams;

    public ServiceEngineImpl() {
        mParams = new Bundle();
    }

    @Override
    public synchronized ServiceEngine init(final Bundle bundle, IInitializeListener initializeListener) {
        return this;
    }

    @Override
    public synchronized void destroyEngine() {
    }

    /**
     * Merges into the existing bundle, overwriting keys already present; a null argument is
     * ignored.
     */
    public void setConfigParams(Bundle params) {
        if (params != null){
            mParams.putAll(params);
        }
    }

    /**
     * Empty keys or values are dropped, so a parameter cannot be cleared through this method.
     */
    public void setParameter(String key, String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)){
            mParams.putString(key, value);
        }
    }

    /**
     * Yields an empty string, never null, for an empty key or a missing entry.
     */
    public String getParameter(String key) {
        String result = "";

        if (!TextUtils.isEmpty(key)) {
            result = mParams.getString(key, "");
        }

        return result;
    }

    @Override
    public boolean isDestroy() {
        return false;
    }

    @Override
    public boolean isInit() {
        return false;
    }

    public Bundle getConfigParams(){
        return mParams;
    }
}
