/*
 * Declares the seven getters a state table exposes: one int[][] of drawable IDs and six
 * boolean[][] tables, implemented by CheckBoxStateTable and RadioButtonStateTable.
 */
package com.torviria.widget.selection;

public interface SelectionStateTable {
    boolean[][] getPressedStates();

    boolean[][] getCheckedStates();

    boolean[][] getPartialStates();

    boolean[][] getEnabledStates();

    int[][] getDrawableIds();

    boolean[][] getHoveredStates();

    boolean[][] getDisabledStates();
}
