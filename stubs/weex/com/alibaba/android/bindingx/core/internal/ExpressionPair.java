package com.alibaba.android.bindingx.core.internal;

import org.json.JSONObject;

/** Stand-in for BindingX's expression pair (not served): an origin and its transformed form. */
public class ExpressionPair {
    public final String origin;
    public final String transformed;
    public final JSONObject transformedJson;

    public ExpressionPair(String origin, String transformed, JSONObject transformedJson) {
        this.origin = origin;
        this.transformed = transformed;
        this.transformedJson = transformedJson;
    }

    public static ExpressionPair create(String origin, String transformed) {
        return new ExpressionPair(origin, transformed, null);
    }
}
