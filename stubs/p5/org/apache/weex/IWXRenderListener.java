package org.apache.weex;

public interface IWXRenderListener {
}
