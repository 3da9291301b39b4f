/*
 * Starts a selection chain with no condition, so the first link's condition stands on its own.
 */
package com.vivo.vreader.sort.query;

public class EmptySelection extends Selection {

    @Override
    public String getSelection() {
        return null;
    }
}
