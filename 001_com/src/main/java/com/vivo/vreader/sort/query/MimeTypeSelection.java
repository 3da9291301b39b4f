/*
 * Adds to a selection chain a condition that matches any of a set of MIME types.
 */
package com.vivo.vreader.sort.query;

import java.util.HashSet;

public class MimeTypeSelection extends ChainedSelection {
    public HashSet<String> mimeTypes;

    public MimeTypeSelection(HashSet<String> mimeTypes, Selection previousSelection) {
        super(previousSelection);
        this.mimeTypes = mimeTypes;
    }

    @Override
    public String buildCondition() {
        if (mimeTypes == null || mimeTypes.isEmpty()) {
            return null;
        }
        StringBuilder output = new StringBuilder();
        for (String type : mimeTypes) {
            output.append("(mime_type" + "=='").append(type).append("') OR ");
        }
        // Cutting after the last ')' drops the trailing " OR "; types a and b give
        // ((mime_type=='a') OR (mime_type=='b')), in HashSet iteration order.
        String out = "(" + output.substring(0, output.lastIndexOf(")") + 1) + ")";
        return out;
    }
}
