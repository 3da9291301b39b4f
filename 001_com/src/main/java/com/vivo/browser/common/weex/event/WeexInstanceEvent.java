package com.vivo.browser.common.weex.event;

/** Posted on the EventBus when a Weex page asks for the keyboard; names the page's instance. */
public class WeexInstanceEvent {
    public final String instanceId;

    public WeexInstanceEvent(String instanceId) {
        this.instanceId = instanceId;
    }
}
