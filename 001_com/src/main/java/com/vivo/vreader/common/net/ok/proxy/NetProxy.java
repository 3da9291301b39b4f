package com.vivo.vreader.common.net.ok.proxy;

/**
 * A proxy a request may be sent through (NetCenter.enqueueWithProxy); none is used when null.
 */
public interface NetProxy {
}
