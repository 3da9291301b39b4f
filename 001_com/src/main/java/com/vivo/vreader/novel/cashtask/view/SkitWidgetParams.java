/*
 * Copies the widget's openFrom, skitId and skitSource into the map at construction, keeping the
 * widget in owner.
 */
package com.vivo.vreader.novel.cashtask.view;

import java.util.HashMap;

public class SkitWidgetParams extends HashMap<String, Object> {

    public final SkitCashFloatWidget owner;

    public SkitWidgetParams(SkitCashFloatWidget params) {
        owner = params;
        put("openFrom", owner.openFrom);
        put("skitId", owner.skitId);
        put("skitSource", owner.skitSource);
    }

}
