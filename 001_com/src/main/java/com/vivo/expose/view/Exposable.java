package com.vivo.expose.view;

/**
 * 可曝光控件的标记接口
 */
public interface Exposable {
}
