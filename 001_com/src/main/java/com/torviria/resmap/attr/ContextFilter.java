/*
 * Generic predicate that decides whether a given object, such as a Context, is accepted.
 */
package com.torviria.resmap.attr;

public interface ContextFilter<T> {
    boolean accept(T t);
}
