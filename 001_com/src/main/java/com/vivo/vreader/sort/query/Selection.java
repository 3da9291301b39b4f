/*
 * Root of the selection chain; getSelection returns a WHERE clause, or null for no condition.
 */
package com.vivo.vreader.sort.query;

public abstract class Selection {

    public abstract String getSelection();
}
