package org.apache.weex.bridge;

public interface JSCallback {
}
