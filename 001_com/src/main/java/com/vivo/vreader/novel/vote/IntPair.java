/*
 * Mutable holder for two int values; it defines no equality or hashing of its own.
 */
package com.vivo.vreader.novel.vote;

public class IntPair {
    public int first;
    public int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }
}
