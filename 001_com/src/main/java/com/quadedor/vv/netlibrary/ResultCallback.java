/*
 * Two-method callback: one receives a Result, the other a NetException.
 */
package com.quadedor.vv.netlibrary;

public interface ResultCallback<T> {
    void onSuccess(Result<T> result);

    void onFailure(NetException netException);
}
