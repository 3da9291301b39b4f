package com.torviria.widget.toolbar;

import android.view.View;

/**
 * The accessibility delegate of toolbar items: the platform's default behaviour, set explicitly so
 * a delegate installed earlier is replaced.
 */
public class ToolbarAccessibilityDelegate extends View.AccessibilityDelegate {
}
