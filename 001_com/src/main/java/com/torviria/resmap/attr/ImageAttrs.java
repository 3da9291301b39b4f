package com.torviria.resmap.attr;

/** The resolved attributes of an ImageView; see ViewConfigAttrs. */
public class ImageAttrs extends ViewConfigAttrs {
}
