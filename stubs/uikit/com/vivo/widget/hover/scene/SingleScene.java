package com.vivo.widget.hover.scene;

/**
 * Stand-in for the hover library's scene of a target that is hovered on its own (see
 * com.vivo.widget.hover.HoverEffect).
 */
public class SingleScene {
}
