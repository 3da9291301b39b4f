package org.apache.weex.adapter;

public interface IDrawableLoader {
}
