/*
 * AdObject built from the same JSON, with mutable display state (shown, clicked, closed, click
 * count) and template flags added; both constructors leave parsing to AdObject.
 */
package com.vivo.vreader.novel.ad;

import org.json.JSONObject;

public class FlaggedAdObject extends AdObject {

    public boolean hasShown = false;

    public boolean hasClicked = false;

    public boolean isClosed = false;

    public int clickCount = 0;

    /** The ad position's template flags (AdRequestOptions): templated style, its sub-style, on. */
    public boolean renderFlag;

    public int templateStyle;

    public boolean templateEnabled;

    public FlaggedAdObject(JSONObject jsonObject) {
        super(jsonObject);
    }

    public FlaggedAdObject(boolean isPreloadAd, JSONObject jsonObject) {
        super(isPreloadAd, jsonObject);
    }
}
