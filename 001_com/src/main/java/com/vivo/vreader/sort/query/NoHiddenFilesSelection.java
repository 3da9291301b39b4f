/*
 * Adds a condition that excludes rows whose _data path contains "/.", meaning any path with a
 * segment that starts with a dot.
 */
package com.vivo.vreader.sort.query;

public class NoHiddenFilesSelection extends ChainedSelection {
    public NoHiddenFilesSelection(Selection previous) {
        super(previous);
    }

    @Override
    public String buildCondition() {
        StringBuilder sb = new StringBuilder();
        sb.append("(").append("_data").append(" NOT LIKE '%/.%')");
        return sb.toString();
    }
}
