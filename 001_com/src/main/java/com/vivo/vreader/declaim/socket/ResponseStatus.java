/*
 * Status of an HTTP response; getDescription gives the status-line text that follows the protocol
 * version.
 */
package com.vivo.vreader.declaim.socket;

/**
 * http协议状态码定义
 */
public interface ResponseStatus {

    String getDescription();
}
