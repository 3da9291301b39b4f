package org.apache.weex.adapter;

public interface IWXImgLoaderAdapter {
}
