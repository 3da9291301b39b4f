package com.vivo.browser.ui.widget.drag;

/** Runs a drag over a DragLayer; DragLayer.setup takes the one that drives it. */
public class DragController {
}
