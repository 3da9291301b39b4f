package com.vivo.vreader.common.utils;

/**
 * A callback to accept the result of a computation.
 * @param <T> Type of the result.
 */
public interface ResultCallback<T> {
  /**
   * Receives the computed value. Each implementation decides how to handle null.
   */
  void onResult(T result);
}
