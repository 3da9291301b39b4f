package com.torviria.widget.selection;

/**
 * Gives a check box with several check states (multiStatus) the frame colour for a state.
 */
public interface CheckMultiStatusListener {
    int resolveColor(int multiStatus);
}
