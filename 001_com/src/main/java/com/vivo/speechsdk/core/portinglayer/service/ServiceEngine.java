package com.vivo.speechsdk.core.portinglayer.service;

import android.os.Bundle;

/**
 * An engine of the speech SDK: initialized with its parameters, destroyed when done.
 */
public interface ServiceEngine {
    ServiceEngine init(Bundle bundle, IInitializeListener initializeListener);

    void destroyEngine();

    boolean isDestroy();

    boolean isInit();
}
