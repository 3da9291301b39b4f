/*
 * Groups a request's config, tag and callback. It also records the response schema class and the
 * callback's generic type name, which later decide how the response body is decoded.
 */
package com.quadedor.vv.netlibrary.internal;

import androidx.transition.UiUtils;

import com.quadedor.vv.netlibrary.RequestConfig;
import com.quadedor.vv.netlibrary.ResponseSchema;
import com.quadedor.vv.netlibrary.ResultCallback;

import java.lang.reflect.Type;

public class RequestParams<T> {

    public Class<? extends ResponseSchema> responseClass;

    public Object tag;

    public ResultCallback callback;

    public String typeName = "";

    public RequestConfig config;

    public RequestParams(RequestConfig config, Object tag, ResultCallback<T> callback) {
        this.callback = callback;
        this.config = config;

        this.tag = tag;

        // Both branches yield config.responseType, so this only copies it; config must not be null
        // here.
        this.responseClass = config.responseType != null ? config.responseType : null;


        if (callback != null) {
            // typeName stays "" when there is no callback or no type argument is found, and
            // StringCallback then treats the callback as not expecting a String.
            Type typeArgument = UiUtils.getGenericTypeArgument(callback);
            if (typeArgument != null) {
                typeName = typeArgument.toString();
            }
        }
    }
}
