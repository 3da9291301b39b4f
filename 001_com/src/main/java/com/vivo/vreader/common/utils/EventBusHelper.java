/*
 * A single shared instance hands each event to EventBus.getDefault(), so every subscriber
 * registered on that default bus receives it.
 */
package com.vivo.vreader.common.utils;

import org.greenrobot.eventbus.EventBus;

/** Posts events on the app's default EventBus. */
public class EventBusHelper {
    private static final EventBusHelper INSTANCE = new EventBusHelper();

    public static EventBusHelper getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
