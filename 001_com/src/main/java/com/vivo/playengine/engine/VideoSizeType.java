package com.vivo.playengine.engine;

/**
 * How a video is fitted into its view: stretched to fill it, width fixed (height follows the
 * aspect ratio), or height fitted (width follows).
 */
public enum VideoSizeType {
    FIT_XY,
    FIX_WIDTH,
    FIT_HEIGHT
}
