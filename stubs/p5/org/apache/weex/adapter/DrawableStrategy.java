package org.apache.weex.adapter;

public class DrawableStrategy {
}
