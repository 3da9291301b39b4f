/*
 * Fixed three-slot table of font file URLs, filled once in the static initializer and looked up by
 * index.
 */
package com.vivo.vreader.novel.common;

public class FontUrls {
    public static final String[] fontUrls = new String[3];
    static {
        fontUrls[0] = "";
        fontUrls[1] = "https://test-fonts.example/bpSJuQUYIsxBWPmk/20200401/"
                + "30e461ff4a6d3f062fed0a85204c633c.otf";
        fontUrls[2] = "https://test-fonts.example/bpSJuQUYIsxBWPmk/20200401/"
                + "48e73cf767dbf3d9cafded58879c8aa9.otf";
    }
}
