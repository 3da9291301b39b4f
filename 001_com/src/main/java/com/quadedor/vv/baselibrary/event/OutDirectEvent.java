package com.quadedor.vv.baselibrary.event;

/**
 * Posted on the EventBus when a page opened with outDirect=true finishes.
 */
public class OutDirectEvent {
}
